/*
 * Makes views show a tooltip when tapped. setTooltip makes a view clickable and installs a
 * listener that builds a SimpleTooltip with a blue background, white text and a downward arrow,
 * placed above the view. The last tooltip built is kept in a static field so that dismissToolTip
 * can close it from anywhere. Only that most recent one is tracked.
 */
package com.at.virbac.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.at.virbac.R;
import com.at.virbac.helper.simpleTooltip.SimpleTooltip;
import com.at.virbac.util.StringUtil;

public class TooltipHelper {
    private static final String TAG = "V_" + TooltipHelper.class.getSimpleName();
    public static SimpleTooltip simpleTooltipObj = null;

    public TooltipHelper() {
    }

    public TooltipHelper(Context context) {
    }

    public static void setTooltip(View view, int msgID) {
        // The resource ID is resolved to text once, at setup, and the click listener keeps using
        // that string.
        String msg = StringUtil.getStringFromResource(view.getContext(), msgID);
        setTooltip(view, msg);
    }

    public static void setTooltip(View view, final String msg) {
        try {
            view.setClickable(true);
            // The lambda captures msg, so each view shows the text it was given. A second call on
            // the same view replaces its listener.
            view.setOnClickListener(v -> showToolTip(v, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToolTip(View view, final String msg) {
        // Each call builds a new tooltip and overwrites the stored reference, so a tooltip shown
        // earlier can no longer be reached through dismissToolTip.
        simpleTooltipObj = new SimpleTooltip.Builder(view.getContext())
                .anchorView(view)
                .backgroundColor(Color.parseColor("#0000FF"))
                .arrowColor(Color.parseColor("#0000FF"))
                .textColor(Color.parseColor("#FFFFFF"))
                .text(msg)
                // arrow pointing down
                .arrowDirection(SimpleTooltip.ARROW_BOTTOM)
                .gravity(Gravity.TOP)
                .animated(false)
                .arrowDrawable(R.drawable.tooltip_arrow_down)
                .transparentOverlay(true)
                .build();
        simpleTooltipObj.show();
    }

    /**
     * Does nothing if no tooltip has been shown. Any exception from dismiss is printed and
     * swallowed.
     */
    public static void dismissToolTip() {
        try {
            if (simpleTooltipObj != null) {
                simpleTooltipObj.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
