/*
 * Copies the app's SQLite database file into backup locations and records each copy through
 * BackupDbDS. exportDB builds a file name from the app version, the last login user id, ANDROID_ID
 * and a timestamp. It then inserts or updates a backup row for the user and day, hands BackupDbDS
 * a dated record for the SD card, and copies the database file into filePath. checkIsEmpty either
 * clears that folder or runs exportDB, and exportDB_usb writes a plain timestamped copy under
 * external storage. The static getCurrentAppVersion reads the static context set by the
 * constructor, so an instance must be created first.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SQLiteBackUp {

	/**
	 * Static, so each new instance overwrites it, and getCurrentAppVersion reads whichever context
	 * was set last.
	 */
	public static Context context;
	String packageName = "com.jalriRex.smart.bellvantage.smartscale";
	String folderName = "SmartScale";
	/**
	 * Computed once when the class loads, as the public Documents directory plus
	 * /teaweiBTE/backup, and shared by checkIsEmpty, exportDB, emptyFolder and checkFolderExists.
	 */
	public static String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/teaweiBTE/backup";

	/**
	 * Hold the records built by the latest exportDB call, one for the local report entry and one
	 * for the card copy.
	 */
	BackupDb backupDb;
	BackupDb backupDbSDCard;

	public SQLiteBackUp(Context con)
	{
		context = con;
	}

	/**
	 * Returns true after deleting the folder's contents when it holds any file; otherwise it runs
	 * exportDB and returns false. A missing folder makes listFiles return null, which takes the
	 * export branch.
	 */
	public boolean checkIsEmpty() {
		File backupDir = new File(filePath);
		File[] files = backupDir.listFiles();

		if (files != null && files.length > 0) {
			emptyFolder();
			return true;
		}else{
			exportDB();
			return false;
		}
	}

	@SuppressLint("HardwareIds")
	private String getDeviceID(){
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getCurrentAppVersion() {
		PackageInfo pinfo = null;
		try {
			// On a failed package lookup this returns null, and string concatenation in exportDB
			// then puts the text "null" into the file name.
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return pinfo.versionName;
	}

	// Export Backup To Default Directory
	public void exportDB() {
		try {
			 String deviceId = getDeviceID();
			String version = getCurrentAppVersion();

			// Check if the backup directory exists, if not create it
			File backupDir = new File(filePath);
			// Fails only when the folder is absent and mkdirs cannot create it; that case shows a
			// toast and writes nothing.
			if (!backupDir.exists() && !backupDir.mkdirs()) {
				Toast.makeText(context, "Backup Failed! 401", Toast.LENGTH_SHORT).show();
			} else {
				// Date format for backup file name
				DateFormat sdf = new SimpleDateFormat("yyyy MM dd_HH mm ss");
				Date currentDate = new Date();
				System.out.println(sdf.format(currentDate));

				// Public documents directory and data directory
				File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
				File data = Environment.getDataDirectory();

				// When the Documents directory is not writable, no backup is made and no toast is
				// shown.
				if (sd.canWrite()) {
					// Get the last logged-in user id
					SharedPreferencesHelper sharedPreferencesMngr = new SharedPreferencesHelper();
					String userId = sharedPreferencesMngr.getLastLoginUserId(context);
					UserDS userDS = new UserDS(context);
					// The file name uses the stored login id userId, while the backup records use
					// the USER_ID taken from the user details.
					String USERID = userDS.getUserDetails(userId).getUSER_ID(); // Get USER_ID from the user's details

					// Paths for internal databases
					String currentDBPath = "//data//" + packageName + "//databases//" + "bv_smart_scale_1.db";
					System.out.println(currentDBPath);

					// The timestamp keeps its spaces and underscore in the name, and because it
					// includes seconds, repeated exports on one day produce distinct files.
					String backupDBPath = "backupBTE_"+version+"_"+userId+"_"+deviceId+"_"
							+sdf.format(currentDate) + ".db";

					System.out.println(backupDBPath);

					File currentDB = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
					System.out.println(currentDB);

					File backupDB = new File(backupDir, backupDBPath);
					System.out.println(backupDB);

					// Print the current date and time
					String dateAndTime = DateManager.getDateAndTime();
					System.out.println(dateAndTime);

					// Splitting the formatted timestamp at its single underscore yields the day
					// part in "yyyy MM dd" form and the time part, e.g. "09 05 07", which are
					// stored separately in the record.
					String[] dateAndTimeArray = sdf.format(currentDate).split("_");
					String date = dateAndTimeArray[0];
					String time = dateAndTimeArray[1];

					// Backup details
					BackupDbDS backupDbDS = new BackupDbDS(context);
					backupDb = new BackupDb(USERID, date, time, null, 0, backupDBPath, backupDB.toString());

					// Insert or update backup entry, to current report folder
					System.out.println(backupDbDS.isEntered(USERID, date));
					// isEntered is queried for the user and day: a result of 1 or more updates the
					// existing entry, 0 inserts a new one, and any other value writes nothing.
					if (backupDbDS.isEntered(USERID, date) >= 1) {
						System.out.println("Update Working");
						BackupDbDS backupDbUpdate = new BackupDbDS(context);
						backupDbUpdate.update(backupDb);
					} else if (backupDbDS.isEntered(USERID, date) == 0) {
						System.out.println("insert Working");
						BackupDbDS backupDbAdd = new BackupDbDS(context);
						backupDbAdd.insert(backupDb);
					}

					// Insert or update backup entry, backup folder in sd card
					String backupSDDBPath = "backupBTE_" + version + "_" + userId + "_" + deviceId + "_"  + new SimpleDateFormat("yyyy_MM_dd").format(currentDate) + ".db";

					backupDbSDCard = new BackupDb(USERID, date, time, null, 0, backupSDDBPath, backupDB.toString());
					// This record's name carries a yyyy_MM_dd date, so the same name is used all
					// day, and the live database file is passed along with it.
					backupDbDS.insertBackupToSDCard(backupDbSDCard, currentDB);

					// Copy the internal database to the backup directory
					try (FileChannel src = new FileInputStream(currentDB).getChannel();
						 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
						// transferFrom copies from position 0 up to the source size.
						// Try-with-resources closes both channels even if the copy throws, and any
						// exception ends in the failure toast.
						dst.transferFrom(src, 0, src.size());
					}

					// Confirm backup success
					System.out.println("Backup Successfull");
					Toast.makeText(context, "Backup Successful!", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
			Toast.makeText(context, "Backup Failed! ex", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void exportDB_usb()
	{
		File sd, data;
		String currentDBPath, backupDBPath;
		
		try
		{
			// Only this one directory level is checked or created with mkdir. The copy itself goes
			// to the storage root under SmartScale/backupname_ plus the timestamp and ".db", and
			// its parent folders are made below.
			File directory = new File(Environment.getExternalStorageDirectory() + "/UsbDriveA/Teawei");
			if (!directory.exists() && !directory.mkdir()) {
		        	
		        	Toast.makeText(context, "Backup Failed!", Toast.LENGTH_SHORT).show();
		            
		        }
		        else
		        {
					//Date format
					DateFormat sdf = new SimpleDateFormat("yyyy MM dd_HH mm ss");
					Date d = new Date();
					System.out.println(sdf.format(d));
					
			    	sd = Environment.getExternalStorageDirectory();
					data = Environment.getDataDirectory();
	
					if (sd.canWrite())
					{
						currentDBPath = "//data//"+packageName+"//databases//" + "bv_smart_scale_1.db";
						backupDBPath = "//"+folderName+"//backupname_" + sdf.format(d).toString() +".db";
						File currentDB = new File(data, currentDBPath);
						File backupDB = new File(sd, backupDBPath);
	
						
						backupDB.getParentFile().mkdirs();
						try (FileChannel src = new FileInputStream(currentDB).getChannel();
							 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
							dst.transferFrom(src, 0, src.size());
						}
						Toast.makeText(context, "Backup Successful!", Toast.LENGTH_SHORT).show();
					}
		    }
		}
		catch (Exception e) {

			Log.e("error", e.toString());
			Toast.makeText(context, "Backup Failed!", Toast.LENGTH_SHORT).show();
	    }
	}

	// Method to delete the files inside the backup folder
	public void emptyFolder() {
		File backupDir = new File(filePath);
		if (backupDir.isDirectory()) {
			String[] children = backupDir.list();
			// Deletes direct children only; File.delete returns false for a non-empty
			// subdirectory, and that result is ignored.
			for (String child : children) {
				new File(backupDir, child).delete();
			}
		}
	}

	// Method to check if the backup folder exists
	public boolean checkFolderExists() {
		File backupDir = new File(filePath);
		return backupDir.exists();
	}


}
