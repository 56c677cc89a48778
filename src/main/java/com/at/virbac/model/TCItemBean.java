/*
 * Pairs one terms entry's text fields (id, title, description, language id) with the ImageView and
 * LinearLayoutCompat that display it. A screen can then reach an item's views through its data.
 */
package com.at.virbac.model;

import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

public class TCItemBean {

    private String terms_id = "";
    private String title = "";
    private String description = "";
    private String terms_language_id = "";
    /**
     * Both view references start null and are filled only through their setters, so a caller must
     * set them before relying on getImageView or getLinearLayout.
     */
    private ImageView imageView = null;
    private LinearLayoutCompat linearLayout = null;

    public TCItemBean() {

    }

    public String getTerms_id() {
        return terms_id;
    }

    public void setTerms_id(String terms_id) {
        this.terms_id = terms_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTerms_language_id() {
        return terms_language_id;
    }

    public void setTerms_language_id(String terms_language_id) {
        this.terms_language_id = terms_language_id;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public LinearLayoutCompat getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayoutCompat linearLayout) {
        this.linearLayout = linearLayout;
    }
}
