/*
 * Checks the notification list of a newly registered user, reached through the Home notifications
 * card. It covers the listing, deleting one row and finding it still gone on reopening, loading
 * offline after the in-memory list is cleared, two deletes in quick succession, and leaving before
 * the answer. Checks read the visible texts through Screen, and the three constants are titles of
 * notifications these users start with.
 */
package com.at.virbac.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.at.virbac.Screen;
import com.at.virbac.data.NotificationListData;
import com.at.virbac.ui.fragment.MyNotificationsFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** MyNotificationsFrag, opened from the Home notifications card. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Titles used to find notifications among the screen texts.
     */
    private static final String WELCOME = "Welcome to Virbac Africa";
    private static final String RANGE = "New parasiticide range";
    private static final String COMPETITION = "The points competition is on";

    @Before
    public void setUp() {
        Screen.backend();
    }

    /** Registers a new user with the stand-in (it starts with the seed notifications), signs in and opens them. */
    private static Screen notificationsOfNewUser() throws Exception {
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        return Screen.launch().tap("cardview_notifications");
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
        // tap picks the first btn_delete, which belongs to the COMPETITION row; that row must go
        // at once while WELCOME stays.
        screen.tap("btn_delete");
        assertFalse(screen.texts().contains(COMPETITION));
        assertTrue(screen.texts().contains(WELCOME));
        // Going back to Home and reopening loads the list again, and the deleted notification must
        // stay gone.
        screen.back().tap("cardview_notifications");
        assertFalse(screen.texts().contains(COMPETITION));
        assertTrue(screen.texts().contains(RANGE));
    }

    @Test
    public void withoutNetworkTheSavedListShowsAfterARestart() throws Exception {
        notificationsOfNewUser();
        Screen.offline();
        // a restarted app has no list in memory
        NotificationListData.clearList();
        // With no network and nothing in memory, the list can only come from what the earlier open
        // saved.
        List<String> texts = Screen.launch().tap("cardview_notifications").texts();
        assertTrue(texts.toString(), texts.contains(WELCOME) && texts.contains(COMPETITION));
    }

    @Test
    public void twoDeletesBeforeTheFirstReplyRemoveTheTappedNotifications() throws Exception {
        Screen screen = notificationsOfNewUser();
        // Rows 0 and 1 are tapped before the first reply; the check below needs RANGE and
        // COMPETITION, the two tapped rows, gone and WELCOME kept.
        screen.row("product_list_layout", 0).findViewById(Screen.id("btn_delete")).performClick();
        Thread.sleep(500); // the first reply waits for the main thread while the second row is tapped
        screen.row("product_list_layout", 1).findViewById(Screen.id("btn_delete")).performClick();
        List<String> texts = screen.settle().texts();
        assertTrue(texts.toString(), texts.contains(WELCOME) && !texts.contains(RANGE) && !texts.contains(COMPETITION));
    }

    @Test
    public void notificationsLeftBeforeTheAnswerTakeItWithoutACrash() throws Exception {
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        // leaveBeforeTheAnswer shows this fragment and leaves it before its answer; the fragment
        // must end up detached.
        Fragment list = MyNotificationsFrag.newInstance(false, -1);
        Screen.launch().leaveBeforeTheAnswer(list);
        assertFalse(list.isAdded());
    }
}
