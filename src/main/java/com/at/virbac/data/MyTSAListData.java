/*
 * Keeps one static, process-wide list of AgriBusinessBean.TSA entries shared by callers; clearList
 * empties it and swallows any exception from clear.
 */
package com.at.virbac.data;

import com.at.virbac.model.AgriBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class MyTSAListData {

    public static List<AgriBusinessBean.TSA> myTSAList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            myTSAList.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
