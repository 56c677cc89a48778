package com.at.virbac.mylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.R;
import com.at.virbac.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** Liking agri-businesses and advisors, and the lists of what is liked (My agri-businesses, My advisors). */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    private static final String NO_AGRI = "You have not saved any agri-business yet. Tap the heart on an agri-business to save it here.";
    private static final String NO_TSA = "You have not saved any technical sales advisor yet. Tap the heart on an advisor to save them here.";
    private static int users = 0;

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void agriBusinessIsLikedInItsDetailsAndUnlikedOnItsResultCard() throws Exception {
        Screen screen = searchWesternCape();
        screen.tap("cardview");
        View detailsHeart = ((ViewGroup) screen.view("agri_biz_details_list_ll")).getChildAt(0).findViewById(Screen.id("favourite_iv"));
        assertFalse(liked(detailsHeart));
        detailsHeart.performClick();
        screen.settle();
        assertTrue(liked(detailsHeart));
        screen.tap("back_button_rl");
        assertTrue(liked(resultHeart(screen)));
        resultHeart(screen).performClick();
        screen.settle();
        assertFalse(liked(resultHeart(screen)));
        screen.tap("menu_iv").tap("drawer_btn_my_agri_business");
        assertTrue(screen.text(), screen.texts().contains(NO_AGRI));
    }

    @Test
    public void myAgriBusinessesShowWhatIsLikedWithDetailsAndUnlike() throws Exception {
        Screen screen = searchWesternCape();
        resultHeart(screen).performClick();
        screen.settle();
        screen.tap("menu_iv").tap("drawer_btn_my_agri_business");
        assertTrue(screen.text(), screen.texts().contains("Boland Agri Supplies, 12 Dorp Street"));
        row(screen, 0).findViewById(Screen.id("cardview")).performClick();
        screen.settle();
        assertTrue(screen.texts().contains("sales@boland-agri.example.com"));
        assertTrue(screen.texts().contains("Johan van Wyk"));
        screen.back();
        row(screen, 0).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        assertTrue(screen.text(), screen.texts().contains(NO_AGRI));
        assertFalse(screen.texts().contains("Boland Agri Supplies, 12 Dorp Street"));
    }

    @Test
    public void advisorLikedInAgriBusinessDetailsShowsInMyAdvisorsWhereItIsUnliked() throws Exception {
        Screen screen = searchWesternCape();
        screen.tap("cardview");
        View tsaHeart = ((ViewGroup) screen.view("agri_biz_details_list_ll")).getChildAt(1).findViewById(Screen.id("favourite_iv"));
        tsaHeart.performClick();
        screen.settle();
        assertTrue(liked(tsaHeart));
        screen.tap("menu_iv").tap("drawer_btn_my_tech_sales_advisor");
        assertTrue(screen.text(), screen.texts().contains("Johan van Wyk"));
        row(screen, 0).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        assertTrue(screen.text(), screen.texts().contains(NO_TSA));
        assertFalse(screen.texts().contains("Johan van Wyk"));
    }

    private static boolean liked(View heart) {
        return heart.getTag().equals(R.drawable.favourite_on);
    }

    private static View resultHeart(Screen screen) {
        return ((ViewGroup) screen.view("search_result_list")).getChildAt(0).findViewById(Screen.id("favourite_iv"));
    }

    private static View row(Screen screen, int i) {
        return ((RecyclerView) screen.view("product_list_layout")).findViewHolderForAdapterPosition(i).itemView;
    }

    /** A fresh user finds the agri-businesses of the Western Cape (first: Boland Agri Supplies, advisor Johan van Wyk). */
    private static Screen searchWesternCape() throws Exception {
        String email = "liker" + (++users) + "." + System.nanoTime() + "@example.com";
        URL url = new URL(Screen.backend().getUrl() + "?action=register&user_register_type=email&user_email=" + email
                + "&user_password=pw123&user_confirm_password=pw123&country_code=ZA&_language_id=1");
        ((HttpURLConnection) url.openConnection()).getInputStream().close();
        Screen.signIn(email, "pw123");
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        Spinner province = (Spinner) screen.view("spinner_province");
        for (int i = 0; i < province.getCount(); i++) {
            if (province.getItemAtPosition(i).toString().equals("Western Cape")) {
                province.setSelection(i);
            }
        }
        screen.settle();
        return screen.tap("search_btn");
    }
}
