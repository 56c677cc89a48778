/*
 * A button that applies the app_font asset font, loaded once per instance and cached in typeface.
 */
package com.at.virbac.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.at.virbac.R;

public class Button extends AppCompatButton {
    private static final String TAG = "TextView";
    private Typeface typeface = null;

    /**
     * Only the two constructors that take attributes, which are the ones layout inflation uses,
     * apply the font. A Button made with just a Context keeps the default typeface until
     * setCustomFont is called.
     */
    public Button(Context context) {
        super(context);
    }
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }
    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * If the font cannot be loaded, the error is logged and false is returned; setTypeface is
     * skipped and typeface stays null for a retry.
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
}
