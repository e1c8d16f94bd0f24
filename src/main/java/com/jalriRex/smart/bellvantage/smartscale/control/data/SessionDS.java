/*
 * Reads and writes rows of session_tbl in the app's local SQLite database through DatabaseHelper,
 * and copies new sessions, session-end updates and upload flags into a dated backup database file
 * in an external files directory. Methods on the local database open it on demand with open() when
 * the db field is null or closed, and normally close it again before returning, so the shared
 * field does not stay open between calls. The backup path is kept in backupFilePath, built the
 * first time insertSession or updateSession finds a writable external directory, and openSD()
 * needs it set first. The SD read and upload-flag methods do not use that field; they search the
 * external directory for a file whose name contains the date. Each row carries isUpload, where 0
 * marks a row still to be sent and 1 a sent row; the unsync queries, updateSessionReopened aside,
 * read or write that flag.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SessionDS {

    // Database fields
    private SQLiteDatabase db;
    /**
     * Created once per instance in the constructor; open() asks it for a writable handle each time
     * db is missing or closed.
     */
    private DatabaseHelper dbHelper;

    /**
     * Prefix for Log calls; exception logs append " Exception" or " Update Exception" to it.
     */
    private String TAG = "BV SMART SCALE_SESSION";
    Context context;
    /**
     * Full path of the backup .db file, null until insertSession or updateSession sets it; once
     * set, this class never rebuilds it, so later calls on the same instance reuse the first name.
     */
    String backupFilePath;

    /**
     * The context is kept for the database helper, for finding external files directories and for
     * the SharedPreferencesHelper calls in RestartLastSession and the backup file name.
     */
    public SessionDS(Context context)
    {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces the db field with a writable handle; every query method calls this when db is null
     * or has been closed by an earlier call's finally block.
     */
    public void open() throws SQLException
    {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Opens the backup file with OPEN_READWRITE and no create flag, so the file and its
     * session_tbl must already exist or openDatabase throws; callers wrap this in try/catch. The
     * caller owns the returned handle and must close it.
     */
    public SQLiteDatabase openSD() throws SQLException {
        if (backupFilePath != null) {
            return SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            throw new SQLException("Backup file path not set. Unable to open database.");
        }
    }

    /**
     * Inserts the session locally only when no row has the same startDate, type, pluckingType,
     * saveWeightType, fieldId and gangId, then does the same duplicate-checked insert in the
     * backup file. Returns the new local row id cast to int, 0 when the key already exists or an
     * exception is caught, and -1 if db.insert itself reports failure. The backup step runs even
     * when the local row already existed, and its result never changes the return value.
     */
    public int insertSession(Session session)
    {
        int row_id = 0;

        // db is normally closed at this point because each method closes it in finally, so this
        // check reopens it on almost every call.
        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        //Variable declaration
        Cursor c = null;

        try{
            // Only a debug print with the values pasted in; the query on the next line binds the
            // same six values as arguments.
            System.out.println("SessionDS_insertSession_query: select * from session_tbl where startDate = '" + session.getStartDate()+"' and type = '" + session.getType() + "' and pluckingType = '" + session.getPluckingType() + "' and saveWeightType ='"+ session.getsSaveWeightType() +"' and fieldId = " + session.getFieldId() + " and gangId = " + session.getGangId());
            // sessionKeyArgs returns the values in the same order as the six placeholders here;
            // changing either order breaks the duplicate check.
            c = db.rawQuery("select * from session_tbl where startDate = ? and type = ? and pluckingType = ? and saveWeightType = ? and fieldId = ? and gangId = ?", sessionKeyArgs(session));

            ContentValues initialValues = new ContentValues();
            initialValues.put("type", session.getType());
            initialValues.put("startTime",  session.getStartTime());
            initialValues.put("startDate",  session.getStartDate());
            initialValues.put("saveWeightType",  session.getsSaveWeightType());
            initialValues.put("estateId",  session.getEstateId());
            initialValues.put("fieldId",  session.getFieldId());
            initialValues.put("divisionId",  session.getDivisionId());
            initialValues.put("gangId",  session.getGangId());
            initialValues.put("companyId",  session.getCompanyId());
            initialValues.put("startBatteryPhone",  session.getStartBatteryMobile());
            initialValues.put("startBatteryScale",  session.getStartBatteryScale());
            initialValues.put("endBatteryPhone",  session.getEndBatteryMobile());
            initialValues.put("endBatteryScale",  session.getEndBatteryScale());
            initialValues.put("version",  session.getVersionCode());
            initialValues.put("userId",  session.getUserId());
            initialValues.put("scaleId",  session.getScaleId());
            initialValues.put("pluckingType",  session.getPluckingType());
            // New rows start as not uploaded, so getUnSyncSessionValues and getUnSyncCount pick
            // them up.
            initialValues.put("isUpload", 0);
            initialValues.put("DeductionMode", session.getDeductionType());

            // A count of zero means no row shares the six-field key; any match skips the local
            // insert and leaves row_id at 0.
            if (c.getCount() <= 0) {
                row_id = (int) db.insert("session_tbl", null,
                        initialValues);
            }else {
                System.out.println("SessionDS_insertSession: SESSION EXISTS");
            }

            // Save to SD card
            // Check if SD card is available
            File[] storageDirs = ContextCompat.getExternalFilesDirs(context, null);
            File externalStorage = null;
            // getExternalFilesDirs can return null entries for volumes that are not mounted, hence
            // the null test; the first directory whose path lacks "emulated" is taken as the SD
            // card, and the backup is skipped when there is none.
            for (File dir : storageDirs) {
                if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                    externalStorage = dir;
                    break;
                }
            }

            // Both an SD directory and BackupDbDS.isExternalStorageWritable() are needed;
            // otherwise only a message is printed and the local result stands.
            if (externalStorage != null && BackupDbDS.isExternalStorageWritable()) {
                if (backupFilePath == null) {
                    // yyyyMMdd yields eight digits, so the name is the saved username, then
                    // "_BTE_", then those digits, then ".db"; getUnSyncSessionValuesSDCard and
                    // updateIsSyncedOnSDCard find the file by matching "_BTE_" plus the same eight
                    // digits.
                    String backupName = SharedPreferencesHelper.getUsername(context) + "_" + "BTE" + "_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                    backupFilePath = externalStorage.getAbsolutePath() + "/" + backupName;
                }

                try {
                    SQLiteDatabase sdDb = openSD();
                    if (sdDb != null) {
                        String checkQuery = "SELECT * FROM session_tbl " +
                                "WHERE startDate = ? " +
                                "AND type = ? " +
                                "AND pluckingType = ? " +
                                "AND saveWeightType = ? " +
                                "AND fieldId = ? " +
                                "AND gangId = ?";

                        // Same six-field key as the local check, so the backup gets at most one
                        // row per key even if this method runs repeatedly.
                        Cursor existingSession = sdDb.rawQuery(checkQuery, sessionKeyArgs(session));

                        if (existingSession.getCount() == 0) {
                            // Reuses the ContentValues built for the local insert, so the backup
                            // row has the same columns, including isUpload 0.
                            sdDb.insert("session_tbl", null, initialValues);
                            Log.d(TAG, "Inserted session record into SD card backup database.");
                        } else {
                            Log.d(TAG, "Session record already exists in SD card backup database.");
                        }
                        if (existingSession != null) {
                            existingSession.close();
                        }
                        // The backup handle is opened and closed inside each call; no connection
                        // to the SD file outlives this method.
                        sdDb.close();
                    }
                } catch (Exception e) {
                    // Errors from the backup file, such as a missing file from openSD, are only
                    // printed; the local insert already happened and row_id is kept.
                    System.out.println("Insert session SD Error " + e);
                }
            } else {
                System.out.println("SD card not available or not writable.");
            }

        }
        catch(Exception e)
        {
            // Any failure before or during the local insert lands here, leaving row_id at 0.
            Log.v(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            // Runs on success and failure alike, so the next call always has to reopen the
            // database.
            db.close();
        }
        return row_id;
    }


    /**
     * Marks a session as ended: writes end time, end date and both end battery readings, and sets
     * isUpload back to "0" so the row is sent again. Rows are matched on type, startDate,
     * pluckingType and saveWeightType only, so every row sharing those four values is updated
     * whatever its fieldId or gangId. Returns the number of local rows changed, then applies the
     * same update to the backup file without affecting that number.
     */
    public int updateSession(Session session)
    {
        int row_id = 0;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{

            ContentValues initialValues = new ContentValues();
            initialValues.put("endTime",  session.getEndTime());
            initialValues.put("endDate",  session.getEndDate());
            initialValues.put("endBatteryPhone",  session.getEndBatteryMobile());
            initialValues.put("endBatteryScale",  session.getEndBatteryScale());
            // Resetting the flag here puts a row that was already uploaded back in the unsync list
            // so its end values get sent.
            initialValues.put("isUpload", "0");

            // Reused unchanged for the backup update so both databases change the same set of
            // rows.
            String where = "type =? AND startDate =? AND pluckingType =? AND saveWeightType =? ";
            String[] whereArgs = {session.getType(), session.getStartDate(), session.getPluckingType(), session.getsSaveWeightType()};
            row_id = db.update("session_tbl", initialValues, where, whereArgs);

            // Save to SD card
            try {
                File[] storageDirs = ContextCompat.getExternalFilesDirs(context, null);
                File externalStorage = null;
                for (File dir : storageDirs) {
                    if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                        externalStorage = dir;
                        break;
                    }
                }
                if (externalStorage != null && BackupDbDS.isExternalStorageWritable()) {
                    // Builds the same dated name as insertSession when this instance has not built
                    // one yet.
                    if (backupFilePath == null) {
                        String backupName = SharedPreferencesHelper.getUsername(context) + "_" + "BTE" + "_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                        backupFilePath = externalStorage.getAbsolutePath() + "/" + backupName;
                    }
                    // Throws when the backup file does not exist; the inner catch logs it and the
                    // local update result is still returned.
                    SQLiteDatabase sdDb = openSD();
                    if (sdDb != null) {
                        sdDb.update("session_tbl", initialValues, where, whereArgs);
                        Log.d(TAG, "Inserted session record into SD card backup database.");
                        sdDb.close();
                    }
                } else {
                    Log.e(TAG, "SD card not available or not writable.");
                }
            } catch (Exception e) {
                Log.v(TAG+" Exception", e.toString());
            }

        }
        catch(Exception e)
        {
            Log.v(TAG+" Exception", e.toString());
        }
        finally{
            db.close();
        }
        return row_id;
    }


    /**
     * Sets sessionReopened to 1 on the EVENING rows for the given date and plucking type. execSQL
     * returns nothing, so row_id is never assigned and this always returns 0 whether or not a row
     * matched.
     */
    public int updateSessionReopened(String startDate, String pluckingType)
    {
        int row_id = 0;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{

            String sql = "UPDATE session_tbl SET sessionReopened = 1 WHERE startDate = ? AND pluckingType = ? AND type = 'EVENING'";

            System.out.println("Update query: "+sql);
            // String.valueOf turns a null argument into the text "null", which then only matches a
            // stored literal "null".
            db.execSQL(sql, new Object[]{String.valueOf(startDate), String.valueOf(pluckingType)});
        }
        catch(Exception e)
        {
            Log.v(TAG+" Exception", e.toString());
        }
        finally{
            db.close();
        }
        return row_id;
    }



    /**
     * Fills in scaleId and startBatteryScale for rows matching type, startDate and saveWeightType,
     * across all plucking types. Returns the number of rows changed, 0 on error; the backup file
     * is not touched.
     */
    public int updateScaleIdAndStartBattery(Session session)
    {
        int row_id = 0;
        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("scaleId",  session.getScaleId());
            initialValues.put("startBatteryScale",  session.getStartBatteryScale());

            String where = "type =? AND startDate =? AND saveWeightType =? ";
            String[] whereArgs = {session.getType(), session.getStartDate(), session.getsSaveWeightType()};
            row_id = db.update("session_tbl", initialValues, where, whereArgs);

        }
        catch(Exception e)
        {
            Log.v(TAG+" Exception", e.toString());
        }
        finally{
            db.close();
        }
        return row_id;
    }



    /**
     * Records driverId and boxCount, clears isSupplier to 0 and resets isUpload to "0" for rows
     * matching type, startDate and saveWeightType, so those rows are uploaded again. Returns the
     * number of rows changed, 0 on error; no backup copy is made.
     */
    public int updateForVehicleLoadIn(Session session)
    {
        int row_id = 0;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{
            ContentValues initialValues = new ContentValues();
            initialValues.put("driverId",  session.getDriverId());
            initialValues.put("boxCount",  session.getBoxCount());
            initialValues.put("isSupplier",  0);
            initialValues.put("isUpload", "0");

            String where = "type =? AND startDate =? AND saveWeightType =? ";
            String[] whereArgs = {session.getType(), session.getStartDate(), session.getsSaveWeightType()};
            row_id = db.update("session_tbl", initialValues, where, whereArgs);

        }
        catch(Exception e)
        {
            Log.v(TAG+" Exception", e.toString());
        }
        finally{
            db.close();
        }
        return row_id;
    }


    /**
     * Returns true when at least one row of any date has both startBatteryScale and scaleId null;
     * a query failure leaves count at 0 and so returns false.
     */
    public boolean checkStartBatteryAndScaleId()
    {
        int count = 0;
        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{

            // Both columns must be null; a row with only one of them set does not count.
            String selectQuery = "SELECT * FROM session_tbl WHERE startBatteryScale is null and scaleId is null";

            c = db.rawQuery(selectQuery, null);
            System.out.println("SessionDS_checkStartBatteryAndScaleId_select: "+selectQuery);
            System.out.println("SessionDS_checkStartBatteryAndScaleId_count: "+c.getCount());
            count = c.getCount();

        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }

        if(count > 0)
            return true;
        else
            return false;
    }


    /**
     * Returns the sessions for one start date, save-weight type and plucking type, filling only
     * the plucking type, type, start and end times and dates, and the reopened flag. The list is
     * empty when nothing matches or the query fails, never null.
     */
    public ArrayList<Session> getTodaySessions(String startDate, String saveWeightType, String pluckingType)
    {
        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        ArrayList<Session> sessionList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " +"session_tbl"+ " WHERE " +  "startDate" + " = ? AND "+ "saveWeightType" +
                " = ? AND pluckingType = ?";

        try{
            // String.valueOf turns null arguments into the text "null" rather than an IS NULL
            // match.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(startDate), String.valueOf(saveWeightType), String.valueOf(pluckingType)});
            while(c.moveToNext())
            {
                Session session = new Session();
                session.setPluckingType(c.getString(c.getColumnIndex("pluckingType")));
                session.setType(c.getString(c.getColumnIndex("type")));
                session.setStartTime(c.getString(c.getColumnIndex("startTime")));
                session.setStartDate(c.getString(c.getColumnIndex("startDate")));
                session.setEndTime(c.getString(c.getColumnIndex("endTime")));
                session.setEndDate(c.getString(c.getColumnIndex("endDate")));
                // Read as a string, so it is null while the column has never been set by
                // updateSessionReopened.
                session.setSessionReopened(c.getString(c.getColumnIndex("sessionReopened")));

                System.out.println("SessionDS_type: "+session.getType());
                System.out.println("SessionDS_StartTime: "+session.getStartTime());
                System.out.println("SessionDS_StartDate: "+session.getStartDate());
                System.out.println("SessionDS_EndTime: "+session.getEndTime());
                System.out.println("SessionDS_EndDate: "+session.getEndDate());

                sessionList.add(session);
            }
        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return sessionList;
    }


    /**
     * Like getTodaySessions but without the plucking-type filter, so it returns every session of
     * that date and save-weight type, with field, division and estate ids instead of the plucking
     * type and reopened flag.
     */
    public ArrayList<Session> getTodaySessionsForVehicleLoadIn(String startDate, String saveWeightType)
    {
        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        ArrayList<Session> sessionList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " +"session_tbl"+ " WHERE " +  "startDate" + " = ? AND "+ "saveWeightType" +
                " = ?";

        try{
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(startDate), String.valueOf(saveWeightType)});
            while(c.moveToNext())
            {
                Session session = new Session();
                session.setType(c.getString(c.getColumnIndex("type")));
                session.setStartTime(c.getString(c.getColumnIndex("startTime")));
                session.setStartDate(c.getString(c.getColumnIndex("startDate")));
                session.setEndTime(c.getString(c.getColumnIndex("endTime")));
                session.setEndDate(c.getString(c.getColumnIndex("endDate")));
                session.setsSaveWeightType(c.getString(c.getColumnIndex("saveWeightType")));
                session.setFieldId(c.getString(c.getColumnIndex("fieldId")));
                session.setDivisionId(c.getString(c.getColumnIndex("divisionId")));
                session.setEstateId(c.getString(c.getColumnIndex("estateId")));

                System.out.println("SessionDS_type: "+session.getType());
                System.out.println("SessionDS_StartTime: "+session.getStartTime());
                System.out.println("SessionDS_StartDate: "+session.getStartDate());
                System.out.println("SessionDS_EndTime: "+session.getEndTime());
                System.out.println("SessionDS_EndDate: "+session.getEndDate());

                sessionList.add(session);
            }
        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return sessionList;
    }


    /**
     * Returns the type value of every row started on the given date, in cursor order; the array
     * length equals the row count, so duplicates are kept and no match gives an empty array.
     */
    public String[] checkSession(String date)
    {

        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        ArrayList<Session> sessionList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " +"session_tbl"+ " WHERE " +  "startDate" + " = ?";
        c = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        String [] arrSession = new String[c.getCount()];

        int i=0;
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            String type = c.getString(c.getColumnIndex("type"));
            arrSession[i] = type;
            i++;

            c.moveToNext();

        }

        // c is already non-null here, since getCount above would have thrown otherwise.
        if (c != null) {
            c.close();
        }
        if (db != null) {
            db.close();
        }

        return arrSession;
    }


    // Returns true when no session exists for the given date and type
    public boolean isSessionExist(String date,String type){

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        // Matches on date and type only, across all plucking types and save-weight types.
        String selectQuery = "SELECT * FROM " +"session_tbl"+ " WHERE " +  "startDate" + " = ? AND type = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(type)});

        System.out.println(selectQuery);

        int count = c.getCount();

        c.close();

        if(db!=null)
            db.close();

        // For example, one matching row gives count 1 and returns false; zero rows returns true.
        if(count > 0)
            return false;
        else
            return true;
    }


    /**
     * Returns every local row with isUpload 0, with the fields the upload needs. endTime, endDate,
     * driverId, startBatteryScale and endBatteryScale are replaced by "0" when null, so those
     * getters give a non-null string. A failure while reading rows stops the loop and returns the
     * rows collected so far.
     */
    public ArrayList<Session> getUnSyncSessionValues()
    {

        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        ArrayList<Session> sessionList = new ArrayList<>();

        String syncQuery = "SELECT * FROM session_tbl WHERE isUpload = 0";

        System.out.println("SessionDS_getUnsyncValues_select: "+syncQuery);

        c = db.rawQuery(syncQuery, null);

        try{
            while (c.moveToNext()) {
                Session session = new Session();
                session.setId(c.getString(c.getColumnIndex("id")));
                session.setType(c.getString(c.getColumnIndex("type")));
                session.setStartTime(c.getString(c.getColumnIndex("startTime")));
                session.setStartDate(c.getString(c.getColumnIndex("startDate")));
                session.setsSaveWeightType(c.getString(c.getColumnIndex("saveWeightType")));
                session.setIsUpload(c.getInt(c.getColumnIndex("isUpload")));
                session.setEstateId(c.getString(c.getColumnIndex("estateId")));
                session.setFieldId(c.getString(c.getColumnIndex("fieldId")));
                session.setDivisionId(c.getString(c.getColumnIndex("divisionId")));
                session.setGangId(c.getString(c.getColumnIndex("gangId")));
                session.setCompanyId(c.getString(c.getColumnIndex("companyId")));
                session.setStartBatteryMobile(c.getString(c.getColumnIndex("startBatteryPhone")));
                session.setEndBatteryMobile(c.getString(c.getColumnIndex("endBatteryPhone")));
                session.setVersionCode(c.getString(c.getColumnIndex("version")));
                session.setUserId(c.getString(c.getColumnIndex("userId")));
                session.setScaleId(c.getString(c.getColumnIndex("scaleId")));
                session.setBoxCount(c.getInt(c.getColumnIndex("boxCount")));
                session.setIsSupplier(c.getInt(c.getColumnIndex("isSupplier")));

                String et = c.getString(c.getColumnIndex("endTime"));
                String ed = c.getString(c.getColumnIndex("endDate"));
                String di = c.getString(c.getColumnIndex("driverId"));
                String sb = c.getString(c.getColumnIndex("startBatteryScale"));
                String eb = c.getString(c.getColumnIndex("endBatteryScale"));

                // Each null check comes before its setter, so for example a session still open
                // gets endTime and endDate of "0".
                if(et == null) et = "0";
                session.setEndTime(et);
                if(ed == null) ed = "0";
                session.setEndDate(ed);
                if(di == null) di = "0";
                session.setDriverId(di);
                if(sb == null) sb = "0";
                session.setStartBatteryScale(sb);
                if(eb == null) eb = "0";
                session.setEndBatteryScale(eb);

                sessionList.add(session);
            }
        }
        catch(Exception e)
        {
            Log.v(TAG+" Update Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }

        System.out.println("SessionDS_sessionListCount: "+sessionList.size());

        return sessionList;
    }


    /**
     * Reads the rows with isUpload 0 from the backup file for the given date, using the same
     * column mapping and "0" defaults as getUnSyncSessionValues. It opens the file read-only and
     * does not touch the local database or the backupFilePath field. Returns an empty list when
     * there is no SD directory, no matching file or a read error.
     */
    public ArrayList<Session> getUnSyncSessionValuesSDCard(Date startDate)
    {

        ArrayList<Session> sessionList = new ArrayList<>();

        // Access session data from SD card backup
        File[] storageDirs = ContextCompat.getExternalFilesDirs(context, null);
        File externalStorage = null;
        for (File dir : storageDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalStorage = dir;
                break;
            }
        }
        if (externalStorage == null) {
            Log.e(TAG, "SD card not available.");
        } else {
            // Uses the same yyyyMMdd pattern and default locale as the naming in insertSession, so
            // the digits match the file created on that date.
            String datePattern = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(startDate);
            File dir = externalStorage;
            // listFiles returns null when the directory cannot be listed, which the next check
            // treats the same as finding no file.
            File[] backupFiles = dir.listFiles((dir1, fileName) -> fileName.contains("_BTE_" + datePattern) && fileName.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                // Takes the first match in listFiles order, which is not sorted; this local
                // variable hides the field of the same name and leaves the field unchanged.
                String backupFilePath = backupFiles[0].getAbsolutePath();
                SQLiteDatabase sdDb = null;
                Cursor c = null;
                try {
                    // Read-only mode is enough because nothing is written here, and opening fails
                    // if the file is not a readable database, which the catch logs.
                    sdDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);
                    String syncQuery = "SELECT * FROM " + "session_tbl" + " WHERE " + "isUpload" + " = 0";
                    c = sdDb.rawQuery(syncQuery, null);

                    while (c.moveToNext()) {
                        Session session = new Session();
                        session.setId(c.getString(c.getColumnIndex("id")));
                        session.setType(c.getString(c.getColumnIndex("type")));
                        session.setStartTime(c.getString(c.getColumnIndex("startTime")));
                        session.setStartDate(c.getString(c.getColumnIndex("startDate")));
                        session.setsSaveWeightType(c.getString(c.getColumnIndex("saveWeightType")));
                        session.setIsUpload(c.getInt(c.getColumnIndex("isUpload")));
                        session.setEstateId(c.getString(c.getColumnIndex("estateId")));
                        session.setFieldId(c.getString(c.getColumnIndex("fieldId")));
                        session.setDivisionId(c.getString(c.getColumnIndex("divisionId")));
                        session.setGangId(c.getString(c.getColumnIndex("gangId")));
                        session.setCompanyId(c.getString(c.getColumnIndex("companyId")));
                        session.setStartBatteryMobile(c.getString(c.getColumnIndex("startBatteryPhone")));
                        session.setEndBatteryMobile(c.getString(c.getColumnIndex("endBatteryPhone")));
                        session.setVersionCode(c.getString(c.getColumnIndex("version")));
                        session.setUserId(c.getString(c.getColumnIndex("userId")));
                        session.setScaleId(c.getString(c.getColumnIndex("scaleId")));
                        session.setBoxCount(c.getInt(c.getColumnIndex("boxCount")));
                        session.setIsSupplier(c.getInt(c.getColumnIndex("isSupplier")));

                        String et = c.getString(c.getColumnIndex("endTime"));
                        String ed = c.getString(c.getColumnIndex("endDate"));
                        String di = c.getString(c.getColumnIndex("driverId"));
                        String sb = c.getString(c.getColumnIndex("startBatteryScale"));
                        String eb = c.getString(c.getColumnIndex("endBatteryScale"));

                        if (et == null) et = "0";
                        session.setEndTime(et);
                        if (ed == null) ed = "0";
                        session.setEndDate(ed);
                        if (di == null) di = "0";
                        session.setDriverId(di);
                        if (sb == null) sb = "0";
                        session.setStartBatteryScale(sb);
                        if (eb == null) eb = "0";
                        session.setEndBatteryScale(eb);

                        sessionList.add(session);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading session data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    // isOpen is checked because openDatabase may have thrown before a handle was
                    // returned.
                    if (sdDb != null && sdDb.isOpen()) {
                        sdDb.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        }

        Log.d(TAG, "SessionDS_sessionListCount: " + sessionList.size());

        return sessionList;

    }

    /**
     * Counts local rows with isUpload 0 across all dates; returns 0 when the query fails.
     */
    public int getUnSyncCount()
    {
        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        ArrayList<String> activityList = new ArrayList<>();

        int count = 0;
        String selectQuery = "SELECT * FROM " +"session_tbl"+ " WHERE isUpload=0";

        try{
            c = db.rawQuery(selectQuery, null);
            count = c.getCount();
        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return count;
    }


    /**
     * Writes isUpload 1 on the local row with the session's id, but only when the Session passed
     * in already has isUpload 1; otherwise nothing is written. Returns the number of rows changed,
     * normally 1 for a known id and 0 for an unknown id, a skipped write or an error.
     */
    public int updateIsSynced(Session session)
    {
        int row_id = 0;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{
            if(session.getIsUpload() == 1) {
                // Set Data Valued
                ContentValues cv = new ContentValues();
                cv.put("isUpload", 1);

                //Where Caluse
                String strWhere = "id" + " =?";
                // The id is bound as text; session.getId() comes from the id column in
                // getUnSyncSessionValues.
                String strWhereValues[] = new String[]{session.getId()};

                // TableName,ContentValues,WhereClause,WhereClauseValues
                row_id = db.update("session_tbl", cv, strWhere, strWhereValues);
            }
        }
        catch(Exception e)
        {
            Log.v(TAG+" Update Exception", e.toString());
        }
        finally{
            db.close();
        }

        return row_id;
    }

    /**
     * Same rule as updateIsSynced, applied to the backup file for the date in startDate, found by
     * the "_BTE_" plus yyyyMMdd file name search. Returns the rows changed in that file, or 0 when
     * there is no SD directory, no matching file, a skipped write or an error.
     */
    public int updateIsSyncedOnSDCard(Session session, Calendar startDate) {
        int row_id = 0;
        SQLiteDatabase sdDb = null;

        File[] storageDirs = ContextCompat.getExternalFilesDirs(context, null);
        File externalStorage = null;
        for (File dir : storageDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                externalStorage = dir;
                break;
            }
        }

        if (externalStorage != null) {
            String datePattern = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(startDate.getTime());
            File dir = externalStorage;
            // The first match is used, as in getUnSyncSessionValuesSDCard.
            File[] backupFiles = dir.listFiles((dir1, fileName) -> fileName.contains("_BTE_" + datePattern) && fileName.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                String backupFilePath = backupFiles[0].getAbsolutePath();
                try {
                    sdDb = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
                    if (session.getIsUpload() == 1) {
                        ContentValues cv = new ContentValues();
                        cv.put("isUpload", 1);

                        String strWhere = "id" + " =?";
                        // String.valueOf turns a null id into the text "null", so no row is
                        // updated in that case.
                        String[] strWhereValues = new String[]{String.valueOf(session.getId())};

                        row_id = sdDb.update("session_tbl", cv, strWhere, strWhereValues);
                    }
                } catch (Exception e) {
                    Log.v(TAG + " Update Exception (SD)", e.toString());
                } finally {
                    if (sdDb != null && sdDb.isOpen()) {
                        sdDb.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.v(TAG, "SD Card not found");
        }

        return row_id;
    }


    /**
     * Returns true when any row still waiting for upload has both endTime and endDate null,
     * meaning a session was started and not closed; an error leaves count at 0 and returns false.
     */
    public boolean checkEndExist()
    {
        int count = 0;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        Cursor c = null;
        try{

            String selectQuery = "SELECT * FROM session_tbl WHERE endTime is null and endDate is null and isUpload = 0";

            c = db.rawQuery(selectQuery, null);
            System.out.println("SessionDS_checkEndExist_select: "+selectQuery);
            System.out.println("SessionDS_checkEndExist_count: "+c.getCount());
            count = c.getCount();

        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }

        if(count > 0)
            return true;
        else
            return false;
    }

    /**
     * Loads today's first session, by lowest id, whose endTime is null. When no row matches, the
     * new Session is returned with none of its fields set, so callers get an object rather than
     * null.
     */
    public Session getTodayPendingSession()
    {
        Cursor c = null;
        // The date comes from DateManager.getTodayDateString(), so startDate must be stored in the
        // same string form for the equality to match.
        String curDate = DateManager.getTodayDateString();

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        Session session = new Session();

        String selectQuery = "select * from session_tbl s where s.startDate = ? and s.endTime is null order by s.id limit 1";

        try{
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(curDate)});
            // limit 1 means this loop runs at most once.
            while(c.moveToNext())
            {
                session.setId(c.getString(c.getColumnIndex("id")));
                session.setType(c.getString(c.getColumnIndex("type")));
                session.setStartTime(c.getString(c.getColumnIndex("startTime")));
                session.setStartDate(c.getString(c.getColumnIndex("startDate")));
                session.setsSaveWeightType(c.getString(c.getColumnIndex("saveWeightType")));
                session.setIsUpload(c.getInt(c.getColumnIndex("isUpload")));
                session.setEstateId(c.getString(c.getColumnIndex("estateId")));
                session.setFieldId(c.getString(c.getColumnIndex("fieldId")));
                session.setDivisionId(c.getString(c.getColumnIndex("divisionId")));
                session.setGangId(c.getString(c.getColumnIndex("gangId")));
                session.setPluckingType(c.getString(c.getColumnIndex("pluckingType")));
                session.setDeductionType(c.getString(c.getColumnIndex("DeductionMode")));
            }
        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return session;
    }

    /**
     * Clears endDate and endTime on the highest-id row for the plucking type, whatever its date,
     * then reads today's first open row for that plucking type with its field, division and gang
     * names. Those names, the plucking type and the row's session type go to shared preferences,
     * voltage is reset to "0", and a CurrentSession for today is stored as JSON under
     * AppConfig.SP_SINGLE_WEIGHT. Returns the number of rows reopened, 0 or 1.
     */
    public int RestartLastSession(String pluckingType)
    {
        int row_id = 0;
        Cursor c = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();
        try{
            String curDate = DateManager.getTodayDateString();

            // Set Data Valued
            ContentValues cv = new ContentValues();
            cv.putNull("endDate");
            cv.putNull("endTime");
            //Where Caluse
            String strWhere = "id" + " = (select max( id) from session_tbl WHERE pluckingType =? ) ";

            String strWhereValues[] = new String[]{pluckingType};

            // TableName,ContentValues,WhereClause,WhereClauseValues
            row_id = db.update("session_tbl", cv, strWhere, strWhereValues);

            Session session = new Session();
            // These stay empty strings when no today row is found or a joined name is missing, and
            // are still written to preferences.
            String fieldName = "";
            String divisionName = "";
            String gangName = "";
            // Left outer joins keep the session row when a field, division or gang row is missing,
            // giving null names instead of no result; the division join needs both estateId and
            // divisionId to match.
            String selectQuery = "select s.* ,a.field_name , b.division_name , c.gang_name  from session_tbl s " +
                    " left outer join FIELD_TBL a  on    s.fieldId = a.field_id " +
                    "         left outer join  DIVISION_TBL b on  s.estateId = b.estate_id and s.divisionId = b.division_id " +
                    "left outer join GANG_TBL c on  s.gangId = c.gang_id " +
                    "where  s.startDate = ? and s.endDate is null and s.pluckingType = ? order by s.id limit 1";
            // The update above runs first, so a row reopened from today now has endDate null and
            // can be found here.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(curDate), String.valueOf(pluckingType)});

            while(c.moveToNext())
            {
                session.setId(c.getString(c.getColumnIndex("id")));
                session.setType(c.getString(c.getColumnIndex("type")));
                session.setStartTime(c.getString(c.getColumnIndex("startTime")));
                session.setStartDate(c.getString(c.getColumnIndex("startDate")));
                session.setsSaveWeightType(c.getString(c.getColumnIndex("saveWeightType")));
                session.setIsUpload(c.getInt(c.getColumnIndex("isUpload")));
                session.setEstateId(c.getString(c.getColumnIndex("estateId")));
                session.setFieldId(c.getString(c.getColumnIndex("fieldId")));
                session.setDivisionId(c.getString(c.getColumnIndex("divisionId")));
                session.setGangId(c.getString(c.getColumnIndex("gangId")));
                session.setPluckingType(c.getString(c.getColumnIndex("pluckingType")));

                fieldName = c.getString(c.getColumnIndex("field_name"));
                divisionName = c.getString(c.getColumnIndex("division_name"));
                gangName = c.getString(c.getColumnIndex("gang_name"));

            }
            CurrentSession currentSession = new CurrentSession();
            currentSession.setsDate(curDate);
            // The stored session type is always EVENING, while setPluckerSession below stores the
            // type read from the row.
            currentSession.setsSessionType("EVENING");
            currentSession.setPluckingType(pluckingType);

            // set field , division , gang , session and plucker type to Shared Preference

            SharedPreferencesHelper.setPluckerField(context.getApplicationContext(), fieldName);
            SharedPreferencesHelper.setPluckerType(context.getApplicationContext(), session.getPluckingType());
            SharedPreferencesHelper.setPluckerGangName(context.getApplicationContext(), gangName);
            SharedPreferencesHelper.setPluckerSession(context.getApplicationContext(), session.getType());
            SharedPreferencesHelper.setPluckerDivision(context.getApplicationContext(), divisionName);
            SharedPreferencesHelper.setVoltage(context.getApplicationContext(),  "0");

            JsonManager j = new JsonManager();
            String sCurrSession = j.convertIntoJsonString(currentSession);

            // setLocalSharedPreference is called on an instance, unlike the static helpers above.
            final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();

            sharedPreferencesHelper.setLocalSharedPreference(context.getApplicationContext(), AppConfig.SP_SINGLE_WEIGHT, sCurrSession);

        }
        catch(Exception e)
        {
            // An exception at any step, such as a column lookup or a preference write, skips the
            // remaining preference writes; the update may already have been applied.
            Log.v(TAG+" Update Exception", e.toString());
        }
        finally{
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return row_id;

    }


    /**
     * Counts rows whose startDate begins with today's date string. The return inside try still
     * runs the finally block, so the cursor and database are closed; 0 is returned only when the
     * query throws.
     */
    public int getTodayTotalCount()
    {
        String curDate = DateManager.getTodayDateString();
        int count = 0;
        Cursor cursor = null;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        String selectQuery = "SELECT * FROM " +"session_tbl"+ " Where startDate like ? ";

        try{
            // LIKE with a trailing % matches the date string alone or followed by more text; any %
            // or _ inside curDate would also act as a wildcard.
            cursor = db.rawQuery(selectQuery, new String[]{curDate + "%"});
            return cursor.getCount();
        }
        catch(Exception e)
        {
            Log.e(TAG+" Exception", e.toString());
        }
        finally{
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return count;
    }

    /**
     * Inserts a session with its end date and time and isUpload 1, unless a row with the same
     * six-field key as insertSession already exists. Returns the new row id, 0 when the key exists
     * or an error is caught; nothing is written to the backup file.
     */
    public int SaveDownloadedSession(Session session)
    {
        int row_id = 0;

        if(db == null)
            this.open();
        else if(!db.isOpen())
            this.open();

        Cursor c = null;

        try{
            // The inner try catches and logs query or insert errors, while the outer finally makes
            // sure the database is closed in every case.
            try {
                System.out.println("SessionDS_insertSession_query: select * from session_tbl where startDate = '" + session.getStartDate()+"' and type = '" + session.getType() + "' and pluckingType = '" + session.getPluckingType() + "' and saveWeightType ='"+ session.getsSaveWeightType() +"' and fieldId = " + session.getFieldId() + " and gangId = " + session.getGangId());
                c = db.rawQuery("select * from session_tbl where startDate = ? and type = ? and pluckingType = ? and saveWeightType = ? and fieldId = ? and gangId = ?", sessionKeyArgs(session));

                ContentValues initialValues = new ContentValues();
                initialValues.put("type", session.getType());
                initialValues.put("startTime",  session.getStartTime());
                initialValues.put("startDate",  session.getStartDate());
                initialValues.put("saveWeightType",  session.getsSaveWeightType());
                initialValues.put("estateId",  session.getEstateId());
                initialValues.put("fieldId",  session.getFieldId());
                initialValues.put("divisionId",  session.getDivisionId());
                initialValues.put("gangId",  session.getGangId());
                initialValues.put("companyId",  session.getCompanyId());
                initialValues.put("startBatteryPhone",  session.getStartBatteryMobile());
                initialValues.put("startBatteryScale",  session.getStartBatteryScale());
                initialValues.put("endBatteryPhone",  session.getEndBatteryMobile());
                initialValues.put("endBatteryScale",  session.getEndBatteryScale());
                initialValues.put("version",  session.getVersionCode());
                initialValues.put("userId",  session.getUserId());
                initialValues.put("scaleId",  session.getScaleId());
                initialValues.put("pluckingType",  session.getPluckingType());
                initialValues.put("endDate",  session.getEndDate());
                initialValues.put("endTime",  session.getEndTime());
                // Stored as already uploaded, so the unsync queries and getUnSyncCount skip this
                // row.
                initialValues.put("isUpload", 1);

                if (c.getCount() > 0) {
                    System.out.println("SessionDS_insertSession: SESSION EXISTS");
                }else {
                    row_id = (int) db.insert("session_tbl", null,
                            initialValues);
                }

            }
            catch(Exception e)
            {
                Log.v(TAG+" Exception", e.toString());
            }
            finally{
                if (c != null) {
                    c.close();
                }
            }
        }
        finally{
            db.close();
        }
        return row_id;
    }

    /**
     * Builds the six bound values in the order startDate, type, pluckingType, saveWeightType,
     * fieldId, gangId, matching the placeholders in the duplicate checks of insertSession, its
     * backup insert and SaveDownloadedSession. String.valueOf turns any null getter result into
     * the text "null".
     */
    private static String[] sessionKeyArgs(Session session)
    {
        return new String[]{
                String.valueOf(session.getStartDate()),
                String.valueOf(session.getType()),
                String.valueOf(session.getPluckingType()),
                String.valueOf(session.getsSaveWeightType()),
                String.valueOf(session.getFieldId()),
                String.valueOf(session.getGangId())
        };
    }

}
