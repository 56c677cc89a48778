/*
 * Signs in before each test as a profile whose first name, last name and email the contact form
 * shows prefilled. form() opens the contact card from Home and picks positions in the two
 * spinners. A sent message is checked by the notification the backend then adds, read on the
 * notifications screen. A refused message is checked by its validation text and by that
 * notification being absent.
 */
package com.at.virbac.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.at.virbac.Screen;
import com.at.virbac.ui.fragment.ContactUsFrag;
import com.at.virbac.ui.fragment.FindAgriBizTechSalesAdvisorFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ContactUsFrag from the Home contact card, prefilled from the signed-in farmer's profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Before
    public void setUp() throws Exception {
        Screen.backend();
        // Signing in in setUp provides the profile values the form fills in.
        Screen.signIn("farmer@example.com", "farmer123");
    }

    /** The contact form with the preferred contact and subject chosen (positions in their lists). */
    private static Screen form(int contact, int subject) {
        // Opened from Home each time, so every call starts with a fresh, prefilled form.
        Screen screen = Screen.launch().tap("cardview_home_contact");
        ((Spinner) screen.view("spinner_preferred_contact")).setSelection(contact);
        ((Spinner) screen.view("spinner_subject")).setSelection(subject);
        // Position 0 of either spinner counts as nothing chosen, as the validation test shows.
        return screen;
    }

    /** The stand-in answers a message with a notification to its sender, seen on the notifications screen. */
    private static String notifications() {
        return Screen.launch().tap("cardview_notifications").text();
    }

    @Test
    public void filledFormIsSentAndTheThankYouLinkOpensFind() {
        // Contact position 2 and subject position 2 come back in the notification as mobile and
        // Technical advice.
        Screen screen = form(2, 2);
        assertTrue(screen.texts().containsAll(java.util.Arrays.asList("Pieter", "Botha", "farmer@example.com")));
        screen.type("contact_us_comment_et", "Which dewormer suits my sheep?").tap("contact_us_submit_btn");
        assertTrue(screen.text(), screen.text().contains("Thank you for contacting us."));
        screen.tap("tap_here_tv");
        // The thank-you link must switch the shown fragment to Find.
        assertEquals(FindAgriBizTechSalesAdvisorFrag.class, screen.shown().getClass());
        assertTrue(notifications().contains("Subject: Technical advice. We will contact you by mobile."));
    }

    @Test
    public void missingRequiredFieldShowsItsMessageAndSendsNothing() {
        // The prefilled first name is cleared, so only that field is missing.
        Screen screen = form(1, 5).type("contact_us_comment_et", "Nice app").type("contact_us_first_name_et", "");
        screen.tap("contact_us_submit_btn");
        assertTrue(screen.texts().contains("Please enter your first name."));
        assertEquals(ContactUsFrag.class, screen.shown().getClass());
        screen = form(1, 0).type("contact_us_comment_et", "Nice app").tap("contact_us_submit_btn");
        assertTrue(screen.texts().contains("Please select a subject."));
        screen = form(0, 5).type("contact_us_comment_et", "Nice app").tap("contact_us_submit_btn");
        assertTrue(screen.texts().contains("Please select your preferred contact method."));
        // All three refused attempts used subject position 5, so no App feedback notification may
        // appear.
        assertFalse(notifications().contains("Subject: App feedback."));
    }
}
