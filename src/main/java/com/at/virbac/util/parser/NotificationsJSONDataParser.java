/*
 * Turns the "notifications" array of a JSON response into NotificationBean objects held in the
 * shared static NotificationListData.list, which is cleared first so each parse replaces it.
 * parse(String) returns false and leaves the list untouched when the text cannot be parsed as a
 * JSONObject. parse(JSONObject) hands each array element to getNotification and skips any element
 * that is not a JSON object.
 */
package com.at.virbac.util.parser;

import com.at.virbac.data.NotificationListData;
import com.at.virbac.model.NotificationBean;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsJSONDataParser {

	private static final String TAG = "V_"
			+ NotificationsJSONDataParser.class.getSimpleName();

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
		NotificationListData.clearList();
		JSONParserHelper jph = new JSONParserHelper(jObj);

		JSONArray jArr = jph.getJSONArray("notifications");
		int n = jArr.length();

		if (n > 0) {
			for (int i = 0; i < n; i++) {
				try {
					JSONObject notificationObj = jArr.getJSONObject(i);
					NotificationBean nBean = getNotification(notificationObj);
					NotificationListData.list.add(nBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static NotificationBean getNotification(JSONObject o) {
		JSONParserHelper jph = new JSONParserHelper(o);
		NotificationBean nBean = new NotificationBean();
		// _report_id, report_notification_seen and notification_image are read with getSafeString
		// while every other key uses getString; keep each key on its current method unless
		// JSONParserHelper's handling of both has been checked.
		nBean.set_report_id(jph.getSafeString("_report_id"));
		nBean.setReport_notification_seen(jph
				.getSafeString("report_notification_seen"));
		nBean.set_notification_id(jph.getString("_notification_id"));
		nBean.setNotification_title(jph.getString("notification_title"));
		nBean.setNotification_desc(jph.getString("notification_desc"));
		nBean.setNotification_image(jph.getSafeString("notification_image"));
		nBean.setNotification_show_type(jph
				.getString("notification_show_type"));
		nBean.setNotification_create_date(jph
				.getString("notification_create_date"));
		return nBean;
	}
}
