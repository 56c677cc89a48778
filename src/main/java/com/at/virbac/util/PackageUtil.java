package com.at.virbac.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * The app's versionName from the manifest, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
