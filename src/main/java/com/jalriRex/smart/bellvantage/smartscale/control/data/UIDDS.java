/*
 * Keeps card-number-to-uid records in table uid_tbl of the local SQLite database opened through
 * DatabaseHelper, and can also read the same table from a dated backup database file on removable
 * storage. The local methods share the db field: each opens it on demand, does one query or write,
 * and closes it in its finally block, so callers never need to call open first. insert saves a
 * record by card number, getAllUID lists every row, updateIsSynced marks a row as uploaded by id
 * and deleteAll empties the table. getAllUIDSDCard works only on its own read-only connection to
 * the backup file and leaves db alone.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.model.UID;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class UIDDS {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private String TAG = "BV SMART UIDDS";
    Context context;
    public UIDDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    public int insert(final UID uid) {
        // Reopen when the connection was never opened or was closed by an earlier call's finally
        // block; every method repeats this check because each one closes db when it finishes.
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        int returnValue = 0;
        Cursor cursor = null;
        try {
            // LIKE with no wildcards matches the card number as a pattern (ASCII case-insensitive
            // in SQLite), while the update below matches it with =.
            String query = "SELECT * FROM uid_tbl where cardNo like ?";

            cursor = db.rawQuery(query, new String[]{String.valueOf(uid.getCardNo())});
            ContentValues cv = new ContentValues();
            cv.put("cardNo", uid.getCardNo());
            cv.put("uid", uid.getUid());
            cv.put("isUpload", uid.getIsUpload());
            // The result means different things per branch: for an existing card it is the number
            // of rows updated (normally 1), for a new card it is the new row id from insert, or -1
            // if the insert failed.
            if (cursor.getCount() > 0) {
                returnValue = db.update("uid_tbl", cv, "cardNo =?", new String[]{String.valueOf(uid.getCardNo())});
            } else {
                returnValue = (int) db.insert("uid_tbl", null, cv);
            }
        } catch (Exception exception) {
            Log.v(TAG + " Exception", exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return returnValue;
    }

    //UID LIST
    public ArrayList<UID> getAllUID() {
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }

        Cursor cursor = null;
        ArrayList<UID> arrLst = new ArrayList<UID>();
        try {
            String query = "SELECT * FROM uid_tbl";
            cursor = db.rawQuery(query, null);
            // An empty table gives an empty list; an exception, for example getInt on index -1
            // when a column is missing, is printed and leaves the list with the rows read so far.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UID oItem = new UID();
                    oItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    oItem.setCardNo(cursor.getString(cursor.getColumnIndex("cardNo")));
                    oItem.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    oItem.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                    arrLst.add(oItem);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return arrLst;
    }

    public ArrayList<UID> getAllUIDSDCard(Date currentDate) {
        Cursor cursor = null;
        SQLiteDatabase  sdBackupDb = null;
        ArrayList<UID> arrLst = new ArrayList<>();

        // --- SD CARD BACKUP ---
        try {
            // One entry per storage volume, and an entry can be null when that volume is
            // unavailable, hence the null check in the loop.
            File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
            File sdCardDir = null;

            // Find the SD card's directory (the first one that is not on emulated storage).
            for (File dir : externalFilesDirs) {
                // A path without "emulated" is taken to be removable storage; if every volume is
                // emulated, sdCardDir stays null and the empty list is returned.
                if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                    sdCardDir = dir;
                    break;
                }
            }

            if (sdCardDir != null) {
                // A file matches when its name holds "_BTE_" followed by the given date as an
                // eight-digit yyyyMMdd stamp and ends in ".db"; a null listFiles result
                // (unreadable directory) counts as no match.
                File[] files = sdCardDir.listFiles((dir, name) -> name.contains("_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentDate)) && name.endsWith(".db"));

                // Check if a matching file was found.
                if (files != null && files.length > 0) {
                    // listFiles gives no ordering guarantee, so when several files match the date,
                    // any one of them may be the one read.
                    String backupDatabasePath = files[0].getAbsolutePath();
                    try {
                        sdBackupDb = SQLiteDatabase.openDatabase(backupDatabasePath, null, SQLiteDatabase.OPEN_READONLY);
                        Log.v(TAG + " UID Select Query", "SELECT * FROM uid_tbl");

                        cursor = sdBackupDb.rawQuery("SELECT * FROM uid_tbl", null);

                        // An empty table simply yields no rows; a read error is logged below and
                        // the rows collected before it are still returned.
                        while (cursor.moveToNext()) {
                            UID oItem = new UID();
                            oItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            oItem.setCardNo(cursor.getString(cursor.getColumnIndex("cardNo")));
                            oItem.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                            oItem.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                            arrLst.add(oItem);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error reading UID data from SD card backup: " + e.getMessage(), e);
                    }
                } else {
                    Log.v(TAG, "No backup file found with the specified pattern.");
                }
            } else {
                Log.e(TAG, "SD card not available.");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sdBackupDb != null && sdBackupDb.isOpen()) {
                sdBackupDb.close();
            }
        }

        return arrLst;
    }


    //UPDATE UID ISSYNCED is SYNCED
    public int updateIsSynced(UID uid) {
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        int returnValue = 0;
        try {
            // Only a UID already flagged with isUpload 1 is written, and the match is by id, not
            // card number: id 7 with isUpload 1 updates that row and returns 1, while isUpload 0
            // returns 0 and writes nothing.
            if (uid.getIsUpload() == 1) {
                ContentValues cv = new ContentValues();
                cv.put("isUpload", 1);
                returnValue = db.update("uid_tbl", cv, "id =?", new String[]{String.valueOf(uid.getId())});

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            db.close();
        }
        return returnValue;
    }

    public void deleteAll(){
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        try {
            // Removes every row and returns no count; an error is only logged.
            String query = "DELETE FROM uid_tbl";
            db.execSQL(query);
        } catch (Exception exception){
            Log.e(TAG + " Exception", exception.toString());
        } finally {
            db.close();
        }
    }

}
