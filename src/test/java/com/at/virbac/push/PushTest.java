/*
 * Drives the app's Firebase messaging service directly under Robolectric. receive builds a fresh
 * service, hands it a RemoteMessage, and picks out the one notification it posted by comparing the
 * notification manager's list before and after. Each notification's content intent is then fired,
 * and the next activity started on the application shadow shows where it leads. The token tests
 * call onNewToken and ask Screen's server which user, if any, the device token was filed under;
 * they wait because the upload does not finish within the call.
 */
package com.at.virbac.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.at.virbac.R;
import com.at.virbac.Screen;
import com.at.virbac.helper.notification.VirbacAfricaFirebaseMessagingService;
import com.at.virbac.ui.activity.CompetitionEnterInvoiceDetailsActivity;
import com.at.virbac.ui.activity.CompetitionSummary;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.activity.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 36-37: push messages and device tokens. Google's push server can't be had, so the tests
 * hand the app's messaging service the input the push service would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of the sign-in each test begins with.
        Screen.backend();
    }

    @Test
    public void dataMessagePostsANotificationThatOpensTheScreenOfItsShowType() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        // Each pair maps a show_type value to the activity its notification must open. "other" is
        // a type with no mapping of its own and leads to the splash screen.
        Object[][] cases = {{"point", CompetitionSummary.class}, {"campaign", CompetitionEnterInvoiceDetailsActivity.class},
                {"product", HomeActivity.class}, {"home", HomeActivity.class}, {"other", SplashScreenActivity.class}};
        for (Object[] c : cases) {
            // Each case has its own text, so a notification left over from an earlier case would
            // fail the text check.
            Notification n = receive(new RemoteMessage.Builder("virbac@gcm.googleapis.com").addData("title", "New offer")
                    .addData("text", "Ask about " + c[0]).addData("show_type", (String) c[0]).build());
            // The channel id must match the app's default_notification_channel_id string resource.
            assertEquals(Screen.context().getString(R.string.default_notification_channel_id), n.getChannelId());
            assertEquals("New offer", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Ask about " + c[0], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // Sending the PendingIntent records the start on the application shadow instead of
            // opening a real screen.
            n.contentIntent.send();
            Intent opened = shadowOf((Application) Screen.context()).getNextStartedActivity();
            // c[0] is the assertion message, so a failure names the show_type that went wrong.
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            if (c[0].equals("product")) {
                // A product message opens Home with a "frag" extra naming the fragment to show.
                assertEquals("ProductMainFragment", opened.getStringExtra("frag"));
            }
        }
    }

    @Test
    public void imageOfAMessageIsShownAsItsBigPicture() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        // The attachment points at an image on the test server, so the service has a real picture
        // to fetch for the big picture.
        Notification n = receive(new RemoteMessage.Builder("virbac@gcm.googleapis.com").addData("title", "Winner")
                .addData("text", "See the prize").addData("attachment", Screen.server().getUrl() + "/images/prize_1.png")
                .addData("show_type", "home").build());
        // BigPictureStyle puts its bitmap under EXTRA_PICTURE, so a non-null value means the image
        // was loaded and attached.
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        // With a picture, the message text appears as the style's summary line.
        assertEquals("See the prize", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }

    @Test
    public void newTokenIsNotSentAfterLogOut() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        // Logs out through Home's card and its confirm dialog before the token arrives.
        Screen.launch().tap("cardview_log_out").tap("btn_ok");
        // nanoTime makes the device token unique, so an owner recorded by another test cannot
        // match it.
        String device = "device-" + System.nanoTime();
        newService().onNewToken(device);
        // Nothing should reach the server, so there is nothing to poll for. The fixed one-second
        // wait gives a wrongly sent upload time to land.
        Thread.sleep(1000);
        assertNull(Screen.server().getDeviceOwner(device));
    }

    @Test
    public void newTokenIsSentForTheSignedInUser() throws Exception {
        Screen.signIn("jan@example.com", "jan123");
        String device = "device-" + System.nanoTime();
        newService().onNewToken(device);
        // Polls at most 100 times at 50 ms, about five seconds, and stops as soon as an owner
        // appears.
        for (int i = 0; i < 100 && Screen.server().getDeviceOwner(device) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("jan@example.com", Screen.server().getDeviceOwner(device));
    }

    @Test
    public void twoNotificationsForOneScreenEachOpenIt() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Notification first = receive(new RemoteMessage.Builder("virbac@gcm.googleapis.com").addData("title", "One")
                .addData("text", "First").addData("show_type", "home").build());
        Notification second = receive(new RemoteMessage.Builder("virbac@gcm.googleapis.com").addData("title", "Two")
                .addData("text", "Second").addData("show_type", "home").build());
        // Both intents are sent before either start is read, so each notification must carry its
        // own working PendingIntent.
        first.contentIntent.send();
        second.contentIntent.send();
        // The first start is taken off the queue, so the next call reads the one from the second
        // notification.
        shadowOf((Application) Screen.context()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), shadowOf((Application) Screen.context()).getNextStartedActivity().getComponent().getClassName());
    }

    private static VirbacAfricaFirebaseMessagingService newService() {
        // Building the service through Robolectric makes onCreate run before it is used.
        return Robolectric.buildService(VirbacAfricaFirebaseMessagingService.class).create().get();
    }

    /** Hands the message to a new service, as the push service would, and returns the notification posted. */
    private static Notification receive(RemoteMessage message) {
        // The snapshot is taken first because the list may already hold notifications from earlier
        // messages in the same test.
        List<Notification> before = notifications();
        newService().onMessageReceived(message);
        // The list is copied into an ArrayList so removeAll works on a list the test owns, leaving
        // only what this message posted.
        List<Notification> added = new ArrayList<>(notifications());
        added.removeAll(before);
        // Exactly one new notification is required, so a message that posts none or two fails
        // here.
        assertEquals(1, added.size());
        return added.get(0);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) Screen.context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
