/*
 * Tests the Settings screen opened from Home's menu. Each test signs in, calls openSettings, taps
 * a card, and fills in or reads its form. The password tests use a new account from Screen.newUser
 * and check the result by signing in with the old or the new password. The notification test saves
 * its choices and checks them again after a new sign-in and reopening. Dialog texts are read
 * through screen.text(), which begins with the dialog's title line.
 */
package com.at.virbac.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.Spinner;

import com.at.virbac.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 55: Settings from the menu: change password, notification settings, GPS. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Screen.backend();
    }

    @Test
    public void newPasswordIsStoredAndWorksAtTheNextLogin() throws Exception {
        // A new account is used so that changing the password never locks out the seeded users.
        String email = Screen.newUser("secret1");
        Screen.signIn(email, "secret1");
        Screen screen = openSettings().tap("change_password_cardview");
        screen.type("et_current_password", "secret1").type("et_new_password", "secret2")
                .type("et_confirm_password", "secret2").tap("btn_submit");
        assertTrue(screen.text().startsWith("INFO\nYour password has been changed."));

        // The profile comes back from a sign-in with secret2 only if the server stored the new
        // password.
        assertEquals(email, Screen.signIn(email, "secret2").getString("appuser_email"));
    }

    @Test
    public void mismatchedOrWrongPasswordsAreRefused() throws Exception {
        String email = Screen.newUser("secret1");
        Screen.signIn(email, "secret1");
        Screen screen = openSettings().tap("change_password_cardview");
        screen.type("et_current_password", "secret1").type("et_new_password", "secret2")
                .type("et_confirm_password", "secret3").tap("btn_submit");
        assertTrue(screen.text().startsWith("ERROR\nThe new passwords do not match."));
        // btn_ok closes the error dialog. The new password field still holds secret2 and confirm
        // is set to match it, so the wrong current password is the only fault left.
        screen.tap("btn_ok").type("et_current_password", "wrong").type("et_confirm_password", "secret2").tap("btn_submit");
        assertTrue(screen.text().startsWith("ERROR\nThe old password is wrong"));

        // The old password still works, so neither refused attempt changed it.
        assertEquals(email, Screen.signIn(email, "secret1").getString("appuser_email"));
    }

    @Test
    public void notificationSettingsAreSavedAndShownAgain() throws Exception {
        String email = Screen.newUser("secret1");
        Screen.signIn(email, "secret1");
        Screen screen = openSettings().tap("notifications_cardview");
        // Notifications start switched on for a new account.
        assertTrue(((CompoundButton) screen.view("switch_notification_on")).isChecked());
        screen.tap("switch_notification_on");
        // Switching notifications off disables the type spinner, yet its selection is still set
        // below and saved.
        assertFalse(screen.view("spinner_notification_type").isEnabled());
        ((Spinner) screen.view("spinner_notification_type")).setSelection(2);
        ((Spinner) screen.view("spinner_notification_day")).setSelection(4);
        screen.tap("btn_submit");
        assertTrue(screen.text().startsWith("INFO\nYour notification settings have been saved."));

        Screen.signIn(email, "secret1");
        // A new sign-in and a fresh Settings screen make the values below come from what was
        // saved.
        screen = openSettings().tap("notifications_cardview");
        assertFalse(((CompoundButton) screen.view("switch_notification_on")).isChecked());
        // Position 2 of the type spinner is "Weekly" and position 4 of the day spinner is
        // "Friday".
        assertEquals("Weekly", ((Spinner) screen.view("spinner_notification_type")).getSelectedItem());
        assertEquals("Friday", ((Spinner) screen.view("spinner_notification_day")).getSelectedItem());
    }

    @Test
    public void gpsCardShowsTheCodesMessage() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        openSettings().tap("gps_location_cardview");
        // The GPS card answers with a toast, whose text is read back through ShadowToast.
        assertEquals("This will be available soon.", ShadowToast.getTextOfLatestToast());
    }

    private static Screen openSettings() {
        // Needs a stored sign-in, so launch lands on Home, whose menu holds the Settings button.
        return Screen.launch().tap("menu_iv").tap("drawer_btn_my_settings");
    }
}
