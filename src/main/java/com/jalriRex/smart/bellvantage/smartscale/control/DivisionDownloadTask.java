/*
 * Downloads division records for the last logged-in user on a background thread, writes them into
 * the local division table, and then reports success or failure to a listener on the UI thread.
 * doInBackground builds the request from the stored auth token and user id. If typeOfAPI is
 * "Sync2", it asks for changes since the stored sync time of the "Get Division Details" task and
 * applies them row by row; any other value replaces the whole table. A pass repeats only after a
 * token renewal or a caught exception, at most three times, with a one-second pause between
 * passes. The field res carries the outcome to onPostExecute, which treats any value above 0 as
 * success.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Division;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Integer arguments given to execute are never read; the Integer result is the value of res
 * when doInBackground returns.
 */
public class DivisionDownloadTask extends AsyncTask<Integer,Integer,Integer> {

        String data="";
        Context context;
        /**
         * Holds the return value of the last insert or update. It stays 0 if no row was inserted
         * or updated, and onPostExecute then reports failure; a parsed "Sync2" reply with no
         * inserts or updates sets it to 1.
         */
        int res;
        /**
         * Only the "Sync2" path sets this field, either from the stored sync time or from the
         * current time, and it goes into the lastupdate query parameter.
         */
        String lastSyncDateTime;
        Division division;
        /**
         * Told which way the task ended, and given taskType so the caller can tell this task apart
         * from its other downloads.
         */
        DownloadTaskListener downloadTaskListener;
        TaskType taskType;
        /**
         * Only the exact string "Sync2" selects the delta download. Any other value, including
         * null, selects the full replace.
         */
        String typeOfAPI;

