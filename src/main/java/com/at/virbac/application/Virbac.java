package com.at.virbac.application;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The app's Application (manifest android:name). Keeps the application context for classes
 * that have no Context of their own (SharedPrefer, ImageUtil, the FCM service).
 */
public class Virbac extends Application {

    /**
     * Null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // activity alive.
        context = getApplicationContext();
        // Firebase (push messages) reads its project settings from the google_services values.
        FirebaseApp.initializeApp(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
