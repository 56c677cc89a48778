/*
 * Fills the shared static PrivacyPolicyList.privacyPolicyList from the "privacy_policy" array of a
 * JSON response, one PrivacyPolicyItemBean per element, after clearing it. parse(String) returns
 * false when the text cannot be parsed as a JSONObject, and the list then keeps its previous
 * entries. Elements that are not JSON objects are skipped.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.PrivacyPolicyList;
import com.at.virbac.model.PrivacyPolicyItemBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyJSONListParser {

	private static final String TAG = "V_"
			+ PrivacyPolicyJSONListParser.class.getSimpleName();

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
		PrivacyPolicyList.clearList();

		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("privacy_policy");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					PrivacyPolicyItemBean privacyPolicyItemBean = new PrivacyPolicyItemBean();
					// The keys follow no single pattern: the id key is "_privacy_policy_id" while
					// the language key is "privacypolicy_language_id", and the title and
					// description keys differ from their setter names, so match keys to the
					// payload, not to the setters.
					privacyPolicyItemBean.setPrivacypolicy_id(jph
							.getString("_privacy_policy_id"));
					privacyPolicyItemBean.setPrivacypolicy_language_id(jph
							.getString("privacypolicy_language_id"));
					privacyPolicyItemBean.setTitle(jph
							.getString("privacy_policy_title"));
					privacyPolicyItemBean.setDescription(jph
							.getString("privacy_policy_description"));
					PrivacyPolicyList.privacyPolicyList
							.add(privacyPolicyItemBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
