/*
 * Runs the first-run screen where the user picks a language and a country before continuing. A
 * logged-in session skips the screen: the saved user data is parsed and HomeActivity opens in a
 * cleared task. Otherwise two toggle buttons store the language in SessionManager and keep their
 * own selected state in their view tags, while a touchable map stores the country according to the
 * colour of the pixel touched. The Next button checks both choices, then requests the slider
 * images and passes them to SplashScreenActivity. Picking a language reapplies the locale and
 * reruns setUI, which rebuilds the texts, the toggles and the map from session state.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.R;
import com.at.virbac._debug.DebugLog;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.model.RequestParams;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSelectionActivity extends AppCompatActivity {
    private static final String TAG = "V_" + LanguageSelectionActivity.class
            .getSimpleName();

    /**
     * Used as the fill colour of the selected toggle and as the text colour of the unselected one.
     */
    private static final int SELECTION_COLOUR = R.color.app_color_2;
    /**
     * NOT_SELECTED and SELECTED are the only values put in the toggles' view tags. The listener
     * and processNxtBtn cast the tag back to an int, so every branch of setCustomToggleButton sets
     * both tags before either of them can run.
     */
    private static final int NOT_SELECTED = 0;
    private static final int SELECTED = 1;

    private Activity activity = this;
    private ImageView map_image = null;
    /**
     * Replaced by a fresh list only when a response holds a non-empty "sliders" array. Otherwise
     * the list sent on is the earlier one, which starts empty.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageUtil.changeAppLanguage(this);

        // Counted on every creation, including the logged-in pass that leaves at once.
        SessionManager.getInstance(activity).incrementLaunchCount();

        // This branch never calls setContentView, so no view is looked up. The NEW_TASK and
        // CLEAR_TASK flags remove this activity along with the rest of the task.
        if (SessionManager.getInstance(this).isLoggedIn()) {
            UserDetailsJSONDataParser.parse(this, SessionManager.getInstance(
                    this).getUserFullData());
            startActivity(new Intent(this, HomeActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            TransitionAnimationUtil.animateNewActivity(this);
        } else {

            setContentView(R.layout.activity_language_selection);
            setUI();

        }
    }

    /**
     * Posts action "sliders". The splash screen starts only from OnSuccess; on failure or with no
     * network nothing happens and the user stays here.
     */
    private void callAPI() {
        RequestParams params = new RequestParams();
        params.put("action", "sliders");
        AsyncWebClient.getInstance().getData(activity, params, new AsyncWebClient
                .WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {

                // A null result, a missing or empty array, entries that are not objects, and blank
                // "slider_img" values are all skipped instead of failing. For example, three
                // entries where one has an empty image give a two-item list.
                if (result != null) {
                    JSONArray data_JSONArray = result.optJSONArray("sliders");

                    if (data_JSONArray != null && data_JSONArray.length() > 0) {
                        imageList = new ArrayList<>();
                        JSONObject jsonObject = null;
                        for (int i = 0; i < data_JSONArray.length(); i++) {
                            jsonObject = data_JSONArray.optJSONObject(i);

                            if (jsonObject != null) {
                                try {
                                    String strImg = jsonObject.optString("slider_img");
                                    if (strImg != null && !TextUtils.isEmpty(strImg)) {
                                        imageList.add(strImg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                Intent intent = new Intent(LanguageSelectionActivity.this,SplashScreenActivity.class);
                // The cast holds because imageList is only ever assigned an ArrayList. The
                // receiving activity must read this same extra key to get the images.
                intent.putStringArrayListExtra("selected_product_list", (ArrayList<String>) imageList);
                LanguageSelectionActivity.this.startActivity(intent);
                TransitionAnimationUtil.animateNewActivity(LanguageSelectionActivity.this.activity);
            }

            @Override
            public void OnFailure(int responseCode, String errorMsg) {
            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "POST", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the stored language each time the activity returns from being stopped.
        LanguageUtil.changeAppLanguage(activity);
    }

    /**
     * The toggles must be built before the map, because the map's select methods use the toggle
     * views and mTopButtonsListener, and selectZambiaMap clicks the English toggle.
     */
    private void setUI() {
        setTVs();
        setHeader();
        setCustomToggleButton();
        setMapImage();
    }

    private void setTVs() {
        TypeFaceUtil.setTypeFaceToGeorgiaRegular(activity, (TextView) findViewById(R.id
                        .tv1),
                (TextView) findViewById(R.id
                        .tv2), (TextView) findViewById(R.id
                        .tv3), (TextView) findViewById(R.id
                        .tv4), (TextView) findViewById(R.id
                        .tv5));
        ((TextView) findViewById(R.id
                .tv1)).setText(StringUtil.getStringFromResource(activity, R.string
                .welcome_to_the_));
        ((TextView) findViewById(R.id
                .tv2)).setText(StringUtil.getStringFromResource(activity, R.string.app_name_));
        ((TextView) findViewById(R.id
                .tv3)).setText(StringUtil.getStringFromResource(activity, R.string
                .before_you_start_please___));
        ((TextView) findViewById(R.id
                .tv4)).setText(StringUtil.getStringFromResource(activity, R.string
                .language));
        ((TextView) findViewById(R.id
                .tv5)).setText(StringUtil.getStringFromResource(activity, R.string
                .country));
        ((Button) findViewById(R.id.hdaw_next_btn))
                .setText(StringUtil.getStringFromResource(activity, R.string
                        .next_));
    }

    private void setHeader() {

        ((TextView) LanguageSelectionActivity.this.findViewById(R.id.app_header_text))
                .setText(StringUtil.getStringFromResource(activity, R.string.welcome));
        LanguageSelectionActivity.this.findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);

    }

    /**
     * Both toggles are null until setCustomToggleButton runs, and they are found again on every
     * setUI pass.
     */
    LinearLayoutCompat btn_language_english_rl = null;
    LinearLayoutCompat btn_language_afrikaans_rl = null;
    /**
     * A single listener is shared by both toggles. It is kept as a field so the country select
     * methods can reattach it to the Afrikaans toggle after Zambia has removed it.
     */
    private View.OnClickListener mTopButtonsListener = null;


    private void setCustomToggleButton() {

        DebugLog.d(TAG,"User Language : " + SessionManager.getInstance(this).getUserLanguage());

        btn_language_english_rl = (LinearLayoutCompat)
                findViewById(R.id.btn_language_english_rl);
        btn_language_afrikaans_rl = (LinearLayoutCompat)
                findViewById(R.id.btn_language_afrikaans_rl);

        final TextView btn_language_english_tv = (com.at.virbac.util.font.TextView)
                findViewById(R.id.btn_language_english_tv);
        btn_language_english_tv.setText(StringUtil.getStringFromResource(activity, R.string
                .language_english));
        final TextView btn_language_afrikaans_tv = (com.at.virbac.util.font.TextView)
                findViewById(R.id.btn_language_afrikaans_tv);
        btn_language_afrikaans_tv.setText(StringUtil.getStringFromResource(activity, R.string
                .language_afrikaans));

        mTopButtonsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();

                switch (id) {

                    case R.id.btn_language_english_rl: {
                        // Clicking a toggle that is already selected does nothing, so the locale
                        // is not reapplied and the screen is not rebuilt.
                        if ((int) (btn_language_english_rl.getTag()) == NOT_SELECTED) {
                            btn_language_english_rl
                                    .setBackgroundColor(ViewUtil.getColor(activity,
                                            SELECTION_COLOUR));
                            btn_language_english_tv.setTextColor(ViewUtil.getColor
                                    (activity, R.color.white));
                            btn_language_english_rl.setTag(SELECTED);

                            btn_language_afrikaans_rl
                                    .setBackgroundDrawable(ViewUtil.getDrawable(activity,
                                            R.drawable.tooglebtn_shape_btn_unselected_right));
                            btn_language_afrikaans_tv.setTextColor(ViewUtil.getColor
                                    (activity, SELECTION_COLOUR));
                            btn_language_afrikaans_rl.setTag(NOT_SELECTED);

                            // The language is stored first; changeConfiguration then reapplies the
                            // locale and reruns setUI, which redraws the toggles and the map from
                            // the stored values.
                            SessionManager.getInstance(LanguageSelectionActivity.this).setUserLanguage
                                    (LANGUAGE.ENGLISH);

                            DebugLog.d(TAG, ".getUserCountry(): " + SessionManager
                                    .getInstance(activity).getUserCountry());
                            changeConfiguration();
                        }
                    }
                    break;
                    case R.id.btn_language_afrikaans_rl: {
                        if ((int) (btn_language_afrikaans_rl.getTag()) == NOT_SELECTED) {

                            btn_language_english_rl
                                    .setBackgroundDrawable(ViewUtil.getDrawable(activity,
                                            R.drawable.tooglebtn_shape_btn_unselected_right));
                            btn_language_english_tv.setTextColor(ViewUtil.getColor
                                    (activity, SELECTION_COLOUR));
                            btn_language_english_rl.setTag(NOT_SELECTED);

                            btn_language_afrikaans_rl
                                    .setBackgroundColor(ViewUtil.getColor(activity,
                                            SELECTION_COLOUR));
                            btn_language_afrikaans_tv.setTextColor(ViewUtil.getColor
                                    (activity, R.color.white));
                            btn_language_afrikaans_rl.setTag(SELECTED);

                            SessionManager.getInstance(LanguageSelectionActivity.this).setUserLanguage
                                    (LANGUAGE.AFRIKAANS);
                            changeConfiguration();
                        }
                    }
                    break;
                }
            }
        };

        btn_language_english_rl.setOnClickListener(mTopButtonsListener);
        btn_language_afrikaans_rl.setOnClickListener(mTopButtonsListener);


        // Keeps the toggles in step with the stored language on every setUI pass. Any other stored
        // value, including an unset one, is reset to NO_LANGUAGE_SELECTED with both toggles
        // unselected, which processNxtBtn then rejects.
        if (SessionManager.getInstance(this).getUserLanguage().equals(LANGUAGE.AFRIKAANS.name)) {
            SessionManager.getInstance(LanguageSelectionActivity.this).setUserLanguage(LANGUAGE
                    .AFRIKAANS);
            btn_language_english_rl
                    .setBackgroundDrawable(ViewUtil.getDrawable(activity,
                            R.drawable.tooglebtn_shape_btn_unselected_right));
            btn_language_english_tv.setTextColor(ViewUtil.getColor
                    (activity, SELECTION_COLOUR));
            btn_language_english_rl.setTag(NOT_SELECTED);
            btn_language_afrikaans_rl
                    .setBackgroundColor(ViewUtil.getColor(activity,
                            SELECTION_COLOUR));
            btn_language_afrikaans_tv.setTextColor(ViewUtil.getColor
                    (activity, R.color.white));
            btn_language_afrikaans_rl.setTag(SELECTED);

        } else if (SessionManager.getInstance(this).getUserLanguage().equals(LANGUAGE.ENGLISH.name)) {
            SessionManager.getInstance(LanguageSelectionActivity.this).setUserLanguage(LANGUAGE
                    .ENGLISH);
            btn_language_english_rl
                    .setBackgroundColor(ViewUtil.getColor(activity,
                            SELECTION_COLOUR));
            btn_language_english_tv.setTextColor(ViewUtil.getColor
                    (activity, R.color.white));
            btn_language_english_rl.setTag(SELECTED);
            btn_language_afrikaans_rl.setBackgroundDrawable(ViewUtil.getDrawable(activity,
                    R.drawable.tooglebtn_shape_btn_unselected_right));
            btn_language_afrikaans_tv.setTextColor(ViewUtil.getColor
                    (activity, SELECTION_COLOUR));
            btn_language_afrikaans_rl.setTag(NOT_SELECTED);

        } else {

            SessionManager.getInstance(LanguageSelectionActivity.this)
                    .setUserLanguage(LANGUAGE.NO_LANGUAGE_SELECTED);

            btn_language_english_rl
                    .setBackgroundDrawable(ViewUtil.getDrawable(activity,
                            R.drawable.tooglebtn_shape_btn_unselected_right));
            btn_language_english_tv.setTextColor(ViewUtil.getColor
                    (activity, SELECTION_COLOUR));
            btn_language_english_rl.setTag(NOT_SELECTED);

            btn_language_afrikaans_rl
                    .setBackgroundDrawable(ViewUtil.getDrawable(activity,
                            R.drawable.tooglebtn_shape_btn_unselected_right));
            btn_language_afrikaans_tv.setTextColor(ViewUtil.getColor
                    (activity, SELECTION_COLOUR));
            btn_language_afrikaans_rl.setTag(NOT_SELECTED);

        }
    }

    /**
     * The locale must be applied before setUI, because setUI reloads every string from resources.
     */
    private void changeConfiguration() {
        LanguageUtil.changeAppLanguage(activity);
        restartActivity();
    }

    /**
     * Only setUI runs again, on the same views; the activity is not recreated. setUI therefore has
     * to be safe to repeat: it resets the texts, reattaches the listeners and reapplies the map
     * drawable.
     */
    private void restartActivity() {
        setUI();
    }

    private void setMapImage() {

        map_image = (ImageView) findViewById(R.id.map_image);

        /*
        * To Highlight The Current Selected Country
        */
        String usercountry = SessionManager.getInstance(this).getUserCountry();

        // Countries are compared ignoring case. Any other value, including an unset one, leads to
        // the no-selection map and stores NO_COUNTRY_SELECTED.
        if (usercountry.equalsIgnoreCase(COUNTRY.NAMIBIA.name)) {
            selectNamibiaMap();
        } else if (usercountry.equalsIgnoreCase(COUNTRY.SOUTH_AFRICA.name)) {
            selectSouthAfricaMap();
        } else if (usercountry.equalsIgnoreCase(COUNTRY.ZAMBIA.name)) {
            selectZambiaMap();
        } else {
            selectNoSelectionMap();
        }

        // Each country is picked by the colour of the touched map pixel
        map_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                DebugLog.d(TAG, "X: " + motionEvent.getX());
                DebugLog.d(TAG, "Y: " + motionEvent.getY());
                // The touch point is cast from float view coordinates to ints before the pixel is
                // sampled.
                int pointColour = ViewUtil.getPointColour(map_image,(int)
                        motionEvent.getX(),(int) motionEvent.getY());
                DebugLog.d(TAG,"getColour():"+pointColour);
                // Colours are matched as signed ARGB ints, and some countries have more than one
                // matching value. Any colour not listed leaves the stored country and the map
                // unchanged.
                switch (pointColour) {
                    case -65542: {
                        selectZambiaMap();
                    }
                    break;
                    case -65798: {
                        selectSouthAfricaMap();
                    }
                    break;
                    case -66054: {
                        selectNamibiaMap();
                    }
                    break;
                    case -395544: {
                        selectSouthAfricaMap();
                    }
                    break;
                    case -65797:{
                        selectNamibiaMap();
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so it passes on to the view's own
                // touch handling.
                return false;
            }
        });

    }

    private void selectNamibiaMap() {
        // Reattaches the Afrikaans listener in case it was removed when Zambia was picked earlier.
        // The drawable variant follows the stored language.
        btn_language_afrikaans_rl.setOnClickListener(mTopButtonsListener);
        if (SessionManager.getInstance(this).getUserLanguage().equalsIgnoreCase(LANGUAGE
                .AFRIKAANS.name)) {
            ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                    .virbac_country_namibia_selected_afr);
        } else {
            ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                    .virbac_country_namibia_selected);
        }
        SessionManager.getInstance(this).setUserCountry(COUNTRY.NAMIBIA);
    }

    private void selectSouthAfricaMap() {
        btn_language_afrikaans_rl.setOnClickListener(mTopButtonsListener);
        if (SessionManager.getInstance(this).getUserLanguage().equalsIgnoreCase(LANGUAGE
                .AFRIKAANS.name)) {
            ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                    .virbac_country_sa_selected_afr);
        } else {
            ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                    .virbac_country_sa_selected);
        }
        SessionManager.getInstance(this).setUserCountry(COUNTRY.SOUTH_AFRICA);
    }

    private void selectNoSelectionMap() {
        // The no-selection map also has a separate Afrikaans drawable, chosen by the stored
        // language.
        if (SessionManager.getInstance(this).getUserLanguage().equalsIgnoreCase(LANGUAGE
                .AFRIKAANS.name)) {
            ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                    .virbac_country_noselection_afr);
        } else {
            ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                    .virbac_country_noselection);
        }
        SessionManager.getInstance(this).setUserCountry(COUNTRY.NO_COUNTRY_SELECTED);
    }

    private void selectZambiaMap() {
        // Zambia forces English. performClick goes through the shared listener, which stores
        // ENGLISH and reruns setUI only if English was not already selected. That rerun reattaches
        // the Afrikaans listener and redraws the map for the previously stored country. Clearing
        // the listener, setting the drawable and storing the country must therefore come after the
        // click, or the rerun would undo them.
        btn_language_english_rl.performClick();
        btn_language_afrikaans_rl.setOnClickListener(null);
        ViewUtil.setDrawableBackground(activity, map_image, R.drawable
                .virbac_country_zambia_selected);
        SessionManager.getInstance(this).setUserCountry(COUNTRY.ZAMBIA);
    }

    public void OnLanguageSelectionActivityClick(View view) {

        int viewID = view.getId();

        switch (viewID) {

            case R.id.hdaw_next_btn:

                processNxtBtn();
                break;

        }
    }

    private void processNxtBtn() {

        // Language is checked before country, so with neither one chosen only the language message
        // appears. Both tags are always set by setCustomToggleButton before Next can be pressed.
        int aLanguageEnglishTag = (Integer) (btn_language_english_rl.getTag());
        int aLanguageAfrikaannsTag = (Integer) (btn_language_afrikaans_rl.getTag());
        boolean notSelected = (aLanguageEnglishTag == NOT_SELECTED && aLanguageAfrikaannsTag ==
                NOT_SELECTED);
        boolean noCountrySelected = SessionManager.getInstance(this).getUserCountry().equalsIgnoreCase
                (COUNTRY.NO_COUNTRY_SELECTED.name);
        if(notSelected){
            ShowDialog.showInfoMsg(
                    LanguageSelectionActivity.this, getString(R.string
                            .please_select_your_language));
        }else if (noCountrySelected){
            ShowDialog.showInfoMsg(
                    LanguageSelectionActivity.this, getString(R.string
                            .please_select_a_country));
        } else {
            callAPI();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen, with no custom transition.
        finish();
    }

}
