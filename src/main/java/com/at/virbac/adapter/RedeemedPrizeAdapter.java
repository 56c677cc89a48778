/*
 * Shows a list of Prize entries in a RecyclerView, one row per entry, with a circular image loaded
 * from the prize's image address and the prize title. onCreateViewHolder inflates the row layout
 * and wraps it in PrizeViewHolder, which looks up the two views once. onBindViewHolder then fills
 * those views for each position from the list held by the adapter.
 */
package com.at.virbac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.model.Prize;
import com.at.virbac.util.WebImage;
import com.at.virbac.util.font.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RedeemedPrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is only a default: the constructor replaces it with the caller's list, which
     * may be null.
     */
    public List<Prize> prizeList = new ArrayList<Prize>();
    private Context context;
    public RedeemedPrizeAdapter(List<Prize> prizeList, Context context) {
        this.prizeList = prizeList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.redeemed_prize_item, parent, false);
        return new PrizeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Prize prize = prizeList.get(position);
        // A null entry leaves the views unset for this bind. The image is cleared first, so with
        // no image URL a recycled row shows no other prize's image.
        if (prize != null) {
            ((PrizeViewHolder)holder).img_prize_img.setImageDrawable(null);
            if (prize.getPrize_image() != null) {
                WebImage.LoadWebImage(context, prize.getPrize_image(), ((PrizeViewHolder)holder).img_prize_img);
            }
            ((PrizeViewHolder)holder).tv_prize_name.setText(prize.getPrize_title());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never indexes into it.
        return prizeList == null ? 0 : prizeList.size();
    }

    /**
     * Caches the title and image views so each bind skips the findViewById lookups.
     */
    private static class PrizeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_prize_name;
        private CircleImageView img_prize_img;

        private PrizeViewHolder(View itemView) {
            super(itemView);
            tv_prize_name = itemView.findViewById(R.id.tv_prize_name);
            img_prize_img = itemView.findViewById(R.id.img_prize_img);
        }
    }
}
