package com.at.virbac.helper;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {

    /**
     * Offers the link as plain text to the apps that can share it, through the system chooser.
     */
    public static void shareLink(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // A null title lets the chooser use its default heading; the chooser opens even when the
        // user has set a default app.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
