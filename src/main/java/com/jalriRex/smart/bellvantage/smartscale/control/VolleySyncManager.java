/*
 * Sends locally stored records to server scripts under the base path from PathConfig and fetches a
 * few lists back for an SDDownloadListener. Most methods follow one shape: read the bearer token
 * from TokenManager, build a JSON body or query string, queue a Volley request through
 * MySingleton, and, when the reply's ID is 200, mark the record uploaded through its data-source
 * class before notifying the VolleyCallback. A do-while loop around most requests renews an
 * invalid token and repeats a pass up to three times or until five minutes pass, sleeping one
 * second between passes. Backups and zipped logs go as multipart posts through AsyncHttpClient
 * instead. Several methods share the instance fields finalUrl and finalResponse, and failures are
 * appended to text files through TextFileSaver.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.TextFileSaver;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedScalesDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.BackupDbDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CheckRollDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeePhotoDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UIDDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.UID;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Context used for every path lookup, token read, data-source update and request queue.
 * One instance can run several uploads at once; those that use the instance fields rather than
 * local arrays share them.
 */
public class VolleySyncManager {

    /**
     * Passed to PathConfig, TokenManager, MySingleton and each data-source class.
     * uploadAttendance_manual casts it to Activity for its toast, so that method needs an Activity
     * here.
     */
    Context context;

    /**
     * URL of the most recent request built by uploadAttendance_manual, uploadUID or
     * getVersionCode, cleared to empty after an error is logged. Methods that declare a local
     * finalUrl shadow this field and leave it untouched.
     */
    String finalUrl = "";
    /**
     * Last raw reply body, written by several listeners, including those of the download methods,
     * and read back only when an error log line is built. Upload methods that declare a local
     * one-element array use that array instead of this field.
     */
    String finalResponse = "";
    int versionCode = 0;
    /**
     * Set back to false by each outcome of uploadZipFile: a parameter failure, a parsed or
     * unparsable reply, and a transport failure.
     */
    private boolean isUploading = false;

    /**
     * Keeps the given context as it is. Only uploadEmployeePhotos switches to the application
     * context, and only for its user lookup.
     */
    public VolleySyncManager(Context context) {
        this.context = context;
    }

    /**
     * Appends one entry to a daily text file named from today's date string and functionName. For
     * functionName "Sync" the name is today's date, an underscore and "Sync.txt", placed in a
     * SmartScale folder at the root of external storage. Each entry is the current time, a space,
     * the message, a newline, then a dashed separator and a blank line. Failures are printed and
     * swallowed, so callers never receive an exception.
     */
    public static void createOrUpdateFile(String functionName, String txtMessage) {
        try {
            File ex_sdCard = Environment.getExternalStorageDirectory();
            final File logDirectory = new File(ex_sdCard, "SmartScale");
            // mkdir creates only this one folder level. If creation fails, the FileWriter below
            // throws and the inner catch prints the trace.
            if (!logDirectory.exists()) {
                logDirectory.mkdir();
            }

            try {
                String entry = txtMessage + "\n";
                // The pattern has two %s slots, filled in order: the date string first, then
                // functionName.
                String filename = String.format(new
                        StringBuilder("%s_%s.txt").toString(), new DateManager().getTodayDateString(), functionName);
                File file = new File(logDirectory, filename);
                System.out.println("============== " + file.toString());
                // The true flag opens the file for appending, so entries from one day accumulate
                // in one file, and a new day's date starts a new file.
                FileWriter filewriter = new FileWriter(file, true);
                try {
                    entry = new DateManager().getTodayTimeString() + " " + entry;
                    filewriter.append(entry);
                    filewriter.append("---------------------------------------\n\n");
                    filewriter.flush();
                } finally {
                    filewriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.out.println("e: " + e);
        }
    }

    /**
     * Posts plucker weights in batches of twenty to insertPluckerWeightBulk.php, one request per
     * batch, each body wrapped as {"data":[...]}. Each batch has its own retry loop and its own
     * five-minute budget. When a reply has ID 200, its listener flags the records listed in the
     * reply and calls onSuccess once for that batch, so a caller receives one onSuccess per
     * successful batch. An empty list produces a single onSuccess from the check at the end.
     */
    public void uploadPluckerWeights(VolleyCallback callback, TaskType taskType, ArrayList<SingleWeight> singleWeights) {
        String url = PathConfig.getPath(context) + "insertPluckerWeightBulk.php";

        int batchSize = 20;
        // Example: 45 weights give batches of 20, 20 and 5. The batches are subList views of
        // singleWeights that the listeners read again when replies arrive, so the caller must not
        // add or remove items in that list while requests are outstanding.
        List<List<SingleWeight>> batches = createBatches(singleWeights, batchSize);

        // One-element arrays let the anonymous listeners assign to these locals; they shadow the
        // instance fields of the same name. finalUrl[0] is set before each request is queued, so
        // error logs can name the endpoint.
        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        for (List<SingleWeight> batch : batches) {
            // Taken per batch, so the five-minute cap applies to each batch separately, not to the
            // whole upload.
            long startTime = System.currentTimeMillis();
            boolean[] retry = {false};
            int retryCount = 0;

            // A pass builds and queues one request. retry[0] is cleared at the start of each pass
            // and set by whichever branch fails, and the loop repeats only while the flag is true
            // when the pass ends.
            do {
                retry[0] = false;
                // Token and validity are read afresh on each pass, so a token renewed after a
                // failed pass is the one the next pass sends.
                String authToken = TokenManager.getAuthToken(context);
                boolean tokenValid = TokenManager.isTokenValid(context);

                // Both conditions must hold. A non-null token that isTokenValid rejects still
                // takes the renewal branch.
                if (authToken != null && tokenValid) {
                    try {
                        JSONArray jsonArray = new JSONArray();

                        // Each SingleWeight becomes one object keyed by the names the server
                        // reads, and the array keeps the batch order.
                        for (SingleWeight singleWeight : batch) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("EPF", singleWeight.getSINGLE_EMPNO());
                            jsonObject.put("EmpKey", singleWeight.getSINGLE_EMPKEY());
                            jsonObject.put("Name", singleWeight.getSINGLE_EMPNAME());
                            jsonObject.put("cur_date", singleWeight.getSINGLE_DATE());
                            jsonObject.put("Deducted_weight", singleWeight.getSINGLE_DEDUCTEDWEIGHT());
                            jsonObject.put("Actual_weight", singleWeight.getSINGLE_ACTUALWEIGHT());
                            jsonObject.put("Net_weight", singleWeight.getSINGLE_NETWEIGHT());
                            jsonObject.put("Extra_weight", singleWeight.getSINGLE_EXTRAWEIGHT());
                            jsonObject.put("SessionType", singleWeight.getSINGLE_SESSION());
                            jsonObject.put("EstateId", singleWeight.getSINGLE_ESTATE_ID());
                            jsonObject.put("DivisionId", singleWeight.getSINGLE_DIVISION_ID());
                            jsonObject.put("GangId", singleWeight.getSINGLE_GANG_ID());
                            jsonObject.put("FieldId", singleWeight.getSINGLE_FIELD_ID());
                            jsonObject.put("SubmitType", singleWeight.getSINGLE_DATA_SUBMIT_TYPE());
                            jsonObject.put("userId", singleWeight.getSINGLE_USER_ID());
                            jsonObject.put("serialNumber", singleWeight.getSINGLE_SERIAL_NUMBER());
                            jsonObject.put("isDbExist", singleWeight.getSINGLE_DB_EXIST());
                            jsonObject.put("cardNumber", singleWeight.getSINGLE_CARD_NUMBER());
                            jsonObject.put("phoneNetWeight", singleWeight.getSINGLE_PHONE_NETWEIGHT());
                            jsonObject.put("pluckingType", singleWeight.getSINGLE_PLUCKING_TYPE());
                            jsonObject.put("pluckingMethod", singleWeight.getSINGLE_PLUCKING_METHOD());

                            jsonArray.put(jsonObject);
                        }

                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("data", jsonArray);

                        finalUrl[0] = url;
                        Log.d("insertPluckerWeightBulk", "JSON Body: " + jsonBody.toString());

                        // The listeners run later, when the queue delivers a reply. They capture
                        // batch, callback and this pass's authToken, so each reply is matched
                        // against the batch it was sent for.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // A reply counts as success only when its ID field
                                            // equals 200; the HTTP status alone is not checked
                                            // here. Any other ID reports "not 200" without
                                            // flagging records and without setting retry.
                                            if (response.getInt("ID") == 200) {
                                                // Expected shape:
                                                // {"ID":200,"RECORDS":{"success":[{"EPF":...},...]}}.
                                                // A missing key throws JSONException, which the
                                                // catch below reports.
                                                JSONObject recordsObject = response.getJSONObject("RECORDS");
                                                JSONArray successArray = recordsObject.getJSONArray("success");
                                                // One flag per batch position. Example: positions 3
                                                // and 7 both hold EPF 1001 and the reply lists 1001
                                                // once, so only position 3 is flagged and synced,
                                                // and position 7 stays unflagged for a later run.
                                                boolean[] matched = new boolean[batch.size()];
                                                for (int i = 0; i < successArray.length(); i++) {
                                                    JSONObject successRecord = successArray.getJSONObject(i);
                                                    String epf = successRecord.getString("EPF");
                                                    // Matching is by employee number within this batch
                                                    // only. The first record with that EPF not already
                                                    // matched by an earlier entry is flagged and written
                                                    // back, then the search for that entry stops.
                                                    for (int j = 0; j < batch.size(); j++) {
                                                        SingleWeight batchSingleWeight = batch.get(j);
                                                        if (!matched[j] && batchSingleWeight.getSINGLE_EMPNO().equals(epf)) {
                                                            matched[j] = true;
                                                            batchSingleWeight.setSINGLE_IS_UPLOAD(1);
                                                            // Persists the flag through SingleWeightDS; setting
                                                            // it on the object alone would not survive beyond
                                                            // this object.
                                                            new SingleWeightDS(context).updateIsSynced(batchSingleWeight);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Called once per successful batch, after every
                                                // listed record has been written.
                                                callback.onSuccess(taskType);
                                            } else {
                                                callback.onError("not 200", taskType);
                                            }
                                        } catch (Exception e) {
                                            // A parse failure reports onError, appends the URL,
                                            // the local finalResponse[0] and the error to
                                            // Teawei_Error_Log, and sets retry[0].
                                            e.printStackTrace();
                                            callback.onError(e.toString(), taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - "+finalUrl[0]+"\nResponse - "+finalResponse[0]+"\nError - "+ e.toString());
                                            retry[0] = true;
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A transport or HTTP error reaches here. It reports
                                        // onError with Volley's message, logs it and sets
                                        // retry[0].
                                        callback.onError(error.toString(), taskType);
                                        TextFileSaver textFileSaver = new TextFileSaver();
                                        textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - "+finalUrl[0]+"\nResponse - "+finalResponse[0]+"\nError - "+ error.toString());
                                        retry[0] = true;
                                    }
                                }) {
                            // Volley calls this when it sends the request. It returns the token
                            // read at the start of this pass as a Bearer header, together with a
                            // JSON content type.
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                headers.put("Authorization", "Bearer " + authToken);
                                return headers;
                            }
                        };

                        // Queuing returns at once and the listeners handle the reply later; at the
                        // check below retry[0] holds only what this pass set synchronously. Once
                        // the loop has ended, a flag a listener sets changes nothing.
                        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                    } catch (Exception e) {
                        // Reached when building the JSON or the request throws. The flag set here
                        // is seen by the retry check below in the same pass.
                        e.printStackTrace();
                        callback.onError(e.toString(), taskType);
                        retry[0] = true;
                    }
                } else {
                    // Renewal is requested and the pass counts as failed. Three invalid tokens in
                    // a row end this batch with no request sent and no callback.
                    Log.e("TokenManager", "Token is invalid or expired, renewing token..." + Arrays.toString(finalUrl));
                    TokenManager.renewAuthToken(context);
                    retry[0] = true;
                }

                // Trace of three failed passes: retryCount goes 1, 2, 3. After the first two the
                // thread sleeps one second and loops again; at 3 the loop breaks. So a batch gets
                // at most three passes and two sleeps, and the loop then moves to the next batch.
                if (retry[0]) {
                    retryCount++;
                    if (retryCount >= 3) {
                        Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                        break;
                    }

                    long currentTime = System.currentTimeMillis();
                    // Measured from this batch's startTime; 5 * 60 * 1000 is 300000 ms.
                    long elapsedTime = currentTime - startTime;
                    if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                        Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                        break;
                    }

                    try {
                        // Blocks the calling thread for 1000 ms between passes. An interrupt is
                        // only logged, and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e("InterruptedException", e.getMessage());
                    }
                }
            } while (retry[0]);
        }

        // With no batches the loop above never runs, so this is the only callback an empty list
        // gets.
        if (singleWeights.size() == 0) {
            callback.onSuccess(taskType);
        }
    }

