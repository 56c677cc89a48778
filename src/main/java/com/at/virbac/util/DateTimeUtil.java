/*
 * Parses timestamp strings in a source time zone, UTC in the short overloads, and reformats them
 * as separate local date and time strings; also builds a current-date stamp and turns a plain date
 * into epoch milliseconds. The three short overloads only supply patterns to the five-argument
 * getLocalTime, which does the parsing and formatting.
 */
package com.at.virbac.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {

    public static String[] getLocalTime(String mydate) throws ParseException {
        return getLocalTime("UTC", mydate, "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy", "hh:mm a");
    }

    public static String[] getLocalTime(String mydate, String outputDatePattern) throws ParseException {
        return getLocalTime("UTC", mydate, "yyyy-MM-dd HH:mm:ss", outputDatePattern, "hh:mm a");
    }

    /**
     * KK is the 0–11 hour field, read together with the AM/PM marker a.
     */
    public static String[] getLocalTimeInvoice(String mydate) throws ParseException {
        return getLocalTime("UTC", mydate, "dd-MM-yy KK:mm a", "dd-MMM-yyyy", "hh:mm a");
    }

    /**
     * Returns {date, time}. The output formatters are created without a zone, so they use the
     * device's default zone: 18:30 UTC on a UTC+05:30 device gives "12:00 AM" and the following
     * day's date. Locale.US keeps month names and AM/PM in English; input not matching
     * inputDatePattern throws ParseException.
     */
    public static String[] getLocalTime(String oldTimeZone, String mydate, String inputDatePattern,
                                        String outputLocalDatePattern, String outputTimePattern) throws ParseException {
        String[] date_time_arr = new String[2];
        SimpleDateFormat formatter = new SimpleDateFormat(inputDatePattern, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(oldTimeZone));
        Date value = formatter.parse(mydate);
        TimeZone newTimeZone = Calendar.getInstance().getTimeZone();
        formatter.setTimeZone(newTimeZone);
        formatter.format(value);
        SimpleDateFormat dateFormatterLocal = new SimpleDateFormat(outputLocalDatePattern, Locale.US);
        date_time_arr[0] = dateFormatterLocal.format(value);
        SimpleDateFormat timeFormatter = new SimpleDateFormat(outputTimePattern, Locale.US);
        date_time_arr[1] = timeFormatter.format(value);
        return date_time_arr;
    }

    public static final String getCurrentDate() {

        // Day, month and year joined by underscores, in the device's current zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH);
        Date timestamp = new Date(System.currentTimeMillis());
        return dateFormat.format(timestamp);
    }

    public static long convertTimeStamp(String dateString) {
        long timeStampMillis = 0;
        try {
            Date date;
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Strict parsing rejects values such as month 13 instead of rolling them into the next
            // year; a rejected or malformed string leaves the result at 0.
            dateFormat.setLenient(false);
            date = dateFormat.parse(dateString);
            // The value marks midnight at the start of that day in the device's default zone.
            timeStampMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStampMillis;
    }

}
