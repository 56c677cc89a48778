/*
 * Lets a user ask for a password-reset email. The entered address is trimmed and checked in
 * validateInputAndSendEmail. A valid address is sent in a GET request with the action
 * "forgot-password". When the response is non-null, an info dialog appears, and its OK button
 * opens LoginActivity in a fresh task with the address passed along. The header's back button and
 * system back both go through onBackPressed, which adds a transition animation.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.R;
import com.at.virbac.dialog.CustomDialog;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.ValidatorUtil;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    private Context context = null;

    private EditText email_address_et = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated, so anything it changes on this activity is in place
        // when the views are created.
        LanguageUtil.changeAppLanguage(this);

        setContentView(R.layout.activity_forgot_password);

        // Kept so the anonymous listeners and web callbacks below can show dialogs without naming
        // the outer class.
        context = this;

        setUI();
    }

    private void setUI() {
        email_address_et = (EditText) findViewById(R.id.email_address_et);
        email_address_et.setOnTouchListener(new FocusOnTouchUtil(email_address_et));

        RelativeLayout email_address_help_image = (RelativeLayout) findViewById(R.id.email_address_help_image);
        TooltipHelper.setTooltip(email_address_help_image, R.string.tooltip_msg_login_email_address);

        TextView forgot_password_header_tv = (TextView) findViewById(R.id.forgot_password_header_tv);
        TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "georgia_regular.ttf"),
                forgot_password_header_tv);

        setHeader();
    }

    private void setHeader() {
        setHeaderText(R.string.forgot_password);
        setHeaderBar();
    }

    public void setHeaderText(int stringResId) {
        TextView app_header_text = (TextView) findViewById(R.id.app_header_text);
        app_header_text.setText(StringUtil.getStringFromResource(context, stringResId));
    }

    private void setHeaderBar() {
        LinearLayoutCompat menu_iv = (LinearLayoutCompat) findViewById(R.id.menu_iv);
        // INVISIBLE, not GONE, so the hidden menu still takes up its space in the header layout.
        menu_iv.setVisibility(View.INVISIBLE);

        RelativeLayout back_button = (RelativeLayout) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Public with a single View parameter, the signature that a layout onClick attribute needs.
     * Only btn_send is acted on; any other id is ignored.
     */
    public void OnClick(View view) {
        if (view.getId() == R.id.btn_send) {
            validateInputAndSendEmail();
        }
    }

    private void validateInputAndSendEmail() {
        // Trimming means input of only spaces counts as empty and gets the first error message,
        // not the invalid-format one.
        String email_address = email_address_et.getText().toString().trim();

        if (email_address.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_an_email_address);
        } else if (!ValidatorUtil.isValidEmailAddress(email_address)) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_a_valid_email_address);
        } else {
            sendEmailToResetPassword(email_address);
        }
    }

    private void sendEmailToResetPassword(final String emailAddressStr) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "forgot-password");
        requestParams.put("user_email", emailAddressStr);

        AsyncWebClient.getInstance().getData(this, requestParams, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                // A null response shows nothing. The failure and no-network callbacks below also
                // leave the screen unchanged, so the user stays on this form.
                if (response != null) {
                    ShowDialog.showInfoMsg(context, R.string.forgot_password_email_sent_success_msg,
                            new CustomDialog.OnOkListener() {
                                @Override
                                public void onOk() {
                                    Intent iLogin = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                    // Clearing the task means back from LoginActivity does not
                                    // return to this screen; the email extra lets the login screen
                                    // receive the address.
                                    iLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    iLogin.putExtra("email", emailAddressStr);
                                    startActivity(iLogin);
                                }
                            });
                }
            }

            @Override
            public void OnFailure(int responseCode, String error) {
                // do nothing
            }

            @Override
            public void OnNetworkNotConnected() {
                // do nothing
            }
        }, "GET", true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed(), so the back transition applies to the finishing
        // activity.
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }
}
