/*
 * Maintains the company lookup table company_tbl in the app's SQLite database. It inserts and
 * renames companies, lists names, maps a name to an id and an id to a Company, counts rows and
 * deletes. Each query or write method opens the writable database from DatabaseHelper when the
 * shared db field is null or closed, and closes it in its finally block, so calls do not share an
 * open connection. Errors inside the try blocks are logged and turned into defaults such as 0,
 * null or an empty list, while an SQLException from open() reaches the caller.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.Company;

import java.util.ArrayList;

public class CompanyDS {
    private String TAG = "BV SMART SCALE_COMPANY";

    Context context;
    /**
     * Null until the first open() and closed again at the end of each method, so every method
     * reopens it through the null/isOpen check.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public CompanyDS(Context context){
        this.context = context;
        this.dbHelper = new DatabaseHelper(this.context);

    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    public int insert(Company company) {
        if (db == null){
            open();
        }else if(! db.isOpen()){
            open();
        }

        // Stays 0 when the insert throws; SQLiteDatabase.insert returns -1 on failure and the new
        // row id, narrowed to int, on success.
        int insertID = 0;
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("Company_id", company.getCOMPANY_ID());
            contentValues.put("Company_name", company.getCOMPANY_NAME());

            insertID = (int) db.insert("company_tbl", null, contentValues);


        }catch (Exception ex){
            Log.v(TAG + " Exception", ex.toString());
        }finally {
            db.close();
        }
        return insertID;
    }

    /**
     * Renames a company found by Company_id and never changes the id; it returns the number of
     * rows updated, which is 0 for an unknown id or an error.
     */
    public int updateCompany(Company company){
        if (db == null){
            open();
        }else if(! db.isOpen()){
            open();
        }

        int i = 0;
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("Company_name", company.getCOMPANY_NAME());
            i = db.update("company_tbl",
                    contentValues,
                    "Company_id=?",
                    new String[]{ String.valueOf(company.getCOMPANY_ID()) });

        }catch (Exception ex){
            Log.v(TAG + " Exception", ex.toString());
        }finally {
            db.close();
        }
        return i;
    }


    /**
     * Returns names only, in the order SQLite yields the unsorted select, so callers recover ids
     * afterwards with getIdByName.
     */
    public ArrayList<String> getCompaniesList() {
        if (db == null){
            open();
        }else if(! db.isOpen()){
            open();
        }

        ArrayList<String> companies = new ArrayList<>();
        Cursor c = null;
        try{
            String selectQuery = "SELECT * FROM company_tbl";

            c = this.db.rawQuery(selectQuery, null);
            while (c.moveToNext()){
                companies.add(c.getString(c.getColumnIndex("Company_name")));
            }

        }catch (Exception ex){
            Log.v(TAG + " Update Exception", ex.toString());
        }finally {
            if (c != null){
                c.close();
            }
            db.close();
        }
        return companies;
    }

    /**
     * If several rows share the name, the loop keeps the id of the last row read; the result is
     * null when none match or the query throws.
     */
    public String getIdByName(String companyName) {
        if (this.db == null){
            open();
        }else if(!this.db.isOpen()){
            open();
        }


        Cursor c = null;
        String cmpny_id = null;
        try{
            String selectQuery = "SELECT * FROM company_tbl WHERE Company_name = ?";

            // The name is bound as a parameter, so quotes in a company name do not alter the SQL.
            c = this.db.rawQuery(selectQuery, new String[]{ companyName });
            while (c.moveToNext()){
                cmpny_id = c.getString(c.getColumnIndex("Company_id"));
            }

        }catch (Exception ex){
            Log.v(TAG + " Update Exception", ex.toString());
        }finally {
            if (c != null){
                c.close();
            }
            db.close();
        }
        return cmpny_id;
    }

    /**
     * Removes every company row; execSQL returns nothing, so the caller gets no count of deleted
     * rows.
     */
    public void deleteAll() {
        if (this.db == null){
            open();
        }else if(!this.db.isOpen()){
            open();
        }

        try{
            db.execSQL("DELETE FROM company_tbl");
        }catch (Exception ex){
            Log.e(TAG + " Exception", ex.toString());
        }finally {
            db.close();
        }
    }

    public void deleteSingle(String cmpnyId) {
        if (this.db == null){
            open();
        }else if(!this.db.isOpen()){
            open();
        }

        try{
            String delete = "DELETE FROM company_tbl WHERE Company_id=?";
            // Deleting an id that is not present raises no error and simply removes nothing.
            db.execSQL(delete, new Object[]{ cmpnyId });
            System.out.println("Delete single company "+delete);
        }catch (Exception ex){
            Log.e(TAG + " Exception", ex.toString());
        }finally {
            db.close();
        }
    }

    public int getCount(){
        if (this.db == null){
            open();
        }else if(!this.db.isOpen()){
            open();
        }

        int count = 0;
        try{

            String selectQuery = "SELECT * FROM company_tbl";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // Loads every row only to read the cursor's row count; an empty table or an error
            // before counting leaves count at 0.
            if (cursor.getCount()>0){
                count = cursor.getCount();
            }
            cursor.close();
        }catch (Exception ex){
            Log.e(TAG + " Exception", ex.toString());
        }finally {
            db.close();
        }

        return count;
    }

    public SQLiteDatabase getDatabaseInstance() {
        return null;
    }

    public Company getCompanyById(String cmpnyId) {
        if (this.db == null){
            open();
        }else if(!this.db.isOpen()){
            open();
        }

        Company company = null;
        Cursor cursor = null;

        try{
            // The projection fixes the column order, which is why the values are read by index 0
            // and 1 below.
            cursor = db.query(
                    "company_tbl",
                    new String[]{ "Company_id", "Company_name" },
                    "Company_id = ?",
                    new String[]{ cmpnyId },
                    null, null, null
            );

            // Only the first matching row is used, and null is returned when no row has that id or
            // the query throws.
            if (cursor.moveToFirst()) {
                company = new Company(
                        cursor.getString(0), // Company_id
                        cursor.getString(1)  // Company_name
                );
            }
        } catch (Exception e) {
            Log.e("DB_ERROR", "Error fetching company by ID: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return company;
    }
}
