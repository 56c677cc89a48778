/*
 * Login screen offering three routes: email with password, mobile number, and Facebook. onCreate
 * builds the UI through setUI, which registers the Facebook callback, sets tooltips and the header
 * and restores remembered credentials, then fills the email from an "email" intent extra. Taps
 * reach OnClick. The login button validates the fields and sends a login request. The Facebook
 * image triggers the SDK button, whose result comes back through onActivityResult into the
 * callback manager. A successful email or Facebook login stores the returned profile in the
 * session and opens CompetitionWelcomeSelectionActivity or HomeActivity on a cleared task, while a
 * mobile login goes on to OTPVerificationActivity.
 */
package com.at.virbac.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;
import com.at.virbac.helper.CountryCodeHelper;
import com.at.virbac.helper.TooltipHelper;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.AndroidFileFunctions;
import com.at.virbac.util.FocusOnTouchUtil;
import com.at.virbac.util.KeyboardUtil;
import com.at.virbac.util.LanguageUtil;
import com.at.virbac.util.StringUtil;
import com.at.virbac.util.Toast;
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

public class LoginActivity extends AppCompatActivity
{
	private static final String TAG = "V_" + LoginActivity.class.getSimpleName();
	/**
	 * context and activity both hold this activity and are set in onCreate; the anonymous
	 * callbacks use them because "this" inside those callbacks refers to the inner object.
	 */
	private Context context = null;
	private AppCompatActivity activity = null;
	private EditText login_email_address_et = null;
	private EditText login_password_et = null;
	private EditText login_mobile_no_et = null;
	private CheckBox remember_check_box = null;
	private TextView isd_text_view = null;
	private LoginButton loginButton = null;
	/**
	 * Created in initiateFacebookLogin during onCreate, so it is already non-null when
	 * onActivityResult forwards results to it.
	 */
	private CallbackManager callbackManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout is inflated after the language change.
		LanguageUtil.changeAppLanguage(this);

