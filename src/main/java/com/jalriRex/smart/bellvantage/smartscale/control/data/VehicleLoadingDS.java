/*
 * Records vehicle loading entries in vehicle_loading_tbl and reads them back for display and
 * upload. Each entry holds a card UID, weight, bag count, field, division, session and date.
 * Writers stamp rows with today's date from DateManager and isUpload 0. getUnSyncedVehicleLoadings
 * returns those pending rows, and updateIsSynced sets isUpload to 1 for one id after upload.
 * getVehicleListView joins field_tbl to total bags and weight per field and session, while
 * getUnSyncedVehicleLoadingsSDCard reads the same table from a dated backup file on removable
 * storage. Each method on the main table opens the shared connection if it is null or closed and
 * closes it in finally, so no handle stays open between calls.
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
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingListModule;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VehicleLoadingDS {

    private DatabaseHelper dbHelper;
    /**
     * Shared by all methods, reopened per call and closed at the end of each.
     */
    private SQLiteDatabase dB;
    private String TAG = "BV SMART VEHICLE LOADING";
    /**
     * Used to build the helper and to look up external storage directories.
     */
    Context context;
    public VehicleLoadingDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Closing the helper first drops any database it still holds, so each open returns a fresh
     * writable handle.
     */
    public void open() throws SQLException {
        dbHelper.close();
        dB = dbHelper.getWritableDatabase();
    }

    /**
     * Counts rows matching date, cardUID and session exactly; true when at least one exists, false
     * when none match or the query fails.
     */
    public boolean checkCardIsExist(String date, String cardUid, String session) {
        boolean isExist = false;
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        try {
            String selectQuery = "SELECT id FROM vehicle_loading_tbl WHERE date = ? and cardUID = ? and session = ?";
            Log.v(TAG + " Update Exception", selectQuery);

            // String.valueOf turns a null argument into the text "null", which is then matched
            // literally.
            Cursor cur = dB.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(cardUid), String.valueOf(session)});
            int rowCount = cur.getCount();
            cur.close();
            if (rowCount > 0) {
                isExist = true;
                dB.close();
            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            dB.close();
        }
        return isExist;
    }

    /**
     * Overwrites the module's create date with today's date before writing, so the caller's value
     * is replaced. Errors are caught and logged, and the method returns true either way.
     */
    public boolean insert(VehicleLoadingModule vehicleLoadingModule) {
        vehicleLoadingModule.setCreateDate(DateManager.getTodayDateString());
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }

        try {
            ContentValues values = new ContentValues();

            values.put("fieldId", vehicleLoadingModule.getFieldId());
            values.put("date", vehicleLoadingModule.getCreateDate());
            values.put("session", vehicleLoadingModule.getSessionName());
            values.put("cardUID", vehicleLoadingModule.getCardUID());
            values.put("bagCount", vehicleLoadingModule.getBagCount());
            values.put("createdUser", vehicleLoadingModule.getCreatedUserId());
            values.put("divisionId", vehicleLoadingModule.getDivisionId());
            values.put("weight", vehicleLoadingModule.getWeight());
            // 0 marks the row as pending, which is what getUnSyncedVehicleLoadings selects.
            values.put("isUpload", 0);

            dB.insert("vehicle_loading_tbl", null, values);

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            dB.close();
        }
        return true;
    }

    /**
     * Inserts only list entries without a stored id, each as one bag under today's date. Field,
     * division, session and user come from the arguments. Example: three entries where one has id
     * 12 give two new rows. No transaction is used, so an exception partway through keeps the rows
     * inserted before it.
     */
    public boolean insert(ArrayList<VehicleLoadingListModule> vehicleLoadingList,int divId,int fieldId,String session,int userId) {
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }

        try {

            for (VehicleLoadingListModule vehicleLoadingModule : vehicleLoadingList) {
                // Entries with an id are already stored
                if (vehicleLoadingModule.getId() > 0) {
                    continue;
                }
                ContentValues values = new ContentValues();

                values.put("fieldId", fieldId);
                values.put("date", DateManager.getTodayDateString());
                values.put("session", session);
                values.put("cardUID", vehicleLoadingModule.getUid());
                values.put("bagCount", 1);
                values.put("createdUser", userId);
                values.put("divisionId", divId);
                values.put("weight", vehicleLoadingModule.getWeight());
                values.put("isUpload", 0);

                dB.insert("vehicle_loading_tbl", null, values);

            }
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            dB.close();
        }
        return true;
    }


    /**
     * Returns every pending row regardless of date. The list is empty when none exist, and partial
     * if reading fails midway.
     */
    public ArrayList<VehicleLoadingModule> getUnSyncedVehicleLoadings() {
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        ArrayList<VehicleLoadingModule> vehicleLoadingModules = new ArrayList<>();
        String query = "SELECT * FROM vehicle_loading_tbl WHERE isUpload = 0 ";
        Log.v(TAG + " Update Exception", query);

        Cursor cur = dB.rawQuery(query, null);
        try {
            while (cur.moveToNext()) {
                VehicleLoadingModule vehicleLoadingModule = new VehicleLoadingModule();
                vehicleLoadingModule.setBagCount(cur.getInt(cur.getColumnIndex("bagCount")));
                vehicleLoadingModule.setCreateDate(cur.getString(cur.getColumnIndex("date")));
                vehicleLoadingModule.setDivisionId(cur.getInt(cur.getColumnIndex("divisionId")));
                vehicleLoadingModule.setId(cur.getInt(cur.getColumnIndex("id")));
                vehicleLoadingModule.setIsUpload(cur.getInt(cur.getColumnIndex("isUpload")));
                vehicleLoadingModule.setSessionName(cur.getString(cur.getColumnIndex("session")));
                vehicleLoadingModule.setCardUID(cur.getString(cur.getColumnIndex("cardUID")));
                vehicleLoadingModule.setCreatedUserId(cur.getInt(cur.getColumnIndex("createdUser")));
                // Weight is kept and returned as text, not parsed.
                vehicleLoadingModule.setWeight(cur.getString(cur.getColumnIndex("weight")));
                vehicleLoadingModule.setFieldId(cur.getInt(cur.getColumnIndex("fieldId")));
                vehicleLoadingModules.add(vehicleLoadingModule);
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
            dB.close();
        }
        return vehicleLoadingModules;
    }


    /**
     * Reads pending rows from a backup database file rather than from dB, so the shared connection
     * is untouched. The returned list is empty when no removable storage directory is found, no
     * file matches, or reading fails.
     */
    public ArrayList<VehicleLoadingModule> getUnSyncedVehicleLoadingsSDCard(Date date) {
        ArrayList<VehicleLoadingModule> vehicleLoadingModules = new ArrayList<>();

        // Get the SD card directory
        File sdCardDir = getSdCardDirectory();
        if (sdCardDir != null) {
            // Gives an eight-digit year-month-day string that must appear after "_BTE_" in the
            // file name.
            String backupDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);

            // Find the backup database file on the SD card by date
            File[] backupFiles = sdCardDir.listFiles((dir, name) -> name.contains("_BTE_" + backupDate) && name.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                // When several files match, the first one returned by listFiles is used, and that
                // order is not defined.
                File backupFile = backupFiles[0];
                SQLiteDatabase backupDB = null;
                Cursor cursor = null;
                try {
                    // Opened read-only so reading never changes the backup file.
                    backupDB = SQLiteDatabase.openDatabase(backupFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                    String query = "SELECT * FROM vehicle_loading_tbl WHERE isUpload = 0";
                    System.out.println("VehicleLoadingDS_getUnSyncedVehicleLoadings_select: " + query);
                    cursor = backupDB.rawQuery(query, null);

                    while (cursor.moveToNext()) {
                        VehicleLoadingModule vehicleLoadingModule = new VehicleLoadingModule();
                        vehicleLoadingModule.setBagCount(cursor.getInt(cursor.getColumnIndex("bagCount")));
                        vehicleLoadingModule.setCreateDate(cursor.getString(cursor.getColumnIndex("date")));
                        vehicleLoadingModule.setDivisionId(cursor.getInt(cursor.getColumnIndex("divisionId")));
                        vehicleLoadingModule.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        vehicleLoadingModule.setIsUpload(cursor.getInt(cursor.getColumnIndex("isUpload")));
                        vehicleLoadingModule.setSessionName(cursor.getString(cursor.getColumnIndex("session")));
                        vehicleLoadingModule.setCardUID(cursor.getString(cursor.getColumnIndex("cardUID")));
                        vehicleLoadingModule.setCreatedUserId(cursor.getInt(cursor.getColumnIndex("createdUser")));
                        vehicleLoadingModule.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                        vehicleLoadingModule.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
                        vehicleLoadingModules.add(vehicleLoadingModule);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading VehicleLoadingModule data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (backupDB != null && backupDB.isOpen()) {
                        backupDB.close();
                    }
                }
            } else {
                Log.e(TAG, "No backup file found with the specified pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return vehicleLoadingModules;
    }

    // First external files directory that is not on emulated storage
    private File getSdCardDirectory() {
        // Returns one app-specific directory per storage volume; an entry is null when its volume
        // is unavailable.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File dir : dirs) {
            // Picks the first directory whose path lacks "emulated". If none qualifies it returns
            // null, and the caller logs that no SD card is available.
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Builds a summary for one date prefix by joining field names and merging rows that share
     * field and session. Example: two rows for field 5 session AM with one bag each give a single
     * entry with key "5_AM" and bag count 2, with weights summed. Rows whose fieldId has no match
     * in field_tbl are left out by the inner join.
     */
    public ArrayList<VehicleLoadingListModule> getVehicleListView(String date) {
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        Map<String, VehicleLoadingListModule> vehicleLoadingListModuleMap = new HashMap<>();
        String query = "SELECT field_tbl.field_name,vehicle_loading_tbl.session,vehicle_loading_tbl.fieldId," +
                "vehicle_loading_tbl.cardUID,vehicle_loading_tbl.weight,vehicle_loading_tbl.bagCount FROM vehicle_loading_tbl " +
                "INNER JOIN field_tbl ON vehicle_loading_tbl.fieldId = field_tbl.field_id WHERE date like ?";

        Log.v(TAG + " Update Exception", query);
        // Appending % makes this a prefix match, so any stored date string starting with the given
        // text is included.
        Cursor cur = dB.rawQuery(query, new String[]{date + "%"});

        try {
            while (cur.moveToNext()) {
                int bagCount = cur.getInt(cur.getColumnIndex("bagCount"));
                // A null or non-numeric weight throws here. The catch below then ends the loop,
                // returning the totals gathered so far.
                double weight = Double.parseDouble(cur.getString(cur.getColumnIndex("weight")));
                String sessionName = cur.getString(cur.getColumnIndex("session"));
                int fieldId = cur.getInt(cur.getColumnIndex("fieldId"));
                String fieldName = cur.getString(cur.getColumnIndex("field_name"));
                String cardUid = cur.getString(cur.getColumnIndex("cardUID"));

                // Sum bag count and weight per field and session
                if (vehicleLoadingListModuleMap.containsKey(fieldId + "_" + sessionName)) {
                    vehicleLoadingListModuleMap.get(fieldId + "_" + sessionName).setBagCount(vehicleLoadingListModuleMap.get(fieldId + "_" + sessionName).getBagCount() + bagCount);
                    // The running weight is read back through getWeightDoubleVal, added to this
                    // row's value and stored again as text. The card UID kept is the one from the
                    // first row of the group.
                    vehicleLoadingListModuleMap.get(fieldId + "_" + sessionName).setWeight(String.valueOf(vehicleLoadingListModuleMap.get(fieldId + "_" + sessionName).getWeightDoubleVal() + weight));
                } else {
                    vehicleLoadingListModuleMap.put(fieldId + "_" + sessionName, new VehicleLoadingListModule(fieldName, sessionName, bagCount, String.valueOf(weight), cardUid));
                }
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
            dB.close();
        }

        // Entries come from a HashMap, so their order in the list is not defined.
        return new ArrayList<>(vehicleLoadingListModuleMap.values());
    }

    /**
     * Lists the individual rows for one date prefix, session, field and division. Each result
     * carries its id, so passing the list back to the list insert skips these rows.
     */
    public ArrayList<VehicleLoadingListModule> getVehicleLoadingList(String session, String divisionId, String fieldId, String sessionDate) {
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        ArrayList<VehicleLoadingListModule> vehicleLoadingListModules = new ArrayList<>();
        String query = "SELECT * FROM vehicle_loading_tbl WHERE date like ? and session = ? and fieldId = ? and divisionId = ?";

        Log.v(TAG + " Update Exception", query);
        Cursor cur = dB.rawQuery(query, new String[]{sessionDate + "%", String.valueOf(session), String.valueOf(fieldId), String.valueOf(divisionId)});
        try {
            while (cur.moveToNext()) {
                VehicleLoadingListModule vehicleLoadingListModule = new VehicleLoadingListModule();
                vehicleLoadingListModule.setUid(cur.getString(cur.getColumnIndex("cardUID")));
                vehicleLoadingListModule.setWeight(cur.getString(cur.getColumnIndex("weight")));
                vehicleLoadingListModule.setId(cur.getInt(cur.getColumnIndex("id")));
                vehicleLoadingListModules.add(vehicleLoadingListModule);

            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
            dB.close();
        }
        return vehicleLoadingListModules;
    }

    public int updateIsSynced(VehicleLoadingModule vehicleLoadingModule) {
        int isSuccess = 0;
        Log.v(TAG + " Update Exception", String.valueOf(vehicleLoadingModule.getId()));
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("isUpload", 1);
            // update returns the number of rows changed: 1 for an existing id, and 0 when the id
            // is absent. The value also stays 0 when an exception is caught.
            isSuccess = dB.update("vehicle_loading_tbl", values, "id =?", new String[]{String.valueOf(vehicleLoadingModule.getId())});

        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            dB.close();
        }
        return isSuccess;
    }

    /**
     * Deletes the row with this id; an unknown id deletes nothing, and errors are only logged.
     */
    public void delete(int id) {
        if (dB == null) {
            open();
        } else if (!dB.isOpen()) {
            open();
        }
        try {
            dB.delete("vehicle_loading_tbl", "id =?", new String[]{Integer.toString(id)});
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            dB.close();
        }
    }

}
