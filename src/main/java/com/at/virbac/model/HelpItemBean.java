package com.at.virbac.model;

/**
 * A help entry: the same shape as a terms entry (title, description and the views showing it),
 * with the help id and language id kept in the terms fields.
 */
public class HelpItemBean extends TCItemBean {

    public HelpItemBean() {

    }

    public void setHelp_id(String help_id) {
        // Written into terms_id, so the help id reads back as the terms id.
        setTerms_id(help_id);
    }

    public void setHelp_language_id(String help_language_id) {
        setTerms_language_id(help_language_id);
    }
}
