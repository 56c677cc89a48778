/*
 * Holds one shared static list of help items and finds the position of the item that owns a given
 * ImageView.
 */
package com.at.virbac.data;

import android.widget.ImageView;

import com.at.virbac.model.HelpItemBean;

import java.util.ArrayList;
import java.util.List;

public class HelpDataList {

    public static List<HelpItemBean> helpDataList = new ArrayList<>();

    /**
     * Empties the list in place, so every holder of the same list sees it empty.
     */
    public static boolean clearList() {
        boolean result = false;
        try {
            helpDataList.clear();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Walks the list in order, comparing each item's ImageView to the view with equals, and
     * returns the first match's position; an empty list or no match gives -1.
     */
    public static int getIndexOf(ImageView view) {
        int size = helpDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (helpDataList.get(i).getImageView().equals(view))
                    return i;
            }
        }
        return -1;// return if not found
    }
}
