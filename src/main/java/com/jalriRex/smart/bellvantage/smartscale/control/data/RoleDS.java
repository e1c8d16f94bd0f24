package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.Role;

public class RoleDS {
    private String TAG = "BV SMART SCALE_RoleDS";

    // Database fields
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;

    // Constructor
    public RoleDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    // Open the database
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    // Insert role
    public int insert(Role roles) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        int isSuccess = 0;

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", roles.getId());
            contentValues.put("role", roles.getName());
            long recCount = db.insert("role_tbl", null, contentValues);
            isSuccess = (int) recCount;
        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
        return isSuccess;
    }

    // Get role by ID
    public String getRoleById(String roleId) {
        // Ensure the database is opened
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        String userRole = null;

        String searchQuery = "SELECT * FROM role_tbl WHERE id = ?";
        System.out.println(TAG + "_getRoleById_SELECT: " + searchQuery);
        Cursor cursor = db.rawQuery(searchQuery, new String[]{String.valueOf(roleId)});
        try {
            // Keep the role of the last matching row
            while (cursor.moveToNext()) {
                userRole = cursor.getString(cursor.getColumnIndex("role"));
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return userRole;
    }


    // Method to delete all records from the 'role_tbl' table
    public void deleteAll() {
        // Ensure the database is open
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            // Delete all records from the table
            String deleteQuery = "DELETE FROM role_tbl";
            db.execSQL(deleteQuery);
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();  // Always close the database after the operation
        }
    }


    // fetch count from database
    public int getCount() {
        int count = 0;

        // Ensure the database is opened
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            // Define the SQL query to get all records
            String query = "SELECT * FROM role_tbl";

            // Execute the query
            Cursor cursor = db.rawQuery(query, null);

            // Check if there are any rows returned
            if (cursor.getCount() > 0) {
                count = cursor.getCount(); // Number of rows returned
            }

            // Close the cursor
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            // Ensure the database is closed after the query is executed
            db.close();
        }

        return count;
    }

}
