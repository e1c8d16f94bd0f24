/*
 * Stores, checks, totals and lists weighing rows in the local single_weight_tbl SQLite table, and
 * copies inserts and summed updates to a date-named backup database on removable storage when such
 * a file already exists. Methods that use the local table reopen the shared db handle through
 * open() when it is null or closed, and most close it again in a finally block, so no call can
 * rely on a connection left by another. Existence checks first resolve a card number from a card
 * UID, an empKey or an empNo through EmployeeDS, then query today's rows by key and by card. Sync
 * helpers list rows with is_upload = 0, locally or in the backup file, and later mark each one
 * uploaded by id.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DBBitmapUtility;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckerReport;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class SingleWeightDS {
    /**
     * Shared handle used by every method that touches the local table. Most methods close it at
     * the end, so each one tests it for null or closed and reopens it through open() rather than
     * relying on an earlier call to have left it usable.
     */
    private SQLiteDatabase db;
    /**
     * Used for toasts, the plucking-method dialog, the username lookup and every EmployeeDS or
     * TempEmployeeDS created here. Showing the dialog from update needs a context that can host a
     * window.
     */
    Context context;
    /**
     * Supplies the writable database for open(). It is created once per instance, in the
     * constructor.
     */
    private DatabaseHelper dbHelper;
    /**
     * Prefix for Log calls. Exception logs append " Exception", " Update Exception" or similar to
     * it.
     */
    private String TAG = "BV SMART SCALE_SINGLE WEIGHT DS";

    /**
     * Only the helper is built here. No database handle is requested, and db stays null until the
     * first method calls open().
     */
    public SingleWeightDS(Context context) {
        this.context = context;
        dbHelper=new DatabaseHelper(context);
    }
    /**
     * Assigns a writable handle from the helper to db. Callers invoke this only when db is null or
     * closed. Any SQLException from the helper propagates out of the caller, because each caller
     * invokes open() before entering its try block.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Turns each value into the string that rawQuery and execSQL bind. String.valueOf turns a null
     * element into the text "null", so a null field binds as that word and matches only rows that
     * literally store it. Doubles come out in Java form, so 12.5 binds as "12.5".
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Full path of the removable-storage backup file. It is built on the first insert or
     * updateForCashAndBlock call that finds writable removable storage and is then kept for this
     * instance's lifetime, so the date in the name is the date of that first build.
     */
    private String backupFilePath; // Class-level variable to store the backup file path

    /**
     * Opens an existing backup file for reading and writing. It returns null when the path is
     * empty, when the file is absent, or when opening throws.
     */
    private SQLiteDatabase openSD(String backupFilePath) {
        // A null or empty path ends here, before any File is built. The caller treats the null
        // result as "no backup".
        if (backupFilePath == null || backupFilePath.isEmpty()) {
            System.out.println("Backup file path is null or empty.");
            return null;
        }

        File backupFile = new File(backupFilePath);
        // A missing file is never created: this check returns first, and openDatabase is called
        // without a create flag anyway. The SD copy in insert and updateForCashAndBlock therefore
        // happens only when a database already exists at that path.
        if (!backupFile.exists()) {
            System.out.println("Backup file does not exist: " + backupFilePath);
            return null;
        }

        try {
            System.out.println("Opening SD card database: " + backupFilePath);
            return SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            System.out.println("Error opening SD card database: " + e.toString());
            return null;
        }
    }

    /**
     * Writes a record's content values over today's matching row. When the plucking method is
     * null, it shows the method dialog and returns false at once. The real write then happens
     * later, on the dialog callback, and the caller never sees its result. A non-null method goes
     * straight to executeUpdate, and that result is returned. The db handle is opened here but not
     * closed.
     */
    public boolean update(SingleWeight singleWeight) {
        System.out.println("SingleWeightDS_update: Entering update method");

        // Ensure the database is open
        if (db == null) {
            open();
            System.out.println("SingleWeightDS_update: Database opened");
        } else if (!db.isOpen()) {
            open();
            System.out.println("SingleWeightDS_update: Database reopened");
        }

        // Check the pluckingMethod field
        String pluckingMethod = singleWeight.getSINGLE_PLUCKING_METHOD();
        System.out.println("SingleWeightDS_update: Checking pluckingMethod: " + pluckingMethod);

        // Only a null method triggers the dialog. An empty string goes on to executeUpdate and
        // matches only rows whose trimmed, lower-cased method is empty.
        if (pluckingMethod == null) {
            System.out.println("SingleWeightDS_update: Plucking method is null, showing dialog for selection");

            // Show dialog for plucking method selection
            showPluckingMethodDialog(singleWeight, new PluckingMethodSelectionListener() {
                @Override
                public void onPluckingMethodSelected(String method) {
                    System.out.println("SingleWeightDS_update: User selected plucking method: " + method);
                    singleWeight.setSINGLE_PLUCKING_METHOD(method);

                    // Use the selected method to execute the update query
                    executeUpdate(singleWeight);
                    System.out.println("SingleWeightDS_update: Update query executed with selected plucking method");
                }
            });

            return false; // Update has not been completed yet
        }

        // Execute the update query if pluckingMethod is already set
        System.out.println("SingleWeightDS_update: Plucking method is not null, executing update");
        // Here the boolean is the real outcome of the write, unlike the dialog path above, which
        // always reports false.
        return executeUpdate(singleWeight);
    }

    /**
     * Runs the update with five WHERE terms and returns true when at least one row changed. The
     * session, type and method columns are wrapped in LOWER, and their arguments are trimmed and
     * lower-cased, so a stored "hand" and a given "HAND " both compare as "hand". The empNo and
     * empKey columns are only trimmed. A null session, plucking type, method, empKey, empNo or
     * date throws a NullPointerException here, and it is not caught.
     */
    private boolean executeUpdate(SingleWeight singleWeight) {
        System.out.println("SingleWeightDS_executeUpdate: Entering executeUpdate method");

        // Extract the date part (YYYY-MM-DD) for comparison
        String dateStr = singleWeight.getSINGLE_DATE().split(" ")[0].trim(); // Extract the date part
        // dateStr keeps what precedes the first space of the record's date; a value with no space
        // is used whole. It is compared with the first ten characters of the stored date, so it
        // matches only when the record's date part is itself ten characters long.
        System.out.println("SingleWeightDS_executeUpdate: Date extracted (TEXT format): " + dateStr);

        // Execute the update based on whether the update is based on empKey or empNo

        int rowsUpdated;
        // An empKey of "0", after trimming, marks a record without a key, so rows are found by
        // empNo instead. Any other key, including an empty one, filters by empKey.
        if (singleWeight.getSINGLE_EMPKEY().trim().equals("0")) {
            // Update based on empNo, sessionType, pluckingType, pluckingMethod, and the first 10 characters of the date
            rowsUpdated = db.update("single_weight_tbl", singleWeight.getContentValues(),
                    "TRIM(empNO) = ? AND LOWER(sessionType) = ? AND LOWER(pluckingType) = ? AND LOWER(pluckingMethod) = ? AND SUBSTR(date, 1, 10) = ?",
                    new String[]{
                            singleWeight.getSINGLE_EMPNO().trim(),
                            singleWeight.getSINGLE_SESSION().trim().toLowerCase(),
                            singleWeight.getSINGLE_PLUCKING_TYPE().trim().toLowerCase(),
                            singleWeight.getSINGLE_PLUCKING_METHOD().trim().toLowerCase(),
                            dateStr // Only the first 10 characters (YYYY-MM-DD) of the date
                    });
        } else {
            // Update based on empKey, sessionType, pluckingType, pluckingMethod, and the first 10 characters of the date
            rowsUpdated = db.update("single_weight_tbl", singleWeight.getContentValues(),
                    "TRIM(empKey) = ? AND LOWER(sessionType) = ? AND LOWER(pluckingType) = ? AND LOWER(pluckingMethod) = ? AND SUBSTR(date, 1, 10) = ?",
                    new String[]{
                            singleWeight.getSINGLE_EMPKEY().trim(),
                            singleWeight.getSINGLE_SESSION().trim().toLowerCase(),
                            singleWeight.getSINGLE_PLUCKING_TYPE().trim().toLowerCase(),
                            singleWeight.getSINGLE_PLUCKING_METHOD().trim().toLowerCase(),
                            dateStr // Only the first 10 characters (YYYY-MM-DD) of the date
                    });
        }

        // Check if any records were updated
        if (rowsUpdated > 0) {
            // rowsUpdated counts every matched row. If several rows share the same worker,
            // session, type, method and day, all of them are overwritten with the same values and
            // the call still reports success.
            System.out.println("SingleWeightDS_executeUpdate: Update successful, " + rowsUpdated + " row(s) affected.");
            // Toast.makeText throws on a thread without a Looper, so this path must run where UI
            // calls are allowed, as must the dialog below.
            Toast.makeText(context, "Update Successful!", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            System.out.println("SingleWeightDS_executeUpdate: No records updated.");
            Toast.makeText(context, "Update Failed. No matching records found. Select plucking method to try Again", Toast.LENGTH_SHORT).show();

            // Show dialog for plucking method selection again if no records were updated
            System.out.println("SingleWeightDS_update: No records found, showing dialog for selection");
            // When nothing matched, the dialog opens again and the chosen method is retried. The
            // retry's result is discarded and this call returns false, so the caller cannot tell a
            // later success from a failure.
            showPluckingMethodDialog(singleWeight, new PluckingMethodSelectionListener() {
                @Override
                public void onPluckingMethodSelected(String method) {
                    System.out.println("SingleWeightDS_update: User selected plucking method: " + method);
                    singleWeight.setSINGLE_PLUCKING_METHOD(method);

                    // Use the selected method to execute the update query again
                    executeUpdate(singleWeight);
                    System.out.println("SingleWeightDS_update: Update query executed with selected plucking method");
                }
            });

            return false;
        }
    }

    /**
     * Builds a two-item list dialog. Tapping an item maps index 0 to HAND and any other index to
     * MACHINE, passes the choice to the listener, and dismisses the dialog as list dialogs do. OK
     * and Cancel only log. Closing the dialog without tapping an item leaves the record unchanged,
     * and no update is tried.
     */
    private void showPluckingMethodDialog(SingleWeight singleWeight, PluckingMethodSelectionListener listener) {
        System.out.println("SingleWeightDS_showPluckingMethodDialog: Showing dialog for plucking method selection");

        // Show dialog with the plucking method options
        new AlertDialog.Builder(context)
                .setTitle("Select Plucking Method")
                .setItems(new CharSequence[]{"HAND", "MACHINE"}, (dialog, which) -> {
                    String selectedMethod = which == 0 ? "HAND" : "MACHINE";
                    System.out.println("SingleWeightDS_showPluckingMethodDialog: User selected plucking method: " + selectedMethod);

                    // Notify listener of the selection
                    listener.onPluckingMethodSelected(selectedMethod);
                    System.out.println("SingleWeightDS_showPluckingMethodDialog: Plucking method updated in singleWeight: " + selectedMethod);
                })
                .setPositiveButton("OK", (dialog, which) -> {
                    System.out.println("SingleWeightDS_showPluckingMethodDialog: OK button clicked");
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    // Handle cancellation
                    System.out.println("SingleWeightDS_showPluckingMethodDialog: Cancel button clicked, plucking method selection cancelled.");
                })
                .show();
    }


    // Define the listener interface
    interface PluckingMethodSelectionListener {
        /**
         * Called once per item tap with "HAND" or "MACHINE", on the thread that delivers dialog
         * clicks.
         */
        void onPluckingMethodSelected(String pluckingMethod);
    }
    /**
     * Returns true when today already has a row for this worker, session and plucking type. It
     * first resolves a card number: from the card UID, then from the empKey, or for empKey "0"
     * from an empNo lookup within divisionId. Without a card number it returns false and never
     * opens the database. The method filter accepts a row whose method equals the given one, is
     * null, or is HAND or MACHINE, so any row with one of those three values matches whatever
     * method is passed.
     */
    public boolean checkExist(SingleWeight singleWeight,String cardUid,String divisionId){
        System.out.println("Starting checkExist method.");
        String cardNumber = "";
        if (cardUid != null) {
            // Each lookup builds a fresh EmployeeDS. The queries below compare the employee's card
            // number, not the UID itself.
            Employee employee = new EmployeeDS(context).getEmployeeByCardUid(cardUid);
            if (employee != null) {
                cardNumber = employee.getCardNo();
                System.out.println("Found cardNo by cardUid: " + cardNumber);
            } else {
                System.out.println("No employee found for cardUid: " + cardUid);
            }
        }

        // cardNumber stays "" when cardUid is null or the UID lookup fails. It becomes null if the
        // employee's card number is null. Both cases fall through to the key-based lookups, which
        // a null empKey skips.
        if (cardNumber == null || cardNumber.isEmpty()) {
            if (singleWeight.getSINGLE_EMPKEY() != null) {
                if (!Objects.equals(singleWeight.getSINGLE_EMPKEY(), "0")) {
                    // A real empKey is resolved to the employee's stored card number. A key with
                    // no employee leaves cardNumber empty, which ends the method with false.
                    Employee employee = new EmployeeDS(context).getEmployeeByEmpKey(singleWeight.getSINGLE_EMPKEY());
                    if (employee != null) {
                        cardNumber = employee.getCardNo();
                        System.out.println("Found cardNo by empKey: " + cardNumber);
                    } else {
                        System.out.println("No employee found for empKey: " + singleWeight.getSINGLE_EMPKEY());
                    }
                } else {
                    System.out.println("divisionId: " + divisionId);
                    // For empKey "0" the card number comes from the empNo within the given
                    // division. cardUid is passed along too and may be null at this point.
                    cardNumber = new EmployeeDS(context).getCardNoByEmployeeId(singleWeight.getSINGLE_EMPNO(), divisionId, cardUid);
                    System.out.println("Found cardNo by empNo/divisionId: " + cardNumber);
                }
            }
        }

        // Only a non-empty card number reaches the queries, and only this branch opens and closes
        // db. A call that falls through to the final return leaves the handle untouched.
        if (cardNumber != null && !cardNumber.isEmpty()) {
            if (db == null) {
                open();
            } else if (!db.isOpen()) {
                open();
            }

            Cursor cursor = null;
            Cursor cursor1 = null;
            Cursor cursor2 = null;

            try {
                // The date filter is LIKE with today's string followed by %, so any stored date
                // that begins with that string matches, with or without a time part.
                String currentDate = DateManager.getTodayDateString();
                System.out.println("Current date for query: " + currentDate);

                // The empKey query runs only for a real key. For "0", cursor stays null, and the
                // null-safe checks below treat it as zero rows.
                if (!Objects.equals(singleWeight.getSINGLE_EMPKEY(), "0")) {
                    String QUERY = "SELECT * FROM single_weight_tbl WHERE date like ? AND empKey= ? AND sessionType= ? AND pluckingType= ? AND (pluckingMethod = ? OR pluckingMethod IS NULL OR pluckingMethod IN ('HAND', 'MACHINE'))";


                    System.out.println("Query by empKey: " + QUERY);
                    cursor = db.rawQuery(QUERY, args(currentDate + "%", singleWeight.getSINGLE_EMPKEY(),
                            singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                            singleWeight.getSINGLE_PLUCKING_METHOD()));
                }

                // Matches today's rows on the resolved card number, so a row stored under a
                // different empKey but with the same card is also found.
                String query1 = "SELECT * FROM single_weight_tbl WHERE date like ? AND cardNumber = ? AND sessionType = ? AND pluckingType = ? AND (pluckingMethod = ? OR pluckingMethod IS NULL OR pluckingMethod IN ('HAND', 'MACHINE'))";

                System.out.println("Query by cardNo: " + query1);
                cursor1 = db.rawQuery(query1, args(currentDate + "%", cardNumber,
                        singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                        singleWeight.getSINGLE_PLUCKING_METHOD()));

                String query2 = "SELECT * FROM single_weight_tbl WHERE date like ? AND cardNumber = ? AND sessionType = ? AND pluckingType = ? AND (pluckingMethod = ? OR pluckingMethod IS NULL OR pluckingMethod IN ('HAND', 'MACHINE'))";

                System.out.println("Query by cardUid: " + query2);
                cursor2 = db.rawQuery(query2, args(currentDate + "%", cardNumber,
                        singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                        singleWeight.getSINGLE_PLUCKING_METHOD()));


                System.out.println("cursor count by empKey: " + (cursor != null ? cursor.getCount() : 0));
                System.out.println("cursor count by cardNo: " + (cursor1 != null ? cursor1.getCount() : 0));
                System.out.println("cursor count by cardUid: " + (cursor2 != null ? cursor2.getCount() : 0));

                // A row in any one of the cursors is enough. An exception from a query is logged
                // and reported as false, which callers see as "no existing record".
                if ((cursor != null && cursor.getCount() > 0) ||
                        (cursor1 != null && cursor1.getCount() > 0) ||
                        (cursor2 != null && cursor2.getCount() > 0)) {
                    System.out.println("Matching records found.");
                    return true;
                }
                System.out.println("No matching records found.");
                return false;

            } catch (Exception e) {
                Log.v(TAG + " Exception", e.toString());
                System.out.println("Exception: " + e.toString());
                return false;

            } finally {
                // All three cursors and db are closed whatever the outcome, including the early
                // return true.
                if (cursor != null) {
                    cursor.close();
                    System.out.println("cursor closed.");
                }
                if (cursor1 != null) {
                    cursor1.close();
                    System.out.println("cursor1 closed.");
                }
                if (cursor2 != null) {
                    cursor2.close();
                    System.out.println("cursor2 closed.");
                }
                db.close();
                System.out.println("Database closed.");
            }
        }

        System.out.println("No cardNo found after all checks.");
        return false;
    }

    /**
     * Reports whether today's row for this worker, session, plucking type and exact method carries
     * a positive extra weight. The card number is tried from the card UID, then from the empKey,
     * then from an empNo lookup in the record's own division. Unlike checkExist, it queries even
     * when no card number was found. Any exception returns false.
     */
    public boolean checkExtraWeightExist(SingleWeight singleWeight,String cardUid){
        String cardNumber = "";
        if(cardUid!=null){
            // An unknown UID leaves cardNumber empty, so the empKey lookup runs next.
            Employee employee = new EmployeeDS(context).getEmployeeByCardUid(cardUid);
            if(employee != null)
            {
                cardNumber = employee.getCardNo();
            }
        }
        if(cardNumber == null || cardNumber.equals("")){
            if(singleWeight.getSINGLE_EMPKEY() != null)
            {
                // This lookup runs for any non-null empKey, including "0", unlike checkExist. If
                // it finds nobody, the empNo fallback below still runs.
                Employee employee = new EmployeeDS(context).getEmployeeByEmpKey(singleWeight.getSINGLE_EMPKEY());
                if(employee != null)
                {
                    cardNumber = employee.getCardNo();
                }
            }
        }
        if(cardNumber == null || cardNumber.equals("")){
            // This fallback also runs when the empKey lookup was skipped because empKey was null.
            cardNumber = new EmployeeDS(context).getCardNoByEmployeeId(singleWeight.getSINGLE_EMPNO(), singleWeight.getSINGLE_DIVISION_ID(),cardUid);
        }


        // The database is opened even when no card number was found, because both queries below
        // always run.
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        Cursor cursor1 =null;

        try {
            String today_date = DateManager.getTodayDateString();
            // Here the method must match exactly. A null method binds as the text "null" through
            // args and matches no ordinary row.
            String QUERY = "SELECT * FROM single_weight_tbl WHERE date like ? AND empKey= ? AND sessionType= ? AND pluckingType= ? AND pluckingMethod= ?";

            String query1 = "SELECT * FROM single_weight_tbl WHERE date like ? AND cardNumber= ? AND sessionType= ? AND pluckingType= ? AND pluckingMethod= ?";
            // empKey is bound as is, so an empKey of "0" queries rows stored with that key too.
            cursor = db.rawQuery(QUERY, args(today_date + "%", singleWeight.getSINGLE_EMPKEY(),
                    singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                    singleWeight.getSINGLE_PLUCKING_METHOD()));
            double extraWeightEmp = 0;
            if (cursor.getCount() > 0) {
                // extraWeightEmp ends as the value in the last returned row, not as a sum of all
                // matching rows.
                while ((cursor.moveToNext())) {
                    // extraWeight is read as a double. A null value reads as 0 and a decimal value
                    // such as "1.5" keeps its fraction.
                    extraWeightEmp = cursor.getDouble(cursor.getColumnIndex("extraWeight"));
                }
            }
            // cardNumber may still be empty or null here. An empty one matches only rows with an
            // empty card number, and null binds as "null".
            cursor1 = db.rawQuery(query1, args(today_date + "%", cardNumber,
                    singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                    singleWeight.getSINGLE_PLUCKING_METHOD()));
            double extraWeightCard = 0 ;
            if (cursor1.getCount() > 0) {
                while ((cursor1.moveToNext())) {
                    extraWeightCard = cursor1.getDouble(cursor1.getColumnIndex("extraWeight"));
                }
            }
            // Either source is enough. For example, 0 by empKey and 2.0 by card still returns
            // true.
            if((extraWeightEmp > 0) || (extraWeightCard > 0)){
                Log.d(TAG, "checkExtraWeightExist:true ");
                return true;
            }else{
                return false;
            }
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
            // db is closed here even when cursor creation threw.
            db.close();
        }
    }

    /**
     * Looks the employee up by empNo, division and card UID. It then reports whether today has a
     * row with that employee's empKey or card number for the exact session, plucking type and
     * method.
     */
    public boolean checkExistFromEmpAndSession(String empNo, String division, String sessionType, String pluckingType,String pluckingMethod,String cardUid) {
        // The employee is fetched before the database opens and outside the try, but it is only
        // dereferenced inside the try. A null result therefore ends as a caught exception and a
        // false return.
        Employee employee = new EmployeeDS(context).getEmployeeByEmpNo(empNo,division,cardUid);
            if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        Cursor cursor1 = null;

        try {
            String today_date = DateManager.getTodayDateString();
            String QUERY = "SELECT * FROM single_weight_tbl WHERE date like ? AND empKey= ? AND sessionType= ? AND pluckingType= ? AND pluckingMethod= ?";

            String query1 = "SELECT * FROM single_weight_tbl WHERE date like ? AND cardNumber= ? AND sessionType= ? AND pluckingType= ? AND pluckingMethod= ?";
            // The same today prefix, session, type and exact method are bound to both queries;
            // only the key column differs.
            cursor = db.rawQuery(QUERY, args(today_date + "%", employee.getEmpKey(), sessionType, pluckingType, pluckingMethod));
            System.out.println("SingleWeightDS_checkExist_select: " + QUERY);
            cursor1 = db.rawQuery(query1, args(today_date + "%", employee.getCardNo(), sessionType, pluckingType, pluckingMethod));
            System.out.println("SingleWeightDS_checkExist_select1: " + query1);
            if ((cursor.getCount() > 0) || (cursor1.getCount() > 0)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
            db.close();
        }
    }

    /**
     * Validates the record's division, estate, user and field ids, writes the record to the local
     * table, and copies the same values to the removable-storage backup when one is available. It
     * returns the new row id cast to int. The result is 0 when validation fails or an exception is
     * thrown before the insert finishes, and -1 when SQLite reports a failed insert.
     */
    public int insert(SingleWeight singleWeight){
        int id = 0;

        // A null or "0" id stops the insert before the database is opened. Each check shows its
        // own long toast and returns 0, so only the first failing id is reported.
        if (singleWeight.getSINGLE_DIVISION_ID() == null || Objects.equals(singleWeight.getSINGLE_DIVISION_ID(), "0")) {


            Toasty.success(context, "Division Error. Please logout and continue", Toast.LENGTH_LONG).show();
            return 0;

        }
        if (singleWeight.getSINGLE_ESTATE_ID() == null || Objects.equals(singleWeight.getSINGLE_ESTATE_ID(), "0")) {
            Toasty.success(context, "Estate Error. Please logout and continue", Toast.LENGTH_LONG).show();
            return 0;

        }

        if (singleWeight.getSINGLE_USER_ID() == null || Objects.equals(singleWeight.getSINGLE_USER_ID(), "0")) {
            {
                Toasty.success(context, "User Error. Please logout and continue", Toast.LENGTH_LONG).show();
                return 0;


            }
        }
        if (singleWeight.getSINGLE_FIELD_ID() == null || Objects.equals(singleWeight.getSINGLE_FIELD_ID(), "0")) {
            {
                Toasty.success(context, "Field Error. Please logout and continue", Toast.LENGTH_LONG).show();
                return 0;
            }
        }

        // The handle is opened only after all four ids pass, so a rejected record never touches
        // the database.
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try{

            ContentValues contentValues = new ContentValues();
            // These column names must exist both in the local table and in the backup file's
            // table, because the same ContentValues are inserted into each.
            contentValues.put("empNo", singleWeight.getSINGLE_EMPNO());
            contentValues.put("empKey", singleWeight.getSINGLE_EMPKEY());
            contentValues.put("empName", singleWeight.getSINGLE_EMPNAME());
            contentValues.put("date", singleWeight.getSINGLE_DATE());
            contentValues.put("deductedWeight", singleWeight.getSINGLE_DEDUCTEDWEIGHT());
            contentValues.put("actualWeight", singleWeight.getSINGLE_ACTUALWEIGHT());
            contentValues.put("netWeight", singleWeight.getSINGLE_NETWEIGHT());
            // is_upload, submit_type, isDbExist and the other flags are copied from the record as
            // given. Nothing here forces a new row to count as unsynced.
            contentValues.put("is_upload", singleWeight.getSINGLE_IS_UPLOAD());
            contentValues.put("sessionType", singleWeight.getSINGLE_SESSION());
            contentValues.put("submit_type", singleWeight.getSINGLE_DATA_SUBMIT_TYPE());
            contentValues.put("gangExist", singleWeight.getSINGLE_GANG_EXIST());
            contentValues.put("gangId", singleWeight.getSINGLE_GANG_ID());
            contentValues.put("estateId", singleWeight.getSINGLE_ESTATE_ID());
            contentValues.put("divisionId", singleWeight.getSINGLE_DIVISION_ID());
            contentValues.put("companyId", singleWeight.getSINGLE_COMPANY_ID());
            contentValues.put("fieldId", singleWeight.getSINGLE_FIELD_ID());
            contentValues.put("userId", singleWeight.getSINGLE_USER_ID());
            contentValues.put("serialNumber", singleWeight.getSINGLE_SERIAL_NUMBER());
            contentValues.put("isDbExist", singleWeight.getSINGLE_DB_EXIST());
            contentValues.put("cardNumber", singleWeight.getSINGLE_CARD_NUMBER());
            contentValues.put("phoneNetWeight", singleWeight.getSINGLE_PHONE_NETWEIGHT());
            contentValues.put("pluckingType", singleWeight.getSINGLE_PLUCKING_TYPE());
            contentValues.put("pluckingMethod", singleWeight.getSINGLE_PLUCKING_METHOD());
            contentValues.put("deductionMode", singleWeight.getSINGLE_DEDUCTION_MODE());
            // The image column is set only when a bitmap is present. Otherwise img_bitmap is left
            // out of the insert.
            if(singleWeight.getSINGLE_IMAGE_UPLOAD() != null)
            {

                new DBBitmapUtility();
                contentValues.put("img_bitmap", DBBitmapUtility.getBytes(singleWeight.getSINGLE_IMAGE_UPLOAD()));
            }
            // The cast narrows the long row id to int, so an id above Integer.MAX_VALUE would
            // wrap.
            id = (int) db.insert("single_weight_tbl", null, contentValues);

            // Backup to SD card
            try {
                // The first external files directory whose path lacks "emulated" is taken as the
                // removable card. If every entry is emulated or null, no backup is written.
                File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
                File sdCardDir = null;
                for (File dir : externalDirs) {
                    if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                        sdCardDir = dir;
                        break;
                    }
                }
                if (sdCardDir != null && BackupDbDS.isExternalStorageWritable()) {
                    // If the backupFilePath is not set, create it only once
                    if (backupFilePath == null) {
                        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                        // The file name is the stored username, then "_BTE_", then the yyyyMMdd
                        // date, then .db. getUnSyncSingleWeightValuesSDCard and
                        // updateIsSyncedOnSDCard find files by the same "_BTE_" plus date pattern.
                        String backupFileName = SharedPreferencesHelper.getUsername (context) + "_BTE_"+ dateStr + ".db";
                        backupFilePath = sdCardDir.getAbsolutePath() + "/" + backupFileName;
                    }

                    // openSD returns null when the file is absent. In that case the local insert
                    // still stands, and only openSD's console message records the skip.
                    SQLiteDatabase sdDb = openSD(backupFilePath);
                    if (sdDb != null) {
                        try {
                            // The backup receives the same values, including the image bytes. The
                            // id returned by this insert is ignored, and the local id is what the
                            // method returns.
                            sdDb.insert("single_weight_tbl", null, contentValues);
                            Log.d(TAG, "Inserted single weight record into SD card backup database.");
                        } finally {
                            // The backup handle is closed before any exception from its insert
                            // reaches the catch that logs backup failures.
                            sdDb.close();
                        }
                    }
                } else {
                    Log.e(TAG, "SD card not available or not writable.");
                }
            } catch (Exception ex) {
                Log.v(TAG + " Exception", ex.toString());
            }

        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        } finally {
            // db is closed on every path that got past validation.
            db .close();
        }
        return id;
    }

    /**
     * Adds the record's weights to today's stored row for the same worker, session, plucking type
     * and method. It writes the totals back with is_upload reset to '0' and repeats the same
     * update on the backup file. It returns 1 after the update runs, and 0 when no row matches or
     * anything throws.
     */
    public  int updateForCashAndBlock(SingleWeight singleWeight){
        // updatedRows stays 0 unless the update below runs.
        int updatedRows = 0;
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        try {
            // The lookup filters by empKey, or by empNo when empKey is "0", matching the update
            // below.
            boolean byEmpNo = "0".equals(singleWeight.getSINGLE_EMPKEY());
            // The key column name is chosen in Java and pasted into the SQL, while every value is
            // bound through args.
            String QUERY = "select * from single_weight_tbl where " + (byEmpNo ? "empNo" : "empKey") + " = ?" +
                    " and date like ?" +
                    " and sessionType = ?" +
                    " and pluckingType = ?" +
                    " and pluckingMethod = ?";
            System.out.println("SingleWeightDS_updateForCashAndBlock_select: " + QUERY);
            cursor = db.rawQuery(QUERY, args(byEmpNo ? singleWeight.getSINGLE_EMPNO() : singleWeight.getSINGLE_EMPKEY(),
                    DateManager.getTodayDateString() + "%",
                    singleWeight.getSINGLE_SESSION(),
                    singleWeight.getSINGLE_PLUCKING_TYPE(),
                    singleWeight.getSINGLE_PLUCKING_METHOD()));
            // With no stored row there is nothing to add to. The input is not inserted as a new
            // row here, so 0 is returned.
            if (cursor.getCount() != 0) {
                // Initialize variables to hold the summed values
                double totalActualWeight = 0.0;
                double totalDeductedWeight = 0.0;
                double totalNetWeight = 0.0;
                double totalPhoneNetWeight = 0.0;

                // Check if there are existing records then get the data
                while (cursor.moveToNext()) {
                    // Get the currently stored weight value in the DB
                    double StoredActualWeight = cursor.getDouble(cursor.getColumnIndex("actualWeight"));
                    // Stored weights are read as doubles; a null column reads as 0.
                    double StoredDeductedWeight = cursor.getDouble(cursor.getColumnIndex("deductedWeight"));
                    double StoredNetWeight = cursor.getDouble(cursor.getColumnIndex("netWeight"));
                    double StoredPhoneNetWeight = cursor.getDouble(cursor.getColumnIndex("phoneNetWeight"));

                    // Get the new weight value and parse it to a double
                    double InputActualWeight = Double.parseDouble(singleWeight.getSINGLE_ACTUALWEIGHT());
                    // The four input weights are parsed from strings inside the loop. A null or
                    // non-numeric value throws, the catch logs it, and the method returns 0
                    // without writing anything.
                    double InputDeductedWeight = Double.parseDouble(singleWeight.getSINGLE_DEDUCTEDWEIGHT());
                    double InputNetWeight = Double.parseDouble(singleWeight.getSINGLE_NETWEIGHT());
                    double InputPhoneNetWeight = Double.parseDouble(singleWeight.getSINGLE_PHONE_NETWEIGHT());

                    // Sum the InputWeight with existing weight values
                    totalActualWeight = StoredActualWeight + InputActualWeight;
                    // The totals are recomputed from scratch for each row, so after the loop they
                    // hold the last row's stored values plus the input. For example, stored actual
                    // 10.5 plus input 2.0 gives 12.5. When several rows match, all of them then
                    // receive these same totals.
                    totalDeductedWeight = StoredDeductedWeight + InputDeductedWeight;
                    totalNetWeight = StoredNetWeight + InputNetWeight;
                    totalPhoneNetWeight = StoredPhoneNetWeight + InputPhoneNetWeight;

                    // Log the summed values
                    System.out.println("Updated Weights - Actual: " + totalActualWeight + ", Deducted: " + totalDeductedWeight + ", Net: " + totalNetWeight + ", Phone Net: " + totalPhoneNetWeight);
                }

                // Check if the empKey is not "0", then execute the first query
                String updateSql;
                String[] updateArgs;
                // The update filters by the same key column the lookup used, so rows found by
                // empNo are rewritten by empNo.
                if (!byEmpNo) {
                    updateSql = "update single_weight_tbl" +
                            " set actualWeight = ?, " +
                            "deductedWeight = ?, " +
                            "netWeight = ?, " +
                            "phoneNetWeight = ?, " +
                            "is_upload = '0' where " +
                            "empKey = ?" +
                            " and date like ? and " +
                            "sessionType = ? and " +
                            "pluckingType = ?" +
                            " and pluckingMethod = ?";
                    // The totals bind through args as Java double text, such as "12.5". The date
                    // filter is rebuilt from today's string.
                    updateArgs = args(totalActualWeight, totalDeductedWeight, totalNetWeight, totalPhoneNetWeight,
                            singleWeight.getSINGLE_EMPKEY(), DateManager.getTodayDateString() + "%",
                            singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                            singleWeight.getSINGLE_PLUCKING_METHOD());
                } else {
                    // If empKey is "0", execute the second query
                    updateSql = "update single_weight_tbl" +
                            " set actualWeight = ?, " +
                            "deductedWeight = ?, " +
                            "netWeight = ?, " +
                            "phoneNetWeight = ?, " +
                            "is_upload = '0' where " +
                            "empNo = ?" +
                            " and date like ? and " +
                            "sessionType = ? and " +
                            "pluckingType = ?" + " and " +
                            "pluckingMethod = ?"
                    ;
                    updateArgs = args(totalActualWeight, totalDeductedWeight, totalNetWeight, totalPhoneNetWeight,
                            singleWeight.getSINGLE_EMPNO(), DateManager.getTodayDateString() + "%",
                            singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                            singleWeight.getSINGLE_PLUCKING_METHOD());
                }

                // Print the final update SQL query for debugging
                System.out.println("Update SQL: " + updateSql);

                // Execute the update SQL
                db.execSQL(updateSql, updateArgs);
                // execSQL returns no count, so updatedRows is set to 1 whether one row or many
                // matched.
                updatedRows = 1;

                // Backup to SD card
                try {
                    // The backup receives the identical SQL and arguments. It adds nothing of its
                    // own: it overwrites the backup's matching rows with totals computed from the
                    // local table.
                    File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
                    File sdCardDir = null;
                    for (File dir : externalDirs) {
                        if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                            sdCardDir = dir;
                            break;
                        }
                    }
                    // The backup path is built and cached exactly as in insert, so both methods
                    // write to the same file for this instance.
                    if (sdCardDir != null && BackupDbDS.isExternalStorageWritable()) {
                        // If the backupFilePath is not set, create it only once
                        if (backupFilePath == null) {
                            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                            String backupFileName = SharedPreferencesHelper.getUsername (context) + "_BTE_"+ dateStr + ".db";
                            backupFilePath = sdCardDir.getAbsolutePath() + "/" + backupFileName;
                        }

                        SQLiteDatabase sdDb = openSD(backupFilePath);
                        if (sdDb != null) {
                            try {
                                sdDb.execSQL(updateSql, updateArgs);
                                Log.d(TAG, "Inserted single weight record into SD card backup database.");
                            } finally {
                                sdDb.close();
                            }
                        }
                    } else {
                        Log.e(TAG, "SD card not available or not writable.");
                    }
                } catch (Exception e) {
                    Log.v(TAG + " Exception", e.toString());
                }
            } else {
                // Log the case where no entries were found
                System.out.println("No records found for empKey: " + singleWeight.getSINGLE_EMPKEY());
            }

        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        } finally {
            if(cursor != null)
            {
                cursor.close();
            }
            db.close();
        }

        return updatedRows;
    }

    /**
     * Returns every local row with is_upload = 0 as SingleWeight objects, across all dates and
     * sessions. Fields are copied column by column. A null extraWeight becomes "0", while other
     * null columns pass through as null. An exception stops the loop and returns the rows read so
     * far.
     */
    public ArrayList<SingleWeight> getUnSyncSingleWeightValues() {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        List<SingleWeight> list = new ArrayList<>();
        String QUERY = "SELECT id,empKey, empNo, empName, date, deductedWeight, actualWeight, netWeight,extraWeight, is_upload, deductionMode, sessionType, gangId, estateId, divisionId, fieldId, submit_type, userId, serialNumber, isDbExist, cardNumber, phoneNetWeight, pluckingType ,pluckingMethod FROM single_weight_tbl WHERE is_upload = 0";
        System.out.println("SingleWeightDS_unSyncWeightValues_select: " + QUERY);

        try {
            cursor = db.rawQuery(QUERY, null);
            System.out.println("SingleWeightDS_unSyncWeightValues_cursorCount: " + cursor.getCount());
            // The count check only skips the loop for an empty cursor; moveToNext alone would
            // behave the same.
            if (cursor.getCount() > 0) {
                while ((cursor.moveToNext())) {
                    System.out.println("SingleWeightDS_unSyncWeightValues_check");
                    SingleWeight singleWeight = new SingleWeight();
                    // getColumnIndex returns -1 for a column missing from the SELECT, and reading
                    // index -1 throws. The SELECT list and these calls must stay in step.
                    singleWeight.setSINGLE_ID(cursor.getString(cursor.getColumnIndex("id")));
                    singleWeight.setSINGLE_EMPNO(cursor.getString(cursor.getColumnIndex("empNo")));
                    singleWeight.setSINGLE_EMPKEY(cursor.getString(cursor.getColumnIndex("empKey")));
                    singleWeight.setSINGLE_EMPNAME(cursor.getString(cursor.getColumnIndex("empName")));
                    singleWeight.setSINGLE_DATE(cursor.getString(cursor.getColumnIndex("date")));
                    singleWeight.setSINGLE_DEDUCTEDWEIGHT(cursor.getString(cursor.getColumnIndex("deductedWeight")));
                    singleWeight.setSINGLE_ACTUALWEIGHT(cursor.getString(cursor.getColumnIndex("actualWeight")));
                    singleWeight.setSINGLE_NETWEIGHT(cursor.getString(cursor.getColumnIndex("netWeight")));
                    singleWeight.setSINGLE_DATA_SUBMIT_TYPE(cursor.getString(cursor.getColumnIndex("submit_type")));
                    // extraWeight is the one column given a default, so callers can parse it
                    // without a null check. The other weights can still be null.
                    String EXTRA = cursor.getString(cursor.getColumnIndex("extraWeight"));
                    if(EXTRA == null)
                    {
                        singleWeight.setSINGLE_EXTRAWEIGHT("0");
                    }
                    else{
                        singleWeight.setSINGLE_EXTRAWEIGHT(EXTRA);
                    }
                    // is_upload and isDbExist are read as ints. Everything else, including the
                    // weights, is read as a string.
                    singleWeight.setSINGLE_IS_UPLOAD(cursor.getInt(cursor.getColumnIndex("is_upload")));
                    singleWeight.setSINGLE_SESSION(cursor.getString(cursor.getColumnIndex("sessionType")));
                    singleWeight.setSINGLE_ESTATE_ID(cursor.getString(cursor.getColumnIndex("estateId")));
                    singleWeight.setSINGLE_DIVISION_ID(cursor.getString(cursor.getColumnIndex("divisionId")));
                    singleWeight.setSINGLE_GANG_ID(cursor.getString(cursor.getColumnIndex("gangId")));
                    singleWeight.setSINGLE_FIELD_ID(cursor.getString(cursor.getColumnIndex("fieldId")));
                    singleWeight.setSINGLE_USER_ID(cursor.getString(cursor.getColumnIndex("userId")));
                    singleWeight.setSINGLE_SERIAL_NUMBER(cursor.getString(cursor.getColumnIndex("serialNumber")));
                    singleWeight.setSINGLE_DB_EXIST(cursor.getInt(cursor.getColumnIndex("isDbExist")));
                    singleWeight.setSINGLE_CARD_NUMBER(cursor.getString(cursor.getColumnIndex("cardNumber")));
                    singleWeight.setSINGLE_PHONE_NETWEIGHT(cursor.getString(cursor.getColumnIndex("phoneNetWeight")));
                    singleWeight.setSINGLE_PLUCKING_TYPE(cursor.getString(cursor.getColumnIndex("pluckingType")));
                    singleWeight.setSINGLE_PLUCKING_METHOD(cursor.getString(cursor.getColumnIndex("pluckingMethod")));

                    singleWeight.setSINGLE_DEDUCTION_MODE(cursor.getString(cursor.getColumnIndex("deductionMode")));
                    list.add(singleWeight);
                }

            }

        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            if (cursor != null) {

                cursor.close();
            }
            db.close();
        }
        System.out.println("SingleWeightDS_unSyncWeightValues_listCount: " + list.size());
        // The list was created as an ArrayList, so the cast back always succeeds.
        return (ArrayList<SingleWeight>) list;
    }

    /**
     * Returns unsynced rows for the session before the given one, or for earlier days at the start
     * of the morning. MORNING, in any case, selects rows dated before SQLite's DATE('now'). NOON
     * and EVENING must be upper case and select unsynced MORNING and NOON rows respectively. Any
     * other value returns an empty list, and a null session throws before any query runs.
     */
    public ArrayList<SingleWeight> getUnSyncSingleWeightValues(String session) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        List<SingleWeight> list = new ArrayList<>();


        // Determine which session's records to fetch

        String QUERY = "SELECT id, empKey, empNo, empName, date, deductedWeight, actualWeight, netWeight, extraWeight, is_upload, deductionMode, sessionType, gangId, estateId, divisionId, fieldId, submit_type, userId, serialNumber, isDbExist, cardNumber, phoneNetWeight, pluckingType, pluckingMethod FROM single_weight_tbl WHERE is_upload = 0";
        // equalsIgnoreCase accepts "morning" or "Morning" here, but the switch below compares
        // exactly, so "noon" takes the default branch.
        if(session.equalsIgnoreCase("MORNING"))
        {
            Log.d("DEBUG SingleWeightDS", "Checking for previous date pending records (MORNING)");
            // DATE('now') is SQLite's current UTC date, compared as text. A stored date with a
            // time part on the current day sorts after it and is excluded, while earlier days of
            // any session are included.
            QUERY+= " AND date < DATE('now')";

        }
        else
        {
            switch (session) {
                case "NOON":
                    // A NOON call returns unsynced MORNING rows of any date, because this branch
                    // adds no date filter.
                    QUERY += " AND sessionType = 'MORNING'";
                    break;
                case "EVENING":
                    QUERY += " AND sessionType = 'NOON'";
                    break;
                default:
                    // The default branch returns the empty list before any query runs.
                    return (ArrayList<SingleWeight>) list;
            }
            System.out.println("DEBUG SingleWeightDS_unSyncWeightValues_select: " + QUERY);
        }



        Cursor cursor = null;

        try {
            // QUERY has no ? placeholders, so null is passed for the arguments.
            cursor = db.rawQuery(QUERY, null);
            System.out.println("DEBUG SingleWeightDS_unSyncWeightValues_cursorCount: " + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SingleWeight singleWeight = new SingleWeight();
                    singleWeight.setSINGLE_ID(cursor.getString(cursor.getColumnIndex("id")));
                    singleWeight.setSINGLE_EMPNO(cursor.getString(cursor.getColumnIndex("empNo")));
                    singleWeight.setSINGLE_EMPKEY(cursor.getString(cursor.getColumnIndex("empKey")));
                    singleWeight.setSINGLE_EMPNAME(cursor.getString(cursor.getColumnIndex("empName")));
                    singleWeight.setSINGLE_DATE(cursor.getString(cursor.getColumnIndex("date")));
                    singleWeight.setSINGLE_DEDUCTEDWEIGHT(cursor.getString(cursor.getColumnIndex("deductedWeight")));
                    singleWeight.setSINGLE_ACTUALWEIGHT(cursor.getString(cursor.getColumnIndex("actualWeight")));
                    singleWeight.setSINGLE_NETWEIGHT(cursor.getString(cursor.getColumnIndex("netWeight")));
                    singleWeight.setSINGLE_DATA_SUBMIT_TYPE(cursor.getString(cursor.getColumnIndex("submit_type")));
                    String EXTRA = cursor.getString(cursor.getColumnIndex("extraWeight"));
                    if(EXTRA == null)
                    {
                        EXTRA = "0";
                    }
                    singleWeight.setSINGLE_EXTRAWEIGHT(EXTRA);
                    singleWeight.setSINGLE_IS_UPLOAD(cursor.getInt(cursor.getColumnIndex("is_upload")));
                    singleWeight.setSINGLE_SESSION(cursor.getString(cursor.getColumnIndex("sessionType")));
                    singleWeight.setSINGLE_ESTATE_ID(cursor.getString(cursor.getColumnIndex("estateId")));
                    singleWeight.setSINGLE_DIVISION_ID(cursor.getString(cursor.getColumnIndex("divisionId")));
                    singleWeight.setSINGLE_GANG_ID(cursor.getString(cursor.getColumnIndex("gangId")));
                    singleWeight.setSINGLE_FIELD_ID(cursor.getString(cursor.getColumnIndex("fieldId")));
                    singleWeight.setSINGLE_USER_ID(cursor.getString(cursor.getColumnIndex("userId")));
                    singleWeight.setSINGLE_SERIAL_NUMBER(cursor.getString(cursor.getColumnIndex("serialNumber")));
                    singleWeight.setSINGLE_DB_EXIST(cursor.getInt(cursor.getColumnIndex("isDbExist")));
                    singleWeight.setSINGLE_CARD_NUMBER(cursor.getString(cursor.getColumnIndex("cardNumber")));
                    singleWeight.setSINGLE_PHONE_NETWEIGHT(cursor.getString(cursor.getColumnIndex("phoneNetWeight")));
                    singleWeight.setSINGLE_PLUCKING_TYPE(cursor.getString(cursor.getColumnIndex("pluckingType")));
                    singleWeight.setSINGLE_PLUCKING_METHOD(cursor.getString(cursor.getColumnIndex("pluckingMethod")));
                    singleWeight.setSINGLE_DEDUCTION_MODE(cursor.getString(cursor.getColumnIndex("deductionMode")));
                    list.add(singleWeight);
                }

            }

        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            if (cursor != null) {

                cursor.close();
            }
            db.close();
        }
        AsyncHttpClient.log.d("DEBUG" , "listCount:"+list.size());
        System.out.println("DEBUG SingleWeightDS_unSyncWeightValues_listCount: " + list.size());
        return (ArrayList<SingleWeight>) list;
    }

    /**
     * Reads unsynced rows from the removable-storage backup file for selectedDate instead of the
     * local table. The file is found by its "_BTE_" plus yyyyMMdd name in the first non-emulated
     * external files directory and is opened read-only; the instance's db is not used. A missing
     * card, no matching file, or an error yields an empty or partial list, and the reason is
     * logged.
     */
    public ArrayList<SingleWeight> getUnSyncSingleWeightValuesSDCard(Date selectedDate) {
        Context context = this.context;
        // The card is the first non-emulated external files directory, the same test insert uses
        // when writing the backup.
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        File backupDirectory = null;

        for (File dir : externalDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                backupDirectory = dir;
                break;
            }
        }

        List<SingleWeight> totalList = new ArrayList<>();

        if (backupDirectory != null) {
            // Create the file name for the selected date
            String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(selectedDate);
            // This local backupFilePath shadows the field, so the path cached by insert is not
            // consulted.
            String backupFilePath = null;

            // Get list of files in the SD card directory
            File[] files = backupDirectory.listFiles((dir, name) -> name.contains("_BTE_" + date) && name.endsWith(".db"));

            if (files != null && files.length > 0) {
                // Only the first matching file for the date is used
                backupFilePath = files[0].getAbsolutePath();
            }

            SQLiteDatabase backupDb = null;
            Cursor cursor = null;

            try {
                if (backupFilePath != null) {
                    // Open the identified database file
                    backupDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);

                    // Fetch all unsynced records from this database
                    String query = "SELECT id, empKey, empNo, empName, date, deductedWeight, actualWeight, netWeight, extraWeight, is_upload, deductionMode, sessionType, gangId, estateId, divisionId, fieldId, submit_type, userId, serialNumber, isDbExist, cardNumber, phoneNetWeight, pluckingType, pluckingMethod FROM single_weight_tbl WHERE is_upload = 0";
                    // The same SELECT list as the local readers, so the backup table must carry
                    // every one of these columns.
                    cursor = backupDb.rawQuery(query, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            SingleWeight singleWeight = new SingleWeight();
                            // Set fields from the cursor

                            singleWeight.setSINGLE_ID(cursor.getString(cursor.getColumnIndex("id")));
                            singleWeight.setSINGLE_EMPNO(cursor.getString(cursor.getColumnIndex("empNo")));
                            singleWeight.setSINGLE_EMPKEY(cursor.getString(cursor.getColumnIndex("empKey")));
                            singleWeight.setSINGLE_EMPNAME(cursor.getString(cursor.getColumnIndex("empName")));
                            singleWeight.setSINGLE_DATE(cursor.getString(cursor.getColumnIndex("date")));
                            singleWeight.setSINGLE_DEDUCTEDWEIGHT(cursor.getString(cursor.getColumnIndex("deductedWeight")));
                            singleWeight.setSINGLE_ACTUALWEIGHT(cursor.getString(cursor.getColumnIndex("actualWeight")));
                            singleWeight.setSINGLE_NETWEIGHT(cursor.getString(cursor.getColumnIndex("netWeight")));
                            singleWeight.setSINGLE_DATA_SUBMIT_TYPE(cursor.getString(cursor.getColumnIndex("submit_type")));
                            String EXTRA = cursor.getString(cursor.getColumnIndex("extraWeight"));
                            if(EXTRA == null)
                            {
                                EXTRA = "0";
                            }
                            singleWeight.setSINGLE_EXTRAWEIGHT(EXTRA);
                            singleWeight.setSINGLE_IS_UPLOAD(cursor.getInt(cursor.getColumnIndex("is_upload")));
                            singleWeight.setSINGLE_SESSION(cursor.getString(cursor.getColumnIndex("sessionType")));
                            singleWeight.setSINGLE_ESTATE_ID(cursor.getString(cursor.getColumnIndex("estateId")));
                            singleWeight.setSINGLE_DIVISION_ID(cursor.getString(cursor.getColumnIndex("divisionId")));
                            singleWeight.setSINGLE_GANG_ID(cursor.getString(cursor.getColumnIndex("gangId")));
                            singleWeight.setSINGLE_FIELD_ID(cursor.getString(cursor.getColumnIndex("fieldId")));
                            singleWeight.setSINGLE_USER_ID(cursor.getString(cursor.getColumnIndex("userId")));
                            singleWeight.setSINGLE_SERIAL_NUMBER(cursor.getString(cursor.getColumnIndex("serialNumber")));
                            singleWeight.setSINGLE_DB_EXIST(cursor.getInt(cursor.getColumnIndex("isDbExist")));
                            singleWeight.setSINGLE_CARD_NUMBER(cursor.getString(cursor.getColumnIndex("cardNumber")));
                            singleWeight.setSINGLE_PHONE_NETWEIGHT(cursor.getString(cursor.getColumnIndex("phoneNetWeight")));
                            singleWeight.setSINGLE_PLUCKING_TYPE(cursor.getString(cursor.getColumnIndex("pluckingType")));
                            singleWeight.setSINGLE_PLUCKING_METHOD(cursor.getString(cursor.getColumnIndex("pluckingMethod")));
                            singleWeight.setSINGLE_DEDUCTION_MODE(cursor.getString(cursor.getColumnIndex("deductionMode")));

                            // Add the set object to the total list
                            totalList.add(singleWeight);
                        }
                    }
                } else {
                    Log.e(TAG, "No backup file found for the selected date.");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error reading data from SD card backup: " + e.getMessage(), e);
            } finally {
                // The cursor and the backup handle are each checked for open state before closing,
                // since either may never have been created.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (backupDb != null && backupDb.isOpen()) {
                    backupDb.close();
                }
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        Log.d(TAG, "Total unsynced single weight records fetched: " + totalList.size());
        return (ArrayList<SingleWeight>) totalList;
    }

    /**
     * Decides whether a new entry may be added for this employee today, returning 1 to refuse and
     * 0 to allow. It collects the methods of today's rows that match the employee's empKey or card
     * number in the given session and plucking type. A HAND request is refused when any HAND or
     * MACHINE row exists; any other method is allowed. Errors, including an employee that is not
     * found, return 0.
     */
    public int checkExistFromEmpAndSessionCheckroll(String empNo, String division, String sessionType, String pluckingType,String pluckingMethod,String cardUid) {
        Employee employee = new EmployeeDS(context).getEmployeeByEmpNo(empNo,division,cardUid);
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        Cursor  cursor1 = null;

        try {
            String today_date = DateManager.getTodayDateString();
            // Only pluckingMethod is selected and there is no method filter, so rows of every
            // method for the session and type come back.
            String QUERY = "SELECT pluckingMethod FROM single_weight_tbl WHERE date like ?  AND empKey= ? AND sessionType= ? AND pluckingType= ?";

            String query1 = "SELECT pluckingMethod FROM single_weight_tbl WHERE date like ?  AND cardNumber= ? AND sessionType= ? AND pluckingType= ?";
            cursor = db.rawQuery(QUERY, args(today_date + "%", employee.getEmpKey(), sessionType, pluckingType));
            System.out.println("SingleWeightDS_checkExist_select: " + QUERY);
            // The card-number query can return the same rows as the empKey query; duplicates only
            // set the same flags again.
            cursor1 = db.rawQuery(query1, args(today_date + "%", employee.getCardNo(), sessionType, pluckingType));
            System.out.println("SingleWeightDS_checkExist_select1: " + query1);
            boolean handExists = false;
            boolean machineExists = false;

            // Check existing pluckingMethods from both cursors
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 is pluckingMethod, the only selected column. The comparisons are
                    // case-sensitive, so "hand" counts as neither method.
                    String existingMethod = cursor.getString(0);
                    if ("HAND".equals(existingMethod)) {
                        handExists = true;
                    } else if ("MACHINE".equals(existingMethod)) {
                        machineExists = true;
                    }
                } while (cursor.moveToNext());
            }

            if (cursor1 != null && cursor1.moveToFirst()) {
                do {
                    String existingMethod = cursor1.getString(0);
                    if ("HAND".equals(existingMethod)) {
                        handExists = true;
                    } else if ("MACHINE".equals(existingMethod)) {
                        machineExists = true;
                    }
                } while (cursor1.moveToNext());
            }

            // Enforce the rules
            if (pluckingMethod.equals("HAND")) {
                if (handExists) {
                    System.out.println("DEBUG HAND entry already exists. Cannot add another.");
                    return 1; // Indicate that entry cannot be added
                }
                if (machineExists) {
                    System.out.println("DEBUG MACHINE entries exist. Cannot mix with HAND.");
                    return 1; // Indicate that entry cannot be added
                }
            }

            System.out.println("DEBUG Entry is allowed.");
            return 0; // Indicate that the entry can be added

        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
            db.close();
        }
    }

    /**
     * Makes the same allow-or-refuse decision as checkExistFromEmpAndSessionCheckroll, but finds
     * the worker from a SingleWeight and card UID, and applies a different rule. HAND is refused
     * only when a MACHINE row exists, and MACHINE only when a HAND row exists, so repeated entries
     * of the same method pass. It returns 1 to refuse and 0 to allow, and also 0 when no card
     * number is found or a query throws.
     */
    public int checkExistCheckroll(SingleWeight singleWeight,String cardUid,String divisionId,String pluckingMethod){
        System.out.println("Starting checkExist method.");
        String cardNumber = "";

        // Get cardNumber based on cardUid if available
        if (cardUid != null) {
            // A card UID that resolves takes priority; the key-based lookups run only if it yields
            // no card number.
            Employee employee = new EmployeeDS(context).getEmployeeByCardUid(cardUid);
            if (employee != null) {
                cardNumber = employee.getCardNo();
                System.out.println("Found cardNo by cardUid: " + cardNumber);
            } else {
                System.out.println("No employee found by cardUid: " + cardUid);
            }
        } else {
            System.out.println("cardUid is null.");
        }

        // Get cardNumber based on empKey or empNo
        if (cardNumber == null || cardNumber.isEmpty()) {
            if (singleWeight.getSINGLE_EMPKEY() != null) {
                if (!Objects.equals(singleWeight.getSINGLE_EMPKEY(), "0")) {
                    Employee employee = new EmployeeDS(context).getEmployeeByEmpKey(singleWeight.getSINGLE_EMPKEY());
                    if (employee != null) {
                        cardNumber = employee.getCardNo();
                        System.out.println("Found cardNo by empKey: " + cardNumber);
                    } else {
                        System.out.println("No employee found by empKey: " + singleWeight.getSINGLE_EMPKEY());
                    }
                } else {
                    // For empKey "0" the card number comes from empNo within divisionId, as in
                    // checkExist.
                    cardNumber = new EmployeeDS(context).getCardNoByEmployeeId(singleWeight.getSINGLE_EMPNO(), divisionId, cardUid);
                    System.out.println("Found cardNo by empNo/divisionId: " + cardNumber);
                }
            }
        }

        // Check if cardNumber is found and record exists in the database
        if (cardNumber != null && !cardNumber.isEmpty()) {
            // The null and closed cases share one test here; the effect matches the other methods.
            if (db == null || !db.isOpen()) {
                open();
            }

            Cursor cursor = null;
            Cursor cursor1 = null;
            Cursor cursor2 = null;
            Cursor cursor3 = null;

            try {
                String currentDate = DateManager.getTodayDateString();
                System.out.println("Current date for query: " + currentDate);

                // Query 1: Check for existing entries based on empKey
                if (!Objects.equals(singleWeight.getSINGLE_EMPKEY(), "0")) {
                    String QUERY = "SELECT pluckingMethod FROM single_weight_tbl WHERE date like ? AND empKey= ? AND sessionType= ? AND pluckingType= ?";

                    System.out.println("Query by empKey: " + QUERY);
                    cursor2 = db.rawQuery(QUERY, args(currentDate + "%", singleWeight.getSINGLE_EMPKEY(),
                            singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE()));
                }

                // Query 2: Check for existing entries based on cardNumber
                String query1 = "SELECT pluckingMethod FROM single_weight_tbl WHERE date like ? AND cardNumber = ? AND sessionType = ? AND pluckingType = ?";

                System.out.println("Query by cardNo: " + query1);
                // The card-number query runs on every call that reaches this point, so workers
                // with empKey "0" are checked by card alone.
                cursor3 = db.rawQuery(query1, args(currentDate + "%", cardNumber,
                        singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE()));

                // Query 3: Check for existing entries based on cardUid
                String query2 = "SELECT pluckingMethod FROM single_weight_tbl WHERE date like ? AND cardNumber = ? AND sessionType = ? AND pluckingType = ?";

                System.out.println("Query by cardUid: " + query2);
                cursor1 = db.rawQuery(query2, args(currentDate + "%", cardNumber,
                        singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE()));

                // Check for conflicting plucking method
                String conflictingPluckingMethodQuery = "SELECT pluckingMethod FROM single_weight_tbl WHERE date like ? AND cardNumber = ? AND sessionType = ? AND pluckingType = ? AND pluckingMethod = ?";

                System.out.println("Query to check for conflicting plucking method: " + conflictingPluckingMethodQuery);
                // The opposite method is HAND for any argument other than HAND. A null argument
                // throws here, and the catch returns 0.
                cursor = db.rawQuery(conflictingPluckingMethodQuery, args(currentDate + "%", cardNumber,
                        singleWeight.getSINGLE_SESSION(), singleWeight.getSINGLE_PLUCKING_TYPE(),
                        (pluckingMethod.equals("HAND") ? "MACHINE" : "HAND")));

                // Both flags combine the results of every cursor, so a MACHINE row found by either
                // key or card blocks a HAND request.
                boolean handExists = false;
                boolean machineExists = false;
                int machineCount = 0; // Initialize a counter for MACHINE entries

                // Check existing pluckingMethods from empKey query
                if (cursor2 != null && cursor2.moveToFirst()) {
                    do {
                        String existingMethod = cursor2.getString(0);
                        System.out.println("Existing method in empKey query: " + existingMethod);
                        if ("HAND".equals(existingMethod)) {
                            handExists = true;
                        } else if ("MACHINE".equals(existingMethod)) {
                            machineCount++;
                            machineExists = true;
                        }
                    } while (cursor2.moveToNext());
                } else {
                    System.out.println("No entries found in empKey query.");
                }

                // Check existing pluckingMethods from cardNo query
                if (cursor3 != null && cursor3.moveToFirst()) {
                    do {
                        String existingMethod = cursor3.getString(0);
                        System.out.println("Existing method in cardNo query: " + existingMethod);
                        if ("HAND".equals(existingMethod)) {
                            handExists = true;
                        } else if ("MACHINE".equals(existingMethod)) {
                            machineCount++;
                            machineExists = true;
                        }
                    } while (cursor3.moveToNext());
                } else {
                    System.out.println("No entries found in cardNo query.");
                }

                // Check existing pluckingMethods from cardUid query
                if (cursor1 != null && cursor1.moveToFirst()) {
                    do {
                        String existingMethod = cursor1.getString(0);
                        System.out.println("Existing method in cardUid query: " + existingMethod);
                        if ("HAND".equals(existingMethod)) {
                            handExists = true;
                        } else if ("MACHINE".equals(existingMethod)) {
                            machineCount++;
                            machineExists = true;
                        }
                    } while (cursor1.moveToNext());
                } else {
                    System.out.println("No entries found in cardUid query.");
                }

                // Enforce the rules
                if (pluckingMethod.equals("HAND")) {
                    if (machineExists) {
                        System.out.println("MACHINE entries exist. Cannot mix with HAND.");
                        return 1; // Indicate that entry cannot be added
                    }
                } else if (pluckingMethod.equals("MACHINE")) {
                    if (handExists) {
                        System.out.println("HAND entry exists. Cannot add MACHINE.");
                        return 1; // Indicate that entry cannot be added
                    }

                    System.out.println("Total MACHINE entries: " + machineCount);
                }

                // A method that is neither HAND nor MACHINE skips both rules and is allowed.
                System.out.println("Entry is allowed.");
                return 0; // Indicate that the entry can be added

            } catch (Exception e) {
                Log.v(TAG + " Exception", e.toString());
                System.out.println("Exception: " + e.toString());
                return  0;



            } finally {
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (cursor3 != null) {
                    cursor3.close();
                }
                if (cursor1 != null) {
                    cursor1.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }

        System.out.println("No cardNo found after all checks.");
        // Without a card number no query runs, and the entry is allowed.
        return 0;
    }

    /**
     * Counts all of today's rows across sessions, plucking types and methods by prefix match on
     * the date, and returns 0 on error.
     */
    public int getTodayTotalCount() {
        String today_date = DateManager.getTodayDateString();
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        ArrayList<Integer> total_count_list = new ArrayList<>();

        try {
            String QUERY = "SELECT * FROM single_weight_tbl Where date like ? ";
            cursor = db.rawQuery(QUERY, args(today_date + "%"));
            // getCount is evaluated before the finally block closes the cursor and db.
            return cursor.getCount();
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return 0;
    }

    /**
     * Sums netWeight for one session and field on the given date. The date binds without a
     * trailing %, so LIKE matches only a stored date equal to it, ignoring ASCII case, and not one
     * with a time part. fieldId is an int appended to the SQL text. No matching rows gives a NULL
     * sum, which reads as 0.
     */
    public double getFieldWeight(String date, String session,int fieldId) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        String QUERY = "select sum(netWeight) as total from single_weight_tbl" +
                " where date like ? and sessionType" +
                " = ? and " +
                "fieldId" +
                " = " + fieldId;

        try {
            cursor = db.rawQuery(QUERY, args(date, session));
            if (cursor.moveToFirst()) {
                return cursor.getDouble(cursor.getColumnIndex("total"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return 0;
    }

    /**
     * Marks one local row as uploaded by id, but only when the passed record already has is_upload
     * 1; otherwise nothing is written and 0 is returned. The returned value is db.update's count
     * of changed rows.
     */
    public int updateIsSynced(SingleWeight singleWeight) {
        int id = 0;
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            if (singleWeight.getSINGLE_IS_UPLOAD() == 1) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_upload", 1);
                id = db.update("single_weight_tbl", contentValues,
                        "id =?",
                        new String[]{String.valueOf(singleWeight.getSINGLE_ID())});
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            db.close();
        }
        return id;
    }

    /**
     * Applies the same upload mark to the removable-storage backup file for selectedDate, found by
     * the same name pattern as getUnSyncSingleWeightValuesSDCard. The record's id is looked up in
     * the backup table, so it fits records read from that same backup.
     */
    public int updateIsSyncedOnSDCard(SingleWeight singleWeight, Calendar selectedDate) {
        Context context = this.context;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        File backupDirectory = null;

        // Find secondary external storage directory
        for (File dir : externalDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                backupDirectory = dir;
                break;
            }
        }

        int id = 0;
        if (backupDirectory != null) {
            // Format the selected date to match the backup file naming convention
            String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(selectedDate.getTime());

            // Get the list of files that match the date pattern for unsynced backups
            File[] files = backupDirectory.listFiles((dir, name) -> name.contains("_BTE_" + date) && name.endsWith(".db"));

            // Check if any matching file is found
            if (files != null && files.length > 0) {
                // Assuming only one file per date, we select the first matching file
                String backupFilePath = files[0].getAbsolutePath();
                SQLiteDatabase backupDb = null;
                try {
                    // Open the backup database
                    backupDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
                    // Only a record already flagged with is_upload 1 is written. The count of
                    // changed backup rows is returned, which is 0 when there is no card, no file
                    // or no matching id.
                    if (singleWeight.getSINGLE_IS_UPLOAD() == 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("is_upload", 1);

                        // Update the 'is_upload' field for the specific record based on the 'id'
                        id = backupDb.update("single_weight_tbl", contentValues, "id" + " =?",
                                new String[]{String.valueOf(singleWeight.getSINGLE_ID())});
                    }
                } catch (Exception ex) {
                    Log.v(TAG + "Update Exception(SD)", ex.toString());
                } finally {
                    if (backupDb != null && backupDb.isOpen()) {
                        backupDb.close();
                    }
                }
            } else {
                Log.v(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.v(TAG, "SD Card not found");
        }

        return id;
    }

    /**
     * Builds one PluckerReport per empKey and plucking method for a day and plucking type. Each
     * report holds per-session net totals, summed extra weight and an overall total, and the list
     * is sorted by empKey then method. The outer query lists distinct empKey and empNo pairs. For
     * each pair, an inner query reads that key's rows and folds them into a map keyed
     * "empKey-method". An exception during the loops returns an empty list.
     */
    public ArrayList<PluckerReport> getReport(String selectedDate ,String pluckingType) {
        ArrayList<PluckerReport> pluckerReports = new ArrayList<>();
        // The map merges every row of one empKey and method into a single report across all
        // sessions.
        Map<String, PluckerReport> pluckerReportMap = new HashMap<>();
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        String QUERY;
        Cursor c = null;
        Cursor c1 = null;

        try {
            // Query to get distinct plucker details
            QUERY = "SELECT distinct empKey, empNo FROM single_weight_tbl" +
                    " WHERE date like ?" + " and pluckingType=?";
            System.out.println("SingleWeightDS_getReport_select: " + QUERY);
            c = db.rawQuery(QUERY, args(selectedDate + "%", pluckingType));
            Log.v("Row Count", c.getCount()+"");
            while (c.moveToNext()) {
                String empKey = c.getString(c.getColumnIndex("empKey"));
                String empNo = c.getString(c.getColumnIndex("empNo"));

                // Query to retrieve session-wise details for each empKey
                QUERY = "SELECT sessionType, netWeight, gangExist, extraWeight, isDbExist, pluckingMethod FROM single_weight_tbl" +
                        " WHERE date like ?" + " AND empKey like ?" +
                        " and pluckingType=?";

                Log.v(TAG + "_select2", QUERY);
                // c1 is reassigned and closed on each pass. If an exception leaves the last one
                // open, the finally block closes it.
                c1 = db.rawQuery(QUERY, args(selectedDate + "%", empKey, pluckingType));
                // empId starts as empNo and is declared outside the row loop. Once a row with
                // isDbExist 0 replaces it with the TempEmployeeDS name, later rows for the same
                // key keep that value.
                String empId = empNo;

                while (c1.moveToNext()) {
                    String pluckingMethod = c1.getString(c1.getColumnIndex("pluckingMethod"));
                    String mapKey = empKey +"-"+pluckingMethod;
                    PluckerReport pluckerReport = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // getOrDefault returns a fresh report for an unseen key without storing
                        // it; the put at the end of the row stores it.
                        pluckerReport = pluckerReportMap.getOrDefault(mapKey, new PluckerReport());
                    }

                    // A new entry starts all five totals at "0", so the parse-and-add steps below
                    // work on the first row. An existing entry keeps its running strings.
                    if (!pluckerReportMap.containsKey(mapKey)) {
                        pluckerReport.setMorning("0");
                        pluckerReport.setNoon("0");
                        pluckerReport.setEvening("0");
                        pluckerReport.setExtra("0");
                        pluckerReport.setTotal("0");
                    }

                    String session = c1.getString(c1.getColumnIndex("sessionType"));
                    // A null netWeight or extraWeight reads as 0 and adds nothing.
                    double netWeight = c1.getDouble(c1.getColumnIndex("netWeight"));
                    double extraWeight = c1.getDouble(c1.getColumnIndex("extraWeight"));
                    int gangExist = c1.getInt(c1.getColumnIndex("gangExist"));
                    int dbExist = c1.getInt(c1.getColumnIndex("isDbExist"));

                    if (dbExist == 0) {
                        empId = new TempEmployeeDS(context).getEmployeeName(empNo, false);
                    }

                    // empId, dbExist and gangExist are overwritten by each row, so the report
                    // keeps the values from the last row folded in.
                    pluckerReport.setEmpId(empId);
                    pluckerReport.setDbExist(dbExist);
                    pluckerReport.setGangExist(gangExist);

                    switch (session) {
                        case "MORNING":
                            // Each session total is kept as a string, then parsed, added to and
                            // written back. MORNING rows of 12.5 and 3.0 give "15.5".
                            pluckerReport.setMorning(String.valueOf(Double.parseDouble(pluckerReport.getMorning()) + netWeight));
                            pluckerReport.setPluckingMethodMorning(pluckingMethod);
                            break;
                        case "NOON":
                            pluckerReport.setNoon(String.valueOf(Double.parseDouble(pluckerReport.getNoon()) + netWeight));
                            pluckerReport.setPluckingMethodNoon(pluckingMethod);
                            break;
                        case "EVENING":
                            pluckerReport.setEvening(String.valueOf(Double.parseDouble(pluckerReport.getEvening()) + netWeight));
                            pluckerReport.setPluckingMethodEvening(pluckingMethod);

                            break;
                        // Rows with any other session name, such as EARLY_MORNING, add nothing to
                        // a session column but still count toward extra and total below.
                        default:
                            // Handle unknown session if necessary
                            break;
                    }

                    pluckerReport.setExtra(String.valueOf(Double.parseDouble(pluckerReport.getExtra()) + extraWeight));
                    // The total adds net weight from every session. For example, morning 12.5 plus
                    // noon 8.0 gives "20.5".
                    double totalWeight = Double.parseDouble(pluckerReport.getTotal()) + netWeight;
                    pluckerReport.setTotal(String.valueOf(totalWeight));
                    // sortingKey is empKey followed directly by the method and is compared as
                    // text. So "10HAND" sorts before "9HAND", and HAND sorts before MACHINE for
                    // the same key.
                    pluckerReport.setSortingKey(empKey+pluckingMethod);
                    pluckerReportMap.put(mapKey, pluckerReport);
                }
                c1.close();
            }

            // Map values enter the list in hash order, and the sort below then orders them.
            pluckerReports.addAll(pluckerReportMap.values());
            // Sort the list using the sortingKey (empKey followed by pluckingMethod)
            Collections.sort(pluckerReports, new Comparator<PluckerReport>() {
                @Override
                public int compare(PluckerReport report1, PluckerReport report2) {
                    return report1.getSortingKey().compareTo(report2.getSortingKey());
                }
            });

        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        } finally {
            if (c1 != null && !c1.isClosed()) {
                c1.close();
            }
            if (c != null) {
                c.close();
            }
            // Unlike most methods here, db is checked before it is closed.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return pluckerReports;
    }

    /**
     * Returns the all-time netWeight sum for one empKey and plucking type as text, with no date
     * filter. SUM over no rows still yields one row holding NULL, so an unknown key returns null
     * rather than the initial empty string. An exception returns "".
     */
    public String getSumByEmpId(String empKey,String pluckingType) {
        String response = "";
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;


        // netweight here and netWeight elsewhere name the same column, because SQLite identifiers
        // ignore case.
        final String QUERY1 = "SELECT sum(netweight) as TOTAL_WEIGHT FROM single_weight_tbl" +
                " WHERE empKey = ? and pluckingType = ?";
        System.out.println("SingleWeightDS_getSumByEmpId_select: " + QUERY1);

        try {
            cursor = db.rawQuery(QUERY1, args(empKey, pluckingType));
            // The loop sees exactly one row, since an aggregate without GROUP BY always returns
            // one.
            while ((cursor.moveToNext())) {
                response = cursor.getString(cursor.getColumnIndex("TOTAL_WEIGHT"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return response;
    }

    /**
     * Sums netWeight of EARLY_MORNING rows whose date starts with the given string, for one
     * plucking type. With no matches the NULL sum reads as 0, so 0 means either no rows or a true
     * zero total.
     */
    public double getEarlyMorningSumValue(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(netweight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EARLY_MORNING'"+ " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same pattern for MORNING rows: prefix match on the date, one plucking type, and 0 for no
     * rows or an error.
     */
    public double getMorningSumValue(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(netweight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='MORNING'"+ " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }
    /**
     * Same pattern for EVENING rows of one plucking type.
     */
    public double getEVENINGSumValue(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(netweight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EVENING'"+ " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }
    /**
     * Same pattern for NOON rows of one plucking type.
     */
    public double getNOONSumValue(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(netweight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='NOON'"+ " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Adds the summed netWeight and summed extraWeight of MORNING rows for the date, across all
     * plucking types. Each sum is wrapped in ifnull, so net rows with no extra still give a
     * number: 30.0 net with null extra gives 30.0. Without ifnull, adding NULL would make the
     * whole total NULL.
     */
    public double getMorningSumValue_with_extra(String date) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT (ifnull(sum(netweight),0)" +
                "+ifnull(sum(extraWeight),0)) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='MORNING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same net-plus-extra total for EARLY_MORNING rows, across all plucking types.
     */
    public double getEarlyMorningSumValue_with_extra(String date) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT (ifnull(sum(netweight),0)" +
                "+ifnull(sum(extraWeight),0)) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EARLY_MORNING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same net-plus-extra total for EVENING rows, across all plucking types.
     */
    public double getEVENINGSumValue_with_extra(String date) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT (ifnull(sum(netweight),0)" +
                "+ifnull(sum(extraWeight),0)) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EVENING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same net-plus-extra total for NOON rows, across all plucking types.
     */
    public double getNOONSumValue_with_extra(String date) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT (ifnull(sum(netweight),0)" +
                "+ifnull(sum(extraWeight),0)) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='NOON'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Sums extraWeight over every session on the date for one plucking type. SUM skips NULL extra
     * values, and no rows reads as 0.
     */
    public double getEXTRASumValue(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(extraWeight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" + " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Counts MORNING rows for the date and plucking type. getCount is read inside the loop, so it
     * is assigned the same value once per row, and it stays 0 when the cursor is empty.
     */
    public int getMorningCount(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int count = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT * FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='MORNING'" + " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }
    /**
     * Same row count for EARLY_MORNING rows of one plucking type.
     */
    public int getEarlyMorningCount(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int count = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT * FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EARLY_MORNING'" + " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }
    /**
     * Same row count for EVENING rows of one plucking type.
     */
    public int getEveningCount(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int count = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT * FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EVENING'" + " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }
    /**
     * Same row count for NOON rows of one plucking type.
     */
    public int getNoonCount(String date,String pluckingType) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int count = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT * FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='NOON'" + " and pluckingType=?";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%", pluckingType));
            while ((cursor.moveToNext())) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }

    /**
     * Lists today's rows with non-zero extra weight for workers whose latest gang assignment on or
     * before today is gangId. The date is matched by today's prefix with LIKE, as elsewhere, so
     * rows stored with a time part are listed. Each entry reads "<empNo> -
     * <extraWeight> KG".
     */
    public ArrayList<String> getEmployeesWithExtraWeight(String gangId, String session) {
        ArrayList<String> message_list = new ArrayList<>();
        DateManager dateManager = new DateManager();
        String date = dateManager.getTodayDateString();
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        // For each gang_workers_tbl row, the correlated subquery keeps only the row whose
        // effective_date is that worker's latest on or before today, so a worker moved between
        // gangs is listed under the newest gang only. Weight rows are matched by empNo and session
        // alone, so all plucking types and methods are included.
        String QUERY = "SELECT C.empNo, A.epf, D.empNo as single_empNo, A.gang_id, A.effective_date, D.netWeight, D.sessionType, D.extraWeight " +
                "FROM gang_workers_tbl A, employee_tbl C, single_weight_tbl D " +
                "WHERE effective_date = (SELECT MAX(effective_date) FROM gang_workers_tbl B WHERE A.epf = B.epf AND effective_date <= ? ) " +
                "AND C.empNo = A.epf " +
                "AND A.epf = D.empNo " +
                "AND A.gang_id = ? " +
                "AND D.sessionType = ? " +
                "AND D.extraWeight != 0 " + // Only rows that have extra weight
                "AND D.date like ? " +
                "order by A.epf";
        System.out.println("SingleWeightDS_getEmployeesWithExtraWeight_select: " + QUERY);
        try {
            // Arguments bind in order: today as the effective_date upper bound, then the gang id,
            // then the session, then today plus % for the weight date.
            cursor = db.rawQuery(QUERY, args(date, gangId, session, date + "%"));
            while ((cursor.moveToNext())) {
                String empNo = cursor.getString(cursor.getColumnIndex("empNo"));
                String extraWeight = cursor.getString(cursor.getColumnIndex("extraWeight"));
                System.out.println("SingleWeightDS_getEmployeesWithExtraWeight_empNo: " + empNo);
                // empNo here is C.empNo, which the join makes equal to A.epf and D.empNo. A worker
                // with several matching weight rows gets one entry per row.
                message_list.add(empNo + " - " + extraWeight + " KG");
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return message_list;
    }

    /**
     * Collects today's totals for one session into a map with the keys totalNW, totalEW,
     * pluckerCount and fieldId. Three single-row subqueries are joined without conditions, giving
     * exactly one row. pluckerCount counts rows with a non-null empNo, so a worker weighed twice
     * counts twice. fieldId is a bare column beside SUM, for which SQLite returns the value from
     * one of the summed rows. With no rows, totalNW, totalEW and fieldId are null and pluckerCount
     * is "0".
     */
    public Map<String , String> getMessageDetails(String session){
        Map<String , String > messageDetails = new HashMap<>();
        DateManager dateManager = new DateManager();
        String date = dateManager.getTodayDateString();

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        String QUERY = "select * " +
                "FROM (select sum(" +
                "netWeight" +
                ") as totalNW, "  +
                "fieldId" +
                " from " +
                "single_weight_tbl" +
                " where date like ? and " +
                "sessionType" + " = ?" +
                " ) " +
                "INNER JOIN (select sum(" +
                "extraWeight" +
                ") as totalEW from single_weight_tbl where date like ? and " +
                "sessionType" + " = ?) " +
                "INNER JOIN (select count(empNo) as pluckerCount from single_weight_tbl where date like ? and sessionType = ?)";

        System.out.println("SingleWeightDS_getMessageDetails_select: " + QUERY);

        try {
            // Each subquery gets its own copy of the date prefix and the session, six arguments in
            // all.
            cursor = db.rawQuery(QUERY, args(date + "%", session, date + "%", session, date + "%", session));
            while ((cursor.moveToNext())) {
                String totalNW = cursor.getString(cursor.getColumnIndex("totalNW"));
                String totalEW = cursor.getString(cursor.getColumnIndex("totalEW"));
                String pluckerCount = cursor.getString(cursor.getColumnIndex("pluckerCount"));
                String fieldId = cursor.getString(cursor.getColumnIndex("fieldId"));
                messageDetails.put("totalNW",totalNW);
                messageDetails.put("totalEW",totalEW);
                messageDetails.put("pluckerCount",pluckerCount);
                messageDetails.put("fieldId",fieldId);
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return messageDetails;
    }

    /**
     * Totals actualWeight rather than netWeight for MORNING rows on the date, ignoring plucking
     * type. No rows reads as 0.
     */
    public double getMorningSumValue_field(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(actualWeight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" + " AND sessionType='MORNING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same actualWeight total for NOON rows on the date.
     */
    public double getNoonSumValue_field(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(actualWeight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='NOON'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same actualWeight total for EVENING rows on the date.
     */
    public double getEveningSumValue_field(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT sum(actualWeight) as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EVENING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Sums only actualWeight for MORNING rows; no extraWeight term is added. ifnull turns an empty
     * day into 0, which getDouble would also return for NULL, so the result equals
     * getMorningSumValue_field.
     */
    public double getMorningSumValue_field_with_extra(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT ifnull(sum(actualWeight),0" +
                ") as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='MORNING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same ifnull-wrapped actualWeight total for EARLY_MORNING rows, with no extra term.
     */
    public double getEarlyMorningSumValue_field_with_extra(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT ifnull(sum(actualWeight),0" +
                ") as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EARLY_MORNING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same ifnull-wrapped actualWeight total for NOON rows, with no extra term.
     */
    public double getNoonSumValue_field_with_extra(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT ifnull(sum(actualWeight),0" +
                ") as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='NOON'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Same ifnull-wrapped actualWeight total for EVENING rows, with no extra term.
     */
    public double getEveningSumValue_field_with_extra(String date) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        double TOTAL_VALUE = 0;
        Cursor cursor = null;
        String QUERY1 = "SELECT ifnull(sum(actualWeight),0" +
                ") as TOTAL FROM single_weight_tbl" +
                " WHERE date like ?" +
                " AND sessionType='EVENING'";
        try {
            cursor = db.rawQuery(QUERY1, args(date + "%"));
            while ((cursor.moveToNext())) {
                TOTAL_VALUE = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return TOTAL_VALUE;
    }

    /**
     * Totals today's netWeight for the employee found by empNo, division and card UID, matching
     * rows by empKey only.
     */
    public int getWeightSumOfDayForEmployee(String empNo, String division, String cardUid) {

        // The employee is looked up before the database opens. A null result makes getEmpKey throw
        // inside the try, and the method returns 0.
        Employee employee = new EmployeeDS(context).getEmployeeByEmpNo(empNo,division,cardUid);
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        String today_date = DateManager.getTodayDateString();

        int sum = 0;
        Cursor cursor = null;

        try {
            String QUERY= "select sum(netWeight) as sum from " +
                    "single_weight_tbl"
                    + " where date like ? and empKey = ?";
            cursor = db.rawQuery(QUERY, args(today_date + "%", employee.getEmpKey()));
            while (cursor.moveToNext()) {
                // The sum is read with getInt, so a fractional total such as 12.75 comes back as
                // 12.
                sum = cursor.getInt(cursor.getColumnIndex("sum"));
            }
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return sum;

    }
}
