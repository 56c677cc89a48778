/*
 * Shows the competition screen: the points total from CompetitionDataNew and the description of a
 * Campaign built from a "campaign_details" GET response. newInstance passes whether the header
 * back button is shown, and onCreateView reads that flag, sets fonts and the footer icon, and
 * starts the request. Each response is cached to competition.txt and turned into the campaign
 * field; with no network the cached file is parsed instead. setPoints runs on every resume and
 * after each response, so the points appear at once and the description once a campaign exists.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.model.Campaign;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionFrag extends Fragment {

    private final static String TAG = "V_" + CompetitionFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    /**
     * Stays false when the fragment has no arguments, for example when it is built with the plain
     * constructor instead of newInstance.
     */
    boolean showBackBtn = false;
    private Context context = null;
    /**
     * Fragment's UI
     */
    private TextView competition_points_tv = null;
    private TextView tv_info;
    private Campaign campaign;

    public static CompetitionFrag newInstance(boolean showBackBtn) {
        Bundle bundle = new Bundle();
        // "fragment_data" is the key onCreateView reads back, so both places must use the same
        // string.
        bundle.putBoolean("fragment_data", showBackBtn);
        CompetitionFrag fragment = new CompetitionFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host implements FragCallback; the stored context is
        // what setUI uses for assets and drawables.
        callbackobj = (FragCallback) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_competition, null);
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
        }
        setUI(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
        setPoints();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.competition);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    private void setUI(View rootView) {
        competition_points_tv = (TextView) rootView.findViewById(R.id.competition_points_tv);
        tv_info = (TextView) rootView.findViewById(R.id.tv_info);
        {
            // Two typefaces are loaded from assets: the bold one for a single heading, the regular
            // one for two labels and the description view.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "georgia_bold.ttf");
            TypeFaceUtil.setTypeFace(
                    typeface,
                    (TextView) rootView.findViewById(R.id.TextView04));
        }
        {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "georgia_regular.ttf");
            TypeFaceUtil.setTypeFace(
                    typeface,
                    (TextView) rootView.findViewById(R.id.TextView02),
                    (TextView) rootView.findViewById(R.id.TextView03), tv_info);
        }
        setFooter(rootView);
        // The request is made from onCreateView, so each recreation of the view fetches the
        // campaign again.
        getDataFromWeb();
    }

    private void setPoints() {
        competition_points_tv.setText(String.valueOf(CompetitionDataNew.points_to_redeem));
        // Before any response, or after parsing failed, campaign is null and only the points are
        // refreshed, leaving the description as inflated.
        if (campaign != null) {
            tv_info.setText(HTMLUtil.fromHtml(campaign.getCampaign_description()));
        }
    }

    private void setFooter(View rootView) {
        Drawable iconDrawable = ViewUtil.getDrawable(context, R.drawable.footer_icon_competition_selected);
        ((Button) rootView.findViewById(R.id.footer_btn_competition)).setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
    }

    private void getDataFromWeb() {
        // Skips the request when the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "campaign_details");

        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                try {
                    // All steps share one try: if the response is null, the cache write fails or
                    // Campaign construction throws, the campaign is not updated and setPoints is
                    // skipped; the exception is only printed.
                    AndroidFileFunctions.writeToFile(getActivity(), "competition.txt", response.toString().trim());
                    campaign = new Campaign(response);
                    setPoints();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void OnFailure(int statusCode, String response) {
            }

            @Override
            public void OnNetworkNotConnected() {
                // Stops a callback that arrives after the fragment is detached from using
                // getActivity or the views.
                if (!isAdded()) return;
                // Fall back to the last cached response
                try {
                    // A failed file read jumps past both the inner parse and setPoints, so the
                    // screen keeps what onResume showed.
                    try {
                        // The cached response is parsed as the live one. A JSON error keeps the
                        // previous campaign but still refreshes the points.
                        JSONObject jsonObject = new JSONObject(AndroidFileFunctions.readFromFile(getActivity(), "competition.txt"));
                        campaign = new Campaign(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setPoints();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "GET", true);
    }
}
