/*
 * Keeps employee photo records in the app's SQLite database and reads unsynced photo records from
 * a dated backup database on a removable SD card. Employees still showing the default picture are
 * read from employee_tbl. Photo records live in employee_pic_uploads_tbl, keyed by emyKey and
 * carrying an isUploaded flag. A record is inserted with the caller's flag or updated with the
 * flag reset to 0, collected by getUnSyncValues, then set to 1 by updateAfterResponse. Every
 * method that uses the shared connection reopens it when it is null or closed and closes it in its
 * finally block, so no connection stays open between calls.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmployeePhotoDS {
    private String TAG = "BV SMART SCALE_SINGLE EMPLOYEE PHOTO DS";
    /**
     * Shared connection used by the database methods; each one opens it lazily through open() and
     * closes it when done, so a caller never has to call open() first.
     */
    private SQLiteDatabase dB;
    private DatabaseHelper dbHelper;
    /**
     * Needed only to locate the external files directories when reading the SD card backup.
     */
    Context context;

    public EmployeePhotoDS(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Gets a writable connection from the helper; the other methods call this themselves whenever
     * the connection is null or was closed by a previous call.
     */
    public void open() throws SQLException {
        this.dB = this.dbHelper.getWritableDatabase();
    }

    /**
     * Returns employees of the listed plucker and sundry types whose profilePic is still
     * 'default.png', copying only key, number, name, epf and division into each Employee. When the
     * query fails, the exception is logged and the list built so far is returned, which is empty
     * if nothing was read.
     */
    public List<Employee> getEmployeePhotoData() {
        List<Employee> emplList = new ArrayList();
        if (this.dB == null) {
            open();
        } else if (!this.dB.isOpen()) {
            open();
        }

        try {
            String selectQuery = "SELECT * FROM employee_tbl WHERE profilePic = 'default.png' AND type IN ('plucker_registered', 'plucker_cash', 'sundry_cash', 'sundry_registered', 'block_plucking') ";
            Cursor cursor = this.dB.rawQuery(selectQuery, null);
            Log.v("select sql count ::: ", "" + cursor.getCount());

            while (cursor.moveToNext()) {
                Employee empl = new Employee();
                empl.setEmpKey(cursor.getString(cursor.getColumnIndex("empKey")));
                empl.setEmpNo(cursor.getString(cursor.getColumnIndex("empNo")));
                empl.setName(cursor.getString(cursor.getColumnIndex("empName")));
                empl.setEpf(cursor.getString(cursor.getColumnIndex("epf")));
                empl.setDivision(cursor.getString(cursor.getColumnIndex("division")));
                emplList.add(empl);
            }

            cursor.close();
            return emplList;
        } catch (Exception e) {
            Log.v(this.TAG + " Exception", e.toString());
        } finally {
            // Runs on the return path too, so the connection is closed before the list reaches the
            // caller.
            this.dB.close();
        }

        return emplList;
    }

    /**
     * Adds one photo record and stores the caller's isUploaded value as given. Returns the new row
     * id cast to int, -1 when SQLiteDatabase.insert reports a failure, or 0 when an exception is
     * thrown first.
     */
    public int insert(EmployeePictures epPictures) {
        if (this.dB == null) {
            this.open();
        } else if (!this.dB.isOpen()) {
            this.open();
        }

        long id = 0L;

        try {
            ContentValues values = new ContentValues();
            // The key column is spelled emyKey in this table, and every other query in this class
            // uses the same spelling.
            values.put("emyKey", epPictures.getEmpKey());
            values.put("userId", epPictures.getUserId());
            values.put("photoTakenDateAndTime", epPictures.getPhotoTakenDateAndTime());
            values.put("photoUploadedDateAndTime", epPictures.getPhotoUploadedDateAndTime());
            values.put("isUploaded", epPictures.getIsUploaded());
            values.put("photoName", epPictures.getPhotoName());
            values.put("photoActualPath", epPictures.getPhotoActualPath());
            id = this.dB.insert("employee_pic_uploads_tbl", null, values);
        } catch (Exception e) {
            Log.v(this.TAG + " Exception", e.toString());
        } finally {
            this.dB.close();
        }

        return (int)id;
    }

    /**
     * Returns the photoActualPath of the first row whose emyKey equals the argument, or null when
     * no row matches or the query fails. String.valueOf turns a null key into the text "null", so
     * a null argument matches only a row holding that literal value.
     */
    public String getPhotoUrlByEmpKey(String emyKey) {
        if (this.dB == null) {
            this.open();
        } else if (!this.dB.isOpen()) {
            this.open();
        }

        String photoActualPath = null;

        String selectQuery = "SELECT photoActualPath FROM employee_pic_uploads_tbl WHERE emyKey = ?";

        try {
            Cursor cursor = this.dB.rawQuery(selectQuery, new String[]{String.valueOf(emyKey)});
            System.out.println(selectQuery);
            if (cursor.moveToFirst()){
                photoActualPath = cursor.getString(cursor.getColumnIndex("photoActualPath"));
            }

            cursor.close();
            return photoActualPath;
        } catch (Exception e) {
            Log.v(this.TAG + " Exception", e.toString());
        } finally {
            this.dB.close();
        }

        return photoActualPath;
    }

    /**
     * Overwrites the taken time, name and path of every row with the record's key and resets
     * isUploaded to '0', so getUnSyncValues picks the photo up again. Returns 1 whenever no
     * exception is thrown, whether or not a row matched, and 0 otherwise. A missing row is never
     * created here, so a first photo needs insert.
     */
    public int update(EmployeePictures pictures) {
        if (this.dB == null) {
            this.open();
        } else if (!this.dB.isOpen()) {
            this.open();
        }

        try {
            String updateQuery = "update employee_pic_uploads_tbl set photoTakenDateAndTime = ?"
                    + ", photoName = ?"
                    + ", photoActualPath = ?, isUploaded = '0' where emyKey = ?";

            System.out.println("Update Query for employeee photos: "+updateQuery);
            // the update statement only runs once the cursor is filled by getCount()
            Cursor cursor = this.dB.rawQuery(updateQuery, new String[]{
                    String.valueOf(pictures.getPhotoTakenDateAndTime()),
                    String.valueOf(pictures.getPhotoName()),
                    String.valueOf(pictures.getPhotoActualPath()),
                    String.valueOf(pictures.getEmpKey())});
            System.out.println("Update Query for employeee photos count: "+cursor.getCount());
            cursor.close();
            return 1;
        } catch (Exception e) {
            Log.v(this.TAG + " Exception", e.toString());
        } finally {
            this.dB.close();
        }

        return 0;
    }

    /**
     * Reads every photo record with isUploaded = 0 from the local database and copies all seven
     * columns into EmployeePictures. The cursor and the connection are both closed in finally, and
     * a failure partway through the loop returns the records read up to that point.
     */
    public ArrayList<EmployeePictures> getUnSyncValues() {
        if (this.dB == null) {
            this.open();
        } else if (!this.dB.isOpen()) {
            this.open();
        }

        ArrayList<EmployeePictures> employeePicturesList = new ArrayList();
        String selectQuery = "SELECT * FROM employee_pic_uploads_tbl WHERE isUploaded = 0";

        System.out.println("EmployeePhotosDS_getUnsyncValues_select: " + selectQuery);

        Cursor cursor = null;

        try {
            cursor = this.dB.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                while(cursor.moveToNext()) {
                    EmployeePictures empPic = new EmployeePictures();
                    empPic.setEmpKey(cursor.getString(cursor.getColumnIndex("emyKey")));
                    empPic.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    empPic.setPhotoTakenDateAndTime(cursor.getString(cursor.getColumnIndex("photoTakenDateAndTime")));
                    empPic.setPhotoUploadedDateAndTime(cursor.getString(cursor.getColumnIndex("photoUploadedDateAndTime")));
                    empPic.setIsUploaded(cursor.getInt(cursor.getColumnIndex("isUploaded")));
                    empPic.setPhotoName(cursor.getString(cursor.getColumnIndex("photoName")));
                    empPic.setPhotoActualPath(cursor.getString(cursor.getColumnIndex("photoActualPath")));
                    employeePicturesList.add(empPic);
                }
            }
        } catch (Exception e) {
            Log.v(this.TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            this.dB.close();
        }

        return employeePicturesList;
    }

    /**
     * Reads unsynced photo records from a backup database on the removable SD card instead of the
     * live database and leaves the shared connection untouched. It returns an empty list, after
     * logging, when there is no removable directory, no matching file or the read fails.
     */
    public ArrayList<EmployeePictures> getUnSyncValuesSDCard(Date date) {
        ArrayList<EmployeePictures> employeePicturesList = new ArrayList();
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCardDir = null;

        // the first non-emulated external files dir is the removable SD card
        File[] dirs = externalFilesDirs;
        // Entries can be null when a storage volume is unavailable, and the loop skips them; if no
        // entry qualifies, sdCardDir stays null and the method only logs.
        int dirCount = externalFilesDirs.length;

        for(int i = 0; i < dirCount; ++i) {
            File dir = dirs[i];
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCardDir = dir;
                break;
            }
        }

        if (sdCardDir != null) {
            // yyyyMMdd gives eight digits in year, month, day order. Only files named with '_BTE_'
            // plus that day's digits and ending in .db qualify.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayDate = sdf.format(date);

            File[] files = sdCardDir.listFiles((dir, name) -> {
                return name.contains("_BTE_" + todayDate) && name.endsWith(".db");
            });

            if (files != null && files.length > 0) {
                // When several files match, the first entry returned by listFiles is read;
                // File.listFiles guarantees no ordering, so which backup is used is not fixed.
                String backupFilePath = files[0].getAbsolutePath();
                SQLiteDatabase backupDB = null;
                String query = "SELECT * FROM employee_pic_uploads_tbl WHERE isUploaded = 0";
                Cursor cursor = null;

                try {
                    // Read-only, so the backup file is never written.
                    backupDB = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);
                    Log.v(this.TAG + " Update Exception", query);
                    cursor = backupDB.rawQuery(query, null);
                    if (cursor.getCount() > 0) {
                        while(cursor.moveToNext()) {
                            EmployeePictures empPic = new EmployeePictures();
                            empPic.setEmpKey(cursor.getString(cursor.getColumnIndex("emyKey")));
                            empPic.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                            empPic.setPhotoTakenDateAndTime(cursor.getString(cursor.getColumnIndex("photoTakenDateAndTime")));
                            empPic.setPhotoUploadedDateAndTime(cursor.getString(cursor.getColumnIndex("photoUploadedDateAndTime")));
                            empPic.setIsUploaded(cursor.getInt(cursor.getColumnIndex("isUploaded")));
                            empPic.setPhotoName(cursor.getString(cursor.getColumnIndex("photoName")));
                            empPic.setPhotoActualPath(cursor.getString(cursor.getColumnIndex("photoActualPath")));
                            employeePicturesList.add(empPic);
                        }
                    }
                } catch (Exception e) {
                    Log.e(this.TAG, "Error reading EmployeePictures data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                    // backupDB stays null if openDatabase threw, so the null check keeps this
                    // cleanup from failing in that case.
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

        return employeePicturesList;
    }

    /**
     * Marks every row with the record's key as uploaded and stores its upload time, but only when
     * the record's own isUploaded is 1. Returns the number of rows changed; 0 means the flag was
     * not 1, no row matched, or an exception was logged.
     */
    public int updateAfterResponse(EmployeePictures pictures) {
        if (this.dB == null) {
            this.open();
        } else if (!this.dB.isOpen()) {
            this.open();
        }

        int id = 0;

        try {
            // Any other flag value leaves the rows with isUploaded 0, so getUnSyncValues keeps
            // returning them.
            if (pictures.getIsUploaded() == 1) {
                ContentValues values = new ContentValues();
                values.put("isUploaded", 1);
                values.put("photoUploadedDateAndTime",pictures.getPhotoUploadedDateAndTime());
                id = this.dB.update("employee_pic_uploads_tbl", values, "emyKey =?", new String[]{String.valueOf(pictures.getEmpKey())});
            }
        } catch (Exception e) {
            Log.v(this.TAG + " Update Exception", e.toString());
        } finally {
            this.dB.close();
        }

        return id;
    }
}
