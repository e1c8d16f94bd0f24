package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Finds a backup database on removable storage whose file name carries the selected date.
 */
public class BackupUploader {
    private static final String TAG = "BackupUploader";

    /**
     * The callback is called exactly once, with false when no file is found. It is told true
     * before the file is opened, so a failed open throws after success was already reported.
     */
    public void uploadDataFromBackup(Context context, String selectedDate, FileExistenceCallback callback) {
        SQLiteDatabase backupDB;

        Log.d(TAG, "Starting upload process..."); // Log start of the method

        // Retrieve the correct backup file based on selectedDate
        String backupFilePath = getBackupFilePath(context, selectedDate);

        if (backupFilePath == null) {
            Log.e(TAG, "No valid backup file found."); // Log error when backup file is invalid
            callback.onFileChecked(false);
            return;
        }

        Log.d(TAG, "Backup file selected: " + backupFilePath); // Log selected backup file path
        callback.onFileChecked(true); // Notify the callback that the file is valid

        // Open and close the database to ensure no issues with the database file
        backupDB = SQLiteDatabase.openDatabase(backupFilePath, null, SQLiteDatabase.OPEN_READONLY);

        if (backupDB != null && backupDB.isOpen()) {
            backupDB.close();
        }
    }


    private String getBackupFilePath(Context context, String selectedDate) {
        File sdCard = null;

        // Scan only for SD card, ignoring emulated storage
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            // Any path containing "emulated" counts as internal storage. The first other directory
            // is used.
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCard = dir;
                break;
            }
        }

        if (sdCard == null) {
            Log.e(TAG, "No SD card found.");
            return null;
        }

        Log.d(TAG, "SD Card path: " + sdCard.getAbsolutePath());

        // Get files with the .db extension from SD card
        File[] files = sdCard.listFiles((dir, name) -> name.endsWith(".db"));
        if (files == null || files.length == 0) {
            Log.e(TAG, "No backup files found.");
            return null;
        }

        // Filter by "BTE_" in filename and match with selectedDate
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.contains("BTE_")) {

                // Only the text after the first "BTE_" is used. ".db" and hyphens are removed, so
                // selectedDate must be given without hyphens.
                String[] fileNameParts = fileName.split("BTE_");
                String fileDate = fileNameParts[1].replace(".db", "");

                fileDate = fileDate.replace("-", "");
                // The first matching file in listFiles order wins.
                if (fileDate.equals(selectedDate)) {
                    Log.d(TAG, "Backup file selected: " + file.getAbsolutePath());
                    return file.getAbsolutePath(); // Return the matching file path
                }
            }
        }

        Log.e(TAG, "No valid backup file found with the selected date.");
        return null; // Return null if no file matches the date
    }

    public interface FileExistenceCallback {
        void onFileChecked(boolean fileExists);
    }
}
