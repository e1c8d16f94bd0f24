/*
 * Stores and reads job_tbl rows, each pairing a job code with a name and an afterSeven flag,
 * through a SQLite database obtained from DatabaseHelper. Every public method opens a writable
 * connection itself when the db field is null or closed, so callers need not call open() first. It
 * then runs one statement and closes the connection in finally. getJobByCode is the one method
 * that closes only its cursor and leaves the connection open. Failures are logged and turned into
 * a default result (0, an empty list, an empty Job, "0" or null) instead of being thrown. The
 * listing and name-search methods keep only afterSeven rows once the hour captured at construction
 * is 19 or later.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.Job;

import java.util.ArrayList;
import java.util.Calendar;

public class JobDS {
    Calendar calendar = Calendar.getInstance();
    /**
     * Hour of day (0 to 23), read once when the object is built and never refreshed. An instance
     * created at 18:59 therefore keeps listing every job after 19:00, because getAllJobs and
     * searchTasksByTaskName compare against this stored value.
     */
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    private String TAG = "JobDS";
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    Context context;

    /**
     * Only builds the helper; no connection exists until a method calls open().
     */
    public JobDS(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces the db field with a writable connection from the helper. The other methods call
     * this when db is null or has been closed by a previous call.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id cast to int. SQLiteDatabase.insert reports a failed insert as -1,
     * while a caught exception leaves the value at 0.
     */
    public int insert(Job job) {
        //Open connection to write data
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        long newID = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("code", job.getCode());
            values.put("name", job.getName());
            values.put("afterSeven", job.getAfterSeven());
            newID = db.insert("job_tbl", null, values);

        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return (int) newID;

    }

    public int updateJob(Job jobModel) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int didUpdate = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("code", jobModel.getCode());
            values.put("name", jobModel.getName());
            values.put("afterSeven", jobModel.getAfterSeven());
            // Rows are matched on code, so this method cannot change a job's code. The result is
            // the number of rows changed: 0 when no row has that code or the update throws.
            didUpdate = db.update("job_tbl", values, "code = ?", new String[]{String.valueOf(jobModel.getCode())});
            Log.d(TAG, "Job updated: " + jobModel.getCode());
        } catch (Exception e) {
            Log.v(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        return didUpdate;
    }

    public void deleteAll() {
        //Open connection to write data
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            // Removes every row but keeps the table; an error is logged and otherwise ignored.
            db.execSQL("DELETE FROM " + "job_tbl");
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

    public int getCount() {
        //Open connection
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        int _allcount = 0;
        try {
            String query = "SELECT * FROM " + "job_tbl";
            // Counts by fetching every row and reading the cursor size. An empty table or an
            // exception leaves the result at 0.
            Cursor c0 = db.rawQuery(query, null);
            if (c0.getCount() > 0) {
                _allcount = c0.getCount();
            }
            c0.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        Log.e(TAG + "_allCount: ", String.valueOf(_allcount));
        return _allcount;
    }

    public ArrayList<Job> getAllJobs() {
        //Open connection
        ArrayList<Job> jobList = new ArrayList<>();

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {

            // From 19:00 only jobs flagged afterSeven are listed
            if (currentHour >= 19) {
                // afterSeven is compared with the text '1', so only rows storing that value pass.
                // In both branches the Job objects get code and name only; afterSeven is not
                // filled.
                String query = "select * from job_tbl WHERE afterSeven ='1'";
                Cursor c0 = db.rawQuery(query, null);
                while (c0.moveToNext()) {
                    Job job = new Job();
                    job.setCode(c0.getString(c0.getColumnIndex("code")));
                    job.setName(c0.getString(c0.getColumnIndex("name")));
                    jobList.add(job);
                }
                c0.close();
            } else {
                String query = "select * from job_tbl";
                Cursor c0 = db.rawQuery(query, null);
                while (c0.moveToNext()) {
                    Job job = new Job();
                    job.setCode(c0.getString(c0.getColumnIndex("code")));
                    job.setName(c0.getString(c0.getColumnIndex("name")));
                    jobList.add(job);
                }
                c0.close();
            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "_getAllJobs()");
        return jobList;
    }

    public ArrayList<Job> searchTasksByTaskName(CharSequence search) {

        ArrayList<Job> taskList = new ArrayList<>();
        Job task;

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {

            if (currentHour >= 19) {

                String query = "select * from job_tbl where name like ? AND afterSeven ='1' ";

                // The search text is wrapped in % for a substring match, so "ice" finds "Rice
                // bag". Any % or _ typed by the user also act as wildcards, and SQLite's LIKE
                // ignores ASCII case by default.
                Cursor c0 = db.rawQuery(query, new String[]{"%" + search + "%"});
                while (c0.moveToNext()) {
                    task = new Job();
                    task.setName(c0.getString(c0.getColumnIndex("name")));
                    task.setCode(c0.getString(c0.getColumnIndex("code")));
                    taskList.add(task);
                }
                c0.close();
            } else {

                String query = "select * from job_tbl where name like ?";

                Cursor c0 = db.rawQuery(query, new String[]{"%" + search + "%"});
                while (c0.moveToNext()) {
                    task = new Job();
                    task.setName(c0.getString(c0.getColumnIndex("name")));
                    task.setCode(c0.getString(c0.getColumnIndex("code")));
                    taskList.add(task);
                }
                c0.close();

            }

        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "_searchTasksByTaskName()");
        return taskList;
    }

    /**
     * Never returns null. With no matching code, the Job keeps its default fields. With several
     * matches, the loop overwrites the fields, so the last row's values remain.
     */
    public Job getTaskByJobCode(String jobCode) {
        Job task = new Job();

        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            String query = "select * from job_tbl where code=?";
            Cursor c0 = db.rawQuery(query, new String[]{jobCode});
            while (c0.moveToNext()) {

                task.setCode(c0.getString(c0.getColumnIndex("code")));
                task.setName(c0.getString(c0.getColumnIndex("name")));

                System.out.println("AccountDS_getTaskByRefCode_getCode: " + task.getCode());
                System.out.println("AccountDS_getTaskByRefCode_name: " + task.getName());
            }
            c0.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "getTaskByRefCode()");
        return task;
    }

    public String getCodeByName(String name) {
        // "0" is the result when no row has exactly this name or the query fails. When several
        // rows share the name, the loop leaves the last one's code.
        String code = "0";
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            String query = "select * from job_tbl where name=?";
            Cursor c0 = db.rawQuery(query, new String[]{name});
            while (c0.moveToNext()) {
                code = (c0.getString(c0.getColumnIndex("code")));
                System.out.println("AccountDS_getCodeByName_code: " + code);
            }
            c0.close();
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
        System.out.println(TAG + "_getCodeByName()");
        return code;
    }

    /**
     * Unlike getTaskByJobCode, this returns null when no row has the code. Only the first match is
     * read, and it fills all three fields, including afterSeven.
     */
    public Job getJobByCode(String code) {
        // Open the database if needed
        if (db == null || !db.isOpen()) {
            open();
        }

        Cursor cursor = null;
        Job job = null;

        try {
            // Query the table for the specific Job based on the code
            cursor = db.query(
                    "job_tbl",                // Table name
                    null,                     // Columns to return; null means all columns
                    "code = ?",               // Selection criteria (WHERE clause)
                    new String[]{code},       // Selection arguments (replaces ? in WHERE clause)
                    null,                     // Group by
                    null,                     // Having
                    null                      // Order by
            );

            // Check if a result was found and retrieve data
            if (cursor != null && cursor.moveToFirst()) {
                job = new Job(
                        cursor.getString(cursor.getColumnIndex("code")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("afterSeven"))
                );
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving job by code", e);
        } finally {
            // Only the cursor is closed here. The connection stays open, and the next method's
            // isOpen check reuses it instead of reopening.
            if (cursor != null) {
                cursor.close();
            }
        }

        return job;
    }

    /**
     * Removes every row whose code equals jobCode. If none match, nothing happens.
     */
    public void deleteSingle(String jobCode) {
        //Open connection to write data
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        try {
            String query = "DELETE FROM job_tbl WHERE code=?";
            // The code is passed as a bound argument rather than joined into the SQL text.
            db.execSQL(query, new Object[]{jobCode});
            System.out.println("Delete single job " + query);
        } catch (Exception e) {
            Log.e(TAG + " Exception", e.toString());
        } finally {
            db.close();
        }
    }

}
