/*
 * Checks the product catalogue reached from the Home products card. It covers browsing animal
 * types, categories and products, the offline catalogue, the details screen with its species,
 * country flags and leaflet, sharing, liking and unliking, and leaving while a request is held.
 * open walks Home, then Cattle, then Parasiticides to a product list, and row climbs from a text
 * to its RecyclerView row to reach that row's heart. Heart state is read from the tag as a
 * drawable id, and the server side is checked through Screen.api's my-products call.
 */
package com.at.virbac.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.Screen;
import com.at.virbac.util.AndroidFileFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Jobs 16-19: browse the catalogue, product details with leaflet, share, like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void browsesAnimalTypesCategoriesAndProducts() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch().tap("cardview_home_products");
        // The first screen lists animal groups with their types; tapping Cattle must then show its
        // categories.
        assertTrue(screen.texts().containsAll(Arrays.asList("Production Animals", "Cattle", "Sheep",
                "Companion Animals", "Dogs", "Cats")));
        screen.tapText("Cattle");
        assertTrue(screen.texts().containsAll(Arrays.asList("Cattle", "Parasiticides", "Vaccines")));
        screen.tapText("Parasiticides");
        // The product list heading joins type and category with " / ".
        assertTrue(screen.texts().containsAll(Arrays.asList("Cattle / Parasiticides",
                "Pour-On Dewormer 1%", "Long-Acting Injectable Dewormer")));
    }

    @Test
    public void offlineTheCachedCatalogueShows() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        // The catalogue is opened once while online and then left, so the offline open can show
        // only what that first visit stored.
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
        // Pour-On must show two species and three country flags; product_species_three must stay
        // hidden.
        for (String shown : new String[] {"product_species_one", "product_species_two", "imv_flag_south_africa",
                "imv_flag_namibia", "imv_flag_zambia"}) {
            assertTrue(shown, screen.view(shown).isShown());
        }
        assertFalse(screen.view("product_species_three").isShown());
        // The leaflet must open with ACTION_VIEW, on a URL ending in the product's leaflet path.
        screen.view("show_pdf_ll").performClick();
        Intent pdf = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString(), pdf.getDataString().endsWith("/images/leaflet_1.pdf"));

        screen.back();
        // Long-Acting Injectable must hide the leaflet row and the Zambia flag, so the details
        // screen must not keep what the previous product showed.
        screen.tapText("Long-Acting Injectable Dewormer");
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
        // Share starts a chooser, and the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the server URL, then /share/product/, then the product id, which is 1 for
        // Pour-On.
        assertEquals(Screen.server().getUrl() + "/share/product/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void likeFromTheListAndUnlikeFromTheDetails() throws Exception {
        String token = Screen.signIn(Screen.newUser("pw123456"), "pw123456").getString("token");
        Screen screen = open(null);
        // The heart is found through row because several list rows have a favourites_iv, and only
        // Pour-On's is wanted.
        View heart = row(screen, "Pour-On Dewormer 1%").findViewById(R.id.favourites_iv);
        assertEquals(R.drawable.favourite_off, heart.getTag());
        heart.performClick();
        screen.settle();
        assertEquals(R.drawable.favourite_on, heart.getTag());
        // The like must reach the server: the my-products answer must name the product.
        assertTrue(Screen.api("action", "my-products", "token", token).toString().contains("Pour-On Dewormer 1%"));

        screen.tapText("Pour-On Dewormer 1%");
        assertEquals(R.drawable.favourite_on, screen.view("favourites_iv").getTag());
        screen.tap("favourites_iv");
        assertEquals(R.drawable.favourite_off, screen.view("favourites_iv").getTag());
        screen.tap("drawer_btn_my_products");
        // After the unlike in details, My products must show the empty text for this new user.
        assertTrue(screen.texts().contains("You have not saved any product yet. Tap the heart on a product to save it here."));
    }

    @Test
    public void offlineALikeTapChangesNothing() throws Exception {
        String token = Screen.signIn(Screen.newUser("pw123456"), "pw123456").getString("token");
        Screen screen = open("Pour-On Dewormer 1%");
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no network, the tap must leave the heart off and keep the product out of the
        // server's my-products answer.
        screen.tap("favourites_iv");
        assertEquals(R.drawable.favourite_off, screen.view("favourites_iv").getTag());
        assertFalse(Screen.api("action", "my-products", "token", token).toString().contains("Pour-On Dewormer 1%"));
    }

    /** Signs in and goes Home -> products -> Cattle -> Parasiticides, then opens the given product. */
    private static Screen open(String product) {
        Screen screen = Screen.launch().tap("cardview_home_products");
        screen.tapText("Cattle");
        screen.tapText("Parasiticides");
        // With null, open stops at the product list, as the like test needs.
        if (product != null) {
            screen.tapText(product);
        }
        return screen;
    }

    /** The list row (a RecyclerView child) that shows the given text. */
    private static View row(Screen screen, String text) {
        View v = screen.viewWithText(text);
        // Climbs parents from the text view until its parent is the RecyclerView; the view reached
        // then is the row, so the text must sit inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void leavingProductsBeforeTheListComesBackKeepsHomeShowing() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = Screen.launch();
        Screen.server().holdAnswers(() -> screen.tap("cardview_home_products").back());
        // The text "Log out" serves as the sign that Home is still showing once the held answer
        // has arrived.
        assertTrue(screen.settle().texts().contains("Log out"));
    }

    @Test
    public void aLikeTappedJustBeforeLeavingStillReachesTheOfflineList() throws Exception {
        Screen.signIn(Screen.newUser("pw123456"), "pw123456");
        Screen screen = open("Pour-On Dewormer 1%");
        // The like is tapped and the details left while answers are held; after settle,
        // product_list.txt must record is_like "1" even though the details screen is gone.
        Screen.server().holdAnswers(() -> screen.tap("favourites_iv").back());
        screen.settle();
        assertTrue(AndroidFileFunctions.readFromFile(screen.activity, "product_list.txt").contains("\"is_like\":\"1\""));
    }
}
