/*
 * Keeps a key/value log in app_update_log, where each row holds a key_name, a value and a
 * timestamp written as local time in the Asia/Colombo zone. Most writes go through
 * insertOrUpdateKeyValuePair, which queries the key and then either updates the existing row or
 * inserts a new one, giving one row per key. logAppUpdateHistory inserts directly and can add
 * several rows under the same key. Public methods open the database on demand and close it when
 * they finish, so the private helpers must be called while it is open. Typed wrappers cover the
 * device id, app versions, login user, sync and upload times, and tokens.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUpdateLogDS {

    private static final String TAG = "AppUpdateLogDS";
    private Context context;
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public AppUpdateLogDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    // Open the database
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    // Close the database
    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    // Get the current time in Sri Lanka Time Zone
    public String getCurrentSriLankaTime() {
        // Formats the current instant as year-month-day hour:minute:second in 24-hour time, always
        // in the Asia/Colombo zone regardless of the device's own zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Colombo")); // Sri Lanka Time Zone
        return sdf.format(new Date());
    }
        // Method to retrieve the device ID
        private String getDeviceID() {
            // Reads the platform's ANDROID_ID setting through the context's content resolver.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Method to log the device ID
        public void logDeviceId() {
            Log.d(TAG, "Attempting to log device ID");
            String deviceID = getDeviceID();  // Using the method defined above
            Log.d(TAG, "Device ID retrieved: " + deviceID);
            // Stored under the device_id key, replacing any earlier value.
            insertOrUpdateKeyValuePair("device_id", deviceID);
        }
    // Insert or update key-value pair
    public void insertOrUpdateKeyValuePair(String key, String value) {
        if (db == null || !db.isOpen()) {
            open();
        }

        String timestamp = getCurrentSriLankaTime();

        String query = "SELECT * FROM app_update_log WHERE key_name = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{key});
            if (cursor != null && cursor.moveToFirst()) {
                // Key exists, update it
                updateLog(key, value, timestamp);
            } else {
                // Key does not exist, insert it
                insertKeyValuePair(key, value, timestamp);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error inserting or updating key-value pair", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
    }

    // Insert key-value pair
    private void insertKeyValuePair(String key, String value, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("key_name", key);
        values.put("value", value);
        values.put("timestamp", timestamp);

        try {
            db.insert("app_update_log", null, values);
            Log.d(TAG, "Key-value pair inserted successfully. Key: " + key);
        } catch (SQLException e) {
            Log.e(TAG, "Insert key-value pair failed", e);
        }
    }

    // Update existing log entry
    private void updateLog(String key, String value, String timestamp) {
        if (db == null || !db.isOpen()) {
            open();
        }

        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("timestamp", timestamp);

        try {
            db.update("app_update_log", values, "key_name = ?", new String[]{key});
            Log.d(TAG, "Log entry updated successfully. Key: " + key);
        } catch (SQLException e) {
            Log.e(TAG, "Update log entry failed", e);
        }
    }


    // Retrieve value for a key
    public String getKeyValue(String key) {
        if (db == null || !db.isOpen()) {
            open();
        }

        String query = "SELECT value FROM app_update_log WHERE key_name = ?";
        Cursor cursor = db.rawQuery(query, new String[]{key});
        String value = null;
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving value for key: " + key, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return value;
    }
    /**
     * Copies the last login user's tokens from UserTokenDS into the auth_token, refresh_token and
     * token_expiry rows. Because this goes through updateLog, only keys already present are
     * changed, and null tokens are skipped. When SharedPreferencesHelper has no username, nothing
     * happens beyond a log line.
     */
    public void updateAppLogTokens() {
        String username = SharedPreferencesHelper.getUsername(context);

        if (username != null) {
            UserTokenDS userTokenDS = new UserTokenDS(context);
            userTokenDS.open();
            String authToken = userTokenDS.getAuthToken(username);
            String refreshToken = userTokenDS.getRefreshToken(username);
            String tokenExpiry = userTokenDS.getTokenExpiry(username);
            userTokenDS.close();

            ContentValues values = new ContentValues();
            if (authToken != null) {
                values.put("value", authToken);
                updateLog("auth_token", authToken, getCurrentSriLankaTime());
            }
            if (refreshToken != null) {
                values.put("value", refreshToken);
                updateLog("refresh_token", refreshToken, getCurrentSriLankaTime());
            }
            if (tokenExpiry != null) {
                values.put("value", tokenExpiry);
                updateLog("token_expiry", tokenExpiry, getCurrentSriLankaTime());
            }

            close();

            Log.d(TAG, "App log updated with tokens for user: " + username);
        } else {
            Log.d(TAG, "No last login user found");
        }
    }

    // Log app version updates
    public void logAppVersionUpdate(String newAppVersion, String lastAppVersion, String newAppName, String lastAppName) {
        // This time comes from Timestamp.toString in the JVM default zone and includes fractional
        // seconds, unlike the Asia/Colombo text stored in the timestamp column.
        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());

        // Each call below opens and closes the database on its own, so this makes five separate
        // round trips.
        insertOrUpdateKeyValuePair("app_version", newAppVersion);
        insertOrUpdateKeyValuePair("last_app_version", lastAppVersion);
        insertOrUpdateKeyValuePair("app_name", newAppName);
        insertOrUpdateKeyValuePair("last_app_name", lastAppName);
        insertOrUpdateKeyValuePair("last_app_update_time", currentTimestamp.toString());
    }

    // Log app update history
    public void logAppUpdateHistory(String appName, String version) {
        if (db == null || !db.isOpen()) {
            open();
        }

        String timestamp = getCurrentSriLankaTime();

        ContentValues values = new ContentValues();
        values.put("key_name", appName);  // app name as key
        values.put("value", version);     // app version as value
        values.put("timestamp", timestamp);

        try {
            db.insert("app_update_log", null, values);
            Log.d(TAG, "App update history inserted successfully. App: " + appName + ", Version: " + version);
        } catch (SQLException e) {
            Log.e(TAG, "Insert app update history failed", e);
        } finally {
            close();
        }
    }

    // Log user login
    public void logUserLogin(String username) {
        insertOrUpdateKeyValuePair("last_login_user", username);
    }

    // Log last data sync time
    public void logLastDataSyncTime(Timestamp syncTime) {
        insertOrUpdateKeyValuePair("last_data_sync_time", syncTime.toString());
    }

    // Log last data upload time
    public void logLastDataUploadTime(Timestamp uploadTime) {
        insertOrUpdateKeyValuePair("last_data_upload_time", uploadTime.toString());
    }

    // Store auth token
    public void storeAuthToken(String token) {
        // Token setters and getters share the table with the version keys. A getter returns null
        // until its setter has run once.
        insertOrUpdateKeyValuePair("auth_token", token);
    }

    // Get auth token
    public String getAuthToken() {
        return getKeyValue("auth_token");
    }

    // Store token expiry
    public void storeTokenExpiry(String expiry) {
        insertOrUpdateKeyValuePair("token_expiry", expiry);
    }

    // Get token expiry
    public String getTokenExpiry() {
        return getKeyValue("token_expiry");
    }

    // Store refresh token
    public void storeRefreshToken(String token) {
        insertOrUpdateKeyValuePair("refresh_token", token);
    }

    // Get refresh token
    public String getRefreshToken() {
        return getKeyValue("refresh_token");
    }
}
