/*
 * Shows a read-only list of competition products, one row per entry with the product name and
 * quantity. Every entry, including one with product id -1, is shown with the same row layout.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.CompetitionProduct;
import com.at.virbac.util.font.TextView;

import java.util.List;

public class CompetitionShowProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CompetitionProduct> productList;
    private Context context;

    public CompetitionShowProductAdapter(List<CompetitionProduct> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is computed as in the select adapter: -1 for a product id of -1, otherwise the
        // base default. onCreateViewHolder ignores it.
        CompetitionProduct competitionProduct = productList.get(position);
        if (competitionProduct.get_product_id() != -1) {
            return super.getItemViewType(position);
        }
        return -1;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout is used for every view type, so the cast to ProductViewHolder in
        // onBindViewHolder always holds.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competition_show_item, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CompetitionProduct competitionProduct = productList.get(position);
        if (competitionProduct != null) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.tv_product_name.setText(competitionProduct.getProduct_name());
            // The quantity is printed as stored, so a -1 quantity for an empty entry appears as
            // "-1".
            viewHolder.tv_product_quantity.setText(String.valueOf(competitionProduct.getQuantity()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return productList == null ? 0 : productList.size();
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_product_name, tv_product_quantity;

        private ProductViewHolder(View itemView) {
            super(itemView);

            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_quantity = (TextView) itemView.findViewById(R.id.tv_product_quantity);
        }
    }
}
