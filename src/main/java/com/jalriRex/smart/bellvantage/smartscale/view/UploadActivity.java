/*
 * Android screen that shows, for each kind of locally stored record, how many rows are still
 * waiting to upload and how many are already uploaded, and lets the user upload each kind on its
 * own or all of them in one chain. The counts shown come from DatabaseHelper through setDataCount.
 * The record lists sent to the server are read once in onCreate and kept in fields. Each per-type
 * button disables itself and starts an async upload task or a VolleySyncManager call; the button
 * is re-enabled when the result comes back through onTaskCompleted or onSuccess, which also
 * refresh the counts. The Continue button either warns about unsynced rows or asks the server for
 * its version code, then offers an app update or a final weight sync, and another button mails
 * local log files.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.AssignedTasksUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.AttendanceUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.CollectionSyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.DataUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.ExtraHoursUpload;
import com.jalriRex.smart.bellvantage.smartscale.control.FactoryUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.PluckedProgressUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.SessionUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.SundrySummaryUpload;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.UploadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.VehicleLoadingUpload;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.BackupDbDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CheckRollDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeePhotoDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ExraHourseDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UIDDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.DoubleClickBlocker;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.UID;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Implements both callback interfaces because every upload started here is handed this activity:
 * the async tasks take it as their UploadTaskListener and the VolleySyncManager calls take it as
 * their VolleyCallback, so all results come back into onTaskCompleted, onSuccess or onError below.
 */
public class UploadActivity extends AppCompatActivity implements UploadTaskListener, VolleyCallback {
    //----------------Upload Layout Elements----------------
    TextView tv_upload_toSync_all, tv_upload_toSync_plucker, tv_upload_toSync_factory, tv_upload_toSync_sundry,
            tv_upload_toSync_session, tv_upload_toSync_employeephoto, tv_upload_toSync_progress,tv_upload_toSync_crImages,tv_upload_toSync_complains,tv_upload_toSync_collection,
            tv_upload_toSync_attendance, tv_upload_toSync_VehicleLoading,tv_upload_toSync_extra_hours,tv_upload_toSync_SundrySummary;

    /**
     * Labels that show the "Synced - n" text for each type, paired one to one with the to-sync
     * labels above through the setSyncImageAndCount calls at the end of setDataCount.
     */
    TextView tv_upload_sync_all, tv_upload_sync_plucker, tv_upload_sync_factory, tv_upload_sync_sundry,
            tv_upload_sync_attendance, tv_upload_sync_session, tv_upload_sync_employeephoto, tv_upload_sync_progress,tv_upload_sync_crImages,
            tv_upload_sync_complains,tv_upload_sync_collection,tv_upload_synced_VehicleLoading, tv_upload_synced_extra_hours,tv_upload_synced_SundrySummary;
    /**
     * Leaves the screen, but first warns when rows are still unsynced, or checks the server's
     * version code when online.
     */
    Button btn_upload_continue;

    /**
     * Per-type upload buttons; the icon shows the sync state and enableDisableButton toggles it
     * while an upload runs. Check-roll images get a count icon here but are sent after sessions,
     * not from their own click handler, and iv_upload_sendZip starts the log mail instead of an
     * upload.
     */
    ImageView iv_upload_all, iv_upload_plucker, iv_upload_factory, iv_upload_sundry,
            iv_upload_attendance, iv_upload_session, iv_upload_employeephoto, iv_upload_progress,iv_upload_crImages,iv_upload_complains,iv_upload_sendZip,
            iv_upload_collection, iv_upload_VehicleLoading,iv_upload_extra_hours,iv_upload_sundry_summary;

    //----------------Upload AlertDialog----------------
    public AlertDialog pDialog;

    //----------Sync counts------------------
    int toSyncAll = 0, toSyncPlucker = 0, toSyncFactory = 0, toSyncAttendance = 0, toSyncAssignedTasks = 0, toSyncSession = 0, toSyncProgress = 0, toSyncCrImages = 0,
            toSyncComplains = 0, toSyncCollection = 0, toSyncvehicleLoading = 0, toSyncExtraHours = 0, toSyncSundrySummary = 0, toSyncEmployeePhotos = 0;
    /**
     * Together with the to-sync counts declared just above, these hold the values read by the last
     * setDataCount run. toSyncAll is what the Continue button checks, and both totals leave out
     * the session counts, which appear only on the session row.
     */
    int syncAll = 0, syncPlucker = 0, syncFactory = 0, syncAttendance = 0, syncAssignedTasks = 0, syncSession = 0, syncProgress = 0, syncCrImages = 0,
            syncComplains = 0, syncCollection = 0, syncedVehicleLoading = 0, syncedExtraHours = 0, syncedSundrySummary = 0,syncedEmployeePhotos = 0;
    /**
     * Unsynced single-weight rows, read once in onCreate; the plucker button and the first step of
     * the all chain send this snapshot, and it is not read again after an upload.
     */
    ArrayList<SingleWeight> pluckerList;
    /**
     * A second single-weight snapshot, read fresh only in the version-code branch of onSuccess and
     * sent by the sync dialog.
     */
    ArrayList<SingleWeight> list;
    /**
     * Unsynced field-weight rows, read only in the version-code branch, where they help decide
     * between the update dialog and the sync dialog.
     */
    ArrayList<FieldWeight> fieldList;
    /**
     * Read in onCreate and read again in the version-code branch, so the factory button sends
     * whichever read happened last; the attendance and assigned-task lists below behave the same
     * way.
     */
    ArrayList<FactoryWeight> factoryList;
    ArrayList<Employee> attendanceList;
    ArrayList<AssignedTask> assignedList;
    ArrayList<Session> sessionList;
    ArrayList<PluckedProgress> progressList;
    /**
     * Unsynced check-roll images; they are sent after sessions, both at the end of the all chain
     * and after a single session upload succeeds.
     */
    ArrayList<CheckRollImage> imagesList;
    ArrayList<Complain> complainsList;
    ArrayList<UID> allUid;
    ArrayList<LeafCollectionPayment> collectionPays;
    ArrayList<ExtraHoursModule> extraHoursList;
    ArrayList<SundryTask> sundrySummarytList;
    ArrayList<VehicleLoadingModule> vehicleLoadingList;
    ArrayList<EmployeePictures> employeePicturesList;
    /**
     * Unsynced backup database rows, uploaded first on every press of the all button, even when
     * every other list is empty.
     */
    ArrayList<BackupDb> backupDbList;
    /**
     * iVersionCode is filled from the package info in onSuccess and compared with the server's
     * value; it stays 0 if that lookup has never succeeded.
     */
    int  iVersionCode, dbVersionCode;


