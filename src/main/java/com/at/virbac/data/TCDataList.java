/*
 * Keeps a shared static list of TCItemBean entries, each tied to an ImageView, and maps a view
 * back to its item or position. It scans in list order and the first equal view wins. Misses give
 * -1 or null.
 */
package com.at.virbac.data;

import android.widget.ImageView;

import com.at.virbac.model.TCItemBean;

import java.util.ArrayList;
import java.util.List;

public class TCDataList {
    public static List<TCItemBean> tcDataList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            tcDataList.clear();
        } catch (Exception e) {
        }
        return result;
    }

    public static int getIndexOf(ImageView view) {
        int size = tcDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // The bean's view is the receiver of equals, so an item without a view throws and
                // stops the scan.
                if (tcDataList.get(i).getImageView().equals(view))
                    return i;
            }
        }
        return -1;// return if not found
    }

    /**
     * Runs the same scan as getIndexOf but returns the item, letting callers skip a second lookup.
     */
    public static TCItemBean getBean(ImageView view) {
        int size = tcDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (tcDataList.get(i).getImageView().equals(view))
                    return tcDataList.get(i);
            }
        }
        return null;// return if not found
    }
}
