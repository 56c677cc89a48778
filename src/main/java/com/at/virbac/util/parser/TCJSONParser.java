/*
 * Replaces the shared static TCDataList.tcDataList with one TCItemBean per element of the "tnc"
 * array in a JSON response. parse(String) returns false when the text cannot be parsed as a
 * JSONObject, and the list is then not cleared. Elements that are not JSON objects are skipped
 * while the rest are kept.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.TCDataList;
import com.at.virbac.model.TCItemBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCJSONParser {

	private static final String TAG = "V_"
			+ TCJSONParser.class.getSimpleName();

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
		TCDataList.clearList();

		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("tnc");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					TCItemBean tcItemBean = new TCItemBean();
					// Keys carry a "terms_" prefix ("_terms_id", "terms_title" and so on), while
					// the title and description setters drop it.
					tcItemBean.setTerms_id(jph.getString("_terms_id"));
					tcItemBean.setTitle(jph.getString("terms_title"));
					tcItemBean.setDescription(jph
							.getString("terms_description"));
					tcItemBean.setTerms_language_id(jph
							.getString("terms_language_id"));
					TCDataList.tcDataList.add(tcItemBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
