/*
 * Keeps the shared static list of AgriBusinessBean search results, each linked to the layout that
 * shows it. It maps a layout back to its bean or list position with a linear scan in list order.
 * The first bean whose layout equals the argument wins.
 */
package com.at.virbac.data;

import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.at.virbac.model.AgriBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAgiBizResultData {

    public static List<AgriBusinessBean> searchAgiBizResultBeanList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            searchAgiBizResultBeanList.clear();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the first matching position, or -1 when the list is empty or no bean's layout equals
     * the argument.
     */
    public static int getIndexOf(LinearLayoutCompat linearLayout) {
        int size = searchAgiBizResultBeanList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (searchAgiBizResultBeanList.get(i).getLinearLayout().equals(linearLayout))
                    return i;
            }
        }
        return -1;// return if not found
    }

    /**
     * Runs the same scan as getIndexOf but returns the bean; null means no match.
     */
    public static AgriBusinessBean getBean(LinearLayout linearLayout) {
        int size = searchAgiBizResultBeanList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (searchAgiBizResultBeanList.get(i).getLinearLayout().equals(linearLayout))
                    return searchAgiBizResultBeanList.get(i);
            }
        }
        return null;// return if not found
    }
}
