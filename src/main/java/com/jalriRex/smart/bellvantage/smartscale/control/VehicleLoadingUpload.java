/*
 * Uploads a list of vehicle loading records to the server with one JSON POST per record, calls
 * VehicleLoadingDS.updateIsSynced for each record the server accepts, and then tells a listener
 * the task is done. onPreExecute shows a progress dialog, a spinner on a menu item, or both.
 * doInBackground queues Volley requests and waits on a semaphore until every reply of a pass has
 * come back, onProgressUpdate updates the dialog text, and onPostExecute removes the dialog and
 * spinner and calls the listener. The Volley callbacks and the background loop share the
 * accepted-record set and the retry flag. Passes repeat until a pass needs no retry, three passes
 * have asked for one, or five minutes have passed.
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLoadingUpload extends AsyncTask<ArrayList<VehicleLoadingModule>, Integer, ArrayList<VehicleLoadingModule>> {

    Context context;
    ProgressDialog dialog;
    MenuItem refreshMenuItem = null;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    /**
     * Set from the size of the input list in doInBackground and used as the denominator of the
     * dialog message, so after three records of ten the dialog shows "3/10".
     */
    int totalRecords;
    /**
     * finalUrl holds the last URL built, and the response callback logs it; every record posts to
     * the same endpoint, so it matches each request.
     */
    String finalUrl = "", finalResponse = "";
    /**
     * Zero, the default, means a progress dialog is created and updated; any other value, set only
     * through the second constructor, runs the upload with no dialog.
     */
    int autoUpload = 0;

    public VehicleLoadingUpload(Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }
    /**
     * Used for uploads that should run without a dialog when autoUpload is nonzero.
     */
    public VehicleLoadingUpload(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUpload) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    /**
     * Adds a menu item whose action view shows a spinner while the task runs; autoUpload stays 0,
     * so the dialog is shown as well.
     */
    public VehicleLoadingUpload(MenuItem refreshMenuItem, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog is created only when autoUpload is
     * 0, and the later callbacks check the same flag before touching it, so a null dialog is never
     * used.
     */
    @Override
    protected void onPreExecute() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }
        if(autoUpload == 0) {
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    /**
     * Only the first list passed to execute is used. Which records were accepted is tracked in
     * acceptedRecords, not on the list itself.
     */
    @Override
    protected ArrayList<VehicleLoadingModule> doInBackground(ArrayList<VehicleLoadingModule>... arrList) {

        ArrayList<VehicleLoadingModule> arr = arrList[0];
        totalRecords = arr.size();

        // Add retry mechanism
        long startTime = System.currentTimeMillis();
        // Held in an array so the Volley callbacks can set it
        boolean[] shouldRetry = {false};
        // Released once by each Volley reply
        Semaphore replies = new Semaphore(0);
        // Records the server has accepted
        Set<VehicleLoadingModule> acceptedRecords = Collections.synchronizedSet(new HashSet<>());
        // Counts the progress
        int i = 0;
        // Counts the passes that asked for a retry
        int retries = 0;

        // shouldRetry is not cleared between records, so once a record fails each later record
        // in the pass is followed by a one-second pause.
        do {
            // Each pass sends again every record in arr the server has not accepted, so the
            // flag starts clear for each pass.
            shouldRetry[0] = false;
            // Counts only the requests actually handed to Volley in this pass, so the semaphore
            // waits just for replies that will arrive.
            int queued = 0;

            for (VehicleLoadingModule vehicleTransportModule : arr) {
                // Records accepted in an earlier pass are skipped, so a retry pass sends only the
                // rest; the lookup relies on the equals and hashCode of VehicleLoadingModule.
                if (acceptedRecords.contains(vehicleTransportModule)) {
                    continue;
                }
                try {

                    VehicleLoadingModule.VehicleLoadingRequestModule vehicleTransportRequestModule = new VehicleLoadingModule.VehicleLoadingRequestModule(
                            vehicleTransportModule.getCardUID(),
                            vehicleTransportModule.getCreateDate(),
                            vehicleTransportModule.getSessionName(),
                            vehicleTransportModule.getCreatedUserId(),
                            vehicleTransportModule.getFieldId(),
                            vehicleTransportModule.getWeight()

                    );

                    String texurl = PathConfig.getPath(context) + "insertLoadinBag.php";
                    finalUrl = texurl;
                    Log.v("Upload_Vehicle_Loading", texurl);

                    // Gson turns the request model into a JSON string, which is then parsed back
                    // into the JSONObject body that JsonObjectRequest takes.
                    JSONObject jsonBody = new JSONObject(new Gson().toJson(vehicleTransportRequestModule));

                    // Make a volley object request
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST,
                            texurl,
                            jsonBody,
                            response -> {
                                // Handle response
                                RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());
                                Log.v("Upload_Vehicle_Loading", response.toString());
                                try {
                                    // The server's status is read from the ID field, and only 200
                                    // records the record as synced and accepted. Any other value
                                    // leaves the record unaccepted without setting the retry flag,
                                    // so it is sent again only if some other failure causes
                                    // another pass. A missing or non-integer ID throws and asks
                                    // for a retry.
                                    int status = response.getInt("ID");
                                    if (status == 200) {
                                        new VehicleLoadingDS(context).updateIsSynced(vehicleTransportModule);
                                        acceptedRecords.add(vehicleTransportModule);
                                    }
                                } catch (JSONException error) {
                                    error.printStackTrace();
                                    Log.e("JSONException", error.toString());
                                    shouldRetry[0] = true;
                                }
                                // Released on every path through this callback, including the JSON
                                // failure, so the acquire after the loop is never left one permit
                                // short.
                                replies.release();
                            },
                            error -> {
                                // Handle error
                                Log.e("VolleyError", error.toString());
                                shouldRetry[0] = true;
                                replies.release();
                            }
                    ) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Volley asks for the headers when it sends the request, so the token
                            // is read at send time rather than when the request is built.
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", "Bearer " + TokenManager.getAuthToken(context));
                            return headers;
                        }
                    };

                    // Add the request to the RequestQueue
                    MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                    // Incremented only after the request is queued; a record that threw while its
                    // request was being built is not counted and has no reply to wait for.
                    queued++;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.toString());
                    shouldRetry[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.toString());
                    shouldRetry[0] = true;
                }

                // Progress counts every record attempted, including those whose request could not
                // be built.
                i++;
                publishProgress(i);
                if (shouldRetry[0]) {
                    // Checked after each record so a long failing pass stops early. The break
                    // leaves the rest of the pass unsent, and because the same time limit has
                    // passed, the checks after the loop then end the task.
                    if (System.currentTimeMillis() - startTime > 300000) { // 300,000 milliseconds = 5 minutes
                        Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e("InterruptedException", e.getMessage());
                    }
                }
            }

            // Wait for every reply of this pass before deciding whether to retry.
            try {
                // Blocks until each queued request has released once; with four queued requests it
                // needs four releases, so the retry decision sees the outcome of every reply.
                replies.acquire(queued);
            } catch (InterruptedException e) {
                Log.e("InterruptedException", e.getMessage());
            }

            // An invalid token forces another pass even when every request was queued without
            // error.
            if (!TokenManager.isTokenValid(context)) {
                Log.e("TokenExpired", "Token is invalid or expired, renewing token... insertLoadinBag");
                // Renewal happens between passes, after every reply of this pass has come back.
                TokenManager.renewAuthToken(context);
                shouldRetry[0] = true;
            }

            // Counts this pass as one retry; the third such pass ends the task.
            if (shouldRetry[0]) {
                retries++;

                // For example, passes one and two fail and raise retries to 1 and 2, and the loop
                // continues; a third failing pass raises it to 3 and stops, so no more than three
                // passes run.
                if (retries >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break; // Exit the loop if retries are exhausted
                }

                if (System.currentTimeMillis() - startTime > 300000) { // 300,000 milliseconds = 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break; // Exit the loop if retry time limit is exceeded
                }
            }
        } while (shouldRetry[0]); // Retry loop if needed

        // The records are returned whether or not they were accepted, and onPostExecute does not
        // look at them.
        return arr;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if(autoUpload == 0) {
            dialog.setMessage("Uploading Tea Leaves transport.. " + progress[0] + "/" + totalRecords);
        }

    }

    @Override
    protected void onPostExecute(ArrayList<VehicleLoadingModule> s) {

        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }

        if(autoUpload == 0) {
            dialog.dismiss();
        }

        // The listener is told the task completed in every case, including after the retries or
        // the time limit ran out, because no failure state reaches onPostExecute.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
