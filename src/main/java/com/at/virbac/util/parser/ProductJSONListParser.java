/*
 * Parses "species" arrays into ProductBean lists. parseSpecies works on any object holding such an
 * array and returns a new list without touching shared state, which lets ProductV2Parser reuse it
 * for each animal type. parse(JSONObject) clears the static ProductList.productList and adds that
 * result to it.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.ProductList;
import com.at.virbac.model.ProductBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductJSONListParser {

	private static final String TAG = "V_"
			+ ProductJSONListParser.class.getSimpleName();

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
		ProductList.clearList();
		ProductList.productList.addAll(parseSpecies(jObj));
	}

	public static List<ProductBean> parseSpecies(JSONObject jObj) {
		JSONParserHelper jph = new JSONParserHelper(jObj);
		JSONArray jArr = jph.getJSONArray("species");
		int n = jArr.length();

		List<ProductBean> productList = new ArrayList<ProductBean>();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					ProductBean productBean = new ProductBean(jph);
					productList.add(productBean);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return productList;
	}
}
