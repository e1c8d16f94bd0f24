/*
 * Downloads field-gang rows from the server on a background thread and replaces the local
 * field-gang table with them. doInBackground checks the stored auth token and builds the request
 * URL, adding the last sync time from SyncTaskDS when typeOfAPI is "Sync2". It then reads and logs
 * the response and parses every DATA row into a list before it clears the table and inserts the
 * list. An invalid token or any exception counts as one attempt, with a one-second pause between
 * passes, until three attempts or five minutes. The value of the last insert goes to
 * onPostExecute, which calls the listener's completed or failed method on the main thread.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import static com.android.volley.VolleyLog.TAG;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldGangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldGang;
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
 * The Integer arguments passed to execute are not read, and the Integer result is the status that
 * onPostExecute uses to pick the listener callback.
 */
public class FieldGangDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    Context context;
    URL url;
    int res;
    FieldGang fieldGang;
    String data = "", sFieldGang;
    String DateTime;
    SyncTaskDS syncTaskDs;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    String typeOfAPI;

    /**
     * Stores the listener and taskType that onPostExecute reports back with, and typeOfAPI, whose
     * value "Sync2" selects the incremental URL in doInBackground.
     */
    public FieldGangDownloadTask(Context context, DownloadTaskListener downloadTaskListener,
                               TaskType taskType, String typeOfAPI) {
        syncTaskDs = new SyncTaskDS(this.context);
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    /**
     * Runs off the main thread, and its result stays 0 unless at least one insert ran, so an
     * empty, message-only or failed download is reported as a failure.
     */
    @Override
    protected Integer doInBackground(Integer... integers) {
        // Passes with an invalid token and passes that throw an exception each raise retryCount.
        final int MAX_RETRIES = 3;
        int retryCount = 0;
        long startTime = System.currentTimeMillis();
        SyncTaskDS syncTaskDs = new SyncTaskDS(context);
        // eStatus keeps only the return value of the most recent insert call, and onPostExecute
        // treats any value above 0 as success.
        int eStatus = 0;

        while (retryCount < MAX_RETRIES) {
            try {
                // The token and its validity are read fresh on every pass, so a renewal requested
                // in the previous pass is picked up here.
                String token = TokenManager.getAuthToken(context);
                boolean isValid = TokenManager.isTokenValid(context);

                if (token != null && isValid) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

                    String lastUser = sharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);
                    User loggedUser = userDS.getUserDetails(lastUser);

                    String loggedUserId = String.valueOf(loggedUser.getUSER_ID());

                    URL url;
                    // Any typeOfAPI other than "Sync2", including null, requests the full list,
                    // while "Sync2" appends the stored sync time of the "Get Field Gang Details"
                    // task as the lastupdate query parameter.
                    if (!"Sync2".equals(typeOfAPI)) {
                        url = new URL(PathConfig.getPath(context) + "getFieldGangDetails.php");
                    } else {
                        String dateTime = syncTaskDs.getSyncDateTimeByTaskName("Get Field Gang Details");

                        System.out.println("API DateTime " + dateTime);

                        url = new URL(PathConfig.getPath(context) + "getFieldGangDetails.php?lastupdate=" + dateTime);
                    }
                    System.out.println("Final API URL: " + url);

                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // The bearer token read in this pass is sent with the request, and the finally
                    // below disconnects the connection on every outcome inside it, including parse
                    // errors.
                    urlConnection.setRequestProperty("Authorization", "Bearer " + token);
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    try {

                    // getResponseCode sends the request, and any status other than 200 is only
                    // logged and still leaves the loop through the break below, without another
                    // attempt.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();

                        // Use BufferedReader to read the response
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder responseBuilder = new StringBuilder();
                        String line;
                        try {
                            // readLine drops the line breaks, so the body is joined into one
                            // string, which the JSON parser accepts as is.
                            while ((line = bufferedReader.readLine()) != null) {
                                responseBuilder.append(line);
                            }
                        } finally {
                            bufferedReader.close();
                        }
                        inputStream.close();

                        String response = responseBuilder.toString();
                        // The raw body is written to the request log before parsing, so a body
                        // that then fails to parse is still recorded.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, response);

                        // Parse the JSON response
                        JSONObject jsonResponse = new JSONObject(response);
                        // DATA holds either an array of rows or a message string, and the branches
                        // that are not arrays only log, which leaves eStatus at 0.
                        if (jsonResponse.has("DATA")) {
                            Object dataField = jsonResponse.get("DATA");

                            if (dataField instanceof JSONArray) {
                                JSONArray jsonArray = (JSONArray) dataField;

                                FieldGangDS fieldGangDS = new FieldGangDS(context);
                                // The local table is cleared only after every row is parsed. If
                                // a row lacks one of the keys, getString throws with the table
                                // untouched.

                                ArrayList<FieldGang> fieldGangs = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String CompanyId = object.getString("CompanyId");
                                    String DivisionId = object.getString("DivisionId");
                                    String EstateId = object.getString("EstateId");
                                    String FeildId = object.getString("FeildId");
                                    String GangId = object.getString("GangId");
                                    String CreatedDate = object.getString("CreatedDate");

                                    FieldGang fieldGang = new FieldGang(CompanyId, DivisionId, EstateId, FeildId, GangId, CreatedDate);

                                    fieldGangs.add(fieldGang);

                                    String data = fieldGang.getFIELD_GANG_COMPANY_ID() + " "
                                            + fieldGang.getFIELD_GANG_DIVISION_ID() + " "
                                            + fieldGang.getFIELD_GANG_ESTATE_ID() + " "
                                            + fieldGang.getFIELD_GANG_FIELD_ID() + " "
                                            + fieldGang.getFIELD_GANG_GANG_ID() + " "
                                            + fieldGang.getFIELD_GANG_DATE();
                                    Log.d(TAG, "FieldGang: " + data);
                                }

                                // An empty DATA array still reaches this line, so the table is
                                // cleared and nothing is inserted, and eStatus stays 0 and the
                                // task is reported as failed.
                                fieldGangDS.deleteAll();
                                for (FieldGang fieldGang : fieldGangs) {
                                    // Each row gets its own FieldGangDS and overwrites eStatus, so
                                    // with 3 rows only the third insert's result reaches
                                    // onPostExecute.
                                    eStatus = new FieldGangDS(context).insert(fieldGang);
                                }

                            } else if (dataField instanceof String) {
                                String dataString = (String) dataField;
                                if ("No Records Found".equals(dataString)) {
                                    Log.d(TAG, "No records found");
                                } else {
                                    Log.e(TAG, "Unexpected response: " + dataString);
                                }
                            } else {
                                Log.e(TAG, "Unexpected data type for DATA");
                            }
                        } else {
                            Log.e(TAG, "No DATA field in the response");
                        }

                    } else {
                        Log.e(TAG, "HTTP error: " + responseCode);
                    }
                    } finally {
                    urlConnection.disconnect();
                    }

                    // If successful, break out of the retry loop
                    break;
                } else {
                    // With no usable token a renewal is requested and the pass ends without any
                    // request, and the next pass reads the token again after the one-second sleep.
                    Log.e(TAG, "Token is invalid or expired, renewing token... getFieldGangDetails");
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
            }

            // This check sits after the catch blocks so exception paths also stop once three
            // attempts have been counted.
            if (retryCount >= MAX_RETRIES) {
                Log.e(TAG, "Retry limit reached (3 attempts)");
                break;
            }

            // Example: three invalid-token passes give retryCount 1, 2 and 3, and the third stops
            // at the limit check above, so this elapsed-time check only ends the loop when single
            // passes are slow.
            long timeElapsed = System.currentTimeMillis() - startTime;
            if (timeElapsed > 5 * 60 * 1000) { // 5 minutes in milliseconds
                Log.e(TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            // Optionally, add a delay before retrying
            try {
                // An interruption is logged, the interrupt status is restored, and the loop ends.
                Thread.sleep(1000); // 1 second delay
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
        }

        return eStatus;
    }

    /**
     * Runs on the main thread after doInBackground, and a status of 0 or less, as from an empty
     * download, an HTTP error or exhausted retries, calls onTaskFailed.
     */
    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        if (status > 0) {
            Log.v("FIELD GANG DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("FIELD GANG DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
