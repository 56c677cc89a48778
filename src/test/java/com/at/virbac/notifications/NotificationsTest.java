package com.at.virbac.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.at.virbac.Screen;
import com.at.virbac.data.NotificationListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** MyNotificationsFrag, opened from the Home notifications card. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static final String WELCOME = "Welcome to Virbac Africa";
    private static final String RANGE = "New parasiticide range";
    private static final String COMPETITION = "The points competition is on";

    private static int users = 0;

    @Before
    public void setUp() {
        Screen.backend();
    }

    /** Registers a new user with the stand-in (it starts with the seed notifications), signs in and opens them. */
    private static Screen notificationsOfNewUser() throws Exception {
        String email = "notes" + (++users) + "." + System.nanoTime() + "@example.com";
        HttpURLConnection c = (HttpURLConnection) new URL(Screen.backend().getUrl() + "?action=register"
                + "&user_register_type=email&user_email=" + email + "&user_password=pw123&user_confirm_password=pw123"
                + "&user_mobile=&country_code=ZA&_language_id=1").openConnection();
        c.getInputStream().close();
        Screen.signIn(email, "pw123");
        return Screen.launch().tap("cardview_notifications");
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) Screen.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void theUsersNotificationsAreListed() throws Exception {
        List<String> texts = notificationsOfNewUser().texts();
        assertTrue(texts.toString(), texts.contains(WELCOME) && texts.contains(RANGE) && texts.contains(COMPETITION));
        assertTrue(texts.contains("Enter your invoices to earn points and win prizes."));
    }

    @Test
    public void deletedNotificationIsGoneAlsoOnTheNextLoad() throws Exception {
        Screen screen = notificationsOfNewUser();
        assertTrue(screen.texts().contains(COMPETITION));
        screen.tap("btn_delete");
        assertFalse(screen.texts().contains(COMPETITION));
        assertTrue(screen.texts().contains(WELCOME));
        screen.back().tap("cardview_notifications");
        assertFalse(screen.texts().contains(COMPETITION));
        assertTrue(screen.texts().contains(RANGE));
    }

    @Test
    public void withoutNetworkTheSavedListShowsAfterARestart() throws Exception {
        notificationsOfNewUser();
        offline();
        // a restarted app has no list in memory
        NotificationListData.clearList();
        List<String> texts = Screen.launch().tap("cardview_notifications").texts();
        assertTrue(texts.toString(), texts.contains(WELCOME) && texts.contains(COMPETITION));
    }
}
