/*
 * Groups the values for one summary period: a full and a short date, several point figures kept as
 * text, and three lists of MyCompetition2NewBean rows for invoices, entries and redeemed items.
 * Every string starts empty and every list starts as a new empty ArrayList. The getters therefore
 * return non-null values until a setter is passed null.
 */
package com.at.virbac.model;

import java.util.ArrayList;
import java.util.List;

public class CompetitionSummaryNewBean {

	private String date = "";
	private String inv_point = "";
	private String ent_point = "";
	private String date_short = "";
	/**
	 * This field is reached only through getTotal_point and setTotal_point. No accessor uses its
	 * own name.
	 */
	private String points_to_redeem = "";
	/**
	 * Point values are strings, so a caller that adds them, for example "10" and "5" to get 15,
	 * must parse each one first.
	 */
	private String cal_point = "";
	private String entry_point = "";
	private List<MyCompetition2NewBean> invoiceList = new ArrayList<>();
	private List<MyCompetition2NewBean> entryList = new ArrayList<>();
	private List<MyCompetition2NewBean> redeemedList = new ArrayList<>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInv_point() {
		return inv_point;
	}

	public void setInv_point(String inv_point) {
		this.inv_point = inv_point;
	}

	public String getEnt_point() {
		return ent_point;
	}

	public void setEnt_point(String ent_point) {
		this.ent_point = ent_point;
	}

	public String getDate_short() {
		return date_short;
	}

	public void setDate_short(String date_short) {
		this.date_short = date_short;
	}

	public String getTotal_point() {
		return points_to_redeem;
	}

	public void setTotal_point(String points_to_redeem) {
		this.points_to_redeem = points_to_redeem;
	}

	public String getCal_point() {
		return cal_point;
	}

	public void setCal_point(String cal_point) {
		this.cal_point = cal_point;
	}

	public String getEntry_point() {
		return entry_point;
	}

	public void setEntry_point(String entry_point) {
		this.entry_point = entry_point;
	}

	/**
	 * Returns the stored list, not a copy, so items a caller adds change this bean. The entry and
	 * redeemed list getters behave the same way.
	 */
	public List<MyCompetition2NewBean> getInvoiceList() {
		return invoiceList;
	}

	/**
	 * Replaces the list reference outright. Passing null makes getInvoiceList return null.
	 */
	public void setInvoiceList(List<MyCompetition2NewBean> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public List<MyCompetition2NewBean> getEntryList() {
		return entryList;
	}

	public void setEntryList(List<MyCompetition2NewBean> entryList) {
		this.entryList = entryList;
	}

	public List<MyCompetition2NewBean> getRedeemedList() {
		return redeemedList;
	}

	public void setRedeemedList(List<MyCompetition2NewBean> redeemedList) {
		this.redeemedList = redeemedList;
	}
}
