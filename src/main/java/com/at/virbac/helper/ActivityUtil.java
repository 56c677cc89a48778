/*
 * Provides two static helpers that each take the current activity and the class of a target
 * activity.
 */
package com.at.virbac.helper;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityUtil {
    public static final void startNewActivity(AppCompatActivity activity, Class<?> targetClass) {
    }

    public static final void startTopActivity(AppCompatActivity activity, Class<?> targetClass) {
    }
}
