/*
 * Stores and reads estate rows in the SQLite table estate_tbl through a DatabaseHelper, mapping
 * Estate objects to columns and back. insert and updateEstate flatten an estate's weight limits
 * and weight counts into JSON strings, with keys such as BLOCK_HAND or CASH_MACHINE, and store
 * them in the weight_limit and weight_count text columns. getEstateWeightLimit and
 * getEstateWeightCount read one such string back and look up a single key without regard to case,
 * while getEstateById rebuilds a WeightLimits object from it. Most methods reopen the shared db
 * field when it is null or closed and close it in a finally block, so the handle lives for one
 * call only. Errors inside the query blocks are logged, and the method returns a default (0, null
 * or an empty list) instead of throwing.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.Estate;
import com.jalriRex.smart.bellvantage.smartscale.model.Weight;
import com.jalriRex.smart.bellvantage.smartscale.model.WeightLimits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EstateDS {

    private String TAG = "BV SMART SCALE_ESTATEDS";
    Context context;
    /**
     * Shared handle that open() reassigns and most methods close before returning, so it is only
     * valid inside a single method call; a later call must reopen it.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor and reused for every open(), and also by getEstateById for
     * its own readable handle.
     */
    private DatabaseHelper dbHelper;
    private Map<String, Estate> estateMap = new HashMap<>();


    public EstateDS(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces db with a writable handle from the helper. Callers need not call this first,
     * because each method below checks db itself. An explicit open() stays in effect only until
     * the next method call closes the handle.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns 1 when a row was written and 0 when SQLite reports failure or any step throws. The
     * database is closed on both paths.
     */
    public int insert(Estate estate) {
        int result = 0;
        if (db == null || !db.isOpen()) {
            open();
        }
        try {
            ContentValues obj = new ContentValues();
            obj.put("estate_id", estate.getESTATE_ID());
            obj.put("Company_id", estate.getESTATE_COMPANY_ID());
            obj.put("estate_name", estate.getESTATE_NAME());
            obj.put("estate_deduction_mode", estate.getESTATE_DEDUCTION_MODE());

            // weight_limit serialization
            WeightLimits w = estate.getWeight_limits();
            // Each category adds its two keys only when its Weight is non-null, so a missing
            // category leaves its keys absent from the JSON. For example, an estate with only
            // BLOCK set stores an object with just BLOCK_HAND and BLOCK_MACHINE. When w itself is
            // null, weight_limit is not put at all and the insert leaves that column unset.
            if (w != null) {
                JSONObject limits = new JSONObject();
                Weight block = w.getBLOCK();
                if (block != null) {
                    limits.put("BLOCK_HAND", block.getHAND());
                    limits.put("BLOCK_MACHINE", block.getMACHINE());
                }
                Weight checkroll = w.getCHECKROLL();
                if (checkroll != null) {
                    limits.put("CHECKROLL_HAND", checkroll.getHAND());
                    limits.put("CHECKROLL_MACHINE", checkroll.getMACHINE());
                }
                Weight cash = w.getCASH();
                if (cash != null) {
                    limits.put("CASH_HAND", cash.getHAND());
                    limits.put("CASH_MACHINE", cash.getMACHINE());
                }
                Weight contract = w.getCONTRACT();
                if (contract != null) {
                    limits.put("CONTRACT_HAND", contract.getHAND());
                    limits.put("CONTRACT_MACHINE", contract.getMACHINE());
                }

                Weight cashtype4 = w.getCASHTYPE4();
                if (cashtype4 != null) {
                    limits.put("CASHTYPE4_HAND", cashtype4.getHAND());
                    limits.put("CASHTYPE4_MACHINE", cashtype4.getMACHINE());
                }

                Weight cashtype5 = w.getCASHTYPE5();
                if (cashtype5 != null) {
                    limits.put("CASHTYPE5_HAND", cashtype5.getHAND());
                    limits.put("CASHTYPE5_MACHINE", cashtype5.getMACHINE());
                }

                Weight cashname = w.getCASHNAME();
                if (cashname != null) {
                    limits.put("CASHNAME_HAND", cashname.getHAND());
                    limits.put("CASHNAME_MACHINE", cashname.getMACHINE());
                }

                // These key spellings must match what getEstateById and the key lookups read back,
                // e.g. "CASHTYPE4_HAND". Renaming one here without changing the readers makes that
                // category unreadable.
                obj.put("weight_limit", limits.toString());
            }

            // Weight counts use the same key layout as the limits but go to the separate
            // weight_count column. Only the lookup in getEstateWeightCount reads them.
            if (estate.getWeight_counts() != null) {
                JSONObject counts = new JSONObject();
                Weight block = estate.getWeight_counts().getBLOCK();
                if (block != null) {
                    counts.put("BLOCK_HAND", block.getHAND());
                    counts.put("BLOCK_MACHINE", block.getMACHINE());
                }
                Weight checkroll = estate.getWeight_counts().getCHECKROLL();
                if (checkroll != null) {
                    counts.put("CHECKROLL_HAND", checkroll.getHAND());
                    counts.put("CHECKROLL_MACHINE", checkroll.getMACHINE());
                }
                Weight cash = estate.getWeight_counts().getCASH();
                if (cash != null) {
                    counts.put("CASH_HAND", cash.getHAND());
                    counts.put("CASH_MACHINE", cash.getMACHINE());
                }
                Weight contract = estate.getWeight_counts().getCONTRACT();
                if (contract != null) {
                    counts.put("CONTRACT_HAND", contract.getHAND());
                    counts.put("CONTRACT_MACHINE", contract.getMACHINE());
                }

                Weight cashtype4 = estate.getWeight_counts().getCASHTYPE4();
                if (cashtype4 != null) {
                    counts.put("CASHTYPE4_HAND", cashtype4.getHAND());
                    counts.put("CASHTYPE4_MACHINE", cashtype4.getMACHINE());
                }

                Weight cashtype5 = estate.getWeight_counts().getCASHTYPE5();
                if (cashtype5 != null) {
                    counts.put("CASHTYPE5_HAND", cashtype5.getHAND());
                    counts.put("CASHTYPE5_MACHINE", cashtype5.getMACHINE());
                }

                Weight cashname = estate.getWeight_counts().getCASHNAME();
                if (cashname != null) {
                    counts.put("CASHNAME_HAND", cashname.getHAND());
                    counts.put("CASHNAME_MACHINE", cashname.getMACHINE());
                }

                obj.put("weight_count", counts.toString());
            }

            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so the
            // result must be checked here for the 0 return to reflect a failed insert.
            long insertedId = db.insert("estate_tbl", null, obj);
            result = (insertedId != -1) ? 1 : 0;
        } catch (Exception e) {
            Log.e(TAG, "Exception while inserting Estate", e);
            result = 0;
        } finally {
            // Closing in finally means the next method call on this object reopens the database
            // through open().
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return result;
    }


    /**
     * Returns the estate_name of each row in the order the query yields them. The list is empty
     * when the table has no rows or the query throws, so an empty result does not tell the two
     * cases apart.
     */
    public ArrayList<String> getEstatesList() {
        Cursor cursor = null;
        // Both branches reopen. This has the same effect as the single null-or-closed check used
        // in insert.
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        ArrayList<String> estateNames = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT * FROM estate_tbl", null);
            while (cursor.moveToNext()) {
                estateNames.add(cursor.getString(cursor.getColumnIndex("estate_name")));
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs even after an exception, so db is closed whenever this method returns.
            db.close();
        }
        return estateNames;
    }


    /**
     * Returns the estate_id of the row whose estate_name equals the given name. The result is null
     * when no row matches or the query fails.
     */
    public String getIdByName(String name) {
        Cursor cursor = null;
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        String estate_id = null;  // Default value if no result is found
        try {
            String selectQuery = "SELECT * FROM estate_tbl WHERE estate_name = ?";
            System.out.println("EstateDS_getIdByName_SELECT: " + selectQuery);
            // The name is passed as a bound argument. String.valueOf turns a null name into the
            // text "null", so a null argument matches only an estate literally named "null".
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
            // The loop keeps overwriting estate_id, so when several rows share a name the last one
            // returned by the cursor wins.
            while (cursor.moveToNext()) {
                estate_id = cursor.getString(cursor.getColumnIndex("estate_id"));
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return estate_id;
    }

    /**
     * Looks up the deduction mode of the estate with the given id. It returns null when no row
     * matches or the query fails.
     */
    public String getDeductionModeById(int id) {
        Cursor cursor = null;
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        String deduction_mode = null;  // Default value if no result is found
        try {
            // The int is written inside a quoted literal; for id 12 the query ends with estate_id
            // = '12'.
            String selectQuery = "SELECT * FROM estate_tbl WHERE estate_id = '" + id + "'";
            System.out.println("EstateDS_getIdByName_SELECT: " + selectQuery);
            cursor = db.rawQuery(selectQuery, null);
            // As in getIdByName, the loop keeps overwriting the result, so duplicate ids yield the
            // last row's deduction mode.
            while (cursor.moveToNext()) {
                deduction_mode = cursor.getString(cursor.getColumnIndex("estate_deduction_mode"));
            }
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return deduction_mode;
    }


    /**
     * Removes every row of estate_tbl. A failure is only logged, so the caller cannot tell whether
     * the table was actually emptied.
     */
    public void deleteAll() {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            db.execSQL("DELETE FROM estate_tbl");

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Deletes the row whose estate_id equals id, passed as a bound argument. An id that matches
     * nothing deletes nothing and raises no error.
     */
    public void deleteSingle(String id) {

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            String deleteQuery = "DELETE FROM estate_tbl WHERE estate_id=?";
            db.execSQL(deleteQuery, new Object[]{id});
            // Prints the query template with its placeholder, not the id that was deleted.
            System.out.println("Delete single estate " + deleteQuery);
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Writes the same columns as insert except estate_id, which only selects the row. Returns the
     * number of rows changed, which is 0 when no row has that id or the update throws.
     */
    public int updateEstate(Estate estate) {
        int rowsAffected = 0;
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("Company_id", estate.getESTATE_COMPANY_ID());
            values.put("estate_name", estate.getESTATE_NAME());
            values.put("estate_deduction_mode", estate.getESTATE_DEDUCTION_MODE());

            WeightLimits w = estate.getWeight_limits();
            // When the limits are null, weight_limit is left out of values, so the stored JSON
            // stays as it was. When they are non-null, the whole string is replaced, so a category
            // now null disappears from the stored limits.
            if (w != null) {
                JSONObject limits = new JSONObject();
                Weight block = w.getBLOCK();
                if (block != null) {
                    limits.put("BLOCK_HAND", block.getHAND());
                    limits.put("BLOCK_MACHINE", block.getMACHINE());
                }
                Weight checkroll = w.getCHECKROLL();
                if (checkroll != null) {
                    limits.put("CHECKROLL_HAND", checkroll.getHAND());
                    limits.put("CHECKROLL_MACHINE", checkroll.getMACHINE());
                }
                Weight cash = w.getCASH();
                if (cash != null) {
                    limits.put("CASH_HAND", cash.getHAND());
                    limits.put("CASH_MACHINE", cash.getMACHINE());
                }
                Weight contract = w.getCONTRACT();
                if (contract != null) {
                    limits.put("CONTRACT_HAND", contract.getHAND());
                    limits.put("CONTRACT_MACHINE", contract.getMACHINE());
                }

                Weight cashtype4 = w.getCASHTYPE4();
                if (cashtype4 != null) {
                    limits.put("CASHTYPE4_HAND", cashtype4.getHAND());
                    limits.put("CASHTYPE4_MACHINE", cashtype4.getMACHINE());
                }

                Weight cashtype5 = w.getCASHTYPE5();
                if (cashtype5 != null) {
                    limits.put("CASHTYPE5_HAND", cashtype5.getHAND());
                    limits.put("CASHTYPE5_MACHINE", cashtype5.getMACHINE());
                }

                Weight cashname = w.getCASHNAME();
                if (cashname != null) {
                    limits.put("CASHNAME_HAND", cashname.getHAND());
                    limits.put("CASHNAME_MACHINE", cashname.getMACHINE());
                }

                values.put("weight_limit", limits.toString());
            }

            // The same replace-or-keep rule applies to weight_count. A null counts object keeps
            // the old column value, and a non-null one overwrites it entirely.
            if (estate.getWeight_counts() != null) {
                JSONObject counts = new JSONObject();
                Weight block = estate.getWeight_counts().getBLOCK();
                if (block != null) {
                    counts.put("BLOCK_HAND", block.getHAND());
                    counts.put("BLOCK_MACHINE", block.getMACHINE());
                }
                Weight checkroll = estate.getWeight_counts().getCHECKROLL();
                if (checkroll != null) {
                    counts.put("CHECKROLL_HAND", checkroll.getHAND());
                    counts.put("CHECKROLL_MACHINE", checkroll.getMACHINE());
                }
                Weight cash = estate.getWeight_counts().getCASH();
                if (cash != null) {
                    counts.put("CASH_HAND", cash.getHAND());
                    counts.put("CASH_MACHINE", cash.getMACHINE());
                }
                Weight contract = estate.getWeight_counts().getCONTRACT();
                if (contract != null) {
                    counts.put("CONTRACT_HAND", contract.getHAND());
                    counts.put("CONTRACT_MACHINE", contract.getMACHINE());
                }

                Weight cashtype4 = estate.getWeight_counts().getCASHTYPE4();
                if (cashtype4 != null) {
                    counts.put("CASHTYPE4_HAND", cashtype4.getHAND());
                    counts.put("CASHTYPE4_MACHINE", cashtype4.getMACHINE());
                }

                Weight cashtype5 = estate.getWeight_counts().getCASHTYPE5();
                if (cashtype5 != null) {
                    counts.put("CASHTYPE5_HAND", cashtype5.getHAND());
                    counts.put("CASHTYPE5_MACHINE", cashtype5.getMACHINE());
                }

                Weight cashname = estate.getWeight_counts().getCASHNAME();
                if (cashname != null) {
                    counts.put("CASHNAME_HAND", cashname.getHAND());
                    counts.put("CASHNAME_MACHINE", cashname.getMACHINE());
                }

                values.put("weight_count", counts.toString());

            }

            // Update the row with the specified ID in the database table.
            rowsAffected = db.update("estate_tbl", values, "estate_id = ?",
                    new String[]{String.valueOf(estate.getESTATE_ID())});
        } catch (Exception e) {
            // On any exception rowsAffected keeps its initial 0, which callers see the same as "no
            // row with that id".
            Log.e(TAG, "Update Exception: " + e.toString());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return rowsAffected;
    }


    /**
     * Counts rows by running a full select and reading the cursor's row count. It returns 0 for an
     * empty table and also when the query throws.
     */
    public int getCount() {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int count = 0;
        try {
            String the_query = "SELECT * FROM estate_tbl";
            Cursor cursor = db.rawQuery(the_query, null);
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return count;
    }

    /**
     * Returns one value from the estate's weight_limit JSON as a string, or null when the row, the
     * column, the JSON text or the key is missing. Only the first row with that estate_id is read.
     */
    public String getEstateWeightLimit(int estateId, String key) {
        if (db == null || !db.isOpen()) {
            open();
        }

        String value = null;

        Cursor cursor = null;
        try {
            // Query to get the JSON string from the weight_limit column for the given estate_id
            cursor = db.rawQuery("SELECT weight_limit FROM estate_tbl WHERE estate_id = ?", new String[]{String.valueOf(estateId)});

            // moveToFirst is false when no row has this estate_id, leaving value null.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("weight_limit");
                if (columnIndex != -1) {
                    String jsonString = cursor.getString(columnIndex);
                    // A null or empty column, for example from an insert where the limits were
                    // null, is treated as "not found" rather than parsed.
                    if (jsonString != null && !jsonString.isEmpty()) {
                        // Parse the JSON string to JSONObject
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // Create a new JSONObject with keys converted to lowercase for case-insensitive lookup
                        JSONObject lowerCaseKeyObject = new JSONObject();
                        // Keys are copied in lower case so the lookup ignores case. If two stored
                        // keys differed only in case, the one iterated last would win. The writers
                        // in this class only produce upper-case keys, so this does not arise for
                        // them.
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String originalKey = keys.next();
                            lowerCaseKeyObject.put(originalKey.toLowerCase(), jsonObject.get(originalKey));
                        }

                        // Convert the input key to lowercase as well
                        String lookupKey = key.replace("-", "_").toLowerCase();

                        // Now use the modified JSONObject to get the value
                        if (lowerCaseKeyObject.has(lookupKey)) {
                            // String.valueOf returns the stored value's text form whatever its
                            // JSON type.
                            value = String.valueOf(lowerCaseKeyObject.get(lookupKey));
                        } else {
                            System.out.println("Key not found: " + lookupKey);
                        }
                    }
                }
            }

            // Log if value was not found
            if (value == null) {
                System.out.println("Weight limit not found for key: " + key);
            }

        } catch (Exception e) {
            // Log error and print stack trace
            System.out.println("Error fetching estate weight limit for key: " + key);
            // Malformed JSON in the column also ends up here, and the method still returns null
            // after closing the cursor and database.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return value;
    }

    /**
     * Same lookup as getEstateWeightLimit but against the weight_count column. The same key
     * normalisation applies, so "cash-machine" finds CASH_MACHINE, and the same null results occur
     * when the row, column, text or key is missing.
     */
    public String getEstateWeightCount(int estateId, String key) {
        if (db == null || !db.isOpen()) {
            open();
        }

        String value = null;

        Cursor cursor = null;
        try {
            // Query to get the JSON string from the weight_count column for the given estate_id
            cursor = db.rawQuery("SELECT weight_count FROM estate_tbl WHERE estate_id = ?", new String[]{String.valueOf(estateId)});

            // Only the first row with this estate_id is read.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("weight_count");
                if (columnIndex != -1) {
                    String jsonString = cursor.getString(columnIndex);
                    if (jsonString != null && !jsonString.isEmpty()) {
                        // Parse the JSON string to JSONObject
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // Create a new JSONObject with keys converted to lowercase for case-insensitive lookup
                        JSONObject lowerCaseKeyObject = new JSONObject();
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String originalKey = keys.next();
                            // Lower-cases every stored key so the normalised lookup key below can
                            // match regardless of the case used when writing.
                            lowerCaseKeyObject.put(originalKey.toLowerCase(), jsonObject.get(originalKey));
                        }

                        // Convert the input key to lowercase as well
                        String lookupKey = key.replace("-", "_").toLowerCase();

                        // Now use the modified JSONObject to get the value
                        if (lowerCaseKeyObject.has(lookupKey)) {
                            value = String.valueOf(lowerCaseKeyObject.get(lookupKey));
                        } else {
                            System.out.println("Key not found: " + lookupKey);
                        }
                    }
                }
            }

            // Log if value was not found
            if (value == null) {
                System.out.println("Weight limit not found for key: " + key);
            }

        } catch (Exception e) {
            // Log error and print stack trace
            System.out.println("Error fetching estate weight limit for key: " + key);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return value;
    }

    /**
     * Rebuilds an Estate from its row, or returns null when there is no row, a required column is
     * absent, or parsing fails. It takes its own readable handle from the helper instead of using
     * the db field, so it neither opens nor closes the shared handle.
     */
    public Estate getEstateById(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Estate estate = null;

        if (db != null) {
            try {
                // A handle that is not open gives null straight away; the finally block still runs
                // but has no cursor to close.
                if (!db.isOpen()) {
                    return null;
                }

                // Query to fetch the estate by its ID
                cursor = db.rawQuery("SELECT * FROM estate_tbl WHERE estate_id = ?", new String[]{id});

                if (cursor != null && cursor.moveToFirst()) {
                    int estateIdCol = cursor.getColumnIndex("estate_id");
                    int companyIdCol = cursor.getColumnIndex("Company_id");
                    int deductionModeCol = cursor.getColumnIndex("estate_deduction_mode");
                    int nameCol = cursor.getColumnIndex("estate_name");
                    int weightLimitCol = cursor.getColumnIndex("weight_limit");

                    // Ensure all required columns exist
                    if (estateIdCol == -1 || companyIdCol == -1 || deductionModeCol == -1 || nameCol == -1 || weightLimitCol == -1) {
                        return null;
                    }

                    // Fetch values from the cursor
                    String estateId = cursor.getString(estateIdCol);
                    String companyId = cursor.getString(companyIdCol);
                    String deductionMode = cursor.getString(deductionModeCol);
                    String estateName = cursor.getString(nameCol);
                    String weightLimit = cursor.getString(weightLimitCol);

                    // Prepare Weight Limits if available
                    WeightLimits weightLimits = null;
                    // With a null weight_limit the Estate gets null limits. Only present JSON is
                    // parsed.
                    if (weightLimit != null) {
                        JSONObject weightLimitJson = new JSONObject(weightLimit);

                        // A category is rebuilt only when both its HAND and MACHINE keys exist. If
                        // either key is absent, that category is null, matching how insert omits
                        // categories whose Weight was null.
                        Weight block = weightLimitJson.has("BLOCK_HAND") && weightLimitJson.has("BLOCK_MACHINE")
                                ? new Weight(weightLimitJson.getString("BLOCK_HAND"), weightLimitJson.getString("BLOCK_MACHINE"))
                                : null;

                        Weight checkroll = weightLimitJson.has("CHECKROLL_HAND") && weightLimitJson.has("CHECKROLL_MACHINE")
                                ? new Weight(weightLimitJson.getString("CHECKROLL_HAND"), weightLimitJson.getString("CHECKROLL_MACHINE"))
                                : null;

                        Weight cash = weightLimitJson.has("CASH_HAND") && weightLimitJson.has("CASH_MACHINE")
                                ? new Weight(weightLimitJson.getString("CASH_HAND"), weightLimitJson.getString("CASH_MACHINE"))
                                : null;

                        Weight contract = weightLimitJson.has("CONTRACT_HAND") && weightLimitJson.has("CONTRACT_MACHINE")
                                ? new Weight(weightLimitJson.getString("CONTRACT_HAND"), weightLimitJson.getString("CONTRACT_MACHINE"))
                                : null;

                        Weight cashType4 = weightLimitJson.has("CASHTYPE4_HAND") && weightLimitJson.has("CASHTYPE4_MACHINE")
                                ? new Weight(weightLimitJson.getString("CASHTYPE4_HAND"), weightLimitJson.getString("CASHTYPE4_MACHINE"))
                                : null;

                        Weight cashType5 = weightLimitJson.has("CASHTYPE5_HAND") && weightLimitJson.has("CASHTYPE5_MACHINE")
                                ? new Weight(weightLimitJson.getString("CASHTYPE5_HAND"), weightLimitJson.getString("CASHTYPE5_MACHINE"))
                                : null;

                        Weight cashName = weightLimitJson.has("CASHNAME_HAND") && weightLimitJson.has("CASHNAME_MACHINE")
                                ? new Weight(weightLimitJson.getString("CASHNAME_HAND"), weightLimitJson.getString("CASHNAME_MACHINE"))
                                : null;

                        // Create the WeightLimits object with all the fetched values
                        weightLimits = new WeightLimits(block, checkroll, cash, contract, cashType4, cashType5, cashName);
                    }

                    // Create and return the Estate object
                    estate = new Estate(estateId, companyId, estateName, deductionMode, weightLimits);
                }
            } catch (Exception e) {
                // A JSONException from unparsable weight_limit text lands here before estate is
                // assigned, so the method returns null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return estate;
    }


}
