/*
 * Keeps the gang membership history in gang_workers_tbl, where each row assigns a worker (epf) to
 * a company, estate, division and gang from an effective date. Each method reopens the shared
 * writable handle when it is null or closed and closes it in finally. The three lookups share one
 * query shape. A correlated subquery picks, for each epf, the latest effective_date not after
 * today's date string from DateManager, so only the worker's current assignment is tested. Errors
 * are logged and mapped to 0 or false, and deleteAll does not rethrow.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.GangWorkers;

/*
 * This class contains functions with databases related to table gang workers
 */

public class GangWorkersDS {

    // database
    private DatabaseHelper dbHelper;
    /**
     * Shared by all data methods and closed at the end of each, hence the null/isOpen checks
     * before every use.
     */
    private SQLiteDatabase db;

    private String TAG = "BV SMART SCALE_GANGS_WORKERS";

    Context context;

    /*
     * constructor to initiate the database helper instance
     */
    public GangWorkersDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /*
     * method to open the database
     */
    public void open() throws SQLException {
        // Assigns the shared field; each data method calls this when the field is null or closed.
        db = dbHelper.getWritableDatabase();
    }

    /*
     * method to insert data into database
     */
    public int insert(GangWorkers gangWorkers) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("company_id", gangWorkers.getGANG_WORKERS_COMPANY_ID());
            cv.put("estate_id", gangWorkers.getGANG_WORKERS_ESTATE_ID());
            cv.put("division_id", gangWorkers.getGANG_WORKERS_DIVISION_ID());
            cv.put("gang_id", gangWorkers.getGANG_WORKERS_GANG_ID());
            cv.put("epf", gangWorkers.getGANG_WORKERS_EPF());
            cv.put("effective_date", gangWorkers.getGANG_WORKERS_EFFECTIVE_DATE());
            // Returns the new row id, -1 if SQLite rejects the row, or 0 from the catch for any
            // other exception.
            return (int) db.insert("gang_workers_tbl", null, cv);
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
            return 0;
        } finally {
            db.close();
        }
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
            String deleteString = "DELETE FROM gang_workers_tbl";
            db.execSQL(deleteString);
        } catch (Exception e) {
            // The error is logged and not rethrown, so the method returns normally even when
            // nothing was deleted.
            Log.e(TAG + " Exception", e.toString());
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

            String selectQuery = "SELECT * FROM gang_workers_tbl";

            Cursor c = db.rawQuery(selectQuery, null);

            // The count is the cursor's row count, e.g. 12 assignment rows give 12, history rows
            // included; an empty table keeps 0.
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

    /*
     * Method to check whether a worker is currently assigned to the given gang, company, estate and division
     */
    public boolean isExist(String company, String estate, String division, String gang, String epf) {
        new DateManager();
        // Today's date string is the cutoff, so an assignment whose effective date lies after it
        // is ignored until that day.
        String dateString = DateManager.getTodayDateString();
        boolean status = false;

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        Cursor cursor = null;
        // The unqualified effective_date in the subquery belongs to B, so it finds the latest date
        // up to today for A's epf, and A qualifies only if its own date equals that. Example: rows
        // for one epf dated D1 < D2 <= today < D3, so only the D2 row is checked against the gang
        // and place filters.
        String queryString = "SELECT * " +
                "FROM gang_workers_tbl A " +
                "WHERE effective_date = " +
                "(SELECT MAX(effective_date) FROM " +
                "gang_workers_tbl B " +
                "WHERE A.epf = B.epf" +
                " AND effective_date <= '" + dateString + "' ) " +
                " AND A.gang_id = ?" +
                " AND A.company_id = ?" +
                " AND A.estate_id = ?" +
                " AND A.division_id = ?" +
                " AND A.epf = ?";


        System.out.println("GangWorkersDS_isExist_select: " + queryString);
        try {
            // Arguments must follow the placeholder order in the SQL (gang, company, estate,
            // division, epf), not the order of the method's parameters.
            cursor = db.rawQuery(queryString, new String[]{gang, company, estate, division, epf});

            // One matching current row is enough for true; a query error leaves false.
            if (cursor.getCount() > 0) {
                status = true;
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
            if (cursor != null)
                cursor.close();
        }
        System.out.println(queryString);
        return status;
    }


    /*
     * Method to get gang id using employee epf
     */
    public int getGangId(String epf) {
        // 0 means no current assignment was found or an exception was logged.
        int gangId = 0;
        new DateManager();
        String dateString = DateManager.getTodayDateString();

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            String queryString = "SELECT * " +
                    "FROM gang_workers_tbl A " +
                    "WHERE effective_date = " +
                    "(SELECT MAX(effective_date) FROM " +
                    "gang_workers_tbl B " +
                    "WHERE A.epf = B.epf" +
                    " AND effective_date <= '" + dateString + "' )" +
                    " AND A.epf = ?";

            System.out.println("GangWorkersDS_getGangId_select: " + queryString);

            Cursor cursor = db.rawQuery(queryString, new String[]{epf});
            while (cursor.moveToNext()) {
                // getInt converts the stored gang_id to an int; if several rows share the latest
                // date, the last one read wins.
                gangId = cursor.getInt(cursor.getColumnIndex("gang_id"));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return gangId;
    }

    /*
     * Method to check existence of a particular employee in a particular gang
     */
    public boolean isExistInGang(String epf, String gangId) {
        new DateManager();
        String dateString = DateManager.getTodayDateString();
        boolean status = false;

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        Cursor cursor = null;
        String queryString = "SELECT * " +
                "FROM gang_workers_tbl A " +
                "WHERE effective_date = " +
                "(SELECT MAX(effective_date) FROM " +
                "gang_workers_tbl B " +
                "WHERE A.epf = B.epf" +
                " AND effective_date <= '" + dateString + "' )" +
                " AND A.gang_id = ?" +
                " AND A.epf = ?";

        System.out.println("EmployeeDS_checkEmployeeKangani_select: " + queryString);

        try {
            // Bound in SQL order, gangId first and then epf, the reverse of the method's parameter
            // order.
            cursor = db.rawQuery(queryString, new String[]{gangId, epf});
            if (cursor.getCount() > 0) {
                status = true;
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return status;
    }
}
