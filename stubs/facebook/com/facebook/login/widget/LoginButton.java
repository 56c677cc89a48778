// Stand-in for Facebook sign-in (com.facebook), which can't be reached here: only the members the app calls.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

/**
 * A press signs in the account that a test's own call has set (AccessToken.setCurrentAccessToken)
 * and reports it to the registered callback as a real sign-in would; with none set it reports a
 * cancel.
 */
public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback = null;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        // the stand-in's account answers the fields it has, whatever is asked
    }

    /**
     * The callback manager is ignored, while the real button routes results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
