/*
 * WorkManager background worker that also implements VolleyCallback. doWork reports success at
 * once without performing any upload, and its onTaskCompleted, onSuccess and onError handlers have
 * empty bodies, so calls to them have no effect.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.UID;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale;

import java.util.ArrayList;

public class UploadWorker extends Worker implements VolleyCallback {
    Context context;


    ArrayList<SingleWeight> list;
    ArrayList<AssignedTask> assignedList;
    ArrayList<FactoryWeight> factoryList;
    ArrayList<Employee> attendanceList;
    ArrayList<PluckedProgress> progressList;
    ArrayList<Session> sessionList;
    ArrayList<Complain> complainsList;
    ArrayList<UID> allUid;
    ArrayList<AssignedScale.AssignedScaleOffline> allAssignedScales;


    /**
     * The super call hands the context and parameters to the Worker base class; the context is
     * also kept in a field.
     */
    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Result.success tells WorkManager the work finished, so WorkManager does not retry it.
        return Result.success();
    }

    @Override
    public void onTaskCompleted(TaskType taskName) {

    }

    @Override
    public void onSuccess(TaskType taskName) {

    }

    @Override
    public void onError(String errorType, TaskType taskName) {

    }
}
