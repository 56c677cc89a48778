/*
 * Lists invoices in a RecyclerView, one row per Invoice, showing only its entry invoice number. A
 * single row layout is used for every item.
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
import com.at.virbac.model.Invoice;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Invoice> invoiceList;
    private Context context;

    public InvoiceAdapter(List<Invoice> invoiceList, Context context) {
        this.invoiceList = invoiceList;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the invoice_item layout, so the cast in onBindViewHolder always matches.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_item, parent, false);
        return new InvoiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Invoice invoice = invoiceList.get(position);
        if (invoice != null) {
            final InvoiceViewHolder viewHolder = (InvoiceViewHolder) holder;
            // Only the entry invoice number is displayed; no other Invoice field reaches the row.
            viewHolder.tv_invoice_no.setText(invoice.getEntry_invoice_no());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return invoiceList == null ? 0 : invoiceList.size();
    }

    private static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_invoice_no;

        private InvoiceViewHolder(View itemView) {
            super(itemView);
            // The invoice number is written into the view with id tv_name from invoice_item.
            tv_invoice_no = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
