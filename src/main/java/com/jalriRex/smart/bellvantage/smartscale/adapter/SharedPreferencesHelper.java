/*
 * Keeps app settings and session values as strings in one private SharedPreferences file named by
 * SETTINGS, through one static writer and one instance reader. Each named pair of accessors ties a
 * key constant to a setter that ends in setLocalSharedPreference and a getter that builds a
 * throwaway helper to call getLocalSharedPreference. Because every entry shares the one file, each
 * key string has to stay distinct, or two settings would overwrite each other. Reads give an empty
 * string for any key never written, so callers test for "" rather than null.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    /**
     * Name of the preferences file every method here reads and writes; renaming it would leave
     * values already saved under the old name unreachable.
     */
    public static final String SETTINGS = "SETTINGS";

    /**
     * Writes one string and persists it with commit(), which writes synchronously on the calling
     * thread before returning, so a read straight afterwards sees the value. Per the Android API,
     * putString with a null value removes the key, so a later get returns "".
     */
    public static void setLocalSharedPreference(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Instance method, unlike the writer, so each static getter below has to create a new helper
     * just to call it. Returns "" when the key is absent, so an unset value and a stored empty
     * string look the same; getString throws ClassCastException if the key holds a non-string
     * value written through another API.
     */
    public String getLocalSharedPreference(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sharedPref.getString(key, "").toString();
    }
    /**
     * Key fields declared private static without final can be reassigned inside the class; each
     * key getter reads the field at call time.
     */
    private static String SP_REMEMBER_ME_KEY = "LOGIN_REMEMBER_ME";
    /**
     * Key getters hand out the raw key string so other code can reach the same entry, for example
     * through the generic setLocalSharedPreference.
     */
    public static String getSpRememberMeKey() {
        return SP_REMEMBER_ME_KEY;
    }
    public static void setSPRememberMe(Context context, String RememberMe) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        // setLocalSharedPreference is static; calling it through an instance compiles and behaves
        // exactly like the class-qualified calls used by the later setters.
        helper.setLocalSharedPreference(context, getSpRememberMeKey(), RememberMe);
    }
    public static String getSPRememberMeValue(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getSpRememberMeKey());
    }

    private static String SP_LOGON_USER_TYPE = "LOGON_USER_TYPE";
    public static String getSpUserTypeKey() {
        return SP_LOGON_USER_TYPE;
    }
    public static void setSPUserType(Context context, String userType) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getSpUserTypeKey(), userType);
    }
    public static String getSPUserTypeValue(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getSpUserTypeKey());
    }


    private static String SP_LOGON_USER_ID_KEY = "LOGON_USER_ID";
    public static String getLoggedUserIdKey() {
        return SP_LOGON_USER_ID_KEY;
    }
    /**
     * Overwrites the single stored id, so only the most recent value is kept; before any call the
     * getter returns "".
     */
    public static void setLastLoginUserId(Context context, String Id) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getLoggedUserIdKey(), Id);
    }
    public static String getLastLoginUserId(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getLoggedUserIdKey());
    }

    private static String SP_ATTENDANCE_TYPE = "ATTENDANCE_TYPE";
    public static String getAttendanceTypeKey() {
        return SP_ATTENDANCE_TYPE;
    }
    /**
     * Attendance type is stored as given; no check limits it to a fixed set of values.
     */
    public static void setAttendanceType(Context context, String attendanceType) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getAttendanceTypeKey(), attendanceType);
    }
    public static String getAttendanceType(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getAttendanceTypeKey());
    }

    /**
     * Language is one plain string; whatever format the caller writes is what getLanguage returns.
     */
    private static String SP_LANGUAGE = "LANGUAGE";
    public static String getLanguageKey() {
        return SP_LANGUAGE;
    }
    public static void setLanguage(Context context, String language) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getLanguageKey(), language);
    }
    public static String getLanguage(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getLanguageKey());
    }

    /**
     * This key and the next three are public static final, so other code can use the constant
     * directly as well as through its getter.
     */
    public static final String SP_PLUCKER_GANGE = "PLUCKER_GANG";
    public static String getPluckerGangKey() {
        return SP_PLUCKER_GANGE;
    }
    public static String getPluckerGangName(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getPluckerGangKey());
    }
    /**
     * Unlike the earlier setters, this one calls the static writer directly with no helper
     * instance; the stored result is the same.
     */
    public static void setPluckerGangName(Context context, String gangName) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getPluckerGangKey(), gangName);
    }

    public static final String SP_PLUCKER_SESSION = "PLUCKER_SESSION";
    public static String getPluckerSessionKey() {
        return SP_PLUCKER_SESSION;
    }
    public static String getPluckerSession(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getPluckerSessionKey());
    }
    public static void setPluckerSession(Context context, String pulckerSession) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getPluckerSessionKey(), pulckerSession);
    }


    public static final String SP_PLUCKER_METHOD = "PLUCKER_METHOD";
    public static String getPluckerMethodKey() {
        return SP_PLUCKER_METHOD;
    }
    public static String getPluckerMethod(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getPluckerMethodKey());
    }
    public static void setPluckerMethod(Context context, String pluckerMethod) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getPluckerMethodKey(), pluckerMethod);
    }

    public static final String SP_PLUCKER_TYPE = "PLUCKER_TYPE";
    public static String getPluckerTypeKey() {
        return SP_PLUCKER_TYPE;
    }
    public static String getPluckerType(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getPluckerTypeKey());
    }
    public static void setPluckerType(Context context, String pluckerType) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getPluckerTypeKey(), pluckerType);
    }

    private static String SP_PLUCKER_FIELD = "PLUCKER_FIELD";
    public static String getPluckerFieldKey() {
        return SP_PLUCKER_FIELD;
    }
    /**
     * Stores an id as text, so a numeric id has to be converted by the caller on both write and
     * read.
     */
    public static void setPluckerField(Context context, String fieldId) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getPluckerFieldKey(), fieldId);
    }
    public static String getPluckerField(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getPluckerFieldKey());
    }

    private static String SP_PLUCKER_DIVISION = "PLUCKER_DIVISION";
    public static String getPluckerDivisionKey() {
        return SP_PLUCKER_DIVISION;
    }
    public static void setPluckerDivision(Context context, String division) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getPluckerDivisionKey(), division);
    }
    public static String getPluckerDivision(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getPluckerDivisionKey());
    }

    /**
     * Factory division and field use keys separate from the plucker ones, so setting one pair
     * leaves the other pair unchanged.
     */
    private static String SP_FACTORY_DIVISION = "FACTORY_DIVISION";
    public static String getFactoryDivisionKey() {
        return SP_FACTORY_DIVISION;
    }
    public static void setFactoryDivision(Context context, String division) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getFactoryDivisionKey(), division);
    }
    public static String getFactoryDivision(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getFactoryDivisionKey());
    }
    private static String SP_FACTORY_FIELD = "FACTORY_FIELD";
    public static String getFactoryFieldKey() {
        return SP_FACTORY_FIELD;
    }
    public static void setFactoryField(Context context, String fieldId) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getFactoryFieldKey(), fieldId);
    }
    public static String getFactoryField(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getFactoryFieldKey());
    }

    /**
     * Kept as text; a caller that parses it must handle "" for the unset case, which
     * Integer.parseInt and Double.parseDouble reject with NumberFormatException.
     */
    private static String SP_VOLTAGE = "VOLTAGE";
    public static String getVoltageKey() {
        return SP_VOLTAGE;
    }
    public static void setVoltage(Context context, String voltage) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getVoltageKey(), voltage);
    }
    public static String getVoltage(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getVoltageKey());
    }

    /**
     * Each getBaseURL call reads the file anew, so a value passed to setBaseURL is returned by the
     * very next call.
     */
    private static String SP_URL = "BASE_URL";
    public static String getBaseURLKey() {
        return SP_URL;
    }
    public static void setBaseURL(Context context, String baseURL) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getBaseURLKey(), baseURL);
    }
    public static String getBaseURL(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getBaseURLKey());
    }

    /**
     * Version code is stored as a string, so comparing it with a numeric code needs a conversion
     * by the caller.
     */
    private static String SP_VERSION_CODE = "VERSION_CODE";
    public static String getVersionCodeKey() {
        return SP_VERSION_CODE;
    }
    public static void setVersionCode(Context context, String versionCode) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getVersionCodeKey(), versionCode);
    }
    public static String getVersionCode(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getVersionCodeKey());
    }

    /**
     * Holds one token; each setFCMToken call replaces the previous one.
     */
    private static String SP_FCM_TOKEN = "FCM_TOKEN";
    public static String getFCMTokenKey() {
        return SP_FCM_TOKEN;
    }
    public static void setFCMToken(Context context, String fcmToken) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        helper.setLocalSharedPreference(context, getFCMTokenKey(), fcmToken);
    }
    public static String getFCMToken(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        return helper.getLocalSharedPreference(context, getFCMTokenKey());
    }



    /**
     * This key is lowercase, unlike most here. The date is stored exactly as passed, so code that
     * writes and code that compares it must use the same format.
     */
    private static String SP_SUNDRY = "sundry_done";
    public static String getSundryKey() {
        return SP_SUNDRY;
    }
    public static  String getSundryDate(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, getSundryKey());
    }
    public static void setSundryDate(Context context, String date) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getSundryKey(), date);
    }

    /**
     * Same pattern as the sundry date: a caller-formatted date string, with "" until first
     * written.
     */
    private static String SP_WorkerDownLoadDate = "Worker_DownLoad_Date";
    public static String getWorkerDownloadKey() {
        return SP_WorkerDownLoadDate;
    }
    public static  String getWorkerDownloadDate(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, getWorkerDownloadKey());
    }
    public static void setWorkerDownloadDate(Context context, String date) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getWorkerDownloadKey(), date);
    }


    /**
     * Last sundry task and field are two independent keys; writing one leaves the other's earlier
     * value in place.
     */
    private static String SP_Last_SundryTask = "Last_SundryTask";
    public static String getLastSundryTaskKey() {
        return SP_Last_SundryTask;
    }
    public static  String getLastSundryTask(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, getLastSundryTaskKey());
    }
    public static void setLastSundryTask(Context context, String value) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getLastSundryTaskKey(), value);
    }

    private static String SP_Last_Sundry_field = "Last_Sundry_field";
    public static String getLastSundryFieldKey() {
        return SP_Last_Sundry_field;
    }
    public static  String getLastSundryField(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, getLastSundryFieldKey());
    }
    public static void setLastSundryField(Context context, String field) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getLastSundryFieldKey(), field);
    }

    /**
     * Deduction mode is a free string; no value list is enforced here.
     */
    private static String SP_DEDUCTION_MODE = "DEDUCTION_MODE";
    public static String getDeductionModeKey() {
        return SP_DEDUCTION_MODE;
    }
    public static  String getDeductionMode(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, getDeductionModeKey());
    }
    public static void setDeductionMode(Context context, String deductionMode) {
        SharedPreferencesHelper.setLocalSharedPreference(context, getDeductionModeKey(), deductionMode);
    }
    /**
     * Username and password keys are private with no key getter, so they are reached only through
     * the four methods below or by passing the same literal to the generic methods.
     */
    private static final String LL_USERNAME = "USERNAME";
    private static final String LL_PASSWORD = "PASSWORD";
    public static void setUsername(Context context, String value) {
        SharedPreferencesHelper.setLocalSharedPreference(context, LL_USERNAME, value);
    }
    public static  String getUsername(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, LL_USERNAME);
    }
    public static void setPassword(Context context, String value) {
        SharedPreferencesHelper.setLocalSharedPreference(context, LL_PASSWORD, value);
    }
    public static  String getPassword(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        return sharedPreferencesHelper.getLocalSharedPreference(context, LL_PASSWORD);
    }
}
