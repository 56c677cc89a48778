package com.at.virbac.util;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

/**
 * Screen change animations: a new screen fades in, going back slides the previous screen in from
 * the left.
 */
public class TransitionAnimationUtil {

    public static void animateNewActivity(Activity activity) {
        // This takes effect only when called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void animateOnBackButtonPressed(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void setFragmentTransitionCustomAnimations(FragmentTransaction transaction) {
        // The first pair plays when the fragment is added, and the second pair when it is popped
        // with back.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
