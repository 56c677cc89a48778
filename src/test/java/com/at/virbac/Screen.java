package com.at.virbac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.at.virbac.constants.COUNTRY;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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

    /** Touches a view at a point given as fractions of its width and height. */
    public Screen touch(String idName, float fx, float fy) {
        View v = view(idName);
        float x = v.getWidth() * fx;
        float y = v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /**
     * Signs a user in as LoginActivity does with the login answer (session and profile stored), so
     * that the next launch goes straight on to HomeActivity.
     */
    public static JSONObject signIn(String email, String password) throws Exception {
        String query = "action=login&user_register_type=email&user_email=" + URLEncoder.encode(email, "UTF-8")
                + "&user_password=" + URLEncoder.encode(password, "UTF-8") + "&user_mobile=&country_code=ZA&_language_id=1";
        HttpURLConnection connection = (HttpURLConnection) new URL(backend().getUrl() + "?" + query).openConnection();
        String body;
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            body = scanner.useDelimiter("\\A").next();
        }
        JSONObject profile = new JSONObject(body).getJSONObject("profile");
        SessionManager.getInstance(context()).setUserLanguage(LANGUAGE.ENGLISH);
        SessionManager.getInstance(context()).setUserCountry(COUNTRY.SOUTH_AFRICA);
        SessionManager.getInstance(context()).createLoginSession(profile.toString());
        UserDetailsJSONDataParser.parse(context(), profile);
        return profile;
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
