/*
 * Checks ValidatorUtil's three checks against valid and invalid input: an email, a nine-digit
 * mobile without its country code, and a free-form contact phone.
 */
package com.at.virbac.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the login, register, forgot-password, profile and contact forms check before they
 * send anything.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidatorUtilTest {

    @Test
    public void emailAddress() {
        assertTrue(ValidatorUtil.isValidEmailAddress("farmer@example.com"));
        assertFalse(ValidatorUtil.isValidEmailAddress("farmer@"));
        assertFalse(ValidatorUtil.isValidEmailAddress("farmer example.com"));
    }

    @Test
    public void mobileWithoutCountryCodeHasExactlyNineDigits() {
        assertTrue(ValidatorUtil.isValidPhone2("724401234"));
        // A leading zero makes ten digits, so the national form is refused.
        assertFalse(ValidatorUtil.isValidPhone2("0724401234"));
        assertFalse(ValidatorUtil.isValidPhone2("72440123"));
        // Spaces are refused here, unlike in isValidPhone.
        assertFalse(ValidatorUtil.isValidPhone2("72 4401234"));
    }

    @Test
    public void contactPhoneTakesAnyNumberWithOptionalPlusAndSpaces() {
        assertTrue(ValidatorUtil.isValidPhone("+27 72 440 1234"));
        assertTrue(ValidatorUtil.isValidPhone("0724401234"));
        // Five digits are too few for a contact phone.
        assertFalse(ValidatorUtil.isValidPhone("12345"));
    }
}
