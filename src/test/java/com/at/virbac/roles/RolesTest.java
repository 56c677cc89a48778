/*
 * Tests the role-dependent lists reached from Home's side menu. drawer signs in one of the seeded
 * role accounts, launches Home and goes through choose, which opens the menu, taps the button and
 * idles the main looper so the menu's delayed close runs. Rows are reached through Screen.row on
 * the product_list_layout RecyclerView and clicked directly, and settle is called after each click
 * that loads or changes data, before the screen is read. Mail is checked through the server's
 * outbox, which is counted before the action so only new mail is inspected.
 */
package com.at.virbac.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.Screen;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.MyMarketingListFrag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The role lists: a tsa's clients, an asm's advisors, a manager's marketing list. */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void tsaSeesClientsAndTheirDetails() throws Exception {
        Screen screen = drawer("tsa@example.com", "tsa123", "drawer_btn_my_clients");
        // The menu is closed by now only because choose idles the looper past the close delay.
        assertFalse(((HomeActivity) screen.activity).getSlidingMenu().isMenuShowing());
        // "2 search results" counts the two clients listed next.
        assertTrue(screen.texts().contains("2 search results found"));
        assertTrue(screen.texts().contains("Pieter Botha"));
        assertTrue(screen.texts().contains("Jan de Klerk"));
        // The details icon in row 0, not the row itself, opens that client's details.
        screen.row("product_list_layout", 0).findViewById(Screen.id("img_details")).performClick();
        screen.settle();
        assertTrue(screen.texts().contains("My Client Details"));
        assertTrue(screen.texts().contains("Boland Agri Supplies"));
        assertTrue(screen.texts().contains("Pour-On Dewormer 1%"));
    }

    @Test
    public void tsaMarksClientContactedInListAndUnmarksInDetails() throws Exception {
        Screen screen = drawer("tsa@example.com", "tsa123", "drawer_btn_my_clients");
        // Row 1 is Jan de Klerk, the client whose details are opened further down; tapping its
        // heart marks the client as contacted.
        screen.row("product_list_layout", 1).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        choose(screen.back(), "drawer_btn_my_clients"); // the list again, as the stand-in has it
        // The heart's state is read from the freshly loaded list, not from the view that was
        // tapped.
        assertTrue(Screen.heartOn(screen.row("product_list_layout", 1).findViewById(Screen.id("favourite_iv"))));
        screen.row("product_list_layout", 1).findViewById(Screen.id("img_details")).performClick();
        screen.settle();
        assertTrue(screen.texts().contains("Jan de Klerk"));
        // On the details screen the mark is a view of the screen itself, so tap finds it by id.
        screen.tap("favourite_iv");
        assertFalse(Screen.heartOn(screen.view("favourite_iv")));
        // Two backs leave the details screen and then the list, before the list is opened afresh.
        choose(screen.back().back(), "drawer_btn_my_clients");
        assertFalse(Screen.heartOn(screen.row("product_list_layout", 1).findViewById(Screen.id("favourite_iv"))));
    }

    @Test
    public void tsaEmailsTheClientList() throws Exception {
        Screen screen = drawer("tsa@example.com", "tsa123", "drawer_btn_my_clients");
        // Counting first lets the test find its own mail even when earlier tests have left mail in
        // the outbox.
        int before = Screen.server().getOutbox().size();
        screen.tap("email_clientlist_rl");
        List<JSONObject> outbox = Screen.server().getOutbox();
        assertEquals(before + 1, outbox.size());
        // The mail at index before is the one this tap added.
        JSONObject mail = outbox.get(before);
        assertEquals("tsa@example.com", mail.getString("to"));
        // The body is the assertion message, so a failure shows the whole list; each line pairs a
        // client's name with their email.
        assertTrue(mail.getString("body"), mail.getString("body").contains("Pieter Botha, farmer@example.com"));
    }

    @Test
    public void asmSeesAdvisorsWithClientCountsAndOpensOnlyOneWithClients() throws Exception {
        // Row 0 is Johan van Wyk with 2 clients and row 1 is Thandi Nkosi with 0, as the texts
        // checked below show.
        Screen screen = drawer("asm@example.com", "asm123", "drawer_btn_my_tsa");
        assertTrue(screen.texts().contains("Johan van Wyk"));
        assertTrue(screen.texts().contains("2 clients"));
        assertTrue(screen.texts().contains("Thandi Nkosi"));
        assertTrue(screen.texts().contains("0 clients"));
        screen.row("product_list_layout", 0).performClick();
        screen.settle();
        assertTrue(screen.texts().contains("Johan van Wyk's Clients"));
        assertTrue(screen.texts().contains("Pieter Botha"));
        // In the asm's view of an advisor's clients the contacted heart is hidden.
        assertEquals(View.GONE, screen.row("product_list_layout", 0).findViewById(Screen.id("favourite_iv")).getVisibility());
        // back_tv returns to the advisor list before row 1 is tried.
        screen.tap("back_tv");
        screen.row("product_list_layout", 1).performClick();
        screen.settle();
        // An advisor with no clients gives a message instead of a client list, which the missing
        // title next confirms.
        assertTrue(screen.texts().contains("No clients found under this technical sales advisor."));
        assertFalse(screen.texts().contains("Thandi Nkosi's Clients"));
    }

    @Test
    public void managerGetsTheMarketingListAndIsToldWhereItWent() throws Exception {
        Screen screen = drawer("manager@example.com", "manager123", "drawer_btn_my_marketing_list");
        // The confirmation names the address the list went to, the manager's own.
        assertTrue(screen.texts().contains("The marketing list has been emailed to"));
        assertTrue(screen.texts().contains("manager@example.com"));
        List<JSONObject> outbox = Screen.server().getOutbox();
        // The newest mail in the outbox is the one that opening this screen sent.
        assertEquals("Marketing list", outbox.get(outbox.size() - 1).getString("subject"));
        screen.tap("btn_ok");
        // Dismissing the dialog returns to Home; screen.text() as the message shows what was on
        // screen instead.
        assertTrue(screen.text(), screen.texts().contains("Find an agri-business or advisor")); // back on Home
    }

    private static Screen drawer(String email, String password, String button) throws Exception {
        Screen.signIn(email, password);
        // With a stored session, launch opens Home, whose menu holds the button.
        return choose(Screen.launch(), button);
    }

    /** Opens the menu, taps a drawer button and lets the menu's delayed close run. */
    private static Screen choose(Screen screen, String button) {
        screen.tap("menu_iv").tap(button);
        // idleFor moves the paused main looper's clock on by 100 ms, so the close posted with a
        // delay runs; without it the menu would still be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    @Test
    public void markedClientStaysMarkedWhenItsRowIsBoundAgain() throws Exception {
        Screen screen = drawer("tsa@example.com", "tsa123", "drawer_btn_my_clients");
        screen.row("product_list_layout", 1).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        RecyclerView list = (RecyclerView) screen.view("product_list_layout");
        // This is the holder at adapter position 1, the row whose heart was just tapped.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(row, 1); // as when it scrolls back into view
        // After a rebind the heart comes from the adapter's data, so a lit heart shows the tap
        // changed the data and not only the view.
        assertTrue(Screen.heartOn(row.itemView.findViewById(Screen.id("favourite_iv"))));
    }

    @Test
    public void marketingListLeftBeforeTheAnswerTakesItWithoutACrash() throws Exception {
        Screen.signIn("manager@example.com", "manager123");
        // The fragment is kept by the test so its state can be checked after the screen is left.
        Fragment list = MyMarketingListFrag.newInstance(false, -1);
        // leaveBeforeTheAnswer is used so the fragment is left while its request is still
        // unanswered.
        Screen.launch().leaveBeforeTheAnswer(list);
        // Reaching this line means the late answer did not throw, and the fragment is no longer
        // added.
        assertFalse(list.isAdded());
    }

    @Test
    public void tsaTappingTheMarkTwiceBeforeTheAnswerLeavesItOnAsTheServerHasIt() throws Exception {
        Screen screen = drawer("tsa@example.com", "tsa123", "drawer_btn_my_clients");
        screen.row("product_list_layout", 1).findViewById(Screen.id("img_details")).performClick();
        screen.settle();
        View mark = screen.view("favourite_iv");
        // Two taps with no settle between them, so both requests go out before either answer.
        // After settle the heart must match the server's state, which is on.
        mark.performClick();
        mark.performClick();
        screen.settle();
        assertTrue(Screen.heartOn(mark));
    }
}
