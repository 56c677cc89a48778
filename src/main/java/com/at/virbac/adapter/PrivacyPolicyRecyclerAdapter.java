/*
 * Shows privacy policy entries from the static PrivacyPolicyList.privacyPolicyList, one row per
 * entry. Each row shows a plain-text title and a description that is HTML-unescaped and then
 * rendered as HTML. The row count and each bind read that static list directly, so it must be
 * filled before the RecyclerView lays out, and later changes to it need a notify call on this
 * adapter before they show.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.data.PrivacyPolicyList;
import com.at.virbac.model.PrivacyPolicyItemBean;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.ProductListByCategoryFrag;
import com.at.virbac.util.HTMLUtil;
import com.at.virbac.util.font.TextView;

public class PrivacyPolicyRecyclerAdapter extends RecyclerView.Adapter<PrivacyPolicyRecyclerAdapter.MyViewHolder> {

    private static final String TAG = "V_" + PrivacyPolicyRecyclerAdapter.class.getSimpleName();
    private Context context = null;
    private LayoutInflater inflater = null;

    public PrivacyPolicyRecyclerAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_about_privacy_policy_single, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return PrivacyPolicyList.privacyPolicyList != null ? PrivacyPolicyList.privacyPolicyList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout details_tv_ll1 = null;
        private ImageView show_hide_iv = null;
        private TextView title_tv = null;
        private TextView detail_tv = null;

        public MyViewHolder(View view) {
            super(view);
            details_tv_ll1 = view.findViewById(R.id.details_tv_ll1);
            show_hide_iv = view.findViewById(R.id.show_hide_iv);
            title_tv = view.findViewById(R.id.title_tv);
            detail_tv = view.findViewById(R.id.detail_tv);
        }

        /**
         * Only the title and detail text are bound. The title is shown as is, while the
         * description goes through HTMLUtil.unescapeHTML and then Html.fromHtml.
         */
        public void setData(int position) {
            PrivacyPolicyItemBean p = PrivacyPolicyList.privacyPolicyList.get(position);

            title_tv.setText(p.getTitle());
            detail_tv.setText(Html.fromHtml(HTMLUtil.unescapeHTML(p.getDescription())));
        }

        public void setListeners() {
        }
    }

    /**
     * Opens ProductListByCategoryFrag through HomeActivity.showFragment, so the context must be a
     * HomeActivity.
     */
    private class ONCLICK implements View.OnClickListener {

        private int position = -1;

        public ONCLICK(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            ProductListByCategoryFrag frag = new ProductListByCategoryFrag();
            Bundle bundle = new Bundle();

            // The index is stored as text under the "position" key, e.g. 3 becomes "3", so the
            // fragment must read it as a String.
            bundle.putString("position", "" + position);

            frag.setArguments(bundle);
            ((HomeActivity) context).showFragment(frag, true,false);
        }
    }
}
