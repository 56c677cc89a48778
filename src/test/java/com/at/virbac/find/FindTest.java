/*
 * Checks Find: searching agri-businesses by country, province and town, the missing-province
 * message, result details with a mailto intent, filling the form offline from stored locations,
 * screen size in dp, and the advisor map. Map tests render with native graphics and touch the map
 * at drawable pixels. touchMap converts those pixels through the image matrix into view fractions
 * for Screen.touch. The popup tooltip is then read through the application shadow, and its texts
 * are flattened with texts().
 */
package com.at.virbac.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.data.LocationData;
import com.at.virbac.util.DeviceScreenSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Find: agri-businesses by location (tab 1) and advisors by map region (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void searchListsTheAgriBusinessesOfTheChosenPlace() throws Exception {
        Screen.signIn("maria@example.com", "maria123"); // her profile's province is in Namibia
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        // The country is chosen explicitly because this profile starts elsewhere.
        screen.select("spinner_country", "South Africa");
        screen.select("spinner_province", "Western Cape");
        screen.select("spinner_town", "Cape Town");
        screen.tap("search_btn");
        // Only the chosen town's business may be listed, and not another Western Cape one.
        assertTrue(screen.texts().contains("1 search result found"));
        assertTrue(screen.texts().contains("Cape Farm & Vet, Cape Town"));
        assertFalse(screen.texts().contains("Boland Agri Supplies, Stellenbosch"));
    }

    @Test
    public void searchWithoutProvinceShowsTheMessage() throws Exception {
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        screen.select("spinner_country", "South Africa");
        screen.tap("search_btn");
        assertTrue(screen.text(), screen.texts().contains("Please select a province."));
    }

    @Test
    public void resultOpensItsDetailsWhoseAdvisorCanBeEmailed() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        // Search runs with the form as this profile fills it.
        screen.tap("search_btn");
        screen.tap("cardview");
        assertTrue(screen.texts().contains("12 Dorp Street"));
        assertTrue(screen.texts().contains("Johan van Wyk"));
        ViewGroup details = (ViewGroup) screen.view("agri_biz_details_list_ll");
        // The email link sits in the second child of the details list. A click must start an
        // ACTION_SENDTO with the advisor's mailto address.
        details.getChildAt(1).findViewById(Screen.id("email_tv")).performClick();
        Intent mail = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:johan.vanwyk@example.com", mail.getDataString());
    }

    @Test
    public void withoutNetworkTheFormFillsFromTheStoredLocations() throws Exception {
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        // The first online visit loads the locations. Going back and then cutting the network
        // means the next visit cannot fetch them.
        screen.back();
        Screen.offline();
        LocationData.clearList(); // as after a restart: only the stored file is left
        screen.tap("cardview_home_find_agri_business___");
        Spinner country = (Spinner) screen.view("spinner_country");
        // 3 countries and 3 Erongo towns must come from the stored copy alone.
        assertEquals(3, country.getCount());
        screen.select("spinner_country", "Namibia");
        screen.select("spinner_province", "Erongo");
        assertEquals(3, ((Spinner) screen.view("spinner_town")).getCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenSizeInDpIsThePixelsOverTheDensity() {
        // xhdpi means a density of 2.0, so dp is px / 2. A 720 px width gives 360 dp, within 0.01.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceScreenSize size = DeviceScreenSize.getInstance(activity); // as the map's tooltip measures the screen
        assertEquals(size.getWidthInPx() / 2f, size.getWidthInDp(), 0.01f);
        assertEquals(size.getHeightInPx() / 2f, size.getHeightInDp(), 0.01f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapRegionShowsItsTooltipWhichListsItsAdvisors() throws Exception {
        // Native graphics mode draws real images, so touches are tested against the map as
        // actually drawn.
        Screen screen = mapOf("farmer@example.com", "farmer123");
        touchMap(screen, 5, 5); // the sea: no region, no tooltip
        // A touch outside any region creates no popup at all, so the latest popup is null.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        touchMap(screen, 181, 302); // South Africa, bottom-left cell
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        // The tooltip's TextViews are flattened into a list, and only the region's name is
        // expected.
        assertEquals("[Western Cape]", texts(tooltip.getContentView()).toString());
        // Tapping the tooltip closes it and lists only that region's advisors.
        tooltip.getContentView().performClick();
        screen.settle();
        assertFalse(tooltip.isShowing());
        assertTrue(screen.text(), screen.texts().contains("Johan van Wyk"));
        assertFalse(screen.texts().contains("Thandi Nkosi"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void regionWithoutAdvisorsSaysSo() throws Exception {
        Screen screen = mapOf("farmer@example.com", "farmer123");
        touchMap(screen, 245, 302); // Eastern Cape
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("[Eastern Cape]", texts(tooltip.getContentView()).toString());
        tooltip.getContentView().performClick();
        screen.settle();
        // With no advisors in the region, this message is shown instead of a list.
        assertTrue(screen.text(), screen.texts().contains("No technical sales advisor found."));
    }

    private static Screen mapOf(String email, String password) throws Exception {
        Screen.signIn(email, password);
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        return screen.tap("find_tech_sales_adv_rl");
    }

    /** Touches the map at a pixel of the drawable map_find_tsa (360 x 360), wherever it is drawn. */
    private static void touchMap(Screen screen, float x, float y) {
        ImageView map = (ImageView) screen.view("map_find_tsa");
        // Pixel coordinates of the drawable, in the range 0 to 360 on each axis.
        float[] p = {x, y};
        // The image matrix maps drawable pixels to view pixels after scaling and offset. If the
        // drawable is scaled 2x with no offset, x = 181 becomes 362.
        map.getImageMatrix().mapPoints(p);
        // Screen.touch takes fractions of the view's size, so 362 on a 720-wide view gives about
        // 0.503.
        screen.touch("map_find_tsa", p[0] / map.getWidth(), p[1] / map.getHeight());
    }

    private static List<String> texts(View v) {
        // Walks depth first in child order. TextViews and their subclasses add their text, other
        // groups recurse, and any other view adds nothing.
        List<String> l = new ArrayList<>();
        if (v instanceof TextView) {
            l.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                l.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return l;
    }
}
