/*
 * Uploads a list of attendance entries to the server as JSON POSTs through Volley, in batches of
 * 20. Entries the server reports as saved are marked as uploaded in the local store, and also in
 * the SD-card backup for the selected date when the list came from the card. For each batch,
 * doInBackground blocks on a latch until either Volley listener runs. A failure in any batch sets
 * a shared flag, and the whole list is sent again after one second, for at most three passes or
 * five minutes. A progress dialog and an optional menu-item spinner run on the UI thread.
 * onPostExecute writes the sync state of every entry and always reports completion to the
 * listener.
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceUploadTask extends AsyncTask<ArrayList<Employee>, Integer, ArrayList<Employee>> {

    Context context;
    /**
     * 0 makes onPreExecute create the dialog, and onProgressUpdate and onPostExecute use it. Any
     * other value skips all three, which only the first constructor can set.
     */
    int autoUpload = 0;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    ProgressDialog dialog;
    /**
     * The denominator in the progress message, set from the size of the list passed in.
     */
    int totalRecords;
    MenuItem refreshMenuItem = null;
    /**
     * Set once a batch is built. Until then it stays empty, which is what the token-renewal log
     * shows on the first batch.
     */
    String finalUrl = "";
    String finalResponse = "";
    Calendar selectedDate;
    boolean isFromSDCard;

    public AttendanceUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int auto) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = auto;
    }

    /**
     * Leaves autoUpload at 0, so a dialog is shown. With isFromSDCard true, each confirmed entry
     * is also updated in the backup for selectedDate.
     */
    public AttendanceUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType,
                                boolean isFromSDCard, Calendar selectedDate) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.isFromSDCard = isFromSDCard;
        this.selectedDate = selectedDate;
    }

    /**
     * Also leaves autoUpload at 0. The menu item shows a spinner from onPreExecute until
     * onPostExecute.
     */
    public AttendanceUploadTask(MenuItem refreshMenuItem, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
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
        if (autoUpload == 0) {
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    @Override
    protected ArrayList<Employee> doInBackground(ArrayList<Employee>... arrayListOfEmployeeArrayList) {
        // Only the first list argument is uploaded. Any further lists are ignored.
        ArrayList<Employee> arrayListOfEmployee = arrayListOfEmployeeArrayList[0];
        totalRecords = arrayListOfEmployee.size();

        publishProgress(0);

        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        // The response listeners set this flag when Volley delivers their response. Each batch
        // waits for its response before the pass continues.
        boolean[] retryFlag = new boolean[1]; // Use an array to allow modification in inner classes

        do {
            // Cleared at the start of each pass, so only failures in this pass cause another pass.
            // The next pass resends every batch, including entries already marked.
            retryFlag[0] = false; // Reset retry flag for each attempt
            int chunkSize = 20; // Define chunk size for batch processing

            for (int i = 0; i < arrayListOfEmployee.size(); i += chunkSize) {
                // A view over the list covering at most 20 entries. For example, 45 entries give
                // batches 0–19, 20–39 and 40–44, with progress reported as 20, 40 and 45.
                List<Employee> batch = arrayListOfEmployee.subList(i, Math.min(i + chunkSize, arrayListOfEmployee.size()));

                try {
                    String authToken = TokenManager.getAuthToken(context);
                    boolean isTokenValid = TokenManager.isTokenValid(context);

                    // With no valid token, no request is sent for this batch. The token is renewed
                    // and the pass is flagged for another try.
                    if (authToken != null && isTokenValid) {
                        JSONArray employeeList = new JSONArray();

                        for (Employee e : batch) {
                            String name = e.getName();
                            String date = e.getDate();

                            // The last-login user is looked up again for every entry. Its estate
                            // and division ids are written into every entry's JSON.
                            SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
                            String lastLoginUserId = preferencesHelper.getLastLoginUserId(context);
                            User lastLoginUser = new UserDS(context).getUserDetails(lastLoginUserId);

                            JSONObject json = new JSONObject();
                            json.put("emp_id", e.getEmpNo());
                            json.put("EmpKey", e.getEmpKey());
                            json.put("name", name);
                            json.put("type", e.getType());
                            json.put("date", date);
                            json.put("check_in", e.getCheck_in());
                            json.put("check_out", e.getCheck_out());
                            json.put("checked_user", e.getChecked_user());
                            json.put("checked_date", e.getChecked_date());
                            json.put("estate_id", lastLoginUser.getESTATE_ID());
                            json.put("division_id", lastLoginUser.getDIVISION_ID());

                            employeeList.put(json);
                        }

                        finalUrl = PathConfig.getPath(context) + "att_save_data_bulk.php";
                        // Only spaces are encoded. Any other special character in the base path is
                        // sent as it is.
                        finalUrl = finalUrl.replace(" ", "%20");

                        Log.d("AttendanceUploadTask", "URL: " + finalUrl);

                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("data", employeeList);

                        Log.d("AttendanceUploadTask", "JSON Body: " + jsonBody.toString());

                        // Count of 1. The latch.await below blocks this background thread until
                        // the response or error listener counts down, so the batches go out one at
                        // a time.
                        final CountDownLatch latch = new CountDownLatch(1);

                        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, finalUrl, jsonBody,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Success is judged by the "ID" field in the response
                                            // body, not by the HTTP status. An ID other than 200
                                            // flags the pass for another try.
                                            int responseId = response.getInt("ID");
                                            if (responseId == 200) {
                                                JSONObject records = response.getJSONObject("RECORDS");
                                                JSONArray success = records.getJSONArray("success");

                                                for (int j = 0; j < success.length(); j++) {
                                                    JSONObject successItem = success.getJSONObject(j);
                                                    String empNo = successItem.getString("emp_id");

                                                    // Matching uses emp_id only. Each success item marks
                                                    // the first entry with that emp_id not marked yet.
                                                    for (Employee emp : batch) {
                                                        if (emp.getIs_upload() != 1 && emp.getEmpNo().equals(empNo)) {
                                                            emp.setIs_upload(1);
                                                            // The local entry is marked as soon as the server
                                                            // confirms it, so confirmed entries stay marked even
                                                            // if a later batch fails.
                                                            new EmployeeAttendanceDS(context).updateIsSynced(emp);
                                                            if (isFromSDCard)
                                                                new EmployeeAttendanceDS(context).updateIsSyncedOnSDCard(emp, selectedDate);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                retryFlag[0] = true; // Set retry flag to true for retry
                                            }
                                        } catch (JSONException ex) {
                                            Log.e("JSONException", ex.toString());
                                            retryFlag[0] = true; // Set retry flag to true for retry
                                        } finally {
                                            // Counts down in finally, so the waiting thread is
                                            // released even when the response cannot be parsed.
                                            latch.countDown();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VolleyError", error.toString());
                                retryFlag[0] = true; // Set retry flag to true for retry
                                latch.countDown();
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                // Uses the token read for this batch, captured when the request
                                // was built.
                                headers.put("Authorization", "Bearer " + authToken);
                                return headers;
                            }
                        };
                        MySingleton.getInstance(context).addToRequestQueue(postRequest);
                        // An interrupt here throws InterruptedException, which the generic catch
                        // below handles by flagging another try.
                        latch.await();
                    } else {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token...\n" + finalUrl);
                        TokenManager.renewAuthToken(context);
                        retryFlag[0] = true; // Set retry flag to true for retry
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());
                    retryFlag[0] = true; // Set retry flag to true for retry
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getMessage());
                    retryFlag[0] = true; // Set retry flag to true for retry
                }
                // Reported after every batch, whether it succeeded or failed, so the count always
                // reaches totalRecords on each pass.
                publishProgress(i + batch.size());
            }

            // A flagged pass adds one attempt. When retryCount reaches 3 (the third failed pass),
            // or more than 300000 ms have passed, the loop stops with the flag still set.
            if (retryFlag[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }
                try {
                    Thread.sleep(1000); // Wait 1 second before retrying
                } catch (InterruptedException e) {
                    // An interrupt during the pause is only logged, and the next pass starts at
                    // once.
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retryFlag[0]);

        // Returns the same list it was given. Entries the server confirmed now have is_upload set
        // to 1.
        return arrayListOfEmployee;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // dialog is null when autoUpload is not 0, so this check has to match the one in
        // onPreExecute.
        if (autoUpload == 0)
            dialog.setMessage("Uploading Attendance.. " + values[0] + "/" + totalRecords);
    }

    @Override
    protected void onPostExecute(ArrayList<Employee> employee) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }

        // Iterate through employees and update is_synced
        for (Employee emp : employee) {
            // Called for every returned entry, whether or not the server confirmed it. Entries
            // already updated in the response listener are written a second time.
            new EmployeeAttendanceDS(context).updateIsSynced(emp);
        }

        if (autoUpload == 0)
            dialog.dismiss();
        // Reports completion even when the retry limit was reached. Failure is visible only in the
        // entries' is_upload values.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