    /**
     * Builds the screen, shows the counts, takes the list snapshots and wires one click handler
     * per button. Initialize must run before setDataCount, because setDataCount writes into the
     * views that Initialize looks up, and both must run before the listeners are attached to those
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so the handler is already in place for anything thrown
        // from here on; it replaces the default handler for every thread in the process, not just
        // for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        getSupportActionBar().setTitle("UPLOAD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created once and reused by every handler, so the same instance is shown and dismissed
        // many times.
        pDialog = new SpotsDialog(UploadActivity.this);

        Initialize();
        setDataCount();

        // The buttons send these snapshots, while the counts come from setDataCount. After an
        // upload the counts change, but these lists still hold the rows read here.
        pluckerList = new SingleWeightDS(this).getUnSyncSingleWeightValues();
        factoryList = new FactoryWeightDS(this).getUnSyncFactoryWeightValues();
        attendanceList = new EmployeeAttendanceDS(this).getUnSyncedEmployeeAttendanceData();
        assignedList = new AssignedTaskDS(this).getUnSyncedAssignedTaskData();
        sessionList = new SessionDS(this).getUnSyncSessionValues();
        progressList = new PluckedProgressDS(this).getUnSyncValues();
        imagesList = new CheckRollDS(this).getUnSyncedCheckRollImages();
        complainsList = new ComplainDS(this).getUnSyncValues();
        allUid = new UIDDS(this).getAllUID();
        collectionPays = new LeafCollectionDS(this).getUnSyncedCollectionsPay();
        vehicleLoadingList = new VehicleLoadingDS(this).getUnSyncedVehicleLoadings();
        extraHoursList = new ExraHourseDS(this).getUnSyncedExtraHours();
        sundrySummarytList = new SundryDS(this).getUnSyncedSundrySummary();
        employeePicturesList = new EmployeePhotoDS(this).getUnSyncValues();
        backupDbList = new BackupDbDS(this).getUnSyncValues();

        // Handle ALL sync button event
        iv_upload_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every upload button first checks connectivity; when offline,
                // ConnectionDetector's settings alert is shown and no upload starts.
                if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    try {
                        // The backup upload starts before the empty check, so it runs on every
                        // online press. Any exception thrown while starting it is rethrown
                        // unchecked and reaches the handler set at the top of onCreate.
                        new VolleySyncManager(UploadActivity.this).uploadBackupDb(UploadActivity.this, TaskType.BACKUP_DB, backupDbList);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    // Goes ahead when at least one of these nine lists has rows. Progress,
                    // check-roll images and complains are still sent by the chain, but they cannot
                    // start it on their own: with only two complains pending, the user gets the
                    // warning toast and no chain runs.
                    if (!(pluckerList.isEmpty() && factoryList.isEmpty() && extraHoursList.isEmpty() && attendanceList.isEmpty() &&
                            sessionList.isEmpty() && assignedList.isEmpty() && collectionPays.isEmpty() && vehicleLoadingList.isEmpty() &&
                            sundrySummarytList.isEmpty())) {

                        // Stays disabled until onSuccess handles COMPLAINS or EMPLOYEE_PICTURES,
                        // the only places that re-enable the all button.
                        enableDisableButton(iv_upload_all, false);
                        // Starts the chain. The UPLOAD_PLUCKER_ALL completion in onTaskCompleted
                        // launches the factory upload, and each later step is launched from the
                        // completion of the step before it.
                        new DataUploadTask(UploadActivity.this, UploadActivity.this, TaskType.UPLOAD_PLUCKER_ALL, false, null).execute(pluckerList);

                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });

        // Handle Plucker sync button event
        iv_upload_plucker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                        // The per-type handlers share one pattern: when the snapshot has rows, the
                        // button is disabled and its task is started with a per-type tag, and
                        // onTaskCompleted matches that tag to re-enable the same button.
                        if (!pluckerList.isEmpty()) {
                            enableDisableButton(iv_upload_plucker, false);
                            new DataUploadTask(UploadActivity.this, UploadActivity.this, TaskType.WEIGHT, false, null).execute(pluckerList);
                        } else {
                            KToast.warningToast(UploadActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                        }
                    }else{
                        new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                    }
                }
            }

        );

        // Handle Factory sync button event
        iv_upload_factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    if (!factoryList.isEmpty()) {
                        // Factory rows go through FactoryUploadTask under the FACTORY tag; that
                        // completion case re-enables only this button.
                        enableDisableButton(iv_upload_factory, false);
                        new FactoryUploadTask(UploadActivity.this, UploadActivity.this, TaskType.FACTORY).execute(factoryList);
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });



        // Handle Assigned Tasks sync button event
        iv_upload_sundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    // This button's view has the sundry id, but it sends assigned tasks, and its
                    // row shows the combined assigned-task count.
                    if (!assignedList.isEmpty()) {
                        enableDisableButton(iv_upload_sundry, false);
                        new AssignedTasksUploadTask(UploadActivity.this, UploadActivity.this, TaskType.UPLOAD_ASSIGNED_TASKS, false, null).execute(assignedList);
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });

        // Handle Attendance sync button event
        iv_upload_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    if (!attendanceList.isEmpty()) {
                        // Attendance rows go out under the ATTENDANCE tag here; the all chain
                        // sends the same snapshot later under UPLOAD_ATTENDANCE_ALL.
                        enableDisableButton(iv_upload_attendance, false);
                        // Send all attendance to server
                        new AttendanceUploadTask(UploadActivity.this, UploadActivity.this, TaskType.ATTENDANCE, false, null).execute(attendanceList);
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });

        iv_upload_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    if (!sessionList.isEmpty()) {
                        SessionDS sessionDS = new SessionDS(UploadActivity.this);
                        // When checkEndExist returns true, the upload is refused and the user is
                        // told to end all sessions first; the session list is sent only otherwise.
                        if (sessionDS.checkEndExist()) {
                            KToast.warningToast(UploadActivity.this, "End all sessions to upload sessions",
                                    Gravity.BOTTOM, 4000);
                        } else {
                            enableDisableButton(iv_upload_session, false);
                            // When this succeeds, onSuccess follows a SESSION upload with the
                            // check-roll images if any are pending.
                            new SessionUploadTask(UploadActivity.this, UploadActivity.this, TaskType.SESSION, false, null).execute(sessionList);
                        }
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });

        // Handle Progress sync button event
        iv_upload_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    if (!progressList.isEmpty()) {
                        enableDisableButton(iv_upload_progress, false);
                        // Progress rows use the PLUCKED_PROGRESS tag here; the all chain builds
                        // PluckedProgressUploadTask without the two extra arguments.
                        new PluckedProgressUploadTask(UploadActivity.this, UploadActivity.this, TaskType.PLUCKED_PROGRESS, false, null).execute(progressList);
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });

        // Handle Complains sync button event
        iv_upload_complains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                // Unlike the async tasks, the Volley uploads rely on this screen to show the
                // spinner. It is shown before the empty check, so the empty branch must dismiss it
                // again.
                try {
                    if (!pDialog.isShowing())
                        pDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    if (!complainsList.isEmpty()) {
                        enableDisableButton(iv_upload_complains, false);
                        // The spinner stays up until onSuccess handles COMPLAINS or onError runs.
                        new VolleySyncManager(UploadActivity.this).uploadComplains(UploadActivity.this, TaskType.COMPLAINS, complainsList);
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                        pDialog.dismiss();
                    }
                }else{
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });

        // Handle Employee Photo sync button event
        iv_upload_employeephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    try {
                        if (!pDialog.isShowing())
                            pDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!employeePicturesList.isEmpty()) {
                        enableDisableButton(iv_upload_employeephoto, false);
                        // Follows the complains pattern: onSuccess for EMPLOYEE_PICTURES dismisses
                        // the spinner and re-enables both this button and the all button.
                        new VolleySyncManager(UploadActivity.this).uploadEmployeePhotos(UploadActivity.this, TaskType.EMPLOYEE_PICTURES, employeePicturesList);
                    } else {
                        KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                Gravity.BOTTOM, 4000);
                        pDialog.dismiss();
                    }
                } else {
                    new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                }
            }
        });


        // Handle Collections sync button event
        iv_upload_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                        try {
                            if (!pDialog.isShowing())
                                pDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!collectionPays.isEmpty()) {
                            enableDisableButton(iv_upload_collection, false);
                            // The COLLECTION_PAY tag routes the completion to the case that
                            // re-enables only this button.
                            new CollectionSyncManager(UploadActivity.this, UploadActivity.this, TaskType.COLLECTION_PAY, false, null).execute(collectionPays);
                        } else {
                            KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                    Gravity.BOTTOM, 4000);
                        }
                        // Dismissed on both branches right after the task starts, so the spinner
                        // does not stay over the running collection upload.
                        pDialog.dismiss();
                    }else{
                        new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                    }
                }
            }
        );

        // Handle VehicleLoading sync button event
        iv_upload_VehicleLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {

                        if (!vehicleLoadingList.isEmpty()) {
                            enableDisableButton(iv_upload_VehicleLoading, false);

                            // VehicleLoadingUpload, ExtraHoursUpload and SundrySummaryUpload, like
                            // FactoryUploadTask, take a tag but no extra arguments.
                            new VehicleLoadingUpload(UploadActivity.this, UploadActivity.this, TaskType.VEHICLE_LOADING).execute(vehicleLoadingList);
                        } else {
                            KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                    Gravity.BOTTOM, 4000);
                        }

                    }else{
                        new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                    }
                }
            }
        );


        // Handle ExtraHours sync button event
        iv_upload_extra_hours.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {

                        if (!extraHoursList.isEmpty()) {
                            enableDisableButton(iv_upload_extra_hours, false);
                            // The EXTRA_HOURS completion re-enables this button and refreshes the
                            // counts.
                            new ExtraHoursUpload(UploadActivity.this, UploadActivity.this, TaskType.EXTRA_HOURS).execute(extraHoursList);
                        } else {
                            KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                    Gravity.BOTTOM, 4000);
                        }

                    }else{
                        new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                    }
                }
            }
        );


        // Handle SundrySummary sync button event
        iv_upload_sundry_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if(new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                        try {
                            // The spinner covers only the start of the task and is dismissed right
                            // after, as in the collections handler.
                            if (!pDialog.isShowing())
                                pDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!sundrySummarytList.isEmpty()) {
                            enableDisableButton(iv_upload_sundry_summary, false);
                            new SundrySummaryUpload(UploadActivity.this, UploadActivity.this, TaskType.SUNDRY_SUMMARY).execute(sundrySummarytList);
                        } else {
                            KToast.warningToast(UploadActivity.this, "No Data available to upload",
                                    Gravity.BOTTOM, 4000);
                        }
                        pDialog.dismiss();
                    }else{
                        new ConnectionDetector(UploadActivity.this).showSettingsAlert();
                    }
                }
            }
        );

        iv_upload_sendZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hands an intent to a mail app, so no connectivity check is made first.
                sendIssue();
            }
        });

        // Handle Continue button event
        btn_upload_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops a tap that DoubleClickBlocker reports as a repeat, so one burst of taps
                // cannot open two dialogs or send two version requests.
                if (DoubleClickBlocker.isDoubleClick(getApplicationContext(), v)) {
                    return;
                }

                // toSyncAll is the total from the last setDataCount run, so any unsynced row of a
                // summed type raises the warning. Example: no plucker rows and one complain gives
                // 1, so the dialog appears; pending sessions alone give 0 and skip it.
                if ((toSyncAll!= 0)){
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(UploadActivity.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Warning");

                    // Setting Dialog Message
                    alertDialog.setMessage("You haven't synced all data." +
                            "\nDo you want to continue ?");

                    // On pressing Yes button
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes leaves with rows still unsynced; No only closes the dialog.
                            finish();
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else if (new ConnectionDetector(UploadActivity.this).isConnectingToInternet()) {
                    // The server's version arrives later through onSuccess with the VERSION_CODE
                    // tag, which either finishes the activity or shows the update or sync dialog.
                    new VolleySyncManager(UploadActivity.this).getVersionCode(UploadActivity.this, TaskType.VERSION_CODE);
                }else {
                        // With nothing counted as unsynced and no connection, the version check is
                        // skipped and the screen closes.
                        finish();
                    }

            }
        });

    }



    /**
     * The action-bar up arrow enabled in onCreate finishes the screen directly, without the
     * unsynced-data warning.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up every view that the handlers and setDataCount use. Each id must exist in
     * activity_upload, because findViewById returns null for a missing id and the first use of
     * that field would then fail.
     */
    private void Initialize() {
        //-----------Create Dialog---------------
        ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);

