/*
 * Uploads a list of extra-hours records to the server as JSON POST requests on a background
 * thread, and marks each record the server accepts as synced in local storage. onPreExecute shows
 * a progress dialog (unless autoUpload is nonzero) and a spinner on the optional menu item.
 * doInBackground queues one request per unsent record in each pass, waits for every reply of that
 * pass, then repeats after a one-second pause while any request or token check failed.
 * onPostExecute hides the progress UI and tells the listener which task type finished.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ExraHourseDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one list of records as its argument and returns that same list. Progress values count the
 * records handled in the current pass.
 */
public class ExtraHoursUpload extends AsyncTask<ArrayList<ExtraHoursModule>,Integer,ArrayList<ExtraHoursModule>> {
    Context context;
    MenuItem refreshMenuItem = null;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    ProgressDialog dialog;
    /**
     * Reassigned before each send, always to the same path, and read by the response listener when
     * it logs the reply.
     */
    String finalUrl = "";
    String finalResponse = "";
    /**
     * Zero means an interactive run with a progress dialog. Any other value runs silently, so the
     * dialog is never created and never touched.
     */
    int autoUpload =0;
    /**
     * Set in doInBackground and read in onProgressUpdate for the "n/total" message.
     */
    int totalRecords;
    /**
     * Only this constructor sets refreshMenuItem. The others leave it null, so the action-view
     * steps are skipped.
     */
    public ExtraHoursUpload(MenuItem refreshMenuItem, Context context,
                           final UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }
    public ExtraHoursUpload(Context context,
                           final UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }
    /**
     * The other constructors leave autoUpload at 0, which gives an interactive run.
     */
    public ExtraHoursUpload(Context context,
                           final UploadTaskListener uploadTaskListener, TaskType taskType,int autoUpload) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    @Override
    protected void onPreExecute() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }
        if(autoUpload ==0) {
            dialog = new ProgressDialog(context);
            dialog.show();
        }

    }
    @Override
    protected ArrayList<ExtraHoursModule> doInBackground(ArrayList<ExtraHoursModule>... arrayLists) {
        publishProgress(0);
        // Only the first list argument is used.
        ArrayList<ExtraHoursModule> result = arrayLists[0];
        totalRecords = result.size();

        String loginName = SharedPreferencesHelper.getLastLoginUserId(context);
        User user = new UserDS(context).getUserDetails(loginName);
        // The stored user ID must be numeric text. parseInt throws otherwise, and no catch covers
        // this step, so the task would end before any request is sent.
        int userId = Integer.parseInt(user.getUSER_ID());
        String userId_String = String.valueOf(userId);
        // The limit counts failing passes. Pass 1 fails (count 1, sleep), pass 2 fails (2, sleep),
        // pass 3 fails (3) and the loop breaks, so there are at most three passes.
        final long RETRY_LIMIT = 3;
        final long INITIAL_DELAY_MS = 1000; // 1 second
        long startTime = System.currentTimeMillis();
        int cnt = 0;
        int retryCount = 0;
        // A one-element array lets the anonymous listeners, which may only capture effectively
        // final locals, set the flag.
        boolean[] shouldRetry = new boolean[1];
        // Starts with no permits. Each listener releases one permit when its reply or error
        // arrives, so acquiring queuedInPass permits blocks until every request of the pass has
        // answered. For example, 4 queued requests need 4 releases.
        final Semaphore pending = new Semaphore(0);
        // An identity-based set, so records match by reference rather than equals. An item is
        // added for any reply whose ID field parses, 200 or not, and is then skipped on later
        // passes.
        final Set<ExtraHoursModule> sent = Collections.newSetFromMap(new IdentityHashMap<ExtraHoursModule, Boolean>());
        do {
            shouldRetry[0] = false;
            cnt = 0;
            int queuedInPass = 0;
            for (ExtraHoursModule item : result) {
                // Records already answered are not resent, but they still advance the progress
                // count so the pass reaches n/total.
                if (sent.contains(item)) {
                    publishProgress(cnt + 1);
                    cnt++;
                    continue;
                }
                item.setUserId(userId_String);
                finalUrl = PathConfig.getPath(context)+"insertOverTime.php";

                 try {
                     // Check if the tokens are valid
                     String authToken = TokenManager.getAuthToken(context);
                     boolean isTokenValid = TokenManager.isTokenValid(context);
                     // Without a usable token the record is not queued in this pass. The token is
                     // renewed and another pass is requested.
                     if (authToken != null && isTokenValid) {
                         // The request body is the Gson serialisation of item.getBody(), reparsed
                         // into a JSONObject for Volley.
                         JSONObject jsonBody = new JSONObject(new Gson().toJson(item.getBody()));
                         JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, finalUrl, jsonBody,
                                 new Response.Listener<JSONObject>() {

                                     @Override
                                     public void onResponse(JSONObject response) {
                                         RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());
                                         try {
                                             int responseId = response.getInt("ID");
                                             sent.add(item);
                                             // Only ID 200 updates the local sync status. The
                                             // value it returns is shown as a toast.
                                             if (responseId == 200) {
                                                 int i = new ExraHourseDS(context).updateSyncStatus(String.valueOf(item.getId()));
                                                 try {
                                                     Toast.makeText(context, String.valueOf(i), Toast.LENGTH_SHORT).show();
                                                 } catch (Exception e) {
                                                     e.printStackTrace();
                                                 }
                                             }

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                             Log.e("JSONException", e.getMessage());
                                             // A reply without a readable ID leaves the item out
                                             // of sent, so it is resent on the next pass.
                                             shouldRetry[0] = true;
                                         }
                                         // Released on every reply path so the wait at the end of
                                         // the pass always gets its permit.
                                         pending.release();
                                     }
                                 }, new Response.ErrorListener() {

                             @Override
                             public void onErrorResponse(VolleyError error) {
                                 Log.e("VolleyError", error.toString());
                                 // A network or HTTP error leaves the item unsent, so the next
                                 // pass sends it again.
                                 shouldRetry[0] = true;
                                 pending.release();

                             }
                         }) {
                             @Override
                             public Map<String, String> getHeaders() throws AuthFailureError {
                                 Map<String, String> headers = new HashMap<>();
                                 headers.put("Content-Type", "application/json");
                                 // Uses the token read when this record was queued.
                                 headers.put("Authorization", "Bearer " + authToken);
                                 return headers;
                             }
                         };
                         MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                         // Counted only when a request is actually queued, so the permits awaited
                         // match the releases that will come.
                         queuedInPass++;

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
                publishProgress(cnt + 1);
                cnt++;
            }
            // Acquiring after the listeners release also makes their writes to shouldRetry visible
            // on this thread.
            pending.acquireUninterruptibly(queuedInPass);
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
        if(autoUpload ==0) {
            // With 5 records and the third handled, this reads "Uploading Extra Hours.. 3/5".
            dialog.setMessage("Uploading Extra Hours.. " + values[0] + "/" + totalRecords);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ExtraHoursModule> result) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }
        if(autoUpload ==0) {
            dialog.dismiss();
        }
        // Called whether the passes all succeeded or the retry or time limit stopped them.
        uploadTaskListener.onTaskCompleted(taskType);

    }
}
