/*
 * Holds a user's points and draw-entry totals for a campaign, built from the "campaign_summary"
 * JSON object that Campaign hands over. Its JSON constructor fills the fields and then copies the
 * four point values into the static fields of CompetitionDataNew. The draw entries and the two log
 * strings stay only on this object. The log arrays are kept as raw JSON text for other code to
 * parse.
 */
package com.at.virbac.model;

import com.at.virbac.data.CompetitionDataNew;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignSummary {

    /**
     * Points are held as doubles except points_redeemed, which is an int and read with optInt.
     */
    private double points_to_redeem;
    private int points_redeemed;
    private double points_accumulated;
    private double min_point;
    private String points_accumulated_logs;
    private int bi_monthly_draw_entry;
    private int grand_prizes_draw_entry;
    private String redeem_points_logs;


    public CampaignSummary() {

    }

    /**
     * A null object leaves every number at 0 and both logs null, and nothing is copied into
     * CompetitionDataNew.
     */
    public CampaignSummary(JSONObject jsonObject) {
        if (jsonObject != null) {
            setPoints_redeemed(jsonObject.optInt("points_redeemed"));
            // optDouble gives NaN for a missing key, not 0, so an absent "points_to_redeem" turns
            // into NaN here and in the shared copy below; optInt gives 0 instead.
            setPoints_to_redeem(jsonObject.optDouble("points_to_redeem"));
            setPoints_accumulated(jsonObject.optDouble("points_accumulated"));
            setMin_point(jsonObject.optDouble("min_point"));

            JSONArray points_accumulated_logsJSONArray = jsonObject.optJSONArray("points_accumulated_logs");
            // The log is stored only for a non-empty array, so an absent or empty array leaves the
            // field null rather than "[]".
            if (points_accumulated_logsJSONArray != null && points_accumulated_logsJSONArray.length() > 0) {
                setPoints_accumulated_logs(points_accumulated_logsJSONArray.toString());
            }
            JSONArray redeem_points_logsJSONArray = jsonObject.optJSONArray("redeem_points_logs");
            if (redeem_points_logsJSONArray != null && redeem_points_logsJSONArray.length() > 0) {
                setRedeem_points_logs(redeem_points_logsJSONArray.toString());
            }
            // The bi-monthly count is read from the key "monthly_draw_entry".
            setBi_monthly_draw_entry(jsonObject.optInt("monthly_draw_entry"));
            setGrand_prizes_draw_entry(jsonObject.optInt("grand_prizes_draw_entry"));


            // Copies these four values into the shared static state; a later summary overwrites
            // them, and the draw entries and logs are not shared.
            CompetitionDataNew.points_to_redeem = getPoints_to_redeem();
            CompetitionDataNew.points_redeemed = getPoints_redeemed();
            CompetitionDataNew.points_accumulated = getPoints_accumulated();
            CompetitionDataNew.minPoint = getMin_point();

        }
    }

    public String getPoints_accumulated_logs() {
        return points_accumulated_logs;
    }

    /**
     * Holds the accumulated-points log as the JSON array text, e.g. "[{...},{...}]", or null when
     * there were none.
     */
    public void setPoints_accumulated_logs(String points_accumulated_logs) {
        this.points_accumulated_logs = points_accumulated_logs;
    }

    public double getMin_point() {
        return min_point;
    }

    public void setMin_point(double min_point) {
        this.min_point = min_point;
    }

    public double getPoints_accumulated() {
        return points_accumulated;
    }

    public void setPoints_accumulated(double points_accumulated) {
        this.points_accumulated = points_accumulated;
    }

    public double getPoints_to_redeem() {
        return points_to_redeem;
    }

    public void setPoints_to_redeem(double points_to_redeem) {
        this.points_to_redeem = points_to_redeem;
    }

    public int getPoints_redeemed() {
        return points_redeemed;
    }

    public void setPoints_redeemed(int points_redeemed) {
        this.points_redeemed = points_redeemed;
    }


    public int getGrand_prizes_draw_entry() {
        return grand_prizes_draw_entry;
    }

    public void setGrand_prizes_draw_entry(int grand_prizes_draw_entry) {
        this.grand_prizes_draw_entry = grand_prizes_draw_entry;
    }

    public int getBi_monthly_draw_entry() {
        return bi_monthly_draw_entry;
    }

    public void setBi_monthly_draw_entry(int bi_monthly_draw_entry) {
        this.bi_monthly_draw_entry = bi_monthly_draw_entry;
    }

    public String getRedeem_points_logs() {
        return redeem_points_logs;
    }

    public void setRedeem_points_logs(String redeem_points_logs) {
        this.redeem_points_logs = redeem_points_logs;
    }
}
