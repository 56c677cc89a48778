/*
 * Same wrapper as JSONParserHelper, except that it catches and logs only JSONException, so other
 * exceptions reach the caller. getString skips the empty and "null" check, and getSafeString maps
 * a missing, null or empty value to "0" rather than an empty string.
 */
package com.at.virbac.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserHelper2 {
	// Error Log Tag
	private static final String TAG = "V_" + JSONParserHelper2.class.getSimpleName();

	private JSONObject jSONObject;	
	
	public JSONParserHelper2(JSONObject json) {
		this.jSONObject = json;
	}
	
	public String getString(String key) {
		String s = "";
		try {
			s = HTMLUtil.unescapeHTML(jSONObject.getString(key));
		} catch (JSONException e) {
			Log.e(TAG + "_JSONException: ", e.toString());
			s = "";
		}

		return s;
			
	}
	
	/**
	 * For {"qty": null}, getSafeString("qty") returns "0", while getString("qty") returns whatever
	 * unescapeHTML makes of the text "null".
	 */
	public String getSafeString(String key) {
		String s = "";
		try {
			s= HTMLUtil.unescapeHTML(jSONObject.getString(key));
		} catch (JSONException e) {
			Log.e(TAG + "_JSONException: ", e.toString());
			s= "";
		}
		if(s == null || "null".equalsIgnoreCase(s) || s.length() == 0)
			s = "0";
		return s;
			
	}
	
	public JSONObject getJSONObject(String key) {
		JSONObject obj;
		try {
			obj = jSONObject.getJSONObject(key);
		} catch (JSONException e) {
			Log.e(TAG + "_JSONException: ", e.toString());
			obj = new JSONObject();
		}
		return obj;
	}
	public JSONArray getJSONArray(String key) {
		JSONArray arr;
		try {
			arr = jSONObject.getJSONArray(key);
		} catch (JSONException e) {
			Log.e(TAG + "_JSONException: ", e.toString());
			arr = new JSONArray();
		}
		return arr;
	}
	
	/**
	 * On a missing key the empty fallback lets chained lookups continue, and getSafeString on it
	 * returns "0".
	 */
	public JSONParserHelper2 getJSONParserHelper(String key) {
		JSONParserHelper2 p;
		try {
			p = new JSONParserHelper2(jSONObject.getJSONObject(key));
		} catch (JSONException e) {
			Log.e(TAG + "_JSONException: ", e.toString());
			p = new JSONParserHelper2(new JSONObject());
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
