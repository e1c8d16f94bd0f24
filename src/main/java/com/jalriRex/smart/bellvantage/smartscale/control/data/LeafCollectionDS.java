/*
 * Keeps one leaf-collection weight per employee per day in the collection_payment table of the
 * app's SQLite database, and mirrors those rows into a dated backup database file on a removable
 * storage directory. getCollectionPaymentData builds the day's list from the weighing table
 * single_weight_tbl. insertList and insertListToSD write the list back. The getUnSynced methods
 * read pending rows for upload, and the updateIsSynced methods set is_upload to 1 afterwards.
 * Methods on the main database reopen the shared `database` field when it is null or closed and
 * close it in their finally block, so no connection stays open between calls.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.NameAddedTypeStatus;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance owns one DatabaseHelper and one `database` connection field that its methods
 * reopen and close on every call. Calls on the same instance should therefore not overlap, since
 * one call's close ends the connection another call is still using.
 */
public class LeafCollectionDS {

    /**
     * Prefix for the Log tags used by most methods here; several methods append a suffix such as "
     * Exception" to it.
     */
    private String TAG = "BV SMART SCALE_SINGLE LEAF COLLECTION PAYMENT DS";

    // Database fields
    private SQLiteDatabase database;
    Context context;
    private DatabaseHelper dbHelper;
    Calendar selectedDate;

