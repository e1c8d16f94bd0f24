/*
 * Keeps a record of database backups in the backup_db_tbl table and writes, creates and reads
 * backup files on removable storage. The SQL methods share one SQLiteDatabase field: each reopens
 * it through the helper when it is null or closed, then closes it in its finally block, so callers
 * need not call open() first and no connection stays open between calls. Rows are matched mostly
 * by backupDate; update resets isUploaded to 0, getUnSyncValues reads rows still at 0, and
 * updateAfterResponse sets 1. Each SD-card method picks the first non-emulated app-specific
 * external directory and finds backup files there by name.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BackupDbDS {

    /**
     * Prefix for every log line; exception logs append " Exception" or " Update Exception" to it.
     */
    private static String TAG = "BV SMART SCALE_SINGLE BACKUP DB DS";

    /**
     * Built once in the constructor; open() asks it for a writable connection whenever the shared
     * field must be reopened.
     */
    private DatabaseHelper dbHelper;
    /**
     * Shared connection, null before first use and closed at the end of every SQL method, so the
     * next method call reopens it.
     */
    private SQLiteDatabase database;
    /**
     * Used both to build the helper and to look up the app-specific external directories.
     */
    Context context;

    /**
     * Only builds the helper; no connection is opened until open() or an SQL method runs.
     */
    public BackupDbDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces the shared field with a fresh writable connection; the SQL methods call this
     * themselves when the field is null or closed.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the first column of the first row matching both user and date, or 0 when nothing
     * matches or the query throws.
     */
    public int isEntered(String userId, String date) {
        int id = 0;
        String selectQuery = "SELECT * FROM backup_db_tbl WHERE userId = ? AND backupDate = ?";

        // Null and closed both lead to open(); the other SQL methods repeat this check.
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }
        try {
            Cursor rs = database.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(date)});
            if (rs.moveToFirst()) {
                // Index 0 is the first column of SELECT *, read as the row id; when several rows
                // match, only the first one returned counts.
                id = rs.getInt(0);
            }
            rs.close();
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            database.close();
        }
        return id;
    }

    /**
     * Copies every BackupDb field into its column and returns the new row id;
     * SQLiteDatabase.insert gives -1 when the insert fails, and a thrown exception leaves 0.
     */
    public int insert(BackupDb backupDb) {
        long rowInserted = 0;
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("userId", backupDb.getUserId());
            values.put("backupDate", backupDb.getDbTakenDate());
            values.put("backupTime", backupDb.getDbTakenTime());
            values.put("backupName", backupDb.getDbName());
            values.put("backupUrl", backupDb.getDbActualPath());
            values.put("isUploaded", backupDb.getIsUploaded());
            values.put("backupUploadedDateAndTime", backupDb.getDbUploadedDateAndTime());
            rowInserted = database.insert("backup_db_tbl", null, values);

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            database.close();
        }
        return (int) rowInserted;
    }

    /**
     * Copies sourceFile byte for byte into a file named by getDbName in the removable directory,
     * replacing any file already there; failures are only logged.
     */
    public void insertBackupToSDCard(BackupDb backupDb, File sourceFile) {
        Log.d(TAG, "Starting SD card backup process...");

        File externalFilesDir = null;
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);

        // Takes the first non-null path without "emulated": if the array holds the emulated
        // primary directory and then an SD directory, the second is chosen; with only emulated
        // entries the field stays null and the error branch runs.
        for (File dir : externalFilesDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalFilesDir = dir;
                break;
            }
        }

        if (externalFilesDir != null && isExternalStorageWritable()) {
            File backupFile = new File(externalFilesDir, backupDb.getDbName());
            FileChannel src = null, dst = null;

            try {
                // Copy the source file to the backup file
                src = new FileInputStream(sourceFile).getChannel();
                dst = new FileOutputStream(backupFile).getChannel();
                // One transfer from position 0 covering src.size() bytes.
                dst.transferFrom(src, 0, src.size());
                Log.d(TAG, "Backup written successfully to: " + backupFile.getAbsolutePath());
            } catch (IOException e) {
                Log.e(TAG, "Error copying database to SD card: " + e.getMessage());
            } finally {
                try {
                    // Closed in finally so the channels are released after a failed copy as well.
                    if (src != null) src.close();
                    if (dst != null) dst.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing file channels: " + e.getMessage());
                }
            }
        } else {
            Log.e(TAG, "SD card not available or not writable.");
        }
    }

    /**
     * Opens or creates an SQLite file named by getDbName on removable storage and passes it to
     * DatabaseHelper.initializeTables; an existing file only draws a warning and is then reused.
     */
    public void createBackupToSDCard(BackupDb backupDb) {
        Log.d(TAG, "Starting SD card backup process...");

        File externalFilesDir = null;
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);

        // Find the removable storage location (SD card)
        for (File dir : externalFilesDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalFilesDir = dir;
                break;
            }
        }

        if (externalFilesDir != null && isExternalStorageWritable()) {
            Log.d(TAG, "SD card is writable at: " + externalFilesDir.getAbsolutePath());
            File backupFile = new File(externalFilesDir, backupDb.getDbName());

            Log.d(TAG, "Backup file path: " + backupFile.getAbsolutePath());
            if (backupFile.exists()) {
                Log.w(TAG, "Backup file already exists: " + backupFile.getAbsolutePath());
            }

            SQLiteDatabase backupDbInstance = null;

            try {
                // Open or create the backup database
                backupDbInstance = SQLiteDatabase.openOrCreateDatabase(backupFile, null);
                // A local helper is built only to call initializeTables on the backup connection;
                // the shared dbHelper and database fields are left alone.
                DatabaseHelper dbHelper = new DatabaseHelper(context);
                dbHelper.initializeTables(backupDbInstance);

                Log.d(TAG, "Backup written successfully to: " + backupFile.getAbsolutePath());
            } catch (SQLException e) {
                Log.e(TAG, "Error creating backup database: " + e.getMessage());
            } finally {
                if (backupDbInstance != null) {
                    // Closed in finally so the file is released even when table setup throws
                    // SQLException.
                    backupDbInstance.close();
                    Log.d(TAG, "Backup database closed.");
                }
            }
        } else {
            Log.e(TAG, "SD card not available or not writable.");
        }
    }

    /**
     * Looks for the given name plus ".txt" in the removable directory and logs its whole text;
     * nothing is returned, and a missing file or read error only produces a log line.
     */
    public void readBackupFromSDCard(String backupDb) {
        Log.d(TAG, "Starting SD card reading process...");

        File externalFilesDir = null;
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);

        // Find the removable storage location (SD card)
        for (File dir : externalFilesDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalFilesDir = dir;
                break;
            }
        }

        if (externalFilesDir != null && isExternalStorageWritable()) {
            Log.d(TAG, "SD card is readable at: " + externalFilesDir.getAbsolutePath());
            File backupFile = new File(externalFilesDir, backupDb + ".txt");

            Log.d(TAG, "Reading from backup file path: " + backupFile.getAbsolutePath());
            if (backupFile.exists()) {
                // try-with-resources closes the reader on both success and IOException.
                try (BufferedReader reader = new BufferedReader(new FileReader(backupFile))) {
                    String line;
                    StringBuilder content = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line endings, so "\n" is added back after every line,
                        // the last one included.
                        content.append(line).append("\n");
                    }
                    Log.d(TAG, "Backup content:\n" + content.toString());
                } catch (IOException e) {
                    Log.e(TAG, "SD read Exception: " + e.toString());
                }
            } else {
                Log.e(TAG, "Backup file does not exist.");
            }
        } else {
            Log.e(TAG, "SD card not available or not readable.");
        }
    }

    // Check if external storage is mounted
    public static boolean isExternalStorageWritable() {
        boolean isWritable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        Log.d(TAG, "External storage writable: " + isWritable);
        return isWritable;
    }

    /**
     * Rewrites time, name and path of every row with the given backupDate, for any user, and
     * resets isUploaded to '0'; returns 1 whenever no exception is thrown, even if no row matched.
     */
    public int update(BackupDb backupDb) {
        int rowUpdated = 0;

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        try {
            String updateQuery = "update backup_db_tbl set backupTime = ?, backupName = ?, backupUrl = ?, "
                    + "isUploaded = '0' where backupDate = ?";
            String[] updateArgs = {String.valueOf(backupDb.getDbTakenTime()), String.valueOf(backupDb.getDbName()),
                    String.valueOf(backupDb.getDbActualPath()), String.valueOf(backupDb.getDbTakenDate())};

            System.out.println("Update Query for employeee photos: " + updateQuery);
            // rawQuery only compiles the statement; it runs when the cursor is first filled, which
            // the getCount call below triggers.
            Cursor rs = database.rawQuery(updateQuery, updateArgs);
            System.out.println("Update Query for employeee photos count: " + rs.getCount());
            rs.close();

            rowUpdated = 1;
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            database.close();
        }
        return rowUpdated;
    }

    /**
     * Returns at most one record, the highest-id row dated today that still has isUploaded 0, or
     * an empty list on no match or exception.
     */
    public ArrayList<BackupDb> getUnSyncValues() {
        String query = "";
        Cursor cursor = null;

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        // The pattern puts the date before the underscore with spaces between fields, so
        // dateTime[0] is today's date in "yyyy MM dd" form and must equal the stored backupDate
        // text exactly.
        SimpleDateFormat backupDateTimeFormat = new SimpleDateFormat("yyyy MM dd_HH mm ss");
        String nowDateTime = backupDateTimeFormat.format(new Date());

        String[] dateTime = nowDateTime.split("_");

        ArrayList<BackupDb> backupDbList = new ArrayList<>();

        try {
            String[] args = {String.valueOf(0), dateTime[0]};
            // ORDER BY id DESC with LIMIT 1 keeps only the newest row, so the loop below runs at
            // most once.
            query = "SELECT * FROM backup_db_tbl WHERE isUploaded = ? AND " + "backupDate = ? ORDER BY id DESC LIMIT 1";

            cursor = database.rawQuery(query, args);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BackupDb backupDb = new BackupDb();
                    // Columns are looked up by name, so column order does not matter; a missing
                    // column gives index -1, the getter throws, and the catch returns the list
                    // empty.
                    backupDb.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    backupDb.setDbTakenDate(cursor.getString(cursor.getColumnIndex("backupDate")));
                    backupDb.setDbTakenTime(cursor.getString(cursor.getColumnIndex("backupTime")));
                    backupDb.setDbUploadedDateAndTime(cursor.getString(cursor.getColumnIndex("backupUploadedDateAndTime")));
                    backupDb.setIsUploaded(cursor.getInt(cursor.getColumnIndex("isUploaded")));
                    backupDb.setDbName(cursor.getString(cursor.getColumnIndex("backupName")));
                    backupDb.setDbActualPath(cursor.getString(cursor.getColumnIndex("backupUrl")));

                    backupDbList.add(backupDb);
                }
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return backupDbList;
    }

    /**
     * Reads the newest un-uploaded row for dateToSearch from a backup database file on removable
     * storage; unlike the other SD-card methods it skips the mount-state check and never touches
     * the shared connection.
     */
    public ArrayList<BackupDb> getUnSyncValuesSDCard(Date dateToSearch) {
        File externalFilesDir = null;
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);

        // Find the removable storage location (SD card)
        for (File dir : externalFilesDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalFilesDir = dir;
                break;
            }
        }

        ArrayList<BackupDb> backupDbArrayList = new ArrayList<>();

        if (externalFilesDir != null) {
            // Format the date to match the pattern in the file names
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Eight digits without separators; the same string serves the file-name filter and the
            // backupDate argument.
            String formattedDate = dateFormat.format(dateToSearch);

            // Define the file filter to match the desired file pattern
            File[] backupFiles = externalFilesDir.listFiles((dir, name) -> name.contains("_BTE_" + formattedDate) && name.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                // Use the first matching file found
                File backupFile = backupFiles[0];
                String backupFilePath = backupFile.getAbsolutePath();

                // Open the external backup database
                SQLiteDatabase backupDatabase = null;
                Cursor cursor = null;

                try {
                    // Read-only, so reading a backup cannot change it; a file that cannot be
                    // opened throws and lands in the catch.
                    backupDatabase = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);
                    String selectQuery = "SELECT * FROM backup_db_tbl WHERE isUploaded = ? AND " + "backupDate = ? ORDER BY id DESC LIMIT 1";
                    Log.v(TAG + " Select Query", selectQuery);
                    String[] selectionArgs = {String.valueOf(0), formattedDate};

                    cursor = backupDatabase.rawQuery(selectQuery, selectionArgs);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            BackupDb backupDb = new BackupDb();
                            backupDb.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                            backupDb.setDbTakenDate(cursor.getString(cursor.getColumnIndex("backupDate")));
                            backupDb.setDbTakenTime(cursor.getString(cursor.getColumnIndex("backupTime")));
                            backupDb.setDbUploadedDateAndTime(cursor.getString(cursor.getColumnIndex("backupUploadedDateAndTime")));
                            backupDb.setIsUploaded(cursor.getInt(cursor.getColumnIndex("isUploaded")));
                            backupDb.setDbName(cursor.getString(cursor.getColumnIndex("backupName")));
                            backupDb.setDbActualPath(cursor.getString(cursor.getColumnIndex("backupUrl")));

                            backupDbArrayList.add(backupDb);
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Error reading BackupDb data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // isOpen is checked because the open call may have thrown before the
                    // connection was usable.
                    if (backupDatabase != null && backupDatabase.isOpen()) {
                        backupDatabase.close();
                    }
                }
            } else {
                Log.v(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return backupDbArrayList;
    }

    /**
     * Acts only when the record reports isUploaded 1: it then marks rows with the same backupDate
     * as uploaded, stores the upload time and returns the number of rows changed; otherwise it
     * writes nothing and returns 0.
     */
    public int updateAfterResponse(BackupDb backupDb) {
        int rowUpdated = 0;

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        try {
            if (backupDb.getIsUploaded() == 1) {
                ContentValues cvUpdate = new ContentValues();
                cvUpdate.put("isUploaded", 1);
                cvUpdate.put("backupUploadedDateAndTime", backupDb.getDbUploadedDateAndTime());

                // Matching on backupDate alone flags rows of every user with that date.
                rowUpdated = database.update("backup_db_tbl", cvUpdate, "backupDate =?", new String[]{String.valueOf(backupDb.getDbTakenDate())});
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            database.close();
        }
        return rowUpdated;
    }

}
