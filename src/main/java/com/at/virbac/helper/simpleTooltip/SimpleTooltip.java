/*
 * Builds a popup from a TextView and an arrow image placed side by side in a LinearLayout, and
 * positions it with PopupWindow.showAtLocation beside an anchor view. Builder collects the
 * settings, and build runs the private constructor, which creates the views and the window once.
 * show measures that content each time it is called and computes screen coordinates from the
 * anchor's location and size, so the anchor must be set and laid out before show. A click on the
 * content goes to the optional OnPopupClick callback, and the window can dim what lies behind it.
 */
package com.at.virbac.helper.simpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A popup with a text next to an anchor view, or next to a touch point inside the anchor, with an
 * arrow pointing back at it. A touch outside the popup dismisses it.
 */
public class SimpleTooltip {

    /** Arrow directions: the side of the text the arrow sits on, pointing that way. */
    public static final int ARROW_LEFT = 0;
    public static final int ARROW_TOP = 1;
    public static final int ARROW_RIGHT = 2;
    public static final int ARROW_BOTTOM = 3;

    /**
     * Sizes in dp, turned into pixels with the screen density in the constructor; at density 2.0
     * the padding is 16 px and the arrow 20 px deep.
     */
    private static final int PADDING_DP = 8;
    private static final int ARROW_SIZE_DP = 10;
    /**
     * dimAmount used when transparentOverlay is false; 0.5 dims the window behind to half
     * strength.
     */
    private static final float OVERLAY_DIM = 0.5f;

    /**
     * Called for a click anywhere on the popup's content, before any dismiss that the click
     * causes.
     */
    public interface OnPopupClick {
        void OnClick();
    }

    /**
     * The builder itself, not a copy: show and the click listener read its anchor, touch point,
     * gravity, overlay and click settings at the moment they run.
     */
    private final Builder mBuilder;
    private final PopupWindow mPopupWindow;
    /**
     * The LinearLayout that show measures to learn the popup's width and height.
     */
    private final View mContentView;

