/*
 * Stores image blobs in temp_images_tbl and reads back the one with the highest id. Each method
 * opens the db field when it is null or closed and closes it in finally, so every call uses a
 * fresh connection.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TempImagesDS {


    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    Context context;

    private String TAG = "BV SMART TempImagesDS";

    public TempImagesDS(Context context){
        this.context=context;


        dbHelper = new DatabaseHelper(context);

    }



    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the row id from insert, -1 if SQLite rejects the row, or 0 when an exception is
     * caught; only the image column is set.
     */
    public int insert(byte[] img) {

        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }



        int rc = 0;

        try {

            ContentValues values = new ContentValues();

            values.put("image", img);

            rc = (int) db.insert("temp_images_tbl", null, values);


        } catch (Exception ex) {

            Log.v(TAG + " Exception", ex.toString());

        } finally {

            db.close();
        }

        return rc;

    }

    /**
     * Returns null when the table is empty or when a query error is caught; errors here are
     * printed as a stack trace instead of being logged.
     */
    public byte[] getImage(){
        byte[] bytes=null;
        Cursor cursor=null;
        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        try {

            // latest stored image
            String selectQuery = "SELECT * FROM temp_images_tbl where id = (SELECT MAX(id)  FROM temp_images_tbl);";

            cursor = db.rawQuery(selectQuery, null);



            // The loop reads more than one row only if several rows share the maximum id; in that
            // case the last blob read wins.
            if(cursor.getCount()>0) {

                while (cursor.moveToNext()) {

                     bytes = cursor.getBlob(cursor.getColumnIndex("image"));





                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            db.close();
        }
        return bytes;

    }

    /**
     * Removes every stored image.
     */
    public void deleteAll(){

        if(db==null){
            open();
        }else if(!db.isOpen()){
            open();
        }
        try {
            String query = "DELETE FROM temp_images_tbl";
            db.execSQL(query);

        } catch (Exception e) {

            Log.e(TAG + " Exception", e.toString());

        } finally {
            db.close();
        }
    }


}
