/*
 * Holds the location list as a tree of three plain beans. A country holds provinces and each
 * province holds cities, with getters and setters at every level. Strings start as "" and lists
 * start empty, so a bean that was never filled gives empty values, not null, until a setter stores
 * null.
 */
package com.at.virbac.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A country of the location list with its provinces and their cities. Strings default to "" and
 * lists to empty.
 */
public class CountryBean {

    private String country_id = "";
    private String country_code = "";
    private String country_name = "";
    /**
     * The setter stores the given list itself, so later changes made through the caller's
     * reference show up here.
     */
    private List<Province> provinceList = new ArrayList<>();

    public CountryBean() {

    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    /**
     * Returns the live list; adding to it adds provinces to this country.
     */
    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        // Replaces the list outright; provinces held before are no longer reachable through this
        // country.
        this.provinceList = provinceList;
    }

    public static class Province {

        private String province_id = "";
        private String province_name = "";
        /**
         * Works like provinceList one level down: the setter stores the caller's list and the
         * getter returns it live.
         */
        private List<City> cityList = new ArrayList<>();

        public Province() {

        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public List<City> getCityList() {
            // Returns the live list; adding to it adds cities to this province.
            return cityList;
        }

        public void setCityList(List<City> cityList) {
            this.cityList = cityList;
        }

        /**
         * A city; city_code holds the API's _city_id.
         */
        public static class City {

            /**
             * Starts as "" like the other strings, so a city that was never filled gives an empty
             * code.
             */
            private String city_code = "";
            private String city_name = "";

            public City() {

            }

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }
        }
    }
}
