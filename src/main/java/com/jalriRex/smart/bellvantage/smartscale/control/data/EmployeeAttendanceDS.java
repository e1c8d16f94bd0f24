package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Reads and writes employee_attendance_tbl in the app database and mirrors writes into a per-day
 * backup database file on a removable volume when one is found. Every method that opens db closes
 * it before returning, so nothing stays open between calls and each call reopens it through
 * open().
 */
public class EmployeeAttendanceDS {
    private String TAG = "BV SMART SCALE_EMPLOYEE ATTENDANCE DS";
    Context context;
    private DatabaseHelper dbHelper;
    private String backupFilePath;
    private SQLiteDatabase db;
    private BackupDb backupDb;

    public EmployeeAttendanceDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Opens the database connection.
     *
     * @throws SQLException If the database cannot be opened.
     */

    public void open() throws SQLException {
        // Every method that uses db calls this when db is null or already closed, so in practice
        // it runs once per call.
        db = dbHelper.getWritableDatabase();
    }


    /**
     * Checks if an employee has already checked in today.
     *
     * @param empNo The employee number.
     * @return True if the employee has checked in today, otherwise false.
     */

    public boolean checkEmployeeCheckIn(String empNo){
        String date = DateManager.getTodayDateString();

        boolean checked = false;

        if(db == null){
            open();
        }else if(!db.isOpen()){
            open();
        }

        Cursor c = null;
        try{
            String SQL = "SELECT * FROM employee_attendance_tbl WHERE empNo = ? AND date = ?";
            System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut_select: "+SQL);
            Log.i("UPDATE_STATEMENT",SQL);
            c = db.rawQuery(SQL, new String[]{String.valueOf(empNo), String.valueOf(date)});
            while (c.moveToNext()){
                String checkIn = c.getString(c.getColumnIndex("checkIn"));
                System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut: "+checkIn);
                // A row counts only when checkIn is a non-empty string. A null checkIn makes
                // isEmpty throw; the catch logs it and the method returns whatever earlier rows
                // established, false if none did.
                if(!Objects.equals(checkIn, "") && !checkIn.isEmpty()){
                    checked = true;
                }
            }
        }catch (Exception ex){
            Log.v(TAG + " Exception", ex.toString());
        }
        finally {
            if (c != null)
                c.close();
            // Closing here means the next call reopens the database; callers never open or close
            // it themselves.
            db.close();
        }

        return checked;
    }


    /**
     * Opens the backup database at the given path.
     *
     * @param path The path of the backup file.
     * @return SQLiteDatabase opened from the backup file, or null if it cannot be opened.
     */

    private SQLiteDatabase openSD(String path) {
        // Check if the path is valid
        if (path == null || path.isEmpty()) {
            System.out.println("Backup file path is null or empty.");
            return null;
        }

        // Check if the file exists before attempting to open it
        File file = new File(path);
        if (!file.exists()) {
            System.out.println("Backup file does not exist: " + path);
            return null;
        }

        try {
            // Try to open the database
            System.out.println("Opening SD card database: " + path);
            // OPEN_READWRITE without CREATE_IF_NECESSARY opens only an existing file, matching the
            // exists check above.
            return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // Log error if database opening fails
            System.out.println("Error opening SD card database: " + e.toString());
        }
        // Every failure comes back as null, so callers test the result instead of catching.
        return null; // Return null if database opening fails
    }

    /**
     * Inserts a new employee record into the employee_attendance_tbl table in the SQLite database
     * and into the SD card backup database.
     *
     * @param emp The employee object containing the details to be inserted.
     * @return The id of the inserted employee record, or 0 if an exception occurs.
     */

    public int insertEmployee(Employee emp) {
        int l = 0;
        // This local SQLiteDatabase hides the field of the same name, which has type BackupDb.
        SQLiteDatabase backupDb = null;

        if (db == null || !db.isOpen()) {
            this.open();
        }

        try {
            // Insert into main database
            ContentValues cv = new ContentValues();
            cv.put("empNo", emp.getEmpNo());
            cv.put("empKey", emp.getEmpKey());
            cv.put("emp_name", emp.getEmpName());
            cv.put("checkIn", emp.getCheck_in());
            cv.put("date", emp.getDate());
            // checkedDate starts as the attendance date and isChecked as 0; employeeChecked later
            // overwrites both.
            cv.put("checkedDate", emp.getDate());
            cv.put("isChecked", 0);
            cv.put("checkedUser", emp.getChecked_user());
            cv.put("is_upload", emp.getIs_upload());
            // insert reports failure as -1 rather than throwing, so l can be -1 (failed insert) as
            // well as 0 (exception). The long row id is narrowed to int.
            l = (int) db.insert("employee_attendance_tbl", null, cv);

            // Insert into SD card backup
            File sdCardPath = null;
            File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
            for (File path : externalDirs) {
                // The first non-null directory whose path does not contain "emulated" is taken as
                // the removable volume. getExternalFilesDirs returns one entry per volume, and an
                // entry is null when that volume is unavailable. If no such directory exists, no
                // backup is written.
                if (path != null && !path.getAbsolutePath().contains("emulated")) {
                    sdCardPath = path;
                    break;
                }
            }

            if (sdCardPath != null && isExternalStorageWritable()) {
                // The path is built only once per instance and then reused. Later inserts through
                // the same object therefore keep the username and day of the first backup insert,
                // even after the day changes. The name is username + "_BTE_" + the day as eight
                // digits in yyyyMMdd order + ".db", inside the removable volume's app directory.
                if (backupFilePath == null) {
                    String username = SharedPreferencesHelper.getUsername(context);
                    String backupName = username + "_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                    backupFilePath = sdCardPath.getAbsolutePath() + "/" + backupName;
                }
                // openSD never creates the file. When it is missing, openSD returns null and only
                // the main database receives the row.
                backupDb = openSD(backupFilePath);

                if (backupDb != null) {
                    // The same ContentValues go to the backup, so both rows carry identical
                    // columns. cv has no id, so the backup assigns its own row id, which can
                    // differ from l.
                    backupDb.insert("employee_attendance_tbl", null, cv);
                    Log.d(TAG, "Inserted employee record into SD card backup database.");
                }
            } else {
                Log.e(TAG, "SD card not available or not writable.");
            }

        } catch (Exception e1) {
            Log.e(TAG, "Exception", e1);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (backupDb != null && backupDb.isOpen()) {
                backupDb.close();
            }
        }
        // Only the main database result is returned; the backup outcome is logged, not reported.
        return l;
    }





