/*
 * An autocomplete text field that applies the font named by the app_font string resource, in every
 * constructor and again after each input type change.
 */
package com.at.virbac.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.at.virbac.R;

public class AutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String TAG = "V_"+AutoCompleteTextView.class.getSimpleName();
    /**
     * Per-instance cache: the asset is loaded on the first successful setCustomFont and reused
     * after that.
     */
    private Typeface typeface = null;

    public AutoCompleteTextView(Context context) {
        super(context);
        setCustomFont(context);
    }
    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }
    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    /**
     * When the asset cannot be loaded, the error is logged and false is returned. typeface then
     * stays null, so the next call tries again.
     */
    public boolean setCustomFont(Context context) {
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

    @Override
    public void setInputType(int type) {
        // super runs first, so the font is set after whatever the input type change did to the
        // view.
        super.setInputType(type);
        setCustomFont(getContext());
    }
}