		setContentView(R.layout.activity_login);
		context = this;
		activity = this;

		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// setUI must run first because it assigns login_email_address_et, which the block below
		// writes to. It also restores remembered credentials, so an "email" extra replaces the
		// saved email while the saved password stays.
		setUI();
		if (getIntent() != null)
		{
			String email = getIntent().getStringExtra("email");
			if (email != null && !TextUtils.isEmpty(email))
			{
				login_email_address_et.setText(email);
			}
		}

	}

	@Override
	protected void onResume()
	{
		// Reapplied on every resume, not only on creation, so the locale is set again when the
		// user returns to this screen.
		LanguageUtil.changeAppLanguage(this);
		super.onResume();
	}

	private void setUI()
	{
		TextView head = findViewById(R.id.textview);
		TypeFaceUtil.setTypeFaceToGeorgiaRegular(context, head);

		// Must be assigned before initiateFacebookLogin, which registers the callback on this
		// button.
		loginButton = findViewById(R.id.fb_login_button);
		login_email_address_et = findViewById(R.id.login_email_address_et);
		login_password_et = findViewById(R.id.login_password_et);
		login_mobile_no_et = findViewById(R.id.login_mobile_no_et);
		remember_check_box = findViewById(R.id.remember_check_box);
		isd_text_view = findViewById(R.id.isd_text_view);

		initiateFacebookLogin();

		login_password_et.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event)
			{
				// The keyboard is hidden for any editor action, but only DONE is consumed. With a
				// non-empty password nothing further happens here, so the login itself still needs
				// the login button.
				KeyboardUtil.hideSoftKeyboard(LoginActivity.this);
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					if (login_password_et.getText().toString().trim().isEmpty())
					{
						ShowDialog.showErrorMsg(context, R.string.please_enter_password);
					}
					return true;
				}
				return false;
			}
		});

		setUpToolTips();
		setEmailAndPassword();
		setHeader();
		setFocusOnTouch();
		ViewUtil.setShowPasswordOnTouch(login_password_et, (TextView) findViewById(R.id.show_password_text_view));
		// Shows the device's country code wrapped in parentheses beside the mobile field.
		isd_text_view.setText("(" + CountryCodeHelper.getCountryCode(context) + ")");
		ViewUtil.setEditTextPrefix(this, login_mobile_no_et);
	}

	private void initiateFacebookLogin()
	{
		// onActivityResult must forward results to this same manager, or the callback registered
		// below is never invoked.
		callbackManager = CallbackManager.Factory.create();

		// Permissions the user is asked to grant at login; they cover the email and birthday
		// fields requested from the Graph API below.
		List<String> permissionNeeds = Arrays.asList("email", "public_profile", "user_birthday");
		loginButton.setReadPermissions(permissionNeeds);
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				// After the SDK login succeeds, a Graph "me" request made with the new access
				// token fetches the profile, and its callback decides the outcome.
				GraphRequest mGraphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
				{
					@Override
					public void onCompleted(JSONObject object, GraphResponse response)
					{
						try
						{
							String userName = "";
							String userLastName = "";
							String userBirth = "";
							String userGender = "";
							String userFacebookId = "";
							String userEmail = "";

							// optString returns an empty string for a missing key, so absent
							// fields become "" instead of throwing.
							userName = object.optString("name");
							userBirth = object.optString("birthday");
							userGender = object.optString("gender");
							userFacebookId = object.optString("id");

							// Without an email, a substitute is built from the Facebook id: id
							// 12345 gives "12345" followed by a fixed domain suffix. If the id is
							// also empty, userEmail stays "" and the check below fails.
							if (!object.optString("email").equalsIgnoreCase(""))
							{
								userEmail = object.optString("email");
							}
							else if (!userFacebookId.equalsIgnoreCase(""))
							{
								userEmail = userFacebookId + "@facebook.com";
							}

							// Both a Facebook id and some email are required; otherwise the user
							// sees the could-not-get-information error.
							if (!userFacebookId.equalsIgnoreCase("") && !userEmail.equalsIgnoreCase(""))
							{
								FacebookLoginInSuccessful(userName, userEmail, "", userFacebookId, userBirth, userGender);
							}
							else
							{
								FacebookLoginInUnsuccessful();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							FacebookLoginInUnsuccessful();
						}

					}
				});
				Bundle parameters = new Bundle();
				// First and last name are also requested, but only the combined "name" is read
				// above; processSignUp splits it later.
				parameters.putString("fields", "id,name,birthday,first_name,last_name,email,gender");
				mGraphRequest.setParameters(parameters);
				mGraphRequest.executeAsync();
			}

			// Cancelling or an SDK error leaves the screen unchanged and shows no message.
			@Override
			public void onCancel()
			{
				// login Cancel
			}

			@Override
			public void onError(FacebookException exception)
			{
				// Login Error
			}
		});
	}

	/**
	 * Birthday and gender are received but not forwarded; only the name, email, phone and id reach
	 * processSignUp.
	 */
	private void FacebookLoginInSuccessful(String name, String emailAddress, String phoneNumber, String uId, String birthday, String gender)
	{
		processSignUp(name, emailAddress, phoneNumber, uId);
	}

	/**
	 * Sends a login with register type "facebook"; phoneNumber is not added to the request. The
	 * name is split on single spaces. "A B" gives first "A" and last "B". "A B C" gives first "A
	 * B" and last "C". One word, or four or more words, goes entirely into the first name with an
	 * empty last name.
	 */
	protected void processSignUp(String name, String emailAddress, String phoneNumber, String uId)
	{

		RequestParams params = new RequestParams();
		params.put("action", "login");
		params.put("user_register_type", "facebook");
		params.put("user_fb_login_id", uId);
		params.put("user_email", emailAddress);

		try
		{
			String[] nameParts = name.split(" ");
			if (nameParts.length == 2)
			{
				params.add("user_first_name", nameParts[0].trim());
				params.add("user_last_name", nameParts[1].trim());
			}
			else if (nameParts.length == 3)
			{
				params.add("user_first_name", new StringBuffer().append(nameParts[0].trim()).append(" ").append(nameParts[1].trim()).toString());
				params.add("user_last_name", nameParts[2].trim());
			}
			else
			{
				params.add("user_first_name", name);
				params.add("user_last_name", "");
			}
		}
		catch (Exception e)
		{
			params.add("user_first_name", name);
			params.add("user_last_name", "");
			e.printStackTrace();
		}

		AsyncWebClient.getInstance().getData(LoginActivity.this, params, new AsyncWebClient.WebServiceCallback()
		{
			@Override
			public void OnSuccess(JSONObject response)
			{
				if (response != null)
				{
					// Only a response carrying a "profile" object logs the user in; any other
					// response leaves the screen unchanged.
					JSONObject profile = response.optJSONObject("profile");
					if (profile != null)
					{
						// The session is stored and the profile parsed before
						// UserDetailsBean.is_frist is checked. A value of "1" opens
						// CompetitionWelcomeSelectionActivity, and anything else opens
						// HomeActivity.
						SessionManager.getInstance(activity).createLoginSession(profile.toString().trim());
						UserDetailsJSONDataParser.parse(LoginActivity.this.activity, profile);

						if (UserDetailsBean.is_frist.equalsIgnoreCase("1"))
						{
							// NEW_TASK with CLEAR_TASK removes this activity and everything
							// beneath it, so pressing Back on the next screen does not return to
							// login.
							startActivity(new Intent(LoginActivity.this, CompetitionWelcomeSelectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
							TransitionAnimationUtil.animateNewActivity(activity);
						}
						else
						{
							startActivity(new Intent(LoginActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						}
					}
				}
			}

			// Request failures and lost connectivity trigger no action here.
			@Override
			public void OnFailure(int statusCode, String errorResponse)
			{
			}

			@Override
			public void OnNetworkNotConnected()
			{
			}
		}, "POST", true);
	}

	private void FacebookLoginInUnsuccessful()
	{
		ShowDialog.showErrorMsg(LoginActivity.this, R.string.could_not_get_information_from_your_facebook_account);
	}

	private void setUpToolTips()
	{
		RelativeLayout email_address_help_image = findViewById(R.id.email_address_help_image);
		RelativeLayout password_help_image = findViewById(R.id.password_help_image);
		RelativeLayout mobile_help_image = findViewById(R.id.mobile_help_image);

		TooltipHelper.setTooltip(email_address_help_image, R.string.tooltip_msg_login_email_address);
		TooltipHelper.setTooltip(password_help_image, R.string.tooltip_msg_login_password);
		// The tooltip example is the device's country code followed by a fixed nine-digit sample,
		// formatted into the message resource.
		String sampleMobile = CountryCodeHelper.getCountryCode(context) + "724401234";
		TooltipHelper.setTooltip(mobile_help_image, StringUtil.getFormattedStringFromResource(context, R.string.tooltip_msg_mobile_no_, sampleMobile));
	}

	private void setEmailAndPassword()
	{
		// Credentials are saved only when the remember box was ticked at the last attempt. In that
		// case both fields are filled and the box is ticked again, so the next attempt keeps
		// saving them.
		if (!(SessionManager.getInstance(context).getUserLoginEmail()).equalsIgnoreCase(""))
		{
			login_email_address_et.setText(SessionManager.getInstance(context).getUserLoginEmail());
			login_password_et.setText(SessionManager.getInstance(context).getUserLoginPassword());
			remember_check_box.setChecked(true);
		}
	}

	private void setFocusOnTouch()
	{
		login_email_address_et.setOnTouchListener(new FocusOnTouchUtil(login_email_address_et));
		login_password_et.setOnTouchListener(new FocusOnTouchUtil(login_password_et));
		login_mobile_no_et.setOnTouchListener(new FocusOnTouchUtil(login_mobile_no_et));
	}

	/**
	 * @return void
	 * @description sets the title of this Activity.
	 */
	private void setHeader()
	{
		setHeaderText(R.string.login);
		// The menu icon is INVISIBLE and keeps its layout space; the logo is GONE and takes none.
		findViewById(R.id.menu_iv).setVisibility(View.INVISIBLE);
		findViewById(R.id.logo_iv).setVisibility(View.GONE);
		RelativeLayout back_button_rl = findViewById(R.id.back_button_rl);
		back_button_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		back_button_rl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Hands the result of the Facebook login activity to the callback manager so the
		// registered FacebookCallback runs.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @return void
	 * @description sets up the text of action bar.
	 * @param msgKey
	 * - Header text id from string resource.
	 */
	public void setHeaderText(int msgKey)
	{
		// Looks up the header view on each call, so it works only after setContentView has run.
		TextView header_title_tv = findViewById(R.id.app_header_text);
		header_title_tv.setText(StringUtil.getStringFromResource(context, msgKey));
	}

	/**
	 * @return void
	 * @description handles the click listener for all the clickable views
	 * available in this Activity.
	 */
	public void OnClick(View v)
	{
		// Public with a single View parameter, the form an XML onClick handler needs; nothing in
		// this class calls it. An unknown id shows the implementation-pending toast.
		int id = v.getId();

		switch (id)
		{
			case R.id.forgot_password_tv:
				startForgotPasswordActivity();
				break;

			case R.id.btn_login:
				validateInputAndInitiateNativeLogin();
				break;

			case R.id.facebook_login_imageview:
				// Passes the tap on the custom Facebook image to the SDK button, which starts the
				// flow handled in initiateFacebookLogin.
				loginButton.performClick();
				break;

			default:
				Toast.showImplementationPending(context);
				break;
		}
	}

	private void validateInputAndInitiateNativeLogin()
	{
		// A non-empty mobile field takes precedence: email and password are then ignored and the
		// number must pass isValidPhone2. Otherwise the checks run in order and the first failure
		// shows its message: both empty, email empty, email invalid, password empty.
		String emailOrMobile = login_email_address_et.getText().toString().trim();
		String password = login_password_et.getText().toString().trim();
		String mobileNo = login_mobile_no_et.getText().toString().trim();

		if (!mobileNo.isEmpty())
		{
			if (!ValidatorUtil.isValidPhone2(mobileNo))
			{
				ShowDialog.showErrorMsg(context, R.string.your_mobile_number_should_be_9_digits);
			}
			else
			{
				// The country code is prepended to the typed number, and the email and password
				// are sent empty.
				initiateNativeLogin("mobile", "", "", CountryCodeHelper.getCountryCode(context) + mobileNo);
			}
		}
		else
		{
			if (emailOrMobile.isEmpty() && password.isEmpty())
			{
				ShowDialog.showErrorMsg(context, R.string.please_chose_a_way_to_login);
			}
			else if (emailOrMobile.isEmpty())
			{
				ShowDialog.showErrorMsg(context, R.string.please_enter_an_email_address);
			}
			else if (!ValidatorUtil.isValidEmailAddress(emailOrMobile))
			{
				ShowDialog.showErrorMsg(context, R.string.please_enter_a_valid_email_address);
			}
			else if (password.isEmpty())
			{
				ShowDialog.showErrorMsg(context, R.string.please_enter_password);
			}
			else
			{
				//email
				initiateNativeLogin("email", emailOrMobile, password, "");

			}
		}
		// Runs after every tap, whether or not validation passed or a request started. When
		// ticked, it stores the current email text and password. When unticked, it clears both, so
		// setEmailAndPassword restores nothing next time.
		if (remember_check_box.isChecked())
		{
			SessionManager.getInstance(context).setUserLoginEmail(emailOrMobile);
			SessionManager.getInstance(context).setUserLoginPassword(password);
		}
		else
		{
			SessionManager.getInstance(context).setUserLoginEmail("");
			SessionManager.getInstance(context).setUserLoginPassword("");
		}
	}

	/**
	 * One request shape serves both routes, and fields that do not apply are sent as empty
	 * strings. Country and language come from the session.
	 */
	private void initiateNativeLogin(String loginType, String email, String password, String mobileNoStr)
	{
		RequestParams params = new RequestParams();
		params.put("action", "login");
		params.put("user_register_type", loginType);
		params.put("user_email", email);
		params.put("user_password", password);
		params.put("user_mobile", mobileNoStr);
		params.put("country_code", SessionManager.getInstance(this).getUserCountry());
		params.put("_language_id", SessionManager.getInstance(this).getUserLanguage());
		AsyncWebClient.getInstance().getData(this, params, new AsyncWebClient.WebServiceCallback()
		{
			@Override
			public void OnSuccess(JSONObject response)
			{
				if (response != null)
				{
					try
					{
						// Mobile login opens no session here. The raw response is written to
						// user_details.txt, and the user moves to OTP verification with the caller
						// tag and the full number including the country code. A failed write is
						// only printed, and navigation continues.
						if (loginType.equalsIgnoreCase("mobile"))
						{
							try
							{
								AndroidFileFunctions.writeToFile(context, "user_details.txt", response.toString());
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							startActivity(new Intent(LoginActivity.this, OTPVerificationActivity.class).putExtra("_caller_activity_name_", "_login_activity_").putExtra("_key_mobile_for_otp_", mobileNoStr));
							TransitionAnimationUtil.animateNewActivity(LoginActivity.this);
						}
						else if (loginType.equalsIgnoreCase("email"))
						{
							JSONObject profile = response.optJSONObject("profile");
							if (profile != null)
							{
								SessionManager.getInstance(activity).createLoginSession(profile.toString().trim());
								UserDetailsJSONDataParser.parse(LoginActivity.this.activity, profile);
								// When is_frist is "1", the email path also sets the session's
								// first-login flag, which the Facebook path does not do.
								if (UserDetailsBean.is_frist.equalsIgnoreCase("1"))
								{
									SessionManager.getInstance(LoginActivity.this).setFirstLogin(true);
									startActivity(new Intent(LoginActivity.this, CompetitionWelcomeSelectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
									TransitionAnimationUtil.animateNewActivity(LoginActivity.this);
								}
								else
								{
									startActivity(new Intent(LoginActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
									TransitionAnimationUtil.animateNewActivity(LoginActivity.this);
								}
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void OnFailure(int statusCode, String errorResponse)
			{
			}

			@Override
			public void OnNetworkNotConnected()
			{
			}
		}, "POST", true);
	}

	private void startForgotPasswordActivity()
	{
		startActivity(new Intent(this, ForgotPasswordActivity.class));
		TransitionAnimationUtil.animateNewActivity(this);
	}

	/**
	 * Back pops this activity, then plays the back transition animation.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		TransitionAnimationUtil.animateOnBackButtonPressed(this);
	}
}
