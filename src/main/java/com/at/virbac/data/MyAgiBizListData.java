/*
 * Keeps one static, process-wide list of AgriBusinessBean entries that callers fill and read;
 * clearList empties it and swallows any exception.
 */
package com.at.virbac.data;

import com.at.virbac.model.AgriBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class MyAgiBizListData {

    public static List<AgriBusinessBean> myAgiBizList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            myAgiBizList.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
