/*
 * Fetches today's session weight counts for the last-logged-in user from
 * getDashboardSessionWeight.php in the background, saves them locally as one DashboardValues
 * record, then reports success or failure to a listener. doInBackground renews a missing or
 * invalid token and retries after any thrown exception. Each retry follows a one-second pause,
 * with at most three counted attempts and a five-minute cap. A 200 response is parsed from its
 * DATA object into nine counts, and the insert's return value becomes the result that
 * onPostExecute tests.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DashboardDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.DashboardValues;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run with execute(); the Integer parameters are ignored and no progress is published.
 */
public class DashboardValuesDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    String data = "";

    Context context;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;

    DashboardValues dashboardValues;
    String sDash;
    int res;

    public DashboardValuesDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
    }

    /**
     * Only token renewals and thrown exceptions raise retryCount; a request that completes, with
     * 200 or any other status, reaches the break after the inner finally and ends the loop at
     * once.
     */
    @Override
    protected Integer doInBackground(Integer... integers) {
        int retryCount = 0;
        Integer result = 0;
        final long startTime = System.currentTimeMillis();
        // retryCount rises on each token renewal and each caught exception.
        while (retryCount < 3) {
            attempt:
            try {
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);
                // The renewal counts toward the three attempts; break attempt skips the request
                // and falls through to the limit, time and sleep checks before the next pass.
                if (authToken == null || !isTokenValid) {
                    Log.e("SSLConnSockFact", "Token is invalid or expired, renewing token... getDashboardSessionWeight");
                    TokenManager.renewAuthToken(context);
                    retryCount++;
                    break attempt;
                }

                SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
                String userName = preferencesHelper.getLastLoginUserId(context);
                UserDS userDS = new UserDS(context);
                // The user id is looked up from the locally stored user matching the
                // last-logged-in name, then sent as user_id alongside today's date.
                int userId = userDS.getUserIdByUsername(userName);

                DateManager dateManager = new DateManager();
                String today = dateManager.getTodayDateString();
                String apiUrlString = PathConfig.getPath(context) + "getDashboardSessionWeight.php?user_id=" + userId + "&date=" + today;
                // Only spaces are escaped before the URL is built; any other character in the user
                // id or date passes through unchanged.
                apiUrlString = apiUrlString.replace(" ", "%20");

                URL url = new URL(apiUrlString);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // The inner try/finally disconnects even when reading or parsing throws; the
                // exception then reaches the outer catches and counts as a failed attempt.
                try {
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Authorization", "Bearer " + authToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");

                int httpResponseCode = httpURLConnection.getResponseCode();
                if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String readLine;
                    while ((readLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(readLine);
                    }
                    bufferedReader.close();
                    inputStream.close();

                    String jsonResponse = stringBuilder.toString();

                    // Log the response and URL to a text file
                    RequestLogService.savedToTextFile(context, "get", url.toString(), null, jsonResponse);

                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // getJSONObject throws if DATA is missing or is not an object, and each
                    // getString below throws if its key is absent; either way the attempt counts
                    // as failed and is retried while attempts remain.
                    JSONObject dataObject = jsonObject.getJSONObject("DATA");

                    String PluckerWeightMorningCount = dataObject.getString("PluckerWeightMorningCount");
                    String PluckerWeightNoongCount = dataObject.getString("PluckerWeightNoongCount");
                    String PluckerWeightEveningCount = dataObject.getString("PluckerWeightEveningCount");
                    String FactoryWeightMorningCount = dataObject.getString("FactoryWeightMorningCount");
                    String FactoryWeightNoonCount = dataObject.getString("FactoryWeightNoonCount");
                    String FactoryWeightEveningCount = dataObject.getString("FactoryWeightEveningCount");
                    String FieldWeightMorningCount = dataObject.getString("FieldWeightMorningCount");
                    String FieldWeightNoonCount = dataObject.getString("FieldWeightNoonCount");
                    String FieldWeightEveningCount = dataObject.getString("FieldWeightEveningCount");

                    // Arguments go in plucker, factory, field order, each as morning, noon,
                    // evening.
                    dashboardValues = new DashboardValues(PluckerWeightMorningCount, PluckerWeightNoongCount, PluckerWeightEveningCount, FactoryWeightMorningCount, FactoryWeightNoonCount, FactoryWeightEveningCount, FieldWeightMorningCount, FieldWeightNoonCount, FieldWeightEveningCount);

                    Log.d("SSLConnSockFact", "DashboardValues: " + dashboardValues.toString());
                    DashboardDS dashboardDS = new DashboardDS(context);
                    // result takes the insert's return value, and onPostExecute treats only a
                    // value above 0 as success.
                    result = Integer.valueOf(dashboardDS.insert(dashboardValues));
                } else {
                    Log.e("SSLConnSockFact", "HTTP error: " + httpResponseCode);
                }

                } finally {
                    httpURLConnection.disconnect();
                }
                // Ends the loop after one completed request whatever the status; a non-200 status
                // leaves result at 0.
                break;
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

            // After the third renewal or caught exception the loop ends without sleeping, and
            // result stays 0.
            if (retryCount >= 3) {
                Log.e("SSLConnSockFact", "Retry limit reached (3 attempts)");
                break;
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            // Elapsed time includes all earlier passes and pauses since doInBackground started.
            if (elapsedTime > 5 * 60 * 1000) {
                Log.e("SSLConnSockFact", "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("SSLConnSockFact", "InterruptedException: " + e.getMessage());
                // Restores the interrupt flag and stops retrying; a sleep only follows a renewal
                // or a failed attempt, so the task returns 0.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Non-positive results, from every failure path or from an insert returning 0 or less, go
        // to onTaskFailed.
        if(result > 0) {
            Log.v("DASHBOARD DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("DASHBOARD DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
