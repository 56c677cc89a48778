/*
 * Holds one agri business record: contact, location and status fields, a list of nested TSA
 * entries, and an optional LinearLayoutCompat attached by whoever displays it. Every String field
 * starts as an empty string rather than null, so reading a value never set gives "". The setters
 * store exactly what they receive, so a caller can still put null in. The bean does no parsing or
 * checking of its own; other code fills it through the setters and reads it back through the
 * getters.
 */
package com.at.virbac.model;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;
import java.util.List;

public class AgriBusinessBean {
	public String get_agri_business_id() {
		return _agri_business_id;
	}

	public void set_agri_business_id(String _agri_business_id) {
		this._agri_business_id = _agri_business_id;
	}

	public String getAgri_language_id() {
		return agri_language_id;
	}

	public void setAgri_language_id(String agri_language_id) {
		this.agri_language_id = agri_language_id;
	}

	public String getAgri_business_name() {
		return agri_business_name;
	}

	public void setAgri_business_name(String agri_business_name) {
		this.agri_business_name = agri_business_name;
	}

	public String getAgri_business_address() {
		return agri_business_address;
	}

	public void setAgri_business_address(String agri_business_address) {
		this.agri_business_address = agri_business_address;
	}

	public String getAgri_business_city() {
		return agri_business_city;
	}

	public void setAgri_business_city(String agri_business_city) {
		this.agri_business_city = agri_business_city;
	}

	public String getAgri_province() {
		return agri_province;
	}

	public void setAgri_province(String agri_province) {
		this.agri_province = agri_province;
	}

	public String getAgri_country() {
		return agri_country;
	}

	public void setAgri_country(String agri_country) {
		this.agri_country = agri_country;
	}

	public String getAgri_business_phone() {
		return agri_business_phone;
	}

	public void setAgri_business_phone(String agri_business_phone) {
		this.agri_business_phone = agri_business_phone;
	}

	public String getAgri_business_fax() {
		return agri_business_fax;
	}

	public void setAgri_business_fax(String agri_business_fax) {
		this.agri_business_fax = agri_business_fax;
	}

	public String getAgri_business_email() {
		return agri_business_email;
	}

	public void setAgri_business_email(String agri_business_email) {
		this.agri_business_email = agri_business_email;
	}

	public String getAgri_business_lat() {
		return agri_business_lat;
	}

	public void setAgri_business_lat(String agri_business_lat) {
		this.agri_business_lat = agri_business_lat;
	}

	public String getAgri_business_lon() {
		return agri_business_lon;
	}

	public void setAgri_business_lon(String agri_business_lon) {
		this.agri_business_lon = agri_business_lon;
	}

	public String getAgri_business_tsa_ids() {
		return agri_business_tsa_ids;
	}

	public void setAgri_business_tsa_ids(String agri_business_tsa_ids) {
		this.agri_business_tsa_ids = agri_business_tsa_ids;
	}

	public String getAgri_business_active() {
		return agri_business_active;
	}

	public void setAgri_business_active(String agri_business_active) {
		this.agri_business_active = agri_business_active;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Each String defaults to "" so reading an unset value gives an empty string, not null.
	 */
	private String _agri_business_id = "";
	private String agri_language_id = "";
	private String agri_business_name = "";
	private String agri_business_address = "";
	private String agri_business_city = "";
	private String agri_province = "";
	private String agri_country = "";
	private String agri_business_phone = "";
	private String agri_business_fax = "";
	private String agri_business_email = "";
	/**
	 * Latitude and longitude are kept as text; any caller that needs numbers must parse them and
	 * handle "" or bad input itself.
	 */
	private String agri_business_lat = "";
	private String agri_business_lon = "";
	/**
	 * Stored as a single string as received; nothing here splits it or links it to tsaList, so the
	 * two can disagree unless the caller keeps them in step.
	 */
	private String agri_business_tsa_ids = "";
	/**
	 * A text flag with no fixed set of values enforced here.
	 */
	private String agri_business_active = "";
	private String is_like = "";
	/**
	 * Distance is stored as text; nothing in this bean works it out from the coordinates.
	 */
	private String distance = "";
	/**
	 * Starts as an empty mutable list, so getTsaList returns a list that can be added to straight
	 * away.
	 */
	private List<TSA> tsaList = new ArrayList<>();
	/**
	 * A view reference kept on the model; it stays null until setLinearLayout is called.
	 */
	private LinearLayoutCompat linearLayout = null;

	/**
	 * Nested static record for one TSA entry; like the outer bean, every field starts as "" and
	 * the setters store values unchanged.
	 */
	public static class TSA {
		public String get_tsa_id() {
			return _tsa_id;
		}

		public void set_tsa_id(String _tsa_id) {
			this._tsa_id = _tsa_id;
		}

		public String getTsa_name() {
			return tsa_name;
		}

		public void setTsa_name(String tsa_name) {
			this.tsa_name = tsa_name;
		}

		public String getTsa_city_name() {
			return tsa_city_name;
		}

		public void setTsa_city_name(String tsa_city_name) {
			this.tsa_city_name = tsa_city_name;
		}

		public String getTsa_province() {
			return tsa_province;
		}

		public void setTsa_province(String tsa_province) {
			this.tsa_province = tsa_province;
		}

		public String getTsa_country() {
			return tsa_country;
		}

		public void setTsa_country(String tsa_country) {
			this.tsa_country = tsa_country;
		}

		public String getTsa_ph() {
			return tsa_ph;
		}

		public void setTsa_ph(String tsa_ph) {
			this.tsa_ph = tsa_ph;
		}

		public String getTsa_email() {
			return tsa_email;
		}

		public void setTsa_email(String tsa_email) {
			this.tsa_email = tsa_email;
		}

		public String getTsa_image() {
			return tsa_image;
		}

		public void setTsa_image(String tsa_image) {
			this.tsa_image = tsa_image;
		}

		public String getTsa_active() {
			return tsa_active;
		}

		public void setTsa_active(String tsa_active) {
			this.tsa_active = tsa_active;
		}

		public String getTsa_language_id() {
			return tsa_language_id;
		}

		public void setTsa_language_id(String tsa_language_id) {
			this.tsa_language_id = tsa_language_id;
		}

		public String getIs_like() {
			return is_like;
		}

		public void setIs_like(String is_like) {
			this.is_like = is_like;
		}

		private String _tsa_id = "";
		private String tsa_name = "";
		private String tsa_city_name = "";
		private String tsa_province = "";
		private String tsa_country = "";
		private String tsa_ph = "";
		private String tsa_email = "";
		private String tsa_image = "";
		private String tsa_active = "";
		private String tsa_language_id = "";
		/**
		 * Like-state kept per TSA entry, separate from the outer bean's own is_like.
		 */
		private String is_like = "";
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * bean.
	 */
	public List<TSA> getTsaList() {
		return tsaList;
	}

	/**
	 * Replaces the list reference with the one given, with no copy; passing null makes getTsaList
	 * return null later.
	 */
	public void setTsaList(List<TSA> tsaList) {
		this.tsaList = tsaList;
	}

	public LinearLayoutCompat getLinearLayout() {
		return linearLayout;
	}

	/**
	 * Keeps a reference to the given view; the bean does nothing else with it.
	 */
	public void setLinearLayout(LinearLayoutCompat linearLayout) {
		this.linearLayout = linearLayout;
	}
}
