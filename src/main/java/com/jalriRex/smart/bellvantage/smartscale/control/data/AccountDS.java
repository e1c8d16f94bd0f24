/*
 * Stores account rows in account_tbl that link a category id, sub-category id, cost-centre code,
 * job code and reference code, and seeds the main and sub category lookup tables. It reads tasks
 * by joining account_tbl with the job, cost-centre and sub-category tables and maps each row into
 * an RV_Task. Every method opens the writable database through DatabaseHelper when the shared db
 * field is null or closed, and closes it in its finally block, so callers never need to call open
 * first. Errors are logged or printed and swallowed, so callers get 0, an empty or partial list,
 * or a blank task rather than an exception.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.Account;
import com.jalriRex.smart.bellvantage.smartscale.model.RV_Task;

import java.util.ArrayList;
import java.util.List;

public class AccountDS {

    /**
     * Connection shared by every method. Each method closes it in its finally block, so it is null
     * before the first call and closed after every later call, which is why each method checks
     * both cases before using it.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;
    private String TAG = "AccountDS";

    public AccountDS(Context c){
        context = c;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Builds one account_tbl row from the Account's five codes and returns the new row id as an
     * int. SQLiteDatabase.insert returns -1 when the row cannot be written, and a thrown exception
     * yields 0 after it is logged.
     */
    public int insert(Account a){

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            ContentValues values = new ContentValues();
            values.put("category_id", a.getCategory_id());		//Main Category id (001 => Factory Direct Cost)
            values.put("sub_id", a.getSub_id());				//Sub Category id (006 => Plucking)
            values.put("cost_centre_code", a.getCost_centre_code());	// CostCentre Code
            values.put("job_code", a.getJob_code());			//Job Code
            values.put("ref_code", a.getAccount_ref_code());	//Ref_code(Account_ref_code)

            // Inserting Row
            return (int) db.insert("account_tbl", null, values);

        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        }finally{
            db.close();
        }
        return 0;

    }
    /**
     * Seeds main_category_tbl with ten id/name pairs and sub_category_tbl with two, each through
     * one multi-row INSERT. The two statements sit in separate try blocks, so if the first throws,
     * the error is printed and the sub-category rows are still attempted. The connection is closed
     * only after the second statement.
     */
    public void insertData(){


        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();

        }


        System.out.println("AccountDS_insertData()");

        try
        {
            String sqlString = "INSERT INTO main_category_tbl(id,name) " +
                    "VALUES " +
                    "('001','Factory Direct Cost'),('002','Factory Overhead'),('003','Field Cost Overhead '),('004','Harvesting'),('007','Maintenance \u00a0 and Establishment'),('009','Mature Area Upkeep'),('010','Other temp'),('027','Others (Nursary,Stores,Lent Labour etc.)'),('028','Personal and Administration'),('042','Replanting')";

            db.execSQL(sqlString);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            String sqlString = "INSERT INTO sub_category_tbl(id,name) " +
                    "VALUES\n" +
                    " ('005','Sundry')\n" +
                    ",('006','Plucking')";
            db.execSQL(sqlString);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {

            db.close();

            System.out.println("All tasks data inserted!");
        }


    }

    public void deleteAll(){

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {
            String sqlString = "DELETE FROM account_tbl";
            db.execSQL(sqlString);

        }
        catch (Exception ex)
        {
            Log.e(TAG + " Exception", ex.toString());
        }
        finally {
            db.close();
        }

    }

    /**
     * Counts rows by loading every column of account_tbl and reading the cursor size. An empty
     * table or any exception gives 0.
     */
    public int getCount(){

        int allCount = 0;

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        Cursor cursor = null;

        try {

            String selectQuery = "SELECT * FROM account_tbl";
            cursor = db.rawQuery(selectQuery, null);

            if(cursor.getCount()>0){
                allCount = cursor.getCount();
            }

            cursor.close();


        } catch (Exception e) {
            Log.e( TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        Log.e(TAG + "_allCount: ", String.valueOf(allCount));
        return allCount;

    }

    public ArrayList<RV_Task> getAllTasks(){

        List<RV_Task> allTasks = new ArrayList<RV_Task>();

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            // Joins each account to its job, cost centre and sub category by code and id, so
            // accounts that lack a match in any of the three tables are left out. Grouping by
            // ref_code yields one task per reference code, and ordering by job name sorts the list
            // alphabetically by task name.
            String selectQuery = "select a.ref_code, j.name as TaskName, c.name as CostCentreName, s.name as SubCategoryName from account_tbl a, job_tbl j, cost_centre_tbl c, sub_category_tbl s where a.job_code=j.code and a.cost_centre_code=c.code and a.sub_id=s.id group by a.ref_code order by j.name";

            Cursor cursor = db.rawQuery(selectQuery, null);

            while (cursor.moveToNext()) {

                RV_Task task = new RV_Task();

                // Columns are read by the aliases given in the query, so renaming an alias in the
                // SQL means changing these names too.
                task.setRef_code(cursor.getString(cursor.getColumnIndex("ref_code")));
                task.setTaskName(cursor.getString(cursor.getColumnIndex("TaskName")));
                task.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
                task.setCostCentreName(cursor.getString(cursor.getColumnIndex("CostCentreName")));

                allTasks.add(task);

            }
            cursor.close();

        } catch (Exception e) {
            Log.e( TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "_getAllTasks()");
        // If an exception stops the loop, the tasks read so far are returned, which may be an
        // empty list.
        return (ArrayList<RV_Task>) allTasks;

    }

    /**
     * Uses the same join as getAllTasks, narrowed to job names that contain the constraint
     * anywhere: "plu" is bound as "%plu%" and matches "Plucking". The text is passed as a bound
     * argument rather than spliced into the SQL, and a null constraint becomes the literal text
     * "%null%".
     */
    public ArrayList<RV_Task> searchTasksByTaskName(CharSequence constraint){

        List<RV_Task> searchTasks = new ArrayList<RV_Task>();

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            String selectQuery = "select a.ref_code, j.name as TaskName, c.name as CostCentreName, s.name as SubCategoryName from account_tbl a, job_tbl j, cost_centre_tbl c, sub_category_tbl s where a.job_code=j.code and a.cost_centre_code=c.code and a.sub_id=s.id and j.name like ? group by a.ref_code order by j.name";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + constraint + "%"});

            while (cursor.moveToNext()) {

                RV_Task task = new RV_Task();

                task.setRef_code(cursor.getString(cursor.getColumnIndex("ref_code")));
                task.setTaskName(cursor.getString(cursor.getColumnIndex("TaskName")));
                task.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
                task.setCostCentreName(cursor.getString(cursor.getColumnIndex("CostCentreName")));

                searchTasks.add(task);

            }
            cursor.close();

        } catch (Exception e) {
            Log.e( TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "_getAllTasks()");
        return (ArrayList<RV_Task>) searchTasks;

    }

    /**
     * Looks up one task by reference code with the same join. Because results are grouped by
     * ref_code there is at most one row, and the loop keeps the last one read. When nothing
     * matches or the query fails, an RV_Task built by its no-argument constructor is returned,
     * never null.
     */
    public RV_Task getTaskByRefCode(String ref_code){

        RV_Task searchTask = new RV_Task();

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        try {

            String selectQuery = "select a.ref_code, j.name as TaskName, c.name as CostCentreName, s.name as SubCategoryName from account_tbl a, job_tbl j, cost_centre_tbl c, sub_category_tbl s where a.job_code=j.code and a.cost_centre_code=c.code and a.sub_id=s.id and a.ref_code=? group by a.ref_code order by j.name";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ref_code)});

            while (cursor.moveToNext()) {

                RV_Task task = new RV_Task();

                task.setRef_code(cursor.getString(cursor.getColumnIndex("ref_code")));
                task.setTaskName(cursor.getString(cursor.getColumnIndex("TaskName")));
                task.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
                task.setCostCentreName(cursor.getString(cursor.getColumnIndex("CostCentreName")));

                searchTask = task;
                System.out.println("AccountDS_getTaskByRefCode_red_code: " +searchTask.getRef_code() );
                System.out.println("AccountDS_getTaskByRefCode_raskName: " +searchTask.getTaskName() );
            }
            cursor.close();

        } catch (Exception e) {
            Log.e( TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "getTaskByRefCode()");
        return searchTask;

    }


}
