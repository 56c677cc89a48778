// Stand-in for Facebook sign-in (com.facebook), which can't be reached here: only the members the app calls.
package com.facebook;

import android.content.Intent;

/**
 * Hands activity results to the sign-in flow. The stand-in's flow finishes inside LoginButton, so
 * there is nothing to hand on.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                // Always false, unlike the SDK's.
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
