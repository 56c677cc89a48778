/*
 * Drives the login screen through Screen against the backend from Screen.backend(). It covers
 * email login with remember-me, revealing the password, the label font, a refused password, mobile
 * login through a one-time code, access-token login, forgot-password, and how the credentials are
 * sent. setUp sets the session's user country to South Africa before any screen opens. The mobile
 * test relies on that, because it looks up the code under the typed number with 27 in front. After
 * every action the test reads screen.activity, which holds whichever activity the action left in
 * front.
 */
package com.at.virbac.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.ForgotPasswordActivity;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.LoginActivity;
import com.at.virbac.ui.activity.OTPVerificationActivity;
import com.facebook.AccessToken;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so a test can read the code the backend issued for a number with getOtp and type it
     * back, as a user reading an SMS would.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Screen.backend();
        // The country must be set before a screen opens. A 9-digit mobile such as 720000002 is
        // then expected under 27720000002.
        SessionManager.getInstance(Screen.context()).setUserCountry(COUNTRY.SOUTH_AFRICA);
    }

    /**
     * Opens LoginActivity directly by intent, skipping the language and splash screens that
     * launch() passes through.
     */
    private static Screen login() {
        return Screen.open(new Intent(Screen.context(), LoginActivity.class));
    }

    /**
     * The view behind the id must be a TextView, or the cast throws ClassCastException.
     */
    private static String field(Screen screen, String id) {
        return ((TextView) screen.view(id)).getText().toString();
    }

    @Test
    public void emailLoginWithRememberMeIsRefilledNextTime() {
        // The first login goes through the full launch path, so remember-me is stored by a login
        // reached the way a user reaches it.
        Screen screen = Screen.launch().tap("btn_language_english_rl").tap("hdaw_next_btn").tap("btn_splash_login");
        screen.type("login_email_address_et", "farmer@example.com").type("login_password_et", "farmer123");
        ((CheckBox) screen.view("remember_check_box")).setChecked(true);
        screen.tap("btn_login");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        assertEquals("farmer@example.com", UserDetailsBean.appuser_email);

        // Reopening the screen must refill both fields and tick the box again from what the
        // previous login stored.
        screen = login();
        assertEquals("farmer@example.com", field(screen, "login_email_address_et"));
        assertEquals("farmer123", field(screen, "login_password_et"));
        assertTrue(((CheckBox) screen.view("remember_check_box")).isChecked());

        ((CheckBox) screen.view("remember_check_box")).setChecked(false);
        // The box was unticked just before this login, so the next opening must show an empty
        // email and an unticked box.
        screen.tap("btn_login");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        screen = login();
        assertEquals("", field(screen, "login_email_address_et"));
        assertFalse(((CheckBox) screen.view("remember_check_box")).isChecked());
    }

    @Test
    public void showRevealsThePasswordAsVisibleText() {
        Screen screen = login().type("login_password_et", "farmer123").tap("show_password_text_view");
        // Tapping show must set exactly this pair of flags, a plain text class with the
        // visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) screen.view("login_password_et")).getInputType());
    }

    @Test
    public void textsAreInTheAppFont() {
        Typeface appFont = Typeface.createFromAsset(Screen.context().getAssets(), "verdana_regular.ttf");
        // The label is found by its visible text rather than an id, and its typeface is compared
        // with one built from the same asset.
        assertEquals(appFont, ((TextView) login().viewWithText("Or log in with your mobile number")).getTypeface());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Screen screen = login().type("login_email_address_et", "farmer@example.com").type("login_password_et", "wrong").tap("btn_login");
        // Staying on LoginActivity and a session that is not logged in together show the refusal.
        assertEquals(LoginActivity.class, screen.activity.getClass());
        assertFalse(SessionManager.getInstance(Screen.context()).isLoggedIn());
    }

    @Test
    public void mobileLoginWithTheOneTimeCode() {
        // Only the mobile field is filled, so the login goes through the one-time code screen and
        // not the password check.
        Screen screen = login().type("login_mobile_no_et", "720000002").tap("btn_login");
        assertEquals(OTPVerificationActivity.class, screen.activity.getClass());
        // The backend keys the code by the full number with the country prefix, not by the digits
        // typed.
        screen.type("enter_otp_et", server.getOtp("27720000002")).tap("otp_submit_btn");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        assertEquals("jan@example.com", UserDetailsBean.appuser_email);
    }

    @Test
    public void facebookLogin() {
        Screen screen = login();
        // With no current token the tap must leave the user on the login screen, not signed in.
        AccessToken.setCurrentAccessToken(null);
        screen.tap("facebook_login_imageview");
        assertEquals(LoginActivity.class, screen.activity.getClass());
        assertFalse(SessionManager.getInstance(Screen.context()).isLoggedIn());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-maria", "Maria Nel", "maria@example.com"));
        // The finally block clears the token even if the tap throws, so no later test starts with
        // it set.
        try {
            screen.tap("facebook_login_imageview");
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
        assertEquals(HomeActivity.class, screen.activity.getClass());
        assertEquals("maria@example.com", UserDetailsBean.appuser_email);
    }

    @Test
    public void forgotPasswordSendsANewOneAndReturnsToLoginWithTheEmail() throws Exception {
        // Screen.newUser creates a fresh account with the password old1 and returns its email, so
        // the reset cannot touch a shared fixture.
        String email = Screen.newUser("old1");
        Screen screen = login().tap("forgot_password_tv");
        assertEquals(ForgotPasswordActivity.class, screen.activity.getClass());

        screen.type("email_address_et", email).tap("btn_send");
        assertEquals("An email with instructions to reset your password has been sent to your email address.", field(screen, "message_tv"));
        screen.tap("btn_ok");
        assertEquals(LoginActivity.class, screen.activity.getClass());
        assertEquals(email, field(screen, "login_email_address_et"));
        // Logging in with the old password must now answer 0, which RegisterTest shows is not the
        // 1 of a successful login, so the password really changed.
        assertEquals("0", Screen.api("action", "login", "user_register_type", "email", "user_email", email,
                "user_password", "old1").getString("response_code"));
    }

    @Test
    public void emailLoginSendsThePasswordInThePostBodyNotTheAddress() {
        // The log is cleared first, so only the requests of this login are counted.
        ShadowLog.clear();
        login().type("login_email_address_et", "farmer@example.com").type("login_password_et", "farmer123").tap("btn_login");
        // Keeps only V_AsyncWebClient log messages that mention the user_password pair with the
        // typed value.
        List<String> sent = ShadowLog.getLogsForTag("V_AsyncWebClient").stream().map(l -> l.msg)
                .filter(m -> m.contains("user_password=farmer123")).collect(Collectors.toList());
        // Exactly one request may carry the password, and its logged line must start with POST.
        // The message argument prints the line if that check fails.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("POST "));
    }
}
