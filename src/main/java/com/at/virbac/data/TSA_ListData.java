/*
 * Keeps one static, process-wide list of TSA_Bean entries shared by callers; clearList empties it
 * and swallows any exception from clear.
 */
package com.at.virbac.data;

import com.at.virbac.model.TSA_Bean;

import java.util.ArrayList;
import java.util.List;

public class TSA_ListData {

    public static List<TSA_Bean> list = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            list.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
