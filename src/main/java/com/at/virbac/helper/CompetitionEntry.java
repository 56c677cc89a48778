/*
 * Derives competition entry counts and eligibility from the shared static points_to_redeem and
 * minPoint values held in CompetitionDataNew.
 */
package com.at.virbac.helper;

import com.at.virbac.data.CompetitionDataNew;

public class CompetitionEntry {
    public static int getValidEntriesCount() {
        int validEntriesCount = 0;
        try {
            // The cast drops any remainder, so 250 points with a minPoint of 100 gives 2 entries;
            // any exception here yields 0.
            validEntriesCount = (int) (CompetitionDataNew.points_to_redeem / CompetitionDataNew.minPoint);
        } catch (Exception e) {
            e.printStackTrace();
            validEntriesCount = 0;
        }
        return validEntriesCount;
    }

    public static boolean isEligibleRedeem(){
        // Redeeming needs at least one full minPoint.
        return CompetitionDataNew.points_to_redeem >= CompetitionDataNew.minPoint;
    }

    public static boolean isEligibleEnter(){
        return CompetitionDataNew.points_to_redeem > 0;
    }
}
