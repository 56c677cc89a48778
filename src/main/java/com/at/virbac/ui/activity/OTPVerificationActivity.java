/*
 * Second step of mobile login: confirms the one-time code for the number passed in by
 * LoginActivity. onCreate reads the caller tag and the mobile number from the intent, then builds
 * the UI. Submitting sends the entered code and the number as a "verify-mobile" request. A
 * response with a profile stores the session and opens CompetitionWelcomeSelectionActivity or
 * HomeActivity on a cleared task. The resend button asks the server for a new code for the same
 * number.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;

public class OTPVerificationActivity extends AppCompatActivity {
    private static final String TAG = "V_" + OTPVerificationActivity.class.getSimpleName();
    private Context context = null;
    private AppCompatActivity activity = null;
    private EditText enter_otp_et = null;
    /**
     * callerActivity and mobileNo are filled from intent extras in extractBundle; each stays ""
     * when the extras or keys are absent.
     */
    private String callerActivity = "";
    private String otp = "";
    private String mobileNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_otp_verification_register);
        context = this;
        activity = this;
        // extractBundle runs before setUI, so mobileNo is set before any button can send a
        // request.
        extractBundle();
        setUI();
    }

    private void extractBundle() {
        Bundle extras = getIntent().getExtras();
        // Without extras, mobileNo stays "" and both requests below are sent with an empty number.
        if (extras != null && (!extras.isEmpty())) {
            callerActivity = extras.getString("_caller_activity_name_", "");
            mobileNo = extras.getString("_key_mobile_for_otp_", "");
        }
    }

    private void setUI() {
        enter_otp_et = findViewById(R.id.enter_otp_et);
        enter_otp_et.setOnTouchListener(new FocusOnTouchUtil(enter_otp_et));
        // The help icon with the email id from the shared layout carries the case-sensitivity
        // tooltip for the code.
        RelativeLayout email_address_help_image = findViewById(R.id.email_address_help_image);
        TooltipHelper.setTooltip(email_address_help_image, R.string.otp_is_case_sensitive);
        // otp_string_2 gets the bold face, and the other three text views get the regular face.
        TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "verdana_bold.ttf"), (com.at.virbac.util.font.TextView) findViewById(R.id.otp_string_2));
        TypeFaceUtil.setTypeFace(TypeFaceUtil.getTypeface(context, "verdana_regular.ttf"), (com.at.virbac.util.font.TextView) findViewById(R.id.otp_string_1), (com.at.virbac.util.font.TextView) findViewById(R.id.otp_string_3), (com.at.virbac.util.font.TextView) findViewById(R.id.otp_string_4));
        setHeader();
    }

    private void setHeader() {
        setHeaderText(R.string.register);
        // The menu icon is hidden but keeps its layout space.
        findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
    }

    public void setHeaderText(int msgKey) {
        TextView header_title_tv = findViewById(R.id.app_header_text);
        header_title_tv.setText(StringUtil.getStringFromResource(context, msgKey));
    }

    /**
     * Public with a View parameter, as an XML onClick handler requires; unlike LoginActivity,
     * unknown ids are ignored here.
     */
    public void OnClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.otp_submit_btn:
                validateOTPandSubmit();
                break;
            case R.id.resend_otp_btn:
                requestResendOTP();
                break;
            case R.id.otp_cancel_btn:
                onBackPressed();
                break;
        }
    }

    private void validateOTPandSubmit() {
        String enteredOTP = enter_otp_et.getText().toString().trim();
        // An empty code shows an error and sends nothing; otherwise the keyboard is hidden before
        // the request.
        if (enteredOTP.isEmpty())
            ShowDialog.showErrorMsg(context, R.string.please_enter_otp);
        else {
            KeyboardUtil.hideSoftKeyboard(this);
            RequestParams params = new RequestParams();
            params.put("action", "verify-mobile");
            params.put("user_otp", enteredOTP);
            params.put("user_mobile", mobileNo);
            // Sent as GET, unlike the POST login requests; the callback treats any non-null
            // response as a successful verification.
            AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {
                @Override
                public void OnSuccess(JSONObject response) {
                    if (response != null) {
                        // The success message appears for any non-null response, even one without
                        // a profile, in which case no navigation follows.
                        ShowDialog.showInfoMsg(context, StringUtil.getStringFromResource(context, R.string.verification_successful));
                        JSONObject profile = response.optJSONObject("profile");
                        if (profile != null) {
                            SessionManager.getInstance(activity).createLoginSession(profile.toString().trim());
                            UserDetailsJSONDataParser.parse(activity, profile);
                            // Routing matches email login: "1" sets the first-login flag and opens
                            // CompetitionWelcomeSelectionActivity. NEW_TASK with CLEAR_TASK
                            // removes both this screen and the login screen from the back stack.
                            if (UserDetailsBean.is_frist.equalsIgnoreCase("1")) {
                                SessionManager.getInstance(OTPVerificationActivity.this).setFirstLogin(true);
                                startActivity(new Intent(OTPVerificationActivity.this, CompetitionWelcomeSelectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                TransitionAnimationUtil.animateNewActivity(OTPVerificationActivity.this);
                            } else {
                                startActivity(new Intent(OTPVerificationActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                TransitionAnimationUtil.animateNewActivity(OTPVerificationActivity.this);
                            }
                        }
                    }
                }

                // Failure and no-connection cases do nothing, leaving the user on this screen to
                // retry or resend.
                @Override
                public void OnFailure(int statusCode, String errorResponse) {
                }

                @Override
                public void OnNetworkNotConnected() {
                }
            }, "GET", true);
        }
    }

    /**
     * Sends only the stored number; any non-null response shows the resent confirmation.
     */
    private void requestResendOTP() {
        RequestParams params = new RequestParams();
        params.put("action", "resend-otp");
        params.put("user_mobile", mobileNo);
        AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject response) {
                if (response != null) {
                    ShowDialog.showInfoMsg(context, StringUtil.getStringFromResource(context, R.string.verification_code_resent_successfully));
                }
            }

            @Override
            public void OnFailure(int statusCode, String errorResponse) {
            }

            @Override
            public void OnNetworkNotConnected() {
            }
        }, "GET", true);
    }

    /**
     * The cancel button also calls this, so Cancel and Back both return to the previous screen
     * with the back animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }
}
