/*
 * Landing screen showing an image slider with login and register buttons. Slide images come from
 * the "selected_product_list" intent extra when it has entries. Otherwise callAPI POSTs a
 * "sliders" request and uses the "slider_img" of each returned object. Both paths add one
 * TextSliderView per image and then apply the same transformer, indicator, animation and duration.
 * OnClick opens the login or register screen with a transition animation.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.at.virbac.R;
import com.at.virbac.helper.slider.Animations.DescriptionAnimation;
import com.at.virbac.helper.slider.Indicators.PagerIndicator;
import com.at.virbac.helper.slider.SliderLayout;
import com.at.virbac.helper.slider.SliderTypes.BaseSliderView;
import com.at.virbac.helper.slider.SliderTypes.TextSliderView;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener {

    private static final String LANG_ENG = "ENG";
    private static final String LANG_AFR = "AFR";

    private Activity activity = this;
    private Context context = null;

    private PagerIndicator pagerIndicator;

    private SliderLayout imageSliderObj = null;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent;
     * initializeSlider checks for null.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_splash_sreen);

        context = this;

        if (getIntent() != null) {
            imageList = getIntent().getStringArrayListExtra("selected_product_list");
        }

        setUI();
    }

    private void setUI() {
        initializeSlider();
    }

    void initializeSlider() {
        pagerIndicator = (PagerIndicator) findViewById(R.id.custom_indicator);
        imageSliderObj = (SliderLayout) findViewById(R.id.slider);

        // A null or empty list falls through to callAPI, so the server supplies the slides.
        if (imageList != null && !imageList.isEmpty()) {
            for (String s : imageList) {
                // Null and empty entries are skipped rather than added as blank slides.
                if (s != null && !TextUtils.isEmpty(s)) {
                    TextSliderView textSliderView = new TextSliderView(activity);
                    textSliderView
                            .image(s)
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    imageSliderObj.addSlider(textSliderView);
                }
            }

            // These settings match the ones callAPI applies after loading slides from the server.
            imageSliderObj.setPresetTransformer(SliderLayout.Transformer.Default);
            imageSliderObj.setCustomIndicator(pagerIndicator);
            imageSliderObj.setCustomAnimation(new DescriptionAnimation());
            imageSliderObj.setDuration(3200);
        } else {
            callAPI();
        }

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * Missing or empty "sliders" arrays and non-object entries add nothing, and the slider is then
     * left unconfigured.
     */
    private void callAPI() {
        // create the parameters and do a request...
        RequestParams paramsObj = new RequestParams();
        paramsObj.put("action", "sliders");

        AsyncWebClient.getInstance().getData(activity, paramsObj, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                if (result != null) {
                    JSONArray slidersJSonArray = result.optJSONArray("sliders");
                    if (slidersJSonArray != null && slidersJSonArray.length() > 0) {
                        for (int index = 0; index < slidersJSonArray.length(); ++index) {
                            JSONObject slideJSonObject = slidersJSonArray.optJSONObject(index);
                            if (slideJSonObject != null) {
                                // The try covers each slide on its own, so one failing entry does
                                // not stop the rest from loading.
                                try {
                                    String imageUrl = slideJSonObject.optString("slider_img");

                                    TextSliderView textSliderView = new TextSliderView(activity);
                                    textSliderView
                                            .image(imageUrl)
                                            .setScaleType(BaseSliderView.ScaleType.Fit);

                                    imageSliderObj.addSlider(textSliderView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        imageSliderObj.setPresetTransformer(SliderLayout.Transformer.Default);
                        imageSliderObj.setCustomIndicator(pagerIndicator);
                        imageSliderObj.setCustomAnimation(new DescriptionAnimation());
                        imageSliderObj.setDuration(3200);
                    }
                }
            }

            @Override
            public void OnNetworkNotConnected() {

            }

            @Override
            public void OnFailure(int statusCode, String errorMsg) {

            }
        }, "POST", true);
    }

    /**
     * Parses the resource string as HTML, turning its markup into styled text.
     */
    public CharSequence getHtmlString(int resourceId) {
        return Html.fromHtml(StringUtil.getStringFromResource(context, resourceId));
    }

    protected void setLanguage(String languageCode) {
        languageCode.equals(LANG_ENG);
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_splash_login:
                startLoginActivity();
                break;

            case R.id.btn_splash_register:
                startRegisterActivity();
                break;

            default:
                break;
        }
    }

    private void startRegisterActivity() {
        startAnotherActivity(RegisterActivity.class);
    }

    private void startLoginActivity() {
        startAnotherActivity(LoginActivity.class);
    }

    /**
     * The splash screen is not finished here, so back from the opened screen returns to it.
     */
    private void startAnotherActivity(Class<? extends AppCompatActivity> activityClass) {
        startActivity(new Intent(this, activityClass));
        TransitionAnimationUtil.animateNewActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The animation runs after super.onBackPressed, so the back transition applies as this
        // screen closes.
        super.onBackPressed();
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }

}
