/*
 * Shows the help screen: it fetches help entries from the web service, caches the response in a
 * local file, and builds one expandable row per entry in HelpDataList.helpDataList. When the
 * device is offline, the cached file is parsed instead, so a list from an earlier visit can still
 * appear. Rows work as an accordion: opening one collapses every other row and scrolls the opened
 * card into view. The list is built only after the asynchronous call returns, and only while the
 * fragment is still added.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.data.HelpDataList;
import com.at.virbac.model.HelpItemBean;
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
import com.at.virbac.util.parser.HelpJSONParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpFrag extends Fragment {

    private static final String TAG = "V_"+HelpFrag.class.getSimpleName();

    /**
     * Assigned in onAttach by casting the host, so the hosting activity must implement
     * FragCallback or attaching throws ClassCastException.
     */
    public FragCallback callbackobj = null;
    private Context context = null;

    private ScrollView scrollView = null;

    /**
     * Stays false unless the arguments carry the flag; it is read in onViewCreated, which runs
     * before onResume uses it in setHeader.
     */
    private boolean showBackBtn = false;

    /**
     * Both lists are filled in the same loop iteration as each HelpDataList entry, so index i in
     * each list refers to the same help item; the click handler relies on this when it looks up
     * cardviewList by position.
     */
    private List<LinearLayoutCompat> cardviewList = new ArrayList<>();
    private List<TextView> detail_tvList = new ArrayList<>();

    /**
     * The flag is stored under "fragment_data", the same key onViewCreated reads back, so it
     * survives fragment re-creation through the arguments bundle.
     */
    public static HelpFrag newInstance(boolean showBackBtn) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);

        HelpFrag fragment = new HelpFrag();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        // The language is applied before setHeader runs, so the header string is resolved in the
        // current app language.
        LanguageUtil.changeAppLanguage(context); //change app language

        super.onResume();
        setHeader();
    }

    /**
     * Every call casts the host to HomeActivity; any other host would throw ClassCastException
     * here.
     */
    private void setHeader() {
        ((HomeActivity)getActivity()).showMainHeader();
        ((HomeActivity)getActivity()).setHeaderText(R.string.help);
        ((HomeActivity)getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle b){
        LanguageUtil.changeAppLanguage(context); //change app language
        // Reuses the about/privacy-policy layout. With a null root, the layout parameters of the
        // XML root element are not applied.
        return inflater.inflate(R.layout.fragment_about_privacy_policy, null);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle b) {
        super.onViewCreated(v, b);

        // Arguments are null when the fragment is created without newInstance; in that case
        // showBackBtn keeps its false default.
        if(getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data",false);
        }

        setUI(v);
    }

    private void setUI(View v) {
         /*-------------------------------------   FOOTER    -------------------------------------*/

        Drawable imgHelp = ViewUtil.getDrawable(context, R.drawable.footer_help_image_selected);
        // The footer help button gets its selected image to mark the current screen.
        Button btnHelp = v.findViewById(R.id.footer_btn_help);
        btnHelp.setCompoundDrawablesWithIntrinsicBounds(null, imgHelp, null, null);

        scrollView = (ScrollView) v.findViewById(R.id.scrollView);

        //  -------------------------------------     HEADER    ---------------
        TextView tv = v.findViewById(R.id.secondary_header_text);
        tv.setText(StringUtil.getStringFromResource(getActivity(), R.string.help));


        // This is called last because the click handlers built from the response read scrollView,
        // which must already be assigned.
        getDataFromWeb(v);
    }

    private void getDataFromWeb(View v){

        RequestParams requestParams = new RequestParams();

        requestParams.put("action", "help");

        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                // The response can arrive after the fragment is detached, when getActivity() would
                // return null and building views would fail.
                if (!isAdded()) return;
                if (response != null) {

                    try {
                        // The raw response is saved so the offline branch can parse it later. A
                        // write failure is only logged, and the list is still built from this
                        // response.
                        AndroidFileFunctions.writeToFile(getActivity(), "help.txt", response.toString().trim());
                    } catch (IOException e) {
                        Log.e(TAG, "IOException : " + e.getMessage());
                        e.printStackTrace();
                    }

                    HelpJSONParser.parse(response);

                    setUpRecyclerView(v);
                }
            }

            @Override
            public void OnNetworkNotConnected() {
                if (!isAdded()) return;
                try {
                    // If no cache file exists, the exception is logged and setUpRecyclerView still
                    // runs on whatever HelpDataList.helpDataList holds; with size 0 nothing is
                    // added.
                    HelpJSONParser.parse(AndroidFileFunctions.readFromFile(getActivity(), "help.txt"));
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "FileNotFoundException : " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, "IOException : " + e.getMessage());
                    e.printStackTrace();
                }

                setUpRecyclerView(v);
            }

            // A failure response leaves the list empty and shows nothing to the user.
            @Override
            public void OnFailure(int status_code, String msg) {}
        }, "GET", true);
    }

    private void setUpRecyclerView(View v){
        final LinearLayoutCompat recyclerView = v.findViewById(R.id.recycle_view);

        final int size = HelpDataList.helpDataList.size();
        Log.d(TAG,"PrivacyPolicyList.privacyPolicyList.size(): "+ size);

        try {
            cardviewList.clear();
            detail_tvList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(size > 0) {
            for(int i = 0; i < size; i++) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Each entry gets its own inflated row, which is appended to the recycle_view
                // container at the end of the iteration.
                View view = inflater.inflate(R.layout.item_about_privacy_policy_single, null);

                LinearLayoutCompat cardview = view.findViewById(R.id.cardview);
                TextView title_tv = view.findViewById(R.id.title_tv);
                LinearLayoutCompat show_hide_ll = view.findViewById(R.id.show_hide_ll);
                final ImageView show_hide_iv = view.findViewById(R.id.show_hide_iv);
                // The arrow is stored as the row's tag so a click on the row can reach the same
                // ImageView as a click on the arrow.
                show_hide_ll.setTag(show_hide_iv);
                final LinearLayoutCompat details_tv_ll = view.findViewById(R.id.details_tv_ll1);
                final TextView detail_tv = view.findViewById(R.id.detail_tv);

                final HelpItemBean bean = HelpDataList.helpDataList.get(i);

                title_tv.setText(bean.getTitle());
                detail_tv.setText(Html.fromHtml(HTMLUtil.unescapeHTML(bean.getDescription())));

                ViewUtil.setDrawableBackground(getActivity(), show_hide_iv, R.drawable.arrow_down);
                // The tag holds the drawable id and acts as the row's state: arrow_down means
                // collapsed, arrow_up means expanded.
                show_hide_iv.setTag(R.drawable.arrow_down);

                details_tv_ll.setVisibility(View.GONE);

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView imageView;
                        if(v instanceof LinearLayoutCompat) {
                            imageView = (ImageView) v.getTag();
                        } else {
                            imageView = (ImageView) v;
                        }

                        // The item is located by the identity of its ImageView, which works only
                        // because setImageView is called for every entry before any click can
                        // happen.
                        int position = HelpDataList.getIndexOf(imageView);

                        // Only one row is ever open, because every click collapses the others. If
                        // the open row lies above the clicked one, its height is kept. For
                        // example, with row 0 open at 300 px and row 2 clicked, row 0 collapses
                        // and row 2 moves up 300 px, so 300 is added to the scroll offset.
                        int height = 0;
                        for (int j = 0; j < size; j++) {
                            if(j != position) {
                                if(HelpDataList.helpDataList.get(j).getLinearLayout().getVisibility() == View.VISIBLE && position > j) {
                                    height = HelpDataList.helpDataList.get(j).getLinearLayout().getHeight();
                                }
                                HelpDataList.helpDataList.get(j).getLinearLayout().setVisibility(View.GONE);
                                ViewUtil.setDrawableBackground(getActivity(), HelpDataList.helpDataList.get(j).getImageView(), R.drawable.arrow_down);
                                HelpDataList.helpDataList.get(j).getImageView().setTag(R.drawable.arrow_down);
                            }
                        }

                        // The arrow tag decides the action: a collapsed row is scrolled to and
                        // expanded, while an expanded row is collapsed again.
                        if((Integer) HelpDataList.helpDataList.get(position).getImageView().getTag() == R.drawable.arrow_down){
                            ScrollViewUtil.scrollToTop(scrollView, cardviewList.get(position),
                                    (int)DPPX.getPxFromDp(context,84) + height);
                            HelpDataList.helpDataList.get(position).getLinearLayout().setVisibility(View.VISIBLE);
                            ViewUtil.setDrawableBackground(getActivity(), HelpDataList.helpDataList.get(position).getImageView(), R.drawable.arrow_up);
                            HelpDataList.helpDataList.get(position).getImageView().setTag(R.drawable.arrow_up);
                        } else {
                            HelpDataList.helpDataList.get(position).getLinearLayout().setVisibility(View.GONE);
                            ViewUtil.setDrawableBackground(getActivity(), HelpDataList.helpDataList.get(position).getImageView(), R.drawable.arrow_down);
                            HelpDataList.helpDataList.get(position).getImageView().setTag(R.drawable.arrow_down);
                        }
                    }
                };

                show_hide_iv.setOnClickListener(onClickListener);
                show_hide_ll.setOnClickListener(onClickListener);

                // Registering the views on the bean lets the click handler find and toggle any row
                // through HelpDataList.
                HelpDataList.helpDataList.get(i).setImageView(show_hide_iv);
                HelpDataList.helpDataList.get(i).setLinearLayout(details_tv_ll);
                cardviewList.add(cardview);
                detail_tvList.add(detail_tv);


                recyclerView.addView(view);
            }
        }
    }
}
