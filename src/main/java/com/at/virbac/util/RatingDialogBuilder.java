package com.at.virbac.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.at.virbac._debug.DebugLog;
import com.at.virbac.dialog.DialogRateApp;
import com.at.virbac.session.SessionManager;

/**
 * Asks the user to rate the app with DialogRateApp. The prompt is due once the app launch count
 * (counted by LanguageSelectionActivity in SessionManager) is LAUNCHES_UNTIL_PROMPT past the launch
 * of the last prompt, so it first comes on launch 5 and, after "remind me later" or a plain close,
 * again 5 launches later. "Rate now" and "No thanks" end the prompts for good. The choice is kept
 * in its own preference file, so logging out does not reset it.
 */
public class RatingDialogBuilder {

    private static final String TAG = "V_" + RatingDialogBuilder.class.getSimpleName();

    private static final String PREF_NAME = "Proj_Virbac_rating";
    private static final String KEY_NEVER_REMIND = "_rating_never_remind_";
    private static final String KEY_LAST_PROMPT_LAUNCH = "_rating_last_prompt_launch_";

    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private Activity activity;
    private SharedPreferences sPrefObj;
    private boolean isDue = false;

    public RatingDialogBuilder(Activity activity) {
        this.activity = activity;
        // The choice is kept in its own preference file, apart from the session, so clearing the
        // session leaves it in place.
        sPrefObj = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Decides whether the prompt is due for this start of the activity.
     */
    public void onStart() {
        // The launch count is kept elsewhere. onStart must run before showIfNeeded for isDue to be
        // current.
        int launchCount = SessionManager.getInstance(activity).getAppLaunchCount();
        // With no prompt recorded, the last prompt launch is 0, so the prompt is due from launch
        // 5. A prompt shown on launch 5 stores 5, so the next one is due on launch 10.
        isDue = !sPrefObj.getBoolean(KEY_NEVER_REMIND, false)
                && launchCount - sPrefObj.getInt(KEY_LAST_PROMPT_LAUNCH, 0) >= LAUNCHES_UNTIL_PROMPT;
        DebugLog.d(TAG, "launchCount: " + launchCount + ", isDue: " + isDue);
    }

    /**
     * Shows the prompt if onStart found it due, at most once per start.
     */
    public void showIfNeeded() {
        // A finishing activity gets no dialog, since its window is going away.
        if (!isDue || activity.isFinishing()) {
            return;
        }
        // The flag is cleared before the dialog shows, so a second call in the same start shows
        // nothing.
        isDue = false;
        // The launch is recorded when shown, so closing the dialog counts as "remind me later".
        sPrefObj.edit().putInt(KEY_LAST_PROMPT_LAUNCH,
                SessionManager.getInstance(activity).getAppLaunchCount()).apply();

        new DialogRateApp(activity, new DialogRateApp.RatingDialogCallbacks() {
            @Override
            public void onRateNow() {
                // The choice is stored before leaving for the store, so the prompt stays off
                // whatever happens there.
                setNeverRemind();
                openStorePage();
            }

            @Override
            public void onRemindMeLater() {
                // Nothing to store: the launch of this prompt is already recorded.
            }

            @Override
            public void onNeverReminder() {
                setNeverRemind();
            }
        }).show();
    }

    private void setNeverRemind() {
        sPrefObj.edit().putBoolean(KEY_NEVER_REMIND, true).apply();
    }

    /**
     * Opens the app's page in the Play Store app, or in the browser when there is no store app.
     */
    private void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
