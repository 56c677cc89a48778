/*
 * A text view fixed to the georgia_bold.ttf asset, which is applied at construction and again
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
 * Loads georgia_bold.ttf from assets, caches it in typeface and applies it to the view in
 * setCustomFont.
 */
public class TextViewGeorgiaBold extends AppCompatTextView {
    private static final String TAG = "TextView";
    private Typeface typeface = null;
    /**
     * Kept so setInputType can repeat the constructors' setCustomFont call.
     */
    private AttributeSet attrs;

    /**
     * Both constructors take an AttributeSet, so creating this view needs attributes such as those
     * layout inflation supplies.
     */
    public TextViewGeorgiaBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }
    public TextViewGeorgiaBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        setCustomFont(context, attrs);
    }

    /**
     * The asset name is fixed in code rather than read from a string resource. The one-argument
     * setTypeface replaces the whole typeface, so a layout textStyle is not carried over the way
     * this package's TextView carries it. A load failure is logged and returns false, leaving
     * typeface null for a retry.
     */
    public boolean setCustomFont(Context context, AttributeSet attrs) {
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "georgia_bold.ttf");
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
        // super runs first and the font is applied after it, so the font stays set after the input
        // type change.
        super.setInputType(type);
        setCustomFont(getContext(), attrs);
    }

    /**
     * color_res_id is a color resource id, resolved with Context.getColor from M (API 23) and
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
