/*
 * Keeps one static, process-wide list of NotificationBean entries shared by callers; clearList
 * empties it and swallows any exception from clear.
 */
package com.at.virbac.data;

import com.at.virbac.model.NotificationBean;

import java.util.ArrayList;
import java.util.List;

public class NotificationListData {

    public static List<NotificationBean> list = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            list.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
