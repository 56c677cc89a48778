/*
 * Holds one invoice-style record as plain text fields, plus a nested ItemList type for its line
 * items, exposed only through getters and setters that store and return values without validation
 * or conversion. Every String field starts as an empty string rather than null, so a fresh
 * instance can be read without null checks until a setter is given null. The line items live in a
 * mutable ArrayList that the bean hands out and accepts by reference, so whoever holds that list
 * shares it with the bean.
 */
package com.at.virbac.model;

import java.util.ArrayList;

public class MyCompetition2NewBean {
    /**
     * Values that could hold numbers, prices or dates are all kept as text, and nothing here
     * parses them, so parsing, and handling the empty-string default, falls to the code that reads
     * them.
     */
    private String invoice_id = "";
    private String invoice_no = "";
    private String invoice_point = "";
    private String invoice_total = "";
    /**
     * This String is separate from itemListList and the class never keeps the two in step: setting
     * one leaves the other unchanged.
     */
    private String item_list = "";
    private String no_of_entry = "";
    private String summary_date = "";
    private String summary_date_short = "";
    private String summary_type = "";
    private String agri_business_id = "";
    private String invoice_date = "";
    private String other_agri_business_name = "";
    private String other_agri_business_town = "";
    private String symbol = "";
    private String agri_business_name = "";
    private String entry_compitition_id = "";
    /**
     * Starts as an empty list so getItemListList returns a usable list without a null check,
     * unless setItemListList is later called with null.
     */
    private ArrayList<ItemList> itemListList = new ArrayList<>();
    private String type = "";

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    /**
     * Declared after getInvoice_no but pairs with getInvoice_id; member order has no effect in
     * Java.
     */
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

    /**
     * Returns the bean's own list rather than a copy, so adding or removing items through the
     * result changes this bean.
     */
    public ArrayList<ItemList> getItemListList() {
        return itemListList;
    }

    /**
     * Stores the given reference as-is, with no copy, so later changes to the caller's list show
     * up in this bean, and a list fetched earlier from getItemListList is no longer the bean's
     * list.
     */
    public void setItemListList(ArrayList<ItemList> itemListList) {
        this.itemListList = itemListList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared static, so items can be created without an enclosing bean; each item's invoice_id
     * is its own field and is not filled from the outer bean's invoice_id.
     */
    public static class ItemList {
        /**
         * The leading underscore is part of the field name and carries into the accessor names,
         * get_tm_invoice_id and set_tm_invoice_id.
         */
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
}
