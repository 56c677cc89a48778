/*
 * Lists the products of an invoice. Each row loads the product image from the web, shows the name
 * followed by the points pack size, and shows the quantity. One layout serves every item.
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
import com.at.virbac.model.InvoiceProduct;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;

import java.util.List;

public class InvoiceProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<InvoiceProduct> productList;
    private Context context;

    public InvoiceProductAdapter(List<InvoiceProduct> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_product_item, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final InvoiceProduct invoiceProduct = productList.get(position);
        if (invoiceProduct != null) {

            // The image is requested only when the product has an image value. Otherwise the image
            // view is left as it is.
            if (invoiceProduct.getProduct_image() != null) {
                WebImage.LoadWebImage(context, invoiceProduct.getProduct_image(), ((ProductViewHolder) holder).iv_product);
            }


            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            // The name and size are joined with one space. For example, "Foo" and "500 ml" give
            // "Foo 500 ml". A null size becomes an empty string, so the text is "Foo " with a
            // trailing space, not "Foo null".
            viewHolder.tv_product_name.setText(String.format("%s %s", invoiceProduct.getProduct_name(), invoiceProduct.getPoints_product_size() != null ? invoiceProduct.getPoints_product_size() : ""));
            // The quantity is shown as a plain decimal string of getProduct_qty.
            viewHolder.tv_product_qty.setText(String.valueOf(invoiceProduct.getProduct_qty()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return productList == null ? 0 : productList.size();
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_product_name, tv_product_pack_size, tv_product_point, tv_product_qty;
        private AppCompatImageView iv_product;

        /**
         * Looks up the four text views and the product image view from invoice_product_item once
         * per holder.
         */
        private ProductViewHolder(View itemView) {
            super(itemView);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_pack_size = (TextView) itemView.findViewById(R.id.tv_product_pack_size);
            tv_product_point = (TextView) itemView.findViewById(R.id.tv_product_point);
            tv_product_qty = (TextView) itemView.findViewById(R.id.tv_product_qty);
            iv_product = (AppCompatImageView) itemView.findViewById(R.id.img_product);
        }
    }
}
