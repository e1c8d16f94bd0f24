/*
 * Downloads gang-worker rows from the server on a background thread and replaces the local
 * gang-workers table with them. doInBackground reads the stored auth token and builds the full
 * URL, or, for typeOfAPI "Sync2", an incremental URL from SyncTaskDS's last sync time. It reads
 * and logs the response and treats DATA as an array of rows unless it is the no-records message.
 * Parsed rows are collected first, then the table is cleared and each row is inserted. An invalid
 * token or any exception counts as one attempt, with a one-second pause, until three attempts or
 * five minutes, and the last insert's value then decides in onPostExecute whether the listener
 * hears completion or failure.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import static com.android.volley.VolleyLog.TAG;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangWorkersDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.GangWorkers;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Integer arguments given to execute are not read, and the Integer result is the status that
 * onPostExecute checks.
 */
public class GangWorkersDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    Context context;
    int res;
    GangWorkers gangWorker;
    String data = "", sGangWorker;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    String typeOfAPI;

    public GangWorkersDownloadTask(Context context, DownloadTaskListener downloadTaskListener,
                                 TaskType taskType, String typeOfAPI) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // Passes with an invalid token and caught exceptions each raise retryCount.
        final int MAX_RETRIES = 3;
        int retryCount = 0;
        long startTime = System.currentTimeMillis();
        SyncTaskDS syncTaskDs = new SyncTaskDS(context);
        // Stays 0 unless an insert runs, and otherwise holds only the return value of the last
        // insert.
        int eStatus = 0;

        while (retryCount < MAX_RETRIES) {
            // Declared outside the try so the finally block can disconnect it on every path,
            // including the break after a completed pass and each caught exception, and it stays
            // null on invalid-token passes.
            HttpURLConnection urlConnection = null;
            try {
                String token = TokenManager.getAuthToken(context);
                boolean isValid = TokenManager.isTokenValid(context);

                if (token != null && isValid) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

                    String lastUser = sharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);
                    User loggedUser = userDS.getUserDetails(lastUser);

                    String loggedUserId = String.valueOf(loggedUser.getUSER_ID());

                    URL url;
                    // A null typeOfAPI or any value other than "Sync2" requests every row, while
                    // "Sync2" adds the stored sync time of the "Get Gang Workers Details" task as
                    // lastupdate.
                    if (!"Sync2".equals(typeOfAPI)) {
                        url = new URL(PathConfig.getPath(context) + "getGangWorkersDetails.php");
                    } else {
                        String dateTime = syncTaskDs.getSyncDateTimeByTaskName("Get Gang Workers Details");

                        System.out.println("API DateTime " + dateTime);

                        url = new URL(PathConfig.getPath(context) + "getGangWorkersDetails.php?lastupdate=" + dateTime);
                    }
                    System.out.println("Final API URL: " + url);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + token);
                    urlConnection.setRequestProperty("Content-Type", "application/json");

                    // Only a 200 response is read, and any other code is logged and still ends the
                    // loop at the break below without another attempt.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();

                        // Use BufferedReader to read the response
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder responseBuilder = new StringBuilder();
                        String line;
                        // readLine drops line breaks, which the JSON parser does not need, and if
                        // it throws, the IOException catch counts one attempt and the finally
                        // still disconnects.
                        while ((line = bufferedReader.readLine()) != null) {
                            responseBuilder.append(line);
                        }
                        bufferedReader.close();
                        inputStream.close();

                        String response = responseBuilder.toString();
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, response);

                        // Parse the JSON response
                        JSONObject jsonResponse = new JSONObject(response);
                        // Example: {"DATA":"No Records Found"} is only logged, so eStatus stays 0
                        // and the listener is told the task failed, while any other DATA value
                        // goes to the array branch.
                        if (jsonResponse.has("DATA") && jsonResponse.getString("DATA").equals("No Records Found")) {
                            Log.d(TAG, "No records found in response");
                        } else {
                            GangWorkersDS gangWorkersDS = new GangWorkersDS(context);
                            // The table is cleared only after DATA and every row are parsed, so a
                            // missing DATA, a different message string or a row lacking a key
                            // throws with the table untouched.
                            JSONArray jsonArray = jsonResponse.getJSONArray("DATA");

                            ArrayList<GangWorkers> gangWorkers = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String CompanyId = object.getString("CompanyId");
                                String DivisionId = object.getString("DivisionId");
                                String EstateId = object.getString("EstateId");
                                String GangId = object.getString("GangId");
                                String EPF = object.getString("EPF");
                                String EffectiveDate = object.getString("EffectiveDate");

                                GangWorkers gangWorker = new GangWorkers(CompanyId, DivisionId, EstateId, GangId, EPF, EffectiveDate);

                                gangWorkers.add(gangWorker);

                                String data = gangWorker.getGANG_WORKERS_COMPANY_ID() + " "
                                        + gangWorker.getGANG_WORKERS_DIVISION_ID() + " "
                                        + gangWorker.getGANG_WORKERS_ESTATE_ID() + " "
                                        + gangWorker.getGANG_WORKERS_GANG_ID() + " "
                                        + gangWorker.getGANG_WORKERS_EPF() + " "
                                        + gangWorker.getGANG_WORKERS_EFFECTIVE_DATE();
                                Log.d(TAG, "GangWorker: " + data);
                            }

                            // An empty DATA array clears the table and inserts nothing, which also
                            // leaves eStatus at 0.
                            gangWorkersDS.deleteAll();
                            for (GangWorkers gangWorker : gangWorkers) {
                                // A fresh GangWorkersDS is used for each row and each insert's
                                // value replaces eStatus, so with 4 rows the fourth insert decides
                                // success.
                                eStatus = new GangWorkersDS(context).insert(gangWorker);
                            }
                        }
                    } else {
                        Log.e(TAG, "HTTP error: " + responseCode);
                    }

                    // If successful, break out of the retry loop
                    break;
                } else {
                    // No request is made in this pass, and the token is read again at the top of
                    // the next pass after the one-second sleep.
                    Log.e(TAG, "Token is invalid or expired, renewing token... getGangWorkersDetails");
                    TokenManager.renewAuthToken(context);
                    retryCount++;
                }
            } catch (MalformedURLException e) {
                Log.e(TAG, "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (IOException e) {
                Log.e(TAG, "IO Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (JSONException e) {
                Log.e(TAG, "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // This check runs after the catch blocks so exception paths also stop once three
            // attempts are counted.
            if (retryCount >= MAX_RETRIES) {
                Log.e(TAG, "Retry limit reached (3 attempts)");
                break;
            }

            // Only reached after a failed pass, and with three attempts and one-second sleeps,
            // five minutes pass only when single requests are slow.
            long timeElapsed = System.currentTimeMillis() - startTime;
            if (timeElapsed > 5 * 60 * 1000) { // 5 minutes in milliseconds
                Log.e(TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            // Optionally, add a delay before retrying
            try {
                Thread.sleep(1000); // 1 second delay
            } catch (InterruptedException e) {
                // Restoring the interrupt status keeps the interruption visible to the thread's
                // owner, and the loop stops with whatever eStatus it holds.
                Log.e(TAG, "InterruptedException: " + e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
        }

        return eStatus;
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        if (status > 0) {
            Log.v("GANG WORKERS DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("GANG WORKERS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
