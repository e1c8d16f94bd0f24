/*
 * Fetches estate records for the last logged-in user from getEstateDetails.php on a background
 * thread, stores them in the local estate table through EstateDS, and then reports back to the
 * listener on the UI thread. doInBackground checks the auth token and builds either a full-reload
 * URL or, when typeOfAPI is "Sync2", a delta URL that carries a last-update time. It reads and
 * logs the JSON body, then turns each DATA entry into an Estate whose weight limits come from
 * getWeightObject. A full reload replaces every row, while a delta pass upserts or deletes rows
 * one at a time by status. The integer result goes to onPostExecute, which picks onTaskCompleted
 * or onTaskFailed.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Estate;
import com.jalriRex.smart.bellvantage.smartscale.model.Weight;
import com.jalriRex.smart.bellvantage.smartscale.model.WeightLimits;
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
 * Downloads the estate list for the last logged-in user and writes it to the local estate table.
 * The Integer result is the return value of the last insert or update. onPostExecute treats any
 * value above zero as success, so an empty DATA array on a full reload reports failure; a parsed
 * "Sync2" reply with no inserts or updates reports success.
 */
public class EstateDownloadTask extends AsyncTask<Integer, Integer, Integer>{
    String data = "";
    /**
     * Stays at its default of 0 unless at least one insert or update runs or a "Sync2" pass
     * completes, which is what makes onPostExecute report failure on every early exit.
     */
    int res;
    Estate estate;
    String sEstate;
    /**
     * Only the exact string "Sync2" selects the delta pass; any other value, null included, runs a
     * full reload, because "Sync2".equals(null) is false.
     */
    String typeOfAPI;
    /**
     * Used for the token, the shared preferences, the path lookup, the request log and every data
     * source built in doInBackground.
     */
    Context context;
    DownloadTaskListener downloadTaskListener;
    /**
     * Handed back unchanged to whichever listener callback onPostExecute picks, so the caller can
     * tell which download finished.
     */
    TaskType taskType;

    public EstateDownloadTask(Context context,
                              DownloadTaskListener listener, TaskType taskType,String typeofAPI) {
        this.context = context;
        downloadTaskListener = listener;
        this.taskType = taskType;
        this.typeOfAPI = typeofAPI;
    }

