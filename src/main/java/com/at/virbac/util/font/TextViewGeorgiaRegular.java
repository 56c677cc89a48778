/*
 * A text view fixed to the georgia_regular.ttf asset, which is applied in both constructors and
 * again after every input type change.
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
 * Loads georgia_regular.ttf from assets into the typeface field. setCustomFont loads and caches
 * the font, and applies it with setTypeface.
 */
public class TextViewGeorgiaRegular extends AppCompatTextView {
    private static final String TAG = "TextView";
    private Typeface typeface = null;
    /**
     * Stored so setInputType can call setCustomFont with the same arguments the constructor used.
     */
    private AttributeSet attrs;

    /**
     * Only attribute-taking constructors exist, so an instance needs an AttributeSet, as from
     * layout inflation.
     */
    public TextViewGeorgiaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }
    public TextViewGeorgiaRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }

    /**
     * The file name is hard-coded instead of coming from a string resource. Because the
     * one-argument setTypeface replaces the whole typeface, a layout textStyle is not kept on top
     * of this font. If loading throws, the error is logged, false is returned and typeface stays
     * null so a later call retries.
     */
    public boolean setCustomFont(Context context, AttributeSet attrs) {
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "georgia_regular.ttf");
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
        // super runs first, then the font is applied again, so the font stays on the view after
        // the input type changes.
        super.setInputType(type);
        setCustomFont(getContext(), attrs);
    }

    /**
     * Expects a color resource id. It is resolved with Context.getColor from M (API 23) and the
     * deprecated Resources.getColor on earlier releases.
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
