/*
 * Fills the shared static TSA_ListData.list with one TSA_Bean per element of the "my_tsa_client"
 * array, clearing it first so each parse replaces it. parse(String) returns false when the text
 * cannot be parsed as a JSONObject, and the list then stays as it was. An element that is not a
 * JSON object is skipped and the rest are still added.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.TSA_ListData;
import com.at.virbac.model.TSA_Bean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSA_ListParser {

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
		TSA_ListData.clearList();

		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("my_tsa_client");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					TSA_Bean tsa = new TSA_Bean();
					tsa.set_tsa_id(jph.getString("_tsa_id"));
					tsa.setTsa_name(jph.getString("tsa_name"));
					// Unlike the parsers that build AgriBusinessBean.TSA, this payload is read for
					// "tsa_city_id" rather than "tsa_city_name", plus "tsa_english_parent" and
					// "lcity".
					tsa.setTsa_city_id(jph.getString("tsa_city_id"));
					tsa.setTsa_province(jph.getString("tsa_province"));
					tsa.setTsa_country(jph.getString("tsa_country"));
					tsa.setTsa_ph(jph.getString("tsa_mobile"));
					tsa.setTsa_email(jph.getString("tsa_email"));
					tsa.setTsa_image(jph.getString("tsa_image"));
					tsa.setTsa_active(jph.getString("tsa_active"));
					tsa.setTsa_language_id(jph.getString("tsa_language_id"));
					tsa.setTsa_english_parent(jph
							.getString("tsa_english_parent"));
					tsa.setLcity(jph.getString("lcity"));
					// no_of_client is the only key here read with getSafeString; the rest use
					// getString.
					tsa.setNo_of_client(jph.getSafeString("no_of_client"));
					TSA_ListData.list.add(tsa);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
