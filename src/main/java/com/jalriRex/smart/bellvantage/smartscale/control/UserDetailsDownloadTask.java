/*
 * Downloads the user list for the logged-in user's estate on a background thread, stores it in the
 * local user table through UserDS, and reports the outcome to a listener. doInBackground checks
 * the auth token through TokenManager and builds either a full-sync URL or an incremental URL
 * carrying a lastupdate time, chosen by typeOfAPI. It then reads the JSON body, logs it with
 * passwords masked, and applies the rows. A full sync empties the table and inserts every row,
 * while "Sync2" upserts active rows and deletes inactive ones. The integer from the last write
 * reaches onPostExecute, where any positive value counts as success.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsDownloadTask extends AsyncTask<Integer, Integer, Integer> {

    String data = "";
    int res;
    Context context;
    User user;
    String sUser;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    /**
     * Only the exact value "Sync2" selects the incremental path; any other value, null included,
     * runs the full sync.
     */
    String typeOfAPI;

    /**
     * taskType is not used here except to be handed back unchanged to whichever listener callback
     * onPostExecute picks.
     */
    public UserDetailsDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType, String typeOfAPI) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    @Override
    protected Integer doInBackground(Integer... Integers) {
        long startTime = System.currentTimeMillis();
        // Stays 0 unless a write path assigns it, and 0 is reported as failure, so every early
        // break without a write means failure.
        int result = 0;
        SyncTaskDS syncTaskDS = new SyncTaskDS(context);

        // Token renewals and caught exceptions count toward the attempt limit
        int count = 0;
        // Every handled response (200 processed, non-200, missing or non-array DATA) ends in a
        // break, so only token renewals and exceptions lead to another pass.
        while (count < 3) {
            HttpURLConnection conn = null;
            try {
                String token = TokenManager.getAuthToken(context);
                boolean isValid = TokenManager.isTokenValid(context);

                // With no token or an invalid one, the request is skipped: the token is renewed,
                // an attempt is counted, and the next pass reads the token again.
                if (token != null && isValid) {
                    SharedPreferencesHelper sharedPreferencesHelper1 = new SharedPreferencesHelper();
                    String lastLoggedInUser1 = sharedPreferencesHelper1.getLastLoginUserId(context);

                    User user = new UserDS(context).getUserDetails(lastLoggedInUser1);
                    String lastLogUserId = String.valueOf(user.getUSER_ID());
                    // The estate id of the last logged-in user scopes the request, so only that
                    // estate's users are fetched.
                    int estate_id = user.getESTATE_ID();

                    URL url;

                    if (!"Sync2".equals(typeOfAPI)) {
                        // Force first-time full sync
                        String firstSyncUrl = PathConfig.getPath(context) +
                                "getUserDetailsByEstate.php?estate_id=" + estate_id;
                        url = new URL(firstSyncUrl);
                    } else {
                        // Incremental Sync2
                        String lastUpdateSync = syncTaskDS.getSyncDateTimeByTaskName("Get User Details");
                        // With no recorded sync time for "Get User Details", the current time is
                        // used in yyyy-MM-dd HH:mm:ss form, so the first incremental call asks
                        // only for changes from now on.
                        if (lastUpdateSync == null) {
                            Timestamp mTimeStamp = new Timestamp(System.currentTimeMillis());
                            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.US);
                            lastUpdateSync = displayFormat.format(mTimeStamp);
                        }
                        System.out.println("API DateTime " + lastUpdateSync);

                        String apiUrl = PathConfig.getPath(context) +
                                "getUserDetailsByEstate.php?estate_id=" + estate_id + "&lastupdate=" + lastUpdateSync;
                        url = new URL(apiUrl);
                    }

                    System.out.println("Final API URL: " + url);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Authorization", "Bearer " + token);
                    conn.setRequestProperty("Content-Type", "application/json");

                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 is logged and ends the loop without a retry,
                    // leaving result at 0.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line terminators, so a multi-line JSON body is joined
                        // into one string, which JSON parsing still accepts.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        inputStream.close();

                        String data = sb.toString();
                        // The log gets a masked copy; the unmasked data string is what gets parsed
                        // below, so stored users keep their real password values.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, maskPasswords(data));

                        JSONObject jsonResponse = new JSONObject(data);
                        if (jsonResponse.has("DATA")) {
                            Object dataField = jsonResponse.get("DATA");
                            ArrayList<User> users2;
                            // DATA must be a JSON array; an object or plain value goes to the else
                            // branch, which breaks with result 0.
                            if (dataField instanceof org.json.JSONArray) {
                                org.json.JSONArray dataArray = jsonResponse.getJSONArray("DATA");
                                users2 = new ArrayList<>();

                                for (int j = 0; j < dataArray.length(); j++) {
                                    JSONObject obj = dataArray.getJSONObject(j);

                                    String userId = obj.getString("UserId");
                                    String username = obj.getString("Username");
                                    String password = obj.getString("Password");
                                    int companyId = obj.getInt("CompanyId");
                                    int estateId = obj.getInt("EstateId");
                                    int divisionId = obj.getInt("DivisionId");
                                    int roleId = obj.getInt("RoleId");
                                    // telephone defaults to an empty string and name falls back to
                                    // the username; the other keys are required, and a missing one
                                    // throws JSONException before any database write.
                                    String telephone = obj.optString("telephone", "");
                                    String name = obj.optString("name", username);
                                    String isActive = obj.getString("IsActive");

                                    users2.add(new User(userId, username, password, companyId, estateId, divisionId,
                                            roleId, telephone, isActive));
                                    // Index j matches the element just added, because users2 gains
                                    // exactly one entry per loop pass.
                                    users2.get(j).setName(name);
                                }

                                UserDS userDS2 = new UserDS(context);
                                if ("Sync2".equals(typeOfAPI)) {
                                    // Set only once every row is processed, so a pass that throws
                                    // does not count as success.
                                    int deltaResult = 1;
                                    for (User user_item : users2) {
                                        Log.d("SSLConnSockFact", "User: " + user_item.getUSER_ID() + " " + user_item.getUSERNAME()
                                                + " " + user_item.getCOMPANY_ID()
                                                + " " + user_item.getESTATE_ID() + " " + user_item.getDIVISION_ID() + " Status "
                                                + user_item.getIsActive());

                                        User existingUser = (User) userDS2.getUserById(user_item.getUSER_ID());
                                        // A status of "1" keeps the user (update if present,
                                        // insert otherwise); any other value deletes the local
                                        // row. Deletes leave deltaResult unchanged, so an array of
                                        // only inactive rows, or an empty one, still yields 1. If
                                        // three active rows are written and the last write returns
                                        // 0, result is 0 and failure is reported even though the
                                        // first two succeeded.
                                        if ("1".equals(user_item.getIsActive())) {
                                            if (existingUser != null) {
                                                deltaResult = userDS2.updateUser(user_item);
                                                Log.d("SSLConnSockFact", "User updated " + user_item.getUSER_ID());
                                                System.out.println("Updated User second sync: " + user_item.getUSER_ID());
                                            } else {
                                                deltaResult = userDS2.insert(user_item);
                                                Log.d("SSLConnSockFact", "User inserted: " + user_item.getUSER_ID());
                                                System.out.println("Inserted user second sync: " + user_item.getUSER_ID());
                                            }
                                        } else {
                                            userDS2.deleteSingle(user_item.getUSER_ID());
                                        }
                                    }
                                    result = deltaResult;
                                } else {
                                    // The full sync clears the table before inserting, so users
                                    // absent from the response vanish locally. With an empty DATA
                                    // array the table ends up empty and result stays 0, which
                                    // reports failure.
                                    if (userDS2.getCount() > 0) {
                                        userDS2.deleteAll();
                                        System.out.println("All  user records deleted.");
                                    } else {
                                        System.out.println("No  user records found to delete.");
                                    }
                                    for (User user_item : users2) {
                                        Log.d("SSLConnSockFact", "User: " + user_item.getUSER_ID() + " " + user_item.getUSERNAME()
                                                + " " + user_item.getCOMPANY_ID()
                                                + " " + user_item.getESTATE_ID() + " " + user_item.getDIVISION_ID() + " Status "
                                                + user_item.getIsActive());

                                        userDS2 = new UserDS(context);
                                        // Each insert overwrites result, so only the last row's
                                        // return value decides success.
                                        result = userDS2.insert(user_item);
                                        System.out.println("insert user first" + user_item.getUSER_ID());
                                    }
                                }
                            } else {
                                System.out.println("NO DATA USER");
                                break;
                            }
                        } else {
                            System.out.println("DATA key is missing from API response");
                            break;
                        }

                        // Ends the loop after a processed response, so a successful download is
                        // never repeated.
                        break;
                    } else {
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                        break;
                    }
                } else {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getUserDetailsByEstate");
                    TokenManager.renewAuthToken(context);
                    count++;
                }
            } catch (MalformedURLException e) {
                Log.e(VolleyLog.TAG, "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                count++;
            } catch (IOException e) {
                Log.e(VolleyLog.TAG, "IO Exception: " + e.getMessage());
                e.printStackTrace();
                count++;
            } catch (JSONException e) {
                Log.e(VolleyLog.TAG, "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                count++;
            } catch (Exception e) {
                Log.e(VolleyLog.TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
                count++;
            } finally {
                // Runs on every exit from the try, including the breaks, so the connection is
                // released whether the pass succeeded, broke early or threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Counts token renewals and exceptions together: three of them in any mix stop the
            // loop.
            if (count >= 3) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            }
            // 300000 ms is five minutes measured from startTime. This bound also stops the loop
            // when passes are slow but fail fewer than three times.
            if (System.currentTimeMillis() - startTime > 300000) {
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }
            try {
                // A one-second pause between passes gives the renewed token time to apply. An
                // interrupt is only logged and the loop continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Parses the body a second time so the masking never touches the string that is parsed for
     * storage. Each DATA row that has a Password key gets "****" in its place. A body that is not
     * valid JSON comes back unchanged, and the parse that follows the log call then throws
     * JSONException.
     */
    private static String maskPasswords(String body) {
        try {
            JSONObject copy = new JSONObject(body);
            Object dataField = copy.opt("DATA");
            if (dataField instanceof org.json.JSONArray) {
                org.json.JSONArray rows = (org.json.JSONArray) dataField;
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row != null && row.has("Password")) {
                        row.put("Password", "****");
                    }
                }
            }
            return copy.toString();
        } catch (JSONException e) {
            return body;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result > 0) {
            Log.v("USER DETAILS DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("USER DETAILS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
