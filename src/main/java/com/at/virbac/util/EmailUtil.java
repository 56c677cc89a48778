package com.at.virbac.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class EmailUtil {

    private static final String TAG = "V_" + EmailUtil.class.getSimpleName();

    /**
     * Opens the mail app with a new message to the address. Without a mail app nothing opens.
     */
    public static void sendEmail(Activity activity, String emailAddress) {
        // trim keeps surrounding spaces out of the mailto address. ACTION_SENDTO with a mailto URI
        // offers only apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress.trim()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
