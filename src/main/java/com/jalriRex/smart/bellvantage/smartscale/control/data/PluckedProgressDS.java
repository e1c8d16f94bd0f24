/*
 * Stores plucked-progress records in the app's SQLite table plucked_progress_tbl and mirrors them
 * into a per-day backup database file on removable storage. insert writes a row locally. Then,
 * when a writable card directory holds a file whose name contains "_BTE_" plus the current
 * yyyyMMdd date and ends in ".db", it inserts the same values there too. getUnSyncValues and
 * getUnSyncValuesSDCard read rows with isUpload = 0 from the local or the dated backup database,
 * and updateIsSynced and updateIsSyncedSDCard set isUpload to 1 by id in the same two places. The
 * local methods share the db field: each one reopens it through open when it is null or closed,
 * and closes it in finally, so each call stands on its own.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PluckedProgressDS {

    /**
     * Prefix for Log output; the catch blocks append a suffix such as " Exception" to it, so all
     * entries from this class can be filtered by one prefix.
     */
    private String TAG = "BV SMART SCALE_PluckedProgressDS";

    // Database fields
    private SQLiteDatabase db;
    /**
     * Created once per instance; open asks it for a fresh writable handle each time db has been
     * closed by an earlier call.
     */
    private DatabaseHelper dbHelper;
    /**
     * Needed both to build the helper and for ContextCompat.getExternalFilesDirs when the card
     * directory is located.
     */
    Context context;

    // Constructor
    public PluckedProgressDS(Context context) {
        this.context = context;

        dbHelper = new DatabaseHelper(context);
    }

    // Open the database
    public void open() throws SQLException {
        // Replaces db with a writable handle; the data methods call this lazily, so callers need
        // not call it first.
        db = dbHelper.getWritableDatabase();
    }

    // Method to open SD card database
    private SQLiteDatabase openSD(String filePath) {
        // Returns null instead of throwing for a null, empty or missing path, and for any open
        // failure; insert checks for null before writing to the result.
        if (filePath == null || filePath.isEmpty()) {
            System.out.println("Backup file path is null or empty.");
            return null;
        }

        File sdFile = new File(filePath);

        if (!sdFile.exists()) {
            System.out.println("Backup file does not exist: " + filePath);
            return null;
        }

        try {
            System.out.println("Opening SD card database: " + filePath);
            // Opened read-write because insert adds a row to this file.
            return SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            System.out.println("Error opening SD card database: " + e.toString());
            return null;
        }
    }


    // Insert plucked progress
    public int insert(PluckedProgress pluckProgModel) {

        // Reopen when the handle is absent or was closed by the finally block of an earlier call.
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        // Stays 0 if an exception fires before the local insert returns.
        int isSuccess = 0;

        try {
            // The same ContentValues is reused for the backup insert below, so both databases
            // receive identical column values.
            ContentValues contentValues = new ContentValues();
            contentValues.put("date", pluckProgModel.getDate());
            contentValues.put("session", pluckProgModel.getSession());
            contentValues.put("completed", pluckProgModel.getCompleted());
            contentValues.put("fieldId", pluckProgModel.getFieldId());
            contentValues.put("hectaresPlucked", pluckProgModel.getHectaresPlucked());
            contentValues.put("pluckedWeight", pluckProgModel.getPluckedFieldWeight());
            contentValues.put("otherFieldId", pluckProgModel.getOtherFieldId());
            contentValues.put("hectaresPluckedOther", pluckProgModel.getOtherFieldHectares());
            contentValues.put("otherWeight", pluckProgModel.getOtherFieldWeight());
            contentValues.put("isUpload", pluckProgModel.getIsUpload());

            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
            // narrowed to int as the result. A caller therefore sees the row id, -1, or 0 when an
            // exception was caught first.
            long recCount = db.insert("plucked_progress_tbl", null, contentValues);
                isSuccess = (int) recCount;
                System.out.println("PluckedProgressDS_insert: SUCCESS");

                String backupFilePath = null;

                // Takes the first non-null app-specific directory whose path lacks "emulated".
                // This skips the emulated primary shared storage and so lands on a removable
                // volume when one is mounted. If there is none, the backup step is skipped.
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
                File sdCardPath = null;
                for (File file : externalFilesDirs) {
                    if (file != null && !file.getAbsolutePath().contains("emulated")) {
                        sdCardPath = file;
                        System.out.println("SD Card Path: " + sdCardPath.getAbsolutePath());
                        break;
                    }
                }
                // BackupDbDS.isExternalStorageWritable must also pass, so finding a card directory
                // alone is not enough to write the backup.
                if (sdCardPath != null && BackupDbDS.isExternalStorageWritable()) {
                    // Backup files are matched by today's date. The default-locale yyyyMMdd format
                    // gives eight digits, so a name qualifies when it contains "_BTE_" followed by
                    // those digits and ends with ".db".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String currentDate = sdf.format(new Date());
                    String filePattern = "_BTE_" + currentDate;
                    File[] files = sdCardPath.listFiles((dir, name) -> name.contains(filePattern) && name.endsWith(".db"));

                    if (files != null && files.length > 0) {
                        // If several files match, the first one returned by listFiles is used, and
                        // listFiles gives no ordering guarantee.
                        backupFilePath = files[0].getAbsolutePath();
                        System.out.println("Backup file found: " + backupFilePath);
                        // Open the SD card database
                        SQLiteDatabase sdDb = openSD(backupFilePath);
                        if (sdDb != null) {
                            System.out.println("SD card database opened successfully.");

                            // The result of this insert is not kept, so isSuccess reflects only
                            // the local insert.
                            sdDb.insert("plucked_progress_tbl", null, contentValues);
                            System.out.println("Inserted Plucked Progress in SD card backup database. Rows affected: ");
                            sdDb.close();
                        } else {
                            System.out.println("Failed to open SD card database.");
                        }
                    } else {
                        System.out.println("No backup file found with the specified pattern.");
                    }
                } else {
                    System.out.println("SD card not available or not writable.");
                }

        } catch (Exception ex) {
            // Exceptions from either database are logged and swallowed, so the method reports the
            // outcome only through isSuccess.
            Log.v(TAG + " Exception", ex.toString());
        } finally {
            // Closing here means the next call on this object reopens db through open.
            db.close();
        }
        return isSuccess;
    }

    // Get unsynced plucked progress from the local database
    public ArrayList<PluckedProgress> getUnSyncValues() {

        // Ensure the database is opened
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        // Returned empty, never null, when nothing is pending or the read fails.
        ArrayList<PluckedProgress> listModel = new ArrayList<>();
        // isUpload = 0 marks rows not yet synced; updateIsSynced later sets it to 1.
        String searchQuery = "SELECT * FROM plucked_progress_tbl"
                + " WHERE isUpload = 0";
        System.out.println("SingleWeightDS_getUnSyncValues_select: " + searchQuery);
        // The cursor is closed in finally together with db, after its rows have been copied into
        // model objects.
        Cursor cursor = db.rawQuery(searchQuery, null);
        try {
            System.out.println("PluckedProgressDS_unSyncWeightValues_cursorCount: " + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PluckedProgress pluckProgModel = new PluckedProgress();
                    // Columns are looked up by name on each row, and every numeric column,
                    // including the hectare and weight values, is read with getInt.
                    pluckProgModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    pluckProgModel.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    pluckProgModel.setSession(cursor.getString(cursor.getColumnIndex("session")));
                    pluckProgModel.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));
                    pluckProgModel.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
                    pluckProgModel.setHectaresPlucked(cursor.getInt(cursor.getColumnIndex("hectaresPlucked")));
                    pluckProgModel.setPluckedFieldWeight(cursor.getInt(cursor.getColumnIndex("pluckedWeight")));
                    pluckProgModel.setOtherFieldId(cursor.getInt(cursor.getColumnIndex("otherFieldId")));
                    pluckProgModel.setOtherFieldHectares(cursor.getInt(cursor.getColumnIndex("hectaresPluckedOther")));
                    pluckProgModel.setOtherFieldWeight(cursor.getInt(cursor.getColumnIndex("otherWeight")));
                    pluckProgModel.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                    listModel.add(pluckProgModel);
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
        System.out.println("PluckedProgressDS_getUnSyncValues_listCount: " + listModel.size());

        return listModel;
    }


    /**
     * Reads unsynced rows from the backup file for selectedDate instead of the local database. The
     * card directory and file are found the same way insert finds them, but with the given date.
     * Returns an empty list when no card directory or matching file exists, and any rows added
     * before a read error are still returned.
     */
    public ArrayList<PluckedProgress> getUnSyncValuesSDCard(Date selectedDate) {
        ArrayList<PluckedProgress> listModel = new ArrayList<>();

        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCardPath = null;

        // Find the SD card path
        for (File file : externalFilesDirs) {
            if (file != null && !file.getAbsolutePath().contains("emulated")) {
                sdCardPath = file;
                break;
            }
        }

        String backupFilePath = null;
        if (sdCardPath != null) {
            // Format the selected date in the filter pattern
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Only the calendar day of selectedDate matters, since any time of day formats to the
            // same eight digits and so picks the same file.
            String datePattern = sdf.format(selectedDate);
            String filePattern = "_BTE_" + datePattern;

            // Search for the appropriate backup file on the SD card using the date pattern
            File[] files = sdCardPath.listFiles((dir, name) -> name.contains(filePattern) && name.endsWith(".db"));

            if (files != null && files.length > 0) {
                backupFilePath = files[0].getAbsolutePath(); // Pick the first matching file

                // Open the SD card database
                SQLiteDatabase sdDb = null;
                Cursor cursor = null;
                try {
                    // Opened read-only because this path only queries; the db field is not
                    // touched, so the local handle is unaffected.
                    sdDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);
                    String searchQuery = "SELECT * FROM plucked_progress_tbl"
                            + " WHERE isUpload = 0";
                    cursor = sdDb.rawQuery(searchQuery, null);

                    // Process the cursor and populate the list
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            PluckedProgress pluckProgModel = new PluckedProgress();
                            pluckProgModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            pluckProgModel.setDate(cursor.getString(cursor.getColumnIndex("date")));
                            pluckProgModel.setSession(cursor.getString(cursor.getColumnIndex("session")));
                            pluckProgModel.setCompleted(cursor.getString(cursor.getColumnIndex("completed")));
                            pluckProgModel.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
                            pluckProgModel.setHectaresPlucked(cursor.getInt(cursor.getColumnIndex("hectaresPlucked")));
                            pluckProgModel.setPluckedFieldWeight(cursor.getInt(cursor.getColumnIndex("pluckedWeight")));
                            pluckProgModel.setOtherFieldId(cursor.getInt(cursor.getColumnIndex("otherFieldId")));
                            pluckProgModel.setOtherFieldHectares(cursor.getInt(cursor.getColumnIndex("hectaresPluckedOther")));
                            pluckProgModel.setOtherFieldWeight(cursor.getInt(cursor.getColumnIndex("otherWeight")));
                            pluckProgModel.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                            listModel.add(pluckProgModel);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading plucked progress data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // sdDb stays null if openDatabase threw, which is why it is checked before
                    // close.
                    if (sdDb != null && sdDb.isOpen()) {
                        sdDb.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        Log.d(TAG, "PluckedProgressDS_getUnSyncValues_listCount: " + listModel.size());
        return listModel;
    }

    // Method to update is_synced status for plucked progress
    public int updateIsSynced(PluckedProgress pluckedProgressModel) {
        // Ensure the database is opened
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        // Holds the number of rows changed. It is 0 when the model is not flagged, when no row has
        // the id, or when an exception occurs.
        int updateChecked = 0;

        try {
            // The row is marked only when the caller has already set the model's isUpload to 1;
            // otherwise nothing is written and 0 is returned. For example, a model with id 7 and
            // isUpload 1 runs an update setting isUpload = 1 where id equals the bound string "7".
            if (pluckedProgressModel.getIsUpload() == 1) {
                ContentValues cvValue = new ContentValues();
                cvValue.put("isUpload", 1);

                // Update the row using the pluckedProgressId
                updateChecked = db.update("plucked_progress_tbl", cvValue,
                        "id =?",
                        new String[]{String.valueOf(pluckedProgressModel.getId())});
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            db.close();
        }
        return updateChecked;
    }

    /**
     * Marks the rows with the model's id as uploaded in the backup file for the given day. Unlike
     * updateIsSynced, it does not check the model's own isUpload flag first.
     */
    public int updateIsSyncedSDCard(PluckedProgress pluckedProgressModel, Calendar selectedDateCalendar) {
        Log.d(TAG, "Checking for SD card path...");
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCardPath = null;

        // Find the SD card path
        for (File file : externalFilesDirs) {
            if (file != null && !file.getAbsolutePath().contains("emulated")) {
                sdCardPath = file;
                Log.d(TAG, "SD card found at path: " + sdCardPath.getAbsolutePath());
                break;
            }
        }

        // Kept as text and parsed at the end. It stays "0" when no card directory or file is found
        // or when the update throws, so the final parse always sees a number.
        String isUpdatedSDCard = "0";

        if (sdCardPath != null) {
            // Get the Date object from Calendar and format it for the file name
            Date selectedDate = selectedDateCalendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String datePattern = sdf.format(selectedDate);
            Log.d(TAG, "Formatted date for backup file: " + datePattern);

            // Create the file filter to match the date pattern
            File[] files = sdCardPath.listFiles((dir, name) -> name.contains("_BTE_" + datePattern) && name.endsWith(".db"));

            Log.d(TAG, "Searching for backup files matching pattern: _BTE_" + datePattern + ".db");

            SQLiteDatabase backupdDbSD = null; // Declare outside the try block for proper scope

            // As in the other card methods, only the first match from listFiles is updated.
            if (files != null && files.length > 0) {
                String backupFilePath = files[0].getAbsolutePath();
                Log.d(TAG, "Backup file found: " + backupFilePath);

                try {
                    // Open the SD card database
                    backupdDbSD = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
                    Log.d(TAG, "Opened SD card database: " + backupFilePath);

                    // Update the record in the SD card database
                    ContentValues cvValue = new ContentValues();
                    cvValue.put("isUpload", 1);

                    Log.d(TAG, "Updating plucked progress for ID: " + pluckedProgressModel.getId());
                    int updateChecked = backupdDbSD.update("plucked_progress_tbl", cvValue,
                            "id" + " = ?",
                            new String[]{String.valueOf(pluckedProgressModel.getId())});
                    Log.d(TAG, "Update result: " + updateChecked + " rows affected.");

                    // update returns the count of rows changed, e.g. 1 when one backup row carries
                    // that id and 0 when none does.
                    isUpdatedSDCard = String.valueOf(updateChecked);
                } catch (Exception backupUpdate) {
                    // Handle the error while updating the backup database
                    Log.v(TAG + "Update SDCard Exception", backupUpdate.toString());
                } finally {
                    if (backupdDbSD != null && backupdDbSD.isOpen()) {
                        backupdDbSD.close();
                        Log.d(TAG, "Closed SD card database.");
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        Log.d(TAG, "Returning update count: " + isUpdatedSDCard);

        return Integer.parseInt(isUpdatedSDCard); // Return the number of rows updated
    }



}
