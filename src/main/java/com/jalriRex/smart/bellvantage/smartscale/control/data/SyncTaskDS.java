package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.control.util.SyncTask;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Keeps one last-sync time per combination of user id, task name and API name in sync_task_tbl.
 */
public class SyncTaskDS {
    private SQLiteDatabase db;

    private final String TAG = "BV SMART SYNC_TASK";

    private DatabaseHelper dbHelper;
    public SyncTaskDS(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Opens only if needed. Most methods close db at the end, so the next call opens it again.
     */
    private void open() throws SQLException {
        // Ensure the database is open
        if (db == null || !db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Upsert. If a matching row exists, it delegates to update() and returns 0. Otherwise it
     * returns the new row id, or -1 if SQLite rejects the insert.
     */
    public int insert(SyncTask syncTask) {
        open();
        int recordId = 0;  // Default value in case no record is inserted
        Cursor cursor = null;

        try {
            // Generate the SQL query to check if the task already exists
            String query = "SELECT * FROM sync_task_tbl WHERE  UserId =  ? and TaskName =  ? and APIName =  ? ";
            // The lookup arguments go through String.valueOf, so a null field is matched as the
            // text "null".
            System.out.println("SyncTaskDS_insert_query: " + query);

            // Check if a record with the same userId, taskName and apiName already exists
            cursor = db.rawQuery(query, new String[]{String.valueOf(syncTask.getUserId()),
                    String.valueOf(syncTask.getTaskName()), String.valueOf(syncTask.getAPIName())});

            // Prepare ContentValues to insert or update the sync task data
            ContentValues values = new ContentValues();
            values.put("userId", syncTask.getUserId());
            values.put("TaskName", syncTask.getTaskName());
            values.put("APIName", syncTask.getAPIName());
            values.put("SyncDateTime", syncTask.getSyncDateTime());

            System.out.println("SYNC_TASK_USER_ID " + syncTask.getUserId());

            // An existing row gets the current time from update(), not syncTask's SyncDateTime.
            if(cursor.getCount() > 0) {

                update(syncTask);
                System.out.println("SyncTaskDS Update ");

            }else{

                // Insert a new entry if no existing task is found
                long id = db.insert("sync_task_tbl", null, values);
                recordId = (int) id;

            }

        } catch (Exception ex) {
            Log.v(TAG + " ", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();  // Close the database after use
        }

        return recordId;
    }

    /**
     * Stamps SyncDateTime with the current local time in "yyyy-MM-dd HH:mm:ss" (24-hour) form.
     * TaskName and APIName are rewritten with the values they are matched on, so only the time
     * changes. Exceptions are not caught here.
     */
    public int update(SyncTask syncTask) {

        open();

        int rowsUpdated = 0;

        // Create the content values to be updated
        ContentValues values = new ContentValues();
        values.put("TaskName", syncTask.getTaskName());
        values.put("APIName", syncTask.getAPIName());

        // Update the sync date-time to the current timestamp
        Timestamp now = new Timestamp(System.currentTimeMillis());
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now);
        values.put("SyncDateTime", formattedDate);

        // Define the WHERE clause to update based on userId, taskName, and apiName
        String whereClause = "UserId = ? AND TaskName = ? AND APIName = ?";

        // None of these may be null, because SQLite bind arguments reject null values.
        String[] whereArgs = {syncTask.getUserId(), syncTask.getTaskName(), syncTask.getAPIName()};

        rowsUpdated = db.update("sync_task_tbl", values, whereClause, whereArgs);
        System.out.println("Update Query: Updated " + rowsUpdated + " row(s) for Task: " + syncTask.getTaskName());

        db.close();

        return rowsUpdated;
    }

    /**
     * Removes every row matching all three keys and returns how many were removed.
     */
    public int delete(SyncTask syncTask) {

        open();

        int rowsDeleted = 0;

        // Define the WHERE clause to delete the task based on user ID, task name, and API name
        String whereClause = "UserId = ? AND TaskName = ? AND APIName = ?";

        String[] whereArgs = {syncTask.getUserId(), syncTask.getTaskName(), syncTask.getAPIName()};

        // Execute the delete operation
        rowsDeleted = db.delete("sync_task_tbl", whereClause, whereArgs);

        db.close();

        return rowsDeleted;
    }

    /**
     * Matches on task name only, across all users and APIs, and returns the first row's time.
     * Returns null if nothing matches or on error. Unlike the other methods, this leaves the
     * database open, and open() reuses it.
     */
    public String getSyncDateTimeByTaskName(String taskName) {

        String syncDateTime = null;
        open();
        Cursor cursor = null;

        try {
            // Query to retrieve the syncDateTime based on task name
            String query = "SELECT SyncDateTime FROM sync_task_tbl WHERE TaskName = ?";
            System.out.println("SyncTaskDS_getSyncDateTimeByTaskName_query: " + query);
            cursor = db.rawQuery(query, new String[]{taskName});

            // Check if the cursor is not null and has data
            if (cursor != null && cursor.moveToFirst()) {
                syncDateTime = cursor.getString(cursor.getColumnIndex("SyncDateTime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close the cursor to free up resources
            if (cursor != null) {
                cursor.close();
            }

        }

        return syncDateTime;
    }

}
