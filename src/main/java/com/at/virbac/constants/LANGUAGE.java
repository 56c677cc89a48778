package com.at.virbac.constants;

/**
 * The app languages. name is the language id stored in the session and sent to the API as
 * _language_id.
 */
public enum LANGUAGE {

    ENGLISH("1"),
    AFRIKAANS("2"),
    NO_LANGUAGE_SELECTED("0");

    public final String name;

    LANGUAGE(String name) {
        this.name = name;
    }

    /**
     * Returns the language whose name equals the given value ignoring case, or
     * NO_LANGUAGE_SELECTED.
     */
    public static LANGUAGE getLanguage(String name) {
        // Ids are digits, so ignoring case changes nothing; a null id matches none.
        for (LANGUAGE language : values()) {
            if (language.name.equalsIgnoreCase(name)) {
                return language;
            }
        }
        return NO_LANGUAGE_SELECTED;
    }
}
