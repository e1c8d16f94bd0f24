/*
 * Uploads leaf collection payments to the server in the background, as JSON batches of up to
 * twenty records posted to a bulk insert endpoint with a bearer token. Each attempt first checks
 * the stored token and renews it when it is missing or invalid. It then posts the batches one at a
 * time and waits for each reply before sending the next. Payments the server reports as accepted
 * are flagged uploaded in memory and in the local store, and optionally in a dated backup database
 * on removable storage. A failed batch ends the attempt, and at most three attempts run, with a
 * five-minute limit checked between them. Before the work, a progress dialog or a menu item
 * spinner is shown; afterwards the flags are written again, the UI is restored and the listener is
 * called with the task type.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.NameAddedTypeStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one list of payments and returns that same list, whose items carry the is_upload flags set
 * during the run; as with any AsyncTask, an instance runs at most once.
 */
public class CollectionSyncManager extends AsyncTask<ArrayList<LeafCollectionPayment>, Integer, ArrayList<LeafCollectionPayment>> {
    UploadTaskListener uploadTaskListener;
    ProgressDialog dialog;

    MenuItem refreshMenuItem = null;

    String finalUrl = "";
    String finalResponse = "";

    TaskType taskType;
    int totalRecords, autoUpload = 0;

    int recordCount = 0;

    Context context;

