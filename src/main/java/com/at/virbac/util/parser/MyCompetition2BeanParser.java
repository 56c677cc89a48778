/*
 * Maps one summary record, given as a JSONParserHelper, to a MyCompetition2NewBean.
 * CompetitionSummaryJSONParser calls it for every element of its invoice, entry and redeemed
 * arrays. Header fields are copied as strings by key, and each "item_list" element becomes a
 * MyCompetition2NewBean.ItemList.
 */
package com.at.virbac.util.parser;

import com.at.virbac.model.MyCompetition2NewBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCompetition2BeanParser {
	final public static MyCompetition2NewBean parse(final JSONParserHelper parser) {
		MyCompetition2NewBean bean = new MyCompetition2NewBean();
		bean.setSummary_date(parser.getString("summary_date"));
		bean.setSummary_date_short(parser.getString("summary_date_short"));
		bean.setInvoice_id(parser.getString("invoice_id"));
		bean.setInvoice_no(parser.getString("invoice_no"));
		bean.setInvoice_total(parser.getString("invoice_total"));
		bean.setInvoice_point(parser.getString("invoice_point"));
		bean.setSummary_type(parser.getString("summary_type"));
		bean.setNo_of_entry(parser.getString("no_of_entry"));
		bean.setAgri_business_id(parser.getString("agri_business_id"));
		bean.setInvoice_date(parser.getString("invoice_date"));
		bean.setOther_agri_business_name(parser.getString("other_agri_business_name"));
		bean.setOther_agri_business_town(parser.getString("other_agri_business_town"));

		bean.setSymbol(parser.getString("symbol"));
		bean.setAgri_business_name(parser.getString("agri_business_name"));
		bean.setEntry_compitition_id(parser.getString("entry_compitition_id"));

		// item list
		ArrayList<MyCompetition2NewBean.ItemList> itemListList = new ArrayList<MyCompetition2NewBean.ItemList>();
		// The list above is created before this read and is always set on the bean, so an empty
		// "item_list" gives an empty list rather than leaving the bean's field unset.
		JSONArray item_list = parser.getJSONArray("item_list");
		int itemCount = item_list.length();
		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				JSONParserHelper helper = null;
				try {
					// An element that is not a JSON object is skipped with a stack trace. For
					// example, 3 elements with one bare string give 2 items.
					helper = new JSONParserHelper(item_list.getJSONObject(i));
					MyCompetition2NewBean.ItemList itemList = new MyCompetition2NewBean.ItemList();
					itemList.set_tm_invoice_id(helper.getString("_tm_invoice_id"));
					itemList.setInvoice_id(helper.getString("invoice_id"));
					itemList.setProduct_id(helper.getString("product_id"));
					itemList.setProduct_qty(helper.getString("product_qty"));
					itemList.setProduct_price(helper.getString("product_price"));
					itemList.setProduct_name(helper.getString("product_name"));

					itemListList.add(itemList);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		bean.setItemListList(itemListList);
		return bean;
		
	}

}
