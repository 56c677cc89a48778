package com.at.virbac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.backend.ApiServer;

/**
 * Drives the app as a user would under Robolectric: starts the API stand-in, opens activities,
 * taps and types by view id name, follows the activities the app starts and reads the screen.
 */
public class Screen {

    private static ApiServer server = null;

    public Activity activity;

    /** Starts the API stand-in once and points the app's address setting at it. */
    public static ApiServer backend() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.url", server.getUrl());
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static Screen launch() {
        Context context = context();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Screen open(Intent intent) {
        Screen screen = new Screen();
        screen.show(intent);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** Lets the main thread and the answers of the API stand-in run, then follows a started activity. */
    public Screen settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(context().getPackageName())) {
            show(next);
        }
        return this;
    }

    public static int id(String name) {
        int id = context().getResources().getIdentifier(name, "id", context().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    public View view(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id(idName)) != null) {
            return dialog.findViewById(id(idName));
        }
        View v = activity.findViewById(id(idName));
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    public Screen tap(String idName) {
        View v = view(idName);
        if (!v.performClick()) {
            v.callOnClick();
        }
        return settle();
    }

    public Screen type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        return this;
    }

    public Screen back() {
        activity.onBackPressed();
        return settle();
    }

    /** The texts that are shown: the latest showing dialog first, then the activity's views. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public String text() {
        return String.join("\n", texts());
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                texts.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs the native graphics mode). */
    public void screenshot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
