/*
 * Uploads plucker weight records to the server's insertPluckerWeightBulk.php endpoint in batches
 * of 20 and marks the ones the server accepts. onPreExecute shows a progress dialog unless
 * autoUpload is nonzero, and swaps the refresh menu item into a progress view. doInBackground
 * sends each batch as a Volley JSON POST and blocks on a latch until the response or error
 * arrives. Accepted records get SINGLE_IS_UPLOAD set and updateIsSynced called in the local store,
 * and for SD card uploads a flag is also set in the selected date's backup database. onPostExecute
 * restores the menu item, calls updateIsSynced on every record, closes the dialog and notifies the
 * listener.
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
import com.jalriRex.smart.bellvantage.smartscale.adapter.TextFileSaver;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploadTask extends AsyncTask<ArrayList<SingleWeight>, Integer, ArrayList<SingleWeight>> {

    Context context;
    UploadTaskListener uploadTaskListener;
    TaskType taskType;
    ProgressDialog dialog;
    int totalRecords;
    /**
     * Set only by the constructor that takes a MenuItem. When null, no action-bar progress view is
     * shown or removed.
     */
    MenuItem refreshMenuItem = null;
    String finalUrl = "";
    String finalResponse = "";
    ArrayList<SingleWeight> aList;
    /**
     * Zero, the default for every constructor except the one that takes it, shows the progress
     * dialog. Any other value runs the upload with no dialog.
     */
    int autoUpload = 0;

    /**
     * Set only by the constructor that takes a date. When true, each accepted record is also
     * marked in the backup file for selectedDate.
     */
    boolean isFromSDCard;
    Calendar selectedDate;

    public DataUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    public DataUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, int autoUpload) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.autoUpload = autoUpload;
    }

    public DataUploadTask(Context context, UploadTaskListener uploadTaskListener, TaskType taskType, boolean isFromSDCard,Calendar selectedDate) {
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
        this.isFromSDCard = isFromSDCard;
        this.selectedDate = selectedDate;
    }

    public DataUploadTask(MenuItem refreshMenuItem, Context context, UploadTaskListener uploadTaskListener, TaskType taskType) {
        this.refreshMenuItem = refreshMenuItem;
        this.context = context;
        this.uploadTaskListener = uploadTaskListener;
        this.taskType = taskType;
    }

    @Override
    protected void onPreExecute() {
        if(refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.action_progressbar);
            refreshMenuItem.expandActionView();
        }

        if(autoUpload == 0){
            dialog = new ProgressDialog(context);
            dialog.show();
        }
    }

    @Override
    protected ArrayList<SingleWeight> doInBackground(ArrayList<SingleWeight>... arrayLists) {
        // The batches are subList views of this list, so flags set on batch items show up in the
        // list returned to onPostExecute.
        aList = arrayLists[0];
        long startTime = System.currentTimeMillis();
        // shouldRetry decides whether the do-while sends the current batch again.
        final boolean[] shouldRetry = {false};
        // Declared once for the whole upload and never reset per batch. If the first batch takes
        // three passes, every later batch gets only its single do-while pass.
        final int[] retryCount = {0};
        int maxAttempts = 3;

        // For example, 45 records give batches of 20, 20 and 5. An empty list gives no batches and
        // returns at once.
        List<List<SingleWeight>> batches = createBatches(aList, 20);

        for (List<SingleWeight> batch : batches) {
            // A do-while, so each batch is sent at least once even after the attempt or time limit
            // was reached on an earlier batch.
            do {
                shouldRetry[0] = false;

                try {
                    // Each record becomes one JSON object. The server's success entries are
                    // matched back to records by the EPF value put here.
                    JSONArray jsonArray = new JSONArray();
                    for (SingleWeight singleWeight : batch) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("EPF", singleWeight.getSINGLE_EMPNO());
                        jsonObject.put("Name", singleWeight.getSINGLE_EMPNAME());
                        jsonObject.put("EmpKey", singleWeight.getSINGLE_EMPKEY());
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
                        jsonObject.put("deductionMode", singleWeight.getSINGLE_DEDUCTION_MODE());
                        jsonObject.put("isDbExist", singleWeight.getSINGLE_DB_EXIST());
                        jsonObject.put("cardNumber", singleWeight.getSINGLE_CARD_NUMBER());
                        jsonObject.put("phoneNetWeight", singleWeight.getSINGLE_PHONE_NETWEIGHT());
                        jsonObject.put("pluckingType", singleWeight.getSINGLE_PLUCKING_TYPE());
                        jsonObject.put("pluckingMethod", singleWeight.getSINGLE_PLUCKING_METHOD());
                        jsonArray.put(jsonObject);
                    }

                    String url = PathConfig.getPath(context) + "insertPluckerWeightBulk.php";
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("data", jsonArray);

                    Log.d("insertPluckerWeightBulk", "JSON Body: " + jsonBody.toString());

                    // The request is only queued here. Its callbacks run later on Volley's
                    // delivery thread, and this loop waits for one of them before going on.
                    final CountDownLatch latch = new CountDownLatch(1);
                    // Written by the callbacks and read after await. The latch countdown makes the
                    // written value visible to this thread.
                    final boolean[] passFailed = {false};
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                            url,
                            jsonBody,
                            response -> {
                                System.out.println("insertPluckerWeightBulk response " + response);

                                try {
                                    // ID is a status carried in the body, apart from the HTTP
                                    // status. Any value other than 200 fails the pass and the
                                    // whole batch is sent again.
                                    int statusCode = response.getInt("ID");
                                    if (statusCode == 200) {
                                        JSONObject responseObject = response.getJSONObject("RECORDS");
                                        JSONArray successArray = responseObject.getJSONArray("success");
                                        // Identity-based, so records that are equal under equals
                                        // are still tracked as separate entries.
                                        Set<SingleWeight> marked = Collections.newSetFromMap(new IdentityHashMap<SingleWeight, Boolean>());

                                        for (int i = 0; i < successArray.length(); i++) {
                                            JSONObject successObject = successArray.getJSONObject(i);
                                            String epf = successObject.getString("EPF");

                                            // Each success entry marks the first record in the
                                            // batch with that EPF that no earlier entry has
                                            // marked, so duplicate EPFs resolve to separate records.
                                            for (SingleWeight singleWeight : batch) {
                                                // The add runs only after an EPF match, so the set
                                                // holds only records that were marked. Example:
                                                // records A and B both have EPF "100" and success
                                                // lists "100" twice, so the first entry marks A and
                                                // the second marks B. An EPF not in the batch marks
                                                // nothing.
                                                if (singleWeight.getSINGLE_EMPNO().equals(epf) && marked.add(singleWeight)) {
                                                    singleWeight.setSINGLE_IS_UPLOAD(1);
                                                    Log.d("DataUpload", "Updated isUploaded for EPF: " + epf);

                                                    // Mark weights as synced in the local DB
                                                    new SingleWeightDS(context).updateIsSynced(singleWeight);

                                                    // Runs once per accepted record, so the backup
                                                    // directory is scanned again for each one.
                                                    if (isFromSDCard) {
                                                        updateSDCardBackupTable(singleWeight, selectedDate);
                                                    }

                                                    break;
                                                }
                                            }
                                        }
                                    } else {

                                        passFailed[0] = true;
                                    }
                                } catch (JSONException e) {
                                    TextFileSaver.createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: " + finalUrl + "\nResponse: " + e + "\nError: " + e.toString() + "\n");
                                    System.out.println("Upload Weights JSONException:" + e.toString());
                                    Log.e("JSONException", e.toString());
                                    passFailed[0] = true;
                                } finally {
                                    // The finally block makes sure the waiting thread is released
                                    // even when parsing fails.
                                    latch.countDown();
                                }
                            },
                            error -> {
                                // Volley delivers network failures and error HTTP responses here.
                                // These also fail the pass and release the latch.
                                TextFileSaver.createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: " + finalUrl + "\nResponse: " + error + "\nError: " + error.toString() + "\n");
                                System.out.println("Upload Weights JSONException:" + error.toString());
                                Log.e("VolleyError", error.toString());
                                passFailed[0] = true;
                                latch.countDown();
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", "Bearer " + TokenManager.getAuthToken(context));
                            return headers;
                        }
                    };

                    MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
                    // await has no timeout. It returns only after one callback counts down or the
                    // thread is interrupted.
                    latch.await();
                    if (passFailed[0]) {
                        shouldRetry[0] = true;
                    }
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.toString());
                    shouldRetry[0] = true;
                } catch (JSONException e) {
                    TextFileSaver.createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: " + finalUrl + "\nResponse: " + e + "\nError: " + e.toString() + "\n");
                    System.out.println("Upload Weights JSONException:" + e.toString());
                    Log.e("JSONException", e.toString());
                    shouldRetry[0] = true;
                }

                if (shouldRetry[0]) {
                    try {
                        // The one-second pause happens only before a batch is sent again.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        TextFileSaver.createOrUpdateFile("Teawei_Error_Log___V108_special", "URL: " + finalUrl + "\nResponse: " + e + "\nError: " + e.toString() + "\n");
                        System.out.println("Upload Weights JSONException:" + e.toString());
                        Log.e("InterruptedException", e.getMessage());
                    }
                }

                // If the token is invalid after this pass, it is renewed. The batch is sent again
                // only when the request itself reported a failure.
                if (!TokenManager.isTokenValid(context)) {
                    Log.e("TokenExpired", "Token is invalid or expired, renewing token... insertPluckerWeightBatch");
                    TokenManager.renewAuthToken(context);
                }

                // Every pass counts, successful ones included.
                retryCount[0]++;

                // break leaves only the do-while. The for loop goes on to the next batch.
                if (retryCount[0] >= maxAttempts) {
                    Log.e("RetryLimit", "Retry limit reached (3 attempts)");
                    break;
                }

                long elapsedTime = System.currentTimeMillis() - startTime;
                // Measured from the start of the whole upload, not of this batch.
                if (elapsedTime > 5 * 60 * 1000) {
                    Log.e("RetryLimit", "Retry limit reached (5 minutes elapsed)");
                    break;
                }
            } while (shouldRetry[0]);
        }
        // Returns the same list that was passed in, with SINGLE_IS_UPLOAD set on accepted records.
        return aList;
    }

    /**
     * list.size() is re-read each step and the last batch may be short. For example, 5 records
     * with size 2 give index ranges 0-1, 2-3 and 4.
     */
    private List<List<SingleWeight>> createBatches(List<SingleWeight> list, int batchSize) {
        List<List<SingleWeight>> batches = new ArrayList<>();
        for (int i = 0; i < list.size(); i += batchSize) {
            batches.add(list.subList(i, Math.min(i + batchSize, list.size())));
        }
        return batches;
    }

    /**
     * Sets is_upload to 1 in the single_weight_tbl of the backup database on removable storage
     * whose file name carries the selected date. It exits early when any step finds nothing.
     */
    private void updateSDCardBackupTable(SingleWeight singleWeight, Calendar selectedDate) {
        Log.d("SDCardBackup", "Method start: updateSDCardBackupTable");

        // Step 1: Get the SD card path (first non-emulated storage)
        String sdCardPath = null;
        // Entries can be null for volumes that are not available. Paths containing "emulated" are
        // the device's built-in shared storage, so the first other directory is taken as the SD
        // card.
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCardPath = dir.getAbsolutePath();
                Log.d("SDCardBackup", "SD card detected at: " + sdCardPath);
                break;
            }
        }

        // If no SD card is detected, log and return
        if (sdCardPath == null) {
            Log.e("SDCardBackup", "SD card not found. Exiting method.");
            return;
        }

        // Step 2: Retrieve the username from SharedPreferencesHelper
        String username = SharedPreferencesHelper.getUsername(context);
        Log.d("SDCardBackup", "Retrieved username: " + username);

        // Step 3: Generate the backup file name based on the selected date
        if (selectedDate != null) {
            String formattedDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    .format(selectedDate.getTime());
            // The name has the form "_BTE_" plus eight yyyyMMdd digits plus ".db". The match below
            // uses contains, so any prefix before "_BTE_" is accepted.
            String backupFileName = "_BTE_" + formattedDate + ".db";
            Log.d("SDCardBackup", "Generated backup file name: " + backupFileName);

            // Step 4: Check if a backup file with the selected date exists on the SD card
            File targetBackupFile = null;
            File sdCard = new File(sdCardPath);
            Log.d("SDCardBackup", "Checking for backup files on SD card...");
            // listFiles returns null when the directory can't be read. That case is treated the
            // same as finding no backup files.
            File[] backupFiles = sdCard.listFiles((dir, name) -> name.contains("_BTE_") && name.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                Log.d("SDCardBackup", "Found " + backupFiles.length + " backup files. Searching for a matching file...");
                for (File file : backupFiles) {
                    Log.d("SDCardBackup", "Checking file: " + file.getName());
                    // If several files match, the first one in listing order is used.
                    if (file.getName().contains(backupFileName)) {
                        targetBackupFile = file;
                        Log.d("SDCardBackup", "Matched file: " + targetBackupFile.getAbsolutePath());
                        break;
                    }
                }
            } else {
                Log.e("SDCardBackup", "No backup files with '_BTE_' found on SD card.");
                return;
            }

            if (targetBackupFile == null) {
                Log.e("SDCardBackup", "No backup file matching the selected date found. Exiting method.");
                return;
            }

            // Step 5: Open the backup database file and update the `is_upload` column for the synced record
            String backupDbPath = targetBackupFile.getAbsolutePath();
            Log.d("SDCardBackup", "Backup file path for update: " + backupDbPath);
            SQLiteDatabase backupDb = null;
            try {
                Log.d("SDCardBackup", "Opening database for update...");
                backupDb = SQLiteDatabase.openOrCreateDatabase(backupDbPath, null);
                ContentValues values = new ContentValues();
                values.put("is_upload", 1);  // Mark as uploaded
                Log.d("SDCardBackup", "Prepared ContentValues for update.");

                // Matching is on employee number only, so every row for that employee in the
                // backup table is set, not just this record.
                String whereClause = "empNo = ?";
                String[] whereArgs = {singleWeight.getSINGLE_EMPNO()};
                Log.d("SDCardBackup", "Updating table: single_weight_tbl for empNo: " + singleWeight.getSINGLE_EMPNO());

                int rowsAffected = backupDb.update("single_weight_tbl", values, whereClause, whereArgs);
                if (rowsAffected > 0) {
                    Log.d("SDCardBackup", "Update successful. Rows affected: " + rowsAffected);
                } else {
                    Log.e("SDCardBackup", "Update failed. No rows affected.");
                }
            } catch (Exception e) {
                Log.e("SDCardBackup", "Error during database update.", e);
            } finally {
                if (backupDb != null) {
                    Log.d("SDCardBackup", "Closing database.");
                    backupDb.close();
                }
            }
        } else {
            Log.e("SDCardBackup", "Selected date is null. Exiting method.");
            return;
        }

        Log.d("SDCardBackup", "Method end: updateSDCardBackupTable");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        try {
            // The dialog exists only when autoUpload is 0, mirroring the check in onPreExecute.
            if(autoUpload == 0){
                dialog.setMessage("Uploading Plucker Weights.. " + values[0] + "/"+totalRecords);
            }
        }catch(Exception ex) { ex.printStackTrace();}
    }

    @Override
    protected void onPostExecute(ArrayList<SingleWeight> singleWeightArrayList) {
        if(refreshMenuItem != null) {
            refreshMenuItem.collapseActionView();
            refreshMenuItem.setActionView(null);
        }

        // Runs on the UI thread and calls updateIsSynced for each record, whatever upload flag
        // doInBackground left on it.
        for(SingleWeight singleWeight : singleWeightArrayList) {
            new SingleWeightDS(context).updateIsSynced(singleWeight);
        }

        try {
            if(autoUpload == 0){
                dialog.dismiss();
            }
        }catch(Exception ex) { ex.printStackTrace();}

        // The listener is always told the task completed, even when batches failed.
        uploadTaskListener.onTaskCompleted(taskType);
    }
}
