/*
 * Uploads tea leaves transport records in the background one at a time, posting each as a JSON
 * request and marking it synced locally when the server answers with ID 200. onPreExecute always
 * shows a progress dialog, plus a spinner on the refresh menu item when one was given.
 * doInBackground converts each pending record to the server's format, blocks until its answer
 * arrives, publishes progress, and repeats passes over unaccepted records while failures or an
 * invalid token call for it; onPostExecute clears the UI and notifies the listener. The accepted
 * list and the retry flag are shared between the loop and the Volley callbacks.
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
import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TeaLeavesTransportDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.TeaLeavesTransport;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaLeavesTransportUpload extends AsyncTask<ArrayList<TeaLeavesTransport>, Integer,
        ArrayList<TeaLeavesTransport>> {
    Context context;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    ProgressDialog dialog;
    MenuItem refreshMenuItem = null;
    /**
     * Set from the list size at the start of doInBackground and used as the denominator of the
     * progress message.
     */
    int totalRecords;
    /**
     * finalUrl is the last request URL, read by the response handler when it writes the request
     * log.
     */
    String finalUrl = "", finalResponse = "";

    public TeaLeavesTransportUpload(Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    public TeaLeavesTransportUpload(MenuItem refreshMenuItemView, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItemView;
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
        // Created on every run, so onProgressUpdate and onPostExecute use it without a check.
        dialog = new ProgressDialog(context);
        dialog.show();

    }

    @Override
    protected ArrayList<TeaLeavesTransport> doInBackground(ArrayList<TeaLeavesTransport>... arrayLists) {

        ArrayList<TeaLeavesTransport> list = arrayLists[0];

        long startTime = System.currentTimeMillis();
        totalRecords = list.size();
        // Counts failures toward the retry limit
        int retryCount = 0;
        final int MAX_RETRY_COUNT = 3;
        // 5 × 60 × 1000 = 300000 ms, a cap on total time since startTime that is checked after
        // failures.
        final long TIMEOUT_MS = 5 * 60 * 1000;
        // One-element array so the anonymous listeners, which may only capture effectively final
        // locals, can set it.
        boolean[] shouldRetry = new boolean[1];
        shouldRetry[0] = false;
        // Filled by the response handler; the handler's countDown followed by await in the loop
        // makes each add visible to the next contains check. Membership follows
        // TeaLeavesTransport's equals.
        final ArrayList<TeaLeavesTransport> accepted = new ArrayList<>();

        do {
            shouldRetry[0] = false;
            // Restarts at 0 each pass and counts only records attempted in that pass. Example:
            // with 5 records and 3 accepted in pass one, pass two shows 1/5 and 2/5.
            int progressCount = 0;
            for (TeaLeavesTransport tsItem : list) {
                if (accepted.contains(tsItem)) {
                    continue;
                }
                // passFailed keeps whether any earlier record in this pass failed, and the flag is
                // cleared so the check after this record sees only this record's outcome; the two
                // are recombined at the end of the iteration.
                boolean passFailed = shouldRetry[0];
                shouldRetry[0] = false;
                try {
                    TeaLeavesTransport.TeaTransportDetailsToServer dt =
                            new TeaLeavesTransport.TeaTransportDetailsToServer();
                    // The time part is always sent as 00:00:00 appended to the create date.
                    dt.setDatetme(tsItem.getCreateDate() + " 00:00:00");
                    dt.setType(tsItem.getLoadType());
                    dt.setEstate(tsItem.getEstateId());
                    dt.setDivision(tsItem.getDivisionId());
                    dt.setField(tsItem.getFieldId());
                    dt.setSession(tsItem.getSessionName());
                    dt.setBagCount(tsItem.getBagCount());
                    dt.setDriver(tsItem.getDriverEmployeeId());
                    dt.setUserid(tsItem.getCreatedUser());

                    ArrayList<TeaLeavesTransport.kangani> kgList = new ArrayList<>();
                    ArrayList<TeaLeavesTransport.sacklabour> sacklabourList = new ArrayList<>();
                    // Each kangani or sack labour entry is sent only when its employee number is
                    // non-null, so each list holds zero to two entries, and the second slot can
                    // appear without the first.
                    if (tsItem.getKanganiEmpNo1() != null) {
                        TeaLeavesTransport.kangani tt = new TeaLeavesTransport.kangani();
                        tt.setEmpid(tsItem.getKanganiEmployeeId1());
                        tt.setName(tsItem.getKanganiName1());
                        tt.setEmpno(tsItem.getKanganiEmpNo1());
                        kgList.add(tt);
                    }
                    if (tsItem.getKanganiEmpNo2() != null) {
                        TeaLeavesTransport.kangani tt = new TeaLeavesTransport.kangani();
                        tt.setEmpid(tsItem.getKanganiEmployeeId2());
                        tt.setName(tsItem.getKanganiName2());
                        tt.setEmpno(tsItem.getKanganiEmpNo2());
                        kgList.add(tt);
                    }
                    if (tsItem.getSackLabourEmpNo1() != null) {
                        TeaLeavesTransport.sacklabour sl = new TeaLeavesTransport.sacklabour();
                        sl.setEmpid(tsItem.getSackLabourEmployeeId1());
                        sl.setName(tsItem.getSackLabourName1());
                        sl.setEmpno(tsItem.getSackLabourEmpNo1());
                        sacklabourList.add(sl);
                    }
                    if (tsItem.getSackLabourEmpNo2() != null) {
                        TeaLeavesTransport.sacklabour sl = new TeaLeavesTransport.sacklabour();
                        sl.setEmpid(tsItem.getSackLabourEmployeeId2());
                        sl.setName(tsItem.getSackLabourName2());
                        sl.setEmpno(tsItem.getSackLabourEmpNo2());
                        sacklabourList.add(sl);
                    }

                    dt.setkangani(kgList);
                    dt.setSacklabour(sacklabourList);
                    ArrayList<TeaLeavesTransport.TeaTransportDetailsToServer> dtList = new ArrayList<TeaLeavesTransport.TeaTransportDetailsToServer>();
                    dtList.add(dt);
                    TeaLeavesTransport.TeaTransportDetailsToServerJson d =
                            new TeaLeavesTransport.TeaTransportDetailsToServerJson();
                    d.setJsonList(dtList);

                    String insertTeaLeavesTransport = "insertLoadinLoadout.php";

                    final TeaLeavesTransport tsItem2 = tsItem;
                    // One count per record: the response or error listener counts it down, and
                    // await below blocks this background thread until then, so records are sent
                    // strictly one after another.
                    final CountDownLatch latch = new CountDownLatch(1);

                    String url2 = PathConfig.getPath(context) + insertTeaLeavesTransport;
                    finalUrl = url2;
                    Log.v("TeaLeavesTransport", finalUrl);

                    // Building the JSONObject from the Gson string can throw JSONException, which
                    // is caught below as a failure of this record.
                    JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.POST, url2,
                            new JSONObject(new Gson().toJson(d)),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response1) {
                                    RequestLogService.savedToTextFile(context, "post", finalUrl, null, response1.toString());
                                    Log.v("uploadTeaLeavesTransprt", response1.toString());
                                    try {
                                        int ID = response1.getInt("ID");
                                        finalResponse = response1.toString();
                                        // Only 200 accepts the record; any other ID marks it not
                                        // uploaded without setting the retry flag, so it is
                                        // re-sent only if another failure or an invalid token
                                        // starts a new pass.
                                        if (ID == 200) {
                                            tsItem2.setIsUpload(1);
                                            accepted.add(tsItem2);
                                            new TeaLeavesTransportDS(context).updateIsSynced(tsItem2);
                                        } else {
                                            tsItem2.setIsUpload(0);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("JSONException", e.toString());
                                        shouldRetry[0] = true;
                                    } finally {
                                        // In finally so the latch opens even when parsing fails;
                                        // await has no timeout, so without this countDown the loop
                                        // would keep waiting.
                                        latch.countDown();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("VolleyError", error.toString());
                            shouldRetry[0] = true;
                            latch.countDown();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", "Bearer " + TokenManager.getAuthToken(context));
                            return headers;
                        }
                    };

                    MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest2);
                    latch.await();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.toString());
                    shouldRetry[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.toString());
                    shouldRetry[0] = true;
                }

                progressCount++;

                // Runs after every attempted record, failed or not, so the count keeps moving
                // during retries.
                publishProgress(progressCount);

                // Each failure adds one count, and the loop stops when the count reaches the
                // limit.
                if (shouldRetry[0]) {
                    // Per-record failures and pass-end failures share retryCount. Example: one
                    // record that always fails raises it to 1 in pass one and to 2 at that pass's
                    // end; in pass two it reaches 3 and breaks the record loop, and the pass-end
                    // check makes 4 and stops, so the record was sent twice.
                    retryCount++;

                    if (retryCount >= MAX_RETRY_COUNT) {
                        Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                        // Breaks only the record loop, skipping the recombination below; the flag
                        // is already true from this record, so the pass-end check ends the run.
                        break;
                    }

                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > TIMEOUT_MS) {
                        Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e("InterruptedException", e.getMessage());
                    }
                }
                // Restores the pass-wide flag, so after the loop it is true if any record in this
                // pass failed.
                shouldRetry[0] = shouldRetry[0] || passFailed;
            }

            // Renews an invalid token and forces another pass over the records not yet accepted,
            // subject to the same count and time limits.
            if (!TokenManager.isTokenValid(context)) {
                Log.e("TokenExpired", "Token is invalid or expired, renewing token... insertLoadinLoadout");
                TokenManager.renewAuthToken(context);
                shouldRetry[0] = true;
            }

            if (shouldRetry[0]) {
                retryCount++;

                if (retryCount >= MAX_RETRY_COUNT) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > TIMEOUT_MS) {
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }
            }
        } while (shouldRetry[0]);

        // Returns the caller's list; accepted records have been marked in place.
        return list;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setMessage("Uploading Tea Leaves transport.. " + values[0] + "/" + totalRecords);
    }

    @Override
    protected void onPostExecute(ArrayList<TeaLeavesTransport> list) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }
        dialog.dismiss();
        // Reports completion even when the retry or time limit was reached; onTaskFailed is not
        // called here.
        uploadTaskListener.onTaskCompleted(taskType);

    }
}
