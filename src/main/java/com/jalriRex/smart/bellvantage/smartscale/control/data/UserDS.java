/*
 * Stores and queries login users in table user_tbl of the local SQLite database opened through
 * DatabaseHelper. Records are saved by id (insert adds or overwrites, updateUser only overwrites),
 * looked up by username and password for login, by username alone or by id, counted, given a new
 * url all at once, and deleted singly or all together. Most methods share the db field: each opens
 * it on demand and closes it in its finally block, so calls are independent and open need not be
 * called first. getUserById differs by taking its own readable connection from the helper into a
 * local variable and returning null rather than a default object when nothing usable is found.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.User;

public class UserDS {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private String TAG = "BV SMART SCALE_USER";
    Context context;

    public UserDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }
    // Open Write DB Connection
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    //INSERT USER
    public int insert(final User user) {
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
            // Works as an upsert keyed on id: the lookup decides between adding a new row and
            // overwriting every stored column of the existing one.
            String query = "select * from user_tbl where id = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(user.getUSER_ID())});
            ContentValues cv = new ContentValues();
            cv.put("id", user.getUSER_ID());
            cv.put("username", user.getUSERNAME());
            cv.put("password", user.getPASSWORD());
            cv.put("companyId", user.getCOMPANY_ID());
            cv.put("estateId", user.getESTATE_ID());
            cv.put("divisionId", user.getDIVISION_ID());
            cv.put("roleId", user.getROLE_ID());
            cv.put("phoneNumber", user.getPhoneNumber());
            cv.put("name", user.getName());
            cv.put("url", user.getUrl());
            // A new id returns the row id from insert (-1 if it failed); an existing id returns
            // the count of rows updated; an exception leaves 0.
            if (cursor.getCount() == 0) {
                returnValue = (int) db.insert("user_tbl", null, cv);
            }else{
                returnValue = db.update("user_tbl", cv, "id=?", new String[]{user.getUSER_ID()});
            }
            cursor.close();
        } catch (Exception exception) {
            Log.v(TAG + " Exception", exception.toString());
        } finally {
            db.close();
        }
        return returnValue;
    }


    //DELETE ALL USER
    public void deleteAll(){
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        try {
            String query = "DELETE FROM user_tbl";
            db.execSQL(query);
        } catch (Exception exception){
            Log.e(TAG + " Exception", exception.toString());
        } finally {
            db.close();
        }
    }

    // GET HOW MANY USER EXIT IN DB
    public int getCount() {
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        Cursor cursor = null;
        int returnValue = 0;
        try {
            // Counts rows by fetching the whole table; an empty table or an error both give 0.
            String query = "SELECT * FROM user_tbl";
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                returnValue = cursor.getCount();
            }
            cursor.close();
        } catch (Exception exception) {
            Log.e(TAG + " Exception", exception.toString());
        } finally {
            db.close();
        }
        return returnValue;
    }

   //LOGIN CHECK USER EXIST (returns true when no matching user is found)
    public boolean checkUserExist(String username, String password) {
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
            String query = "SELECT * FROM user_tbl WHERE username = ? AND password = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(username), String.valueOf(password)});
            System.out.println(query);
            Log.i("CHECK_IT", query);
            // The number of rows matching both username and password; any count above zero,
            // including duplicates, means a matching user exists.
            returnValue = cursor.getCount();
        } catch (Exception exception) {
            Log.v(TAG + " Exception", exception.toString());
            // Returning from the catch still runs the finally block, so the cursor and database
            // are closed; an error is treated the same as no matching user.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // Example: one row with the given username and password makes the count 1 and the method
        // returns false; no match returns true.
        if (returnValue>0) {
            return false;
        } else {
            return true;
        }
    }

    //GET USER
    public User getUser(String userName, String password) {
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }

        User user = null;
        String query = "SELECT * FROM user_tbl WHERE username = ? AND password = ?";
        System.out.println("UserDS_getUser_select: " + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userName), String.valueOf(password)});
        try {
            // With no match the method returns null; with several matches each row replaces the
            // previous User, so the last row wins.
            while (cursor.moveToNext()) {
                user=new User();
                // The username and password columns are not copied into the result, so those
                // fields keep whatever the User constructor gives them.
                user.setUSER_ID(cursor.getString(cursor.getColumnIndex("id")));
                user.setCOMPANY_ID(cursor.getInt(cursor.getColumnIndex("companyId")));
                user.setESTATE_ID(cursor.getInt(cursor.getColumnIndex("estateId")));
                user.setDIVISION_ID(cursor.getInt(cursor.getColumnIndex("divisionId")));
                user.setROLE_ID(cursor.getInt(cursor.getColumnIndex("roleId")));
                user.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setUrl(cursor.getString(cursor.getColumnIndex("url")));

            }
        } catch (Exception exception) {
            Log.v(TAG + " Update Exception", exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return user;
    }

    //UPDATE URL OF ALL USERS
    public int updateAllUrl(String url) {
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        Cursor cursor = db.rawQuery("SELECT * FROM user_tbl", null);
        int returnValue = 0;
        try {
            // An empty table returns 0 without writing; otherwise the null where clause sets url
            // on every row, e.g. three users give a return value of 3.
            if (cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("url", url);
                returnValue = db.update("user_tbl", cv, null, null);
            }
        } catch (Exception exception) {
            Log.v(TAG + " Update Exception", exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return returnValue;
    }

    //GET USER BY USERNAME ( GET USER DETAILS BY USERNAME )
    public User getUserDetails(String username) {
        // Created before the query, so the method never returns null: an unknown username or an
        // error yields a User with the constructor's default values, and several matches leave the
        // values of the last row.
        User user = new User();

        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        Cursor cursor = null;
        String query = "SELECT * FROM user_tbl WHERE username = ?";
        System.out.println("UserDS_getUserDetailsByUsername_select: " + query);
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(username)});
            while (cursor.moveToNext()) {
                int userId = cursor.getInt(cursor.getColumnIndex("id"));
                user.setUSER_ID(cursor.getString(cursor.getColumnIndex("id")));
                user.setCOMPANY_ID(cursor.getInt(cursor.getColumnIndex("companyId")));
                user.setESTATE_ID(cursor.getInt(cursor.getColumnIndex("estateId")));
                user.setDIVISION_ID(cursor.getInt(cursor.getColumnIndex("divisionId")));
                user.setROLE_ID(cursor.getInt(cursor.getColumnIndex("roleId")));
                user.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            }
        } catch (Exception exception) {
            // Exceptions are logged and the partly filled or default User is still returned.
            Log.v(TAG + " Update Exception", exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return user;
    }

    //GET USER ID BY USERNAME
    public int getUserIdByUsername(String username) {
        int userId = 0;

        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        Cursor cursor = null;
        String query = "SELECT * FROM user_tbl WHERE username = ?";
        System.out.println("UserDS_getUserIdByUsername_select: " + query);
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(username)});
            while (cursor.moveToNext()) {
                // Stays 0 when the username is unknown or the query fails; if several rows share
                // the username, the id of the last one read is returned.
                userId = cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception exception) {
            Log.v(TAG + " Update Exception", exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return userId;
    }

    //DELETE SINGLE USER
    public void deleteSingle(String id){
        if(db==null){
            open();
        }else{
            if(!db.isOpen()){
                open();
            }
        }
        try {
            String query = "DELETE FROM user_tbl WHERE id=?";
            // The id is passed as a bind argument, not spliced into the SQL; no deleted-row count
            // is returned, and an unknown id deletes nothing without error.
            db.execSQL(query, new Object[]{id});
            System.out.println("Delete single user " + query);
        } catch (Exception exception){
            Log.e(TAG + " Exception", exception.toString());
        } finally {
            db.close();
        }
    }

    // UPDATE USER
    public int updateUser(User user) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int returnValue = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("username", user.getUSERNAME());
            cv.put("password", user.getPASSWORD());
            cv.put("companyId", user.getCOMPANY_ID());
            cv.put("estateId", user.getESTATE_ID());
            cv.put("divisionId", user.getDIVISION_ID());
            cv.put("roleId", user.getROLE_ID());
            cv.put("phoneNumber", user.getPhoneNumber());
            cv.put("name", user.getName());
            cv.put("url", user.getUrl());

            // Update user where the id matches
            returnValue = db.update("user_tbl", cv, "id=?", new String[]{user.getUSER_ID()});
        } catch (Exception exception) {
            Log.e(TAG, "Update Exception: " + exception.toString());
        } finally {
            db.close();
        }
        return returnValue;
    }

    // GET USER BY USER ID
    public Object getUserById(String USER_ID) {
        Object returnValue = null;
        // Uses a local readable connection instead of the shared db field, so this method neither
        // opens nor closes db.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        if (database == null) {
            return null;
        }
        try {
            if (!database.isOpen()) {
                return null;
            }
            cursor = database.rawQuery("SELECT * FROM user_tbl WHERE id = ?", new String[]{ USER_ID });
            if (cursor != null && cursor.moveToFirst()) {

                // Check if columns exist before accessing them
                int idIndex = cursor.getColumnIndex("id");
                int usernameIndex = cursor.getColumnIndex("username");
                int passwordIndex = cursor.getColumnIndex("password");
                int companyIdIndex = cursor.getColumnIndex("companyId");
                int estateIdIndex = cursor.getColumnIndex("estateId");
                int divisionIdIndex = cursor.getColumnIndex("divisionId");
                int roleIdIndex = cursor.getColumnIndex("roleId");
                int phoneNumberIndex = cursor.getColumnIndex("phoneNumber");
                int nameIndex = cursor.getColumnIndex("name");

                // getColumnIndex gives -1 for a column the table lacks; if any checked column is
                // missing the method returns null, and the finally block still closes the cursor.
                if (idIndex == -1 || usernameIndex == -1 || passwordIndex == -1 || companyIdIndex == -1 ||
                        estateIdIndex == -1 || divisionIdIndex == -1 || roleIdIndex == -1 || phoneNumberIndex == -1 || nameIndex == -1) {
                    System.out.println("User getUserById - One or more columns are missing in the table!");
                    return null;
                }

                // Each matching row builds a new User from eight values and replaces the previous
                // one, so the last row wins; the name value is not passed in and url is neither
                // checked nor read.
                do {
                    String id = cursor.getString(idIndex);
                    String username = cursor.getString(usernameIndex);
                    String password = cursor.getString(passwordIndex);
                    int companyId = cursor.getInt(companyIdIndex);
                    int estateId = cursor.getInt(estateIdIndex);
                    int divisionId = cursor.getInt(divisionIdIndex);
                    int roleId = cursor.getInt(roleIdIndex);
                    String phoneNumber = cursor.getString(phoneNumberIndex);

                    returnValue = new User(id, username, password, companyId, estateId, divisionId, roleId, phoneNumber);
                } while (cursor.moveToNext());

            } else {
                System.out.println("user getById() - No data found for id: " + USER_ID);
            }
        } catch (Exception e) {
            System.out.println("user getById() - Exception occurred: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                System.out.println("user getById() - Cursor closed.");
            }
        }
        // Log the returned value for debugging
        System.out.println("user getById() - Returning user: " + (returnValue != null ? "Data found" : "NULL"));
        // Null means no row had this id, a required column was missing, or an exception occurred;
        // otherwise the object is a User.
        return returnValue;
    }


}
