package com.at.virbac.data;

import com.at.virbac.model.CompetitionSummaryNewBean;

/**
 * Shared static holder of the competition summary, filled by CompetitionSummaryJSONParser.
 */
public class CompetitionSummaryNewData {

    public static CompetitionSummaryNewBean competitionSummaryData = new CompetitionSummaryNewBean();

    public static void clear() {
        // Replaces the object, so code holding the old one keeps the old values.
        competitionSummaryData = new CompetitionSummaryNewBean();
    }
}
