/*
 * Parses the "my_products" array of a JSON response into the shared static
 * MyProductListData.myProductList, clearing it first. Reading each element's fields is left to the
 * ProductBean.ProductType.Product constructor, which receives a helper wrapped around that
 * element. parse(String) returns false when the text cannot be parsed as a JSONObject, and the old
 * list then stays in place.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.MyProductListData;
import com.at.virbac.model.ProductBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductListJSONParser {

	private static final String TAG = "V_"
			+ MyProductListJSONParser.class.getSimpleName();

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
		MyProductListData.clearList();
		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("my_products");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					// An element that is not a JSON object is skipped and the rest are still
					// added.
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					ProductBean.ProductType.Product pd = new ProductBean.ProductType.Product(jph);
					MyProductListData.myProductList.add(pd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
