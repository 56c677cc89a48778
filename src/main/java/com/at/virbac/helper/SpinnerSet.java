/*
 * Fills a Spinner either from a List of strings or from a string-array resource by wrapping the
 * items in an ArrayAdapter. All three overloads end in setSpinner, which attaches the adapter,
 * then an optional selection listener, then the enabled state.
 */
package com.at.virbac.helper;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.LayoutRes;

import com.at.virbac.R;

import java.util.Arrays;
import java.util.List;

public class SpinnerSet {

    /**
     * This is the default row layout; the list overload and the resource-ID overload without a
     * layout both use it.
     */
    private static int textViewResource = R.layout.item_simple_spinner_item;

    public static void setSpinnerData(Context ctx, Spinner spinner, List<String> listItems, AdapterView.OnItemSelectedListener listener, boolean spinnerEnabled) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(ctx, textViewResource, listItems);
        setSpinner(spinner, spinnerArrayAdapter, listener, spinnerEnabled);
    }

    public static void setSpinnerData(Context ctx, Spinner spinner, @LayoutRes int textViewResource, int resourceId, AdapterView.OnItemSelectedListener listener, boolean spinnerEnabled) {
        // The array resource is read once at this point, so later changes to the resource are not
        // reflected in the spinner.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(ctx, textViewResource, Arrays.asList(ctx.getResources().getStringArray(resourceId)));
        setSpinner(spinner, spinnerArrayAdapter, listener, spinnerEnabled);
    }

    public static void setSpinnerData(Context ctx, Spinner spinner, int resourceId, AdapterView.OnItemSelectedListener listener, boolean spinnerEnabled) {
        // Delegates with the default layout, so it behaves the same as the four-argument overload
        // with item_simple_spinner_item.
        setSpinnerData(ctx, spinner, textViewResource, resourceId, listener, spinnerEnabled);
    }

    private static void setSpinner(Spinner spinner, ArrayAdapter<String> spinnerArrayAdapter, AdapterView.OnItemSelectedListener listener, boolean spinnerEnabled) {
        spinner.setAdapter(spinnerArrayAdapter);
        // A null listener leaves any listener the spinner already had in place rather than
        // clearing it.
        if (listener != null) {
            spinner.setOnItemSelectedListener(listener);
        }
        spinner.setEnabled(spinnerEnabled);
    }
}
