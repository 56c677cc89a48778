/*
 * Maps one invoice JSON object, wrapped in a JSONParserHelper, to an InvoiceBean with its line
 * items. It changes no shared state and only returns the bean. Header fields are copied as strings
 * by key, then each element of "item_list" becomes an InvoiceBean.InvoiceItemBean.
 */
package com.at.virbac.util.parser;

import com.at.virbac.model.InvoiceBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class InvoiceBeanParser {
    /**
     * The caller builds the helper. JSON errors from the item elements are caught here and never
     * reach the caller.
     */
    final public static InvoiceBean parse(final JSONParserHelper parser){
        InvoiceBean bean = new InvoiceBean();
        bean.set_invoice_id(parser.getString("_invoice_id"));
        bean.setInvoice_no(parser.getString("invoice_no"));
        bean.setAppuser_id(parser.getString("appuser_id"));
        bean.setAgri_business_id(parser.getString("agri_business_id"));
        bean.setInvoice_total(parser.getString("invoice_total"));
        bean.setInvoice_point(parser.getString("invoice_point"));
        bean.setInvoice_date(parser.getString("invoice_date"));
        bean.setOther_agri_business_name(parser.getString("other_agri_business_name"));
        bean.setOther_agri_business_town(parser.getString("other_agri_business_town"));
        bean.setSymbol(parser.getString("symbol"));
        bean.setAgri_business_name(parser.getString("agri_business_name"));
        // get item list
        JSONArray itemList = parser.getJSONArray("item_list");
        int itemsCount = itemList.length();
        // The item list is set only when the array has at least one element. For an empty array
        // the bean keeps the item list InvoiceBean starts with, unlike MyCompetition2BeanParser,
        // which always sets one.
        if (itemsCount > 0) {
            List<InvoiceBean.InvoiceItemBean> itemBeanList = new ArrayList<InvoiceBean.InvoiceItemBean>();
            JSONParserHelper itemParser = null;
            for (int i = 0; i < itemsCount; i++) {
                try {
                    // An element that is not a JSON object is skipped. For example, 3 elements
                    // with one bare number give a 2-item list.
                    itemParser = new JSONParserHelper(itemList.getJSONObject(i));
                    InvoiceBean.InvoiceItemBean invoiceItemBean = new InvoiceBean.InvoiceItemBean();
                    invoiceItemBean.set_tm_invoice_id(itemParser.getString("_tm_invoice_id"));
                    invoiceItemBean.setInvoice_id(itemParser.getString("invoice_id"));
                    invoiceItemBean.setProduct_id(itemParser.getString("product_id"));
                    invoiceItemBean.setProduct_qty(itemParser.getString("product_qty"));
                    invoiceItemBean.setProduct_price(itemParser.getString("product_price"));
                    invoiceItemBean.setProduct_name(itemParser.getString("product_name"));
                    itemBeanList.add(invoiceItemBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }//for
            bean.setItemList(itemBeanList);
        }//if
        return bean;
    }
}
