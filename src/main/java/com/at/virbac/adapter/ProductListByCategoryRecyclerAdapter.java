/*
 * Shows the product types of one ProductBean as tappable cards, and tapping a card opens
 * ProductListFrag for that type. The adapter keeps both the bean and its type list: the list
 * drives the item count and binding, while the click handler reads the type again from the bean at
 * the bound position. The context must be a HomeActivity, since clicks call its showFragment.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac._debug.DebugLog;
import com.at.virbac.model.ProductBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.ProductListFrag;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.font.TextView;

import java.util.List;

public class ProductListByCategoryRecyclerAdapter extends RecyclerView.Adapter<ProductListByCategoryRecyclerAdapter.MyViewHolder>{
    private static final String TAG = "V_"+ProductListByCategoryRecyclerAdapter.class.getSimpleName();
    private Context context = null;
    private LayoutInflater inflater = null;
    private ProductBean mProductConciseBeanObj = null;
    private  List<ProductBean.ProductType> list = null;

    public ProductListByCategoryRecyclerAdapter(Context ctx, ProductBean mProductConciseBeanObj) {
        context = ctx;
        inflater = LayoutInflater.from(context);

        DebugLog.d(TAG, "ProductListByCategoryRecyclerAdapter: (null != productConciseBeanObj): "+(null != mProductConciseBeanObj));
        // A null bean leaves the list null, so getItemCount reports 0 and no rows are built.
        if(null != mProductConciseBeanObj) {
            this.mProductConciseBeanObj = mProductConciseBeanObj;
            list = mProductConciseBeanObj.getProductTypeList();
            DebugLog.d(TAG, "ProductListByCategoryRecyclerAdapter: list.size(): " + list.size());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_product_cat_single, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return (list != null? list.size() : 0);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private CardView cardview = null;
        private TextView product_type_tv = null;
        public MyViewHolder(View itemView) {
            super(itemView);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            product_type_tv = (TextView) itemView.findViewById(R.id.textview);
        }

        public void setListeners(){
        }

        public void setData(final int position) {
            ProductBean.ProductType productTypeObj = list.get(position);
            DebugLog.d(TAG, "setData: position: "+position+"; productTypeObj: "+(null != productTypeObj ? productTypeObj.toString() : "null"));
            // Type names may contain HTML markup, which is rendered through HTMLUtil.fromHtml
            // rather than shown as raw text.
            product_type_tv.setText(HTMLUtil.fromHtml(productTypeObj.getProductTypeName()));

            // A new listener is attached on each bind and captures this row's position.
            cardview.setOnClickListener(new ONCLICK(position));
        }
    }

    private class ONCLICK implements View.OnClickListener{
        private int position;
        public ONCLICK(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ProductListFrag frag = new ProductListFrag();
            Bundle bundle = new Bundle();
            // The fragment receives the product's name under "KeyProductNameStr" and the chosen
            // type as a Parcelable under "KeyProductType".
            bundle.putString("KeyProductNameStr", mProductConciseBeanObj.getProductName());
            bundle.putParcelable("KeyProductType", mProductConciseBeanObj.getProductTypeList().get(position));
            frag.setArguments(bundle);
            ((HomeActivity) context).showFragment(frag, true, false);
        }
    }
}