    /**
     * Slices the list into consecutive views of batchSize items, the last one shorter: for 45
     * items the ranges are 0–19, 20–39 and 40–44. An empty list gives an empty result. batchSize
     * must be positive, since it is the loop step.
     */
    private List<List<SingleWeight>> createBatches(List<SingleWeight> singleWeights, int batchSize) {
        List<List<SingleWeight>> batches = new ArrayList<>();
        for (int i = 0; i < singleWeights.size(); i += batchSize) {
            // Math.min keeps the last view inside the list; without it, 40 + 20 = 60 would pass
            // size 45 and subList would throw.
            batches.add(singleWeights.subList(i, Math.min(singleWeights.size(), i + batchSize)));
        }
        return batches;
    }

    /**
     * Sends each field weight as its own GET to field_weight_save_data.php, with every value in
     * the query string, no Authorization header and no retry loop. Estate and division come from
     * the last logged-in user, not from the record, and GangId is fixed at 0. A reply with ID 200
     * flags the record. onSuccess follows any reply that parses, so callers get one call per
     * record whose reply parses. Transport errors and unparsable replies are only written to the
     * error log.
     */
    public void uploadFieldWeights(VolleyCallback callback, TaskType taskType, ArrayList<FieldWeight> fieldWeights) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // This lookup runs before the try, so an exception while reading the user reaches the
        // caller; the catch below does not cover these lines.
        String userId = sharedPreferencesHelper.getLastLoginUserId(context);
        UserDS userDS = new UserDS(context);
        User user = userDS.getUserDetails(userId);
        String estate = String.valueOf(user.getESTATE_ID());
        String division = String.valueOf(user.getDIVISION_ID());

