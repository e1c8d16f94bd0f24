/*
 * Stores and reads assigned-task rows in the app's SQLite database, and copies inserts and updates
 * into a dated backup database file on removable storage. Every public method that uses the main
 * database first reopens the shared db handle through open() when it is null or closed. All of
 * them except update close it again before returning, so callers need no open/close sequence of
 * their own. Writes go first to assigned_task_tbl, or to duplicate_task_tbl when insert hits a
 * constraint, then to the same table in a backup file whose path is built once per instance and
 * kept in backupFilePath. The SD-card readers and the SD flag updater instead find the backup file
 * by the date in its name and open it themselves, and query results are copied column by column
 * into AssignedTask or ExtraHoursModule objects.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * One instance keeps its own db handle and backup path. Methods reopen db on demand, so an
 * instance can be reused across calls, but once backupFilePath is set it stays fixed to the file
 * named on the day it was first built.
 */
public class AssignedTaskDS {
    /**
     * Shared handle on the main database. open() replaces it whenever a method finds it null or
     * closed, and most methods close it again in their finally block.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    int UpdateCount = 0;
    /**
     * Backup-file handle used only by update: each loop pass reopens it, and that method's finally
     * block closes whatever handle is still open.
     */
    SQLiteDatabase sdCardDb = null;
    private String TAG = "BV SMART SCALE_AssignedTaskDS";
    /**
     * Used to reach the app-specific external directories and to read the username that goes into
     * the backup file name.
     */
    Context context;
    /**
     * Built lazily by insert or update as username + "_BTE_" + yyyyMMdd + ".db" inside the chosen
     * removable-storage directory. It is never rebuilt once set, so a long-lived instance keeps
     * writing to the file for the day it first wrote.
     */
    private String backupFilePath;  // The path to the backup file

    /**
     * Creates the helper only; no database is opened until a method needs one.
     */
    public AssignedTaskDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces db with the helper's writable database. The methods below call this lazily rather
     * than expecting the caller to.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Opens the backup file read-write without a create flag, so the file must already exist. The
     * path must first have been set by insert or update, otherwise this throws before storage is
     * touched.
     */
    public SQLiteDatabase openSD() throws SQLException {
        if (backupFilePath == null) {
            throw new SQLException("Backup file path not set. Unable to open SD card database.");
        }
        return SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Removes only rows still in status 'assigned' for the given emp_id, leaving completed and
     * incomplete rows in place. Returns the number deleted (0 when none match) and closes db; the
     * backup file is not changed.
     */
    public int deleteTasks(String empId) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        int deletedCount = db.delete("assigned_task_tbl", "status=? and emp_id=?", new String[]{"assigned", empId});
        System.out.println("deleted count is: " + deletedCount);
        db.close();
        return deletedCount;
    }


