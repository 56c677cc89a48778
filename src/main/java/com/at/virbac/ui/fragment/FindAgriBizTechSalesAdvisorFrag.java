/*
 * Runs a "find" screen with two tabs. The first is a search form with cascading country, province
 * and town spinners that queries agri-businesses. The second is a map image: the colour value
 * under a touch picks a region, and clicking the region's tooltip loads a list of technical sales
 * advisors. Each screen change first hides every panel through setAllVisibilityGONE and then shows
 * one, while the two tab layouts carry SELECTED or NOT_SELECTED tags that record the active tab.
 * Web replies arrive through AsyncWebClient callbacks and are parsed into static holders
 * (LocationData, SearchAgiBizResultData, FindTSAListData), which the list, details and favourite
 * code then read by index. The host must be a HomeActivity that also implements FragCallback,
 * because onAttach and every header call cast to those types.
 */
package com.at.virbac.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac._debug.DebugLog;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.adapter.TSARecyclerAdapter;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.data.FindTSAListData;
import com.at.virbac.data.LocationData;
import com.at.virbac.data.SearchAgiBizResultData;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.SpinnerSet;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.helper.simpleTooltip.SimpleTooltip;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.custom.SquareImageView;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.DeviceScreenSize;
import com.at.virbac.util.EmailUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.CountryListJSONDataParser;
import com.at.virbac.util.parser.SearchAgiBizResultJSONDataParser;
import com.at.virbac.util.parser.TSAListJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAgriBizTechSalesAdvisorFrag extends Fragment {
    /**
     * Compared with the int that ViewUtil.getPointColour returns for the touched point on the map
     * image, in the switch in showRegionTooltip. A value that matches none of the case labels
     * gives no tooltip, and the region fields stay blank.
     */
    private static final int COLOR_ZAMBIA = -15349741;
    private static final int COLOR_NAMIBIA = -482304;
    private static final int COLOR_SA_WESTERN_CAPE = -11118198;
    private static final int COLOR_SA_NORTH_WEST = -11118693;
    private static final int COLOR_SA_NORTHERN_CAPE = -11118183;
    private static final int COLOR_SA_NORTHERN = 0;
    private static final int COLOR_SA_LIMPOPO = -11052645;
    private static final int COLOR_SA_KWAZULU_NATAL = -11249253;

    private static final int COLOR_SA_MPUMALANGA = -11117925;
    private static final int COLOR_SA_GAUTENG = -11314789;
    private static final int COLOR_SA_FREE_STATE = -11118182;
    private static final int COLOR_SA_EASTERN_CAPE = -11118437;
    /**
     * Log tag passed to DebugLog and Log.e in this class.
     */
    private static final String TAG = "V_" + FindAgriBizTechSalesAdvisorFrag.class.getSimpleName();
    /**
     * Stored as view tags on the two tab layouts. Each tab's click listener compares its tag
     * case-insensitively with NOT_SELECTED, so tapping the tab that is already active does
     * nothing.
     */
    private static final String SELECTED = "1";
    private static final String NOT_SELECTED = "0";
    /**
     * Assigned in onAttach by casting the host context. The cast throws ClassCastException if the
     * host does not implement FragCallback, so attachment fails at once.
     */
    public FragCallback callbackobj = null;
    /**
     * Set in onAttach. It is used for resources, assets and layout inflation, and it is cast to
     * Activity for the favourite requests, so the host must be an Activity.
     */
    private Context context = null;
    private RelativeLayout find_agri_biz_rl = null, find_tech_sales_adv_rl = null;
    private LinearLayoutCompat head = null;
    /**
     * The panels of the search form, the map tab, the result list or the no-data message, and
     * the business details (layout ids scrollView1 to scrollView4).
     */
    private ScrollView searchFormPanel = null, resultPanel = null;
    private LinearLayoutCompat mapPanel = null;
    /**
     * The country choice fills the province spinner and the province choice fills the town spinner
     * (see setSpinners). validateAndSearchAgriBiz later reads the selected labels of all three.
     */
    private android.widget.Spinner spinner_country = null, spinner_province = null, spinner_town = null;
    private LinearLayoutCompat search_btn_ll = null;
    private LinearLayoutCompat detailsPanel = null;
    private Button search_btn = null;
    private TextView result_found_tv = null;
    private LinearLayoutCompat search_result_list = null,
            agri_biz_details_list_ll = null;
    private ImageView map_find_tsa = null;
    private RecyclerView recycle_view = null;
    private ImageView find_agri_biz_iv = null, find_tech_sales_adv_iv = null;
    private int selectedIndex = -1;
    /**
     * Looked up from this fragment's own view in setUI. setFooter changes only its top compound
     * drawable on each resume.
     */
    private android.widget.Button footer_btn_find = null;
    /**
     * Both are loaded once in onAttach. The Georgia face is applied to result titles in
     * resetAgriBizSearchResultList.
     */
    private Typeface typefaceGeorgiaRegular = null, typefaceVerdanaRegular = null;
    /**
     * Read from the arguments in onViewCreated. setHeader applies it on every resume, while the
     * sub-screens set back-button visibility themselves in between.
     */
    boolean showBackBtn = false;
    /**
     * Written by showRegionTooltip and cleared to "" at the start of each call. Only countryId and
     * provinceId are read later, by the tooltip click that starts the advisor request.
     */
    private String country = "", countryId = "", province = "", provinceId = "";
    /**
     * Replaced by a new adapter each time a non-empty advisor list arrives in setUpRecyclerView.
     */
    private TSARecyclerAdapter recyclerAdapter = null;

    /**
     * Puts the flag in the arguments Bundle under "fragment_data", the key that onViewCreated
     * reads with a default of false. Arguments are kept when the system recreates the fragment.
     */
    public static FindAgriBizTechSalesAdvisorFrag newInstance(boolean showBackBtn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fragment_data", showBackBtn);
        FindAgriBizTechSalesAdvisorFrag findAgriSalesAdvisorFrag = new FindAgriBizTechSalesAdvisorFrag();
        findAgriSalesAdvisorFrag.setArguments(bundle);
        return findAgriSalesAdvisorFrag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException here when the host does not implement FragCallback.
        callbackobj = (FragCallback) context;
        // Typeface.createFromAsset throws if the named asset is absent, so both font files must
        // ship in the assets folder or attachment fails.
        typefaceGeorgiaRegular = Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf");
        typefaceVerdanaRegular = Typeface.createFromAsset(context.getAssets(), "verdana_regular.ttf");
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, setHeader and setFooter, so those later calls read resources
        // only after the language change has been applied.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        // Runs on every resume. It resets the header text to R.string.find and back-button
        // visibility to showBackBtn, replacing whatever a sub-screen such as the advisor list or a
        // details view had set.
        setHeader();
        setFooter();
    }

    /**
     * Marks the footer's find button as the current one by giving it the selected icon as its top
     * drawable.
     */
    private void setFooter() {
        Drawable drawable_find_selected = ViewUtil.getDrawable(context, R.drawable.footer_icon_find_selected);
        footer_btn_find.setCompoundDrawablesWithIntrinsicBounds(null, drawable_find_selected, null, null);
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.find);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root element's layout_ attributes are
        // not resolved against container.
        return inflater.inflate(R.layout.fragment_find_agri_business_and_tech_sales_advisor, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are null when the fragment is built with its constructor instead of
        // newInstance. showBackBtn then keeps its default of false.
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
        }
        // Runs after showBackBtn has been read. setUI ends by showing the search tab and starting
        // the country request.
        setUI(view);
    }


    /**
     * Binds every view, hides all panels, then calls setUpTopTab before setUpFindAgriBizView. That
     * order means the tab and search-button listeners exist before the form appears and the
     * country request starts.
     */
    private void setUI(View view) {
        head = view.findViewById(R.id.head);
        find_agri_biz_rl = view.findViewById(R.id.find_agri_biz_rl);
        searchFormPanel = view.findViewById(R.id.scrollView1);
        // All four panels and the recycler start GONE. Only setUpFindAgriBizView, at the end of
        // setUI, makes the search form visible.
        searchFormPanel.setVisibility(View.GONE);
        spinner_country = view.findViewById(R.id.spinner_country);
        spinner_province = view.findViewById(R.id.spinner_province);
        spinner_town = view.findViewById(R.id.spinner_town);
        search_btn_ll = view.findViewById(R.id.search_btn_ll);
        search_btn = view.findViewById(R.id.search_btn);
        find_tech_sales_adv_rl = view.findViewById(R.id.find_tech_sales_adv_rl);
        mapPanel = view.findViewById(R.id.scrollView2);
        mapPanel.setVisibility(View.GONE);
        resultPanel = view.findViewById(R.id.scrollView3);
        resultPanel.setVisibility(View.GONE);
        result_found_tv = view.findViewById(R.id.result_found_tv);
        search_result_list = view.findViewById(R.id.search_result_list);


        detailsPanel = view.findViewById(R.id.scrollView4);
        detailsPanel.setVisibility(View.GONE);
        agri_biz_details_list_ll = view.findViewById(R.id.agri_biz_details_list_ll);

        map_find_tsa = view.findViewById(R.id.map_find_tsa);

        recycle_view = view.findViewById(R.id.recycle_view);
        recycle_view.setVisibility(View.GONE);

        find_agri_biz_iv = view.findViewById(R.id.find_agri_biz_iv);
        find_tech_sales_adv_iv = view.findViewById(R.id.find_tech_sales_adv_iv);
        footer_btn_find = view.findViewById(R.id.footer_btn_find);
        setUpTopTab();
        setUpFindAgriBizView();
    }

    /**
     * Paints the first tab as active and the second as inactive, sets the matching tags and marker
     * icons, and registers the tab and search-button listeners. It does not change which panel is
     * visible.
     */
    private void setUpTopTab() {
        head.setVisibility(View.VISIBLE);
        find_agri_biz_rl.setBackgroundColor(ViewUtil.getColor(context, R.color.app_color_17));
        find_agri_biz_rl.setTag(SELECTED);
        find_agri_biz_iv.setVisibility(View.VISIBLE);
        find_tech_sales_adv_rl.setBackgroundColor(ViewUtil.getColor(context, R.color.app_secondary_header_color));
        find_tech_sales_adv_rl.setTag(NOT_SELECTED);
        find_tech_sales_adv_iv.setVisibility(View.INVISIBLE);

        find_agri_biz_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag decides whether to switch. A tap on the active tab (tag "1") is ignored,
                // which prevents rebuilding the form and fetching the countries again.
                if (((RelativeLayout) v).getTag().toString().equalsIgnoreCase(NOT_SELECTED)) {
                    setUpFindAgriBizView();
                }
            }
        });
        find_tech_sales_adv_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((RelativeLayout) v).getTag().toString().equalsIgnoreCase(NOT_SELECTED)) {
                    setUpFindTechSalesAdvisorView();
                }
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button has two roles, chosen by its current label. The search label
                // validates the form and sends the query, while the new_search label (set by
                // setAgriBizSearchList and showNoDataText) rebuilds an empty form. The trimmed
                // label must equal the resource string exactly, or the tap does nothing.
                if (search_btn.getText().toString().trim().equals(StringUtil.getStringFromResource(context, R.string.search))) {
                    validateAndSearchAgriBiz();
                } else if (search_btn.getText().toString().trim().equals(StringUtil.getStringFromResource(context, R.string.new_search))) {
                    setUpFindAgriBizView();
                }
            }
        });
    }


    /**
     * Returns to a fresh search form. It makes the tabs visible, marks the first tab active, sets
     * the button label back to search, empties the result and details containers and fetches the
     * country list again, which rebuilds the spinners when the reply arrives.
     */
    private void setUpFindAgriBizView() {

        head.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
        ((HomeActivity) getActivity()).setHeaderText(R.string.find);

        // Everything is hidden first so that only the form and the search button are made visible
        // below, whichever screen was showing before.
        setAllVisibilityGONE();
        find_agri_biz_rl.setBackgroundColor(ViewUtil.getColor(context, R.color.app_color_17));
        find_agri_biz_rl.setTag(SELECTED);
        find_agri_biz_iv.setVisibility(View.VISIBLE);
        searchFormPanel.setVisibility(View.VISIBLE);
        search_btn_ll.setVisibility(View.VISIBLE);
        search_btn.setVisibility(View.VISIBLE);
        search_btn.setText(StringUtil.getStringFromResource(context, R.string.search));
        find_tech_sales_adv_rl.setBackgroundColor(ViewUtil.getColor(context, R.color.app_secondary_header_color));
        find_tech_sales_adv_rl.setTag(NOT_SELECTED);
        find_tech_sales_adv_iv.setVisibility(View.INVISIBLE);


        // Rows from an earlier search are removed here. Otherwise they would reappear under the
        // next result count.
        try {
            search_result_list.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            agri_biz_details_list_ll.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called on every return to the form, so the spinners are rebuilt and the user's saved
        // location is selected again.
        fetchCountryList();
    }

    /**
     * Hides the four panels, the search button and the recycler. It leaves head, search_btn_ll and
     * result_found_tv as they are, so callers set those themselves.
     */
    private void setAllVisibilityGONE() {
        searchFormPanel.setVisibility(View.GONE);
        search_btn.setVisibility(View.GONE);
        mapPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
        detailsPanel.setVisibility(View.GONE);
        recycle_view.setVisibility(View.GONE);

    }

    /**
     * Shows the map tab. It marks the second tab active, empties the agri-business containers and
     * registers the touch handler that turns a touched map colour into a region tooltip.
     */
    private void setUpFindTechSalesAdvisorView() {
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
        ((HomeActivity) getActivity()).setHeaderText(R.string.find);
        setAllVisibilityGONE();
        mapPanel.setVisibility(View.VISIBLE);
        find_tech_sales_adv_rl.setBackgroundColor(ViewUtil.getColor(context, R.color.app_color_17));
        find_tech_sales_adv_rl.setTag(SELECTED);
        find_tech_sales_adv_iv.setVisibility(View.VISIBLE);
        find_agri_biz_rl.setBackgroundColor(ViewUtil.getColor(context, R.color.app_secondary_header_color));
        find_agri_biz_rl.setTag(NOT_SELECTED);
        find_agri_biz_iv.setVisibility(View.INVISIBLE);

        try {
            search_result_list.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            agri_biz_details_list_ll.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting the listener again each time this tab opens replaces the previous one, so only
        // one handler is ever attached. The handler runs for every MotionEvent delivered to it,
        // not only for taps.
        map_find_tsa.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The coordinates are relative to the map view and truncated to whole pixels. The
                // same values are used both for the colour lookup and to anchor the tooltip.
                int touchedPointX = (int) event.getX();
                int touchedPointY = (int) event.getY();
                int pixel = ViewUtil.getPointColour(map_find_tsa, touchedPointX, touchedPointY);
                showRegionTooltip(v, touchedPointX, touchedPointY, pixel);
                // Returning false leaves the event unconsumed, so the ImageView's own touch
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Maps the colour value under a touch to a country and, inside South Africa, a province, then
     * shows a tooltip with that name. Clicking the tooltip dismisses it and requests the advisors
     * for the chosen ids.
     */
    private void showRegionTooltip(final View v, final int touchedPointX, final int touchedPointY, int pixel) {
        // All four fields are cleared first. A touch on an unmatched colour therefore leaves no
        // stale ids behind, even though the default branch returns without showing a tooltip.
        country = "";
        countryId = "";
        province = "";
        provinceId = "";
        // The language decides only the displayed names. Every case sets the same countryId and
        // provinceId in English and Afrikaans.
        String app_language = SessionManager.getInstance(context).getUserLanguage();
        switch (pixel) {
            // Zambia sets a country id but no province, so getTSAList sends no province parameter
            // for it.
            case COLOR_ZAMBIA:
                country = "Zambia";
                countryId = "3";
                break;
            case COLOR_NAMIBIA:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Namibie";
                } else {
                    country = "Namibia";
                }
                countryId = "1";
                break;
            // Every South African case shares countryId "2" and sets its own provinceId. Only the
            // request ids, not the display names, reach the web service.
            case COLOR_SA_WESTERN_CAPE:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Wes Kaap";
                } else {
                    country = "South Africa";
                    province = "Western Cape";
                }
                countryId = "2";
                provinceId = "3";

                break;
            case COLOR_SA_NORTH_WEST:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Noordwes";
                } else {
                    country = "South Africa";
                    province = "North West";
                }
                countryId = "2";
                provinceId = "11";
                break;
            case COLOR_SA_NORTHERN_CAPE:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Noordkaap";
                } else {
                    country = "South Africa";
                    province = "Northern Cape";
                }
                countryId = "2";
                provinceId = "13";
                break;

            case COLOR_SA_LIMPOPO:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Limpopo";
                } else {
                    country = "South Africa";
                    province = "Limpopo";
                }
                countryId = "2";
                provinceId = "17";
                break;

            case COLOR_SA_KWAZULU_NATAL:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Kwa-Zulu Natal";
                } else {
                    country = "South Africa";
                    province = "Kwa-Zulu Natal";
                }
                countryId = "2";
                provinceId = "5";
                break;
            case COLOR_SA_MPUMALANGA:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Mpumalanga";
                } else {
                    country = "South Africa";
                    province = "Mpumalanga";
                }
                countryId = "2";
                provinceId = "7";
                break;
            case COLOR_SA_GAUTENG:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Gauteng";
                } else {
                    country = "South Africa";
                    province = "Gauteng";
                }
                countryId = "2";
                provinceId = "15";
                break;
            case COLOR_SA_FREE_STATE:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Vrystaat";
                } else {
                    country = "South Africa";
                    province = "Free State";
                }
                countryId = "2";
                provinceId = "9";
                break;
            case COLOR_SA_EASTERN_CAPE:
                if (app_language.equalsIgnoreCase(LANGUAGE.AFRIKAANS.name)) {
                    country = "Suid Afrika";
                    province = "Oos Kaap";
                } else {
                    country = "ZA";
                    province = "Eastern Cape";
                }
                countryId = "2";
                provinceId = "1";
                break;
            // Colours with no matching case end the method here, and no tooltip is built.
            default:
                return;
        }

        // The tooltip shows the province when one was set, and the country otherwise. Example: an
        // English Western Cape touch shows "Western Cape", while a Zambia touch shows "Zambia".
        if (!country.equalsIgnoreCase("")) {
            String finalCountry = country;
            if (!province.equalsIgnoreCase("")) {
                finalCountry = province;
            }

            // Width of the whole screen in pixels, which the half-screen test below compares with
            // the touch x.
            int window_width = DeviceScreenSize.getInstance(getActivity()).getWidthInPx();


            // touch on the right half: tooltip opens to the start with its arrow on the right,
            // touch on the left half: tooltip opens to the end with its arrow on the left
            int arrowDirection = SimpleTooltip.ARROW_RIGHT;
            int gravity = Gravity.END;
            // touchedPointX is relative to the map view, while window_width is the screen width in
            // pixels. Example: on a 1080 px wide screen a touch at x = 600 is past 540, so
            // touchOnRightHalf is true and the tooltip opens to the start.
            boolean touchOnRightHalf = touchedPointX > (window_width / 2);//true-right,false-left

            DebugLog.d(TAG, "tPosition: " + touchOnRightHalf);

            if (touchOnRightHalf) {
                gravity = Gravity.START;
            } else {
                arrowDirection = SimpleTooltip.ARROW_LEFT;
            }


            // The tooltip is kept in the static TooltipHelper field so the click callback can
            // dismiss it. Each new touch that matches a region overwrites this reference with a
            // new tooltip.
            TooltipHelper.simpleTooltipObj = new SimpleTooltip.Builder(v.getContext())
                    .anchorView(v)
                    .TouchLocation(new PointF(touchedPointX, touchedPointY))
                    .backgroundColor(Color.parseColor("#796858"))
                    .arrowColor(Color.parseColor("#796858"))
                    .textColor(Color.parseColor("#FFFFFF"))
                    .text(finalCountry)
                    .arrowDirection(arrowDirection)
                    .gravity(gravity)
                    .dismissOnInsideTouch(false)
                    .animated(false)
                    .SetOnPopupClick(new SimpleTooltip.OnPopupClick() {
                        @Override
                        public void OnClick() {
                            // The click reads the countryId and provinceId fields when it runs,
                            // not values captured when the tooltip was built. Any touch that runs
                            // showRegionTooltip in between replaces them.
                            TooltipHelper.simpleTooltipObj.dismiss();
                            //call web service
                            getTSAList(countryId, provinceId);
                        }
                    })
                    .transparentOverlay(true)
                    .build();
            TooltipHelper.simpleTooltipObj.show();
        }
    }

    /**
     * Leaves the map tab for the advisor list. It hides the tabs, sets the header to the advisor
     * title and sets a back action that returns to the map. It then sends the "search-tsa"
     * request, and the reply fills the recycler or shows the no-data message.
     */
    private void getTSAList(String countryId, String provinceId) {

        head.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).setHeaderText(R.string.technical_sales_advisor);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true, new ONBACKPRESSED() {
            @Override
            public void onbackPressed() {
                head.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).setHeaderText(R.string.find);
                ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
                setUpFindTechSalesAdvisorView();
            }
        });

        try {
            recycle_view.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All panels stay hidden while the request runs. Nothing shows until setUpRecyclerView or
        // showNoDataText runs in a callback.
        setAllVisibilityGONE();
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "search-tsa");
        requestParams.put("country", countryId);
        // The province is sent only when it is non-empty. Example: a Zambia touch sends
        // action=search-tsa and country=3, with no province.
        if (provinceId != null && !TextUtils.isEmpty(provinceId)) {
            requestParams.put("province", provinceId);
        }

        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // The parser fills the static FindTSAListData.tsaList. A null reply or a
                    // failure skips parsing, so it renders whatever that list already holds.
                    TSAListJSONDataParser.parseFINDTSAList(jsonObject);
                    setUpRecyclerView(FindTSAListData.tsaList);
                } else {
                    setUpRecyclerView(FindTSAListData.tsaList);
                }
            }

            @Override
            public void OnFailure(int responseCode, String message) {
                setUpRecyclerView(FindTSAListData.tsaList);
            }

            // When there is no network nothing is rendered, and every panel stays hidden behind
            // the advisor header.
            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);


    }

    /**
     * A non-empty list gets a new adapter, a vertical LinearLayoutManager and the default
     * animator, and then the recycler is shown. An empty list goes to the no-data message instead.
     */
    private void setUpRecyclerView(List<AgriBusinessBean.TSA> tsaList) {
        if (tsaList.size() > 0) {
            recyclerAdapter = new TSARecyclerAdapter(getActivity(), tsaList, new NODataCallback() {
                @Override
                public void onNoDataFound() {

                }
            });
            recycle_view.setAdapter(recyclerAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycle_view.setLayoutManager(mLayoutManager);
            recycle_view.setItemAnimator(new DefaultItemAnimator());
            recycle_view.setVisibility(View.VISIBLE);


        } else {
            showNoDataText();
        }
    }


    /**
     * Shows only the result panel, with the no-advisor text in Georgia. The button label becomes
     * new_search, which the search-button handler maps to rebuilding the form, but
     * setAllVisibilityGONE has already hidden the button at this point.
     */
    private void showNoDataText() {
        setAllVisibilityGONE();
        resultPanel.setVisibility(View.VISIBLE);
        search_btn.setText(StringUtil.getStringFromResource(context, R.string.new_search));
        result_found_tv.setText(StringUtil.getStringFromResource(context, R.string.no_tsa));
        result_found_tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        result_found_tv.setVisibility(View.VISIBLE);

    }

    /**
     * Moves from the form to the result list. Back returns to a fresh form, and the list rows are
     * rebuilt from SearchAgiBizResultData.
     */
    private void setAgriBizSearchList() {
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true, new ONBACKPRESSED() {
            @Override
            public void onbackPressed() {
                setUpFindAgriBizView();
            }
        });

        setAllVisibilityGONE();
        resultPanel.setVisibility(View.VISIBLE);
        search_btn.setText(StringUtil.getStringFromResource(context, R.string.new_search));
        // A placeholder count of 0 on a hidden label. setAgriBizSearchResultList overwrites it
        // with the real count and makes it visible.
        result_found_tv.setText(context.getResources().getQuantityString(R.plurals._search_results_found___, 0, 0));
        result_found_tv.setVisibility(View.GONE);

        setAgriBizSearchResultList();
    }


    /**
     * Shows one business from the static result list, chosen by index. One view holds its contact
     * rows, followed by one view per linked advisor, each with its own favourite toggle. Back has
     * two levels: the first returns to the result list and re-arms back so that the next press
     * opens a fresh form.
     */
    private void showAgriBizDetails(final int index) {
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true, new ONBACKPRESSED() {
            @Override
            public void onbackPressed() {
                // Only the two panels change here, so the result rows built earlier are shown
                // again as they are.
                resultPanel.setVisibility(View.VISIBLE);
                detailsPanel.setVisibility(View.GONE);


                try {
                    agri_biz_details_list_ll.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true, new ONBACKPRESSED() {
                    @Override
                    public void onbackPressed() {
                        setUpFindAgriBizView();
                    }
                });
                result_found_tv.setVisibility(View.VISIBLE);

            }
        });
        setAllVisibilityGONE();
        detailsPanel.setVisibility(View.VISIBLE);
        AgriBusinessBean agriBusinessBean = SearchAgiBizResultData.searchAgiBizResultBeanList.get(index);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The details layout is inflated without a parent. addView below gives it the container's
        // default layout parameters.
        View single_item_view = inflater.inflate(R.layout.find_agri_business_result_agri_business_details, null);

        ((TextView) single_item_view.findViewById(R.id.agri_biz_name_tv)).setText(agriBusinessBean.getAgri_business_name().trim());

        TextView agri_biz_address_tv = single_item_view.findViewById(R.id.agri_biz_address_tv);
        // The city string fills the address line. When it is empty after trimming, the line is
        // hidden instead of left blank.
        if ((agriBusinessBean.getAgri_business_city().trim()).length() > 0) {
            agri_biz_address_tv.setText(agriBusinessBean.getAgri_business_city().trim());
        } else {
            agri_biz_address_tv.setVisibility(View.GONE);
        }


        // Each contact row follows one rule: a value that is empty after trimming hides the whole
        // row rather than showing an empty label.
        if (agriBusinessBean.getAgri_business_address().trim().equalsIgnoreCase("")) {
            single_item_view.findViewById(R.id.postal_address_ll).setVisibility(View.GONE);
        } else {
            ((TextView) single_item_view.findViewById(R.id.postal_address_tv)).setText(agriBusinessBean.getAgri_business_address().trim());
        }


        if (agriBusinessBean.getAgri_business_phone().trim().equalsIgnoreCase("")) {
            single_item_view.findViewById(R.id.postal_telephone_ll).setVisibility(View.GONE);
        } else {
            ((TextView) single_item_view.findViewById(R.id.telephone_tv)).setText(agriBusinessBean.getAgri_business_phone().trim());
        }

        if (agriBusinessBean.getAgri_business_phone().trim().equalsIgnoreCase("")) {
            single_item_view.findViewById(R.id.postal_mobile_ll).setVisibility(View.GONE);
        } else {
            ((TextView) single_item_view.findViewById(R.id.mobile_tv)).setText(agriBusinessBean.getAgri_business_phone().trim());
        }
        if (agriBusinessBean.getAgri_business_fax().trim().equalsIgnoreCase("")) {
            single_item_view.findViewById(R.id.fax_ll).setVisibility(View.GONE);
        } else {
            ((TextView) single_item_view.findViewById(R.id.fax_tv)).setText(agriBusinessBean.getAgri_business_fax().trim());
        }
        // The trimmed address is captured for the click, so tapping the text passes exactly the
        // displayed address to EmailUtil.sendEmail.
        if (agriBusinessBean.getAgri_business_email().trim().equalsIgnoreCase("")) {
            single_item_view.findViewById(R.id.email_ll).setVisibility(View.GONE);
        } else {
            TextView email_tv_obj = single_item_view.findViewById(R.id.email_tv);
            final String email_str = agriBusinessBean.getAgri_business_email().trim();
            email_tv_obj.setText(email_str);
            email_tv_obj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailUtil.sendEmail(getActivity(), email_str);
                }

            });
        }


        ImageView favourite_iv = single_item_view.findViewById(R.id.favourite_iv);
        // Only "0" counts as not liked, and any other value shows the filled icon. The drawable id
        // is stored as the tag because the click handlers read it to decide whether to send
        // is_like 0 or 1.
        if (agriBusinessBean.getIs_like().equalsIgnoreCase("0")) {
            ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_off);
            favourite_iv.setTag(R.drawable.favourite_off);
        } else {
            ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_on);
            favourite_iv.setTag(R.drawable.favourite_on);
        }

        // The business form of the click handler, which sends a like-agri-business request for
        // this bean.
        favourite_iv.setOnClickListener(new ONFavCLICK(index, agriBusinessBean));


        // The business view is added first, and the advisor views are appended below it in list
        // order.
        agri_biz_details_list_ll.addView(single_item_view);


        List<AgriBusinessBean.TSA> tsaList = agriBusinessBean.getTsaList();

        int tsaList_size = tsaList.size();
        if (tsaList_size > 0) {
            for (int i = 0; i < tsaList_size; i++) {

                AgriBusinessBean.TSA tsa = tsaList.get(i);

                LayoutInflater tsa_sub_inflater = LayoutInflater.from(context);
                View tsa_sub_single_item_view = tsa_sub_inflater.inflate(R.layout.find_agri_business_result_agri_business_tsa_details, null);

                ((TextView) tsa_sub_single_item_view.findViewById(R.id.tsa_name_tv)).setText(tsa.getTsa_name());
                ((TextView) tsa_sub_single_item_view.findViewById(R.id.tsa_address_tv)).setText(tsa.getTsa_city_name() + ", " + tsa.getTsa_province());

                if (tsa.getTsa_ph().trim().equalsIgnoreCase("")) {
                    tsa_sub_single_item_view.findViewById(R.id.postal_mobile_ll).setVisibility(View.GONE);
                } else {
                    ((TextView) tsa_sub_single_item_view.findViewById(R.id.mobile_tv)).setText(tsa.getTsa_ph().trim());

                }
                if (tsa.getTsa_email().trim().equalsIgnoreCase("")) {
                    tsa_sub_single_item_view.findViewById(R.id.email_ll).setVisibility(View.GONE);
                } else {
                    TextView tsa_email_tv_obj = tsa_sub_single_item_view.findViewById(R.id.email_tv);
                    final String email_str = tsa.getTsa_email().trim();
                    tsa_email_tv_obj.setText(email_str);
                    tsa_email_tv_obj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EmailUtil.sendEmail(getActivity(), email_str);
                        }

                    });
                }


                ImageView tsa_sub_favourite_iv = tsa_sub_single_item_view.findViewById(R.id.favourite_iv);
                if (tsa.getIs_like().equalsIgnoreCase("0")) {
                    ViewUtil.setDrawableBackground(context, tsa_sub_favourite_iv, R.drawable.favourite_off);
                    tsa_sub_favourite_iv.setTag(R.drawable.favourite_off);
                } else {
                    ViewUtil.setDrawableBackground(context, tsa_sub_favourite_iv, R.drawable.favourite_on);
                    tsa_sub_favourite_iv.setTag(R.drawable.favourite_on);
                }


                // Passing both the business index and the advisor position lets setFavourite find
                // the same nested advisor in the shared result list once the server replies.
                tsa_sub_favourite_iv.setOnClickListener(new ONFavCLICK(index, i, tsa));

                agri_biz_details_list_ll.addView(tsa_sub_single_item_view);
            }
        }
    }

    /**
     * Sends a like or unlike request. When the reply arrives, the icon, its tag and the stored
     * is_like all follow the server's is_like value, not the value that was requested. A failure
     * or missing network leaves the icon and the data unchanged.
     */
    private void setFavourite(final ImageView favouriteImageView, RequestParams params, final String likeOf,
                              final int index, final int subIndex) {

        AsyncWebClient.getInstance().getData((Activity) context, params, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // getString throws JSONException when is_like is missing. The catch leaves
                        // the icon and the stored flag unchanged.
                        if (jsonObject.getString("is_like").equals("0")) {
                            ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_off);
                            favouriteImageView.setTag(R.drawable.favourite_off);


                            if (likeOf.equalsIgnoreCase("agriBusinessBeanObJ")) {
                                SearchAgiBizResultData.searchAgiBizResultBeanList.get(index).setIs_like("0");
                                // The result list behind the details panel is rebuilt so that its
                                // row shows the new state when the user goes back.
                                resetAgriBizSearchResultList();
                            } else if (likeOf.equalsIgnoreCase("tsa")) {
                                // An advisor toggle updates only the nested bean. The result list
                                // has no advisor icons, so nothing else is rebuilt.
                                SearchAgiBizResultData.searchAgiBizResultBeanList.get(index).getTsaList().get(subIndex).setIs_like("0");
                            }
                        } else {
                            ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_on);
                            favouriteImageView.setTag(R.drawable.favourite_on);

                            if (likeOf.equalsIgnoreCase("agriBusinessBeanObJ")) {
                                SearchAgiBizResultData.searchAgiBizResultBeanList.get(index).setIs_like("1");
                                resetAgriBizSearchResultList();
                            } else if (likeOf.equalsIgnoreCase("tsa")) {
                                SearchAgiBizResultData.searchAgiBizResultBeanList.get(index).getTsaList().get(subIndex).setIs_like("1");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnFailure(int responseCode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);


    }

    /**
     * Builds the country spinner. Its selection listener builds the province spinner, and the
     * province listener builds the town spinner. Each level is then preselected from the saved
     * UserDetailsBean values, and that selection drives the next level.
     */
    private void setSpinners() {
        // Province and town start disabled, and only the country spinner is enabled at the end.
        // Choosing the select_ placeholder disables a level again.
        spinner_province.setEnabled(false);
        spinner_town.setEnabled(false);

        // The placeholder label that means nothing is chosen. Selected names are trimmed before
        // they are compared with it.
        final String select_ = StringUtil.getStringFromResource(context, R.string.select_).trim();

        final List<String> countryNameList = LocationData.getCountryNameList(context);

        setSpinnerData(spinner_country, countryNameList, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both child spinners go back to position 0 whenever the country changes, so an
                // old province or town cannot remain selected under a new country.
                spinner_province.setSelection(0);
                spinner_town.setSelection(0);

                final String country_name = countryNameList.get(position).trim();

                if (!country_name.equals(select_)) {
                    // The province list depends on the country name, and the listener created here
                    // captures country_name for the city lookup.
                    final List<String> provinceNameList = LocationData.getProvinceNameList(context, country_name);
                    setSpinnerData(spinner_province, provinceNameList, new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            spinner_town.setSelection(0);

                            String provinceName = "";

                            // A null province list leaves provinceName as "", which differs from
                            // select_, so the city lookup still runs with an empty province name.
                            if (provinceNameList != null) {
                                provinceName = provinceNameList.get(position).trim();
                            }


                            if (!provinceName.equals(select_)) {
                                List<String> cityNameList = LocationData.getCityNameList(context, country_name, provinceName);

                                if (cityNameList != null) {
                                    setSpinnerData(spinner_town, cityNameList, new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    }, true);
                                }

                                //setting CITY


                                if (cityNameList != null) {
                                    if (!cityNameList.isEmpty()) {


                                        // The user's saved city is selected only when one is
                                        // stored and the list is non-empty. Its position comes
                                        // from indexOf on the new list.
                                        if (UserDetailsBean.city_name != null && !TextUtils.isEmpty(UserDetailsBean.city_name)) {
                                            spinner_town.setSelection(cityNameList.indexOf(UserDetailsBean.city_name));
                                        }

                                    }
                                }
                            } else {
                                spinner_town.setEnabled(false);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    }, true);


                    //setting Province
                    if (provinceNameList != null) {
                        if (!provinceNameList.isEmpty()) {
                            // Selecting the saved province fires the province listener, which then
                            // fills the towns and selects the saved city.
                            if (UserDetailsBean.province_name != null && !TextUtils.isEmpty(UserDetailsBean.province_name)) {
                                spinner_province.setSelection(provinceNameList.indexOf(UserDetailsBean.province_name));

                            }

                        }
                    }
                } else {
                    spinner_province.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }, true);

        //setting country
        try {
            // Selecting the saved country fires the country listener, which starts the cascade.
            // The try block keeps an exception from setSelection from stopping the enable call
            // below.
            if (UserDetailsBean.country_name != null && !TextUtils.isEmpty(UserDetailsBean.country_name)) {
                spinner_country.setSelection(countryNameList.indexOf(UserDetailsBean.country_name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinner_country.setEnabled(true);

    }


    /**
     * Passes everything to SpinnerSet. Every caller in this class passes true for
     * showSelectPrefix.
     */
    private void setSpinnerData(Spinner spinner, List<String> data, AdapterView.OnItemSelectedListener onItemSelectedListener, boolean showSelectPrefix) {
        SpinnerSet.setSpinnerData(context, spinner, data, onItemSelectedListener, showSelectPrefix);
    }


    /**
     * Requests the "location" data. On success it stores the JSON in country_list.txt, parses it
     * and builds the spinners. Without a network it parses the stored file instead. On failure
     * nothing is done, so the spinners keep their previous adapters.
     */
    private void fetchCountryList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "location");
        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {

                if (jsonObject != null) {
                    try {
                        // The file is written before parsing, so the offline path always reads the
                        // last successful reply. A write error is only logged, and parsing still
                        // goes ahead.
                        AndroidFileFunctions.writeToFile(context, "country_list.txt", jsonObject.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    CountryListJSONDataParser.parse(jsonObject);
                    setSpinners();
                }
            }

            @Override
            public void OnFailure(int responseCode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {
                try {
                    // FileNotFoundException means no successful request has stored the file yet.
                    // It is logged, and the spinners are left as they were.
                    String countryListJsonData = AndroidFileFunctions.readFromFile(context, "country_list.txt");
                    CountryListJSONDataParser.parse(countryListJsonData);
                    // Spinners are built only when the stored data produced at least one country.
                    if (LocationData.countryList.size() != 0) {
                        setSpinners();
                    }

                } catch (FileNotFoundException e) {
                    Log.e(TAG, "FileNotFoundException : " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, "IOException : " + e.getMessage());
                    e.printStackTrace();
                }

            }
        }, "GET", true);
    }

    /**
     * Checks that a country and a province are chosen, then sends "search-agri-business" with the
     * codes that match the selected names. The town is optional. Tabs stay hidden from the start,
     * even when validation fails.
     */
    private void validateAndSearchAgriBiz() {

        head.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).setHeaderText(R.string.find_agri_business);

        String country_name = spinner_country.getSelectedItem().toString().trim();
        String province_name = spinner_province.getSelectedItem().toString().trim();
        String town_city_name = spinner_town.getSelectedItem().toString().trim();

        // Each spinner has its own placeholder: select_ for country, select_province_ for province
        // and select_town for town. Each comparison must use the matching resource.
        if (country_name.equals(StringUtil.getStringFromResource(context, R.string.select_).trim())) {
            ShowDialog.showErrorMsg(context, R.string.please_select_a_country);
        } else if (province_name.equals(StringUtil.getStringFromResource(context, R.string.select_province_).trim())) {
            ShowDialog.showErrorMsg(context, R.string.please_select_a_province);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("action", "search-agri-business");

            // The displayed names are turned into codes by LocationData. The province and city
            // lookups also take the parent names.
            requestParams.put("country", LocationData.getCountryCode(country_name));
            requestParams.put("province", LocationData.getProvinceCode(country_name, province_name));

            // When no town is chosen the request still carries city, with an empty value.
            if (town_city_name.equals(StringUtil.getStringFromResource(context, R.string.select_town).trim())) {
                requestParams.put("city", "");
            } else {
                requestParams.put("city", LocationData.getCityCode(country_name, province_name, town_city_name));
            }

            ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
            // Panels stay hidden until the reply is handled. If the request fails or there is no
            // network, the screen stays blank with the tabs hidden.
            setAllVisibilityGONE();
            AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
                @Override
                public void OnSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            // If parsing or building the list throws, the form, the button and the
                            // tabs are shown again so the user can retry.
                            SearchAgiBizResultJSONDataParser.parse(jsonObject);
                            setAgriBizSearchList();
                        } catch (Exception e) {
                            e.printStackTrace();

                            searchFormPanel.setVisibility(View.VISIBLE);
                            search_btn.setVisibility(View.VISIBLE);
                            head.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void OnFailure(int responseCode, String message) {

                }

                @Override
                public void OnNetworkNotConnected() {

                }
            }, "GET", true);

        }
    }

    /**
     * Rebuilds the result rows from the static list. Each row's card is stored on its bean, and a
     * tap finds the index with getIndexOf(view) instead of using the loop variable.
     */
    private void setAgriBizSearchResultList() {
        try {
            search_result_list.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }

        int size = SearchAgiBizResultData.searchAgiBizResultBeanList.size();
        // The plural form is chosen by the result count. Example: 3 results pass quantity 3 and
        // format argument 3, while an empty list gives the zero-count text with no rows.
        result_found_tv.setText(context.getResources().getQuantityString(R.plurals._search_results_found___, size, size));
        result_found_tv.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View single_item_view = inflater.inflate(R.layout.search_agri_business_result_single, null);

            ((TextView) single_item_view.findViewById(R.id.title_tv)).setText(SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getAgri_business_name() + ", " + SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getAgri_business_city());


            final LinearLayoutCompat cardView = single_item_view.findViewById(R.id.cardview);
            cardView.setBackgroundColor(ViewUtil.getColor(context, R.color.white));
            cardView.setTag(R.color.white);
            cardView.setClickable(true);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = SearchAgiBizResultData.getIndexOf((LinearLayoutCompat) v);
                    showAgriBizDetails(index);
                }
            });
            // This link between bean and card is what getIndexOf relies on in the click handler
            // above.
            SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).setLinearLayout(cardView);

            SquareImageView favouriteImageView = single_item_view.findViewById(R.id.favourite_iv);

            if (SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getIs_like().equalsIgnoreCase("0")) {
                ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_off);
                favouriteImageView.setTag(R.drawable.favourite_off);
            } else {
                ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_on);
                favouriteImageView.setTag(R.drawable.favourite_on);
            }
            // Each row's heart gets a handler tied to its position, which updates the same bean
            // once the server replies.
            favouriteImageView.setOnClickListener(new ONResultFavCLICK(i));


            search_result_list.addView(single_item_view);
        }

    }

    /**
     * Builds the same rows as setAgriBizSearchResultList and also applies the Georgia face to the
     * titles. setFavourite calls it after a business is liked or unliked from the details view.
     */
    private void resetAgriBizSearchResultList() {
        try {
            search_result_list.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }

        int size = SearchAgiBizResultData.searchAgiBizResultBeanList.size();
        result_found_tv.setText(context.getResources().getQuantityString(R.plurals._search_results_found___, size, size));
        result_found_tv.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View single_item_view = inflater.inflate(R.layout.search_agri_business_result_single, null);

            TextView agri_biz_cardview_title_tv_obj = single_item_view.findViewById(R.id.title_tv);

            agri_biz_cardview_title_tv_obj.setText(SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getAgri_business_name() + ", " + SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getAgri_business_city());

            try {
                agri_biz_cardview_title_tv_obj.setTypeface(typefaceGeorgiaRegular);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final LinearLayoutCompat cardView = single_item_view.findViewById(R.id.cardview);
            cardView.setBackgroundColor(ViewUtil.getColor(context, R.color.white));
            cardView.setTag(R.color.white);
            cardView.setClickable(true);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = SearchAgiBizResultData.getIndexOf((LinearLayoutCompat) v);
                    showAgriBizDetails(index);
                }
            });
            SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).setLinearLayout(cardView);

            SquareImageView favouriteImageView = single_item_view.findViewById(R.id.favourite_iv);

            if (SearchAgiBizResultData.searchAgiBizResultBeanList.get(i).getIs_like().equalsIgnoreCase("0")) {
                ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_off);
                favouriteImageView.setTag(R.drawable.favourite_off);
            } else {
                ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_on);
                favouriteImageView.setTag(R.drawable.favourite_on);
            }
            favouriteImageView.setOnClickListener(new ONResultFavCLICK(i));


            search_result_list.addView(single_item_view);
        }

    }

    /**
     * Handles the heart on a result row. The server's is_like decides the icon, its tag and the
     * stored flag. The list is not rebuilt, because only this icon changes.
     */
    private void setResultFavourite(final ImageView favouriteImageView, RequestParams requestParams,
                               final int position) {

        AsyncWebClient.getInstance().getData((Activity) context, requestParams, new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getString("is_like").equals("0")) {
                            ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_off);
                            favouriteImageView.setTag(R.drawable.favourite_off);

                            SearchAgiBizResultData.searchAgiBizResultBeanList.get(position).setIs_like("0");
                        } else {
                            ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_on);
                            favouriteImageView.setTag(R.drawable.favourite_on);

                            SearchAgiBizResultData.searchAgiBizResultBeanList.get(position).setIs_like("1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnFailure(int responseCode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);


    }


    /**
     * Click handler for a heart on a result row. It keeps the bean taken from the static list at
     * construction, plus its position for the update in setResultFavourite.
     */
    private class ONResultFavCLICK implements View.OnClickListener {
        private AgriBusinessBean agriBusinessBeanObj;
        private int position = 0;

        public ONResultFavCLICK(int position) {

            this.agriBusinessBeanObj = SearchAgiBizResultData.searchAgiBizResultBeanList.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            RequestParams requestParams = new RequestParams();


            // The request fields are filled only when a bean was found. The request is sent in
            // either case.
            if (agriBusinessBeanObj != null) {
                requestParams.put("action", "like-agri-business");
                requestParams.put("_agri_business_id", agriBusinessBeanObj.get_agri_business_id());
                // The tag holds the current drawable id. Example: a filled heart (favourite_on)
                // sends is_like 0 to unlike, and any other tag sends 1.
                if (((Integer) ((ImageView) v).getTag()) == R.drawable.favourite_on) {
                    requestParams.put("is_like", "0");
                } else {
                    requestParams.put("is_like", "1");
                }
            }
            setResultFavourite((ImageView) v, requestParams, position);
        }
    }

    /**
     * One handler type serves both the business heart and the advisor hearts. The constructor used
     * decides which request is built. When the business bean is set it wins over the advisor.
     */
    private class ONFavCLICK implements View.OnClickListener {
        private AgriBusinessBean agriBusinessBeanObJ = null;
        private AgriBusinessBean.TSA tsa = null;
        int agriIndex = -1;
        int tsaIndex = -1;

        /**
         * Advisor form of the handler. The business bean stays null, so onClick takes the like-tsa
         * branch.
         */
        public ONFavCLICK(int agriIndex, int tsaIndex, AgriBusinessBean.TSA tsa) {
            this.agriIndex = agriIndex;
            this.tsaIndex = tsaIndex;
            this.tsa = tsa;
        }

        public ONFavCLICK(int agriIndex, AgriBusinessBean agriBusinessBeanObJ) {
            this.agriIndex = agriIndex;
            this.agriBusinessBeanObJ = agriBusinessBeanObJ;
        }

        @Override
        public void onClick(View v) {

            RequestParams requestParams = new RequestParams();
            // likeOf must match the strings setFavourite compares, "agriBusinessBeanObJ" or "tsa".
            // When it stays "" because neither field is set, setFavourite updates only the icon.
            String likeOf = "";
            if (agriBusinessBeanObJ != null) {
                requestParams.put("action", "like-agri-business");
                requestParams.put("_agri_business_id", agriBusinessBeanObJ.get_agri_business_id());
                if (((Integer) ((ImageView) v).getTag()) == R.drawable.favourite_on) {
                    requestParams.put("is_like", "0");
                } else {
                    requestParams.put("is_like", "1");
                }
                likeOf = "agriBusinessBeanObJ";
            } else if (tsa != null) {
                requestParams.put("action", "like-tsa");
                // The advisor id is trimmed before sending, while the business id above is sent as
                // stored.
                requestParams.put("_tsa_id", tsa.get_tsa_id().trim());
                if (((Integer) ((ImageView) v).getTag()) == R.drawable.favourite_on) {
                    requestParams.put("is_like", "0");
                } else {
                    requestParams.put("is_like", "1");
                }
                likeOf = "tsa";
            }

            setFavourite((ImageView) v, requestParams, likeOf, agriIndex, tsaIndex);
        }
    }
}
