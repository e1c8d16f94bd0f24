/*
 * Downloads today's weighing records for the last logged-in user over HttpURLConnection, inserts
 * each row that SingleWeightDS.checkExist does not find, and adds a temporary employee for rows
 * whose is_db_exist is 0. doInBackground makes at most three attempts with a one-second pause
 * between them, and stops early after any completed HTTP response or once five minutes have
 * passed. A missing or invalid token is renewed and uses up one attempt. The task returns a
 * positive number only if some insert did, and onPostExecute turns that into the listener's
 * onTaskCompleted or onTaskFailed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;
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

public class WeightDownloadTask extends AsyncTask<Integer, Integer, Integer> {

    Context context;
    String sUser;
    DownloadTaskListener downloadTaskListener;
    int res;
    TaskType taskType;
    SingleWeight singleWeight;

    public WeightDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
    }
    String data = "";

    /**
     * The Integer arguments are not read; the user comes from the last login saved through
     * SharedPreferencesHelper.
     */
    @Override
    protected Integer doInBackground(Integer... integers) {

        // Holds a positive insert result once any insert succeeds. It stays 0 when DATA is empty or every row
        // already exists, which onPostExecute reports as failure.
        int success = 0;

        // Add retry mechanism
        int retries = 3; // Number of retries
        // Measured from the start of the first attempt, so the five-minute limit covers all
        // attempts together.
        long startTime = System.currentTimeMillis();

        // Renewal and each caught exception use up one retry.
        while (retries > 0) {

            HttpURLConnection urlConnection = null;
            try {
                // Renew token if necessary
                String token = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                // A null token, or one TokenManager reports as invalid, is renewed instead of
                // sending a request, and the next attempt reads the token again after the pause.
                // For example, three failed renewals take retries from 3 to 0, so no request is
                // sent and success stays 0.
                if (token == null || !isTokenValid) {
                    Log.e("UsbService", "Token is invalid or expired, renewing token... getUsersWeightsToday");
                    TokenManager.renewAuthToken(context);
                    retries--;
                } else {

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

                    // The stored login id selects the local user, whose USER_ID goes into the URL
                    // and whose company id is put on every stored row.
                    String userId = sharedPreferencesHelper.getLastLoginUserId(context);

                    User user = new UserDS(context).getUserDetails(userId);

                    // A non-numeric USER_ID or a missing user throws here, which uses up one
                    // retry.
                    int id = Integer.parseInt(user.getUSER_ID());
                    String textUrl = PathConfig.getPath(context) + "getUsersWeightsToday.php?user_id=" + id;
                    URL url = new URL(textUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");

                    // Set headers with token
                    urlConnection.setRequestProperty("Authorization", "Bearer " + token);
                    urlConnection.setRequestProperty("Content-Type", "application/json");

                    // getResponseCode performs the request; a connection failure throws
                    // IOException here and uses up one attempt.
                    int responseCode = urlConnection.getResponseCode();

                    // Any other status is only logged. The break below still ends the loop, so an
                    // HTTP error is not retried and the task returns 0.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader br = new BufferedReader(inputStreamReader);
                        StringBuilder stringBuilder = new StringBuilder();
                        String line = "";

                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                        }

                        br.close();
                        inputStream.close();

                        String res = stringBuilder.toString();

                        RequestLogService.savedToTextFile(context, "get", url.toString(), null, res);
                        JSONObject jObject = new JSONObject(res);

                        // A missing DATA array, or any missing key below, throws JSONException and
                        // uses up an attempt. Rows stored before the failure stay stored, and the
                        // next attempt runs them through checkExist again before inserting.
                        JSONArray dataArray = jObject.getJSONArray("DATA");

                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            // getString throws when a key is absent, so every row must carry all
                            // of these fields; the values are kept as strings, including the
                            // weights.
                            String emp_id = jsonObject.getString("EPF");
                            String date = jsonObject.getString("Date");
                            String field_id = jsonObject.getString("FieldId");
                            String estate_id = jsonObject.getString("EstateId");
                            String division_id = jsonObject.getString("DivisionId");
                            String net_weight = jsonObject.getString("net");
                            String deducted_weight = jsonObject.getString("deducted");
                            String extra = jsonObject.getString("extra");
                            String actual_weight = jsonObject.getString("actual");
                            String plucking_type= jsonObject.getString("weighingType");
                            String name = jsonObject.getString("Name");
                            // card_no becomes the card number and, for new employees, their id and
                            // card UID.
                            String card_no = jsonObject.getString("card_no");
                            String session_type = jsonObject.getString("SessionType");
                            String gang_id = jsonObject.getString("GangId");
                            String emp_key = jsonObject.getString("EmployeeId");
                            String submit_type = jsonObject.getString("SubmitType");
                            String serial_no = jsonObject.getString("sn");
                            String is_db_exist = jsonObject.getString("is_db_exist");
                            String deduction_mode = jsonObject.getString("deduction_mode");

                            // The company and user ids come from the local user, not from the
                            // response.
                            String company_id = user.getCOMPANY_ID() + "";
                            String user_id = String.valueOf(id);

                            SingleWeight singleWeight = new SingleWeight(
                                    "",
                                    emp_key,
                                    emp_id,
                                    name,
                                    date,
                                    deducted_weight,
                                    actual_weight,
                                    net_weight,
                                    1,
                                    session_type,
                                    submit_type,
                                    null,
                                    0,
                                    extra,
                                    gang_id,
                                    division_id,
                                    estate_id,
                                    company_id,
                                    field_id,
                                    user_id,
                                    serial_no,
                                    deduction_mode
                            );

                            singleWeight.setSINGLE_CARD_NUMBER(card_no);
                            // is_db_exist must be numeric; otherwise the NumberFormatException is
                            // caught by the generic handler and uses up an attempt.
                            singleWeight.setSINGLE_DB_EXIST(Integer.parseInt(is_db_exist));
                            singleWeight.setSINGLE_PLUCKING_TYPE(plucking_type);
                            singleWeight.setSINGLE_PHONE_NETWEIGHT(net_weight);

                            // Called with a null second argument and the row's division id; only
                            // rows it reports as absent are inserted.
                            boolean singleCheckExist = new SingleWeightDS(context).checkExist(singleWeight, null, division_id);

                            // Math.max keeps the largest insert result seen, so one positive
                            // result among several rows makes the task succeed even if later
                            // inserts return 0 or less.
                            if (!singleCheckExist)
                                success = Math.max(success, new SingleWeightDS(context).insert(singleWeight));

                            // Compared as text, so only the exact value "0" registers a temporary
                            // employee, whether or not the weight row was inserted.
                            if (is_db_exist.equals("0")) {
                                TempEmployee employee = new TempEmployee(
                                        card_no,
                                        String.valueOf(user.getCOMPANY_ID()),
                                        name,
                                        "plucker_registered",
                                        card_no,
                                        card_no
                                );

                                employee.setCard_uid(card_no);
                                employee.setEmpKey(emp_key);

                                TempEmployeeDS tempEmployeeDS = new TempEmployeeDS(context.getApplicationContext());
                                tempEmployeeDS.insertEmployee(employee);
                            }
                        }
                    } else {
                        Log.e("UsbService", "HTTP error: " + responseCode);
                    }
                    // Reached after any response, OK or not, so a completed exchange is never
                    // repeated.
                    break;
                }

            } catch (MalformedURLException e) {
                Log.e("UsbService", "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                retries--;
            } catch (IOException e) {
                Log.e("UsbService", "IO Exception: " + e.getMessage());
                e.printStackTrace();
                retries--;
            } catch (JSONException e) {
                Log.e("UsbService", "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                retries--;
            } catch (Exception e) {
                Log.e("UsbService", "Exception: " + e.getMessage());
                e.printStackTrace();
                retries--;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Checked after each failed attempt, so the loop ends without a final pause once the
            // third attempt fails.
            if (retries <= 0) {
                Log.e("UsbService", "Retry limit reached (3 attempts)");
                break;
            }

            if (System.currentTimeMillis() - startTime > 300000) { // 300,000 milliseconds = 5 minutes
                Log.e("UsbService", "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("UsbService", "InterruptedException: " + e.getMessage());
                // Restores the interrupt flag that the exception cleared and stops retrying,
                // returning whatever success value was reached.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return success;
    }

    @Override
    protected void onPostExecute(Integer s) {
        super.onPostExecute(s);
        // Only a positive value from an insert counts as success.
        if (s > 0) {
            Log.v("WEIGHT DOWNLOAD", "Download Success");
            // Each run calls exactly one of the two listener methods, and both are tagged with the
            // task type given to the constructor.
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("WEIGHT DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
