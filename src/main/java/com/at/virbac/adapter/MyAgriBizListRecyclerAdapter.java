/*
 * Shows a list of agri-business entries as cards and lets the user unlike them in place. Each
 * bound row shows the name and address, a favourite icon whose drawable id is kept in the view
 * tag, and a card click that opens MyAgriBizDetailsFrag for that position through HomeActivity. A
 * favourite click sends a like-agri-business GET request with the toggled is_like value. The reply
 * sets the icon, and when it reports "0" the row is removed from the adapter's list and
 * NODataCallback fires once that list is empty.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.data.MyAgiBizListData;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.model.RequestParams;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.custom.SquareImageView;
import com.at.virbac.ui.fragment.MyAgriBizDetailsFrag;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAgriBizListRecyclerAdapter extends RecyclerView.Adapter<MyAgriBizListRecyclerAdapter.MyViewHolder> {
    private final static String TAG = "V_" + MyAgriBizListRecyclerAdapter.class.getSimpleName();

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * getItemCount and removeItem work on this list, while setData reads rows from
     * MyAgiBizListData.myAgiBizList, so that list must hold at least as many items as this one.
     */
    private List<AgriBusinessBean> myAgiBizList = null;
    private NODataCallback onNoDataObj = null;

    /**
     * The list is kept by reference, so removeItem also removes from the caller's list. Both click
     * paths cast context, so it must be a HomeActivity.
     */
    public MyAgriBizListRecyclerAdapter(Activity context, List<AgriBusinessBean> myAgiBizList, NODataCallback onNoDataObj){
        this.context = context;
        this.myAgiBizList = myAgiBizList;
        this.onNoDataObj = onNoDataObj;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    @NonNull
    public MyAgriBizListRecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_agri_business_single_new, parent, false);
        return new MyAgriBizListRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows rather than an exception.
        return myAgiBizList != null ? myAgiBizList.size() : 0;
    }

    public void removeItem(int position) {
        myAgiBizList.remove(position);
        notifyItemRemoved(position);
        // Each row's listener keeps the position it had at bind time, so every row from the
        // removed index on is rebound to pick up its shifted index. Removing index 2 of 5 leaves 4
        // rows, and rows from 2 onward rebind.
        notifyItemRangeChanged(position, myAgiBizList.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardview = null;

        private SquareImageView favourite_iv = null;

        private TextView agri_biz_name_tv = null;

        public MyViewHolder(View view) {
            super(view);

            cardview = view.findViewById(R.id.cardview);

            favourite_iv = view.findViewById(R.id.favourite_iv);

            agri_biz_name_tv = view.findViewById(R.id.agri_biz_name_tv);
        }

        /**
         * Neither getter may return null, since trim is called on both before they are joined as
         * "name, address".
         */
        public void setData(final int position) {

            final AgriBusinessBean bean = MyAgiBizListData.myAgiBizList.get(position);

            agri_biz_name_tv.setText(bean.getAgri_business_name().trim() + ", " + bean.getAgri_business_address().trim());

            // The tag keeps the drawable id currently shown, read back on click
            if(bean.getIs_like().equalsIgnoreCase("1")) {
                ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_on);
                favourite_iv.setTag(R.drawable.favourite_on);
            } else {
                ViewUtil.setDrawableBackground(context, favourite_iv, R.drawable.favourite_off);
                favourite_iv.setTag(R.drawable.favourite_off);
            }

            // Holders are recycled, so both listeners are replaced on every bind. The favourite
            // listener keeps the bean itself, while the card listener keeps only its index.
            favourite_iv.setOnClickListener(new ONFavCLICK(bean));

            cardview.setOnClickListener(new ONCLICK(position));
        }

        public void setListeners(){}
    }

    private class ONCLICK implements View.OnClickListener {
        private int position = 0;

        /**
         * The index is fixed at bind time and stays current only because removeItem rebinds later
         * rows.
         */
        public ONCLICK(int position){
            this.position = position;
        }

        /**
         * The details fragment receives the row index as its third argument. The cast fails unless
         * context is a HomeActivity.
         */
        @Override
        public void onClick(View v) {
            ((HomeActivity)context).showFragment(MyAgriBizDetailsFrag.newInstance(true, -1, position), true, false);
        }
    }

    /**
     * Sends params through the shared AsyncWebClient and updates fImageView from the reply's
     * is_like. The failure and no-network callbacks are empty, so on those paths the icon and the
     * list stay as they were.
     */
    private void setFavourite(final ImageView fImageView, RequestParams params, final AgriBusinessBean agriBusinessBean) {
        final AsyncWebClient.WebServiceCallback webServiceCallback = new AsyncWebClient.WebServiceCallback() {

            @Override
            public void OnSuccess(JSONObject jsonData) {
                if (jsonData != null) {
                    try {
                        // If is_like is missing, getString throws JSONException, which is caught
                        // and printed, leaving the icon unchanged. Any value other than "0" is
                        // treated as liked.
                        if (jsonData.getString("is_like").equals("0")) {
                            ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_off);
                            fImageView.setTag(R.drawable.favourite_off);

                            // "0" means no longer liked, so the row leaves this list. It is found
                            // again, as an earlier reply may have removed rows.
                            int index = myAgiBizList.indexOf(agriBusinessBean);
                            if (index >= 0) {
                                removeItem(index);
                            }
                            // This check runs on every "0" reply, even when the bean was no longer
                            // in the list, so any such reply that finds the list empty fires the
                            // callback.
                            if(myAgiBizList.size() == 0 && onNoDataObj != null) {
                                Log.d(TAG, "callbackObj.onNoDataFound()");
                                onNoDataObj.onNoDataFound();
                            }

                        } else {
                            ViewUtil.setDrawableBackground(context, fImageView, R.drawable.favourite_on);
                            fImageView.setTag(R.drawable.favourite_on);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnFailure(int httpStatusCode, String errorMsg) {

            }

            @Override
            public void OnNetworkNotConnected() {

            }
        };
        AsyncWebClient.getInstance().getData((Activity) context, params, webServiceCallback, "GET", true);
    }

    private class ONFavCLICK implements View.OnClickListener {
        private AgriBusinessBean agriBusinessBean = null;

        ONFavCLICK(AgriBusinessBean agriBusinessBean) {
            this.agriBusinessBean = agriBusinessBean;
        }

        @Override
        public void onClick(View v) {
            RequestParams params = new RequestParams();
            if (agriBusinessBean != null) {
                params.put("action", "like-agri-business");
                params.put("_agri_business_id", agriBusinessBean.get_agri_business_id());
                // The tag holds the drawable id set by setData or by the last reply. favourite_on
                // asks the server for is_like "0", and anything else asks for "1".
                if ((Integer) v.getTag() == R.drawable.favourite_on) {
                    params.put("is_like", "0");
                } else {
                    params.put("is_like", "1");
                }
            }
            setFavourite((ImageView) v, params, agriBusinessBean);
        }
    }
}
