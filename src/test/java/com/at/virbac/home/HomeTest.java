/*
 * Drives HomeActivity under Robolectric as different signed-in users and checks where each tap
 * leads. Every test signs in through Screen, launches the activity, taps views by their id names,
 * and then asserts on the fragment Screen reports as shown, on a view's visibility or on the
 * visible texts. The home helper joins sign-in and launch, and menuShowing reads the sliding
 * menu's state straight from the activity. The rate-prompt tests set SessionManager's launch count
 * between sign-in and launch, so those three steps must run in that order.
 */
package com.at.virbac.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.at.virbac.Screen;
import com.at.virbac.session.SessionManager;
import com.at.virbac.ui.activity.HomeActivity;
import com.at.virbac.ui.fragment.AboutFrag;
import com.at.virbac.ui.fragment.CompetitionFrag;
import com.at.virbac.ui.fragment.ContactUsFrag;
import com.at.virbac.ui.fragment.DonateFrag;
import com.at.virbac.ui.fragment.FindAgriBizTechSalesAdvisorFrag;
import com.at.virbac.ui.fragment.HelpFrag;
import com.at.virbac.ui.fragment.HomeFrag;
import com.at.virbac.ui.fragment.MyAgriBizListFrag;
import com.at.virbac.ui.fragment.MyClientsFrag;
import com.at.virbac.ui.fragment.MyMarketingListFrag;
import com.at.virbac.ui.fragment.MyNotificationsFrag;
import com.at.virbac.ui.fragment.MyProductListFrag;
import com.at.virbac.ui.fragment.MyProfileFrag;
import com.at.virbac.ui.fragment.MyTSAListFrag;
import com.at.virbac.ui.fragment.MyTSAsFrag;
import com.at.virbac.ui.fragment.ProductMainFrag;
import com.at.virbac.ui.fragment.SettingsFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity's hubs: the sliding menu, the drawer per user type, the footer, the home cards, the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before every test in this class, ahead of any sign-in or launch the test makes.
        Screen.backend();
    }

    /**
     * Sign-in comes before launch, so the activity starts with this user's session; every later
     * tap and check goes through the returned Screen.
     */
    private static Screen home(String email, String password) throws Exception {
        Screen.signIn(email, password);
        return Screen.launch();
    }

    private static boolean menuShowing(Screen screen) {
        // Reads the menu's own showing flag, which is firmer than looking for menu texts; the cast
        // needs the launched activity to be a HomeActivity.
        return ((HomeActivity) screen.activity).getSlidingMenu().isMenuShowing();
    }

    @Test
    public void menuButtonSlidesTheMenuInAndOut() throws Exception {
        Screen screen = home("farmer@example.com", "farmer123");
        // The text "Settings" marks an open menu: it is absent before the first tap, present after
        // it, and gone again after the second tap.
        assertFalse(screen.texts().contains("Settings"));
        screen.tap("menu_iv_2");
        assertTrue(menuShowing(screen));
        assertTrue(screen.texts().contains("Settings"));
        screen.tap("menu_iv_2");
        assertFalse(menuShowing(screen));
        assertFalse(screen.texts().contains("Settings"));
        // on the other screens the header's menu button does the same
        screen.tap("cardview_home_about");
        // Other screens use the id menu_iv for this button, where Home used menu_iv_2; two taps
        // must again open and then close the menu.
        screen.tap("menu_iv");
        assertTrue(menuShowing(screen));
        screen.tap("menu_iv");
        assertFalse(menuShowing(screen));
    }

    @Test
    public void drawerShowsTheButtonsOfTheUsersTypeAndEachOpensItsScreen() throws Exception {
        // Each row holds an email, a password and the one role-only drawer button that user should
        // see; the farmer's null means none of the three shows. roleScreens lines up by index, so
        // row 1 (tsa) expects MyClientsFrag.
        String[][] roles = {
                {"farmer@example.com", "farmer123", null},
                {"tsa@example.com", "tsa123", "drawer_btn_my_clients"},
                {"asm@example.com", "asm123", "drawer_btn_my_tsa"},
                {"manager@example.com", "manager123", "drawer_btn_my_marketing_list"}};
        Class<?>[] roleScreens = {null, MyClientsFrag.class, MyTSAsFrag.class, MyMarketingListFrag.class};
        for (int i = 0; i < roles.length; i++) {
            Screen screen = home(roles[i][0], roles[i][1]);
            for (String button : new String[] {"drawer_btn_my_clients", "drawer_btn_my_tsa", "drawer_btn_my_marketing_list"}) {
                // Only the row's own button may be VISIBLE and the other two must be GONE; for
                // asm, drawer_btn_my_tsa is VISIBLE while the clients and marketing buttons are
                // GONE. The message names the user and the button, so a failure shows which pair
                // broke.
                assertEquals(roles[i][0] + " " + button, button.equals(roles[i][2]) ? View.VISIBLE : View.GONE,
                        screen.view(button).getVisibility());
            }
            // The farmer has no role button, so navigation is skipped for that row; for the others
            // the tap must show the role's fragment and close the menu.
            if (roles[i][2] != null) {
                screen.tap("menu_iv_2").tap(roles[i][2]);
                assertEquals(roleScreens[i], screen.shown().getClass());
                assertFalse(menuShowing(screen));
            }
        }
        // Buttons that every user type gets are checked with the farmer only. Each tap closes the
        // menu, so menu_iv is tapped again to reopen it on whatever screen is now shown.
        Screen screen = home("farmer@example.com", "farmer123");
        Object[][] common = {
                {"drawer_btn_profile", MyProfileFrag.class},
                {"drawer_btn_my_agri_business", MyAgriBizListFrag.class},
                {"drawer_btn_my_tech_sales_advisor", MyTSAListFrag.class},
                {"drawer_btn_my_products", MyProductListFrag.class},
                {"drawer_btn_my_settings", SettingsFrag.class}};
        for (Object[] button : common) {
            screen.tap("menu_iv").tap((String) button[0]);
            assertEquals(button[1], screen.shown().getClass());
            assertFalse(menuShowing(screen));
        }
    }

    @Test
    public void footerButtonsOpenTheirScreens() throws Exception {
        // Starts on Contact us so the run begins away from Home; the last footer entry,
        // footer_btn_home, must bring back HomeFrag.
        Screen screen = home("farmer@example.com", "farmer123").tap("cardview_home_contact");
        Object[][] footer = {
                {"footer_btn_find", FindAgriBizTechSalesAdvisorFrag.class},
                {"footer_btn_competition", CompetitionFrag.class},
                {"footer_btn_help", HelpFrag.class},
                {"footer_btn_contact", ContactUsFrag.class},
                {"footer_btn_home", HomeFrag.class}};
        // The taps run in order on one screen, each starting from whatever the previous tap
        // showed.
        for (Object[] button : footer) {
            screen.tap((String) button[0]);
            assertEquals(button[1], screen.shown().getClass());
        }
    }

    @Test
    public void homeCardsOpenTheirScreens() throws Exception {
        Object[][] cards = {
                {"cardview_notifications", MyNotificationsFrag.class},
                {"cardview_donate", DonateFrag.class},
                {"cardview_home_find_agri_business___", FindAgriBizTechSalesAdvisorFrag.class},
                {"cardview_home_products", ProductMainFrag.class},
                {"cardview_home_profile", MyProfileFrag.class},
                {"cardview_home_contact", ContactUsFrag.class},
                {"cardview_home_about", AboutFrag.class},
                {"cardview_home_help", HelpFrag.class}};
        Screen screen = home("farmer@example.com", "farmer123");
        // After each card, back must return to HomeFrag, so every card is opened from Home and
        // must leave Home beneath it.
        for (Object[] card : cards) {
            screen.tap((String) card[0]);
            assertEquals(card[1], screen.shown().getClass());
            assertEquals(HomeFrag.class, screen.back().shown().getClass());
        }
    }

    @Test
    public void competitionCardShowsWhileTheProfileSaysTheCampaignIsActive() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        // The card must be VISIBLE for the farmer before the tap; the tap must then show
        // CompetitionFrag.
        assertEquals(View.VISIBLE, screen.view("cardview_home_competition").getVisibility());
        screen.tap("cardview_home_competition");
        assertEquals(CompetitionFrag.class, screen.shown().getClass());
    }

    @Test
    public void ratePromptComesOnTheFifthLaunch() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        // The count starts at 3, and each launch adds one: the first launch below makes 4 and must
        // open no dialog, and the second makes 5 and must show the prompt.
        SessionManager.getInstance(Screen.context()).setLaunchCount(3);
        Screen.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Screen.launch().texts().contains("Rate this app"));
    }

    @Test
    public void remindMeLaterAsksAgainFiveLaunchesLaterAndRateNowOpensTheStoreForGood() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        SessionManager session = SessionManager.getInstance(Screen.context());
        // At 4, the next launch is the fifth, so the prompt is up and remind-me-later can be
        // tapped at once.
        session.setLaunchCount(4);
        Screen.launch().tap("rate_app_btn_remind_me_later_tv");
        // Jumping to 8 makes the next two launches the ninth and tenth: the ninth must not show
        // the prompt, and the tenth, five launches after the remind tap, must show it.
        session.setLaunchCount(8);
        Screen.launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Screen screen = Screen.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Rate now must start an activity whose data is the store page for this package.
        screen.view("rate_app_btn_rate_now_tv").performClick();
        Intent store = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.at.virbac", store.getDataString());
        // After rate now, no dialog may show, even on a launch far past the fifth.
        session.setLaunchCount(20);
        Screen.launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingHelpBeforeItsAnswerComesBackKeepsHomeShowing() throws Exception {
        Screen screen = home("farmer@example.com", "farmer123");
        // The tap and the back press run inside holdAnswers, so Help is left while its request is
        // still unanswered; once settle lets the answer through, Home must still be the shown
        // fragment.
        Screen.server().holdAnswers(() -> screen.tap("cardview_home_help").back());
        assertTrue(screen.settle().shown() instanceof HomeFrag);
    }
}
