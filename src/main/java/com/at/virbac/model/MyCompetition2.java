/*
 * Holds one row of a competition summary: invoice id, number, points, total and date, business
 * fields, entry count, summary date and type, and the competition id. All are strings that start
 * empty. item_list keeps the items as one string, while itemListList keeps them as ItemList
 * objects. The nested ItemList describes one product line with every value as a string.
 */
package com.at.virbac.model;

import java.util.ArrayList;

public class MyCompetition2 {

	private String invoice_id = "";
	private String invoice_no = "";
	private String invoice_point = "";
	private String invoice_total = "";
	/**
	 * item_list and itemListList are independent. setItem_list does not fill itemListList, and
	 * setItemListList does not update item_list, so a caller that reads both must set both.
	 */
	private String item_list = "";
	/**
	 * The entry count is text, for example "3", and must be parsed before any arithmetic. The
	 * empty default makes Integer.parseInt throw.
	 */
	private String no_of_entry = "";
	private String summary_date = "";
	private String summary_date_short = "";
	/**
	 * Summary type is free text. This class checks it against no set of allowed values.
	 */
	private String summary_type = "";
    private String  agri_business_id = "";
    private String  invoice_date = "";
    private String  other_agri_business_name = "";
    private String  other_agri_business_town = "";
    private String  symbol = "";
    private String  agri_business_name = "";
    private String  entry_compitition_id = "";

	/**
	 * Declared as ArrayList rather than List, so setItemListList accepts only ArrayList instances.
	 * It starts empty, and the getter returns the stored list, so a caller's additions change this
	 * row.
	 */
	private ArrayList<ItemList> itemListList = new ArrayList<>();

	/**
	 * Has the same six string fields as InvoiceBean.InvoiceItemBean but is a separate type. Moving
	 * data between the two means copying each field by hand.
	 */
	public static class ItemList {

		private String _tm_invoice_id = "";
		private String invoice_id = "";
		private String product_id = "";
		private String product_name = "";
		private String product_price = "";
		private String product_qty = "";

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

		public String getProduct_name() {
			return product_name;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}

		public String getProduct_price() {
			return product_price;
		}

		public void setProduct_price(String product_price) {
			this.product_price = product_price;
		}

		public String getProduct_qty() {
			return product_qty;
		}

		public void setProduct_qty(String product_qty) {
			this.product_qty = product_qty;
		}
	}

	public String getInvoice_id() {
		return invoice_id;
	}

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setInvoice_id(String invoice_id) {
		this.invoice_id = invoice_id;
	}

	public String getInvoice_point() {
		return invoice_point;
	}

	public void setInvoice_point(String invoice_point) {
		this.invoice_point = invoice_point;
	}

	public String getInvoice_total() {
		return invoice_total;
	}

	public void setInvoice_total(String invoice_total) {
		this.invoice_total = invoice_total;
	}

	public String getItem_list() {
		return item_list;
	}

	public void setItem_list(String item_list) {
		this.item_list = item_list;
	}

	public String getNo_of_entry() {
		return no_of_entry;
	}

	public void setNo_of_entry(String no_of_entry) {
		this.no_of_entry = no_of_entry;
	}

	public String getSummary_date() {
		return summary_date;
	}

	public void setSummary_date(String summary_date) {
		this.summary_date = summary_date;
	}

	public String getSummary_date_short() {
		return summary_date_short;
	}

	public void setSummary_date_short(String summary_date_short) {
		this.summary_date_short = summary_date_short;
	}

	public String getSummary_type() {
		return summary_type;
	}

	public void setSummary_type(String summary_type) {
		this.summary_type = summary_type;
	}

	public String getAgri_business_id() {
		return agri_business_id;
	}

	public void setAgri_business_id(String agri_business_id) {
		this.agri_business_id = agri_business_id;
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

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getAgri_business_name() {
		return agri_business_name;
	}

	public void setAgri_business_name(String agri_business_name) {
		this.agri_business_name = agri_business_name;
	}

	public String getEntry_compitition_id() {
		return entry_compitition_id;
	}

	public void setEntry_compitition_id(String entry_compitition_id) {
		this.entry_compitition_id = entry_compitition_id;
	}

	public ArrayList<ItemList> getItemListList() {
		return itemListList;
	}

	/**
	 * Replaces the reference outright. Passing null makes getItemListList return null instead of
	 * an empty list.
	 */
	public void setItemListList(ArrayList<ItemList> itemListList) {
		this.itemListList = itemListList;
	}
}
