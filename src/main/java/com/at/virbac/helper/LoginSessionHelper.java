/*
 * Its one method takes a context and JSON data and returns false.
 */
package com.at.virbac.helper;

import android.content.Context;

import org.json.JSONObject;

public class LoginSessionHelper {
    public static boolean createUserLoginSession(Context context, JSONObject data) {
        return false;
    }
}
