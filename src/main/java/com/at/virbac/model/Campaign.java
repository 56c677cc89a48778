/*
 * Parses a campaign response and spreads it over the shared static state in CompetitionDataNew
 * instead of returning it. The JSON constructor first clears that state, then stores itself as the
 * current campaign when a "campaign" object is present, rebuilds the shared product list from
 * "products", and builds a CampaignSummary from "campaign_summary", which in turn writes its own
 * values into CompetitionDataNew. The object itself only keeps the seven campaign text fields.
 */
package com.at.virbac.model;

import com.at.virbac.data.CompetitionDataNew;

import org.json.JSONArray;
import org.json.JSONObject;

public class Campaign {

    /**
     * No initialisers, so these are null after the no-argument constructor; the JSON constructor
     * sets them through optString, which gives "" for missing keys.
     */
    private String campaign_description;
    private String campaign_code;
    private String campaign_end_date;
    private String campaign_prize;
    private String campaign_start_date;
    private String campaign_tnc;
    private String campaign_about;

    public Campaign() {
    }

    /**
     * jsonObject must not be null, since optJSONObject is called on it directly; each of the three
     * sections is optional and skipped when absent.
     */
    public Campaign(JSONObject jsonObject) {
        // Runs before any parsing, so the shared state is reset even when the response holds none
        // of the sections.
        CompetitionDataNew.clear();
        JSONObject jsonObjectdetails = jsonObject.optJSONObject("campaign");
        if (jsonObjectdetails != null) {
            setCampaign_code(jsonObjectdetails.optString("campaign_code"));
            setCampaign_prize(jsonObjectdetails.optString("campaign_prize"));
            setCampaign_tnc(jsonObjectdetails.optString("campaign_tnc"));
            setCampaign_end_date(jsonObjectdetails.optString("campaign_end_date"));
            setCampaign_start_date(jsonObjectdetails.optString("campaign_start_date"));
            setCampaign_description(jsonObjectdetails.optString("campaign_description"));
            setCampaign_about(jsonObjectdetails.optString("campaign_about"));
            // Published only when the "campaign" section exists; otherwise
            // CompetitionDataNew.campaign keeps whatever the clear above left.
            CompetitionDataNew.campaign = this;
        }
        JSONArray productsJsonArray = jsonObject.optJSONArray("products");
        if (productsJsonArray != null) {
            if (productsJsonArray != null && productsJsonArray.length() > 0) {
                // The list is cleared and refilled only for a non-empty array, e.g. three products
                // give four entries, the last with id -1; an empty array leaves the list as it
                // was.
                clearList();
                for (int i = 0; i < productsJsonArray.length(); i++) {
                    JSONObject jObject = productsJsonArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (jObject != null) {
                        CompetitionProduct campaignProduct = new CompetitionProduct(jObject);
                        CompetitionDataNew.productList.add(campaignProduct);
                    }
                }
                // trailing placeholder entry, marked by product id -1
                CompetitionProduct campaignProduct = new CompetitionProduct();
                campaignProduct.set_product_id(-1);
                CompetitionDataNew.productList.add(campaignProduct);

            }
        }
        jsonObjectdetails = jsonObject.optJSONObject("campaign_summary");
        if (jsonObjectdetails != null) {
            // CampaignSummary's constructor also copies its point totals into CompetitionDataNew,
            // so this single assignment sets more shared fields than it shows.
            CompetitionDataNew.campaignSummary = new CampaignSummary(jsonObjectdetails);
        }


    }

    /*Clear the list*/
    public static void clearList() {
        // Does nothing when the shared list is null or already empty.
        if (CompetitionDataNew.productList != null && !CompetitionDataNew.productList.isEmpty()) {
            CompetitionDataNew.productList.clear();
        }
    }


    public String getCampaign_code() {
        return campaign_code;
    }

    public void setCampaign_code(String campaign_code) {
        this.campaign_code = campaign_code;
    }

    public String getCampaign_prize() {
        return campaign_prize;
    }

    public void setCampaign_prize(String campaign_prize) {
        this.campaign_prize = campaign_prize;
    }

    public String getCampaign_tnc() {
        return campaign_tnc;
    }

    public void setCampaign_tnc(String campaign_tnc) {
        this.campaign_tnc = campaign_tnc;
    }

    public String getCampaign_about() {
        return campaign_about;
    }

    public void setCampaign_about(String campaign_about) {
        this.campaign_about = campaign_about;
    }

    public String getCampaign_end_date() {
        return campaign_end_date;
    }

    public void setCampaign_end_date(String campaign_end_date) {
        this.campaign_end_date = campaign_end_date;
    }

    public String getCampaign_start_date() {
        return campaign_start_date;
    }

    public void setCampaign_start_date(String campaign_start_date) {
        this.campaign_start_date = campaign_start_date;
    }

    public String getCampaign_description() {
        return campaign_description;
    }

    public void setCampaign_description(String campaign_description) {
        this.campaign_description = campaign_description;
    }

    @Override
    public String toString() {
        // Includes all seven campaign fields; fields that were never set print as null.
        return "ClassPojo [campaign_code = " + campaign_code + ", campaign_prize = " + campaign_prize + ", campaign_tnc = " + campaign_tnc + ", campaign_about = " + campaign_about + ", campaign_end_date = " + campaign_end_date + ", campaign_start_date = " + campaign_start_date + ", campaign_description = " + campaign_description + "]";
    }


}
