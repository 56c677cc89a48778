package com.at.virbac.util;

import android.util.Patterns;

public class ValidatorUtil {

    public static boolean isValidEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any phone number: an optional leading "+" and 9 to 15 digits, spaces ignored, e.g.
     * "27724401234" or "+27 72 440 1234".
     */
    public static boolean isValidPhone(String phone) {
        // Only spaces are removed, so dashes or brackets make the number fail.
        return phone.replace(" ", "").matches("\\+?[0-9]{9,15}");
    }

    /**
     * A mobile number without the country code: exactly 9 digits, e.g. "724401234". The country
     * code is put in front of it when it is sent.
     */
    public static boolean isValidPhone2(String phone) {
        // matches needs the whole string to fit, so "0724401234" (10 digits) fails.
        return phone.matches("[0-9]{9}");
    }
}
