package com.at.virbac.constants;

/**
 * How a user signed up; value is the user_register_type the API uses.
 */
public enum RegisterType {

    EMAIL("email"),
    FACEBOOK("facebook"),
    MOBILE("mobile");

    /**
     * Sent as is, so changing a value changes what the API receives.
     */
    public final String value;

    RegisterType(String value) {
        this.value = value;
    }
}
