/*
 * Shows the privacy policy as a list of collapsible cards. setUI titles the screen and requests
 * the privacy-policy action, caching the JSON reply in a file so the same parse can run from that
 * file when the network is down. Either path fills the shared PrivacyPolicyList, and
 * setUpRecyclerView then inflates one row per item and stores each row's arrow icon and detail
 * panel on the item itself. One click handler per row reads those views back, keeping at most one
 * panel open and scrolling the opened card into view.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.PrivacyPolicyList;
import com.at.virbac.model.PrivacyPolicyItemBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.DPPX;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.ScrollViewUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.PrivacyPolicyJSONListParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AboutPrivacyPolicyFrag extends Fragment {

    private static final String TAG = "V_" + AboutPrivacyPolicyFrag.class.getSimpleName();

    /**
     * Set from the host in onAttach; the cast throws ClassCastException if the host is not a
     * FragCallback.
     */
    public FragCallback callbackobj = null;
    private Context context = null;
    private ScrollView scrollView = null;
    /**
     * Card containers in list order, so a position in the shared list picks the card to scroll to.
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

        LanguageUtil.changeAppLanguage(context);

        super.onResume();

        setHeader();

    }

    /**
     * The header text and back button are set through HomeActivity, so the host must be that
     * class; on this screen the back button is shown.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.about);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LanguageUtil.changeAppLanguage(context);

        View vw = inflater.inflate(R.layout.fragment_about_privacy_policy, null);

        setUI(vw);

        return vw;
    }

    private void setUI(View vw) {

        scrollView = (ScrollView) vw.findViewById(R.id.scrollView);

        TextView secondary_header_text = (TextView) vw.findViewById(R.id.secondary_header_text);
        secondary_header_text.setText(StringUtil.getStringFromResource(getActivity(), R.string.privacy_policy));

        // Rows are built only inside the web callback below, which receives this view to fill.
        getDataFromWeb(vw);

    }

    private void getDataFromWeb(View vw) {
        RequestParams params = new RequestParams();
        String action = "privacy-policy";
        params.put("action", action);

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {

                    @Override
                    public void OnSuccess(JSONObject response) {

                        // A null reply builds nothing, because setUpRecyclerView is not called.
                        if (response != null) {

                            try {
                                // The reply is cached so OnNetworkNotConnected can rebuild the
                                // same list; a failed write is only printed, and parsing goes on
                                // from the live reply.
                                AndroidFileFunctions.writeToFile(getActivity(), "privacy_policy.txt", response.toString().trim());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Parsing fills the static PrivacyPolicyList that setUpRecyclerView
                            // reads.
                            PrivacyPolicyJSONListParser.parse(response);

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
                            // Reads the JSON text cached by OnSuccess. If the file is absent, the
                            // parse is skipped and rows are built from whatever the shared list
                            // already holds, possibly none.
                            result = AndroidFileFunctions.readFromFile(getActivity(), "privacy_policy.txt");
                            PrivacyPolicyJSONListParser.parse(result);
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
     * Builds one row per item of the shared list into recycle_view; an empty list adds nothing.
     */
    private void setUpRecyclerView(View vw) {

        LinearLayoutCompat recycle_view = (LinearLayoutCompat) vw.findViewById(R.id.recycle_view);
        // Rows of an earlier view are dropped, so list indexes match the rows built below.
        cardviewList.clear();
        detail_tvList.clear();

        // size is final so each row's click handler can loop over every item.
        final int size = PrivacyPolicyList.privacyPolicyList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {

                View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_about_privacy_policy_single, null);

                LinearLayoutCompat cardview = (LinearLayoutCompat) rowView.findViewById(R.id.cardview);
                TextView title_tv = (TextView) rowView.findViewById(R.id.title_tv);
                LinearLayoutCompat show_hide_ll = (LinearLayoutCompat) rowView.findViewById(R.id.show_hide_ll);
                ImageView show_hide_iv = (ImageView) rowView.findViewById(R.id.show_hide_iv);
                // The row container carries its icon as a tag, so either click target leads
                // onClick to the same icon.
                show_hide_ll.setTag(show_hide_iv);

                LinearLayoutCompat details_tv_ll1 = (LinearLayoutCompat) rowView.findViewById(R.id.details_tv_ll1);
                TextView detail_tv = (TextView) rowView.findViewById(R.id.detail_tv);

                PrivacyPolicyItemBean tempPrivacyPolicyItemBean = PrivacyPolicyList.privacyPolicyList.get(i);

                title_tv.setText(tempPrivacyPolicyItemBean.getTitle());
                detail_tv.setText(HTMLUtil.fromHtml(HTMLUtil.unescapeHTML(tempPrivacyPolicyItemBean.getDescription())));

                // Every row starts collapsed. The icon's tag records which arrow drawable it
                // shows, and onClick treats arrow_down as closed.
                ViewUtil.setDrawableBackground(getActivity(), show_hide_iv, R.drawable.arrow_down);
                show_hide_iv.setTag(R.drawable.arrow_down);
                details_tv_ll1.setVisibility(View.GONE);

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = 0;
                        // The tapped row is resolved from its icon, reached directly or through
                        // the container's tag.
                        if (v instanceof LinearLayoutCompat) {
                            ImageView iv = (ImageView) v.getTag();

                            index = PrivacyPolicyList.getIndexOf(iv);
                        } else {
                            ImageView iv = (ImageView) v;

                            index = PrivacyPolicyList.getIndexOf(iv);
                        }

                        // Before the tapped panel opens, every other row is closed. If the open
                        // one sat above the tapped row, its height is kept, because closing it
                        // pulls the tapped card up by that much.
                        int detailsTVHeightinPX = 0;
                        for (int i = 0 ; i < size; i++) {
                            if (i != index) {
                                if (PrivacyPolicyList.privacyPolicyList.get(i).getLinearLayout().getVisibility() == View.VISIBLE) {
                                    if (index > i) {
                                        detailsTVHeightinPX = PrivacyPolicyList.privacyPolicyList.get(i).getLinearLayout().getHeight();
                                    }
                                }

                                PrivacyPolicyList.privacyPolicyList.get(i).getLinearLayout().setVisibility(View.GONE);

                                ViewUtil.setDrawableBackground(getActivity(), PrivacyPolicyList.privacyPolicyList.get(i).getImageView(), R.drawable.arrow_down);
                                PrivacyPolicyList.privacyPolicyList.get(i).getImageView().setTag(R.drawable.arrow_down);
                            }
                        }

                        // A down-arrow tag means the panel is closed, so it is scrolled to and
                        // opened; an up-arrow tag closes it.
                        if ((Integer) PrivacyPolicyList.privacyPolicyList.get(index).getImageView().getTag() == R.drawable.arrow_down) {

                            // The offset is the int of getPxFromDp(context, 84) plus the kept
                            // height; if that call gives 168.0 and a 300px panel above was closed,
                            // the offset is 468.
                            ScrollViewUtil.scrollToTop(scrollView, cardviewList.get(index), (int) DPPX.getPxFromDp(context, 84) + detailsTVHeightinPX);

                            PrivacyPolicyList.privacyPolicyList.get(index).getLinearLayout().setVisibility(View.VISIBLE);

                            ViewUtil.setDrawableBackground(getActivity(), PrivacyPolicyList.privacyPolicyList.get(index).getImageView(), R.drawable.arrow_up);
                            PrivacyPolicyList.privacyPolicyList.get(index).getImageView().setTag(R.drawable.arrow_up);
                        } else {
                            // Tapping an open row's control closes it and restores the down arrow.
                            PrivacyPolicyList.privacyPolicyList.get(index).getLinearLayout().setVisibility(View.GONE);

                            ViewUtil.setDrawableBackground(getActivity(), PrivacyPolicyList.privacyPolicyList.get(index).getImageView(), R.drawable.arrow_down);
                            PrivacyPolicyList.privacyPolicyList.get(index).getImageView().setTag(R.drawable.arrow_down);
                        }
                    } // onClick
                };

                show_hide_iv.setOnClickListener(listener);
                show_hide_ll.setOnClickListener(listener);

                // The views are stored on the shared item so any row's handler can reach every
                // row. Clicks only arrive after this loop has finished, so all items have their
                // views by then.
                PrivacyPolicyList.privacyPolicyList.get(i).setImageView(show_hide_iv);
                PrivacyPolicyList.privacyPolicyList.get(i).setLinearLayout(details_tv_ll1);
                // cardviewList gets one card per item in the same order, so index i here matches
                // item i.
                cardviewList.add(cardview);
                detail_tvList.add(detail_tv);
                recycle_view.addView(rowView);
            } // for
        } // if
    }
}
