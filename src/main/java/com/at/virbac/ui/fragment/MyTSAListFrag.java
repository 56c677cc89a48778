/*
 * Loads the "my-tsa" data through AsyncWebClient and shows MyTSAListData.myTSAList in a vertical
 * RecyclerView, or a no-data message when that list is empty. The list and the no-data block both
 * start hidden, and one of them becomes visible only when a request callback reaches
 * setUpRecyclerView. A successful response is written to my_tsa_list.txt before parsing, but
 * nothing here reads that file back. Arguments from newInstance drive the header back button and
 * the drawer highlight in onResume, and onStop resets the drawer buttons again.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.adapter.TSARecyclerAdapter;
import com.at.virbac.data.MyTSAListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;
import com.at.virbac.util.parser.TSAListJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class MyTSAListFrag extends Fragment {

    private static final String TAG = "V_" + MyTSAListFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private Context context = null;
    private RecyclerView recyclerView = null;
    private boolean showBackBtn = false;
    /**
     * -1 means no drawer button to highlight; onViewCreated replaces it with the "data_id"
     * argument.
     */
    private int btnId = -1;

    public MyTSAListFrag() {
    }

    public static MyTSAListFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);

        MyTSAListFrag fragment = new MyTSAListFrag();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host implements FragCallback.
        this.callbackobj = (FragCallback) context; // Activity's object
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();

        // btnId was set in onViewCreated, which runs before onResume; this is skipped when it is
        // still -1.
        if (btnId != -1)
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);

        setHeader();
    }

    /**
     * Requires HomeActivity as host. The main header gets the shared my_virbac title, while the
     * screen title goes into secondary_header_text.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();

        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);

        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same layout as the product list; only the texts and the data differ.
        return inflater.inflate(R.layout.fragment_my_product_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        TextViewAppHeader secondary_header_tv = view.findViewById(R.id.secondary_header_text);
        secondary_header_tv.setText(StringUtil.getStringFromResource(context, R.string.drawer_text_my_tech_sales_advisor));

        recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
        // Both states start hidden so neither shows before the response. A null success response
        // leaves them both hidden.
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.nodata_ll).setVisibility(View.GONE);

        getMyTSAListFromWeb(view);
    }

    private void getMyTSAListFromWeb(final View view) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "my-tsa");
        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                // Drops results that reach a detached fragment, where getActivity would be null.
                if (!isAdded()) return;

                if (jsonObject != null) {
                    try {
                        // A failed write is only logged and does not stop parsing.
                        AndroidFileFunctions.writeToFile(getActivity(), "my_tsa_list.txt", jsonObject.toString().trim());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    TSAListJSONDataParser.parseMyTSAList(jsonObject);
                    setUpRecyclerView(view);
                }
            }

            @Override
            public void OnFailure(int statuscode, String responseString) {
                if (!isAdded()) return;

                // No new data is parsed on failure; whatever MyTSAListData already holds decides
                // what is shown.
                setUpRecyclerView(view);
            }

            @Override
            public void OnNetworkNotConnected() {
                if (!isAdded()) return;
                // Offline, shows any TSA data already held in MyTSAListData, or the empty message.
                setUpRecyclerView(view);
            }
        }, "GET", true);
    }

    private void setUpRecyclerView(View view) {

        List<AgriBusinessBean.TSA> list = MyTSAListData.myTSAList;

        if (list.size() > 0) {
            // Needed because onViewCreated hid the list.
            recyclerView.setVisibility(View.VISIBLE);

            // The adapter gets the callback so it can switch to the empty message later.
            TSARecyclerAdapter adapter = new TSARecyclerAdapter(getActivity(), list, new NODataCallback() {
                @Override
                public void onNoDataFound() {
                    showNoDataText(view);
                }
            });

            recyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

        } else {
            showNoDataText(view);
        }
    }

    /**
     * Always shows the you_have_not_saved_any_tsa___ text; the typeface is loaded from assets on
     * each call.
     */
    private void showNoDataText(View view) {
        recyclerView.setVisibility(View.GONE);

        view.findViewById(R.id.nodata_ll).setVisibility(View.VISIBLE);
        TextView nodata_textview = (TextView) view.findViewById(R.id.nodata_textview);
        nodata_textview.setText(StringUtil.getStringFromResource(context, R.string.you_have_not_saved_any_tsa___));
        nodata_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        nodata_textview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the drawer buttons to their default background, undoing the highlight set in
        // onResume, which applies it again when the screen returns.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }
}
