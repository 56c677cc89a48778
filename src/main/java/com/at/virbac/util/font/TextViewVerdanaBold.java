/*
 * A text view fixed to the verdana_bold.ttf asset, which is applied at construction and again
 * after each input type change.
 */
package com.at.virbac.util.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Loads verdana_bold.ttf from assets into the typeface field. setCustomFont caches it and applies
 * it to the view.
 */
public class TextViewVerdanaBold extends AppCompatTextView {
    private static final String TAG = "TextView";
    private Typeface typeface = null;
    /**
     * Holds the constructor's attributes so setInputType can repeat the constructor's
     * setCustomFont call.
     */
    private AttributeSet attrs;

    /**
     * Both constructors require an AttributeSet, as layout inflation provides; there is none for a
     * Context alone.
     */
    public TextViewVerdanaBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }
    public TextViewVerdanaBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }

    /**
     * The asset name is fixed here, not taken from a string resource. The one-argument setTypeface
     * swaps the whole typeface, so a layout textStyle is not merged in the way this package's
     * TextView merges it. A failed load is logged and returns false, with typeface left null for a
     * retry.
     */
    public boolean setCustomFont(Context context, AttributeSet attrs) {
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "verdana_bold.ttf");
            }
            setTypeface(typeface);
            return true;
        } catch (Exception e) {
            Log.e(TAG, " : " + e.getMessage());
            return false;
        }
    }

    @Override
    public void setInputType(int type) {
        // The input type is changed by super first, and the cached font is applied afterwards so
        // it stays on the view.
        super.setInputType(type);
        setCustomFont(getContext(), attrs);
    }

    /**
     * Takes a color resource id and resolves it through Context.getColor from M (API 23), or
     * Resources.getColor before that.
     */
    @SuppressLint("NewApi")
    public void setTextCOLOR(int color_res_id) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.M) {
            setTextColor(getContext().getResources().getColor(color_res_id));
        } else {
            setTextColor(getContext().getColor(color_res_id));
        }
    }
}
