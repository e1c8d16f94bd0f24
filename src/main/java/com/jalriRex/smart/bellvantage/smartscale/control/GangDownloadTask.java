/*
 * Fetches the gang list for the last logged-in user from getGangDetails.php and mirrors it into
 * the local gang store through GangDS. doInBackground first checks the auth token, renewing it
 * through TokenManager when needed. It then builds either a full URL or a Sync2 URL carrying a
 * lastupdate time from SyncTaskDS, reads the JSON reply and writes each record found under DATA.
 * Attempts are capped at three, one second apart and within five minutes, and only token renewals
 * and exceptions use one up. onPostExecute then calls the listener's completed or failed callback
 * with the constructor's task type.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Gang;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the gang list in the background and stores it locally. The Integer result is the
 * return value of the last local insert or update (1 for a parsed Sync2 reply without any), and
 * onPostExecute reports success only when it is greater than zero.
 */
public class GangDownloadTask  extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Used for the token checks, the user, sync-time and gang stores, the request log and the
     * server path.
     */
    Context context;
    int res;
    /**
     * "Sync2" selects the incremental request with a lastupdate parameter; any other value, null
     * included, makes a full sync that wipes and reloads the table.
     */
    String typeOfAPI;
    Gang gang;
    /**
     * Receives exactly one callback per run, from onPostExecute.
     */
    DownloadTaskListener downloadTaskListener;
    /**
     * Passed back unchanged to the listener so the caller can tell which download finished.
     */
    TaskType taskType;
    String sGang;
    String data = "";

    /**
     * Only stores its arguments; no work starts until the task is executed.
     */
    public GangDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType,
                            String typeOfAPI) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    /**
     * Runs off the main thread and returns the last value assigned to result. That is 0 when no
     * record was written, apart from the Sync2 case forced to 1 near the end.
     */
    @Override
    protected Integer doInBackground(Integer... integers) {
        int retryCount = 0;
        long startTime = System.currentTimeMillis();
        int result = 0;

        SyncTaskDS taskDS = new SyncTaskDS(context);

        // Each pass either renews the token and retries, or makes one HTTP request and leaves the
        // loop.
        while (retryCount < 3) {
            HttpURLConnection conn = null;
            try {
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                // A renewal uses up an attempt, so three failed renewals end the task with result
                // 0 without any request being sent.
                if (authToken == null || !isTokenValid) {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getGangDetails");
                    TokenManager.renewAuthToken(context);
                    retryCount++;
                } else {
                    SharedPreferencesHelper helper = new SharedPreferencesHelper();
                    // If getUserDetails returns null, the NullPointerException lands in the
                    // generic catch and counts as a failed attempt.
                    String userId = String.valueOf(new UserDS(context).getUserDetails(helper.getLastLoginUserId(context)).getUSER_ID());

                    URL url = null;

                    // The string comparison keeps a null typeOfAPI on the full-sync branch instead
                    // of throwing.
                    if ("Sync2".equals(typeOfAPI)) {
                        String syncTime = taskDS.getSyncDateTimeByTaskName("Get Gang Details");
                        // With no stored sync time for "Get Gang Details", the current time is
                        // sent in "yyyy-MM-dd HH:mm:ss" form with Locale.US.
                        if (syncTime == null) {
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            syncTime = sdf.format(timestamp);
                        }
                        System.out.println("API DateTime " + syncTime);
                        String APIcall = PathConfig.getPath(context) + "getGangDetails.php?user_id=" + userId + "&lastupdate=" + syncTime;
                        url = new URL(APIcall);
                    } else {
                        String APIcall = PathConfig.getPath(context) + "getGangDetails.php?user_id=" + userId;
                        url = new URL(APIcall);
                    }

                    System.out.println("Final API URL: " + url);

                    // The token is sent as a Bearer header, and any status other than 200 produces
                    // no local change.
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Authorization", "Bearer " + authToken);
                    conn.setRequestProperty("Content-Type", "application/json");

                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sb = new StringBuilder();
                        String line;

                        // Lines are joined without separators, which JSON parsing tolerates.
                        while ((line = bufferedReader.readLine()) != null) {
                            sb.append(line);
                        }
                        bufferedReader.close();
                        inputStream.close();

                        GangDS gangDS = new GangDS(context);
                        String resp = sb.toString();
                        // The raw reply is logged before parsing, so replies that fail to parse
                        // are still recorded.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, resp);

                        // A reply that is not a JSON object throws JSONException, which counts as
                        // an attempt and triggers another request.
                        JSONObject jsonResponse = new JSONObject(resp);

                        if (jsonResponse.has("DATA")) {
                            // A DATA value that is not an array, such as a string or null, ends
                            // the loop with result 0.
                            if (jsonResponse.get("DATA") instanceof JSONArray) {
                                JSONArray jsonData = jsonResponse.getJSONArray("DATA");
                                GangDS gangDs = new GangDS(context);
                                // The count is read before any deletion and only decides whether
                                // deleteAll runs on a full sync.
                                int gangcount = gangDs.getCount();
                                if ("Sync2".equals(typeOfAPI)) { // Check if it's the second sync
                                    System.out.println("Second Sync: Checking for updates.");
                                } else {
                                    // A full sync replaces the whole gang table. The delete must
                                    // run before the inserts, or old gangs missing from the
                                    // response would remain, and after every record is parsed, so
                                    // a record lacking a key leaves the table untouched.
                                    ArrayList<Gang> gangs = new ArrayList<>();
                                    for (int i = 0; i < jsonData.length(); i++) {
                                        JSONObject d = jsonData.getJSONObject(i);
                                        String Gang_Id = d.getString("GangId");
                                        String Gang_CompanyId = d.getString("CompanyId");
                                        String Gang_DivisionId = d.getString("DivisionId");
                                        String Gang_EstateId = d.getString("EstateId");
                                        String Gang_Name = d.getString("GangName");

                                        Gang newGang = new Gang(Gang_Id, Gang_CompanyId, Gang_DivisionId, Gang_EstateId, Gang_Name);

                                        StringBuilder sbb = new StringBuilder();
                                        sbb.append(newGang.getGANG_ID()).append(" ").append(newGang.getGANG_COMPANY_ID()).append(" ").append(newGang.getGANG_DIVISION_ID()).append(" ").append(newGang.getGANG_ESTATE_ID()).append(" ").append(newGang.getGANG_NAME());
                                        String sGang = sbb.toString();
                                        Log.d(VolleyLog.TAG, "Gang: " + sGang);
                                        gangs.add(newGang);
                                    }
                                    if (gangcount > 0) {
                                        gangDs.deleteAll();
                                        System.out.println("All gang deleted.");
                                    } else {
                                        System.out.println("No gang records found to delete.");
                                    }
                                    for (Gang newGang : gangs) {
                                        // A fresh GangDS is created for each insert, and result
                                        // keeps only the last insert's return value.
                                        result = new GangDS(context).insert(newGang);
                                        System.out.println("Inserted gang first sync: " + newGang.getGANG_ID());
                                    }
                                }

                                // Both sync types then apply the status-based update pass
                                for (int i = 0; i < jsonData.length(); i++) {
                                    // On a full sync these records were just inserted, so each one
                                    // with status "1" finds a match and is updated, and result
                                    // ends with the last update's value. For example, a full sync
                                    // of two active gangs runs two inserts followed by two
                                    // updates.
                                    JSONObject d = jsonData.getJSONObject(i);
                                    String gangId = d.getString("GangId");
                                    String companyId = d.getString("CompanyId");
                                    String divisionId = d.getString("DivisionId");
                                    String estateId = d.getString("EstateId");
                                    String name = d.getString("GangName");
                                    // Defaults to active, so a record with no Status key is
                                    // inserted or updated rather than deleted.
                                    String status = "1";
                                    try {
                                        status = d.getString("Status");
                                    } catch (JSONException e) {
                                        // Status is optional; records without it are treated as active
                                    }

                                    Gang newGang = new Gang(gangId, companyId, divisionId, estateId, name);

                                    // The lookup by GangId decides between update and insert for
                                    // active records.
                                    Gang recordExist = new GangDS(context).getGangById(gangId);

                                    // Only the exact string "1" counts as active, so "0", "2" or
                                    // "active" all lead to deleteSingle.
                                    if ("1".equals(status)) {
                                        if (recordExist != null) {
                                            result = new GangDS(context).updateGang(newGang);
                                            Log.d(VolleyLog.TAG, "Gang updated: " + newGang.getGANG_ID());
                                            System.out.println("Updated gang second sync: " + newGang.getGANG_ID());
                                        } else {
                                            result = new GangDS(context).insert(newGang);
                                            Log.d(VolleyLog.TAG, "Employee inserted: " + newGang.getGANG_NAME());
                                            System.out.println("Inserted gang second sync: " + newGang.getGANG_NAME());
                                        }
                                    } else {
                                        // deleteSingle does not assign result. A Sync2 response
                                        // where every record is inactive, or an empty one, counts
                                        // as success below.
                                        gangDS.deleteSingle(gangId);
                                    }
                                }
                                // Example: a Sync2 reply with an empty DATA array leaves result at
                                // 0 and is raised to 1. A full sync with an empty array stays at 0
                                // and is reported as failed.
                                if (result == 0 && "Sync2".equals(typeOfAPI)) {
                                    result = 1;
                                }
                            } else {
                                System.out.println("NO DATA GANG");
                                break;
                            }
                        } else {
                            System.out.println("DATA key is missing from API response");
                            break;
                        }
                    } else {
                        // An HTTP error is logged and the shared break below ends the loop without
                        // using a retry.
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                    }
                    // Reached after every HTTP response, successful or not, so a received reply is
                    // never requested again.
                    break;
                }
            } catch (MalformedURLException e) {
                // A JSONException thrown midway through the update pass leaves any earlier
                // deletes, inserts and updates in place, and the next attempt downloads everything
                // again.
                Log.e(VolleyLog.TAG, "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (IOException e) {
                Log.e(VolleyLog.TAG, "IO Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (JSONException e) {
                Log.e(VolleyLog.TAG, "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (Exception e) {
                Log.e(VolleyLog.TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } finally {
                // Runs on every path, including the token-renewal path where conn is still null.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Token renewals and caught exceptions increase retryCount. HTTP responses end the
            // loop through the break below.
            if (retryCount >= 3) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            }

            // The time limit is only checked between attempts, so a single slow request can run
            // past five minutes.
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 300000) {  // 5 minutes in milliseconds
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // An interrupted sleep is logged, the interrupt status is restored and the loop
                // stops.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
        }

        // The value becomes the argument of onPostExecute.
        return result;
    }

    /**
     * AsyncTask calls this on the main thread once doInBackground returns.
     */
    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Never null here, because doInBackground boxes a primitive int.
        int res = integer.intValue();
        // Any positive value counts as success, so a Sync2 run whose records were all inactive
        // reports completion through its forced value of 1.
        if (res > 0) {
            Log.v("GANGS DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("GANGS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
