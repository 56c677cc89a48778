/*
 * Keeps one static, process-wide list of nested ProductBean.ProductType.Product entries shared by
 * callers; clearList empties it and swallows any exception.
 */
package com.at.virbac.data;

import com.at.virbac.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class MyProductListData {

    public static List<ProductBean.ProductType.Product> myProductList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            myProductList.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
