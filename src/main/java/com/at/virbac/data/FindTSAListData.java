package com.at.virbac.data;

import com.at.virbac.model.AgriBusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static list of the TSAs found for the user's area. clearList empties it in place for
 * all holders.
 */
public class FindTSAListData {

    public static List<AgriBusinessBean.TSA> tsaList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            tsaList.clear();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the id of the first TSA whose name equals the given name ignoring case, or "-1"
     * (the "don't know" id) when none matches.
     */
    public static String getTSAID(String tsaName) {
        // When names repeat, the first match in list order wins.
        for (AgriBusinessBean.TSA tsa : tsaList) {
            // Only the stored name is trimmed; tsaName is compared as given, so spaces around it
            // prevent a match.
            if (tsa != null && tsa.getTsa_name().trim().equalsIgnoreCase(tsaName)) {
                return tsa.get_tsa_id();
            }
        }
        return "-1";
    }
}
