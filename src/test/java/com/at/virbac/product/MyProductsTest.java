/*
 * Checks the My products list. Products are liked through Screen.api with the sign-in token, and
 * then the list is opened from the drawer. The tests open a product's details and unlike it, show
 * the list offline from its cache after the in-memory list is cleared, leave the list before its
 * answer, and share a product image. Heart state is read from the view's tag, which holds the
 * favourite_on or favourite_off drawable id.
 */
package com.at.virbac.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.at.virbac.R;
import com.at.virbac.Screen;
import com.at.virbac.data.MyProductListData;
import com.at.virbac.ui.fragment.MyProductDetailsFrag;
import com.at.virbac.ui.fragment.MyProductListFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Job 20: My products lists the liked products, opens their details, unliking removes one, offline from cache. */
@RunWith(RobolectricTestRunner.class)
public class MyProductsTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void likedProductsAreListedOpenAndUnlikingRemovesOne() throws Exception {
        // signIn returns a JSON object whose token authorises the like-product calls; products 1
        // and 5 are liked on the server, so the list opens with two entries.
        String token = Screen.signIn(Screen.newUser("pw123456"), "pw123456").getString("token");
        Screen.api("action", "like-product", "_product_id", "1", "is_like", "1", "token", token);
        Screen.api("action", "like-product", "_product_id", "5", "is_like", "1", "token", token);
        Screen screen = Screen.launch().tap("menu_iv_2").tap("drawer_btn_my_products");
        assertTrue(screen.texts().containsAll(Arrays.asList("My Products", "Pour-On Dewormer 1%", "Spot-On Flea and Tick")));

        screen.tapText("Spot-On Flea and Tick");
        assertTrue(screen.texts().containsAll(Arrays.asList("Companion Animals", "Spot-On Flea and Tick")));
        // Spot-On's details must also show the Zambia flag view.
        assertTrue(screen.view("imv_flag_zambia").isShown());
        // The tag holds the drawable id, so the heart state is compared as an int rather than read
        // from the image.
        assertEquals(R.drawable.favourite_on, screen.view("favourites_iv").getTag());
        screen.tap("favourites_iv");
        assertEquals(R.drawable.favourite_off, screen.view("favourites_iv").getTag());

        // Back on the list, the unliked Spot-On must be gone while Pour-On stays.
        screen.back();
        assertTrue(screen.texts().contains("Pour-On Dewormer 1%"));
        assertFalse(screen.texts().contains("Spot-On Flea and Tick"));
    }

    @Test
    public void offlineTheCachedListShows() throws Exception {
        String token = Screen.signIn(Screen.newUser("pw123456"), "pw123456").getString("token");
        Screen.api("action", "like-product", "_product_id", "2", "is_like", "1", "token", token);
        // My products is opened once while online and then left, so the later offline open has a
        // saved list to read.
        Screen screen = Screen.launch().tap("drawer_btn_my_products").back();
        // A new start of the app holds no list in memory: only the cache file is left.
        MyProductListData.clearList();
        // A null active network makes the app see no connection, so the next open must load from
        // the cache file.
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        screen.tap("drawer_btn_my_products");
        assertTrue(screen.texts().contains("Long-Acting Injectable Dewormer"));
    }

    @Test
    public void myProductsLeftBeforeTheAnswerTakeItWithoutACrash() throws Exception {
        Screen.signIn(Screen.newUser("pw123456"), "pw123456");
        Fragment list = MyProductListFrag.newInstance(false, -1);
        Screen.launch().leaveBeforeTheAnswer(list);
        assertFalse(list.isAdded());
    }

    @Test
    public void sharingAProductImageHandsOnAContentUri() throws Exception {
        String token = Screen.signIn(Screen.newUser("pw123456"), "pw123456").getString("token");
        Screen.api("action", "like-product", "_product_id", "5", "is_like", "1", "token", token);
        Screen screen = Screen.launch().tap("menu_iv_2").tap("drawer_btn_my_products").tapText("Spot-On Flea and Tick");
        // An empty product.png in the activity's cache dir is enough here, because only the URI in
        // the outgoing intent is checked.
        File image = new File(screen.activity.getCacheDir(), "product.png");
        assertTrue(image.createNewFile());
        ((MyProductDetailsFrag) screen.shown()).shareBitmap(image);
        Intent share = shadowOf(screen.activity).getNextStartedActivity();
        // The EXTRA_STREAM URI must use the content scheme rather than point at the file directly.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
