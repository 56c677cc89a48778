/*
 * Makes an image view square and outlines it: onMeasure uses the width from the width spec for
 * both sides, and onDraw draws a stroke rectangle over the measured bounds after the image. The
 * paint is a static field rebuilt by each constructor, so all instances draw with the one most
 * recently made.
 */
package com.at.virbac.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    private static Paint paint;
    private static final int BORDER_WIDTH = 0;
    private static final String BORDER_COLOR = "#FFFFFF";

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        // BORDER_WIDTH is 0, and 0 divided by density stays 0, which Paint draws as a one-pixel
        // hairline.
        paint.setStrokeWidth(getDpFromPx(context, BORDER_WIDTH));
        paint.setColor(Color.parseColor(BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
    }

    public static float getDpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes w as the new height as well, so the base class sees a square size.
        super.onSizeChanged(w, w, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
