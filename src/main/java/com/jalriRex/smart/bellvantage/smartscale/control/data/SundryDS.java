/*
 * Stores and reads per-job sundry summary rows in the sundry_tbl table of the app database opened
 * through DatabaseHelper. It also copies each insert into a dated, per-user SQLite file on
 * removable external storage when that file already exists. getTodayTasks builds summaries from
 * today's completed assigned tasks, and insert saves one. getUnSyncedSundrySummary and its SD-card
 * variant read rows whose isUpload is 0, and updateIsSynced marks a local row as uploaded. Each
 * public method that uses the shared db field reopens it when needed and closes it in its finally
 * block, so no call leaves it open for the next.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SundryDS {
    /**
     * Shared local handle. Each method that uses it reopens it when it is null or closed, and
     * closes it before returning.
     */
    private SQLiteDatabase db;
    private String TAG = "SundryDS";
    Context context;

    private DatabaseHelper dbHelper;
    /**
     * Once set, it is kept for the object's lifetime, so an instance still in use after midnight
     * keeps writing to the earlier day's file.
     */
    private String backupFilePath; // Set on the first insert from the SD card directory, user name and date

    public SundryDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces db with a writable handle from the helper. Callers check for a null or closed
     * handle first because every public method closes db when done.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Opens an existing backup file for reading and writing. It returns null instead of throwing
     * when the path is empty, the file is absent or opening fails, so callers need only a null
     * check. It never creates the file, so backups land only in a file that already exists at that
     * path.
     */
    private SQLiteDatabase openSD(String backupFilePath) {
        // Check if the backup file path is initialized
        if (backupFilePath == null || backupFilePath.isEmpty()) {
            System.out.println("Backup file path is null or empty.");
            return null;
        }

        File backupFile = new File(backupFilePath);

        // Ensure the backup file exists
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
     * Writes the task to the local sundry_tbl, then copies the same column values into the backup
     * file, and returns the local row id. A backup failure is logged and does not change the
     * result. 0 means an exception occurred before the local insert; -1 means SQLite rejected the
     * row.
     */
    public int insert(SundryTask task) {

        int recordId = 0;

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            ContentValues values = new ContentValues();
            values.put("jobCode", task.getJobCode());
            values.put("userName", task.getUser());
            values.put("fieldNames", task.getFieldId());
            values.put("location", task.getLocationId());
            values.put("hectare", task.getHectare());
            values.put("empCount", task.getEmpCount());
            values.put("manDays", task.getTotalManDays());
            values.put("createdDate", task.getDate());
            values.put("isUpload", task.getIsUpload());

            // Insert into the local database and retrieve the record ID
            long id = db.insert("sundry_tbl", null, values);
            // SQLite row ids are long; the cast keeps only the low 32 bits.
            recordId = (int) id;

            // Attempt to back up the summary details to an SD card database
            try {
                // Locate the external storage directory (SD card)
                File externalDir = null;
                // Picks the first app-specific external directory whose path lacks "emulated",
                // skipping null entries for unavailable volumes, so only a removable volume
                // qualifies. If none qualifies, the backup step is skipped and an error is logged.
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
                for (File dir : externalFilesDirs) {
                    if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                        externalDir = dir;
                        break;
                    }
                }

                if (externalDir != null && BackupDbDS.isExternalStorageWritable()) {
                    // Define the backup file name and path if not already defined
                    if (backupFilePath == null) {
                        // The name joins the saved username, the marker and the day stamp; for
                        // example, a username of op1 gives op1_BTE_ followed by the yyyyMMdd stamp
                        // and .db.
                        String dateStamp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                        String backupFileName = SharedPreferencesHelper.getUsername(context) + "_BTE_" + dateStamp + ".db";
                        backupFilePath = externalDir.getAbsolutePath() + "/" + backupFileName;
                    }

                    // Open the SD card database
                    SQLiteDatabase sdDb = openSD(backupFilePath);

                    if (sdDb != null) {
                        // Insert the summary task into the SD card database
                        try {
                            // Reuses the local values, so the backup row has the same columns but
                            // gets its own id from the backup table.
                            sdDb.insert("sundry_tbl", null, values);
                            Log.d(TAG, "Inserted Sundry summary record into SD card backup database.");
                        } finally {
                            sdDb.close();
                        }
                    }
                } else {
                    Log.e(TAG, "SD card not available or not writable.");
                }
            } catch (Exception ex) {
                Log.v(TAG + " Exception", ex.toString());
            }

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());

        }finally {
            db.close();
        }

        return recordId;
    }

    /**
     * Builds one summary per job code from today's completed rows of assigned_task_tbl joined to
     * job_tbl. The tasks are not saved here and have no id, user or date set.
     */
    public List<SundryTask> getTodayTasks() {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        List<SundryTask> taskList = new ArrayList<>();
        // The CASE weights each row by its name value, and SUM ignores names outside the list
        // because they yield NULL. For example, two Full Name rows, one Half Name row and one No
        // Name row give nameSum 2.5 and empCount 4. group_concat lists each distinct location
        // once, comma separated, and the date filter is a prefix match on DateManager's string for
        // today.
        String query = "SELECT t.job_code as jobCode, j.name as jobName, " +
                "group_concat( distinct(t.location) ) as fieldId, " +
                "sum(case when  t.name = 'Full Name' then 1.0 " +
                "when t.name = 'Half Name' then 0.5 " +
                "when t.name = 'Cash Name' then 1.0 " +
                "when t.name = 'Cash Half Name' then 0.5 " +
                "when t.name = 'No Name' then 0.0 end ) " +
                "as nameSum, count(t.emp_id) as empCount " +
                "from assigned_task_tbl t, job_tbl j where t.job_code = j.code and " +
                "date like '" + DateManager.getTodayDateString() + "%' and status = 'completed' " +
                "group by t.job_code";

        Cursor cursor = db.rawQuery(query, null);

        try {

            while (cursor.moveToNext()) {
                SundryTask task = new SundryTask();
                task.setJobCode(cursor.getString(cursor.getColumnIndex("jobCode")));
                task.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
                // The query supplies no hectare figure, so it is fixed at "0".
                task.setHectare("0");
                task.setEmpCount(cursor.getString(cursor.getColumnIndex("empCount")));
                task.setTotalManDays(cursor.getString(cursor.getColumnIndex("nameSum")));
                task.setFieldId(cursor.getString(cursor.getColumnIndex("fieldId")));

                taskList.add(task);
            }

        } catch (Exception ex) {
            // Any exception while reading ends the loop, and the rows read so far are still
            // returned.
            Log.v(TAG + " Update Exception", ex.toString());

        } finally {

            if (cursor != null) {
                cursor.close();
            }
            db.close();

        }
        return taskList;
    }

    /**
     * Reads every local row whose isUpload is 0, returning an empty list when none match or the
     * query fails. jobName and isUpload are left at their defaults on each task.
     */
    public ArrayList<SundryTask> getUnSyncedSundrySummary() {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        ArrayList<SundryTask> tasks = new ArrayList<>();

        Cursor cursor = null;

        try {

            String selectQuery = "select * from sundry_tbl where isUpload = 0";
            cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {
                SundryTask task = new SundryTask();

                task.setId(cursor.getInt(cursor.getColumnIndex("id")));
                task.setUser(cursor.getString(cursor.getColumnIndex("userName")));
                task.setJobCode(cursor.getString(cursor.getColumnIndex("jobCode")));
                task.setFieldId(cursor.getString(cursor.getColumnIndex("fieldNames")));
                task.setLocationId(cursor.getString(cursor.getColumnIndex("location")));
                task.setHectare(cursor.getString(cursor.getColumnIndex("hectare")));
                task.setEmpCount(cursor.getString(cursor.getColumnIndex("empCount")));
                task.setTotalManDays(cursor.getString(cursor.getColumnIndex("manDays")));
                task.setDate(cursor.getString(cursor.getColumnIndex("createdDate")));

                tasks.add(task);
            }

        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return tasks;

    }

    /**
     * Reads not-uploaded rows from the backup file for the given date, opened read-only. It
     * returns an empty list when there is no removable volume, no matching file or a read error.
     * It uses its own handle and does not touch db or backupFilePath.
     */
    public ArrayList<SundryTask> getUnSyncedSundrySummarySDCard(Date date) {
        File mainDatabaseFile = null;
        SQLiteDatabase sdDb = null;
        Cursor cursor = null;

        // Attempt to locate the external storage directory (SD card)
        File externalDir = null;
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File dir : externalFilesDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalDir = dir;
                break;
            }
        }

        ArrayList<SundryTask> tasks = new ArrayList<>();

        if (externalDir != null) {
            // Backup files for the given date contain "_BTE_" followed by the date stamp
            String dateStamp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
            // Any user's file for that day matches, since the filter checks only the _BTE_ date
            // part and the .db suffix.
            File[] files = externalDir.listFiles((dir, name) -> {
                return name.contains("_BTE_" + dateStamp) && name.endsWith(".db");
            });

            // Check if any backup file matches the expected name pattern
            if (files != null && files.length > 0) {
                // listFiles gives no ordering guarantee, so when several files match, which one is
                // read is not fixed.
                mainDatabaseFile = files[0];

                String backupFilePath = mainDatabaseFile.getAbsolutePath();

                try {
                    sdDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);

                    String query = "SELECT * FROM sundry_tbl WHERE isUpload = 0";
                    Log.v(TAG + " Select Query", query);

                    cursor = sdDb.rawQuery(query, null);

                    while(cursor.moveToNext()) {

                        SundryTask task = new SundryTask();

                        task.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        task.setUser(cursor.getString(cursor.getColumnIndex("userName")));
                        task.setJobCode(cursor.getString(cursor.getColumnIndex("jobCode")));
                        task.setFieldId(cursor.getString(cursor.getColumnIndex("fieldNames")));
                        task.setLocationId(cursor.getString(cursor.getColumnIndex("location")));
                        task.setHectare(cursor.getString(cursor.getColumnIndex("hectare")));
                        task.setEmpCount(cursor.getString(cursor.getColumnIndex("empCount")));
                        task.setTotalManDays(cursor.getString(cursor.getColumnIndex("manDays")));
                        task.setDate(cursor.getString(cursor.getColumnIndex("createdDate")));

                        tasks.add(task);
                    }

                } catch (Exception ex) {
                    Log.e(TAG, "Error reading SundryTask data from SD card backup: " + ex.getMessage(), ex);
                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sdDb != null && sdDb.isOpen()) {
                        sdDb.close();
                    }
                }
            } else {
                Log.v(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return tasks;

    }

    /**
     * Sets isUpload to 1 for the local row with this id and returns the number of rows changed: 1
     * on a hit, 0 for an unknown id or on failure. The backup file's copy keeps isUpload 0, so the
     * SD-card reader still returns that row.
     */
    public int updateIsSynced(int id) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        int count = 0;

        try {

            ContentValues values = new ContentValues();
            values.put("isUpload", 1);

            String whereClause = "id = ?";
            String[] whereArgs = {String.valueOf(id)};

            count = db.update("sundry_tbl", values, whereClause, whereArgs);

        }catch (Exception ex){
            Log.v(TAG + " Update Exception", ex.toString());
        }finally {
            db.close();
        }
        return count;
    }

}
