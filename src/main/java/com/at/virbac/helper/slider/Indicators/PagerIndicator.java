/*
 * Creates one small round View per slide and paints each with its own oval GradientDrawable, white
 * for the current slide and half-transparent white for the others. setCount rebuilds the dots,
 * keeping the current index if it still fits, and setCurrent repaints every dot whenever the
 * selection moves.
 */
package com.at.virbac.helper.slider.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per slide, with the dot of the current slide highlighted.
 */
public class PagerIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;
    private static final int COLOR_SELECTED = Color.WHITE;
    /**
     * ARGB with alpha 0x80, about half opaque white.
     */
    private static final int COLOR_UNSELECTED = 0x80FFFFFF;

    private int mCurrent = 0;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the row with one dot per slide.
     */
    public void setCount(int count) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            addView(dot);
        }
        // A current position past the new end falls back to the first dot, e.g. current 4 with
        // count 3 becomes 0; a count of 0 leaves no dots.
        if (mCurrent >= count) {
            mCurrent = 0;
        }
        setCurrent(mCurrent);
    }

    /**
     * Highlights the dot at position and dims the others.
     */
    public void setCurrent(int position) {
        // Any position is stored, and one outside 0..count-1 leaves every dot dimmed.
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
            View child = getChildAt(i);
            child.setBackground(dot);
            child.setSelected(i == position);
        }
    }
}
