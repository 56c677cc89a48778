/*
 * Holds one prize entry (id, title, image, quantity, per-item points and total points), read from
 * a JSONObject with the lenient opt getters.
 */
package com.at.virbac.model;

import org.json.JSONObject;

public class RedeemPrize {

    private int prize_qty;
    /**
     * Both point values are doubles, so fractional amounts from the JSON are kept.
     */
    private double prize_total_points;
    private String prize_image;
    private double prize_points;
    private String prize_title;
    private int _prize_id;

    public RedeemPrize() {

    }
    /**
     * For absent keys, optInt gives 0 and optString an empty string, but optDouble gives NaN. So a
     * prize without prize_points or prize_total_points holds NaN, which compares unequal to every
     * number, itself included. A null object leaves every field at its Java default.
     */
    public RedeemPrize(JSONObject json) {
        if (json != null) {
            set_prize_id(json.optInt("_prize_id"));
            setPrize_title(json.optString("prize_title"));
            setPrize_qty(json.optInt("prize_qty"));
            setPrize_image(json.optString("prize_image"));
            setPrize_points(json.optDouble("prize_points"));
            setPrize_total_points(json.optDouble("prize_total_points"));
        }
    }
    public String getPrize_image() {
        return prize_image;
    }

    public void setPrize_image(String prize_image) {
        this.prize_image = prize_image;
    }

    public int getPrize_qty() {
        return prize_qty;
    }

    public void setPrize_qty(int prize_qty) {
        this.prize_qty = prize_qty;
    }

    public int get_prize_id() {
        return _prize_id;
    }

    public void set_prize_id(int _prize_id) {
        this._prize_id = _prize_id;
    }

    public double getPrize_total_points() {
        return prize_total_points;
    }

    public void setPrize_total_points(double prize_total_points) {
        this.prize_total_points = prize_total_points;
    }

    public double getPrize_points() {
        return prize_points;
    }

    public void setPrize_points(double prize_points) {
        this.prize_points = prize_points;
    }

    public String getPrize_title() {
        return prize_title;
    }

    public void setPrize_title(String prize_title) {
        this.prize_title = prize_title;
    }

}
