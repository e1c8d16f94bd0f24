/*
 * Declares a broadcast receiver that also implements VolleyCallback, with fields for a preferences
 * helper, a database helper, an upload listener and several record lists. The receive method and
 * all three callback methods have empty bodies, so a broadcast or a Volley result triggers no
 * action here.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;

import java.util.ArrayList;

public class NetworkMonitor extends BroadcastReceiver implements VolleyCallback {

    SharedPreferencesHelper helper = null;

    UploadTaskListener uploadTaskListener;
    DatabaseHelper db;
    Context context;
    ArrayList<AssignedTask> assignedList;
    ArrayList<SingleWeight> list;
    ArrayList<PluckedProgress> progressList;
    ArrayList<Session> sessionList;
    ArrayList<FactoryWeight> factoryList;
    ArrayList<Employee> attendanceList;


    /**
     * Neither the context nor the intent is read, so receiving a broadcast starts no work.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }


    /**
     * Success, error and completion notices are accepted and ignored.
     */
    @Override
    public void onSuccess(TaskType taskType) {
    }

    @Override
    public void onError(String error, TaskType taskType) {
    }

    @Override
    public void onTaskCompleted(TaskType taskType) {

    }
}
