/*
 * Stores and looks up scale devices in mac_tbl, each row holding a display name, a serial number
 * and a MAC address. Every method opens a writable connection when the db field is null or closed,
 * and closes it before returning. Lookups go both ways: getMAC maps a name to its address and
 * getName maps an address back to its name. Each returns null when nothing matches or the query
 * fails.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.MAC;

import java.util.ArrayList;

public class MACAddressDS {

    private String TAG = "BV SMART SCALE_MAC";
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;

    public MACAddressDS(Context context){
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id as int: -1 from SQLiteDatabase.insert on failure, or 0 if an
     * exception is caught. The serial number is stored, but no method here reads it back.
     */
    public int insertMAC(MAC model) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        long newId = 0;
        try {
            ContentValues values = new ContentValues();

            values.put("name", model.getNAME());
            values.put("serialNumber", model.getSERIAL());
            values.put("macAddress", model.getADDRESS());

            newId = db.insert("mac_tbl", null, values);

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return (int) newId;
    }

    /**
     * Collects the name column of every row, in cursor order; an empty table gives an empty list.
     */
    public ArrayList<String> getNameList(){

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        ArrayList<String> nameList = new ArrayList<>();
        String query = "SELECT * FROM " + "mac_tbl";
        Cursor cursor = db.rawQuery(query, null);

        try{
            while (cursor.moveToNext()) {
                nameList.add(cursor.getString(cursor.getColumnIndex("name")));
            }

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
            db.close();
        }
        return nameList;
    }

    public String getMAC(String name){

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        String macAddress = null;
        String query = "SELECT * FROM " + "mac_tbl WHERE name = ?";
        try{
            Cursor cursor = db.rawQuery(query, new String[]{name});
            while (cursor.moveToNext()) {
                // When several rows share the name, the loop overwrites macAddress, so the last
                // row's address is returned.
                macAddress = (cursor.getString(cursor.getColumnIndex("macAddress")));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return macAddress;
    }

    public String getName(String macAddress){

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }

        String name = null;
        String query = "SELECT * FROM " + "mac_tbl WHERE macAddress = ?";
        try {
            Cursor cursor = db.rawQuery(query, new String[]{macAddress});
            while (cursor.moveToNext()) {
                // When several rows share the address, the last row's name is returned.
                name = (cursor.getString(cursor.getColumnIndex("name")));
            }
            cursor.close();
        }catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        }finally {
            db.close();
        }
        return name;
    }
}
