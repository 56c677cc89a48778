/*
 * An autocomplete text field, whatever its name suggests. It applies the app_font asset font at
 * construction and after each input type change, and rewrites the keyboard action options whenever
 * an input connection is created.
 */
package com.at.virbac.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.at.virbac.R;

public class EditText extends AppCompatAutoCompleteTextView {
    private static final String TAG = EditText.class.getSimpleName();
    private Typeface typeface = null;

    public EditText(Context context) {
        super(context);
        setCustomFont(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }
    /* Forces the "done" IME action and keeps the enter key action enabled. */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super fills outAttrs first. Only outAttrs is changed below, and the connection is
        // returned as super gave it.
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        int imeActions = outAttrs.imeOptions&EditorInfo.IME_MASK_ACTION;
        // The test is bitwise, not an equality check. IME_ACTION_DONE is 6, so NEXT (5) gives 5 &
        // 6 = 4 and SEARCH (3) gives 3 & 6 = 2, and both are turned into DONE; only UNSPECIFIED
        // (0) and NONE (1) pass through. XOR with imeActions then clears exactly the action bits,
        // since they were taken from imeOptions.
        if ((imeActions&EditorInfo.IME_ACTION_DONE) != 0) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the close action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // TextView sets this flag itself for multi-line input types. Removing it after super makes
        // the enter key perform the action chosen above.
        if((outAttrs.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return ic;
    }

    /**
     * Loads and caches the font on the first success. On failure it logs the error, returns false
     * and leaves typeface null.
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
        // The cached font is applied again once the new input type is in place.
        super.setInputType(type);
        setCustomFont(getContext());
    }
}
