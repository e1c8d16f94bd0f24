/*
 * Stores each weighing for an employee in field_weight_tbl, returns the rows not yet uploaded,
 * flags rows as uploaded, and builds per-day reports and session totals. Every method opens the
 * shared dB connection when it is null or closed and closes it in finally, so calls can come in
 * any order. insert numbers rows with a sequence that counts per employee, session type and
 * today's date. getReport groups rows on employee and that sequence, so one Report holds the
 * morning, noon and evening net weights that share a sequence number.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.Report;

import java.util.ArrayList;

public class FieldWeightDS {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase dB;
    private String TAG = "BV SMART SCALE_FIELD_WEIGHT";
    Context context;

    public FieldWeightDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    public void open() throws SQLException {
        dB = dbHelper.getWritableDatabase();
    }

    public int insert(FieldWeight fr)

    {
        // Stays 0 if an exception is caught or no row is inserted. Otherwise it holds the new row
        // id.
        int insert = 0;

        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }

        Cursor viewCursor = null;
        try {
            // ifnull turns the MAX of no rows into 0, so the query always returns one row, and an
            // employee's first weighing in a session on a given day gets sequence 1. The filter
            // uses today's date from DateManager, not fr's date, so rows are numbered against
            // today's rows.
            String sql = "SELECT ifnull(max(sequence),'0') AS SequenceNo FROM field_weight_tbl"
                    + " WHERE date = ? AND empNo= ? AND sessionType= ?";
            Log.v("Query Field", sql);
            viewCursor = dB.rawQuery(sql, new String[]{
                    String.valueOf(DateManager.getTodayDateString()),
                    String.valueOf(fr.getFIELD_EMPNO()),
                    String.valueOf(fr.getFIELD_SESSION())});

            ContentValues values = new ContentValues();

            values.put("empNo", fr.getFIELD_EMPNO());

            values.put("empName", fr.getFIELD_EMPNAME());

            values.put("date", fr.getFIELD_DATE());

            values.put("deductedWeight",
                    fr.getFIELD_DEDUCTEDWEIGHT());

            values.put("actualWeight",
                    fr.getFIELD_ACTUALWEIGHT());

            values.put("netWeight", fr.getFIELD_NETWEIGHT());

            values.put("is_upload",
                    fr.getFIELD_IS_UPLOAD());

            values.put("sessionType", fr.getFIELD_SESSION());

            values.put("fieldId", fr.getFIELD_FIELD_ID());

            // next sequence number for this employee, session and day
            if (viewCursor.getCount() == 1) {
                viewCursor.moveToFirst();
                // For example, if employee 12 already has MORNING rows with sequence 1 and 2
                // today, SequenceNo is 2 and the new row is stored as 3.
                int SequenceNo = viewCursor.getInt(viewCursor
                        .getColumnIndex("SequenceNo"));
                if (SequenceNo >= 0) {
                    values.put("sequence", SequenceNo + 1);
                    insert = (int) dB.insert(
                            "field_weight_tbl", null, values);
                }
            }

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            if (viewCursor != null) {
                viewCursor.close();
            }
            dB.close();
        }
        return insert;
    }

    public ArrayList<FieldWeight> getUnSyncFieldWeightValues() {
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        ArrayList<FieldWeight> arr = new ArrayList<FieldWeight>();
        Cursor viewCursor = null;
        // Columns are read by position, so the table's column order must match the setters below.
        // Position 0 is the row id that updateIsSynced matches on.
        viewCursor = dB.rawQuery("SELECT * FROM field_weight_tbl WHERE is_upload=0",
                null);
        try {
            while (viewCursor.moveToNext()) {
                FieldWeight weight = new FieldWeight();
                weight.setFIELD_ID(viewCursor.getString(0));
                weight.setFIELD_EMPNO(viewCursor.getString(1));
                weight.setFIELD_EMPNAME(viewCursor.getString(2));
                weight.setFIELD_DATE(viewCursor.getString(3));
                weight.setFIELD_DEDUCTEDWEIGHT(viewCursor.getString(4));
                weight.setFIELD_ACTUALWEIGHT(viewCursor.getString(5));
                weight.setFIELD_NETWEIGHT(viewCursor.getString(6));
                weight.setFIELD_IS_UPLOAD(viewCursor.getInt(7));
                weight.setFIELD_SESSION(viewCursor.getString(8));
                weight.setFIELD_FIELD_ID(viewCursor.getInt(9));
                weight.setFIELD_SEQUENCE(viewCursor.getInt(10));

                arr.add(weight);
            }

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (viewCursor != null) {
                viewCursor.close();
            }
            dB.close();
        }

        return arr;
    }

    // update a record
    public int updateIsSynced(FieldWeight weight) {
        // Number of rows updated. It is 0 if the flag is not 1, no id matches, or an exception is
        // caught.
        int i = 0;
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        try {
            // update IS_SYNCED
            if (weight.getFIELD_IS_UPLOAD() == 1) {
                ContentValues value = new ContentValues();
                value.put("is_upload", 1);

                i = dB.update("field_weight_tbl", value, "id =?",
                        new String[]{String.valueOf(weight.getFIELD_ID())});
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            dB.close();
        }
        return i;
    }

    public ArrayList<Report> getReport(String date) {

        Cursor report = null;
        Report empdata = null;
        ArrayList<Report> array_list = new ArrayList<Report>();
        String select = null;

        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        try {
            try {

                // The subquery takes employees from the same date, so every row of that date
                // passes. Sorting by empNo and then sequence puts the rows that make up one Report
                // next to each other.
                select = "select * from field_weight_tbl"
                        + " where date = ?"
                        + " and empNo in (SELECT distinct (empNo) FROM field_weight_tbl"
                        + " WHERE date = ?"
                        + ") order by empNo, sequence";
                report = dB.rawQuery(select, new String[]{String.valueOf(date), String.valueOf(date)});

                Log.v("select", select);
                Log.v("Row Count", report.getCount() + "");
                if (report.getCount() > 0) {
                    // rows are ordered by employee and sequence; one Report per employee and sequence
                    while (report.moveToNext()) {
                        String empno = report.getString(report.getColumnIndex("empNo"));
                        String sessionType = report.getString(report.getColumnIndex("sessionType"));
                        String sequence = report.getString(report.getColumnIndex("sequence"));
                        String netWeight = report.getString(report.getColumnIndex("netWeight"));

                        // Rows are merged on the pair (empNo, sequence). Trace for rows (E1,
                        // MORNING, 1, 10.5), (E1, NOON, 1, 8.0), (E1, MORNING, 2, 4.0). The first
                        // row goes to the final branch because the new Report has no employee yet,
                        // and it starts E1/1 with morning 10.5. The second row has the same pair
                        // and sets noon to 8.0. The third row has a new sequence, so E1/1 is added
                        // to the list and E1/2 starts with morning 4.0. A second row with the same
                        // pair and session type overwrites the earlier weight.
                        if (empdata == null) {
                            empdata = new Report();
                        }

                        if (empno.equals(empdata.getEmpId()) && sequence.equals(empdata.getSequence())) {

                            empdata.setEmpId(empno);
                            empdata.setSequence(sequence);
                            if (sessionType.equals("MORNING")) {
                                empdata.setMorning(netWeight);
                            } else if (sessionType.equals("NOON")) {
                                empdata.setNoon(netWeight);
                            } else {
                                empdata.setEvening(netWeight);
                            }

                        } else if (empno.equals(empdata.getEmpId()) && !sequence.equals(empdata.getSequence())) {

                            array_list.add(empdata);
                            empdata = new Report();

                            empdata.setEmpId(empno);
                            empdata.setSequence(sequence);
                            if (sessionType.equals("MORNING")) {
                                empdata.setMorning(netWeight);
                            } else if (sessionType.equals("NOON")) {
                                empdata.setNoon(netWeight);
                            } else {
                                empdata.setEvening(netWeight);
                            }

                        } else if (empno.equals(empdata.getEmpId())) {
                            // Do Nothing
                        } else {
                            // Skips the empty Report made for the very first row, so no Report
                            // without an employee is added to the list.
                            if (empdata.getEmpId() != null) {
                                array_list.add(empdata);
                            }
                            empdata = new Report();

                            empdata.setEmpId(empno);
                            empdata.setSequence(sequence);
                            if (sessionType.equals("MORNING")) {
                                empdata.setMorning(netWeight);
                            } else if (sessionType.equals("NOON")) {
                                empdata.setNoon(netWeight);
                            } else {
                                empdata.setEvening(netWeight);
                            }
                        }
                    }
                    // Adds the last Report, which the loop never adds. This line runs only when
                    // rows exist, so a date with no rows returns an empty list.
                    array_list.add(empdata);
                }
            } finally {
                if (report != null) {
                    report.close();
                }
            }
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        } finally {
            dB.close();
        }
        return array_list;
    }

    public double getMorningSumValue(String date) {

        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }

        Cursor viewCursor = null;

        double total = 0;
        String sql;
        // The SQL column name netweight matches netWeight because SQLite ignores case in column
        // names. total stays 0 if the query throws.
        sql = "SELECT sum(netweight) as TOTAL FROM field_weight_tbl"
                + " WHERE date = ? AND sessionType='MORNING'";
        try {
            viewCursor = dB.rawQuery(sql, new String[]{String.valueOf(date)});
            // SUM with no GROUP BY always gives one row, so this loop runs once.
            while (viewCursor.moveToNext()) {
                total = viewCursor.getDouble(viewCursor.getColumnIndex("TOTAL"));
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());

        } finally {

            if (viewCursor != null) {
                viewCursor.close();
            }

            dB.close();
        }

        return total;
    }

    public double getEVENINGSumValue(String date) {

        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }

        Cursor viewCursor = null;
        double total = 0;
        String sql;

        // Same total as the morning one, but for rows whose sessionType is 'EVENING'.
        sql = "SELECT sum(netweight) as TOTAL FROM field_weight_tbl"
                + " WHERE date = ?"
                + " AND sessionType='EVENING'";

        try {
            viewCursor = dB.rawQuery(sql, new String[]{String.valueOf(date)});
            if (viewCursor.moveToNext()) {
                total = viewCursor.getDouble(viewCursor.getColumnIndex("TOTAL"));
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());

        } finally {
            if (viewCursor != null) {
                viewCursor.close();
            }
            dB.close();
        }
        return total;
    }

    public double getNOONSumValue(String date) {

        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        Cursor viewCursor = null;
        double total = 0;
        String sql;

        // Same total as the morning one, but for rows whose sessionType is 'NOON'.
        sql = "SELECT sum(netweight) as TOTAL FROM field_weight_tbl"
                + " WHERE date = ?"
                + " AND sessionType='NOON'";
        try {
            viewCursor = dB.rawQuery(sql, new String[]{String.valueOf(date)});
            if (viewCursor.moveToNext()) {
                total = viewCursor.getDouble(viewCursor.getColumnIndex("TOTAL"));
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());

        } finally {
            if (viewCursor != null) {
                viewCursor.close();
            }
            dB.close();
        }
        return total;
    }
}
