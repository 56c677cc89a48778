package com.at.virbac.data;

import com.at.virbac.model.AgriBusinessBean;

/**
 * What the user chose for a competition entry: the picked agri business, or the name and town
 * typed in for one that is not listed.
 */
public class CompetitionUserEnteredData {

    public static AgriBusinessBean userSelectedAgriBizObj = new AgriBusinessBean();
    /**
     * Both strings start empty and return to empty on clear.
     */
    public static String otherAgriBusinessNameETStr = "";
    public static String otherAgriBusinessTownETStr = "";

    public static void clearAgriBusinessData() {
        // Replaced rather than emptied, so code holding the old bean keeps its values.
        userSelectedAgriBizObj = new AgriBusinessBean();
        otherAgriBusinessNameETStr = "";
        otherAgriBusinessTownETStr = "";
    }
}
