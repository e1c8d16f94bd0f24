/*
 * Pushes locally stored records that are not yet synced to the server when the broadcast fires and
 * a connection is present. For each of nine record kinds (single weights, attendance, assigned
 * tasks, sessions, plucked progress, collection payments, vehicle loadings, extra hours and sundry
 * summaries), it asks the matching data source for unsynced rows. Only if any come back does it
 * start the matching upload task with that list. Every task gets this receiver as listener and the
 * same autoUpload value, and results come back through onTaskCompleted and onTaskFailed, which
 * only print messages.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.control.AssignedTasksUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.AttendanceUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.CollectionSyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.DataUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.ExtraHoursUpload;
import com.jalriRex.smart.bellvantage.smartscale.control.PluckedProgressUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.SessionUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.SundrySummaryUpload;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.UploadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.VehicleLoadingUpload;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ExraHourseDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;

import java.util.ArrayList;

public class AutoUploadDataService extends BroadcastReceiver implements UploadTaskListener {

    /**
     * The nine list fields hold the batch fetched in the latest online onReceive, and each is
     * overwritten on the next broadcast that finds a connection.
     */
    ArrayList<SingleWeight> weights;

    ArrayList<Employee> attendanceList;

    ArrayList<AssignedTask> assignedList;

    ArrayList<Session> sessionList;

    ArrayList<PluckedProgress> progressList;

    ArrayList<LeafCollectionPayment> collectionPays;

    ArrayList<VehicleLoadingModule> vehicleLoadingList;

    ArrayList<ExtraHoursModule> extraHoursList;

    ArrayList<SundryTask> sundrySummarytList;

    /**
     * Passed unchanged as the last argument to all nine upload tasks.
     */
    int autoUpload = 1;

    @Override
    public void onReceive(final Context context, Intent intent) {
        System.out.println("Auto Data Uploaded! Working");

        ConnectionDetector connectionDetector = new ConnectionDetector(context);

        boolean isInternetPresent = connectionDetector.isConnectingToInternet();
        // Offline broadcasts do nothing: no data is read and nothing is queued for later.
        if (isInternetPresent) {
            System.out.println("Auto Data Uploaded! Working with internet");

            // Each block reads its own table and starts its own task, so an empty kind is skipped
            // without affecting the others. For example, with no unsynced weights but three
            // attendance rows, only the attendance upload is started.
            weights = new SingleWeightDS(context).getUnSyncSingleWeightValues();
            // The isEmpty check keeps a task from being started with nothing to send.
            if (!weights.isEmpty()) {
                System.out.println("Auto Data Uploaded! Working with internet and data");
                new DataUploadTask(context, AutoUploadDataService.this, TaskType.WEIGHT, autoUpload).execute(weights);
            }

            attendanceList = new EmployeeAttendanceDS(context).getUnSyncedEmployeeAttendanceData();
            if (!attendanceList.isEmpty()) {
                new AttendanceUploadTask(context, AutoUploadDataService.this, TaskType.ATTENDANCE, autoUpload).execute(attendanceList);
            }

            assignedList = new AssignedTaskDS(context).getUnSyncedAssignedTaskData();
            if (!assignedList.isEmpty()) {
                new AssignedTasksUploadTask(context, AutoUploadDataService.this, TaskType.UPLOAD_ASSIGNED_TASKS, autoUpload).execute(assignedList);
            }

            sessionList = new SessionDS(context).getUnSyncSessionValues();
            if (!sessionList.isEmpty()) {
                new SessionUploadTask(context, AutoUploadDataService.this, TaskType.SESSION, autoUpload).execute(sessionList);
            }

            progressList = new PluckedProgressDS(context).getUnSyncValues();
            if (!progressList.isEmpty()) {
                new PluckedProgressUploadTask(context, AutoUploadDataService.this, TaskType.PLUCKED_PROGRESS, autoUpload).execute(progressList);
            }

            collectionPays = new LeafCollectionDS(context).getUnSyncedCollectionsPay();
            if (!collectionPays.isEmpty()) {
                // Collection payments go through CollectionSyncManager rather than an upload-named
                // class, but it is constructed and started the same way as the others.
                new CollectionSyncManager(context, AutoUploadDataService.this, TaskType.COLLECTION_PAY, autoUpload).execute(collectionPays);
            }

            vehicleLoadingList = new VehicleLoadingDS(context).getUnSyncedVehicleLoadings();
            if (!vehicleLoadingList.isEmpty()) {
                new VehicleLoadingUpload(context, AutoUploadDataService.this, TaskType.VEHICLE_LOADING, autoUpload).execute(vehicleLoadingList);
            }

            extraHoursList = new ExraHourseDS(context).getUnSyncedExtraHours();
            if (!extraHoursList.isEmpty()) {
                new ExtraHoursUpload(context, AutoUploadDataService.this, TaskType.EXTRA_HOURS, autoUpload).execute(extraHoursList);
            }

            sundrySummarytList = new SundryDS(context).getUnSyncedSundrySummary();
            if (!sundrySummarytList.isEmpty()) {
                new SundrySummaryUpload(context, AutoUploadDataService.this, TaskType.SUNDRY_SUMMARY, autoUpload).execute(sundrySummarytList);
            }
        }
    }

    /**
     * Only weight uploads produce a success message, while completions of the other eight kinds
     * pass silently.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {
        if (taskType == TaskType.WEIGHT) {
            System.out.println("Auto Weight Data Uploaded!");
        }
    }

    /**
     * One shared message covers every kind, so the failing TaskType is not shown in the output.
     */
    @Override
    public void onTaskFailed(TaskType taskType) {
        System.out.println("Error in Auto uploading Data");
    }
}
