package com.at.virbac.util.parser;

import android.content.Context;
import android.util.Log;

import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.JSONParserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills UserDetailsBean from the "profile" object of the login, register, verify-mobile and
 * update-profile answers (and from the copy of it kept in the session). The keys are the
 * UserDetailsBean field names.
 */
public class UserDetailsJSONDataParser {

    private static final String TAG = "V_" + UserDetailsJSONDataParser.class.getSimpleName();

    /**
     * Returns false only when the text is not valid JSON; UserDetailsBean is then left as it was.
     */
    public static boolean parse(Context context, String jsonString) {
        boolean result = false;
        try {
            // A JSONException can only come from building the object, so false means the text
            // could not be read.
            parse(context, new JSONObject(jsonString));
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces every UserDetailsBean field with the profile's value ("" for a missing key). The
     * profile's language becomes the session language when it is English or Afrikaans, and a
     * "token" in the profile becomes the stored user token.
     */
    public static void parse(Context context, JSONObject profile) {
        Log.d(TAG, "parse()");
        final JSONParserHelper parser = new JSONParserHelper(profile);

        // The bean is cleared before it is filled. parseFarmTypes only adds entries to
        // appuser_farm_type and never removes them.
        UserDetailsBean.clearData();

        UserDetailsBean.appuser_email = parser.getString("appuser_email");
        UserDetailsBean.appuser_farm_name = parser.getString("appuser_farm_name");
        UserDetailsBean.appuser_fname = parser.getString("appuser_fname");
        UserDetailsBean.appuser_lname = parser.getString("appuser_lname");
        UserDetailsBean.appuser_phone = parser.getString("appuser_phone");
        UserDetailsBean.user_register_type = parser.getString("user_register_type");
        parseFarmTypes(profile, parser);
        UserDetailsBean.appuser_province = parser.getString("appuser_province");
        UserDetailsBean.appuser_country = parser.getString("appuser_country");
        UserDetailsBean.appuser_language_id = parser.getString("appuser_language_id");
        UserDetailsBean.register_date = parser.getString("register_date");
        UserDetailsBean.appuser_verification_code = parser.getString("appuser_verification_code");
        UserDetailsBean.appuser_active = parser.getString("appuser_active");
        // SettingsNotificationsFrag shows these three values and compares them against its value
        // arrays.
        UserDetailsBean.notification_on = parser.getString("notification_on");
        UserDetailsBean.notification_type = parser.getString("notification_type");
        UserDetailsBean.notification_day = parser.getString("notification_day");
        UserDetailsBean.user_fgpass = parser.getString("user_fgpass");
        UserDetailsBean.is_block = parser.getString("is_block");
        UserDetailsBean.is_tsa = parser.getString("is_tsa");
        UserDetailsBean.is_frist = parser.getString("is_frist");
        UserDetailsBean.here_about = parser.getString("here_about");
        UserDetailsBean.is_contacted = parser.getString("is_contacted");
        UserDetailsBean.my_point = parser.getString("my_point");
        UserDetailsBean.user_type = parser.getString("user_type");
        UserDetailsBean.entry_point = parser.getString("entry_point");
        UserDetailsBean.appuser_type_id = parser.getString("appuser_type_id");
        UserDetailsBean.province_name = parser.getString("province_name");
        UserDetailsBean.country_name = parser.getString("country_name");
        UserDetailsBean.city_name = parser.getString("city_name");
        UserDetailsBean.user_tsa_id = parser.getString("user_tsa_id");
        UserDetailsBean.user_tsa_name = parser.getString("user_tsa_name");
        UserDetailsBean.hasEnteredCompetition = parser.getString("hasEnteredCompetition");
        UserDetailsBean.campaign_active = parser.getString("campaign_active");
        // HomeFrag shows the competition card from the session's campaign flag.
        SessionManager.getInstance(context).setCampaignActive(UserDetailsBean.campaign_active.equals("1"));

        // Any other language id, or an unknown one, leaves the language the session already had.
        LANGUAGE language = LANGUAGE.getLanguage(UserDetailsBean.appuser_language_id);
        if (language == LANGUAGE.ENGLISH || language == LANGUAGE.AFRIKAANS) {
            SessionManager.getInstance(context).setUserLanguage(language);
        }

        final String token = parser.getString("token");
        // A missing or empty token keeps the stored one, so a profile without a token does not log
        // the user out of later requests.
        if (!token.isEmpty()) {
            SharedPrefer.saveString(SharedPrefer.TOKEN, token);
        }
    }

    /**
     * appuser_farm_type is a list of {"id": farm type id, "value": herd size position}, as a JSON
     * array or as its text; it becomes the map id -> value. Entries without an id are skipped.
     */
    private static void parseFarmTypes(JSONObject profile, JSONParserHelper parser) {
        // optJSONArray is null both when the key is missing and when its value is text. The text
        // form is then parsed, for example "[{\"id\":\"2\",\"value\":\"1\"}]".
        JSONArray farmTypes = profile.optJSONArray("appuser_farm_type");
        if (farmTypes == null) {
            final String text = parser.getString("appuser_farm_type");
            if (text.isEmpty()) {
                return;
            }
            try {
                farmTypes = new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that will not parse adds no farm types from this profile.
                return;
            }
        }
        for (int i = 0; i < farmTypes.length(); i++) {
            // Entries that are not objects are skipped.
            JSONObject farmType = farmTypes.optJSONObject(i);
            if (farmType != null) {
                final JSONParserHelper farmTypeParser = new JSONParserHelper(farmType);
                final String id = farmTypeParser.getString("id");
                if (!id.isEmpty()) {
                    // If an id appears twice, the later entry's value wins.
                    UserDetailsBean.appuser_farm_type.put(id, farmTypeParser.getString("value"));
                }
            }
        }
    }
}
