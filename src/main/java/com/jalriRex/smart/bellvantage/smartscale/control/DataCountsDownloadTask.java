/*
 * Fetches per-table record counts for the last logged-in user from the server's getDbCount.php
 * endpoint on a background thread, and stores them as a single DataCount row. doInBackground
 * checks the stored token and renews it when it is missing or invalid. It then sends a GET with a
 * bearer header, parses the DATA object, and replaces the old rows with one new DataCount. The
 * insert result is kept in the res field and returned. onPostExecute turns it into onTaskCompleted
 * or onTaskFailed on the listener, passing back the taskType given to the constructor.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.DataCount;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DataCountsDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    Context context;
    String data = "";
    String sDivisionDevice;
    DataCount dataCount;
    /**
     * Holds the insert result that doInBackground returns. It stays 0 unless an insert ran, so an
     * HTTP error, exhausted attempts or an interrupt all reach onPostExecute as failure.
     */
    int res;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    int userId;


    /**
     * taskType is handed back unchanged to the listener, so one listener can tell which download
     * finished.
     */
    public DataCountsDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType, int userId) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.userId = userId;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        // Attempts stop after three token renewals or caught exceptions, or once five minutes
        // (5 * 60 * 1000 = 300000 ms) have passed since this point.
        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        int maxAttempts = 3;

        while (retryCount < maxAttempts) {
            try {
                // Get the auth token
                String authToken = TokenManager.getAuthToken(context);
                // Both checks must pass to download. A null token or a failed validity check sends
                // control to the renewal branch instead.
                boolean tokenValid = TokenManager.isTokenValid(context);

                if (authToken != null && tokenValid) {
                    // Token is valid, proceed with data download

                    int timeout = context.getResources().getInteger(R.integer.timeout);

                    String lastUser = SharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);

                    // The user_id sent to the server comes from the stored last-login user's
                    // details, looked up through UserDS. A non-numeric id throws
                    // NumberFormatException, which the catch below counts as one attempt.
                    int loggedUserId = Integer.parseInt(userDS.getUserDetails(lastUser).getUSER_ID());
                    // Path and connection setup
                    URL url = new URL(PathConfig.getPath(context) + "getDbCount.php?user_id=" + loggedUserId);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestProperty("Authorization", "Bearer " + authToken);
                    connection.setRequestProperty("Content-Type", "application/json");

                    // Reading the response code sends the request. Only 200 leads to parsing and
                    // storing; any other code is just logged.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                        // Lines are joined without separators, which is harmless for a JSON body.
                        StringBuilder response = new StringBuilder();
                        try {
                            String tmp;
                            while ((tmp = bufferedReader.readLine()) != null) {
                                response.append(tmp);
                            }

                            // The raw response is written to the request log before parsing, so
                            // even a body that fails to parse is recorded.
                            RequestLogService.savedToTextFile(context, "get", url.toString(), null, response.toString());
                        } finally {
                            bufferedReader.close();
                            inputStream.close();
                            connection.disconnect();
                        }

                        DataCountDS dataCountDS = new DataCountDS(context);

                        // Get data from response JSON
                        JSONObject dataObject = new JSONObject(response.toString()).getJSONObject("DATA");

                        // Map response values to variables
                        String FieldCount = dataObject.getString("FieldCount");
                        String CompanyCount = dataObject.getString("CompanyCount");
                        String DivisionDeviceCount = dataObject.getString("DivisionDeviceCount");
                        String EmployeeCount = dataObject.getString("EmployeeCount");
                        String EstateCount = dataObject.getString("EstateCount");
                        String FeildGangeCount = dataObject.getString("FeildGangeCount");
                        String GangCount = dataObject.getString("GangCount");
                        String GangWorkersCount = dataObject.getString("GangWorkersCount");
                        String UsersCount = dataObject.getString("UsersCount");
                        String JobsCount = dataObject.getString("JobsCount");
                        String VersionNumber = dataObject.getString("VersionNumber");
                        String CurrentUserSyncdWeightRecords = dataObject.getString("CurrentUserSyncdWeightRecords");
                        String CurrentUserAttendanceRecords = dataObject.getString("CurrentUserAttendanceRecords");
                        String CurrentUserSundryRecords = dataObject.getString("CurrentUserSundryRecords");
                        String CurrentUserSessionRecords = dataObject.getString("CurrentUserSessionRecords");

                        // Insert data into the database
                        DataCount dataCount = new DataCount(
                                FieldCount, CompanyCount, DivisionDeviceCount, EmployeeCount, EstateCount,
                                FeildGangeCount, GangCount, GangWorkersCount, UsersCount, JobsCount,
                                VersionNumber, CurrentUserSyncdWeightRecords, CurrentUserAttendanceRecords,
                                CurrentUserSundryRecords, CurrentUserSessionRecords, "0", "0"
                        );
                        // The old rows are removed only once the response is parsed, so a missing
                        // key or malformed JSON above leaves them in place.
                        dataCountDS.deleteAll();  // Delete all existing records
                        // A new DataCountDS instance does the insert. Its return value decides
                        // success, since onPostExecute only treats values above 0 as success.
                        res = new DataCountDS(context).insert(dataCount);

                    } else {
                        // A non-200 reply is not retried, because the break below follows any
                        // response. res keeps its earlier value, normally 0.
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                    }

                    // On the 200 path the connection was already disconnected in the finally
                    // block; this call also covers the non-200 path.
                    connection.disconnect();
                    // Leaving after any response means only token problems and thrown exceptions
                    // lead to another attempt.
                    break;
                } else {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getDbCount");
                    TokenManager.renewAuthToken(context);
                    // This counts toward the three attempts. The next pass reads the renewed
                    // token.
                    retryCount++;
                }
            } catch (Exception e) {
                Log.e(VolleyLog.TAG, "Exception during data download: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            }

            // For example, three caught exceptions bring retryCount to 3 and end the loop here
            // with res still 0.
            if (retryCount >= maxAttempts) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 5 * 60 * 1000) {
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // One-second pause between attempts. An interrupt ends the attempts.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
        }

        return res;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // integer is the unboxed res field, so it is never null. A value above 0 means the insert
        // reported success.
        if (integer > 0) {
            Log.v("DATA COUNTS DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("DATA COUNTS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
