/*
 * Exercises registration: by email ending on login with the email filled in, field validation,
 * mobile with a one-time code including a refused code and a resend, by access token, and with a
 * mismatched retyped password. Emails, mobiles and token ids are built from System.nanoTime(), so
 * a new run does not collide with accounts made earlier on the same backend. Results are checked
 * on screen and by calling the login API through Screen.api, where response_code 1 means the login
 * succeeded and 0 that it did not.
 */
package com.at.virbac.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.CompetitionWelcomeSelectionActivity;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.LoginActivity;
import com.at.virbac.ui.activity.OTPVerificationActivity;
import com.at.virbac.ui.activity.RegisterActivity;
import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Screen.backend();
        // The country decides the 27 prefix that the mobile tests expect on stored numbers and
        // issued codes.
        SessionManager.getInstance(Screen.context()).setUserCountry(COUNTRY.SOUTH_AFRICA);
    }

    private static Screen register() {
        return Screen.open(new Intent(Screen.context(), RegisterActivity.class));
    }

    @Test
    public void registerWithEmailStoresTheUserAndGoesToLoginWithTheEmail() throws Exception {
        // Goes through language and splash like a first start, reaching RegisterActivity from the
        // splash register button.
        Screen screen = Screen.launch().tap("btn_language_english_rl").tap("hdaw_next_btn").tap("btn_splash_register");
        String email = "reg" + System.nanoTime() + "@example.com";
        screen.type("register_email_address_et", email).type("register_password_et", "pw1")
                .type("register_confirm_password_et", "pw1").tap("btn_register");

        assertEquals(LoginActivity.class, screen.activity.getClass());
        assertEquals(email, ((TextView) screen.view("login_email_address_et")).getText().toString());
        // A direct login that answers 1 confirms the account exists with exactly this password.
        assertEquals("1", Screen.api("action", "login", "user_register_type", "email", "user_email", email,
                "user_password", "pw1").getString("response_code"));
    }

    @Test
    public void invalidInputShowsItsMessageAndSendsNothing() {
        Screen screen = register();
        // A 7 followed by seven digits is 8 digits, one short. nanoTime % 10000000 lies in
        // 0..9999999, and %07d pads it, so a remainder of 12345 gives 70012345.
        String shortMobile = String.format("7%07d", System.nanoTime() % 10000000);
        String[][] cases = {
                {"", "pw1", "", "Please enter an email address."},
                {"not-an-email", "pw1", "", "Please enter a valid email address."},
                {"ok@example.com", "", "", "Please enter your password."},
                {"", "", shortMobile, "Your mobile number should be 9 digits, without the leading 0."},
        };
        // Each case retypes all three fields, so a value from the previous case cannot carry over.
        for (String[] c : cases) {
            screen.type("register_email_address_et", c[0]).type("register_password_et", c[1])
                    .type("register_mobile_no_et", c[2]).tap("btn_register");
            assertEquals(c[3], ((TextView) screen.view("message_tv")).getText().toString());
            // The message dialog is dismissed with btn_ok before the next case, and the screen
            // must still be RegisterActivity.
            screen.tap("btn_ok");
            assertEquals(RegisterActivity.class, screen.activity.getClass());
        }
        // No code was issued for the short number, which shows the invalid form sent nothing.
        assertNull(server.getOtp("27" + shortMobile));
    }

    @Test
    public void registerWithMobileThenVerifyWithTheCode() {
        Screen screen = register();
        // A 79 followed by seven padded digits gives the required 9 digits.
        String mobile = String.format("79%07d", System.nanoTime() % 10000000);
        screen.type("register_mobile_no_et", mobile).tap("btn_register");
        assertEquals(OTPVerificationActivity.class, screen.activity.getClass());

        // This typed code is refused, and the screen stays on verification.
        screen.type("enter_otp_et", "12345").tap("otp_submit_btn");
        assertEquals(OTPVerificationActivity.class, screen.activity.getClass());

        screen.tap("resend_otp_btn");
        assertEquals("Verification code resent successfully.", ((TextView) screen.view("message_tv")).getText().toString());
        // After the resend the current code is read from the backend under the number with its 27
        // prefix. The stored phone must carry that prefix too.
        screen.tap("btn_ok").type("enter_otp_et", server.getOtp("27" + mobile)).tap("otp_submit_btn");
        assertEquals(CompetitionWelcomeSelectionActivity.class, screen.activity.getClass());
        assertEquals("27" + mobile, UserDetailsBean.appuser_phone);
    }

    @Test
    public void registerWithFacebook() {
        Screen screen = register();
        AccessToken.setCurrentAccessToken(null);
        screen.tap("facebook_register_imageview");
        assertEquals(RegisterActivity.class, screen.activity.getClass());
        assertFalse(SessionManager.getInstance(Screen.context()).isLoggedIn());

        // A unique id gives a new account each run, and the email is derived from it so the
        // assertion can rebuild it.
        String id = "fb" + System.nanoTime();
        AccessToken.setCurrentAccessToken(new AccessToken(id, "Sam Fresh", id + "@example.com"));
        try {
            screen.tap("facebook_register_imageview");
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
        assertEquals(HomeActivity.class, screen.activity.getClass());
        assertEquals(id + "@example.com", UserDetailsBean.appuser_email);
        // Only the first word of the token's display name is expected as the first name.
        assertEquals("Sam", UserDetailsBean.appuser_fname);
    }

    @Test
    public void aRetypedPasswordThatDiffersIsRefused() throws Exception {
        String email = "reg" + System.nanoTime() + "@example.com";
        Screen screen = register().type("register_email_address_et", email).type("register_password_et", "pw1")
                .type("register_confirm_password_et", "pw2").tap("btn_register");
        // A retyped password that differs must show this message.
        assertEquals("The passwords do not match.", ((TextView) screen.view("message_tv")).getText().toString());
        // Answering 0 shows that no account was created for the email.
        assertEquals("0", Screen.api("action", "login", "user_register_type", "email", "user_email", email,
                "user_password", "pw1").getString("response_code"));
    }
}
