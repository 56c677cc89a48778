/*
 * Holds an invoice header and its product lines. Every value, including ids, totals and points, is
 * a String that starts empty. The nested InvoiceItemBean describes one product line, linked to the
 * invoice through its invoice_id string, and itemList collects those lines. Nothing here parses or
 * computes anything: totals and points are stored as given, so any arithmetic needs parsing by the
 * caller.
 */
package com.at.virbac.model;

import java.util.ArrayList;
import java.util.List;

public class InvoiceBean {

	private String _invoice_id = "";
	private String invoice_no = "";
	private String appuser_id = "";
	private String agri_business_id = "";
	/**
	 * The invoice total and points are text, and the class does not check them against the lines
	 * in itemList. A caller that needs a total computed from the lines must work it out itself.
	 */
	private String invoice_total = "";
	private String invoice_point = "";
	private String invoice_date = "";
	/**
	 * The other business name and town sit beside agri_business_id and agri_business_name. The
	 * class sets no rule about which pair is filled.
	 */
	private String other_agri_business_name = "";
	private String other_agri_business_town = "";
	private String symbol = "";
	private String agri_business_name = "";
	/**
	 * Starts as an empty ArrayList, so getItemList is non-null until setItemList is passed null.
	 * The getter returns the list itself, so items a caller adds change this bean.
	 */
	private List<InvoiceItemBean> itemList = new ArrayList<>();

	/**
	 * One product line: product id, name, quantity and price, plus two id strings, _tm_invoice_id
	 * and invoice_id. Quantity and price are strings, so a line total must be computed by parsing
	 * both. For example, quantity "3" and price "2.50" give 7.5. Empty defaults make
	 * Double.parseDouble throw, so unset lines need a check first.
	 */
	public static class InvoiceItemBean {
		private String _tm_invoice_id = "";
		private String invoice_id = "";
		private String product_id = "";
		private String product_qty = "";
		private String product_price = "";
		private String product_name = "";

		public String get_tm_invoice_id() {
			return _tm_invoice_id;
		}

		public void set_tm_invoice_id(String _tm_invoice_id) {
			this._tm_invoice_id = _tm_invoice_id;
		}

		public String getInvoice_id() {
			return invoice_id;
		}

		public void setInvoice_id(String invoice_id) {
			this.invoice_id = invoice_id;
		}

		public String getProduct_id() {
			return product_id;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public String getProduct_qty() {
			return product_qty;
		}

		public void setProduct_qty(String product_qty) {
			this.product_qty = product_qty;
		}

		public String getProduct_price() {
			return product_price;
		}

		public void setProduct_price(String product_price) {
			this.product_price = product_price;
		}

		public String getProduct_name() {
			return product_name;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}
	}

	public String get_invoice_id() {
		return _invoice_id;
	}

	public void set_invoice_id(String _invoice_id) {
		this._invoice_id = _invoice_id;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getAppuser_id() {
		return appuser_id;
	}

	public void setAppuser_id(String appuser_id) {
		this.appuser_id = appuser_id;
	}

	public String getAgri_business_id() {
		return agri_business_id;
	}

	public void setAgri_business_id(String agri_business_id) {
		this.agri_business_id = agri_business_id;
	}

	public String getInvoice_total() {
		return invoice_total;
	}

	public void setInvoice_total(String invoice_total) {
		this.invoice_total = invoice_total;
	}

	public String getInvoice_point() {
		return invoice_point;
	}

	public void setInvoice_point(String invoice_point) {
		this.invoice_point = invoice_point;
	}

	public String getInvoice_date() {
		return invoice_date;
	}

	public void setInvoice_date(String invoice_date) {
		this.invoice_date = invoice_date;
	}

	public String getOther_agri_business_name() {
		return other_agri_business_name;
	}

	public void setOther_agri_business_name(String other_agri_business_name) {
		this.other_agri_business_name = other_agri_business_name;
	}

	public String getOther_agri_business_town() {
		return other_agri_business_town;
	}

	public void setOther_agri_business_town(String other_agri_business_town) {
		this.other_agri_business_town = other_agri_business_town;
	}

	public String getAgri_business_name() {
		return agri_business_name;
	}

	public void setAgri_business_name(String agri_business_name) {
		this.agri_business_name = agri_business_name;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public List<InvoiceItemBean> getItemList() {
		return itemList;
	}

	public void setItemList(List<InvoiceItemBean> itemList) {
		this.itemList = itemList;
	}
}
