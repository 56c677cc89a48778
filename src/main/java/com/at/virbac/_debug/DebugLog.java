package com.at.virbac._debug;

import android.util.Log;

/**
 * Debug logging in one place: every call goes to android.util.Log.d with the given tag.
 */
public class DebugLog {

    /**
     * Writes at debug priority, so the message shows in logcat under the tag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
