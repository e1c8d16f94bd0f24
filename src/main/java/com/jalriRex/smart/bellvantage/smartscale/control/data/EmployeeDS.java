/*
 * Reads and writes employee records in the local SQLite tables employee_tbl and employee_temp_tbl,
 * plus one read of single_weight_tbl, all through a single DatabaseHelper. Each data method
 * follows the same cycle: open the shared db handle if it is null or closed, run its query or
 * change, then close the handle in a finally block, so no connection stays open between calls.
 * Lookups go either by card UID or by employee number plus division, and several fall back to
 * employee_temp_tbl when employee_tbl has no match. Most failures are logged and turned into a
 * default result such as 0, null, false or an empty list instead of being thrown.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;

import java.util.ArrayList;

/**
 * Beyond the db handle it caches no data, and each instance owns its own DatabaseHelper.
 */
public class EmployeeDS {
	/**
	 * Prefix for log entries; exception handlers append suffixes such as " Exception" to it.
	 */
	private String TAG = "BV SMART SCALE_EMPLOYEE";
	Context context;
	/**
	 * The connection that every method shares. open() reassigns it and each method's finally block
	 * closes it, so it is only valid during a call. Calls on one instance must not overlap,
	 * because the call that finishes first closes the handle the other is still using.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	/**
	 * Only creates the helper. No database is opened until the first data method runs.
	 */
	public EmployeeDS(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Closing the helper first releases any database it still holds, so getWritableDatabase
	 * returns a freshly opened handle. Failures from getWritableDatabase propagate to the caller.
	 */
	public void open() throws SQLException {
		dbHelper.close();
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Replaces the row that has the same empKey. It returns the row id from insert, narrowed to
	 * int; insert gives -1 when it fails, and the result is 0 when an exception is caught.
	 */
	public int insertEmployee(Employee emp) {
		// The null check covers first use. The isOpen check covers a handle closed by an earlier
		// call's finally block.
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor c = null;
		int value = 0;
		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE empKey = ?";
			c = db.rawQuery(selectQuery, new String[]{String.valueOf(emp.getEmpKey())});

			// The count only decides whether old rows must be removed; the matched rows themselves
			// are never read.
			int count = c.getCount();

			// Keys must match employee_tbl column names. Every field is written, so a null getter
			// value stores NULL in that column.
			ContentValues cv = new ContentValues();
			cv.put("empNo", emp.getEmpNo());
			cv.put("empKey", emp.getEmpKey());
			cv.put("division", emp.getDivision());
			cv.put("empName", emp.getName());
			cv.put("type", emp.getType());
			cv.put("company_id", emp.getEMPLOYEE_COMPANY_ID());
			cv.put("cardNo", emp.getCardNo());
			cv.put("epf", emp.getEpf());
			cv.put("card_uid", emp.getCard_uid());
			cv.put("profilePic", emp.getProfile_pic());

			// The lookup above matched on empKey, and the row with that empKey is removed below
			// before the insert. deleteFromUID also removes rows sharing the card UID when the
			// UID has more than two characters.
			if (count > 0) {
				// remove the existing record by card UID before inserting
				deleteFromUID(emp.getCard_uid());
				// deleteFromUID closes the shared database
				open();
				db.execSQL("DELETE FROM employee_tbl WHERE empKey=?", new Object[]{emp.getEmpKey()});
			}

			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
			value = (int) db
					.insert("employee_tbl", null, cv);

		} catch (Exception e) {

			Log.v(TAG + " Exception", e.toString());
			System.out.println("Error  " + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			// The handle is closed even after success, so the next call on this instance reopens
			// it.
			if (db != null) {
				db.close();
			}
		}

		return value;
	}

	/**
	 * The handle is closed and reopened on every path, so each batch starts on a fresh connection.
	 * Existing rows are deleted here by empKey only, while the single-row overload also deletes by
	 * card UID.
	 */
	public int insertEmployee(ArrayList<Employee> list) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			db.close();
			open();
		} else {
			db.close();
			open();
		}
		Cursor c = null;
		int value = 0;
		try {
			// There is no transaction around the loop. An exception part-way through ends the
			// loop, and employees inserted before it stay written.
			for (Employee emp : list) {

				String selectQuery = "SELECT * FROM employee_tbl WHERE empKey = ?";
				c = db.rawQuery(selectQuery, new String[]{String.valueOf(emp.getEmpKey())});

				int count = c.getCount();

				ContentValues cv = new ContentValues();
				cv.put("empNo", emp.getEmpNo());
				cv.put("empKey", emp.getEmpKey());
				cv.put("division", emp.getDivision());
				cv.put("empName", emp.getName());
				cv.put("type", emp.getType());
				cv.put("company_id", emp.getEMPLOYEE_COMPANY_ID());
				cv.put("cardNo", emp.getCardNo());
				cv.put("epf", emp.getEpf());
				cv.put("card_uid", emp.getCard_uid());
				cv.put("profilePic", emp.getProfile_pic());

				// Unlike the single-row overload, rows that share only the card UID with this
				// employee are left in place.
				if (count > 0) {
					db.execSQL("DELETE FROM employee_tbl WHERE empKey=?",
							new Object[]{emp.getEmpKey()});
				}

				// Row ids are added together, so the result is not a count. For example, inserts
				// that get ids 5 and 6 return 11, and each failed insert subtracts 1.
				value += (int) db
						.insert("employee_tbl", null, cv);

				// Closed on every pass because the next iteration overwrites c with a new cursor.
				c.close();
			}
		} catch (Exception e) {

			Log.v(TAG + " Exception", e.toString());
			System.out.println("Error  " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return value;
	}

	/**
	 * A non-null card_uid always takes precedence, and empNo and division are then ignored.
	 * Returns null when nothing matches.
	 */
	public String getEmployeeName(String empNo, String division, String card_uid) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor cursor = null;
		String employeeName = null;
		String selectQuery;
		String[] selectionArgs;
		try {
			if (card_uid != null) {
				// LIKE treats % and _ in the argument as wildcards and, by SQLite default, ignores
				// ASCII case.
				selectQuery = "SELECT * FROM employee_tbl WHERE card_uid like ?";
				selectionArgs = new String[]{card_uid};
			} else {
				selectQuery = "SELECT * FROM employee_tbl WHERE empNo like ? AND division = ?";
				// String.valueOf turns a null empNo or division into the text "null", which is
				// then matched literally.
				selectionArgs = new String[]{String.valueOf(empNo), String.valueOf(division)};
			}
			cursor = db.rawQuery(selectQuery, selectionArgs);

			// The loop overwrites the name each time, so the last matching row wins.
			while (cursor.moveToNext()) {

				employeeName = cursor.getString(cursor
						.getColumnIndex("empName"));

			}
			cursor.close();
		} catch (Exception e) {
			Log.v(TAG + " Update Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return employeeName;
	}

    /**
     * The second branch compares employee_temp_tbl's empNo column against the empKey argument. A
     * compound SELECT * needs both tables to have the same number of columns, or the query fails
     * and null is returned.
     */
    public String getEmployeeNameByEmpKey(String empKey) {
        if (db == null) {
            open();
        } else if (!db.isOpen()) {
            open();
        }
        Cursor cursor = null;
        String employeeName = null;
        try {
            String selectQuery = "SELECT * FROM employee_tbl WHERE empKey like ?"
                    + " UNION ALL SELECT * FROM employee_temp_tbl WHERE empNo like ?";
            cursor = db.rawQuery(selectQuery,
                    new String[]{String.valueOf(empKey), String.valueOf(empKey)});

            // Rows from both tables feed one loop, so the last row the cursor yields sets the
            // name.
            while (cursor.moveToNext()) {

                employeeName = cursor.getString(cursor
                        .getColumnIndex("empName"));

            }
            cursor.close();
        } catch (Exception e) {
            Log.v(TAG + " Update Exception", e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return employeeName;
    }

	/**
	 * There is no catch block, so a query failure propagates to the caller after the cursor and db
	 * are closed.
	 */
	public String getEmployeeType(String empNo, String division, String card_uid) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}

		Cursor cursor = null;
		String sType = null;

		String selectQuery;
		String[] selectionArgs;
		if (card_uid != null) {
			selectQuery = "SELECT * FROM employee_tbl WHERE card_uid like ?";
			selectionArgs = new String[]{card_uid};
		} else {
			selectQuery = "SELECT * FROM employee_tbl WHERE empNo like ? AND division = ?";
			selectionArgs = new String[]{String.valueOf(empNo), String.valueOf(division)};
		}
		try {
			cursor = db.rawQuery(selectQuery, selectionArgs);

			while (cursor.moveToNext()) {

				sType = cursor.getString(cursor
						.getColumnIndex("type"));

				// Only the first matching row is read.
				break;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return sType;
	}

	/**
	 * Returns the empNo of the last row whose cardNo matches, or an empty string rather than null
	 * when none matches or the query fails.
	 */
	public String getEmployeeIdByCardNo(String cardNo) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor cursor = null;
		String employeeId = "";
		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE cardNo like ?";
			System.out.println("EmployeeDS_getEmployeeIdByCardNo_SELECT: " + selectQuery);
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cardNo)});

			while (cursor.moveToNext()) {
				employeeId = cursor.getString(cursor.getColumnIndex("empNo"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		System.out.println("EmployeeDS_getEmployeeIdByCardNo_empId: " + employeeId);
		return employeeId;
	}

	/**
	 * Uses exact = matching, unlike the LIKE lookups elsewhere. employee_tbl is checked first, and
	 * employee_temp_tbl is checked only when it has no row.
	 */
	public String getCardNoByEmployeeId(String emp_id, String empDivision, String card_uid) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor cursor = null;
		String selectQuery;
		String cardNo = null;
		try {
			if (card_uid != null) {
				selectQuery = "SELECT * FROM employee_tbl WHERE card_uid = ?";
				System.out.println("EmployeeDS_getCardNoByEmployeeId_SELECT from employee_tbl: " + selectQuery);
				cursor = db.rawQuery(selectQuery, new String[]{card_uid});
				// Only the first matching row is used.
				if (cursor.moveToNext()) {
					cardNo = cursor.getString(cursor.getColumnIndex("cardNo"));
					System.out.println("EmployeeDS_getCardNoByEmployeeId_cardNo from employee_tbl: " + cardNo);
				} else {
					// fall back to the temporary employee table
					cursor.close();
					selectQuery = "SELECT * FROM employee_temp_tbl WHERE card_uid = ?";
					System.out.println("EmployeeDS_getCardNoByEmployeeId_SELECT from employee_temp_tbl: " + selectQuery);
					cursor = db.rawQuery(selectQuery, new String[]{card_uid});
					if (cursor.moveToNext()) {
						cardNo = cursor.getString(cursor.getColumnIndex("cardNo"));
						System.out.println("EmployeeDS_getCardNoByEmployeeId_cardNo from employee_temp_tbl: " + cardNo);
					}
				}
				// Closes whichever cursor is current, the first query's or the fallback's.
				cursor.close();
			} else {
				selectQuery = "SELECT * FROM employee_tbl WHERE empNo = ? AND division = ?";
				System.out.println("EmployeeDS_getCardNoByEmployeeId_SELECT from employee_tbl: " + selectQuery);
				cursor = db.rawQuery(selectQuery,
						new String[]{String.valueOf(emp_id), String.valueOf(empDivision)});
				if (cursor.moveToNext()) {
					cardNo = cursor.getString(cursor.getColumnIndex("cardNo"));
					System.out.println("EmployeeDS_getCardNoByEmployeeId_cardNo from employee_tbl: " + cardNo);
				} else {
					// fall back to the temporary employee table
					cursor.close();
					// The temp-table fallback ignores empDivision and matches only rows whose
					// division is NULL.
					selectQuery = "SELECT * FROM employee_temp_tbl WHERE empNo = ? AND division IS NULL";
					System.out.println("EmployeeDS_getCardNoByEmployeeId_SELECT from employee_temp_tbl: " + selectQuery);
					cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(emp_id)});
					if (cursor.moveToNext()) {
						cardNo = cursor.getString(cursor.getColumnIndex("cardNo"));
						System.out.println("EmployeeDS_getCardNoByEmployeeId_cardNo from employee_temp_tbl: " + cardNo);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return cardNo;
	}

	/**
	 * Counts by fetching every row of employee_tbl. open() runs inside the try, so a failure to
	 * open also yields 0.
	 */
	public int getEmployeeCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			if (db == null) {
				open();
			} else if (!db.isOpen()) {
				open();
			}

			String selectQuery = "SELECT * FROM employee_tbl";
			cursor = db.rawQuery(
					selectQuery, null);
			count = cursor.getCount();
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
			// The finally block still runs after this return, so the db is closed on this path
			// too.
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return count;
	}

	/**
	 * Clears employee_tbl only; employee_temp_tbl is untouched.
	 */
	public void deleteAll() {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		try {
			db.execSQL("DELETE FROM employee_tbl");
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public void deleteFromUID(String uid) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
			try {
				// UIDs of two characters or fewer are ignored. A null uid throws here, and the
				// exception is caught and logged.
				if (uid.length() > 2) {
					db.execSQL("DELETE FROM employee_tbl WHERE card_uid=?", new Object[]{uid});
				}
			} catch (Exception e) {
				Log.e(TAG + " Exception", e.toString());
			} finally {
				if (db != null) {
					// This closes the shared handle, so a caller that keeps using db afterwards
					// must call open() again, as the single-row insertEmployee does.
					db.close();
				}
			}
	}

	/**
	 * True only when some matching row has type equal to "KANGANI", compared case-sensitively.
	 * Card UID takes precedence over empNo and division, as in the other lookups.
	 */
	public boolean checkEmployeeKangani(String empId, String division, String card_uid) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		boolean value = false;
		Cursor cursor = null;
		try {
			String selectQuery;
			String[] selectionArgs;
			if (card_uid != null) {
				selectQuery = "SELECT * FROM employee_tbl WHERE card_uid like ?";
				selectionArgs = new String[]{card_uid};
			} else {
				selectQuery = "SELECT * FROM employee_tbl WHERE empNo like ? AND division = ?";
				selectionArgs = new String[]{String.valueOf(empId), String.valueOf(division)};
			}

			System.out.println("EmployeeDS_checkEmployeeKangani_select: " + selectQuery);
			cursor = db.rawQuery(selectQuery, selectionArgs);

			while (cursor.moveToNext()) {
				String type = cursor.getString(cursor
						.getColumnIndex("type"));
				// A row with a null type throws here. The exception is caught and the result stays
				// false.
				if (type.equals("KANGANI")) {
					value = true;
					break;
				}
			}
		} catch (Exception e) {
			Log.v(TAG + " Exception", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return value;

	}

	/******************** Get single table data *********************/

	public ArrayList<String> getEmployeeListForExtraWeight(String sessiontype, String plucking_type) {
		// Lists the distinct employees that have single_weight_tbl rows for today's date, the
		// given session type and the given plucking type.
		DateManager dateManager = new DateManager();
		String todaydateStr = dateManager.getTodayDateString();
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor cursor = null;
		ArrayList<String> data = new ArrayList<String>();
		// DISTINCT applies to the triple, so one employee number with two keys gives two entries.
		String selectQuery = "select distinct empNo,empName,empKey from single_weight_tbl"
				+ " where date like ? and sessionType = ? and pluckingType = ?";
		System.out.println("EmployeeDS_getEmployeeListForExtraWeight_select: " + selectQuery);
		// Appending % makes the date a prefix match, so any stored date that begins with today's
		// date string qualifies. This rawQuery runs before the try, so its exceptions reach the
		// caller.
		cursor = db.rawQuery(selectQuery, new String[]{todaydateStr + "%",
				String.valueOf(sessiontype), String.valueOf(plucking_type)});
		try {
			while (cursor.moveToNext()) {
				// Each entry has the form "empNo - empName (#empKey)"; for example, empNo 12, name
				// Ana and key 7 give "12 - Ana (#7)".
				data.add(cursor.getString(cursor
						.getColumnIndex("empNo"))
						+ " - "
						+ cursor.getString(cursor
						.getColumnIndex("empName"))
						+ " (#"
						+ cursor.getString(cursor
						.getColumnIndex("empKey")) + ")");
			}

		} catch (Exception e) {
			Log.v(TAG + " Update Exception", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return data;
	}

	/**
	 * Returns the empNo of every PLUCKER row in employee_tbl, ordered by empNo, or an empty list
	 * on failure.
	 */
	public ArrayList<String> getEmployeeList() {
		DateManager dateManager = new DateManager();
		dateManager.getTodayDateString();
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Cursor cursor = null;
		ArrayList<String> data = new ArrayList<String>();
		try {
			String selectQuery = "SELECT * FROM employee_tbl where type='PLUCKER' ORDER BY empNo";
			cursor = db.rawQuery(selectQuery, null);

			while (cursor.moveToNext()) {
				data.add(cursor.getString(cursor
						.getColumnIndex("empNo")));
			}

		} catch (Exception e) {
			Log.v(TAG + " Update Exception", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return data;
	}

	/**
	 * Returns true when at least one employee_tbl row's card_uid matches the LIKE pattern. A
	 * failed query leaves count at 0, so the result is false.
	 */
	public boolean isEmployeeExistByUid(String id) {
		boolean value = false;
		int count = 0;
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}

		Cursor c = null;

		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE card_uid like ?";
			System.out.println("EmployeeDS_isEmployeeExistByUid_SELECT: " + selectQuery);
			c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
			count = c.getCount();
			c.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (count > 0) {
			value = true;
		}
		return value;
	}

	/**
	 * Always returns an Employee object, never null. When nothing matches, its fields keep the
	 * values the no-argument constructor gives them.
	 */
	public Employee getEmployeeByCardUid(String id) {
		Employee emp = new Employee();
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		try {
			// UNION drops rows that are identical in every column across the two tables.
			String selectQuery = "SELECT * FROM employee_tbl WHERE card_uid LIKE ?"
					+ " UNION SELECT * FROM employee_temp_tbl WHERE card_uid LIKE ?";
			System.out.println("EmployeeDS_getEmployeeByCardUid_SELECT: " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery,
					new String[]{String.valueOf(id), String.valueOf(id)});
			// Each row overwrites the same object, so the last row wins. profilePic is never read.
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor
						.getColumnIndex("empNo"));
				String empKey = cursor.getString(cursor
						.getColumnIndex("empKey"));
				String divisionId = cursor.getString(cursor
						.getColumnIndex("division"));
				String name = cursor.getString(cursor
						.getColumnIndex("empName"));
				String company_id = cursor.getString(cursor
						.getColumnIndex("company_id"));
				String type = cursor.getString(cursor
						.getColumnIndex("type"));
				String cardNo = cursor.getString(cursor
						.getColumnIndex("cardNo"));
				String epf = cursor.getString(cursor
						.getColumnIndex("epf"));
				String uid = cursor.getString(cursor
						.getColumnIndex("card_uid"));
				emp.setEmpNo(number);
				emp.setName(name);
				emp.setEmpKey(empKey);
				emp.setDivision(divisionId);
				emp.setEMPLOYEE_COMPANY_ID(company_id);
				emp.setType(type);
				emp.setCardNo(cardNo);
				emp.setEpf(epf);
				emp.setCard_uid(uid);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return emp;
	}

	/**
	 * Same field mapping as getEmployeeByCardUid, but it searches employee_tbl only, by a LIKE
	 * match on cardNo.
	 */
	public Employee getEmployeeByCardNo(String id) {
		Employee emp = new Employee();
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE cardNo like ?";
			System.out.println("EmployeeDS_getEmployeeByCardUid_SELECT: " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor
						.getColumnIndex("empNo"));
				String empKey = cursor.getString(cursor
						.getColumnIndex("empKey"));
				String divisionId = cursor.getString(cursor
						.getColumnIndex("division"));
				String name = cursor.getString(cursor
						.getColumnIndex("empName"));
				String company_id = cursor.getString(cursor
						.getColumnIndex("company_id"));
				String type = cursor.getString(cursor
						.getColumnIndex("type"));
				String cardNo = cursor.getString(cursor
						.getColumnIndex("cardNo"));
				String epf = cursor.getString(cursor
						.getColumnIndex("epf"));
				String uid = cursor.getString(cursor
						.getColumnIndex("card_uid"));
				emp.setEmpNo(number);
				emp.setName(name);
				emp.setEmpKey(empKey);
				emp.setDivision(divisionId);
				emp.setEMPLOYEE_COMPANY_ID(company_id);
				emp.setType(type);
				emp.setCardNo(cardNo);
				emp.setEpf(epf);
				emp.setCard_uid(uid);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return emp;
	}

	/**
	 * Returns null when nothing matches. Otherwise it returns a new object built from the last
	 * matching row, and empKey is never set on it.
	 */
	public Employee getEmployeeByEmpName(String empName) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Employee emp = null;
		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE empName like ?";
			System.out.println("EmployeeDS_getEmployeeByEmpName_SELECT: " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(empName)});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					emp = new Employee();
					String number = cursor.getString(cursor
							.getColumnIndex("empNo"));
					String divisionId = cursor.getString(cursor
							.getColumnIndex("division"));
					String name = cursor.getString(cursor
							.getColumnIndex("empName"));
					String company_id = cursor.getString(cursor
							.getColumnIndex("company_id"));
					String type = cursor.getString(cursor
							.getColumnIndex("type"));
					String cardNo = cursor.getString(cursor
							.getColumnIndex("cardNo"));
					String epf = cursor.getString(cursor
							.getColumnIndex("epf"));
					String uid = cursor.getString(cursor
							.getColumnIndex("card_uid"));
					emp.setEmpNo(number);
					emp.setName(name);
					emp.setDivision(divisionId);
					emp.setEMPLOYEE_COMPANY_ID(company_id);
					emp.setType(type);
					emp.setCardNo(cardNo);
					emp.setEpf(epf);
					emp.setCard_uid(uid);
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return emp;
	}

	/**
	 * Returns null when nothing matches, and otherwise builds the result from the last matching
	 * row.
	 */
	public Employee getEmployeeByEmpKey(String empKey) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		Employee emp = null;
		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE empKey like ?";
			System.out.println("EmployeeDS_getEmployeeByCardUid_SELECT: " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(empKey)});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					emp = new Employee();
					String number = cursor.getString(cursor
							.getColumnIndex("empNo"));
					String divisionId = cursor.getString(cursor
							.getColumnIndex("division"));
					String name = cursor.getString(cursor
							.getColumnIndex("empName"));
					String company_id = cursor.getString(cursor
							.getColumnIndex("company_id"));
					String type = cursor.getString(cursor
							.getColumnIndex("type"));
					String cardNo = cursor.getString(cursor
							.getColumnIndex("cardNo"));
					String epf = cursor.getString(cursor
							.getColumnIndex("epf"));
					String uid = cursor.getString(cursor
							.getColumnIndex("card_uid"));
					emp.setEmpNo(number);
					emp.setName(name);
					// The key comes from the argument, not the column, so a pattern argument is
					// stored as given; for example, "12%" matches the stored key "123", but emp
					// receives "12%".
					emp.setEmpKey(empKey);
					emp.setDivision(divisionId);
					emp.setEMPLOYEE_COMPANY_ID(company_id);
					emp.setType(type);
					emp.setCardNo(cardNo);
					emp.setEpf(epf);
					emp.setCard_uid(uid);
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return emp;

	}

	/**
	 * Always returns a non-null Employee filled from the last matching row. A non-null card_uid
	 * takes precedence over empNo and division.
	 */
	public Employee getEmployeeByEmpNo(String empNo, String division, String card_uid) {
		Employee emp = new Employee();
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		try {
			String selectQuery;
			String[] selectionArgs;
			if (card_uid != null) {
				selectQuery = "SELECT * FROM employee_tbl WHERE card_uid like ?";
				selectionArgs = new String[]{card_uid};
			} else {
				selectQuery = "SELECT * FROM employee_tbl WHERE empNo like ? AND division = ?";
				selectionArgs = new String[]{String.valueOf(empNo), String.valueOf(division)};
			}
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor
						.getColumnIndex("empNo"));
				String empKey = cursor.getString(cursor
						.getColumnIndex("empKey"));
				String divisionId = cursor.getString(cursor
						.getColumnIndex("division"));
				String name = cursor.getString(cursor
						.getColumnIndex("empName"));
				String company_id = cursor.getString(cursor
						.getColumnIndex("company_id"));
				String type = cursor.getString(cursor
						.getColumnIndex("type"));
				String cardNo = cursor.getString(cursor
						.getColumnIndex("cardNo"));
				String epf = cursor.getString(cursor
						.getColumnIndex("epf"));
				String uid = cursor.getString(cursor
						.getColumnIndex("card_uid"));
				emp.setEmpNo(number);
				emp.setEmpKey(empKey);
				emp.setDivision(divisionId);
				emp.setName(name);
				emp.setEMPLOYEE_COMPANY_ID(company_id);
				emp.setType(type);
				emp.setCardNo(cardNo);
				emp.setEpf(epf);
				emp.setCard_uid(uid);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return emp;
	}

	/**
	 * Ignores division, so the same number in several divisions yields several entries. Returns an
	 * empty list when nothing matches or the query fails.
	 */
	public ArrayList<Employee> getEmployeeListByEmpNo(String empNo) {
		ArrayList<Employee> list = new ArrayList<Employee>();
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		try {
			String selectQuery = "SELECT * FROM employee_tbl WHERE empNo like ?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(empNo)});
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor
						.getColumnIndex("empNo"));
				String name = cursor.getString(cursor
						.getColumnIndex("empName"));
				String empKey = cursor.getString(cursor
						.getColumnIndex("empKey"));
				String division = cursor.getString(cursor
						.getColumnIndex("division"));
				String company_id = cursor.getString(cursor
						.getColumnIndex("company_id"));
				String type = cursor.getString(cursor
						.getColumnIndex("type"));
				String cardNo = cursor.getString(cursor
						.getColumnIndex("cardNo"));
				String epf = cursor.getString(cursor
						.getColumnIndex("epf"));
				String uid = cursor.getString(cursor
						.getColumnIndex("card_uid"));
				Employee emp = new Employee();
				emp.setEmpNo(number);
				emp.setDivision(division);
				emp.setEmpKey(empKey);
				emp.setName(name);
				emp.setEMPLOYEE_COMPANY_ID(company_id);
				emp.setType(type);
				emp.setCardNo(cardNo);
				emp.setEpf(epf);
				emp.setCard_uid(uid);
				list.add(emp);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Writes only when the picture's isUploaded flag is 1; otherwise it returns 0 without touching
	 * the table. The row is chosen by the picture's empKey.
	 */
	public int updateProfilePicAfterResponse(EmployeePictures employeePicture,
											 Employee employee) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		int value = 0;
		try {
			// Any other flag value, including 0, skips the update.
			if (employeePicture.getIsUploaded() == 1) {
				ContentValues cv1 = new ContentValues();
				cv1.put("profilePic", employeePicture.getPhotoName());
				value = db.update("employee_tbl", cv1,
						"empKey =?",
						new String[]{String.valueOf(employeePicture.getEmpKey())});
			}
		} catch (Exception e) {
			Log.v(TAG + " Update Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return value;
	}

	/**
	 * Overwrites every column of the row whose empKey matches exactly. Returns the number of rows
	 * changed, which is 0 when no row has that key, because it never inserts.
	 */
	public int updateEmployee(Employee emp) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
		int value = 0;

		try {
			ContentValues cv = new ContentValues();
			cv.put("empNo", emp.getEmpNo());
			cv.put("empKey", emp.getEmpKey());
			cv.put("division", emp.getDivision());
			cv.put("empName", emp.getName());
			cv.put("type", emp.getType());
			cv.put("company_id", emp.getEMPLOYEE_COMPANY_ID());
			cv.put("cardNo", emp.getCardNo());
			cv.put("epf", emp.getEpf());
			cv.put("card_uid", emp.getCard_uid());
			cv.put("profilePic", emp.getProfile_pic());

			// The empKey in the values equals the WHERE key, so the key itself stays the same.
			value = db.update("employee_tbl", cv,
					"empKey = ?",
					new String[]{emp.getEmpKey()});
			Log.d(TAG, "Employee updated: " + emp.getEmpKey());

		} catch (Exception e) {
			Log.v(TAG + "Update Exception", e.toString());
			System.out.println("Error: " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return value;
	}

	/**
	 * Removes rows by exact empKey from employee_tbl only. Failures are logged, not thrown.
	 */
	public void deleteSingle(String empKey) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}

		try {
			String query = "DELETE FROM employee_tbl WHERE empKey=?";
			db.execSQL(query, new Object[]{empKey});
			System.out.println("Delete single employee " + query);
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Unlike getEmployeeByEmpNo, it matches empNo exactly and ignores division and card UID.
	 */
	public Employee getEmployeeByEmpNo1(String empNo) {
		// Get the writable database if it's not already open
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}

		// Initialize the employee object to be returned
		Employee emp = null;

		// Define a cursor to fetch the result from the SQL query
		Cursor cursor = null;
		// Only the first matching row is read. The six-argument constructor receives no division,
		// empKey or card UID, so the result never carries those values.
		try {
			// SQL query to get employee by empNo
			String selectQuery = "SELECT * FROM employee_tbl WHERE empNo = ?"; // Use '?' for binding the parameter

			// Execute raw query with parameter to prevent SQL injection
			cursor = db.rawQuery(selectQuery, new String[]{empNo});

			// Check if we have a result from the query
			if (cursor != null && cursor.moveToFirst()) {
				// Extract data from the cursor and populate the employee object
				String id = cursor.getString(cursor.getColumnIndex("empNo"));
				String company_id = cursor.getString(cursor.getColumnIndex("company_id"));
				String name = cursor.getString(cursor.getColumnIndex("empName"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String cardNo = cursor.getString(cursor.getColumnIndex("cardNo"));
				String epf = cursor.getString(cursor.getColumnIndex("epf"));

				// Create employee object
				emp = new Employee(id, company_id, name, type, cardNo, epf);
			}
		} catch (Exception e) {
			// Log any exceptions
			Log.e(TAG, "Error fetching employee: " + e.getMessage());
		} finally {
			// Ensure the cursor and database are closed in case of failure
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		// Return the employee object (null if not found)
		return emp;
	}

}
