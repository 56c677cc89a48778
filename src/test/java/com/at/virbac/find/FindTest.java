package com.at.virbac.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.data.LocationData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Find: agri-businesses by location (tab 1) and advisors by map region (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private static int users = 0;

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void searchListsTheAgriBusinessesOfTheChosenPlace() throws Exception {
        Screen screen = newUser();
        screen.tap("cardview_home_find_agri_business___");
        select(screen, "spinner_country", "South Africa");
        select(screen, "spinner_province", "Western Cape");
        select(screen, "spinner_town", "Cape Town");
        screen.tap("search_btn");
        assertTrue(screen.texts().contains("1 search result found"));
        assertTrue(screen.texts().contains("Cape Farm & Vet, Cape Town"));
        assertFalse(screen.texts().contains("Boland Agri Supplies, Stellenbosch"));
    }

    @Test
    public void searchWithoutProvinceShowsTheMessage() throws Exception {
        Screen screen = newUser();
        screen.tap("cardview_home_find_agri_business___");
        select(screen, "spinner_country", "South Africa");
        screen.tap("search_btn");
        assertTrue(screen.text(), screen.texts().contains("Please select a province."));
    }

    @Test
    public void resultOpensItsDetailsWhoseAdvisorCanBeEmailed() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        screen.tap("search_btn");
        screen.tap("cardview");
        assertTrue(screen.texts().contains("12 Dorp Street"));
        assertTrue(screen.texts().contains("Johan van Wyk"));
        ViewGroup details = (ViewGroup) screen.view("agri_biz_details_list_ll");
        details.getChildAt(1).findViewById(Screen.id("email_tv")).performClick();
        Intent mail = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:johan.vanwyk@example.com", mail.getDataString());
    }

    @Test
    public void withoutNetworkTheFormFillsFromTheStoredLocations() throws Exception {
        Screen screen = newUser();
        screen.tap("cardview_home_find_agri_business___");
        screen.back();
        ConnectivityManager cm = (ConnectivityManager) Screen.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LocationData.clearList(); // as after a restart: only the stored file is left
        screen.tap("cardview_home_find_agri_business___");
        Spinner country = (Spinner) screen.view("spinner_country");
        assertEquals(3, country.getCount());
        select(screen, "spinner_country", "Namibia");
        select(screen, "spinner_province", "Erongo");
        assertEquals(3, ((Spinner) screen.view("spinner_town")).getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapRegionShowsItsTooltipWhichListsItsAdvisors() throws Exception {
        Screen screen = mapOf("farmer@example.com", "farmer123");
        touchMap(screen, 5, 5); // the sea: no region, no tooltip
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        touchMap(screen, 181, 302); // South Africa, bottom-left cell
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("[Western Cape]", texts(tooltip.getContentView()).toString());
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
        float[] p = {x, y};
        map.getImageMatrix().mapPoints(p);
        screen.touch("map_find_tsa", p[0] / map.getWidth(), p[1] / map.getHeight());
    }

    private static List<String> texts(View v) {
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

    static void select(Screen screen, String spinner, String item) {
        Spinner s = (Spinner) screen.view(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().trim().equals(item)) {
                s.setSelection(i);
                screen.settle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in " + spinner);
    }

    /** Registers a fresh user (email, no place yet) on the stand-in, signs in as it and starts the app. */
    static Screen newUser() throws Exception {
        String email = "finder" + (++users) + "." + System.nanoTime() + "@example.com";
        URL url = new URL(Screen.backend().getUrl() + "?action=register&user_register_type=email&user_email=" + email
                + "&user_password=pw123&user_confirm_password=pw123&country_code=ZA&_language_id=1");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.getInputStream().close();
        Screen.signIn(email, "pw123");
        return Screen.launch();
    }
}
