/*
 * Stores and reads per-username token rows in the user_tokens table through a DatabaseHelper
 * connection. Writes go through insertOrUpdateUserTokens, which looks for an existing row and then
 * either inserts a full row or updates only the fields passed as non-null. Because of that, the
 * single-field store methods leave the other columns of an existing row intact. Reads go through
 * getUserTokens, whose cursor the caller must close. Every reader and writer except getUserTokens
 * closes the shared connection when it finishes, so each call opens it again as needed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;

public class UserTokenDS {

    private static final String TAG = "UserTokenDS";
    /**
     * Created once in the constructor; open() asks it for a writable database.
     */
    private DatabaseHelper dbHelper;
    /**
     * Shared handle, null until first use. Methods reopen it when it is null or closed, and most
     * close it again in their finally block.
     */
    private SQLiteDatabase db;
    private Context context;

    // Constructor
    public UserTokenDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    // Method to open the database connection
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    // Method to close the database connection
    public void close() {
        // The guard means calling close before open, or twice, does nothing.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Upserts by username. A null argument is stored as NULL when a row is inserted and is left
     * unchanged when a row is updated. Example: storeAuthToken("u", "A") with no row inserts u
     * with auth A and NULL refresh and expiry. A later storeRefreshToken("u", "R") changes only
     * refresh_token and added_time, so auth stays A.
     */
    public void insertOrUpdateUserTokens(String username, String refreshToken, String authToken, String expiryTime) {
        if (db == null || !db.isOpen()) {
            open(); // Open the database if it's not already open
        }
        // One timestamp per call, written to added_time as Timestamp.toString text on both insert
        // and update.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        Cursor cursor = null;
        try {
            // Check if a record with the same username exists
            String query = "SELECT * FROM user_tokens WHERE username = ?";
            cursor = db.rawQuery(query, new String[]{username});

            // moveToFirst is false on an empty result, which selects the insert path. If several
            // rows share the username, the update changes all of them.
            if (cursor != null && cursor.moveToFirst()) {
                // Update the existing record
                updateUserTokens(username, refreshToken, authToken, expiryTime, ts);
            } else {
                // Insert a new record
                insertUserTokens(username, refreshToken, authToken, expiryTime, ts);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller gets no sign of failure.
            Log.e(TAG, "Error inserting or updating user tokens", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on success and on failure, leaving the connection closed; the next call reopens
            // it.
            close(); // Close the database only after all operations are done
        }
    }


    /**
     * Expects db to be open already; only insertOrUpdateUserTokens calls it.
     */
    private void insertUserTokens(String username, String refreshToken, String authToken, String expiryTime, Timestamp ts) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("refresh_token", refreshToken);
        values.put("auth_token", authToken);
        values.put("expiry_time", expiryTime);
        values.put("added_time", String.valueOf(ts));

        try {
            db.insert("user_tokens", null, values);
            Log.d(TAG, "User tokens inserted successfully. Username: " + username);
        } catch (SQLException e) {
            Log.e(TAG, "Insert user tokens failed", e);
        }
    }

    /**
     * Builds values only from non-null arguments, but always refreshes added_time, so even an
     * all-null call touches the row.
     */
    private void updateUserTokens(String username, String refreshToken, String authToken, String expiryTime, Timestamp ts) {
        ContentValues values = new ContentValues();
        // Update fields only if they are non-null
        if (refreshToken != null) {
            values.put("refresh_token", refreshToken);
        }
        if (authToken != null) {
            values.put("auth_token", authToken);
        }
        if (expiryTime != null) {
            values.put("expiry_time", expiryTime);
        }
        values.put("added_time", String.valueOf(ts));

        try {
            db.update("user_tokens", values, "username = ?", new String[]{username});
            Log.d(TAG, "User tokens updated successfully. Username: " + username);
        } catch (SQLException e) {
            Log.e(TAG, "Update user tokens failed", e);
        }
    }

    /**
     * Returns a live cursor on the shared connection. The caller must close the cursor and then
     * call close(), as logUserTokens and the three getters do in their finally blocks.
     */
    public Cursor getUserTokens(String username) {
        if (db == null || !db.isOpen()) {
            open();
        }

        String query = "SELECT * FROM user_tokens WHERE username = ?";
        return db.rawQuery(query, new String[]{username});
    }

    public void logUserTokens(String username) {
        Cursor cursor = getUserTokens(username);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Row found
                String refreshToken = cursor.getString(cursor.getColumnIndex("refresh_token"));
                String authToken = cursor.getString(cursor.getColumnIndex("auth_token"));
                String expiryTime = cursor.getString(cursor.getColumnIndex("expiry_time"));

                // Log the token information without exposing the token values
                Log.d(TAG, "Username: " + username + ", Refresh Token: " + (refreshToken != null ? "[present]" : "null") +
                        ", Auth Token: " + (authToken != null ? "[present]" : "null") + ", Expiry Time: " + expiryTime);
            } else {
                // Row not found
                Log.d(TAG, "No tokens found for username: " + username);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error logging user tokens", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
    }

    // Method to store auth token
    public void storeAuthToken(String username, String authToken) {
        // Passes null for refresh token and expiry, so an existing row keeps them and a new row
        // gets NULL there.
        insertOrUpdateUserTokens(username, null, authToken, null);
    }

    // Method to get auth token
    public String getAuthToken(String username) {
        // Stays null when no row exists, when the column is NULL, or when reading fails.
        String authToken = null;
        Cursor cursor = getUserTokens(username);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                authToken = cursor.getString(cursor.getColumnIndex("auth_token"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving auth token for username: " + username, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return authToken;
    }

    // Method to store token expiry time
    public void storeTokenExpiry(String username, String expiryTime) {
        // Passes null for both tokens, so only expiry_time and added_time change on an existing
        // row.
        insertOrUpdateUserTokens(username, null, null, expiryTime);
    }

    // Method to get token expiry time
    public String getTokenExpiry(String username) {
        String expiryTime = null;
        Cursor cursor = getUserTokens(username);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                expiryTime = cursor.getString(cursor.getColumnIndex("expiry_time"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving token expiry time for username: " + username, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return expiryTime;
    }

    // Method to store refresh token
    public void storeRefreshToken(String username, String refreshToken) {
        // Passes null for auth token and expiry, keeping their stored values on update.
        insertOrUpdateUserTokens(username, refreshToken, null, null);
    }

    // Method to get refresh token
    public String getRefreshToken(String username) {
        String refreshToken = null;
        Cursor cursor = getUserTokens(username);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                refreshToken = cursor.getString(cursor.getColumnIndex("refresh_token"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving refresh token for username: " + username, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        // Null under the same conditions as getAuthToken; the connection is already closed by the
        // finally block.
        return refreshToken;
    }
}
