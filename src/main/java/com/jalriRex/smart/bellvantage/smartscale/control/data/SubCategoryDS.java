/*
 * Writes and counts sub-category rows (id and name) in sub_category_tbl through DatabaseHelper.
 * Each method opens the shared db field through open() when it is null or closed, runs one
 * statement and closes the handle in finally, so no handle stays open between calls.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.SubCategory;

public class SubCategoryDS {
    private DatabaseHelper dbHelper;
    Context context;

    private SQLiteDatabase db;

    private String TAG = SubCategoryDS.class.getSimpleName();

    public SubCategoryDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Inserts one row without checking for an existing id; returns the new row ID, -1 when SQLite
     * rejects the insert, or 0 if an exception is thrown first.
     */
    public int insert(SubCategory subCategory) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        long result = 0;

        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("id", subCategory.getSub_id());
            initialValues.put("name", subCategory.getSub_name());

            result = db.insert("sub_category_tbl", null, initialValues);
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return (int) result;
    }

    /**
     * Removes every row; a failure is only logged, so the caller is not told.
     */
    public void deleteAll() {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            db.execSQL("DELETE FROM sub_category_tbl");
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
    }


    /**
     * Returns the number of rows, or 0 for an empty table or when the query throws.
     */
    public int getCount() {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cur = null;
        int allCount = 0;
        try {
            cur = db.rawQuery("SELECT * FROM sub_category_tbl", null);
            if (cur.getCount() > 0) {
                allCount = cur.getCount();
            }
            cur.close();
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
        Log.e(TAG + "_allCount: ", String.valueOf(allCount));
        return allCount;

    }

}
