/*
 * Reads and writes rows of the field_tbl table in the app's SQLite database. It also does one
 * lookup in division_tbl and one join with single_weight_tbl, and turns rows into Field objects,
 * ids, names or name lists for choosers. The constructor stores a DatabaseHelper in a static
 * field. Each instance method reopens the shared static connection if it is null or closed, runs
 * one statement, and closes that connection in its finally block. Lookups that can match several
 * rows keep the value from the last row read, and fall back to 0, null or an empty string when
 * nothing matches. The static update and getFieldById rely on the static helper, so some FieldDS
 * must have been constructed before they are called.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import java.util.ArrayList;

public class FieldDS {

    //****************************Variable declaration*********************//
    private static String TAG = "BV SMART SCALE_" + "FIELDDS";
    /**
     * Shared by every instance and by the static methods; each method closes it when done, and the
     * next call reopens it through open().
     */
    private static SQLiteDatabase db;
    /**
     * Replaced each time a FieldDS is constructed, so the static methods use the helper from the
     * most recently built instance.
     */
    private static DatabaseHelper dbHelper;
    Context context;
    //******************************Constructor******************************//
    public FieldDS(Context context) {
        this.context = context;
        // Must run at least once before open, update or getFieldById is called, because all three
        // read dbHelper.
        dbHelper = new DatabaseHelper(context);
    }

    //--------------------------To Open database----------------------------//
    public static void open() throws SQLException {
        // Reassigns the shared field, so every instance and static method works on the connection
        // opened here until it is closed again.
        db = dbHelper.getWritableDatabase();
    }

    public int insert(Field r) {
        int affected_row = 0;
        // Reopens the shared connection because every method here closes it on exit; a null field
        // means no call has opened it yet in this process.
        if (db == null)
            open();
        else if (!db.isOpen())
            open();
        ContentValues cv;
        try {
            cv = new ContentValues();
            cv.put("field_id", r.getFIELD_TABLE_FIELD_ID());
            cv.put("division_id", r.getFIELD_TABLE_DIVISION_ID());
            cv.put("estate_id", r.getFIELD_TABLE_ESTATE_ID());
            cv.put("company_id", r.getFIELD_TABLE_COMPANY_ID());
            cv.put("field_name", r.getFIELD_TABLE_FIELD_NAME());
            cv.put("cardNumber", r.getFIELD_TABLE_CARD_NUMBER());
            cv.put("hectares", r.getFIELD_TABLE_HECTARES());
            cv.put("norm", r.getFIELD_TABLE_NORM());

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
            // throwing; the cast to int keeps that value.
            long result = db.insert("field_tbl", null, cv);
            affected_row = (int) result;

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
            // An exception becomes 0, so callers see 0 or -1 as failure and any other value as the
            // inserted row id.
            affected_row = 0;
        } finally {
            db.close();
        }
        return affected_row;

    }

    /**
     * Returns every field name in table order after a leading prompt entry; with three rows the
     * list has four items and the first name sits at index 1.
     */
    public  ArrayList<String> getFieldsList() {
        ArrayList<String> wordList = new ArrayList<>();
        if (db == null)
            open();
        else if (!db.isOpen())
            open();
        wordList.add("Choose Field");
        String selectQuery = "SELECT * FROM field_tbl";

        Cursor c = db.rawQuery(selectQuery, null);
        try {
            while (c.moveToNext()) {
                wordList.add(c.getString(c
                        .getColumnIndex("field_name")));
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }

        return wordList;
    }
    /**
     * Lists the names of fields in the given division that have weight rows recorded today by the
     * last logged-in user, with no prompt entry in front, unlike the other two list methods.
     */
    public  ArrayList<String> getFieldsListByPlucked(int divisionId) {
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        // The user comes from the id saved at last login, so the result depends on who logged in
        // most recently.
        String lastLoginUserId = SharedPreferencesHelper.getLastLoginUserId(context);
        UserDS userDS=new UserDS(context);
        User lastloinUser=userDS.getUserDetails(lastLoginUserId);

        ArrayList<String> wordList = new ArrayList<String>();

        Cursor c = null;
        // The date filter is a prefix match: today's date string plus % matches any stored date
        // that starts with it. GROUP BY folds many weight rows for the same field into one name.
        String selectQuery ="select field_tbl.field_name FROM field_tbl INNER JOIN single_weight_tbl ON field_tbl.field_id"
                                                                                                        + "="
                                                                                                        +"single_weight_tbl.fieldId"
                                                                  +" WHERE single_weight_tbl.date like ?"
                                                                  +" AND single_weight_tbl.userId=?"
                                                                  +" AND single_weight_tbl.divisionId="+divisionId
                                                                 +" GROUP BY field_tbl.field_name";
        Log.v(TAG + " Update Exception", selectQuery);
        try {
            // The user id is read inside the try block, so if getUserDetails gave back null the
            // exception is logged and an empty list is returned.
            c = db.rawQuery(selectQuery, new String[]{
                    DateManager.getTodayDateString() + "%",
                    String.valueOf(lastloinUser.getUSER_ID())});
            while (c.moveToNext()) {
                wordList.add(c.getString(c
                        .getColumnIndex("field_name")));

            }

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }

        return wordList;
    }

    /** Get all field names which match with divisionId **/
    public ArrayList<String> getFieldsListByDivision(int division_Id) {

        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        ArrayList<String> wordList;
        wordList = new ArrayList<String>();
        // The prompt occupies index 0, so the name at index p comes from the p-th row read.
        wordList.add("Please choose");

        // For division 3 the clause becomes division_id like '3'; with no wildcard in the pattern,
        // LIKE matches only values whose text is exactly 3.
        String selectQuery = "SELECT * FROM field_tbl WHERE division_id like " + "'" +division_Id+"'";
        System.out.println("FieldDS_getFieldsListByDivision_select: " + selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);

        try {
            while (c.moveToNext()) {
                wordList.add(c.getString(c.getColumnIndex("field_name")));
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {

            if (c != null)
                c.close();
            db.close();
        }

        return wordList;
    }


    /**
     * Removes every row but keeps the table; a failure is logged and not passed to the caller.
     */
    public void deleteAll() {
        if (db == null)
            open();
        else if (!db.isOpen())
            open();
        try {
            db.execSQL("DELETE FROM field_tbl");
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Counts by loading all rows and asking the cursor for its size; an empty table and a caught
     * exception both give 0.
     */
    public int getCount() {
        int count = 0;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();
        try {
            String sql = "SELECT * FROM field_tbl";
            Cursor c;

            c = db.rawQuery(sql, null);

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
     * Reads division_tbl, not field_tbl; if several divisions share the name, the id from the last
     * row read is returned, and 0 when none matches.
     */
    public  int  getDEvisionIdByDivisionName( String  divisionName){
        int divisionId=0;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM division_tbl WHERE division_name = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{divisionName});

        try {
            while (c.moveToNext()) {
                divisionId = c.getInt(c
                        .getColumnIndex("division_id"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return divisionId;
    }
    /**
     * Both values are bound as text; pairing the name with a division narrows the match. The last
     * matching row wins, and 0 is returned if none matches.
     */
    public  int  getFieldIdByFieldNameAndDivision( String  fieldName,String divisionId){
        int fieldId=0;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM field_tbl WHERE field_name = ?"
                +" and division_id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{fieldName, divisionId});

        try {
            while (c.moveToNext()) {
                fieldId = c.getInt(c
                        .getColumnIndex("field_id"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return fieldId;
    }
    /**
     * Without a division filter, a name used in two divisions returns the id of whichever row the
     * cursor reads last.
     */
    public  int  getFieldIdByFieldName( String  fieldName){
        int fieldId=0;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM field_tbl WHERE field_name = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{fieldName});

        try {
            while (c.moveToNext()) {
                fieldId = c.getInt(c
                        .getColumnIndex("field_id"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return fieldId;
    }

    public String getFieldNameByFieldId(String fieldId) {
        // Stays null when no row has this id, unlike getFieldNameByCardNumber, which returns an
        // empty string.
        String fieldName = null;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM field_tbl WHERE field_id = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{fieldId});

        try {
            while (c.moveToNext()) {
                fieldName = c.getString(c
                        .getColumnIndex("field_name"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return fieldName;
    }

    /**
     * Builds a Field from the matching row, or returns null when no row has this id.
     */
    public Field getFieldDetailsByFieldId(int field_id) {
        Field f =null;

        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        // The int id is written into the SQL inside quotes; for example, 12 gives field_id = '12'.
        String selectQuery =
                "SELECT * FROM field_tbl WHERE field_id = " + "'" + field_id + "'";
        Cursor c = db.rawQuery(selectQuery, null);

        try {
            while (c.moveToNext()) {
                String field_id1 = c.getString(c
                        .getColumnIndex("field_id"));
                String companyId = c.getString(c
                        .getColumnIndex("company_id"));
                String estateId = c.getString(c
                        .getColumnIndex("estate_id"));
                String divisionId = c.getString(c
                        .getColumnIndex("division_id"));
                String fieldName = c.getString(c
                        .getColumnIndex("field_name"));
                String cardNumber = c.getString(c
                        .getColumnIndex("cardNumber"));
                String hectares = c.getString(c
                        .getColumnIndex("hectares"));
                String norm = c.getString(c
                        .getColumnIndex("norm"));

                // Argument order is id, division, estate, company, name, card number, hectares,
                // norm, the same order in which insert reads the getters.
                f = new Field(field_id1,divisionId,estateId,companyId,fieldName,
                        cardNumber,hectares,norm);

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }

        return f;
    }

    public String getFieldNameByCardNumber(String cardNumber) {
        // Empty string rather than null when no row has this card number, so callers can test with
        // isEmpty.
        String fieldName = "";
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM field_tbl WHERE cardNumber = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{cardNumber});

        try {
            while (c.moveToNext()) {
                fieldName = c.getString(c
                        .getColumnIndex("field_name"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return fieldName;
    }

    /**
     * The division id comes back as a String here, and as an empty string when the card number is
     * unknown; getDivisionIdByFieldId returns an int and uses 0 instead.
     */
    public String getDivisionIdByCardNumber(String cardNumber) {
        String divisionId = "";
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM field_tbl WHERE cardNumber = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{cardNumber});

        try {
            while (c.moveToNext()) {
                divisionId = c.getString(c
                        .getColumnIndex("division_id"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return divisionId;
    }

    /**
     * Same last-row-wins loop as the other lookups; 0 means no field with this id was found.
     */
    public int getDivisionIdByFieldId(int field_id) {
        int divisionId = 0;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();

        String selectQuery =
                "SELECT * FROM field_tbl WHERE field_id = " + "'" + field_id + "'";
        Cursor c = db.rawQuery(selectQuery, null);

        try {
            while (c.moveToNext()) {
                divisionId = c.getInt(c
                        .getColumnIndex("division_id"));

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return divisionId;
    }

    /**
     * The id is bound as a parameter; an id with no row deletes nothing and raises no error.
     */
    public void deleteSingle(String field_id) {
        if (db == null)
            open();
        else if (!db.isOpen())
            open();
        try {
            String d = "DELETE FROM field_tbl WHERE field_id=?";
            db.execSQL(d, new Object[]{field_id});
            System.out.println("Delete single job " + d)
            ;
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Static, so it uses the static connection and the helper from whichever FieldDS was built
     * last.
     */
    public static int update(Field u) {
        int affected_row = 0;
        if (db == null)
            open();
        else if (!db.isOpen())
            open();
        try
        {   ContentValues values = new ContentValues();
            // field_id is left out of the values because it is the key in the where clause below;
            // every other column is overwritten, including with nulls from the Field.
            values.put("division_id", u.getFIELD_TABLE_DIVISION_ID());
            values.put("estate_id", u.getFIELD_TABLE_ESTATE_ID());
            values.put("company_id", u.getFIELD_TABLE_COMPANY_ID());
            values.put("field_name", u.getFIELD_TABLE_FIELD_NAME());
            values.put("cardNumber", u.getFIELD_TABLE_CARD_NUMBER());
            values.put("hectares", u.getFIELD_TABLE_HECTARES());
            values.put("norm", u.getFIELD_TABLE_NORM());

            // Returns the number of rows changed: 0 when no row has that id or an exception was
            // caught.
            affected_row = db.update("field_tbl", values, "field_id=?", new String[]{String.valueOf(u.getFIELD_TABLE_FIELD_ID())});

        }
        catch (Exception e)
        {
            Log.e(TAG, "Update Exception: " + e.toString());
        }
        finally
        {
            db.close();
        }
        return affected_row;
    }

    /**
     * Unlike the other readers, this takes a connection straight from the helper without touching
     * the db field, and closes only the cursor.
     */
    public static Field getFieldById(String fieldId) {
        Cursor c = null;
        Field f = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase(); // Ensure to get a readable database

        if (database != null) { // Check if database is not null
            try {
                if (!database.isOpen()) {
                    return null; // Return null if the database is not open
                }
                String selectQuery = "SELECT * FROM field_tbl WHERE field_id = ?";
                c = database.rawQuery(selectQuery, new String[]{fieldId});

                // moveToFirst is false on an empty result, which leads to the else branch and a
                // null return.
                if (c != null && c.moveToFirst()) { // Check if c is not null
                    // Get column indexes
                    int fieldIdIndex = c.getColumnIndex("field_id");
                    int divisionIndex = c.getColumnIndex("division_id");
                    int estateIndex = c.getColumnIndex("estate_id");
                    int companyIndex = c.getColumnIndex("company_id");
                    int fieldNameIndex = c.getColumnIndex("field_name");
                    int cardNumberIndex = c.getColumnIndex("cardNumber");
                    int hectaresIndex = c.getColumnIndex("hectares");
                    int normIndex = c.getColumnIndex("norm");

                    // Validate columns
                    if (fieldIdIndex == -1 || divisionIndex == -1 || estateIndex == -1 ||
                            companyIndex == -1 || fieldNameIndex == -1 ||
                            cardNumberIndex == -1 || hectaresIndex == -1 || normIndex == -1) {
                        // Reached when getColumnIndex gave -1 for any of the eight columns; null
                        // is returned before any row is read, and the finally block still closes
                        // the cursor.
                        System.out.println("Estate getEstateById - One or more columns are missing in the table!");
                        return null;
                    }

                    // If several rows share the id, each one overwrites f, so the last row read is
                    // returned.
                    do {
                        // Fetch data using retrieved column indexes
                        String fieldIdStr = c.getString(fieldIdIndex);
                        String divisionIdStr = c.getString(divisionIndex);
                        String estateStr = c.getString(estateIndex);
                        String companyStr = c.getString(companyIndex);
                        String fieldNameStr = c.getString(fieldNameIndex);
                        String cardNumberStr = c.getString(cardNumberIndex);
                        String hectaresStr = c.getString(hectaresIndex);
                        String normStr = c.getString(normIndex);

                        System.out.println(", field_id=" + fieldIdStr +
                                ",  field_division=" + divisionIdStr +
                                ",field_estateId=" + estateStr +
                                ", field_companyId=" + companyStr +
                                ",field_field_name=" + fieldNameStr +
                                ",  field_cardNumber=" + cardNumberStr +
                                ",field_hectares=" + hectaresStr +
                                ", field_norm=" + normStr);

                        f = new Field(fieldIdStr, divisionIdStr, estateStr, companyStr,
                                fieldNameStr, cardNumberStr, hectaresStr, normStr);
                    } while (c.moveToNext());
                } else {
                    System.out.println("field getById() - No data found for id: " + fieldId);
                }
            } catch (Exception e) {
                System.out.println("field getById() - Exception occurred: " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    System.out.println("estate getById() - Cursor closed.");
                }
            }

            System.out.println("estate getById() - Returning estate: " + (f != null ? "Data found" : "NULL"));
            // f is still null here when no row matched or an exception was caught.
            return f;
        }

        // Reached only when the helper handed back no database.
        return null;
    }


}
