/*
 * Parses a "tsa" array into one of two shared static lists, MyTSAListData.myTSAList or
 * FindTSAListData.tsaList. parseMyTSAList and parseFINDTSAList pass a fixed list name to the
 * private parse, which uses it both to pick the list to clear and the list to fill. getTSAObj maps
 * each element's fields onto an AgriBusinessBean.TSA. The String overloads return false and leave
 * both lists untouched when the text cannot be parsed as a JSONObject.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.FindTSAListData;
import com.at.virbac.data.MyTSAListData;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSAListJSONDataParser {

	private static final String TAG = "V_"
			+ TSAListJSONDataParser.class.getSimpleName();
	/**
	 * These two values select the target list; parse compares listName only with MyTSAList and
	 * sends anything else, this FindTSAList value included, to FindTSAListData.
	 */
	private static final String MyTSAList = "MyTSAListData";
	private static final String FindTSAList = "FindTSAListData";

	public static boolean parseMyTSAList(String stringData) {
		try {
			parseMyTSAList(new JSONObject(stringData));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean parseFINDTSAList(String stringData) {
		try {
			parseFINDTSAList(new JSONObject(stringData));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void parseMyTSAList(JSONObject jObj) {
		parse(jObj, MyTSAList);
	}

	public static void parseFINDTSAList(JSONObject jObj) {
		parse(jObj, FindTSAList);
	}

	private static void parse(JSONObject jObj, String listName) {
		// Only the chosen list is cleared, so parsing into one list never disturbs the other.
		if (listName.equals(MyTSAList))
			MyTSAListData.clearList();
		else
			FindTSAListData.clearList();

		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("tsa");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					// The same listName test is repeated for each element, so the list filled here
					// is always the one cleared above.
					if (listName.equals(MyTSAList))
						MyTSAListData.myTSAList.add(getTSAObj(jph));
					else
						FindTSAListData.tsaList.add(getTSAObj(jph));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads only the TSA keys from the helper passed in, so it works for any element already
	 * wrapped by parse; "tsa_mobile" is stored through setTsa_ph.
	 */
	private static AgriBusinessBean.TSA getTSAObj(JSONParserHelper jph) {
		AgriBusinessBean.TSA tsa = new AgriBusinessBean.TSA();
		tsa.set_tsa_id(jph.getString("_tsa_id"));
		tsa.setTsa_name(jph.getString("tsa_name"));
		tsa.setTsa_city_name(jph.getString("tsa_city_name"));
		tsa.setTsa_province(jph.getString("tsa_province"));
		tsa.setTsa_country(jph.getString("tsa_country"));
		tsa.setTsa_ph(jph.getString("tsa_mobile"));
		tsa.setTsa_email(jph.getString("tsa_email"));
		tsa.setTsa_image(jph.getString("tsa_image"));
		tsa.setTsa_active(jph.getString("tsa_active"));
		tsa.setTsa_language_id(jph.getString("tsa_language_id"));
		tsa.setIs_like(jph.getString("is_like"));
		return tsa;
	}

}