    private SimpleTooltip(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(context);
        // Math.round keeps the scaled padding a whole number of pixels.
        int padding = Math.round(PADDING_DP * density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);

        int arrowSize = Math.round(ARROW_SIZE_DP * density);
        ImageView arrowView = new ImageView(context);
        // A non-zero drawable resource takes precedence over the drawn triangle, and arrowColor
        // then has no effect.
        if (builder.arrowDrawableRes != 0) {
            arrowView.setImageDrawable(ContextCompat.getDrawable(context, builder.arrowDrawableRes));
        } else {
            arrowView.setImageDrawable(new ArrowDrawable(builder.arrowColor, builder.arrowDirection));
        }

        LinearLayout layout = new LinearLayout(context);
        // TOP and BOTTOM arrows stack above or below the text in a column; LEFT and RIGHT sit
        // beside it in a row.
        boolean vertical = builder.arrowDirection == ARROW_TOP || builder.arrowDirection == ARROW_BOTTOM;
        layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // The arrow box is twice as long along the text edge as it is deep: a vertical layout gets
        // 2×size by size, e.g. 40×20 px at density 2.0.
        LinearLayout.LayoutParams arrowParams = vertical
                ? new LinearLayout.LayoutParams(arrowSize * 2, arrowSize)
                : new LinearLayout.LayoutParams(arrowSize, arrowSize * 2);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT and TOP put the arrow first, RIGHT and BOTTOM put it after the text; any other
        // value takes the else branch in a horizontal row.
        if (builder.arrowDirection == ARROW_LEFT || builder.arrowDirection == ARROW_TOP) {
            layout.addView(arrowView, arrowParams);
            layout.addView(textView, textParams);
        } else {
            layout.addView(textView, textParams);
            layout.addView(arrowView, arrowParams);
        }
        // The callback runs before the dismiss, so it runs even when the click also closes the
        // popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.onPopupClick != null) {
                    mBuilder.onPopupClick.OnClick();
                }
                if (mBuilder.dismissOnInsideTouch) {
                    dismiss();
                }
            }
        });
        mContentView = layout;

        // The last argument false makes the popup not focusable, so it does not take focus from
        // the window behind.
        mPopupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Transparent, so only the text and arrow are visible; together with
        // setOutsideTouchable(true) a touch outside the popup closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Clipping off lets the popup extend past the screen edges; show does not keep it inside
        // them.
        mPopupWindow.setClippingEnabled(false);
        // 0 means no window animation.
        mPopupWindow.setAnimationStyle(builder.animated ? android.R.style.Animation_Dialog : 0);
    }

    /**
     * Shows the popup on the gravity side of the anchor (or of the touch point), centred on it.
     */
    public void show() {
        View anchor = mBuilder.anchorView;
        // UNSPECIFIED lets the layout take its natural size, which is read back as width and
        // height for the placement below.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1];
        float right = left + anchor.getWidth();
        float bottom = top + anchor.getHeight();
        // A touch point collapses the anchor rectangle to one point offset from the anchor's
        // top-left corner; an anchor at (100,300) with touch (20,40) gives left=right=120 and
        // top=bottom=340.
        if (mBuilder.touchLocation != null) {
            left = right = location[0] + mBuilder.touchLocation.x;
            top = bottom = location[1] + mBuilder.touchLocation.y;
        }

        // Resolves START and END to LEFT or RIGHT for the anchor's layout direction, so only
        // absolute sides are tested below.
        int gravity = Gravity.getAbsoluteGravity(mBuilder.gravity, anchor.getLayoutDirection());
        // Starts centred on the anchor in both axes, and each branch then moves one axis; an
        // anchor spanning 100..300 with a popup 80 wide gives x = (100+300-80)/2 = 160.
        float x = (left + right - width) / 2;
        float y = (top + bottom - height) / 2;
        // Vertical gravity is tested first, so TOP|LEFT places the popup above and centred, and
        // LEFT or RIGHT apply only without TOP or BOTTOM. A gravity with neither, such as CENTER,
        // leaves it centred over the anchor. With top=340 and height 50, TOP gives y=290 and
        // BOTTOM gives y=340.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            y = top - height;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            y = bottom;
        } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            x = left - width;
        } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x = right;
        }

        // Rounds the float coordinates to whole pixels.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.round(x), Math.round(y));

        if (!mBuilder.transparentOverlay) {
            // A dark overlay: the window behind the popup is dimmed.
            View container = mPopupWindow.getContentView().getRootView();
            // The root of the popup's own window holds WindowManager.LayoutParams only once it is
            // shown, which is why the dim comes after showAtLocation; a root with any other params
            // type is left undimmed.
            if (container.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
                // FLAG_DIM_BEHIND with dimAmount, pushed to the window by updateViewLayout, makes
                // the system dim everything behind the popup window.
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = OVERLAY_DIM;
                ((WindowManager) mBuilder.context.getSystemService(Context.WINDOW_SERVICE))
                        .updateViewLayout(container, params);
            }
        }
    }

    /**
     * Closes the window; the views and the builder stay, so show can be called again.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Defaults until build: white text on black, an arrow pointing down below the text, placed
     * above the anchor, no animation, dismiss on click and no dimming.
     */
    public static class Builder {

        private final Context context;
        private View anchorView;
        /**
         * Null means the whole anchor rectangle is used.
         */
        private PointF touchLocation;
        private CharSequence text = "";
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.BLACK;
        private int arrowColor = Color.BLACK;
        private int arrowDirection = ARROW_BOTTOM;
        private int arrowDrawableRes = 0;
        private int gravity = Gravity.TOP;
        private boolean animated = false;
        private boolean dismissOnInsideTouch = true;
        private boolean transparentOverlay = true;
        private OnPopupClick onPopupClick;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be set before show, which reads this view's screen location and size.
         */
        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * A point inside the anchor view, in its own coordinates, that the tooltip is placed at
         * instead of the whole anchor.
         */
        public Builder TouchLocation(PointF touchLocation) {
            this.touchLocation = touchLocation;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Colour of the plain arrow drawn when no arrowDrawable is given.
         */
        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        /**
         * ARROW_LEFT (0), ARROW_TOP (1), ARROW_RIGHT (2) or ARROW_BOTTOM (3).
         */
        public Builder arrowDirection(int arrowDirection) {
            this.arrowDirection = arrowDirection;
            return this;
        }

        /**
         * A drawable resource id for the arrow, shown in the same box as the drawn triangle.
         */
        public Builder arrowDrawable(int arrowDrawableRes) {
            this.arrowDrawableRes = arrowDrawableRes;
            return this;
        }

        /**
         * The side of the anchor the tooltip shows on (Gravity.TOP, BOTTOM, START, END, LEFT or
         * RIGHT).
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Whether a click on the tooltip also dismisses it.
         */
        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        /**
         * False dims the screen behind the tooltip.
         */
        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder SetOnPopupClick(OnPopupClick onPopupClick) {
            this.onPopupClick = onPopupClick;
            return this;
        }

        /**
         * Each call creates new views and a new window from the current settings.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }

    /**
     * A filled triangle pointing in the arrow direction.
     */
    private static class ArrowDrawable extends Drawable {

        /**
         * Anti-aliasing smooths the slanted edges of the triangle.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mDirection;

        ArrowDrawable(int color, int direction) {
            mPaint.setColor(color);
            mDirection = direction;
        }

        @Override
        public void draw(Canvas canvas) {
            // Having no intrinsic size, the drawable is given the ImageView's whole box as bounds,
            // and the triangle fills them.
            float l = getBounds().left, t = getBounds().top, r = getBounds().right, b = getBounds().bottom;
            Path path = new Path();
            // Each case draws the base along the edge next to the text and the tip at the middle
            // of the opposite edge; ARROW_TOP in a 40×20 box runs (0,20), (20,0), (40,20).
            switch (mDirection) {
                case ARROW_LEFT:
                    path.moveTo(r, t);
                    path.lineTo(l, (t + b) / 2);
                    path.lineTo(r, b);
                    break;
                case ARROW_TOP:
                    path.moveTo(l, b);
                    path.lineTo((l + r) / 2, t);
                    path.lineTo(r, b);
                    break;
                case ARROW_RIGHT:
                    path.moveTo(l, t);
                    path.lineTo(r, (t + b) / 2);
                    path.lineTo(l, b);
                    break;
                // Covers ARROW_BOTTOM and any unknown direction: the tip is at the bottom middle.
                default:
                    path.moveTo(l, t);
                    path.lineTo((l + r) / 2, b);
                    path.lineTo(r, t);
                    break;
            }
            path.close();
            canvas.drawPath(path, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter go to the paint, so alpha or colour filter changes applied
            // to the drawable affect the triangle.
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because everything outside the triangle is left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
