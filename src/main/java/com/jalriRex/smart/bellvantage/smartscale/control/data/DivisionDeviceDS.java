/*
 * Stores and reads division device records in the SQLite table division_device_tbl, mapping
 * DivisionDevice fields to the columns company_id, estate_id, division_id, scale_id,
 * effective_date, serial_number, mac and type. Each method runs one statement or query and then
 * turns the cursor rows into a value, a list or a DivisionDevice. Errors inside a method are
 * logged or printed, and the method returns a fallback: 0, an empty string, null, or the list
 * built so far. Serial number and MAC are the lookup keys, and updates match rows by mac.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.model.DivisionDevice;

import java.util.ArrayList;

/**
 * Data access for division_device_tbl. Every method except getDivisionDeviceById opens the
 * shared db field if it is null or closed and closes it in finally, so no connection stays open
 * between calls.
 */
public class DivisionDeviceDS {
	private DatabaseHelper dbHelper;
	/**
	 * Set by open() and closed by the finally block of each method that uses it, so it is normally
	 * closed between calls.
	 */
	private SQLiteDatabase db;
    Context context;
    
    private String TAG = "BV SMART SCALE_DIVISIONDEVICEDS";
	
	public DivisionDeviceDS(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Any SQLException from getWritableDatabase leaves the caller, because every caller calls
	 * open() before its try block, where errors would be caught.
	 */
	public void open() throws SQLException {
		db = dbHelper.getWritableDatabase();
	}
	
	public int insert(DivisionDevice divisionDevice)	{
		if(db==null)open();
		else if(!db.isOpen())open();
		// Stays 0 when an exception is thrown; SQLiteDatabase.insert itself returns -1 when the
		// row cannot be inserted, so callers can get 0, -1 or the new row id.
		int id = 0;		
		try {		
			ContentValues cv = new ContentValues();

			cv.put("company_id", divisionDevice.getDIVISION_DEVICE_COMPANY_ID());
			cv.put("estate_id", divisionDevice.getDIVISION_DEVICE_ESTATE_ID());
			cv.put("division_id", divisionDevice.getDIVISION_DEVICE_DIVISION_ID());
			cv.put("scale_id", divisionDevice.getDIVISION_DEVICE_SCALE_ID());
			cv.put("effective_date", divisionDevice.getDIVISION_DEVICE_EFFECTIVE_DATE());
			cv.put("serial_number", divisionDevice.getDIVISION_DEVICE_DEVICE_SN());
			cv.put("mac", divisionDevice.getDIVISION_DEVICE_MAC());
			cv.put("type", divisionDevice.getDIVISION_DEVICE_TYPE());

			// insert returns the row id as a long, and the cast keeps only its low 32 bits.
			id = (int)db.insert("division_device_tbl", null, cv);
			return id;
		} catch (Exception e) {
			Log.v(TAG + " Exception", e.toString());
			return id;
		} finally {
			// The finally block runs after the return value is computed, so the database is closed
			// before the caller receives the id.
			db.close();
		}
	}
	
    public void deleteAll() {
    	if(db==null)open();
		else if(!db.isOpen())open();
		try {
			// Removes every row but keeps the table.
			db.execSQL("DELETE FROM division_device_tbl");
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
	} 
    
    public int getCount() {
    	if(db==null)open();
		else if(!db.isOpen())open();
    	int rowCount = 0;
		try {
			// Gets the count by loading all rows into a cursor; an empty table leaves rowCount at
			// 0.
			Cursor cr = db.rawQuery("SELECT * FROM division_device_tbl", null);		
			if (cr.getCount() > 0) rowCount = cr.getCount();		
			cr.close();
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
		return rowCount;
	} 

	public ArrayList<String> getDivisionDevicesByEstateId(String estateId) {
		if (db == null) {
			open();
		} else if (!db.isOpen()) {
			open();
		}
        ArrayList<String> list = new ArrayList<>();
		// The placeholder always sits at index 0, so the list is never empty; with two matching
		// devices it has size 3 and holds their serial numbers at indices 1 and 2.
		list.add("Please choose");
		String selectQuery = "SELECT * FROM division_device_tbl where estate_id = ?";
		System.out.println("DivisionDeviceDS_getDivisionDevicesByEstateId_select: "+selectQuery);
		Cursor c = null;
		try {
			// estateId is bound as a parameter, not joined into the SQL text.
			c = this.db.rawQuery(selectQuery, new String[]{estateId});
			while (c.moveToNext()) {
				String deviceSerialNumber = c.getString(c.getColumnIndex("serial_number"));
				list.add(deviceSerialNumber);
				System.out.println("DivsionDeviceDS_MAC: "+deviceSerialNumber);
			}
		} catch (Exception e) {
			// On an exception the list keeps the placeholder and any serial numbers added before
			// the failure.
			Log.v(this.TAG + " Update Exception", e.toString());
		} finally {
			if (c != null) c.close();
			db.close();
		}
		return list;
	}

	public String getMACbySerialNumber(String serialNumber) {
		// Returned unchanged when no row matches or the query fails.
		String mac = "";
		if(db==null)open();
		else if(!db.isOpen())open();
		try {	
			String query = "select * from division_device_tbl where serial_number=?";
			Cursor cursor = this.db.rawQuery(query, new String[]{serialNumber});
			// Each matching row overwrites mac, so when several rows share a serial number, the
			// mac of the last row read is returned.
			while (cursor.moveToNext()) {
				mac = cursor.getString(cursor.getColumnIndex("mac"));
			}
			cursor.close();			
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());			
		} finally {
			db.close();
		}
		System.out.println(TAG + "_getCodeByName()");
		return mac;
	}

	public String getSerialNumberbyMAC(String mac) {
		// Stays empty when no row has this MAC or the query fails.
		String sn = "";
		if(db==null)open();
		else if(!db.isOpen())open();
		try {	
			String query = "select * from division_device_tbl where mac=?";
			Cursor cursor = this.db.rawQuery(query, new String[]{mac});
			// If several rows share the MAC, the serial number of the last row read wins.
			while (cursor.moveToNext()) {
				sn = cursor.getString(cursor.getColumnIndex("serial_number"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());			
		} finally {
			db.close();
		}
		System.out.println(TAG + "_getCodeByName()");
		return sn;
	}

	public DivisionDevice getDeviceDetailsBySN(String sn) {
		if(db==null)open();
		else if(!db.isOpen())open();
		Cursor cr = null;
		// Stays null when nothing matches or the query throws.
		DivisionDevice divisionDevice = null;
		try
		{
			String query = "select * from division_device_tbl where serial_number like ?";
			// The % on both sides makes this a substring match: sn "12" matches both "A123" and
			// "9912". The characters % and _ inside sn also act as wildcards.
			cr = this.db.rawQuery(query, new String[]{"%" + sn + "%"});
			while (cr.moveToNext())
			{
                // A new object is built for each matching row, so only the last match is returned;
                // division_device_id is not read into it.
                divisionDevice = new DivisionDevice();
				divisionDevice.setDIVISION_DEVICE_COMPANY_ID(cr.getString(cr.getColumnIndex("company_id")));
				divisionDevice.setDIVISION_DEVICE_ESTATE_ID(cr.getString(cr.getColumnIndex("estate_id")));
				divisionDevice.setDIVISION_DEVICE_DIVISION_ID(cr.getString(cr.getColumnIndex("division_id")));
				divisionDevice.setDIVISION_DEVICE_SCALE_ID(cr.getString(cr.getColumnIndex("scale_id")));
                divisionDevice.setDIVISION_DEVICE_EFFECTIVE_DATE(cr.getString(cr.getColumnIndex("effective_date")));
                divisionDevice.setDIVISION_DEVICE_DEVICE_SN(cr.getString(cr.getColumnIndex("serial_number")));
                divisionDevice.setDIVISION_DEVICE_MAC(cr.getString(cr.getColumnIndex("mac")));
                divisionDevice.setDIVISION_DEVICE_TYPE(cr.getString(cr.getColumnIndex("type")));
			}
		}
		catch(Exception e) {
			Log.e(TAG + " Exception", e.toString());
		}
		finally {
            db.close();
			if (cr != null) cr.close();
		}
		return divisionDevice;
	}

	public void deleteSingle(String id) {
		if(db==null)open();
		else if(!db.isOpen())open();
		try {
			String query = "DELETE FROM division_device_tbl WHERE division_device_id=?";
			// The id is bound as an argument; no check is made on how many rows were removed.
			db.execSQL(query, new Object[]{id});
			System.out.println("Delete single divisionDevices "+query);
		} catch (Exception e) {
			Log.e(TAG + " Exception", e.toString());
		} finally {
			db.close();
		}
	}

	public int updateDivisionDevice(DivisionDevice divisionDevice)	{
		if(db==null)open();
		else if(!db.isOpen())open();
		int id = 0;
		try {
			ContentValues values = new ContentValues();
			// division_device_id is written as well, so the matched row takes the key stored in
			// the object.
			values.put("division_device_id", divisionDevice.getDIVISION_DEVICE_ID());
			values.put("company_id", divisionDevice.getDIVISION_DEVICE_COMPANY_ID());
			values.put("estate_id", divisionDevice.getDIVISION_DEVICE_ESTATE_ID());
			values.put("division_id", divisionDevice.getDIVISION_DEVICE_DIVISION_ID());
			values.put("scale_id", divisionDevice.getDIVISION_DEVICE_SCALE_ID());
			values.put("effective_date", divisionDevice.getDIVISION_DEVICE_EFFECTIVE_DATE());
			values.put("serial_number", divisionDevice.getDIVISION_DEVICE_DEVICE_SN());
			values.put("mac", divisionDevice.getDIVISION_DEVICE_MAC());
			values.put("type", divisionDevice.getDIVISION_DEVICE_TYPE());

			// Matches on mac, not on the id, so every row with that MAC gets these values; the
			// result is the number of rows changed, or 0 when none match or an exception occurs.
			id = db.update("division_device_tbl", values, "mac=?", new String[] {divisionDevice.getDIVISION_DEVICE_MAC()});
		} catch (Exception e) {
			Log.e(TAG, "Update Exception: " + e.toString());
		} finally {
			db.close();
		}
		return id;
	}

	public DivisionDevice getDivisionDeviceById(String divisionDeviceId) {

		// Uses its own readable handle rather than the shared db field and does not close it here;
		// only the cursor is closed in finally.
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		DivisionDevice divisionDevice = null;

		if (sqLiteDatabase != null) {

			try {
				// An early return here still passes through finally, where cursor is null.
				if (!sqLiteDatabase.isOpen()) {
					return null;
				}

				String selectQuery = "SELECT * FROM division_device_tbl WHERE division_device_id = ?";
				cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{divisionDeviceId});

				// moveToFirst is false for an empty result, which leads to the no-data branch and
				// a null return.
				if (cursor != null && cursor.moveToFirst()) {

					int divisionDeviceIdIndex = cursor.getColumnIndex("division_device_id");
					int companyIdIndex = cursor.getColumnIndex("company_id");
					int estateIdIndex = cursor.getColumnIndex("estate_id");
					int divisionIdIndex = cursor.getColumnIndex("division_id");
					int scaleIdIndex = cursor.getColumnIndex("scale_id");
					int effectiveDateIndex = cursor.getColumnIndex("effective_date");
					int serialNumberIndex = cursor.getColumnIndex("serial_number");
					int macIndex = cursor.getColumnIndex("mac");
					int typeIndex = cursor.getColumnIndex("type");


					// Check for missing columns
					if (divisionDeviceIdIndex == -1 || companyIdIndex == -1 || estateIdIndex == -1 || divisionIdIndex == -1
							|| scaleIdIndex == -1 || effectiveDateIndex== -1 || serialNumberIndex == -1
							|| macIndex == -1 || typeIndex == -1) {
						System.out.println("DivisionDevice getDivisionDeviceById - One or more columns are missing in the table!");
						// Returning here skips the loop, so the caller gets null even if the row
						// exists.
						return null;  // Columns missing, abort
					}

					// Each row replaces divisionDevice, so only the last row read is returned.
					do {
						String division_device_id = cursor.getString(divisionDeviceIdIndex);
						String division_company_id = cursor.getString(companyIdIndex);
						String division_estate_id = cursor.getString(estateIdIndex);
						String division_division_id = cursor.getString(divisionIdIndex);
						String division_scale_id = cursor.getString(scaleIdIndex);
						String division_effective = cursor.getString(effectiveDateIndex);
						String division_serial_number = cursor.getString(serialNumberIndex);
						String division_mac = cursor.getString(macIndex);
						String division_type = cursor.getString(typeIndex);

						System.out.println(", division_device_id=" + division_device_id + ",  division_company_id=" + division_company_id +
								",division_estate_id=" + division_estate_id + ", division_division_id=" + division_division_id +
								",division_scale_id=" + division_scale_id + ",  division_effective=" + division_effective +
								",division_serial_number=" + division_serial_number + ", division_mac=" + division_mac + ",division_type=" + division_type);

						// Unlike getDeviceDetailsBySN, this constructor call also fills in the
						// device id.
						divisionDevice = new DivisionDevice(division_device_id, division_company_id, division_estate_id, division_division_id,division_scale_id,
								division_effective, division_serial_number, division_mac, division_type);

					} while (cursor.moveToNext());
				} else {
					System.out.println("DivisionDevice getById() - No data found for id: null");
				}

			} catch (Exception e) {
				System.out.println("DivisionDevice getById() - Exception occurred: " + e.getMessage());
				e.printStackTrace();
			} finally {
				// Safely close the cursor
				if (cursor != null) {
					cursor.close();
					System.out.println("DivisionDevice getById() - Cursor closed.");
				}
			}

			System.out.println("DivisionDevice getById() - Returning Division Device: " + (divisionDevice != null ? "Data found" : "NULL"));
			return divisionDevice;
		}

		// Reached only when getReadableDatabase returned null.
		return null;
	}

}
