/*
 * Shows the terms and conditions as collapsible cards, reusing the privacy-policy screen and row
 * layouts. setUI titles the screen and requests the tnc action, caching the JSON reply in
 * t_and_c.txt so the same parse can run from the cached text when the network is down. Both paths
 * fill the shared TCDataList, and setUpRecyclerView inflates one row per item, attaching its arrow
 * icon and detail panel to the item. Each row's click handler reads those views back to keep at
 * most one panel open and scroll the opened card into view. Unlike the privacy screen, the
 * language is reapplied only in onResume.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.TCDataList;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.TCItemBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.DPPX;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.ScrollViewUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.TCJSONParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AboutTCFrag extends Fragment {

    private static final String TAG = "V_" + AboutTCFrag.class.getSimpleName();

    /**
     * Assigned in onAttach by casting the host; a host that is not a FragCallback throws
     * ClassCastException.
     */
    public FragCallback callbackobj = null;
    /**
     * Host context kept from onAttach; the callbacks, file access and row building use it instead
     * of getActivity.
     */
    private Context context = null;
    private ScrollView scrollView = null;
    /**
     * Cards in list order; onClick indexes it with the shared list's position.
     */
    private List<LinearLayoutCompat> cardviewList = new ArrayList<>();
    private List<TextView> detail_tvList = new ArrayList<>();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        callbackobj = (FragCallback) activity;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        LanguageUtil.changeAppLanguage(getActivity());

        super.onResume();

        setHeader();

    }

    /**
     * Casts the host to HomeActivity to set the header; the back button is shown on this screen.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.about);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Same layout as the privacy-policy screen, so the scrollView, header text and
        // recycle_view ids are the same.
        View vw = inflater.inflate(R.layout.fragment_about_privacy_policy, null);

        setUI(vw);

        return vw;
    }

    private void setUI(View vw) {

        scrollView = (ScrollView) vw.findViewById(R.id.scrollView);

        TextView secondary_header_text = (TextView) vw.findViewById(R.id.secondary_header_text);
        secondary_header_text.setText(StringUtil.getStringFromResource(context, R.string.terms_and_conditions));

        // Rows are built only in the web callback, which receives this view to fill.
        getDataFromWeb(vw);

    }

    private void getDataFromWeb(View vw) {
        RequestParams params = new RequestParams();
        String action = "tnc";
        params.put("action", action);

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {

                    @Override
                    public void OnSuccess(JSONObject response) {

                        // A null reply leaves the list empty, because setUpRecyclerView is not
                        // called.
                        if (response != null) {

                            try {
                                // Cached for OnNetworkNotConnected; a write failure is logged, and
                                // parsing continues from the live reply.
                                AndroidFileFunctions.writeToFile(context, "t_and_c.txt", response.toString().trim());
                            } catch (IOException e) {
                                Log.e(TAG,"IOException : " + e.getMessage());
                                e.printStackTrace();
                            }

                            // Fills the static TCDataList read by setUpRecyclerView.
                            TCJSONParser.parse(response);

                            setUpRecyclerView(vw);
                        }
                    }

                    @Override
                    public void OnFailure(int statuscode, String resMessage) {
                    }

                    @Override
                    public void OnNetworkNotConnected() {
                        String result = null;
                        try {
                            // Reads back the cached reply. When it is missing, parsing is skipped
                            // and rows come from whatever TCDataList already holds.
                            result = AndroidFileFunctions.readFromFile(context, "t_and_c.txt");
                            TCJSONParser.parse(result);
                        } catch (FileNotFoundException e) {
                            Log.e(TAG,"FileNotFoundException : " + e.getMessage());
                            e.printStackTrace();
                        } catch (IOException e) {
                            Log.e(TAG,"IOException : " + e.getMessage());
                            e.printStackTrace();
                        }

                        setUpRecyclerView(vw);
                    }
                }
                , "GET", true);
    }

    /**
     * Builds one card per TCDataList item into recycle_view; nothing is added when the list is
     * empty.
     */
    private void setUpRecyclerView(View vw) {

        LinearLayoutCompat recycle_view = (LinearLayoutCompat) vw.findViewById(R.id.recycle_view);
        // Rows of an earlier view are dropped, so list indexes match the rows built below.
        cardviewList.clear();
        detail_tvList.clear();

        // Final so every row's handler can loop over all items.
        final int size = TCDataList.tcDataList.size();
        Log.d(TAG, "PrivacyPolicyList.privacyPolicyList.size(): " + size);
        if (size > 0) {
            Log.d(TAG, "R.drawable.arrow_down: " + R.drawable.arrow_down);
            Log.d(TAG, "R.drawable.arrow_up: " + R.drawable.arrow_up);
            for (int i = 0; i < size; i++) {

                View rowView = LayoutInflater.from(context).inflate(R.layout.item_about_privacy_policy_single, null);

                LinearLayoutCompat cardview = (LinearLayoutCompat) rowView.findViewById(R.id.cardview);
                TextView title_tv = (TextView) rowView.findViewById(R.id.title_tv);
                LinearLayoutCompat show_hide_ll = (LinearLayoutCompat) rowView.findViewById(R.id.show_hide_ll);
                ImageView show_hide_iv = (ImageView) rowView.findViewById(R.id.show_hide_iv);
                // The container holds its icon as a tag, so both click targets resolve to the same
                // icon.
                show_hide_ll.setTag(show_hide_iv);

                LinearLayoutCompat details_tv_ll1 = (LinearLayoutCompat) rowView.findViewById(R.id.details_tv_ll1);
                TextView detail_tv = (TextView) rowView.findViewById(R.id.detail_tv);

                TCItemBean tempTCItemBean = TCDataList.tcDataList.get(i);

                title_tv.setText(tempTCItemBean.getTitle());
                // Descriptions are unescaped first and then rendered as HTML.
                detail_tv.setText(Html.fromHtml(HTMLUtil.unescapeHTML(tempTCItemBean.getDescription())));

                // Rows start closed with the down arrow. The icon's tag keeps the drawable id so
                // onClick can tell open from closed.
                ViewUtil.setDrawableBackground(context, show_hide_iv, R.drawable.arrow_down);
                show_hide_iv.setTag(R.drawable.arrow_down);
                details_tv_ll1.setVisibility(View.GONE);

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = 0;
                        // The tapped row is found from its icon, taken directly or from the
                        // container's tag.
                        if (v instanceof LinearLayoutCompat) {
                            ImageView iv = (ImageView) v.getTag();

                            index = TCDataList.getIndexOf(iv);
                        } else {
                            ImageView iv = (ImageView) v;

                            index = TCDataList.getIndexOf(iv);
                        }

                        // All other rows are closed first. When the open one is above the tapped
                        // row, its height is saved, since closing it moves the tapped card up by
                        // that amount.
                        int detailsTVHeightinPX = 0;
                        for (int i = 0 ; i < size; i++) {
                            if (i != index) {
                                if (TCDataList.tcDataList.get(i).getLinearLayout().getVisibility() == View.VISIBLE) {
                                    if (index > i) {
                                        detailsTVHeightinPX = TCDataList.tcDataList.get(i).getLinearLayout().getHeight();
                                        Log.d(TAG,"detailsTVHeightinPX: " + detailsTVHeightinPX);
                                    }
                                }

                                TCDataList.tcDataList.get(i).getLinearLayout().setVisibility(View.GONE);

                                ViewUtil.setDrawableBackground(context, TCDataList.tcDataList.get(i).getImageView(), R.drawable.arrow_down);
                                TCDataList.tcDataList.get(i).getImageView().setTag(R.drawable.arrow_down);
                            }
                        }

                        Log.d(TAG,index + " ...getTag(): " + TCDataList.tcDataList.get(index).getImageView().getTag());
                        // A down-arrow tag means closed, so the card scrolls and its panel opens;
                        // an up-arrow tag closes it.
                        if ((Integer) TCDataList.tcDataList.get(index).getImageView().getTag() == R.drawable.arrow_down) {

                            // The offset is the int of getPxFromDp(context, 84) plus the saved
                            // height; if that call gives 168.0 and a 300px panel above was closed,
                            // the offset is 468.
                            ScrollViewUtil.scrollToTop(scrollView, cardviewList.get(index), (int) DPPX.getPxFromDp(context, 84) + detailsTVHeightinPX);
                            Log.d(TAG, "R.drawable.arrow_down: " + R.drawable.arrow_down);
                            TCDataList.tcDataList.get(index).getLinearLayout().setVisibility(View.VISIBLE);

                            ViewUtil.setDrawableBackground(context, TCDataList.tcDataList.get(index).getImageView(), R.drawable.arrow_up);
                            TCDataList.tcDataList.get(index).getImageView().setTag(R.drawable.arrow_up);
                        } else {
                            Log.d(TAG, "R.drawable.arrow_up: " + R.drawable.arrow_up);
                            TCDataList.tcDataList.get(index).getLinearLayout().setVisibility(View.GONE);

                            ViewUtil.setDrawableBackground(context, TCDataList.tcDataList.get(index).getImageView(), R.drawable.arrow_down);
                            TCDataList.tcDataList.get(index).getImageView().setTag(R.drawable.arrow_down);
                        }
                    } // onClick
                };

                show_hide_iv.setOnClickListener(listener);
                show_hide_ll.setOnClickListener(listener);

                // Views are stored on the shared item so every row's handler can reach all rows.
                // Clicks come only after the loop, when each item has them.
                TCDataList.tcDataList.get(i).setImageView(show_hide_iv);
                TCDataList.tcDataList.get(i).setLinearLayout(details_tv_ll1);
                // One card per item in list order, keeping index i aligned with item i.
                cardviewList.add(cardview);
                recycle_view.addView(rowView);
            } // for
        } // if
    }
}
