/*
 * Uploads plucked-progress records one at a time as JSON POST requests through the shared Volley
 * queue, blocking the background thread on a latch until each reply arrives. A reply with ID 200
 * marks the record as uploaded. The flag is written to PluckedProgressDS and, for SD card uploads,
 * to the card copy for the selected date. Token problems, Volley errors and exceptions set a
 * shared retry flag, which makes doInBackground run another pass over records not yet uploaded, up
 * to three passes or five minutes. A progress dialog shows the count unless autoUpload is nonzero,
 * and onPostExecute saves every record's flag again before notifying the UploadTaskListener.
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
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class PluckedProgressUploadTask extends AsyncTask<ArrayList<PluckedProgress>, Integer, ArrayList<PluckedProgress>> {

    Context context;
    /**
     * Not assigned in this class; doInBackground works on its own local list taken from its first
     * argument.
     */
    ArrayList<PluckedProgress> aList;

    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    int totalRecords;
    ProgressDialog dialog;

    MenuItem refreshMenuItem = null;

    String finalUrl = "";
    String finalResponse = "";
    /**
     * A nonzero value suppresses the progress dialog. Only the second constructor sets it, so
     * tasks built with the other two show the dialog.
     */
    int autoUpload = 0;

    /**
     * Set only by the third constructor. When true, each parsed reply is also written with
     * selectedDate through updateIsSyncedSDCard.
     */
    boolean isFromSDCard;
    Calendar selectedDate;


    public PluckedProgressUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }


    public PluckedProgressUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUpload) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    public PluckedProgressUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, boolean isFromSDCard, Calendar selectedDate) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.isFromSDCard = isFromSDCard;
        this.selectedDate = selectedDate;
    }


    @Override
    protected void onPreExecute() {
        // The dialog is created on the main thread. onProgressUpdate and onPostExecute use it only
        // under the same check, because it stays null for auto uploads.
        if (autoUpload == 0) {
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    @Override
    protected ArrayList<PluckedProgress> doInBackground(ArrayList<PluckedProgress>... arrayLists) {
        // Only the first list passed to execute is used. The same record objects are returned, so
        // onPostExecute sees the flags set by the reply handlers.
        ArrayList<PluckedProgress> aList = arrayLists[0];

        totalRecords = aList.size();

        publishProgress(0);

        final long startTime = System.currentTimeMillis(); // Start time
        // A one-element array, because the anonymous listeners can capture only effectively final
        // locals yet must be able to set the flag.
        final boolean[] retry = {false}; // Retry flag

        int i = 0;
        int retryAttempts = 0;
        do {
            retry[0] = false; // Reset retry flag
            // The counter restarts on each pass, so on a second pass over ten records the dialog
            // again counts from 0/10 to 10/10.
            i = 0;
            for (final PluckedProgress aTask : aList) {
                // A value the server has accepted is not sent again on a later pass.
                if (aTask.getIsUpload() == 1) {
                    publishProgress(++i);
                    continue;
                }
                String date = aTask.getDate();
                // The comparison with "YES" is case-sensitive, so any other value, including
                // "yes", sends 0.
                int isComplete = aTask.getCompleted().equals("YES") ? 1 : 0;
                finalUrl = PathConfig.getPath(context)+"insertPluckedProgress.php";
                Log.d("DebugURL", "URL: " + finalUrl);

                try {
                    // Fetch the authToken from the TokenManager
                    String authToken = TokenManager.getAuthToken(context);
                    boolean isTokenValid = TokenManager.isTokenValid(context); // Check token validity

                    // With a missing or expired token, this record is not posted in this pass.
                    // renewAuthToken is called, and the retry flag requests another pass, which
                    // reads the token again.
                    if (authToken == null || !isTokenValid) {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token...\n" + finalUrl);
                        TokenManager.renewAuthToken(context); // Renew the token if invalid or expired
                        retry[0] = true;
                    } else {

                    final JSONObject jsonBody = new JSONObject();
                    jsonBody.put("plucked_field_id", aTask.getFieldId());
                    jsonBody.put("plucked_field_percentage", aTask.getHectaresPlucked());
                    jsonBody.put("plucked_feld_weight", aTask.getPluckedFieldWeight());
                    jsonBody.put("other_field_id", aTask.getOtherFieldId());
                    jsonBody.put("other_field_percentage", aTask.getOtherFieldHectares());
                    jsonBody.put("other_field_weight", aTask.getOtherFieldWeight());
                    jsonBody.put("date", date);
                    jsonBody.put("isComplete", isComplete);
                    jsonBody.put("session", aTask.getSession());

                    Log.d("DebugJSONBody", "JSON Body: " + jsonBody.toString());

                    // The listeners run later on the main thread, so this thread waits on the latch
                    // until they have set the retry flag and the upload flag.
                    final CountDownLatch latch = new CountDownLatch(1);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, finalUrl, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println("DebugJSONBody Response pluck" + response.toString());
                                    RequestLogService.savedToTextFile(context, "post", finalUrl, null, response.toString());

                                    try {
                                        int id = response.getInt("ID");
                                        if (id == 200) {
                                            // A non-200 ID stores 0 but does not set the retry
                                            // flag. That record is sent again only if another
                                            // failure in the same pass triggers a new pass.
                                            aTask.setIsUpload(1);
                                        } else {
                                            aTask.setIsUpload(0);
                                        }

                                        // The flag is written to the database immediately, so
                                        // acceptances already received stay recorded even if a
                                        // later record fails.
                                        PluckedProgressDS db = new PluckedProgressDS(context);
                                        db.updateIsSynced(aTask);
                                        Log.d("Plucked ", "Updated isUploaded  ");

                                        if (isFromSDCard) {
                                            db.updateIsSyncedSDCard(aTask, selectedDate);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("JSONException", e.getMessage());
                                        retry[0] = true; // Set retry flag to true on exception
                                    }
                                    // Both handlers count down, including after a JSON error, so
                                    // whichever handler Volley calls releases the waiting thread.
                                    latch.countDown();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("VolleyError", error.toString());
                                    retry[0] = true; // Set retry flag to true on error
                                    latch.countDown();
                                }
                            }) {
                        // Uses the token read at the start of this record's attempt as a Bearer
                        // Authorization header.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", "Bearer " + authToken); // Include the Bearer token
                            return headers;
                        }
                    };


                    MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                    // Blocks this background thread with no timeout until a handler counts down.
                    // The wait therefore lasts as long as Volley takes to deliver a response or an
                    // error.
                    latch.await();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());
                    retry[0] = true; // Set retry flag to true on exception
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getMessage());
                    retry[0] = true; // Set retry flag to true on exception
                }

                // Counted whether the record succeeded or failed, so the dialog reaches the total
                // even on a failing pass.
                i++;
                publishProgress(i);
            }

            // Check if retry is needed
            if (retry[0]) {
                // Worked case: failing passes 1 and 2 raise retryAttempts to 1 and then 2, each
                // followed by a one-second pause. A third failing pass raises it to 3 and stops,
                // so at most three passes run. The time check stops earlier once more than 300000
                // ms have passed since startTime.
                retryAttempts++; // Increase retry attempts count
                if (retryAttempts >= 3) { // Check if retry limit reached
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break; // Stop execution after reaching retry limit
                }

                // Check if more than 5 minutes have elapsed
                if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break; // Stop execution after reaching time limit
                }

                // Wait for some time before retrying
                try {
                    // An interrupted sleep is only logged, and the next pass starts at once.
                    Thread.sleep(1000); // Wait for 1 second before retrying
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]); // Continue loop if retry flag is true

        // Returned even after a limit is reached; records the server did not accept keep isUpload
        // 0.
        return aList;
    }




    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (autoUpload == 0) {
            // For example, after three of ten records the dialog reads "Uploading Plucked
            // Progress.. 3/10".
            dialog.setMessage("Uploading Plucked  Progress.. " + values[0] + "/" + totalRecords);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<PluckedProgress> aList) {

        // Writes every record's flag again on the main thread, including records skipped as
        // already uploaded. The listener is then told the task completed, whether or not every
        // upload succeeded.
        for (PluckedProgress s : aList) {
            new PluckedProgressDS(context).updateIsSynced(s);
        }
        if (autoUpload == 0) {
            dialog.dismiss();
        }

        uploadTaskListener.onTaskCompleted(taskType);
    }
}
