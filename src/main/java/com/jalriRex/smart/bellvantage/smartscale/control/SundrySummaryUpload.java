/*
 * Uploads sundry task rows to the server in the background, posting each row as its own JSON
 * request and marking a row synced locally once the server answers with ID 200. onPreExecute shows
 * a progress dialog (unless auto upload is on) and a spinner on the refresh menu item;
 * doInBackground queues one request per pending row, waits for all answers, and repeats the pass
 * while a failure or an invalid token calls for it; onPostExecute clears the spinner and dialog
 * and notifies the listener. The accepted set and the one-slot retry flag are shared between the
 * worker thread and the Volley callbacks.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.SundryRequestBody;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.SundryUploadTaskModel;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SundrySummaryUpload extends AsyncTask<ArrayList<SundryTask>, Integer, ArrayList<SundryTask>> {
    Context context;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    ProgressDialog dialog;
    /**
     * Zero means interactive, so a progress dialog is created and later dismissed; any other
     * value, set only through the four-argument constructor, runs without a dialog.
     */
    int autoUpload = 0;
    /**
     * Stays null unless the menu-item constructor is used; only then is a spinner shown in its
     * action view.
     */
    MenuItem refreshMenuItem = null;
    int totalRecords;
    /**
     * finalUrl holds the URL of the most recently built request, and the response handler writes
     * that value to the request log.
     */
    String finalUrl = "", finalResponse = "";

    public SundrySummaryUpload(Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    /**
     * A nonzero autoUploadActive suppresses the progress dialog for the whole run.
     */
    public SundrySummaryUpload(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUploadActive) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUploadActive;
    }

    public SundrySummaryUpload(MenuItem refreshMenuItemView, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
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
        // The dialog exists only on this branch, which is why the progress and completion code
        // check autoUpload before touching it.
        if (autoUpload == 0) {
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    @Override
    protected ArrayList<SundryTask> doInBackground(ArrayList<SundryTask>... arrayLists) {
        // Only the first argument list is used; rows are updated in place and the same list object
        // is returned.
        ArrayList<SundryTask> list = arrayLists[0];

        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        int maxRetry = 3;
        // Five minutes in milliseconds (300000), used both as the cap on total time since
        // startTime and as the wait for one pass's answers.
        int timeout = 300000;
        // One-element array so the lambdas, which may only capture effectively final locals, can
        // set the flag.
        boolean[] shouldRetry = new boolean[1];
        // Rows the server accepted in an earlier pass, so a later pass does not post them again.
        Set<SundryTask> accepted = Collections.synchronizedSet(new HashSet<>());

        do {
            shouldRetry[0] = false;
            // Each queued request releases one permit when its response or error arrives.
            Semaphore answered = new Semaphore(0);
            // Counts only requests actually handed to the queue this pass, so the wait below asks
            // for exactly that many permits; skipped rows and rows failing before enqueue add
            // nothing.
            int queued = 0;
            for (SundryTask sundryTask : list) {
                // The set is synchronized because response handlers add to it while this loop
                // reads it; membership follows SundryTask's equals and hashCode.
                if (accepted.contains(sundryTask)) {
                    continue;
                }
                boolean rowFailed = false;
                try {
                    // 1. Build Model
                    SundryUploadTaskModel taskModel = new SundryUploadTaskModel(
                            sundryTask.getId(),
                            sundryTask.getJobCode(),
                            sundryTask.getFieldId(),
                            sundryTask.getLocationId(),
                            sundryTask.getHectare(),
                            sundryTask.getTotalManDays(),
                            sundryTask.getEmpCount(),
                            sundryTask.getDate(),
                            sundryTask.getUser()
                    );

                    // The server body always carries a one-element list, so each row succeeds or
                    // fails on its own.
                    ArrayList<SundryUploadTaskModel> taskList = new ArrayList<>();
                    taskList.add(taskModel);

                    // 2. Build Request Body
                    SundryRequestBody requestBody = new SundryRequestBody();
                    requestBody.setData(taskList);

                    // 3. URL
                    String url = PathConfig.getPath(context) + "insertAssignedTaskGroupData.php";
                    finalUrl = url;
                    Log.v("Upload_SundrySummary", finalUrl);

                    // 4. Log JSON Body
                    JSONObject jsonBody = new JSONObject(new Gson().toJson(requestBody));
                    Log.d("AssignedTaskGroupData", "JSON Body: " + jsonBody.toString());

                    // 5. Volley Request
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                            response -> {
                                try {
                                    RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());
                                    Log.v("Upload_SundrySummary", response.toString());

                                    // A missing or non-integer ID makes getInt throw, which is
                                    // handled as a retryable failure below.
                                    int status = response.getInt("ID");
                                    // Only 200 accepts the row. Any other ID marks it not uploaded
                                    // without setting the retry flag, so it is posted again only
                                    // if some other failure or an invalid token starts another
                                    // pass.
                                    if (status == 200) {
                                        accepted.add(sundryTask);
                                        sundryTask.setIsUpload(1);
                                        new SundryDS(context).updateIsSynced(sundryTask.getId());
                                    } else {
                                        sundryTask.setIsUpload(0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("JSONException", e.toString());
                                    shouldRetry[0] = true;
                                } finally {
                                    // Released in finally so the permit comes back even when
                                    // parsing fails; otherwise the wait below would run to its
                                    // full timeout.
                                    answered.release();
                                }
                            },
                            error -> {
                                Log.e("VolleyError", error.toString());
                                shouldRetry[0] = true;
                                answered.release();
                            }) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            // Headers are built per request, so requests created in a later pass
                            // carry whatever token TokenManager returns at that time.
                            headers.put("Authorization", "Bearer " + TokenManager.getAuthToken(context));
                            return headers;
                        }
                    };

                    // Enqueueing returns at once; the answer arrives later through the handlers
                    // above.
                    MySingleton.getInstance(context).addToRequestQueue(request);
                    queued++;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.toString());
                    shouldRetry[0] = true;
                    rowFailed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.toString());
                    shouldRetry[0] = true;
                    rowFailed = true;
                }

                // Failures while building or queueing a row count toward the same retryCount as
                // failed passes. Example: three rows failing one after another take it to 1 and 2
                // with a one-second pause after each, the third reaches 3 and breaks out of the
                // row loop, and the pass check below then raises it to 4 and returns.
                if (rowFailed) {
                    retryCount++;
                    if (retryCount >= maxRetry) {
                        Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                        // This leaves only the row loop; requests already queued are still awaited
                        // below.
                        break;
                    }

                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > timeout) {
                        Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        Log.e("InterruptedException", ie.getMessage());
                    }
                }
            }

            // Wait for every queued request to answer, so late failures still trigger a retry.
            try {
                // Returns once all queued answers have released their permits or after timeout
                // milliseconds, whichever comes first; with queued at 0 it returns at once.
                answered.tryAcquire(queued, timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ie) {
                Log.e("InterruptedException", ie.getMessage());
            }

            // An invalid token is renewed and forces another pass over the rows not yet accepted.
            if (!TokenManager.isTokenValid(context)) {
                Log.e("TokenExpired", "Token is invalid or expired, renewing token... insertAssignedTaskGroupData");
                TokenManager.renewAuthToken(context);
                shouldRetry[0] = true;
            }

            // Example with every request failing: pass one sets retryCount to 1 and loops, pass
            // two sets 2, pass three reaches 3 and returns, so at most three passes run when only
            // responses fail.
            if (shouldRetry[0]) {
                retryCount++;
                if (retryCount >= maxRetry) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    return list;
                }

                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > timeout) {
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    return list;
                }
            }
        } while (shouldRetry[0]);

        return list;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (autoUpload == 0) {
            dialog.setMessage("Uploading SundrySummary.. " + values[0] + "/" + totalRecords);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<SundryTask> list) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }
        // Rows already marked by their response are written again here. Responses normally arrive
        // before this runs and write their row themselves.
        for (SundryTask sundryTask : list) {
            if (sundryTask.getIsUpload() == 1) {
                SundryDS sundryDS = new SundryDS(context);
                sundryDS.updateIsSynced(sundryTask.getId());
            }
        }
        if (autoUpload == 0) {
            dialog.dismiss();
        }
        // The listener is told the task completed even when doInBackground stopped at the retry or
        // time limit; onTaskFailed is not called here.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
