/*
 * Refreshes local reference data from the server when the broadcast fires and the device reports
 * an internet connection. On receipt it creates fourteen download tasks, one per data set
 * (company, division, division devices, employees, estates, roles, dashboard values, fields, field
 * gangs, gangs, gang workers, users, scale config and jobs), and calls execute on each in turn,
 * passing itself as the listener. onReceive keeps no reference to the tasks and never checks their
 * results itself. Outcomes arrive only through the listener callbacks, where completions are
 * ignored and failures just print a message.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.control.CompanyDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DashboardValuesDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DivisionDeviceDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DivisionDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DownloadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.EmployeeDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.EstateDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.FieldDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.FieldGangDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.GangDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.GangWorkersDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.JobsDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.RoleDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.ScaleConfigDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.UserDetailsDownloadTask;

public class AutoDownloadDataService extends BroadcastReceiver implements DownloadTaskListener {

    @Override
    public void onReceive(final Context context, Intent intent) {
        System.out.println("Auto Data Download! Working");

        ConnectionDetector connectionDetector = new ConnectionDetector(context);

        // Without a connection nothing is started and the broadcast is dropped, with no retry
        // scheduled here.
        boolean isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            System.out.println("Auto Data Download! Working with internet");
            // All tasks receive the same context and this receiver as listener, and the extra
            // "Sync2" argument goes to every task except the role and dashboard-values downloads.
            new CompanyDownloadTask(context, AutoDownloadDataService.this, TaskType.DOWNLOAD_COMPANY, "Sync2").execute();
            new DivisionDownloadTask(context, this, TaskType.DOWNLOAD_DIVISION, "Sync2").execute();
            new DivisionDeviceDownloadTask(context, this, TaskType.DOWNLOAD_DIVISION_DEVICE,"Sync2").execute();
            new EmployeeDownloadTask(context, this, TaskType.DOWNLOAD_EMPLOYEE, "Sync2").execute();
            new EstateDownloadTask(context, this, TaskType.DOWNLOAD_ESTATE, "Sync2").execute();
            new RoleDownloadTask(context, this, TaskType.DOWNLOAD_ROLE).execute();
            new DashboardValuesDownloadTask(context, this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();
            new FieldDownloadTask(context, this, TaskType.DOWNLOAD_FIELD, "Sync2").execute();
            new FieldGangDownloadTask(context, this, TaskType.DOWNLOAD_FIELD_GANG, "Sync2").execute();
            new GangDownloadTask(context, this, TaskType.DOWNLOAD_GANG, "Sync2").execute();
            new GangWorkersDownloadTask(context, this, TaskType.DOWNLOAD_GANG_WORKERS, "Sync2").execute();
            new UserDetailsDownloadTask(context, this, TaskType.DOWNLOAD_USERS, "Sync2").execute();
            new ScaleConfigDownloadTask(context, this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync2").execute();
            new JobsDownloadTask(context, this, TaskType.DOWNLOAD_JOBS, "Sync2").execute();
        }
    }

    /**
     * Left empty because a finished download needs no further step here.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {
    }

    /**
     * Prints the same message whatever TaskType failed, so the output does not show which data set
     * was affected.
     */
    @Override
    public void onTaskFailed(TaskType taskType) {
        System.out.println("Error in Auto Downloading Data");
    }
}
