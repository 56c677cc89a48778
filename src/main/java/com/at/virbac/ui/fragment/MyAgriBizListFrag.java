/*
 * Fetches the user's saved agri-businesses from the web and lists them in a RecyclerView, or shows
 * a message when there are none. onViewCreated reads the arguments, highlights the drawer button,
 * hides both the list and the empty view, and sends the "my-agri-business" request. On success,
 * the raw JSON is written to my_agri_biz_list.txt and passed to MyAgiBizListJSONDataParser.parse.
 * setUpRecyclerView then builds an adapter over MyAgiBizListData.myAgiBizList, the same static
 * list the details fragment indexes by position. The adapter's NODataCallback swaps in the empty
 * message when it reports no data.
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
import com.at.virbac.adapter.MyAgriBizListRecyclerAdapter;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.data.MyAgiBizListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;
import com.at.virbac.util.parser.MyAgiBizListJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class MyAgriBizListFrag extends Fragment{
    /*
     * Constants
     * */
    private static final String TAG = "V_" + MyAgriBizListFrag.class.getSimpleName();

    /*
     * Variables
     * */
    public FragCallback callbackobj = null;
    /**
     * Set in onAttach and used for resources, the font asset and drawer button updates.
     */
    private Context context = null;
    //UI Related
    private RecyclerView recyclerView = null;

    //General Data Related
    private boolean showBackBtn = false;
    /*---------------------- State And UI  Related Methods ----------------------*/

    /*
     * State Related
     * */
    private int btnId=-1;
    /**
     * The keys "fragment_data" and "data_id" must match the ones read in onViewCreated.
     */
    public static MyAgriBizListFrag newInstance(boolean showBackBtn,int id) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", id);
        MyAgriBizListFrag fragment = new MyAgriBizListFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host implements FragCallback.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);
        }

        // setHeader casts the host to HomeActivity, restores the main header, then sets its text
        // and back-button visibility.
        setHeader();
    }

    /*
     *Header Related
     * */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, like the details fragment.
        return inflater.inflate(R.layout.fragment_my_product_list, null);
    }

    /*
     *UI Related
     * */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*
         * Read State
         * */
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            // getInt without a default yields 0 if the key is missing. newInstance always writes
            // it.
            btnId = getArguments().getInt("data_id");
        }
        if (btnId != -1) {
            DrawerBtnUtil.setButtonBackGToSelected(getActivity(), btnId);
        }
        /*
         * UI Related Initialization
         * */
        ((TextViewAppHeader)view.findViewById(R.id.secondary_header_text)).setText(StringUtil.getStringFromResource(context,R.string.drawer_text_my_agri_business));
        recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
        // The list and the empty view both stay hidden until a successful response arrives. After
        // a failure, neither is ever shown.
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.nodata_ll).setVisibility(View.GONE);
        /*
         * setup UI
         * */
        getMyAgriBizListFromWeb(view);

    }

    private void getMyAgriBizListFromWeb(final View view) {
        RequestParams requestParamsObJ = new RequestParams();
        requestParamsObJ.put("action", "my-agri-business");

        AsyncWebClient.getInstance().getData(getActivity(), requestParamsObJ, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonResponse) {
                // The reply can arrive after the fragment is detached, when getActivity() is null
                // and the views are stale. Returning here avoids touching them.
                if (!isAdded()) return;
                if (jsonResponse != null) {
                    try {
                        // A failed cache write is only logged. Parsing and display still go ahead.
                        AndroidFileFunctions.writeToFile(getActivity(), "my_agri_biz_list.txt", jsonResponse.toString().trim());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Must run before setUpRecyclerView, which reads the shared list rather than
                    // this response.
                    MyAgiBizListJSONDataParser.parse(jsonResponse);
                    /*
                     * setup recycler view
                     * */
                    setUpRecyclerView(view);
                }
            }

            @Override
            public void OnFailure(int failureCode, String failureMessage) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    private void setUpRecyclerView(final View view) {
        List<AgriBusinessBean> myAgiBizList = MyAgiBizListData.myAgiBizList;
        // An empty list shows the message straight away, without creating an adapter.
        if (myAgiBizList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            // The adapter gets the shared list object itself, not a copy made here.
            MyAgriBizListRecyclerAdapter myAgriBizListRecyclerAdapter = new MyAgriBizListRecyclerAdapter(getActivity(), myAgiBizList, new NODataCallback() {
                @Override
                public void onNoDataFound() {
                    // Called by the adapter when it finds no data.
                    showNoDataText(view);
                }
            });
            recyclerView.setAdapter(myAgriBizListRecyclerAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            showNoDataText(view);
        }
    }

    /*---------------------- UI  Update Related Methods ---------------------*/
    private void showNoDataText(View view) {
        recyclerView.setVisibility(View.GONE);

        // The container is made visible as well as the text, since onViewCreated hid it.
        view.findViewById(R.id.nodata_ll).setVisibility(View.VISIBLE);

        TextView no_data_text = (TextView) view.findViewById(R.id.nodata_textview);
        no_data_text.setText(StringUtil.getStringFromResource(context, R.string.you_have_not_saved_any_agri_business___));
        no_data_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        no_data_text.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStop() {
        // Drawer buttons are reset before super.onStop. onResume highlights btnId again when the
        // fragment returns.
        DrawerBtnUtil.setAllButtonToDefultBackG(context, -1);
        super.onStop();
    }
}
