/*
 * Shows products as cards with an image, an HTML-decoded name and description, and a favourite
 * icon, and lets the user open a product's details or toggle its favourite state over the network.
 * Binding stores the drawable id it shows in the icon's tag, and the favourite click listener
 * reads that tag to choose between a like and an unlike request. A successful reply sets the icon
 * from the server's is_like value and drops the row when that value is "0". It then fetches the
 * full product list again, saves it to a file and parses it. The context must be castable to
 * HomeActivity, Activity and AppCompatActivity, since the click and web paths each cast it.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.ProductBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.MyProductDetailsFrag;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.ProductJSONListParser;
import com.at.virbac.util.web.AsyncWebClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProductListRecyclerAdapter extends RecyclerView.Adapter<MyProductListRecyclerAdapter.MyViewHolder> {

    private static final String TAG = "V_" + MyProductListRecyclerAdapter.class.getSimpleName();
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Held by reference, so removeItem also removes from the caller's list.
     */
    private List<ProductBean.ProductType.Product> list = null;
    private String position1 = "", position2 = "";


    public MyProductListRecyclerAdapter(Context c, List<ProductBean.ProductType.Product> list) {
        this.context = c;
        this.list = list;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_products_m_single, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * After removing the item it reports the removal and marks every row from position on as
     * changed, so those rows rebind and each card gets an ONCLICK with its new index. For a list
     * of 5 and position 1, the list drops to 4 and the changed range starts at 1 with a count of
     * 4. An index outside the list makes List.remove throw.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardview = null;
        private ImageView icon_imageview = null, favourite_iv = null;
        private TextView product_name_tv = null, product_description_tv = null;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);

            // Icon
            icon_imageview = view.findViewById(R.id.icon_imageview);
            favourite_iv = view.findViewById(R.id.favourites_iv);

            product_name_tv = view.findViewById(R.id.textview);
            product_description_tv = view.findViewById(R.id.textview2);
        }

        public void setData(int position) {
            // The same bind-time index is handed to ONCLICK for the details screen.
            ProductBean.ProductType.Product p = list.get(position);
            WebImage.LoadWebImage(context, p.getProduct_image(), icon_imageview);
            product_name_tv.setText(HTMLUtil.fromHtml(p.getProduct_name()));
            product_description_tv.setText(HTMLUtil.fromHtml(HTMLUtil.unescapeHTML(p.getProduct_description())));
            cardview.setOnClickListener(new ONCLICK(position));

            // Favourite state; the tag keeps the current drawable id
            if (p.getIs_like().equalsIgnoreCase("0")) {
                // Only "0", in any case, counts as not liked; any other value shows the icon as
                // on.
                ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_off);
                favourite_iv.setTag(R.drawable.favourite_off);
            } else {
                ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_on);
                favourite_iv.setTag(R.drawable.favourite_on);
            }
            // The listener keeps the Product itself rather than its index, so it still targets the
            // right item after rows shift.
            favourite_iv.setOnClickListener(new ONFavCLICK(p));
        }

        public void setListeners() {
        }
    }

    /**
     * Opens MyProductDetailsFrag for the index stored at the last bind, through
     * HomeActivity.showFragment.
     */
    private class ONCLICK implements View.OnClickListener {

        private int position = -1;

        public ONCLICK(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((HomeActivity) context).showFragment(MyProductDetailsFrag.newInstance(true, position), true, false);
        }
    }

    /**
     * Sends a product_like request with the trimmed product id and a like flag of 1 to like or 0
     * to unlike. The icon stays as it is until the reply arrives. The image view and the product
     * are passed on so that the callback can update that exact icon and find the row again.
     */
    private void setFavourite(boolean like, String productId, ImageView favouriteImageView, ProductBean.ProductType.Product p) {
        RequestParams params = new RequestParams();
        params.put("action", "product_like");
        params.put("product_id", productId.trim());
        if (like) {
            params.put("like", "1");
        } else {
            params.put("like", "0");
        }
        AsyncWebClient.getInstance().getData((Activity) context, params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                // A null response leaves the icon and the list unchanged and skips the reload.
                if (response != null) {
                    try {
                        // A reply of "0" turns the icon off and drops the product's row from this
                        // list, found again now as earlier replies may have removed rows. Any
                        // other value keeps the row and shows the icon as on.
                        if (response.getString("is_like").equals("0")) {
                            ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_off);
                            favouriteImageView.setTag(R.drawable.favourite_off);
                            int index = list.indexOf(p);
                            if (index >= 0) {
                                removeItem(index);
                            }
                        } else {
                            ViewUtil.setDrawableBackground(context, favouriteImageView, R.drawable.favourite_on);
                            favouriteImageView.setTag(R.drawable.favourite_on);
                        }
                        // Runs after either branch, so the saved and parsed product list is
                        // fetched fresh after each change. A reply without is_like throws
                        // JSONException before this line and skips the reload.
                        restoreProductDetailsFromWeb();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure or no network nothing changes, and the icon keeps the state it had before
            // the click.
            @Override
            public void OnFailure(int statusCode, String errorMsg) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        }, "GET", true);
    }

    /**
     * Requests the product action. When response_code equals "1", ignoring case, it overwrites
     * product_list.txt with the raw JSON and passes the response to ProductJSONListParser. A
     * failed write is only logged and parsing still runs. A reply without response_code is caught
     * as a JSONException, and nothing is saved or parsed.
     */
    private void restoreProductDetailsFromWeb() {
        RequestParams params = new RequestParams();
        params.put("action", "product");
        AsyncWebClient.getInstance().getData((AppCompatActivity) context, params,
                new AsyncWebClient.WebServiceCallback() {
                    @Override
                    public void OnSuccess(JSONObject response) {
                        try {
                            if (response.getString("response_code").equalsIgnoreCase("1")) {

                                try {
                                    // Write String to File
                                    AndroidFileFunctions.writeToFile(context, "product_list.txt", response.toString());
                                } catch (IOException e) {
                                    Log.e(TAG, "IOException : " + e.getMessage());
                                    e.printStackTrace();
                                }
                                ProductJSONListParser.parse(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailure(int statusCode, String errorMsg) {

                    }

                    @Override
                    public void OnNetworkNotConnected() {

                    }
                }, "GET", true);
    }

    private class ONFavCLICK implements View.OnClickListener {

        private ProductBean.ProductType.Product p = null;

        public ONFavCLICK(ProductBean.ProductType.Product p) {
            this.p = p;
        }

        @Override
        public void onClick(View v) {
            ImageView favouriteImageView = (ImageView) v;
            // setData sets the tag before it attaches this listener, so the tag holds one of the
            // two favourite drawable ids. favourite_on makes the click an unlike; any other id
            // makes it a like.
            int drawId = (int) favouriteImageView.getTag();
            if (drawId == R.drawable.favourite_on) {
                setFavourite(false, p.get_product_id(), favouriteImageView, p);
            } else {
                setFavourite(true, p.get_product_id(), favouriteImageView, p);
            }
        }
    }
}
