/*
 * Registration screen with two ways to sign up: a native form (mobile number, or email plus
 * password) and a Facebook login. On the native path, validateInputAndRegister picks mobile or
 * email and hands off to initiateNativeRegistration, which POSTs a "register" action. On success
 * that path opens OTP verification for mobile or the login screen for email. On the Facebook path,
 * the LoginButton callback runs a Graph "me" request and passes the profile to processSignUp,
 * which sends a GET "register" request, stores the returned profile in the session and opens
 * language selection or home. onCreate must run setUI first, because that creates the
 * callbackManager which onActivityResult later feeds.
 */
package com.at.virbac.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.at.virbac.R;
import com.at.virbac.constants.FileNames;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.CountryCodeHelper;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.TransitionAnimationUtil;
import com.at.virbac.util.TypeFaceUtil;
import com.at.virbac.util.ValidatorUtil;
import com.at.virbac.util.ViewUtil;
import com.at.virbac.util.font.EditText;
import com.at.virbac.util.font.TextView;
import com.at.virbac.util.parser.UserDetailsJSONDataParser;
import com.at.virbac.util.web.AsyncWebClient;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "V_" + RegisterActivity.class.getSimpleName();

    private Activity activity = this;
    private Context context = null;

    /**
     * Bound in setFocusOnTouch and read back as trimmed strings by validateInputAndRegister.
     */
    private EditText register_email_address_et = null;
    private EditText register_password_et = null;
    private EditText register_confirm_password_et = null;
    private EditText register_mobile_no_et = null;
    private TextView isd_text_view = null;

    /**
     * Created in initiateFacebookLogin; onActivityResult passes login results into it so the
     * registered FacebookCallback fires.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language change is applied before setContentView, so the layout is inflated after
        // the locale switch.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_register);

        // Assigned before setUI because the helpers called from setUI read this context.
        context = this;

        // Pans the window instead of resizing it when the keyboard opens, so the focused field
        // stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setUI();
    }

    /**
     * Order matters: loginButton must be looked up before initiateFacebookLogin registers a
     * callback on it, and isd_text_view before setFocusOnTouch writes the country code into it.
     */
    private void setUI() {
        TypeFaceUtil.setTypeFaceToGeorgiaRegular(context, (TextView) findViewById(R.id.textview));

        loginButton = findViewById(R.id.fb_login_button);
        isd_text_view = findViewById(R.id.isd_text_view);

        setHeader();
        setFocusOnTouch();

        initiateFacebookLogin();

        TooltipHelper.setTooltip(findViewById(R.id.reg_tooltip_email_iv), R.string.tooltip_msg_registration_email_address);
        TooltipHelper.setTooltip(findViewById(R.id.reg_tooltip_password), R.string.tooltip_msg_registration_password);
        TooltipHelper.setTooltip(findViewById(R.id.reg_tooltip_retype_password), R.string.please_confirm_your_password);

        // The sample number shown in the mobile tooltip is the current country code with a fixed
        // digit string appended, then formatted into the tooltip resource text.
        String sampleMobileNo = (CountryCodeHelper.getCountryCode(context)) + "724401234";
        TooltipHelper.setTooltip(findViewById(R.id.reg_tooltip_mobile),
                StringUtil.getFormattedStringFromResource(context, R.string.tooltip_msg_mobile_no_, sampleMobileNo));
    }

    /**
     * Reuses the shared header layout: it hides the menu and logo and shows a back button that
     * goes through onBackPressed, so the back transition animation also plays.
     */
    private void setHeader() {
        setHeaderText(R.string.register);

        findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.logo_iv).setVisibility(View.GONE);

        final RelativeLayout backButton = findViewById(R.id.back_button_rl);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backButton.setVisibility(View.VISIBLE);
    }

    public void setHeaderText(int resourceId) {
        ((TextView) findViewById(R.id.app_header_text)).setText(StringUtil.getStringFromResource(context, resourceId));
    }

    /**
     * Binds the four input fields and gives each a focus-on-touch listener. It also wires the
     * show-password toggles for both password fields and shows the country code in parentheses
     * beside the mobile field.
     */
    private void setFocusOnTouch() {
        register_email_address_et = findViewById(R.id.register_email_address_et);
        register_password_et = findViewById(R.id.register_password_et);
        register_confirm_password_et = findViewById(R.id.register_confirm_password_et);
        register_mobile_no_et = findViewById(R.id.register_mobile_no_et);

        register_email_address_et.setOnTouchListener(new FocusOnTouchUtil(register_email_address_et));
        register_password_et.setOnTouchListener(new FocusOnTouchUtil(register_password_et));
        register_confirm_password_et.setOnTouchListener(new FocusOnTouchUtil(register_confirm_password_et));
        register_mobile_no_et.setOnTouchListener(new FocusOnTouchUtil(register_mobile_no_et));

        ViewUtil.setShowPasswordOnTouch(register_password_et, (TextView) findViewById(R.id.show_password_text_view));
        ViewUtil.setShowPasswordOnTouch(register_confirm_password_et, (TextView) findViewById(R.id.show_reenter_password_text_view));

        isd_text_view.setText("(" + CountryCodeHelper.getCountryCode(context) + ")");
        ViewUtil.setEditTextPrefix(this, register_mobile_no_et);
    }

    private void initiateFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();

        // Email is requested, but the Graph response can still lack it; onCompleted below handles
        // that case.
        List<String> permissionNeeds = Arrays.asList("email", "public_profile", "user_birthday");

        loginButton.setReadPermissions(permissionNeeds);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Fetches the logged-in user's own profile with the access token from the login
                // result.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // optString returns "" for absent keys, so the checks below compare
                            // against "" rather than null.
                            String name = object.optString("name");
                            String birthday = object.optString("birthday");
                            String gender = object.optString("gender");

                            String facebookId = object.optString("id");
                            String email = "";
                            if (!object.optString("email").equalsIgnoreCase("")) {
                                email = object.optString("email");
                            } else if (!facebookId.equalsIgnoreCase("")) {
                                email = facebookId + "@facebook.com";
                            }

                            if (!facebookId.equalsIgnoreCase("") && !email.equalsIgnoreCase("")) {
                                // The phone number is passed as ""; birthday and gender are passed
                                // too.
                                FacebookLoginInSuccessful(name, email, "", facebookId, birthday, gender);
                            } else {
                                FacebookLoginInUnsuccessful();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The Graph API returns only the fields listed here.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,birthday,first_name,last_name,email,gender");
                request.setParameters(parameters);
                // Runs the request asynchronously; onCompleted is invoked when the response
                // arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    /**
     * Forwards only name, email, phone and Facebook id; birthday and gender are not passed on.
     */
    private void FacebookLoginInSuccessful(String userName, String email, String phoneNumber, String facebookId, String birthday, String gender) {
        processSignUp(userName, email, phoneNumber, facebookId);
    }

    protected void processSignUp(String userName, String email, String phoneNumber, String facebookId) {
        // create the parameters and do a request...
        RequestParams paramsObj = new RequestParams();
        paramsObj.put("action", "register");
        paramsObj.put("user_register_type", "facebook");
        paramsObj.put("user_fb_login_id", facebookId);
        paramsObj.put("user_email", email);

        try {
            // Splitting on single spaces gives these cases. Two tokens become first and last name.
            // Three tokens make the first two the first name and the third the last, e.g. "A B C"
            // gives first "A B" and last "C". Any other count, one token or four or more, puts the
            // whole name in first name with an empty last name. Repeated spaces produce empty
            // tokens that count toward the length.
            String[] array = userName.split(" ");
            if (array.length == 2) {
                paramsObj.add("user_first_name", array[0].trim());
                paramsObj.add("user_last_name", array[1].trim());
            } else if (array.length == 3) {
                paramsObj.add("user_first_name", new StringBuffer().append(array[0].trim()).append(" ").append(array[1].trim()).toString());
                paramsObj.add("user_last_name", array[2].trim());
            } else {
                paramsObj.add("user_first_name", userName);
                paramsObj.add("user_last_name", "");
            }
        } catch (Exception e) {
            paramsObj.add("user_first_name", userName);
            paramsObj.add("user_last_name", "");
            e.printStackTrace();
        }

        AsyncWebClient.getInstance().getData(RegisterActivity.this, paramsObj, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                if (result != null) {
                    JSONObject profileObj = result.optJSONObject("profile");
                    if (profileObj != null) {
                        SessionManager sessionManagerObj = SessionManager.getInstance(RegisterActivity.this);
                        // The raw profile JSON is stored as the login session and then parsed into
                        // UserDetailsBean. The parse must come before UserDetailsBean.is_frist is
                        // read below.
                        sessionManagerObj.createLoginSession(profileObj.toString().trim());
                        UserDetailsJSONDataParser.parse(RegisterActivity.this, profileObj);

                        // "1" routes to language selection and any other value goes to home. Both
                        // intents clear the task, so back does not return to registration.
                        if (UserDetailsBean.is_frist.equalsIgnoreCase("1")) {
                            startActivity(new Intent(RegisterActivity.this, LanguageSelectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            TransitionAnimationUtil.animateNewActivity(RegisterActivity.this);
                        } else {
                            startActivity(new Intent(RegisterActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }
                }
            }

            @Override
            public void OnNetworkNotConnected() {

            }

            @Override
            public void OnFailure(int statusCode, String errorMsg) {
            }
        }, "GET", true);
    }

    /**
     * Shown when the Graph response has no Facebook id.
     */
    private void FacebookLoginInUnsuccessful() {
        ShowDialog.showErrorMsg(this, R.string.could_not_get_information_from_your_facebook_account);
    }

    /**
     * Dispatches by view id. The Facebook image triggers the LoginButton through performClick, so
     * the SDK flow starts with the permissions set in initiateFacebookLogin.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                validateInputAndRegister();
                break;

            case R.id.facebook_register_imageview:
                loginButton.performClick();
                break;

            default:
                break;
        }
    }

    /**
     * A non-empty mobile field takes precedence, and the email and password fields are then
     * ignored. Otherwise the checks run in this order: both email and password empty, email empty,
     * email format, password empty, confirm empty, mismatch. The first failing check shows its
     * dialog and stops. For example, a valid email with an empty password shows the enter-password
     * message.
     */
    private void validateInputAndRegister() {
        final String emailAddressStr = register_email_address_et.getText().toString().trim();
        final String password = register_password_et.getText().toString().trim();
        final String confirmPassword = register_confirm_password_et.getText().toString().trim();
        final String mobileNoStr = register_mobile_no_et.getText().toString().trim();

        if (mobileNoStr.isEmpty() == false) {
            if (ValidatorUtil.isValidPhone2(mobileNoStr) == false) {
                ShowDialog.showErrorMsg(context, R.string.your_mobile_number_should_be_9_digits);
            } else {
                // The mobile number is sent with the country code prefixed, and with empty email
                // and password.
                initiateNativeRegistration("mobile", "", "", CountryCodeHelper.getCountryCode(context) + mobileNoStr);
            }
        } else if (emailAddressStr.isEmpty() && password.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_chose_a_way_to_register);
        } else if (emailAddressStr.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_an_email_address);
        } else if (ValidatorUtil.isValidEmailAddress(emailAddressStr) == false) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_a_valid_email_address);
        } else if (password.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_enter_password);
        } else if (confirmPassword.isEmpty()) {
            ShowDialog.showErrorMsg(context, R.string.please_confirm_your_password);
        } else if (!password.equals(confirmPassword)) {
            ShowDialog.showErrorMsg(context, R.string.the_passwords_do_not_match);
        } else {
            initiateNativeRegistration("email", emailAddressStr, password, "");
        }
    }

    /**
     * The already-matched password is sent as both password and confirmation. Country and language
     * come from the session. Empty strings are sent for fields that do not belong to the chosen
     * registration type.
     */
    private void initiateNativeRegistration(final String userRegistrationType, final String emailAddressStr, final String password, final String mobileNoStr) {
        // create the parameters and do a request...
        RequestParams paramsObj = new RequestParams();
        paramsObj.put("action", "register");
        paramsObj.put("user_register_type", userRegistrationType);

        paramsObj.put("user_email", emailAddressStr);
        paramsObj.put("user_password", password);
        paramsObj.put("user_confirm_password", password);
        paramsObj.put("user_mobile", mobileNoStr);
        paramsObj.put("country_code", SessionManager.getInstance(this).getUserCountry());
        paramsObj.put("_language_id", SessionManager.getInstance(this).getUserLanguage());

        AsyncWebClient.getInstance().getData(RegisterActivity.this, paramsObj, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                // cleanFiles runs on every success callback, before the null check on the result.
                cleanFiles();
                if (result != null) {
                    // The mobile path opens OTP verification with a caller tag and the full
                    // prefixed number, and this activity stays on the back stack.
                    if (userRegistrationType.equalsIgnoreCase("mobile")) {
                        startActivity(new Intent(RegisterActivity.this, OTPVerificationActivity.class).putExtra("_caller_activity_name_", "_register_activity_").putExtra("_key_mobile_for_otp_", mobileNoStr));
                        TransitionAnimationUtil.animateNewActivity(RegisterActivity.this);
                    } else if (userRegistrationType.equalsIgnoreCase("email")) {
                        // The email path needs a profile in the response. It flags a first login
                        // and blanks the stored login email and password. It then opens the login
                        // screen with the registered email as an extra and finishes this activity.
                        JSONObject profileObj = result.optJSONObject("profile");
                        if (profileObj != null) {
                            SessionManager sessionManager = SessionManager.getInstance(RegisterActivity.this);
                            sessionManager.setFirstLogin(true);
                            sessionManager.setUserLoginEmail("");
                            sessionManager.setUserLoginPassword("");
                            String responseMessage = result.optString("response_message");
                            if (responseMessage != null) {
                                Intent intentObj = new Intent(RegisterActivity.this, LoginActivity.class);
                                intentObj.putExtra("email", emailAddressStr);
                                startActivity(intentObj);
                                finish();

                                TransitionAnimationUtil.animateNewActivity(RegisterActivity.this);
                            }
                        }
                    }
                }
            }

            @Override
            public void OnNetworkNotConnected() {

            }

            @Override
            public void OnFailure(int statusCode, String errorMsg) {
            }
        }, "POST", true);
    }

    // cleaning the app saved files
    protected void cleanFiles() {
        // Overwrites each listed file with an empty string rather than deleting it. An IOException
        // on one file is printed and the loop continues with the rest.
        final String fileNames[] = FileNames.getFileNames();
        for (String fileName : fileNames) {
            try {
                AndroidFileFunctions.writeToFile(context, fileName, "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result so the Facebook SDK can complete the login and call back onSuccess,
        // onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The animation is applied after super.onBackPressed, so the back transition plays as this
        // activity closes.
        super.onBackPressed();
        TransitionAnimationUtil.animateOnBackButtonPressed(this);
    }
}
