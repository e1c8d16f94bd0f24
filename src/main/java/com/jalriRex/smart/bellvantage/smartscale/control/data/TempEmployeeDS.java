/*
 * Keeps a same-day cache of employee records in the SQLite table employee_temp_tbl. Inserts
 * replace any existing row with the same card_uid, and rows whose Created_Date is not today's date
 * string are purged before inserts and before card UID existence checks. Every public method opens
 * the shared db field through open() when it is null or closed, and closes it again in finally, so
 * a method that calls another must reopen afterwards. Lookups build TempEmployee objects column by
 * column. Errors caught inside the try blocks are logged and turn into empty or default results
 * instead of exceptions.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;

import java.util.ArrayList;

public class TempEmployeeDS {

    private DatabaseHelper dbHelper;
    /**
     * Connection handle shared by all methods; each method closes it before returning, so it is
     * rechecked and reopened at the start of every call.
     */
    private SQLiteDatabase db;
    Context context;
    private String TAG = "BV SMART SCALE_EMPLOYEE_TEMP";


    public TempEmployeeDS(Context context) {
        this.context=context;

        dbHelper = new DatabaseHelper(context);

    }

    /**
     * Each method calls this before its try block, so a SQLException from getWritableDatabase
     * reaches the caller rather than being logged.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }


    /**
     * Returns the row id from SQLiteDatabase.insert, -1 if SQLite rejects the row, or 0 if an
     * exception is caught. Example: inserting card_uid "A1" twice on the same day leaves one row,
     * because the second call finds count 1 and deletes the first row before inserting.
     */
    public int insertEmployee(TempEmployee e) {

        // Purges rows from other days first; this closes db, which is why the null/closed check
        // follows.
        deletePreviousDate();
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        Cursor c = null;
        int rc = 0;

        try {

            String selectQuery = "SELECT * FROM employee_temp_tbl WHERE card_uid = ?";
            // Exact match on card_uid; only the row count is used, to decide whether an older row
            // for this card must be removed.
            c = db.rawQuery(selectQuery, new String[] { e.getCard_uid() });
            int count = c.getCount();

            ContentValues values = new ContentValues();
            values.put("empNo", e.getEmpNo());
            values.put("empKey", e.getEmpKey());
            values.put("empName", e.getName());
            values.put("type", e.getType());
            values.put("company_id", e.getEMPLOYEE_COMPANY_ID());
            values.put("cardNo", e.getCardNo());
            values.put("epf", e.getEpf());
            values.put("card_uid", e.getCard_uid());
            // Stamped with today's date string so that deletePreviousDate keeps this row until
            // that string changes.
            values.put("Created_Date", DateManager.getTodayDateString());


            if (count > 0) {
                deleteFromUID(e.getCard_uid());
                // deleteFromUID closes the database, reopen it for the insert
                open();
            }

            rc = (int) db.insert("employee_temp_tbl", null, values);


        } catch (Exception ex) {

            Log.v(TAG + " Exception", ex.toString());

        } finally {
            if (c != null) {
                c.close();
            }
            // Runs even after an exception, so the next call always reopens the connection.
            db.close();
        }

        return rc;
    }


    /**
     * Returns every row whose empNo matches the argument as a LIKE pattern, so % and _ in empNo
     * act as wildcards and ASCII letters match case-insensitively. An empty list means either no
     * match or a caught error, and Created_Date is not copied into the objects.
     */
    public ArrayList<TempEmployee> getEmployeeListByEmpNo(String empNo  ) {

        ArrayList<TempEmployee> rc = new ArrayList<TempEmployee>();
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            String selectQuery = "SELECT * FROM employee_temp_tbl WHERE empNo like ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { empNo });

            while (cursor.moveToNext()) {

                String emp_no = cursor.getString(cursor.getColumnIndex("empNo"));
                String emp_name = cursor.getString(cursor.getColumnIndex("empName"));
                String emp_key = cursor.getString(cursor.getColumnIndex("empKey"));
                String EMPLOYEE_COMPANY_ID = cursor.getString(cursor.getColumnIndex("company_id"));
                String emp_type = cursor.getString(cursor.getColumnIndex("type"));
                String emp_card_no = cursor.getString(cursor.getColumnIndex("cardNo"));
                String emp_epf = cursor.getString(cursor.getColumnIndex("epf"));
                String emp_card_uid = cursor.getString(cursor.getColumnIndex("card_uid"));


                TempEmployee e = new TempEmployee();

                e.setEmpNo(emp_no);
                e.setEmpKey(emp_key);
                e.setName(emp_name);
                e.setEMPLOYEE_COMPANY_ID(EMPLOYEE_COMPANY_ID);
                e.setType(emp_type);
                e.setCardNo(emp_card_no);
                e.setEpf(emp_epf);
                e.setCard_uid(emp_card_uid);


                rc.add(e);


            }
                cursor.close();

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {

            db.close();
        }

        return rc;
    }


    /**
     * Returns the empName of the last matching row, or "" when none matches. Passing isClose as
     * false leaves db open, so a caller can run further queries on the same connection.
     */
    public String getEmployeeName(String empNo,boolean isClose) {


        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        String name = "";

        String selectQuery = "SELECT * FROM employee_temp_tbl WHERE empNo like ?";
        try {

            Cursor c = db.rawQuery(selectQuery, new String[] { empNo });


            // Each row overwrites name, so when several rows match, the final one wins.
            while (c.moveToNext()) {
                name = c.getString(c.getColumnIndex("empName"));
            }

            c.close();
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if(isClose) {
                db.close();
            }
        }

        return name;

    }

    /**
     * Empties the whole table regardless of date.
     */
    public void deleteAll() {

        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            db.execSQL("DELETE FROM employee_temp_tbl");

        } catch (Exception e) {

            Log.e(TAG + " Exception", e.toString());

        } finally {
            db.close();
        }


    }



    /**
     * Keeps only rows stamped with today's string by deleting rows whose Created_Date differs as
     * text. A row with a NULL Created_Date survives, because a <> comparison with NULL is never
     * true. Example: rows stamped with yesterday's string are removed by the first insert or UID
     * check today.
     */
    public void deletePreviousDate() {


        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            db.execSQL("DELETE FROM employee_temp_tbl WHERE Created_Date <> '"+ DateManager.getTodayDateString()+"'");

        } catch (Exception e) {

            Log.e(TAG + " Exception", e.toString());

        } finally {
            db.close();
        }


    }

    /**
     * Uses a bound parameter with =, so this is an exact card_uid match, unlike the LIKE lookups.
     * It closes db in finally, which is why insertEmployee reopens the connection after calling
     * it.
     */
    public void deleteFromUID(String uid) {
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        try {

            db.execSQL("DELETE FROM employee_temp_tbl WHERE card_uid=?", new Object[] { uid });

        } catch (Exception e) {

            Log.e(TAG + " Exception", e.toString());

        } finally {
            db.close();
        }


    }

    /**
     * Returns the empNo of every row whose type is exactly PLUCKER, ordered by empNo. Rows are not
     * filtered by date here, so earlier days' rows appear until a purge runs.
     */
    public ArrayList<String> getEmployeeList() {
        new DateManager();
        DateManager.getTodayDateString();

        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        ArrayList<String> rc = new ArrayList<String>();
        Cursor cursor = null;

        try {

            String selectQuery = "SELECT * FROM employee_temp_tbl where type='PLUCKER' ORDER BY empNo";

            cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {

                String empNo = cursor.getString(cursor.getColumnIndex("empNo"));

                rc.add(empNo);

            }


        } catch (Exception e) {

            Log.v(TAG + " Update Exception", e.toString());
        } finally {


            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return rc;
    }

    /**
     * Purges other days' rows first, so a card stored on an earlier day reports false. The UID is
     * matched with LIKE, and a caught error leaves count at 0, so the method returns false.
     */
    public boolean isEmployeeExistByUid(String cardUid) {
        deletePreviousDate();
        boolean resturn=false;
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        int count=0;

            try {

                String selectQuery = "SELECT * FROM employee_temp_tbl WHERE card_uid like ?";
                System.out.println("EmployeeDS_isEmployeeExistByUid_SELECT: " + selectQuery);
                Cursor cursor = db.rawQuery(selectQuery, new String[] { cardUid });
                 count = cursor.getCount();

                cursor.close();

            } catch (Exception e) {
                Log.e(TAG + " Exception", e.toString());
            } finally {
                db.close();
            }

            if(count>0){
                resturn=true;
            }else{
                resturn=false;
            }

        return resturn;
    }

    /**
     * Always returns a TempEmployee and never null. With no match its fields stay as the
     * constructor left them, and with several matches the last row's values win, so a caller can
     * only detect a miss by inspecting the fields.
     */
    public TempEmployee getEmployeeByCardUid(String cardUid) {
        TempEmployee e = new TempEmployee();
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            String selectQuery = "SELECT * FROM employee_temp_tbl WHERE card_uid like ?";
            System.out.println("EmployeeDS_getEmployeeByCardUid_SELECT: " + selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, new String[] { cardUid });

            while (cursor.moveToNext()) {

                String emp_no = cursor.getString(cursor.getColumnIndex("empNo"));
                String emp_key = cursor.getString(cursor.getColumnIndex("empKey"));
                String emp_name = cursor.getString(cursor.getColumnIndex("empName"));
                String EMPLOYEE_COMPANY_ID = cursor.getString(cursor.getColumnIndex("company_id"));
                String emp_type = cursor.getString(cursor.getColumnIndex("type"));
                String emp_card_no = cursor.getString(cursor.getColumnIndex("cardNo"));
                String emp_epf = cursor.getString(cursor.getColumnIndex("epf"));
                String emp_card_uid = cursor.getString(cursor.getColumnIndex("card_uid"));
                // The empName column is read twice and stored through both setName and setEmpName.
                String emp_employeeName = cursor.getString(cursor.getColumnIndex("empName"));


                e.setEmpNo(emp_no);
                e.setEmpKey(emp_key);
                e.setName(emp_name);
                e.setEMPLOYEE_COMPANY_ID(EMPLOYEE_COMPANY_ID);
                e.setType(emp_type);
                e.setCardNo(emp_card_no);
                e.setEpf(emp_epf);
                e.setCard_uid(emp_card_uid);
                e.setEmpName(emp_employeeName);

            }

            cursor.close();

        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }

        return e;
    }

    /**
     * Same shape as getEmployeeByCardUid, but it matches on empNo and does not call setEmpName.
     */
    public TempEmployee getEmployeeByEmpNo(String empNo) {
        TempEmployee e = new TempEmployee();
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            String selectQuery = "SELECT * FROM employee_temp_tbl WHERE empNo like ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { empNo });



            while (cursor.moveToNext()) {

                String emp_no = cursor.getString(cursor.getColumnIndex("empNo"));
                String emp_key = cursor.getString(cursor.getColumnIndex("empKey"));
                String emp_name = cursor.getString(cursor.getColumnIndex("empName"));
                String EMPLOYEE_COMPANY_ID = cursor.getString(cursor.getColumnIndex("company_id"));
                String emp_type = cursor.getString(cursor.getColumnIndex("type"));
                String emp_card_no = cursor.getString(cursor.getColumnIndex("cardNo"));
                String emp_epf = cursor.getString(cursor.getColumnIndex("epf"));
                String emp_card_uid = cursor.getString(cursor.getColumnIndex("card_uid"));


                e.setEmpNo(emp_no);
                e.setEmpKey(emp_key);
                e.setName(emp_name);
                e.setEMPLOYEE_COMPANY_ID(EMPLOYEE_COMPANY_ID);
                e.setType(emp_type);
                e.setCardNo(emp_card_no);
                e.setEpf(emp_epf);
                e.setCard_uid(emp_card_uid);


            }
                cursor.close();

        } catch (Exception ex) {
            Log.e(TAG + " Exception", ex.toString());
        } finally {
            db.close();
        }

        return e;
    }

}
