/*
 * Holds counts for plucker, factory and field weights, split by time of day, in dashboard_tbl.
 * insert writes one row of nine counts, deleteAll clears the table, and getDashboardValues reads
 * the rows back into one DashboardValues. As in the other data classes here, each method opens the
 * shared handle when it is null or closed and closes it in its finally block.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.DashboardValues;

public class DashboardDS {
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;
    private String TAG = "DashboardDS";

    public DashboardDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Writes morning, noon and evening counts for each of the three groups; the early-morning
     * columns read by getDashboardValues are not set here. Returns the row id as int, -1 for a
     * rejected insert, or 0 after a logged exception.
     */
    public int insert(DashboardValues param) {

        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        long isSave;
        try {
            ContentValues values = new ContentValues();
            values.put("plucker_morning", param.getPluckerWeightMorningCount());
            values.put("plucker_noon", param.getPluckerWeightNoongCount());
            values.put("plucker_evening", param.getPluckerWeightEveningCount());
            values.put("factory_morning", param.getFactoryWeightMorningCount());
            values.put("factory_noon", param.getFactoryWeightNoonCount());
            values.put("factory_evening", param.getFactoryWeightEveningCount());
            values.put("field_morning", param.getFieldWeightMorningCount());
            values.put("field_noon", param.getFieldWeightNoonCount());
            values.put("field_evening", param.getFieldWeightEveningCount());

            isSave = db.insert("dashboard_tbl", null, values);
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
            isSave = 0;
        } finally {
            db.close();
        }
        return (int) isSave;
    }

    /**
     * Empties dashboard_tbl, so an insert right after it leaves exactly one row for
     * getDashboardValues to read; failures are only logged.
     */
    public void deleteAll() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        try {
            db.execSQL("DELETE FROM dashboard_tbl");
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Fills a single DashboardValues from each row in turn, so with several rows every field ends
     * with the last row's value. With no rows it comes back as constructed, and after an exception
     * it may be partly filled. It is created before the database is opened, so a normal return
     * never gives null.
     */
    public DashboardValues getDashboardValues() {
        DashboardValues dashboardValues = new DashboardValues();
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        Cursor cursor = null;

        String select = "SELECT * FROM dashboard_tbl";
        System.out.println("DashboardDS_getDashboardValues_select: " + select);
        try {

            cursor = db.rawQuery(select, null);

            while (cursor.moveToNext()) {

                // The two early-morning columns are read here even though insert never writes
                // them, so for rows made by insert their values come from outside this class.
                dashboardValues.setPluckerWeightEarlyMorningCount(cursor.getString(cursor.getColumnIndex("plucker_early_morning")));
                dashboardValues.setPluckerWeightMorningCount(cursor.getString(cursor.getColumnIndex("plucker_morning")));
                dashboardValues.setPluckerWeightNoongCount(cursor.getString(cursor.getColumnIndex("plucker_noon")));
                dashboardValues.setPluckerWeightEveningCount(cursor.getString(cursor.getColumnIndex("plucker_evening")));
                dashboardValues.setFactoryWeightMorningCount(cursor.getString(cursor.getColumnIndex("factory_morning")));
                dashboardValues.setFactoryWeightNoonCount(cursor.getString(cursor.getColumnIndex("factory_noon")));
                dashboardValues.setFactoryWeightEveningCount(cursor.getString(cursor.getColumnIndex("factory_evening")));
                dashboardValues.setFieldWeightEarlyMorningCount(cursor.getString(cursor.getColumnIndex("field_early_morning")));
                dashboardValues.setFieldWeightMorningCount(cursor.getString(cursor.getColumnIndex("field_morning")));
                dashboardValues.setFieldWeightNoonCount(cursor.getString(cursor.getColumnIndex("field_noon")));
                dashboardValues.setFieldWeightEveningCount(cursor.getString(cursor.getColumnIndex("field_evening")));

            }

        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return dashboardValues;
    }

}
