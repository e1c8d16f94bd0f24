/*
 * Started service that hands a database backup off to WorkManager and stops itself straight away,
 * so the backup runs in DbBackupWorker outside this service's lifetime.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class DbBackupService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets no backup, and the service just stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(DbBackupWorker.class)
                        .build();

        // Enqueued under a fixed unique name with REPLACE, so a backup still queued or running
        // under that name is cancelled and replaced, leaving at most one pending.
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork(
                        "DB_BACKUP_ONCE",
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                );

        stopSelf();
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
