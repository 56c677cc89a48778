/*
 * Lists redeemable prizes under sticky point-value headers and lets the user type a quantity for
 * each, keeping the total within the user's redeemable points. Rows read the hosting
 * CompetitionRedeemPrizeActivity's prizeList, so the context passed in must be that activity, and
 * the same list is indexed by adapter position for both header and prize rows. Each quantity edit
 * writes into that list, then checkPoints re-sums every selected prize against
 * CompetitionDataNew.points_to_redeem. A total over the limit clears the entry and shows an alert
 * dialog that is built once in the constructor. bindHeaderData draws the pinned header from the
 * same list.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.constants.CompetitionProductSelectListener;
import com.at.virbac.data.CompetitionDataNew;
import com.at.virbac.dialog.DialogInfo;
import com.at.virbac.helper.stickyheader.stickyView.StickHeaderRecyclerView;
import com.at.virbac.model.Prize;
import com.at.virbac.model.PrizeHeader;
import com.at.virbac.ui.activity.CompetitionRedeemPrizeActivity;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.EditText;

import java.util.ArrayList;
import java.util.List;

public class PrizeRedeemAdapter extends StickHeaderRecyclerView<Prize, PrizeHeader> {

    private Context mContext;
    private CompetitionProductSelectListener mListener;
    /**
     * Replaced by the activity's list on every bind, so edits made here and in the activity go to
     * the same list object.
     */
    private List<Prize> prizeList = new ArrayList<>();
    /**
     * Running total of points times quantity over the selected prizes, rebuilt from zero on each
     * checkPoints call.
     */
    private double redeemPoints = 0;
    private DialogInfo dialogInfo;

    public PrizeRedeemAdapter(Context context, CompetitionProductSelectListener listener) {
        mContext = context;
        mListener = listener;
        // One alert dialog is created up front and reused; checkPoints shows it only when it is
        // not already showing, so repeated overflows do not stack dialogs.
        dialogInfo = new DialogInfo(mContext, mContext.getString(R.string.alert), mContext.getString(R.string.redeem_points_alert), null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // HEADER_TYPE builds a header row; every other view type builds an editable prize row.
        if (viewType != PrizeHeader.HEADER_TYPE) {
            return new ItemViewHolder(
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.competition_prize_redeem_item, viewGroup, false));
        } else {
            return new HeaderViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.competition_prize_redeem_header_item, viewGroup, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        prizeList = ((CompetitionRedeemPrizeActivity) mContext).prizeList;
        // A position past the end of the list leaves the row unbound.
        if (prizeList != null && !prizeList.isEmpty() && prizeList.size() > position) {
            // Header and item rows both read the prize at their own adapter position, so the list
            // holds one entry per row, header entries included.
            Prize prize = prizeList.get(position);
            if (holder instanceof ItemViewHolder) {
                if (prize != null) {
                    if (prize.getPrize_image() != null) {
                        WebImage.LoadWebImage(mContext, prize.getPrize_image(), ((ItemViewHolder) holder).img_product);
                    }
                    ((ItemViewHolder) holder).tv_product_name.setText(prize.getPrize_title());
                    ((ItemViewHolder) holder).tv_product_point.setText(String.valueOf(prize.getPrize_points()));
                    // A quantity of -1 marks that nothing was entered: any negative value shows an
                    // empty field, while 0 or more is shown as stored, so 0 appears as "0".
                    if (prizeList.get(holder.getAdapterPosition()).getQuantity() >= 0) {
                        ((ItemViewHolder) holder).et_product_quantity.setText(String.valueOf(prizeList.get(holder.getAdapterPosition()).getQuantity()));
                    } else {
                        ((ItemViewHolder) holder).et_product_quantity.setText("");
                    }
                    ((ItemViewHolder) holder).et_product_quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Done, Search, or a hardware Enter key-down hides the keyboard and
                            // returns true to consume the action; anything else returns false so
                            // the default handling runs.
                            if (actionId == EditorInfo.IME_ACTION_DONE
                                    || actionId == EditorInfo.IME_ACTION_SEARCH
                                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                if (mContext != null)
                                    KeyboardUtil.hideSoftKeyboard((CompetitionRedeemPrizeActivity) mContext);
                                return true;
                            }
                            return false;
                        }
                    });

                    ((ItemViewHolder) holder).et_product_quantity.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Starts at -1 so that an empty field, or text that fails to parse
                            // such as a number too large for int, records no quantity instead of
                            // throwing.
                            int quantity = -1;
                            try {
                                if (s != null) {
                                    if (s.length() > 0) {
                                        quantity = Integer.parseInt(s.toString());
                                    }
                                }
                            } catch (Exception e) {

                            }
                            ((CompetitionRedeemPrizeActivity) mContext).prizeList.get(holder.getLayoutPosition()).setQuantity(quantity);
                            // checkPoints reads quantities back from the list when summing, so the
                            // store just above has to happen before this call.
                            checkPoints(holder, holder.getLayoutPosition(), quantity);

                        }
                    });
                }
            } else if (holder instanceof HeaderViewHolder) {
                // The header label truncates points to int, so 250.7 becomes 250, followed by the
                // R.string.points text.
                if (prize != null) {
                    ((HeaderViewHolder) holder).tv_prize_category.setText(
                            String.format("%s %s", String.valueOf((int) prize.getPrize_points()), mContext.getString(R.string.points))
                    );
                }
            }
        }
    }

    @Override
    public void bindHeaderData(View holder, int headerPosition) {
        com.at.virbac.util.font.TextView category = holder.findViewById(R.id.tv_prize_category);
        // Builds the same label as the header row in onBindViewHolder, for the pinned header view,
        // with the header position indexing the same list.
        Prize prize = prizeList.get(headerPosition);
        if (prize != null) {
            category.setText(
                    String.format("%s %s", String.valueOf((int) prize.getPrize_points()), mContext.getString(R.string.points))
            );
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private com.at.virbac.util.font.TextView tv_product_name, tv_product_point;
        private EditText et_product_quantity;
        private AppCompatImageView img_product;

        private ItemViewHolder(View itemView) {
            super(itemView);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_point = itemView.findViewById(R.id.tv_product_point);
            et_product_quantity = itemView.findViewById(R.id.et_product_quantity);
            img_product = itemView.findViewById(R.id.img_product);
        }
    }


    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private com.at.virbac.util.font.TextView tv_prize_category, tv_prize_point, tv_prize_quantity;

        private HeaderViewHolder(View view) {
            super(view);
            tv_prize_category = view.findViewById(R.id.tv_prize_category);
            tv_prize_point = view.findViewById(R.id.tv_prize_point);
            tv_prize_quantity = view.findViewById(R.id.tv_prize_quantity);
        }
    }

    private void checkPoints(RecyclerView.ViewHolder holder, int position, int quantity) {

        // Read from the shared static on every check, so a change to the redeemable balance takes
        // effect on the next edit.
        double points_to_redeem  = CompetitionDataNew.points_to_redeem;

        if (prizeList != null && !prizeList.isEmpty() && prizeList.size() > position) {
            // Reset before summing so the total reflects only the list's current quantities.
            redeemPoints = 0;
            // Sum the points of all selected prizes, counting each prize id once
            List<String> ids = new ArrayList<>();
            for (Prize prize : prizeList) {
                if (prize != null && prize.getQuantity() > 0) {
                    // Prize ids are compared as strings; a later entry whose id was already
                    // counted is skipped even if its quantity differs.
                    if (!ids.contains(String.valueOf(prize.get_prize_id()))) {
                        ids.add(String.valueOf(prize.get_prize_id()));
                        redeemPoints = redeemPoints + (prize.getPrize_points() * prize.getQuantity());
                    }
                }
            }
            // Example: prizes of 50 points times 2 and 30 times 1 total 130; with 120 redeemable,
            // the row just edited is reset to -1 and its field cleared. Clearing the text fires
            // afterTextChanged again with an empty field, which stores -1 and re-checks the now
            // smaller total.
            if (redeemPoints > points_to_redeem) {
                prizeList.get(holder.getLayoutPosition()).setQuantity(-1);
                ((ItemViewHolder) holder).et_product_quantity.setText("");
                if (dialogInfo != null && !dialogInfo.isShowing())
                    dialogInfo.show();
            } else {
                // Within the limit, the quantity the caller already stored is written again.
                prizeList.get(holder.getLayoutPosition()).setQuantity(quantity);
            }
        }
    }
}
