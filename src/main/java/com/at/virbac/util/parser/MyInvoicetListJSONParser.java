/*
 * Parses an invoice-list JSON response into the shared static MyInvoiceListData.invoiceList,
 * replacing whatever it held. parse(String) builds a JSONObject and hands it to parse(JSONObject).
 * It returns false when the text cannot be parsed as a JSONObject, and in that case clearList is
 * never reached, so the old invoices stay. parse(JSONObject) walks the "invoice" array and builds
 * one InvoiceBean per element, plus a list of InvoiceItemBean from each element's "item_list"
 * array. An invoice element that fails with a JSONException is skipped; a failing item is skipped
 * while its invoice is still kept.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.MyInvoiceListData;
import com.at.virbac.model.InvoiceBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvoicetListJSONParser {

	private static final String TAG = "V_"
			+ MyInvoicetListJSONParser.class.getSimpleName();

	public static boolean parse(String stringData) {
		try {
			parse(new JSONObject(stringData));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void parse(JSONObject jObj) {
		// Clearing first makes each call replace the list rather than append to it; readers of
		// invoiceList see it empty until the loop below refills it.
		MyInvoiceListData.clearList();

		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("invoice");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					InvoiceBean invoiceBean = new InvoiceBean();
					invoiceBean.set_invoice_id(jph.getString("_invoice_id"));
					invoiceBean.setInvoice_no(jph.getString("invoice_no"));
					invoiceBean.setAppuser_id(jph.getString("appuser_id"));
					invoiceBean.setAgri_business_id(jph
							.getString("agri_business_id"));
					invoiceBean.setInvoice_total(jph
							.getString("invoice_total"));
					invoiceBean
							.setInvoice_point(jph.getString("invoice_point"));
					invoiceBean.setInvoice_date(jph.getString("invoice_date"));
					invoiceBean.setOther_agri_business_name(jph
							.getString("other_agri_business_name"));
					invoiceBean.setOther_agri_business_town(jph
							.getString("other_agri_business_town"));
					invoiceBean.setSymbol(jph.getString("symbol"));
					invoiceBean.setAgri_business_name(jph
							.getString("agri_business_name"));

					// jph is reassigned to each item's helper in the loop below, so every
					// invoice-level field must be read before this point; a field read after the
					// item loop would come from the last item instead.
					JSONArray jItemArr = jph.getJSONArray("item_list");
					int itemCount = jItemArr.length();

					// With an empty item_list, setItemList is never called and the bean keeps
					// whatever item list InvoiceBean starts with.
					if (itemCount > 0) {
						List<InvoiceBean.InvoiceItemBean> invoiceItemList = new ArrayList<InvoiceBean.InvoiceItemBean>();

						for (int j = 0; j < itemCount; j++) {
							try {
								jph = new JSONParserHelper(jItemArr
										.getJSONObject(j));
								InvoiceBean.InvoiceItemBean invoiceItem = new InvoiceBean.InvoiceItemBean();
								invoiceItem.set_tm_invoice_id(jph
										.getString("_tm_invoice_id"));
								invoiceItem.setInvoice_id(jph
										.getString("invoice_id"));
								invoiceItem.setProduct_id(jph
										.getString("product_id"));
								invoiceItem.setProduct_qty(jph
										.getString("product_qty"));
								invoiceItem.setProduct_price(jph
										.getString("product_price"));
								invoiceItem.setProduct_name(jph
										.getString("product_name"));

								// Only items that were read without a JSONException reach the
								// list, so an invoice with 3 items of which 1 is not a JSON object
								// ends up with 2.
								invoiceItemList.add(invoiceItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						invoiceBean.setItemList(invoiceItemList);
					}
					MyInvoiceListData.invoiceList.add(invoiceBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