    /**
     * Set only by the second constructor; when true, each accepted payment is also flagged in the
     * backup database file named from selectedDate.
     */
    boolean isFromSDCard ;
    Calendar selectedDate;
    /**
     * Any nonzero autoUpload runs the task without a progress dialog; no menu item or backup
     * flagging is involved.
     */
    public CollectionSyncManager(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUpload) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    /**
     * Leaves autoUpload at 0, so a dialog is shown; selectedDate picks the backup file and is also
     * passed to the local store's backup update.
     */
    public CollectionSyncManager(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, boolean isFromSDCard, Calendar selectedDate) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.isFromSDCard = isFromSDCard;
        this.selectedDate = selectedDate;
    }

    /**
     * The menu item shows a progress bar as its action view until onPostExecute restores it;
     * autoUpload stays 0, so a dialog is shown as well.
     */
    public CollectionSyncManager(MenuItem refreshMenuItem, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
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
        // The dialog is created only here, which is why onProgressUpdate and onPostExecute test
        // autoUpload before touching it.
        if (autoUpload == 0) {
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    /**
     * Maps null or empty strings to "0", so name and reason always carry some value.
     */
    private String getNonEmptyValue(String value) {
        return (value == null || value.isEmpty()) ? "0" : value;
    }

    @Override
    protected ArrayList<LeafCollectionPayment> doInBackground(ArrayList<LeafCollectionPayment>... payments) {
        // Only the first argument is used; its payment objects are updated in place and handed
        // back.
        ArrayList<LeafCollectionPayment> unuploadedPayments = payments[0];

        final int MAX_RETRY_COUNT = 3;
        final long TIMEOUT = 5 * 60 * 1000; // 5 min in ms
        AtomicInteger retryCount = new AtomicInteger(0);
        long startTime = System.currentTimeMillis();

        // With 45 payments the batches are items 0 to 19, 20 to 39 and 40 to 44; they are subList
        // views over the input, so every attempt sees the same payment objects and their flags.
        List<List<LeafCollectionPayment>> batches = createBatches(unuploadedPayments, 20);

        // retryCount counts failed attempts, token renewals and unexpected exceptions included, so
        // at most three attempts are made.
        while (retryCount.get() < MAX_RETRY_COUNT) {
            try {
                // The token is read once per attempt and captured by the request headers, so a
                // renewal only takes effect on the next attempt.
                String authToken = TokenManager.getAuthToken(context);
                boolean isTokenValid = TokenManager.isTokenValid(context);

                if (authToken != null && isTokenValid) {
                    // Loop through each batch and process
                    AtomicBoolean batchSuccess = new AtomicBoolean(true);

                    // batchSuccess is shared by all batches of one attempt and written from the
                    // request callbacks; the first batch that fails stops this loop, and later
                    // batches wait for the next attempt.
                    for (List<LeafCollectionPayment> batch : batches) {
                        JSONObject dataObject = new JSONObject();
                        JSONArray dataArray = new JSONArray();

                        for (LeafCollectionPayment payment: batch) {
                            // A payment the server has accepted is not sent again on a retry.
                            if (payment.getIs_upload() == 1) {
                                continue;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("date", payment.getDate());
                                jsonObject.put("account_ref_no", payment.getAccount_ref_no() == null ? "0" : payment.getAccount_ref_no());
                                jsonObject.put("EmpKey", payment.getEmpKey());
                                // Asterisks are stripped from the name; a null name throws here
                                // and is handled by the outer catch as a failed attempt.
                                jsonObject.put("EmpName", payment.getEmpName().replace("*", ""));
                                jsonObject.put("employee_id", payment.getEmpNo());
                                NameAddedTypeStatus convertedNameAddedType = NameAddedTypeStatus.valueOf(payment.getNameAddedType().toString());
                                jsonObject.put("name", getNonEmptyValue(String.valueOf(convertedNameAddedType)));
                                jsonObject.put("reason", getNonEmptyValue(payment.getReason()));
                                jsonObject.put("status", payment.getStatus());
                                jsonObject.put("location_id", payment.getLocation_id());
                                jsonObject.put("input_type", payment.getInput_type());
                                jsonObject.put("device_serial", payment.getDevice_serial());
                                jsonObject.put("company_id", payment.getEmpCompanyId());
                                jsonObject.put("estate_id", payment.getEstate_id());
                                jsonObject.put("division_id", payment.getDivision_id());
                                jsonObject.put("user_id", payment.getUser_id());
                                dataArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("JSONException", e.toString());
                                // A record that cannot be serialized fails the batch, but the
                                // other records are still sent in this request.
                                batchSuccess.set(false);
                            }
                        }

                        // When every payment in a batch is already flagged, no request is sent and
                        // the batch counts as successful, so a retry moves straight on to the
                        // first unfinished batch.
                        if (dataArray.length() > 0) {
                            try {
                                dataObject.put("data", dataArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("JSONException", e.toString());
                                batchSuccess.set(false);
                                continue;
                            }

                            String url = PathConfig.getPath(context) + "insertAssignedTaskBulk.php";
                            Log.v("URL_CollectionUpload", url);
                            Log.v("JSON_Object", dataObject.toString());

                            // The latch makes each request blocking on this background thread:
                            // both the response and the error listener count it down, so the
                            // batchSuccess check below sees the outcome before the next batch is
                            // built.
                            final CountDownLatch latch = new CountDownLatch(1);
                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, dataObject,
                                    response -> {
                                        try {
                                            // Success needs an ID of 200 and a RECORDS object with
                                            // success and error arrays; a missing key throws
                                            // JSONException and fails the batch.
                                            int responseID = response.getInt("ID");
                                            if (responseID == 200) {
                                                JSONObject recordsObject = response.getJSONObject("RECORDS");
                                                JSONArray successArray = recordsObject.getJSONArray("success");
                                                JSONArray errorArray = recordsObject.getJSONArray("error");

                                                List<LeafCollectionPayment> updatedPayments = new ArrayList<>();
                                                // Handle success records
                                                for (int i = 0; i < successArray.length(); i++) {
                                                    JSONObject successItem = successArray.getJSONObject(i);
                                                    // Records are matched by EmpKey only; each success
                                                    // item marks the first payment with that key not
                                                    // marked yet.
                                                    LeafCollectionPayment payment = findPaymentInBatch(successItem, batch);
                                                    if (payment != null) {
                                                        payment.setIs_upload(1);
                                                        updatedPayments.add(payment);
                                                        if(isFromSDCard)
                                                        {
                                                            updateSDCardBackupTable(payment, selectedDate);
                                                        }
                                                    }
                                                }
                                                // Accepted payments go to the local store and to its
                                                // backup counterpart, each call getting its own copy
                                                // of the list.
                                                new LeafCollectionDS(context).updateIsSyncedBatch(new ArrayList<>(updatedPayments));
                                                new LeafCollectionDS(context).updateIsSyncedBatchOnSDCard(new ArrayList<>(updatedPayments), selectedDate);

                                                // Any failed record marks the batch as failed
                                                if (errorArray.length() > 0) {
                                                    // Error records keep is_upload at 0, so the next
                                                    // attempt resends only them, along with any later
                                                    // batches.
                                                    batchSuccess.set(false);
                                                }
                                            } else {
                                                Log.e("TAG", "Response code not 200, retrying...");
                                                batchSuccess.set(false);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.e("JSONException", e.toString());
                                            batchSuccess.set(false);
                                        } finally {
                                            // Counting down in finally releases the waiting thread
                                            // even when parsing the response fails.
                                            latch.countDown();
                                        }
                                    },
                                    error -> {
                                        Log.e("VolleyError", error.toString());
                                        batchSuccess.set(false);
                                        latch.countDown();
                                    }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Bearer " + authToken);
                                    return headers;
                                }
                            };
                            MySingleton.getInstance(context).addToRequestQueue(request);
                            // await has no time limit, so a single attempt lasts as long as the
                            // request queue takes to call back.
                            latch.await();
                        }

                        // Check if any failure occurred in this batch
                        if (!batchSuccess.get()) {
                            break;
                        }
                    }

                    // Check if all batches processed successfully
                    if (batchSuccess.get()) {
                        // Success is the only exit besides the attempt limit and the timeout; an
                        // empty input list reaches it on the first attempt with a valid token,
                        // since there are no batches.
                        break;
                    }

                    // The one-second pause follows a failed upload attempt only, not a token
                    // renewal or an exception.
                    retryCount.getAndIncrement();
                    if (retryCount.get() > 0) {
                        try {
                            Thread.sleep(1000); // 1-second delay between retries
                        } catch (InterruptedException e) {
                            Log.e("InterruptedException", e.getMessage());
                        }
                    }
                } else {
                    Log.e("TAG", "Token is invalid or expired, renewing token...");
                    // A renewal uses up an attempt, so if the token stays invalid the loop ends
                    // after three renewals without sending anything.
                    TokenManager.renewAuthToken(context);
                    retryCount.getAndIncrement();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "Exception: " + e.getMessage());
                retryCount.getAndIncrement();
            }

            // The five-minute limit is measured from the start of doInBackground and checked only
            // after an attempt ends, so a request in flight is never cut short.
            if (System.currentTimeMillis() - startTime > TIMEOUT) {
                Log.e("TAG", "Retry limit reached (5 minutes elapsed)");
                break;
            }
        }

        // The input list is returned whatever the outcome; callers tell sent payments from pending
        // ones by is_upload.
        return unuploadedPayments;
    }

    /**
     * Returns the first payment in the batch that has not been flagged and whose EmpKey equals the
     * item's EmpKey, or null. If a batch holds two payments keyed "A" and the server lists "A"
     * twice, the first item marks the first payment, and the second skips it because it is now
     * flagged.
     */
    private LeafCollectionPayment findPaymentInBatch(JSONObject successItem, List<LeafCollectionPayment> batch) throws JSONException {
        for (LeafCollectionPayment payment : batch) {
            if (payment.getIs_upload() != 1 && payment.getEmpKey().equals(successItem.getString("EmpKey"))) {
                return payment;
            }
        }
        return null; // Payment not found in the batch
    }

    /**
     * Cuts the list into consecutive views of at most batchSize items; an empty list yields no
     * batches.
     */
    private List<List<LeafCollectionPayment>> createBatches(List<LeafCollectionPayment> allPayments, int batchSize) {
        List<List<LeafCollectionPayment>> batches = new ArrayList<>();
        for (int i = 0; i < allPayments.size(); i += batchSize) {
            batches.add(allPayments.subList(i, Math.min(i + batchSize, allPayments.size())));
        }
        return batches;
    }
    /**
     * Flags one payment as uploaded in the dated backup database on removable storage, logging
     * instead of throwing when the storage, the file or the row is not found.
     */
    private void updateSDCardBackupTable(LeafCollectionPayment payment, Calendar selectedDate) {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCardDir = null;

        // Loop through possible storage directories and find an SD card
        for (File dir : externalFilesDirs) {
            // The first external files directory whose path lacks "emulated" is taken as the
            // removable card; with only built-in storage nothing is updated.
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCardDir = dir; // Found SD card
                break;
            }
        }

        if (sdCardDir != null) {
            // Get the username from SharedPreferences
            String username = SharedPreferencesHelper.getUsername(context);

            // Determine the backup filename based on the selected date
            String backupFileName = "";
            if (selectedDate != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String selectedDateStr = sdf.format(selectedDate.getTime());
                // The file name is the username, "_BTE_" and the selected day formatted as
                // yyyyMMdd, with a ".db" suffix.
                backupFileName = username + "_BTE_" + selectedDateStr + ".db";
            } else {
                Log.e("SelectedDate", "Selected date is null");
            }

            String backupDatabasePath = sdCardDir.getAbsolutePath() + "/" + backupFileName;
            SQLiteDatabase backupDatabase = null;

            try {
                // A missing backup file is not created; opening it throws, and the catch logs it.
                backupDatabase = SQLiteDatabase.openDatabase(backupDatabasePath, null, SQLiteDatabase.OPEN_READWRITE);

                ContentValues values = new ContentValues();
                values.put("is_upload", 1);

                // Rows are matched on the empNo column using the payment's EmpKey, so every row
                // with that value is flagged, not just one.
                int rowsUpdated = backupDatabase.update(
                        "collection_payment",
                        values,
                        "empNo = ?",
                        new String[]{payment.getEmpKey()} // Using EmpKey as identifier
                );

                if (rowsUpdated > 0) {
                    Log.d("SDCardBackup", "Successfully updated backup for EPF: " + payment.getEmpKey() + " in file: " + backupFileName);
                } else {
                    Log.e("SDCardBackup", "Failed to update backup for EPF: " + payment.getEmpKey() + " in file: " + backupFileName);
                }
            } catch (Exception e) {
                Log.e("SDCardBackup", "Error updating SD card backup table", e);
            } finally {
                // The backup database is opened and closed again for each accepted payment.
                if (backupDatabase != null) {
                    backupDatabase.close();
                }
            }
        } else {
            Log.e("SDCardBackup", "SD card not found.");
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The dialog exists only when autoUpload is 0, so a nonzero value skips the message.
        if (autoUpload == 0) {
            dialog.setMessage("Uploading Collection Payment.. " + values[0] + "/" + totalRecords);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<LeafCollectionPayment> payments) {
        if (refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }
        // Writes every payment in the returned list, pending ones included, with the is_upload
        // value each carries now.
        new LeafCollectionDS(context).updateIsSyncedBatch(payments);
        if (autoUpload == 0){
            dialog.dismiss();
        }
        // The listener is told only after the menu item and dialog are restored, and receives the
        // task type given at construction.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
