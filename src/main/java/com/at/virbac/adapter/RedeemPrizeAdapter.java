/*
 * Shows the prizes of one redemption: each row gets the prize image when a URL is present, along
 * with its title and quantity. Rows come straight from the public prizeList by position, and a
 * null list yields no rows.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.RedeemPrize;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;

import java.util.ArrayList;
import java.util.List;

public class RedeemPrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public and replaced by the constructor's list, so changes made by the caller show up only
     * after the adapter is notified.
     */
    public List<RedeemPrize> prizeList = new ArrayList<>();

    public RedeemPrizeAdapter(List<RedeemPrize> prizeList, Context context) {
        this.prizeList = prizeList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each row inflates invoice_product_item without attaching it, leaving attachment to the
        // RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invoice_product_item, viewGroup, false);
        return new PrizeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RedeemPrize p = prizeList.get(position);
        if (p != null) {
            // The image is cleared first, so with no image URL a recycled row shows no other
            // prize's image.
            ((PrizeViewHolder) holder).iv_product.setImageDrawable(null);
            if (p.getPrize_image() != null) {
                WebImage.LoadWebImage(context, p.getPrize_image(), ((PrizeViewHolder) holder).iv_product);
            }
            ((PrizeViewHolder) holder).tv_product_name.setText(p.getPrize_title());
            ((PrizeViewHolder) holder).tv_product_qty.setText(String.valueOf(p.getPrize_qty()));
        }
    }

    @Override
    public int getItemCount() {
        return prizeList == null ? 0 : prizeList.size();
    }

    private static class PrizeViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_product_name,tv_product_pack_size, tv_product_point,tv_product_qty;
        private AppCompatImageView iv_product;

        private PrizeViewHolder(View view) {
            super(view);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_pack_size = view.findViewById(R.id.tv_product_pack_size);
            tv_product_point = view.findViewById(R.id.tv_product_point);
            tv_product_qty = view.findViewById(R.id.tv_product_qty);
            iv_product = view.findViewById(R.id.img_product);
        }
    }
}