        // --------------Upload Layout Elements------------------
        tv_upload_toSync_all = findViewById(R.id.tv_upload_toSync_all);
        tv_upload_sync_all = findViewById(R.id.tv_upload_sync_all);
        iv_upload_all = findViewById(R.id.iv_upload_all);

        tv_upload_toSync_plucker = findViewById(R.id.tv_upload_toSync_plucker);
        tv_upload_sync_plucker = findViewById(R.id.tv_upload_sync_plucker);
        iv_upload_plucker = findViewById(R.id.iv_upload_plucker);

        tv_upload_toSync_factory = findViewById(R.id.tv_upload_toSync_factory);
        tv_upload_sync_factory = findViewById(R.id.tv_upload_sync_factory);
        iv_upload_factory = findViewById(R.id.iv_upload_factory);

        tv_upload_toSync_sundry = findViewById(R.id.tv_upload_toSync_sundry);
        tv_upload_sync_sundry = findViewById(R.id.tv_upload_sync_sundry);
        iv_upload_sundry = findViewById(R.id.iv_upload_sundry);

        tv_upload_toSync_attendance = findViewById(R.id.tv_upload_toSync_attendance);
        tv_upload_sync_attendance = findViewById(R.id.tv_upload_sync_attendance);
        iv_upload_attendance = findViewById(R.id.iv_upload_attendance);

