/*
 * Holds one entry read from a JSON object: entry, business and user ids, business name and city,
 * invoice number and file, total points, date, and the product details kept as raw JSON text. A
 * null JSON object leaves every field at its Java default. Otherwise each field is read with an
 * opt call, so absent keys give defaults instead of exceptions.
 */
package com.at.virbac.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Invoice {
	private int _entry_id;
	private String agri_business_city;
	private String entry_date;
	private int entry_agri_business_id;
	private double entry_total_points;
	private String entry_invoice_no;
	private String entry_invoice_file;
	private String agri_business_name;
	private int entry_user_id;
	private String product_details;

	public Invoice() {
	}

	/**
	 * Missing keys give 0 for the int fields and an empty string for the text fields. The
	 * optDouble call gives NaN, so a payload without entry_total_points makes
	 * getEntry_total_points return NaN, not 0, and NaN spreads through any sum it enters.
	 */
	public Invoice(JSONObject json_object) {
		if (json_object != null) {
			set_entry_id(json_object.optInt("_entry_id"));
			setEntry_invoice_file(json_object.optString("entry_invoice_file"));
			setAgri_business_city(json_object.optString("agri_business_city"));
			setEntry_agri_business_id(json_object.optInt("entry_agri_business_id"));
			setEntry_invoice_no(json_object.optString("entry_invoice_no"));
			setEntry_total_points(json_object.optDouble("entry_total_points"));
			setEntry_invoice_file(json_object.optString("entry_invoice_file"));
			setAgri_business_name(json_object.optString("agri_business_name"));
			setEntry_user_id(json_object.optInt("entry_user_id"));
			setEntry_date(json_object.optString("entry_date"));
			// Product details are stored only as the array's JSON text. A caller that needs the
			// items must parse the string back into a JSONArray.
			JSONArray json_array_product_details = json_object.optJSONArray("product_details");
			// optJSONArray returns null when the key is absent or its value is not an array. In
			// that case product_details stays null, not an empty string.
			if (json_array_product_details != null) {
				setProduct_details(json_array_product_details.toString());
			}
		}
	}

	public int get_entry_id() {
		return _entry_id;
	}

	public void set_entry_id(int _entry_id) {
		this._entry_id = _entry_id;
	}

	public String getAgri_business_city() {
		return agri_business_city;
	}

	public void setAgri_business_city(String agri_business_city) {
		this.agri_business_city = agri_business_city;
	}

	public String getEntry_date() {
		return entry_date;
	}

	public void setEntry_date(String entry_date) {
		this.entry_date = entry_date;
	}

	public int getEntry_agri_business_id() {
		return entry_agri_business_id;
	}

	public void setEntry_agri_business_id(int entry_agri_business_id) {
		this.entry_agri_business_id = entry_agri_business_id;
	}

	public double getEntry_total_points() {
		return entry_total_points;
	}

	public void setEntry_total_points(double entry_total_points) {
		this.entry_total_points = entry_total_points;
	}

	public String getEntry_invoice_no() {
		return entry_invoice_no;
	}

	public void setEntry_invoice_no(String entry_invoice_no) {
		this.entry_invoice_no = entry_invoice_no;
	}

	public String getEntry_invoice_file() {
		return entry_invoice_file;
	}

	public void setEntry_invoice_file(String entry_invoice_file) {
		this.entry_invoice_file = entry_invoice_file;
	}

	public String getAgri_business_name() {
		return agri_business_name;
	}

	public void setAgri_business_name(String agri_business_name) {
		this.agri_business_name = agri_business_name;
	}

	public int getEntry_user_id() {
		return entry_user_id;
	}

	public void setEntry_user_id(int entry_user_id) {
		this.entry_user_id = entry_user_id;
	}

	public String getProduct_details() {
		return product_details;
	}

	public void setProduct_details(String product_details) {
		this.product_details = product_details;
	}
}
