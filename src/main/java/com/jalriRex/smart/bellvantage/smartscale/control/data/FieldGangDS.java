/*
 * Saves and reads which gang works each field, in the field_gang_tbl table of the app's SQLite
 * database. Each public method opens a writable connection on the shared db field when it is null
 * or closed, runs one statement and closes it in a finally block, so callers never have to open or
 * close it. getGangsByField finds the newest assignment dated on or before today and shows its
 * numeric gang id as a letter.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldGang;

import java.util.ArrayList;

public class FieldGangDS {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private String TAG = "BV SMART SCALE_FIELD_GANGS";
	Context context;

	public FieldGangDS(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	public void open() throws SQLException {
		db = dbHelper.getWritableDatabase();
	}

	public int insert(FieldGang fieldGang)

	{
		// Gets the row id from SQLiteDatabase.insert, cut down to an int; it stays 0 if an
		// exception is caught.
		int insert = 0;

		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}

		try {
			ContentValues values = new ContentValues();

			values.put("company_id",
					fieldGang.getFIELD_GANG_COMPANY_ID());

			values.put("estate_id",
					fieldGang.getFIELD_GANG_ESTATE_ID());

			values.put("division_id",
					fieldGang.getFIELD_GANG_DIVISION_ID());

			values.put("field_id",
					fieldGang.getFIELD_GANG_FIELD_ID());

			values.put("gang_id",
					fieldGang.getFIELD_GANG_GANG_ID());

			values.put("date",
					fieldGang.getFIELD_GANG_DATE());

			insert = (int) db.insert("field_gang_tbl", null,
					values);
		} catch (Exception e) {
			Log.v(TAG + " Exception", e.toString());
		} finally {
			// Closing here is why every method checks for a null or closed db before use and
			// reopens it.
			db.close();
		}
		return insert;
	}

	public ArrayList<String> getGangsByField(int field_id) {

		Cursor cursor = null;
		DateManager dm = new DateManager();
		String todayDate = dm.getTodayDateString();
		String gangName = null;
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		ArrayList<String> gangs = new ArrayList<String>();

		// The subquery keeps only rows whose date is the latest one not after today for that
		// field. The join drops fields missing from field_tbl, and grouping on the one requested
		// field_id leaves at most one row, so the list has zero or one gang. todayDate is compared
		// as text, so it must use the same string format as the stored dates.
		String selectQuery = "SELECT A.field_id, B.field_id, B.field_name, A.gang_id, A.date"
				+ " FROM field_gang_tbl A, field_tbl B "
				+ "WHERE A.date = (SELECT MAX(C.date) FROM field_gang_tbl C"
				+ " WHERE C.field_id = A.field_id AND C.date <= '" + todayDate
				+ "' ) " + "AND A.field_id = B.field_id AND A.field_id = " + field_id
				+ " GROUP BY A.field_id";

		System.out.println("FieldGangDS_getFieldsByGang_select: "
				+ selectQuery);
		cursor = db.rawQuery(selectQuery, null);
		try {
			try {
				while (cursor.moveToNext()) {

					// gang numbers are stored as 1, 2, 3... and shown as letters A, B, C...
					String uniquegangno = cursor.getString(cursor
							.getColumnIndex("gang_id"));
					// For example, gang_id "3" gives 64 + 3 = 67, which is 'C'. A non-numeric
					// gang_id throws, is caught below, and the list is returned as it stands.
					int gangno = 64 + Integer.parseInt(uniquegangno);
					gangName = Character.toString((char) gangno);
					System.out.println("FieldGangDS_GangName: "+gangName);
					gangs.add(gangName);
				}

			} catch (Exception e) {
				Log.v(TAG + " Update Exception", e.toString());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return gangs;
	}

	// deleting all field gangs
	public void deleteAll() {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}

		try {
			db.execSQL("DELETE FROM field_gang_tbl");
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
	}

	public int getCount() {
		int count = 0;

		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor viewCursor = null;
		try {
			// Counts by loading every row; the result is 0 when the table is empty or the query
			// fails.
			viewCursor = db.rawQuery("SELECT * FROM field_gang_tbl", null);
			if (viewCursor.getCount() > 0) {
				count = viewCursor.getCount();
			}
			viewCursor.close();
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
		return count;
	}

}
