/*
 * The top-level products screen. It requests the "products" action, caches the response to
 * product_list.txt and parses it with ProductV2Parser into a list of ATBean groups. Only the first
 * two groups are shown, each as a title over a vertical run of inflated cards, one card per
 * ProductBean. When the network is not connected, the cached file is parsed instead, so the last
 * saved list is shown. Tapping a card opens ProductListByCategoryFrag with that ProductBean as its
 * "ProductBean" argument.
 */
package com.at.virbac.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.model.ATBean;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.parser.ProductV2Parser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductMainFrag extends Fragment {
    private static final String TAG = "V_" + ProductMainFrag.class.getSimpleName();
    public FragCallback callbackobj = null;

    /**
     * Bound in onCreateView and read back in setUpRecyclerViews to decide whether each section is
     * hidden.
     */
    private TextView tvListType1 = null;
    private TextView tvListType2 = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbackobj = (FragCallback) context;
    }

    @Override
    public void onResume() {
        LanguageUtil.changeAppLanguage(getActivity());
        super.onResume();
        setHeader();
    }

    private void setHeader() {
        ((HomeActivity) getActivity()).showMainHeader();
        ((HomeActivity) getActivity()).setHeaderText(R.string.products);
        ((HomeActivity) getActivity()).setHeaderBackButtonVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_product_list_main, null);
        tvListType1 = view.findViewById(R.id.tv_list_type1);
        tvListType2 = view.findViewById(R.id.tv_list_type2);

        TypeFaceUtil.setTypeFaceToGeorgiaRegular(getContext(), tvListType1, tvListType2);
        // The request starts every time the view is created, so returning to this screen fetches
        // the list again.
        getDataFromWeb(view);
        return view;
    }

    private void getDataFromWeb(final View rootView) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "products");

        AsyncWebClient.getInstance().getData(getActivity(), requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject jsonObject) {
                // The callback can arrive after the fragment is detached; isAdded stops it from
                // using getActivity or the views once that has happened.
                if (!isAdded()) return;
                if (jsonObject != null) {
                    try {
                        // Saving the response is what makes the offline path below possible.
                        AndroidFileFunctions.writeToFile(getActivity(), "product_list.txt", jsonObject.toString().trim());
                    } catch (IOException iox) {
                        iox.printStackTrace();
                    }

                    ArrayList<ATBean> list = ProductV2Parser.parse(jsonObject);
                    setUpRecyclerViews(rootView, list);
                }
            }

            @Override
            public void OnFailure(int errorCode, String msg) {}


            // Offline: fall back to the cached product list
            @Override
            public void OnNetworkNotConnected() {
                if (!isAdded()) return;
                try {
                    // A missing or unreadable cache raises IOException, which is printed, and the
                    // sections stay unfilled.
                    ArrayList<ATBean> list = ProductV2Parser.parse(AndroidFileFunctions.readFromFile(getActivity(), "product_list.txt"));
                    setUpRecyclerViews(rootView, list);
                } catch (IOException iox) {
                    iox.printStackTrace();
                }
            }
        }, "GET", true);
    }

    private void setUpRecyclerViews(View rootView, ArrayList<ATBean> list) {
        String list1Type = "";
        List<ProductBean> pList_1 = new ArrayList<>();
        String list2Type = "";
        List<ProductBean> pList_2 = new ArrayList<>();
        // Groups past the second are ignored. With a single group, list2Type stays empty, and the
        // second section is hidden below.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list1Type = list.get(i).getTypeName();
                pList_1.addAll(list.get(i).getpList());

            } else if (i == 1) {
                list2Type = list.get(i).getTypeName();
                pList_2.addAll(list.get(i).getpList());
            }
        }


        tvListType1.setText(list1Type);
        tvListType2.setText(list2Type);

        LinearLayoutCompat vLayout1 = (LinearLayoutCompat) rootView.findViewById(R.id.product_list_layout1);
        LinearLayoutCompat vLayout2 = (LinearLayoutCompat) rootView.findViewById(R.id.product_list_layout2);

        // A section is hidden when its title is blank, even if its group has products.
        if (TextUtils.isEmpty(tvListType1.getText().toString().trim())) {
            tvListType1.setVisibility(View.GONE);
            vLayout1.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(tvListType2.getText().toString().trim())) {
            tvListType2.setVisibility(View.GONE);
            vLayout2.setVisibility(View.GONE);
        }


        // setProductListView also hides a layout with no products. A titled group with an empty
        // list therefore loses its cards but keeps its title visible.
        setProductListView(vLayout1, pList_1, tvListType1);
        setProductListView(vLayout2, pList_2, tvListType2);

    }

    private void setProductListView(LinearLayoutCompat vLayout, List<ProductBean> pList, TextView tvListType) {
        // A null layout or list, or zero products, adds no cards; the layout is hidden whenever it
        // exists.
        if (vLayout == null || pList == null || pList.size() <= 0) {
            if (vLayout != null) {
                vLayout.setVisibility(View.GONE);
            }
            return;
        }


        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < pList.size(); i++) {
            // Each card is inflated with a null root and then added to the vertical layout in list
            // order.
            View item = inflater.inflate(R.layout.item_products_single_ll, null);

            CardView cardView = (CardView) item.findViewById(R.id.cardview);
            ImageView icon_imageview = (ImageView) item.findViewById(R.id.icon_imageview);
            TextView textview = (TextView) item.findViewById(R.id.textview);

            ProductBean productBean = pList.get(i);

            WebImage.LoadWebImage(context, productBean.getProductIconUrl(), icon_imageview);
            textview.setText(HTMLUtil.fromHtml(productBean.getProductName()));

            // Each card gets its own listener that holds its ProductBean, so a tap opens that
            // card's category.
            cardView.setOnClickListener(new ONCLICK(productBean));
            vLayout.addView(item);
        }
    }

    /**
     * Carries one ProductBean per card to the category screen, passed as a parcelable under the
     * "ProductBean" key that ProductListByCategoryFrag reads.
     */
    private class ONCLICK implements View.OnClickListener {

        private ProductBean mProductBean = null;

        public ONCLICK(ProductBean productBean) {
            this.mProductBean = productBean;
        }

        @Override
        public void onClick(View v) {
            Fragment fragment = new ProductListByCategoryFrag();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ProductBean", mProductBean);
            fragment.setArguments(bundle);
            ((HomeActivity) getActivity()).showFragment(fragment, true, false);
        }
    }
}
