/*
 * Startup screen that shows the app version, records version and device-ID logs, and decides where
 * the user goes next. When online it asks the server for its version code through
 * VolleySyncManager; onSuccess reads that code back from SharedPreferencesHelper and compares it
 * with the installed versionCode. If the installed build is current, when offline, or when the
 * check or an upload fails, StartAnimations fades the layout in and after about 1.5 seconds opens
 * LoginActivity. If the server's code is higher, unsynced local records bring up a sync prompt
 * whose button starts a chain of uploads, each started from onTaskCompleted for the step before,
 * ending in an update prompt that opens the Play Store; with nothing to sync, the update prompt
 * shows at once.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.AssignedTasksUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.AttendanceUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DataUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DownloadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.FactoryUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.FieldUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.UploadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.services.LogReportCleaner;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.util.ArrayList;

public class Splashscreen extends Activity implements DownloadTaskListener, UploadTaskListener, VolleyCallback {

    TextView version;
    String sVersion;
    int iVersionCode;
    public AlertDialog pDialog;
    int dbVersionCode;
    Thread splashTread;
    /**
     * Unsynced records loaded in onSuccess; each list is handed to the upload task for its own
     * step of the chain, so all of them must be filled before the sync button can be pressed.
     */
    ArrayList<SingleWeight> list;
    ArrayList<FieldWeight> fieldList;
    ArrayList<FactoryWeight> factoryList;
    ArrayList<Employee> attendanceList;
    ArrayList<AssignedTask> assignedList;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit RGBA surface for this activity's window.
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else in onCreate so exceptions thrown later in start-up also reach
        // TopExceptionHandler; the default handler is process-wide, not tied to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(Splashscreen.this));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        new LogReportCleaner().clean(this);
        new ProgressDialog(Splashscreen.this).setCancelable(false);
        version = findViewById(R.id.tv_splash_version);

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            sVersion = packageInfo.versionName;
            // versionCode is the integer compared with the server's code in onSuccess; versionName
            // only labels the screen.
            iVersionCode = packageInfo.versionCode;
            System.out.println("Splashscreen_version" + ": " + sVersion);
            version.setText("Version" + " " + sVersion);

            // Check if app version is updated
            logAppUpdate();
            // Log the device ID
            AppUpdateLogDS appUpdateLogDS = new AppUpdateLogDS(this);
            appUpdateLogDS.logDeviceId();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline goes straight to the timed splash; online leaves the choice to the onSuccess or
        // onError callback of getVersionCode, so StartAnimations is not called here in that case.
        if (new ConnectionDetector(Splashscreen.this).isConnectingToInternet()) {
            new VolleySyncManager(this).getVersionCode(this, TaskType.VERSION_CODE);
        } else {
            StartAnimations();
        }

    }

    /**
     * Resetting the animation before starting it makes each call replay the fade from the
     * beginning.
     */
    private void StartAnimations() {
        Animation anim = null;
        anim = AnimationUtils.loadAnimation(this, R.anim.alpha);

        anim.reset();
        LinearLayout linearLayout = findViewById(R.id.lin_lay);
        linearLayout.clearAnimation();
        linearLayout.startAnimation(anim);

        splashTread = new Thread() {

            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Sleeps in 100 ms steps until 1500 ms have passed, i.e. 15 sleeps, before
                    // leaving the splash.
                    while (waited < 1500) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(Splashscreen.this, LoginActivity.class);
                    // Opens LoginActivity with no transition animation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    Splashscreen.this.finish();
                } catch (Exception e) {
                } finally {
                    // Runs on every exit from run, so even if the wait or the launch throws, the
                    // splash still closes, though LoginActivity may then not open.
                    Splashscreen.this.finish();
                }
            }

            ;
        };
        splashTread.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Finishing whenever the screen leaves the foreground, including when LoginActivity or the
        // Play Store opens, keeps the splash off the back stack so Back never returns to it.
        finish();
        super.onPause();
    }

    @Override
    public void onTaskCompleted(TaskType taskType) {
        try {
            switch (taskType) {
                case WEIGHT:
                    new FieldUploadTask(this, this, TaskType.FIELD).execute(fieldList);
                    break;
                case FIELD:
                    new FactoryUploadTask(this, this, TaskType.FACTORY).execute(factoryList);
                    break;

                case FACTORY:
                    new AttendanceUploadTask(this, this, TaskType.UPLOAD_ASSIGNED_TASKS, false, null).execute(attendanceList);
                    break;

                case UPLOAD_ASSIGNED_TASKS:
                    new AssignedTasksUploadTask(this, this, TaskType.SESSION, false, null).execute(assignedList);
                    break;

                case SESSION:
                    displayUpdateMessage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(TaskType taskType) {
        // Only the version-code result is acted on; the server's value is read from shared
        // preferences where the sync manager stored it, not passed in.
        if (taskType.equals(TaskType.VERSION_CODE)) {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            String iVersionCode_FromServer = SharedPreferencesHelper.getVersionCode(this);
            System.out.println("Splashscreen_versionCode_fromServer" + ": " + iVersionCode_FromServer);
            System.out.println("Splashscreen_versionCode_fromApp" + ": " + iVersionCode);
            int iCode = Integer.parseInt(iVersionCode_FromServer);
            DataCountDS dataCountDS = new DataCountDS(this);
            dbVersionCode = dataCountDS.getVersion();
            // Strictly greater: a server code of 13 against an installed 12 takes the update path,
            // while 12 against 12, or anything lower, goes to login.
            if (iCode > iVersionCode) {
                fieldList = new FieldWeightDS(Splashscreen.this)
                        .getUnSyncFieldWeightValues();
                list = new SingleWeightDS(Splashscreen.this)
                        .getUnSyncSingleWeightValues();
                factoryList = new FactoryWeightDS(Splashscreen.this)
                        .getUnSyncFactoryWeightValues();
                // Unsynced attendance and assigned task data
                attendanceList = new EmployeeAttendanceDS(Splashscreen.this)
                        .getUnSyncedEmployeeAttendanceData();
                assignedList = new AssignedTaskDS(Splashscreen.this)
                        .getUnSyncedAssignedTaskData();
                System.out.println("Splashscreen_ListCount" + ": " + list.size());
                System.out.println("Splashscreen_fieldListCount" + ": " + fieldList.size());
                System.out.println("Splashscreen_factoryListCount" + ": " + factoryList.size());
                System.out.println("Splashscreen_attendanceListCount" + ": " + attendanceList.size());
                System.out.println("Splashscreen_assignedListCount" + ": " + assignedList.size());
                // The sync prompt shows if any one of the five lists has rows; only when all are
                // empty does the update prompt appear directly.
                if (list.isEmpty() && fieldList.isEmpty() && factoryList.isEmpty()
                    && attendanceList.isEmpty() && assignedList.isEmpty()){
                    displayUpdateMessage();
                }else {
                    displaySyncMessage();
                }
            } else {
                StartAnimations();
            }
        }
    }

    @Override
    public void onError(String message, TaskType taskType) {
        // A failed version check falls back to the normal login path, so start-up is not blocked.
        StartAnimations();
    }

    @Override
    public void onTaskFailed(TaskType taskType) {
        try {
            // A failed upload step ends the chain here and sends the user to login instead of the
            // update prompt.
            StartAnimations();
            if (taskType.equals(TaskType.DOWNLOAD_DATA_COUNTS)) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user can leave only by pressing Sync, which starts
     * the upload chain with the single-weight list tagged WEIGHT.
     */
    private void displaySyncMessage() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Splashscreen.this);
        LayoutInflater inflater = getLayoutInflater();
        View syncDialogView = inflater.inflate(R.layout.sync_dialog, null);
        Button btnSync = syncDialogView.findViewById(R.id.btn_sync);
        alert.setView(syncDialogView);
        androidx.appcompat.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataUploadTask(Splashscreen.this, Splashscreen.this, TaskType.WEIGHT, false, null).execute(list);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The dialog cannot be cancelled; the update button is the only way out, and the screen stays
     * behind it until the Play Store opening pauses and finishes this activity.
     */
    private void displayUpdateMessage() {
        androidx.appcompat.app.AlertDialog.Builder updatealert = new androidx.appcompat.app.AlertDialog.Builder(Splashscreen.this);
        LayoutInflater updateinflater = getLayoutInflater();
        View updateDialogView = updateinflater.inflate(R.layout.dialog_update, null);
        Button btn_update = updateDialogView.findViewById(R.id.btn_update);
        updatealert.setView(updateDialogView);
        androidx.appcompat.app.AlertDialog updatealertDialog = updatealert.create();
        updatealertDialog.show();
        updatealertDialog.setCancelable(false);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log the update action before opening the Play Store
                logAppUpdate();

                final String appPackageName = getPackageName();
                try {
                    // The market scheme opens the Play Store app; if no app handles it,
                    // ActivityNotFoundException falls back to the store's web page for the same
                    // package id.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                updatealertDialog.dismiss();
            }
        });
    }

    /**
     * Reads the last stored version pair from the private "AppPrefs" file, hands both current and
     * last values to AppUpdateLogDS, adds a history entry on every call, then stores the current
     * pair for the next launch. Any exception is printed and swallowed, so logging never stops
     * start-up.
     */
    private void logAppUpdate() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersionCode = String.valueOf(packageInfo.versionCode);
            String currentVersionName = packageInfo.versionName;

            // Read the last known version to detect changes
            SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            // On a first run nothing is stored yet, so both last values are logged as "N/A".
            String lastVersionCode = sharedPreferences.getString("lastAppVersion", "N/A");
            String lastVersionName = sharedPreferences.getString("lastAppName", "N/A");

            // Log the version details
            AppUpdateLogDS appUpdateLogDS = new AppUpdateLogDS(this);
            appUpdateLogDS.logAppVersionUpdate(currentVersionCode, lastVersionCode, currentVersionName, lastVersionName);

            // Log the current version into the update history
            appUpdateLogDS.logAppUpdateHistory(currentVersionName, currentVersionCode);

            // Update the stored version after logging
            if (!currentVersionName.equals(lastVersionCode)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("lastAppVersion", currentVersionCode);
                editor.putString("lastAppName", currentVersionName);
                editor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
