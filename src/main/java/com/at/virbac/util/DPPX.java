/*
 * Converts between density-independent pixels and physical pixels with the display density from a
 * Context's resources; the View overloads delegate through the view's Context.
 */
package com.at.virbac.util;

import android.content.Context;
import android.view.View;

public class DPPX {

    public static float getPxFromDp(View v, float dp) {
        return getPxFromDp(v.getContext(), dp);
    }

    public static float getDpFromPx(View v, float px) {
        return getDpFromPx(v.getContext(), px);
    }

    /**
     * At density 2.0, 16 dp becomes 32 px, and getDpFromPx divides by the same factor to reverse
     * it.
     */
    public static float getPxFromDp(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public static float getDpFromPx(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return px / scale;
    }
}
