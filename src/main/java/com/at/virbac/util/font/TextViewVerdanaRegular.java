/*
 * Loads the Verdana font from the app assets once per view, keeps it in a field, and applies it
 * from both constructors and again after every input-type change. It also offers a text-colour
 * setter that takes a colour resource id and picks the resource lookup call by API level.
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
 * Text view that applies verdana_regular.ttf from the app assets when it is built, and again
 * whenever the input type changes.
 */
public class TextViewVerdanaRegular extends AppCompatTextView {
    private static final String TAG = "TextView";
    /**
     * Cached font for this view; it stays null until the first successful load, so a failed load
     * is retried on the next call.
     */
    private Typeface tf = null;
    private AttributeSet attrs = null;
    public TextViewVerdanaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        this.setCustomFont(context,attrs);
    }
    public TextViewVerdanaRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.setCustomFont(context,attrs);

    }

    /**
     * Returns false when loading the asset or applying it throws, after logging the message; the
     * attrs argument is not read.
     */
    public boolean setCustomFont(Context ctx, AttributeSet attrs) {
        boolean retVal = true;
        try {
            if(tf==null) {
                tf = Typeface.createFromAsset(ctx.getAssets(), "verdana_regular.ttf");
            }
            setTypeface(tf);
        } catch (Exception e) {
            retVal = false;
            Log.e(TAG," : "+e.getMessage());
        }
        return retVal;
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // Runs after the superclass call, so the custom font is applied last and any typeface that
        // call sets is replaced.
        setCustomFont(getContext(),attrs);
    }
    @SuppressLint("NewApi")
    public void setTextCOLOR(int colorRes) {
        // Context.getColor(int) exists only from API 23 (M), so older devices fall back to
        // Resources.getColor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTextColor(getContext().getResources().getColor(colorRes));
        } else {
            setTextColor(getContext().getColor(colorRes));
        }
    }
}
