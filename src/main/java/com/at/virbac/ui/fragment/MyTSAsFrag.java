/*
 * Shows the list returned by the "my-tsa-client-list" request with a results count, and offers a
 * row that sends an "email-list-client" request. The request starts in onViewCreated. On success,
 * TSA_ListParser parses the response, then setUI shows the size of TSA_ListData.list and builds
 * the RecyclerView, whose adapter is not handed the list. Server failures and a missing network
 * are ignored, so the list, the no-data block and the count all stay hidden. Arguments are read in
 * onViewCreated and applied to the header and drawer in onResume, and onStop resets the drawer
 * buttons.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.adapter.TSA_ListRecyclerAdapter;
import com.at.virbac.data.TSA_ListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.TSA_ListParser;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class MyTSAsFrag extends Fragment {

    private static final String TAG = "V_" + MyTSAsFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private Context context = null;
    private AppCompatActivity activity = null;
    private RecyclerView recyclerView = null;
    private boolean showBackBtn = false;
    private int btnId = -1;
    private TextView secondary_header_tv = null;
    /**
     * Tapping the email_clientlist_rl row, not this label, starts emailTSAClientList.
     */
    private TextView email_clientlist_tv = null;
    /**
     * Stays invisible until a count is known, either the parsed list size or 0 from
     * showNoDataText.
     */
    private TextView no_of_clients_tv = null;

    public MyTSAsFrag() {
    }

    public static MyTSAsFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);

        MyTSAsFrag fragment = new MyTSAsFrag();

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

        // Highlights the button passed to newInstance; skipped while btnId is -1.
        if (btnId != -1)
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);

        setHeader();
    }

    /**
     * Requires HomeActivity as host; showBackBtn was already set in onViewCreated.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();

        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);

        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the client-list layout, which holds the list, the no-data block, the count, the
        // email row and a back button.
        return inflater.inflate(R.layout.fragment_my_clients, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        email_clientlist_tv = (TextView) view.findViewById(R.id.email_clientlist_tv);
        email_clientlist_tv.setText(StringUtil.getStringFromResource(getContext(), R.string.email_tsa_client_list));
        no_of_clients_tv = (TextView) view.findViewById(R.id.no_of_clients_tv);
        // INVISIBLE still keeps its space in the layout, unlike GONE.
        no_of_clients_tv.setVisibility(View.INVISIBLE);

        view.findViewById(R.id.email_clientlist_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailTSAClientList();
            }
        });
        view.findViewById(R.id.secondary_header_rl).setVisibility(View.VISIBLE);
        secondary_header_tv = (TextView) view.findViewById(R.id.secondary_header_text);
        secondary_header_tv.setText(StringUtil.getStringFromResource(getContext(), R.string.my_tsa_client_list));

        recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.nodata_ll).setVisibility(View.GONE);

        // One listener is shared by the back row and its label, and it delegates to the host's
        // onBackPressed.
        View.OnClickListener backbtnClickLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        };
        view.findViewById(R.id.back_button_rl).setOnClickListener(backbtnClickLis);
        view.findViewById(R.id.back_tv).setOnClickListener(backbtnClickLis);

        view.findViewById(R.id.back_button_rl).setVisibility(View.VISIBLE);

        getTSA_ListFromWeb(view);
    }

    /**
     * All three callbacks are empty, so this screen ignores the outcome of the request.
     */
    private void emailTSAClientList() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "email-list-client");
        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {

            }

            @Override
            public void OnFailure(int statuscode, String responseString) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    private void getTSA_ListFromWeb(final View view) {

        // Hides the count while the request runs; only setUI or showNoDataText make it visible.
        no_of_clients_tv.setVisibility(View.INVISIBLE);

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "my-tsa-client-list");
        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                // Drops results that reach a detached fragment, where getActivity would be null.
                if (!isAdded()) return;
                if (jsonObject != null) {
                    TSA_ListParser.parse(jsonObject);
                    setUI(view);
                } else {
                    // A null response shows the no_tsa message, so the screen does not stay blank
                    // in that case.
                    showNoDataText(view, R.string.no_tsa);
                }
            }

            // Failure and no-network do nothing, so every content view stays hidden as
            // onViewCreated left it.
            @Override
            public void OnFailure(int statuscode, String responseString) {
            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "GET", true);
    }

    private void setUI(View view) {

        // The count is the parsed list size; for example, 12 entries give the
        // _search_results_found text filled with "12".
        showNoOfClientsTV(TSA_ListData.list.size());

        setUpRecyclerView(view);
    }

    private void showNoOfClientsTV(int iNoOfClients) {
        // The count is turned into a string with + "" before it fills the resource's placeholder.
        no_of_clients_tv.setText(StringUtil.getFormattedStringFromResource(getContext(),
                R.string._search_results_found, iNoOfClients + ""));
        no_of_clients_tv.setVisibility(View.VISIBLE);
    }

    private void setUpRecyclerView(View view) {
        if (TSA_ListData.list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            // This adapter gets no list argument; the callback lets it switch to the no_tsa
            // message later.
            TSA_ListRecyclerAdapter adapter = new TSA_ListRecyclerAdapter(getActivity(), new NODataCallback() {
                @Override
                public void onNoDataFound() {
                    showNoDataText(view, R.string.no_tsa);
                }
            });
            recyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            showNoDataText(view, R.string.no_tsa);
        }
    }

    private void showNoDataText(View view, int stringResId) {
        recyclerView.setVisibility(View.GONE);
        // Sets the count to 0 so it matches the empty state.
        showNoOfClientsTV(0);
        view.findViewById(R.id.nodata_ll).setVisibility(View.VISIBLE);
        TextView nodata_textview = (TextView) view.findViewById(R.id.nodata_textview);
        nodata_textview.setText(StringUtil.getStringFromResource(context, stringResId));
        nodata_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        nodata_textview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
        // Resets the drawer buttons to their default background; onResume highlights btnId again
        // when the screen returns.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }
}
