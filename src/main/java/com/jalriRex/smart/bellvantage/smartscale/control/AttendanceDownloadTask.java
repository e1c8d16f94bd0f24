/*
 * Downloads today's attendance records for the last logged-in user from the server and stores the
 * new ones in the local attendance store, on a background thread. doInBackground checks the auth
 * token and renews it when needed. It then sends a GET with a bearer header, parses the "DATA"
 * array and inserts each record that is not already stored. Token renewals and errors count as
 * attempts and are retried after a one-second pause. onPostExecute tells the listener whether the
 * task completed or failed, based on the value of the last insert.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDownloadTask extends AsyncTask<Integer, Integer, Integer> {

    Context context;
    String data = "";
    int res;
    String sUser;
    /**
     * Called from onPostExecute on the UI thread with taskType, so the caller can tell which task
     * finished.
     */
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    EmployeeAttendanceDS employeeAttendanceDS;

    public AttendanceDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        long startTime = System.currentTimeMillis();
        int retryCount = 0;
        // Returned to onPostExecute and overwritten by each insert, so it holds the value of the
        // last inserted record. If every record already exists or the array is empty, it stays 0
        // and the listener gets onTaskFailed.
        int insertResult = 0;

        // The loop ends when the server answers with any status, after three attempts (token
        // renewals or network and JSON errors), or after five minutes.
        while (true) {
            HttpURLConnection conn = null;
            try {
                // The token is read again on every pass, so a renewal made on one pass is used on
                // the next pass after the one-second sleep.
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                // A missing or invalid token sends no request on this pass. For example, three
                // invalid checks in a row bring retryCount to 3, and the task returns 0.
                if (authToken == null || !isTokenValid) {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getUsersAttendanceToday");
                    TokenManager.renewAuthToken(context);
                    retryCount++;
                } else {
                    SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
                    // The user found through the last-login id supplies the user_id query
                    // parameter and the user id stored in each Employee.
                    String lastLoginUserId = preferencesHelper.getLastLoginUserId(context);
                    User user = new UserDS(context).getUserDetails(lastLoginUserId);
                    String iUserID = String.valueOf(user.getUSER_ID());

                    // The URL is built from the configured base path. A malformed base throws
                    // MalformedURLException, which counts as one attempt.
                    URL url = new URL(PathConfig.getPath(context) + "getUsersAttendanceToday.php?user_id=" + iUserID);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Authorization", "Bearer " + authToken);
                    conn.setRequestProperty("Content-Type", "application/json");

                    // getResponseCode sends the request. A network failure throws IOException
                    // here, which counts as one attempt.
                    int responseCode = conn.getResponseCode();

                    // Only status 200 has its body read. Any other status is logged and then ends
                    // the loop at the break below, so it is not retried.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder response = new StringBuilder();
                        String line;

                        while ((line = reader.readLine()) != null) response.append(line);
                        reader.close();
                        is.close();

                        String resdata = response.toString();
                        // Saves the request URL and the raw body to a text log before parsing, so
                        // a body that fails to parse is still recorded.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, resdata);
                        JSONObject jsonResponse = new JSONObject(resdata);
                        // A missing "DATA" key throws before the break, which counts as one
                        // attempt.
                        JSONArray attendanceArray = jsonResponse.getJSONArray("DATA");

                        // Each record has its own try, so a record that lacks one of the keys is
                        // logged and skipped and the rest are still stored.
                        for (int i = 0; i < attendanceArray.length(); i++) {
                            try {
                                JSONObject attendance = attendanceArray.getJSONObject(i);
                                String att_id = attendance.getString("att_id");
                                String emp_id = attendance.getString("emp_id");
                                String EmpKey = attendance.getString("IdEmployee");
                                String name = attendance.getString("name");
                                String emp_type = attendance.getString("emp_type");
                                String date = attendance.getString("date");
                                String check_in = attendance.getString("check_in");
                                String check_out = attendance.getString("check_out");
                                String checked_user = attendance.getString("checked_user");
                                String estate_id = attendance.getString("estate_id");
                                String division_id = attendance.getString("division_id");

                                employeeAttendanceDS = new EmployeeAttendanceDS(context.getApplicationContext());
                                // The record's employee id, check-in and check-out times, date,
                                // name and type are combined with the current user's id. att_id is
                                // passed to the insert on its own.
                                Employee employee = new Employee(emp_id, check_in, check_out, date, name, emp_type, 1, user.getUSER_ID(), null, 0);
                                employee.setEmpKey(EmpKey);

                                // When an entry for this employee already exists, nothing is
                                // written. Only new records change insertResult.
                                boolean isUpdate = employeeAttendanceDS.isEmployeeExist(employee);
                                if (!isUpdate) {
                                    insertResult = employeeAttendanceDS.insertEmployee(employee, att_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(VolleyLog.TAG, "Attendance Download Error: " + e.getMessage());
                            }
                        }
                    } else {
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                    }

                    break; // Exit the loop once the server has answered
                }

            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                retryCount++;
            } catch (IOException ex) {
                ex.printStackTrace();
                retryCount++;
            } catch (JSONException ex) {
                ex.printStackTrace();
                Log.e(VolleyLog.TAG, "JSONException: " + ex.getMessage());
                retryCount++;
            } finally {
                // Runs on every pass. conn stays null on passes that renewed the token or failed
                // before opening a connection.
                if (conn != null) conn.disconnect();
            }

            // Retry logic
            if (retryCount >= 3) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            }

            long currentTime = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms from the start of the task. This is checked only after a
            // pass that did not break, so a slow request can run past it.
            if (currentTime - startTime > 5 * 60 * 1000) { // 5 minutes
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // The pause gives a token renewal time to take effect before the next check.
                Thread.sleep(1000); // Wait 1 second before retrying
            } catch (InterruptedException e) {
                // An interrupt is logged, the flag is restored, and the loop stops.
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
                // Restores the interrupt flag that catching the exception cleared, so code further
                // up the thread can still see the interrupt.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return insertResult;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Any positive value from the last insert counts as success. Zero or a negative value
        // counts as failure.
        if (integer > 0) {
            Log.v("ATTENDANCE DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("ATTENDANCE DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
