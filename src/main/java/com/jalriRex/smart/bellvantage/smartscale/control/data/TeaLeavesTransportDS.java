/*
 * Stores and reads tea-leaf transport records in the SQLite table tea_leaves_transport, using a
 * DatabaseHelper for the connection. Each public method reopens the shared dB handle when it is
 * null or closed and closes it again in its finally block, so the handle is open only for the
 * length of one call. insert writes one record per day and location key,
 * getUnSyncedTeaLeavesTransport and updateIsSynced let an upload pass read rows with isUpload 0
 * and then mark them 1, and the date-based methods match createDate by its text prefix. Exceptions
 * raised inside the try blocks are logged and swallowed, so callers get 0 or a partial or empty
 * list.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.TeaLeavesTransport;

import java.util.ArrayList;

public class TeaLeavesTransportDS {
    /**
     * Created once per instance in the constructor; every call to open obtains the database
     * through it.
     */
    private DatabaseHelper dbHelper;
    Context context;
    // Database fields
    private SQLiteDatabase dB;
    /**
     * Prefix for the Log.v messages written when an exception is caught.
     */
    private String TAG = "BV SMART VEHICLE LOADING";
    public TeaLeavesTransportDS(Context context){
        this.context=context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Called lazily by each method rather than by callers; getWritableDatabase can throw
     * SQLException, which is not caught here.
     */
    public void open() throws SQLException {
        dB = dbHelper.getWritableDatabase();
    }

    // Updates the existing row for the same date, estate, division, field, session and load type, otherwise inserts a new one
    public int insert(TeaLeavesTransport transport) {
        // A previous call closes dB in its finally block, so the handle is reopened here whenever
        // it is missing or closed.
        if(dB==null){
            open();
        }else if(!dB.isOpen()){
            open();
        }

        // Holds two kinds of result: the number of rows changed when an update runs, or the new
        // row id (or -1 if SQLite rejects it) when an insert runs; it stays 0 if an exception is
        // caught first.
        int tLId = 0;

        // An aggregate without GROUP BY returns exactly one row, with count 0 and a null id when
        // nothing matches. DATE() compares only the day part, so two records of the same day with
        // different times share a key. The numeric ids are concatenated into the SQL, while the
        // three text values are bound as parameters.
        String getExistingTeaLeavesSql = "SELECT count(*) as count, id FROM tea_leaves_transport WHERE DATE(createDate) = DATE(?) AND estateId = " + transport.getEstateId() + " " +
                " AND divisionId = " + transport.getDivisionId() +" AND fieldId = " + transport.getFieldId() +
                " AND sessionName = ?  AND loadType = ? ";
        String[] existingArgs = new String[]{
                String.valueOf(transport.getCreateDate()),
                String.valueOf(transport.getSessionName()),
                String.valueOf(transport.getLoadType())};

        Cursor cCount = null;
        try {
            cCount = dB.rawQuery(getExistingTeaLeavesSql, existingArgs);
            Boolean hasItem = false;
            String teaLeaveId = null;
            // Runs once because of the single aggregate row; teaLeaveId is set only when count is
            // above 0.
            while(cCount.moveToNext()) {
                int count =cCount.getInt(cCount.getColumnIndex("count"));
                if(count >0){
                    hasItem = true;
                    teaLeaveId = cCount.getString(cCount.getColumnIndex("id"));                              }
            }

            // The same full column set serves both branches, so an update overwrites every stored
            // field, including createDate and isUpload, with the values of the new object.
            ContentValues initialValues = new ContentValues();
            initialValues.put("estateId", transport.getEstateId());
            initialValues.put("divisionId", transport.getDivisionId());
            initialValues.put("fieldId", transport.getFieldId());
            initialValues.put("loadType", transport.getLoadType());
            initialValues.put("sessionName", transport.getSessionName());
            initialValues.put("driverEmployeeId", transport.getDriverEmployeeId());
            initialValues.put("bagCount", transport.getBagCount());
            initialValues.put("createDate", transport.getCreateDate());
            initialValues.put("createdUser", transport.getCreatedUser());
            initialValues.put("kangani1", transport.getKanganiEmpNo1());
            initialValues.put("kanganiName1", transport.getKanganiName1());
            initialValues.put("kanganiCard1", transport.getKanganiEmployeeId1());
            initialValues.put("kangani2", transport.getKanganiEmpNo2());
            initialValues.put("kanganiName2", transport.getKanganiName2());
            initialValues.put("kanganiCard2", transport.getKanganiEmployeeId2());
            initialValues.put("sackLabor1", transport.getSackLabourEmpNo1());
            initialValues.put("sackLaborName1", transport.getSackLabourName1());
            initialValues.put("sackLaborCard1", transport.getSackLabourEmployeeId1());
            initialValues.put("sackLabor2", transport.getSackLabourEmpNo2());
            initialValues.put("sackLaborName2", transport.getSackLabourName2());
            initialValues.put("sackLaborCard2", transport.getSackLabourEmployeeId2());
            initialValues.put("isUpload", transport.getIsUpload());

            // The id read from the cursor as text is bound as the WHERE argument, so only that one
            // row is replaced.
            if( hasItem && teaLeaveId != null )
                tLId = dB.update("tea_leaves_transport", initialValues, "id" + " =?", new String[]{teaLeaveId});
            else
                tLId = (int) dB.insert("tea_leaves_transport", null, initialValues);
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            if (cCount != null) {
                cCount.close();
            }
            // The database is closed even after a successful write; the next call reopens it.
            dB.close();
        }

        return tLId;
    }

    /**
     * Returns every row whose isUpload is 0, in the order SQLite yields them, or an empty list
     * when none exist.
     */
    public ArrayList<TeaLeavesTransport> getUnSyncedTeaLeavesTransport() {

        if(dB==null){
            open();
        }else if(!dB.isOpen()){
            open();
        }
        ArrayList<TeaLeavesTransport> transportList = new ArrayList<TeaLeavesTransport>();
        // The query runs before the try block, so an exception here reaches the caller and skips
        // the finally block, leaving dB open.
        Cursor cursor = dB.rawQuery("SELECT * FROM "
                + "tea_leaves_transport" + " WHERE " + "isUpload" + " = 0 ", null);
        try {
            while (cursor.moveToNext()) {
                TeaLeavesTransport item = new TeaLeavesTransport();
                // If a column name is absent, getColumnIndex gives -1 and the getter throws; the
                // exception is caught and the rows built so far are returned.
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setEstateId(cursor.getInt(cursor.getColumnIndex("estateId")));
                item.setDivisionId(cursor.getInt(cursor.getColumnIndex("divisionId")));
                item.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
                item.setLoadType(cursor.getString(cursor.getColumnIndex("loadType")));
                item.setSessionName(cursor.getString(cursor.getColumnIndex("sessionName")));
                item.setDriverEmployeeId(cursor.getString(cursor.getColumnIndex("driverEmployeeId")));
                item.setBagCount(cursor.getInt(cursor.getColumnIndex("bagCount")));
                item.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                item.setCreatedUser(cursor.getString(cursor.getColumnIndex("createdUser")));
                item.setKanganiEmpNo1(cursor.getString(cursor.getColumnIndex("kangani1")));
                item.setKanganiName1(cursor.getString(cursor.getColumnIndex("kanganiName1")));
                item.setKanganiEmployeeId1(cursor.getString(cursor.getColumnIndex("kanganiCard1")));
                item.setKanganiEmpNo2(cursor.getString(cursor.getColumnIndex("kangani2")));
                item.setKanganiName2(cursor.getString(cursor.getColumnIndex("kanganiName2")));
                item.setKanganiEmployeeId2(cursor.getString(cursor.getColumnIndex("kanganiCard2")));
                item.setSackLabourEmpNo1(cursor.getString(cursor.getColumnIndex("sackLabor1")));
                item.setSackLabourName1(cursor.getString(cursor.getColumnIndex("sackLaborName1")));
                item.setSackLabourEmployeeId1(cursor.getString(cursor.getColumnIndex("sackLaborCard1")));
                item.setSackLabourEmpNo2(cursor.getString(cursor.getColumnIndex("sackLabor2")));
                item.setSackLabourName2(cursor.getString(cursor.getColumnIndex("sackLaborName2")));
                item.setSackLabourEmployeeId2(cursor.getString(cursor.getColumnIndex("sackLaborCard2")));
                item.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                transportList.add(item);
            }

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dB.close();
        }

        return transportList;
    }

    /**
     * Returns rows whose createDate text begins with the given date string, whatever their upload
     * state.
     */
    public ArrayList<TeaLeavesTransport> getTeaLeavesTransport(String date) {
        if(dB==null){
            open();
        }else if(!dB.isOpen()){
            open();
        }

        // LIKE with a trailing % is a prefix match: a date of "2" would match every createDate
        // starting with that character. A % or _ inside the date also acts as a wildcard, and an
        // empty string matches every row with a non-null createDate.
        String wh = "createDate" + " like ?";

        ArrayList<TeaLeavesTransport> transportList = new ArrayList<TeaLeavesTransport>();
        String MY_QUERY = "SELECT * FROM " + "tea_leaves_transport" + " WHERE " + wh ;
        // The prefix and wildcard are bound as one parameter rather than concatenated into the
        // SQL.
        Cursor cursor = dB.rawQuery(MY_QUERY, new String[]{date + "%"});
        try {
            while (cursor.moveToNext()) {
                TeaLeavesTransport item = new TeaLeavesTransport();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setEstateId(cursor.getInt(cursor.getColumnIndex("estateId")));
                item.setDivisionId(cursor.getInt(cursor.getColumnIndex("divisionId")));
                item.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
                item.setLoadType(cursor.getString(cursor.getColumnIndex("loadType")));
                item.setSessionName(cursor.getString(cursor.getColumnIndex("sessionName")));
                item.setDriverEmployeeId(cursor.getString(cursor.getColumnIndex("driverEmployeeId")));
                item.setBagCount(cursor.getInt(cursor.getColumnIndex("bagCount")));
                item.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                item.setCreatedUser(cursor.getString(cursor.getColumnIndex("createdUser")));
                item.setKanganiEmpNo1(cursor.getString(cursor.getColumnIndex("kangani1")));
                item.setKanganiName1(cursor.getString(cursor.getColumnIndex("kanganiName1")));
                item.setKanganiEmployeeId1(cursor.getString(cursor.getColumnIndex("kanganiCard1")));
                item.setKanganiEmpNo2(cursor.getString(cursor.getColumnIndex("kangani2")));
                item.setKanganiName2(cursor.getString(cursor.getColumnIndex("kanganiName2")));
                item.setKanganiEmployeeId2(cursor.getString(cursor.getColumnIndex("kanganiCard2")));
                item.setSackLabourEmpNo1(cursor.getString(cursor.getColumnIndex("sackLabor1")));
                item.setSackLabourName1(cursor.getString(cursor.getColumnIndex("sackLaborName1")));
                item.setSackLabourEmployeeId1(cursor.getString(cursor.getColumnIndex("sackLaborCard1")));
                item.setSackLabourEmpNo2(cursor.getString(cursor.getColumnIndex("sackLabor2")));
                item.setSackLabourName2(cursor.getString(cursor.getColumnIndex("sackLaborName2")));
                item.setSackLabourEmployeeId2(cursor.getString(cursor.getColumnIndex("sackLaborCard2")));
                item.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                transportList.add(item);
            }

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dB.close();
        }

        return transportList;
    }

    /**
     * Acts only when the passed object already has isUpload set to 1; otherwise the row is left
     * untouched and 0 is returned, so callers must set the flag on the object first.
     */
    public int updateIsSynced(TeaLeavesTransport teaLeavesTransport) {

        if(dB==null){
            open();
        }else if(!dB.isOpen()){
            open();
        }
        int status = 0;
        try {
            if (teaLeavesTransport.getIsUpload() == 1) {
                ContentValues cv = new ContentValues();
                cv.put("isUpload", "1");
                // The row is found by the object's id alone; the result is the number of rows
                // changed, 0 when that id is absent.
                status = dB.update("tea_leaves_transport", cv,
                        "id" + " =?",
                        new String[]{String.valueOf(teaLeavesTransport.getId())});
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            dB.close();
        }
        return status;
    }

    /**
     * Counts all records whose createDate starts with today's date as formatted by DateManager.
     */
    public int getTodayTotalCount(){

        String date = DateManager.getTodayDateString();

        if(dB==null){
            open();
        }else if(!dB.isOpen()){
            open();
        }

        // Unlike getTeaLeavesTransport, the date is concatenated straight into the SQL text
        // instead of being bound.
        String wh = "createDate" + " like '" + date +"%' ";

        String query = "SELECT * FROM " + "tea_leaves_transport" + " Where "  + wh ;
        Cursor cursor = null;
        try {
            cursor = dB.rawQuery(query, null);
            // Returning from inside the try still runs the finally block, which closes the cursor
            // and the database before the count reaches the caller.
            return cursor.getCount();

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dB.close();
        }

        // Reached only when the query or count throws and the exception is caught.
        return 0;
    }
}
