/*
 * Runs the competition screens against Screen.backend(): the campaign card with points (and its
 * cached copy offline), the campaign texts in web views, entering an invoice through the
 * agri-business search and product list, validation, the summary with invoice and redemption
 * dialogs, prize redemption, and screens opened with no data. signIn stores the session token in
 * the token field, and tests then seed or check backend state with Screen.api requests carrying
 * it. signIn must therefore run before any such request. Dialogs show up in screen.text() as title
 * then message and are dismissed through ShadowDialog before the next step.
 */
package com.at.virbac.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.virbac.Screen;
import com.at.virbac.data.MyInvoiceListData;
import com.at.virbac.ui.activity.CompetitionAgriBusinessSearchActivity;
import com.at.virbac.ui.activity.CompetitionAgriBusinessSearchResultActivity;
import com.at.virbac.ui.activity.CompetitionCongratulationAccumulationActivity;
import com.at.virbac.ui.activity.CompetitionEnterInvoiceDetailsActivity;
import com.at.virbac.ui.activity.CompetitionRedeemPrizeActivity;
import com.at.virbac.ui.activity.CompetitionSummary;
import com.at.virbac.ui.activity.CompetitionTermsAndConditionsActivity;
import com.at.virbac.ui.fragment.MyInvoicesFrag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The competition (jobs 44-54): details, about/terms/winners, entering an invoice, summary, points, redeeming. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    /**
     * Set only by signIn. JUnit makes a new instance per test, so it is null in any test that does
     * not sign in.
     */
    private String token;

    @Before
    public void setUp() {
        // Only the backend is set up here, since tests sign in as different users or not at all.
        Screen.backend();
    }

    @Test
    public void competitionShowsTheCampaignAndMyPointsAndTheCachedCampaignOffline() throws Exception {
        signIn("jan@example.com", "jan123");
        Screen screen = openCompetition();
        // The whole screen text is passed as the message, so a failure prints what was shown.
        assertTrue(screen.text(), screen.text().contains("31.0\npoints\nBuy qualifying Virbac products"));

        // Offline, the reopened card must still show the same points and text, now from a stored
        // copy. Entering the competition then shows an INFO dialog asking for a connection.
        Screen.offline();
        screen = openCompetition();
        assertTrue(screen.text(), screen.text().contains("31.0\npoints\nBuy qualifying Virbac products"));
        screen.tap("competition_cardview1");
        assertTrue(screen.text().startsWith("INFO\nTo enter the competition you must be connected"));
    }

    @Test
    public void aboutTermsAndWinnersShowTheCampaignTexts() throws Exception {
        signIn("jan@example.com", "jan123");
        Screen screen = openCompetition();
        // Opening terms moves screen.activity to another activity. Restoring the saved home
        // activity lets the next card taps land on the competition screen again.
        Activity home = screen.activity;
        screen.tap("competition_cardview3");
        assertTrue(html(screen, "webview").contains("Each 50 points also gives you one entry"));
        screen.tap("tv_terms");
        assertEquals(CompetitionTermsAndConditionsActivity.class, screen.activity.getClass());
        assertTrue(html(screen, "webview").contains("One entry per invoice"));
        screen.activity = home;
        screen.tap("competition_cardview4");
        assertTrue(html(screen, "webview").contains("One entry per invoice"));
        screen.activity = home;
        screen.tap("competition_cardview5");
        // The winners page uses a web view with a different id from the other pages.
        assertTrue(html(screen, "mWebView").contains("Monthly draw winners"));
    }

    @Test
    public void enteringAnInvoiceRecordsItAndShowsThePointsEarned() throws Exception {
        // A new user has no earlier invoices, so the first accumulated log below is this invoice.
        signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = openCompetition();
        screen.tap("competition_cardview1");
        screen.tap("btn_select_agri_business");
        screen.select("spinner_province", "Western Cape"); // a new user has none in the profile
        screen.tap("search_btn");
        screen.tap("cardview");
        assertTrue(screen.text(), screen.text().contains("Boland Agri Supplies, Stellenbosch"));
        screen.type("et_invoice_no", "T7-100");
        // Quantities go by row position, and an empty string chooses nothing in that row. The
        // expected 35.5 is the sum for the two chosen rows, shown before submitting.
        chooseProducts(screen, "2", "1", "");
        assertTrue(screen.text(), screen.text().contains("Points for this invoice\n35.5"));

        screen.tap("btn_submit");
        assertEquals(CompetitionCongratulationAccumulationActivity.class, screen.activity.getClass());
        assertTrue(screen.text().contains("Points earned\n35.5"));
        // The backend must agree with the screen: 35.5 points to redeem and this invoice number as
        // the first log entry.
        JSONObject summary = Screen.api("action", "campaign_summary", "token", token).getJSONObject("campaign_summary");
        assertEquals(35.5, summary.getDouble("points_to_redeem"), 0);
        assertEquals("T7-100", summary.getJSONArray("points_accumulated_logs").getJSONObject(0).getString("entry_invoice_no"));
    }

    @Test
    public void anUnlistedAgriBusinessIsAddedAndEntered() throws Exception {
        signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = openCompetition();
        screen.tap("competition_cardview1");
        screen.tap("btn_select_agri_business");
        screen.select("spinner_province", "Western Cape");
        screen.tap("search_btn");
        // With no listed business picked, the name and town form adds one, and it comes back
        // selected as name, town.
        screen.type("agri_business_name_et", "T7 Veld Supplies").type("town_et", "Franschhoek").tap("submit_btn");
        assertTrue(screen.text(), screen.text().contains("T7 Veld Supplies, Franschhoek"));
        screen.type("et_invoice_no", "T7-200");
        chooseProducts(screen, "", "", "3");
        screen.tap("btn_submit");

        // Three units of the third row's product give 24.0, which is 8.0 per unit.
        assertTrue(screen.text().contains("Points earned\n24.0"));
        JSONObject log = Screen.api("action", "campaign_summary", "token", token).getJSONObject("campaign_summary")
                .getJSONArray("points_accumulated_logs").getJSONObject(0);
        assertEquals("T7 Veld Supplies", log.getString("agri_business_name"));
    }

    @Test
    public void aMissingProvinceInvoiceNumberOrProductIsRefusedAndNothingIsSent() throws Exception {
        signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = openCompetition();
        screen.tap("competition_cardview1");
        screen.tap("btn_select_agri_business");
        screen.tap("search_btn");
        // No province is chosen, so search stops with this error.
        assertTrue(screen.text().startsWith("ERROR\nPlease select a province"));
        ShadowDialog.getLatestDialog().dismiss();
        screen.select("spinner_province", "Western Cape");
        screen.tap("search_btn");
        screen.tap("cardview");
        // One product is chosen but no invoice number is typed, so the invoice-number check is the
        // one that fires.
        chooseProducts(screen, "1", "", "");
        screen.tap("btn_submit");
        assertTrue(screen.text().startsWith("ERROR\nPlease enter the invoice number."));
        ShadowDialog.getLatestDialog().dismiss();

        // Empty quantities in every row clear the product choice. The invoice number is now
        // present, so only the product check can fail.
        chooseProducts(screen, "", "", "");
        screen.type("et_invoice_no", "T7-300").tap("btn_submit");
        assertTrue(screen.text().startsWith("ERROR\nPlease select the products on the invoice."));
        assertEquals(CompetitionEnterInvoiceDetailsActivity.class, screen.activity.getClass());
        // An empty my_invoice list confirms that neither refused attempt reached the backend.
        assertEquals(0, Screen.api("action", "invoice", "my_invoice", "1", "token", token).getJSONArray("invoice").length());
    }

    @Test
    public void summaryListsInvoicesAndRedemptionsEachWithItsDialog() throws Exception {
        signIn(Screen.newUser("pw123"), "pw123");
        // Seeds state through the API: 3 units of product 1 give 30 points, and redeeming one of
        // prize 1 leaves 10 available, so that prize costs 20.
        Screen.api("action", "campaign_entry",
                "invoice_no", "T7-400", "agri_business_id", "1", "product_ids", "1", "product_qty", "3", "token", token);
        Screen.api("action", "campaign_redeem", "redeem_prize_ids", "1", "redeem_prize_qty", "1", "token", token);
        Screen screen = openCompetition();
        screen.tap("competition_cardview2");
        assertTrue(screen.text(), screen.text().contains("Points from invoices\n30\nDraw entries\n0\nPoints available to redeem\n10"));

        // Tapping the first row of each list opens its details dialog, whose text joins the screen
        // text.
        tapRow(screen, "rv_invoice", 0);
        assertTrue(screen.text(), screen.text().contains("T7-400") && screen.text().contains("Pour-On Dewormer 1%"));
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(screen, "rv_redeem", 0);
        assertTrue(screen.text(), screen.text().contains("Branded cap") && screen.text().contains("20"));
    }

    @Test
    public void redeemingPrizesLowersThePointsAndTheSummaryListsIt() throws Exception {
        signIn(Screen.newUser("pw123"), "pw123");
        // 7 units of product 1 at 10 points each give the 70.0 points shown.
        Screen.api("action", "campaign_entry",
                "invoice_no", "T7-500", "agri_business_id", "1", "product_ids", "1", "product_qty", "7", "token", token);
        Screen screen = openCompetition();
        screen.tap("cv_redeem_points");
        assertTrue(screen.text(), screen.text().contains("You have 70.0 points available to redeem\n20 points\n"));
        assertTrue(screen.text().contains("Branded cap\n20.0") && screen.text().contains("50 points"));
        // The row at position 1 costs 20 per unit. Two units redeem 40.0 and leave 70 - 40 = 30.0.
        typeInRow(screen, "rv_all_prize", 1, "et_product_quantity", "2");
        screen.tap("btn_redeem_now");
        assertTrue(screen.text(), screen.text().contains("Points\n30.0\nPoints redeemed\n40.0\nBranded cap"));

        screen.tap("btn_check_points");
        assertEquals(CompetitionSummary.class, screen.activity.getClass());
        // The summary lists exactly one redemption, the one just made.
        assertEquals(1, ((RecyclerView) screen.view("rv_redeem")).getAdapter().getItemCount());
    }

    @Test
    public void redeemingMoreThanThePointsAllowIsRefused() throws Exception {
        signIn(Screen.newUser("pw123"), "pw123");
        Screen screen = openCompetition();
        screen.tap("cardview_redeem_points_to_enter");
        // A new user has no points, so redeeming to enter the draw is refused.
        assertTrue(screen.text().startsWith("ERROR\nYou don't have sufficient points"));
        ShadowDialog.getLatestDialog().dismiss();

        // 30 points are seeded after the screen is open, and the redeem screen opened next loads
        // them.
        Screen.api("action", "campaign_entry",
                "invoice_no", "T7-600", "agri_business_id", "1", "product_ids", "1", "product_qty", "3", "token", token);
        screen.tap("cv_redeem_points");
        assertEquals(CompetitionRedeemPrizeActivity.class, screen.activity.getClass());
        // Two units at 20 cost 40, more than the 30 available, so an alert is expected instead of
        // a redemption.
        typeInRow(screen, "rv_all_prize", 1, "et_product_quantity", "2");
        assertTrue(screen.text().startsWith("Alert\nYou do not have enough points for these prizes."));
        ShadowDialog.getLatestDialog().dismiss();
        // After the alert the quantity field must be emptied, so no prize stays selected.
        assertEquals("", ((TextView) screen.row("rv_all_prize", 1).findViewById(Screen.id("et_product_quantity"))).getText().toString());
    }

    // ---- helpers ----

    /** Signs in and keeps the token for the requests the test sends itself. */
    private void signIn(String email, String password) throws Exception {
        // Screen.signIn returns the login response as JSON, and its token is kept for the test's
        // own requests.
        token = Screen.signIn(email, password).getString("token");
    }

    /** Home, then Find, then the footer's competition button. */
    private Screen openCompetition() throws Exception {
        Screen screen = Screen.launch();
        screen.tap("cardview_home_find_agri_business___");
        return screen.tap("footer_btn_competition");
    }

    /** Opens the product list from the entry screen, types the quantities per row and submits, back on the entry screen. */
    private static void chooseProducts(Screen screen, String... quantities) {
        screen.tap("btn_select_product");
        // Position i of the list gets quantities[i]. Rows beyond the given quantities are left
        // untouched.
        for (int i = 0; i < quantities.length; i++) {
            typeInRow(screen, "rv_product", i, "et_product_quantity", quantities[i]);
        }
        screen.tap("btn_submit");
        // The product list's submit must bring the user back to the invoice entry screen.
        assertEquals(CompetitionEnterInvoiceDetailsActivity.class, screen.activity.getClass());
    }

    private static void typeInRow(Screen screen, String list, int position, String field, String text) {
        ((TextView) screen.row(list, position).findViewById(Screen.id(field))).setText(text);
        // The field is set with setText rather than through Screen.type, and settle() follows, as
        // in tapRow, before the next step reads the screen.
        screen.settle();
    }

    private static void tapRow(Screen screen, String list, int position) {
        screen.row(list, position).performClick();
        screen.settle();
    }

    private static String html(Screen screen, String webView) {
        // Reads the HTML string last handed to loadDataWithBaseURL through the Robolectric shadow,
        // not any rendered page.
        return shadowOf((WebView) screen.view(webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void searchWithNoLocationsLoadedOfflineStaysOnTheScreen() {
        // Offline before opening, no locations are loaded, and search must not leave the screen.
        Screen.offline();
        Screen screen = Screen.open(new Intent(Screen.context(), CompetitionAgriBusinessSearchActivity.class)).tap("search_btn");
        assertEquals(CompetitionAgriBusinessSearchActivity.class, screen.activity.getClass());
    }

    @Test
    public void submitWithNoSearchResultShownStaysOnTheScreen() {
        // Opened directly, the result screen has no search result, and submit must keep the user
        // on it.
        Screen screen = Screen.open(new Intent(Screen.context(), CompetitionAgriBusinessSearchResultActivity.class)).tap("submit_btn");
        assertEquals(CompetitionAgriBusinessSearchResultActivity.class, screen.activity.getClass());
    }

    @Test
    public void myInvoicesShowTheSavedListOffline() throws Exception {
        signIn("jan@example.com", "jan123");
        Screen screen = Screen.launch();
        // The first showing is online, with the user signed in.
        assertTrue(screen.show(MyInvoicesFrag.newInstance(true, -1)).settle().texts().contains("INV-2001"));
        Screen.offline();
        // Offline with the in-memory list cleared, the invoice can only come from a saved copy.
        MyInvoiceListData.clearList(); // a restarted app has no list in memory
        assertTrue(screen.text(), screen.show(MyInvoicesFrag.newInstance(true, -1)).settle().texts().contains("INV-2001"));
    }

    @Test
    public void competitionOpenedFromTheFooterShowsTheBackButton() throws Exception {
        signIn("jan@example.com", "jan123");
        // Opening the competition through the footer must make the back button visible.
        assertTrue(openCompetition().view("back_button_rl").isShown());
    }
}
