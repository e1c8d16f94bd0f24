/*
 * Uploads locally recorded field weights to the server one record at a time and afterward stores
 * each record's upload flag. onPreExecute shows a progress dialog, plus a spinner on the refresh
 * menu item when one was given. doInBackground posts each record not yet uploaded as JSON through
 * the shared Volley queue and blocks on a latch until that request's listener has run. A response
 * ID of 200 flags a record as uploaded, while failed requests or token problems start another pass
 * over the list, up to three counted retries or five minutes. onPostExecute writes every record's
 * flag through FieldWeightDS, closes the dialog and calls onTaskCompleted.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The input is one list of records whose objects are changed in place and returned as the result,
 * so onPostExecute sees each record's final upload flag.
 */
public class FieldUploadTask extends AsyncTask<ArrayList<FieldWeight>, Integer, ArrayList<FieldWeight>> {
    Context context;
    ProgressDialog dialog;
    MenuItem refreshMenuItem = null;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    /**
     * Set in doInBackground before the first progress update and read on the main thread by
     * onProgressUpdate as the total in the dialog text.
     */
    int totalRecords;
    /**
     * Kept as a field so the anonymous response listener can read it when it logs the response,
     * even though it is reassigned for every record.
     */
    String finalUrl = "";

    public FieldUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    /**
     * Also animates the given menu item while the upload runs, whereas the other constructor
     * leaves it null so onPreExecute and onPostExecute skip it.
     */
    public FieldUploadTask(MenuItem refreshMenuItem, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    @Override
    protected void onPreExecute() {
        if (refreshMenuItem != null) {
            // create refresh menu button progress animation
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }

        // The dialog is created here on the main thread before doInBackground starts, because
        // every publishProgress call leads to onProgressUpdate setting its message.
        dialog = new ProgressDialog(context);

        dialog.show();
    }

    @Override
    protected ArrayList<FieldWeight> doInBackground(ArrayList<FieldWeight>... arrayLists) {
        final int MAX_RETRIES = 3;
        int retryCount = 0;
        long startTime = System.currentTimeMillis();
        // Only the first list argument is used and it must not be null, while an empty list runs
        // one pass with nothing to send and returns at once.
        ArrayList<FieldWeight> fieldWeights = arrayLists[0];

        totalRecords = fieldWeights.size();
        publishProgress(0);

        // A one-element array, because the anonymous listeners below can only capture effectively
        // final locals yet must be able to set the retry flag.
        boolean[] bRetry = new boolean[1];
        String sEmpName = "";
        String sCurDate = "";
        new SharedPreferencesHelper();
        String lastUser = SharedPreferencesHelper.getLastLoginUserId(context);
        UserDS userDS = new UserDS(context);
        User loggedUser = userDS.getUserDetails(lastUser);
        // Estate and division are taken from the logged-in user's record and sent with every
        // weight, not read from the weight itself.
        String loggedEstate = String.valueOf(loggedUser.getESTATE_ID());
        String loggedDivision = String.valueOf(loggedUser.getDIVISION_ID());

        int count = 0;

        // Each pass resends only the records the server has not accepted yet. A new pass runs
        // while bRetry is set at the loop check.
        do {
            bRetry[0] = false;
            count = 0;
            // count is the 1-based position in the list and is published for skipped and sent
            // records alike, so with 5 records the dialog reaches 5/5 on every pass.
            for (FieldWeight objFieldWeight : fieldWeights) {
                count++;
                // Records already flagged 1, either from an earlier pass or in the input, are not
                // sent again.
                if (objFieldWeight.getFIELD_IS_UPLOAD() == 1) {
                    publishProgress(count);
                    continue;
                }
                sEmpName = objFieldWeight.getFIELD_EMPNAME();
                // Spaces become %20 inside the JSON values, so a name "A B" is sent as "A%20B",
                // and the date gets the same change.
                sEmpName = sEmpName.replace(" ", "%20");
                sCurDate = objFieldWeight.getFIELD_DATE();
                sCurDate = sCurDate.replace(" ", "%20");

                finalUrl = PathConfig.getPath(context) + "field_weight_save_data.php";

                try {
                    String token = TokenManager.getAuthToken(context);
                    boolean isValid = TokenManager.isTokenValid(context);

                    if (token != null && isValid) {
                        JSONObject parameters = new JSONObject();
                        parameters.put("EPF", objFieldWeight.getFIELD_EMPNO());
                        parameters.put("Name", sEmpName);
                        parameters.put("cur_date", sCurDate);
                        parameters.put("Deducted_weight", objFieldWeight.getFIELD_DEDUCTEDWEIGHT());
                        parameters.put("Actual_weight", objFieldWeight.getFIELD_ACTUALWEIGHT());
                        parameters.put("Net_weight", objFieldWeight.getFIELD_NETWEIGHT());
                        parameters.put("SessionType", objFieldWeight.getFIELD_SESSION());
                        parameters.put("SequenceId", objFieldWeight.getFIELD_SEQUENCE());
                        parameters.put("EstateId", loggedEstate);
                        parameters.put("DivisionId", loggedDivision);
                        // GangId is sent as the constant 0 for every field weight.
                        parameters.put("GangId", 0);
                        parameters.put("FieldId", objFieldWeight.getFIELD_FIELD_ID());

                        // addToRequestQueue returns before the response arrives. The listeners run
                        // later on the main thread, so this thread waits on the latch until they
                        // have set bRetry and the upload flag.
                        final CountDownLatch latch = new CountDownLatch(1);
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, finalUrl, parameters, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());
                                try {
                                    // Only an ID of 200 marks the record as uploaded, and any
                                    // other ID leaves it at 0 without setting bRetry, so that
                                    // record alone does not start another pass.
                                    int status = response.getInt("ID");
                                    if (status == 200) {
                                        objFieldWeight.setFIELD_IS_UPLOAD(1);
                                    } else {
                                        objFieldWeight.setFIELD_IS_UPLOAD(0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("JSONException", e.getMessage());
                                    bRetry[0] = true;
                                }
                                // Both listeners count the latch down on every path, and without
                                // that latch.await would keep this thread blocked.
                                latch.countDown();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VolleyError", error.toString());
                                // Errors that Volley reports, such as network or HTTP failures,
                                // mark the pass for another attempt.
                                bRetry[0] = true;
                                latch.countDown();
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                headers.put("Authorization", "Bearer " + token);
                                return headers;
                            }
                        };

                        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                        latch.await();
                    } else {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token...\n" + finalUrl);
                        TokenManager.renewAuthToken(context);
                        // The record is not sent in this pass after a renewal request, and the
                        // next pass picks it up because its flag is still not 1.
                        bRetry[0] = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());
                    bRetry[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getMessage());
                    bRetry[0] = true;
                }

                publishProgress(count);
            }

            // Example: if every pass has a failure, retryCount goes to 1 and then 2, with a
            // one-second sleep after each, and the third failing pass reaches 3 and breaks, so at
            // most three passes run.
            if (bRetry[0]) {
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long timeElapsed = System.currentTimeMillis() - startTime;
                if (timeElapsed > 5 * 60 * 1000) { // 5 minutes in milliseconds
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                // Optionally, add a delay before retrying
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interruption is only logged, and the loop still goes on to the next pass.
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (bRetry[0]);

        return fieldWeights;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setMessage("Uploading Field Weights.. " + values[0] + "/" + totalRecords);
    }

    @Override
    protected void onPostExecute(ArrayList<FieldWeight> fieldWeights) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }
        // Every record goes to updateIsSynced, including those still unsent and those skipped
        // because they were already uploaded.
        for (FieldWeight objFieldWeight : fieldWeights) {
            new FieldWeightDS(context).updateIsSynced(objFieldWeight);
        }
        dialog.dismiss();
        // onTaskCompleted is called even when the retry limit ended the upload with records still
        // unsent.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