    /**
     * Writes a new task with a fresh UUID, then copies the same values into the backup file, and
     * returns the new row id cast to int, or -1 when the main insert does not happen. A constraint
     * violation is instead recorded in duplicate_task_tbl, both locally and in the backup. The
     * caller's object is changed: its task UUID is replaced by the generated one before the insert
     * is attempted, so this happens even when the insert fails.
     */
    public int insert(AssignedTask assignedTask) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }

        int ret_id = -1;
        SQLiteDatabase localSdCardDb = null;

        try {
            // These values are reused unchanged for the backup copy. insertOrThrow is used for the
            // main row so that a constraint violation raises SQLiteConstraintException and reaches
            // the duplicate branch, instead of quietly returning -1.
            ContentValues values = new ContentValues();
            // The UUID is generated once, so the main row and its backup copy carry the same
            // value.
            String uuid = UUID.randomUUID().toString();
            assignedTask.setTask_uuid(uuid);

            values.put("uuid", uuid);
            values.put("job_code", assignedTask.getJob_code());
            values.put("field_id", assignedTask.getField_id());
            values.put("date", assignedTask.getDate());
            values.put("emp_id", assignedTask.getEmp_id());
            values.put("emp_key", assignedTask.getEmp_key());
            values.put("emp_name", assignedTask.getEmp_name());
            values.put("emp_type", assignedTask.getEmp_type());
            values.put("status", assignedTask.getStatus());
            values.put("reason", assignedTask.getReason());
            values.put("name", assignedTask.getName());
            values.put("location", assignedTask.getLocation());
            values.put("selectedType", assignedTask.getSelectedType());
            values.put("deviceSerial", assignedTask.getDeviceSerial());
            // The upload flags start as whatever the caller set. getUnSyncedAssignedTaskData later
            // picks up any row where either flag is 0.
            values.put("checkIn_is_upload", assignedTask.getCheckIn_isUpload());
            values.put("checkOut_is_upload", assignedTask.getCheckOut_isUpload());
            values.put("dbExist", assignedTask.getIsDbExist());
            values.put("companyId", assignedTask.getCompany_id());
            values.put("esatateId", assignedTask.getEstate_id());
            values.put("divisionId", assignedTask.getDivision_id());
            values.put("userId", assignedTask.getUser_id());
            values.put("cardNumber", assignedTask.getCardNumber());
            // payType is filled from the task's check type; the readers below map it back with
            // setCheckType.
            values.put("payType", assignedTask.getCheckType());
            values.put("task_check_in_time", assignedTask.getTask_check_in_time());
            values.put("task_check_out_time", assignedTask.getTask_check_out_time());

            // Insert the task into the main database
            ret_id = (int) db.insertOrThrow("assigned_task_tbl", null, values);

            // Get the external storage file path
            File externalPath = null;
            // Picks the first app-specific external directory whose path lacks 'emulated', which
            // skips the built-in emulated storage and leaves a removable card if one is mounted.
            // Entries can be null for storage that is unavailable, hence the null check.
            File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
            for (File dir : externalDirs) {
                if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                    externalPath = dir;
                    break;
                }
            }

            // Without such a directory, or when BackupDbDS reports storage not writable, only the
            // main row is written and ret_id is still returned.
            if (externalPath != null && BackupDbDS.isExternalStorageWritable()) {
                // Dynamically create the backup file name
                if (backupFilePath == null) {
                    // The name joins the username, the literal _BTE_ and today's date as yyyyMMdd.
                    // The SD-card readers search for files whose names contain that same _BTE_ +
                    // date part.
                    String fileName = SharedPreferencesHelper.getUsername(context) + "_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                    backupFilePath = externalPath.getAbsolutePath() + "/" + fileName;
                }

                // Open the SD card database
                localSdCardDb = openSD();
                // If the backup cannot be opened, openSD throws and the general catch below
                // handles it. The main row is already written by then, so ret_id still holds its
                // id.
                if (localSdCardDb != null) {
                    // Insert the task into the SD card backup database
                    localSdCardDb.insert("assigned_task_tbl", null, values);
                    Log.d(TAG, "Inserted assigned task record into SD card backup database.");
                }
            } else {
                Log.e(TAG, "SD card not available or not writable.");
            }

        } catch (SQLiteConstraintException e) {
            // Reached when the main insert violates a table constraint, and ret_id stays -1. The
            // values repeat the original ones, except that no uuid is stored and reason is
            // replaced by the constraint message.
            Log.v(TAG, "Duplicate task: " + e.getMessage());

            ContentValues dupContentValues = new ContentValues();
            dupContentValues.put("job_code", assignedTask.getJob_code());
            dupContentValues.put("field_id", assignedTask.getField_id());
            dupContentValues.put("date", assignedTask.getDate());
            dupContentValues.put("emp_key", assignedTask.getEmp_key());
            dupContentValues.put("emp_id", assignedTask.getEmp_id());
            dupContentValues.put("emp_name", assignedTask.getEmp_name());
            dupContentValues.put("emp_type", assignedTask.getEmp_type());
            dupContentValues.put("status", assignedTask.getStatus());
            dupContentValues.put("reason", e.getMessage());
            dupContentValues.put("name", assignedTask.getName());
            dupContentValues.put("location", assignedTask.getLocation());
            dupContentValues.put("checkIn_is_upload", assignedTask.getCheckIn_isUpload());
            dupContentValues.put("checkOut_is_upload", assignedTask.getCheckOut_isUpload());
            dupContentValues.put("selectedType", assignedTask.getSelectedType());
            dupContentValues.put("deviceSerial", assignedTask.getDeviceSerial());
            dupContentValues.put("dbExist", assignedTask.getIsDbExist());
            dupContentValues.put("companyId", assignedTask.getCompany_id());
            dupContentValues.put("esatateId", assignedTask.getEstate_id());
            dupContentValues.put("divisionId", assignedTask.getDivision_id());
            dupContentValues.put("userId", assignedTask.getUser_id());
            dupContentValues.put("cardNumber", assignedTask.getCardNumber());
            dupContentValues.put("task_check_in_time", assignedTask.getTask_check_in_time());
            dupContentValues.put("task_check_out_time", assignedTask.getTask_check_out_time());
            dupContentValues.put("payType", assignedTask.getCheckType());

            // Uses insert, which returns -1 instead of throwing, so a failure to log the duplicate
            // does not stop the backup step below.
            db.insert("duplicate_task_tbl", null, dupContentValues);

            // Get the external storage file path
            File externalPath = null;
            File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
            for (File dir : externalDirs) {
                if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                    externalPath = dir;
                    break;
                }
            }

            // Same directory search and the same lazily built path as the normal branch, so a
            // duplicate lands in the same backup file as regular rows.
            if (externalPath != null && BackupDbDS.isExternalStorageWritable()) {
                // Dynamically create the backup file name
                if (backupFilePath == null) {
                    String fileName = SharedPreferencesHelper.getUsername(context) + "_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                    backupFilePath = externalPath.getAbsolutePath() + "/" + fileName;
                }

                // Open the SD card database
                localSdCardDb = openSD();
                if (localSdCardDb != null) {
                    // Insert the task into the SD card backup database
                    localSdCardDb.insert("duplicate_task_tbl", null, dupContentValues);
                    Log.d(TAG, "Inserted assigned task record into SD card backup database.");
                }
            } else {
                Log.e(TAG, "SD card not available or not writable.");
            }
        } catch (Exception e) {
            // Any other failure is only logged. The method still returns ret_id, which is -1 if
            // the main insert had not completed.
            Log.v(TAG, "Exception: " + e.toString());
        } finally {
            // Both handles are closed on every path that reaches here, so the next call to any
            // method reopens db.
            if (db != null && db.isOpen()) {
                db.close();
            }

            if (localSdCardDb != null && localSdCardDb.isOpen()) {
                localSdCardDb.close();
            }
        }

        return ret_id;
    }


    /**
     * Reports whether a row exists with the same date string, emp_id, field_id and job_code whose
     * stored date lies within 10 minutes of the task's date. It uses db as it is, without opening
     * or closing it, so the caller must already have it open. Only the first matching row is
     * examined, and a date that does not parse as yyyy-MM-dd HH:mm:ss leaves the result false.
     */
    private boolean isTaskAlreadyExists(AssignedTask task) {
        boolean isDuplicate = false;

        String whereClause = "date=? AND emp_id=? AND field_id=? AND job_code=?";
        String[] whereArgs = {task.getDate(), String.valueOf(task.getEmp_id()), String.valueOf(task.getField_id()), task.getJob_code()};

        Cursor cursor = db.query("assigned_task_tbl", null, whereClause, whereArgs, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            String existingDate = cursor.getString(cursor.getColumnIndex("date"));
            String newDate = task.getDate();

            // Convert the dates to Date objects to compare
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date existingTaskDate = format.parse(existingDate);
                Date newTaskDate = format.parse(newDate);

                // Check if the time difference is less than 10 minutes
                long timeDifference = Math.abs(newTaskDate.getTime() - existingTaskDate.getTime());
                if (timeDifference < 10 * 60 * 1000) { // 10 minutes in milliseconds
                    isDuplicate = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return isDuplicate;
    }

    /**
     * Returns every row for the day of the given date, whatever its status, for one employee. The
     * employee is matched by emp_key unless employeeKey is "0"; then the name is matched with
     * every '*' removed on both sides. employeeKey and date must be non-null because equals and
     * split run before the try, and query failures are only logged, leaving an empty or partly
     * filled list.
     */
    public ArrayList<AssignedTask> getAssignedTasksList(String employeeName, String employeeKey, String date) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs;
        // Keeps only the text before the first space, and '%' is appended below, so a stored
        // '<day> 08:30:00' matches any time on that day. A date without a space is used whole as
        // the prefix.
        String[] dateOnly = date.split(" ");
        String formattedDate = dateOnly[0];
        // The literal "0" selects the name search; any other key is compared with emp_key as
        // given.
        if (!employeeKey.equals("0")) {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_key = ?";
            selectionArgs = new String[]{formattedDate + "%", employeeKey};
            System.out.println("AssignedTaskDS_getAssignedTasksList_select: " + selectQuery);
        } else {
            // Stars are stripped from the argument here and from the column by REPLACE in SQL, so
            // 'A*B' and 'AB' match each other.
            String sanitizedEmployeeName = employeeName.replaceAll("\\*", "");
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date LIKE ? AND REPLACE(emp_name, '*', '') = ?";
            selectionArgs = new String[]{formattedDate + "%", sanitizedEmployeeName};
            System.out.println("AssignedTaskDS_getAssignedTasksList_select: " + selectQuery);
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);

            // Each row becomes a new AssignedTask. id, emp_name and the company, estate, division
            // and user ids are not read back here.
            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();

                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setField_id(cursor.getInt(cursor.getColumnIndex("field_id")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCardNumber(cursor.getString(cursor.getColumnIndex("cardNumber")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setCheckType(cursor.getString(cursor.getColumnIndex("payType")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));

                assignedTaskArrayList.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // db is closed even after a failure, so the next call reopens it.
            db.close();
        }
        return assignedTaskArrayList;
    }

    /**
     * Same selection as getAssignedTasksList limited to status 'completed'. The name fallback
     * compares emp_name exactly, stars included, and payType is not copied into the results.
     */
    public ArrayList<AssignedTask> getCompletedTaskList(String employeeName, String employeeKey, String date) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs;
        String[] dateOnly = date.split(" ");
        String formattedDate = dateOnly[0];
        if (!employeeKey.equals("0")) {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_key = ? AND status = 'completed'";
            selectionArgs = new String[]{formattedDate + "%", employeeKey};
            System.out.println("AssignedTaskDS_getCompletedTaskList_select: " + selectQuery);
        } else {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_name = ? AND status = 'completed'";
            selectionArgs = new String[]{formattedDate + "%", employeeName};
            System.out.println("AssignedTaskDS_getCompletedTaskList_select: " + selectQuery);
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);

            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();

                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setField_id(cursor.getInt(cursor.getColumnIndex("field_id")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCardNumber(cursor.getString(cursor.getColumnIndex("cardNumber")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));

                assignedTaskArrayList.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return assignedTaskArrayList;
    }


    /**
     * Variant for status 'incomplete'. The name fallback is an exact comparison with stars kept,
     * and payType is not read.
     */
    public ArrayList<AssignedTask> getIncompletedTaskList(String employeeName, String employeeKey, String date) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs;
        String[] dateOnly = date.split(" ");
        String formattedDate = dateOnly[0];
        if (!employeeKey.equals("0")) {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_key = ? AND status = 'incomplete'";
            selectionArgs = new String[]{formattedDate + "%", employeeKey};
            System.out.println("AssignedTaskDS_getIncompletedTaskList_select: " + selectQuery);
        } else {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_name = ? AND status = 'incomplete'";
            selectionArgs = new String[]{formattedDate + "%", employeeName};
            System.out.println("AssignedTaskDS_getIncompletedTaskList_select: " + selectQuery);
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);

            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();

                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setField_id(cursor.getInt(cursor.getColumnIndex("field_id")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCardNumber(cursor.getString(cursor.getColumnIndex("cardNumber")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));

                assignedTaskArrayList.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return assignedTaskArrayList;
    }


    /**
     * Variant for status 'assigned', with an exact name fallback. Unlike the completed and
     * incomplete variants, it copies payType into each task.
     */
    public ArrayList<AssignedTask> getAssignedTaskList(String employeeName, String employeeKey, String date) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs;
        String[] dateOnly = date.split(" ");
        String formattedDate = dateOnly[0];
        if (!employeeKey.equals("0")) {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_key = ? AND status = 'assigned'";
            selectionArgs = new String[]{formattedDate + "%", employeeKey};
            System.out.println("AssignedTaskDS_getAssignedTaskList_select: " + selectQuery);
        } else {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_name = ? AND status = 'assigned'";
            selectionArgs = new String[]{formattedDate + "%", employeeName};
            System.out.println("AssignedTaskDS_getAssignedTaskList_select: " + selectQuery);
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);

            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();

                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setField_id(cursor.getInt(cursor.getColumnIndex("field_id")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCardNumber(cursor.getString(cursor.getColumnIndex("cardNumber")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));
                assignedTask.setCheckType(cursor.getString(cursor.getColumnIndex("payType")));

                assignedTaskArrayList.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return assignedTaskArrayList;
    }

    /**
     * Counts today's rows for one employee, given either a name or an id. An argument containing
     * '*' is treated as a name and compared with stars removed on both sides. Anything else is
     * used as an emp_id prefix, so '12' also counts rows for '123'. Returns 0 when the query
     * fails.
     */
    public int getTodayAllTasksCount(String empIdOrName) {
        String todayDate = DateManager.getTodayDateString();
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        System.out.println("date is :" + todayDate);
        String selectQuery = "";
        String[] selectionArgs;
        int count = 0;
        // Only the part of today's date string before the first space becomes the LIKE prefix.
        String[] dateOnly = todayDate.split(" ");
        String formattedDate = dateOnly[0];

        if (empIdOrName.contains("*")) {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date LIKE ? AND REPLACE(emp_name, '*', '') = REPLACE(?, '*', '')";
            selectionArgs = new String[]{formattedDate + "%", empIdOrName};
        } else {
            selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_id like ?";
            selectionArgs = new String[]{formattedDate + "%", empIdOrName + "%"};
        }

        System.out.println("AssignedTaskDS_getTodayAllTasksCount_select: " + selectQuery);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            count = cursor.getCount();

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }


    /**
     * Builds one ExtraHoursModule per employee from today's task rows joined to job_tbl on
     * job_code, and rows without a matching job code are dropped by the inner join. The first row
     * for an emp_key creates the module, takes start and end times from that employee's attendance
     * rows and starts its job list. Later rows for the same emp_key only add a job entry, and
     * failures are logged with whatever was built so far returned.
     */
    public ArrayList<ExtraHoursModule> getAssignedTasksListForExtraHours() {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<ExtraHoursModule> extraHoursModuleArrayList = new ArrayList<>();

        String todayDate = DateManager.getTodayDateString();

        // Here todayDate is used whole, not cut at the first space as in the other date filters.
        // The subquery takes the employee's name from employee_tbl by emp_key and exposes it as
        // empname.
        String selectQuery = "SELECT * ," +
                " (select empName from employee_tbl where assigned_task_tbl.emp_key=employee_tbl.empKey) as empname " +
                " FROM assigned_task_tbl " +
                "INNER JOIN job_tbl " +
                "ON assigned_task_tbl.job_code=job_tbl.code " +
                "WHERE date like '" + todayDate + "%'";
        System.out.println("AssignedTaskDS_getAssignedTasksList_select: " + selectQuery);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                // checkContainEmpKey scans the list linearly, so rows need not be ordered by
                // employee, and grouping n rows costs up to n*n key comparisons.
                int position = checkContainEmpKey(extraHoursModuleArrayList, cursor.getString(cursor.getColumnIndex("emp_key")));
                if (position == -1) {
                    ExtraHoursModule extraHoursModule = new ExtraHoursModule();

                    extraHoursModule.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    extraHoursModule.setEmpNumber(cursor.getString(cursor.getColumnIndex("emp_id")));
                    extraHoursModule.setEmpKey(cursor.getString(cursor.getColumnIndex("emp_key")));
                    // location is read as an int and turned back into text. A stored '12' stays
                    // '12', while non-numeric text becomes '0' through SQLite's conversion.
                    extraHoursModule.setFieldId(String.valueOf(cursor.getInt(cursor.getColumnIndex("location"))));
                    extraHoursModule.setEmpName(cursor.getString(cursor.getColumnIndex("empname")));

                    // Attendance is matched with date = todayDate exactly, not by prefix, so only
                    // rows whose date equals that whole string are found.
                    String localSelectQuery = "SELECT * FROM employee_attendance_tbl WHERE empKey = '" + cursor.getString(cursor.getColumnIndex("emp_key")) + "' AND date = '" + todayDate + "'";
                    Cursor attendanceCursor = db.rawQuery(localSelectQuery, null);
                    if (attendanceCursor.getCount() > 0) {
                        // When there are several attendance rows, each pass overwrites the times,
                        // so the last row read wins.
                        while (attendanceCursor.moveToNext()) {
                            String check_out = attendanceCursor.getString(attendanceCursor.getColumnIndex("checkOut"));
                            String check_in = attendanceCursor.getString(attendanceCursor.getColumnIndex("checkIn"));
                            extraHoursModule.setStartTime(check_in);
                            extraHoursModule.setEndTime(check_out);
                        }
                    }
                    attendanceCursor.close();

                    ArrayList<ExtraHoursModule.ExtraHoursJobModule> extraHoursJobModules = new ArrayList<>();
                    // Each job entry takes code, name, afterSeven and status from the joined row.
                    ExtraHoursModule.ExtraHoursJobModule extraHoursJobModule = new ExtraHoursModule.ExtraHoursJobModule(
                            cursor.getString(cursor.getColumnIndex("code")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("afterSeven")),
                            cursor.getString(cursor.getColumnIndex("status"))
                    );
                    extraHoursJobModules.add(extraHoursJobModule);

                    extraHoursModule.setJobModule(extraHoursJobModules);

                    extraHoursModuleArrayList.add(extraHoursModule);
                } else {
                    // The employee already has a module, so only this row's job is appended. The
                    // date, field and times stay as the first row set them.
                    extraHoursModuleArrayList.get(position).getJobModule().add(new ExtraHoursModule.ExtraHoursJobModule(
                            cursor.getString(cursor.getColumnIndex("code")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("afterSeven")),
                            cursor.getString(cursor.getColumnIndex("status"))
                    ));
                }
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return extraHoursModuleArrayList;
    }

    /**
     * Returns the index of the first module whose key equals empKey, or -1. Objects.equals lets a
     * null key match a module with a null key instead of throwing.
     */
    private int checkContainEmpKey(ArrayList<ExtraHoursModule> extraHoursModuleArrayList, String empKey) {
        for (int i = 0; i < extraHoursModuleArrayList.size(); i++) {
            if (Objects.equals(empKey, extraHoursModuleArrayList.get(i).getEmpKey())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the 'assigned' rows for the day of the given date, matched by emp_key only. There is
     * no name fallback, so a key of "0" is searched literally.
     */
    public ArrayList<AssignedTask> getPendingCompleteTasksList(String employeeKey, String date) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "";
        String[] dateOnly = date.split(" ");
        String formattedDate = dateOnly[0];
        selectQuery = "SELECT * FROM assigned_task_tbl WHERE date like ? AND emp_key = ? and  status = 'assigned'";
        String[] selectionArgs = {formattedDate + "%", employeeKey};
        System.out.println("AssignedTaskDS_getAssignedTasksList_select: " + selectQuery);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);

            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();

                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setField_id(cursor.getInt(cursor.getColumnIndex("field_id")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCardNumber(cursor.getString(cursor.getColumnIndex("cardNumber")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));
                assignedTask.setCheckType(cursor.getString(cursor.getColumnIndex("payType")));

                assignedTaskArrayList.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return assignedTaskArrayList;
    }

    /**
     * Applies the task's values to every row with the same emp_key and job_code whose day is on or
     * after the task's day, and repeats each change in the backup file. Returns false when the
     * query or loop throws, and true otherwise, even when no row matched. Rows change one at a
     * time without a transaction, so a failure part way leaves earlier rows changed, and unlike
     * the other public methods this one leaves db open.
     */
    public boolean update(AssignedTask assignedTask) {
        if (db == null || !db.isOpen()) {
            open();
        }
        // assignedTask.getDate() must be non-null; its day part before the first space becomes the
        // lower bound.
        String[] dateOnly = assignedTask.getDate().split(" ");
        String formattedDate = dateOnly[0];

        Cursor cursor = null;

        try {
            // Query all records with the given emp_key and job_code dated on or after the given date
            String querySql = "SELECT * FROM assigned_task_tbl WHERE SUBSTR(date, 1, 10) >= ? AND emp_key = ? AND job_code = ?";
            cursor = db.rawQuery(querySql, new String[]{formattedDate, assignedTask.getEmp_key(), assignedTask.getJob_code()});

            // Iterate through each record and update it
            while (cursor.moveToNext()) {
                // Prepare ContentValues for update
                ContentValues values = populateContentValues(assignedTask);
                // payType is dropped, so update never changes the stored pay type even though
                // populateContentValues sets it.
                values.remove("payType");
                // populateContentValues leaves out task_check_out_time, so an existing check-out
                // time is kept and only an empty one is filled from the task; the first recorded
                // check-out therefore wins.
                String task_check_out_time = cursor.getString(cursor.getColumnIndex("task_check_out_time"));
                // Only update task_check_out_time if it is null or empty
                if (TextUtils.isEmpty(task_check_out_time)) {
                    values.put("task_check_out_time", assignedTask.getTask_check_out_time());
                }

                // Create the WHERE clause for updating records based on multiple criteria
                String whereClause = "emp_key" + " =? AND " + "emp_id" + " =? AND " + "job_code" + " =? AND " + "date" + " =?";

                // Create WHERE arguments for the update
                String[] whereArgs = {assignedTask.getEmp_key(), assignedTask.getEmp_id(), assignedTask.getJob_code(), cursor.getString(cursor.getColumnIndex("date"))};

                // Update the records in the main database
                db.update("assigned_task_tbl", values, whereClause, whereArgs);

                // The update above matches emp_key, emp_id, job_code and the row's exact date, so
                // a selected row with a different emp_id is left unchanged. Because the values
                // include the task's own date, each updated row's date is rewritten to it.
                File externalPath = null;
                File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
                for (File dir : externalDirs) {
                    if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                        externalPath = dir;
                        break;
                    }
                }

                // The backup is located and opened again on every loop pass, using the same cached
                // backupFilePath as insert.
                if (externalPath != null && BackupDbDS.isExternalStorageWritable()) {
                    // Dynamically create the backup file name
                    if (backupFilePath == null) {
                        String fileName = SharedPreferencesHelper.getUsername(context) + "_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                        backupFilePath = externalPath.getAbsolutePath() + "/" + fileName;
                    }

                    // Open the SD card database
                    sdCardDb = openSD();
                    if (sdCardDb != null) {
                        // The backup row is matched with the same where clause and values as the
                        // main row. The handle is closed at once, and the finally block closes it
                        // again only if it is still open.
                        SQLiteDatabase localSdCardDb = sdCardDb;
                        // update the task into the SD card backup database
                        localSdCardDb.update("assigned_task_tbl", values, whereClause, whereArgs);
                        localSdCardDb.close();

                        Log.d(TAG, "Inserted assigned task record into SD card backup database.");
                    }
                } else {
                    Log.e(TAG, "SD card not available or not writable.");
                }
            }
        } catch (Exception e) {
            // Any failure, including a backup file that cannot be opened, ends the loop and
            // reports false; rows already updated keep their changes.
            Log.e(TAG, "Exception in update method: ", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sdCardDb != null && sdCardDb.isOpen()) {
                sdCardDb.close();
            }
        }
        return true;
    }


    /**
     * Builds update values from the task, leaving out uuid, emp_name, the company, estate,
     * division and user ids, and task_check_out_time, so update never overwrites those columns.
     * getName() must be non-null because equals is called on it.
     */
    private ContentValues populateContentValues(AssignedTask assignedTask) {
        ContentValues values = new ContentValues();
        values.put("job_code", assignedTask.getJob_code());
        values.put("field_id", assignedTask.getField_id());
        values.put("date", assignedTask.getDate());
        values.put("emp_id", assignedTask.getEmp_id());
        values.put("emp_key", assignedTask.getEmp_key());
        values.put("emp_type", assignedTask.getEmp_type());
        values.put("status", assignedTask.getStatus());
        values.put("reason", assignedTask.getReason());
        String name = assignedTask.getName();
        // Two name values are relabelled before storing: 'Cash Name' becomes 'Full Name' and 'Cash
        // Half Name' becomes 'Half Name'. Any other name is stored as given.
        if (name.equals("Cash Name")) {
            name = "Full Name";
        } else if (name.equals("Cash Half Name")) {
            name = "Half Name";
        }
        values.put("name", name);
        values.put("location", assignedTask.getLocation());
        values.put("checkIn_is_upload", assignedTask.getCheckIn_isUpload());
        values.put("checkOut_is_upload", assignedTask.getCheckOut_isUpload());
        values.put("selectedType", assignedTask.getSelectedType());
        values.put("deviceSerial", assignedTask.getDeviceSerial());
        values.put("cardNumber", assignedTask.getCardNumber());
        values.put("payType", assignedTask.getCheckType());
        values.put("task_check_in_time", assignedTask.getTask_check_in_time());

        return values;
    }

    /**
     * Writes only the two upload flags onto the row whose id equals the task's id. Returns the
     * number of rows changed, which is 0 when nothing matches or the update fails; the backup file
     * is handled separately by updateIsSyncedOnSDCard.
     */
    public int updateIsSynced(AssignedTask assignedTask) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        int recordUpdate = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("checkIn_is_upload", assignedTask.getCheckIn_isUpload());
            values.put("checkOut_is_upload", assignedTask.getCheckOut_isUpload());

            String whereClause = "id" + " =?";
            String[] whereArgs = {String.valueOf(assignedTask.getId())};
            recordUpdate = db.update("assigned_task_tbl", values, whereClause, whereArgs);
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            db.close();
        }
        return recordUpdate;
    }

    /**
     * Sets the upload flags on the row with the task's id in the backup file for the calendar's
     * day. The file is found by name rather than through backupFilePath, so any day's backup can
     * be reached. Returns the number of rows changed, or 0 when there is no card, no matching file
     * or an error.
     */
    public int updateIsSyncedOnSDCard(AssignedTask assignedTask, Calendar calendar) {
        // This local handle shadows the sdCardDb field, so this method never touches the handle
        // that update uses.
        SQLiteDatabase sdCardDb = null;
        int affectedRows = 0;

        File externalPath = null;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File dir : externalDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalPath = dir;
                break;
            }
        }

        if (externalPath != null) {
            // Create a date pattern for the backup filename
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.getTime());
            String backupFilePattern = "_BTE_" + dateStr;

            // Find all files that match the pattern
            File[] files = externalPath.listFiles((dir, name) -> name.contains(backupFilePattern) && name.endsWith(".db"));

            if (files != null && files.length > 0) {
                // Take the first matching file
                String backupFilePath = files[0].getAbsolutePath();

                try {
                    // Open the SD card database
                    sdCardDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);

                    // Update the record in the SD card database
                    ContentValues values = new ContentValues();
                    values.put("checkIn_is_upload", assignedTask.getCheckIn_isUpload());
                    values.put("checkOut_is_upload", assignedTask.getCheckOut_isUpload());

                    String whereClause = "id =?";
                    String[] whereArgs = {String.valueOf(assignedTask.getId())};
                    affectedRows = sdCardDb.update("assigned_task_tbl", values, whereClause, whereArgs);
                } catch (Exception e) {
                    Log.v(TAG + " Update Exception (SD)", e.toString());
                } finally {
                    // Close the database
                    if (sdCardDb != null && sdCardDb.isOpen()) {
                        sdCardDb.close();
                    }
                }
            } else {
                Log.v(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.v(TAG, "SD Card not found");
        }

        return affectedRows;
    }



    /**
     * Returns every row, of any date, where either upload flag is 0. id and the organisation ids
     * are included so the caller can later mark each row through updateIsSynced; field_id is not
     * read back.
     */
    public ArrayList<AssignedTask> getUnSyncedAssignedTaskData() {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        ArrayList<AssignedTask> assignedTasks = new ArrayList<>();
        String selectQuery = "select * from assigned_task_tbl where checkIn_is_upload = 0 or checkOut_is_upload = 0";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();
                assignedTask.setId(cursor.getString(cursor.getColumnIndex("id")));
                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_name(cursor.getString(cursor.getColumnIndex("emp_name")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCompany_id(cursor.getInt(cursor.getColumnIndex("companyId")));
                assignedTask.setEstate_id(cursor.getInt(cursor.getColumnIndex("esatateId")));
                assignedTask.setDivision_id(cursor.getInt(cursor.getColumnIndex("divisionId")));
                assignedTask.setUser_id(cursor.getInt(cursor.getColumnIndex("userId")));
                assignedTask.setCheckType(cursor.getString(cursor.getColumnIndex("payType")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));

                assignedTasks.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return assignedTasks;
    }

    /**
     * Reads the same unsynced rows as getUnSyncedAssignedTaskData, but from the backup file for
     * the given day. An empty list can mean no card, no matching file, no unsynced rows or a read
     * error; only the log tells these apart.
     */
    public ArrayList<AssignedTask> getUnSyncedAssignedTaskDataSDCard(Date date) {
        // Initialize the list to hold the unsynced tasks
        ArrayList<AssignedTask> assignedTasks = new ArrayList<>();

        // Get external storage paths
        File externalPath = null;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File dir : externalDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalPath = dir;
                break;
            }
        }

        if (externalPath != null) {
            // Create a date pattern for the backup filename
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
            String backupFilePattern = "_BTE_" + dateStr;

            // Find all files that match the pattern
            File[] files = externalPath.listFiles((dir, name) -> name.contains(backupFilePattern) && name.endsWith(".db"));

            if (files != null && files.length > 0) {
                // Take the first matching file
                String backupFilePath = files[0].getAbsolutePath();

                SQLiteDatabase sdCardDb = null;
                Cursor cursor = null;

                try {
                    // Open the SD card database
                    sdCardDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);

                    // Query for unsynced records
                    String selectQuery = "SELECT * FROM assigned_task_tbl WHERE checkIn_is_upload = 0 OR checkOut_is_upload = 0";
                    cursor = sdCardDb.rawQuery(selectQuery, null);
                    System.out.println("AssignedTaskDS_getUnSyncedAssignedTaskData_select: " + selectQuery);

                    // Process the cursor and populate the assignedTasks list
                    while (cursor.moveToNext()) {
                        AssignedTask assignedTask = new AssignedTask();
                        assignedTask.setId(cursor.getString(cursor.getColumnIndex("id")));
                        assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                        assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                        assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                        assignedTask.setEmp_name(cursor.getString(cursor.getColumnIndex("emp_name")));
                        assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                        assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                        assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                        assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                        assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                        assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                        assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                        assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                        assignedTask.setCompany_id(cursor.getInt(cursor.getColumnIndex("companyId")));
                        assignedTask.setEstate_id(cursor.getInt(cursor.getColumnIndex("esatateId")));
                        assignedTask.setDivision_id(cursor.getInt(cursor.getColumnIndex("divisionId")));
                        assignedTask.setUser_id(cursor.getInt(cursor.getColumnIndex("userId")));
                        assignedTask.setCheckType(cursor.getString(cursor.getColumnIndex("payType")));
                        assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                        assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                        assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));

                        assignedTasks.add(assignedTask);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading data from SD card backup: " + e.getMessage(), e);
                } finally {
                    // Close the cursor and database
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sdCardDb != null && sdCardDb.isOpen()) {
                        sdCardDb.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return assignedTasks;
    }


    /**
     * Returns today's rows of any status whose emp_type is exactly 'PLUCKER'. todayDate is used
     * whole as the LIKE prefix, and field_id and payType are not read back.
     */
    public ArrayList<AssignedTask> getAssignedPluckers() {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        DateManager dateManager = new DateManager();
        String todayDate = dateManager.getTodayDateString();
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "select * from assigned_task_tbl where date like '" + todayDate + "%' and emp_type = 'PLUCKER'";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                AssignedTask assignedTask = new AssignedTask();
                assignedTask.setId(cursor.getString(cursor.getColumnIndex("id")));
                assignedTask.setJob_code(cursor.getString(cursor.getColumnIndex("job_code")));
                assignedTask.setDate(cursor.getString(cursor.getColumnIndex("date")));
                assignedTask.setEmp_id(cursor.getString(cursor.getColumnIndex("emp_id")));
                assignedTask.setEmp_key(cursor.getString(cursor.getColumnIndex("emp_key")));
                assignedTask.setEmp_type(cursor.getString(cursor.getColumnIndex("emp_type")));
                assignedTask.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                assignedTask.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                assignedTask.setName(cursor.getString(cursor.getColumnIndex("name")));
                assignedTask.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                assignedTask.setCheckIn_isUpload(cursor.getInt(cursor.getColumnIndex("checkIn_is_upload")));
                assignedTask.setCheckOut_isUpload(cursor.getInt(cursor.getColumnIndex("checkOut_is_upload")));
                assignedTask.setSelectedType(cursor.getString(cursor.getColumnIndex("selectedType")));
                assignedTask.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceSerial")));
                assignedTask.setCompany_id(cursor.getInt(cursor.getColumnIndex("companyId")));
                assignedTask.setEstate_id(cursor.getInt(cursor.getColumnIndex("esatateId")));
                assignedTask.setDivision_id(cursor.getInt(cursor.getColumnIndex("divisionId")));
                assignedTask.setUser_id(cursor.getInt(cursor.getColumnIndex("userId")));
                assignedTask.setTask_check_in_time(cursor.getString(cursor.getColumnIndex("task_check_in_time")));
                assignedTask.setTask_check_out_time(cursor.getString(cursor.getColumnIndex("task_check_out_time")));
                assignedTask.setTask_uuid(cursor.getString(cursor.getColumnIndex("uuid")));

                assignedTaskArrayList.add(assignedTask);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return assignedTaskArrayList;
    }

    /**
     * Reports whether a row dated today already has the task's emp_id, division and job_code; the
     * task's own date is ignored in favour of today's. Returns false both when nothing matches and
     * when the query fails.
     */
    public boolean IsDataExist(AssignedTask assignedTask) {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        DateManager dateManager = new DateManager();
        String todayDate = dateManager.getTodayDateString();
        ArrayList<AssignedTask> assignedTaskArrayList = new ArrayList<>();
        String selectQuery = "select * from assigned_task_tbl where emp_id = ? " +
                "and divisionId = ? " +
                "and job_code = ? " +
                "and date like ?";
        String[] selectionArgs = {String.valueOf(assignedTask.getEmp_id()),
                String.valueOf(assignedTask.getDivision_id()),
                String.valueOf(assignedTask.getJob_code()),
                todayDate + "%"};
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(selectQuery, selectionArgs);
            count = cursor.getCount();
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count > 0;
    }

    /**
     * Counts all of today's rows across every employee. The count is taken inside try, and the
     * finally block still closes the cursor and db before the value is returned; 0 means either no
     * rows or a failed query.
     */
    public int getTodayTotalCount() {
        String todayDate = DateManager.getTodayDateString();
        if (db == null) {
            open();
        } else {
            if (!db.isOpen()) {
                open();
            }
        }
        Cursor cursor = null;
        String selectQuery = "SELECT * FROM assigned_task_tbl Where " + "date like '" + todayDate + "%' ";
        try {
            cursor = db.rawQuery(selectQuery, null);
            return cursor.getCount();
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return 0;
    }
}
