package com.at.virbac.data;

import com.at.virbac.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static list of the products that can be entered on an invoice. clearList empties it in
 * place for every holder.
 */
public class EnterInvoiceProductListData {

    /**
     * One shared list object, so every holder sees adds and clears.
     */
    public static List<ProductBean.ProductType.Product> invoiceProductList = new ArrayList<>();

    public static boolean clearList() {
        boolean result = false;
        try {
            invoiceProductList.clear();
        } catch (Exception e) {
        }
        return result;
    }
}
