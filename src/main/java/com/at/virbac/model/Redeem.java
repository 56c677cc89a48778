/*
 * Holds one redemption record: a date, the prize details, the total points and an id. It is filled
 * from a JSONObject through optString and optInt, so missing keys become empty strings or 0
 * instead of throwing.
 */
package com.at.virbac.model;

import org.json.JSONObject;

public class Redeem {

    private String redeem_date;
    private String prize_details;
    private int redeem_total_points;
    private int _redeem_id;

    public Redeem() {

    }
    /**
     * A null JSONObject skips every read, leaving both strings null and both ints 0. A present
     * object that lacks _redeem_id still sets the id to 0.
     */
    public Redeem(JSONObject json) {

        if (json != null) {
            set_redeem_id(json.optInt("_redeem_id"));
            setRedeem_date(json.optString("redeem_date"));
            setPrize_details(json.optString("prize_details"));
            setRedeem_total_points(json.optInt("redeem_total_points"));
        }
    }
    public String getRedeem_date() {
        return redeem_date;
    }

    public void setRedeem_date(String redeem_date) {
        this.redeem_date = redeem_date;
    }

    public String getPrize_details() {
        return prize_details;
    }

    public void setPrize_details(String prize_details) {
        this.prize_details = prize_details;
    }

    public int getRedeem_total_points() {
        return redeem_total_points;
    }

    public void setRedeem_total_points(int redeem_total_points) {
        this.redeem_total_points = redeem_total_points;
    }

    public int get_redeem_id() {
        return _redeem_id;
    }

    public void set_redeem_id(int _redeem_id) {
        this._redeem_id = _redeem_id;
    }

    /**
     * Prints all four fields under a fixed label for logging.
     */
    @Override
    public String toString() {
        return "ClassPojo [redeem_date = " + redeem_date + ", prize_details = " + prize_details + ", redeem_total_points = " + redeem_total_points + ", _redeem_id = " + _redeem_id + "]";
    }
}
