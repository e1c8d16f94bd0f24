/*
 * Keeps a table of per-category record counts and a version number in SQLite, reached through
 * DatabaseHelper. Every public method first opens the database if the shared handle is null or
 * closed, runs one statement, and closes the handle in its finally block. So calls need no setup
 * order, and each one leaves the connection closed. Reads walk every row, so when more than one
 * row exists the values from the last row returned win.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.DataCount;

import java.util.ArrayList;
import java.util.List;

public class DataCountDS {

	private String TAG = "BV SMART SCALE_DataCountDS";
	/**
	 * Shared handle that each method reopens when needed and closes before returning, so it is
	 * closed between calls.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	Context context;

	public DataCountDS(Context context) {
		this.context = context;
		// Only builds the helper; no connection is opened until the first data call.
		dbHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Writes one row from the model's fields. Returns the new row id cast to int, -1 if SQLite
	 * rejects the insert, or 0 if an exception is thrown while building or writing the row.
	 */
	public int insert(DataCount datacount) {

		// Reopen when the handle was never created or was closed by an earlier call's finally
		// block.
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}

		long dbCreate = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("field",
					datacount.getField());
			values.put("company",
					datacount.getCompany());
			values.put("division_device",
					datacount.getDivisionDevice());
			values.put("employee",
					datacount.getEmployee());
			values.put("estate",
					datacount.getEstate());
			values.put("field_gang",
					datacount.getFieldGang());
			values.put("gang",
					datacount.getGang());
			values.put("gang_workers",
					datacount.getGangWorkers());
			values.put("users",
					datacount.getUsers());
			values.put("jobs",
					datacount.getJobs());
			values.put("version",
					datacount.getVersion());
			values.put("weight",
					datacount.getWeightDetail());
			values.put("attendance",
					datacount.getAttendance());
			values.put("task",
					datacount.getTaskDetails());
			values.put("session",
					datacount.getSessionDetails());
			values.put("vehicle_load",
					datacount.getVehicleLoad());
			values.put("name_adjustment",
					datacount.getNameAdjustment());
			dbCreate = db.insert("counts_tbl", null,
					values);
		} catch (Exception e) {
			Log.v(TAG + " Exception", e.toString());
			return 0;
		} finally {
			// Runs on the early return from the catch block too, so the connection is closed on
			// every path.
			db.close();
		}
		return (int) dbCreate;
	}

	/**
	 * Copies each column into one DataCount, and each row overwrites the one before it: with rows
	 * A then B, the result holds B's values. An empty table or a failure leaves the DataCount as
	 * its no-argument constructor made it.
	 */
	public DataCount getServerCounts() {
		DataCount server_count = new DataCount();

		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}
		List<String> mylist = new ArrayList<String>();
		Cursor cursor = null;

		try {
			String query = "SELECT * FROM counts_tbl";
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				server_count.setField(cursor.getString(cursor.getColumnIndex("field")));
				server_count.setCompany(cursor.getString(cursor.getColumnIndex("company")));
				server_count.setDivisionDevice(cursor.getString(cursor.getColumnIndex("division_device")));
				server_count.setEmployee(cursor.getString(cursor.getColumnIndex("employee")));
				server_count.setEstate(cursor.getString(cursor.getColumnIndex("estate")));
				server_count.setFieldGang(cursor.getString(cursor.getColumnIndex("field_gang")));
				server_count.setGang(cursor.getString(cursor.getColumnIndex("gang")));
				server_count.setGangWorkers(cursor.getString(cursor.getColumnIndex("gang_workers")));
				server_count.setUsers(cursor.getString(cursor.getColumnIndex("users")));
				server_count.setJobs(cursor.getString(cursor.getColumnIndex("jobs")));
				server_count.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				server_count.setWeightDetail(cursor.getString(cursor.getColumnIndex("weight")));
				server_count.setAttendance(cursor.getString(cursor.getColumnIndex("attendance")));
				server_count.setTaskDetails(cursor.getString(cursor.getColumnIndex("task")));
				server_count.setSessionDetails(cursor.getString(cursor.getColumnIndex("session")));
				server_count.setVehicleLoad(cursor.getString(cursor.getColumnIndex("vehicle_load")));
				server_count.setNameAdjustment(cursor.getString(cursor.getColumnIndex("name_adjustment")));
			}
		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return server_count;
	}

	/**
	 * Empties the whole table; errors are logged and not passed to the caller.
	 */
	public void deleteAll() {
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}

		try {
			db.execSQL("DELETE FROM counts_tbl");
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
	}

	/**
	 * Counts rows by fetching them all; returns 0 for an empty table or when the query fails.
	 */
	public int getCount() {

		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}
		int count = 0;
		try {
			String selectString = "SELECT * FROM counts_tbl";

			Cursor cursor = db.rawQuery(selectString, null);
			if (cursor.getCount() > 0) {
				count = cursor.getCount();
			}

			cursor.close();
		} catch (Exception ex) {
			Log.e(TAG + " Exception", ex.toString());
		} finally {
			db.close();
		}
		return count;
	}

	/**
	 * Reads version as an int from each row and keeps the last one, so it returns 0 for an empty
	 * table or a failure.
	 */
	public int getVersion() {
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}

		List<String> mylist = new ArrayList<String>();
		Cursor cursor = null;
		int version = 0;

		try {
			String query = "SELECT * FROM counts_tbl";
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				version = cursor.getInt(cursor.getColumnIndex("version"));
			}

		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return version;
	}
}
