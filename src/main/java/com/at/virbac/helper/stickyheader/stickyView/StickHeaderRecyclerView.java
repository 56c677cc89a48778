package com.at.virbac.helper.stickyheader.stickyView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.helper.stickyheader.stickyData.HeaderData;
import com.at.virbac.helper.stickyheader.stickyData.StickyMainData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one flat list of sections, each a header followed by its items. A header row has
 * the view type its HeaderData gives, an item row has ITEM_TYPE. StickHeaderItemDecoration pins
 * the header of the topmost section.
 */
public abstract class StickHeaderRecyclerView<D extends StickyMainData, H extends HeaderData> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE = 0;

    /**
     * Headers and items interleaved; a row is a header exactly when it is a HeaderData.
     */
    private final List<StickyMainData> mData = new ArrayList<>();

    /**
     * Appends a section: the header, then its items.
     */
    public void setHeaderAndData(List<D> datas, H header) {
        // No change notification is sent here.
        mData.add(header);
        mData.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header types need to differ from ITEM_TYPE (0) to get view holders of their own.
            return ((HeaderData) mData.get(position)).getHeaderType();
        }
        return ITEM_TYPE;
    }

    public boolean isHeader(int position) {
        return mData.get(position) instanceof HeaderData;
    }

    /**
     * Position of the header of the section holding itemPosition (a header is its own header),
     * or RecyclerView.NO_POSITION when no header comes before it.
     */
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the row, so the cost grows with the section length. itemPosition must be
        // below getItemCount, or the list access throws.
        for (int i = itemPosition; i >= 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int getHeaderLayout(int headerPosition) {
        return ((HeaderData) mData.get(headerPosition)).getHeaderLayout();
    }

    /**
     * Fills the pinned header view, built from getHeaderLayout, for the header at headerPosition.
     */
    public abstract void bindHeaderData(View header, int headerPosition);
}
