/*
 * Stores and reads factory tea-weighing records in the SQLite table factory_weight_tbl through a
 * handle from DatabaseHelper. Every method that uses the shared handle opens it lazily when it is
 * null or closed and closes it again in its finally block, so callers need not call open first,
 * and each call works on a fresh connection. Writes assign a per-day, per-field, per-session
 * sequence number, and reads either list unsynced rows, mark them uploaded, sum net weight, or
 * fold rows into per-field Report lines. A separate read pulls unsynced rows from a dated backup
 * .db file on removable storage without touching the shared handle.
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
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.Report;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FactoryWeightDS {
    /**
     * Log tag; some messages append a suffix such as " Exception" to tell failure sites apart.
     */
    private String TAG = "BV SMART SCALE" + "_" + "FACTORY WEIGHT DS";
    /**
     * Shared connection; every method that uses it closes it on exit, so between calls it is
     * usually a closed handle that the next call reopens.
     */
    private SQLiteDatabase db;
    /**
     * Kept for the SD-card lookup in getUnSyncFactoryWeightValuesSDCard as well as for building
     * the helper.
     */
    Context context;
    private DatabaseHelper dbHelper;

    public FactoryWeightDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces db with a writable handle; the other methods call this themselves whenever db is
     * null or has been closed.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id as an int, or 0 if the sequence query or the insert threw;
     * SQLiteDatabase.insert itself yields -1 on a failed insert.
     */
    public int insert(FactoryWeight tea) {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        int i = 0;
        Cursor cursor = null;
        try {

            // ifnull turns the NULL max of an empty match into '0', and an aggregate without GROUP
            // BY always yields exactly one row, so the count check below passes even for the first
            // weighing.
            String sequenceQuery = "SELECT ifnull(max(sequence),'0') AS SequenceNo FROM factory_weight_tbl WHERE date like ? AND fieldId= ? AND sessionType= ?";
            Log.v("Query Factory", sequenceQuery);
            // The sequence is counted among rows whose date starts with today's date string, not
            // the date stored on the record being inserted.
            cursor = db.rawQuery(sequenceQuery, new String[]{DateManager.getTodayDateString() + "%", String.valueOf(tea.getFACTORY_FIELD_ID()), String.valueOf(tea.getFACTORY_SESSION())});
            ContentValues values = new ContentValues();
            values.put("empNo", tea.getFACTORY_EMPNO());
            values.put("empName", tea.getFACTORY_EMPNAME());
            values.put("date", tea.getFACTORY_DATE());
            values.put("deductedWeight", tea.getFACTORY_DEDUCTEDWEIGHT());
            values.put("actualWeight", tea.getFACTORY_ACTUALWEIGHT());
            values.put("netWeight", tea.getFACTORY_NETWEIGHT());
            values.put("boxWeight", tea.getFACTORY_BOX_WEIGHT());
            values.put("fieldId", tea.getFACTORY_FIELD_ID());
            values.put("is_upload", tea.getFACTORY_IS_UPLOAD());
            values.put("sessionType", tea.getFACTORY_SESSION());


            // Next sequence is max + 1: with existing sequences 1, 2 and 3 for this field and
            // session today the new row gets 4; with none it gets 1.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                int sequence = cursor.getInt(cursor.getColumnIndex("SequenceNo"));
                if (sequence >= 0) {

                    values.put("sequence", (sequence + 1));
                    i = (int) db.insert("factory_weight_tbl", null, values);
                }
            }

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            // Closing here means the caller gets no open handle back; the next call reopens it.
            db.close();

        }

        return i;
    }


    /**
     * Unsynced means is_upload = 0; an empty table or no such rows gives an empty list.
     */
    public ArrayList<FactoryWeight> getUnSyncFactoryWeightValues() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        ArrayList<FactoryWeight> teaValues = new ArrayList<>();

        String selectQuery = "SELECT * FROM factory_weight_tbl WHERE is_upload=0";

        // The query runs outside the try, so an error from rawQuery reaches the caller instead of
        // being logged.
        Cursor cursor = db.rawQuery(selectQuery, null);

        try {
            while (cursor.moveToNext()) {
                FactoryWeight tea = new FactoryWeight();
                // Columns are read by position, so this mapping depends on the table order id,
                // empNo, empName, date, deductedWeight, actualWeight, netWeight, boxWeight,
                // fieldId, is_upload, sessionType, sequence.
                tea.setFACTORY_ID(cursor.getString(0));
                tea.setFACTORY_EMPNO(cursor.getString(1));
                tea.setFACTORY_EMPNAME(cursor.getString(2));
                tea.setFACTORY_DATE(cursor.getString(3));
                tea.setFACTORY_DEDUCTEDWEIGHT(cursor.getString(4));
                tea.setFACTORY_ACTUALWEIGHT(cursor.getString(5));
                tea.setFACTORY_NETWEIGHT(cursor.getString(6));
                tea.setFACTORY_BOX_WEIGHT(cursor.getString(7));
                tea.setFACTORY_FIELD_ID(cursor.getString(8));
                tea.setFACTORY_IS_UPLOAD(cursor.getInt(9));
                tea.setFACTORY_SESSION(cursor.getString(10));
                tea.setFACTORY_SEQUENCE(cursor.getInt(11));

                teaValues.add(tea);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return teaValues;
    }

    /**
     * Reads from a read-only backup file instead of the live database, and returns an empty list
     * when no removable volume or no matching file exists or the read fails.
     */
    public ArrayList<FactoryWeight> getUnSyncFactoryWeightValuesSDCard(Date date) {
        ArrayList<FactoryWeight> teaValues = new ArrayList<>();
        SQLiteDatabase backupDb = null;
        Cursor cursor = null;

        // Get the SD card directory
        File[] externalStorageVolumes = ContextCompat.getExternalFilesDirs(context, null);
        File sdCardDir = null;

        // Find the SD card root directory
        for (File volume : externalStorageVolumes) {
            // The first app-specific external directory whose path lacks "emulated" is taken as
            // the removable card; built-in shared storage is skipped this way.
            if (volume != null && !volume.getAbsolutePath().contains("emulated")) {
                sdCardDir = volume;
                break;
            }
        }

        if (sdCardDir != null) {
            // Format the requested date as used in the backup file names
            String todayDateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);

            // Get all matching files in the SD card directory
            File[] files = sdCardDir.listFiles((dir, name) -> name.contains("_BTE_" + todayDateStr) && name.endsWith(".db"));

            // listFiles returns null on an I/O error and gives no fixed order, so when several
            // files match which one is read is not defined.
            if (files != null && files.length > 0) {
                // Use the first matching backup file
                String backupPath = files[0].getAbsolutePath();

                try {
                    // Open the backup database
                    backupDb = SQLiteDatabase.openDatabase(backupPath, null, SQLiteDatabase.OPEN_READONLY);
                    // Same unsynced filter and the same positional column mapping as the live
                    // query, so the backup must share the live table layout.
                    String query = "SELECT * FROM " + "factory_weight_tbl" + " WHERE " + "is_upload" + "=0";
                    cursor = backupDb.rawQuery(query, null);

                    // Read data from the cursor
                    while (cursor.moveToNext()) {
                        FactoryWeight tea = new FactoryWeight();
                        tea.setFACTORY_ID(cursor.getString(0));
                        tea.setFACTORY_EMPNO(cursor.getString(1));
                        tea.setFACTORY_EMPNAME(cursor.getString(2));
                        tea.setFACTORY_DATE(cursor.getString(3));
                        tea.setFACTORY_DEDUCTEDWEIGHT(cursor.getString(4));
                        tea.setFACTORY_ACTUALWEIGHT(cursor.getString(5));
                        tea.setFACTORY_NETWEIGHT(cursor.getString(6));
                        tea.setFACTORY_BOX_WEIGHT(cursor.getString(7));
                        tea.setFACTORY_FIELD_ID(cursor.getString(8));
                        tea.setFACTORY_IS_UPLOAD(cursor.getInt(9));
                        tea.setFACTORY_SESSION(cursor.getString(10));
                        tea.setFACTORY_SEQUENCE(cursor.getInt(11));
                        teaValues.add(tea);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading FactoryWeight data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (backupDb != null && backupDb.isOpen()) {
                        backupDb.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return teaValues;
    }

    /**
     * Returns the number of unsynced rows, or 0 if the query throws; the finally block still
     * closes the cursor and db before the value is returned.
     */
    public int getUnSyncCount() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        ArrayList<FactoryWeight> teaValues = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM factory_weight_tbl WHERE is_upload=0";
            cursor = db.rawQuery(selectQuery, null);
            return cursor.getCount();

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return 0;
    }

    /**
     * Only writes when the passed record already has is_upload set to 1; otherwise it returns 0
     * without touching the table.
     */
    public int updateIsSynced(FactoryWeight factoryWeight) {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        int i = 0;
        try {
            if (factoryWeight.getFACTORY_IS_UPLOAD() == 1) {
                ContentValues values = new ContentValues();
                values.put("is_upload", 1);
                // Matches on id alone, so the result is the number of rows changed, normally 1, or
                // 0 if no row has that id.
                i = db.update("factory_weight_tbl", values, "id =?", new String[]{String.valueOf(factoryWeight.getFACTORY_ID())});
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            db.close();
        }
        return i;
    }

    /**
     * Builds one Report per run of rows that share fieldId and sequence, with net weight placed in
     * the morning, noon or evening slot by sessionType; date is matched as a prefix.
     */
    public ArrayList<Report> getReport(String date) {
        Report report = null;
        Cursor cursor = null;
        ArrayList<Report> dataTable = new ArrayList<>();
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        Report data = null;
        try {
            String selectQuery = "select * from " + "factory_weight_tbl" +
                    " where date like ? and fieldId in (SELECT distinct (fieldId)FROM " + "factory_weight_tbl" + " WHERE date like ?) order by fieldId, sequence";
            cursor = db.rawQuery(selectQuery, new String[]{date + "%", date + "%"});
            Log.v("select", selectQuery);
            Log.v("Row Count", "" + cursor.getCount());
            // With no rows the list stays empty; otherwise the last Report is added after the
            // loop.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fieldId = cursor.getString(cursor.getColumnIndex("fieldId"));
                    String sessionType = cursor.getString(cursor.getColumnIndex("sessionType"));
                    String sequence = cursor.getString(cursor.getColumnIndex("sequence"));
                    String netWeight = cursor.getString(cursor.getColumnIndex("netWeight"));
                    if (data == null) {
                        data = new Report();
                        report = data;
                    }
                    // fieldId is stored in the Report's empId slot, and sequences are compared as
                    // strings.
                    if (fieldId.equals(data.getEmpId()) && sequence.equals(data.getSequence())) {
                        data.setEmpId(fieldId);
                        data.setSequence(sequence);
                        // Any session other than MORNING or NOON lands in the evening slot.
                        if (sessionType.equals("MORNING"))
                            data.setMorning(netWeight);
                        else if (sessionType.equals("NOON"))
                            data.setNoon(netWeight);
                        else
                            data.setEvening(netWeight);

                    } else if (fieldId.equals(data.getEmpId()) && !sequence.equals(data.getSequence())) {
                        // A new sequence within the same field closes the current Report and
                        // starts another.
                        dataTable.add(data);
                        data = new Report();
                        report = data;
                        data.setEmpId(fieldId);
                        data.setSequence(sequence);
                        if (sessionType.equals("MORNING"))
                            data.setMorning(netWeight);
                        else if (sessionType.equals("NOON"))
                            data.setNoon(netWeight);
                        else
                            data.setEvening(netWeight);

                    } else if (fieldId.equals(data.getEmpId()) && data != null) {

                    } else {
                        // For the first row this check keeps the blank Report created above out of
                        // the list; for later rows it means a new fieldId, so the finished Report
                        // is kept.
                        if (data.getEmpId() != null)
                            dataTable.add(data);
                        data = new Report();
                        report = data;

                        data.setEmpId(fieldId);
                        data.setSequence(sequence);
                        if (sessionType.equals("MORNING"))
                            data.setMorning(netWeight);
                        else if (sessionType.equals("NOON"))
                            data.setNoon(netWeight);
                        else
                            data.setEvening(netWeight);
                    }

                }
                // Example: rows (F1,1,MORNING,10), (F1,1,NOON,12), (F1,2,MORNING,8) and
                // (F2,1,EVENING,5) give three Reports: F1/1 with morning 10 and noon 12, F1/2 with
                // morning 8, and F2/1 with evening 5.
                dataTable.add(report);
            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return dataTable;
    }

    /**
     * Sums net weight over every date for one employee number; returns "" only if the query
     * throws.
     */
    public String getSumByEmpId(String empid) {
        String netWeight = "";
        Cursor cursor = null;
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        try {

            // SQLite matches column names without regard to case, so netweight reaches the
            // netWeight column; with no matching rows SUM yields NULL, and getString then returns
            // null rather than "".
            String selectQuery = "SELECT sum(" + "netweight" + ") as TOTAL_WEIGHT FROM " + "factory_weight_tbl" +
                    " WHERE " + "empNo" + " = ?";

            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(empid)});

            while (cursor.moveToNext()) {
                netWeight = cursor.getString(cursor.getColumnIndex("TOTAL_WEIGHT"));
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return netWeight;
    }

    /**
     * Total net weight of MORNING rows whose date starts with the given string; 0 if the query
     * throws.
     */
    public double getMorningSumValue(String date) {
        Cursor cursor = null;
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        double total = 0;
        try {
            String selectQuery = "SELECT sum(" + "netweight" + ") as TOTAL FROM " + "factory_weight_tbl" + " WHERE "
                    + "date" + " like ? AND " + "sessionType" + "='MORNING'";
            cursor = db.rawQuery(selectQuery, new String[]{date + "%"});
            while (cursor.moveToNext()) {
                total = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return total;
    }

    /**
     * Same as the morning total but for rows whose sessionType is exactly 'EVENING'.
     */
    public double getEVENINGSumValue(String date) {
        Cursor cursor = null;
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        double total = 0;
        try {
            String selectQuery = "SELECT sum(" + "netweight" + ") as TOTAL FROM " + "factory_weight_tbl" + " WHERE "
                    + "date" + " like ? AND " + "sessionType" + "='EVENING'";
            cursor = db.rawQuery(selectQuery, new String[]{date + "%"});
            while (cursor.moveToNext()) {
                total = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return total;
    }

    /**
     * Same as the morning total but for NOON rows; together with the other two totals it covers
     * only these three session names.
     */
    public double getNOONSumValue(String date) {
        Cursor cursor = null;
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        double total = 0;
        try {
            String selectQuery = "SELECT sum(" + "netweight" + ") as TOTAL FROM " + "factory_weight_tbl" + " WHERE "
                    + "date" + " like ? AND " + "sessionType" + "='NOON'";
            cursor = db.rawQuery(selectQuery, new String[]{date + "%"});
            while (cursor.moveToNext()) {
                total = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return total;
    }
}
