/*
 * Callback that the contact, donate and drawer fragments require their host to implement.
 */
package com.at.virbac.ui.fragment;

public interface FragCallback {
	public void FragOnClick();
}
