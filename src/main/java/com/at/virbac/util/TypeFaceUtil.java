package com.at.virbac.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts from the app's assets (quicksand_regular.ttf, georgia_regular.ttf, georgia_bold.ttf,
 * verdana_regular.ttf, verdana_bold.ttf).
 */
public class TypeFaceUtil {

    private static final String GEORGIA_REGULAR = "georgia_regular.ttf";

    /**
     * Loads the font file of that name from assets; a missing file throws.
     */
    public static Typeface getTypeface(Context context, String fontFileName) {
        // Every call loads the file again; nothing is cached here.
        return Typeface.createFromAsset(context.getAssets(), fontFileName);
    }

    public static void setTypeFace(Typeface typeface, TextView... textViews) {
        // With no views given, nothing changes.
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    public static void setTypeFaceToGeorgiaRegular(Context context, TextView... textViews) {
        // One typeface is loaded and shared by all the given views.
        setTypeFace(getTypeface(context, GEORGIA_REGULAR), textViews);
    }
}