    /**
     * Only creates the helper; no database is opened until open() is called or a method opens it
     * on demand.
     */
    public LeafCollectionDS(Context context){
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Asks the helper for a writable handle and stores it in the shared field; the other methods
     * call this whenever the field is null or already closed by an earlier call.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Upserts each payment into collection_payment, matching on day and empKey, and returns how
     * many rows were inserted or updated. The connection is closed on exit. If an exception stops
     * the loop, the count of rows written up to that point is still returned.
     */
    public int insertList(List<LeafCollectionPayment> collectedList) {
        Cursor cursor = null;
        int countInsert = 0;

        // Reopens lazily because every earlier method call closes the connection in its finally
        // block.
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        try {

            for (LeafCollectionPayment data : collectedList) {

                ContentValues values = new ContentValues();
                values.put("companyId", data.getEmpCompanyId());
                values.put("empDivision", data.getDivision_id());
                values.put("empState", data.getEstate_id());
                values.put("empNo", data.getEmpNo());
                values.put("empKey", data.getEmpKey());
                values.put("empName", data.getEmpName());
                values.put("date", data.getDate());
                values.put("weight", data.getCollectionAmount());
                // The enum's string form is stored so that readers can restore it with
                // NameAddedTypeStatus.valueOf.
                values.put("nameAdded", data.getNameAddedType().toString());
                // Every written row, including an update of an existing one, is reset to not
                // uploaded, so rewriting an already synced day marks it pending again.
                values.put("is_upload", 0);

                boolean isSpaceSetted = false;
                int id = 0;

                //CHECK IS DATA AVALIBLE IN DB
                if (!(data.getNameAddedType().toString().equals(NameAddedTypeStatus.EMPTY.toString()))) {
                    // count(*) without GROUP BY always yields exactly one row; id comes from a
                    // matching row only when count is above 0. DATE(date) compares the day part
                    // only, so a stored value carrying a time suffix still matches a date-only
                    // argument.
                    String query = "SELECT count(*) as count, id FROM collection_payment WHERE DATE(date) = ? AND empKey = ? ";
                    int count = 0;
                    // the previous cursor is closed here; the last one is closed in finally
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = database.rawQuery(query, new String[]{String.valueOf(data.getDate()), String.valueOf(data.getEmpKey())});
                    String idString = null;
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(cursor.getColumnIndex("count"));
                        if (count > 0) {
                            isSpaceSetted = true;
                            idString = cursor.getString(cursor.getColumnIndex("id"));
                        }
                    }
                    // update returns the number of affected rows and insert returns the new row id
                    // or -1 on failure, so id > 0 means a row was written in either branch.
                    if (isSpaceSetted && idString != null) {
                        id = database.update("collection_payment", values, "id" + " =?", new String[]{idString});
                    } else {
                        id = (int) database.insert("collection_payment", null, values);
                    }
                    if (id > 0) {
                        countInsert++;
                    }
                }

            }
            // The finally block still runs before this return, closing the cursor and the
            // connection.
            return countInsert;
        } catch (Exception e) {
            Log.v(TAG + " Exception", "" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        // Reached only after an exception was logged; returns the partial count.
        return countInsert;
    }

    /**
     * Performs the same upsert as insertList, but against a per-user, per-day backup file on the
     * removable card, opened on its own local connection rather than the shared field. The
     * database file and its table are created if missing. Returns 0 when no card directory is
     * found or storage is not writable.
     */
    public int insertListToSD(List<LeafCollectionPayment> collectedList, Context context) {
        SQLiteDatabase sdDatabase = null;
        Cursor cursor = null;
        int countInsert = 0;

        // getExternalFilesDirs can contain null entries for volumes that are not mounted, which
        // the loop below skips.
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCard = null;

        for (File dir : externalFilesDirs) {
            // The first app directory whose path lacks "emulated" is treated as the removable
            // card; the built-in storage path contains that word and is passed over.
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCard = dir;
                break;
            }
        }

        if (sdCard != null && BackupDbDS.isExternalStorageWritable()) {
            // The name is built from the user name, "_BTE_" and today's date as yyyyMMdd. Repeated
            // calls on the same day by the same user therefore reuse one file. The read and update
            // methods find it again by the "_BTE_" plus date substring.
            String backupDbName = "" + SharedPreferencesHelper.getUsername(context) + "_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
            String dbPathOnSD = sdCard.getAbsolutePath() + "/" + backupDbName;

            try {
                // Open or create the database on SD card
                sdDatabase = SQLiteDatabase.openOrCreateDatabase(dbPathOnSD, null);

                // Ensure the table exists on the SD card
                sdDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "collection_payment" + " ("
                        + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "companyId" + " TEXT, "
                        + "empDivision" + " TEXT, "
                        + "empState" + " TEXT, "
                        + "empNo" + " TEXT, "
                        + "empKey" + " TEXT, "
                        + "empName" + " TEXT, "
                        + "date" + " TEXT, "
                        + "weight" + " REAL, "
                        + "nameAdded" + " TEXT, "
                        + "is_upload" + " INTEGER)");

                // Insert records into the SD card database
                for (LeafCollectionPayment data : collectedList) {
                    boolean isRecordExist = false;
                    int id = 0;

                    // Only insert if NameAddedType is not EMPTY
                    if (!(data.getNameAddedType().toString().equals(NameAddedTypeStatus.EMPTY.toString()))) {
                        String query = "SELECT count(*) as count, id FROM collection_payment"
                                + " WHERE DATE(date) = ?"
                                + " AND empKey = ?";

                        // the previous cursor is closed here; the last one is closed in finally
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = sdDatabase.rawQuery(query, new String[]{String.valueOf(data.getDate()), String.valueOf(data.getEmpKey())});
                        String idString = null;
                        while (cursor.moveToNext()) {
                            // Taken from the single aggregate row; a positive count means the
                            // employee already has a row for that day in the backup file.
                            int count = cursor.getInt(cursor.getColumnIndex("count"));
                            if (count > 0) {
                                isRecordExist = true;
                                idString = cursor.getString(cursor.getColumnIndex("id"));
                            }
                        }

                        // Built after the lookup, with the same columns and values as insertList,
                        // so both copies hold identical data.
                        ContentValues values = new ContentValues();
                        values.put("companyId", data.getEmpCompanyId());
                        values.put("empDivision", data.getDivision_id());
                        values.put("empState", data.getEstate_id());
                        values.put("empNo", data.getEmpNo());
                        values.put("empKey", data.getEmpKey());
                        values.put("empName", data.getEmpName());
                        values.put("date", data.getDate());
                        values.put("weight", data.getCollectionAmount());
                        values.put("nameAdded", data.getNameAddedType().toString());
                        values.put("is_upload", 0);

                        if (isRecordExist && idString != null) {
                            id = sdDatabase.update("collection_payment", values,
                                    "id" + " =?", new String[]{idString});
                        } else {
                            id = (int) sdDatabase.insert("collection_payment", null, values);
                        }

                        // Same test as insertList: an update count or a new row id above 0 counts
                        // as one record written.
                        if (id > 0) {
                            countInsert++;
                        }
                    }
                }

                // Log the number of inserted records to SD card
                Log.d("SDCard Save", "Inserted " + countInsert + " records into SD card backup database.");

            } catch (Exception e) {
                // Any failure, including a failure to open or create the file, is only logged; the
                // records counted before it are returned.
                Log.e("SDCard Error", "Error during SD card operation: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The isOpen check guards against closing a handle that openOrCreateDatabase never
                // returned or that is already closed.
                if (sdDatabase != null && sdDatabase.isOpen()) {
                    sdDatabase.close();
                }
            }
        } else {
            Log.e("SDCard Error", "SD card not available or not writable.");
        }

        return countInsert;
    }

    /**
     * Returns true when at least one row has exactly this date string and empKey. Unlike
     * insertList, this compares date directly without DATE(), so a stored value with a time part
     * does not match a date-only argument.
     */
    public boolean checkIsNameSpaceSetted(String date, String empKey) {
        boolean isSpaceSetted = false;
        Cursor cursor = null;
        int count = 0;

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

            try {
                String query = "SELECT id FROM collection_payment WHERE date = ? AND empKey = ? ";
                Log.v(TAG + " qury", "" + query);
                cursor = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(empKey)});
                // getCount is the number of matching rows. If the query throws, count stays 0 and
                // the method answers false.
                count = cursor.getCount();
                Log.v(TAG + " qury", "" + count);
            } catch (Exception e) {
                Log.v(TAG + " Exception", "" + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
            if (count > 0) {
                isSpaceSetted = true;
            }

        return isSpaceSetted;
    }

    /**
     * Builds the day's payment list from the weighing records, one entry per employee, then
     * overlays any nameAdded type already stored in collection_payment for that day. On an
     * exception the list built so far is returned and the connection is closed.
     */
    public List<LeafCollectionPayment> getCollectionPaymentData(String date) {
        List<LeafCollectionPayment> payments = new ArrayList<>();

        // This sums netWeight plus extraWeight, with NULL extraWeight counted as 0, per employee
        // per day. Only CHECKROLL and CASHNAME pluckings are included, and the list is ordered
        // from the lightest total to the heaviest.
        String query = "" +
                "SELECT SUM(netWeight + ifnull(extraWeight,0)) as weight, empNo, empName, empKey, DATE(date) as date, companyId, estateId, divisionId, fieldId FROM single_weight_tbl " +
                "WHERE DATE(date) = ? AND (" +
                "pluckingType = 'CHECKROLL' OR " +
                "pluckingType = 'CASHNAME')" +
                "GROUP by empKey, empName, DATE(date) " +
                " ORDER BY SUM(netWeight + ifnull(extraWeight,0)) ASC ";

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        try {
            // Only the date is bound; the plucking types are fixed literals in the query text.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date)});
            Log.v("select sql count ::: ", ""+cursor.getCount());
            while (cursor.moveToNext()) {
                LeafCollectionPayment collectionPayment = new LeafCollectionPayment();
                collectionPayment.setEmpCompanyId(cursor.getString(cursor.getColumnIndex("companyId")));
                collectionPayment.setEstate_id(cursor.getString(cursor.getColumnIndex("estateId")));
                collectionPayment.setDivision_id(cursor.getString(cursor.getColumnIndex("divisionId")));
                collectionPayment.setEmpNo(cursor.getString(cursor.getColumnIndex("empNo")));
                collectionPayment.setEmpKey(cursor.getString(cursor.getColumnIndex("empKey")));
                collectionPayment.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                collectionPayment.setDate(cursor.getString(cursor.getColumnIndex("date")));
                // The summed weight is read with getInt, so any fractional total is truncated; a
                // sum of 12.7 becomes 12.
                collectionPayment.setCollectionAmount(cursor.getInt(cursor.getColumnIndex("weight")));
                // EMPTY is the default for employees with no stored row. insertList skips such
                // entries, so only employees given another type are saved.
                collectionPayment.setNameAddedType(NameAddedTypeStatus.EMPTY);
                payments.add(collectionPayment);
            }
            cursor.close();

            //  **********************************************  select collection_payment mdb data according to the date ********************************************** //

            Map<String, String> nameAddoedType = new HashMap<>();
            String query2 = "SELECT * FROM collection_payment WHERE DATE(date) = ? ";
            Cursor cursor2 = database.rawQuery(query2, new String[]{String.valueOf(date)});

            while (cursor2.moveToNext()) {
                nameAddoedType.put(cursor2.getString(cursor2.getColumnIndex("empNo")),
                        cursor2.getString(cursor2.getColumnIndex("nameAdded")));
            }
            cursor2.close();
            for (LeafCollectionPayment payment : payments) {
                if (nameAddoedType.containsKey(payment.getEmpNo())) {
                    // valueOf throws on a stored string that is not a constant name. The catch
                    // then ends the overlay, leaving the remaining payments at EMPTY.
                    payment.setNameAddedType(NameAddedTypeStatus.valueOf(nameAddoedType.get(payment.getEmpNo())));
                }
            }

        } catch (Exception e) {
            Log.v(TAG + " Exception", "" + e.toString());
        } finally {
            database.close();
        }

        return payments;
    }

    /**
     * Returns the total row count of collection_payment. The -1 start value survives only if the
     * query fails, because count(*) always produces one row.
     */
    public int getTableDataCount() {
        int count = -1;
        Cursor cursor = null;

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        try {
            String query = "SELECT count(*) as count FROM collection_payment";
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", "" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return count;
    }

    public int getTodayTotalCount() {
        // The stored dates are matched as text against this string, so their formats must share
        // the same leading part.
        String todayDate = DateManager.getTodayDateString();
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }
        int totalCount = 0;
        String query = "SELECT * FROM collection_payment Where date like ? ";
        Cursor cursor = null;

        try {
            // LIKE with a trailing % is a prefix match, so rows whose date starts with today's
            // string are counted, including values with a time suffix.
            cursor = database.rawQuery(query, new String[]{todayDate + "%"});
            totalCount = cursor.getCount();

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }

        return totalCount;
    }

    /**
     * Reads every row not yet uploaded and fills in the fixed fields the upload needs, with the
     * user id of the last logged-in user. Returns an empty or partial list if reading fails, and
     * closes the connection in every case.
     */
    public ArrayList<LeafCollectionPayment> getUnSyncedCollectionsPay() {
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // The user is looked up once per call and its id is stamped on every returned item; a null
        // user would fail at the first row.
        User user = new UserDS(context.getApplicationContext()).getUserDetails(sharedPreferencesHelper.getLastLoginUserId(context));

        ArrayList<LeafCollectionPayment> listUnsychedCollectionItem = new ArrayList<>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM collection_payment WHERE is_upload = 0 ",
                null
        );

        try {
            while (cursor.moveToNext()) {
                LeafCollectionPayment pay_item = new LeafCollectionPayment();
                // The row id is kept so that updateIsSynced can later flag this exact row.
                pay_item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                pay_item.setEmpCompanyId(cursor.getString(cursor.getColumnIndex("companyId")));
                pay_item.setEstate_id(cursor.getString(cursor.getColumnIndex("empState")));
                pay_item.setDivision_id(cursor.getString(cursor.getColumnIndex("empDivision")));
                pay_item.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                pay_item.setEmpNo(cursor.getString(cursor.getColumnIndex("empNo")));
                pay_item.setEmpKey(cursor.getString(cursor.getColumnIndex("empKey")));
                pay_item.setDate(cursor.getString(cursor.getColumnIndex("date")));
                pay_item.setCollectionAmount(cursor.getInt(cursor.getColumnIndex("weight")));
                // valueOf throws for an unknown stored type, which stops the loop at that row;
                // items already read are still returned.
                pay_item.setNameAddedType(NameAddedTypeStatus.valueOf(cursor.getString(cursor.getColumnIndex("nameAdded"))));
                pay_item.setReason(null);
                // Status, reference number, location, input type and device serial are constants
                // for every item, not columns of the table.
                pay_item.setStatus("completed");
                pay_item.setAccount_ref_no(null);
                pay_item.setLocation_id(0);
                pay_item.setInput_type("BT");
                pay_item.setDevice_serial("10096");
                pay_item.setUser_id(user.getUSER_ID());

                // Always 0 here because of the WHERE clause; a caller sets it to 1 before passing
                // items to an updateIsSynced method.
                pay_item.setIs_upload(cursor.getInt(cursor.getColumnIndex("is_upload")));
                listUnsychedCollectionItem.add(pay_item);
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", "" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }

        return listUnsychedCollectionItem;
    }

    /**
     * Reads the not-uploaded rows from the card's backup file for the given date, read-only, and
     * builds the same upload items as getUnSyncedCollectionsPay. Returns an empty list when no
     * card directory or no matching file exists.
     */
    public ArrayList<LeafCollectionPayment> getUnSyncedCollectionsPaySDCard(Date requestedDate) {
        ArrayList<LeafCollectionPayment> listUnsyncedCollectionItem = new ArrayList<>();

        // Find the external SD card
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        File sdCard = null;

        for (File dir : externalFilesDirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCard = dir;
                break;
            }
        }

        if (sdCard != null) {
            // Format the date in the same format used when saving the backup
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String formattedDate = dateFormat.format(requestedDate);

            // Use FilenameFilter to find files that match the date pattern
            File[] backupFiles = sdCard.listFiles((dir, name) -> name.contains("_BTE_" + formattedDate) && name.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                String dbPathOnSD = backupFiles[0].getAbsolutePath();  // Get the first matched file

                SQLiteDatabase sdDatabase = null;
                Cursor cursor = null;

                try {
                    // Open the SD card database
                    sdDatabase = SQLiteDatabase.openDatabase(dbPathOnSD, null, SQLiteDatabase.OPEN_READONLY);

                    // Query unsynced data from the SD card database
                    cursor = sdDatabase.rawQuery(
                            "SELECT * FROM collection_payment WHERE is_upload = 0",
                            null
                    );

                    // Process the result set
                    while (cursor.moveToNext()) {
                        LeafCollectionPayment pay_item = new LeafCollectionPayment();
                        pay_item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        pay_item.setEmpCompanyId(cursor.getString(cursor.getColumnIndex("companyId")));
                        pay_item.setEstate_id(cursor.getString(cursor.getColumnIndex("empState")));
                        pay_item.setDivision_id(cursor.getString(cursor.getColumnIndex("empDivision")));
                        pay_item.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                        pay_item.setEmpNo(cursor.getString(cursor.getColumnIndex("empNo")));
                        pay_item.setEmpKey(cursor.getString(cursor.getColumnIndex("empKey")));
                        pay_item.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        pay_item.setCollectionAmount(cursor.getInt(cursor.getColumnIndex("weight")));
                        pay_item.setNameAddedType(NameAddedTypeStatus.valueOf(cursor.getString(cursor.getColumnIndex("nameAdded"))));
                        pay_item.setReason(null);
                        pay_item.setStatus("completed");
                        pay_item.setAccount_ref_no(null);
                        pay_item.setLocation_id(0);
                        pay_item.setInput_type("BT");
                        pay_item.setDevice_serial("10096");

                        // Unlike the main-database reader, the user is looked up again for every
                        // row read.
                        User user = new UserDS(context.getApplicationContext()).getUserDetails(SharedPreferencesHelper.getLastLoginUserId(context));
                        pay_item.setUser_id(user.getUSER_ID());

                        pay_item.setIs_upload(cursor.getInt(cursor.getColumnIndex("is_upload")));
                        listUnsyncedCollectionItem.add(pay_item);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading LeafCollectionPayment data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sdDatabase != null && sdDatabase.isOpen()) {
                        sdDatabase.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return listUnsyncedCollectionItem;
    }

    /**
     * Flags one row as uploaded by its id, and only when the passed item already has is_upload set
     * to 1. Returns the number of rows changed, 0 when the item is skipped or no row has that id.
     */
    public int updateIsSynced(LeafCollectionPayment leafCollectionPayment) {
        int count = 0;
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }
        try {
            if (leafCollectionPayment.getIs_upload() == 1) {
                //selected collection is sycned
                ContentValues args = new ContentValues();
                args.put("is_upload", "1");
                count = database.update("collection_payment", args, "id" + " =?", new String[]{String.valueOf(leafCollectionPayment.getId())});
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", "" + ex.toString());
        } finally {
            database.close();
        }
        return count;
    }

    /**
     * Flags as uploaded every row matching the day and empKey of each item whose is_upload is 1,
     * inside one transaction. Matching by day and employee rather than by id covers every row
     * stored for that employee-day.
     */
    public int updateIsSyncedBatch(ArrayList<LeafCollectionPayment> leafCollectionPayments) {
        int count = 0;
        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }
        try {
            database.beginTransaction();  // Start a batch transaction
            for (LeafCollectionPayment leafPayment : leafCollectionPayments) {
                // Items not marked as uploaded by the caller are left untouched and add nothing to
                // the count.
                if (leafPayment.getIs_upload() == 1) {
                    //selected collection is sycned
                    ContentValues args = new ContentValues();
                    args.put("is_upload", "1");
                    count += database.update("collection_payment", args, "DATE(date) = ? AND empKey = ?", new String[]{String.valueOf(leafPayment.getDate()), String.valueOf(leafPayment.getEmpKey())});
                }
            }
            // If any update throws, this call is skipped, so endTransaction rolls back every
            // update made in the loop.
            database.setTransactionSuccessful();  // Mark the transaction as successful
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", "" + ex.toString());
        } finally {
            database.endTransaction();  // End the batch transaction
            database.close();
        }
        return count;  // Return the total count of updated records
    }

    /**
     * Applies the updateIsSyncedBatch flagging to the main database and then to the card backup
     * file for the selected date. The returned count adds the rows changed in both databases.
     * selectedDate must not be null, since its time is formatted to find the file.
     */
    public int updateIsSyncedBatchOnSDCard(ArrayList<LeafCollectionPayment> leafCollectionPayments, Calendar selectedDate) {
        int count = 0;
        SQLiteDatabase sdDatabase = null;

        try {
            // Ensure main database is open
            if (database == null || !database.isOpen()) {
                open();
            }

            // Start a batch transaction for the main database
            database.beginTransaction();  // Start a batch transaction for the main database

            // Update the main database (non-SD card)
            for (LeafCollectionPayment leafPayment : leafCollectionPayments) {
                // Same selection as updateIsSyncedBatch: only items whose is_upload is 1, matched
                // by day and empKey.
                if (leafPayment.getIs_upload() == 1) {
                    ContentValues args = new ContentValues();
                    args.put("is_upload", "1");
                    count += database.update("collection_payment", args, "DATE(date) = ? AND empKey = ?", new String[]{String.valueOf(leafPayment.getDate()), String.valueOf(leafPayment.getEmpKey())});
                }
            }

            // Mark the transaction as successful for the main database
            database.setTransactionSuccessful();  // Mark the transaction as successful for the main database

            // Find the external SD card
            File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
            File sdCard = null;

            // The card is found the same way as in insertListToSD, so both methods use the same
            // directory.
            for (File dir : externalFilesDirs) {
                if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                    sdCard = dir;
                    break;
                }
            }

            if (sdCard != null && BackupDbDS.isExternalStorageWritable()) {
                SharedPreferencesHelper.getUsername(context);
                // Format the date in the same format used when saving the backup
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                // The date is formatted as yyyyMMdd, matching the part of the file name written by
                // insertListToSD.
                String formattedDate = dateFormat.format(selectedDate.getTime());

                // Use FilenameFilter to find files that match the date pattern
                File[] backupFiles = sdCard.listFiles((dir, name) -> name.contains("_BTE_" + formattedDate) && name.endsWith(".db"));

                String dbPathOnSD;
                if (backupFiles != null && backupFiles.length > 0) {
                    dbPathOnSD = backupFiles[0].getAbsolutePath();
                } else {
                    // No backup exists for this date, so there is nothing to update on the card.
                    // Returning here still runs the outer finally. The main-database transaction
                    // was already marked successful, so its updates commit even though the card
                    // is skipped.
                    Log.e(TAG, "No backup file found with the specified pattern.");
                    return count;
                }

                // Open the SD card database
                try {
                    // The file is opened read-write because its rows are updated. Failure to open
                    // throws SQLiteException, which the catch below handles.
                    sdDatabase = SQLiteDatabase.openDatabase(dbPathOnSD, null, SQLiteDatabase.OPEN_READWRITE);

                    if (sdDatabase != null) {
                        // Start a batch transaction for the SD card database
                        sdDatabase.beginTransaction();

                        // Update the SD card database; these rows are added to the returned count as well
                        for (LeafCollectionPayment leafPayment : leafCollectionPayments) {
                            // The card rows are flagged with the same rule, so both copies agree
                            // once the transaction commits.
                            if (leafPayment.getIs_upload() == 1) {
                                ContentValues sdCardValues = new ContentValues();
                                sdCardValues.put("is_upload", "1");
                                count += sdDatabase.update("collection_payment", sdCardValues, "DATE(date) = ? AND empKey = ?", new String[]{String.valueOf(leafPayment.getDate()), String.valueOf(leafPayment.getEmpKey())});
                            }
                        }

                        // Mark the transaction as successful for the SD card database
                        sdDatabase.setTransactionSuccessful();
                    }
                } catch (SQLiteException e) {
                    // Only SQLiteException is caught here; any other exception reaches the outer
                    // catch. Main-database updates already marked successful still commit there.
                    Log.e(TAG, "Error opening or working with SD card database: " + e.getMessage());
                } finally {
                    if (sdDatabase != null) {
                        try {
                            // End the transaction and close the SD card database
                            sdDatabase.endTransaction();
                            sdDatabase.close();
                        } catch (Exception e) {
                            Log.e(TAG, "Error closing SD card database: " + e.getMessage());
                        }
                    }
                }
            } else {
                Log.e(TAG, "SD card not available or not writable.");
            }
        } catch (Exception ex) {
            Log.v(TAG + " Update Exception", "" + ex.toString());
        } finally {
            // End the batch transaction for the main database and close it
            if (database != null && database.isOpen()) {
                // Commits the main-database updates when setTransactionSuccessful was reached
                // earlier; otherwise it rolls them back.
                database.endTransaction();
                database.close();
            }

            // Close the SD card database if it's still open
            if (sdDatabase != null && sdDatabase.isOpen()) {
                sdDatabase.endTransaction();
                sdDatabase.close();
            }
        }
        return count;  // Return the total count of updated records
    }

    /**
     * Counts rows for this exact date string that are already flagged as uploaded. Returns 0 when
     * none exist or the query fails.
     */
    public int isDataAvailability(String date) {
        Cursor cursor = null;
        int count = 0;

        if (database == null) {
            open();
        } else if (!database.isOpen()) {
            open();
        }

        try {
            // date is compared without DATE(), so the argument must match the stored text exactly,
            // time part included.
            String query = "SELECT count(*) as count FROM collection_payment WHERE date = ? and is_upload = 1";
            cursor = database.rawQuery(query, new String[]{String.valueOf(date)});
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", "" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }

        return count;
    }

}
