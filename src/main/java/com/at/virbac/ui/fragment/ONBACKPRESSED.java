/*
 * Declares one callback, onbackPressed, that takes nothing and returns nothing.
 */
package com.at.virbac.ui.fragment;

public interface ONBACKPRESSED {
    void onbackPressed();
}
