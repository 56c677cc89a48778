/*
 * Wraps a JSONObject with lookups that don't throw: strings come back HTML-unescaped, with
 * missing, null or empty values as an empty string, and missing objects and arrays come back
 * empty. getJSONParserHelper wraps a nested object, so chained lookups fall back to defaults at
 * any depth.
 */
package com.at.virbac.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserHelper {
	private static final String TAG = "V_" + JSONParserHelper.class.getSimpleName();

	private JSONObject jSONObject;	
	
	public JSONParserHelper(JSONObject json) {
		this.jSONObject = json;
	}
	
	public String getString(String key) {
		String s = "";
		// Catching Exception also covers failures inside unescapeHTML and a null wrapped object. A
		// JSON null reads as the text "null", which the check below also turns into "".
		try {
			s = HTMLUtil.unescapeHTML(jSONObject.getString(key));
		} catch (Exception e) {
			s = "";
		}
		if(s == null || "null".equalsIgnoreCase(s) || s.length() == 0)
			s = "";
		return s;
			
	}
	
	public String getSafeString(String key) {
		String s = "";
		try {
			s= HTMLUtil.unescapeHTML(jSONObject.getString(key));
		} catch (Exception e) {
			s= "";
		}
		if(s == null || "null".equalsIgnoreCase(s) || s.length() == 0)
			s = "";
		return s;
			
	}
	
	public JSONObject getJSONObject(String key) {
		JSONObject obj;
		try {
			obj = jSONObject.getJSONObject(key);
		} catch (JSONException e) {
			obj = new JSONObject();
		}
		return obj;
	}
	public JSONArray getJSONArray(String key) {
		JSONArray arr;
		try {
			arr = jSONObject.getJSONArray(key);
		} catch (JSONException e) {
			arr = new JSONArray();
		}
		return arr;
	}
	
	/**
	 * A missing key gives a helper over an empty object, so
	 * p.getJSONParserHelper("a").getString("b") returns "" when "a" is absent.
	 */
	public JSONParserHelper getJSONParserHelper(String key) {
		JSONParserHelper p;
		try {
			p = new JSONParserHelper(jSONObject.getJSONObject(key));
		} catch (JSONException e) {
			p = new JSONParserHelper(new JSONObject());
		}
		
		return p;
	}
	
	@Override
	public String toString() {
		if(jSONObject != null)
			return jSONObject.toString();
		else
			return "";
	}
}
