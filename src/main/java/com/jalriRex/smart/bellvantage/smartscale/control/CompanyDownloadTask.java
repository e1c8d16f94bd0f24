/*
 * Downloads the current user's company list from getCompanyDetails.php on a background thread,
 * mirrors it into the local company table, then tells a listener whether it worked. doInBackground
 * checks the stored auth token and renews it when needed, retrying at most three times. It builds
 * the request from the last-logged-in user's id and parses the DATA array. When typeOfAPI is
 * "Sync2" it inserts, updates or deletes each row by its status; otherwise it replaces every local
 * row. The integer it returns goes to onPostExecute, which runs on the UI thread and calls
 * onTaskCompleted or onTaskFailed with the stored taskType.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CompanyDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Company;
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
 * Run with execute(); the Integer parameters are ignored, no progress is published, and the
 * Integer result is the last database write's return value, where 0 means failure.
 */
public class CompanyDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    String data = "";
    Context context;
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    Company company;
    String sCompany;
    int res;
    /**
     * Exactly "Sync2" selects delta sync, which sends lastupdate and applies each row by its
     * status; any other value, null included, selects a full replace of the company table.
     */
    String typeOfAPI;

    public CompanyDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType, String typeOfAPI) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
        this.typeOfAPI = typeOfAPI;
    }

    /**
     * Each pass reads the token first; a missing or invalid token is renewed and the pass ends
     * early, so the next pass, after a one-second pause, uses the renewed token.
     */
    @Override
    protected Integer doInBackground(Integer... integers) {
        boolean shouldRetry = true;
        int retryCount = 0;
        Integer result = 0;
        long startTime = System.currentTimeMillis();

        // Initialize SyncTaskDS
        SyncTaskDS syncTaskDS = new SyncTaskDS(context);

        // shouldRetry stays true only after a token renewal, so at most three attempts run. Only a
        // renewal leads to another attempt; every other path ends the loop.
        while (shouldRetry && retryCount < 3) {
            HttpURLConnection httpURLConnection = null;
            // Labels the try so break attempt leaves it, runs finally and reaches retryCount++
            // with shouldRetry still true; a plain break, as used for a bad DATA value, leaves the
            // whole while loop and skips the retry bookkeeping.
            attempt:
            try {
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                if (authToken == null || !isTokenValid) {
                    Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getCompanyDetails.php");
                    TokenManager.renewAuthToken(context);
                    break attempt;
                }

                SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
                String userName = preferencesHelper.getLastLoginUserId(context);
                UserDS userDS = new UserDS(context);
                // The user id comes from the locally stored record matching the last-logged-in
                // user name.
                String userId = String.valueOf(userDS.getUserDetails(userName).getUSER_ID());

                URL url;

                if ("Sync2".equals(typeOfAPI)) {
                    // Fetch last sync date/time for this API
                    String lastSyncDateTime = syncTaskDS.getSyncDateTimeByTaskName("Get Company Details");

                    if (lastSyncDateTime == null) {
                        // If no data, use current date/time
                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        // Locale.US keeps the digits and separators in this pattern the same
                        // whatever the device locale is.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        lastSyncDateTime = format.format(timestamp);
                    }
                    System.out.println("API DateTime " + lastSyncDateTime);
                    url = new URL(PathConfig.getPath(context) + "getCompanyDetails.php?user_id=" + userId + "&lastupdate=" + lastSyncDateTime);
                } else {
                    url = new URL(PathConfig.getPath(context) + "getCompanyDetails.php?user_id=" + userId);
                }

                System.out.println("Final API URL: " + url);

                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Authorization", "Bearer " + authToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");

                // getResponseCode sends the request; any status other than 200 is only logged,
                // then shouldRetry becomes false and result stays 0, so there is no retry.
                int httpResponseCode = httpURLConnection.getResponseCode();
                if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String readLine;

                    while ((readLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(readLine);
                    }

                    bufferedReader.close();
                    inputStream.close();

                    String jsonResponse = stringBuilder.toString();

                    // Log the response to a text file
                    RequestLogService.savedToTextFile(context, "get", url.toString(), null, jsonResponse);

                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if (jsonObject.has("DATA")) {
                        if (jsonObject.get("DATA") instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray("DATA");
                            CompanyDS companyDS = new CompanyDS(context);
                            companyDS.getDatabaseInstance();

                            ArrayList<Company> companies = new ArrayList<>();

                            ArrayList<String> statusList = new ArrayList<>();

                            // Every row is parsed into companies and statusList before any table
                            // change, so a row missing CompanyId or CompanyName throws
                            // JSONException and ends the task with the table untouched and result
                            // 0.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String companyId = jsonObject1.getString("CompanyId");
                                String companyName = jsonObject1.getString("CompanyName");

                                // In delta sync any value other than exactly "1" deletes the
                                // company, and a missing Status counts as "1".
                                String companyStatus = "1";
                                try {
                                    companyStatus = jsonObject1.getString("Status");
                                } catch (JSONException ex) {
                                    // Status is optional; keep the default
                                }
                                // statusList stays index-aligned with companies, which the delta
                                // loop relies on when it reads statusList.get(j).
                                statusList.add(companyStatus);

                                Company company = new Company(companyId, companyName);
                                companies.add(company);
                            }

                            // Full sync clears the table and refills it. result ends as the last
                            // insert's return, so an empty DATA array still clears the table but
                            // yields 0 and a failure callback.
                            if (!"Sync2".equals(typeOfAPI)) {
                                if (companyDS.getCount() > 0) {
                                    companyDS.deleteAll();
                                    System.out.println("All company records deleted.");
                                } else {
                                    System.out.println("No company records found to delete.");
                                }
                                for (Company company : companies) {
                                    result = new CompanyDS(context).insert(company);
                                    System.out.println("Inserted company first sync: " + company.getCOMPANY_ID());
                                    Log.d(VolleyLog.TAG, "Company inserted 1: " + company.getCOMPANY_ID());
                                }
                            } else {
                                // Set only once every row is processed, so a pass that throws
                                // does not count as success.
                                int deltaResult = 1;
                                // Example: statuses "1" and "0", with the first id already stored.
                                // updateCompany sets deltaResult to its return value, and the
                                // second row is deleted without touching deltaResult, so the
                                // update's value decides success. With no rows, or only deletions,
                                // deltaResult stays 1.
                                for (int j = 0; j < companies.size(); j++) {
                                    Company company = companies.get(j);
                                    String companyStatus = statusList.get(j);
                                    System.out.println("company ID second sync: " + company.getCOMPANY_ID());
                                    Company company1 = companyDS.getCompanyById(company.getCOMPANY_ID());

                                    System.out.println("company Status second sync: " + companyStatus);
                                    if ("1".equals(companyStatus)) {
                                        if (company1 != null) {
                                            System.out.println("company existing");
                                            deltaResult = companyDS.updateCompany(company);
                                            System.out.println("updated company second sync: " + company.getCOMPANY_ID());
                                        } else {
                                            System.out.println("company not existing");
                                            deltaResult = companyDS.insert(company);
                                            System.out.println("Company inserted second :" + company.getCOMPANY_ID());
                                        }
                                    } else {
                                        companyDS.deleteSingle(company.getCOMPANY_ID());
                                    }
                                }
                                result = deltaResult;
                            }

                            System.out.println("Sync process completed.");
                        } else {
                            System.out.println("NO DATA COMPANY");
                            // This break exits the while loop after finally disconnects, so a DATA
                            // value that is not an array is not retried and result stays 0.
                            break;
                        }
                    } else {
                        System.out.println("DATA key is missing from API response");
                        break;
                    }
                } else {
                    Log.e(VolleyLog.TAG, "HTTP error: " + httpResponseCode);
                }

                shouldRetry = false;  // Stop retrying once the request went through.

            } catch (MalformedURLException e) {
                e.printStackTrace();
                shouldRetry = false;
            } catch (IOException e) {
                e.printStackTrace();
                shouldRetry = false;
            } catch (JSONException e) {
                e.printStackTrace();
                shouldRetry = false;
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            // Counts every pass, renewals included; three renewals in a row end the loop without a
            // request and with result 0.
            retryCount++;

            if (shouldRetry && retryCount < 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("SSLConnSockFact", "InterruptedException: " + e.getMessage());
                }
            }

            // Measured from the start of doInBackground after each pass and pause, so it cuts the
            // loop short only when the passes themselves run long.
            if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
                break;
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread after doInBackground returns, so the listener callbacks run there.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // result is the value returned by the last insert or update call. Anything above 0 counts
        // as success; 0 covers every failure path and a full-sync download with no rows. A parsed
        // delta sync with no inserts or updates counts as success.
        if (result > 0) {
            Log.v("COMPANY DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("COMPANY DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
