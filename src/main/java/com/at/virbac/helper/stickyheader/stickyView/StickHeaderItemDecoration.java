/*
 * Draws a pinned section header over a RecyclerView after its rows are drawn. On each draw it
 * takes the top visible row and asks the adapter for that row's header position. It then reuses or
 * inflates one header view for that header's layout, binds and measures it, and draws it at the
 * top. The header is shifted up when the next header row overlaps it. One header view is kept
 * across draws, so between draws it holds whatever the last bind put in it.
 */
package com.at.virbac.helper.stickyheader.stickyView;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section at the top of the list over the list's top edge. When the next
 * section's header reaches it, the pinned header is pushed up and out.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final StickHeaderRecyclerView<?, ?> mAdapter;
    private View mHeader;
    private int mHeaderLayout;

    public StickHeaderItemDecoration(StickHeaderRecyclerView<?, ?> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The first child is the topmost laid-out row; with no children, as in an empty list,
        // nothing is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(topChild);
        // A row being removed or not yet bound can have no adapter position; nothing is pinned for
        // this frame.
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mAdapter.getHeaderPositionForItem(topPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View header = getHeaderView(parent, headerPosition);
        // Bind comes before measuring because the bound content decides the header's measured
        // height.
        mAdapter.bindHeaderData(header, headerPosition);
        measureHeader(parent, header);

        // The next header below the pinned one pushes it up once they touch.
        float offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == headerPosition) {
                continue;
            }
            // Only a header whose top lies strictly between 0 and the pinned height pushes it.
            // With a header height of 60 and a next-header top of 20, offset = 20 - 60 = -40, so
            // the pinned header is drawn 40 px higher. A top of 0, or of 60 and below, leaves the
            // offset at 0.
            if (child.getTop() > 0 && child.getTop() < header.getHeight() && mAdapter.isHeader(position)) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }

        // save and restore keep the translation from affecting anything drawn on the canvas
        // afterwards.
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    /**
     * One header view is kept and rebuilt only when the header layout changes.
     */
    private View getHeaderView(RecyclerView parent, int headerPosition) {
        int layout = mAdapter.getHeaderLayout(headerPosition);
        if (mHeader == null || mHeaderLayout != layout) {
            // Inflating with the parent but not attaching gives the view LayoutParams, which
            // measureHeader reads; the view is drawn by hand and never added to the list.
            mHeader = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            mHeaderLayout = layout;
        }
        return mHeader;
    }

    private void measureHeader(ViewGroup parent, View header) {
        // The width is fixed to the list's width and the height is unbounded, so the header takes
        // its own fixed or wrapped height. getChildMeasureSpec subtracts the list's padding and
        // applies the header's layout width and height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
        header.measure(childWidthSpec, childHeightSpec);
        // Laid out at 0,0 in its own coordinates, which is where onDrawOver draws it before
        // translating.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
