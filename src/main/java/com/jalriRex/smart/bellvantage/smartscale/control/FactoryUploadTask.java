/*
 * Uploads factory weight records one at a time as JSON POST requests, and marks accepted records
 * both in memory and in local storage. onPreExecute always shows a progress dialog, plus a spinner
 * on the optional menu item. doInBackground sends each record whose upload flag is not 1, blocking
 * on each reply before the next, and repeats the pass after a one-second pause while any send
 * failed. onPostExecute writes every record's flag back to storage, hides the UI and notifies the
 * listener. The upload flag on each record is the state shared between passes and with
 * onPostExecute.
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
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The input list is returned as is; its items carry any upload-flag changes made during the run.
 */
public class FactoryUploadTask extends AsyncTask<ArrayList<FactoryWeight>,Integer,ArrayList<FactoryWeight>> {
    Context context;
    MenuItem refreshMenuItem = null;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    /**
     * Created in onPreExecute for every run, since this task has no silent mode.
     */
    ProgressDialog dialog;
    String finalUrl = "";
    String finalResponse = "";
    int totalRecords;


    /**
     * Only this constructor sets refreshMenuItem. The other leaves it null, so the action-view
     * steps are skipped.
     */
    public FactoryUploadTask(MenuItem refreshMenuItem, Context context,
                             final UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }
    public FactoryUploadTask(Context context,
                             final UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }
    @Override
    protected void onPreExecute() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }
        dialog = new ProgressDialog(context);
        dialog.show();
    }

    @Override
    protected ArrayList<FactoryWeight> doInBackground(ArrayList<FactoryWeight>... arrayLists) {
        ArrayList<FactoryWeight> result = arrayLists[0];
        totalRecords = result.size();
        // Published after totalRecords is set, so the dialog starts at "0/n".
        publishProgress(0);

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String loginName = sharedPreferencesHelper.getLastLoginUserId(context);
        User user = new UserDS(context).getUserDetails(loginName);
        // Estate and division IDs come from the logged-in user and are the same in every record
        // sent.
        String estateId = String.valueOf(user.getESTATE_ID());
        String divisionId = String.valueOf(user.getDIVISION_ID());
        // The limit counts failing passes: three failing passes in a row give retryCount 3 and end
        // the loop, so there are at most three passes.
        final long RETRY_LIMIT = 3;
        final long INITIAL_DELAY_MS = 1000; // 1 second
        long startTime = System.currentTimeMillis();
        int cnt = 0;
        int retryCount = 0;
        boolean[] shouldRetry = new boolean[1];
        do {
            shouldRetry[0] = false;
            cnt = 0;
            for (FactoryWeight item : result) {
                // A record the server has accepted is not sent again on a later pass.
                if (item.getFACTORY_IS_UPLOAD() == 1) {
                    // The pre-increment gives the same value as cnt + 1 below.
                    publishProgress(++cnt);
                    continue;
                }
               // Spaces are replaced inside the JSON values themselves, for example "A B" is sent
               // as "A%20B".
               String empName = item.getFACTORY_EMPNAME().replace(" ", "%20");
                String fDate = item.getFACTORY_DATE().replace(" ", "%20");
                finalUrl = PathConfig.getPath(context)+"factory_weight_save_data.php";

                try {
                    // Check if the tokens are valid
                    String authToken = TokenManager.getAuthToken(context);
                    boolean isTokenValid = TokenManager.isTokenValid(context);
                    // Without a usable token the record is not sent in this pass. The token is
                    // renewed and another pass is requested.
                    if (authToken != null && isTokenValid) {
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("EPF", item.getFACTORY_EMPNO());
                        jsonBody.put("Name", empName);
                        jsonBody.put("cur_date", fDate);
                        jsonBody.put("Deducted_weight", item.getFACTORY_DEDUCTEDWEIGHT());
                        jsonBody.put("Actual_weight", item.getFACTORY_ACTUALWEIGHT());
                        jsonBody.put("Net_weight", item.getFACTORY_NETWEIGHT());
                        jsonBody.put("SessionType", item.getFACTORY_SESSION());
                        jsonBody.put("SequenceId", item.getFACTORY_SEQUENCE());
                        jsonBody.put("EstateId", estateId);
                        jsonBody.put("DivisionId", divisionId);
                        // GangId is always sent as 0.
                        jsonBody.put("GangId", 0);
                        jsonBody.put("FieldId", item.getFACTORY_FIELD_ID());

                        // The listeners run later on the main thread, so this thread waits on the
                        // latch until they have set the retry flag and the upload flag.
                        final CountDownLatch latch = new CountDownLatch(1);
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, finalUrl, jsonBody,
                                new Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());
                                        try {
                                            int responseId = response.getInt("ID");
                                            if (responseId == 200) {
                                                // The flag is set in memory so later passes skip
                                                // this record, and it is also persisted at once.
                                                item.setFACTORY_IS_UPLOAD(1);
                                                new FactoryWeightDS(context).updateIsSynced(item);
                                            } else {
                                                // A reply with any other ID clears the flag but does
                                                // not request a retry. The record is resent in this
                                                // run only if some other failure causes another
                                                // pass.
                                                item.setFACTORY_IS_UPLOAD(0);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.e("JSONException", e.getMessage());
                                            shouldRetry[0] = true;
                                        }
                                        // Counted down on every reply path so the await below
                                        // always returns.
                                        latch.countDown();
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VolleyError", error.toString());
                                // A network or HTTP error leaves the flag unset, so the next pass
                                // sends this record again.
                                shouldRetry[0] = true;
                                latch.countDown();

                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                headers.put("Authorization", "Bearer " + authToken);
                                return headers;
                            }
                        };
                        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                        // An interruption here is caught by the general catch below, which
                        // requests another pass.
                        latch.await();

                    }else {

                        Log.e("TokenManager", "Token is invalid or expired, renewing token...\n" + finalUrl);
                        TokenManager.renewAuthToken(context);
                        shouldRetry[0] = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());
                    shouldRetry[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getMessage());
                    shouldRetry[0] = true;
                }
                // Counts each record attempted in this pass, whether or not it succeeded.
                publishProgress(cnt + 1);
                cnt++;
            }
            // Retry mechanism with delay
            if (shouldRetry[0]) {
                retryCount++;
                if (retryCount >= RETRY_LIMIT) {
                    Log.e("RetryLimit", "Retry limit reached (" + RETRY_LIMIT + " attempts)");
                    break;
                }
                // The 300000 ms (five minute) check runs only after a failing pass, so a pass in
                // progress is never cut short.
                if (System.currentTimeMillis() - startTime > 300000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }
                try {
                    // The pause is a fixed one second and does not grow between passes.
                    Thread.sleep(INITIAL_DELAY_MS);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (shouldRetry[0]);
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // With 8 records and the fifth handled, this reads "Uploading Factory Weights.. 5/8".
        dialog.setMessage("Uploading Factory Weights.. " + values[0] + "/" + totalRecords);

    }

    @Override
    protected void onPostExecute(ArrayList<FactoryWeight> result) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }
        // Writes each record's current upload flag to local storage again. Every response has
        // arrived by now, and each accepted record was also written when its response came.
        for(FactoryWeight item:result){
            // Records whose flag is 0 are written too, so storage matches the in-memory flag of
            // every record.
            new FactoryWeightDS(context).updateIsSynced(item);
        }
        dialog.dismiss();
        // Called whether the passes all succeeded or the retry or time limit stopped them.
        uploadTaskListener.onTaskCompleted(taskType);

    }
}
