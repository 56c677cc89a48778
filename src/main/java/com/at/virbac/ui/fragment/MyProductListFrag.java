/*
 * Loads the "my-products" data through AsyncWebClient in onViewCreated, then shows
 * MyProductListData.myProductList in a vertical RecyclerView, or a no-data message when that list
 * is empty. A successful response is saved to my_product_list.txt before it is parsed. When the
 * network is down, that saved file is parsed instead, so the last good response can still be shown
 * offline. The arguments from newInstance are read in onViewCreated and applied in onResume, which
 * runs later, to the header's back button and the selected drawer button.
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
import com.at.virbac.adapter.MyProductListRecyclerAdapterNew;
import com.at.virbac.adapter.NODataCallback;
import com.at.virbac.data.MyProductListData;
import com.at.virbac.helper.DrawerBtnUtil;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.font.TextViewAppHeader;
import com.at.virbac.util.parser.MyProductListJSONParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class MyProductListFrag extends Fragment {

    private static final String TAG = "V_" + MyProductListFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private Context context = null;
    private RecyclerView recyclerView = null;
    private boolean showBackBtn = false;
    /**
     * -1 means no drawer button is highlighted. onViewCreated replaces it with the "data_id"
     * argument, which newInstance always sets.
     */
    private int btnId = -1;

    public MyProductListFrag() {
    }

    /**
     * Both values go under the keys that onViewCreated reads back, so they are still there if the
     * system recreates the fragment from its arguments.
     */
    public static MyProductListFrag newInstance(boolean showBackBtn, int btnId) {
        Bundle args = new Bundle();
        args.putBoolean("fragment_data", showBackBtn);
        args.putInt("data_id", btnId);

        MyProductListFrag fragment = new MyProductListFrag();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement FragCallback; any other context fails here with a
        // ClassCastException.
        this.callbackobj = (FragCallback) context; // Activity's object
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();

        // Highlights the button passed to newInstance; skipped while btnId still holds -1.
        if (btnId != -1)
            DrawerBtnUtil.setButtonBackGToSelected(context, btnId);

        setHeader();
    }

    /**
     * Requires the host to be HomeActivity. showBackBtn already holds the argument value here,
     * because onViewCreated runs before onResume.
     */
    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();

        ((HomeActivity) getActivity()).setHeaderText(R.string.my_virbac);

        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(showBackBtn);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_product_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getInt with no default returns 0 when "data_id" is absent, not the field's initial -1.
        if (getArguments() != null) {
            showBackBtn = getArguments().getBoolean("fragment_data", false);
            btnId = getArguments().getInt("data_id");
        }

        TextViewAppHeader secondary_header_tv = view.findViewById(R.id.secondary_header_text);
        secondary_header_tv.setText(StringUtil.getStringFromResource(context, R.string.drawer_text_my_products));

        recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);

        getMyProductListFromWeb(view);
    }

    private void getMyProductListFromWeb(final View view) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "my-products");
        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                // The response arrives asynchronously. If the fragment was detached in the
                // meantime, getActivity would return null, so the result is dropped.
                if (!isAdded()) return;

                // A null response changes nothing: neither the list nor the empty message is set
                // up.
                if (jsonObject != null) {
                    try {
                        // A failed write is only logged; parsing and display still go ahead.
                        AndroidFileFunctions.writeToFile(getActivity(), "my_product_list.txt", jsonObject.toString().trim());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    MyProductListJSONParser.parse(jsonObject);
                    setUpRecyclerView(view);
                }
            }

            @Override
            public void OnFailure(int statuscode, String responseString) {
                if (!isAdded()) return;

                // No new data is parsed on failure, so whatever MyProductListData already holds is
                // shown, or else the empty message.
                setUpRecyclerView(view);
            }

            @Override
            public void OnNetworkNotConnected() {
                if (!isAdded()) return;

                try {
                    // Falls back to the copy saved by OnSuccess. If that file is missing or
                    // unreadable, the error is logged and the list is built from whatever is
                    // already held.
                    MyProductListJSONParser.parse(AndroidFileFunctions.readFromFile(getActivity(), "my_product_list.txt"));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                setUpRecyclerView(view);
            }
        }, "GET", true);
    }

    private void setUpRecyclerView(View view) {

        // Reads the shared static list that the parse calls above run just before; this method
        // loads nothing itself.
        List<ProductBean.ProductType.Product> list = MyProductListData.myProductList;

        if (list.size() > 0) {

            // The adapter gets the no-data callback so it can switch the screen to the empty
            // message later.
            MyProductListRecyclerAdapterNew adapter = new MyProductListRecyclerAdapterNew(getActivity(), list, new NODataCallback() {
                @Override
                public void onNoDataFound() {
                    showNoDataText(view, R.string.you_have_not_saved_any_product___);
                }
            });
            recyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

        } else {
            showNoDataText(view, R.string.you_have_not_saved_any_product___);
        }
    }

    /**
     * Hides the list and shows the no-data block with the given string. The Georgia typeface is
     * loaded from assets on every call.
     */
    private void showNoDataText(View view, int stringResId) {
        recyclerView.setVisibility(View.GONE);

        view.findViewById(R.id.nodata_ll).setVisibility(View.VISIBLE);
        TextView nodata_textview = (TextView) view.findViewById(R.id.nodata_textview);
        nodata_textview.setText(StringUtil.getStringFromResource(context, stringResId));
        nodata_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf"));
        nodata_textview.setVisibility(View.VISIBLE);
    }
}
