/*
 * Fetches the division device records for the last logged-in user on a background thread, stores
 * them in the local database, and reports the outcome to a DownloadTaskListener. doInBackground
 * checks the auth token and builds either a full URL or a since-last-sync URL, depending on
 * typeOfAPI. It then reads the JSON reply and parses the DATA array into DivisionDevice objects
 * with a matching list of statuses. Finally it either replaces every row or applies per-row
 * upserts and deletes. The integer it returns goes to onPostExecute, which picks the listener
 * callback. Token renewals and caught exceptions are retried with a one-second pause, for up to
 * three attempts or five minutes.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDeviceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.DivisionDevice;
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
 * Downloads division device records and writes them to the local database, either as a full
 * replace or as an incremental upsert. The Integer params are not read. The returned value is the
 * result of the last insert or update, or 0 if nothing was written; a parsed incremental reply
 * with no inserts or updates returns 1.
 */
public class DivisionDeviceDownloadTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Used for the token checks, shared preferences, the database helpers and the request log.
     */
    Context context;
    /**
     * Only the exact value "Sync2" selects the incremental path; any other value, including null,
     * selects the full replace, because the checks call "Sync2".equals(typeOfAPI).
     */
    String typeOfAPI;
    DownloadTaskListener downloadTaskListener;
    /**
     * Passed back unchanged to the listener, so the caller can tell which download finished.
     */
    TaskType taskType;
    String sDivisionDevice;
    String data = "";
    int res = 0;


    /**
     * Only stores its arguments; no network or database work happens until the task is executed.
     */
    public DivisionDeviceDownloadTask(Context context,
                                      DownloadTaskListener downloadTaskListener, TaskType taskType, String typeOfAPI) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    DivisionDevice divisionDevice;

    @Override
    protected Integer doInBackground(Integer... params) {
        // Stays 0 unless a database write assigns it, so a path that leaves the loop before
        // writing reports failure.
        int result = 0;
        int retries = 0;

        // Start of the five-minute limit that is checked after each failed attempt.
        final long startTimeRetry = System.currentTimeMillis();
        final int maxRetries = 3;
        // Read only on the "Sync2" path, to fetch the stored sync time for this task name.
        SyncTaskDS syncTaskDS = new SyncTaskDS(context);

        while (retries < maxRetries) {
            HttpURLConnection connection = null;
            try {
                String token = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                // A missing or invalid token uses up one attempt; the loop then sleeps and checks
                // the token again, so three renewals in a row end the task with 0.
                if (token == null || !isTokenValid) {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getDivisionDeviceDetails");
                    TokenManager.renewAuthToken(context);
                    retries++;
                } else {

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoggedEmail = sharedPreferencesHelper.getLastLoginUserId(context);

                    UserDS userDS = new UserDS(context);
                    // The user id comes from the stored record for the last login id and is sent
                    // in the query string.
                    String userId = String.valueOf(userDS.getUserDetails(lastLoggedEmail).getUSER_ID());

                    final URL url;

                    if (!"Sync2".equals(typeOfAPI)) {
                        // First Sync: Global pull
                        url = new URL(PathConfig.getPath(context) + "getDivisionDeviceDetails.php?user_id=" + userId);
                    } else {
                        // Second Sync: Only updated since last sync
                        String lastSyncTime = syncTaskDS.getSyncDateTimeByTaskName("Get Division Device Details");

                        // Fallback to current timestamp if no sync history
                        if (lastSyncTime == null) {
                            // With no sync history, the current device time is used as lastupdate.
                            // It is formatted with Locale.US as "yyyy-MM-dd HH:mm:ss",
                            // which is always 19 characters.
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            lastSyncTime = sdf.format(timestamp);
                        }

                        System.out.println("API DateTime " + lastSyncTime);
                        // The stored sync time string is appended after lastupdate= exactly as it
                        // is stored.
                        url = new URL(PathConfig.getPath(context) + "getDivisionDeviceDetails.php?user_id=" + userId + "&lastupdate=" + lastSyncTime);
                    }
                    System.out.println("Final API URL: " + url);
                    // Assigned before any later step can throw, so the finally block can always
                    // disconnect it.
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setRequestProperty("Content-Type", "application/json");

                    // Sends the request; an IOException here is caught below and the attempt is
                    // retried.
                    int responseCode = connection.getResponseCode();

                    // Only 200 is parsed. For any other code the error is logged and the break
                    // further down ends the loop without a retry, so the result stays 0.
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        InputStream inputStream = connection.getInputStream();
                        BufferedReader bufferecReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line;

                        // readLine drops line breaks, so the lines are joined with no separator;
                        // that still parses as JSON.
                        while ((line = bufferecReader.readLine()) != null) {
                            response.append(line);
                        }

                        bufferecReader.close();
                        inputStream.close();

                        String responseBody = response.toString();
                        // The raw reply is logged before parsing, so a reply that later fails to
                        // parse is still recorded.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);

                        // Check if "DATA" key is present in jsonResponse
                        if (jsonObject.has("DATA")) {
                            Object dataObject = jsonObject.get("DATA");
                            // A DATA value that is not an array is handled like a reply with no
                            // data.
                            if (dataObject instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("DATA");

                                DivisionDeviceDS divisionDeviceDS = new DivisionDeviceDS(this.context);
                                ArrayList<DivisionDevice> divisionDeviceList = new ArrayList<>();

                                String divisionDeviceId = "";
                                String status = "-1";
                                // Filled in parallel with divisionDeviceList, so index j in both
                                // lists refers to the same row.
                                ArrayList<String> statusList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String companyId, estateId, divisionId, scaleId, effectiveDate, deviceSN, mac, type;
                                    JSONObject dataJsonObj = jsonArray.getJSONObject(i);

                                    // getString throws if a required key is missing. The whole
                                    // attempt is then retried, and nothing has been written yet,
                                    // because all writes come after this loop.
                                    companyId = dataJsonObj.getString("CompanyId");
                                    estateId = dataJsonObj.getString("EstateId");
                                    divisionId = dataJsonObj.getString("DivisionId");
                                    scaleId = dataJsonObj.getString("ScaleId");
                                    effectiveDate = dataJsonObj.getString("EffectiveDate");
                                    deviceSN = dataJsonObj.getString("DeviceSN");
                                    mac = dataJsonObj.getString("MAC");
                                    type = dataJsonObj.getString("Type");
                                    divisionDeviceId = dataJsonObj.getString("ID");
                                    // Reset for each row, so a row without Status does not inherit
                                    // the previous row's value.
                                    status = "-1";
                                    try {
                                        status = dataJsonObj.getString("Status");

                                    } catch (JSONException e) {
                                        // Status is optional; keep the default
                                    }


                                    DivisionDevice divisionDevice = new DivisionDevice(companyId, estateId, divisionId,
                                            scaleId, effectiveDate, deviceSN, mac, type, divisionDeviceId);
                                    divisionDevice.setDIVISION_DEVICE_ID(divisionDeviceId);
                                    divisionDeviceList.add(divisionDevice);
                                    statusList.add(status);

                                }

                                if (!"Sync2".equals(typeOfAPI)) {
                                    // First Sync - delete all existing and insert new ones
                                    if (divisionDeviceDS.getCount() > 0) {
                                        // Clearing the table first makes it mirror the reply. An
                                        // empty DATA array therefore empties the table, leaves
                                        // result at 0 and is reported as a failure.
                                        divisionDeviceDS.deleteAll();
                                        System.out.println("All  divisionDevice records deleted.");
                                    } else {
                                        System.out.println("No  divisionDevice records found to delete.");
                                    }
                                    for (DivisionDevice ddObj : divisionDeviceList)
                                    {
                                        Log.d(VolleyLog.TAG, "DivisionDevice: " + ddObj.getDIVISION_DEVICE_COMPANY_ID() + " " + ddObj.getDIVISION_DEVICE_ESTATE_ID() + " " + ddObj.getDIVISION_DEVICE_DIVISION_ID() + " " + ddObj.getDIVISION_DEVICE_SCALE_ID() + " " + ddObj.getDIVISION_DEVICE_EFFECTIVE_DATE() + " " + ddObj.getDIVISION_DEVICE_DEVICE_SN() + " " + ddObj.getDIVISION_DEVICE_MAC() + " " + ddObj.getDIVISION_DEVICE_TYPE() + " " + ddObj.getDIVISION_ID());
                                        // Overwritten on every row, so only the last insert
                                        // counts. If the final insert returns -1, onPostExecute
                                        // reports failure even though the earlier rows were
                                        // written.
                                        result = divisionDeviceDS.insert(ddObj);
                                        System.out.println("Inserted divisionDevice first sync: " + ddObj.getDIVISION_DEVICE_ID());
                                    }
                                } else {
                                    // Second Sync - update if exists, insert if not
                                    System.out.println("Second Sync: Checking for updates.");
                                    // Set only once every row is processed, so a pass that throws
                                    // does not count as success.
                                    int deltaResult = 1;
                                    // Walks by index so each device is paired with its status from
                                    // statusList.
                                    for (int j = 0; j < divisionDeviceList.size(); j++) {
                                        DivisionDevice dd = divisionDeviceList.get(j);
                                        status = statusList.get(j);
                                        // Check if the DivisionDevice exists in the database
                                        DivisionDevice existingDDObj = divisionDeviceDS.getDivisionDeviceById(dd.getDIVISION_DEVICE_ID());
                                        System.out.println("Status divisionDevice" + status);
                                        // Status "-1" (no Status in the reply) or "2" upserts the
                                        // row. Any other value, for example "0", deletes it by ID.
                                        if ("-1".equals(status) || "2".equals(status)) {
                                            if (existingDDObj != null) {
                                                deltaResult = divisionDeviceDS.updateDivisionDevice(dd);
                                                Log.d("SSLConnSockFact", "divisionDevice updated " + dd.getDIVISION_DEVICE_ID());
                                                System.out.println("Updated divisionDevice second sync: " + dd.getDIVISION_DEVICE_ID());

                                            } else {
                                                // Record does not exist, insert new DivisionDevice
                                                deltaResult = divisionDeviceDS.insert(dd);
                                                Log.d("SSLConnSockFact", "divisionDevice inserted: " + dd.getDIVISION_DEVICE_ID());
                                                System.out.println("Inserted divisionDevice second sync: " + dd.getDIVISION_DEVICE_ID());

                                            }
                                        } else {
                                            // A delete does not change deltaResult, so a reply
                                            // made up only of deletes still returns 1.
                                            divisionDeviceDS.deleteSingle(dd.getDIVISION_DEVICE_ID());
                                        }

                                    }
                                    // Example: an update returning 4 followed by a delete gives 4,
                                    // which counts as success.
                                    result = deltaResult;
                                }
                            } else {
                                System.out.println("NO DATA DIVISIONDEVICE");
                                // Leaves the loop without a retry and without writing.
                                break;
                            }
                        } else {
                            System.out.println("DATA key is missing from API response");
                            // Leaves the loop without a retry and without writing.
                            break;
                        }
                    } else {
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                    }
                    // Reached after a 200 reply that was processed or after a non-200 code; in
                    // both cases there is no retry.
                    break;
                }
            } catch (MalformedURLException e) {
                Log.e(VolleyLog.TAG, "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                retries++;
            } catch (IOException e) {
                Log.e(VolleyLog.TAG, "IO Exception: " + e.getMessage());
                e.printStackTrace();
                retries++;
            } catch (JSONException e) {
                Log.e(VolleyLog.TAG, "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                retries++;
            } catch (Exception e) {
                Log.e(VolleyLog.TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
                retries++;
            } finally {
                // The finally block runs on every exit from the try, including the break
                // statements, so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Stops after 3 token renewals or caught exceptions.
            if (retries >= maxRetries) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            } else if (System.currentTimeMillis() - startTimeRetry > 1000 * 60 * 5) {
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // A one-second pause between attempts; it blocks only the background thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // The interrupt is logged and ignored, and the loop goes on to the next attempt.
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
            }
        }
        return result;


    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Success only if the last database write returned a positive value, or a parsed "Sync2"
        // reply had no inserts or updates. Otherwise the result is 0 or negative and the listener
        // is told the task failed.
        if (result > 0) {
            Log.v("DEVICE DETAILS DOWNLOAD", "Download Success");
            // Hands back the taskType that was given to the constructor.
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("DEVICE DETAILS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
