/*
 * Uploads assigned-task records to the server in batches and writes the server's upload flags back
 * to local storage. execute receives one list. doInBackground splits it into batches of 20, posts
 * each batch as JSON with a bearer token through the shared Volley queue, and blocks on a latch
 * until the response or error callback reports back. Matched records get their check-in and
 * check-out upload flags set on the task objects and saved through AssignedTaskDS, and also on the
 * SD card when isFromSDCard is set. A progress dialog and an optional menu-item spinner show
 * progress, and the listener receives the taskType when the run ends.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameter is the task list, progress is the count of uploaded records, and the result is
 * that same list, with its flags changed in place.
 */
public class AssignedTasksUploadTask extends AsyncTask<ArrayList<AssignedTask>, Integer, ArrayList<AssignedTask>> {
    UploadTaskListener uploadTaskListener;
    TaskType taskType;

    Context context;
    int totalRecords;

    MenuItem refreshMenuItem = null;

    ProgressDialog dialog;
    /**
     * When this is 0, a progress dialog is created and updated; any other value runs without one.
     * Only the first constructor sets it, so the other two always show the dialog.
     */
    int autoUpload = 0;

    /**
     * Set only by the second constructor; selectedDate is read only when this is true.
     */
    boolean isFromSDCard;
    Calendar selectedDate;

    String finalUrl = "";
    String finalResponse = "";

