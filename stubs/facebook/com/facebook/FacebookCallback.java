// Stand-in for Facebook sign-in (com.facebook), which can't be reached here: only the members the app calls.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
