/*
 * Checks the heart (like) buttons for agri-businesses and technical sales advisors, and the drawer
 * lists that gather the liked ones, by driving HomeActivity through Screen as a newly registered
 * user. searchWesternCape is the shared path to a result list. Hearts are found by the id
 * favourite_iv inside a list or details child, and Screen.heartOn reads their state. Each heart
 * tap is followed by settle before any check. Further tests cover two quick unlikes, leaving a
 * list before its answer, loading offline, and the JSON parser keeping the language id.
 */
package com.at.virbac.mylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.at.virbac.Screen;
import com.at.virbac.data.MyAgiBizListData;
import com.at.virbac.ui.fragment.MyAgriBizListFrag;
import com.at.virbac.util.parser.MyAgiBizListJSONDataParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Liking agri-businesses and advisors, and the lists of what is liked (My agri-businesses, My advisors). */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * A list counts as empty in these tests only when this whole sentence appears among the screen
     * texts.
     */
    private static final String NO_AGRI = "You have not saved any agri-business yet. Tap the heart on an agri-business to save it here.";
    private static final String NO_TSA = "You have not saved any technical sales advisor yet. Tap the heart on an advisor to save them here.";

    @Before
    public void setUp() {
        // Runs before every test here, ahead of the sign-in each test makes.
        Screen.backend();
    }

    @Test
    public void agriBusinessIsLikedInItsDetailsAndUnlikedOnItsResultCard() throws Exception {
        Screen screen = searchWesternCape();
        screen.tap("cardview");
        // In the details list, child 0 is the agri-business itself and child 1 its advisor, each
        // with its own favourite_iv.
        View detailsHeart = ((ViewGroup) screen.view("agri_biz_details_list_ll")).getChildAt(0).findViewById(Screen.id("favourite_iv"));
        assertFalse(Screen.heartOn(detailsHeart));
        detailsHeart.performClick();
        // settle sits between the tap and the check, so the check sees the heart after the like
        // has been handled.
        screen.settle();
        assertTrue(Screen.heartOn(detailsHeart));
        screen.tap("back_button_rl");
        // The same business's heart on the result card must now be on, so a like made in details
        // carries over to the results.
        assertTrue(Screen.heartOn(resultHeart(screen)));
        resultHeart(screen).performClick();
        screen.settle();
        assertFalse(Screen.heartOn(resultHeart(screen)));
        // After the unlike on the card, My agri-businesses must show only the empty message.
        screen.tap("menu_iv").tap("drawer_btn_my_agri_business");
        // screen.text() is the failure message, so a failed assert prints what the screen showed.
        assertTrue(screen.text(), screen.texts().contains(NO_AGRI));
    }

    @Test
    public void myAgriBusinessesShowWhatIsLikedWithDetailsAndUnlike() throws Exception {
        Screen screen = searchWesternCape();
        resultHeart(screen).performClick();
        screen.settle();
        screen.tap("menu_iv").tap("drawer_btn_my_agri_business");
        // The row text joins the name and the street address of the business liked on the result
        // card.
        assertTrue(screen.text(), screen.texts().contains("Boland Agri Supplies, 12 Dorp Street"));
        // Row 0's cardview opens the details, whose e-mail and advisor name show the details
        // belong to that business.
        screen.row("product_list_layout", 0).findViewById(Screen.id("cardview")).performClick();
        screen.settle();
        assertTrue(screen.texts().contains("sales@boland-agri.example.com"));
        assertTrue(screen.texts().contains("Johan van Wyk"));
        screen.back();
        // Unliking on the list row must empty the list after settle, without reopening it.
        screen.row("product_list_layout", 0).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        assertTrue(screen.text(), screen.texts().contains(NO_AGRI));
        assertFalse(screen.texts().contains("Boland Agri Supplies, 12 Dorp Street"));
    }

    @Test
    public void advisorLikedInAgriBusinessDetailsShowsInMyAdvisorsWhereItIsUnliked() throws Exception {
        Screen screen = searchWesternCape();
        screen.tap("cardview");
        // Child 1 of the details list is the advisor's row, so this heart likes the advisor, not
        // the business.
        View tsaHeart = ((ViewGroup) screen.view("agri_biz_details_list_ll")).getChildAt(1).findViewById(Screen.id("favourite_iv"));
        tsaHeart.performClick();
        screen.settle();
        assertTrue(Screen.heartOn(tsaHeart));
        screen.tap("menu_iv").tap("drawer_btn_my_tech_sales_advisor");
        assertTrue(screen.text(), screen.texts().contains("Johan van Wyk"));
        screen.row("product_list_layout", 0).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        assertTrue(screen.text(), screen.texts().contains(NO_TSA));
        assertFalse(screen.texts().contains("Johan van Wyk"));
    }

    @Test
    public void myAgriBusinessKeepsItsLanguage() {
        // The parser fills the static MyAgiBizListData.myAgiBizList, so the check reads item 0
        // from there; agri_language_id "1" must come through unchanged.
        MyAgiBizListJSONDataParser.parse("{\"my_agri_business\": [{\"_agri_business_id\": \"2\", \"agri_language_id\": \"1\", \"tsa\": []}]}");
        assertEquals("1", MyAgiBizListData.myAgiBizList.get(0).getAgri_language_id());
    }

    private static View resultHeart(Screen screen) {
        // The heart on the first result card, which after searchWesternCape belongs to the first
        // Western Cape business.
        return ((ViewGroup) screen.view("search_result_list")).getChildAt(0).findViewById(Screen.id("favourite_iv"));
    }

    /** A fresh user finds the agri-businesses of the Western Cape (first: Boland Agri Supplies, advisor Johan van Wyk). */
    private static Screen searchWesternCape() throws Exception {
        // A new user starts with no likes, so every heart starts off, as the first test checks.
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        return screen.select("spinner_province", "Western Cape").tap("search_btn");
    }

    @Test
    public void twoAdvisorsUnlikedBeforeTheFirstReplyAreBothRemoved() throws Exception {
        // Two advisors are liked through the API directly, so the list opens with two rows without
        // going through the UI.
        String token = Screen.signIn(Screen.newUser("pw123"), "pw123").getString("token");
        Screen.api("action", "like-tsa", "_tsa_id", "1", "is_like", "1", "token", token);
        Screen.api("action", "like-tsa", "_tsa_id", "2", "is_like", "1", "token", token);
        Screen screen = Screen.launch().tap("menu_iv_2").tap("drawer_btn_my_tech_sales_advisor");
        screen.row("product_list_layout", 0).findViewById(Screen.id("favourite_iv")).performClick();
        Thread.sleep(500); // the first reply waits for the main thread while the second heart is tapped
        // Row 1 is tapped while the first unlike is still waiting; after settle both must be gone,
        // leaving the empty message.
        screen.row("product_list_layout", 1).findViewById(Screen.id("favourite_iv")).performClick();
        screen.settle();
        assertTrue(screen.text(), screen.texts().contains(NO_TSA));
    }

    @Test
    public void myAgriBusinessesLeftBeforeTheAnswerTakeItWithoutACrash() throws Exception {
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        // leaveBeforeTheAnswer puts this fragment on screen and leaves it before its answer; it
        // must end up detached.
        Fragment list = MyAgriBizListFrag.newInstance(false, -1);
        Screen.launch().leaveBeforeTheAnswer(list);
        assertFalse(list.isAdded());
    }

    @Test
    public void myAdvisorsOfflineShowTheEmptyMessage() throws Exception {
        Screen.signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = Screen.launch();
        // Going offline only after launch lets sign-in and Home load first; this new user has
        // liked no advisor, so the list shows the empty text.
        Screen.offline();
        screen.tap("menu_iv").tap("drawer_btn_my_tech_sales_advisor");
        assertTrue(screen.text(), screen.texts().contains(NO_TSA));
    }
}
