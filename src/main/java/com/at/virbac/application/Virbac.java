package com.at.virbac.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (manifest android:name). Keeps the application context for classes
 * that have no Context of their own (SharedPrefer, ImageUtil, the FCM service).
 */
public class Virbac extends Application {

    private static Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