        // The session row's button is looked up further down, after the employee photo views.
        tv_upload_toSync_session = findViewById(R.id.tv_upload_toSync_session);
        tv_upload_sync_session = findViewById(R.id.tv_upload_sync_session);

        tv_upload_toSync_employeephoto = findViewById(R.id.tv_upload_toSync_employeephoto);
        tv_upload_sync_employeephoto = findViewById(R.id.tv_upload_sync_employeephoto);
        iv_upload_employeephoto = findViewById(R.id.iv_upload_employeephoto);

        iv_upload_session = findViewById(R.id.iv_upload_session);
        btn_upload_continue = findViewById(R.id.btn_upload_continue);

        tv_upload_toSync_progress = findViewById(R.id.tv_upload_toSync_progress);
        tv_upload_sync_progress = findViewById(R.id.tv_upload_sync_progress);
        iv_upload_progress = findViewById(R.id.iv_upload_progress);

        tv_upload_toSync_crImages = findViewById(R.id.tv_upload_toSync_crImages);
        tv_upload_sync_crImages = findViewById(R.id.tv_upload_sync_crImages);
        iv_upload_crImages = findViewById(R.id.iv_upload_crImages);

        tv_upload_toSync_complains = findViewById(R.id.tv_upload_toSync_complains);
        tv_upload_sync_complains = findViewById(R.id.tv_upload_sync_complains);
        iv_upload_complains = findViewById(R.id.iv_upload_complains);

        //------------iv_upload_sendZip------------

        iv_upload_sendZip = findViewById(R.id.iv_upload_sendZip);

        //-------------EST--------------

        tv_upload_toSync_collection = findViewById(R.id.tv_upload_toSync_collection);
        iv_upload_collection = findViewById(R.id.iv_upload_collection);
        tv_upload_sync_collection = findViewById(R.id.tv_upload_sync_collection);

        tv_upload_toSync_VehicleLoading = findViewById(R.id.tv_upload_toSync_VehicleLoading);
        iv_upload_VehicleLoading = findViewById(R.id.iv_upload_VehicleLoading);
        tv_upload_synced_VehicleLoading = findViewById(R.id.tv_upload_synced_VehicleLoading);


        //-------------Extra hours--------------
        tv_upload_toSync_extra_hours = findViewById(R.id.tv_upload_toSync_extra_hours);
        iv_upload_extra_hours = findViewById(R.id.iv_upload_extra_hours);
        // Field names and ids differ here: the synced extra-hours field is bound to the
        // tv_upload_sync_extra_hours id, and the sundry summary labels follow the same pattern.
        tv_upload_synced_extra_hours = findViewById(R.id.tv_upload_sync_extra_hours);

