/*
 * Downloads the employee list for the last logged-in user from the server's getEmployeeDetails
 * endpoint and writes it into the local employee store, then reports success or failure to a
 * listener. doInBackground checks the auth token, builds either a full-sync URL or a delta URL
 * carrying a lastupdate time, reads the JSON reply and logs it to a text file. A full sync
 * replaces every stored employee, while a "Sync2" delta sync updates, inserts or deletes one row
 * per record according to its status. The integer from the last insert or update is handed to
 * onPostExecute, which picks onTaskCompleted or onTaskFailed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an AsyncTask, so doInBackground works off the UI thread and its return value is
 * delivered to onPostExecute on the UI thread.
 */
public class EmployeeDownloadTask extends AsyncTask<Integer, Integer, Integer> {

    Context context;
    int res;
    /**
     * Receives onTaskCompleted or onTaskFailed with taskType once the download finishes; it must
     * be non-null, since onPostExecute calls it without a check.
     */
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    String data = "";
    String empNo;
    String emp;
    /**
     * Exactly "Sync2" selects the delta sync; any other value, null included since the comparisons
     * use Objects.equals, selects the full sync.
     */
    String typeOfAPI;

    Employee employee;

    /**
     * Only stores its arguments; the network work starts when the task is executed.
     */
    public EmployeeDownloadTask(Context context, DownloadTaskListener taskCompleteListener, TaskType taskType,String typeOfAPI) {

        this.context = context;
        this.downloadTaskListener = taskCompleteListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;

    }

