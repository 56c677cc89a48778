/*
 * Parses an agri-business search response into the shared static
 * SearchAgiBizResultData.searchAgiBizResultBeanList, clearing it first so each parse replaces the
 * previous results. parse(String) returns false, with the old results left in place, when the text
 * cannot be parsed as a JSONObject. Each element of the "agri_business" array fills one
 * AgriBusinessBean, and its nested "tsa" array becomes a list of AgriBusinessBean.TSA. A business
 * element failing with a JSONException is skipped; a failing TSA element is skipped while its
 * business is still added.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.SearchAgiBizResultData;
import com.at.virbac.model.AgriBusinessBean;
import com.at.virbac.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAgiBizResultJSONDataParser {

	private static final String TAG = "V_"
			+ SearchAgiBizResultJSONDataParser.class.getSimpleName();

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
		SearchAgiBizResultData.clearList();

		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("agri_business");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					jph = new JSONParserHelper(jArr.getJSONObject(i));
					AgriBusinessBean searchAgiBizResultBean = new AgriBusinessBean();
					searchAgiBizResultBean.set_agri_business_id(jph
							.getString("_agri_business_id"));
					searchAgiBizResultBean.setAgri_language_id(jph
							.getString("agri_language_id"));
					searchAgiBizResultBean.setAgri_business_name(jph
							.getString("agri_business_name"));
					searchAgiBizResultBean.setAgri_business_address(jph
							.getString("agri_business_address"));
					// The key here is "agri_business_city_name" although the setter is
					// setAgri_business_city; the key has to match the payload.
					searchAgiBizResultBean.setAgri_business_city(jph
							.getString("agri_business_city_name"));
					searchAgiBizResultBean.setAgri_province(jph
							.getString("agri_province"));
					searchAgiBizResultBean.setAgri_country(jph
							.getString("agri_country"));
					searchAgiBizResultBean.setAgri_business_phone(jph
							.getString("agri_business_phone"));
					searchAgiBizResultBean.setAgri_business_fax(jph
							.getString("agri_business_fax"));
					searchAgiBizResultBean.setAgri_business_email(jph
							.getString("agri_business_email"));
					searchAgiBizResultBean.setAgri_business_lat(jph
							.getString("agri_business_lat"));
					searchAgiBizResultBean.setAgri_business_lon(jph
							.getString("agri_business_lon"));
					searchAgiBizResultBean.setAgri_business_tsa_ids(jph
							.getString("agri_business_tsa_ids"));
					searchAgiBizResultBean.setAgri_business_active(jph
							.getString("agri_business_active"));
					searchAgiBizResultBean.setIs_like(jph.getString("is_like"));
					searchAgiBizResultBean.setDistance(jph.getString("distance"));

					// jph is replaced by each TSA element's helper inside the loop below, so all
					// business-level fields have to be read before this line.
					JSONArray jTSAArr = jph.getJSONArray("tsa");
					int jTSAn = jTSAArr.length();

					// When "tsa" is empty, setTsaList is skipped and the bean keeps the list
					// AgriBusinessBean starts with.
					if (jTSAn > 0) {
						List<AgriBusinessBean.TSA> tsaList = new ArrayList<AgriBusinessBean.TSA>();

						for (int j = 0; j < jTSAn; j++) {
							try {
								jph = new JSONParserHelper(jTSAArr
										.getJSONObject(j));
								AgriBusinessBean.TSA tsa = new AgriBusinessBean.TSA();
								// These keys and setters repeat TSAListJSONDataParser.getTSAObj,
								// including "tsa_mobile" going to setTsa_ph, so a change to the
								// TSA payload needs both places updated.
								tsa.set_tsa_id(jph.getString("_tsa_id"));
								tsa.setTsa_name(jph.getString("tsa_name"));
								tsa.setTsa_city_name(jph
										.getString("tsa_city_name"));
								tsa.setTsa_province(jph
										.getString("tsa_province"));
								tsa.setTsa_country(jph.getString("tsa_country"));
								tsa.setTsa_ph(jph.getString("tsa_mobile"));
								tsa.setTsa_email(jph.getString("tsa_email"));
								tsa.setTsa_image(jph.getString("tsa_image"));
								tsa.setTsa_active(jph.getString("tsa_active"));
								tsa.setTsa_language_id(jph
										.getString("tsa_language_id"));
								tsa.setIs_like(jph.getString("is_like"));
								tsaList.add(tsa);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						searchAgiBizResultBean.setTsaList(tsaList);
					}

					// The business is added even when some or all of its TSA elements were skipped
					// above.
					SearchAgiBizResultData.searchAgiBizResultBeanList
							.add(searchAgiBizResultBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
