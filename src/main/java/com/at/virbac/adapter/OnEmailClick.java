/*
 * A click listener that hands the stored activity and email address to EmailUtil.sendEmail.
 */
package com.at.virbac.adapter;

import android.app.Activity;
import android.view.View;

import com.at.virbac.util.EmailUtil;

public class OnEmailClick implements View.OnClickListener{
    private Activity activity = null;
    private String emailAddress = "";

    public OnEmailClick(Activity activity, String emailAddress) {
        this.activity = activity;
        this.emailAddress = emailAddress;
    }

    @Override
    public void onClick(View v) {
        EmailUtil.sendEmail(activity, emailAddress);
    }
}
