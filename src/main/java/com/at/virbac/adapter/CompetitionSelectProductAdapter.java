/*
 * Shows competition products in a RecyclerView. An entry whose product id is -1 becomes a
 * submit-button row, and every other entry becomes a row with an editable quantity. Typed
 * quantities are written back into the shared productList, where -1 means empty or unparseable.
 * The submit row hands that same list to the listener's onProductSubmit. The keyboard-hiding path
 * requires the context to be a CompetitionSelectProductActivity.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.constants.CompetitionProductSelectListener;
import com.at.virbac.model.CompetitionProduct;
import com.at.virbac.ui.activity.CompetitionSelectProductActivity;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.font.Button;
import com.at.virbac.util.font.EditText;

import java.util.List;

public class CompetitionSelectProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given and its quantities are changed in place, so the caller
     * sees every edit through its own reference.
     */
    public List<CompetitionProduct> productList;
    private Context context;

    private CompetitionProductSelectListener mListener;

    public CompetitionSelectProductAdapter(List<CompetitionProduct> productList, Context context, CompetitionProductSelectListener listener) {
        this.productList = productList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Product id -1 is the sentinel for the submit row and maps to view type -1. Other items
        // take the base class's default type, 0.
        CompetitionProduct competitionProduct = productList.get(position);
        if (competitionProduct.get_product_id() != -1) {
            return super.getItemViewType(position);
        }
        return -1;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type except -1 gets a product row, so the two types from getItemViewType select the
        // two layouts.
        if (viewType != -1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competition_product_item, parent, false);
            return new ProductViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competition_product_submit, parent, false);
            return new SubmitViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CompetitionProduct competitionProduct = productList.get(position);
        if (competitionProduct != null) {
            if (competitionProduct.get_product_id() == -1) {
                SubmitViewHolder viewHolder = (SubmitViewHolder) holder;
                viewHolder.btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole list is passed, including the -1 sentinel entry, with
                        // quantities as last typed. For example, an untouched row carries whatever
                        // quantity it started with, and a cleared row carries -1.
                        if (mListener != null) mListener.onProductSubmit(productList);
                    }
                });
            } else {
                ProductViewHolder viewHolder = (ProductViewHolder) holder;
                viewHolder.tv_product_name.setText(competitionProduct.getProduct_name());
                viewHolder.tv_product_pack_size.setText(competitionProduct.getProduct_size());
                viewHolder.tv_product_point.setText(String.valueOf(competitionProduct.getProduct_point()));
                // A negative quantity shows an empty field. For example, -1 displays "" and 3
                // displays "3".
                if (productList.get(position).getQuantity() >= 0) {
                    viewHolder.et_product_quantity.setText("" + productList.get(position).getQuantity());
                } else
                    viewHolder.et_product_quantity.setText("");

                viewHolder.et_product_quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Search, Done, or an Enter key-down hides the keyboard and returns true
                        // to consume the action. Anything else returns false, so the default
                        // handling runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                actionId == EditorInfo.IME_ACTION_DONE ||
                                event != null &&
                                        event.getAction() == KeyEvent.ACTION_DOWN &&
                                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            // The cast assumes the adapter was built with a
                            // CompetitionSelectProductActivity. Any other context type throws
                            // ClassCastException here, and the null check only guards against a
                            // null context.
                            CompetitionSelectProductActivity activity = (CompetitionSelectProductActivity) context;
                            if (activity != null)
                                KeyboardUtil.hideSoftKeyboard(activity);
                            return true;
                        }
                        return false;
                    }
                });

                viewHolder.et_product_quantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Starting at -1 means both empty text and text that fails parsing store
                        // -1. Examples of failing text are "12a" or a value beyond int range such
                        // as "99999999999".
                        int qty = -1;
                        try {
                            if (s != null && s.length() > 0) {
                                qty = Integer.parseInt(s.toString());
                            }
                        } catch (Exception e) {
                        }
                        // The holder's current layout position is read at edit time, not the bound
                        // position, so the quantity goes to the item this row shows now.
                        productList.get(holder.getLayoutPosition()).setQuantity(qty);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Holds one product row: name, pack size, points, and the quantity input.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private com.at.virbac.util.font.TextView tv_product_name, tv_product_pack_size, tv_product_point;

        private EditText et_product_quantity;

        private ProductViewHolder(View itemView) {
            super(itemView);

            tv_product_name = (com.at.virbac.util.font.TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_pack_size = (com.at.virbac.util.font.TextView) itemView.findViewById(R.id.tv_product_pack_size);
            tv_product_point = (com.at.virbac.util.font.TextView) itemView.findViewById(R.id.tv_product_point);
            et_product_quantity = (EditText) itemView.findViewById(R.id.et_product_quantity);
        }
    }

    /**
     * Holds the single submit button shown for the -1 sentinel entry.
     */
    private static class SubmitViewHolder extends RecyclerView.ViewHolder {
        private Button btn_submit;

        private SubmitViewHolder(View itemView) {
            super(itemView);
            btn_submit = (Button) itemView.findViewById(R.id.btn_submit);
        }
    }
}
