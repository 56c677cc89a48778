/*
 * Static helpers for styling Android widgets, resolving drawables and colors across API levels,
 * toggling password visibility, sampling a pixel from an ImageView, measuring a TextView and
 * filtering phone-number input. setDrawableBackground goes through getDrawable, and
 * setBackgroundColor through getColor, so the choice of API-level resource call sits in one place
 * for each. The only shared state is isdCode: setEditTextPrefix overwrites it on every call, and
 * every text watcher that method has installed then reads the latest value.
 */
package com.at.virbac.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.at.virbac.R;
import com.at.virbac.helper.CountryCodeHelper;

public class ViewUtil {
    private static final String TAG = "V_"+ViewUtil.class.getSimpleName();
    private static String isdCode = "";
    /**
     * Both set overloads apply the same fixed text color and asset font. createFromAsset builds a
     * new Typeface on each call, and nothing is cached here.
     */
    @SuppressLint("NewApi")
    public static void set(Context context, RadioButton view) {
        view.setTextColor(Color.parseColor("#3f0808"));
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "quicksand_regular.ttf"));
    }
    @SuppressLint("NewApi")
    public static void set(Context context, CheckBox checkBox) {
        checkBox.setTextColor(Color.parseColor("#3f0808"));
        checkBox.setTypeface(Typeface.createFromAsset(context.getAssets(), "quicksand_regular.ttf"));
    }
    @SuppressLint("NewApi")
    public static void setDrawableBackground(Context context, View widget, int resource) {
        int sdk = Build.VERSION.SDK_INT;
        // An ImageView gets the resource as its image content, not as its background; every other
        // view gets it as its background drawable.
        if (widget instanceof ImageView) {
            ((ImageView) widget).setImageResource(resource);
        } else if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from JELLY_BEAN (API 16), so older releases use the
            // deprecated setBackgroundDrawable.
            widget.setBackgroundDrawable(getDrawable(context, resource));
        } else {
            widget.setBackground(getDrawable(context, resource));
        }
    }

    @SuppressLint("NewApi")
    public static Drawable getDrawable(Context context, int resource) {
        int sdk = Build.VERSION.SDK_INT;
        // The theme-aware getDrawable overload was added in LOLLIPOP (API 21), so below that the
        // theme cannot be passed.
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resource);
        } else {
            return context.getResources().getDrawable(resource, context.getTheme());
        }
    }

    /**
     * Returns true when the color resolved and was set. An invalid colorResId makes the resource
     * lookup throw; the exception is caught, printed and reported as false.
     */
    public static final boolean setBackgroundColor(Context context, View view, int colorResId) {
        boolean isDone = false;
        try
        {
            view.setBackgroundColor(ViewUtil.getColor(context, colorResId));
            isDone = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isDone = false;
        }
        return isDone;
    }
    public static final int getColor(Context context, @ColorRes int id) {
        final int version = Build.VERSION.SDK_INT;
        // From M (API 23) the color goes through ContextCompat, which resolves it against the
        // context's theme; earlier releases use the deprecated Resources.getColor.
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }
    /**
     * Makes show_password a toggle label. A click compares the label's trimmed text, ignoring
     * case, with the show_cap string. On a match the field switches to visible password input and
     * the label to hide_cap; otherwise the field goes back to masked input and the label to
     * show_cap. Any label text other than show_cap therefore counts as the hide state.
     */
    public static void setShowPasswordOnTouch(final EditText editTextObj, final TextView show_password) {
        show_password.setClickable(true);
        show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (show_password.getText().toString().trim().equalsIgnoreCase(StringUtil.getStringFromResource(show_password.getContext(), R.string.show_cap))) {
                    /*show password*/
                    editTextObj.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    show_password.setText(StringUtil.getStringFromResource(show_password.getContext(), R.string.hide_cap));
                } else {
                    /*hide password*/
                    editTextObj.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    show_password.setText(StringUtil.getStringFromResource(show_password.getContext(), R.string.show_cap));
                }
                // Puts the cursor after the last character in either branch, so typing continues
                // at the end after the input type change.
                Selection.setSelection(editTextObj.getText(), editTextObj.getText().length());
            }
        });
    }
    /**
     * Copies the drawing cache into a new bitmap before the cache is disabled, then reads the ARGB
     * color at (x, y). x and y are bitmap pixel coordinates and must lie inside the bitmap, or
     * getPixel throws IllegalArgumentException.
     */
    public static int getPointColour(ImageView img,int x,int y) {
        img.setDrawingCacheEnabled(true);
        Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
        img.setDrawingCacheEnabled(false);
        return hotspots.getPixel(x, y);
    }

    /**
     * Stores the country code in the shared isdCode, moves the cursor to the end and installs a
     * watcher that rewrites the input as it changes.
     */
    public static void setEditTextPrefix(final Context context, final EditText edt) {
        isdCode = CountryCodeHelper.getCountryCode(context);
        Selection.setSelection(edt.getText(), edt.getText().length());

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                // A leading zero is dropped by writing the text back without it; for example,
                // "0412" becomes "412". The setText call fires this watcher again on the new text.
                if (text.startsWith("0")) {
                    if (s.length() > 0) {
                        edt.setText(s.toString().substring(1));
                    } else {
                        edt.setText("");
                    }
                }
                // Text longer than 9 characters is cut to its first 9; for example, "1234567890"
                // becomes "123456789".
                if(text.length()>9){
                    edt.setText(s.toString().substring(0,9));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cursor is moved to the end only when the text does not contain isdCode;
                // otherwise it is left where it is.
                String text = editable.toString();
                if (!text.contains(isdCode)) {
                    Selection.setSelection(edt.getText(), edt.getText().length());
                }
            }
        });
    }

    public static int getTextViewHeightInPx(TextView textView){
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the height the view wants with
        // no size limit. This can differ from its laid-out height when the real width would make
        // the text wrap.
        textView.measure(0, 0);       //must call measure!
        int textViewHeight = textView.getMeasuredHeight(); //get height
        Log.d(TAG, "textView.getMeasuredWidth(): "+textView.getMeasuredWidth());
        Log.d(TAG, "textView.getMeasuredHeight(): "+textView.getMeasuredHeight());
        return textViewHeight;
    }
}