    /**
     * Inserts or updates an employee record identified by its server id, both in the local
     * database and in the SD card backup database.
     *
     * @param emp The employee object containing the details to be stored.
     * @param serverId The server id of the attendance record.
     * @return The id of the inserted record or the number of updated rows, or 0 if an exception occurs.
     */

    public int insertEmployee(Employee emp, String serverId) {
        Cursor c = null;
        int l = 0;
        SQLiteDatabase backupDb = null;

        if (db == null || !db.isOpen()) {
            this.open();
        }

        try {
            // SQL query to check if the server_id already exists
            String SQL = "SELECT * FROM employee_attendance_tbl WHERE server_id=?";
            String[] args = new String[]{String.valueOf(serverId)};
            c = db.rawQuery(SQL, args);

            // Prepare content values for the insert/update operation
            ContentValues cv = new ContentValues();
            cv.put("empNo", emp.getEmpNo());
            // Unlike the single-argument insertEmployee, this stores server_id and checkOut but
            // not emp_name.
            cv.put("server_id", serverId);
            cv.put("empKey", emp.getEmpKey());
            cv.put("checkIn", emp.getCheck_in());
            cv.put("date", emp.getDate());
            cv.put("checkedDate", emp.getDate());
            cv.put("isChecked", 0);
            cv.put("checkedUser", emp.getChecked_user());
            cv.put("is_upload", emp.getIs_upload());
            cv.put("checkOut", emp.getCheck_out());

            // Insert or update in the local database
            if (c.getCount() <= 0) {
                l = (int) db.insert("employee_attendance_tbl", null, cv);
            } else {
                l = db.update("employee_attendance_tbl", cv, "server_id =?", new String[]{serverId});
            }

            // Now, insert or update in SD card backup database
            File sdCardPath = null;
            File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
            for (File path : externalDirs) {
                if (path != null && !path.getAbsolutePath().contains("emulated")) {
                    sdCardPath = path;
                    break;
                }
            }

            if (sdCardPath != null && isExternalStorageWritable()) {
                String username = SharedPreferencesHelper.getUsername(context);
                String backupName = username + "_BTE_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".db";
                // Here the backup path is rebuilt from the current username and day on every call,
                // not taken from backupFilePath. Without CREATE_IF_NECESSARY, openDatabase throws
                // when the file is missing. The catch then skips the backup, but the local insert
                // or update has already run and l keeps its value.
                backupDb = SQLiteDatabase.openDatabase(sdCardPath.getAbsolutePath() + "/" + backupName, null, SQLiteDatabase.OPEN_READWRITE);

                if (backupDb != null) {
                    // The backup decides insert versus update with its own lookup on the same
                    // server_id, so the two databases can take different branches.
                    Cursor backupCursor = backupDb.rawQuery(SQL, args);
                    if (backupCursor.getCount() <= 0) {
                        backupDb.insert("employee_attendance_tbl", null, cv);
                    } else {
                        backupDb.update("employee_attendance_tbl", cv, "server_id =?", new String[]{serverId});
                    }
                    backupCursor.close();
                    Log.d(TAG, "Inserted/Updated employee record in SD card backup database.");
                }
            } else {
                Log.e(TAG, "SD card not available or not writable.");
            }

        } catch (Exception e1) {
            Log.v(TAG + " Exception", e1.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (backupDb != null && backupDb.isOpen()) {
                backupDb.close();
            }
        }
        return l;
    }




    /**
     * Retrieves a list of unsynced employee attendance data records.
     * The list of employee objects with details from both employee_attendance_tbl and employee_tbl.
     */
    public ArrayList<Employee> getUnSyncedEmployeeAttendanceData() {
        ArrayList<Employee> employees = new ArrayList<Employee>();

        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        Cursor c = null;
        Cursor c1 = null;
        try {
            String SQL = "SELECT * FROM employee_attendance_tbl WHERE is_upload=0";
            c = db.rawQuery(SQL, null);
            System.out.println("EmployeeAttendanceDS_getUnSyncedEmployeeAttendanceData_select: " + SQL);
            while (c.moveToNext()) {
                Employee emp = new Employee();
                String empNo = c.getString(c.getColumnIndex("empNo"));
                String empKey = c.getString(c.getColumnIndex("empKey"));
                emp.setEmpNo(empNo);
                emp.setEmpKey(empKey);
                emp.setId(c.getString(c.getColumnIndex("id")));
                emp.setCheck_in(c.getString(c.getColumnIndex("checkIn")));
                emp.setCheck_out(c.getString(c.getColumnIndex("checkOut")));
                emp.setDate(c.getString(c.getColumnIndex("date")));
                emp.setChecked_user(c.getString(c.getColumnIndex("checkedUser")));
                emp.setChecked_date(c.getString(c.getColumnIndex("checkedDate")));

                SQL = "SELECT * FROM employee_tbl WHERE empKey= ?";
                if (c1 != null) {
                    c1.close();
                }
                c1 = db.rawQuery(SQL, new String[]{String.valueOf(empKey)});
                // Each unsynced row triggers one employee_tbl lookup by empKey. With several
                // matches the last row's name and type win; with none they stay unset and the
                // employee is still added.
                while (c1.moveToNext()) {
                    emp.setName(c1.getString(c1.getColumnIndex("empName")));
                    emp.setType(c1.getString(c1.getColumnIndex("type")));
                    System.out.println(c1.getString(c1.getColumnIndex("empName")));
                    System.out.println(c1.getString(c1.getColumnIndex("type")));
                }
                employees.add(emp);
            }
        } catch (Exception e) {
            // An exception ends the loop here; the rows collected before it are still returned.
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (c != null)
                c.close();
            if (c1 != null) {
                c1.close();
            }
            db.close();
        }
        return employees;
    }

    /**
     * Retrieves a list of unsynced attendance data records from the SD card backup.
     *
     * @param date The date for which to retrieve the attendance data.
     * @return A list of employee objects from unsynced attendance data on the SD card.
     */

    public ArrayList<Employee> getUnSyncedEmployeeAttendanceDataSDCard(Date date) {
        ArrayList<Employee> employees = new ArrayList<>();

        // Find the SD card path
        File sdCardPath = null;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File path : externalDirs) {
            if (path != null && !path.getAbsolutePath().contains("emulated")) {
                sdCardPath = path;
                break;
            }
        }

        if (sdCardPath != null) {
            // Look up the backup file for the given date
            SharedPreferencesHelper.getUsername(context);
            String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
            // The filter ignores the username prefix. Any file containing "_BTE_" plus the
            // eight-digit day and ending in ".db" matches, so files written under different
            // usernames for that day all qualify.
            File[] backupFiles = sdCardPath.listFiles((dir, name) -> name.contains("_BTE_" + currentDate) && name.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                // listFiles gives no ordering guarantee, so when several files match, which one is
                // read is not fixed.
                String backupFileName = backupFiles[0].getAbsolutePath(); // Use the first matching backup file
                SQLiteDatabase backupDb = null; // Declare backupDb outside the try block
                Cursor c1 = null;
                Cursor c = null;

                try {
                    // Opened read-only because this method only selects. A missing or unreadable
                    // file throws into the catch, and the list comes back empty.
                    backupDb = SQLiteDatabase.openDatabase(backupFileName, null, SQLiteDatabase.OPEN_READONLY); // Open the database

                    // Same data retrieval logic as in getUnSyncedEmployeeAttendanceData() but using backupDb
                    String SQL = "SELECT * FROM employee_attendance_tbl WHERE is_upload=0";
                    c = backupDb.rawQuery(SQL, null);
                    System.out.println("EmployeeAttendanceDS_getUnSyncedEmployeeAttendanceData_select: " + SQL);

                    while (c.moveToNext()) {
                        Employee emp = new Employee();
                        String empNo = c.getString(c.getColumnIndex("empNo"));
                        String empKey = c.getString(c.getColumnIndex("empKey"));
                        emp.setEmpNo(empNo);
                        emp.setEmpKey(empKey);
                        emp.setId(c.getString(c.getColumnIndex("id")));
                        emp.setCheck_in(c.getString(c.getColumnIndex("checkIn")));
                        emp.setCheck_out(c.getString(c.getColumnIndex("checkOut")));
                        emp.setDate(c.getString(c.getColumnIndex("date")));
                        emp.setChecked_user(c.getString(c.getColumnIndex("checkedUser")));
                        emp.setChecked_date(c.getString(c.getColumnIndex("checkedDate")));

                        SQL = "SELECT * FROM employee_tbl WHERE empKey= ?";
                        if (c1 != null)
                            c1.close();
                        c1 = backupDb.rawQuery(SQL, new String[]{String.valueOf(empKey)});
                        while (c1.moveToNext()) {
                            emp.setName(c1.getString(c1.getColumnIndex("empName")));
                            emp.setType(c1.getString(c1.getColumnIndex("type")));
                            System.out.println(c1.getString(c1.getColumnIndex("empName")));
                            System.out.println(c1.getString(c1.getColumnIndex("type")));
                        }
                        employees.add(emp);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error reading data from SD card backup: " + e.getMessage(), e);
                } finally {
                    if (c != null)
                        c.close();
                    if (c1 != null)
                        c1.close();
                    if (backupDb != null && backupDb.isOpen()) {
                        backupDb.close(); // Close the backup database if it's open
                    }
                }
            } else {
                Log.e(TAG, "No backup file found matching the pattern.");
            }
        } else {
            Log.e(TAG, "SD card not available.");
        }

        return employees;
    }



    /**
     * Retrieves a list of employees who have not been checked yet.
     *
     * @return A list of employee objects who have not been checked, including their basic information.
     */

    public ArrayList<Employee> getUnCheckedEmployees(){
        ArrayList<Employee> employees = new ArrayList<Employee>();

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        Cursor c = null;
        Cursor c1 = null;
        try
        {
            // Both insertEmployee methods write isChecked as 0, so this returns every row not yet
            // marked by employeeChecked, across all dates.
            String SQL = "SELECT * FROM employee_attendance_tbl WHERE isChecked=0";
            c = db.rawQuery(SQL,null);
            System.out.println("EmployeeAttendanceDS_getUnSyncedEmployeeAttendanceData_select: "+SQL);

            while (c.moveToNext()) {
                Employee emp = new Employee();
                String empNo = c.getString(c.getColumnIndex("empNo"));
                emp.setEmpNo(empNo);
                emp.setEmpKey(c.getString(c.getColumnIndex("empKey")));
                emp.setId(c.getString(c.getColumnIndex("id")));
                emp.setCheck_in(c.getString(c.getColumnIndex("checkIn")));
                emp.setCheck_out(c.getString(c.getColumnIndex("checkOut")));
                emp.setDate(c.getString(c.getColumnIndex("date")));

                // This lookup uses empNo, whereas the unsynced queries look up employee_tbl by
                // empKey.
                SQL = "SELECT * FROM employee_tbl WHERE empNo= ?";
                if (c1 != null) {
                    c1.close();
                }
                c1 = db.rawQuery(SQL, new String[]{String.valueOf(empNo)});
                while (c1.moveToNext()) {
                    emp.setName(c1.getString(c1.getColumnIndex("empName")));
                    emp.setType(c1.getString(c1.getColumnIndex("type")));
                    System.out.println(c1.getString(c1.getColumnIndex("empName")));
                    System.out.println(c1.getString(c1.getColumnIndex("type")));
                }
                employees.add(emp);
            }
        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            if (c != null)
                c.close();
            if (c1 != null) {
                c1.close();
                db.close();
            }
            else
                db.close();
        }
        return employees;
    }


    /**
     * Updates the sync status of an employee record in the local SQLite database.
     *
     * @param emp The employee object containing the details to be updated.
     * @return The number of rows affected by the update operation.
     */

    public int updateIsSynced(Employee emp){
        int l = 0;
        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }
        try
        {
            // Only an Employee whose is_upload is already 1 causes a write; otherwise nothing
            // changes and 0 is returned.
            if(emp.getIs_upload() == 1)
            {
                ContentValues cv = new ContentValues();
                cv.put("is_upload", 1);
                // Matched on the main database id, as filled in by
                // getUnSyncedEmployeeAttendanceData.
                l = db.update("employee_attendance_tbl", cv, "id =?", new String[] {String.valueOf(emp.getId())});
            }
        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            db.close();
        }
        return l;
    }


