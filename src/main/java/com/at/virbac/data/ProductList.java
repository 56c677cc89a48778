/*
 * Keeps one static, process-wide list of ProductBean entries shared by callers; clearList empties
 * it and swallows any exception from clear.
 */
package com.at.virbac.data;

import com.at.virbac.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class ProductList {

    public static List<ProductBean> productList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            productList.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
