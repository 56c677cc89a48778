/*
 * Plain holder for one record made of an id, a name, a city id, province, country, phone, email,
 * image, active flag, language id, english parent, lcity and a client count, all stored as
 * strings. It has only the implicit no-argument constructor and no parsing logic, so callers fill
 * it field by field through the setters. Every field starts as an empty string, so getters return
 * text rather than null until a setter stores null.
 */
package com.at.virbac.model;

public class TSA_Bean {

    private String _tsa_id = "";
    private String tsa_name = "";
    /**
     * tsa_city_id and lcity are separate fields; setting one never updates the other.
     */
    private String tsa_city_id = "";
    private String tsa_province = "";
    private String tsa_country = "";
    private String tsa_ph = "";
    private String tsa_email = "";
    private String tsa_image = "";
    private String tsa_active = "";
    private String tsa_language_id = "";
    private String tsa_english_parent = "";
    private String lcity = "";
    /**
     * The client count is kept as text. A caller that needs a number must parse it; for example,
     * Integer.parseInt("12") gives 12, and a non-numeric value throws NumberFormatException.
     */
    private String no_of_client = "";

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

    public String getTsa_city_id() {
        return tsa_city_id;
    }

    public void setTsa_city_id(String tsa_city_id) {
        this.tsa_city_id = tsa_city_id;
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

    public String getTsa_english_parent() {
        return tsa_english_parent;
    }

    public void setTsa_english_parent(String tsa_english_parent) {
        this.tsa_english_parent = tsa_english_parent;
    }

    public String getLcity() {
        return lcity;
    }

    public void setLcity(String lcity) {
        this.lcity = lcity;
    }

    public String getNo_of_client() {
        return no_of_client;
    }

    public void setNo_of_client(String no_of_client) {
        this.no_of_client = no_of_client;
    }
}
