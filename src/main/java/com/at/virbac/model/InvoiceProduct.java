/*
 * Holds one product line read from JSON: product and points ids, code, name, image, size, total
 * redeem points, point value and quantity. The JSON constructor uses opt calls throughout, so
 * missing keys fall back to defaults instead of throwing. A null object leaves every field at its
 * Java default: 0, null or 0.0.
 */
package com.at.virbac.model;

import org.json.JSONObject;

public class InvoiceProduct {
	private int _product_id;
	private int _points_id;
	private String product_code;
	private String product_name;
	private String product_image;
	private String points_product_size;
	private double product_total_redeem_points;
	private double points_value;

	/**
	 * The quantity is filled from the JSON product_qty key like the other fields. optInt also
	 * accepts a numeric string, so "5" gives 5, while a non-numeric value gives 0.
	 */
	private int product_qty;

	public InvoiceProduct() {
	}

	/**
	 * Missing keys give 0 for the int fields and an empty string for the text fields. They give
	 * NaN for product_total_redeem_points and points_value. A line without points_value therefore
	 * reports NaN, and any product or sum that uses it is also NaN.
	 */
	public InvoiceProduct(JSONObject json_object) {
		if (json_object != null) {
			set_product_id(json_object.optInt("_product_id"));
			set_points_id(json_object.optInt("_points_id"));
			setProduct_code(json_object.optString("product_code"));
			setProduct_name(json_object.optString("product_name"));
			setProduct_image(json_object.optString("product_image"));
			setPoints_product_size(json_object.optString("points_product_size"));
			setProduct_total_redeem_points(json_object.optDouble("product_total_redeem_points"));
			setPoints_value(json_object.optDouble("points_value"));
			setProduct_qty(json_object.optInt("product_qty"));
		}
	}

	public int getProduct_qty() {
		return product_qty;
	}

	public void setProduct_qty(int product_qty) {
		this.product_qty = product_qty;
	}

	public int get_product_id() {
		return _product_id;
	}

	public void set_product_id(int _product_id) {
		this._product_id = _product_id;
	}

	public int get_points_id() {
		return _points_id;
	}

	public void set_points_id(int _points_id) {
		this._points_id = _points_id;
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

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getPoints_product_size() {
		return points_product_size;
	}

	public void setPoints_product_size(String points_product_size) {
		this.points_product_size = points_product_size;
	}

	public double getProduct_total_redeem_points() {
		return product_total_redeem_points;
	}

	public void setProduct_total_redeem_points(double product_total_redeem_points) {
		this.product_total_redeem_points = product_total_redeem_points;
	}

	public double getPoints_value() {
		return points_value;
	}

	public void setPoints_value(double points_value) {
		this.points_value = points_value;
	}
}
