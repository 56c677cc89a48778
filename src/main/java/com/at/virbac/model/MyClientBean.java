/*
 * Holds one client: id, email, phone, first and last name, city, province and country as strings,
 * a contacted value as a string, an int mark, a list of business names and a list of products. All
 * outer strings start empty, the mark starts at 0 and both lists start empty, so a fresh bean
 * returns no nulls. The nested Product class carries name, date and price, but its fields start as
 * null.
 */
package com.at.virbac.model;

import java.util.ArrayList;
import java.util.List;

public class MyClientBean {

    private String _appuser_id = "";
    private String appuser_email = "";
    private String appuser_phone = "";
    private String appuser_fname = "";
    private String appuser_lname = "";
    private String appuser_city = "";
    private String appuser_province = "";
    private String appuser_country = "";
    /**
     * is_mark is an int while is_contacted is a String, and their accessors are named differently
     * too: getIsMark and setIsMark versus getIs_contacted and setIs_contacted.
     */
    private int is_mark = 0;
    private String is_contacted = "";

    /**
     * Holds plain strings, not business objects. The getter returns this same list, so a caller's
     * additions change the bean.
     */
    private List<String> agri_business = new ArrayList<>();
    /**
     * Starts empty and is returned by reference. setProduct_list replaces the reference, including
     * with null, and after that getProduct_list returns null.
     */
    private List<Product> product_list = new ArrayList<>();

    /**
     * Product fields have no initial value, so each getter returns null until its setter runs.
     * Price and date are text, so sorting by date or adding up prices means parsing them first.
     */
    public static class Product {
        private String name;
        private String date;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public String get_appuser_id() {
        return _appuser_id;
    }

    public void set_appuser_id(String _appuser_id) {
        this._appuser_id = _appuser_id;
    }

    public String getAppuser_email() {
        return appuser_email;
    }

    public void setAppuser_email(String appuser_email) {
        this.appuser_email = appuser_email;
    }

    public String getAppuser_phone() {
        return appuser_phone;
    }

    public void setAppuser_phone(String appuser_phone) {
        this.appuser_phone = appuser_phone;
    }

    public String getAppuser_fname() {
        return appuser_fname;
    }

    public void setAppuser_fname(String appuser_fname) {
        this.appuser_fname = appuser_fname;
    }

    public String getAppuser_lname() {
        return appuser_lname;
    }

    public void setAppuser_lname(String appuser_lname) {
        this.appuser_lname = appuser_lname;
    }

    public String getAppuser_city() {
        return appuser_city;
    }

    public void setAppuser_city(String appuser_city) {
        this.appuser_city = appuser_city;
    }

    public String getAppuser_province() {
        return appuser_province;
    }

    public void setAppuser_province(String appuser_province) {
        this.appuser_province = appuser_province;
    }

    public String getAppuser_country() {
        return appuser_country;
    }

    public void setAppuser_country(String appuser_country) {
        this.appuser_country = appuser_country;
    }

    public int getIsMark() {
        return is_mark;
    }

    public void setIsMark(int is_mark) {
        this.is_mark = is_mark;
    }

    public String getIs_contacted() {
        return is_contacted;
    }

    public void setIs_contacted(String is_contacted) {
        this.is_contacted = is_contacted;
    }

    public List<String> getAgri_business() {
        return agri_business;
    }

    public void setAgri_business(List<String> agri_business) {
        this.agri_business = agri_business;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }
}
