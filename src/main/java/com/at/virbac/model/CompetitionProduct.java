/*
 * Holds one product with its point value and a quantity, built either from a JSON object or
 * rebuilt from an Android Parcel. The JSON constructor reads every field as a string and parses
 * the numeric ones, and it sets quantity to -1. The Parcel constructor reads the same eight fields
 * in the same order that writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances passed between Android components. toString prints every field.
 */
package com.at.virbac.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CompetitionProduct implements Parcelable {

	private int _product_id;
	private String product_code;
	private String product_name;
	private String product_language_id;
	private int product_points_id;
	private String product_size;
	private float product_point;

	private int quantity;

	public CompetitionProduct() {
	}

	/**
	 * Numeric fields are read with optString and then parsed, so a missing key gives an empty
	 * string and Integer.parseInt or Float.parseFloat throws NumberFormatException. A JSON value
	 * of 12 becomes "12" and parses to 12. A value of 12.0 becomes "12.0", which Integer.parseInt
	 * rejects for _product_id and product_points_id but Float.parseFloat accepts for
	 * product_point.
	 */
	public CompetitionProduct(JSONObject json_object) {
		set_product_id(Integer.parseInt(json_object.optString("_product_id")));
		setProduct_code(json_object.optString("product_code"));
		setProduct_name(json_object.optString("product_name"));
		setProduct_language_id(json_object.optString("product_language_id"));
		setProduct_points_id(Integer.parseInt(json_object.optString("product_points_id")));
		setProduct_size(json_object.optString("product_size"));
		setProduct_point(Float.parseFloat(json_object.optString("product_point")));

		// Quantity is not taken from the JSON. It is set to -1 here, while the no-argument
		// constructor leaves it at 0.
		setQuantity(-1);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: int, three strings, int,
	 * string, float, int. Reordering or adding a field in only one of the two methods shifts every
	 * later read, and the restored object gets the wrong values.
	 */
	protected CompetitionProduct(Parcel in) {
		_product_id = in.readInt();
		product_code = in.readString();
		product_name = in.readString();
		product_language_id = in.readString();
		product_points_id = in.readInt();
		product_size = in.readString();
		product_point = in.readFloat();
		quantity = in.readInt();
	}

	/**
	 * Android calls createFromParcel to rebuild an instance from a Parcel. newArray only allocates
	 * an array of the given size, with every slot null.
	 */
	public static final Creator<CompetitionProduct> CREATOR = new Creator<CompetitionProduct>() {
		@Override
		public CompetitionProduct createFromParcel(Parcel in) {
			return new CompetitionProduct(in);
		}

		@Override
		public CompetitionProduct[] newArray(int size) {
			return new CompetitionProduct[size];
		}
	};

	public int get_product_id() {
		return _product_id;
	}

	public void set_product_id(int _product_id) {
		this._product_id = _product_id;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_language_id() {
		return product_language_id;
	}

	public void setProduct_language_id(String product_language_id) {
		this.product_language_id = product_language_id;
	}

	public int getProduct_points_id() {
		return product_points_id;
	}

	public void setProduct_points_id(int product_points_id) {
		this.product_points_id = product_points_id;
	}

	public String getProduct_size() {
		return product_size;
	}

	public void setProduct_size(String product_size) {
		this.product_size = product_size;
	}

	public float getProduct_point() {
		return product_point;
	}

	public void setProduct_point(float product_point) {
		this.product_point = product_point;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_product_id);
		dest.writeString(product_code);
		dest.writeString(product_name);
		dest.writeString(product_language_id);
		dest.writeInt(product_points_id);
		dest.writeString(product_size);
		dest.writeFloat(product_point);
		dest.writeInt(quantity);
	}

	@Override
	public String toString() {
		return "CompetitionProduct{" +
				"_product_id=" + _product_id +
				", product_code='" + product_code + '\'' +
				", product_name='" + product_name + '\'' +
				", product_language_id='" + product_language_id + '\'' +
				", product_points_id=" + product_points_id +
				", product_size='" + product_size + '\'' +
				", product_point=" + product_point +
				", quantity=" + quantity +
				'}';
	}
}
