/*
 * Shows products as cards with an HTML-decoded name; a category label is filled in and then
 * hidden. Tapping a card opens MyProductDetailsFrag for the row's bind-time index through
 * HomeActivity, so the context must be a HomeActivity. removeItem changes the caller's list and,
 * once that list is empty, reports it through the NODataCallback passed to the constructor.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.ProductBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.MyProductDetailsFrag;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.font.TextView;

import java.util.List;

public class MyProductListRecyclerAdapterNew extends RecyclerView.Adapter<MyProductListRecyclerAdapterNew.MyViewHolder> {

    private static final String TAG = "V_" + MyProductListRecyclerAdapterNew.class.getSimpleName();
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Held by reference, so removals here change the caller's list too.
     */
    private List<ProductBean.ProductType.Product> list = null;
    private String position1 = "", position2 = "";
    /**
     * May be null; removeItem checks it before calling.
     */
    private NODataCallback callbackObj = null;

    public MyProductListRecyclerAdapterNew(Context c, List<ProductBean.ProductType.Product> list, NODataCallback callbackObj) {
        this.context = c;
        this.list = list;
        this.callbackObj = callbackObj;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_products_m_single_new, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Rows from position on rebind, so each card's ONCLICK picks up its new index. Removing the
     * only item of a one-item list leaves size 0, and onNoDataFound then fires after the notify
     * calls.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
        if (list.size()==0){
            if (callbackObj!=null){
                callbackObj.onNoDataFound();
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardview = null;
        private TextView product_name_tv = null, category_label_tv = null;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            product_name_tv = view.findViewById(R.id.textview);
            category_label_tv = view.findViewById(R.id.textview2);
        }

        public void setData(int position) {
            ProductBean.ProductType.Product p = list.get(position);
            product_name_tv.setText(Html.fromHtml(p.getProduct_name()));
            category_label_tv.setText(Html.fromHtml(HTMLUtil.unescapeHTML(p.getCat_lable())));
            // The label text is set, but the view is hidden on every bind.
            category_label_tv.setVisibility(View.GONE);
            cardview.setOnClickListener(new ONCLICK(position));

        }

        public void setListeners() {
        }
    }

    /**
     * Opens MyProductDetailsFrag for the index stored at bind time, through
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
}
