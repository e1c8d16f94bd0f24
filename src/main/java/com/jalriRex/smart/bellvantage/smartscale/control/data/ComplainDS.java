/*
 * Stores complaint records in complain_tbl of the app's SQLite database and reads them back for
 * upload. Every method that touches the local database opens the shared handle if it is null or
 * closed, does one operation, and closes the handle in a finally block, so callers never call open
 * or close themselves. Rows are saved with the isUpload value carried by the Complain. They are
 * read back while isUpload is 0 and set to 1 by updateIsSynced once uploaded. A separate path
 * reads unuploaded rows from a dated backup database file on removable storage and does not use
 * the shared handle.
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
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ComplainDS {
    /**
     * Shared by the instance methods: open() reassigns it, and every method that uses it closes it
     * in its finally block, so it is never left open between calls.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;
    private String TAG = "BV SMART ComplainDS";

    public ComplainDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Each data method calls this before its try block, so an SQLException raised while opening is
     * not logged and passes straight out to that method's caller.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Copies thirteen fields of the Complain (all but id) into one new row and returns the new row
     * id narrowed to int. SQLiteDatabase.insert returns -1 when the row is rejected without
     * throwing, while a thrown exception is logged and gives 0, so either value means nothing was
     * saved.
     */
    public int insert(Complain param) {

        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        long isSave;
        try {
            ContentValues values = new ContentValues();
            values.put("date", param.getDate());
            values.put("estateId", param.getEstateId());
            values.put("divisionId", param.getDivisionId());
            values.put("companyId", param.getCompanyId());
            values.put("errorMessage", param.getErrorMessage());
            values.put("serialNumber", param.getSerialNumber());
            values.put("name", param.getName());
            values.put("number", param.getNumber());
            values.put("userId", param.getUserId());
            values.put("issueType", param.getIssueType());
            values.put("appType", param.getAppType());
            values.put("image", param.getImage());
            values.put("isUpload", param.getIsUpload());

            isSave = db.insert("complain_tbl", null, values);
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
            isSave = 0;
        } finally {
            db.close();
        }
        return (int) isSave;
    }

    // Image of the latest complaint, only if that complaint was made today
    public byte[] getImage() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        // The stored date column must use the same string form that DateManager gives for today,
        // or no row will ever match below.
        String date= DateManager.getTodayDateString();

        byte[] image = null;
        Cursor cursor = null;
        try {

            // MAX(id) is taken over the whole table, not over today's rows, so the outer filter
            // can only keep the single newest row; if that row carries another date the result is
            // empty and image stays null.
            String select = "SELECT * FROM complain_tbl WHERE date like '" + date +"'"
                        + " and id = (SELECT MAX(id)  FROM" +
                    " complain_tbl);";


            System.out.println("ComplainDS_getImage_select: " + select);

            cursor = db.rawQuery(select, null);

            // Only one row can have the maximum id, so this loop assigns image at most once.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    image = cursor.getBlob(cursor.getColumnIndex("image"));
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
        return image;
    }

    /**
     * Removes every row, including ones still waiting for upload; a failure is only logged, so the
     * caller cannot tell whether rows remain.
     */
    public void deleteAll() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        try {
            db.execSQL("DELETE FROM complain_tbl");
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Counts by loading every row into a cursor and reading its row count; an empty table or any
     * error gives 0.
     */
    public int getCount() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        int allCount = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM complain_tbl", null);
            if (cursor.getCount() > 0) {
                allCount = cursor.getCount();
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
        return allCount;
    }

    /**
     * Builds one Complain per row whose isUpload is 0, copying id and every stored column
     * including the image blob. An exception partway through is logged and the rows read so far
     * are still returned; with no matches the list is empty, never null.
     */
    public ArrayList<Complain> getUnSyncValues() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        ArrayList<Complain> importDataList = new ArrayList<>();

        Cursor cursor = null;

        String select = "SELECT * FROM complain_tbl WHERE isUpload = 0";
        System.out.println("ComplainDS_getUnsyncValues_select: " + select);
        try {

            cursor = db.rawQuery(select, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    Complain complain = new Complain();
                    complain.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    complain.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    complain.setEstateId(cursor.getInt(cursor.getColumnIndex("estateId")));
                    complain.setDivisionId(cursor.getInt(cursor.getColumnIndex("divisionId")));
                    complain.setCompanyId(cursor.getInt(cursor.getColumnIndex("companyId")));
                    complain.setErrorMessage(cursor.getString(cursor.getColumnIndex("errorMessage")));
                    complain.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialNumber")));
                    complain.setName(cursor.getString(cursor.getColumnIndex("name")));
                    complain.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    complain.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                    complain.setIssueType(cursor.getInt(cursor.getColumnIndex("issueType")));
                    complain.setAppType(cursor.getInt(cursor.getColumnIndex("appType")));
                    complain.setImage(cursor.getBlob(cursor.getColumnIndex("image")));
                    complain.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));

                    importDataList.add(complain);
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
        return importDataList;
    }

    /**
     * Reads unuploaded complaints from a backup database file on removable storage instead of the
     * app database, keyed by the given day. Missing storage or no matching file logs an error and
     * returns an empty list; a read error logs and returns whatever rows were read before it.
     */
    public ArrayList<Complain> getUnSyncedComplainValuesSDCard(Date date) {
        Context context = this.context;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        File externalMemoryStorageDir = null;

        // First external files dir that is not on emulated (internal) storage
        for (File f : externalDirs) {
            // Entries of the returned array can be null for a volume that is not mounted, which is
            // why null is checked before reading the path.
            if (f != null && !f.getAbsolutePath().contains("emulated")) {
                externalMemoryStorageDir = f;
                break;
            }
        }

        ArrayList<Complain> importDataList = new ArrayList<>();

        if (externalMemoryStorageDir != null) {
            // The pattern gives an eight-digit year-month-day stamp, so a file matches only if its
            // name contains _BTE_ followed by that stamp and ends in .db.
            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayDateStr = displayFormat.format(date);
            String filePattern = "_BTE_" + todayDateStr;
            File[] files = externalMemoryStorageDir.listFiles((dir, name) -> name.contains(filePattern) && name.endsWith(".db"));

            if (files != null && files.length > 0) {
                // Only the first matching database file is read
                String backupDBPath = files[0].getAbsolutePath();
                SQLiteDatabase backupDatabase = null;
                Cursor Complain_cursor = null;

                try {
                    // Open the backup database in read-only mode
                    backupDatabase = SQLiteDatabase.openDatabase(backupDBPath, null, SQLiteDatabase.OPEN_READONLY);

                    // Retrieve data from the backup database
                    String select = "SELECT * FROM complain_tbl WHERE isUpload = 0";
                    System.out.println("ComplainDS_getUnsyncValues_select: " + select);

                    Complain_cursor = backupDatabase.rawQuery(select, null);

                    // Same column-to-field mapping as getUnSyncValues, applied to the backup
                    // file's complain_tbl.
                    while (Complain_cursor.moveToNext()) {
                        Complain complain = new Complain();
                        complain.setId(Complain_cursor.getInt(Complain_cursor.getColumnIndex("id")));
                        complain.setDate(Complain_cursor.getString(Complain_cursor.getColumnIndex("date")));
                        complain.setEstateId(Complain_cursor.getInt(Complain_cursor.getColumnIndex("estateId")));
                        complain.setDivisionId(Complain_cursor.getInt(Complain_cursor.getColumnIndex("divisionId")));
                        complain.setCompanyId(Complain_cursor.getInt(Complain_cursor.getColumnIndex("companyId")));
                        complain.setErrorMessage(Complain_cursor.getString(Complain_cursor.getColumnIndex("errorMessage")));
                        complain.setSerialNumber(Complain_cursor.getString(Complain_cursor.getColumnIndex("serialNumber")));
                        complain.setName(Complain_cursor.getString(Complain_cursor.getColumnIndex("name")));
                        complain.setNumber(Complain_cursor.getString(Complain_cursor.getColumnIndex("number")));
                        complain.setUserId(Complain_cursor.getInt(Complain_cursor.getColumnIndex("userId")));
                        complain.setIssueType(Complain_cursor.getInt(Complain_cursor.getColumnIndex("issueType")));
                        complain.setAppType(Complain_cursor.getInt(Complain_cursor.getColumnIndex("appType")));
                        complain.setImage(Complain_cursor.getBlob(Complain_cursor.getColumnIndex("image")));
                        complain.setIsUpload(Complain_cursor.getInt(Complain_cursor.getColumnIndex("isUpload")));

                        importDataList.add(complain);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Error reading Complain data from SD card backup: " + ex.getMessage(), ex);
                } finally {
                    if (Complain_cursor != null) {
                        Complain_cursor.close();
                    }
                    // This handle is local and separate from db, so closing it leaves the shared
                    // handle as it was.
                    if (backupDatabase != null && backupDatabase.isOpen()) {
                        backupDatabase.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return importDataList;
    }


    /**
     * Writes only when the Complain itself already has isUpload 1: for example, one with id 7 and
     * isUpload 1 sets isUpload to 1 on row 7 and returns 1, the number of rows changed. With
     * isUpload 0, no matching id or an exception, it returns 0. The finally block still closes db
     * after the update's return value has been computed.
     */
    public int updateIsSynced(Complain param) {

        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        try {
            if (param.getIsUpload() == 1) {
                ContentValues values = new ContentValues();
                values.put("isUpload", 1);
                return db.update("complain_tbl", values, "id =?",
                        new String[]{String.valueOf(param.getId())});
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            db.close();
        }
        return 0;
    }
}
