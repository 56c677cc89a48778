package com.at.virbac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.constants.COUNTRY;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.backend.ApiServer;

/**
 * Drives the app as a user would under Robolectric: starts the API stand-in, opens activities,
 * taps and types by view id name, follows the activities the app starts and reads the screen.
 */
public class Screen {

    private static ApiServer server = null;

    /**
     * Counter plus nanoTime keeps each registered email distinct within a run.
     */
    private static int users = 0;

    public Activity activity;

    /** The activities below the shown one, the nearest last, and the request code each was started with. */
    private final List<Activity> below = new ArrayList<>();

    /**
     * -1 marks an activity not started for a result; settle() hands a result back only for codes
     * of 0 or more. Every shown activity gets an entry, so the unboxing in settle() never meets
     * null.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /**
     * Every test's start: starts the API stand-in once, gives it its first data again (an earlier
     * test's users, likes and mails are gone), points the app's address setting at it and forgets
     * SessionManager's instance. That instance keeps the preferences of the application it was made
     * with (an earlier test's); made again, it reads this test's fresh preferences.
     */
    public static ApiServer backend() {
        server().reset();
        // AsyncWebClient reads this property on every request, so it must be set before the app
        // sends anything.
        System.setProperty("api.url", server.getUrl());
        try {
            // The field is found by name; if it is renamed, every test fails here with
            // IllegalStateException.
            Field f = SessionManager.class.getDeclaredField("sessionManagerObj");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** The running API stand-in (started if need be), without touching the app's state. */
    public static ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        return server;
    }

    /** Sends one request to the API stand-in (GET query of the key/value pairs) and returns its answer. */
    public static JSONObject api(String... keyValues) throws Exception {
        StringBuilder q = new StringBuilder();
        // Arguments come in key/value pairs; an odd count throws. Only values are URL-encoded, so
        // keys must be plain.
        for (int i = 0; i < keyValues.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        try (Scanner s = new Scanner(new URL(server().getUrl() + q).openStream(), "UTF-8")) {
            // "\A" makes the whole answer one token; an empty answer throws
            // NoSuchElementException.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /**
     * Registers a new email user with the stand-in (South Africa, English, no profile yet) and
     * returns its email; signing in is left to the caller.
     */
    public static String newUser(String password) throws Exception {
        String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
        JSONObject answer = api("action", "register", "user_register_type", "email", "user_email", email,
                "user_password", password, "user_confirm_password", password, "user_mobile", "",
                "country_code", "ZA", "_language_id", "1");
        // Fails at the cause, rather than later at a login that can't work.
        if (!"1".equals(answer.optString("response_code"))) {
            throw new AssertionError("registration refused: " + answer);
        }
        return email;
    }

    /** Takes the network away: the app's connectivity checks find no active network. */
    public static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static Screen launch() {
        Context context = context();
        // The launcher activity from the manifest, as a user's first tap on the icon would start
        // it.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Screen open(Intent intent) {
        Screen screen = new Screen();
        screen.show(intent, -1);
        return screen;
    }

    /**
     * Shows a new activity for the intent above the shown one, which stays below it unless it is
     * finishing; CLEAR_TASK empties the stack below, CLEAR_TOP removes the same screen and those above it.
     */
    @SuppressWarnings("unchecked")
    private void show(Intent intent, int requestCode) {
        // A finishing activity (for example one that closes itself after starting the next) is not
        // kept below.
        if (activity != null && !activity.isFinishing()) {
            below.add(activity);
        }
        // The shown activity was pushed just above, so CLEAR_TASK drops it too.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            below.clear();
        }
        String name = intent.getComponent().getClassName();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // The search runs from the top, so only the nearest activity of that class and those
            // above it go.
            for (int i = below.size() - 1; i >= 0; i--) {
                if (below.get(i).getClass().getName().equals(name)) {
                    below.subList(i, below.size()).clear();
                    break;
                }
            }
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            requestCodes.put(activity, requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /**
     * Lets the main thread and the answers of the API stand-in run, then follows a started activity,
     * or, when the shown activity is finishing, shows the one below it again and hands it the
     * result when it had started the finished one for a result.
     */
    public Screen settle() {
        // 40 rounds of 25 ms give OkHttp's threads about a second of real time to answer and post
        // to the main thread. The last idle runs what arrived during the final pause.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Activities started from the activity are checked first, then those started from the
        // application context.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Intents for other packages (browser, mail) are taken off the queue and not followed.
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(context().getPackageName())) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // The request code is used only when the for-result record holds this very intent
            // object.
            show(next, started != null && started.intent == next ? started.requestCode : -1);
        } else if (activity.isFinishing() && !below.isEmpty()) {
            Activity finished = activity;
            activity = below.remove(below.size() - 1);
            if (requestCodes.get(finished) >= 0) {
                shadowOf(activity).receiveResult(finished.getIntent(),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            // The revealed activity may finish or start another in onActivityResult, so this
            // repeats until the screen is stable.
            settle();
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
        // A showing dialog that has the id wins over the activity's view with the same id.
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
        // The point is relative to the view. For example, 200 px wide with fx 0.25 gives x 50. A
        // view not yet laid out gives 0,0.
        float x = v.getWidth() * fx;
        float y = v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so the view sees a short tap, not a long
        // press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /**
     * Signs a user in as LoginActivity does with the login answer (session and profile stored), so
     * that the next launch goes straight on to HomeActivity.
     */
    public static JSONObject signIn(String email, String password) throws Exception {
        JSONObject profile = api("action", "login", "user_register_type", "email", "user_email", email,
                "user_password", password, "user_mobile", "", "country_code", "ZA", "_language_id", "1")
                .getJSONObject("profile");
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

    /** Selects the spinner's item that reads the given text. */
    public Screen select(String spinnerId, String item) {
        Spinner s = (Spinner) view(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            // The first item whose trimmed text matches exactly is chosen; case matters.
            if (s.getItemAtPosition(i).toString().trim().equals(item)) {
                // settle() lets the main thread run, so the effects of the selection go through
                // before this returns.
                s.setSelection(i);
                return settle();
            }
        }
        throw new AssertionError("no " + item + " in " + spinnerId);
    }

    /** The item view of a RecyclerView's row. */
    public View row(String list, int position) {
        // Throws NullPointerException when the row is not laid out, for example off screen.
        return ((RecyclerView) view(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment shown in the activity's fragment_container (HomeActivity's content area). */
    public Fragment shown() {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id("fragment_container"));
    }

    /** Puts the fragment in fragment_container at once, as a screen the app has no button for is opened here. */
    public Screen show(Fragment fragment) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(id("fragment_container"), fragment).commitNow();
        return this;
    }

    /** Opens the fragment and leaves it at once, then lets the answer to its request reach the left screen. */
    public Screen leaveBeforeTheAnswer(Fragment fragment) {
        show(fragment);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        return settle();
    }

    /** Lays the window out and returns the shown text view that reads the given text. */
    public View viewWithText(String text) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at the window's own size first makes isShown and the view tree
        // current before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        View found = find(root, text);
        if (found == null) {
            throw new IllegalArgumentException("no text " + text);
        }
        return found;
    }

    private static View find(View v, String text) {
        // Depth-first, so the first match in tree order is returned. Hidden subtrees are skipped,
        // and text is compared trimmed and exactly.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the clickable view (card, row) that holds the given text. */
    public Screen tapText(String text) {
        View v = viewWithText(text);
        // Climbs to the nearest clickable ancestor. Text with no clickable view above it makes the
        // climb fail at the window root.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return settle();
    }

    /** Whether a heart icon (favourite_iv) is on: a liked item, a contacted client. */
    public static boolean heartOn(View heart) {
        // The state is read from the tag, an Integer drawable id. A heart with no tag throws
        // NullPointerException.
        return heart.getTag().equals(R.drawable.favourite_on);
    }

    /**
     * Lets the clock move on a little, so that Picasso's images (handed to the main thread in
     * batches after a 200 ms delay) reach the screen.
     */
    public static void loadImages() {
        // 20 steps of 50 ms move the looper clock a full second, well past Picasso's 200 ms. Each
        // real 25 ms pause lets its loader threads work.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /** Runs the main thread until the condition holds (at most about 10 seconds). */
    public static void waitFor(BooleanSupplier done) {
        // 400 rounds of 25 ms make about 10 s. It returns quietly on timeout, so the caller must
        // still assert the condition.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that are shown: the latest showing dialog first, then the activity's views. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, hence the isShowing check.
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
        // A hidden view is skipped with all its children.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their texts are included; blank texts
            // are dropped.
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
        // A window not laid out would have zero size, which createBitmap rejects; 1×1 is the
        // least.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
