/*
 * Queues raw JSON responses in assigned_scales_tbl with an isUpload flag so they can be sent to a
 * server later. Rows start at 0 from insert, and getUnSyncValues returns every row still at 0.
 * After a caller sets isUpload to 1 on an item, updateIsSynced marks that row as uploaded. Each
 * method opens the shared connection if it is null or closed and closes it before returning.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale;

import java.util.ArrayList;

public class AssignedScalesDS {

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;
    private String TAG = "BV SMART SCALE_AssignedScalesDS";

    public AssignedScalesDS(Context c){
        context = c;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, -1 if SQLite rejects the insert, or 0 if an exception is thrown.
     */
    public int insert(String response){

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        int id = 0;

        try {

            ContentValues values = new ContentValues();
            values.put("json", response);		//json
            values.put("isUpload", 0);	        //IsUpload

            id = (int) db.insert("assigned_scales_tbl", null, values);
            System.out.println("AssignedScalesDS_insert: SUCCESS");

        } catch (Exception ex) {
            Log.v(TAG + " Exception", ex.toString());
        }finally{
            db.close();
        }
        return id;

    }


    public ArrayList<AssignedScale.AssignedScaleOffline> getUnSyncValues(){

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        ArrayList<AssignedScale.AssignedScaleOffline> assignedScales = new ArrayList<>();

        System.out.println("AssignedScalesDS_getUnSyncValues_select: "+"SELECT * FROM assigned_scales_tbl WHERE isUpload = " + 0);


        // The flag is compared with the constant 0 written into the string, so no arguments are
        // bound.
        String selectQuery = "SELECT * FROM assigned_scales_tbl WHERE isUpload = " + 0;
        Cursor cursor = null;

        try {

            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    AssignedScale.AssignedScaleOffline assignedScale = new AssignedScale.AssignedScaleOffline();

                    assignedScale.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    assignedScale.setJson(cursor.getString(cursor.getColumnIndex("json")));
                    assignedScale.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));

                    assignedScales.add(assignedScale);

                }
            }

        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        }finally{
            if(cursor!=null){
                cursor.close();
            }

            db.close();
        }
        return assignedScales;
    }

    /**
     * Writes isUpload = 1 for the row with the item's id only when the item itself already has
     * isUpload set to 1; otherwise nothing is written. Returns the number of rows changed, so 0
     * means no write, no matching id, or an exception.
     */
    public int updateIsSynced(AssignedScale.AssignedScaleOffline assignedScale){

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        int no = 0;

        try {
            if (assignedScale.getIsUpload() == 1) {
                ContentValues values = new ContentValues();
                values.put("isUpload",1);

                no = db.update("assigned_scales_tbl", values, "id =?",
                        new String[] { String.valueOf(assignedScale.getId())});

            }

        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", ex.toString());
        }finally{
            db.close();
        }
        return no;
    }

}
