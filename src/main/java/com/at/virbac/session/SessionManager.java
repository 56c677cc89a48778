/*
 * Keeps the app's per-user settings in one private SharedPreferences file, reached through a
 * single shared instance. Every setter writes through one long-lived Editor and commits
 * synchronously; where a setter returns boolean, it returns the commit result. Getters read with
 * fixed defaults: an empty string, false or 0. Login state, the full user data string,
 * credentials, language, country, launch count, update-check dates and location fields each have
 * their own key. clearLoginSession wipes the whole file and then rewrites a chosen subset, so
 * values outside that subset are lost on logout.
 */
package com.at.virbac.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.at.virbac._debug.DebugLog;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.util.LanguageUtil;

public class SessionManager {

    // Debug Tag
    private static final String TAG = "V_" + SessionManager.class.getSimpleName();

    // Preference file name
    private static final String PREF_NAME = "Proj_Virbac";

    // Session Manager class instance variable
    private static SessionManager sessionManagerObj = null;

    // Context
    private Context context = null;

    // Shared Preference helper variable
    private SharedPreferences sPrefObj;

    // Editor for Shared preferences
    private SharedPreferences.Editor editorObj;

    // Shared Preference mode
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Session Manager Constant Fields

    private static final String FULLDATA = "_full_data_";

    /**
     * Holds COUNTRY.name as written by setUserCountry; clearLoginSession reads it back and turns
     * it into an enum value again through COUNTRY.getCountry.
     */
    private static final String USER_COUNTRY = "_user_country_";

    /**
     * Set and read only through setHDUHAA and getHDUHAA; clearLoginSession does not keep it.
     */
    private static final String USER_HDUHAA = "_user_hduhaa_";

    /**
     * Holds LANGUAGE.name; the activities compare it case-insensitively against LANGUAGE names to
     * pick resources.
     */
    private static final String USER_LANGUAGE = "_user_language_";

    // Is User Logged in?
    private static final String IS_LOGGED_IN = "_is_logged_in_";

    /**
     * Integer counter that reads 0 until first written and is kept across clearLoginSession.
     */
    private static final String APP_LAUNCH_COUNT = "_app_launch_count_";

    private static final String KEY_USER_LOGIN_EMAIL_ADDRESS = "_user_login_email_address_";

    private static final String KEY_USER_LOGIN_PASSWORD = "_key_user_login_password";

    private static final String KEY_IS_FIRST_LOGIN = "_key_id_first_login_";

    private static final String KEY_IS_CAMPAIGN_ACTIVE = "_key_id_campaign_active_";

    /**
     * Public, unlike the other keys, so code outside this class can name the same preference key.
     */
    public static final String KEY_GCM_DEVICE = "GcmDevice";

    /**
     * Read with a default of 0 when never written; nothing in this class interprets the number.
     */
    private static final String KEY_LAST_UPDATE_CHECK_DATE = "_last_update_check_date_";

    private static final String KEY_IS_NEW_VERSION_AVAILABLE = "_is_new_version_available_";

    private static final String KEY_LAST_UPDATE_DIALOG_SHOWN_DATE = "_last_update_dialog_shown_date_";

    private static final String KEY_APP_USER_CITY = "_key_app_user_city_";

    private static final String KEY_APP_USER_ID = "_key_spp_user_id_";

    private static final String KEY_PROVINCE_NAME = "_key_province_name_";

    /**
     * Returns the single instance, building it from the given context on the first call only;
     * later calls ignore their context argument, and the field is never reset here.
     */
    public static SessionManager getInstance(final Context context) {

        int depth = 1;

        Exception e = new Exception();

        // Frame 0 of the fresh Exception's stack trace is getInstance itself, so index 1 is the
        // direct caller, whose class name is logged for debugging only.
        final String callerClassName = e.getStackTrace()[depth].getClassName();

        DebugLog.d(TAG, "callerClassName: " + callerClassName);

        if (sessionManagerObj == null) {
            return (sessionManagerObj = new SessionManager(context));
        } else {
            return sessionManagerObj;
        }
    }

