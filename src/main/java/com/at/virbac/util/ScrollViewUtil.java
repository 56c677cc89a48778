package com.at.virbac.util;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ScrollViewUtil {

    /**
     * Scrolls so that the view's top sits offset pixels higher than where it is now laid out in
     * the scroll content. Callers add to the offset the height of a section above the view that
     * they close at the same time, so the view ends near the top once the layout has changed.
     */
    public static void scrollToTop(ScrollView scrollView, View view, int offset) {
        int top = view.getTop();
        ViewParent parent = view.getParent();
        // getTop is relative to the direct parent only, so the tops of the parents up to the
        // scroll view are added. A view at 40 inside a layout at 200 gives 240.
        while (parent instanceof View && parent != scrollView) {
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }
        // The result is clamped at 0, so an offset larger than the top never asks for a negative
        // scroll.
        scrollView.smoothScrollTo(0, Math.max(0, top - offset));
    }
}
