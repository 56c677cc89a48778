package com.at.virbac.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.CompetitionWelcomeSelectionActivity;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.HowDoesAppWorkScreenActivity;
import com.at.virbac.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    @Before
    public void setUp() throws Exception {
        Screen.backend();
        freshSession();
        SessionManager.getInstance(Screen.context()).setUserCountry(COUNTRY.SOUTH_AFRICA);
    }

    @Test
    public void firstLoginWelcomeThenHowDidYouHearAboutUsThenHome() throws Exception {
        String email = newUser("pw1");
        Screen screen = firstLogin(email);
        assertEquals(CompetitionWelcomeSelectionActivity.class, screen.activity.getClass());

        screen.tap("btn_continue");
        assertEquals(HowDoesAppWorkScreenActivity.class, screen.activity.getClass());
        screen.tap("hdaw_next_btn");
        assertEquals("Please select a value.", ((TextView) screen.view("message_tv")).getText().toString());
        screen.tap("btn_ok");

        ((Spinner) screen.view("spinner_how_did_you_hear_about_the_app")).setSelection(5);
        screen.tap("hdaw_next_btn");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        JSONObject profile = api("action", "login", "user_register_type", "email", "user_email", email,
                "user_password", "pw1").getJSONObject("profile");
        assertEquals("Radio", profile.getString("here_about"));
        assertEquals("0", profile.getString("is_frist"));
    }

    @Test
    public void logoutCardClearsTheTokenAfterConfirmation() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        assertEquals(HomeActivity.class, screen.activity.getClass());
        String token = SharedPrefer.getString(SharedPrefer.TOKEN);
        assertNotNull(token);

        screen.tap("cardview_log_out");
        assertEquals("Are you sure you want to log out?", ((TextView) screen.view("message_tv")).getText().toString());
        screen.tap("btn_cancel");
        assertEquals(token, SharedPrefer.getString(SharedPrefer.TOKEN));

        screen.tap("cardview_log_out").tap("btn_ok");
        assertNull(SharedPrefer.getString(SharedPrefer.TOKEN));
        assertEquals(HomeActivity.class, screen.activity.getClass());
    }

    @Test
    public void firstLoginCanGoOnToTheProfile() throws Exception {
        String email = newUser("pw1");
        Screen screen = firstLogin(email).tap("btn_continue");
        assertEquals("My Profile", ((TextView) screen.view("go_to_profile_btn")).getText().toString());
        screen.tap("go_to_profile_btn");
        assertEquals(HomeActivity.class, screen.activity.getClass());
        assertTrue(screen.texts().contains("My Profile"));
        assertTrue(screen.texts().contains(email));
    }

    private static Screen firstLogin(String email) {
        return Screen.open(new Intent(Screen.context(), LoginActivity.class))
                .type("login_email_address_et", email).type("login_password_et", "pw1").tap("btn_login");
    }

    /**
     * SessionManager keeps the preferences of the first test's application for the whole run;
     * made again, it reads this test's fresh preferences.
     */
    private static void freshSession() throws Exception {
        Field f = SessionManager.class.getDeclaredField("sessionManagerObj");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Sends one request to the API stand-in (GET query) and returns its answer. */
    private static JSONObject api(String... keyValues) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Screen.backend().getUrl() + q).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** An email user the stand-in knows, made for this test alone. */
    private static String newUser(String password) throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        api("action", "register", "user_register_type", "email", "user_email", email, "user_password", password);
        return email;
    }
}
