/*
 * Stores check-roll image records in the app's SQLite table checkRollImages_tbl and reads back the
 * rows still marked with isUpload = 0. It reads them either from the live database or from a
 * read-only backup .db file on a removable SD card. Each live-database method opens the writable
 * database from DatabaseHelper when the shared db field is null or closed, and closes it in its
 * finally block, so each call stands alone. Errors inside the query or write are caught and
 * logged, and the method returns a default value; a failure in open() itself escapes as
 * SQLException. insert and updateIsSynced write the isUpload flag that both readers filter on.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CheckRollDS {

    Context context;
    /**
     * Shared handle that is null until the first open() and is closed again at the end of every
     * live-database method, which is why each method checks both null and isOpen before use.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    private String TAG = "CheckRollDS";


    public CheckRollDS(Context context){
        this.context = context;
        this.dbHelper = new DatabaseHelper(this.context);
    }


    /**
     * Callers invoke this before their try blocks, so an SQLException from getWritableDatabase
     * reaches the caller instead of being logged.
     */
    public void open() throws SQLException{
        db = dbHelper.getWritableDatabase();
    }

    public int insert(CheckRollImage checkRollImage){
        // Reopen when the database was never opened or was closed by a previous call's finally
        // block.
        if (db == null){
            open();
        }else if(! db.isOpen()){
            open();
        }

        // Stays 0 if anything in the try throws; SQLiteDatabase.insert itself returns -1 on a
        // failed insert, so a caller can see 0 or -1 for failure and a positive row id, narrowed
        // from long to int, on success.
        int insertID = 0;
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("sessionDate", checkRollImage.getSessionDate());
            contentValues.put("sessionType", checkRollImage.getSessionType());
            contentValues.put("estateId", checkRollImage.getEstateId());
            contentValues.put("divisionId", checkRollImage.getDivisionId());
            contentValues.put("fieldId", checkRollImage.getFeildId());
            contentValues.put("gangId", checkRollImage.getGangId());
            contentValues.put("image", checkRollImage.getImage());
            contentValues.put("isUpload", checkRollImage.getIsUpload());
            insertID = (int) db.insert("checkRollImages_tbl", null, contentValues);

        }catch (Exception ex){
            Log.v(TAG + " Exception", ex.toString());
        }finally {
            // Closing here means the next call on this object goes back through the null/isOpen
            // check and reopens.
            db.close();
        }
        return insertID;
    }


    public int updateIsSynced(CheckRollImage checkRollImage){
        if (db == null){
            open();
        }else if(! db.isOpen()){
            open();
        }

        // Number of rows changed, which is 0 when no row has that id or the update throws.
        int i = 0;
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("isUpload", checkRollImage.getIsUpload());

            // Only the isUpload column is rewritten, and the id is passed as a string bind
            // argument.
            i = db.update("checkRollImages_tbl", contentValues, "id =?", new String[]{String.valueOf(checkRollImage.getId())});

        }catch (Exception ex){
            Log.v(TAG + " Update Exception", ex.toString());
        }finally {
            db.close();
        }
        return i;
    }


    public ArrayList<CheckRollImage> getUnSyncedCheckRollImages(){

        if (db == null){
            open();
        }else if(! db.isOpen()){
            open();
        }

        ArrayList<CheckRollImage> uploadList = new ArrayList<>();
        Cursor c = null;
        try{
            // Unsynced means isUpload equal to 0; any other stored value is treated as already
            // uploaded.
            String selectquery = "select * from checkRollImages_tbl where isUpload = 0";

            c = db.rawQuery(selectquery, null);
            // Columns are looked up by name, so the column order of select * does not matter.
            while (c.moveToNext()){
                CheckRollImage imageItem = new CheckRollImage();
                imageItem.setId(c.getString(c.getColumnIndex("id")));
                imageItem.setSessionDate(c.getString(c.getColumnIndex("sessionDate")));
                imageItem.setSessionType(c.getString(c.getColumnIndex("sessionType")));
                imageItem.setEstateId(c.getInt(c.getColumnIndex("estateId")));
                imageItem.setDivisionId(c.getInt(c.getColumnIndex("divisionId")));
                imageItem.setFeildId(c.getInt(c.getColumnIndex("fieldId")));
                imageItem.setGangId(c.getInt(c.getColumnIndex("gangId")));
                imageItem.setImage(c.getBlob(c.getColumnIndex("image")));
                imageItem.setIsUpload(c.getInt(c.getColumnIndex("isUpload")));

                uploadList.add(imageItem);
            }

        }catch (Exception ex){
            // On an error, the rows already copied into uploadList are still returned, so the list
            // can be partial.
            Log.v(TAG + " Update Exception", ex.toString());
        }finally {
            // The cursor is closed before the database it reads from.
            if (c != null) c.close();
            db.close();
        }
        return uploadList;
    }

    /**
     * Reads unsynced rows from a backup file on removable storage whose name holds the given day,
     * and leaves the app's own database alone. It returns an empty list when there is no SD card
     * or no matching file.
     */
    public ArrayList<CheckRollImage> getUnSyncedCheckRollImagesSDCard(Date date) {
        ArrayList<CheckRollImage> uploadList = new ArrayList<>();
        File externalStorage = null;

        // The removable SD card is the external files dir that is not on emulated storage
        File[] externalStorageFiles = ContextCompat.getExternalFilesDirs(context, null);
        // getExternalFilesDirs can hold null entries for storage that is not mounted, hence the
        // null check; the first non-emulated path wins.
        for (File file : externalStorageFiles) {
            if (file != null && !file.getAbsolutePath().contains("emulated")) {
                externalStorage = file;
                break;
            }
        }

        if (externalStorage == null) {
            Log.e(TAG, "SD card not available.");
            return uploadList;
        }

        // The date becomes an eight-digit year, month, day string, so a file matches when its name
        // contains _BTE_ directly followed by that string and ends in .db.
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
        File[] matchingFiles = externalStorage.listFiles((dir, name) ->
                name.contains("_BTE_" + dateStr) && name.endsWith(".db")
        );
        // listFiles returns null when the directory cannot be read, and that case is handled like
        // finding no match.
        if (matchingFiles == null || matchingFiles.length == 0) {
            Log.e(TAG, "No backup file found with the specified pattern.");
            return uploadList;
        }

        // Only the first match is read; listFiles gives no guaranteed order, so with several
        // backups for the same day the chosen file is not fixed.
        String dbPath = matchingFiles[0].getAbsolutePath();
        SQLiteDatabase backupDb = null;
        Cursor c = null;

        try {
            // The backup is opened read-only on its own handle, so this method never touches db
            // and needs no open().
            backupDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            String selectQuery = "SELECT * FROM checkRollImages_tbl WHERE isUpload = 0";
            System.out.println("CheckRollImageDS_getUnSyncedCheckRollImages_select: " + selectQuery);
            c = backupDb.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                CheckRollImage imageItem = new CheckRollImage();
                imageItem.setId(c.getString(c.getColumnIndex("id")));
                imageItem.setSessionDate(c.getString(c.getColumnIndex("sessionDate")));
                imageItem.setSessionType(c.getString(c.getColumnIndex("sessionType")));
                imageItem.setEstateId(c.getInt(c.getColumnIndex("estateId")));
                imageItem.setDivisionId(c.getInt(c.getColumnIndex("divisionId")));
                imageItem.setFeildId(c.getInt(c.getColumnIndex("fieldId")));
                imageItem.setGangId(c.getInt(c.getColumnIndex("gangId")));
                imageItem.setImage(c.getBlob(c.getColumnIndex("image")));
                imageItem.setIsUpload(c.getInt(c.getColumnIndex("isUpload")));
                uploadList.add(imageItem);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error reading CheckRollImage data from SD card backup: " + ex.getMessage(), ex);
        } finally {
            if (c != null) c.close();
            // The backup is closed only if openDatabase succeeded and left it open.
            if (backupDb != null && backupDb.isOpen()) backupDb.close();
        }

        return uploadList;
    }

}