        public DivisionDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType, String typeOfAPI)
        {
                this.context=context;
                this.downloadTaskListener = downloadTaskListener;
                this.taskType = taskType;
                this.typeOfAPI = typeOfAPI;
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {
            long startTime = System.currentTimeMillis();
            long retryInterval = 1000;
            // 5 * 60 * 1000 = 300000 ms. It is checked only between passes, so a single slow pass
            // can run past it.
            long maxRetryTime = 5 * 60 * 1000;

            SyncTaskDS syncTaskDS = new SyncTaskDS(context);
            // Each renewal or caught exception uses one of the three passes. After three failed
            // renewals no request is sent.
            int maxRetries = 3; // Maximum number of token renewals and caught exceptions
            int retryCount = 0;

            while (retryCount < maxRetries) {
                try {
                URL url = null;
                String token = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);
                if (token != null && isTokenValid )
                {
                    SharedPreferencesHelper sh = new SharedPreferencesHelper();
                    String lastLoginUserId = sh.getLastLoginUserId(context);

                    UserDS uds = new UserDS(context);
                    // An exception raised by the user lookup is caught by the generic catch below
                    // and uses up one pass.
                    String user_id = String.valueOf(uds.getUserDetails(lastLoginUserId).getUSER_ID());
                    System.out.println("user id division " + user_id);

                    if ("Sync2".equals(typeOfAPI)) {
                        lastSyncDateTime = syncTaskDS.getSyncDateTimeByTaskName("Get Division Details");
                        // With no stored sync time, the current moment, formatted as yyyy-MM-dd
                        // HH:mm:ss, is sent as lastupdate.
                        if (lastSyncDateTime == null) {
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            // Create a SimpleDateFormat object with the desired format
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            // Format the timestamp with Second
                            lastSyncDateTime = sdf.format(timestamp);
                        }
                        System.out.println("API DateTime " + lastSyncDateTime);
                        // The timestamp is appended as it is, space included, with no encoding
                        // step here.
                        String sourceURL = PathConfig.getPath(context) + "getDivisionDetails.php?user_id=" + user_id + "&lastupdate=" + lastSyncDateTime;
                        url = new URL(sourceURL);
                    } else {
                        String sourceURL = PathConfig.getPath(context) + "getDivisionDetails.php?user_id=" + user_id;
                        url = new URL(sourceURL);
                    }
                    System.out.println("Final API URL: " + url);
                    // The connection is closed in the finally block below, on every path out of
                    // the inner try, including the early return after a parse failure.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setRequestProperty("Content-Type", "application/json");

                    // Get response code
                    int responseCode = connection.getResponseCode();
                    String response = "";

                    // Only 200 reads the body. Any other code, other 2xx codes included, just
                    // logs; the break after the finally block then ends the loop with no retry, so
                    // res keeps its earlier value and, on a first pass, failure is reported.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Read response message
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder responseBuilder = new StringBuilder();
                        String line;
                        try {
                        while ((line = reader.readLine()) != null) {
                            responseBuilder.append(line);
                        }
                        } finally {
                        reader.close();
                        }
                        inputStream.close();
                        response = responseBuilder.toString();
                        // The raw body is saved before it is parsed, so a reply that fails to
                        // parse is still recorded.
                        RequestLogService.savedToTextFile(context,"get",url.toString(), null,response);


                        JSONArray divisionArray = null;
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // If the body is not a JSON object, or "DATA" is missing or not an
                            // array, the method returns res at once. This case is not retried and
                            // does not touch the table.
                            divisionArray = jsonResponse.getJSONArray("DATA");
                            System.out.println("division records from DATA");
                        } catch (Exception r) {
                            System.out.println("division records from DATA error" + r);
                            return res;
                        }

                        DivisionDS divisionDS = new DivisionDS(context);

                        // A full download replaces the table. Every existing row is removed once
                        // all new rows are parsed, before they are inserted.
                        if ((!"Sync2".equals(typeOfAPI))) {
                            // Every row is parsed into a list before anything is deleted. A row
                            // missing one of the four keys throws JSONException here, which is
                            // caught below and uses up a pass, and the existing table stays
                            // intact.
                            ArrayList<Division> divisionList = new ArrayList<>();
                            for (int i = 0; i < divisionArray.length(); i++) {
                                JSONObject divisionObject = divisionArray.getJSONObject(i);
                                String divisionId = divisionObject.getString("DivisionId");
                                String companyId = divisionObject.getString("CompanyId");
                                String estateId = divisionObject.getString("EstateId");
                                String divisionName = divisionObject.getString("DivisionName");
                                Division division = new Division(divisionId, companyId, estateId, divisionName);
                                divisionList.add(division);
                            }
                            // The count only decides which message is printed; deleteAll is
                            // reached whenever any row exists.
                            int count = divisionDS.getCount();
                            if (count > 0) {
                                divisionDS.deleteAll();
                                System.out.println("All division records deleted.");
                            } else {
                                System.out.println("No division records found to delete.");
                            }
                            for (Division divisionRecord : divisionList) {
                                String divisionData = divisionRecord.getDIVISION_ID() + " " + divisionRecord.getDIVISION_COMPANY_ID() + " " + divisionRecord.getDIVISION_ESTATE_ID() + " " + divisionRecord.getDIVISION_NAME();
                                Log.d("SSLConnSockFact", "Division insert: " + divisionData);
                                // res ends as the return value of the last insert. With an empty
                                // "DATA" array, the old rows are still removed but res stays at
                                // its earlier value, 0 on a first pass, so the listener hears
                                // failure.
                                res = divisionDS.insert(divisionRecord);
                                System.out.println("insert Division first: "+divisionRecord.getDIVISION_ID());
                            }
                        } else {
                            System.out.println("Insert Division - Sync2 start");
                            ArrayList<Division> divisionList = new ArrayList<>();
                            ArrayList<String> divisionFlags = new ArrayList<>();
                            String divisionId = "";
                            String companyId = "";
                            String estateId = "";
                            String divisionName = "";
                            String divisionFlag = "";

                            for (int i = 0; i < divisionArray.length(); i++) {
                                JSONObject divisionObject = divisionArray.getJSONObject(i);
                                divisionId = divisionObject.getString("DivisionId");
                                companyId = divisionObject.getString("CompanyId");
                                estateId = divisionObject.getString("EstateId");
                                divisionName = divisionObject.getString("DivisionName");
                                // A row without a "status" key counts as "1" (keep), because
                                // getString throws JSONException and the catch restores the
                                // default.
                                divisionFlag = "1";
                                try {
                                    divisionFlag = divisionObject.getString("status");
                                } catch (JSONException e) {
                                    divisionFlag = "1";
                                }
                                Division division = new Division(divisionId, companyId, estateId, divisionName);
                                divisionList.add(division);
                                // divisionFlags is filled in step with divisionList, so index i of
                                // one matches index i of the other in the loop below.
                                divisionFlags.add(divisionFlag);
                            }
                            int index = 0;
                            // Set only once every row is processed, so a pass that throws does
                            // not count as success.
                            int deltaRes = 1;
                            for (Division divisionRecord : divisionList) {
                                // status "1" means keep (insert or update), anything else means delete
                                String flag = divisionFlags.get(index++);
                                String divisionData = divisionRecord.getDIVISION_ID() + " " + divisionRecord.getDIVISION_COMPANY_ID() + " " + divisionRecord.getDIVISION_ESTATE_ID() + " " + divisionRecord.getDIVISION_NAME();
                                Log.d("SSLConnSockFact", "Division: " + divisionData);
                                System.out.println(" Division  division: 3"+divisionData);
                                // DivisionId must parse as an int. Otherwise NumberFormatException
                                // reaches the generic catch after the earlier rows have already
                                // been applied, and that uses up one of the three passes.
                                ArrayList<String> existingDivision = divisionDS.getDivisionById(Integer.parseInt(divisionRecord.getDIVISION_ID()));
                                // A row already stored under that id is updated; otherwise it is
                                // inserted. Either way, deltaRes takes that call's return value.
                                if ("1".equals(flag)) {
                                    if (existingDivision == null || existingDivision.isEmpty()) {
                                        deltaRes = divisionDS.insert(divisionRecord);
                                        System.out.println("Inserted Division (Sync2): " + divisionRecord.getDIVISION_ID());
                                    } else {
                                        deltaRes = divisionDS.updateDivision(divisionRecord);
                                        System.out.println("update Division second sync division: " + divisionRecord.getDIVISION_ID());
                                        Log.d("SSLConnSockFact", "Division updated "+divisionRecord.getDIVISION_ID());
                                    }
                                } else {
                                    // Deletes do not touch res. A "Sync2" response that only
                                    // deletes rows still counts as success.
                                    divisionDS.deleteSingle(divisionRecord.getDIVISION_ID());
                                }
                            }
                            // res becomes the return value of the last insert or update, or 1 if
                            // every row was a delete or the array was empty. For example, rows
                            // with statuses "1", "0" give the insert or update result of the first
                            // row.
                            res = deltaRes;

                        }

                    } else {
                        System.out.println("HTTP error" + responseCode);
                        Log.e("SSLConnSockFact", "HTTP error: " + responseCode);
                    }

                    } finally {
                    // Disconnect the HttpURLConnection
                    connection.disconnect();
                    }
                    // Reached after any HTTP reply, 200 or not. The loop continues only through
                    // the token-renewal branch or a caught exception.
                    break;
                } else {
                    Log.e("SSLConnSockFact", "Token is invalid or expired, renewing token... getDivisionDetails");
                    // The next pass reads the token and its validity afresh after the one-second
                    // pause.
                    TokenManager.renewAuthToken(context);
                    retryCount++;
                }
            } catch (MalformedURLException e) {
                    Log.e("SSLConnSockFact", "Malformed URL Exception: " + e.getMessage());
                    e.printStackTrace();
                    // Each caught exception costs a pass. In the full download, a failure after
                    // deleteAll means the next pass deletes and inserts again from a new response.
                    retryCount++;
                } catch (IOException e) {
                    Log.e("SSLConnSockFact", "IO Exception: " + e.getMessage());
                    e.printStackTrace();
                    retryCount++;
                } catch (JSONException e) {
                    Log.e("SSLConnSockFact", "JSON Exception: " + e.getMessage());
                    e.printStackTrace();
                    retryCount++;
                }
                catch (Exception e){
                    Log.e("SSLConnSockFact", "Exception: " + e.getMessage());
                    e.printStackTrace();
                    retryCount++;
                }
                // Check if maximum retries reached
                if (retryCount >= maxRetries) {
                    Log.e("SSLConnSockFact", "Retry limit reached (" + maxRetries + " attempts)");
                    break;
                }

                // Check if maximum retry time reached
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > maxRetryTime) {
                    Log.e("SSLConnSockFact", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                // Sleep for retryInterval milliseconds before the next retry
                try {
                    // If the sleep is interrupted, the message is logged and the next pass starts
                    // at once.
                    Thread.sleep(retryInterval);
                } catch (InterruptedException e) {
                    Log.e("SSLConnSockFact", "InterruptedException: " + e.getMessage());
                }

            }
            // res is a field, so on a later pass it still holds any value set by an earlier pass.
            return res;
        }



        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the UI thread. result is the value returned by doInBackground, so any
            // positive insert or update result, or the 1 from a "Sync2" reply with no inserts or
            // updates, counts as success.
            if(result > 0)
            {
                Log.v("DIVISIONS DOWNLOAD", "Download Success");
                downloadTaskListener.onTaskCompleted(taskType);
            }
            else
            {
                Log.v("DIVISIONS DOWNLOAD", "Data download failed!");
                downloadTaskListener.onTaskFailed(taskType);
            }
        }
    }
