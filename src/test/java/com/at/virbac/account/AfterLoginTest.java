/*
 * Checks what follows a sign-in. A first login of a freshly registered user runs through the
 * welcome screen and the how-did-you-hear question to Home, and the answer is stored on the
 * server. The logout card signs out only after confirmation, and the welcome screen can lead to
 * the profile instead. Every test starts from fresh server data with South Africa as the chosen
 * country.
 */
package com.at.virbac.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.CompetitionWelcomeSelectionActivity;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.HowDoesAppWorkScreenActivity;
import com.at.virbac.ui.activity.LanguageSelectionActivity;
import com.at.virbac.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    @Before
    public void setUp() throws Exception {
        Screen.backend();
        // The country is set before any screen opens and after backend() has made the session
        // instance anew.
        SessionManager.getInstance(Screen.context()).setUserCountry(COUNTRY.SOUTH_AFRICA);
    }

    @Test
    public void firstLoginWelcomeThenHowDidYouHearAboutUsThenHome() throws Exception {
        // The user is registered but not signed in, so the login below goes through LoginActivity
        // itself.
        String email = Screen.newUser("pw1");
        Screen screen = firstLogin(email);
        assertEquals(CompetitionWelcomeSelectionActivity.class, screen.activity.getClass());

        screen.tap("btn_continue");
        assertEquals(HowDoesAppWorkScreenActivity.class, screen.activity.getClass());
        screen.tap("hdaw_next_btn");
        // Going on with no answer chosen shows the message dialog, and btn_ok closes it before a
        // choice is made.
        assertEquals("Please select a value.", ((TextView) screen.view("message_tv")).getText().toString());
        screen.tap("btn_ok");

        ((Spinner) screen.view("spinner_how_did_you_hear_about_the_app")).setSelection(5);
        screen.tap("hdaw_next_btn");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        // Logging in again through the API reads back the stored profile: the chosen answer, and
        // is_frist set to "0".
        JSONObject profile = Screen.api("action", "login", "user_register_type", "email", "user_email", email,
                "user_password", "pw1").getJSONObject("profile");
        assertEquals("Radio", profile.getString("here_about"));
        assertEquals("0", profile.getString("is_frist"));
    }

    @Test
    public void logoutCardClearsTheSessionAndClosesHomeAfterConfirmation() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        assertEquals(HomeActivity.class, screen.activity.getClass());
        String token = SharedPrefer.getString(SharedPrefer.TOKEN);
        assertNotNull(token);

        screen.tap("cardview_log_out");
        assertEquals("Are you sure you want to log out?", ((TextView) screen.view("message_tv")).getText().toString());
        // Cancelling must leave the stored token and the login session as they were.
        screen.tap("btn_cancel");
        assertEquals(token, SharedPrefer.getString(SharedPrefer.TOKEN));

        assertTrue(SessionManager.getInstance(Screen.context()).isLoggedIn());

        screen.tap("cardview_log_out").tap("btn_ok");
        // Confirming removes the token and the session and finishes Home; a fresh launch then
        // starts at LanguageSelectionActivity.
        assertNull(SharedPrefer.getString(SharedPrefer.TOKEN));
        assertFalse(SessionManager.getInstance(Screen.context()).isLoggedIn());
        assertTrue(screen.activity.isFinishing());
        assertEquals(LanguageSelectionActivity.class, Screen.launch().activity.getClass());
    }

    @Test
    public void firstLoginCanGoOnToTheProfile() throws Exception {
        String email = Screen.newUser("pw1");
        Screen screen = firstLogin(email).tap("btn_continue");
        // After btn_continue the welcome screen shows this button reading My Profile; tapping it
        // opens Home with the profile showing the user's email.
        assertEquals("My Profile", ((TextView) screen.view("go_to_profile_btn")).getText().toString());
        screen.tap("go_to_profile_btn");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        assertTrue(screen.texts().contains("My Profile"));
        assertTrue(screen.texts().contains(email));
    }

    private static Screen firstLogin(String email) {
        // Opens LoginActivity directly with an intent rather than from the launcher.
        return Screen.open(new Intent(Screen.context(), LoginActivity.class))
                .type("login_email_address_et", email).type("login_password_et", "pw1").tap("btn_login");
    }

    @Test
    public void howDidYouHearAboutUsRecreatedHasOneScreenSoBackCloses() {
        // recreate rebuilds the activity as a configuration change would; one back press
        // afterwards must finish it.
        HowDoesAppWorkScreenActivity activity = Robolectric.buildActivity(HowDoesAppWorkScreenActivity.class).setup().recreate().get();
        // Runs pending main-thread work so the recreated activity is settled before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
