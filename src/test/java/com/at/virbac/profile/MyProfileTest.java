/*
 * Drives the profile screen through the UI helper Screen. Each test signs a user in, opens the
 * profile from the side menu, and reads or edits the form's text fields, check boxes and spinners
 * by view id name. Edits follow a fixed order: one tap on the edit/save control makes the form
 * editable, the fields are changed, and a second tap saves. Saved values are checked by signing in
 * again and reopening the screen, and a refused save is checked through the profile the sign-in
 * returns. newFarmer gives the editing tests their own account, so their changes never reach the
 * seeded farmer whose profile the first test reads.
 */
package com.at.virbac.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.at.virbac.Screen;
import com.at.virbac.ui.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: My profile, reached from the menu's "My profile" button. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of the sign-ins and launches each test makes through
        // Screen.
        Screen.backend();
    }

    @Test
    public void storedProfileFillsTheForm() throws Exception {
        // The sign-in comes before openProfile, so the launched app finds a stored session and
        // opens Home, whose menu holds the profile button.
        Screen.signIn("farmer@example.com", "farmer123");
        Screen screen = openProfile();

        assertEquals("Pieter", text(screen, "my_profile_firstname_et"));
        assertEquals("Botha", text(screen, "my_profile_lastname_et"));
        assertEquals("farmer@example.com", text(screen, "my_profile_email_et"));
        // The dialling code sits in its own view, in brackets, apart from the nine-digit cellphone
        // number.
        assertEquals("(27)", text(screen, "isd_text_view"));
        assertEquals("720000001", text(screen, "my_profile_cellphone_et"));
        assertEquals("Botha Boerdery", text(screen, "my_profile_farmname_et"));
        assertTrue(checked(screen, "check_box_beef"));
        // Each checked farm type has its own herd-size spinner beside it, as sp_beef is beside
        // check_box_beef, and that spinner shows a range label.
        assertEquals("51 - 100", chosen(screen, "sp_beef"));
        assertTrue(checked(screen, "check_box_sheep"));
        assertFalse(checked(screen, "check_box_dairy"));
        assertEquals("South Africa", chosen(screen, "myprofile_spinner_country"));
        assertEquals("Western Cape", chosen(screen, "myprofile_spinner_province"));
        assertEquals("Stellenbosch", text(screen, "myprofile_town_et"));
        assertEquals("Johan van Wyk", chosen(screen, "myprofile_spinner_tsa"));
        assertEquals("English", chosen(screen, "myprofile_spinner_language"));
    }

    @Test
    public void advisorRowIsOnlyForPlainUsers() throws Exception {
        Screen.signIn("tsa@example.com", "tsa123");
        Screen screen = openProfile();
        assertEquals("Johan", text(screen, "my_profile_firstname_et"));
        // isShown is false when the view or any parent is not visible, so this holds whether the
        // row itself or a container around it is hidden.
        assertFalse(screen.view("tsa_rl").isShown());
    }

    @Test
    public void savedChangesAreKeptAndShownAtTheNextLogin() throws Exception {
        String email = newFarmer();
        // The first tap on the edit/save control starts editing, and the second tap further down
        // saves.
        Screen screen = openProfile().tap("myprofile_edit_save_ll");
        screen.type("my_profile_firstname_et", "Thabo").type("my_profile_farmname_et", "Thabo Plaas");
        // newFarmer's profile sets only farm type 1, so dairy starts unchecked and this tap turns
        // it on before its size spinner is set.
        screen.tap("check_box_dairy");
        ((Spinner) screen.view("sp_dairy")).setSelection(3);
        screen.type("myprofile_town_et", "Malmesbury");
        screen.tap("myprofile_edit_save_ll");
        // The label reads EDIT again once the save has gone through and the form has left edit
        // mode.
        assertEquals("EDIT", text(screen, "myprofile_edit_save_tv"));

        // A new sign-in and a new launch mean the values below are read from a freshly filled
        // screen, not from the one just edited.
        Screen.signIn(email, "secret1");
        screen = openProfile();
        assertEquals("Thabo", text(screen, "my_profile_firstname_et"));
        assertEquals("Thabo Plaas", text(screen, "my_profile_farmname_et"));
        assertTrue(checked(screen, "check_box_dairy"));
        // The test compares against the spinner's own item at position 3 rather than a fixed
        // label, so the check does not depend on the size labels' wording.
        assertEquals(((Spinner) screen.view("sp_dairy")).getItemAtPosition(3), chosen(screen, "sp_dairy"));
        assertEquals("Malmesbury", text(screen, "myprofile_town_et"));
    }

    @Test
    public void emptyRequiredFieldShowsItsMessageAndSendsNothing() throws Exception {
        String email = newFarmer();
        Screen screen = openProfile().tap("myprofile_edit_save_ll");
        // Only the first name is emptied; the farm name change is the marker that shows whether
        // anything was sent.
        screen.type("my_profile_firstname_et", "").type("my_profile_farmname_et", "Changed");
        screen.tap("myprofile_edit_save_ll");
        // screen.text() begins with the dialog's title, a newline, and then its message.
        assertTrue(screen.text().startsWith("ERROR\nPlease enter your first name."));

        JSONObject profile = Screen.signIn(email, "secret1");
        // The server still has the farm name newFarmer set, so validation stopped the save before
        // any request went out.
        assertEquals("Dube Farm", profile.getString("appuser_farm_name"));
    }

    @Test
    public void languageChangeShowsTheAnswerAndRestartsHomeInTheNewLanguage() throws Exception {
        // The fresh farmer is created with language id 1, so choosing spinner position 1 below is
        // a real change of language.
        newFarmer();
        Screen screen = openProfile().tap("myprofile_edit_save_ll");
        ((Spinner) screen.view("myprofile_spinner_language")).setSelection(1);
        screen.tap("myprofile_edit_save_ll");
        // contains is used here because only the message is checked, not the title in front of it.
        assertTrue(screen.text().contains("Your profile has been updated and the app language changed"));

        // The old Home is kept so it can be checked for finishing after the dialog is confirmed.
        HomeActivity before = (HomeActivity) screen.activity;
        // Confirming the dialog is the step that restarts Home.
        screen.tap("btn_ok");
        assertTrue(before.isFinishing());
        // Screen follows the started activity, so screen.activity is now the new Home instance.
        assertNotSame(before, screen.activity);
        assertEquals(HomeActivity.class, screen.activity.getClass());
        // The new Home's configuration carries the Afrikaans locale, which shows the restart
        // applied the chosen language.
        assertEquals("af", screen.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private static Screen openProfile() {
        // openProfile needs a stored sign-in. Launch then opens Home, and the menu is opened
        // before its profile button is tapped, because the button lives inside the menu.
        Screen screen = Screen.launch();
        return screen.tap("menu_iv").tap("drawer_btn_profile");
    }

    private static String text(Screen screen, String id) {
        // The cast makes a helper fail with a ClassCastException when the id names a view of
        // another kind.
        return ((TextView) screen.view(id)).getText().toString();
    }

    private static boolean checked(Screen screen, String id) {
        return ((CheckBox) screen.view(id)).isChecked();
    }

    private static String chosen(Screen screen, String id) {
        // String.valueOf turns a spinner with no selection into "null" instead of throwing, so the
        // assertion reports the mismatch.
        return String.valueOf(((Spinner) screen.view(id)).getSelectedItem());
    }

    /**
     * Registers a new user with the stand-in, gives it a full profile (South Africa, Western Cape,
     * Stellenbosch, beef, advisor 1) and signs it in; returns its email (password "secret1").
     */
    private static String newFarmer() throws Exception {
        // A unique email from Screen.newUser keeps every call's account separate, along with its
        // edits and its password.
        String email = Screen.newUser("secret1");
        String token = Screen.signIn(email, "secret1").getString("token");
        // The mobile is "27" followed by nine digits. For a non-negative nanoTime, 700000000 plus
        // nanoTime modulo 100000000 falls between 700000000 and 799999999; a remainder of 12345678
        // gives 27712345678. The farm type is a JSON array of id/value pairs sent as a string.
        JSONObject answer = Screen.api("action", "update-profile", "token", token, "user_email", email,
                "user_mobile", "27" + (700000000L + System.nanoTime() % 100000000L),
                "user_first_name", "Sipho", "user_last_name", "Dube", "user_farm_name", "Dube Farm",
                "user_farm_type", "[{\"id\":\"1\",\"value\":\"1\"}]", "user_country_id", "2", "user_province", "3",
                "user_city", "Stellenbosch", "user_language_id", "1", "user_tsa_id", "1");
        // The whole answer is the failure message, so a refused update shows the server's reason.
        assertEquals(answer.toString(), "1", answer.getString("response_code"));
        // Signing in again after the update makes the stored session hold the updated profile
        // rather than the one from before it.
        Screen.signIn(email, "secret1");
        return email;
    }
}
