/*
 * Represents one prize that can be built from a JSON object, sent between Android components
 * through a Parcel, and shown as a data row in a sticky-header list via StickyMainData. The JSON
 * constructor uses the opt lookups, so a missing key gives a default (0 for the id, an empty
 * string for text, NaN for points) instead of an exception. The Parcel constructor and
 * writeToParcel must handle the same five fields in the same order and types; changing one without
 * the other breaks rebuilt prizes.
 */
package com.at.virbac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.at.virbac.helper.stickyheader.stickyData.StickyMainData;

import org.json.JSONObject;

public class Prize implements Parcelable, StickyMainData {
    /**
     * Android looks up this static CREATOR field by name to rebuild Prize objects and arrays from
     * a Parcel.
     */
    public static final Creator<Prize> CREATOR = new Creator<Prize>() {
        @Override
        public Prize createFromParcel(Parcel in) {
            return new Prize(in);
        }

        @Override
        public Prize[] newArray(int size) {
            return new Prize[size];
        }
    };
    private int _prize_id;
    private String prize_image;
    private double prize_points;
    private String prize_title;
    private int quantity;

    /**
     * Leaves the numbers at 0 and the strings at null, so a prize made here has quantity 0, while
     * one built from JSON has -1.
     */
    public Prize() {

    }

    public Prize(JSONObject jsonObject) {
        set_prize_id(jsonObject.optInt("_prize_id"));
        setPrize_image(jsonObject.optString("prize_image"));
        setPrize_points(jsonObject.optDouble("prize_points"));
        setPrize_title(jsonObject.optString("prize_title"));
        // The JSON input supplies no quantity, so it is set to -1 rather than left at 0; a
        // JSON-built prize reports -1 until setQuantity is called.
        setQuantity(-1);
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, image, points, title, quantity.
     */
    protected Prize(Parcel in) {
        _prize_id = in.readInt();
        prize_image = in.readString();
        prize_points = in.readDouble();
        prize_title = in.readString();
        quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(_prize_id);
        parcel.writeString(prize_image);
        parcel.writeDouble(prize_points);
        parcel.writeString(prize_title);
        parcel.writeInt(quantity);
    }

    public int get_prize_id() {
        return _prize_id;
    }

    public void set_prize_id(int _prize_id) {
        this._prize_id = _prize_id;
    }

    public String getPrize_image() {
        return prize_image;
    }

    public void setPrize_image(String prize_image) {
        this.prize_image = prize_image;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
