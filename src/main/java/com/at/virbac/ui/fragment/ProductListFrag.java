/*
 * Lists the products of one product type. onCreateView takes the category name from
 * "KeyProductNameStr" and the ProductType parcelable from "KeyProductType", and shows them as
 * "Category / Type" in the sub-header. It then passes both names and the type's products to
 * ProductListRecyclerAdapter in a vertical RecyclerView. The header back button is shown on each
 * resume.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.adapter.ProductListRecyclerAdapter;
import com.at.virbac.model.ProductBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.font.TextView;

import java.util.List;

public class ProductListFrag extends Fragment {

    private static final String TAG = "V_" + ProductListFrag.class.getSimpleName();
    public FragCallback callbackobj = null;
    private AppCompatActivity activity = null;

    String position1 = "";
    String position2 = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException during attach if the host is not a FragCallback.
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        // The language is reapplied on each resume, before the header strings are set.
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).setHeaderText(R.string.products);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_product_list, null);

        // A missing bundle or ProductType throws here. The error is printed and the screen is
        // returned without a title or list.
        try {
            // A missing category name defaults to "", so the header becomes "/ Type", because " /
            // Type" trims to "/ Type".
            String ProductNameStr = getArguments().getString("KeyProductNameStr", "");
            ProductBean.ProductType obj = getArguments().getParcelable(("KeyProductType"));
            String ProductTypeNameStr = obj.getProductTypeName().trim();
            TextView sub_header_tv = (TextView) view.findViewById(R.id.sub_header_tv);
            sub_header_tv.setText((ProductNameStr + " / " + ProductTypeNameStr).trim());

            setUpRecyclerView(view, ProductNameStr, ProductTypeNameStr, obj.getProductList());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void setUpRecyclerView(View view, String ProductNameStr, String ProductTypeNameStr, List<ProductBean.ProductType.Product> productList) {
        // An empty product list leaves the RecyclerView without an adapter, so nothing is listed.
        if (productList.size() > 0) {
            // get the reference of RecyclerView
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.product_list_layout);
            // create an Object for Adapter
            recyclerView.setAdapter(new ProductListRecyclerAdapter(getActivity(), ProductNameStr, ProductTypeNameStr, productList));

            // set a LinearLayoutManager with default vertical orientation
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

        }
    }
}
