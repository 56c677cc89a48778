/*
 * Keeps the logged-in user's profile in static fields, so every part of the process reads and
 * writes one shared copy without passing an instance around. The farm types live in a single map
 * that is merged into and cleared in place. clearData resets most fields to their initial values.
 */
package com.at.virbac.model;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class UserDetailsBean {

    public static String appuser_email = "";
    public static String appuser_farm_name = "";
    public static String appuser_fname = "";
    public static String appuser_lname = "";
    public static String appuser_phone = "";
    public static String user_register_type = "";
    /**
     * This map object is never replaced: setAppuser_farm_typeList and clearData only change its
     * contents. A reference obtained from the getter therefore always reflects the current farm
     * types.
     */
    public static HashMap<String, String> appuser_farm_type = new HashMap<>();
    public static String appuser_province = "";
    public static String appuser_country = "";
    public static String appuser_language_id = "";
    public static String register_date = "";
    public static String appuser_verification_code = "";
    public static String appuser_active = "";
    public static String notification_on = "";
    public static String notification_type = "";
    public static String notification_day = "";
    public static String user_fgpass = "";
    public static String is_block = "";
    public static String is_tsa = "";
    public static String is_frist = "";
    public static String here_about = "";
    public static String is_contacted = "";
    public static String my_point = "";
    public static String user_type = "";
    public static String entry_point = "";
    public static String appuser_type_id = "";
    public static String province_name = "";
    public static String country_name = "";
    public static String city_name = "";
    public static String user_tsa_id = "";
    public static String user_tsa_name = "";

    public static String hasEnteredCompetition = "";
    public static String campaign_active = "";

    public static HashMap<String, String> getAppuser_farm_typeList(){
        return appuser_farm_type;
    }

    /**
     * putAll merges rather than replaces: keys in map overwrite existing keys and other existing
     * keys stay. For example, setting {a=1} over {a=0, b=2} gives {a=1, b=2}.
     */
    public static void setAppuser_farm_typeList(HashMap<String, String> map){

        appuser_farm_type.putAll(map);

    }

    /**
     * Resets fields to empty strings and clears the farm-type map. appuser_province, is_contacted,
     * user_type, appuser_type_id and city_name are not reset here and keep their previous values.
     */
    public static void clearData() {

        try {

            //logged in app user details
            user_register_type = "";

            appuser_email = "";
            appuser_phone = "";
            appuser_fname = "";
            appuser_lname = "";
            appuser_farm_name = "";
            appuser_farm_type.clear();
            appuser_country = "";
            appuser_language_id = "";
            register_date = "";
            appuser_verification_code = "";
            appuser_active = "";
            notification_on = "";
            notification_type = "";
            notification_day = "";
            user_fgpass = "";
            is_block = "";
            is_tsa = "";
            is_frist = "";
            my_point = "";
            here_about = "";

            entry_point = "";

            province_name = "";
            country_name = "";
            hasEnteredCompetition = "";
            campaign_active = "";

            user_tsa_id = "";
            user_tsa_name = "";

            //logged in app user details end

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
