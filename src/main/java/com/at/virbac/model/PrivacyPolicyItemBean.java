package com.at.virbac.model;

/**
 * A privacy policy entry: the same shape as a terms entry (title, description and the views
 * showing it), with the privacy policy id and language id kept in the terms fields.
 */
public class PrivacyPolicyItemBean extends TCItemBean {

    public PrivacyPolicyItemBean() {

    }

    public void setPrivacypolicy_id(String privacypolicy_id) {
        // Written into terms_id, so the privacy policy id reads back as the terms id.
        setTerms_id(privacypolicy_id);
    }

    public void setPrivacypolicy_language_id(String privacypolicy_language_id) {
        // Kept as the terms language id.
        setTerms_language_id(privacypolicy_language_id);
    }
}
