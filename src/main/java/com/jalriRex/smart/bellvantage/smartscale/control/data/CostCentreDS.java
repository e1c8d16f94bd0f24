/*
 * Keeps code and name pairs in cost_centre_tbl, with methods to add one row, clear the table and
 * count its rows. Each method opens the shared handle when it is null or closed and closes it in
 * its finally block, so no call leaves the database open.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.CostCentre;

public class CostCentreDS {
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;
    private String TAG = "CostCentreDS";

    public CostCentreDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id as int, -1 when SQLite rejects the row without throwing, or 0 when an
     * exception is logged.
     */
    public int insert(CostCentre param) {

        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        long isSave;
        try {
            ContentValues values = new ContentValues();
            values.put("code", param.getCode());
            values.put("name", param.getName());

            isSave = db.insert("cost_centre_tbl", null, values);
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
            isSave = 0;
        } finally {
            db.close();
        }
        return (int) isSave;
    }

    /**
     * Clears every cost centre row; a failure is only logged, so the caller gets no signal.
     */
    public void deleteAll() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        try {
            db.execSQL("DELETE FROM cost_centre_tbl");
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Counts by loading all rows into a cursor; an empty table and an error both give 0, and the
     * result is logged at error level before it is returned.
     */
    public int getCount() {
        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }
        int allCount = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM cost_centre_tbl", null);
            if (cursor.getCount() > 0) {
                allCount = cursor.getCount();
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
        Log.e(TAG +"_allCount: ", String.valueOf(allCount));
        return allCount;
    }

}