    @SuppressLint("WrongThread")
    @Override
    protected Integer doInBackground(Integer... params) {
        // Declared outside the loop so the disconnect after the loop can release the last
        // connection opened.
        HttpURLConnection urlConnection = null;
        // Only the invalid-token branch leaves this true. Every other path sets it false, breaks
        // or returns, so a repeat happens only while waiting for a renewed token.
        boolean isRetry = true;
        int retryCount = 0;
        // Counts attempts, not repeats. With a token that stays invalid, attempts 1 and 2 each
        // renew and sleep, attempt 3 renews and the loop ends with retryCount at 3 and res still
        // 0.
        final int MAX_RETRIES = 3;
        // 5 * 60 * 1000 = 300000 ms, measured from startTime, so slow network calls count against
        // it as well as the sleeps.
        final int TIMEOUT_MILLIS = 5 * 60 * 1000;
        final long startTime = System.currentTimeMillis();
        // Read only in the "Sync2" branch, to look up when the task named "Get Estate Details"
        // last synced.
        SyncTaskDS syncDataSource = new SyncTaskDS(context);
        while (isRetry && retryCount < MAX_RETRIES) {
            try {
                // Both the token and its validity are read again on each attempt, so a token
                // renewed in the previous pass is picked up here.
                String token = TokenManager.getAuthToken(context);
                boolean isValid = TokenManager.isTokenValid(context);

                // If the token is available and valid, proceed with the API call
                if (token != null && isValid) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    // The server id comes from the stored user row, not from the preference value
                    // itself. If getUserDetails returns null, the resulting NullPointerException
                    // is caught by the generic handler below and the task reports failure.
                    String Id = sharedPreferencesHelper.getLastLoginUserId(context);
                    UserDS userDS = new UserDS(context);
                    String user_id = String.valueOf(userDS.getUserDetails(Id).getUSER_ID());
                    URL urlf;
                    if ("Sync2".equals(typeOfAPI)) {
                        // If no sync time is stored, the current time is sent instead, formatted
                        // like "2000-01-31 08:05:09". Locale.US keeps the digits ASCII.
                        String lastSyncDateTime = syncDataSource.getSyncDateTimeByTaskName("Get Estate Details");
                        if (lastSyncDateTime == null) {
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            lastSyncDateTime = dateFormat.format(timestamp);
                        }

                        System.out.println("API DateTime " + lastSyncDateTime);
                        urlf = new URL(PathConfig.getPath(context) + "getEstateDetails.php?user_id=" + user_id + "&lastupdate=" + lastSyncDateTime);
                    } else {
                        // The full-reload URL carries only user_id, so the server response is
                        // taken as the complete estate list.
                        urlf = new URL(PathConfig.getPath(context) + "getEstateDetails.php?user_id=" + user_id);
                    }
                    System.out.println("Final API URL: " + urlf);
                    urlConnection = (HttpURLConnection) urlf.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // The bearer token is the one checked above. A server rejection shows up only
                    // as a non-200 code, which is not retried.
                    urlConnection.setRequestProperty("Authorization", "Bearer " + token);
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    // getResponseCode sends the request and waits for the status. A connection
                    // failure throws IOException here and ends the task.
                    int responseCode = urlConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line breaks, so a multi-line body is joined into one
                            // string before parsing.
                            buffer.append(line);
                        }

                        reader.close();
                        inputStream.close();

                        String result = buffer.toString();
                        // The raw body is logged before parsing, so a response that later fails to
                        // parse is still recorded.
                        RequestLogService.savedToTextFile(context,"get",urlf.toString(),null, result);

                        JSONObject jsonObject = new JSONObject(result);
                        // A body without DATA leaves res at 0 and ends the loop without retrying,
                        // so the listener gets onTaskFailed.
                        if (!jsonObject.has("DATA")) {
                            System.out.println("DATA key is missing from API response");
                            isRetry = false;
                            break;
                        }

                        // DATA that is present but not an array, such as an object or a string,
                        // also breaks out with res unchanged and is reported as a failure.
                        if (jsonObject.get("DATA") instanceof JSONArray) {
                            JSONArray dataArray = jsonObject.getJSONArray("DATA");
                            EstateDS estateDS = new EstateDS(context);

                            if (!"Sync2".equals(typeOfAPI)) {
                                // Handle First Sync or regular updates
                                List<Estate> estateList = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.getJSONObject(i);

                                    // getString throws JSONException when any of these four keys
                                    // is missing. That aborts the whole sync through the JSON
                                    // handler, before any delete or insert.
                                    String estateID = object.getString("EstateId");
                                    String companyId = object.getString("CompanyId");
                                    String estateName = object.getString("EstateName");
                                    String deduction_modes = object.getString("deduction_modes");

                                    // Set Weight Limits
                                    JSONObject weight = object.optJSONObject("weight_limits");
                                    // When weight_limits is absent or not an object, the Estate
                                    // still gets a freshly built WeightLimits with none of these
                                    // setters called.
                                    WeightLimits weightLimitsdetails = new WeightLimits();
                                    if (weight != null) {
                                        weightLimitsdetails.setCASH(getWeightObject(weight, "cash"));
                                        weightLimitsdetails.setBLOCK(getWeightObject(weight, "block"));
                                        weightLimitsdetails.setCONTRACT(getWeightObject(weight, "contract"));
                                        weightLimitsdetails.setCASHNAME(getWeightObject(weight, "cash_name"));
                                        weightLimitsdetails.setCHECKROLL(getWeightObject(weight, "checkroll"));
                                        weightLimitsdetails.setCASHTYPE4(getWeightObject(weight, "cash_type_4"));
                                        weightLimitsdetails.setCASHTYPE5(getWeightObject(weight, "cash_type_5"));
                                    }

                                    // Set Weight Counts
                                    JSONObject weightCounts = object.optJSONObject("weight_counts");
                                    WeightLimits weightCountdetails = new WeightLimits();
                                    if (weightCounts != null) {
                                        weightCountdetails.setCASH(getWeightObject(weightCounts, "cash"));
                                        weightCountdetails.setBLOCK(getWeightObject(weightCounts, "block"));
                                        weightCountdetails.setCONTRACT(getWeightObject(weightCounts, "contract"));
                                        weightCountdetails.setCASHNAME(getWeightObject(weightCounts, "cash_name"));
                                        weightCountdetails.setCHECKROLL(getWeightObject(weightCounts, "checkroll"));
                                        weightCountdetails.setCASHTYPE4(getWeightObject(weightCounts, "cash_type_4"));
                                        weightCountdetails.setCASHTYPE5(getWeightObject(weightCounts, "cash_type_5"));
                                    }

                                    // Only the weight limits go into the Estate; the object built
                                    // from weight_counts is not passed in.
                                    estateList.add(new Estate(estateID, companyId, estateName, deduction_modes, weightLimitsdetails));
                                }

                                // Rows are removed only after every record of the response is
                                // parsed, so a JSONException in the loop above leaves the table
                                // untouched.
                                if (estateDS.getCount() > 0) {
                                    // A full reload removes every existing row first, so estates
                                    // missing from the response disappear locally.
                                    estateDS.deleteAll();
                                    System.out.println("All estate records deleted.");
                                } else {
                                    System.out.println("No estate records found to delete.");
                                }

                                for (Estate estate : estateList) {
                                    String estateData = estate.getESTATE_ID() + " " + estate.getESTATE_COMPANY_ID() + " " + estate.getESTATE_NAME();
                                    Log.d("SSLConnSockFact", "Estate: " + estateData);
                                    // res is overwritten on each pass, so success depends only on
                                    // the value returned by the final insert.
                                    res = estateDS.insert(estate);
                                    Log.d("SSLConnSockFact", "Estate inserted: " + estate.getESTATE_ID());
                                    System.out.println("Inserted estate first : " + estate.getESTATE_ID());
                                }
                            } else {
                                // Handle Second Sync
                                System.out.println("Second Sync: Checking for updates.");
                                List<Estate> estateList = new ArrayList<>();
                                String estateId ="";
                                String est_status ="";
                                List<String> statusList = new ArrayList<>();

                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.getJSONObject(i);
                                    // Any missing key throws before the write loop starts, so in
                                    // this branch too a bad record leaves the table as it was.
                                    estateId = object.getString("EstateId");
                                    String companyId = object.getString("CompanyId");
                                    String estateName = object.getString("EstateName");
                                    String deduction_modes = object.getString("deduction_modes");
                                    // Reset for each record so that a status read from an earlier
                                    // record cannot carry over to one that lacks the key.
                                    est_status ="1";
                                    try {
                                        est_status = object.getString("status");
                                    } catch (JSONException e) {
                                    }// Assume active if status is missing

                                    // Set Weight Limits
                                    JSONObject weight = object.optJSONObject("weight_limits");
                                    WeightLimits weightLimitsdetails = new WeightLimits();
                                    if (weight != null) {
                                        weightLimitsdetails.setCASH(getWeightObject(weight, "cash"));
                                        weightLimitsdetails.setBLOCK(getWeightObject(weight, "block"));
                                        weightLimitsdetails.setCONTRACT(getWeightObject(weight, "contract"));
                                        weightLimitsdetails.setCASHNAME(getWeightObject(weight, "cash_name"));
                                        weightLimitsdetails.setCHECKROLL(getWeightObject(weight, "checkroll"));
                                        weightLimitsdetails.setCASHTYPE4(getWeightObject(weight, "cash_type_4"));
                                        weightLimitsdetails.setCASHTYPE5(getWeightObject(weight, "cash_type_5"));
                                    }

                                    // Set Weight Counts
                                    JSONObject weightCounts = object.optJSONObject("weight_counts");
                                    WeightLimits weightCountdetails = new WeightLimits();
                                    if (weightCounts != null) {
                                        weightCountdetails.setCASH(getWeightObject(weightCounts, "cash"));
                                        weightCountdetails.setBLOCK(getWeightObject(weightCounts, "block"));
                                        weightCountdetails.setCONTRACT(getWeightObject(weightCounts, "contract"));
                                        weightCountdetails.setCASHNAME(getWeightObject(weightCounts, "cash_name"));
                                        weightCountdetails.setCHECKROLL(getWeightObject(weightCounts, "checkroll"));
                                        weightCountdetails.setCASHTYPE4(getWeightObject(weightCounts, "cash_type_4"));
                                        weightCountdetails.setCASHTYPE5(getWeightObject(weightCounts, "cash_type_5"));
                                    }

                                    // statusList is filled in step with estateList, so index j in
                                    // the write loop pairs each estate with its own status.
                                    estateList.add(new Estate(estateId, companyId, estateName, deduction_modes, weightLimitsdetails));
                                    statusList.add(est_status);
                                }

                                // Set only once every row is processed, so a pass that throws
                                // does not count as success.
                                int deltaRes = 1;
                                for (int j = 0; j < estateList.size(); j++) {
                                    Estate estate = estateList.get(j);
                                    est_status = statusList.get(j);
                                    String estateData = estate.getESTATE_ID() + " "
                                            + estate.getESTATE_COMPANY_ID() + " "
                                            + estate.getESTATE_NAME();
                                    Log.d("SSLConnSockFact", "Estate: " + estateData);

                                    // The lookup decides between update and insert below. A record
                                    // being removed is deleted whether or not it exists locally.
                                    Estate existingEstate = estateDS.getEstateById(estate.getESTATE_ID());

                                    // Any status other than exactly "1", for example "0", "2" or
                                    // "", deletes the row and skips it, leaving deltaRes as it
                                    // was. With statuses ["1","0"], deltaRes holds the result of
                                    // the first row's upsert.
                                    if (!"1".equals(est_status)) {
                                        estateDS.deleteSingle(estate.getESTATE_ID());
                                        continue;
                                    }

                                    // Upsert by estate id: an existing row is updated and any
                                    // other row is inserted. deltaRes keeps the result of whichever
                                    // ran last.
                                    if (existingEstate != null) {
                                        System.out.println("Existing estate");
                                        deltaRes = estateDS.updateEstate(estate);
                                        Log.d("SSLConnSockFact", "Estate updated " + estate.getESTATE_ID());
                                        System.out.println("Updated estate second sync: " + estate.getESTATE_ID());
                                    } else {
                                        System.out.println("not Existing estate");
                                        deltaRes = estateDS.insert(estate);
                                        Log.d("SSLConnSockFact", "Estate inserted: " + estate.getESTATE_ID());
                                        System.out.println("Inserted estate second sync: " + estate.getESTATE_ID());
                                    }
                                }
                                // Copied only after the write loop finishes, so an exception
                                // thrown part way through keeps res from counting as success. Rows
                                // changed before that point stay changed.
                                res = deltaRes;
                            }
                        } else {
                            System.out.println("NO DATA ESTATE");
                            break;
                        }
                        System.out.println("Sync process completed.");
                        // Ends the loop after a successful pass; without it the loop would reissue
                        // the request.
                        break;
                    } else {
                        Log.e("SSLConnSockFact", "HTTP error: " + responseCode);
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        // A non-200 code such as 401 or 500 ends the task at once with 0. The
                        // connection is closed here because this return skips the disconnect after
                        // the loop.
                        return 0;
                    }
                } else {
                    Log.e("SSLConnSockFact", "Token is invalid or expired, renewing token... getEstateDetails");
                    // After renewal the loop falls through to retryCount++, the sleep and the next
                    // attempt, which reads the token again.
                    TokenManager.renewAuthToken(context);
                    isRetry = true;
                }
            } catch (MalformedURLException e) {
                Log.e("SSLConnSockFact", "Malformed URL Exception: " + e.getMessage());
                e.printStackTrace();
                // A malformed URL cannot be fixed by repeating the request, so the loop stops.
                isRetry = false;
            } catch (IOException e) {
                Log.e("SSLConnSockFact", "IO Exception: " + e.getMessage());
                e.printStackTrace();
                isRetry = false;
            } catch (JSONException e) {
                Log.e("SSLConnSockFact", "JSON Exception: " + e.getMessage());
                e.printStackTrace();
                // A parse error anywhere in the body stops the task. res keeps any value it
                // already had, which in practice stays 0 because it is assigned only after the
                // parse loops.
                isRetry = false;
            } catch (Exception e) {
                // Catches runtime failures such as a NullPointerException from the user lookup, so
                // they end the task instead of crashing the background thread.
                Log.e("SSLConnSockFact", "Exception: " + e.getMessage());
                e.printStackTrace();
                isRetry = false;
            }
            retryCount++;
            // The sleep is skipped after the final attempt, so the task does not wait when no
            // further attempt follows.
            if (isRetry && retryCount < MAX_RETRIES) {
                try {
                    // An interruption is only logged, and the loop goes on to the next attempt.
                    Thread.sleep(1000); // Wait 1 second before retrying
                } catch (InterruptedException e) {
                    Log.e("SSLConnSockFact", "InterruptedException: " + e.getMessage());
                }
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            // Checked after every attempt. Exceeding 300000 ms since startTime stops the loop even
            // if attempts remain.
            if (elapsedTime > TIMEOUT_MILLIS) {
                Log.e("SSLConnSockFact", "Retry limit reached (5 minutes elapsed)");
                break;
            }
        }
        // Releases the last connection, after a full read, a missing DATA key or an exception.
        if (urlConnection != null) {
            // Releases the last connection after a full read, a missing or non-array DATA value,
            // or an exception. The HTTP-error path has already closed its own.
            urlConnection.disconnect();
        }
        // 0 unless an insert, an update or a completed "Sync2" pass set it.
        return res;
    }


    /**
     * Returns a Weight only when weight[key] is an object holding both "hand" and "machine".
     * Otherwise it returns null, and the setter receives null. For
     * {"cash":{"hand":10,"machine":"12.5"}} and key "cash" it yields Weight("10","12.5"), because
     * each value is turned to text with String.valueOf.
     */
    private Weight getWeightObject(JSONObject weight, String key) {
        if (weight.has(key)) {
            JSONObject weightData = weight.optJSONObject(key);
            if (weightData != null && weightData.has("hand") && weightData.has("machine")) {
                // opt on an explicit JSON null returns JSONObject.NULL, which String.valueOf turns
                // into the text "null" rather than a Java null.
                String hand = String.valueOf(weightData.opt("hand"));
                String machine = String.valueOf(weightData.opt("machine"));
                return new Weight(hand, machine);
            }
        }
        return null;
    }
    /**
     * Runs on the UI thread with the value from doInBackground. Since that value is a boxed int,
     * it is never null, and the > 0 test decides which listener callback is called.
     */
    @Override
    protected void onPostExecute(Integer response) {
        super.onPostExecute(response);

        if (response > 0) {
            Log.v("ESTATES DOWNLOAD", "Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        } else {
            Log.v("ESTATES DOWNLOAD", "Data download failed!");
            downloadTaskListener.onTaskFailed(taskType);
        }
    }
}
