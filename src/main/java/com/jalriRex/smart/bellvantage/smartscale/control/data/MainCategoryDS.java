/*
 * Keeps the main_category_tbl table of category ids and names, offering insert, clear-all and a
 * row count. Each method opens a writable connection from DatabaseHelper when db is null or
 * closed, and closes it in finally. Errors are logged and give 0 or no effect instead of being
 * thrown.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.MainCategory;

public class MainCategoryDS {

    private String TAG = "MainCategoryDS";
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;

    public MainCategoryDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    public int insert(MainCategory mainCategory) {
        //Open connection to write data
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        long newId = 0;
        try {
            ContentValues values = new ContentValues();
            // The id comes from the MainCategory object rather than being generated by the table.
            values.put("id", mainCategory.getMain_id());
            values.put("name", mainCategory.getMain_name());

            // Result is the row id from SQLiteDatabase.insert (-1 on failure), or 0 when an
            // exception is caught before it returns.
            newId = db.insert("main_category_tbl", null, values);

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return (int) newId;
    }

    public void deleteAll() {
        //Open connection to write data
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            // Empties the table but keeps it; on an already empty table nothing changes.
            db.execSQL("DELETE FROM " + "main_category_tbl");
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

    public int getCount() {
        //Open connection
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int _allcount = 0;
        try {
            String query = "SELECT * FROM " + "main_category_tbl";
            // Counts by loading every row into a cursor. An empty table or an exception returns 0.
            Cursor c0 = db.rawQuery(query, null);
            if (c0.getCount() > 0) {
                _allcount = c0.getCount();
            }
            c0.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        Log.e(TAG + "_allCount: ", String.valueOf(_allcount));
        return _allcount;
    }


}
