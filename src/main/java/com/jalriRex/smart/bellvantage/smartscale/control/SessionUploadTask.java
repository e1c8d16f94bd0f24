/*
 * Uploads a list of sessions one at a time to insertSessionMasterRecord.php as JSON POSTs through
 * a shared Volley queue. Each session the server accepts is marked as synced in SessionDS, and
 * also on the SD card when the task was built with that flag. doInBackground blocks on a latch for
 * each request, so callbacks finish before the next session is sent, and it collects accepted
 * sessions in an identity set that later passes skip. A pass is repeated while any send asked for
 * a retry, up to three passes in all or five minutes. onPostExecute restores the refresh menu
 * item, writes back every session's flag and always reports completion.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUploadTask extends AsyncTask<ArrayList<Session>, Integer, ArrayList<Session>> {

    Context context;
    UploadTaskListener uploadTaskListener;
    ProgressDialog dialog;
    MenuItem refreshMenuItem = null;
    TaskType taskType;
    String finalUrl = "", finalResponse = "";
    int totalRecords;
    Calendar selectedDate;
    boolean isFromSDCard;
    int autoUpload = 0;

    /**
     * The three constructors set the mode: an auto-upload value, an SD-card flag with the date
     * whose SD records are updated, or a menu item that shows a progress spinner while the task
     * runs.
     */
    public SessionUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUpload) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    public SessionUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, boolean isFromSDCard, Calendar selectedDate) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.isFromSDCard = isFromSDCard;
        this.selectedDate = selectedDate;
    }

    public SessionUploadTask(MenuItem refreshMenuItem, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    @Override
    protected void onPreExecute() {
        // The progress layout set here is removed in onPostExecute, which collapses the item and
        // clears its action view.
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }
    }

    @Override
    protected ArrayList<Session> doInBackground(ArrayList<Session>... params) {
        // onProgressUpdate here only defers to the superclass, so these progress values have no
        // visible effect in this class.
        publishProgress(0);
        ArrayList<Session> arrayList = params[0];
        totalRecords = arrayList.size();
        long startTime = System.currentTimeMillis();
        // A one-element array lets the anonymous Volley listeners set the flag, since captured
        // locals must be effectively final; it is reset at the start of each pass.
        boolean[] retry = new boolean[1];
        // Identity matching means two sessions with equal field values are still tracked and
        // uploaded separately.
        final Set<Session> uploaded = Collections.newSetFromMap(new IdentityHashMap<Session, Boolean>());
        int retryCount = 0;
        final int maxRetries = 3;
        int currentCount = 0;
        do {
            retry[0] = false;
            // Each retry pass resends only the sessions the server has not yet accepted.
            for (final Session sessionObj : arrayList) {
                if (uploaded.contains(sessionObj)) {
                    continue;
                }
                DateManager dateManager = new DateManager();
                // SessionDate is the date of sending, not of the session: a session started
                // yesterday and uploaded today carries today's date here and yesterday's in
                // SessionStartDate.
                String currentDate = dateManager.getTodayDateString();
                finalUrl = PathConfig.getPath(context) + "insertSessionMasterRecord.php";
                try {
                    final String authToken = TokenManager.getAuthToken(context);
                    boolean isTokenValid = TokenManager.isTokenValid(context);
                    if (authToken != null && isTokenValid) {
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("SessionDate", currentDate);
                        jsonBody.put("EstateId", sessionObj.getEstateId());
                        jsonBody.put("DivisionId", sessionObj.getDivisionId());
                        jsonBody.put("FieldId", sessionObj.getFieldId());
                        jsonBody.put("GangId", sessionObj.getGangId());
                        jsonBody.put("CompanyId", sessionObj.getCompanyId());
                        jsonBody.put("SessionType", sessionObj.getType());
                        jsonBody.put("SessionWeightType", sessionObj.getsSaveWeightType());
                        jsonBody.put("SessionStartDate", sessionObj.getStartDate());
                        jsonBody.put("SessionStartTime", sessionObj.getStartTime());
                        jsonBody.put("SessionEndDate", sessionObj.getEndDate());
                        jsonBody.put("SessionEndTime", sessionObj.getEndTime());
                        jsonBody.put("StartBatteryMobile", sessionObj.getStartBatteryMobile());
                        jsonBody.put("StartBatteryScale", sessionObj.getStartBatteryScale());
                        jsonBody.put("EndBatteryMobile", sessionObj.getEndBatteryMobile());
                        jsonBody.put("EndBatteryScale", sessionObj.getEndBatteryScale());
                        jsonBody.put("version", sessionObj.getVersionCode());
                        jsonBody.put("UserId", sessionObj.getUserId());
                        jsonBody.put("ScaleNumber", sessionObj.getScaleId());
                        jsonBody.put("DriverId", sessionObj.getDriverId());
                        jsonBody.put("BagCount", sessionObj.getBoxCount());
                        jsonBody.put("IsSupplier", sessionObj.getIsSupplier());
                        Log.d("insertSession", "JSON Body: " + jsonBody.toString());
                        // Every callback path counts the latch down exactly once, so await returns
                        // after either a response or an error; await has no timeout, so a request
                        // that never calls back blocks the task.
                        final CountDownLatch latch = new CountDownLatch(1);
                        // Create JsonObjectRequest
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, finalUrl, jsonBody, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());
                                try {
                                    // A reply without an integer ID throws JSONException, which
                                    // sets the retry flag but still releases the latch in finally.
                                    int responseId = response.getInt("ID");
                                    if (responseId == 200) {
                                        sessionObj.setIsUpload(1);
                                        uploaded.add(sessionObj);
                                        // The in-memory flag is set first so that updateIsSynced
                                        // stores the uploaded state.
                                        new SessionDS(context).updateIsSynced(sessionObj);
                                        if (isFromSDCard){
                                            new SessionDS(context).updateIsSyncedOnSDCard(sessionObj, selectedDate);
                                        }
                                    } else {
                                        // A non-200 ID does not set the retry flag, so this
                                        // session is sent again only when another send in the same
                                        // pass requests a retry.
                                        sessionObj.setIsUpload(0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("JSONException", e.getMessage());
                                    retry[0] = true;
                                } finally {
                                    latch.countDown();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VolleyError", error.toString());
                                retry[0] = true;
                                latch.countDown();
                            }
                        }) {   // this is the part that adds the header to the request

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Content-Type", "application/json");
                                // The token captured for this session is sent, so a renewal during
                                // a later session does not change this request's header.
                                headers.put("Authorization", "Bearer " + authToken);
                                return headers;
                            }
                        };
                        // Add the JsonObjectRequest to the RequestQueue
                        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                        latch.await();
                    } else {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token...\n" + finalUrl);
                        // The session is not sent in this pass; the retry flag makes the next pass
                        // send it with the token read afresh.
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());
                    retry[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getMessage());
                    retry[0] = true;
                }
                // The count covers every send across all passes, so it can exceed totalRecords:
                // three sessions with one failure give 3 after the first pass and 4 after the
                // second.
                currentCount++;
                publishProgress(currentCount);
            }
            if (retry[0]) {
                retryCount++;
                // retryCount grows only on passes that asked for a retry, so with a limit of 3 at
                // most three passes run.
                if (retryCount >= maxRetries) {
                    Log.e("RetryLimit", "Retry limit reached (" + maxRetries + " attempts)");
                    break;
                }
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes in milliseconds
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }
                try {
                    Thread.sleep(1000); // Wait for 1 second before retrying
                } catch (InterruptedException e) {
                    // An interruption is only logged; the next pass still runs.
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
        // The same list is returned, its upload flags now set by the response callbacks.
        return arrayList;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(ArrayList<Session> sessionObj) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }

        // Writes back each session's current upload flag.
        for (Session session : sessionObj) {
            // Sessions accepted in onResponse are written a second time here; a session that got
            // an error keeps whatever flag it arrived with.
            new SessionDS(context).updateIsSynced(session);
        }
        // Completion is reported whether or not any session was accepted; the listener gets no
        // failure callback from this task.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
