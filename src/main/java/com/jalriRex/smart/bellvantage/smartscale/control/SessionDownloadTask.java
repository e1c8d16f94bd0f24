/*
 * Downloads the last logged-in user's sessions for today with an authenticated GET, saves each row
 * locally as an already-uploaded session, and reports success or failure to a
 * DownloadTaskListener. doInBackground runs a retry loop: each pass checks the stored token and
 * renews it when it is missing or invalid. Otherwise it requests the list, parses the DATA array
 * field by field into Session objects and passes each one to SessionDS. A completed request ends
 * the loop whatever its status; renewals and caught exceptions count toward a limit of three, with
 * a one-second pause and a five-minute cap. onPostExecute maps a positive result to
 * onTaskCompleted and anything else to onTaskFailed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    Context context;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;

    SessionDS sessionDS;

    int res;
    String data="";
    String sUser;

    /**
     * The taskType is stored only to be handed back to the listener, which lets one listener serve
     * several download tasks.
     */
    public SessionDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType)
    {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
    }


    @Override
    protected Integer doInBackground(Integer... integers) {
        // This stays 0 on every failure path, so a non-200 reply reports onTaskFailed.
        int res = 0;
        // startTime anchors the five-minute cap for the whole loop, not for a single pass.
        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        int maxRetryCounts = 3;


        // Token renewals and caught exceptions each advance retryCount.
        while (retryCount < maxRetryCounts) {
            // Declared outside the try and reset each pass so the finally block can disconnect
            // this pass's connection on every path, including exceptions.
            HttpURLConnection conn = null;
            try {
                String token = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                if (token != null && isTokenValid) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);
                    // parseInt throws NumberFormatException on a non-numeric id. The generic catch
                    // then counts it toward retryCount.
                    int iId = Integer.parseInt(userDS.getUserDetails(userId).getUSER_ID());
                    // Parsing to int normalises the id before it is sent; for example, a stored id
                    // of 007 is requested as user_id=7.
                    URL url = new URL(PathConfig.getPath(context) + "getUsersSessionsToday.php?user_id=" + iId);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Authorization", "Bearer " + token);
                    conn.setRequestProperty("Content-Type", "application/json");

                    int responseCode = conn.getResponseCode();
                    // Any other status is only logged, and the break below still runs, so a
                    // non-200 reply gets no further attempt.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;

                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }

                        reader.close();
                        inputStream.close();

                        String jsonResponse = stringBuilder.toString();
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, jsonResponse);

                        // A body that is not a JSON object throws JSONException, which counts as
                        // one attempt, and the next pass sends the same request again.
                        JSONObject dataObject = new JSONObject(jsonResponse);
                        // An empty DATA array is a successful download of a day with no sessions.
                        JSONArray dataArray = dataObject.getJSONArray("DATA");
                        // Without this, an empty array would leave res at 0 and be reported as a
                        // failure.
                        if (dataArray.length() == 0) {
                            res = 1;
                        }

                        // Every getString throws JSONException when its key is missing; rows saved
                        // before the bad one stay saved, and the next pass downloads and saves the
                        // whole list again.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject sessionPayloadJObject = dataArray.getJSONObject(i);

                            Session session=new Session();

                            session.setType(sessionPayloadJObject.getString("SessionType"));
                            session.setStartTime(sessionPayloadJObject.getString("SessionStartTime"));
                            session.setStartDate(sessionPayloadJObject.getString("SessionStartDate"));
                            session.setsSaveWeightType(sessionPayloadJObject.getString("SessionWeightType"));

                            session.setEstateId(sessionPayloadJObject.getString("EstateId"));
                            session.setFieldId(sessionPayloadJObject.getString("FeildId"));
                            session.setDivisionId(sessionPayloadJObject.getString("DivisionId"));
                            session.setGangId(sessionPayloadJObject.getString("GangId"));
                            session.setCompanyId(sessionPayloadJObject.getString("CompanyId"));

                            session.setStartBatteryMobile(sessionPayloadJObject.getString("StartBatteryMobile"));
                            session.setStartBatteryScale(sessionPayloadJObject.getString("StartBatteryScale"));
                            session.setEndBatteryMobile(sessionPayloadJObject.getString("EndBatteryMobile"));
                            session.setEndBatteryScale(sessionPayloadJObject.getString("EndBatteryScale"));

                            session.setVersionCode(sessionPayloadJObject.getString("CurrentVersion"));
                            session.setUserId(sessionPayloadJObject.getString("UserId"));
                            session.setScaleId(sessionPayloadJObject.getString("ScaleSN"));
                            session.setPluckingType(sessionPayloadJObject.getString("pluckingType"));
                            session.setEndTime(sessionPayloadJObject.getString("SessionEndTime"));
                            session.setEndDate(sessionPayloadJObject.getString("SessionStartDate"));

                            session.setIsUpload(1);// make this session downloaded session

                            // The data source is built from the application context, and a new
                            // instance is made for each row.
                            SessionDS sessionDS = new SessionDS(context.getApplicationContext());

                            // A failed save is kept as the result, so later successful saves do
                            // not hide it.
                            int saved = sessionDS.SaveDownloadedSession(session);
                            // For example, saves returning 1, 0, 1 give res values 1, 0, 0, so the
                            // task reports failure even though two rows were stored.
                            res = (i == 0 || res > 0) ? saved : res;
                        }

                    } else {
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                    }

                    break;
                } else {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getUsersSessionsToday");
                    // The renewal result is not checked; the next pass reads and tests the token
                    // again.
                    TokenManager.renewAuthToken(context);
                    // Token renewals count towards the attempt limit
                    retryCount++;
                }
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
                // conn is still null when the exception came before openConnection, such as in the
                // token or user lookup.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // With a limit of 3, the third renewal or caught exception stops the loop without
            // making another request.
            if (retryCount >= maxRetryCounts) {
                Log.e(VolleyLog.TAG, "Retry limit reached (" + maxRetryCounts + " attempts)");
                break;
            }

            long currentTime = System.currentTimeMillis();
            // The five-minute cap is checked only between passes, so it cannot cut short a request
            // in progress.
            if (currentTime - startTime > 5 * 60 * 1000) { // 5 minutes in milliseconds
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // An interruption is logged and ends the loop.
                Thread.sleep(1000); // Wait for 1 second before retrying
            } catch (InterruptedException e) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
                // Restoring the interrupt flag keeps the interruption visible to code that runs on
                // this thread afterwards.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return res;
    }

    @Override
    protected void onPostExecute(Integer res) {
        super.onPostExecute(res);
        // Runs on the main thread with the value returned by doInBackground.
        if (res>0) {
            Log.v("ATTENDANCE DOWNLOAD","Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("ATTENDANCE DOWNLOAD","Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
