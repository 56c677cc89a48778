/*
 * Checks the About pages reached from Home and the Donate card against the data the local API
 * server returns. It also checks that each About page, once loaded, still shows after the network
 * is gone and the in-memory data is cleared. Every test starts with fresh server data and a
 * signed-in user, so a launch lands on Home.
 */
package com.at.virbac.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.at.virbac.Screen;
import com.at.virbac.data.AboutData;
import com.at.virbac.data.HelpDataList;
import com.at.virbac.data.PrivacyPolicyList;
import com.at.virbac.data.TCDataList;
import com.at.virbac.util.PackageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The About card on Home (AboutFrag) with its four cards, and the Donate card. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static final String ABOUT = "Virbac is an animal health company";
    private static final String HELP_TITLE = "How do I save a product?";
    private static final String HELP_TEXT = "Tap the heart on a product. Saved products appear under My products.";
    private static final String PRIVACY_TITLE = "What we collect";
    private static final String TERMS_TITLE = "Use of the app";

    @Before
    public void setUp() throws Exception {
        // Resets the server's data and forgets the session instance; it must come before signIn,
        // which writes into that session.
        Screen.backend();
        Screen.signIn("farmer@example.com", "farmer123");
    }

    private static Screen about() {
        return Screen.launch().tap("cardview_home_about");
    }

    /**
     * Matches inside the joined screen text, so part of a longer paragraph is enough.
     */
    private static boolean shows(Screen screen, String part) {
        return screen.text().contains(part);
    }

    @Test
    public void aboutVirbacShowsItsTextAndTheAppVersion() {
        Screen screen = about().tap("cardview1");
        // screen.text() is the assertion message, so a failure prints everything that was shown.
        assertTrue(screen.text(), shows(screen, ABOUT));
        assertTrue(screen.texts().contains("Version " + PackageUtil.getAppVersion(screen.activity)));
    }

    @Test
    public void helpEntryExpandsWhenTapped() {
        Screen screen = about().tap("cardview2");
        assertTrue(screen.texts().contains(HELP_TITLE));
        // Entries start collapsed: only their titles show until the row is tapped.
        assertFalse(shows(screen, HELP_TEXT));
        // the second entry's title row
        ((ViewGroup) screen.view("recycle_view")).getChildAt(1).findViewById(Screen.id("show_hide_ll")).performClick();
        // settle lets the expansion take effect before the texts are read again.
        assertTrue(shows(screen.settle(), HELP_TEXT));
    }

    @Test
    public void privacyPolicyAndTermsShowTheirSections() {
        Screen screen = about().tap("cardview3");
        assertTrue(screen.texts().containsAll(Arrays.asList("Privacy Policy", PRIVACY_TITLE, "How we use it")));
        // back returns to the About page so the fourth card can be tapped on the same Screen.
        screen.back().tap("cardview4");
        assertTrue(screen.texts().containsAll(Arrays.asList("Terms and Conditions", TERMS_TITLE, "Competition")));
    }

    @Test
    public void eachPageIsCachedForOfflineUse() {
        Screen screen = about();
        for (String card : new String[] {"cardview1", "cardview2", "cardview3", "cardview4"}) {
            // Each page is opened once while online so that its answer gets stored.
            screen.tap(card).back();
        }
        ConnectivityManager cm = (ConnectivityManager) Screen.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the app's connectivity check finds no network, so the pages must come from
        // what was stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        // a restarted app has nothing in memory
        AboutData.setAbout_str("");
        HelpDataList.clearList();
        PrivacyPolicyList.clearList();
        TCDataList.clearList();
        screen = about();
        assertTrue(shows(screen.tap("cardview1"), ABOUT));
        assertTrue(screen.back().tap("cardview2").texts().contains(HELP_TITLE));
        assertTrue(screen.back().tap("cardview3").texts().contains(PRIVACY_TITLE));
        assertTrue(screen.back().tap("cardview4").texts().contains(TERMS_TITLE));
    }

    @Test
    public void donateShowsItsText() {
        Screen screen = Screen.launch().tap("cardview_donate");
        assertTrue(screen.text(), shows(screen, "Boere in Nood is a charity that helps farmers"));
    }
}
