package com.at.virbac.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.Screen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** Jobs 16-19: browse the catalogue, product details with leaflet, share, like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private static int users = 0;

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void browsesAnimalTypesCategoriesAndProducts() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch().tap("cardview_home_products");
        assertTrue(screen.texts().containsAll(Arrays.asList("Production Animals", "Cattle", "Sheep",
                "Companion Animals", "Dogs", "Cats")));
        tapText(screen, "Cattle");
        assertTrue(screen.texts().containsAll(Arrays.asList("Cattle", "Parasiticides", "Vaccines")));
        tapText(screen, "Parasiticides");
        assertTrue(screen.texts().containsAll(Arrays.asList("Cattle / Parasiticides",
                "Pour-On Dewormer 1%", "Long-Acting Injectable Dewormer")));
    }

    @Test
    public void offlineTheCachedCatalogueShows() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch().tap("cardview_home_products").back();
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        screen.tap("cardview_home_products");
        assertTrue(screen.texts().containsAll(Arrays.asList("Production Animals", "Cattle", "Companion Animals",
                "Dogs")));
    }

    @Test
    public void detailsShowTheProductAndOpenItsLeaflet() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = open("Pour-On Dewormer 1%");
        assertTrue(screen.texts().containsAll(Arrays.asList("Pour-On Dewormer 1%", "Parasiticides",
                "A pour-on endectocide for cattle and sheep. Controls roundworms, lice and ticks.\n\nWithdrawal period: 35 days.")));
        for (String shown : new String[] {"product_species_one", "product_species_two", "imv_flag_south_africa",
                "imv_flag_namibia", "imv_flag_zambia"}) {
            assertTrue(shown, screen.view(shown).isShown());
        }
        assertFalse(screen.view("product_species_three").isShown());
        screen.view("show_pdf_ll").performClick();
        Intent pdf = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString(), pdf.getDataString().endsWith("/images/leaflet_1.pdf"));

        screen.back();
        tapText(screen, "Long-Acting Injectable Dewormer");
        assertTrue(screen.texts().contains("Long-Acting Injectable Dewormer"));
        assertFalse(screen.view("show_pdf_ll").isShown());
        assertFalse(screen.view("imv_flag_zambia").isShown());
    }

    @Test
    public void shareHandsTheProductLinkToASendIntent() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = open("Pour-On Dewormer 1%");
        screen.view("footer_btn_share").performClick();
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Screen.backend().getUrl() + "/share/product/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void likeFromTheListAndUnlikeFromTheDetails() throws Exception {
        String token = freshUser();
        Screen screen = open(null);
        View heart = row(screen, "Pour-On Dewormer 1%").findViewById(R.id.favourites_iv);
        assertEquals(R.drawable.favourite_off, heart.getTag());
        heart.performClick();
        screen.settle();
        assertEquals(R.drawable.favourite_on, heart.getTag());
        assertTrue(api("my-products", token).contains("Pour-On Dewormer 1%"));

        tapText(screen, "Pour-On Dewormer 1%");
        assertEquals(R.drawable.favourite_on, screen.view("favourites_iv").getTag());
        screen.tap("favourites_iv");
        assertEquals(R.drawable.favourite_off, screen.view("favourites_iv").getTag());
        screen.tap("drawer_btn_my_products");
        assertTrue(screen.texts().contains("You have not saved any product yet. Tap the heart on a product to save it here."));
    }

    @Test
    public void offlineALikeTapChangesNothing() throws Exception {
        String token = freshUser();
        Screen screen = open("Pour-On Dewormer 1%");
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        screen.tap("favourites_iv");
        assertEquals(R.drawable.favourite_off, screen.view("favourites_iv").getTag());
        assertFalse(api("my-products", token).contains("Pour-On Dewormer 1%"));
    }

    /** Signs in and goes Home -> products -> Cattle -> Parasiticides, then opens the given product. */
    private static Screen open(String product) {
        Screen screen = Screen.launch().tap("cardview_home_products");
        tapText(screen, "Cattle");
        tapText(screen, "Parasiticides");
        if (product != null) {
            tapText(screen, product);
        }
        return screen;
    }

    /** Registers and signs in a new user; returns the session token. */
    static String freshUser() throws Exception {
        String email = "products" + (++users) + "-" + System.nanoTime() + "@example.com";
        api("register&user_register_type=email&user_email=" + email + "&user_password=pw123456&country_code=ZA"
                + "&_language_id=1", "");
        return Screen.signIn(email, "pw123456").getString("token");
    }

    /** Asks the stand-in for an action directly, as the given session. */
    static String api(String action, String token) throws Exception {
        try (Scanner scanner = new Scanner(new URL(Screen.backend().getUrl() + "?action=" + action + "&token=" + token)
                .openStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).toString();
        }
    }

    /** Lays the window out and taps the clickable view (card, row) that holds the given text. */
    static void tapText(Screen screen, String text) {
        View v = find(layout(screen), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        screen.settle();
    }

    /** The list row (a RecyclerView child) that shows the given text. */
    static View row(Screen screen, String text) {
        View v = find(layout(screen), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View layout(Screen screen) {
        View root = screen.activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return root;
    }

    private static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (v == v.getRootView()) {
            throw new IllegalArgumentException("no text " + text);
        }
        return null;
    }
}
