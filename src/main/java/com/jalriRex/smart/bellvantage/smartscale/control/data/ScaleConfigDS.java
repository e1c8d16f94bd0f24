/*
 * Stores and reads scale configuration rows (id, division id, round-up setting and
 * show-actual-weight flag) in the scale_config table through DatabaseHelper. Writes are upserts
 * keyed by divisionId: each write first queries for rows of that division, then updates them or
 * inserts a new row. Methods share the single db field; most open it lazily through open() and
 * close it in their finally block, so those calls leave no open handle behind. getCount instead
 * leaves a readable handle in the field, and getById works on its own local handle.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;

import java.util.ArrayList;

/**
 * The db field is replaced whenever open() or getCount() obtains a new handle, so an instance is
 * not tied to one connection.
 */
public class ScaleConfigDS {

    /**
     * Defining Context
     */
    Context context;

    /**
     * Defining DatabaseHelper
     */
    private DatabaseHelper dbHelper;

    /**
     * Defining SQLiteDatabase
     */
    private SQLiteDatabase db;

    /**
     * Defining TAG
     */
    private String TAG = ScaleConfigDS.class.getSimpleName();

    /**
     * Only the helper is built here; no database is opened until a method needs it.
     */
    public ScaleConfigDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Every method except getById and getCount reaches the database through this call.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Upserts each model by divisionId and returns the result of the last processed row: a row ID
     * from insert, -1 if that insert failed, or the number of rows updated. Models whose
     * isValuesNotNull() is false are skipped, so an empty list or one with only skipped models
     * returns 0. An exception stops the loop, leaving later models unwritten, and is only logged.
     * Example: models for division "3" (new) and "7" (one existing row) return 1, the update count
     * for "7".
     */
    public int insert(ArrayList<ScaleConfigModule> scaleConfigModules) {
        long result = 0;
        // Any handle left open, such as the one getCount keeps, is closed first, so the loop
        // always runs on a fresh writable handle from open().
        if (db != null) {
            db.close();
        }
        if (db == null) {
            open();
        } else if (!db.isOpen()) {

            open();
        }
        Cursor cursorCheck = null;
        try {
            for (ScaleConfigModule model : scaleConfigModules) {
                if (!model.isValuesNotNull()) {
                    continue;
                }

                // The id column is written on update too, so an update can change the id of a row
                // found by divisionId.
                ContentValues initialValues = new ContentValues();
                initialValues.put("id", model.getId());
                initialValues.put("divisionId", model.getDivisionid());
                initialValues.put("roundup", model.getRoundup());
                initialValues.put("showActualWeight", model.getShowActualWeight());

                // If several rows share the divisionId, the update below overwrites all of them.
                String selectQuery = "SELECT * FROM scale_config WHERE divisionId = ?";
                cursorCheck = db.rawQuery(selectQuery, new String[]{String.valueOf(model.getDivisionid())});

                if (cursorCheck.getCount() == 0) {
                    result = db.insert("scale_config", null, initialValues);
                } else {
                    result = db.update("scale_config", initialValues, "divisionId" + " =?", new String[]{String.valueOf(model.getDivisionid())});
                }
                // Closed and nulled each iteration so the finally block only closes a cursor left
                // open by an exception.
                cursorCheck.close();
                cursorCheck = null;
            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            if (cursorCheck != null) {
                cursorCheck.close();
            }
            // The handle is closed after every call, which is why each method checks isOpen before
            // use.
            db.close();
        }

        return (int) result;
    }

    public void deleteAll() {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            db.execSQL("DELETE FROM scale_config");
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Returns the last row whose divisionId matches, or null when none matches or the query
     * throws; with several matches each one overwrites the previous result, so only the final row
     * survives.
     */
    public ScaleConfigModule getScaleConfigByDivisionId(String divisionId) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cur = null;
        ScaleConfigModule scaleConfigModule = null;
        String selectQuery = "SELECT * FROM scale_config WHERE divisionId = ?";
        System.out.println("DashboardDS_getDashboardValues_select: " + selectQuery);
        try {
            cur = db.rawQuery(selectQuery, new String[]{divisionId});
            while (cur.moveToNext()) {
                scaleConfigModule = new ScaleConfigModule();
                // Columns are looked up by name, so their order in the table does not matter.
                scaleConfigModule.setId(cur.getString(cur.getColumnIndex("id")));
                scaleConfigModule.setDivisionid(cur.getString(cur.getColumnIndex("divisionId")));
                scaleConfigModule.setRoundup(cur.getString(cur.getColumnIndex("roundup")));
                scaleConfigModule.setShowActualWeight(cur.getString(cur.getColumnIndex("showActualWeight")));
            }

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
            db.close();
        }
        return scaleConfigModule;
    }

    /**
     * Counts all rows on a readable handle and returns 0 if the helper is null, no database is
     * obtained, or the query throws. The handle is not closed, so it stays in db; later methods
     * that check isOpen reuse it, while insert and insertSingle close it first.
     */
    public int getCount() {

        if (dbHelper == null) {
            System.out.println("ScaleConfig count: dbHelper is NULL!");

            return 0;

        }

        // The other methods close the database after use, so reopen it when needed
        if (db == null || !db.isOpen()) {

            db = dbHelper.getReadableDatabase();

            if (db == null) {
                System.out.println("ScaleConfig count: Unable to get readable database!");

                return 0;

            }
            System.out.println("ScaleConfig count: Database initialized successfully.");


        }

        int count = 0;

        // Try-with-resources closes the cursor even when getCount throws.
        try (Cursor cur = db.rawQuery("SELECT * FROM scale_config", null)) {

            count = cur.getCount();


        } catch (Exception ex) {

            ex.printStackTrace();


        }
        return count;
    }

    /**
     * Looks up by primary id on a local readable handle, so the shared db field is neither used
     * nor changed. Returns null when the handle is missing or closed, no row matches, a column is
     * missing or an exception occurs; with several matches the last one wins.
     */
    public ScaleConfigModule getById(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }
        if (!db.isOpen()) {
            return null;
        }

        ScaleConfigModule scaleConfigModule = null;
        Cursor cursor = null;
        String q = "SELECT * FROM scale_config WHERE id = ?";

        try {
            cursor = db.rawQuery(q, new String[]{id});
            if (cursor == null || !cursor.moveToFirst()) {
                System.out.println("ScaleConfig getById() - No data found for id: " + id);
            } else {
                System.out.println("ScaleConfig getById() - Data found for id: " + id);
                int idIndex = cursor.getColumnIndex("id");
                int divisionIdIndex = cursor.getColumnIndex("divisionId");
                int roundUpIndex = cursor.getColumnIndex("roundup");
                int showActualWeightIndex = cursor.getColumnIndex("showActualWeight");

                // getColumnIndex gives -1 for an absent column; returning here avoids reading at
                // index -1, and the finally block still closes the cursor.
                if (idIndex == -1 || divisionIdIndex == -1 || roundUpIndex == -1 || showActualWeightIndex == -1) {
                    System.out.println("ScaleConfig getById() - One or more columns are missing in the table!");
                    return null;
                }

                do {

                    String idValue = cursor.getString(idIndex);
                    String divisionIdValue = cursor.getString(divisionIdIndex);
                    String roundupValue = cursor.getString(roundUpIndex);
                    String showActualWeightValue = cursor.getString(showActualWeightIndex);

                    System.out.println("ScaleConfig getById() - Retrieved Row Data: id=" + idValue +
                            ", divisionid=" + divisionIdValue +
                            ", roundup=" + roundupValue +
                            ", showActualWeight=" + showActualWeightValue);

                    scaleConfigModule = new ScaleConfigModule(idValue, divisionIdValue, roundupValue, showActualWeightValue);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            System.out.println("ScaleConfig getById() - Exception occurred: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                System.out.println("ScaleConfig getById() - Cursor closed.");
            }

        }

        System.out.println("ScaleConfig getById() - Returning ScaleConfigModule: " + (scaleConfigModule != null ? "Data found" : "NULL"));
        return scaleConfigModule;
    }

    /**
     * Upserts one model by divisionId without closing an already open handle and without the
     * isValuesNotNull check used by insert. Returns the number of rows updated when a match
     * exists, otherwise the insert's row ID or -1, and 0 if an exception is thrown before either.
     */
    public int updateScaleConfig(ScaleConfigModule model) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        long result = 0;
        Cursor cursor = null;

        try {

            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("divisionId", model.getDivisionid());
            values.put("roundup", model.getRoundup());
            values.put("showActualWeight", model.getShowActualWeight());
            String selectQuery = "SELECT * FROM scale_config WHERE divisionId = ?";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(model.getDivisionid())});
            int count = cursor.getCount();
            if (count > 0) {

                result = db.update("scale_config", values, "divisionId = ?", new String[]{String.valueOf(model.getDivisionid())});
            } else {

                result = db.insert("scale_config", null, values);
            }
        } catch (Exception e) {
            Log.e(TAG, "Update Exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return (int) result;
    }

    /**
     * Single-model form of insert: closes any open handle, reopens it and upserts by divisionId,
     * returning the update count or the insert's row ID.
     */
    public int insertSingle(ScaleConfigModule module) {
        long result = 0;
        if (db != null) {
            db.close();
        }
        if (db == null) {
            open();
        } else if (!db.isOpen()) {

            open();
        }
        Cursor cursorCheck = null;
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("id", module.getId());
            initialValues.put("divisionId", module.getDivisionid());
            initialValues.put("roundup", module.getRoundup());
            initialValues.put("showActualWeight", module.getShowActualWeight());
            String selectQuery = "SELECT * FROM scale_config WHERE divisionId = ?";
            cursorCheck = db.rawQuery(selectQuery, new String[]{String.valueOf(module.getDivisionid())});
            int count = cursorCheck.getCount();

            if (count == 0) {
                result = db.insert("scale_config", null, initialValues);
            } else {
                result = db.update("scale_config", initialValues, "divisionId" + " =?", new String[]{String.valueOf(module.getDivisionid())});
            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            if (cursorCheck != null) {
                cursorCheck.close();
            }
            db.close();
        }

        return (int) result;
    }

    /**
     * Deletes rows by id through a bound argument; a null id binds NULL, which matches no row
     * under SQL comparison. The result is 0 on every path, so callers cannot tell whether a row
     * was removed.
     */
    public int deleteSingle(String scaleConfigId) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            String deleteQry = "DELETE FROM scale_config WHERE id=?";
            db.execSQL(deleteQry, new Object[]{scaleConfigId});
            System.out.println("Delete single Scale Config " + deleteQry);
        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }
        return 0;
    }

}