        try {
            // A non-empty list sends one request per record; an empty list goes straight to
            // onSuccess.
            if(fieldWeights.size()>0){
                for(FieldWeight fieldWeight : fieldWeights){
                    // The name is percent-encoded and spaces in the date become %20, because these
                    // values go into the query string.
                    String fieldName = Uri.encode(fieldWeight.getFIELD_EMPNAME());
                    // Only spaces in the date are replaced. Example: a date containing one space
                    // is sent with %20 in its place.
                    String fieldDate = fieldWeight.getFIELD_DATE().replace(" ","%20");

                    // Example: the name "A B" has already become "A%20B" through Uri.encode.
                    // Numeric values are appended in their string form, and estate and division
                    // are the same for every record in the list.
                    String url = PathConfig.getPath(context) + "field_weight_save_data.php?EPF=" + fieldWeight.getFIELD_EMPNO() + "&Name=" + fieldName + "&cur_date=" + fieldDate + "&Deducted_weight=" + fieldWeight.getFIELD_DEDUCTEDWEIGHT() + "&Actual_weight=" + fieldWeight.getFIELD_ACTUALWEIGHT() + "&Net_weight=" + fieldWeight.getFIELD_NETWEIGHT() + "&SessionType=" + fieldWeight.getFIELD_SESSION() + "&SequenceId=" + fieldWeight.getFIELD_SEQUENCE() + "&EstateId=" + estate + "&DivisionId=" + division + "&GangId=0&FieldId=" + fieldWeight.getFIELD_FIELD_ID();
                    System.out.println("Volley_URL_fieldWeight: " + url);
                    // Replaces any spaces left in values that were not encoded, such as ids held
                    // as strings. Other reserved characters in those values pass through
                    // unchanged.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String response = jsonObject.get("ID").toString();
                                        // ID is read as any type and parsed from its string form,
                                        // so a numeric 200 and the string "200" are both accepted.
                                        // A non-numeric ID throws and goes to the catch.
                                        if (Integer.parseInt(response) == 200) {
                                            //update server response
                                            fieldWeight.setFIELD_IS_UPLOAD(1);
                                            // The flag is persisted through FieldWeightDS; the
                                            // object's setter alone is not stored.
                                            FieldWeightDS fieldWeightDS = new FieldWeightDS(context);
                                            fieldWeightDS.updateIsSynced(fieldWeight);
                                            callback.onSuccess(taskType);
                                        }else{
                                            System.out.println("NetworkMonitor_fieldWeightUpload FAILURE");
                                            // A non-200 reply still calls onSuccess, so the caller
                                            // moves on while this record stays unflagged for a
                                            // later run.
                                            callback.onSuccess(taskType);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        TextFileSaver textFileSaver = new TextFileSaver();
                                        textFileSaver.createOrUpdateFile("Teawei_Error_Log", e.toString());
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Transport errors are appended to Teawei_Error_Log with the
                                    // error text only; the callback is not called for this record.
                                    TextFileSaver textFileSaver = new TextFileSaver();
                                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", error.toString());
                                }
                            });

                    // Requests are queued one after another without waiting, so replies may arrive
                    // in any order.
                    MySingleton.getInstance(context).addToRequestQueue(stringRequest);
                }
            }else{
                // An empty list yields a single onSuccess.
                callback.onSuccess(taskType);
            }

        } catch (Exception e) {
            // Catches failures while building URLs or queuing, such as a null date. It only prints
            // the trace; the callback is not called, and records after the failing one are not
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * Posts each factory weight as its own JSON body to factory_weight_save_data.php, with a retry
     * loop per record. Estate and division come from the logged-in user, and GangId is sent as 0.
     * A 200 reply flags the record through FactoryWeightDS and calls onSuccess; other replies
     * report onError, so the caller gets one callback per record once its reply arrives.
     */
    public void uploadFactoryWeights(VolleyCallback callback, TaskType taskType, ArrayList<FactoryWeight> factoryWeights) {
        String url = PathConfig.getPath(context) + "factory_weight_save_data.php";
        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String userId = sharedPreferencesHelper.getLastLoginUserId(context);
        UserDS userDS = new UserDS(context);
        // Looked up once before the loop, outside any try, so every record in this call carries
        // the same estate and division, and a lookup failure reaches the caller.
        User user = userDS.getUserDetails(userId);
        String estate = String.valueOf(user.getESTATE_ID());
        String division = String.valueOf(user.getDIVISION_ID());

        if (factoryWeights.size() > 0) {
            for (FactoryWeight factoryWeight : factoryWeights) {
                // Each record has its own five-minute budget and retry count.
                long startTime = System.currentTimeMillis();
                boolean[] retry = {false};
                int retryCount = 0;

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("EPF", factoryWeight.getFACTORY_EMPNO());
                            // Spaces in the name and date are replaced with %20 inside the JSON
                            // values, so the server receives that literal three-character sequence
                            // rather than a space.
                            jsonObject.put("Name", factoryWeight.getFACTORY_EMPNAME().replace(" ", "%20"));
                            jsonObject.put("cur_date", factoryWeight.getFACTORY_DATE().replace(" ", "%20"));
                            jsonObject.put("Deducted_weight", factoryWeight.getFACTORY_DEDUCTEDWEIGHT());
                            jsonObject.put("Actual_weight", factoryWeight.getFACTORY_ACTUALWEIGHT());
                            jsonObject.put("Net_weight", factoryWeight.getFACTORY_NETWEIGHT());
                            jsonObject.put("SessionType", factoryWeight.getFACTORY_SESSION());
                            jsonObject.put("SequenceId", factoryWeight.getFACTORY_SEQUENCE());
                            jsonObject.put("EstateId", estate);
                            jsonObject.put("DivisionId", division);
                            jsonObject.put("GangId", 0);
                            jsonObject.put("FieldId", factoryWeight.getFACTORY_FIELD_ID());

                            finalUrl[0] = url;
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // getInt accepts 200 as a number or as a numeric
                                                // string, and throws JSONException when ID is
                                                // missing, which the catch below reports and marks
                                                // for retry.
                                                if (response.getInt("ID") == 200) {
                                                    factoryWeight.setFACTORY_IS_UPLOAD(1);
                                                    FactoryWeightDS factoryWeightDS = new FactoryWeightDS(context);
                                                    // Persists the flag; the setter above only changes
                                                    // the object the listener holds.
                                                    factoryWeightDS.updateIsSynced(factoryWeight);
                                                    callback.onSuccess(taskType);
                                                } else {
                                                    callback.onError("not 200", taskType);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                callback.onError(e.toString(), taskType);
                                                TextFileSaver textFileSaver = new TextFileSaver();
                                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - "+finalUrl[0]+"\nResponse - "+finalResponse[0]+"\nError - "+ e.toString());
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            callback.onError(error.toString(), taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - "+finalUrl[0]+"\nResponse - "+finalResponse[0]+"\nError - "+ error.toString());
                                            retry[0] = true;
                                        }
                                    }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            // The request is queued and the pass ends; the retry check below sees
                            // only flags set synchronously in this pass.
                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(e.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - "+finalUrl[0]+"\nResponse - "+finalResponse[0]+"\nError - "+ e.toString());
                            retry[0] = true;
                        }
                    } else {
                        // Renewal is requested and counted as a failed pass; no request is sent
                        // for this record on this pass.
                        Log.e("TokenManager", "Token is invalid or expired, renewing token..." + Arrays.toString(finalUrl));
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    // Same limits as the other loops: at most three passes per record, a
                    // one-second pause after each of the first two failures, and a stop once
                    // 300000 ms have passed since this record's start.
                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            callback.onSuccess(taskType);
        }
    }

    /**
     * Posts attendance in batches of twenty to att_save_data_bulk.php as {"data":[...]}, each
     * batch with its own retry loop. A 200 reply flags the employees listed in RECORDS.success.
     * onSuccess follows every reply that parses, whatever its ID, while a non-200 ID or a parse
     * error sets retry[0]. Transport errors are logged to Logcat only, with no callback. An empty
     * list gives one onSuccess.
     */
    public void uploadAttendance(VolleyCallback callback, TaskType taskType, ArrayList<Employee> attendance) {
        String url = PathConfig.getPath(context) + "att_save_data_bulk.php";

        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        int batchSize = 20;
        if (attendance.size() > 0) {
            for (int i = 0; i < attendance.size(); i += batchSize) {
                // Unlike createBatches, each batch is copied into a new ArrayList, so later
                // changes to the attendance list do not alter the batch a listener reads. The
                // Employee objects themselves are shared with the caller's list.
                ArrayList<Employee> batch = new ArrayList<>(attendance.subList(i, Math.min(i + batchSize, attendance.size())));

                // final so the listeners can write to it; each batch starts with a fresh array.
                final boolean[] retry = {false};
                int retryCount = 0;
                long startTime = System.currentTimeMillis();

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {

                            JSONArray dataArray = new JSONArray();
                            for (Employee employee : batch) {
                                JSONObject jsonObject = new JSONObject();
                                // emp_id carries the employee number that the reply echoes back
                                // and that the matching loop compares against.
                                jsonObject.put("emp_id", employee.getEmpNo());
                                jsonObject.put("EmpKey", employee.getEmpKey());
                                jsonObject.put("name", employee.getName());
                                jsonObject.put("type", employee.getType());
                                jsonObject.put("date", employee.getDate());
                                jsonObject.put("check_in", employee.getCheck_in());
                                jsonObject.put("check_out", employee.getCheck_out());
                                jsonObject.put("checked_user", employee.getChecked_user());
                                jsonObject.put("checked_date", employee.getChecked_date());
                                dataArray.put(jsonObject);
                            }


                            finalUrl[0] = url;
                            // Logs the endpoint before the body is built, so a failure while
                            // building still leaves the URL in Logcat.
                            Log.d("UploadAttendance", "URL: " + finalUrl[0]);

                            JSONObject jsonBody = new JSONObject();
                            jsonBody.put("data", dataArray);

                            Log.d("UploadAttendance", "JSON Object: " + jsonBody.toString());

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // ID is read before the reply is stored, so a reply
                                                // without ID leaves finalResponse[0] unchanged for
                                                // any later log.
                                                int id = response.getInt("ID");
                                                finalResponse[0] = response.toString();
                                                if (id == 200) {
                                                    JSONObject recordsObject = response.getJSONObject("RECORDS");
                                                    JSONArray successArray = recordsObject.getJSONArray("success");
                                                    // Matching is by emp_id. The first employee in the
                                                    // batch with that number not flagged yet is flagged,
                                                    // then the search for that entry stops.
                                                    for (int i = 0; i < successArray.length(); i++) {
                                                        JSONObject successRecord = successArray.getJSONObject(i);
                                                        String empNo = successRecord.getString("emp_id");
                                                        for (Employee employee : batch) {
                                                            if (employee.getIs_upload() != 1 && employee.getEmpNo().equals(empNo)) {
                                                                employee.setIs_upload(1);
                                                                EmployeeAttendanceDS employeeAttendanceDS = new EmployeeAttendanceDS(context);
                                                                // Persists the flag through EmployeeAttendanceDS.
                                                                // The in-memory flag also keeps a second success
                                                                // entry with the same number from matching this
                                                                // employee again.
                                                                employeeAttendanceDS.updateIsSynced(employee);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Log.d("UploadAttendance", "Response not 200: " + response.toString());
                                                    // A non-200 ID marks the batch for retry but still
                                                    // falls through to the onSuccess call below.
                                                    retry[0] = true;
                                                }
                                                // Reached for 200 and non-200 alike, so a caller
                                                // sees onSuccess even for a batch the server
                                                // refused; only the retry flag records the
                                                // difference.
                                                callback.onSuccess(taskType);

                                            } catch (JSONException e) {
                                                // Only JSONException is caught here, and this path
                                                // calls no callback.
                                                Log.e("JSONException", e.toString());
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Transport errors are logged to Logcat only; neither
                                            // the callback nor the error file hears of them.
                                            Log.e("VolleyError", error.toString());
                                            retry[0] = true;
                                        }
                                    }) {

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            // A failure while building the body or queuing reports onError, writes
                            // the error file and sets retry[0], which the check below sees in the
                            // same pass.
                            e.printStackTrace();
                            callback.onError(e.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                            retry[0] = true;
                        }
                    } else {
                        // Renewal is requested and counted as a failed pass, so three invalid
                        // tokens in a row end this batch with nothing sent.
                        Log.e("TokenManager", "Token is invalid or expired, renewing token..." + Arrays.toString(finalUrl));
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    // At most three passes per batch, with one-second pauses after the first two
                    // failures, or fewer if 300000 ms have passed since this batch began.
                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            callback.onSuccess(taskType);
        }
    }

    /**
     * Sends each attendance record that has a check-out time as its own GET to att_save_data.php,
     * without token or retry loop. Every request outcome, whether success, non-200 reply, parse
     * error or transport error, is reported through UploadTaskListener.onTaskCompleted. A record
     * without check-out is not sent; a warning toast names the employee instead and no callback is
     * called for it. The shared instance fields carry the URL and reply into error logs and are
     * cleared after logging.
     */
    public void uploadAttendance_manual(UploadTaskListener callback, TaskType taskType, ArrayList<Employee> attendance) {
        try {
            if (attendance.size() > 0) {
                for (Employee employee : attendance) {
                    // A null check-out is the only condition tested; an empty string passes and is
                    // sent.
                    if (employee.getCheck_out() != null) {
                        // Only the name is percent-encoded. A name with an ampersand is encoded
                        // here, so it cannot split the query string.
                        String name = Uri.encode(employee.getName());
                        String date = employee.getDate();

                        // The name is percent-encoded. In the other values only spaces are
                        // replaced, when the request is built below.
                        String url = PathConfig.getPath(context) + "att_save_data.php?emp_id=" + employee.getEmpNo() + "&EmpKey=" + employee.getEmpKey() +
                                "&name=" + name + "&type=" + employee.getType() +
                                "&date=" + date + "&check_in=" + employee.getCheck_in() +
                                "&check_out=" + employee.getCheck_out() + "&checked_user=" + employee.getChecked_user() + "&checked_date=" + employee.getChecked_date();

                        System.out.println("Volley_URL_attendance: " + url);
                        // Each record overwrites this shared field, so at the time a listener
                        // reads it, it names the most recently built URL.
                        finalUrl = url;

                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            // ID is parsed from its string form, so a numeric 200
                                            // and the string "200" both count.
                                            int response = Integer.parseInt(jsonObject.get("ID").toString());
                                            // Stored only after the body parses and ID is read; a
                                            // malformed body is not stored, so the log shows the
                                            // previous value or empty.
                                            finalResponse = s;
                                            if (response == 200) {
                                                //update server response
                                                employee.setIs_upload(1);
                                                // Persists the flag through EmployeeAttendanceDS
                                                // before onTaskCompleted, so a caller reacting to
                                                // completion finds the record already marked.
                                                EmployeeAttendanceDS employeeAttendanceDS = new EmployeeAttendanceDS(context);
                                                employeeAttendanceDS.updateIsSynced(employee);
                                                callback.onTaskCompleted(taskType);
                                            } else {
                                                System.out.println("NetworkMonitor_attendanceUpload FAILURE");
                                                // A non-200 reply still completes the task, leaving
                                                // the record unflagged for a later upload.
                                                callback.onTaskCompleted(taskType);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Parse failures also complete the task, then log URL
                                            // and reply and clear both shared fields.
                                            callback.onTaskCompleted(taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                            finalUrl = "";
                                            finalResponse = "";
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Transport errors complete the task too, so the caller is
                                        // never left waiting on a sent record.
                                        callback.onTaskCompleted(taskType);
                                        TextFileSaver textFileSaver = new TextFileSaver();
                                        textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                                        finalUrl = "";
                                        finalResponse = "";

                                    }
                                });

                        // Queued without waiting; replies for different employees may arrive in
                        // any order.
                        MySingleton.getInstance(context).addToRequestQueue(stringRequest);

                    } else {
                        // The context must be an Activity here. KToast shows the warning at the
                        // bottom for 4000 ms, and the loop continues with the next employee.
                        KToast.warningToast((Activity) context, "Employee : " + employee.getEmpNo() + " not checked out!", Gravity.BOTTOM, 4000);
                    }
                }
            } else {
                // An empty list completes the task at once.
                callback.onTaskCompleted(taskType);
            }
        } catch (Exception e) {
            // Catches synchronous failures, including a ClassCastException from the cast above
            // when context is not an Activity. Records after the failing one in the loop are not
            // sent.
            e.printStackTrace();
            callback.onTaskCompleted(taskType);
            TextFileSaver textFileSaver = new TextFileSaver();
            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
            finalUrl = "";
            finalResponse = "";
        }
    }

    /**
     * Posts each session to insertSessionMasterRecord.php as one JSON body, with a retry loop per
     * session. A 200 reply flags the session through SessionDS and calls onSuccess; other replies
     * report onError.
     */
    public void uploadSession(VolleyCallback callback, TaskType taskType, ArrayList<Session> sessions) {
        String url = PathConfig.getPath(context) + "insertSessionMasterRecord.php";

        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        if (sessions.size() > 0) {
            for (Session session : sessions) {
                long startTime = System.currentTimeMillis();
                boolean[] retry = {false};
                int retryCount = 0;

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {
                            JSONObject jsonBody = new JSONObject();
                            // SessionDate is today's date from DateManager at send time, not a
                            // value from the session, while the start and end dates and times come
                            // from the session itself.
                            jsonBody.put("SessionDate", new DateManager().getTodayDateString());
                            jsonBody.put("EstateId", session.getEstateId());
                            jsonBody.put("DivisionId", session.getDivisionId());
                            jsonBody.put("FeildId", session.getFieldId());
                            jsonBody.put("GangId", session.getGangId());
                            jsonBody.put("CompanyId", session.getCompanyId());
                            jsonBody.put("SessionType", session.getType());
                            jsonBody.put("SessionWeightType", session.getsSaveWeightType());
                            jsonBody.put("SessionStartDate", session.getStartDate());
                            jsonBody.put("SessionStartTime", session.getStartTime());
                            jsonBody.put("SessionEndDate", session.getEndDate());
                            jsonBody.put("SessionEndTime", session.getEndTime());
                            jsonBody.put("StartBatteryMobile", session.getStartBatteryMobile());
                            jsonBody.put("StartBatteryScale", session.getStartBatteryScale());
                            jsonBody.put("EndBatteryMobile", session.getEndBatteryMobile());
                            jsonBody.put("EndBatteryScale", session.getEndBatteryScale());
                            // version carries the session's stored version code, not the instance
                            // field versionCode.
                            jsonBody.put("version", session.getVersionCode());
                            jsonBody.put("UserId", session.getUserId());
                            jsonBody.put("ScaleNumber", session.getScaleId());
                            jsonBody.put("DriverId", session.getDriverId());
                            jsonBody.put("BagCount", session.getBoxCount());
                            jsonBody.put("IsSupplier", session.getIsSupplier());

                            finalUrl[0] = url;
                            Log.d("insertSession", "JSON Body: " + jsonBody.toString());

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // ID is read before the reply is stored, so a reply
                                                // without ID leaves finalResponse[0] as it was and
                                                // the log shows the earlier text.
                                                int id = response.getInt("ID");
                                                finalResponse[0] = response.toString();
                                                if (id == 200) {
                                                    session.setIsUpload(1);
                                                    // The flag is persisted through SessionDS before the
                                                    // callback runs.
                                                    new SessionDS(context).updateIsSynced(session);
                                                    callback.onSuccess(taskType);
                                                } else {
                                                    System.out.println("NetworkMonitor_sessionUpload FAILURE");
                                                    callback.onError("not 200", taskType);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                callback.onError(e.toString(), taskType);
                                                TextFileSaver textFileSaver = new TextFileSaver();
                                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            callback.onError(error.toString(), taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + error.toString());
                                            retry[0] = true;
                                        }
                                    }) {

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Building or queuing failed; onError is reported, the error file
                            // written and retry[0] set for the check below.
                            callback.onError(e.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                            retry[0] = true;
                        }
                    } else {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token..." + Arrays.toString(finalUrl));
                        // Renewal is requested and the pass counts as failed; no request goes out
                        // for this session on this pass.
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    // Three failed passes or 300000 ms since this session's start end its loop,
                    // and the outer loop goes on to the next session.
                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            callback.onSuccess(taskType);
        }
    }

    /**
     * Posts assigned tasks in batches of twenty to insertAssignedTaskBulk.php. Each request body
     * and each reply are appended to text logs, with the token written as [REDACTED]. A 200 reply
     * carries a top-level success array, not one under RECORDS. Each entry is matched on both EPF
     * and uuid, and its check-in and check-out flags are copied onto the task and stored.
     * onSuccess follows every reply that parses.
     */
    public void uploadAssignedTasks(VolleyCallback callback, TaskType taskType, ArrayList<AssignedTask> assignedTasks) {
        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        if (!assignedTasks.isEmpty()) {
            int batchSize = 20;
            for (int i = 0; i < assignedTasks.size(); i += batchSize) {
                List<AssignedTask> subList = assignedTasks.subList(i, Math.min(i + batchSize, assignedTasks.size()));
                // Copies the view into its own list, so the listener reads a batch that later
                // changes to assignedTasks cannot alter.
                ArrayList<AssignedTask> batch = new ArrayList<>(subList);

                long startTime = System.currentTimeMillis();
                boolean[] retry = {false};
                int retryCount = 0;

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {
                            JSONArray jsonArray = new JSONArray();

                            for (AssignedTask assignedTask : batch) {
                                JSONObject obj = new JSONObject();

                                // An empty reason or name is sent as the string "0" rather than as
                                // empty text; any other text is sent as stored.
                                String remark = "0";
                                if (!assignedTask.getReason().isEmpty()) {
                                    remark = assignedTask.getReason();
                                }
                                String assignName2 = "0";
                                if (!assignedTask.getName().isEmpty()) {
                                    assignName2 = assignedTask.getName();
                                }
                                obj.put("date", assignedTask.getDate());
                                obj.put("account_ref_no", assignedTask.getJob_code());
                                obj.put("EmpKey", assignedTask.getEmp_key());
                                obj.put("EmpName", assignedTask.getEmp_name());
                                obj.put("employee_id", assignedTask.getEmp_id());
                                obj.put("status", assignedTask.getStatus());
                                obj.put("reason", remark);
                                obj.put("name", assignName2);
                                obj.put("location_id", assignedTask.getLocation());
                                obj.put("input_type", assignedTask.getSelectedType());
                                obj.put("device_serial", assignedTask.getDeviceSerial());
                                obj.put("isDbExist", assignedTask.getIsDbExist());
                                obj.put("company_id", assignedTask.getCompany_id());
                                obj.put("estate_id", assignedTask.getEstate_id());
                                obj.put("division_id", assignedTask.getDivision_id());
                                obj.put("user_id", assignedTask.getUser_id());
                                obj.put("tasktype", assignedTask.getCheckType());

                                // The current check-in and check-out flags go up with the task,
                                // and the reply returns the values to store.
                                obj.put("checkIn_is_upload", assignedTask.getCheckIn_isUpload());
                                obj.put("checkOut_is_upload", assignedTask.getCheckOut_isUpload());
                                obj.put("uuid", assignedTask.getTask_uuid());
                                jsonArray.put(obj);
                            }

                            // Built inside the try on each pass, so a failure from PathConfig here
                            // is caught and counted as a failed pass.
                            String url = PathConfig.getPath(context) + "insertAssignedTaskBulk.php";
                            finalUrl[0] = url;

                            JSONObject jsonBody = new JSONObject();
                            jsonBody.put("data", jsonArray);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            // The body, which holds every task in the batch, goes to its own log
                            // file before sending, so a request can be inspected even if no reply
                            // ever comes.
                            textFileSaver.createOrUpdateFile("Teawei_Request_Log___V108_special", "URL: "+url+"\nRequest Body: "+jsonBody.toString()+"\nHeaders: Authorization=Bearer [REDACTED]\n");

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // ID is read first, so a reply without it skips the
                                                // response log and goes to the catch.
                                                int id = response.getInt("ID");
                                                finalResponse[0] = response.toString();
                                                TextFileSaver textFileSaver = new TextFileSaver();
                                                textFileSaver.createOrUpdateFile("Teawei_Response_Log", "Response: " + finalResponse[0] + "\n");
                                                System.out.println("Teawei_Response_Log"+finalResponse[0]);
                                                if (id == 200) {
                                                    // Example entry:
                                                    // {"EPF":"12","uuid":"u1","checkIn_is_upload":1,"checkOut_is_upload":0}
                                                    // sets those two flags on the batch task with
                                                    // employee 12 and uuid u1. Entries that match no
                                                    // task are skipped.
                                                    JSONArray successArray = response.getJSONArray("success");
                                                    for (int i = 0; i < successArray.length(); i++) {
                                                        JSONObject successRecord = successArray.getJSONObject(i);
                                                        String empId = successRecord.getString("EPF");  // Employee ID
                                                        String task_uuid = successRecord.getString("uuid"); // Task UUID
                                                        int checkIn = successRecord.getInt("checkIn_is_upload");
                                                        int checkOut = successRecord.getInt("checkOut_is_upload");
                                                        for (AssignedTask task : batch) {
                                                            // Both keys must match, and the first match ends the
                                                            // search; if two tasks shared both keys, only the
                                                            // first would be updated.
                                                            if (task.getEmp_id().equals(empId) && task.getTask_uuid().equals(task_uuid)) {
                                                                task.setCheckIn_isUpload(checkIn);
                                                                task.setCheckOut_isUpload(checkOut);
                                                                new AssignedTaskDS(context).updateIsSynced(task);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    System.out.println("UploadAssignedTasks Response not 200:"+response.toString());
                                                    Log.d("UploadAssignedTasks", "Response not 200: " + response.toString());
                                                    // A non-200 ID marks the batch for retry but still
                                                    // reaches the onSuccess call below.
                                                    retry[0] = true;
                                                }
                                                // Reached for 200 and non-200 replies alike, so one
                                                // onSuccess arrives per batch whose reply parses.
                                                callback.onSuccess(taskType);
                                            } catch (JSONException e) {
                                                // Only JSONException is caught, and this path calls
                                                // no callback; it writes the special error log
                                                // instead.
                                                System.out.println("UploadAssignedTasks JSONException:"+e.toString());
                                                Log.e("UploadAssignedTasks", "JSONException: " + e.toString());
                                                retry[0] = true;
                                                new TextFileSaver().createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: "+finalUrl[0]+"\nResponse: "+finalResponse[0]+"\nError: "+ e.toString()+"\n");
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Transport errors are printed, logged and marked for
                                            // retry, with no callback.
                                            System.out.println("UploadAssignedTasks VolleyError::"+error.toString());
                                            Log.e("UploadAssignedTasks", "VolleyError: " + error.toString());
                                            retry[0] = true;
                                            new TextFileSaver().createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: "+finalUrl[0]+"\nError: "+ error.toString()+"\n");
                                        }
                                    }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while building or queuing reports onError and sets
                            // retry[0], which the check below sees in the same pass.
                            callback.onError(e.toString(), taskType);
                            new TextFileSaver().createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: "+finalUrl[0]+"\nResponse: "+finalResponse[0]+"\nError: "+ e.toString()+"\n");
                            retry[0] = true;
                        }
                    } else {
                        System.out.println("UploadAssignedTasks Token is invalid or expired, renewing token");
                        // Renewal is requested and the pass counts as failed; this log line
                        // carries no URL, since none may have been built yet.
                        Log.e("TokenManager", "Token is invalid or expired, renewing token...");
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    // At most three passes per batch, with a one-second pause after each of the
                    // first two failures, or fewer once 300000 ms have passed since the batch
                    // began.
                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            callback.onSuccess(taskType);
        }
    }
    /**
     * Posts each plucked-progress record to insertPluckedProgress.php, with a retry loop per
     * record. A 200 reply flags the record through PluckedProgressDS and calls onSuccess; other
     * replies report onError.
     */
    public void uploadPluckedProgress(VolleyCallback callback, TaskType taskType, ArrayList<PluckedProgress> pluckedProgresses) {
        String url = PathConfig.getPath(context) + "insertPluckedProgress.php";

        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        if (pluckedProgresses.size() > 0) {
            for (PluckedProgress pluckedProgress : pluckedProgresses) {
                long startTime = System.currentTimeMillis();
                boolean[] retry = {false};
                int retryCount = 0;

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {
                            JSONObject jsonBody = new JSONObject();
                            // Spaces in the date become %20 inside the JSON value. A null date
                            // throws here and counts as a failed pass.
                            String date = pluckedProgress.getDate().replace(" ", "%20");
                            jsonBody.put("plucked_field_id", pluckedProgress.getFieldId());
                            jsonBody.put("plucked_field_percentage", pluckedProgress.getHectaresPlucked());
                            jsonBody.put("plucked_feld_weight", pluckedProgress.getPluckedFieldWeight());
                            jsonBody.put("other_field_id", pluckedProgress.getOtherFieldId());
                            jsonBody.put("other_field_percentage", pluckedProgress.getOtherFieldHectares());
                            jsonBody.put("other_field_weight", pluckedProgress.getOtherFieldWeight());

                            jsonBody.put("date", date);
                            jsonBody.put("isComplete", pluckedProgress.getCompleted());
                            jsonBody.put("session", pluckedProgress.getSession());

                            finalUrl[0] = url;
                            Log.d("insertPluckedProgress", "JSON Body: " + jsonBody.toString());

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // ID is read before the reply is stored; a reply
                                                // without ID leaves finalResponse[0] unchanged and
                                                // goes to the catch.
                                                int id = response.getInt("ID");
                                                finalResponse[0] = response.toString();
                                                if (id == 200) {
                                                    pluckedProgress.setIsUpload(1);
                                                    // Persists the flag through PluckedProgressDS before
                                                    // the callback, so a caller reacting to onSuccess
                                                    // finds the record marked.
                                                    new PluckedProgressDS(context).updateIsSynced(pluckedProgress);
                                                    callback.onSuccess(taskType);
                                                } else {
                                                    callback.onError("not 200", taskType);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                callback.onError(e.toString(), taskType);
                                                TextFileSaver textFileSaver = new TextFileSaver();
                                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            callback.onError(error.toString(), taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + error.toString());
                                            retry[0] = true;
                                        }
                                    }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while building or queuing reports onError, writes the
                            // error file and sets retry[0] for the check below.
                            callback.onError(e.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                            retry[0] = true;
                        }
                    } else {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token..." + Arrays.toString(finalUrl));
                        // Renewal is requested and the pass counts as failed, so three invalid
                        // tokens in a row end this record's loop with nothing sent.
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    // Each record has its own count and clock: three failed passes or 300000 ms
                    // since its start end its loop.
                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            callback.onSuccess(taskType);
        }
    }

    /**
     * Posts check-roll images one per request, with the image bytes Base64-encoded inside a JSON
     * body. onTaskCompleted follows once every image has been handed on.
     */
    public void uploadCheckRollImages(VolleyCallback callback, TaskType taskType, ArrayList<CheckRollImage> checkRollImages) {
        String url = PathConfig.getPath(context) + "insert_session_image.php";

        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        if (checkRollImages.size() > 0) {
            for (CheckRollImage checkRollImage : checkRollImages) {
                long startTime = System.currentTimeMillis();
                boolean[] retry = {false};
                int retryCount = 0;

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {
                            // Base64.DEFAULT inserts a line break every 76 characters. The whole
                            // image is encoded at once, so the body grows with the image.
                            String base64eImage = Base64.encodeToString(checkRollImage.getImage(), Base64.DEFAULT);

                            // CRIToServer is the shape sent to the server, carrying the session
                            // fields and the encoded image.
                            CheckRollImage.CRIToServer criToServer = new CheckRollImage.CRIToServer(checkRollImage.getSessionDate(),
                                    checkRollImage.getSessionType(), checkRollImage.getEstateId(),
                                    checkRollImage.getDivisionId(), checkRollImage.getFeildId(),
                                    checkRollImage.getGangId(), base64eImage);
                            // Gson produces a JSON string that is parsed again into a JSONObject,
                            // because JsonObjectRequest takes a JSONObject body.
                            String jsonString = new Gson().toJson(criToServer, CheckRollImage.CRIToServer.class);
                            JSONObject jsonBody = new JSONObject(jsonString);

                            finalUrl[0] = url;
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                finalResponse[0] = response.toString();
                                                // ID is parsed from its string form, so a numeric
                                                // 200 and the string "200" both count; anything else
                                                // reports "not 200".
                                                if (Integer.parseInt(response.get("ID").toString()) == 200) {
                                                    checkRollImage.setIsUpload(1);
                                                    // Persists the flag through CheckRollDS before
                                                    // onSuccess.
                                                    new CheckRollDS(context).updateIsSynced(checkRollImage);
                                                    callback.onSuccess(taskType);
                                                } else {
                                                    callback.onError("not 200", taskType);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                callback.onError(e.toString(), taskType);
                                                TextFileSaver textFileSaver = new TextFileSaver();
                                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            callback.onError(error.toString(), taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + error.toString());
                                            retry[0] = true;
                                        }
                                    }) {

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while encoding, converting or queuing reports onError,
                            // writes the error file and sets retry[0] for the check below.
                            callback.onError(e.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                            retry[0] = true;
                        }
                    } else {
                        Log.e("TokenManager", "Token is invalid or expired, renewing token..." + Arrays.toString(finalUrl));
                        // Renewal is requested and the pass counts as failed; no image is sent on
                        // this pass.
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    // Three failed passes or 300000 ms since this image's start end its loop, and
                    // the next image begins with fresh limits.
                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            // An empty list receives onSuccess here and then onTaskCompleted below.
            callback.onSuccess(taskType);
        }
        // Called as soon as the loop has queued everything, which can be before the replies and
        // their onSuccess or onError calls arrive.
        callback.onTaskCompleted(taskType);
    }

    /**
     * Posts each complaint, with its image encoded as Base64, to insertComplain.php, with a retry
     * loop per complaint. A 200 reply flags the complaint through ComplainDS and calls onSuccess;
     * other replies report onError. Unlike most loops here, reaching three failed passes also
     * calls onError with the retry-limit message.
     */
    public void uploadComplains(VolleyCallback callback, TaskType taskType, ArrayList<Complain> complains) {
        String url = PathConfig.getPath(context) + "insertComplain.php";

        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        if (complains.size() > 0) {
            for (Complain complain : complains) {
                long startTime = System.currentTimeMillis();
                boolean[] retry = {false};
                int retryCount = 0;

                do {
                    retry[0] = false;
                    String authToken = TokenManager.getAuthToken(context);
                    boolean tokenValid = TokenManager.isTokenValid(context);

                    if (authToken != null && tokenValid) {
                        try {
                            // ComplainToServer holds only the fields sent; the image is set
                            // separately below once it has been encoded.
                            Complain.ComplainToServer complainToServer = new Complain.ComplainToServer();
                            complainToServer.setDate(complain.getDate());
                            complainToServer.setEstateId(complain.getEstateId());
                            complainToServer.setDivisionId(complain.getDivisionId());
                            complainToServer.setCompanyId(complain.getCompanyId());
                            complainToServer.setErrorMessage(complain.getErrorMessage());
                            complainToServer.setSerialNumber(complain.getSerialNumber());
                            complainToServer.setName(complain.getName());
                            complainToServer.setNumber(complain.getNumber());
                            complainToServer.setUserId(complain.getUserId());
                            complainToServer.setIssueType(complain.getIssueType());
                            complainToServer.setAppType(complain.getAppType());
                            // Encoded with Base64.DEFAULT, so the string has line breaks every 76
                            // characters; the JSON encoding escapes them.
                            String base64eImage = Base64.encodeToString(complain.getImage(), Base64.DEFAULT);
                            complainToServer.setImage(base64eImage);

                            // Gson output is parsed back into a JSONObject, because
                            // JsonObjectRequest takes a JSONObject body.
                            String jsonString = (new Gson()).toJson(complainToServer, Complain.ComplainToServer.class);
                            JSONObject jsonBody = new JSONObject(jsonString);

                            finalUrl[0] = url;
                            Log.d("uploadComplains", "URL: " + finalUrl[0]);
                            // The logged body includes the full encoded image, so this Logcat line
                            // can be very long.
                            Log.d("uploadComplains", "JSON Body: " + jsonBody.toString());

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                finalResponse[0] = response.toString();
                                                // ID is parsed from its string form, so a numeric
                                                // 200 and the string "200" both count.
                                                if (Integer.parseInt(response.get("ID").toString()) == 200) {
                                                    complain.setIsUpload(1);
                                                    new ComplainDS(context).updateIsSynced(complain);
                                                    callback.onSuccess(taskType);
                                                } else {
                                                    callback.onError("not 200", taskType);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                callback.onError(e.toString(), taskType);
                                                TextFileSaver textFileSaver = new TextFileSaver();
                                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            callback.onError(error.toString(), taskType);
                                            TextFileSaver textFileSaver = new TextFileSaver();
                                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + error.toString());
                                            retry[0] = true;
                                        }
                                    }) {

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };

                            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while encoding or queuing reports onError, writes the
                            // error file and sets retry[0] for the check below.
                            callback.onError(e.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                            retry[0] = true;
                        }
                    } else {
                        // This log prints finalUrl[0] directly, which stays empty until a request
                        // has been built.
                        Log.e("TokenManager", "Token is invalid or expired, renewing token... " + finalUrl[0]);
                        TokenManager.renewAuthToken(context);
                        retry[0] = true;
                    }

                    if (retry[0]) {
                        retryCount++;
                        if (retryCount >= 3) {
                            Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                            // The retry-limit error is reported in addition to any onError already
                            // sent on the failed passes, so a caller can receive several onError
                            // calls for one complaint.
                            callback.onError("Retry limit reached (3 attempts)", taskType);
                            break;
                        }

                        long currentTime = System.currentTimeMillis();
                        long elapsedTime = currentTime - startTime;
                        if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                            Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } while (retry[0]);
            }
        } else {
            callback.onSuccess(taskType);
        }
    }

    /**
     * Posts one complaint to insertComplain.php with the same body as uploadComplains, but marks
     * nothing as uploaded; the caller learns the result only through onSuccess or onError. The
     * full JSON, image included, is printed and appended to an uploadSingleComplain text file
     * before sending.
     */
    public void uploadSingleComplain(VolleyCallback callback, TaskType taskType, Complain complain) {
        String url = PathConfig.getPath(context) + "insertComplain.php";

        final String[] finalUrl = {""};
        final String[] finalResponse = {""};

        // A single clock and count cover the one complaint: three failed passes or 300000 ms end
        // the loop.
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);

            if (authToken != null && tokenValid) {
                try {
                    Complain.ComplainToServer complainToServer = new Complain.ComplainToServer();
                    complainToServer.setDate(complain.getDate());
                    complainToServer.setEstateId(complain.getEstateId());
                    complainToServer.setDivisionId(complain.getDivisionId());
                    complainToServer.setCompanyId(complain.getCompanyId());
                    complainToServer.setErrorMessage(complain.getErrorMessage());
                    complainToServer.setSerialNumber(complain.getSerialNumber());
                    complainToServer.setName(complain.getName());
                    complainToServer.setNumber(complain.getNumber());
                    complainToServer.setUserId(complain.getUserId());
                    complainToServer.setIssueType(complain.getIssueType());
                    complainToServer.setAppType(complain.getAppType());
                    String base64eImage = Base64.encodeToString(complain.getImage(), Base64.DEFAULT);
                    complainToServer.setImage(base64eImage);

                    String jsonString = (new Gson()).toJson(complainToServer, Complain.ComplainToServer.class);
                    // jsonString includes the encoded image, so this print and the file entry
                    // below grow with the image size.
                    System.out.println("VolleySyncManager_uploadSingleComplain_jsonString: " + jsonString);
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("uploadSingleComplain", jsonString);
                    JSONObject jsonBody = new JSONObject(jsonString);

                    finalUrl[0] = url;
                    Log.d("uploadSingleComplain", "URL: " + finalUrl[0]);
                    Log.d("uploadSingleComplain", "JSON Body: " + jsonBody.toString());

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        System.out.println("VolleySyncManager_uploadSingleComplain_response: " + response.toString());
                                        int id = Integer.parseInt(response.get("ID").toString());
                                        finalResponse[0] = response.toString();
                                        // Only the callback reports success; no data-source row is
                                        // updated, so a caller that stores the complaint must flag
                                        // it itself.
                                        if (id == 200) {
                                            callback.onSuccess(taskType);
                                        } else {
                                            callback.onError("not 200", taskType);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onError(e.toString(), taskType);
                                        TextFileSaver textFileSaverResponse = new TextFileSaver();
                                        textFileSaverResponse.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                                        retry[0] = true;
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Transport errors report onError, print, log to
                                    // Teawei_Error_Log and set retry[0].
                                    callback.onError(error.toString(), taskType);
                                    System.out.println("VolleySyncManager_uploadSingleComplain_error: " + error.toString());
                                    TextFileSaver textFileSaverResponse = new TextFileSaver();
                                    textFileSaverResponse.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + error.toString());
                                    retry[0] = true;
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", "Bearer " + authToken);
                            return headers;
                        }
                    };

                    MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while encoding, converting or queuing reports onError and sets
                    // retry[0], which the check below sees in the same pass.
                    callback.onError(e.toString(), taskType);
                    System.out.println("VolleySyncManager_uploadSingleComplain_error: " + e.toString());
                    TextFileSaver textFileSaverResponse = new TextFileSaver();
                    textFileSaverResponse.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl[0] + "\nResponse - " + finalResponse[0] + "\nError - " + e.toString());
                    retry[0] = true;

                }
            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + finalUrl[0]);
                // Renewal is requested and the pass counts as failed; nothing is sent on this
                // pass.
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    // The retry-limit message is an extra onError after any already reported on
                    // the failed passes.
                    callback.onError("Retry limit reached (3 attempts)", taskType);
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Uploads employee profile photos. The token is read again on every pass. Pictures are sent
     * in order. A synchronous failure on one stops the rest for this attempt, and the whole list
     * is tried again on the next.
     */
    public void uploadEmployeePhotos(VolleyCallback callback, TaskType taskType, ArrayList<EmployeePictures> employeePictures) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                // The user lookup uses the application context; the data-source calls and the
                // request queue below use the stored context.
                String userId = sharedPreferencesHelper.getLastLoginUserId(context.getApplicationContext());
                UserDS userDS = new UserDS(context.getApplicationContext());
                User user = userDS.getUserDetails(userId);

                // The estate comes from the logged-in user; the division comes from each picture's
                // employee record.
                int estateId = user.getESTATE_ID();
                // Set on each valid-token pass, so the error log below names the endpoint even
                // when a picture fails before its request is built.
                url = PathConfig.getPath(context) + "updateProfilePhoto.php";

                for (EmployeePictures employeePicture : employeePictures) {
                    try {
                        EmployeeDS employeeDS = new EmployeeDS(context);
                        // The employee is found by the picture's EmpKey. If no record is found,
                        // reading its division throws, and the catch below ends the pass with
                        // retry set.
                        Employee employee = employeeDS.getEmployeeByEmpKey(employeePicture.getEmpKey());

                        EmployeePictures.EmployeePicturesToServer toServer = new EmployeePictures.EmployeePicturesToServer();
                        // The division string must parse as an int; a NumberFormatException is
                        // caught below and stops the remaining pictures for this pass.
                        toServer.setDivisionId(Integer.parseInt(employee.getDivision()));
                        toServer.setEstateId(estateId);
                        toServer.setEmpKey(employeePicture.getEmpKey());
                        toServer.setUserId(employeePicture.getUserId());
                        toServer.setIsUploaded(employeePicture.getIsUploaded());
                        toServer.setPhotoActualPath(employeePicture.getPhotoActualPath());
                        toServer.setPhotoName(employeePicture.getPhotoName());
                        toServer.setPhotoTakenDateAndTime(employeePicture.getPhotoTakenDateAndTime());
                        toServer.setPhotoUploadedDateAndTime(employeePicture.getPhotoUploadedDateAndTime());
                        // The photo is read from the path stored in the record and re-encoded as
                        // JPEG by getImageAsBase64.
                        toServer.setPhoto(getImageAsBase64(employeePicture.getPhotoActualPath()));

                        String jsonString = (new Gson()).toJson(toServer, EmployeePictures.EmployeePicturesToServer.class);
                        System.out.println("VolleySyncManager_uploadEmployeeImages_jsonString: " + jsonString);
                        TextFileSaver textFileSaver = new TextFileSaver();
                        // The logged JSON contains the encoded photo, so each entry in this file
                        // grows with the picture size.
                        textFileSaver.createOrUpdateFile("uploadEmployeeImages", jsonString);
                        JSONObject jsonBody = new JSONObject(jsonString);

                        // Copied into a final local so the listeners can log it.
                        String finalUrl = url;
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            System.out.println("VolleySyncManager_uploadEmployeeImages_response: " + response);
                                            int id = Integer.parseInt(response.get("ID").toString());
                                            if (id == 200) {
                                                employeePicture.setIsUploaded(1);
                                                // The upload time is stamped only after a 200 reply,
                                                // from the device clock at that moment.
                                                employeePicture.setPhotoUploadedDateAndTime(new DateManager().getDateAndTime());
                                                new EmployeePhotoDS(context).updateAfterResponse(employeePicture);
                                                // Both the photo row and the employee's profile
                                                // picture are updated, using the employee found when
                                                // the request was built.
                                                new EmployeeDS(context).updateProfilePicAfterResponse(employeePicture, employee);
                                                callback.onSuccess(taskType);
                                            } else {
                                                callback.onError("not 200", taskType);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            callback.onError(e.toString(), taskType);
                                            TextFileSaver textFileSaverResponse = new TextFileSaver();
                                            // The raw response is logged directly, since this
                                            // method keeps no shared reply field.
                                            textFileSaverResponse.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + response.toString() + "\nError - " + e.toString());
                                            retry[0] = true;
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        error.printStackTrace();
                                        callback.onError(error.toString(), taskType);
                                        TextFileSaver textFileSaver = new TextFileSaver();
                                        textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nError - " + error.toString());
                                        retry[0] = true;
                                    }
                                }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                headers.put("Authorization", "Bearer " + authToken);
                                return headers;
                            }
                        };

                        // Each request waits up to 60000 ms, and Volley itself resends up to 3
                        // times with the default backoff multiplier, independently of the outer
                        // loop's passes.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                                60000,
                                3,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.toString(), taskType);
                        TextFileSaver textFileSaver = new TextFileSaver();
                        textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nError - " + e.toString());
                        retry[0] = true;
                    }

                    // A synchronous failure stops the remaining pictures; the next pass starts
                    // again from the first picture.
                    if (retry[0]) {
                        break;
                    }
                }

                // Called once after all pictures are queued, provided no synchronous failure
                // occurred. Per-picture onSuccess calls come later from the listeners, so a caller
                // can see more than one onSuccess. An empty list with a valid token gets only this
                // call.
                if (!retry[0]) {
                    callback.onSuccess(taskType);
                }
            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // Renewal is requested and the pass counts as failed; the URL in the log is empty
                // on the first pass.
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms since the method began end the whole upload, since
            // one clock covers all pictures.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Reads the whole file into memory, decodes it to a Bitmap and re-encodes it as JPEG at
     * quality 100 before Base64 encoding, so a PNG on disk is sent as JPEG. The length is cast to
     * int, so the file must be under 2 GB. Only IOException is caught, in which case null is
     * returned.
     */
    public static String getImageAsBase64(String imagePath) {
        try {
            // Read image from file
            File imgFile = new File(imagePath);
            // Opening throws FileNotFoundException, an IOException, when the path does not exist,
            // so a missing file yields null.
            FileInputStream fis = new FileInputStream(imgFile);
            int length = (int) imgFile.length();
            byte[] imgBytes = new byte[length];
            fis.read(imgBytes);
            fis.close();

            // Convert image to bitmap
            Bitmap bm = BitmapFactory.decodeByteArray(imgBytes, 0, length);

            // Convert bitmap to Base64
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail JPEG allows, which makes the encoded string larger
            // than a lower setting would.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();

            // Base64.DEFAULT wraps the output with line breaks every 76 characters.
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads database backup files as multipart posts to uploadDbBackup.php through
     * AsyncHttpClient, sending the file as "backup" with the user id, date and time. A valid token
     * is required to enter the loop, but no Authorization header goes with the post. Records whose
     * file is missing are skipped without a callback. With no synchronous failure, onSuccess is
     * called once after the loop and again from each 200 reply.
     */
    public void uploadBackupDb(VolleyCallback callback, TaskType taskType, ArrayList<BackupDb> backupDbs) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                // An empty list with a valid token gets a single onSuccess and no request.
                if (backupDbs.size() > 0) {
                    for (BackupDb backupDb : backupDbs) {
                        String filePath = backupDb.getDbActualPath();
                        File file = new File(filePath);
                        // Rebuilt on each iteration; the value outside the loop is only used in
                        // the token log line.
                        url = PathConfig.getPath(context) + "uploadDbBackup.php";
                        System.out.println("Volley_URL_uploadBackupDB: " + url);

                        // A missing file is skipped without any callback or log entry beyond the
                        // URL print.
                        if (file.exists()) {
                            try {
                                RequestParams params = new RequestParams();
                                // put(String, File) throws FileNotFoundException when the file
                                // cannot be read, which the catch below reports as a failed pass.
                                params.put("backup", file);
                                params.put("userId", backupDb.getUserId());
                                params.put("backupDate", backupDb.getDbTakenDate());
                                params.put("backupTime", backupDb.getDbTakenTime());

                                // A new client per file; the post returns at once and the handler
                                // runs later.
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.post(url, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            // The body is decoded as UTF-8 before parsing; a null
                                            // body throws and goes to the catch, which marks the
                                            // pass for retry.
                                            String response = new String(responseBody, "UTF-8");
                                            System.out.println("Response : " + response);
                                            JSONObject jsonObject = new JSONObject(response);
                                            int id = jsonObject.getInt("ID");
                                            if (id == 200) {
                                                backupDb.setIsUploaded(1);
                                                backupDb.setDbUploadedDateAndTime(new DateManager().getDateAndTime());
                                                // The row is updated through BackupDbDS with the
                                                // upload flag and the device time of the reply.
                                                new BackupDbDS(context).updateAfterResponse(backupDb);
                                                callback.onSuccess(taskType);
                                            } else {
                                                callback.onError("not 200", taskType);
                                                retry[0] = true;
                                            }
                                        } catch (Exception e) {
                                            callback.onError(e.toString(), taskType);
                                            retry[0] = true;
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        error.printStackTrace();
                                        callback.onError(error.toString(), taskType);
                                        retry[0] = true;
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(e.toString(), taskType);
                                retry[0] = true;
                            }

                            // Only a synchronous failure stops the loop here; handler results
                            // arrive later and do not affect which files this pass sends.
                            if (retry[0]) {
                                break;
                            }
                        }
                    }

                    // This onSuccess covers the queuing; each 200 reply adds its own, so a caller
                    // can see more than one.
                    if (!retry[0]) {
                        callback.onSuccess(taskType);
                    }
                } else {
                    callback.onSuccess(taskType);
                }
            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token... " + url);
                // Renewal is requested and the pass counts as failed, so three invalid tokens in a
                // row end the method with nothing sent.
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // One clock covers all files: three failed passes or 300000 ms since the method began
            // end the upload, and each new pass starts from the first file.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Sends each offline scale-status record to insertScaleStatus.php, using the JSON text stored
     * in the record as the body, unchanged. A 200 reply flags the record through AssignedScalesDS
     * and calls onSuccess; other replies report onError and set retry. With no synchronous
     * failure, onSuccess is also called once after the loop.
     */
    public void uploadAssignedScales(VolleyCallback callback, TaskType taskType, ArrayList<AssignedScale.AssignedScaleOffline> assignedScaleOfflines) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                if (assignedScaleOfflines.size() > 0) {
                    for (AssignedScale.AssignedScaleOffline assignedScaleOffline : assignedScaleOfflines) {
                        // Rebuilt for each record; the value outside the loop is only used in the
                        // token log line.
                        url = PathConfig.getPath(context) + "insertScaleStatus.php";
                        System.out.println("Volley_URL_uploadAssignedScales: " + url);

                        try {
                            // Invalid stored JSON throws JSONException, which stops the remaining
                            // records for this pass and sets retry.
                            JSONObject jsonObject = new JSONObject(assignedScaleOffline.getJson());

                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                System.out.println("VolleySyncManager_uploadAssignedScales_response: " + response);
                                                int id = response.getInt("ID");
                                                if (id == 200) {
                                                    // Persists the flag through AssignedScalesDS before
                                                    // onSuccess.
                                                    assignedScaleOffline.setIsUpload(1);
                                                    new AssignedScalesDS(context).updateIsSynced(assignedScaleOffline);
                                                    callback.onSuccess(taskType);
                                                } else {
                                                    callback.onError("not 200", taskType);
                                                    retry[0] = true;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                callback.onError(e.toString(), taskType);
                                                retry[0] = true;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            error.printStackTrace();
                                            callback.onError(error.toString(), taskType);
                                            retry[0] = true;
                                        }
                                    }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Authorization", "Bearer " + authToken);
                                    headers.put("Content-Type", "application/json");
                                    return headers;
                                }
                            };

                            // A 40000 ms timeout with Volley's default retry count and backoff, in
                            // addition to the outer loop's passes.
                            request.setRetryPolicy(new DefaultRetryPolicy(
                                    40000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            MySingleton.getInstance(context).addToRequestQueue(request);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(e.toString(), taskType);
                            retry[0] = true;
                        }

                        // A synchronous failure stops the remaining records; the next pass starts
                        // from the first record again.
                        if (retry[0]) {
                            break;
                        }
                    }

                    // This onSuccess covers the queuing; each 200 reply adds its own, so a caller
                    // can see more than one.
                    if (!retry[0]) {
                        callback.onSuccess(taskType);
                    }

                } else {
                    // An empty list with a valid token gets a single onSuccess and no request.
                    callback.onSuccess(taskType);
                }
            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // Renewal is requested and the pass counts as failed.
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // One clock covers all records: three failed passes or 300000 ms since the method
            // began end the upload.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }


    /**
     * Sends each card number and UID pair as a GET to updateCardUid.php, with no token and no
     * retry loop. A 200 reply flags the pair through UIDDS and calls onSuccess; other replies and
     * failures report onError. The shared instance fields carry the URL and reply into error logs.
     */
    public void uploadUID(VolleyCallback callback, TaskType taskType, ArrayList<UID> uids) {
        try {
            if (uids.size() > 0) {
                for (UID uid : uids) {
                    // Values are appended as they are; only spaces are replaced when the request
                    // is built.
                    String url = PathConfig.getPath(context) + "updateCardUid.php?&card_no=" + uid.getCardNo() + "&card_uid=" + uid.getUid();
                    // Each pair overwrites this shared field, so a listener reading it later sees
                    // the most recently built URL.
                    finalUrl = url;
                    System.out.println("Volley_URL_uid: " + url);

                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // ID is parsed from its string form, so a numeric 200 and
                                        // the string "200" both count.
                                        int response = Integer.parseInt(jsonObject.get("ID").toString());
                                        // Stored only after ID parses, so an unparsable body does
                                        // not reach the log through this field.
                                        finalResponse = s;
                                        if (response == 200) {
                                            uid.setIsUpload(1);
                                            UIDDS uidds = new UIDDS(context);
                                            // Persists the flag through UIDDS before onSuccess.
                                            uidds.updateIsSynced(uid);
                                            callback.onSuccess(taskType);
                                        } else {
                                            System.out.println("NetworkMonitor_UIDUpload FAILURE");
                                            callback.onError("not 200", taskType);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onError(e.toString(), taskType);
                                        TextFileSaver textFileSaver = new TextFileSaver();
                                        textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                        finalUrl = "";
                                        finalResponse = "";
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    callback.onError(error.toString(), taskType);
                                    TextFileSaver textFileSaver = new TextFileSaver();
                                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                                    finalUrl = "";
                                    finalResponse = "";
                                }
                            });
                    // Queued without waiting; replies may arrive in any order.
                    MySingleton.getInstance(context).addToRequestQueue(stringRequest);
                }
            } else {
                // An empty list gets a single onSuccess.
                callback.onSuccess(taskType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous failure reports onError and stops the remaining pairs in the list.
            callback.onError(e.toString(), taskType);
            TextFileSaver textFileSaver = new TextFileSaver();
            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
            finalUrl = "";
            finalResponse = "";
        }
    }

    /**
     * Sends the push token for the logged-in user as a GET to updateUserToken.php, with both
     * values in the query string and a Bearer header. A failure while building or queuing ends the
     * method at once through the break below, without counting a retry or sleeping, so only an
     * invalid token leads to further passes. The reply reports onSuccess on ID 200 and onError
     * otherwise.
     */
    public void uploadFCMToken(VolleyCallback callback, TaskType taskType, String uploadToken) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {

                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(context);
                    // USER_ID is read from the stored user found by the id kept in shared
                    // preferences; if no user is found, the exception is caught below.
                    String user_Id = new UserDS(context).getUserDetails(lastLoginUserId).getUSER_ID();
                    url = PathConfig.getPath(context) + "updateUserToken.php?" +
                            "user_id=" + user_Id + "&" +
                            "token=" + uploadToken;
                    System.out.println("Volley_URL_fcm: " + url);

                    // Only spaces are replaced; other characters in the token are sent as they
                    // are.
                    String finalUrl = url.replaceAll(" ", "%20");
                    // The same array as retry, under a name the listeners capture; setting it
                    // after the loop has ended changes nothing.
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Written to the shared instance field before ID is read.
                                finalResponse = s;
                                int responseCode = jsonObject.getInt("ID");
                                if (responseCode == 200) {
                                    callback.onSuccess(taskType);
                                } else {
                                    System.out.println("VolleySyncManager_uploadFCMToken: FAILURE");
                                    callback.onError("not 200", taskType);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onError(e.toString(), taskType);
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            callback.onError(error.toString(), taskType);
                            finalRetry[0] = true;
                        }
                    };
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl, responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    // A 40000 ms timeout with Volley's default retry count and backoff.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.toString(), taskType);
                    retry[0] = true;
                }

                // Leaves the loop at once after a synchronous failure, skipping the count, the
                // clock check and the sleep.
                if (retry[0]) {
                    break;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // Renewal is requested and the pass counts as failed; this is the path that
                // reaches the retry limits below.
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Fetches getVersion.php without a token. When the ID is 200 it stores the DATA value as text
     * through SharedPreferencesHelper.setVersionCode and then calls onSuccess. A reply with any
     * other ID calls no callback. Errors report onError and are logged using the shared instance
     * fields.
     */
    public void getVersionCode(VolleyCallback callback, TaskType taskType) {
        try {
            String url = PathConfig.getPath(context) + "getVersion.php";
            // Written to the shared field so the error handlers can name the URL; it is cleared
            // after each error log.
            finalUrl = url;
            System.out.println("Volley_URL_getVersionCode: " + url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                // Stored before parsing, so even an unparsable body appears in the
                                // error log.
                                finalResponse = s;
                                JSONObject jsonObject = new JSONObject(s);
                                int response = Integer.parseInt(jsonObject.get("ID").toString());
                                // DATA is read before the ID check, so a reply without DATA throws
                                // and reports onError whatever its ID.
                                String version = jsonObject.get("DATA").toString();
                                if (response == 200) {
                                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                                    // The value is stored as the string the server sent, without
                                    // parsing.
                                    sharedPreferencesHelper.setVersionCode(context, version);
                                    callback.onSuccess(taskType);
                                    System.out.println("VolleySyncManager_getVersionCode: " + version);
                                }
                            } catch (Exception e) {
                                callback.onError(e.toString(), taskType);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalUrl = "";
                                finalResponse = "";
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError(error.toString(), taskType);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalUrl = "";
                            finalResponse = "";
                        }
                    });

            MySingleton.getInstance(context).addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // A synchronous failure reports onError and logs the URL with an extra word before the
            // error text.
            callback.onError(e.toString(), taskType);
            e.printStackTrace();
            TextFileSaver textFileSaver = new TextFileSaver();
            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - Tomas " + e.toString());
            finalUrl = "";
            finalResponse = "";
        }
    }


    /**
     * Downloads device details from getDivisionDeviceDetails.php for the logged-in user's id and
     * passes the raw reply text to onDevicesDownloaded(response, true) when the ID is 200; every
     * other outcome calls it with an empty string and false. The invalid-token branch also reports
     * false before renewing, so a listener can receive several false calls followed later by a
     * true.
     */
    public void getDivisionDevices(SDDownloadListener downloadListener) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(this.context);
                    // The id sent is the stored user's USER_ID; a missing user throws and is
                    // caught below.
                    String userId = new UserDS(this.context).getUserDetails(lastLoginUserId).getUSER_ID();
                    url = PathConfig.getPath(this.context) + "getDivisionDeviceDetails.php?" +
                            "user_id=" + userId;
                    System.out.println("Volley_URL_getDivisionDevices: " + url);

                    // A final copy for the listeners; this local shadows the instance field of the
                    // same name.
                    String finalUrl = url;
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int responseCode = jsonObject.getInt("ID");
                                // Written to the shared instance field after ID is read, so a
                                // reply without ID is not stored.
                                finalResponse = response;
                                if (responseCode == 200) {
                                    downloadListener.onDevicesDownloaded(response, true);
                                } else {
                                    downloadListener.onDevicesDownloaded("", false);
                                }
                            } catch (JSONException e) {
                                downloadListener.onDevicesDownloaded("", false);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            downloadListener.onDevicesDownloaded("", false);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalRetry[0] = true;
                        }
                    };
                    // Spaces are replaced in the copy passed to Volley, while finalUrl keeps them
                    // for the error log.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl.replaceAll(" ", "%20"), responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    // A 40000 ms timeout with Volley's default retry count and backoff.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // A synchronous failure reports false to the listener, logs and sets retry[0]
                    // for the check below.
                    downloadListener.onDevicesDownloaded("", false);
                    e.printStackTrace();
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                    retry[0] = true;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // The listener hears false before renewal, so it should expect possible later
                // results from the next pass.
                downloadListener.onDevicesDownloaded("", false);
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms end the loop; each failed pass has already reported
            // false to the listener.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Fetches device details from getDivisionDeviceDetailsAccordingToStatus.php for the logged-in
     * user's id with the fixed status value 3, and passes the raw reply to
     * onDamagedDevicesDownloaded(response, true) when the ID is 200. Every other outcome,
     * including an invalid token before renewal, calls it with an empty string and false.
     */
    public void getDamagedDevices(SDDownloadListener downloadListener) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(this.context);
                    // The id sent is the stored user's USER_ID; a missing user throws and is
                    // caught below.
                    String userId = new UserDS(this.context).getUserDetails(lastLoginUserId).getUSER_ID();
                    url = PathConfig.getPath(this.context) + "getDivisionDeviceDetailsAccordingToStatus.php?" +
                            "user_id=" + userId + "&" +
                            "status=3";
                    System.out.println("Volley_URL_getDamagedDevices: " + url);

                    String finalUrl = url;
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int responseCode = jsonObject.getInt("ID");
                                // Written to the shared instance field only after ID is read.
                                finalResponse = response;
                                if (responseCode == 200) {
                                    downloadListener.onDamagedDevicesDownloaded(response, true);
                                } else {
                                    downloadListener.onDamagedDevicesDownloaded("", false);
                                }
                            } catch (JSONException e) {
                                downloadListener.onDamagedDevicesDownloaded("", false);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            downloadListener.onDamagedDevicesDownloaded("", false);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalRetry[0] = true;
                        }
                    };
                    // Spaces are replaced in the copy passed to Volley, while finalUrl keeps them
                    // for logging.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl.replaceAll(" ", "%20"), responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // A synchronous failure reports false, logs and sets retry[0], which the check
                    // below sees in the same pass.
                    downloadListener.onDamagedDevicesDownloaded("", false);
                    e.printStackTrace();
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                    retry[0] = true;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // The listener hears false before renewal and may receive another result from the
                // next pass.
                downloadListener.onDamagedDevicesDownloaded("", false);
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms end the loop; listener-set flags arriving after the
            // check do not extend it.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Fetches the users of the logged-in user's estate from getUserDetailsByEstate.php and passes
     * the raw reply to onUsersDownloaded(response, true) when the ID is 200. Every other outcome,
     * including an invalid token before renewal, calls it with an empty string and false.
     */
    public void getUsers(SDDownloadListener downloadListener) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(this.context);
                    // The estate id in the query comes from this stored user; a missing user
                    // throws and is caught below.
                    User user = new UserDS(this.context).getUserDetails(lastLoginUserId);
                    url = PathConfig.getPath(this.context) + "getUserDetailsByEstate.php?" +
                            "estate_id=" + user.getESTATE_ID();
                    System.out.println("Volley_URL_getUsers: " + url);

                    String finalUrl = url;
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int responseCode = jsonObject.getInt("ID");
                                // Written to the shared instance field only after ID is read.
                                finalResponse = response;
                                if (responseCode == 200) {
                                    downloadListener.onUsersDownloaded(response, true);
                                } else {
                                    downloadListener.onUsersDownloaded("", false);
                                }
                            } catch (JSONException e) {
                                downloadListener.onUsersDownloaded("", false);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            downloadListener.onUsersDownloaded("", false);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalRetry[0] = true;
                        }
                    };
                    // Spaces are replaced in the copy passed to Volley, while finalUrl keeps them
                    // for logging.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl.replaceAll(" ", "%20"), responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // A synchronous failure reports false, logs and sets retry[0] for the check
                    // below.
                    downloadListener.onUsersDownloaded("", false);
                    e.printStackTrace();
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                    retry[0] = true;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // The listener hears false before renewal and may receive another result from the
                // next pass.
                downloadListener.onUsersDownloaded("", false);
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms since this call began end the loop.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Fetches division details for the logged-in user's id from getDivisionDetails.php and passes
     * the raw reply to onDivisionsDownloaded(response, true) when the ID is 200. Every other
     * outcome, including an invalid token before renewal, calls it with an empty string and false.
     */
    public void getDivisions(SDDownloadListener downloadListener) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(this.context);
                    // The id sent is this stored user's USER_ID; a missing user throws and is
                    // caught below.
                    User user = new UserDS(this.context).getUserDetails(lastLoginUserId);
                    url = PathConfig.getPath(this.context) + "getDivisionDetails.php?" +
                            "user_id=" + user.getUSER_ID();
                    System.out.println("Volley_URL_getDivisions: " + url);

                    String finalUrl = url;
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int responseCode = jsonObject.getInt("ID");
                                // Written to the shared instance field only after ID is read.
                                finalResponse = response;
                                if (responseCode == 200) {
                                    downloadListener.onDivisionsDownloaded(response, true);
                                } else {
                                    downloadListener.onDivisionsDownloaded("", false);
                                }
                            } catch (JSONException e) {
                                downloadListener.onDivisionsDownloaded("", false);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            downloadListener.onDivisionsDownloaded("", false);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalRetry[0] = true;
                        }
                    };
                    // Spaces are replaced in the copy passed to Volley, while finalUrl keeps them
                    // for logging.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl.replaceAll(" ", "%20"), responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // A synchronous failure reports false, logs and sets retry[0] for the check
                    // below.
                    downloadListener.onDivisionsDownloaded("", false);
                    e.printStackTrace();
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                    retry[0] = true;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // The listener hears false before renewal and may receive another result from the
                // next pass.
                downloadListener.onDivisionsDownloaded("", false);
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms since this call began end the loop.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Fetches the fields of the given division from getFieldDetailsAccordingToDivisionId.php and
     * passes the raw reply to onFieldsDownloaded(response, true) when the ID is 200. Every other
     * outcome, including an invalid token before renewal, calls it with an empty string and false.
     */
    public void getFields(SDDownloadListener downloadListener, int divisionId) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String lastLoginUserId = sharedPreferencesHelper.getLastLoginUserId(this.context);
                    new UserDS(this.context).getUserDetails(lastLoginUserId);
                    // The query carries only the divisionId argument, so the caller chooses the
                    // division.
                    url = PathConfig.getPath(this.context) + "getFieldDetailsAccordingToDivisionId.php?" +
                            "divisionId=" + divisionId;
                    System.out.println("Volley_URL_getFields: " + url);

                    String finalUrl = url;
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int responseCode = jsonObject.getInt("ID");
                                // Written to the shared instance field only after ID is read.
                                finalResponse = response;
                                if (responseCode == 200) {
                                    downloadListener.onFieldsDownloaded(response, true);
                                } else {
                                    downloadListener.onFieldsDownloaded("", false);
                                }
                            } catch (JSONException e) {
                                downloadListener.onFieldsDownloaded("", false);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            downloadListener.onFieldsDownloaded("", false);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalRetry[0] = true;
                        }
                    };
                    // Spaces are replaced in the copy passed to Volley, while finalUrl keeps them
                    // for logging.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl.replaceAll(" ", "%20"), responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // A synchronous failure reports false, logs and sets retry[0] for the check
                    // below.
                    downloadListener.onFieldsDownloaded("", false);
                    e.printStackTrace();
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                    retry[0] = true;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // The listener hears false before renewal and may receive another result from the
                // next pass.
                downloadListener.onFieldsDownloaded("", false);
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms since this call began end the loop.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Fetches today's scale-status details from getAssignedScaleStatusDetails.php for the
     * logged-in user's company, estate and user id, and passes the raw reply to
     * onAssignedScaleStatusDetailsReceived(response, true) when the ID is 200. Every other
     * outcome, including an invalid token before renewal, calls it with an empty string and false.
     */
    public void getAssignedScalesStatus(SDDownloadListener downloadListener) {
        long startTime = System.currentTimeMillis();
        boolean[] retry = {false};
        int retryCount = 0;
        String url = "";

        do {
            retry[0] = false;
            String authToken = TokenManager.getAuthToken(context);
            boolean tokenValid = TokenManager.isTokenValid(context);
            if (authToken != null && tokenValid) {
                try {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(this.context);
                    User user = new UserDS(this.context).getUserDetails(userId);
                    // The date is today's date string at request time, so a retry after midnight
                    // would ask for the new day.
                    url = PathConfig.getPath(this.context) + "getAssignedScaleStatusDetails.php?" +
                            "companyId=" + user.getCOMPANY_ID() + "&" +
                            "estateId=" + user.getESTATE_ID() + "&" +
                            "userId=" + user.getUSER_ID() + "&" +
                            "date=" + new DateManager().getTodayDateString();
                    System.out.println("Volley_URL_getAssignedScalesStatus: " + url);

                    String finalUrl = url;
                    boolean[] finalRetry = retry;
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int responseCode = jsonObject.getInt("ID");
                                // Written to the shared instance field only after ID is read.
                                finalResponse = response;
                                if (responseCode == 200) {
                                    downloadListener.onAssignedScaleStatusDetailsReceived(response, true);
                                } else {
                                    downloadListener.onAssignedScaleStatusDetailsReceived("", false);
                                }
                            } catch (JSONException e) {
                                downloadListener.onAssignedScaleStatusDetailsReceived("", false);
                                e.printStackTrace();
                                TextFileSaver textFileSaver = new TextFileSaver();
                                textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                                finalRetry[0] = true;
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            downloadListener.onAssignedScaleStatusDetailsReceived("", false);
                            TextFileSaver textFileSaver = new TextFileSaver();
                            textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + finalUrl + "\nResponse - " + finalResponse + "\nError - " + error.toString());
                            finalRetry[0] = true;
                        }
                    };
                    // Spaces are replaced in the copy passed to Volley, which matters if the date
                    // string contains one; finalUrl keeps them for logging.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl.replaceAll(" ", "%20"), responseListener, errorListener) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", "Bearer " + authToken);
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            40000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    MySingleton.getInstance(this.context).addToRequestQueue(stringRequest);

                } catch (Exception e) {
                    // A synchronous failure reports false, logs and sets retry[0] for the check
                    // below.
                    downloadListener.onAssignedScaleStatusDetailsReceived("", false);
                    e.printStackTrace();
                    TextFileSaver textFileSaver = new TextFileSaver();
                    textFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + url + "\nResponse - " + finalResponse + "\nError - " + e.toString());
                    retry[0] = true;
                }

            } else {
                Log.e("TokenManager", "Token is invalid or expired, renewing token..." + url);
                // The listener hears false before renewal and may receive another result from the
                // next pass.
                downloadListener.onAssignedScaleStatusDetailsReceived("", false);
                TokenManager.renewAuthToken(context);
                retry[0] = true;
            }

            // Three failed passes or 300000 ms since this call began end the loop.
            if (retry[0]) {
                retryCount++;
                if (retryCount >= 3) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime > 5 * 60 * 1000) { // 5 minutes
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.getMessage());
                }
            }
        } while (retry[0]);
    }

    /**
     * Posts a zip file with userId and androidID as multipart to uploadTxtLogs.php through
     * AsyncHttpClient, without a token or retry loop. The context parameter, not the stored field,
     * supplies the base path. A reply whose ID is 200 calls onSuccess; any other reply, a parse
     * failure or a transport failure calls onError.
     */
    public void uploadZipFile(Context context,TaskType taskType,VolleyCallback callback, String userId, String androidId, File zipFile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Log.e("UPLOAD_DEBUG", "userId: " + userId);
        Log.e("UPLOAD_DEBUG", "androidID: " + androidId);
        try {
            params.put("userId", userId);
            params.put("androidID", androidId);
            // put(String, File) throws FileNotFoundException when the file cannot be read; the
            // catch reports onError and returns before anything is sent.
            params.put("file", zipFile);
        } catch (FileNotFoundException e) {
            Log.e("UPLOAD_DEBUG", "Error adding parameters: " + e.getMessage());
            callback.onError(e.toString(), taskType);
            isUploading = false;
            return;
        }
        String url = PathConfig.getPath(context) + "uploadTxtLogs.php";
        Log.e("UPLOAD_DEBUG", "Uploading URL: " + url);
        // The post returns at once, and the handler runs later with the status and raw body.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8; a null body throws and is reported through
                    // onError.
                    String response = new String(responseBody, "UTF-8");
                    Log.d("UPLOAD_DEBUG", "Response: " + response);

                    // Parse response JSON
                    JSONObject jsonObject = new JSONObject(response);
                    int id = jsonObject.getInt("ID");
                    if (id == 200) {
                        callback.onSuccess(taskType);
                    } else {
                        callback.onError("not 200", taskType);
                    }
                } catch (Exception e) {
                    Log.e("UPLOAD_DEBUG", "Error parsing response: " + e.getMessage());
                    callback.onError(e.toString(), taskType);
                } finally {
                    // In a finally block, so the flag is reset whether the reply parsed or not.
                    isUploading = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("UPLOAD_DEBUG", "Upload failed: " + error.getMessage());
                callback.onError(error.toString(), taskType);
                // The transport-failure path resets the flag as well, so no outcome leaves it set.
                isUploading = false;
            }
        });
    }

}
