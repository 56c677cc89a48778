/*
 * A radio button that applies the app_font asset font, cached per instance, when it is created
 * with attributes. It also has a helper that sets the app_font_color text color.
 */
package com.at.virbac.util.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.at.virbac.R;

public class RadioButton extends AppCompatRadioButton {
    private static final String TAG = "RadioButton";
    private Typeface typeface = null;

    /**
     * The Context-only constructor applies no font, so code that creates one this way must call
     * setCustomFont itself.
     */
    public RadioButton(Context context) {
        super(context);
    }
    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }
    public RadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Returns true once the font is set. If loading throws, the error is logged and false is
     * returned; the next call retries because typeface is still null.
     */
    public boolean setCustomFont(Context context, AttributeSet attrs) {
        try {
            if (typeface==null) {
                typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font));
            }
            setTypeface(typeface);
            return true;
        } catch (Exception e) {
            Log.e(TAG, " : " + e.getMessage());
            return false;
        }
    }
    /**
     * Uses Context.getColor from M (API 23) and the deprecated Resources.getColor before that, and
     * returns true once the color is set. It is a separate overload of setTextColor and runs only
     * when called.
     */
    @SuppressLint("NewApi")
    public boolean setTextColor(Context context, AttributeSet attrs) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.M) {
            setTextColor(context.getResources().getColor(R.color.app_font_color));
        } else {
            setTextColor(context.getColor(R.color.app_font_color));
        }
        return true;
    }
}
