/*
 * Lists the products of one product type with image, name and description, opens
 * ProductDetailsFrag on tap, and toggles a favourite heart on each row through a web call. A row's
 * heart state comes from the product's is_like field unless the shared FavProductMap holds a value
 * for its id. The drawable resource id stored as the view's tag records which state is currently
 * shown. A heart tap reads that tag and sends the opposite state to the server; on success it
 * updates the map, the icon and every list entry with that id. The context must be an Activity,
 * and a HomeActivity for detail navigation.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.data.FavProductMap;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.ProductDetailsFrag;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRecyclerAdapter extends RecyclerView.Adapter<ProductListRecyclerAdapter.MyViewHolder> {
    private static final String TAG = "V_" + ProductListRecyclerAdapter.class.getSimpleName();
    private Context context = null;
    private Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Holds the caller's list reference, so the is_like updates made in
     * restoreProductDetailsFromWeb land in the caller's product objects.
     */
    private List<ProductBean.ProductType.Product> list = null;
    private String mProductNameStr = "";
    private String mProductTypeNameStr = "";

    public ProductListRecyclerAdapter(Activity ctx, String productNameStr,
                                      String productTypeNameStr, List<ProductBean.ProductType.Product> data) {
        context = ctx;
        activity = ctx;
        list = data;
        mProductNameStr = productNameStr;
        mProductTypeNameStr = productTypeNameStr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_products_m_single, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return (list != null ? list.size() : 0);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardview = null;
        private ImageView icon_imageview = null;
        private ImageView favourites_iv = null;
        private TextView product_name_tv = null;
        private TextView namibia_only_tv = null;
        private TextView product_description_tv = null;
        public MyViewHolder(View itemView) {
            super(itemView);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            icon_imageview = (ImageView) itemView.findViewById(R.id.icon_imageview);
            favourites_iv = (ImageView) itemView.findViewById(R.id.favourites_iv);
            product_name_tv = (TextView) itemView.findViewById(R.id.textview);
            namibia_only_tv = (TextView) itemView.findViewById(R.id.namibia_only_tv);
            product_description_tv = (TextView) itemView.findViewById(R.id.textview2);
        }

        public void setListeners() {

        }

        public void setData(final int position) {
            ProductBean.ProductType.Product productObj = list.get(position);
            WebImage.LoadWebImage(context, productObj.getProduct_image(), icon_imageview);
            product_name_tv.setText(HTMLUtil.fromHtml(productObj.getProduct_name()));
            // This label is hidden on every row of this list.
            namibia_only_tv.setVisibility(View.GONE);
            // The description is unescaped with HTMLUtil first and then rendered as HTML.
            product_description_tv.setText(HTMLUtil.fromHtml(HTMLUtil.unescapeHTML(productObj.getProduct_description())));

            cardview.setOnClickListener(new ONCLICK(position));
            // The favourite map value, when present, overrides the product's own like state
            boolean isFavouriteFlag = true;
            try {
                if (productObj.getIs_like().equalsIgnoreCase("0")) {
                    isFavouriteFlag = false;
                } else {
                    isFavouriteFlag = true;
                }
                isFavouriteFlag = FavProductMap.map.get(productObj.get_product_id().trim()).equalsIgnoreCase("0") ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag mirrors the drawable so ONFavCLICK can tell the current state without
            // inspecting the image.
            if (isFavouriteFlag) {
                ViewUtil.setDrawableBackground(context, favourites_iv, R.drawable.favourite_on);
                favourites_iv.setTag(R.drawable.favourite_on);
            } else {
                ViewUtil.setDrawableBackground(context, favourites_iv, R.drawable.favourite_off);
                favourites_iv.setTag(R.drawable.favourite_off);
            }
            favourites_iv.setOnClickListener(new ONFavCLICK(productObj));
        }
    }

    /**
     * Sends action "like-product" with the trimmed id and is_like "1" or "0" as a GET through the
     * shared AsyncWebClient. Only a successful response changes anything: the network-down and
     * failure callbacks are empty, so the heart keeps its old state.
     */
    private void setFavourite(boolean isFav, final String product_id, final ImageView favouriteView) {
        RequestParams prms = new RequestParams();
        prms.put("action", "like-product");
        prms.put("_product_id", product_id.trim());
        if (isFav) {
            prms.put("is_like", "1");
        } else {
            prms.put("is_like", "0");
        }
        AsyncWebClient.getInstance().getData(
                (Activity) context,
                prms,
                new AsyncWebClient.WebServiceCallback() {

                    @Override
                    public void OnSuccess(JSONObject response) {
                        if (response != null) {
                            try {
                                // The server's returned is_like, not the requested value, decides
                                // what is stored and shown; a missing key throws JSONException,
                                // which is logged and leaves the view as it was.
                                String isLikeStr = response.getString("is_like");
                                FavProductMap.map.put(product_id, isLikeStr);
                                if (isLikeStr.equals("0")) {
                                    ViewUtil.setDrawableBackground(context, favouriteView, R.drawable.favourite_off);
                                    favouriteView.setTag(R.drawable.favourite_off);
                                } else {
                                    ViewUtil.setDrawableBackground(context, favouriteView, R.drawable.favourite_on);
                                    favouriteView.setTag(R.drawable.favourite_on);
                                }
                                // Keeps the backing list in step, so a later rebind or the detail
                                // screen sees the new value.
                                restoreProductDetailsFromWeb(product_id, isLikeStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void OnNetworkNotConnected() {
                    }

                    @Override
                    public void OnFailure(int statusCode, String errorMessage) {
                    }
                },
                "GET",
                true);
    }

    private class ONCLICK implements View.OnClickListener {
        private int position;

        public ONCLICK(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ProductDetailsFrag frag = ProductDetailsFrag.newInstance();
            Bundle bundle = new Bundle();
            // The detail screen receives the product and type names, fragment_data set to false,
            // and the tapped product as a Parcelable.
            bundle.putString("KeyProductNameStr", mProductNameStr);
            bundle.putString("KeyProductTypeNameStr", mProductTypeNameStr);
            bundle.putBoolean("fragment_data", false);
            bundle.putParcelable("Product", list.get(position));
            frag.setArguments(bundle);
            ((HomeActivity) context).showFragment(frag, true, false);
        }
    }

    private class ONFavCLICK implements View.OnClickListener {
        private ProductBean.ProductType.Product product;

        public ONFavCLICK(ProductBean.ProductType.Product product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            final ImageView favourite_iv = (ImageView) v;
            // The tag is set in setData or after a server reply; favourite_on means the tap
            // requests an unlike, and any other tag requests a like.
            if ((int) favourite_iv.getTag() == R.drawable.favourite_on) {
                setFavourite(false, product.get_product_id(), favourite_iv);
            } else {
                setFavourite(true, product.get_product_id(), favourite_iv);
            }
        }
    }

    /**
     * Scans the whole list and updates every entry whose id equals the given one, so duplicate
     * entries all change together.
     */
    private void restoreProductDetailsFromWeb(String product_id, String is_like) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get_product_id().equals(product_id)) {
                list.get(i).setIs_like(is_like);
            }
        }
    }
}
