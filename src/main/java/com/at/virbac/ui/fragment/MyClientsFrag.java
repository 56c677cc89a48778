/*
 * Lists clients fetched from the server: either the signed-in user's own, or those of one
 * TSA_ListData.list entry when opened from TSA_ListRecyclerAdapter. newInstance packs the
 * back-button flag, drawer button id, origin and position into the arguments. onViewCreated reads
 * them, picks the id sent as _tsa_id, sets the secondary header and calls getMyClientListFromWeb.
 * A non-null reply goes to MyClientListParser.parse, and setUI then reads the shared
 * MyClientList.list to show the count and the RecyclerView, or the no-data panel when it is empty.
 * onResume highlights the drawer button and onStop resets them all.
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
import com.at.virbac.adapter.MyClientListRecyclerAdapter;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.adapter.TSA_ListRecyclerAdapter;
import com.at.virbac.data.MyClientList;
import com.at.virbac.data.TSA_ListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.TSA_Bean;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;
import com.at.virbac.util.parser.MyClientListParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.Objects;

import org.json.JSONObject;

public class MyClientsFrag extends Fragment {

    private static final String TAG = "V_" + MyClientsFrag.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so the host activity must implement FragCallback.
     */
    public FragCallback callbackobj = null;
    /**
     * Held from onAttach and used for strings, drawer buttons and the font asset, so those paths
     * need the fragment attached.
     */
    private Context context = null;
    private RecyclerView recyclerView = null;
    /**
     * Read from the arguments in onViewCreated and passed to the main header's back button in
     * onResume, which runs later.
     */
    private boolean showBackBtn = false;
    /**
     * -1 means no drawer button to highlight. It stays -1 only when there are no arguments, since
     * getInt("data_id") returns 0 for a missing key.
     */
    private int btnId = -1;
    private TextView no_of_clients_tv = null;
    /**
     * The id sent as _tsa_id: the chosen TSA entry's id, or the user's appuser_type_id.
     */
    private String tsa_id = "";

    /**
     * Example: newInstance(true, id, TSA_ListRecyclerAdapter.class.getSimpleName(), 2) lists the
     * clients of the third TSA_ListData entry, with the header back button visible.
     */
    public static MyClientsFrag newInstance(boolean showBackBtn, int btnId, String from, int position) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);
        args.putString("from", from);
        args.putInt("position", position);
        MyClientsFrag fragment = new MyClientsFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        callbackobj = (FragCallback) activity;
    }

    /**
     * The language is applied first, then the drawer button is highlighted and the header set.
     */
    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        if (btnId != -1)
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        setHeader();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_clients, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        no_of_clients_tv = view.findViewById(R.id.no_of_clients_tv);
        // Count, list and no-data panel all start hidden until a reply decides which one to show.
        no_of_clients_tv.setVisibility(View.INVISIBLE);

        view.findViewById(R.id.secondary_header_rl).setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.nodata_ll).setVisibility(View.GONE);

        String from = "";
        int position = -1;
        try {
            if (getArguments() != null) {
                position = getArguments().getInt("position", -1);
                from = getArguments().getString("from", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The origin matches by the adapter's simple class name, ignoring case and surrounding
        // spaces.
        if (from.trim().equalsIgnoreCase(TSA_ListRecyclerAdapter.class.getSimpleName())) {
            // From that origin with no valid position no request is made, so the count, list and
            // no-data panel stay hidden.
            if (position != -1) {
                TSA_Bean bean = TSA_ListData.list.get(position);
                tsa_id = bean.get_tsa_id();
                ((TextViewAppHeader) view.findViewById(R.id.secondary_header_text)).setText(StringUtil
                        .getFormattedStringFromResource(context, R.string.__clients, bean.getTsa_name()));

                ((TextView)view.findViewById(R.id.email_clientlist_tv)).setText(StringUtil.getStringFromResource(getContext(), R.string.email_tsa_client_list));

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) Objects.requireNonNull(getActivity())).onBackPressed();
                    }
                };
                (view.findViewById(R.id.back_button_rl)).setOnClickListener(clickListener);
                (view.findViewById(R.id.back_tv)).setOnClickListener(clickListener);
                (view.findViewById(R.id.back_button_rl)).setVisibility(View.VISIBLE);
                getMyClientListFromWeb(view);
            }
        } else {
            // In every other case the request uses the user's own appuser_type_id, and the
            // in-layout back control is hidden.
            tsa_id = UserDetailsBean.appuser_type_id;
            ((TextViewAppHeader) view.findViewById(R.id.secondary_header_text)).setText(StringUtil
                    .getStringFromResource(context, R.string.drawer_text_my_clients));
            (view.findViewById(R.id.back_button_rl)).setVisibility(View.INVISIBLE);
            getMyClientListFromWeb(view);
        }

        (view.findViewById(R.id.email_clientlist_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailClientList();
            }
        });
    }

    /**
     * Asks the server to email the client list. Only the action is sent, and the reply or any
     * failure is ignored.
     */
    private void emailClientList() {
        RequestParams params = new RequestParams();
        params.put("action", "email-list-client");

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {

            }

            @Override
            public void OnFailure(int errorcode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    /**
     * Requests the client list for the current tsa_id. On failure or with no network the callbacks
     * do nothing, so the screen keeps its hidden state.
     */
    private void getMyClientListFromWeb(final View view) {
        no_of_clients_tv.setVisibility(View.INVISIBLE);
        RequestParams params = new RequestParams();
        params.put("action", "my-clients");
        params.put("_tsa_id", tsa_id);

        AsyncWebClient.getInstance().getData(getActivity(), params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                // The reply can arrive after the fragment is removed; returning keeps it from
                // touching views or the stored context then.
                if (!isAdded()) return;
                if (result != null) {
                    // setUI reads MyClientList.list right after this, so it relies on the parse
                    // having filled that shared list. A null reply shows the no-data panel
                    // instead.
                    MyClientListParser.parse(result);
                    setUI(view);
                } else {
                    showNoDataText(view);
                }
            }

            @Override
            public void OnFailure(int errorcode, String message) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    private void setUI(View view) {
        // The count comes from the shared list's size, e.g. 12 entries shows the search-results
        // text formatted with "12".
        showNoOfClientsTV(MyClientList.list.size());
        setUpRecyclerView(view);
    }

    private void showNoOfClientsTV(int size) {
        no_of_clients_tv.setText(StringUtil.getFormattedStringFromResource(getContext(), R.string._search_results_found, "" + size));
        no_of_clients_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh adapter on each successful load. The adapter's NODataCallback routes to
     * showNoDataText when it reports no data. An empty list goes straight to the no-data panel
     * instead.
     */
    private void setUpRecyclerView(final View view) {
        if (MyClientList.list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            MyClientListRecyclerAdapter recyclerAdapter = new MyClientListRecyclerAdapter(getActivity(), new NODataCallback() {
                @Override
                public void onNoDataFound() {
                    showNoDataText(view);
                }
            });
            recyclerView.setAdapter(recyclerAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            showNoDataText(view);
        }
    }

    /**
     * Hides the list, shows a count of 0 and shows the no-client message. The typeface is loaded
     * from the app assets on each call.
     */
    private void showNoDataText(View view) {
        recyclerView.setVisibility(View.GONE);
        showNoOfClientsTV(0);

        view.findViewById(R.id.nodata_ll).setVisibility(View.VISIBLE);
        TextView nodata_tv = (TextView) view.findViewById(R.id.nodata_textview);
        nodata_tv.setText(StringUtil.getStringFromResource(context, R.string.no_client_message_));
        nodata_tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        nodata_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every drawer button to its default background, undoing the highlight set in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
    }
}
