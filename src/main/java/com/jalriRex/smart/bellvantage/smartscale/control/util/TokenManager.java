/*
 * Manages the app's auth token against a token server. The auth token, refresh token and expiry
 * are stored through AppUpdateLogDS and copied per user into UserTokenDS. isTokenValid compares
 * the stored expiry with the current time. renewAuthToken trades the stored refresh token for a
 * new set over GET and, on any failure, falls back to obtainNewAuthToken, which posts the saved
 * username and password as JSON. If that also fails, an error dialog is posted to the main thread
 * when the context is a live Activity; the network calls block, so these methods have to run off
 * the main thread.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserTokenDS;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class TokenManager {
    private static final String AUTH_TOKEN_KEY = "auth_token";
    private static final String TAG = "TokenManager";

    public static String getAuthToken(Context context) {
        return new AppUpdateLogDS(context).getAuthToken();
    }

    public static void setAuthToken(Context context, String token) {
        new AppUpdateLogDS(context).storeAuthToken(token);
    }

    public static boolean isTokenValid(Context context) {
        String tokenExpiry = new AppUpdateLogDS(context).getTokenExpiry();

        // The expiry must be stored as "yyyy-MM-dd HH:mm:ss" and is read as Asia/Colombo time
        // (UTC+5:30); e.g. an expiry of 10:00:00 on a given day is 04:30 UTC, and the token is
        // valid only strictly before that instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Colombo"));

        try {
            Date expiryDate = sdf.parse(tokenExpiry);
            Date currentTime = new Date();

            return currentTime.before(expiryDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // An expiry string that fails to parse is treated as expired.
            return false;
        }
    }

    // renew token
    public static String renewAuthToken(Context context) {
        // Returns the new token only when the server answers 200 with the auth field. In every
        // other case it returns null, even when the fallback obtainNewAuthToken succeeded, so
        // callers must re-read getAuthToken to see that result.
        String newToken = null;
        try {
            String renewToken = new AppUpdateLogDS(context).getRefreshToken();

            if (renewToken != null && !renewToken.isEmpty()) {
                // URL-encoding keeps characters such as + or & in the refresh token from breaking
                // the query string.
                String encodedToken = URLEncoder.encode(renewToken, "UTF-8");
                String urlString = PathConfig.getRenewTokenPath(context) + "renew.php?refresh_token=" + encodedToken;

                URL url = new URL(urlString);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                try {

                con.setRequestMethod("GET");
                con.setRequestProperty("Content-Type", "application/json");

                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();

                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A 200 response without the auth field stores nothing and triggers no
                    // fallback.
                    if (jsonObject.has("TEAWEI_AUTH")) {
                        newToken = jsonObject.getString("TEAWEI_AUTH");
                        String newRefreshToke = jsonObject.getString("REFRESH_TOKEN");
                        String newTokenExpires = jsonObject.getString("TOKEN_EXPIRES");

                        // Save tokens
                        setAuthToken(context, newToken);

                        // The refresh token and expiry are saved after the auth token; the
                        // server's TOKEN_EXPIRES string has to match the pattern isTokenValid
                        // parses.
                        AppUpdateLogDS ds = new AppUpdateLogDS(context);
                        ds.storeRefreshToken(newRefreshToke);
                        ds.storeTokenExpiry(newTokenExpires);

                        // Retrieve stored login credentials
                        String username = SharedPreferencesHelper.getUsername(context);
                        SharedPreferencesHelper.getPassword(context);

                        // Copies the new set into the per-user token store, keyed by the saved
                        // username.
                        new UserTokenDS(context).insertOrUpdateUserTokens(username,newRefreshToke,newToken,newTokenExpires);

                    }

                } else {
                    // Handle errors
                    InputStream errorStream = con.getErrorStream();
                    // If getErrorStream returns null because the server sent no body, reading
                    // throws and the outer catch starts obtainNewAuthToken instead of the call at
                    // the end of this branch.
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();

                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Missing fields fall back to -1 and "Unknown error", so logging still works
                    // on a partial body.
                    int errorCode = jsonObject.optInt("ID", -1);
                    String message = jsonObject.optString("MESSAGE", "Unknown error");
                    String error = jsonObject.optString("ERROR", "Unknown error");

                    Log.e("Token Renewal", "Error Code: " + errorCode + ", Error: " + error + ", Message: " + message);

                    // Fall back to obtaining a new token
                    obtainNewAuthToken(context);
                }
                } finally {
                    // The finally block releases the connection on both the success path and the
                    // error path before the outer catch handles any exception.
                    con.disconnect();
                }
            } else {
                Log.e("Token Renewal", "Refresh token is null or empty");
                obtainNewAuthToken(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Token Renewal", "Exception: " + e.getMessage());
            // Any failure, including network errors and malformed JSON, ends in a full login with
            // the stored credentials.
            obtainNewAuthToken(context);
        }
        return newToken;
    }


    // obtain a new auth token
    public static void obtainNewAuthToken(Context context) {
        // Authenticates from scratch with the saved username and password. It returns nothing, so
        // success shows only through the stored tokens.
        try {
            Log.e("Token Renewal", "Obtaining new token");
            String urlString = PathConfig.getRenewTokenPath(context) + "token.php";

            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            try {
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");

            String username = SharedPreferencesHelper.getUsername(context);
            String password = SharedPreferencesHelper.getPassword(context);

            // JSON payload for username and password
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("username", username);
            jsonBody.put("password", password);

            // setDoOutput has to come before getOutputStream, and the body is written and closed
            // before getResponseCode sends the request and reads the reply.
            con.setDoOutput(true);
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonBody.toString());
            writer.flush();
            writer.close();
            os.close();

            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();

                JSONObject jsonObject = new JSONObject(response.toString());
                if (jsonObject.has("TEAWEI_AUTH")) {
                    String newToken = jsonObject.getString("TEAWEI_AUTH");
                    String refreshToken = jsonObject.getString("REFRESH_TOKEN");
                    String tokenExpires = jsonObject.getString("TOKEN_EXPIRES");

                    // Save tokens
                    setAuthToken(context, newToken);

                    AppUpdateLogDS ds = new AppUpdateLogDS(context);
                    ds.storeRefreshToken(refreshToken);
                    ds.storeTokenExpiry(tokenExpires);

                    // Uses the same storage order as renewAuthToken, so both paths leave
                    // AppUpdateLogDS and UserTokenDS matching.
                    new UserTokenDS(context).insertOrUpdateUserTokens(username,refreshToken,newToken,tokenExpires);
                    }
            } else {
                // Handle errors
                InputStream errorStream = con.getErrorStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();

                JSONObject jsonObject = new JSONObject(response.toString());
                int errorCode = jsonObject.optInt("ID", -1);
                String message = jsonObject.optString("MESSAGE", "Unknown error");
                String error = jsonObject.optString("ERROR", "Unknown error");

                Log.e("Token Obtain", "Error Code: " + errorCode + ", Error: " + error + ", Message: " + message);
                // A rejected login is final here: there is no retry, only the session-expired
                // dialog.
                promptUserErrorMessage(context);
            }
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Token Obtain", "Exception: " + e.getMessage());
            promptUserErrorMessage(context);
        }
    }

    // show error message
    private static void promptUserErrorMessage(Context context) {
        // Posting to the main looper lets this be called from a background network thread, because
        // dialogs must be shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {

            // A non-Activity context cannot host a dialog, so only a log entry is written.
            if (!(context instanceof Activity)) {
                Log.e(TAG, "Context is not Activity. Skip dialog.");
                return;
            }

            Activity activity = (Activity) context;

            // Showing a dialog on a finishing or destroyed Activity fails with a window token
            // exception, so the dialog is skipped.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "Activity not running. Skip dialog.");
                return;
            }

            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setMessage("Session expired. Please login again.")
                    .setPositiveButton("OK", null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });
    }

}
