/*
 * Touch listener that, on every touch, makes the one field it was built with focusable and
 * focusable in touch mode, then returns false so the view still handles the touch itself. Static
 * helpers set or clear the same two flags on any view.
 */
package com.at.virbac.util;

import android.view.MotionEvent;
import android.view.View;

import com.at.virbac.util.font.AutoCompleteTextView;
import com.at.virbac.util.font.EditText;

public class FocusOnTouchUtil implements View.OnTouchListener {

	private EditText editTextObj;
	private AutoCompleteTextView autoCompleteTextViewObj;
	/**
	 * Each constructor sets exactly one of these flags, which selects the field onTouch acts on.
	 */
	private boolean isEditText = false, isAutoCompleteTextView = false;

	public FocusOnTouchUtil(AutoCompleteTextView autoCompleteTextViewObj) {
		this.autoCompleteTextViewObj = autoCompleteTextViewObj;
		isEditText = false;
		isAutoCompleteTextView = true;

	}

	public FocusOnTouchUtil(EditText editTextObj) {
		this.editTextObj = editTextObj;
		isEditText = true;
		isAutoCompleteTextView = false;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (isEditText) {
			setFocusable(editTextObj);
		} else if (isAutoCompleteTextView) {// E.g. this will be true to
											// activate auto complete text view.
			setFocusable(autoCompleteTextViewObj);
		}

		return false;
	}

	/**
	 * Each element's static type is View, so this always calls setFocusable(View).
	 */
	public static void setFocusable(View... views) {
		for (View view : views)
			setFocusable(view);
	}

	/**
	 * Both flags are set because focusable alone doesn't let a touch give the view focus while the
	 * device is in touch mode.
	 */
	public static void setFocusable(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
	}

	public static void setFocusable(AutoCompleteTextView v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
	}

	public static void unSetFocusable(View v) {
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);
	}
}
