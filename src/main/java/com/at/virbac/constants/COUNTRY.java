package com.at.virbac.constants;

/**
 * The countries the app serves. name is the ISO code stored in the session and sent to the API
 * as country_code (the same codes as a product's product_country).
 */
public enum COUNTRY {

    NAMIBIA("NA"),
    SOUTH_AFRICA("ZA"),
    ZAMBIA("ZM"),
    NO_COUNTRY_SELECTED("");

    /**
     * This field only shares its name with Enum.name(); SOUTH_AFRICA.name() still gives
     * "SOUTH_AFRICA", not "ZA".
     */
    public final String name;

    COUNTRY(String name) {
        this.name = name;
    }

    /**
     * Returns the country whose name equals the given value ignoring case, or NO_COUNTRY_SELECTED.
     */
    public static COUNTRY getCountry(String name) {
        for (COUNTRY country : values()) {
            // A null name matches nothing, because equalsIgnoreCase returns false for null, and
            // gives NO_COUNTRY_SELECTED.
            if (country.name.equalsIgnoreCase(name)) {
                return country;
            }
        }
        return NO_COUNTRY_SELECTED;
    }
}
