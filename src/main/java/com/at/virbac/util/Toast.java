package com.at.virbac.util;

import android.content.Context;

import com.at.virbac.R;

/**
 * App messages shown as an android Toast.
 */
public class Toast {

    /**
     * For buttons whose feature is not built yet.
     */
    public static void showImplementationPending(Context context) {
        // The class is named with its full name because this class is itself called Toast.
        android.widget.Toast.makeText(context, R.string.implementation_pending, android.widget.Toast.LENGTH_SHORT).show();
    }
}
