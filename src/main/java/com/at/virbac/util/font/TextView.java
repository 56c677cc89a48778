/*
 * A text view that keeps the app_font asset font across construction and input type changes while
 * keeping the text style set in the layout.
 */
package com.at.virbac.util.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.at.virbac.R;

/**
 * The two-argument setCustomFont loads app_font once, caches it and applies it, at construction
 * and after every setInputType. setCustomFont(Typeface) applies a given typeface instead.
 */
public class TextView extends AppCompatTextView {
    private static final String TAG = "TextView";
    private Typeface typeface = null;
    /**
     * Saved by the constructors so setInputType can repeat the same setCustomFont call.
     */
    private AttributeSet attrs;
    /**
     * There is no Context-only constructor, so every instance needs an AttributeSet, as layout
     * inflation supplies.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }
    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }

    public boolean setCustomFont(Context context, AttributeSet attrs) {
        try {
            if (typeface==null) {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font));
            }
            // The style from the layout (textStyle="bold") is kept on the app font.
            setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
            return true;
        } catch (Exception e) {
            Log.e(TAG, " : " + e.getMessage());
            return false;
        }
    }
    /**
     * The given typeface is applied but not stored, so the next setInputType switches the view
     * back to app_font.
     */
    public boolean setCustomFont(Typeface typeface) {
        setTypeface(typeface);
        return true;
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        setCustomFont(getContext(), attrs);
    }
    /**
     * Takes a color resource id, not a color value, and resolves it with Context.getColor from M
     * (API 23) or Resources.getColor before that.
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
