/*
 * Keeps one static, process-wide list of InvoiceBean entries shared by callers; clearList empties
 * it and swallows any exception from clear.
 */
package com.at.virbac.data;

import com.at.virbac.model.InvoiceBean;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceListData {

    public static List<InvoiceBean> invoiceList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            invoiceList.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
