package com.at.virbac.data;

import com.at.virbac.model.Campaign;
import com.at.virbac.model.CampaignSummary;
import com.at.virbac.model.CompetitionProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static state of the current competition: the campaign, its product list and the user's
 * point totals, written by Campaign and CampaignSummary.
 */
public class CompetitionDataNew {

    /**
     * Both are null until a campaign is loaded and again after clear, so readers must check for
     * null.
     */
    public static Campaign campaign = null;
    public static CampaignSummary campaignSummary = null;
    public static List<CompetitionProduct> productList = new ArrayList<>();

    /**
     * Point totals start at zero and return to zero on clear.
     */
    public static double points_to_redeem = 0;
    public static double points_redeemed = 0;
    public static double points_accumulated = 0;
    public static double minPoint = 0;

    /**
     * Resets everything to the empty state. The product list is emptied in place, so every holder
     * of it sees the change.
     */
    public static void clear() {
        campaign = null;
        campaignSummary = null;
        productList.clear();
        points_to_redeem = 0;
        points_redeemed = 0;
        points_accumulated = 0;
        minPoint = 0;
    }
}
