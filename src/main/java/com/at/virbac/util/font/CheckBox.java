/*
 * A check box that applies the app_font asset font when it is built with attributes. It also
 * offers a helper that sets the app_font_color text color.
 */
package com.at.virbac.util.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.at.virbac.R;

public class CheckBox extends AppCompatCheckBox {
    private static final String TAG = "RadioButton";
    private Typeface typeface = null;

    /**
     * A Context-only instance gets no font; only the attribute-taking constructors call
     * setCustomFont.
     */
    public CheckBox(Context context) {
        super(context);
    }
    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }
    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Loads the font on the first call and reuses it afterwards. A load failure is logged and
     * returns false, with typeface still null so a later call retries.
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
     * This is a separate overload of setTextColor(int), and no constructor calls it.
     * Context.getColor exists from M (API 23), so earlier releases use Resources.getColor. It
     * returns true once the color is set.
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