        //-------------Sundry Summary--------------
        tv_upload_toSync_SundrySummary = findViewById(R.id.tv_upload_toSync_sundry_summary);
        iv_upload_sundry_summary = findViewById(R.id.iv_upload_sundry_summary);
        tv_upload_synced_SundrySummary = findViewById(R.id.tv_upload_sync_sundry_summary);

    }

    /**
     * Disabling shows the disabled icon. Enabling always shows the problem icon, whatever is left
     * to sync, and relies on a later setDataCount to switch it to the plain sync icon when that
     * row's count is zero.
     */
    private void enableDisableButton(ImageView button, boolean enable) {
        if (enable) {
            button.setEnabled(true);

            button.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_problem));
        } else {
            button.setEnabled(false);
            button.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_disabled));
        }
    }

    /*
     * Set layout button status and count and images
     */
    private void setSyncImageAndCount(int toSync, int sync, TextView toSyncTV, TextView syncTV, ImageView syncIV) {
        // If there is no data to sync then placed the sync image
        if (toSync == 0) {
            syncIV.setImageResource(R.drawable.ic_sync);
        } else {
            // Else placed the sync problem image
            syncIV.setImageResource(R.drawable.ic_sync_problem);
        }
        // Example: toSync 3 and sync 10 give the problem icon with "To Sync - 3" and "Synced -
        // 10"; toSync 0 gives the plain sync icon.
        toSyncTV.setText("To Sync - " + toSync);
        syncTV.setText("Synced - " + sync);
    }

    /*
     * Get data count from db for upload activity layout
     */
    private void setDataCount() {
        // Each count opens a new DatabaseHelper and asks toSyncCount or syncCount for a table and
        // its upload-flag column. The column names vary between is_upload, isUpload and isUploaded
        // and must match each table's schema.
        try {
            toSyncPlucker = new DatabaseHelper(this).toSyncCount("single_weight_tbl",
                    "is_upload");
            toSyncFactory = new DatabaseHelper(this).toSyncCount("factory_weight_tbl",
                    "is_upload");
            toSyncAttendance = new DatabaseHelper(this).toSyncCount("employee_attendance_tbl",
                    "is_upload");
            // Assigned tasks carry two flags, one for check-in and one for check-out, so a
            // combined count over both columns is used instead of a single flag.
            toSyncAssignedTasks = new DatabaseHelper(this).getCombinedSyncCount("assigned_task_tbl",
                    "checkIn_is_upload", "checkOut_is_upload");
            toSyncSession = new DatabaseHelper(UploadActivity.this).toSyncCount("session_tbl",
                    "isUpload");
            toSyncProgress = new DatabaseHelper(this).toSyncCount("plucked_progress_tbl",
                    "isUpload");
            toSyncCrImages = new DatabaseHelper(this).toSyncCount("checkRollImages_tbl",
                    "isUpload");
            toSyncComplains = new DatabaseHelper(this).toSyncCount("complain_tbl",
                    "isUpload");
            toSyncCollection = new DatabaseHelper(UploadActivity.this).toSyncCount("collection_payment",
                    "is_upload");
            toSyncvehicleLoading = new DatabaseHelper(UploadActivity.this).toSyncCount("vehicle_loading_tbl",
                    "isUpload");
            toSyncExtraHours = new DatabaseHelper(UploadActivity.this).toSyncCount("extra_hours_tbl",
                    "isUpload");
            toSyncSundrySummary = new DatabaseHelper(UploadActivity.this).toSyncCount("sundry_tbl",
                    "isUpload");
            toSyncEmployeePhotos = new DatabaseHelper(UploadActivity.this).toSyncCount("employee_pic_uploads_tbl",
                    "isUploaded");

            // Session counts are not added. Example: 2 plucker, 1 factory and 4 session rows to
            // sync give toSyncAll 3, while the session row still shows 4.
            toSyncAll = toSyncPlucker + toSyncFactory + toSyncAttendance + toSyncAssignedTasks + toSyncProgress + toSyncComplains +
                    toSyncCrImages + toSyncCollection + toSyncExtraHours + toSyncvehicleLoading + toSyncSundrySummary + toSyncEmployeePhotos;

            //--------------sync Count-----------------------
            syncPlucker = new DatabaseHelper(this).syncCount("single_weight_tbl",
                    "is_upload");
            syncFactory = new DatabaseHelper(this).syncCount("factory_weight_tbl",
                    "is_upload");
            syncAttendance = new DatabaseHelper(this).syncCount("employee_attendance_tbl",
                    "is_upload");
            syncAssignedTasks = new DatabaseHelper(this).getCombinedSyncedCount("assigned_task_tbl",
                    "checkIn_is_upload", "checkOut_is_upload");
            syncSession = new DatabaseHelper(UploadActivity.this).syncCount("session_tbl",
                    "isUpload");
            syncProgress = new DatabaseHelper(this).syncCount("plucked_progress_tbl",
                    "isUpload");
            syncCrImages = new DatabaseHelper(this).syncCount("checkRollImages_tbl",
                    "isUpload");
            syncComplains = new DatabaseHelper(this).syncCount("complain_tbl",
                    "isUpload");
            syncCollection = new DatabaseHelper(UploadActivity.this).syncCount("collection_payment",
                    "is_upload");
            syncedVehicleLoading = new DatabaseHelper(UploadActivity.this).syncCount("vehicle_loading_tbl",
                    "isUpload");
            syncedExtraHours = new DatabaseHelper(UploadActivity.this).syncCount("extra_hours_tbl",
                    "isUpload");
            syncedSundrySummary = new DatabaseHelper(UploadActivity.this).syncCount("sundry_tbl",
                    "isUpload");
            syncedEmployeePhotos = new DatabaseHelper(UploadActivity.this).syncCount("employee_pic_uploads_tbl",
                    "isUploaded");
            syncAll = syncPlucker + syncFactory + syncAttendance + syncAssignedTasks + syncProgress + syncComplains + syncCrImages +
                    syncCollection + syncedVehicleLoading + syncedExtraHours + syncedSundrySummary + syncedEmployeePhotos;

            // Set upload activity data and buttons
            setSyncImageAndCount(toSyncAll, syncAll, tv_upload_toSync_all, tv_upload_sync_all, iv_upload_all);
            // Each row pairs its counts with its own labels and button; the assigned-task counts
            // go to the row whose views carry the sundry ids.
            setSyncImageAndCount(toSyncPlucker, syncPlucker, tv_upload_toSync_plucker, tv_upload_sync_plucker, iv_upload_plucker);
            setSyncImageAndCount(toSyncFactory, syncFactory, tv_upload_toSync_factory, tv_upload_sync_factory, iv_upload_factory);
            setSyncImageAndCount(toSyncAttendance, syncAttendance, tv_upload_toSync_attendance, tv_upload_sync_attendance, iv_upload_attendance);
            setSyncImageAndCount(toSyncAssignedTasks, syncAssignedTasks, tv_upload_toSync_sundry, tv_upload_sync_sundry, iv_upload_sundry);
            setSyncImageAndCount(toSyncSession, syncSession, tv_upload_toSync_session, tv_upload_sync_session, iv_upload_session);
            setSyncImageAndCount(toSyncProgress, syncProgress, tv_upload_toSync_progress, tv_upload_sync_progress, iv_upload_progress);
            setSyncImageAndCount(toSyncCrImages, syncCrImages, tv_upload_toSync_crImages, tv_upload_sync_crImages, iv_upload_crImages);
            setSyncImageAndCount(toSyncComplains, syncComplains, tv_upload_toSync_complains, tv_upload_sync_complains, iv_upload_complains);
            setSyncImageAndCount(toSyncCollection, syncCollection, tv_upload_toSync_collection, tv_upload_sync_collection, iv_upload_collection);
            setSyncImageAndCount(toSyncvehicleLoading, syncedVehicleLoading, tv_upload_toSync_VehicleLoading, tv_upload_synced_VehicleLoading, iv_upload_VehicleLoading);
            setSyncImageAndCount(toSyncExtraHours, syncedExtraHours, tv_upload_toSync_extra_hours, tv_upload_synced_extra_hours, iv_upload_extra_hours);
            setSyncImageAndCount(toSyncSundrySummary, syncedSundrySummary, tv_upload_toSync_SundrySummary, tv_upload_synced_SundrySummary, iv_upload_sundry_summary);
            setSyncImageAndCount(toSyncEmployeePhotos, syncedEmployeePhotos, tv_upload_toSync_employeephoto, tv_upload_sync_employeephoto, iv_upload_employeephoto);

        } catch (Exception e) {
            // One try block covers every query and every view update, so an exception in any count
            // leaves the later fields at their previous values and skips all the view updates.
            e.printStackTrace();
        }
    }

    /*
     * When upload task completely executed this function will invoke
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {
        // Two kinds of tag arrive here. Tags of the all chain each start the next upload, and
        // per-button tags re-enable the matching button. Whatever the tag, the upload time is
        // logged and the counts are refreshed after the switch.
        switch (taskType) {
            // ---------------After upload plucker data then upload factory data--------------
            case UPLOAD_PLUCKER_ALL:
                // The chain sends, in order: factory, collections, attendance, vehicle loading,
                // extra hours, assigned tasks, sundry summary, plucked progress, sessions,
                // check-roll images, complains. Each step is started with the tag of the case that
                // launches the step after it, so a tag's name does not always match the data it
                // carries.
                new FactoryUploadTask(UploadActivity.this, UploadActivity.this, TaskType.UPLOAD_FACTORY_ALL).execute(factoryList);
                break;
            case UPLOAD_FACTORY_ALL:
                new CollectionSyncManager(UploadActivity.this, UploadActivity.this, TaskType.COLLECTION_PAY_ALL, false, null).execute(collectionPays);
                break;
            case COLLECTION_PAY_ALL:
                new AttendanceUploadTask(UploadActivity.this, UploadActivity.this, TaskType.UPLOAD_ATTENDANCE_ALL, false, null).execute(attendanceList);
                break;
            case UPLOAD_ATTENDANCE_ALL:
                // Vehicle loadings go out under the EXTRA_HOURS_ALL tag, whose case then sends the
                // extra hours under VEHICLE_LOADING_All.
                new VehicleLoadingUpload(UploadActivity.this, UploadActivity.this, TaskType.EXTRA_HOURS_ALL).execute(vehicleLoadingList);
                break;
            case EXTRA_HOURS_ALL:
                new ExtraHoursUpload(UploadActivity.this, UploadActivity.this, TaskType.VEHICLE_LOADING_All).execute(extraHoursList);
                break;
            case VEHICLE_LOADING_All:
                // Assigned tasks go out under PLUCKED_PROGRESS_ALL, whose case continues with the
                // sundry summary.
                new AssignedTasksUploadTask(UploadActivity.this, UploadActivity.this, TaskType.PLUCKED_PROGRESS_ALL, false, null).execute(assignedList);
                break;
            case PLUCKED_PROGRESS_ALL:
                new SundrySummaryUpload(UploadActivity.this, UploadActivity.this, TaskType.SUNDRY_SUMMARY_All).execute(sundrySummarytList);
                break;
            case SUNDRY_SUMMARY_All:
                // Plucked progress goes out under UPLOAD_ASSIGNED_TASKS_ALL, whose case continues
                // with the sessions.
                new PluckedProgressUploadTask(UploadActivity.this, UploadActivity.this, TaskType.UPLOAD_ASSIGNED_TASKS_ALL).execute(progressList);
                break;
            case UPLOAD_ASSIGNED_TASKS_ALL:
                new SessionUploadTask(UploadActivity.this, UploadActivity.this, TaskType.UPLOAD_SESSION_ALL, false, null).execute(sessionList);
                break;
            case UPLOAD_SESSION_ALL:
                // The last two steps use VolleySyncManager. Their tags, CHECKROLL_IMAGES and
                // COMPLAINS, are also handled in onSuccess, where COMPLAINS re-enables the all
                // button.
                new VolleySyncManager(UploadActivity.this).uploadCheckRollImages(UploadActivity.this, TaskType.CHECKROLL_IMAGES, imagesList);
                break;
            case CHECKROLL_IMAGES:
                new VolleySyncManager(UploadActivity.this).uploadComplains(UploadActivity.this, TaskType.COMPLAINS, complainsList);
                break;
            case WEIGHT:
                // The per-button completions start here; each one only re-enables the button its
                // click handler disabled.
                enableDisableButton(iv_upload_plucker, true);
                break;
            case FACTORY:
                enableDisableButton(iv_upload_factory, true);
                break;
            case ATTENDANCE:
                enableDisableButton(iv_upload_attendance, true);
                break;
            case UPLOAD_ASSIGNED_TASKS:
                enableDisableButton(iv_upload_sundry, true);
                break;
            case PLUCKED_PROGRESS:
                enableDisableButton(iv_upload_progress, true);
                break;
            case SESSION:
                enableDisableButton(iv_upload_session, true);
                break;
            case COLLECTION_PAY:
                enableDisableButton(iv_upload_collection, true);
                break;
            case VEHICLE_LOADING:
                enableDisableButton(iv_upload_VehicleLoading, true);
                break;
            case SUNDRY_SUMMARY:
                enableDisableButton(iv_upload_sundry_summary, true);
                break;
            case EXTRA_HOURS:
                enableDisableButton(iv_upload_extra_hours, true);
                setDataCount();
                break;
            case COMPLAINS:
                enableDisableButton(iv_upload_complains, true);
                break;
            case EMPLOYEE_PICTURES:
                enableDisableButton(iv_upload_employeephoto, true);
                setDataCount();
                break;
        }
        // Runs for every tag, including each chain step, so a full chain logs the time once per
        // completed step.
        logLastUploadDateTime();
        setDataCount();
    }

    /**
     * Records the same instant in two places: the update log table through AppUpdateLogDS, and the
     * AppPrefs preferences under lastUploadTimeMillis as epoch milliseconds. Failures are printed
     * and otherwise ignored, so a failed log never interrupts the upload callbacks.
     */
    private void logLastUploadDateTime() {
        try{
            Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
            new AppUpdateLogDS(this).logLastDataUploadTime(currentTimestamp);

            SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastUploadTimeMillis", currentTimestamp.getTime());
            // apply writes the preference in the background, so the callback is not blocked on
            // disk.
            editor.apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * On success of upload tasks this function will invoke
     */
    @Override
    public void onSuccess(TaskType taskType) {
        // The installed version code is read on every success, although only the VERSION_CODE
        // branch compares it. If the lookup fails, iVersionCode keeps its previous value.
        try {
            PackageInfo pCurrentInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            iVersionCode = pCurrentInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        if (taskType.equals(TaskType.VERSION_CODE)) {
            // The server's value is read from SharedPreferencesHelper rather than passed in.
            // parseInt below throws NumberFormatException, which is not caught here, when that
            // value is null or not a whole number.
            String sVersionCode = SharedPreferencesHelper.getVersionCode(this);
            System.out.println("UploadActivity_versionCode_fromServer: " + sVersionCode);
            System.out.println("UploadActivity_versionCode_fromApp: " + iVersionCode);
            int iVersionCodeServer = Integer.parseInt(sVersionCode);
            dbVersionCode = new DataCountDS(this).getVersion();

            // Example: server 15 and installed 14 lead to reading the lists again; installed 15 or
            // higher closes the screen.
            if (iVersionCodeServer > iVersionCode) {

                // Fresh reads, not the onCreate snapshots, so rows uploaded since the screen
                // opened no longer count. These assignments also replace the factory, attendance
                // and assigned-task snapshots that the buttons use.
                fieldList = new FieldWeightDS(this).getUnSyncFieldWeightValues();

                list = new SingleWeightDS(this).getUnSyncSingleWeightValues();
                factoryList = new FactoryWeightDS(this).getUnSyncFactoryWeightValues();
                attendanceList = new EmployeeAttendanceDS(this).getUnSyncedEmployeeAttendanceData();
                assignedList = new AssignedTaskDS(this).getUnSyncedAssignedTaskData();

                System.out.println("UploadActivity_ListCount: " + list.size());
                System.out.println("UploadActivity_fieldListCount: " + fieldList.size());
                System.out.println("UploadActivity_factoryListCount: " + factoryList.size());
                System.out.println("UploadActivity_attendanceListCount: " + attendanceList.size());
                System.out.println("UploadActivity_assignedListCount: " + assignedList.size());

                // With all five lists empty the update dialog opens; otherwise the sync dialog
                // opens, which sends the single-weight rows. Other types, such as sessions or
                // collections, never hold back the update dialog.
                if (list.isEmpty() && fieldList.isEmpty() && factoryList.isEmpty() && attendanceList.isEmpty()
                        && assignedList.isEmpty()) {
                    displayUpdateMessage();
                } else {
                    displaySyncMessage();
                }
            } else {
                finish();
            }
        }

        // VERSION_CODE has no case below and passes through this switch untouched.
        switch (taskType) {
            case SESSION:
                // After sessions succeed, pending check-roll images follow and the session button
                // is re-enabled; with no images, only a toast is shown and the button is left as
                // it is.
                if (!imagesList.isEmpty()) {
                    enableDisableButton(iv_upload_session, true);
                    new VolleySyncManager(UploadActivity.this).uploadCheckRollImages(UploadActivity.this, TaskType.CHECKROLL_IMAGES, imagesList);
                } else {
                    KToast.warningToast(UploadActivity.this, "No images available to upload",
                            Gravity.BOTTOM, 4000);
                }
                break;
            case CHECKROLL_IMAGES:
                // Check-roll images only refresh the counts; no button is toggled for them.
                setDataCount();
                break;
            case COMPLAINS:
                // A failed dismissal is printed and does not stop the buttons from being
                // re-enabled below.
                try {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                enableDisableButton(iv_upload_complains, true);
                // The all button is re-enabled here as well, because complains are the last step
                // of the all chain.
                enableDisableButton(iv_upload_all, true);
                setDataCount();
                break;
            case EMPLOYEE_PICTURES:
                try {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                enableDisableButton(iv_upload_employeephoto, true);
                enableDisableButton(iv_upload_all, true);
                setDataCount();
                break;
        }
    }

    /**
     * Shows a non-cancelable dialog whose only control is the update button, which opens the store
     * listing for this app's package.
     */
    private void displayUpdateMessage() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
        androidx.appcompat.app.AlertDialog dialog;
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_update, null);

        Button btnUpdate = dialogLayout.findViewById(R.id.btn_update);

        dialogBuilder.setView(dialogLayout);
        dialog = dialogBuilder.create();
        dialog.show();
        // Set after show, so it applies to the dialog already on screen; back presses and outside
        // taps no longer close it.
        dialog.setCancelable(false);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DoubleClickBlocker.isDoubleClick(getApplicationContext(), v)) {
                    return;
                }

                String packageName = getPackageName();
                try {
                    // The market scheme goes to an installed store app. When nothing handles it,
                    // the ActivityNotFoundException branch opens the store's web page instead, and
                    // a second missing handler there would throw from that startActivity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                            packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the same kind of non-cancelable dialog. Its button sends the freshly read
     * single-weight list under the WEIGHT tag, so the completion lands in the case that re-enables
     * the plucker button.
     */
    private void displaySyncMessage() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
        androidx.appcompat.app.AlertDialog dialog;
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.sync_dialog, null);

        Button btnSync = dialogLayout.findViewById(R.id.btn_sync);

        dialogBuilder.setView(dialogLayout);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DoubleClickBlocker.isDoubleClick(getApplicationContext(), v)) {
                    return;
                }

                // list is assigned in the version-code branch of onSuccess, the only path that
                // opens this dialog, so it is set by the time this runs.
                new DataUploadTask(UploadActivity.this, UploadActivity.this, TaskType.WEIGHT, false, null).execute(list);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows one fixed message for every task type and dismisses the spinner; buttons and counts
     * are left as they are.
     */
    @Override
    public void onError(String msg, TaskType taskType) {
        KToast.errorToast(this, "End sessions and try again!",
                Gravity.BOTTOM, 4000);
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back leaves without the unsynced-data warning or the version check that the Continue button
     * performs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a plain-text mail intent to fixed support addresses, attaches up to two log files as
     * content URIs, and lets the user pick the app that sends it.
     */
    public void sendIssue() {
        Log.i("Send email", "");
        String userId;
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // The last logged-in user id goes into the mail body in both branches below, so the
        // recipient can tell which user sent it.
        userId = sharedPreferencesHelper.getLastLoginUserId(this);
        String[] TO = {"support@mail.example"};
        String[] CC = {"support-cc@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        // Grants the receiving app access to the content URIs attached below; without the read
        // grant it could not open the files.
        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        //-----------------------New location-----------------------------
        // Today's log as TextFileSaver writes it when an upload fails.
        File root = new File(TopExceptionHandler.filePathOld);

        // The name is DateManager's date string for today followed by a fixed suffix, so only the
        // current day's log file is looked for.
        String pathToMyAttachedFile = DateManager.getTodayDateString() + "_Teawei_Error_Log.txt";
        // Relative to Environment.getDataDirectory, this path points at error.txt in the Notes
        // folder under the app's own files directory.
        String pathToMyAttachedFile2 = "data/" + getPackageName() + "/files/Notes/error.txt";

        System.out.println("PAth: " + pathToMyAttachedFile);
        File file = new File(root, pathToMyAttachedFile);
        File file2 = new File(Environment.getDataDirectory(), pathToMyAttachedFile2);

        // Attaches whichever of the two logs exists and is readable: today's dated upload log, and
        // error.txt under the app's data directory. If neither exists, the
        // mail goes out without attachments and with a different body.
        if ((file.exists() && file.canRead()) || (file2.exists() && file2.canRead())) {

            ArrayList<Uri> uris = new ArrayList<>();


            if(file.exists() && file.canRead()) {
                // FileProvider turns each file into a content URI. The authority must match a
                // provider declared for the app, and getUriForFile throws IllegalArgumentException
                // for a file outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(this, "com.jalriRex.smart.bellvantage.android.fileprovider", file);
                uris.add(uri);
            }
            if(file2.exists() && file2.canRead()) {
                Uri uri2 = FileProvider.getUriForFile(this, "com.jalriRex.smart.bellvantage.android.fileprovider", file2);
                uris.add(uri2);
            }

            // EXTRA_STREAM takes the URI list through putParcelableArrayListExtra because it can
            // hold one or two files.
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Teawei Syncing Issue");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Please find log attached of USER : " + userId);

        } else{
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Teawei Syncing Issue");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Please find Email : " + userId);
        }
        try {
            // createChooser lets the user pick among apps that accept the intent; when none can
            // handle it, the ActivityNotFoundException becomes a short toast.
            startActivity(Intent.createChooser(emailIntent, "Send mail... "));
            Log.i("Finished sending email...", "");
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(UploadActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskFailed(TaskType taskType) {

    }

}
