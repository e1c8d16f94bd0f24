/*
 * Stores division records (id, company, estate and name) in division_tbl and answers lookups
 * between division ids and names. Every method uses the same pattern on one shared SQLite handle:
 * open it if needed, then close it in finally. So each call is independent and leaves the
 * connection closed. One lookup also joins against single_weight_tbl to list divisions that have
 * weight records for today, the last logged-in user and a given session type. Read methods catch
 * and log query failures rather than throwing them.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.Division;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import java.util.ArrayList;

public class DivisionDS {

	private String TAG = "BV SMART SCALE_DIVISIONDS";
	/**
	 * Shared handle that each method reopens as needed and closes before it returns.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	Context context;

	public DivisionDS(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns the new row id as int, -1 if SQLite rejects the row, or 0 if an exception is thrown.
	 */
	public int insert(Division division) {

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
			values.put("division_id",
					division.getDIVISION_ID());
			values.put("company_id",
					division.getDIVISION_COMPANY_ID());
			values.put("estate_id",
					division.getDIVISION_ESTATE_ID());
			values.put("division_name",
					division.getDIVISION_NAME());
			dbCreate = db.insert("division_tbl",
					null, values);
		} catch (Exception e) {
			Log.v(TAG + " Exception", e.toString());
			return 0;
		} finally {
			db.close();
		}
		return (int) dbCreate;
	}

	/**
	 * Rewrites company, estate and name for the row whose division_id matches, bound as a ?
	 * parameter. Returns the number of rows changed, which is 0 when no row matches or the update
	 * throws.
	 */
	public int updateDivision(Division division) {
		int rowsAffected = 0;
		if (db == null || !db.isOpen()) {
			open();
		}
		try {
			ContentValues values = new ContentValues();
			values.put("company_id",
					division.getDIVISION_COMPANY_ID());
			values.put("estate_id",
					division.getDIVISION_ESTATE_ID());
			values.put("division_name",
					division.getDIVISION_NAME());

			rowsAffected = db.update("division_tbl",
					values,
					"division_id = ?",
					new String[]{String.valueOf(division.getDIVISION_ID())});

			Log.d(TAG, "Updated " + rowsAffected + " records for Division ID: " + division.getDIVISION_ID());
		} catch (Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			db.close();
		}
		return rowsAffected;
	}

	/**
	 * The id text is appended straight into the WHERE clause, so it has to form a valid SQL value
	 * on its own; "12" yields DELETE FROM division_tbl WHERE division_id=12.
	 */
	public void deleteSingle(String divisionId) {
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}

		try {
			String query = "DELETE FROM division_tbl"
					+ " WHERE division_id=" + divisionId;
			db.execSQL(query);
			System.out.println("Delete single division " + query);
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
	}

	/**
	 * Returns every division name in the order the query yields them, with no filtering or
	 * de-duplication.
	 */
	public ArrayList<String> getDivisionsList() {
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}

		ArrayList<String> myList = new ArrayList<String>();
		Cursor cursor = null;

		try {
			String query = "SELECT * FROM division_tbl";
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				myList.add(cursor.getString(cursor.getColumnIndex("division_name")));
			}

		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return myList;
	}

	/**
	 * Looks up the last logged-in user's id through UserDS before querying. It then lists the
	 * distinct names of divisions that have single_weight_tbl rows dated today for that user and
	 * the given session type.
	 */
	public ArrayList<String> getDivisionsListByPlucked(String type) {

		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}

		String user_id = SharedPreferencesHelper.getLastLoginUserId(context);
		UserDS user_DS = new UserDS(context);
		User user = user_DS.getUserDetails(user_id);

		ArrayList<String> myList = new ArrayList<String>();
		Cursor cursor = null;
		// GROUP BY collapses the many weight rows per division into one name each.
		String query = "SELECT division_tbl.division_name FROM " +
				"division_tbl INNER JOIN " +
				"single_weight_tbl ON " +
				"division_tbl.division_id" +
				"=single_weight_tbl.divisionId" +
				" WHERE date like ?" +
				" AND single_weight_tbl.userId=?" +
				" AND single_weight_tbl.sessionType =?" +
				" GROUP BY division_tbl.division_name";
		// The trailing % makes LIKE a prefix match, so any stored date that starts with today's
		// date string, such as one followed by a time, counts as today.
		String[] args = new String[]{DateManager.getTodayDateString() + "%",
				String.valueOf(user.getUSER_ID()), String.valueOf(type)};

		System.out.println(query);
		try {

			cursor = db.rawQuery(query, args);
			while (cursor.moveToNext()) {
				myList.add(cursor.getString(cursor.getColumnIndex("division_name")));
			}

		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return myList;
	}

	/**
	 * Returns the names of rows with this id as a list, so a missing id gives an empty list rather
	 * than null.
	 */
	public ArrayList<String> getDivisionById(int id) {

		if(db == null) {
			open();
		}else{
			if(db.isOpen()){
				
			}else{
				open();
			}
		}

		ArrayList<String> myList = new ArrayList<String>();
		Cursor cursor = null;
		String query="SELECT * FROM division_tbl"+
				" WHERE division_id = " + id;

		try {
			
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				myList.add(cursor.getString(cursor.getColumnIndex("division_name")));
			}

		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return myList;
	}

	/**
	 * Finds the id for a name using a bound parameter. Returns null if no row matches, and the
	 * last matching row's id if the name occurs more than once.
	 */
	public String getIdByName(String name) {
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}
		String id = null;
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM division_tbl WHERE division_name = ?";
			cursor = db.rawQuery(query, new String[]{String.valueOf(name)});
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("division_id"));
			}
		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return id;
	}

	/**
	 * Returns the matching division's name, or an empty string when no row matches or the query
	 * fails; if several rows match, the last one wins.
	 */
	public String getNameById(int id) {
		if (db == null) {
			open();
		} else {
			if (db.isOpen()) {

			} else {
				open();
			}
		}
		String div_name = "";
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM division_tbl WHERE " +
					"division_id = '" + id + "'";
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				div_name = cursor.getString(cursor.getColumnIndex("division_name"));
			}
		} catch (Exception ex) {
			Log.v(TAG + " Update Exception", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return div_name;
	}

	/**
	 * Removes every division; failures are only logged.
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
			db.execSQL("DELETE FROM division_tbl");
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
	}

	/**
	 * Row count of division_tbl, 0 for an empty table or on a query error.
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
			String selectString = "SELECT * FROM division_tbl";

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

}