    /**
     * Private so that instances come only from getInstance; the preference file and its editor are
     * opened once here and every later read and write goes through these two objects.
     */
    private SessionManager(final Context context) {

        this.context = context;
        // Get Shared Preference
        sPrefObj = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Get Shared Preference Editor
        editorObj = sPrefObj.edit();
    }

    public long getLastUpdateDialogShownDate() {

        return sPrefObj.getLong(KEY_LAST_UPDATE_DIALOG_SHOWN_DATE, 0L);
    }

    public boolean setLastUpdateDialogShownDate(final long date) {

        // commit() writes to disk before returning and reports success, and that boolean is passed
        // back to the caller.
        return editorObj.putLong(KEY_LAST_UPDATE_DIALOG_SHOWN_DATE, date).commit();
    }

    public long getLastUpdateCheckDate() {

        return sPrefObj.getLong(KEY_LAST_UPDATE_CHECK_DATE, 0L);
    }

    public boolean setLastUpdateCheckDate(final long date) {

        return editorObj.putLong(KEY_LAST_UPDATE_CHECK_DATE, date).commit();
    }

    public boolean isNewVersionAvailable() {

        return sPrefObj.getBoolean(KEY_IS_NEW_VERSION_AVAILABLE, false);
    }

    public boolean setIsNewVersionAvailable(final boolean isNewVersionAvailable) {

        Log.d(TAG, "setIsNewVersionAvailable(...): " + isNewVersionAvailable);

        return editorObj.putBoolean(KEY_IS_NEW_VERSION_AVAILABLE, isNewVersionAvailable).commit();
    }

    // Generic String Entry
    private boolean setString(final String key, final String value) {

        // Each call commits at once, so every setter built on this is a separate synchronous
        // write.
        return editorObj.putString(key, value).commit();
    }

    // Generic String Retrieve
    private String getString(final String key) {

        // Keys that were never written or were cleared read as an empty string rather than null.
        return sPrefObj.getString(key, "");
    }

    // Generic Boolean Entry
    private boolean setBoolean(final String key, final boolean value) {

        return editorObj.putBoolean(key, value).commit();
    }

    // Generic Boolean Retrieve
    private boolean getBoolean(final String key) {

        // Absent keys read as false, which is what isLoggedIn and getIsFirstLogin report right
        // after a clear.
        return sPrefObj.getBoolean(key, false);
    }

    // Storing full user data in pref
    private boolean setUserFullData(final String fullData) {

        return setString(FULLDATA, fullData);
    }

    public String getUserFullData() {

        return getString(FULLDATA);
    }

    public boolean setUserLanguage(final LANGUAGE language) {

        // The name is committed first and LanguageUtil is called afterwards; the returned flag
        // reflects only the commit.
        final boolean flag = setString(USER_LANGUAGE, language.name);

        // Update the APP Language
        LanguageUtil.changeAppLanguage(context);

        return flag;
    }

    public String getUserLanguage() {

        return getString(USER_LANGUAGE);
    }

    public boolean setUserCountry(final COUNTRY country) {

        Log.d(TAG, "country.name: " + country.name);

        return setString(USER_COUNTRY, country.name);
    }

    public String getUserCountry() {

        int depth = 1;

        Exception e = new Exception();

        // Index 1 of the stack trace is the method that called getUserCountry, so its class name
        // shows in the log next to the value read.
        final String callerClassName = e.getStackTrace()[depth].getClassName();

        Log.d(TAG, "callerClassName: " + callerClassName);

        final String country = getString(USER_COUNTRY);

        Log.d(TAG, "getUserCountry(): " + country);

        return country;
    }

    public boolean setHDUHAA(final String hduhaa) {

        return setString(USER_HDUHAA, hduhaa);
    }

    public String getHDUHAA() {

        return getString(USER_HDUHAA);
    }

    // Create login session
    public boolean createLoginSession() {

        return setBoolean(IS_LOGGED_IN, true);
    }

    // Check for login
    public boolean isLoggedIn() {

        return getBoolean(IS_LOGGED_IN);
    }

