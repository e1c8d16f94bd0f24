/*
 * Home screen for the technician role: three panels open the assigned, pending and history
 * complaint screens, but only if a connectivity check passes, and otherwise show a settings alert.
 * The floating button logs out by writing "LOGOUT" to the remember-me preference and returning to
 * LoginActivity. On creation the screen installs TopExceptionHandler and, when an FCM token is
 * stored, uploads it through VolleySyncManager. The activity is that upload's VolleyCallback, and
 * onSuccess and onError only log the UPLOAD_TOKEN result.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

public class TechnicianActivity extends AppCompatActivity implements VolleyCallback
{
    FloatingActionButton fab_technician_logout;
    LinearLayout linear_assignedComplains, linear_pendingComplains, linear_complainsHistory;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so errors in the rest of creation reach it.
        // Thread.setDefaultUncaughtExceptionHandler is static, so it applies to every thread in
        // the process.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(TechnicianActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);

        getSupportActionBar().setTitle("TECHNICIAN");
        // The Up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        // Must run before the listeners below are attached, because the view fields stay null
        // until found.
        initialize();

        SharedPreferencesHelper sp = new SharedPreferencesHelper();

        // The upload runs only when a token is stored (the preference reads "" when none is). Its
        // result comes back through onSuccess or onError as UPLOAD_TOKEN.
        if (!sp.getFCMToken(this).isEmpty())
        {
            String fcmToken = sp.getFCMToken(this);
            VolleySyncManager volleySyncManager = new VolleySyncManager(this);
            volleySyncManager.uploadFCMToken(this, TaskType.UPLOAD_TOKEN, fcmToken);
        }


        fab_technician_logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferencesHelper sp = new SharedPreferencesHelper();
                // The preference is written before LoginActivity starts, and finish() then drops
                // this screen so Back from login does not return to it.
                sp.setSPRememberMe(TechnicianActivity.this, "LOGOUT");

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        linear_assignedComplains.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked at each tap instead of once at creation, so a connection
                // lost after this screen opened is still caught.
                ConnectionDetector cd = new ConnectionDetector(TechnicianActivity.this);
                Boolean isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent)
                {
                    Intent intent = new Intent(getApplicationContext(), AssignedComplainsActivity.class);
                    startActivity(intent);
                }
                else
                {
                    // Internet Connection is not present
                    ConnectionDetector cDetector = new ConnectionDetector(TechnicianActivity.this);
                    cDetector.showSettingsAlert();
                }
            }
        });

        linear_pendingComplains.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ConnectionDetector cd = new ConnectionDetector(TechnicianActivity.this);
                Boolean isInternetPresent = cd.isConnectingToInternet();

                // Same check-then-open pattern as the assigned panel, here opening
                // PendingComplainsActivity.
                if (isInternetPresent)
                {
                    Intent intent = new Intent(getApplicationContext(), PendingComplainsActivity.class);
                    startActivity(intent);
                }
                else
                {
                    // Internet Connection is not present
                    ConnectionDetector cDetector = new ConnectionDetector(TechnicianActivity.this);
                    cDetector.showSettingsAlert();
                }
            }
        });

        linear_complainsHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ConnectionDetector cd = new ConnectionDetector(TechnicianActivity.this);
                Boolean isInternetPresent = cd.isConnectingToInternet();

                // Same pattern again, here opening TechnicianHistoryActivity.
                if (isInternetPresent)
                {
                    Intent intent = new Intent(getApplicationContext(), TechnicianHistoryActivity.class);
                    startActivity(intent);
                }
                else
                {
                    // Internet Connection is not present
                    ConnectionDetector cDetector = new ConnectionDetector(TechnicianActivity.this);
                    cDetector.showSettingsAlert();
                }
            }
        });
    }

    private void initialize()
    {
        fab_technician_logout = findViewById(R.id.fab_technician_logout);
        linear_assignedComplains = findViewById(R.id.linear_assignedComplains);
        linear_pendingComplains = findViewById(R.id.linear_pendingComplains);
        linear_complainsHistory = findViewById(R.id.linear_complainsHistory);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up closes the whole task instead of moving to a parent screen, and returns true to mark
        // the event consumed; other items go to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finishAndRemoveTask();
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes this activity, and finishAndRemoveTask then also removes
        // its task from the recent-tasks list.
        super.onBackPressed();
        finishAndRemoveTask();
    }

    /**
     * Left empty: completion of any task type causes no action on this screen.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {

    }

    @Override
    public void onSuccess(TaskType taskType) {

        // Only UPLOAD_TOKEN is handled; any other task type reaching here is ignored.
        switch (taskType)
        {
            case UPLOAD_TOKEN:
                System.out.println("TechnicianActivity_uploadToken: SUCCESS");

                break;
        }
    }

    @Override
    public void onError(String errorMessage, TaskType taskType) {

        // Only a fixed FAILURE line is printed; errorMessage is not logged.
        switch (taskType)
        {
            case UPLOAD_TOKEN:
                System.out.println("TechnicianActivity_uploadToken: FAILURE");

                break;
        }
    }
}
