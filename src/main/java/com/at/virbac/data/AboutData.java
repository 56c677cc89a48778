package com.at.virbac.data;

/**
 * Shared static holder of the "about" text, filled by AboutJSONDataParser.
 */
public class AboutData {

    /**
     * Starts empty, so reads before the parser runs get an empty string.
     */
    private static String about_str = "";

    public static String getAbout_str() {
        return about_str;
    }

    public static void setAbout_str(String about_str) {
        AboutData.about_str = about_str;
    }
}
