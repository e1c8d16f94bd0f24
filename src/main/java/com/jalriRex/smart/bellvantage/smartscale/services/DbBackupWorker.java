/*
 * Runs the database export in the background as the one-time work that DbBackupService enqueues.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalriRex.smart.bellvantage.smartscale.control.data.SQLiteBackUp;

public class DbBackupWorker extends Worker {
    public DbBackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


    @NonNull
    @Override
    public Result doWork() {

        try {
            SQLiteBackUp backUp = new SQLiteBackUp(getApplicationContext());

            // Exports when the backup folder is missing, or when it exists and checkIsEmpty
            // reports true. An existing folder not reported empty is left alone, and the run still
            // counts as success.
            if (backUp.checkFolderExists()) {
                if (backUp.checkIsEmpty()) {
                    backUp.exportDB();
                }
            } else {
                backUp.exportDB();
            }

            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result.failure();
    }
}
