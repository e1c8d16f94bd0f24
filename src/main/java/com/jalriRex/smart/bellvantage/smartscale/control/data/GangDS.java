/*
 * Reads and writes gang rows in gang_tbl through a DatabaseHelper. Each data method other than
 * getGangById shares the db field. It reopens a writable handle when the field is null or closed,
 * runs one statement and closes the handle in finally, so callers need no open or close order.
 * Most failures are logged and turned into a default result (0, null, or an empty or partial
 * list), while the two delete methods log and rethrow. getGangById works through its own readable
 * handle instead of the field.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.Gang;

import java.util.ArrayList;

public class GangDS {

    // database
    private DatabaseHelper dbHelper;
    /**
     * Shared handle for the data methods. open() sets it and each method closes it at the end, so
     * between calls it is usually closed and the null/isOpen checks reopen it.
     */
    private SQLiteDatabase db;

    /**
     * Prefix for Log tags; methods append a word such as " Exception" to it.
     */
    private String TAG = "BV SMART SCALE_GANGDS";


    Context context;

    /*
     * constructor to initiate the database helper instance
     */
    public GangDS(Context context) {
        this.context = context;
        // The helper is built once per instance; open() asks it for a writable database on each
        // use.
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Method to delete the gang record with the given id
     *
     * @param removingGangId gang id
     */
    public void deleteSingle(String removingGangId) {

        // Reopen when there is no handle yet or the previous call closed it; the same guard starts
        // every data method here.
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            String deleteString = "DELETE FROM gang_tbl" +
                    " WHERE gang_id=?";
            // The id is bound as a parameter, so an id with no row deletes nothing and raises no
            // error.
            db.execSQL(deleteString, new Object[]{removingGangId});

            System.out.println("Delete single employee " + deleteString);

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
            // Rethrown after logging so the caller sees the failure; the finally block still
            // closes the handle first.
            throw e;
        } finally {
            db.close();
        }
    }

    /*
     * method to open the database
     */
    public void open() throws SQLException {
        // Assigns the shared field; the data methods call this lazily rather than relying on
        // callers to open.
        db = dbHelper.getWritableDatabase();
    }

    /*
     * method to insert data into database
     */
    public int insert(Gang gang) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("gang_id", gang.getGANG_ID());
            cv.put("division_id", gang.getGANG_DIVISION_ID());
            cv.put("estate_id", gang.getGANG_ESTATE_ID());
            cv.put("company_id", gang.getGANG_COMPANY_ID());
            cv.put("gang_name", gang.getGANG_NAME());

            // SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row
            // without throwing; the id is narrowed to int.
            return (int) db.insert("gang_tbl", null, cv);
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
            // Other exceptions give 0 instead, for example a null gang raising
            // NullPointerException while its getters are read.
            return 0;
        } finally {
            db.close();
        }
    }

    public int updateGang(Gang gang) {
        int rowsAffected = 0;

        // Open the database in writable mode if it's not already open
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            // Use ContentValues to store new values
            ContentValues cv = new ContentValues();
            // gang_id is left out of the values, so the key is never changed; it only selects the
            // row in the WHERE clause.
            cv.put("division_id", gang.getGANG_DIVISION_ID());
            cv.put("estate_id", gang.getGANG_ESTATE_ID());
            cv.put("company_id", gang.getGANG_COMPANY_ID());
            cv.put("gang_name", gang.getGANG_NAME());

            // WHERE clause is based on gang_id
            String whereClause = "gang_id=?";
            String[] whereArgs = new String[]{ String.valueOf(gang.getGANG_ID()) };

            // Execute the update
            rowsAffected = db.update("gang_tbl", cv, whereClause, whereArgs);

        } catch (Exception e) {
            Log.e(TAG, "Update Exception: " + e.toString());
        } finally {
            db.close();
        }
        // Number of rows changed: 1 for a matching id, and 0 when no row has that id or an
        // exception was logged.
        return rowsAffected;
    }

    /*
     * Method to get all gang names
     */
    public ArrayList<String> getGangsList() {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        ArrayList<String> gangNameList = new ArrayList<>();
        String selectQueryGangs = "SELECT * " +
                "FROM gang_tbl";

        Cursor c = db.rawQuery(selectQueryGangs, null);
        try {
            while (c.moveToNext()) {
                // getColumnIndex returns -1 if the column is absent, which makes getString throw;
                // the catch then returns the names read so far. A NULL gang_name is added as null.
                String gangName = c.getString(c.getColumnIndex("gang_name"));
                gangNameList.add(gangName);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Names come in query order with duplicates kept; an empty table gives an empty list.
        return gangNameList;
    }


    /*
     * Method to get gang id by gang name
     */
    public String getIdByName(String gangName) {
        String gangId = null;
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        // = matches gangName exactly, including letter case, with no wildcards.
        String selectQueryGangs = "SELECT * " +
                "FROM gang_tbl " +
                "WHERE gang_name = ?";

        // String.valueOf turns a null name into the text "null", so the lookup then matches a gang
        // stored under that literal name instead of failing.
        Cursor c = db.rawQuery(selectQueryGangs, new String[]{String.valueOf(gangName)});
        try {
            // Each row overwrites gangId, so when several gangs share the name the last row
            // returned wins; no match leaves null.
            while (c.moveToNext()) {

                gangId = c.getString(c.getColumnIndex("gang_id"));
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return gangId;
    }

    /*
     * Method delete all records in the table
     */
    public void deleteAll() {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            String deleteString = "DELETE FROM gang_tbl";
            db.execSQL(deleteString);
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
            throw e;
        } finally {
            db.close();
        }
    }


    /*
     * Method get relevant records count in the table
     */
    public int getCount() {
        int count = 0;

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            String selectQuery = "SELECT * FROM gang_tbl";
            Cursor c = db.rawQuery(selectQuery, null);

            // The count is the number of rows the cursor holds, e.g. 4 gangs give 4; an empty
            // table or a logged exception keeps 0.
            if (c.getCount() > 0) {
                count = c.getCount();
            }
            c.close();

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return count;
    }

    /**
     * Opens a local readable handle that shadows the db field, so the shared field is neither
     * opened nor closed here, and returns null when that handle is null or not open.
     */
    public Gang getGangById(String gangId) {
        Cursor cursor = null;
        Gang gang = null;

        // Get readable database
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        try {
            // Check if database is open
            if (!db.isOpen()) {
                return null;
            }

            // Execute query
            cursor = db.rawQuery(
                    "SELECT * FROM gang_tbl WHERE gang_id = ?",
                    new String[]{gangId}
            );

            // Check if data exists
            if (cursor != null && cursor.moveToFirst()) {
                // Get the column indexes and check for -1
                int gangIdIndex = cursor.getColumnIndex("gang_id");
                int divisionIdIndex = cursor.getColumnIndex("division_id");
                int estateIdIndex = cursor.getColumnIndex("estate_id");
                int companyIdIndex = cursor.getColumnIndex("company_id");
                int gangNameIndex = cursor.getColumnIndex("gang_name");

                // Ensure the column indexes are valid
                if (gangIdIndex == -1 || divisionIdIndex == -1 || estateIdIndex == -1
                        || companyIdIndex == -1 || gangNameIndex == -1) {
                    System.out.println("gang getGangById - One or more columns are missing in the table!");
                    return null;
                }

                // Iterate through cursor to fetch gang data
                do {
                    // Values go to the constructor in the order gang_id, division_id, estate_id,
                    // company_id, gang_name; if several rows share the id, the loop keeps the last
                    // one.
                    gang = new Gang(
                            cursor.getString(gangIdIndex),         // gang_id
                            cursor.getString(divisionIdIndex),     // division_id
                            cursor.getString(estateIdIndex),       // estate_id
                            cursor.getString(companyIdIndex),      // company_id
                            cursor.getString(gangNameIndex)        // gang_name
                    );
                } while (cursor.moveToNext());
            } else {
                System.out.println("gang getGangById() - No data found for id: " + gangId);
            }

        } catch (Exception e) {
            // Exceptions are printed, not rethrown; gang stays null unless it was built before the
            // failure.
            System.out.println("gang getGangById() - Exception occurred: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Close cursor safely
            if (cursor != null) {
                cursor.close();
                System.out.println("gang getGangById() - Cursor closed.");
            }
        }

        System.out.println("gang getGangById() - Returning gang: " + (gang != null ? "Data found" : "NULL"));
        return gang;
    }




}
