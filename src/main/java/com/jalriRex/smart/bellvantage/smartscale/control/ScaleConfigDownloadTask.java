package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ScaleConfigDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;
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
 * Downloads scale configurations on a background thread and writes them to the local database. It
 * reports to the listener on the main thread. The Integer result is the row count from the last
 * insert or update (1 for a parsed "Sync2" reply without any), and any value of 0 or less is
 * reported as a failure.
 */
public class ScaleConfigDownloadTask extends AsyncTask<Integer, Integer, Integer> {

    Context _c;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    String typeOfAPI;
    String data = "";

    public ScaleConfigDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType, String typeOfAPI) {
        this._c = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int count = 0;

        long startTime = System.currentTimeMillis();

        SyncTaskDS syncTaskDS = new SyncTaskDS(_c);

        int retryCount = 0;
        final int MAX_RETRY_COUNT = 3;
        final long RETRY_DELAY_MILLIS = 1000;

        // retryCount increases when the token is renewed and on each caught exception.
        while (retryCount < MAX_RETRY_COUNT) {
            HttpURLConnection urlConnection = null;
            attempt:
            try {

                String auth_token = TokenManager.getAuthToken(_c);
                boolean isTokenValid = TokenManager.isTokenValid(_c);
                if (auth_token == null || !isTokenValid) {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getScaleConfigs");
                    TokenManager.renewAuthToken(_c);
                    retryCount++;
                    // This leaves the labelled block rather than the while loop. Control goes to
                    // the retry checks and the one-second sleep, and the next pass then reads the
                    // renewed token. Three renewals in a row end the task with count 0.
                    break attempt;
                }
                // user id for the request
                UserDS userDS = new UserDS(_c);
                String lastLoggedInUser = SharedPreferencesHelper.getLastLoginUserId(_c);

                String userid = String.valueOf(userDS.getUserDetails(lastLoggedInUser).getUSER_ID());


                // Fetch last execution timestamp
                String lastExecutedTime = null;
                URL url;

                System.out.println("ScaleConfig type of API: " + typeOfAPI);

                if ("Sync2".equals(typeOfAPI)) {
                    // The task name is used exactly as written. It must match the name the last
                    // sync time was stored under, or every Sync2 run falls back to the current
                    // time.
                    lastExecutedTime = syncTaskDS.getSyncDateTimeByTaskName("Get Scale Confi");

                    // With no recorded sync time, lastupdate becomes the current time, so the
                    // first Sync2 run asks only for changes made from now on.
                    if (lastExecutedTime == null) {
                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        lastExecutedTime = formatter.format(timestamp);
                    }
                    System.out.println("API DateTime " + lastExecutedTime);
                    url = new URL(PathConfig.getPath(_c) + "getScaleConfigs.php?estatefull=true&userid=" + userid + "&lastupdate=" + lastExecutedTime);
                } else { // no lastupdate means entire data
                    url = new URL(PathConfig.getPath(_c) + "getScaleConfigs.php?estatefull=true&userid=" + userid);
                }

                // Log the final URL for debugging
                System.out.println("Final API URL: " + url);

                urlConnection = (HttpURLConnection) url.openConnection();


                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Authorization", "Bearer " + auth_token);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                // Check the response code
                int responseCode = urlConnection.getResponseCode();
                // A non-200 response is not retried. It falls through to the break after
                // disconnect, and count stays 0.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }

                    bufferedReader.close();
                    inputStream.close();

                    // Parse the response
                    String jsonResponse = response.toString();
                    // Log the API response
                    RequestLogService.savedToTextFile(_c, "get", url.toString(), null, jsonResponse);

                    // Malformed JSON throws JSONException, which is caught below and counts
                    // against MAX_RETRY_COUNT.
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    JSONArray jsonArray = null;

                    // Check if the "DATA" key is present
                    if (jsonObject.has("DATA")) {
                        if (jsonObject.get("DATA") instanceof JSONArray) {
                            jsonArray = jsonObject.getJSONArray("DATA");
                        } else {
                            System.out.println("NO DATA SCALE CONFIG");
                            // This break leaves the retry loop itself, not just the block. A DATA
                            // value that is not an array ends the task with count 0, which reports
                            // a failure.
                            break; // Exit the retry loop
                        }
                    } else {
                        System.out.println("DATA key is missing from API response");
                        break; // Exit the retry loop
                    }

                    ScaleConfigDS scaleConfigDS = new ScaleConfigDS(_c);
                    ArrayList<ScaleConfigModule> scaleConfigList = new ArrayList<>();
                    String id="",status_str = "";
                    ArrayList<String> statusList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectItem = jsonArray.getJSONObject(i);


                        id = jsonObjectItem.getString("id");
                        String divisionid = jsonObjectItem.getString("divisionid");
                        String roundup = jsonObjectItem.getString("roundup");
                        String showActualWeight = jsonObjectItem.getString("showActualWeight");
                        // A record without a Status key is treated as an insert or update.
                        status_str = "-1"; // Default to Insert
                        try {
                            status_str = jsonObjectItem.getString("Status");
                        } catch (JSONException e) {
                            // If Status key is missing, default to Insert
                        }


                        ScaleConfigModule scaleConfigObject = new ScaleConfigModule();
                        scaleConfigObject.setDivisionid(divisionid);
                        scaleConfigObject.setId(id);
                        scaleConfigObject.setRoundup(roundup);
                        scaleConfigObject.setShowActualWeight(showActualWeight);


                        scaleConfigList.add(scaleConfigObject);
                        statusList.add(status_str);
                        System.out.println("ScaleConfig object" + scaleConfigObject);
                    }

                    // "Sync2" applies changes by Status; otherwise local data is replaced
                    if ("Sync2".equals(typeOfAPI)) {
                        int statusIndex = 0;
                        // Set only once every row is processed, so a pass that throws does not
                        // count as success.
                        int deltaCount = 1;
                        for (ScaleConfigModule scaleConfigObject : scaleConfigList) {
                            String itemStatus = statusList.get(statusIndex++);
                            String scaleconfigID = scaleConfigObject.getId();
                            String Divisionid = scaleConfigObject.getDivisionid();
                            String roundup_log = scaleConfigObject.getRoundup();

                            ScaleConfigModule existingConfig = scaleConfigDS.getById(scaleConfigObject.getId());
                            // Perform a DB operation based on Status
                            if ("-1".equals(itemStatus)) {  // Insert or Update
                                if (existingConfig != null) {
                                    deltaCount = scaleConfigDS.updateScaleConfig(scaleConfigObject); // Update
                                } else {
                                    deltaCount = scaleConfigDS.insertSingle(scaleConfigObject); // Insert
                                }
                            } else {  // Delete
                                // deleteSingle always returns 0, so it does not set the result.
                                scaleConfigDS.deleteSingle(scaleConfigObject.getId()); // Delete
                            }
                        }
                        count = deltaCount;

                    } else {
                        // Log the typeOfAPI
                        System.out.println("typeOfAPI: " + typeOfAPI);

                        // A full download replaces the table. Existing rows are cleared before the
                        // new list is inserted, and deleteAll runs only when the table has rows.
                        int rowCount = scaleConfigDS.getCount();
                        if (rowCount > 0) {
                            scaleConfigDS.deleteAll();
                        } else {
                            System.out.println("No ScaleConfig records found to delete.");
                        }

                        // Insert the scale config objects into the database
                        for (ScaleConfigModule scaleConfigObject : scaleConfigList) {

                            String scaleConfigID = scaleConfigObject.getId();
                            String Divisionid = scaleConfigObject.getDivisionid();
                            String roundup_log = scaleConfigObject.getRoundup();

                            count = scaleConfigDS.insertSingle(scaleConfigObject);
                        }
                    }


                    // Log completion
                    System.out.println("Sync process completed.");
                } else {
                    // Log an error if the response code is not 200 (OK)
                    Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                }
                // Reaching here means a response was handled, whatever its status code, so no
                // further attempts are made.
                break; // Exit the retry loop

            } catch (MalformedURLException e) {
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
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Check if further retries should be attempted
            if (retryCount >= MAX_RETRY_COUNT) {
                Log.e(VolleyLog.TAG, "Retry limit reached (" + MAX_RETRY_COUNT + " attempts)");
                break;
            }

            // The 300000 ms limit (5 × 60 × 1000) is measured from the task start and includes
            // request time and earlier sleeps.
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 300000) { // 5 minutes
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // The delay is a fixed one second. An interrupt is only logged, and the loop
                // carries on to the next attempt.
                Thread.sleep(RETRY_DELAY_MILLIS);
            } catch (InterruptedException ie) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + ie.getMessage());
            }
        }

        // An empty DATA array on a full download leaves count at 0, so it is reported as a failed
        // download. A parsed "Sync2" reply with no inserts or updates returns 1.
        return count;
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        // Success depends only on the last insert or update returning a positive count, or on a
        // parsed "Sync2" reply with no inserts or updates.
        if (status > 0) {
            Log.v("ScaleConfig DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("ScaleConfig DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }

}
