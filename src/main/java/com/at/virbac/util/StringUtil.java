package com.at.virbac.util;

import android.content.Context;
import android.text.Spanned;

/**
 * String resources read through the given Context, so they follow the language LanguageUtil set
 * on its resources.
 */
public class StringUtil {

    public static String getStringFromResource(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Fills the resource's format arguments, e.g. "%1$s results found" with "3".
     */
    public static String getFormattedStringFromResource(Context context, int resId, Object... formatArgs) {
        // The array of arguments fills %1$s, %2$s and so on, in order.
        return context.getString(resId, formatArgs);
    }

    /**
     * The resource text rendered as HTML, for strings that carry markup such as bold parts.
     */
    public static Spanned getHtmlStringFromResource(Context context, int resId) {
        // This goes through HTMLUtil, so the markup is parsed in legacy mode on every Android
        // version.
        return HTMLUtil.fromHtml(context.getString(resId));
    }
}