    @Override
    protected Integer doInBackground(Integer... params) {

        int result = 0;
        long startTime = System.currentTimeMillis(); // Record the start time
        int attempts = 0; // Initialize attempt counter
        // Read only in the delta branch, to fetch the time of the last "Get Employee Details"
        // sync.
        SyncTaskDS syncTask = new SyncTaskDS(context);
        // Each pass makes at most one request; a pass that gets any HTTP response ends the loop,
        // while token renewals and caught exceptions repeat it after a one-second pause.
        while (attempts < 3) {
            HttpURLConnection urlConnection = null;
            try {


                // The token is read and checked again on every pass, so a token renewed in the
                // previous pass is picked up here.
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                if (authToken != null && isTokenValid) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    // The stored login id is looked up in UserDS to get the USER_ID that is sent
                    // as the user_id query parameter.
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(context);

                    UserDS userDS = new UserDS(context);
                    // If getUserDetails returns null, the exception is caught by the generic catch
                    // below, which counts an attempt.
                    String user_id = String.valueOf(userDS.getUserDetails( lastLoginUserId).getUSER_ID());


                    URL url;
                    if (!Objects.equals(typeOfAPI, "Sync2")) {
                        url = new URL(PathConfig.getPath(context) + "getEmployeeDetails.php?user_id=" + user_id);

                    }
                    else{
                        // The delta request sends this stored sync time to the server as the
                        // lastupdate parameter.
                        String lastApiUpdateDateTime =  syncTask.getSyncDateTimeByTaskName("Get Employee Details");

                        // With no stored sync time, the current device time is sent in yyyy-MM-dd
                        // HH:mm:ss form, formatted with Locale.US.
                        if(lastApiUpdateDateTime == null) {
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            lastApiUpdateDateTime = sdf.format(timestamp);
                        }
                        System.out.println("API DateTime "+lastApiUpdateDateTime);

                        // URLEncoder turns the space in the time into "+" and each colon into
                        // "%3A", so the value can sit in the query string.
                        url = new URL(PathConfig.getPath(context) + "getEmployeeDetails.php?user_id=" + user_id+ "&lastupdate=" + URLEncoder.encode(lastApiUpdateDateTime, "UTF-8"));

                    }
                    System.out.println("Final API URL: " + url);

                    // The finally block disconnects this connection at the end of every pass,
                    // whatever the outcome.
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + authToken);
                    urlConnection.setRequestProperty("Content-Type", "application/json");

                    // getResponseCode sends the request; any code other than 200 skips parsing,
                    // leaves result at 0 and falls through to the break below, which onPostExecute
                    // reports as a failure.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line;
                        // Lines are appended without separators, which is harmless for a JSON body
                        // because line breaks there are only whitespace.
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        inputStream.close();

                        String responseData = response.toString();
                        // The raw body is written to the request log before parsing, so even a
                        // reply that fails to parse is recorded.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, responseData);

                        // A body that is not a JSON object throws JSONException here, which is
                        // caught below and counts an attempt before the request is repeated.
                        JSONObject jsonObject = new JSONObject(responseData);
                        if (jsonObject.has("DATA")) {
                            if (jsonObject.get("DATA") instanceof JSONArray) {
                                JSONArray array = jsonObject.getJSONArray("DATA");

                                // The count is taken before any change so the full sync knows
                                // whether there are rows to delete.
                                int empCount = new EmployeeDS(context).getEmployeeCount();
                                String empKey = "";
                                String empNo = "";
                                String empName = "";
                                String empType = "";
                                String cardNo = "";
                                String epfNo = "";
                                String companyId = "";
                                String divisionId = "";
                                String cardUid = "";
                                String profilePic = "";
                                String status = "";
                                EmployeeDS employeeDS;
                                // Collects every parsed employee of the full sync so that all rows
                                // are parsed before any stored row is deleted; a record missing a
                                // key throws before deleteAll runs and leaves the stored employees
                                // as they were.
                                ArrayList<Employee> employees = new ArrayList<>();
                                employeeDS = new EmployeeDS(context);

                                if(!Objects.equals(typeOfAPI, "Sync2")) {
                                    // Full sync: replace all stored employees
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject empObject = array.getJSONObject(i);


                                        // getString throws JSONException when a key is absent.
                                        // That exception is caught below and counts an attempt.
                                        empNo = empObject.getString("emp_no");
                                        empKey = empObject.getString("id");
                                        divisionId = empObject.getString("division_id");
                                        companyId = empObject.getString("company_id");
                                        empName = empObject.getString("name");
                                        empType = empObject.getString("type");
                                        cardNo = empObject.getString("card_no");
                                        epfNo = empObject.getString("epf");
                                        cardUid = empObject.getString("card_uid");
                                        profilePic = empObject.getString("profilePic");


                                        // The constructor takes six fields; card UID, key,
                                        // division and profile picture are set afterwards.
                                        Employee emp = new Employee(empNo, companyId, empName, empType, cardNo, epfNo);
                                        emp.setCard_uid(cardUid);
                                        emp.setEmpKey(empKey);
                                        emp.setDivision(divisionId);
                                        emp.setProfile_pic(profilePic);

                                        employees.add(emp);
                                        String set = (emp.getEmpNo() + " " + emp.getName());
                                        Log.d(VolleyLog.TAG, "Employee: " + set);
                                        Log.d(VolleyLog.TAG, "Profile Pic: " + profilePic);
                                    }
                                    // deleteAll runs only after the whole array has parsed; with
                                    // an empty DATA array the stored rows are still deleted and
                                    // nothing is inserted, so result stays 0.
                                    if (empCount > 0) {
                                        new EmployeeDS(context).deleteAll();
                                        System.out.println("All employees deleted.");
                                    } else {
                                        System.out.println("No employees records found to delete.");
                                    }

                                    for (Employee pro : employees) {

                                        // Each insert overwrites result, so only the last insert's
                                        // return value reaches onPostExecute; for example three
                                        // inserts returning 1, 1 and 0 give a result of 0 and a
                                        // reported failure.
                                        result = new EmployeeDS(context).insertEmployee(pro);
                                        Log.d(VolleyLog.TAG, "Employee inserted: " + pro.getEmpNo());
                                        System.out.println("Inserted employee first sync: " + pro.getEmpNo());

                                    }
                                }
                                else{
                                    System.out.println("Second Sync: Checking for updates.");
                                    // Set only once every row is parsed, so a pass that throws
                                    // does not count as success.
                                    int deltaResult = 1;

                                    // Unlike the full sync, each record is applied to the store as
                                    // soon as it is parsed, so a JSONException on a later record
                                    // leaves earlier changes in place before the request is
                                    // retried.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject empObject = array.getJSONObject(i);

                                        // Extract employee details from JSON
                                        empNo = empObject.getString("emp_no");
                                        empKey = empObject.getString("id");
                                        divisionId = empObject.getString("division_id");
                                        companyId = empObject.getString("company_id");
                                        empName = empObject.getString("name");
                                        empType = empObject.getString("type");
                                        cardNo = empObject.getString("card_no");
                                        epfNo = empObject.getString("epf");
                                        cardUid = empObject.getString("card_uid");
                                        profilePic = empObject.getString("profilePic");
                                        status = empObject.getString("status");

                                        // Create an Employee object
                                        Employee emp = new Employee(empNo, companyId, empName, empType, cardNo, epfNo);
                                        emp.setCard_uid(cardUid);
                                        emp.setEmpKey(empKey);
                                        emp.setDivision(divisionId);
                                        emp.setProfile_pic(profilePic);

                                        // Log employee details
                                        String set = (emp.getEmpNo() + " " + emp.getName());
                                        Log.d(VolleyLog.TAG, "Employee: " + set);
                                        Log.d(VolleyLog.TAG, "Profile Pic: " + profilePic);

                                        // Check if employee already exists in the local DB
                                        Employee existingEmp = new EmployeeDS(context).getEmployeeByEmpNo1(empNo);

                                        // Only the string "1" counts as active; any other status,
                                        // for example "0", deletes the row with that id through
                                        // deleteSingle and leaves deltaResult unchanged.
                                        if ("1".equals(status)) {
                                            // If employee is active (status = '1'), update or insert them
                                            if (existingEmp != null) {
                                                // If the employee exists, update them
                                                deltaResult = new EmployeeDS(context).updateEmployee(emp);
                                                Log.d(VolleyLog.TAG, "Employee updated: " + emp.getEmpNo());
                                                System.out.println("Updated employee second sync: " + emp.getEmpNo());
                                            } else {
                                                // If the employee doesn't exist, insert them
                                                deltaResult = new EmployeeDS(context).insertEmployee(emp);
                                                Log.d(VolleyLog.TAG, "Employee inserted: " + emp.getEmpNo());
                                                System.out.println("Inserted employee second sync: " + emp.getEmpNo());
                                            }
                                        } else {
                                            // If the employee is inactive (status != '1'), delete them
                                            employeeDS.deleteSingle(empKey);

                                        }
                                    }
                                    // deltaResult holds the return value of the last update or
                                    // insert, or 1 if every record was a delete or the array was
                                    // empty; for example an insert returning 5 followed by a
                                    // delete gives 5.
                                    result = deltaResult;

                                }
                                System.out.println("Sync process completed.");
                            }
                            else {
                                System.out.println("NO DATA EMPLOYEE");
                                // DATA present but not an array ends the loop with result 0, so no
                                // retry is made and a failure is reported.
                                break;
                            }
                        } else {
                            System.out.println("DATA key is missing from API response");
                            // Without a DATA key the loop likewise ends at once with result 0.
                            break;
                        }
                    }

                    // Any response code ends the retry loop
                    // Leaves the loop after one request, whether it succeeded or not. Only token
                    // renewals and exceptions lead to another pass.
                    break;
                } else {
                    // Token missing or expired: renew it and count the attempt
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getEmployeeDetails");
                    // After renewal the attempt is counted and the loop pauses one second, then
                    // re-reads the token at the top of the next pass.
                    TokenManager.renewAuthToken(context); // Renew the token
                    // Token renewals and caught exceptions count toward the 3-attempt limit.
                    attempts++; // Increment attempt counter
                }
            } catch (MalformedURLException e) {
                // Each exception type is logged and counted as one attempt; the loop then goes on
                // to the limit checks and the pause.
                Log.e(VolleyLog.TAG, "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                attempts++;
            } catch (IOException e) {
                Log.e(VolleyLog.TAG, "IO Exception: " + e.getMessage());
                e.printStackTrace();
                attempts++;
            } catch (JSONException e) {
                Log.e(VolleyLog.TAG, "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                attempts++;
            } catch (Exception e) {
                Log.e(VolleyLog.TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
                attempts++;
            } finally {
                // Runs on break as well as on exceptions, so the connection is closed before the
                // loop exits.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Three failed token checks or caught exceptions end the task with result 0.
            if (attempts >= 3) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            }

            // The five-minute check and the one-second pause are reached only after a pass that
            // did not break, since every request that gets a response breaks out first.
            long currentTime = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms, measured from the start of the task.
            if (currentTime - startTime > 5 * 60 * 1000) {
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            // Wait for 1 second before retrying
            try {
                // An interrupt during the pause is only logged; the loop goes on to its next pass.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
            }
        }
        // Holds the value last assigned by a sync branch, or 0 if neither branch reached an
        // assignment.
        return result;

    }

    /**
     * Runs on the UI thread with the value returned by doInBackground.
     */
    @Override
    protected void onPostExecute(Integer result) {

        super.onPostExecute(result);
        // Success requires the last insert or update to return a positive value; a parsed delta
        // sync with no inserts or updates counts as success. An empty full-sync DATA array, a
        // non-200 response, or three failed token checks all lead to onTaskFailed.
        if ( result> 0 ) {
            Log.v("EMP DETAILS DOWNLOAD", "Download Success");
            // taskType is passed back so one listener can tell which download finished.
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("EMP DETAILS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }

    }

}
