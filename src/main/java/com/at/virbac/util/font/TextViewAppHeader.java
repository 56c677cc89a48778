package com.at.virbac.util.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.at.virbac.R;

/**
 * The superclass constructor runs first and applies app_font from its own private field. This class
 * then loads app_header_font into a separate field and applies it over that.
 */
public class TextViewAppHeader extends TextView {
    private static final String TAG = "TextView";
    private Typeface typeface = null;
    public TextViewAppHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }
    public TextViewAppHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    /**
     * This is a new one-argument overload, not an override of the superclass's two-argument
     * setCustomFont.
     */
    public boolean setCustomFont(Context context) {
        try {
            if (typeface==null) {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_header_font));
            }
            setTypeface(typeface);
            return true;
        } catch (Exception e) {
            Log.e(TAG, " : " + e.getMessage());
            return false;
        }
    }

    /**
     * super.setInputType reaches the superclass's setCustomFont, which applies app_font. The header
     * font is applied again here.
     */
    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        setCustomFont(getContext());
    }

    @Override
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
