/*
 * Shows a list of redeem records, one row each, displaying only the record's redeem date in the
 * invoice_item layout. The list is held as passed in and read directly by position. A null list
 * gives zero rows, and a null entry sets no text.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.Redeem;

import java.util.ArrayList;
import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Public and replaced by the constructor argument; a caller that changes it must notify the
     * adapter for the rows to refresh.
     */
    public List<Redeem> redeemList = new ArrayList<>();

    public RedeemAdapter(List<Redeem> redeemList, Context context){
        this.redeemList = redeemList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invoice_item, viewGroup, false);
        return new RedeemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Redeem redeem = redeemList.get(position);
        if (redeem != null)
            ((RedeemViewHolder) holder).tv_redeem_date.setText(redeem.getRedeem_date());
    }

    @Override
    public int getItemCount() {
        return redeemList == null ? 0 : redeemList.size();
    }

    private static class RedeemViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_redeem_date;

        private RedeemViewHolder(View itemView) {
            super(itemView);
            // The date goes into the view with id tv_name in the invoice_item layout.
            tv_redeem_date = itemView.findViewById(R.id.tv_name);
        }
    }
}
