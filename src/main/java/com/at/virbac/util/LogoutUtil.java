package com.at.virbac.util;

import android.content.Context;

import com.at.virbac.helper.SharedPrefer;

public class LogoutUtil {

    /**
     * Removes the stored user token (a null value removes the key), so later requests go out
     * without it.
     */
    public static void clearToken(Context context) {
        // Only the token is cleared; other stored session data stays.
        SharedPrefer.saveString(SharedPrefer.TOKEN, null);
    }
}
