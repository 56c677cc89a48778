/*
 * Keeps a shared static list of PrivacyPolicyItemBean entries, each tied to an ImageView. It maps
 * a view back to its item by scanning the list in order, and the first item whose view equals the
 * argument wins. The lookups give -1 or null when the list is empty or nothing matches.
 */
package com.at.virbac.data;

import android.widget.ImageView;

import com.at.virbac.model.PrivacyPolicyItemBean;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyList {

    public static List<PrivacyPolicyItemBean> privacyPolicyList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            privacyPolicyList.clear();
        } catch (Exception e) {
        }
        return result;
    }

    public static int getIndexOf(ImageView view) {
        int size = privacyPolicyList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Each bean's getImageView result is the receiver of equals, so a bean with no
                // view throws here and ends the scan.
                if (privacyPolicyList.get(i).getImageView().equals(view))
                    return i;
            }
        }
        return -1;// return if not found
    }

    /**
     * Runs the same scan as getIndexOf but returns the bean itself, so callers need no second
     * lookup by index.
     */
    public static PrivacyPolicyItemBean getBean(ImageView view) {
        int size = privacyPolicyList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (privacyPolicyList.get(i).getImageView().equals(view))
                    return privacyPolicyList.get(i);
            }
        }
        return null;// return if not found
    }
}