    /**
     * Updates the sync status of an employee record in the backup database on the SD card.
     *
     * @param emp The employee object containing the details to be updated.
     * @param date The date of the backup file.
     * @return The number of rows affected by the update operation.
     */

    public int updateIsSyncedOnSDCard(Employee emp, Calendar date) {
        int l = 0;

        // Find the SD card path
        File sdCardPath = null;
        SQLiteDatabase backupDb = null;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File path : externalDirs) {
            if (path != null && !path.getAbsolutePath().contains("emulated")) {
                sdCardPath = path;
                break;
            }
        }

        if (sdCardPath != null) {
            // Look up the backup file for the given date
            SharedPreferencesHelper.getUsername(context);
            String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date.getTime());
            // Same lookup as getUnSyncedEmployeeAttendanceDataSDCard: any user's file for that day
            // matches, and the first one listed is updated.
            File[] backupFiles = sdCardPath.listFiles((dir, name) -> name.contains("_BTE_" + currentDate) && name.endsWith(".db"));

            if (backupFiles != null && backupFiles.length > 0) {
                String backupFileName = backupFiles[0].getAbsolutePath(); // Use the first matching backup file

                try {
                    backupDb = SQLiteDatabase.openDatabase(backupFileName, null, SQLiteDatabase.OPEN_READWRITE); // Open the database in read-write mode

                    // Update the sync status in the backup database
                    if(emp.getIs_upload() == 1) {
                        ContentValues cv = new ContentValues();
                        cv.put("is_upload", 1);
                        // The id matched here is the backup file's own id, as returned by
                        // getUnSyncedEmployeeAttendanceDataSDCard. Ids from the main database need
                        // not point at the same rows in the backup.
                        l = backupDb.update("employee_attendance_tbl", cv, "id =?", new String[]{String.valueOf(emp.getId())});
                    }
                } catch (Exception ex) {
                    Log.v(TAG + " Update Exception (SD)", ex.toString());
                } finally {
                    if (backupDb != null && backupDb.isOpen()) {
                        backupDb.close(); // Close the backup database
                    }
                }
            } else {
                Log.v(TAG, "No backup file found matching the pattern.");
            }
        } else {
            Log.v(TAG, "SD Card not found");
        }

        return l;
    }



    /**
     * Retrieves attendance data for a specific date and job type.
     *
     * @param d The date for which to retrieve attendance data.
     * @param jobType The type of job for which to retrieve attendance data.
     * @return A list of employees with their attendance data for the given date and job type.
     */

    public ArrayList<Employee> showDateAttendance(String d, String jobType){
        ArrayList<Employee> employees = new ArrayList<Employee>();

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        Cursor c = null;
        Cursor c1 = null;
        try
        {
            String SQL;
            String[] args;
            // Second query, only filled for job types other than PLUCKER
            String SQL2 = "";
            String[] args2 = null;
            // The trailing % makes every date filter a prefix match. Rows whose date starts with d
            // match, and an empty d matches every row.
            String datePattern = d + "%";

            // PLUCKER rows are attendance entries with no task assigned that day: the LEFT JOIN
            // leaves a.emp_type NULL and the WHERE keeps exactly those. The first half covers
            // EMPLOYEE_TBL. The second covers employee_temp_tbl, whose empName is compared to
            // empKey after removing '*' and is reported as empNo. name is always the empty string
            // in this branch.
            if(jobType.equals("PLUCKER")){

                SQL = "SELECT e.empNo, e.checkIn, e.checkOut, e.date, a.emp_id, a.emp_type,'' as name FROM employee_attendance_tbl" +
                        " AS e INNER  JOIN EMPLOYEE_TBL AS c on e.empKey = c.empKey" +
                        " LEFT OUTER JOIN assigned_task_tbl AS a " +
                        "   on e.empKey = a.emp_key and  a.date like ? " +
                        "WHERE  e.date like ? and a.emp_type is null group by e.empKey" +
                        " union all " +
                        "SELECT c.empName as empNo, e.checkIn, e.checkOut, e.date, a.emp_id, a.emp_type, '' as name FROM employee_attendance_tbl" +
                        " AS e INNER  JOIN employee_temp_tbl AS c on e.empKey = REPLACE(c.empName, '*','')" +
                        " LEFT OUTER JOIN assigned_task_tbl AS a " +
                        "   on e.empKey = a.emp_key and  a.date like ? " +
                        "WHERE  e.date like ? and a.emp_type is null group by e.empKey";
                // Four placeholders in order: task date and attendance date for the first SELECT,
                // then the same two for the second.
                args = new String[]{datePattern, datePattern, datePattern, datePattern};

            }else{
                // Inner joins keep only employees with an assigned task of this type that day.
                // GROUP_CONCAT joins all their job names with " / " into one name per empKey.
                // jobType is compared with LIKE, so % and _ in it act as wildcards.
                SQL = "SELECT e.empNo, e.checkIn, e.checkOut, e.date, a.emp_id, a.emp_type, " +
                        " GROUP_CONCAT(j.name , ' / '  ) as name " +
                        "FROM employee_attendance_tbl" +
                        " AS e INNER " +
                        " JOIN EMPLOYEE_TBL AS c on e.empKey = c.empKey" +
                        " INNER JOIN assigned_task_tbl AS a on e.empKey = a.emp_key" +
                        " INNER JOIN job_tbl AS j  on a.job_code  = j.code " +
                        " and  a.date like ? " +
                        "WHERE  e.date like ? " +
                        "and a.emp_type like ? " +
                        " group by e.empKey ";
                // Placeholder order follows the SQL text: a.date, e.date, then a.emp_type.
                args = new String[]{datePattern, datePattern, jobType};

                SQL2 = "SELECT e.emp_name, e.empNo, e.checkIn, e.checkOut, e.date" +
                        ", a.emp_name, a.emp_id, a.emp_type, j.name as name" +
                        " FROM employee_attendance_tbl AS e " +
                        " INNER JOIN assigned_task_tbl AS a " +
                        "ON e.emp_name = a.emp_name AND " +
                        "a.date LIKE ? " +
                        "INNER JOIN job_tbl AS j  on a.job_code  = j.code" +
                        " WHERE e.date LIKE ? AND a.emp_type LIKE ?";
                args2 = new String[]{datePattern, datePattern, jobType};
            }

            Log.v(TAG+"_select",SQL);
            c = db.rawQuery(SQL, args);
            c1 = db.rawQuery(SQL2, args2);
            while (c.moveToNext()) {
                Employee emp = new Employee();
                emp.setEmpNo(c.getString(c.getColumnIndex("empNo")));
                emp.setCheck_in(c.getString(c.getColumnIndex("checkIn")));
                emp.setCheck_out(c.getString(c.getColumnIndex("checkOut")));
                emp.setDate(c.getString(c.getColumnIndex("date")));
                emp.setName(c.getString(c.getColumnIndex("name")));

                employees.add(emp);
            }

            if(c1 != null){
                while (c1.moveToNext()) {
                    String jobName = c1.getString(c1.getColumnIndex("name"));
                    Log.v(TAG + " JOB NAMAE", jobName);
                    Employee emp = new Employee();
                    emp.setEmpNo(c1.getString(c1.getColumnIndex("emp_name")));
                    emp.setCheck_in(c1.getString(c1.getColumnIndex("checkIn")));
                    emp.setCheck_out(c1.getString(c1.getColumnIndex("checkOut")));
                    emp.setDate(c1.getString(c1.getColumnIndex("date")));
                    emp.setName(c1.getString(c1.getColumnIndex("name")));

                    employees.add(emp);
                }
            }

        }
        catch(Exception ex)
        {
            Log.v(TAG+" Exception", ex.toString());
        }
        finally
        {
            if(c != null){
                c.close();
            }
            if(c1 != null){
                c1.close();
            }

            db.close();
        }
        return employees;
    }

    /**
     * Retrieves a list of employees who have been assigned tasks for a specific date and job type.
     *
     * @param d The date for which to retrieve the employees.
     * @param jobType The type of job for which to retrieve the employees.
     * @return A list of employees who have been assigned tasks for the given date and job type, including their attendance status and associated card UID.
     */

    public ArrayList<Employee> getListForChecking(String d, String jobType){
        ArrayList<Employee> employees = new ArrayList<Employee>();

        if (db == null) {
            this.open();
        } else if (!db.isOpen()) {
            this.open();
        }

        Cursor c = null;
        Cursor c1 = null;
        try{

            // Attendance is joined to tasks on empNo = emp_id, whereas showDateAttendance joins on
            // empKey. Grouping by emp_id gives one row per assigned employee even when they hold
            // several tasks.
            String SQL = "SELECT e.empNo,e.empKey, e.checkIn, e.checkOut, e.date, a.emp_id, a.emp_type, e.isChecked " +
                    "FROM employee_attendance_tbl" +
                    " AS e INNER JOIN assigned_task_tbl AS a on e.empNo = a.emp_id" +
                    " WHERE e.date like ? " +
                    "and  a.date like ? " +
                    "and a.emp_type like ? " +
                    "group by a.emp_id";
            String datePattern = d + "%";

            Log.v(TAG+"_select",SQL);
            c = db.rawQuery(SQL, new String[]{datePattern, datePattern, String.valueOf(jobType)});
            while (c.moveToNext()) {
                Employee emp = new Employee();
                emp.setEmpNo(c.getString(c.getColumnIndex("empNo")));
                emp.setEmpKey(c.getString(c.getColumnIndex("empKey")));
                emp.setCheck_in(c.getString(c.getColumnIndex("checkIn")));
                emp.setCheck_out(c.getString(c.getColumnIndex("checkOut")));
                emp.setDate(c.getString(c.getColumnIndex("date")));
                emp.setIs_checked(c.getInt(c.getColumnIndex("isChecked")));

                // LIKE rather than =, so % or _ in an empKey widens the match. With several
                // matches the last card_uid read wins; with none, card_uid stays unset.
                SQL = "SELECT * FROM employee_tbl WHERE empKey like ?";
                Log.v(TAG+"_select2",SQL);
                if (c1 != null)
                    c1.close();
                c1 = db.rawQuery(SQL, new String[]{String.valueOf(emp.getEmpKey())});

                while (c1.moveToNext()){
                    emp.setCard_uid(c1.getString(c1.getColumnIndex("card_uid")));
                }

                employees.add(emp);
            }

        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            if (c1 != null)
                c1.close();
            if (c != null) {
                c.close();
                db.close();
            }
            else
                db.close();
        }
        return employees;
    }

    /**
     * Checks if an employee exists in the employee attendance table for a specific date.
     *
     * @param emp The employee object containing the details to check.
     * @return True if the employee exists, false otherwise.
     */


    public boolean isEmployeeExist(Employee emp){
        int count = 0;
        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }
        String empKey = emp.getEmpKey();
        String name = emp.getEmpName();
        String SQL;
        String[] args;
        // An empKey of "0" marks an employee without a key; those rows are found by emp_name
        // instead. A null empKey takes the first branch and, through String.valueOf, is searched
        // as the text "null".
        if(!"0".equals(empKey)) {
            SQL = "SELECT * FROM employee_attendance_tbl WHERE empKey = ? AND date = ?";
            args = new String[]{String.valueOf(emp.getEmpKey()), String.valueOf(emp.getDate())};
        } else {
            SQL = "SELECT * FROM employee_attendance_tbl WHERE emp_name = ? AND date = ?";
            args = new String[]{String.valueOf(name), String.valueOf(emp.getDate())};
        }

        Cursor c = null;
        try
        {
            c = this.db.rawQuery(SQL, args);
            System.out.println(SQL);
            Log.i("CHECK_IT", SQL);
            Log.i("CHECK_IT", emp.getEmpNo());
            Log.i("CHECK_IT", emp.getDate());
            count = c.getCount();
        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            if (c != null)
                c.close();
            db.close();
        }
        return (count > 0);
    }

    /**
     * Checks if an employee exists in the employee table based on their employee key.
     *
     * @param key The employee key to search for.
     * @return True if the employee exists, false otherwise.
     */
    public boolean isEmployeeExistByEmpKey(String key){
        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        Cursor c = null;

        int i = 0;
        String SQL = "select * from employee_tbl where empKey=?";

        try{
            c = this.db.rawQuery(SQL, new String[]{String.valueOf(key)});
            i = c.getCount();
            System.out.println(SQL);
        }catch(Exception ex){
            Log.v(TAG+" Update Exception", ex.toString());
        }finally{
            if(c!= null)
                c.close();
            db.close();
        }
        return (i > 0);
    }

    /**
     * Marks the checkout for an employee in the employee attendance table.
     *
     * @param emp The employee object containing the employee's details.
     * @return The number of rows affected by the update operation.
     */
    public int employeeCheckout(Employee emp) {
        int l = 0;

        if(db == null || !db.isOpen()) {
            this.open();
            System.out.println("Main database opened."); // Debugging log
        }

        SQLiteDatabase backupDb = null; // Initialize backup database reference

        try {
            // Build the SQL update statement for the main database
            ContentValues cv = new ContentValues();
            cv.put("checkOut", emp.getCheck_out());
            // Resetting is_upload to 0 puts the row back into the unsynced set, so the new
            // checkout is uploaded again.
            cv.put("is_upload", 0);

            String whereClause;
            String[] whereArgs;

            // Same "0" convention as isEmployeeExist, but here keyless rows are matched on empNo
            // against the card number with every '*' removed. A null empKey throws here; the catch
            // logs it and nothing is updated.
            if (emp.getEmpKey().equals("0")) {
                whereClause = "empNo".replace("*", "") + " =? AND date =?";
                whereArgs = new String[]{emp.getCardNo().replace("*", ""), emp.getDate()};
            } else {
                whereClause = "empKey =? AND date =?";
                whereArgs = new String[]{emp.getEmpKey(), emp.getDate()};
            }

            // Execute the update on the main database
            l = db.update("employee_attendance_tbl", cv, whereClause, whereArgs);
            System.out.println("Updated main database. Rows affected: " + l); // Debugging log

            // Find the SD card path and open the backup database
            File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
            File sdCardPath = null;
            for (File path : externalDirs) {
                if (path != null && !path.getAbsolutePath().contains("emulated")) {
                    sdCardPath = path;
                    System.out.println("SD Card Path: " + sdCardPath.getAbsolutePath()); // Debugging log
                    break;
                }
            }

            // The backup file is chosen by the current day, not by emp.getDate(). A checkout for
            // another day updates the main row but is looked for in today's backup file.
            if (sdCardPath != null && isExternalStorageWritable()) {
                // Look up today's backup file
                String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                File[] backupFiles = sdCardPath.listFiles((dir, name) -> name.contains("_BTE_" + currentDate) && name.endsWith(".db"));

                if (backupFiles != null && backupFiles.length > 0) {
                    String backupFileName = backupFiles[0].getAbsolutePath(); // Use the first matching backup file
                    System.out.println("Backup file found: " + backupFileName); // Debugging log
                    backupDb = openSD(backupFileName);

                    if (backupDb != null) {
                        System.out.println("SD card database opened successfully."); // Debugging log
                        // Update the backup database with the same parameters
                        String updateQuery = "UPDATE employee_attendance_tbl SET checkOut = '" + emp.getCheck_out()
                                + "', is_upload = 0 WHERE " + whereClause.replace("?", "%s");
                        System.out.println("Executing update query on SD card: " + String.format(updateQuery, (Object[]) whereArgs)); // Debugging log

                        // The backup update reuses cv, whereClause and whereArgs from the main
                        // update. Its row count is only printed; the method returns the main
                        // database count.
                        int backupRowsAffected = backupDb.update("employee_attendance_tbl", cv, whereClause, whereArgs);
                        System.out.println("Updated employee checkout in SD card backup database. Rows affected: " + backupRowsAffected); // Debugging log
                    } else {
                        System.out.println("Failed to open SD card database."); // Debugging log
                    }
                } else {
                    System.out.println("No backup file found with the specified pattern.");
                }
            } else {
                System.out.println("SD card not available or not writable."); // Debugging log
            }

        } catch(Exception ex) {
            System.out.println("Exception: " + ex.toString()); // Debugging log
        } finally {
            if (db != null && db.isOpen()) {
                db.close(); // Close the main database
                System.out.println("Main database closed."); // Debugging log
            }

            if (backupDb != null && backupDb.isOpen()) {
                backupDb.close(); // Close the backup database if it's open
                System.out.println("SD card database closed."); // Debugging log
            }
        }
        return l;
    }

    /**
     * Checks if external storage is available for read and write operations.
     *
     * @return True if external storage is available and writable, false otherwise.
     */
    // Helper function to check if external storage is available for read/write
    public boolean isExternalStorageWritable() {
        // This reports the state of primary shared storage only. It does not test the removable
        // volume that callers picked.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * Retrieves the check-in time for an employee on a specific date.
     *
     * @param emp The employee object containing the employee's details.
     * @return The check-in time of the employee, or null if not found.
     */
    public String getEmployeeCheckIn(Employee emp) {
        String checkin = null;
        String SQL = "";
        Cursor c = null;
        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }
        try {
            SQL = "SELECT * FROM employee_attendance_tbl WHERE empKey = ? AND date = ?";
            Log.i("UPDATE_STATEMENT",SQL);
            c = db.rawQuery(SQL, new String[]{String.valueOf(emp.getEmpKey()), String.valueOf(emp.getDate())});

            while (c.moveToNext()){
                // If several rows match, the last row read supplies the value; with none it stays
                // null.
                checkin = c.getString(c.getColumnIndex("checkIn"));
            }
            Log.i("UPDATE_STATEMENT", checkin);
        }catch (Exception ex){
            Log.v(TAG+" Exception", ex.toString());
        }finally {
            if (c != null)
                c.close();
            db.close();
        }
        return checkin;
    }

    /**
     * Checks if an employee has already checked out today.
     *
     * @param emp_key The employee key to check.
     * @return True if the employee has checked out today, false otherwise.
     */
    public boolean checkEmployeeCheckOut(String emp_key){
        // get today's date
        new DateManager();
        String date = DateManager.getTodayDateString();

        boolean checked = false;

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        Cursor c = null;

        try {
            String SQL = "SELECT * FROM employee_attendance_tbl WHERE empKey = ? AND date = ?";
            System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut_select: "+SQL);
            Log.i("UPDATE_STATEMENT",SQL);
            c = db.rawQuery(SQL, new String[]{String.valueOf(emp_key), String.valueOf(date)});
            while (c.moveToNext()){
                String checkOut = c.getString(c.getColumnIndex("checkOut"));
                System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut: "+checkOut);
                // Same rule for checkOut, and the loop stops at the first non-empty value. A null
                // checkOut throws on isEmpty before later rows are examined, so the result is
                // false unless an earlier row set checked.
                if(!(checkOut == "" || checkOut.isEmpty() || checkOut.equals(""))){
                    checked = true;
                    break;
                }
            }
        }catch (Exception ex){
            Log.v(TAG+" Exception", ex.toString());
        }finally {
            if (c != null)
                c.close();
            db.close();
        }

        return checked;
    }

    /**
     * Retrieves the last employee attendance entry by employee key for today's date.
     *
     * @param empKey The employee key.
     * @return The maximum check-in or check-out time for the employee today, or null if not found.
     */
    public String getLastEmpAtteByEmpKey(String empKey){
        // get today's date
        String date = DateManager.getTodayDateString();

        String max_date = null;

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        Cursor c = null;

        try {
            // This aggregate has no GROUP BY, so it always returns exactly one row. With no
            // matching rows, both inner max() values are NULL, ifnull turns them into 0, and val
            // is "0". The method then returns "0", not null; null comes back only when the query
            // throws. The two-argument max() returns NULL if either argument is NULL, which is why
            // each side is wrapped in ifnull.
            String SQL = "SELECT max(ifnull(max(checkIn),0),ifnull(max(checkOut),0)) as val FROM "
                    +"employee_attendance_tbl WHERE empKey = ? AND date = ?";
            System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut_select: "+SQL);
            Log.i("UPDATE_STATEMENT",SQL);
            c = db.rawQuery(SQL, new String[]{String.valueOf(empKey), String.valueOf(date)});
            // SQLite orders every integer below every text value, so a stored checkIn or checkOut
            // always beats the 0 placeholder. Between two text values the comparison is by string,
            // so times must be stored in a form that sorts as text, such as zero-padded hours.
            while (c.moveToNext()){
                String latestTime = c.getString(c.getColumnIndex("val"));
                if(!(latestTime == null || latestTime.isEmpty()))
                    max_date = latestTime;
                System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut: "+max_date);
            }
        }catch (Exception ex){
            Log.v(TAG+" Exception", ex.toString());
        }finally {
            if (c != null)
                c.close();
            db.close();
        }

        return max_date;
    }

    /**
     * Retrieves the last employee attendance entry by employee name for today's date.
     *
     * @param emp_name The employee name.
     * @return The maximum check-in or check-out time for the employee today, or null if not found.
     */
    public String getLastEmpAtteByEmpName(String emp_name){
        // get today's date
        String date = DateManager.getTodayDateString();

        String max_date = null;

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        Cursor c = null;

        try {
            // Same one-row aggregate as getLastEmpAtteByEmpKey, matched on emp_name instead of
            // empKey; with no match it also yields "0".
            String SQL = "SELECT max(ifnull(max(checkIn),0),ifnull(max(checkOut),0)) as val FROM "
                    +"employee_attendance_tbl WHERE emp_name = ? AND date = ?";
            System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut_select: "+SQL);
            Log.i("UPDATE_STATEMENT",SQL);
            c = db.rawQuery(SQL, new String[]{String.valueOf(emp_name), String.valueOf(date)});
            while (c.moveToNext()){
                String latestTime = c.getString(c.getColumnIndex("val"));
                if(!(latestTime == null || latestTime.isEmpty()))
                    max_date = latestTime;
                System.out.println("EmployeeAttendanceDS_checkEmployeeCheckOut: "+max_date);
            }
        }catch (Exception ex){
            Log.v(TAG+" Exception", ex.toString());
        }finally {
            if (c != null)
                c.close();
            db.close();
        }

        return max_date;
    }


    /**
     * Retrieves the count of present employees for a specific date.
     *
     * @param curr_date The date to check.
     * @return The count of present employees on the given date.
     */
    public int getPresentEmployeeCount(String curr_date){
        int count = 0;
        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }
        // Exact equality on date, and every row counts, so an employee with two rows that day is
        // counted twice.
        String SQL = "SELECT * FROM employee_attendance_tbl WHERE date = ?";

        try
        {
            Cursor cursor = this.db.rawQuery(SQL, new String[]{String.valueOf(curr_date)});

            if(cursor.getCount() > 0){
                count = cursor.getCount();
            }

            cursor.close();
        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            db.close();
        }
        return count;
    }

    /**
     * Marks an employee attendance entry as checked and updates the database.
     *
     * @param emp The employee object containing the data to update.
     * @return The number of records updated.
     */
    public int employeeChecked(Employee emp) {
        int l = 0;

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("checkedUser", emp.getChecked_user());
            cv.put("checkedDate", emp.getChecked_date());
            cv.put("isChecked", 1);
            cv.put("is_upload", 0);
            // Keyed by empNo and date, so every row for that employee on that day is marked.
            // is_upload goes back to 0 so the check is uploaded.
            l = db.update("employee_attendance_tbl", cv, "empNo =? AND date =?",
                    new String[]{emp.getEmpNo(), emp.getDate()});
        }catch(Exception ex){
            Log.v(TAG + " Exception", ex.toString());
        }finally {
            db.close();
        }

        return l;
    }


    /**
     * Retrieves the count of unsynced employee attendance records.
     *
     * @return The count of unsynced attendance records.
     */
    public int getUnSyncCount() {
        int c = 0;
        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        ArrayList<Employee> employees = new ArrayList<Employee>();
        String SQL = "";

        Cursor cursor = null;
        try
        {
            // Same filter as getUnSyncedEmployeeAttendanceData, so both give the same number of
            // rows when both succeed.
            SQL = "SELECT * FROM employee_attendance_tbl WHERE is_upload=0";
            cursor = this.db.rawQuery(SQL, null);

            if(cursor.getCount() > 0){
                c = cursor.getCount();
            }
        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            if(cursor != null)
                cursor.close();
            db.close();
        }
        return c;
    }


    /**
     * Retrieves the total count of employee attendance records for today's date.
     *
     * @return The total count of attendance records today.
     */
    public int getTodayTotalCount(){
        // get today's date
        String date = DateManager.getTodayDateString();

        if(db == null){
            this.open();
        }else if(!db.isOpen()){
            this.open();
        }

        // Unlike getPresentEmployeeCount, this is a prefix LIKE on today's date string, so stored
        // dates with extra text after the day still count. Both methods count rows, not distinct
        // employees.
        String SQL = "SELECT * FROM employee_attendance_tbl Where date"
                +" like " +"'"+date+ "%' ";
        Cursor c = null;
        try
        {
            c = this.db.rawQuery(SQL, null);
            // The return inside try still runs the finally block, so the cursor and db are closed
            // before the count reaches the caller.
            return c.getCount();
        }
        catch(Exception ex)
        {
            Log.v(TAG+" Update Exception", ex.toString());
        }
        finally
        {
            if(c != null)
                c.close();

            db.close();
        }
        return 0;
    }
}
