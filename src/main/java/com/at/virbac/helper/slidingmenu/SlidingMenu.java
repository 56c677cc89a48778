package com.at.virbac.helper.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

/**
 * Holds a menu panel behind a content view. Showing the menu moves the content aside so that only
 * a strip of behind offset px of it stays visible, and the panel fills the rest. The state changes
 * at once; only the panel's fade-in is animated.
 */
public class SlidingMenu extends RelativeLayout {

    /** The menu opens on the left side; the content moves right. */
    public static final int LEFT = 0;
    /** The menu opens on the right side; the content moves left. */
    public static final int RIGHT = 1;

    /** A swipe opens the menu only when it starts at the content's edge on the menu side. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No swipe opens the menu. */
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Width in dp of the edge strip where a TOUCHMODE_MARGIN swipe may start. It is turned into px
     * with the display density, e.g. 48 dp at density 2 gives 96 px.
     */
    private static final int MARGIN_DP = 48;
    /**
     * Length of the panel's fade-in, in ms.
     */
    private static final long FADE_DURATION = 250;

    private final FrameLayout mMenuFrame;
    private final FrameLayout mContentFrame;
    private final int mTouchSlop;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset = 0;
    private int mShadowWidth = 0;
    private Drawable mShadowDrawable;
    private float mFadeDegree = 0f;
    private boolean mMenuShowing = false;

    // touch tracking
    private float mDownX, mDownY;
    private boolean mSwipeAllowed = false;
    private boolean mSwiped = false;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMenuFrame = new FrameLayout(context);
        // Hidden until showMenu. It is added before the content frame, so it is drawn below it.
        mMenuFrame.setVisibility(View.INVISIBLE);
        addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentFrame = new FrameLayout(context);
        addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets the panel margins for the default mode and offset. Until layout, the width is 0, so
        // the content is not shifted.
        updateMenuFrame();
    }

    public void setContent(View view, FrameLayout.LayoutParams params) {
        mContentFrame.removeAllViews();
        mContentFrame.addView(view, params);
    }

    public void setMenu(View view, FrameLayout.LayoutParams params) {
        mMenuFrame.removeAllViews();
        mMenuFrame.addView(view, params);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * Sets the width of the content strip that stays visible while the menu is showing.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        updateMenuFrame();
    }

    /**
     * How much darker the menu starts its fade-in, from 0 (no fade) to 1 (from invisible).
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    /**
     * LEFT (0) or RIGHT (1): the side the menu opens on.
     */
    public void setMode(int mode) {
        mMode = mode;
        updateMenuFrame();
    }

    /**
     * TOUCHMODE_MARGIN (0), TOUCHMODE_FULLSCREEN (1) or TOUCHMODE_NONE (2): where on the content a
     * swipe toward the menu side opens the menu.
     */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mMenuShowing = true;
        mMenuFrame.setVisibility(View.VISIBLE);
        // The fade starts at 1 minus the degree: degree 0.35 starts at alpha 0.65, and degree 0
        // gives no visible fade.
        mMenuFrame.setAlpha(1f - mFadeDegree);
        mMenuFrame.animate().alpha(1f).setDuration(FADE_DURATION).start();
        applyContentPosition();
    }

    public void showContent() {
        mMenuShowing = false;
        // A running fade-in is cancelled first so it does not keep changing the alpha of the
        // hidden panel.
        mMenuFrame.animate().cancel();
        mMenuFrame.setVisibility(View.INVISIBLE);
        applyContentPosition();
    }

    /**
     * The panel leaves the behind offset free on the side where the content strip stays.
     */
    private void updateMenuFrame() {
        LayoutParams params = (LayoutParams) mMenuFrame.getLayoutParams();
        // In RIGHT mode the content strip stays on the left, so the panel starts after it. In LEFT
        // mode the margin is on the right.
        params.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
        params.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
        mMenuFrame.setLayoutParams(params);
        applyContentPosition();
    }

    private void applyContentPosition() {
        float shift = 0;
        if (mMenuShowing) {
            // The content moves by the width minus the offset, leaving the offset visible: width
            // 1080 and offset 200 give 880, or -880 for RIGHT. The shift is clamped at 0 when the
            // offset exceeds the width.
            shift = Math.max(0, getWidth() - mBehindOffset);
            if (mMode == RIGHT) {
                shift = -shift;
            }
        }
        mContentFrame.setTranslationX(shift);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The shift depends on the width, which is known only once laid out.
        applyContentPosition();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiped = false;
                // A swipe can only open the menu; while the menu shows, no swipe is tracked.
                mSwipeAllowed = !mMenuShowing && isSwipeStart(mDownX);
                // While the menu is showing, a touch on the visible strip of the content closes
                // it, and the content itself gets no touches.
                return mMenuShowing && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                // Once the move qualifies, the gesture is taken from the child and the menu opens
                // at once.
                if (!mMenuShowing && mSwipeAllowed && isSwipeToMenu(ev)) {
                    mSwiped = true;
                    showMenu();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: keep it if it may become a swipe.
                return mMenuShowing ? isOnContent(ev.getX()) : mSwipeAllowed;
            case MotionEvent.ACTION_MOVE:
                if (!mMenuShowing && mSwipeAllowed && isSwipeToMenu(ev)) {
                    mSwiped = true;
                    showMenu();
                }
                // Keeps the rest of the gesture so that the UP also comes here.
                return true;
            case MotionEvent.ACTION_UP:
                // A swipe that opened the menu must not close it again on its own UP.
                if (mMenuShowing && !mSwiped && isOnContent(ev.getX())) {
                    showContent();
                }
                mSwiped = false;
                return true;
            default:
                return true;
        }
    }

    private boolean isOnContent(float x) {
        // Uses the translated position, so while the menu shows this is the visible strip of the
        // content. The left edge is inside, the right edge is not.
        float left = mContentFrame.getLeft() + mContentFrame.getTranslationX();
        return x >= left && x < left + mContentFrame.getWidth();
    }

    private boolean isSwipeStart(float x) {
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                int margin = Math.round(MARGIN_DP * getResources().getDisplayMetrics().density);
                // In RIGHT mode the strip runs along the right edge; otherwise it runs along the
                // left edge.
                return mMode == RIGHT ? x >= getWidth() - margin : x <= margin;
            default:
                return false;
        }
    }

    /**
     * A mostly sideways move past the touch slop, pointing away from the menu side (the content
     * is pulled aside).
     */
    private boolean isSwipeToMenu(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Moves within the slop, or more vertical than sideways, are not swipes; equal dx and dy
        // count as vertical.
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        return mMode == RIGHT ? dx < 0 : dx > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the shadow lies over the menu panel.
        super.dispatchDraw(canvas);
        // The shadow lies over the menu along the content's edge.
        if (mMenuShowing && mShadowDrawable != null && mShadowWidth > 0) {
            int edge;
            if (mMode == RIGHT) {
                // In RIGHT mode the content sits to the left, so the shadow starts at its right
                // edge and extends outward.
                edge = Math.round(mContentFrame.getRight() + mContentFrame.getTranslationX());
                mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            } else {
                edge = Math.round(mContentFrame.getLeft() + mContentFrame.getTranslationX());
                mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            }
            mShadowDrawable.draw(canvas);
        }
    }
}