    public boolean createLoginSession(final String fullData) {

        // The logged-in flag is set before the data is stored; the flag's commit result is
        // dropped, and only the result of the full-data write is returned.
        createLoginSession();

        return setUserFullData(fullData);
    }

    /*** APP LAUNCH COUNT ***/

    public int getAppLaunchCount() {

        return sPrefObj.getInt(APP_LAUNCH_COUNT, 0);
    }

    public boolean setLaunchCount(final int count) {

        return editorObj.putInt(APP_LAUNCH_COUNT, count).commit();
    }

    /**
     * Reads and then writes the stored count, so a stored 3 becomes 4; the commit result is not
     * returned.
     */
    public void incrementLaunchCount() {

        // Get the current launch count
        final int count = getAppLaunchCount();

        // Increment the count
        setLaunchCount(count + 1);
    }

    public boolean resetLaunchCount() {

        return setLaunchCount(0);
    }

    // Clear session details
    public boolean clearLoginSession() {

        // Clearing the preference values except login email, password,
        // first login flag, language, country and launch count
        if (isLoggedIn()) {

            // Backup the values to keep before clearing
            final String email = getUserLoginEmail();
            // Each value to keep is read before the clear, because the clear below removes every
            // key in the file.
            final String password = getUserLoginPassword();
            final String lang = getUserLanguage();
            final String country = getUserCountry();
            final boolean isFirstLogin = getIsFirstLogin();
            final int launchCount = getAppLaunchCount();

            // IS_LOGGED_IN, the full data, HDUHAA, the campaign flag, the GCM device, city,
            // province and the update-check values are not restored below, so isLoggedIn reads
            // false afterwards.
            editorObj.clear().commit();

            // Restore the kept values
            setUserLoginEmail(email);
            setUserLoginPassword(password);
            setFirstLogin(isFirstLogin);
            // Restoring the language goes through setUserLanguage, so it also calls
            // LanguageUtil.changeAppLanguage. The stored names are mapped back to enum values
            // before being written again.
            setUserLanguage(LANGUAGE.getLanguage(lang));
            setUserCountry(COUNTRY.getCountry(country));
            setLaunchCount(launchCount);

            return true;
        } else {

            // When not logged in, nothing is cleared and false is returned.
            return false;
        }
    }

    public boolean setUserLoginEmail(final String email) {

        return setString(KEY_USER_LOGIN_EMAIL_ADDRESS, email);
    }

    public String getUserLoginEmail() {

        return getString(KEY_USER_LOGIN_EMAIL_ADDRESS);
    }

    public boolean setUserLoginPassword(final String password) {

        return setString(KEY_USER_LOGIN_PASSWORD, password);
    }

    public String getUserLoginPassword() {

        return getString(KEY_USER_LOGIN_PASSWORD);
    }

    public boolean setFirstLogin(final boolean isFirstLogin) {

        return setBoolean(KEY_IS_FIRST_LOGIN, isFirstLogin);
    }

    public boolean getIsFirstLogin() {

        return getBoolean(KEY_IS_FIRST_LOGIN);
    }

    public boolean setCampaignActive(final boolean isCampaignActive) {

        return setBoolean(KEY_IS_CAMPAIGN_ACTIVE, isCampaignActive);
    }

    public boolean getCampaignActive() {
        return getBoolean(KEY_IS_CAMPAIGN_ACTIVE);
    }


    /**
     * Unlike the boolean setters, this one and the city and province setters drop the commit
     * result.
     */
    public void setGCMDevice(final String gcmDevice) {

        setString(KEY_GCM_DEVICE, gcmDevice);
    }

    public String getGCMDevice() {

        return getString(KEY_GCM_DEVICE);
    }
    public void setAppUserCity(final String city){
        setString(KEY_APP_USER_CITY, city);
    }
    public String getAppUserCity() {

        return getString(KEY_APP_USER_CITY);
    }

    public void setProvinceName(final String provinceName){
        setString(KEY_PROVINCE_NAME,provinceName);
    }
    public String getProvinceName(){
        return getString(KEY_PROVINCE_NAME);
    }

}
