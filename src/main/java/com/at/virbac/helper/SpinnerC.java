/*
 * Holds a single static Spinner reference, assigned elsewhere, and returns its selected item as
 * trimmed text, or an empty string while no spinner is set.
 */
package com.at.virbac.helper;

import android.widget.Spinner;

public class SpinnerC {
    public static Spinner spinner_how_did_you_hear_about_the_app = null;
    private static final String TAG = "V_" + SpinnerC.class.getSimpleName();


    public static String getSelectedString() {
        if (spinner_how_did_you_hear_about_the_app != null) {
            return spinner_how_did_you_hear_about_the_app.getSelectedItem().toString().trim();
        } else {
            return "";
        }
    }
}
