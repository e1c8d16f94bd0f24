/*
 * Downloads field records for the last logged-in user from the server's getFieldDetails endpoint
 * and writes them to the local field store through FieldDS, off the main thread. A "Sync2" API
 * type asks only for changes since the stored "Get Field Details" sync time and applies each row
 * by its status. Any other type replaces the whole table. The request needs a valid bearer token,
 * and the loop makes up to three attempts within five minutes. onPostExecute turns the final count
 * into a success or failure callback on the listener, tagged with the task type.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three generic types are unused parameters, unused progress and the result count that
 * doInBackground passes to onPostExecute.
 */
public class FieldDownloadTask extends AsyncTask<Integer, Integer, Integer> {


    Field field;
    String data = "";
    int res;
    URL url;
    String sField;
    TaskType taskType;
    SyncTaskDS syncTaskDs;
    Context context;
    DownloadTaskListener downloadTaskListener;
    String DateTime;
    String typeOfAPI;

    /**
     * Only the exact string "Sync2" selects the delta download; any other value, including null,
     * gives a full replace. taskType is not used here and is only passed back to the listener.
     */
    public FieldDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType,String typeOfAPI) {
        this.syncTaskDs = new SyncTaskDS(this.context);
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    /**
     * The params are ignored; everything the request needs comes from the constructor, shared
     * preferences and the token store.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        // Holds the value returned by the last insert or update, which is the task's result.
        // deleteSingle never sets it. An empty DATA array on a full download returns 0 and is
        // reported as failed; a "Sync2" pass whose entries all delete, or that has none, returns 1.
        int res = 0;
        int retryCount = 0;
        long startTime = System.currentTimeMillis();
        SyncTaskDS syncTaskDs = new SyncTaskDS(context);
        // Token renewals and caught exceptions each increment retryCount, up to three attempts.
        while (retryCount < 3) {
            HttpURLConnection con = null;
            try {
                // If the token is missing or invalid, no request is made on this pass. The token
                // is renewed, an attempt is counted, and the next pass checks again.
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);
                if (authToken != null && isTokenValid) {

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userIdPHP = sharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);
                    // The user ID sent to the server comes from the UserDS record for the
                    // last-login ID in preferences. Anything this lookup throws is caught by the
                    // generic handler and counts as an attempt.
                    String currentLoggedInUserId= String.valueOf(userDS.getUserDetails(userIdPHP).getUSER_ID());

                    URL url;
                    if("Sync2".equals(typeOfAPI)) {
                        String fieldTaskName = "Get Field Details";

                        String fieldSyncDatetime = syncTaskDs.getSyncDateTimeByTaskName(fieldTaskName);
                        // With no stored sync time, the delta request uses the current device time
                        // in the yyyy-MM-dd HH:mm:ss pattern. A first "Sync2" run therefore asks
                        // only for changes from this moment on.
                        if (fieldSyncDatetime == null) {
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            fieldSyncDatetime = sdf.format(timestamp);
                        }
                        url = new URL(PathConfig.getPath(context) +
                                "getFieldDetails.php?user_id=" + currentLoggedInUserId + "&lastupdate=" + fieldSyncDatetime);
                    } else {
                        url = new URL(PathConfig.getPath(context) +
                                "getFieldDetails.php?user_id=" + currentLoggedInUserId);
                    }
                    System.out.println("Final API URL: " + url);
                    System.out.println("FieldDownloadTask_url: " + url);
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Authorization", "Bearer " + authToken);
                    con.setRequestProperty("Content-Type", "application/json");

                    // Only HTTP 200 is parsed. Any other code leaves the loop at once without
                    // retrying, so res stays 0 and the listener gets a failure.
                    int responseCode = con.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = con.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder result = new StringBuilder();
                        String line;
                        // readLine strips line breaks, which does not affect the JSON parsed
                        // below.
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();
                        in.close();

                        String responseData = result.toString();
                        // The raw response is written to the request log before parsing, so it is
                        // kept even if the JSON turns out to be invalid.
                        RequestLogService.savedToTextFile(context, "get", url.toString(), null,
                                responseData);
                        JSONObject jsonObject = new JSONObject(responseData);

                        // A missing DATA key, or a DATA value that is not an array, ends the loop
                        // without retrying. The result stays 0, or keeps any value an earlier
                        // attempt set.
                        if (jsonObject.has("DATA")) {
                            Object dataObject = jsonObject.get("DATA");
                            if (dataObject instanceof JSONArray) {
                                JSONArray dataArray = jsonObject.getJSONArray("DATA");
                                List<Field> fieldList = new ArrayList<>();
                                // status of each entry, in the same order as fieldList
                                List<String> statusList = new ArrayList<>();
                                FieldDS fieldDS = new FieldDS(context);
                                String fieldStatus = "";
                                String fieldID = "";
                                // All rows are parsed before any database write. If a row lacks
                                // one of these keys, getString throws JSONException, nothing is
                                // written on this attempt, and the attempt is counted.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jsonObjectField = dataArray.getJSONObject(i);
                                    fieldID = jsonObjectField.getString("FieldId");
                                    String companyId = jsonObjectField.getString("CompanyId");
                                    String estateId = jsonObjectField.getString("EstateId");
                                    String divisionId = jsonObjectField.getString("DivisionId");
                                    String fieldName = jsonObjectField.getString("FieldName");
                                    String FieldNum = jsonObjectField.getString("card_no");
                                    String Hectare = jsonObjectField.getString("Hectare");
                                    String Norm = jsonObjectField.getString("Norm");
                                    // fieldStatus is kept in statusList at the same index as the matching Field.
                                    fieldStatus = jsonObjectField.getString("status");

                                    fieldList.add(new Field(fieldID, divisionId, estateId, companyId, fieldName, FieldNum, Hectare, Norm));
                                    statusList.add(fieldStatus);
                                }

                                if("Sync2".equals(typeOfAPI)) {
                                    // Set only once every row is processed, so a pass that throws
                                    // does not count as success.
                                    int deltaRes = 1;
                                    // Each row with status "1" is upserted and every other status
                                    // deletes the row by ID. deltaRes is overwritten by each
                                    // upsert. For example, statuses "1" then "0" give an upsert
                                    // then a delete, and res takes the first row's upsert result.
                                    for (int j = 0; j < fieldList.size(); j++) {
                                        Field field = fieldList.get(j);

                                        String fieldDetails = field.getFIELD_TABLE_FIELD_ID() + " " +
                                                field.getFIELD_TABLE_COMPANY_ID() + " " +
                                                field.getFIELD_TABLE_ESTATE_ID() + " " +
                                                field.getFIELD_TABLE_DIVISION_ID() + " " +
                                                field.getFIELD_TABLE_FIELD_NAME();

                                        Log.d(VolleyLog.TAG, "Field: " + fieldDetails);

                                        // The local lookup by field ID decides between update and
                                        // insert, so a re-sent row does not create a duplicate.
                                        Field localField = fieldDS.getFieldById(field.getFIELD_TABLE_FIELD_ID());

                                        if ("1".equals(statusList.get(j))) {
                                            if (localField != null) {
                                                deltaRes = fieldDS.update(field);
                                                Log.d("FieldSync", "Field updated: " + field.getFIELD_TABLE_FIELD_ID());
                                                System.out.println("Updated Field second sync: " + field.getFIELD_TABLE_FIELD_ID());
                                            } else {
                                                deltaRes = fieldDS.insert(field);
                                                Log.d("FieldSync", "Field inserted: " + field.getFIELD_TABLE_FIELD_ID());
                                                System.out.println("Inserted Field second sync: " + field.getFIELD_TABLE_FIELD_ID());
                                            }
                                        } else {
                                            fieldDS.deleteSingle(field.getFIELD_TABLE_FIELD_ID());
                                        }
                                    }
                                    res = deltaRes;
                                } else{
                                    // A full download replaces the whole table by deleting every
                                    // row before any insert. If an exception occurs partway
                                    // through the inserts and attempts remain, the next attempt
                                    // deletes again before re-inserting.
                                    int localCount = fieldDS.getCount();
                                    if (localCount > 0) {
                                        fieldDS.deleteAll();
                                        System.out.println("All Field records deleted.");
                                    } else {
                                        System.out.println("No Field records found to delete.");
                                    }

                                    // Insert all data from the API response as new records
                                    for (Field field : fieldList) {

                                        String fieldDetails = field.getFIELD_TABLE_FIELD_ID() + " " +
                                                field.getFIELD_TABLE_COMPANY_ID() + " " +
                                                field.getFIELD_TABLE_ESTATE_ID() + " " +
                                                field.getFIELD_TABLE_DIVISION_ID() + " " +
                                                field.getFIELD_TABLE_FIELD_NAME();

                                        Log.d(VolleyLog.TAG, "Field: " + fieldDetails);

                                        // res is overwritten on every insert, so only the last
                                        // row's insert result reaches onPostExecute.
                                        res = fieldDS.insert(field);
                                        System.out.println("Inserted Field first sync: " + field.getFIELD_TABLE_FIELD_ID());
                                    }
                                }

                            } else {
                                System.out.println("NO DATA FIELD");
                                break;
                            }
                        } else {
                            System.out.println("DATA key is missing from API response");
                            break;
                        }
                        System.out.println("Sync process completed.");
                        // A fully applied response ends the loop; only thrown exceptions and token
                        // renewals lead to another attempt.
                        break;
                    } else {
                        Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
                        break;
                    }

                } else {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getFieldDetails");
                    TokenManager.renewAuthToken(context);
                    retryCount++;
                }
            } catch (MalformedURLException e) {
                Log.e(VolleyLog.TAG, "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (IOException e) {
                Log.e(VolleyLog.TAG, "IO Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (JSONException e) {
                Log.e(VolleyLog.TAG, "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } catch (Exception e) {
                Log.e(VolleyLog.TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
                retryCount++;
            } finally {
                // The connection is closed after every attempt, whether it succeeded or threw,
                // before the loop decides whether to retry.
                if (con != null) {
                    con.disconnect();
                }
            }

            // The third counted attempt exits here, so there is no pause after the last failure.
            if (retryCount >= 3) {
                Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
                break;
            }

            // The elapsed time is measured from the task's start across all attempts. It is only
            // checked between attempts, so a slow attempt can run past five minutes.
            long elapsedTime = System.currentTimeMillis() - startTime;
            long fiveMinutesInMillis = 5 * 60 * 1000;
            if (elapsedTime > fiveMinutesInMillis) {
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }

            try {
                // There is a one-second pause between attempts. An interrupt is only logged and
                // the loop goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
            }
        }

        // res is not reset between attempts, so a value set during an attempt that later threw is
        // carried into the result.
        return res;

    }

    @Override
    protected void onPostExecute(Integer result){
        super.onPostExecute(result);
        // Success requires a positive count from the last insert or update, or a "Sync2" pass
        // with no inserts or updates. Zero means failure.
        if (result > 0) {
            Log.v("FIELDS DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("FIELDS DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }    }
}
