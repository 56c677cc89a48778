package com.at.virbac.util;

import java.text.ParseException;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Formats the date part of an invoice date ("dd-MM-yy", as DateTimeUtil.getLocalTimeInvoice
     * reads it) the way the invoice list shows it: "25-12-19" gives "25-Dec-2019". A date only has
     * no time to shift, so it is read in the device's zone. Text that does not parse is returned
     * as it is.
     */
    public static String getFormattedDate(String date) {
        // The third format is for the time part, which is dropped here: only element 0, the date,
        // is returned.
        try {
            return DateTimeUtil.getLocalTime(TimeZone.getDefault().getID(), date, "dd-MM-yy",
                    "dd-MMM-yyyy", "hh:mm a")[0];
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
