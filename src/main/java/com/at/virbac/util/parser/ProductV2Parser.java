/*
 * Builds a list of ATBean groups from a "products" array, pairing each element's
 * "animal_type_name" with the products that ProductJSONListParser.parseSpecies reads from the same
 * element's "species" array. Nothing shared is written, and callers get a new list. That list is
 * empty when the text is not JSON or has no "products" array.
 */
package com.at.virbac.util.parser;

import com.at.virbac.model.ATBean;
import com.at.virbac.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductV2Parser {

	private static final String TAG = "V_"
			+ ProductV2Parser.class.getSimpleName();

	public static final ArrayList<ATBean> parse(JSONObject pObj) {
		ArrayList<ATBean> list = new ArrayList<ATBean>();

		JSONArray arr = pObj.optJSONArray("products");
		if (arr == null) {
			return list;
		}
		for (int i = 0; i < arr.length(); i++) {
			try {
				ATBean bean = new ATBean();
				// getString throws when "animal_type_name" is absent, so such an element is
				// dropped whole by the catch below and no group is added for it.
				String typeName = arr.getJSONObject(i).getString(
						"animal_type_name");
				List<ProductBean> pList = ProductJSONListParser.parseSpecies(arr
						.getJSONObject(i));
				bean.setTypeName(typeName);
				bean.setpList(pList);
				list.add(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static ArrayList<ATBean> parse(String stringData) {
		ArrayList<ATBean> list = new ArrayList<ATBean>();
		try {
			try {
				// parse(JSONObject) runs to completion before addAll, so the result is either
				// every parsed group or, on failure, an empty list, never null.
				list.addAll(parse(new JSONObject(stringData)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return list;
	}
}
