/*
 * Picks the currency symbol for the session user's country, defaulting to "R".
 */
package com.at.virbac.helper;

import android.content.Context;

import com.at.virbac.constants.COUNTRY;
import com.at.virbac.session.SessionManager;

public class CurrencyHelper {

    public static String getUserCurrency(Context context) {
        String amountString = "R";
        // Unlike CountryCodeHelper, this comparison is case-sensitive.
        if(SessionManager.getInstance(context).getUserCountry().equals(COUNTRY.NAMIBIA.name)) {
            amountString = "N$";
        }
        return amountString;
    }
}
