/*
 * Static helpers that store and read typed values in one private SharedPreferences file, opened
 * through the application-wide context so callers need no Context of their own. Every writer uses
 * apply(), which updates the in-memory copy at once and writes to disk in the background. Readers
 * return a fixed default when a key is absent. The public constants are key names that other
 * classes share.
 */
package com.at.virbac.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.at.virbac.application.Virbac;

public class SharedPrefer {

    //region common methods to be used for shared prefs
    public static final String TOKEN = "token";
    /**
     * Every method opens the file by this name, so a value saved by one method can be read by
     * another; changing it means values already saved are no longer read.
     */
    private static final String MY_PREFS_NAME = "Virbac_Africa";
    public static final String USER_CITY = "_user_city";
    public static final String USER_COUNTRY = "_user_country";
    public static final String USER_PROVINCE = "_user_province";
    public static final String USER_LANGUAGE = "_user_language";
    public static final String USER_PHONE = "_user_phone";

    public static void removeAll() {
        // A new editor is taken for each call, so each save is its own separate apply.
        SharedPreferences.Editor editor =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // clear() drops every key in this file, including the token and the user location,
        // language and phone keys, not just one entry.
        editor.clear().apply();
    }

    public static void saveBoolean(String key, boolean val) {
        SharedPreferences.Editor editor =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences prefs =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // An absent key reads as false, so an unset flag cannot be told apart from one saved as
        // false.
        return prefs.getBoolean(key, false);
    }

    public static void saveInt(String key, int val) {
        SharedPreferences.Editor editor =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static void saveFloat(String key, float val) {
        SharedPreferences.Editor editor =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    public static int getInt(String key) {
        SharedPreferences prefs =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // -1 stands for "absent", so a stored -1 looks the same as a missing key.
        return prefs.getInt(key, -1);
    }

    public static void saveLong(String key, long val) {
        SharedPreferences.Editor editor =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public static void saveString(String key, String val) {
        SharedPreferences.Editor editor =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getString(String key) {
        SharedPreferences prefs =
                Virbac.getAppContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when the key is absent; the messaging service checks for both null and
        // empty before treating the auth token as present.
        return prefs.getString(key, null);
    }
    //endregion common methods to be used for shared prefs
}
