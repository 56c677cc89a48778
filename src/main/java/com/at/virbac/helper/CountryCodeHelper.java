/*
 * Maps a country to its international dialling code, either from the session's stored country or
 * from a free-text name, and strips that code off the front of phone numbers.
 */
package com.at.virbac.helper;

import android.content.Context;
import android.text.TextUtils;

import com.at.virbac.constants.COUNTRY;
import com.at.virbac.session.SessionManager;

public class CountryCodeHelper {
    private static final String COUNTRY_CODE_ZAMBIA = "260";
    private static final String COUNTRY_CODE_NAMIBIA = "264";
    private static final String COUNTRY_CODE_SOUTH_AFRICA = "27";

    public static String getCountryCode(Context context) {
        String countryCode = "";
        // The match ignores case against the enum names; a country matching none of the three
        // returns an empty string.
        if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.NAMIBIA.name)) {
            countryCode = COUNTRY_CODE_NAMIBIA;
        } else if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.SOUTH_AFRICA.name)) {
            countryCode = COUNTRY_CODE_SOUTH_AFRICA;
        } else if (SessionManager.getInstance(context).getUserCountry().equalsIgnoreCase(COUNTRY.ZAMBIA.name)) {
            countryCode = COUNTRY_CODE_ZAMBIA;
        }
        return countryCode;
    }

    public static String getCountryCodeFromName(String countryName) {
        String countryCode;
        // The match is by case-sensitive substring, so "Zambia" gives "260", and any name without
        // "Zam" or "Nam" falls through to "27".
        if (countryName.contains("Zam")) {
            countryCode = COUNTRY_CODE_ZAMBIA;
        } else if (countryName.contains("Nam")) {
            countryCode = COUNTRY_CODE_NAMIBIA;
        } else {
            countryCode = COUNTRY_CODE_SOUTH_AFRICA;
        }
        return countryCode;
    }

    public static final String phoneISDTrimmer(String countryCode, String phoneNumber) {
        String result = "";
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Trimming happens only after the prefix check, so ("27", "27821234567") gives
            // "821234567", but a leading space stops the prefix from matching. A null or empty
            // number gives "".
            if (countryCode != null && phoneNumber.startsWith(countryCode)) {
                result = phoneNumber.substring(countryCode.length()).trim();
            } else {
                result = phoneNumber.trim();
            }
        }
        return result;
    }
}
