/*
 * Keeps one static, process-wide list of MyClientBean entries shared by callers; clearList empties
 * it and swallows any exception.
 */
package com.at.virbac.data;

import com.at.virbac.model.MyClientBean;

import java.util.ArrayList;
import java.util.List;

public class MyClientList {

    public static List<MyClientBean> list = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            list.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