    public AssignedTasksUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUpload){

        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    public AssignedTasksUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, boolean isFromSDCard, Calendar selectedDate){

        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.isFromSDCard = isFromSDCard;
        this.selectedDate = selectedDate;
    }

    /**
     * While the upload runs, item shows a progress action view, and onPostExecute restores it.
     */
    public AssignedTasksUploadTask(MenuItem item, Context context, UploadTaskListener uploadTaskListener, TaskType taskType){

        this.refreshMenuItem = item;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }

        if (autoUpload == 0){

            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    @Override
    protected ArrayList<AssignedTask> doInBackground(ArrayList<AssignedTask>... arrayLists) {
        // Only the first list passed to execute is used.
        ArrayList<AssignedTask> taskList = arrayLists[0];
        totalRecords = taskList.size();
        // Publishing 0 first makes the dialog read 0/total before any batch finishes.
        publishProgress(0);

        int batchSize = 20;
        int maxRetryAttempts = 3;
        // Five minutes. This is both the longest wait for one response and the window, counted
        // from startTime, after which no further retry is started.
        long timeoutMillis = 5 * 60 * 1000;
        int uploadedRecords = 0;
        // A one-element array, so that the Volley lambdas can set the flag the loop reads; a plain
        // local variable could not be assigned from inside them.
        boolean shouldRetry[] = {false};

        long startTime = System.currentTimeMillis();

        // Create batches of size 20
        List<List<AssignedTask>> batches = createBatches(taskList, batchSize);

        System.out.println("Total batches: " + batches.size());

        // Shared across all batches, not reset per batch
        int retryAttempts = 0;

        // Upload each batch
        for (List<AssignedTask> batch : batches) {
            System.out.println("Uploading batch with size: " + batch.size());
            // Repeats the current batch until it succeeds, the shared retry count reaches 3, or
            // more than five minutes have passed since the upload began. Because the count carries
            // over, once three failures have built up, every later batch gets only one attempt.
            while (true) {
                shouldRetry[0] = false;
                try {
                    String token = TokenManager.getAuthToken(context);
                    boolean isTokenValid = TokenManager.isTokenValid(context);
                    System.out.println("Auth token present: " + (token != null));
                    System.out.println("Is token valid: " + isTokenValid);
                    // When either check fails, nothing is sent: the token is renewed and the batch
                    // is tried again after one second.
                    if (token != null && isTokenValid) {

                        JSONObject jsonBody = new JSONObject();
                        JSONArray dataArray = new JSONArray();

                        for (AssignedTask task : batch) {
                            JSONObject obj = new JSONObject();
                            obj.put("date", task.getDate());
                            obj.put("account_ref_no", task.getJob_code());
                            obj.put("EmpKey", task.getEmp_key());
                            // Asterisks are removed from the name. An empty reason or name is sent
                            // as "0", and an empty device serial as the text "null".
                            obj.put("EmpName", task.getEmp_name().replace("*", ""));
                            obj.put("employee_id", task.getEmp_id());
                            obj.put("status", task.getStatus());
                            obj.put("reason", task.getReason().isEmpty() ? "0" : task.getReason());
                            obj.put("name", task.getName().isEmpty() ? "0" : task.getName());
                            obj.put("location_id", task.getLocation());
                            obj.put("input_type", task.getSelectedType());
                            obj.put("device_serial", task.getDeviceSerial().isEmpty() ? "null" : task.getDeviceSerial());
                            obj.put("isDbExist", task.getIsDbExist());
                            obj.put("company_id", task.getCompany_id());
                            obj.put("estate_id", task.getEstate_id());
                            obj.put("division_id", task.getDivision_id());
                            obj.put("task_checkin_time", task.getTask_check_in_time());
                            obj.put("task_checkout_time", task.getTask_check_out_time());
                            obj.put("user_id", task.getUser_id());
                            obj.put("tasktype", task.getCheckType());
                            obj.put("checkIn_is_upload", task.getCheckIn_isUpload());
                            obj.put("checkOut_is_upload", task.getCheckOut_isUpload());
                            obj.put("uuid", task.getTask_uuid());
                            dataArray.put(obj);
                            System.out.println("UUID: " + task.getTask_uuid());
                        }

                        jsonBody.put("data", dataArray);

                        finalUrl = PathConfig.getPath(context) + "insertAssignedTaskBulk.php";
                        // Spaces in the URL are encoded as %20.
                        finalUrl = finalUrl.replace(" ", "%20");
                        System.out.println("Final URL: " + finalUrl);
                        System.out.println("JSON Body: " + jsonBody.toString());

                        List<AssignedTask> finalBatch = batch;
                        // Each callback counts this latch down, and the background thread waits on
                        // it, so each batch becomes one blocking request.
                        CountDownLatch latch = new CountDownLatch(1);
                        JsonObjectRequest usersObjectRequest = new JsonObjectRequest(
                                Request.Method.POST,
                                finalUrl,
                                jsonBody,
                                response -> {
                                    try {
                                        System.out.println("Response: " + response);

                                        // The body's ID field decides success. Any value other
                                        // than 200, or a body that cannot be parsed, marks the
                                        // batch for retry.
                                        int ID = response.getInt("ID");
                                        if (ID == 200) {
                                            // Only records listed under RECORDS.success are
                                            // updated. Each is matched to a batch task by both
                                            // EmpKey and uuid, and the first match ends the inner
                                            // search.
                                            JSONArray recordsArray = response.getJSONObject("RECORDS").getJSONArray("success");
                                            for (int j=0; j<recordsArray.length(); j++){

                                                JSONObject recordObject = recordsArray.getJSONObject(j);
                                                String empKey = recordObject.getString("EmpKey");
                                                String uuid = recordObject.getString("uuid");
                                                int isUpload_CheckInRecord = recordObject.getInt("checkIn_is_upload");
                                                int isUpload_CheckOutRecord = recordObject.getInt("checkOut_is_upload");

                                                for (AssignedTask task : finalBatch){

                                                    if (task.getEmp_key().equals(empKey) && task.getTask_uuid().equals(uuid)){

                                                        // These setters change the shared task objects, so
                                                        // the list that doInBackground returns carries the
                                                        // new flags.
                                                        task.setCheckIn_isUpload(isUpload_CheckInRecord);
                                                        task.setCheckOut_isUpload(isUpload_CheckOutRecord);

                                                        new AssignedTaskDS(context).updateIsSynced(task);

                                                        // The SD-card copy is updated after the normal
                                                        // store, and only in SD-card mode, using the date
                                                        // given to the constructor.
                                                        if (isFromSDCard){

                                                            new AssignedTaskDS(context).updateIsSyncedOnSDCard(task, selectedDate);
                                                        }

                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            System.out.println("Non-200 response code: " + ID);
                                            shouldRetry[0] = true;
                                        }
                                    } catch (JSONException e) {
                                        System.out.println("JSONException in response: " + e.toString());
                                        shouldRetry[0] = true;
                                    } finally {
                                        // Counted down in finally, so the waiting thread is
                                        // released even when reading the response throws.
                                        latch.countDown();
                                    }
                                },
                                error -> {
                                    System.out.println("Volley error: " + error.toString());
                                    shouldRetry[0] = true;
                                    latch.countDown();
                                })
                        {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> hashMap = new HashMap<>();
                                hashMap.put("Content-Type", "application/json");
                                hashMap.put("Authorization", "Bearer " + token);
                                return hashMap;
                            }
                        };

                        MySingleton.getInstance(context).addToRequestQueue(usersObjectRequest);
                        // Waiting longer than timeoutMillis without any callback marks the batch
                        // for retry.
                        if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                            shouldRetry[0] = true;
                        }

                    } else {
                        System.out.println("Invalid or expired token. Attempting renewal...");
                        // The next pass reads the token and its validity again, after renewal has
                        // been requested.
                        TokenManager.renewAuthToken(context);
                        shouldRetry[0] = true;
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException while creating JSON: " + e.toString());
                    shouldRetry[0] = true;
                } catch (Exception e) {
                    System.out.println("General Exception: " + e.toString());
                    shouldRetry[0] = true;
                }

                // Counts the records of a batch once it succeeded
                if (!shouldRetry[0]) uploadedRecords += batch.size();
                // Published on every pass, so a failed attempt republishes the unchanged count. A
                // successful batch adds its full size even if the server lists fewer records under
                // success.
                publishProgress(uploadedRecords);
                System.out.println("Record uploaded: " + uploadedRecords + "/" + totalRecords);

                // Check retry logic
                if (shouldRetry[0]) {
                    retryAttempts++;
                    System.out.println("Retry attempt: " + retryAttempts);
                    // With the counter at 0, a batch is sent at most three times: failures 1 and 2
                    // lead to a retry, and failure 3 stops it.
                    if (retryAttempts >= maxRetryAttempts) {
                        System.out.println("Retry limit (" + maxRetryAttempts + ") reached for batch.");
                        // This break leaves only the while loop, so the failed batch is given up
                        // and the next batch is tried.
                        break;
                    }
                    long currentTime = System.currentTimeMillis();
                    // startTime is set once for the whole run, so this limit covers all batches
                    // together, not each batch.
                    if (currentTime - startTime > timeoutMillis) {
                        System.out.println("Retry timeout (" + timeoutMillis / 60000 + " minutes) reached.");
                        break;
                    }
                    try {
                        Thread.sleep(1000); // Wait 1 second before retry
                    } catch (InterruptedException ex) {
                        System.out.println("InterruptedException: " + ex.toString());
                    }
                }
                if (!shouldRetry[0]) {
                    break;
                }

            }
        }
        return taskList;
    }

    /**
     * Returns subList views, not copies, so batches share their elements with recordList. For
     * example, 45 records give batches of 20, 20 and 5, and an empty list gives no batches and
     * sends no request.
     */
    private List<List<AssignedTask>> createBatches(List<AssignedTask> recordList, int batchSize){

        List<List<AssignedTask>> batches = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i += batchSize){
            int end = Math.min(recordList.size(), i + batchSize);
            batches.add(recordList.subList(i, end));
        }
        return batches;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        try{

            // values[0] is the running uploaded count. The catch keeps a failed dialog update from
            // ending the task.
            if (autoUpload == 0) dialog.setMessage("Uploading Assigned Tasks.. " + values[0] + "/" + totalRecords);
        }
        catch (Exception e){

            System.out.println(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AssignedTask> records) {
        super.onPostExecute(records);

        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }

        // Uses the same autoUpload check as onPreExecute, because dialog is created only when
        // autoUpload is 0.
        if (autoUpload == 0) dialog.dismiss();

        // Runs after every batch has been tried, whether or not all of them succeeded; the
        // listener receives only taskType, not the record list.
        uploadTaskListener.onTaskCompleted(taskType);

    }
}
