/*
 * Shows the product types of one category. onCreateView reads the "ProductBean" parcelable
 * argument, puts its name in the sub-header and, if it has any product types, hands it to
 * ProductListByCategoryRecyclerAdapter in a vertical RecyclerView. Both back controls call the
 * host HomeActivity's onBackPressed, and the header's own back button is hidden on each resume.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac._debug.DebugLog;
import com.at.virbac.adapter.ProductListByCategoryRecyclerAdapter;
import com.at.virbac.model.ProductBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.font.TextView;

public class ProductListByCategoryFrag extends Fragment {

    private static final String TAG = "V_" + ProductListByCategoryFrag.class.getSimpleName();
    public FragCallback callbackobj = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes attaching fail at once with ClassCastException if the host is not a
        // FragCallback.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        DebugLog.d(TAG, "onResume()");
        // The language is reapplied on each resume, before the header text is set.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).setHeaderText(R.string.products);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.d(TAG, "onCreateView()");
        // Inflated with a null root; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_product_list_by_category, null);

        // A missing argument or ProductBean throws inside this try. The error is printed and the
        // screen shows without a title or list, while the back buttons below are still wired.
        try {
            ProductBean obj = getArguments().getParcelable("ProductBean");
            TextView sub_header_tv = (TextView) view.findViewById(R.id.sub_header_tv);
            sub_header_tv.setText(obj.getProductName().trim());
            setUpRecyclerView(view, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // BUTTONS
        view.findViewById(R.id.back_button_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "back_button_rl pressed.");
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
        // The back text and the back area share the same action, so a tap on either goes back.
        view.findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "back_button_rl pressed.");
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });

        return view;
    }

    private void setUpRecyclerView(View view, ProductBean obj) {
        DebugLog.d(TAG, "setUpRecyclerView: ");
        int size = obj.getProductTypeList().size();
        DebugLog.d(TAG, "setUpRecyclerView: size: " + size);
        // With no product types, the RecyclerView gets no adapter or layout manager and stays
        // empty.
        if (size > 0) {

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
            // create an Object for Adapter
            recyclerView.setAdapter(new ProductListByCategoryRecyclerAdapter(getActivity(), obj));

            // set a LinearLayoutManager with default vertical orientation
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

        }

    }
}
