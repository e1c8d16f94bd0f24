/*
 * Fetches the role list for the last logged-in user with an authenticated GET, replaces the local
 * role table with the reply's rows, and reports the outcome to a DownloadTaskListener.
 * doInBackground loops: each pass reads the stored token and renews it if it is missing or
 * invalid; otherwise it builds the request URL from the user's id, reads the body, parses the DATA
 * array into Role objects and rewrites RoleDS. A pass that completes a request ends the loop
 * whatever the status code. Renewals and caught exceptions instead count toward a limit of three,
 * with a one-second pause between passes and a five-minute cap. onPostExecute turns the integer
 * result into onTaskCompleted or onTaskFailed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.RoleDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Role;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    Context context;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    int res;
    String data = "";
    String sRole;
    Role role;

    /**
     * The taskType is only stored and handed back in the listener callback, so one listener can
     * tell which download finished.
     */
    public RoleDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // This local, not the field of the same name, is what reaches onPostExecute; it stays 0
        // unless a role insert returns a positive value.
        int res = 0;
        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        int maxRetryCounts = 3;

        // Token renewals and caught exceptions each advance retryCount.
        while (retryCount < maxRetryCounts) {
            try {
                String token = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                // A null or invalid token skips the request for this pass and goes to renewal
                // instead.
                if (token != null && isTokenValid) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);
                    // Any exception from this lookup falls to the generic catch below and counts
                    // as one attempt.
                    String sId = String.valueOf(userDS.getUserDetails(userId).getUSER_ID());
                    // The id goes into the query string as returned; for example, a user id of 42
                    // requests getRole.php?user_id=42 under the configured base path.
                    URL url = new URL(PathConfig.getPath(context) + "getRole.php?user_id=" + sId);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The inner try makes sure disconnect runs even when reading, parsing or
                    // storing throws, before the outer catch counts the attempt.
                    try {
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Authorization", "Bearer " + token);
                    conn.setRequestProperty("Content-Type", "application/json");

                    int responseCode = conn.getResponseCode();
                    // Any other status is only logged: res stays 0 and the break below still ends
                    // the loop, so a non-200 reply is reported as a failure without another
                    // attempt.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;

                        // readLine strips line breaks, so the body is joined into one line before
                        // parsing.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }

                        reader.close();
                        inputStream.close();

                        String jsonResponse = stringBuilder.toString();
                        // The raw body is logged before parsing, so a reply that later fails JSON
                        // parsing is still recorded.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, jsonResponse);

                        JSONObject dataObject = new JSONObject(jsonResponse);
                        // A missing or non-array DATA key throws JSONException; since the table is
                        // not yet touched, the old roles survive and the next pass requests again.
                        JSONArray dataArray = dataObject.getJSONArray("DATA");
                        RoleDS roleDS = new RoleDS(context);

                        List<Role> roleList = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject rolePayloadJObject = dataArray.getJSONObject(i);
                            String sRoleId = rolePayloadJObject.getString("RoleId");
                            String sRoleName = rolePayloadJObject.getString("Role");
                            roleList.add(new Role(sRoleId, sRoleName));
                        }

                        // Existing roles are cleared once every row has been read, so the table
                        // ends up holding only this response's rows.
                        roleDS.deleteAll();

                        for (Role role1 : roleList) {
                            String roleText = role1.getId() + " " + role1.getName();
                            Log.d("SSLConnSockFact", "Role: " + roleText);
                            // Each insert overwrites res, so only the last row decides the
                            // outcome: inserts returning 1, 1, 0 give 0 and a failure report. An
                            // empty DATA array clears the table but also reports failure.
                            res = roleDS.insert(role1);
                        }
                    } else {
                        Log.e("SSLConnSockFact", "HTTP error: " + responseCode);
                    }

                    } finally {
                        conn.disconnect();
                    }
                    break;
                } else {
                    Log.e("SSLConnSockFact", "Token is invalid or expired, renewing token... getRole");
                    // The renewal result is not checked; the next pass, after the one-second
                    // pause, reads the token again and tests it.
                    TokenManager.renewAuthToken(context);
                    // Token renewals count towards the attempt limit
                    retryCount++;
                }
            } catch (MalformedURLException e) {
                Log.e("SSLConnSockFact", "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (IOException e) {
                Log.e("SSLConnSockFact", "IO Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (JSONException e) {
                Log.e("SSLConnSockFact", "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (Exception e) {
                Log.e("SSLConnSockFact", "Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            }

            // With a limit of 3, the third renewal or caught exception stops the loop without
            // making another request.
            if (retryCount >= maxRetryCounts) {
                Log.e("SSLConnSockFact", "Retry limit reached (" + maxRetryCounts + " attempts)");
                break;
            }

            long currentTime = System.currentTimeMillis();
            // The five-minute cap is checked only between passes, so a slow request already in
            // progress is not cut short.
            if (currentTime - startTime > 5 * 60 * 1000) { // 5 minutes in milliseconds
                Log.e("SSLConnSockFact", "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // An interruption is only logged; the loop carries on to the next pass.
                Thread.sleep(1000); // Wait for 1 second before retrying
            } catch (InterruptedException e) {
                Log.e("SSLConnSockFact", "InterruptedException: " + e.getMessage());
            }
        }

        return res;
    }

    @Override
    protected void onPostExecute(Integer res) {
        super.onPostExecute(res);
        // This runs on the main thread, so the listener callbacks can touch the UI.
        if (res > 0) {
            Log.v("ROLES DOWNLOAD","Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("ROLES DOWNLOAD","Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
