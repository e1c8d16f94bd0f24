/*
 * Stores one extra-hours entry per employee per day in extra_hours_tbl and tracks through the
 * isUpload flag whether each entry has been uploaded. New rows take DateManager's today string and
 * start with isUpload 0. getUnSyncedExtraHours collects those rows, and updateSyncStatus sets the
 * flag to 1 by row id. Unsynced rows can also be read from a dated backup database on a removable
 * SD card, which is opened read-only without the shared connection. Every other method reopens the
 * shared connection when it is null or closed and closes it in its finally block.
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
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExraHourseDS {
    private String TAG = "BV SMART EXTRA HOURS";
    Context context;
    /**
     * Shared connection; methods reopen it on demand and close it before returning, so it is
     * closed between calls.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public ExraHourseDS(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        this.db = this.dbHelper.getWritableDatabase();
    }

    /**
     * Inserts an entry for today only if no row already exists for the same date and emp_key.
     * Returns the new row id, -2 for a duplicate, -1 when SQLiteDatabase.insert fails, and 0 when
     * an exception is thrown. For example, a second call for the same employee on the same day
     * leaves the first row unchanged and returns -2.
     */
    public int insert(ExtraHoursModule extraHoursModule) {
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        int id = 0;

        try {
            ContentValues values = new ContentValues();
            // The date comes from DateManager and not from the module, so every insert is recorded
            // on the current day whatever date the caller's object holds.
            values.put("date", DateManager.getTodayDateString());
            values.put("emp_key", extraHoursModule.getEmpKey());
            values.put("name", extraHoursModule.getEmpName());
            values.put("job_name", extraHoursModule.getJobName());
            values.put("job_code", extraHoursModule.getJobCode());
            values.put("fieldId", extraHoursModule.getFieldId());
            values.put("hours", extraHoursModule.getHours());
            values.put("isUpload", 0);
            // Uses the same today string as the stored date, so the duplicate check and the
            // inserted row agree on the day.
            String checkDupSql = "SELECT * FROM extra_hours_tbl WHERE date = ? AND emp_key = ?";
            Cursor cursor = this.db.rawQuery(checkDupSql, new String[]{
                    String.valueOf(DateManager.getTodayDateString()),
                    String.valueOf(extraHoursModule.getEmpKey())});
            if (cursor.getCount() == 0) {
                id = (int)this.db.insert("extra_hours_tbl", null, values);
            } else {
                id = -2;
            }

            cursor.close();
        } catch (Exception e) {
            Log.v(this.TAG + " Exception", e.toString());
        } finally {
            this.db.close();
        }

        return id;
    }

    /**
     * Returns today's entries keyed by emp_key; when several rows share a key, the last one read
     * replaces the earlier ones in the map. The query runs before the try, so an error thrown by
     * rawQuery is not caught here and reaches the caller.
     */
    public Map<String, ExtraHoursModule> getToday() {
        String date = DateManager.getTodayDateString();
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        Map<String, ExtraHoursModule> extraHoursData = new HashMap();
        String selectQuery = "SELECT * FROM extra_hours_tbl WHERE date = '" + date + "'";
        Log.v(this.TAG + " Update Exception", selectQuery);
        Cursor cursor = this.db.rawQuery(selectQuery, null);

        try {
            while(cursor.moveToNext()) {
                ExtraHoursModule emp = new ExtraHoursModule();
                emp.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
                emp.setEmpKey(cursor.getString(cursor.getColumnIndex("emp_key")));
                emp.setJobCode(cursor.getString(cursor.getColumnIndex("job_code")));
                emp.setJobName(cursor.getString(cursor.getColumnIndex("job_name")));
                emp.setFieldId(cursor.getString(cursor.getColumnIndex("fieldId")));
                emp.setId(cursor.getInt(cursor.getColumnIndex("id")));
                extraHoursData.put(emp.getEmpKey(), emp);
            }
        } catch (Exception e) {
            Log.v(this.TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            this.db.close();
        }

        return extraHoursData;
    }

    /**
     * Returns every row with isUpload = 0, including rows from earlier days. Each row carries its
     * id and date, so it can later be flagged through updateSyncStatus.
     */
    public ArrayList<ExtraHoursModule> getUnSyncedExtraHours() {
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        ArrayList<ExtraHoursModule> extraHoursModuleList = new ArrayList();
        String selectQuery = "SELECT * FROM extra_hours_tbl WHERE isUpload = 0 ";
        Log.v(this.TAG + " Update Exception", selectQuery);
        Cursor cursor = this.db.rawQuery(selectQuery, null);

        try {
            while(cursor.moveToNext()) {
                ExtraHoursModule extraHoursModule = new ExtraHoursModule();
                extraHoursModule.setId(cursor.getInt(cursor.getColumnIndex("id")));
                extraHoursModule.setDate(cursor.getString(cursor.getColumnIndex("date")));
                extraHoursModule.setEmpKey(cursor.getString(cursor.getColumnIndex("emp_key")));
                extraHoursModule.setFieldId(cursor.getString(cursor.getColumnIndex("fieldId")));
                extraHoursModule.setJobCode(cursor.getString(cursor.getColumnIndex("job_code")));
                extraHoursModule.setJobName(cursor.getString(cursor.getColumnIndex("job_name")));
                extraHoursModule.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
                extraHoursModuleList.add(extraHoursModule);
            }
        } catch (Exception e) {
            Log.v(this.TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            this.db.close();
        }

        return extraHoursModuleList;
    }

    /**
     * Makes the same selection as getUnSyncedExtraHours but reads the SD card backup file. Its
     * name must contain '_BTE_' plus the given date as yyyyMMdd and end in .db. Returns an empty
     * list, after logging, when there is no removable directory, no matching file or the read
     * fails.
     */
    public ArrayList<ExtraHoursModule> getUnSyncedExtraHoursSDCard(Date date) {
        ArrayList<ExtraHoursModule> extraHoursModuleList = new ArrayList();
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCardDir = null;

        // the first non-emulated external files dir is the removable SD card
        File[] dirs = externalFilesDirs;
        int dirCount = externalFilesDirs.length;

        for(int i = 0; i < dirCount; ++i) {
            File dir = dirs[i];
            // Paths containing 'emulated' are treated as internal storage and skipped; null
            // entries stand for volumes that are not available.
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCardDir = dir;
                break;
            }
        }

        if (sdCardDir != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayDate = sdf.format(date);

            File[] files = sdCardDir.listFiles((dir, name) -> {
                return name.contains("_BTE_" + todayDate) && name.endsWith(".db");
            });

            if (files != null && files.length > 0) {
                // With several matches, the first listed file is read; listFiles guarantees no
                // order, so which backup is used is not fixed.
                String backupFilePath = files[0].getAbsolutePath();
                SQLiteDatabase backupDB = null;
                String query = "SELECT * FROM extra_hours_tbl WHERE isUpload = 0";
                Cursor cursor = null;

                try {
                    backupDB = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);
                    System.out.println("ExtraHoursDS_getUnSyncedExtraHours_select: " + query);
                    cursor = backupDB.rawQuery(query, null);

                    // No getCount guard is needed, because on an empty result moveToNext returns
                    // false at once and the list stays empty.
                    while(cursor.moveToNext()) {
                        ExtraHoursModule extraHoursModule = new ExtraHoursModule();
                        extraHoursModule.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        extraHoursModule.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        extraHoursModule.setEmpKey(cursor.getString(cursor.getColumnIndex("emp_key")));
                        extraHoursModule.setFieldId(cursor.getString(cursor.getColumnIndex("fieldId")));
                        extraHoursModule.setJobCode(cursor.getString(cursor.getColumnIndex("job_code")));
                        extraHoursModule.setJobName(cursor.getString(cursor.getColumnIndex("job_name")));
                        extraHoursModule.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
                        extraHoursModuleList.add(extraHoursModule);
                    }
                } catch (Exception e) {
                    Log.e(this.TAG, "Error reading ExtraHoursModule data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (backupDB != null && backupDB.isOpen()) {
                        backupDB.close();
                    }

                }
            } else {
                Log.e(this.TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(this.TAG, "SD card not available.");
        }

        return extraHoursModuleList;
    }

    /**
     * Removes every row, synced or not, so entries still waiting for upload are removed as well.
     */
    public void deleteAll() {
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        try {
            this.db.execSQL("DELETE FROM extra_hours_tbl");
        } catch (Exception e) {
            Log.e(this.TAG + " Exception", e.toString());
        } finally {
            this.db.close();
        }

    }

    /**
     * Deletes a row by id only while it is still unsynced. Returns the number of rows deleted, -2
     * when no unsynced row has that id because it is missing or already uploaded, or 0 on an
     * exception. For example, with id '7' flagged isUpload = 1, the select finds nothing and -2
     * comes back with nothing deleted.
     */
    public int delete(String id) {
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        int rowsDeleted = 0;

        try {
            String selectQuery = "SELECT * FROM extra_hours_tbl WHERE isUpload = 0 AND id = ?";
            Log.v(this.TAG + " Update Exception", selectQuery);
            Cursor cursor = this.db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                // The delete itself filters only on id; the isUpload condition is applied by the
                // select just above.
                rowsDeleted = this.db.delete("extra_hours_tbl", "id = ?", new String[]{id});
            } else {
                rowsDeleted = -2;
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(this.TAG + " Exception", e.toString());
        } finally {
            this.db.close();
        }

        return rowsDeleted;
    }

    /**
     * Flags the row with the given id as uploaded and returns how many rows changed, which is 0
     * when the id is unknown or an exception is logged.
     */
    public int updateSyncStatus(String id) {
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        try {
            ContentValues values = new ContentValues();
            values.put("isUpload", 1);
            // The finally block still runs after this return and closes the connection before the
            // count reaches the caller.
            return this.db.update("extra_hours_tbl", values, "id =?", new String[]{id});
        } catch (Exception e) {
            Log.e(this.TAG + " Exception", e.toString());
        } finally {
            this.db.close();
        }

        return 0;
    }

    /**
     * Counts all rows, synced or not, by loading them into a cursor; returns 0 for an empty table
     * or on error.
     */
    public int getCount() {
        if (this.db == null) {
            this.open();
        } else if (!this.db.isOpen()) {
            this.open();
        }

        int count = 0;

        try {
            String selectQuery = "SELECT * FROM extra_hours_tbl";
            Cursor cursor = this.db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(this.TAG + " Exception", e.toString());
        } finally {
            this.db.close();
        }

        return count;
    }
}
