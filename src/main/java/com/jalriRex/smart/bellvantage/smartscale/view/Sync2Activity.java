/*
 * Shows, for each kind of master data (company, estate, division, devices, employees, fields,
 * gangs, users, jobs, scale configuration), how many rows the server reports next to how many sit
 * in the local database, and lets the user download one kind or all of them. Server counts come
 * from counts_tbl, or from a counts download when that table is empty; setServerDataCount must
 * fill the server fields before setLocalDataCount compares against them and picks a sync or
 * sync-problem icon. Each tap starts download tasks that report back to onTaskCompleted or
 * onTaskFailed, keyed by TaskType. The "All" path is a chain in which each callback, on success or
 * failure, starts the next task. Continue fetches the server version code; onSuccess then opens
 * MainActivity or, when the server version is newer, shows an update or upload dialog.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.CompanyDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DashboardValuesDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DataCountsDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DataUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DateTimeSettingController;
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
import com.jalriRex.smart.bellvantage.smartscale.control.UploadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.UserDetailsDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CheckRollDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDeviceDS;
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UIDDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.DoubleClickBlocker;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SyncTask;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.DataCount;
import com.jalriRex.smart.bellvantage.smartscale.model.DivisionDevice;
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
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;
import com.jalriRex.smart.bellvantage.smartscale.services.AutoDownloadDataService;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Sync2Activity extends AppCompatActivity implements DownloadTaskListener, VolleyCallback, UploadTaskListener {

    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult reacts only to results
     * carrying this same value.
     */
    private static final int REQUEST_CODE_UPDATE = 9001;
    /**
     * Used by checkForAppUpdate and startAppUpdate; nothing in this class assigns it.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Server and local count labels, one pair per category; setServerDataCount writes the server
     * side and setSyncImageAndCount writes the local side.
     */
    TextView tvServerDataAll, tvLocalDataAll, tvServerData_company, tvLocalData_company, tvServerData_divisionDevice,
            tvLocalData_divisionDevice, tvServerData_division, tvLocalData_division,
            tvServerData_employee, tvLocalData_employee, tvServerData_estate, tvLocalData_estate,
            tvServerData_field, tvLocalData_field, tvServerData_fieldGang, tvLocalData_fieldGang,
            tvServerData_gang, tvLocalData_gang, tvServerData_gangWorkers, tvLocalData_gangWorkers,
            tvServerData_user, tvLocalData_user, tvLocalData_scale_config, tvServerData_scale_config,
            tvLocalData_jobs, tvServerData_jobs;
    /**
     * Tappable sync icons; each starts that category's download and shows ic_sync or
     * ic_sync_problem depending on whether server and local counts agree.
     */
    ImageView ivAll, ivCompany, ivDivisionDevice, iv_division, iv_employee, iv_estate, iv_field,
            iv_fieldGang, iv_gang, iv_gangWorkers, iv_user, ivScale_config, iv_jobs;
    Button btnContinue;
    TextView tv_status, tv_sync_all, tv_sync_company, tv_sync_divisionDevices, tv_sync_employee,
            tv_sync_estate, tv_sync_field, tv_sync_user, tv_sync_scale_config, tv_sync_jobs;
    Button btn_closeStatus;
    ProgressBar pb_status;

    /**
     * Prefixes for the count labels, such as "Server Data - "; they stay null until
     * languageEnglish or languageTamil runs, so a count shown before that would read "null"
     * followed by the number.
     */
    String sLocal, sServer;
    /**
     * English defaults; the language methods overwrite most of them and then push them into the
     * views through setTextViews.
     */
    String sAll = "All", sCompany = "Company Details", sDivisionDevices = "Division Devices",
            sEmployee = "Employee Details", sEstate = "Estate Details", sField = "Field Details",
            sUser = "User Details", sCollection = "Collection Pay ", sDownloaded = "Downloaded successfully",
            sContinue = "CONTINUE", sScaleConfig = "Scale Configuration Details";

    /**
     * Row counts of local tables, refreshed by setLocalDataCount; localCountAll is the sum of
     * seven categories and leaves division out.
     */
    int localCountAll = 0, localCountCompany = 0, localCountDevice = 0, localCountDivision = 0,
            localCountEmployee = 0, localCountEstate = 0, localCountField = 0, localCountFieldGang = 0,
            localCountGang = 0, localCountGangWorkers = 0, localCountUser = 0, localCountScaleConfig = 0, localCountJobs = 0;
    /**
     * Counts reported by the server, parsed from the stored DataCount in setServerDataCount;
     * serverCountAll sums the same seven categories as localCountAll, so the "All" row compares
     * like with like.
     */
    int serverCountAll = 0, serverCountCompany = 0, serverCountDevice = 0, serverCountDivision = 0,
            serverCountEmployee = 0, serverCountEstate = 0, serverCountField = 0, serverCountFieldGang = 0,
            serverCountGang = 0, serverCountGangWorkers = 0, serverCountUser = 0, serverCountJobs = 0, saverCountScaleConfig = 0;

    DataCount dataCount;
    AlertDialog.Builder builder;
    AlertDialog dialog_;

    /**
     * Created non-cancelable in Initialize, so only code can close it; each download path calls
     * show and the matching callback branch calls dismiss.
     */
    ProgressDialog pDialog;
    int count = 100;
    /**
     * Id of the last logged-in user, parsed in onCreate; it stays 0 when no last login is stored,
     * and it is sent with count downloads and written into every SyncTask record.
     */
    int userID;
    String userType;
    /**
     * Set to true when employees are downloaded, whether from the single icon, the full chain, or
     * a worker download date equal to today found on Continue.
     */
    boolean isSyncEmployee = false;
    int iVersionCode, dbVersionCode;
    /**
     * The five pending-upload lists that onSuccess loads when the server has a newer version; the
     * single-weight list is what displaySyncMessage uploads.
     */
    ArrayList<FieldWeight> unsyncedFieldWeights;
    ArrayList<SingleWeight> unsyncedSingleWeights;
    ArrayList<FactoryWeight> unsyncedFactoryWeights;
    ArrayList<Employee> unsyncedAttendance;
    ArrayList<AssignedTask> unsyncedAssignedTasks;
    /**
     * The pending-upload lists filled by getToBeSyncedData and tested in showUpdateDialog before
     * an in-app update may start.
     */
    ArrayList<FactoryWeight> factoryList;
    ArrayList<SingleWeight> pluckerList;
    ArrayList<AssignedTask> assignedList;
    ArrayList<Employee> attendanceList;
    ArrayList<Session> sessionList;
    ArrayList<PluckedProgress> progressList;
    ArrayList<CheckRollImage> imagesList;
    ArrayList<Complain> complainsList;
    ArrayList<UID> allUid;
    ArrayList<LeafCollectionPayment> collectionPays;
    ArrayList<VehicleLoadingModule> vehicleLoadingList;
    ArrayList<ExtraHoursModule> extraHoursList;
    ArrayList<SundryTask> sundrySummarytList;
    ArrayList<EmployeePictures> employeePicturesList;

    /**
     * Replaced on every updateLastSyncTask call; they only hold the latest record and its data
     * source.
     */
    SyncTask syncTask;
    SyncTaskDS syncTaskDS;

    /**
     * A DateTimeSettingController is built on every resume with this activity as context; the
     * reference is not stored, so anything it does happens in its constructor.
     */
    @Override
    protected void onResume() {
        DateTimeSettingController c = new DateTimeSettingController(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that crashes during the rest of setup already reach
        // TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(Sync2Activity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync2);

        getSupportActionBar().setTitle("Sync Task 2");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable
                (getResources().getColor(R.color.colorPrimaryDark)));

        // Must run before the language setup and before the listeners below, because it creates
        // pDialog and looks up every view they touch.
        Initialize();

        // Schedules the hourly background download each time this screen is created; see
        // AutoDataDownload for why repeats do not pile up.
        AutoDataDownload();

        // A null language and "english" both select English; any other stored value selects Tamil.
        // This has to run before the counts are shown, because it sets the sServer and sLocal
        // label prefixes.
        String language = SharedPreferencesHelper.getLanguage(Sync2Activity.this);
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        // Any exception in this block, such as a missing user or a non-numeric USER_ID, is handled
        // by the catch below, which marks the session as logged out and opens LoginActivity.
        try {
            if (SharedPreferencesHelper.getLastLoginUserId(Sync2Activity.this) != null) {
                String strLastLoginUserId = SharedPreferencesHelper.getLastLoginUserId(Sync2Activity.this);
                System.out.println("SyncActivity_userName_fromSharedPref: " + strLastLoginUserId);
                User user = new UserDS(Sync2Activity.this).getUserDetails(strLastLoginUserId);
                System.out.println("SyncActivity_userId: " + user.getUSER_ID());
                // Integer.parseInt throws on a non-numeric id, which sends control to the logout
                // branch in the catch.
                userID = Integer.parseInt(user.getUSER_ID());
                if (userID == 0) {
                    System.out.println("SyncActivity_userId: NULL");
                }
            } else {
                userID = 0;
            }
            // When counts_tbl already has rows, both columns are filled from the database with no
            // network call. Server counts go first because setLocalDataCount compares local values
            // against them.
            if (dbDataCounts()) {
                System.out.println("SyncActivity_dataCounts : AVAILABLE IN DB");
                setServerDataCount();
                setLocalDataCount();
            } else {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    // The result arrives as DOWNLOAD_DATA_COUNTS in onTaskCompleted, which also
                    // falls through into the full download chain, or in onTaskFailed, which logs
                    // the user out.
                    new DataCountsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DATA_COUNTS, userID).execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Stores "LOGOUT" as the remember-me value before LoginActivity opens, so login is not
            // restored automatically.
            SharedPreferencesHelper.setSPRememberMe(Sync2Activity.this, "LOGOUT");
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);

        }

        // Starts two tasks at once: the company task begins the full chain through
        // DOWNLOAD_COMPANY_ALL, and the jobs task reports separately as DOWNLOAD_JOBS, whose
        // branch dismisses pDialog on its own.
        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new CompanyDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_COMPANY_ALL, "Sync2").execute();
                    new JobsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_JOBS, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        // The company and division downloads run side by side; each reports its own TaskType, and
        // each branch dismisses pDialog when it finishes.
        ivCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new CompanyDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_COMPANY, "Sync2").execute();
                    new DivisionDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        // Downloads only the devices of each division; completion lands in the
        // DOWNLOAD_DIVISION_DEVICE branch.
        ivDivisionDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new DivisionDeviceDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION_DEVICE, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        iv_division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new DivisionDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        // The worker download date and isSyncEmployee are set when the download starts, not when
        // it finishes, so they are recorded even if the task later fails.
        iv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new EmployeeDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_EMPLOYEE, "Sync2").execute();
                    // Today's date is saved here so that Continue can later see that workers were
                    // fetched today.
                    SharedPreferencesHelper.setWorkerDownloadDate(Sync2Activity.this, DateManager.getTodayDateString());
                    isSyncEmployee = true;
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        // Roles and dashboard values are fetched alongside the estate. Their TaskTypes have no
        // branch in onTaskCompleted, so finishing them only updates the last sync time.
        iv_estate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new EstateDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_ESTATE, "Sync2").execute();

                    new RoleDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_ROLE).execute();
                    new DashboardValuesDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        iv_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new FieldDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_FIELD, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        iv_fieldGang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new FieldGangDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_FIELD_GANG, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        iv_gang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new GangDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_GANG, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new UserDetailsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_USERS, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        // Completion lands in SCALE_CONFIG_DOWNLOAD, which logs the sync, refreshes the counts and
        // closes the dialog.
        ivScale_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new ScaleConfigDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync2").execute();
                    pDialog.show();

                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        iv_jobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                    new JobsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_JOBS, "Sync2").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(Sync2Activity.this).showSettingsAlert();
                }
            }
        });

        // Online, the version check runs first and onSuccess decides where to go; offline, the
        // user goes straight to MainActivity and this screen closes.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The stored date is compared by string with today's. If the stored date is
                    // null, calling equals on it throws and the catch below swallows it, so
                    // neither the version check nor the navigation runs.
                    if (SharedPreferencesHelper.getWorkerDownloadDate(Sync2Activity.this).equals((DateManager.getTodayDateString()))) {
                        isSyncEmployee = true;
                    }
                    if (new ConnectionDetector(Sync2Activity.this).isConnectingToInternet()) {
                        // This activity is passed as the VolleyCallback, so the answer comes back
                        // in onSuccess with TaskType.VERSION_CODE, or in onError, which does
                        // nothing.
                        new VolleySyncManager(Sync2Activity.this).getVersionCode(Sync2Activity.this, TaskType.VERSION_CODE);
                    } else {
                        Intent intent = new Intent(Sync2Activity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 0 together with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call.
     * Because setRepeating replaces an existing alarm for a matching PendingIntent, reopening the
     * screen reschedules one hourly alarm instead of adding another.
     */
    private void AutoDataDownload() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AutoDownloadDataService.class);
        intent.setAction("AUTO_DATA_DOWNLOAD");

        // On Android 12 and later, one of FLAG_MUTABLE or FLAG_IMMUTABLE must be given when a
        // PendingIntent is created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Fire the broadcast now and then every hour
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * The lookup runs asynchronously. The dialog appears only when the lookup succeeds, an update
     * is available and the immediate flow is allowed; a failed lookup is dropped without a
     * message.
     */
    private void checkForAppUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {

            @Override
            public void onComplete(@NonNull Task<AppUpdateInfo> task) {
                if (task.isSuccessful()) {
                    AppUpdateInfo appUpdateInfo = task.getResult();

                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // Show the update dialog
                        showUpdateDialog(appUpdateInfo);
                    }
                }
            }
        });
    }

    /**
     * The update may start only when nothing is waiting to be uploaded. The lists are read again
     * each time the button is pressed, so data recorded after the dialog opened is counted too.
     */
    private void showUpdateDialog(AppUpdateInfo appUpdateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Update Available!");
        builder.setMessage("A new version of the app is available. Update npw?");

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // get pending sync Data
                getToBeSyncedData();

                // All ten lists must be empty. For example, one unsynced session row sends the
                // user to UploadActivity instead of starting the update.
                if (pluckerList.isEmpty() && factoryList.isEmpty() && attendanceList.isEmpty() && assignedList.isEmpty()
                        && sessionList.isEmpty() && progressList.isEmpty() && collectionPays.isEmpty()
                        && vehicleLoadingList.isEmpty() && extraHoursList.isEmpty() && sundrySummarytList.isEmpty()) {
                    // All lists are empty => Proceed with app update
                    startAppUpdate(appUpdateInfo);
                } else {
                    //  lists are not empty
                    KToast.errorToast(Sync2Activity.this, "Please Upload Data!", Gravity.BOTTOM, 2000);
                    Intent intent = new Intent(Sync2Activity.this, UploadActivity.class);
                    startActivity(intent);

                }
            }
        });
        // A null listener means Cancel just closes the dialog. Together with setCancelable(false),
        // this makes the two buttons the only way out.
        builder.setNegativeButton("Cancel", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Starts the full-screen immediate update. Its outcome is delivered to onActivityResult under
     * REQUEST_CODE_UPDATE, and a failure to launch is only logged here.
     */
    private void startAppUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQUEST_CODE_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every pending-upload list from its data source into the matching field, replacing any
     * earlier contents.
     */
    private void getToBeSyncedData() {
        pluckerList = new SingleWeightDS(Sync2Activity.this).getUnSyncSingleWeightValues();
        factoryList = new FactoryWeightDS(Sync2Activity.this).getUnSyncFactoryWeightValues();
        attendanceList = new EmployeeAttendanceDS(Sync2Activity.this).getUnSyncedEmployeeAttendanceData();
        assignedList = new AssignedTaskDS(Sync2Activity.this).getUnSyncedAssignedTaskData();
        sessionList = new SessionDS(Sync2Activity.this).getUnSyncSessionValues();
        progressList = new PluckedProgressDS(Sync2Activity.this).getUnSyncValues();
        imagesList = new CheckRollDS(Sync2Activity.this).getUnSyncedCheckRollImages();
        complainsList = new ComplainDS(Sync2Activity.this).getUnSyncValues();
        allUid = new UIDDS(Sync2Activity.this).getAllUID();
        collectionPays = new LeafCollectionDS(Sync2Activity.this).getUnSyncedCollectionsPay();
        vehicleLoadingList = new VehicleLoadingDS(Sync2Activity.this).getUnSyncedVehicleLoadings();
        extraHoursList = new ExraHourseDS(Sync2Activity.this).getUnSyncedExtraHours();
        sundrySummarytList = new SundryDS(Sync2Activity.this).getUnSyncedSundrySummary();
        employeePicturesList = new EmployeePhotoDS(Sync2Activity.this).getUnSyncValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only in-app update results are handled. Result codes other than the three listed produce
        // no toast.
        if (requestCode == REQUEST_CODE_UPDATE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Update itself is successful
                    KToast.successToast(Sync2Activity.this, "App Updated!", Gravity.BOTTOM, 2000);
                    break;
                case Activity.RESULT_CANCELED:
                    KToast.errorToast(Sync2Activity.this, "Update Canceled!", Gravity.BOTTOM, 2000);
                    break;
                case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    // Activity Result is failure caused by some reason
                    KToast.errorToast(Sync2Activity.this, "Update Failed!", Gravity.BOTTOM, 2000);
                    break;
            }
        }
    }

    private void Initialize() {
        // Non-cancelable, so the back key cannot hide it while a download is in flight.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        tvServerDataAll = findViewById(R.id.tvServerDataAll);
        tvLocalDataAll = findViewById(R.id.tvLocalDataAll);
        tvServerData_company = findViewById(R.id.tvServerData_company);
        tvLocalData_company = findViewById(R.id.tvLocalData_company);
        tvServerData_divisionDevice = findViewById(R.id.tvServerData_divisionDevice);
        tvLocalData_divisionDevice = findViewById(R.id.tvLocalData_divisionDevice);
        tvServerData_division = findViewById(R.id.tvServerData_division);
        tvLocalData_division = findViewById(R.id.tvLocalData_division);
        tvServerData_employee = findViewById(R.id.tvServerData_employee);
        tvLocalData_employee = findViewById(R.id.tvLocalData_employee);
        tvServerData_estate = findViewById(R.id.tvServerData_estate);
        tvLocalData_estate = findViewById(R.id.tvLocalData_estate);
        tvServerData_field = findViewById(R.id.tvServerData_field);
        tvLocalData_field = findViewById(R.id.tvLocalData_field);
        tvServerData_fieldGang = findViewById(R.id.tvServerData_fieldGang);
        tvLocalData_fieldGang = findViewById(R.id.tvLocalData_fieldGang);
        tvServerData_gang = findViewById(R.id.tvServerData_gang);
        tvLocalData_gang = findViewById(R.id.tvLocalData_gang);
        tvServerData_gangWorkers = findViewById(R.id.tvServerData_gangWorkers);
        tvLocalData_gangWorkers = findViewById(R.id.tvLocalData_gangWorkers);
        tvServerData_user = findViewById(R.id.tvServerData_user);
        tvLocalData_user = findViewById(R.id.tvLocalData_user);
        tvServerData_scale_config = findViewById(R.id.tvServerData_scale_config);
        tvLocalData_scale_config = findViewById(R.id.tvLocalData_scale_config);
        tvServerData_jobs = findViewById(R.id.tvServerData_jobs);
        tvLocalData_jobs = findViewById(R.id.tvLocalData_jobs);

        ivAll = findViewById(R.id.ivAll);
        ivCompany = findViewById(R.id.ivCompany);
        ivDivisionDevice = findViewById(R.id.ivDivisionDevice);
        iv_division = findViewById(R.id.iv_division);
        iv_employee = findViewById(R.id.iv_employee);
        iv_estate = findViewById(R.id.iv_estate);
        iv_field = findViewById(R.id.iv_field);
        iv_fieldGang = findViewById(R.id.iv_fieldGang);
        iv_gang = findViewById(R.id.iv_gang);
        iv_gangWorkers = findViewById(R.id.iv_gangWorkers);
        iv_user = findViewById(R.id.iv_user);
        iv_jobs = findViewById(R.id.iv_jobs);
        ivScale_config = findViewById(R.id.ivScale_config);
        btnContinue = findViewById(R.id.btnContinue);
        tv_sync_all = findViewById(R.id.tv_sync_all);
        tv_sync_company = findViewById(R.id.tv_sync_company);
        tv_sync_divisionDevices = findViewById(R.id.tv_sync_divisionDevices);
        tv_sync_employee = findViewById(R.id.tv_sync_employee);
        tv_sync_estate = findViewById(R.id.tv_sync_estate);
        tv_sync_field = findViewById(R.id.tv_sync_field);
        tv_sync_user = findViewById(R.id.tv_sync_user);
        tv_sync_jobs = findViewById(R.id.tv_sync_jobs);
        tv_sync_scale_config = findViewById(R.id.tv_sync_scale_config);
    }

    /**
     * Only the local count is written to the label. In the first branch the string comparison can
     * only match when the two ints are equal, which that branch has already ruled out, so in
     * effect equal counts give ic_sync and unequal counts give ic_sync_problem. For example,
     * server 120 and local 118 give the problem icon and the text "Local Data - 118".
     */
    private void setSyncImageAndCount(int servercount, int localcount, ImageView imageView, TextView textView) {
        if (servercount != localcount) {
            if (String.valueOf(servercount).equalsIgnoreCase(String.valueOf(localcount))) {
                imageView.setImageResource(R.drawable.ic_sync);
            } else {
                imageView.setImageResource(R.drawable.ic_sync_problem);
            }
        } else {
            imageView.setImageResource(R.drawable.ic_sync);
        }
        // sLocal must already be set by a language method, or the label starts with "null".
        textView.setText(sLocal + (localcount));
    }

    /**
     * Inserts two fixed device records, each through a new DivisionDeviceDS instance, with no
     * check for rows that already exist.
     */
    private void addManualDevice() {
        DivisionDevice divisionDevice = new DivisionDevice("1", "1", "1", "1", "2019-04-01"
                , "BELL READER", "98:D3:32:20:F4:51", "S", "10");

        DivisionDeviceDS divisionDeviceDS = new DivisionDeviceDS(Sync2Activity.this);
        divisionDeviceDS.insert(divisionDevice);

        DivisionDevice divisionDevice2 = new DivisionDevice("1", "1", "1", "1", "2019-04-01"
                , "TEST SCALE", "00:18:E4:40:00:06", "S", "10");
        DivisionDeviceDS divisionDeviceDS2 = new DivisionDeviceDS(Sync2Activity.this);
        divisionDeviceDS2.insert(divisionDevice2);
    }

    /**
     * Counts the rows of each local table and repaints the icons against the server counts already
     * loaded. Any exception stops the remaining updates, and it is only logged.
     */
    private void setLocalDataCount() {
        try {
            // A new DatabaseHelper is created for every table count.
            localCountCompany = new DatabaseHelper(Sync2Activity.this).totalROWS("company_tbl");
            localCountDevice = new DatabaseHelper(Sync2Activity.this).totalROWS("division_device_tbl");
            localCountDivision = new DatabaseHelper(Sync2Activity.this).totalROWS("division_tbl");
            localCountEmployee = new DatabaseHelper(Sync2Activity.this).totalROWS("employee_tbl");
            localCountEstate = new DatabaseHelper(Sync2Activity.this).totalROWS("estate_tbl");
            localCountField = new DatabaseHelper(Sync2Activity.this).totalROWS("field_tbl");
            localCountUser = new DatabaseHelper(Sync2Activity.this).totalROWS("user_tbl");
            localCountJobs = new DatabaseHelper(Sync2Activity.this).totalROWS("job_tbl");
            // The division count is left out of the total, to match serverCountAll. For example, 1
            // + 2 + 150 + 1 + 20 + 5 + 30 gives an "All" local count of 209.
            localCountAll = localCountCompany + localCountDevice + localCountEmployee + localCountEstate + localCountField + localCountUser + localCountJobs;
            System.out.println("SyncActivity_localCountCompany: " + localCountCompany);
            System.out.println("SyncActivity_localCountDevice: " + localCountDevice);
            System.out.println("SyncActivity_localCountDivision: " + localCountDivision);
            System.out.println("SyncActivity_localCountEmployee: " + localCountEmployee);
            System.out.println("SyncActivity_localCountEstate: " + localCountEstate);
            System.out.println("SyncActivity_localCountUser: " + localCountUser);
            System.out.println("SyncActivity_localCountJobs: " + localCountJobs);

            System.out.println("SyncActivity_localCountAll: " + localCountAll);

            // Division, gang, field-gang and gang-worker icons are not repainted here; they change
            // only in their own completion branches.
            setSyncImageAndCount(serverCountAll, localCountAll, ivAll, tvLocalDataAll);
            setSyncImageAndCount(serverCountCompany, localCountCompany, ivCompany, tvLocalData_company);
            setSyncImageAndCount(serverCountDevice, localCountDevice, ivDivisionDevice, tvLocalData_divisionDevice);
            setSyncImageAndCount(serverCountEmployee, localCountEmployee, iv_employee, tvLocalData_employee);
            setSyncImageAndCount(serverCountEstate, localCountEstate, iv_estate, tvLocalData_estate);
            setSyncImageAndCount(serverCountField, localCountField, iv_field, tvLocalData_field);
            setSyncImageAndCount(serverCountUser, localCountUser, iv_user, tvLocalData_user);
            // Both arguments are the local scale-config count, so this row always shows ic_sync.
            setSyncImageAndCount(localCountScaleConfig, localCountScaleConfig, ivScale_config, tvLocalData_scale_config);
            setSyncImageAndCount(serverCountJobs, localCountJobs, iv_jobs, tvLocalData_jobs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored server counts and writes them into the server fields and labels. A
     * non-numeric value makes parseInt throw; the catch then leaves that field and every later
     * field and label unchanged.
     */
    private void setServerDataCount() {
        try {
            // The counts come from the local copy saved earlier, not from a live request.
            dataCount = new DataCountDS(Sync2Activity.this).getServerCounts();

            serverCountCompany = Integer.parseInt(dataCount.getCompany());
            serverCountDevice = Integer.parseInt(dataCount.getDivisionDevice());
            serverCountEmployee = Integer.parseInt(dataCount.getEmployee());
            serverCountEstate = Integer.parseInt(dataCount.getEstate());
            serverCountField = Integer.parseInt(dataCount.getField());
            serverCountUser = Integer.parseInt(dataCount.getUsers());
            serverCountJobs = Integer.parseInt(dataCount.getJobs());


            // Sums the same seven categories as localCountAll. Division is shown on its own label
            // below but is not part of the total.
            serverCountAll = serverCountCompany + serverCountDevice + serverCountEmployee + serverCountEstate + serverCountField + serverCountUser + serverCountJobs;

            System.out.println("SyncActivity_serverCountCompany: " + serverCountCompany);
            System.out.println("SyncActivity_serverCountDevice: " + serverCountDevice);
            System.out.println("SyncActivity_serverCountEmployee: " + serverCountEmployee);
            System.out.println("SyncActivity_serverCountEstate: " + serverCountEstate);
            System.out.println("SyncActivity_serverCountField: " + serverCountField);
            System.out.println("SyncActivity_serverCountUser: " + serverCountUser);
            System.out.println("SyncActivity_serverCountJobs: " + serverCountJobs);
            System.out.println("SyncActivity_serverCountAll: " + serverCountAll);

            tvServerDataAll.setText(sServer + (serverCountAll));
            tvServerData_company.setText(sServer + (serverCountCompany));
            tvServerData_divisionDevice.setText(sServer + (serverCountDevice));
            tvServerData_division.setText(sServer + (serverCountDivision));
            tvServerData_employee.setText(sServer + (serverCountEmployee));
            tvServerData_estate.setText(sServer + (serverCountEstate));
            tvServerData_field.setText(sServer + (serverCountField));
            tvServerData_user.setText(sServer + (serverCountUser));
            tvServerData_jobs.setText(sServer + (serverCountJobs));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Sync2Activity.this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the back stack and removes the activities
        // above it. finish then makes sure this screen itself goes away.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * One handler serves every download. The full-sync links each start the next task, the
     * single-category branches refresh their row and close the dialog, and the last sync time is
     * stamped after every callback, including TaskTypes with no branch.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {
        switch (taskType) {
            // First-run count download. After the counts are shown, control falls into
            // DOWNLOAD_COMPANY_ALL and starts the chain at the estate step, so the company task
            // itself is not run on this path.
            case DOWNLOAD_DATA_COUNTS:
                pDialog.dismiss();
                System.out.println("SyncActivity_dataCounts : AVAILABLE FROM SERVER");
                setServerDataCount();
                setLocalDataCount();
                // continues into the next case
            case DOWNLOAD_COMPANY_ALL:
                // The full-sync chain runs company, then estate (with roles and dashboard values
                // alongside), division, division device, employee, field, gang, field gang, gang
                // workers, scale configuration, users and the counts again. Each link
                // is started only after the previous one reports back, so at most one chain
                // download is in flight at a time.
                new EstateDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_ESTATE_ALL, "Sync2").execute();
                // Records the company step even when it was reached by falling through from the
                // counts download.
                updateLastSyncTask("Get Company Details", "getCompanyDetails", userID);
                break;
            case DOWNLOAD_ESTATE_ALL:
                new DivisionDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION_ALL, "Sync2").execute();
                updateLastSyncTask("Get Estate Details", "getEstateDetails", userID);

                // These two run beside the chain and do not advance it, since their TaskTypes have
                // no branch here.
                new RoleDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_ROLE).execute();
                new DashboardValuesDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();

                break;
            case DOWNLOAD_DIVISION_ALL:
                new DivisionDeviceDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION_DEVICE_ALL, "Sync").execute();
                updateLastSyncTask("Get Division Details", "getDivisionDetails", userID);
                break;
            // Once devices finish, employees are next. The worker download date is stamped here,
            // before the employee download has completed.
            case DOWNLOAD_DIVISION_DEVICE_ALL:
                new EmployeeDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_EMPLOYEE_ALL, "Sync2").execute();
                updateLastSyncTask("Get Division Device Details", "getDivisionDeviceDetails", userID);
                SharedPreferencesHelper.setWorkerDownloadDate(Sync2Activity.this, DateManager.getTodayDateString());
                isSyncEmployee = true;
                break;
            case DOWNLOAD_EMPLOYEE_ALL:
                new FieldDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_FIELD_ALL, "Sync2").execute();
                updateLastSyncTask("Get Employee Details", "getEmployeeDetails", userID);
                // The dialog closes at this point, so field through users continue in the
                // background with no progress dialog.
                pDialog.dismiss();
                break;
            case DOWNLOAD_FIELD_ALL:
                new GangDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_GANG_ALL, "Sync2").execute();
                updateLastSyncTask("Get Field Details", "getFieldDetails", userID);
                break;
            case DOWNLOAD_GANG_ALL:
                new FieldGangDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_FIELD_GANG_ALL, "Sync2").execute();
                updateLastSyncTask("Get Gang Details", "getGangDetails", userID);
                break;
            // The field-gang and gang-worker steps only advance the chain; they write no SyncTask
            // record.
            case DOWNLOAD_FIELD_GANG_ALL:
                new GangWorkersDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_GANG_WORKERS_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_JOBS_ALL:
                new JobsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_JOBS_ALL, "Sync2").execute();
                updateLastSyncTask("Get jobs Details", "getTasks", userID);
                break;
            case DOWNLOAD_GANG_WORKERS_ALL:
                new ScaleConfigDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.SCALE_CONFIG_DOWNLOAD_ALL, "Sync2").execute();
                break;
            case SCALE_CONFIG_DOWNLOAD_ALL:
                new UserDetailsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_USERS_ALL, "Sync2").execute();
                updateLastSyncTask("Get Scale Config", "getScaleConfigs", userID);
                break;
            case DOWNLOAD_USERS_ALL:
                // The counts are fetched again so the screen can compare fresh server counts after
                // the full download.
                new DataCountsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DATA_COUNTS_ALL, userID).execute();

                updateLastSyncTask("Get User Details", "getUserDetailsByEstate", userID);

                break;
            // UID shares the end-of-chain handling: close the dialog, reload both columns and show
            // the success toast.
            case UID:
            case DOWNLOAD_DATA_COUNTS_ALL:

                // The dialog may already be closed by the employee step; dismiss is called again
                // here regardless.
                pDialog.dismiss();
                System.out.println("SyncActivity_dataCounts : AVAILABLE FROM SERVER");
                setServerDataCount();
                setLocalDataCount();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);
                // continues into the next case

            case DOWNLOAD_EMPLOYEE_START_SCALE_CONFIG:
                // A full sync therefore ends with one more scale-config download, whose
                // SCALE_CONFIG_DOWNLOAD branch shows a second success toast.
                new ScaleConfigDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync2").execute();
                break;
            case SCALE_CONFIG_DOWNLOAD:
                updateLastSyncTask("Get Scale Config", "getScaleConfigs", userID);
                // Same count twice gives ic_sync. setLocalDataCount then repaints the rows it
                // covers with fresh counts.
                setSyncImageAndCount(localCountScaleConfig, localCountScaleConfig, ivScale_config, tvLocalData_scale_config);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_COMPANY:
                updateLastSyncTask("Get Company Details", "getCompanyDetails", userID);
                // The icon and label are first set from the count held before the download;
                // setLocalDataCount right after replaces them with the fresh table count.
                setSyncImageAndCount(localCountCompany, localCountCompany, ivCompany, tvLocalData_company);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_ESTATE:
                updateLastSyncTask("Get Estate Details", "getEstateDetails", userID);
                setSyncImageAndCount(localCountEstate, localCountEstate, iv_estate, tvLocalData_estate);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_DIVISION:
                updateLastSyncTask("Get Division Details", "getDivisionDetails", userID);
                setSyncImageAndCount(localCountDivision, localCountDivision, iv_division, tvLocalData_division);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_DIVISION_DEVICE:
                updateLastSyncTask("Get Division Device Details", "getDivisionDeviceDetails", userID);
                setSyncImageAndCount(localCountDevice, localCountDevice, ivDivisionDevice, tvLocalData_divisionDevice);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_EMPLOYEE:
                updateLastSyncTask("Get Employee Details", "getEmployeeDetails", userID);
                setSyncImageAndCount(localCountEmployee, localCountEmployee, iv_employee, tvLocalData_employee);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_FIELD:
                updateLastSyncTask("Get Field Details", "getFieldDetails", userID);
                setSyncImageAndCount(localCountField, localCountField, iv_field, tvLocalData_field);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            // Gang, field gang and gang workers write no SyncTask. setLocalDataCount does not
            // repaint their rows, so the ic_sync set here stays.
            case DOWNLOAD_GANG:
                setSyncImageAndCount(localCountGang, localCountGang, iv_gang, tvLocalData_gang);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_FIELD_GANG:
                setSyncImageAndCount(localCountFieldGang, localCountFieldGang, iv_fieldGang, tvLocalData_fieldGang);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_GANG_WORKERS:
                setSyncImageAndCount(localCountGangWorkers, localCountGangWorkers, iv_gangWorkers, tvLocalData_gangWorkers);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_USERS:
                updateLastSyncTask("Get User Details", "getUserDetailsByEstate", userID);
                setSyncImageAndCount(localCountUser, localCountUser, iv_user, tvLocalData_user);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;
            case DOWNLOAD_JOBS:
                updateLastSyncTask("Get jobs Details", "getTasks", userID);
                setSyncImageAndCount(localCountJobs, localCountJobs, iv_jobs, tvLocalData_jobs);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(Sync2Activity.this, sDownloaded, Gravity.BOTTOM, 1000);

                break;

        }
        // Runs for every TaskType that reaches this method, including role and dashboard downloads
        // and any other type with no branch.
        updateLastSyncTime();
    }

    /**
     * Handles the VolleyCallback answer. The installed version code is read first, so a lookup
     * failure leaves iVersionCode at its previous value, which starts at 0.
     */
    @Override
    public void onSuccess(TaskType taskType) {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            iVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Other TaskTypes delivered here are ignored apart from the version lookup above.
        if (taskType.equals(TaskType.VERSION_CODE)) {
            String sData = SharedPreferencesHelper.getVersionCode(this);
            System.out.println("SyncActivity_versionCode_fromServer: " + sData);
            System.out.println("SyncActivity_versionCode_fromApp: " + iVersionCode);
            // The server version is read as a string from shared preferences. A non-numeric value
            // makes parseInt throw, and nothing in this method catches it.
            int sVersionCode = Integer.parseInt(sData);
            dbVersionCode = new DataCountDS(Sync2Activity.this).getVersion();

            // Only a strictly greater server version counts as an update. For example, 25 against
            // an installed 24 goes to the pending-data check, while 24 against 24 opens
            // MainActivity.
            if (sVersionCode > iVersionCode) {
                // newer version on the server: pending data must be uploaded before updating
                unsyncedFieldWeights = new FieldWeightDS(Sync2Activity.this).getUnSyncFieldWeightValues();
                unsyncedSingleWeights = new SingleWeightDS(Sync2Activity.this).getUnSyncSingleWeightValues();
                unsyncedFactoryWeights = new FactoryWeightDS(Sync2Activity.this).getUnSyncFactoryWeightValues();
                unsyncedAttendance = new EmployeeAttendanceDS(Sync2Activity.this).getUnSyncedEmployeeAttendanceData();
                unsyncedAssignedTasks = new AssignedTaskDS(Sync2Activity.this).getUnSyncedAssignedTaskData();


                System.out.println("SyncActivity_ListCount: " + unsyncedSingleWeights.size());
                System.out.println("SyncActivity_fieldListCount: " + unsyncedFieldWeights.size());
                System.out.println("SyncActivity_factoryListCount: " + unsyncedFactoryWeights.size());
                System.out.println("SyncActivity_attendanceListCount: " + unsyncedAttendance.size());
                System.out.println("SyncActivity_assignedListCount: " + unsyncedAssignedTasks.size());

                // Only these five lists are checked here. If all are empty the store prompt
                // appears; otherwise the upload prompt appears, and the user stays on this screen
                // either way.
                if (unsyncedSingleWeights.isEmpty() && unsyncedFieldWeights.isEmpty() && unsyncedFactoryWeights.isEmpty() && unsyncedAttendance.isEmpty() && unsyncedAssignedTasks.isEmpty()) {
                    displayUpdateMessage();
                } else {
                    displaySyncMessage();
                }

            } else {
                // Stamps the sync time before leaving, in the same way onTaskCompleted does.
                updateLastSyncTime();
                startActivity(new Intent(Sync2Activity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Writes the current time in two places, the AppUpdateLogDS log and the "AppPrefs" file under
     * "lastSyncTimeMillis". Any exception is logged and swallowed, so a failure here does not
     * interrupt the callbacks that call it.
     */
    private void updateLastSyncTime() {
        try {
            // Get the current time
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());

            // Log the current timestamp
            AppUpdateLogDS appUpdateLogDS = new AppUpdateLogDS(this);
            appUpdateLogDS.logLastDataSyncTime(currentTime);

            // Save the currentTime to SharedPreferences
            SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Stored as epoch milliseconds, so readers must use getLong with this same key.
            editor.putLong("lastSyncTimeMillis", currentTime.getTime());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves one SyncTask row built from the API name, the user id as text, the title and the
     * current formatted time. A user id of 0 is stored as "0".
     */
    private void updateLastSyncTask(String title, String apiName, int userID) {
        String date = getFormattedLastSyncTime();
        String strUserID = String.valueOf(userID);
        syncTask = new SyncTask(apiName, strUserID, title, date);
        syncTaskDS = new SyncTaskDS(Sync2Activity.this);
        syncTaskDS.insert(syncTask);
    }

    // Method to get the current date and time as a formatted String
    private String getFormattedLastSyncTime() {
        // Get the current time
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());

        // Format the timestamp into a String
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Uses the device's default locale, so the digits follow the device locale while the field
        // order stays year-month-day hour:minute:second in 24-hour form.
        return dateFormat.format(currentTime);
    }

    /**
     * Non-cancelable prompt that sends the user to the store listing of this package. The activity
     * stays open behind it, and the dialog closes once the store has been launched.
     */
    private void displayUpdateMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Sync2Activity.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_update, null);

        Button btnUpdate = dialogView.findViewById(R.id.btn_update);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps in quick succession are ignored, so the store is not opened twice.
                if (DoubleClickBlocker.isDoubleClick(Sync2Activity.this.getApplicationContext(), view)) {
                    return;
                }
                final String appPackageName = Sync2Activity.this.getPackageName();
                try {
                    // The market scheme is tried first. If no app handles it, the catch opens the
                    // same listing in a browser with the web address.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Sync2Activity.this.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Sync2Activity.this.startActivity(intent);
                }
                // The dialog closes only after a launch attempt. If the web fallback also fails to
                // launch, the exception escapes before this line.
                dialog.dismiss();
            }
        });

    }

    /**
     * Non-cancelable prompt whose only button starts the upload of pending single weights
     * collected in onSuccess.
     */
    private void displaySyncMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Sync2Activity.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.sync_dialog, null);

        Button btnsync = dialogView.findViewById(R.id.btn_sync);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        btnsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a double tap starting two uploads of the same list.
                if (DoubleClickBlocker.isDoubleClick(Sync2Activity.this.getApplicationContext(), view)) {
                    return;
                }

                //sync
                new DataUploadTask(Sync2Activity.this, Sync2Activity.this, TaskType.WEIGHT).execute(unsyncedSingleWeights);
                // The dialog closes as soon as the upload task is started, without waiting for the
                // upload to finish.
                dialog.dismiss();
            }
        });

    }

    /**
     * Failure counterpart of onTaskCompleted. A failed counts download logs the user out, a failed
     * full-sync link still starts the next link (but writes no SyncTask record and stamps no sync
     * time), and a failed single download only closes the dialog.
     */
    @Override
    public void onTaskFailed(TaskType taskType) {

        switch (taskType) {
            // Without counts the screen cannot be used, so the session is marked logged out and
            // LoginActivity opens.
            case DOWNLOAD_DATA_COUNTS:
                SharedPreferencesHelper session = new SharedPreferencesHelper();
                SharedPreferencesHelper.setSPRememberMe(Sync2Activity.this, "LOGOUT");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                pDialog.dismiss();
                break;

            // Skipping a failed step keeps the rest of the chain running, so one unreachable
            // category does not block the others.
            case DOWNLOAD_COMPANY_ALL:
                new EstateDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_ESTATE_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_ESTATE_ALL:
                new DivisionDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION_ALL, "Sync2").execute();
                new RoleDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_ROLE).execute();
                new DashboardValuesDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();
                break;
            case DOWNLOAD_DIVISION_ALL:
                new DivisionDeviceDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DIVISION_DEVICE_ALL, "Sync").execute();
                break;
            case DOWNLOAD_DIVISION_DEVICE_ALL:
                new EmployeeDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_EMPLOYEE_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_EMPLOYEE_ALL:
                new FieldDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_FIELD_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_FIELD_ALL:
                new GangDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_GANG_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_GANG_ALL:
                new FieldGangDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_FIELD_GANG_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_FIELD_GANG_ALL:
                new GangWorkersDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_GANG_WORKERS_ALL, "Sync2").execute();
                break;
            case DOWNLOAD_GANG_WORKERS_ALL:
                new ScaleConfigDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.SCALE_CONFIG_DOWNLOAD_ALL, "Sync2").execute();
                break;
            case SCALE_CONFIG_DOWNLOAD_ALL:
                new UserDetailsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_USERS_ALL, "Sync2").execute();
                break;
            // The counts refresh still starts, and the local column is repainted at once against
            // the server counts already held.
            case DOWNLOAD_USERS_ALL:
                new DataCountsDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.DOWNLOAD_DATA_COUNTS_ALL, userID).execute();
                setLocalDataCount();
                pDialog.dismiss();
                break;
            // Unlike the success path, a failed final counts download does not go on to the last
            // scale-config download.
            case DOWNLOAD_DATA_COUNTS_ALL:


                pDialog.dismiss();
                break;
            // A failure here still starts the scale-config download, just as success would.
            case DOWNLOAD_EMPLOYEE_START_SCALE_CONFIG:
                new ScaleConfigDownloadTask(Sync2Activity.this, Sync2Activity.this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync2").execute();
                break;
            case SCALE_CONFIG_DOWNLOAD:
                pDialog.dismiss();
                break;
            case DOWNLOAD_COMPANY:
                pDialog.dismiss();
                break;
            case DOWNLOAD_ESTATE:
                pDialog.dismiss();
                break;
            case DOWNLOAD_DIVISION:
                pDialog.dismiss();
                break;
            case DOWNLOAD_DIVISION_DEVICE:
                pDialog.dismiss();
                break;
            case DOWNLOAD_EMPLOYEE:
                pDialog.dismiss();
                break;
            case DOWNLOAD_FIELD:
                pDialog.dismiss();
                break;
            case DOWNLOAD_GANG:
                pDialog.dismiss();
                break;
            case DOWNLOAD_FIELD_GANG:
                pDialog.dismiss();
                break;
            case DOWNLOAD_GANG_WORKERS:
                pDialog.dismiss();
                break;
            case DOWNLOAD_USERS:
                pDialog.dismiss();
                break;
            case DOWNLOAD_JOBS:
                pDialog.dismiss();
                break;
        }
    }

    /**
     * Errors reported through the Volley callback are ignored. No dialog is dismissed and no
     * navigation happens, so the user stays on this screen.
     */
    @Override
    public void onError(String error, TaskType taskType) {

    }

    /**
     * Returns true when counts_tbl has at least one row. Zero rows make onCreate fetch the counts
     * from the server instead.
     */
    private boolean dbDataCounts() {
        boolean hasData = false;
        int counts = new DatabaseHelper(Sync2Activity.this).totalROWS("counts_tbl");
        if (counts > 0)
            hasData = true;
        return hasData;
    }

    private void languageEnglish() {
        sAll = "All";
        sCompany = "Company Details";
        sDivisionDevices = "Division Devices";
        sEmployee = "Employee Details";
        sEstate = "Estate Details";
        sField = "Field Details";
        sUser = "User Details";
        sDownloaded = "Downloaded successfully";
        sContinue = "CONTINUE";
        // The label prefixes are set only in the two language methods, so one of them must run
        // before any count is displayed.
        sServer = "Server Data - ";
        sLocal = "Local Data - ";
        setTextViews();
    }

    /**
     * Tamil versions of the same labels and prefixes, applied through setTextViews like the
     * English ones.
     */
    private void languageTamil() {
        sAll = "அனைத்தும்";
        sCompany = "நிறுவன விபரங்கள்";
        sDivisionDevices = "பிரிவு சாதனங்கள்";
        sEmployee = "பயனாளி  விபரங்கள்";
        sEstate = "தோட்ட  விபரங்கள்";
        sField = "கள விபரம் ";
        sUser = "பயனாளி  விபரங்கள்";
        sDownloaded = "வெற்றிகரமாக பதிவிறக்கப்பட்டது";
        sContinue = "\u0ba4\u0bc6\u0bbe\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1";
        sServer = "சர்வர் தரவு - ";
        sLocal = "உள்ளக தரவு - ";
        setTextViews();
    }

    /**
     * Pushes the current label strings into the views. The scale-config label always uses
     * sScaleConfig, which neither language method changes, so it stays in English.
     */
    private void setTextViews() {
        tv_sync_all.setText(sAll);
        tv_sync_company.setText(sCompany);
        tv_sync_divisionDevices.setText(sDivisionDevices);
        tv_sync_employee.setText(sEmployee);
        tv_sync_estate.setText(sEstate);
        tv_sync_field.setText(sField);
        tv_sync_user.setText(sUser);
        btnContinue.setText(sContinue);
        tv_sync_scale_config.setText(sScaleConfig);
    }

    /**
     * Simulates progress for a given row count. It sleeps a fixed time per row and publishes each
     * index; it reads no data itself.
     */
    public class progressTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Written in doInBackground and read again in onProgressUpdate.
         */
        int tablerows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tv_status.setText("Starting ... ");
            pb_status.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... count) {
            Integer i = null;

            tablerows = count[0];
            // A count of 0 is treated as 100 rows, so the bar still moves.
            if (tablerows == 0)
                tablerows = 100;

            // delay per simulated row, depending on the table size
            int t = 100;
            // The checks run in order and later matches win. Worked through: 100 rows give 150 ms
            // each (about 15 s), 500 give 100 ms (50 s), exactly 1000 give 100 ms, 2000 give 60
            // ms, 5000 give 50 ms, and 20000 give 40 ms (about 800 s).
            if (tablerows == 100)
                t = 150;
            if (tablerows >= 3000)
                t = 50;
            if (tablerows > 1000 && tablerows < 3000)
                t = 60;
            if (tablerows > 10000)
                t = 40;

            // Publishes indexes 0 to tablerows - 1, so the last value shown is one below the row
            // count.
            for (i = 0; i < tablerows; i++) {
                try {
                    Thread.sleep(t);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                publishProgress(i);
            }
            // After the loop, i equals tablerows; for example, 0 rows in yields 100.
            return i;
        }

        @Override
        protected void onProgressUpdate(Integer... i) {
            super.onProgressUpdate(i);
            if (tablerows == 0)
                tablerows = 100;

            // This text is overwritten two lines below by the message with the current index.
            tv_status.setText("Synchronizing.... ");
            String msg = " Data Syncing... ( " + i[0] + " )";
            final int sts = i[0];
            tv_status.setText(msg);
            pb_status.setProgress(sts);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            final int sts = result;
            // Re-enables the close button and hides the bar once the simulated run ends, then
            // marks the status as completed in green.
            btn_closeStatus.setEnabled(true);
            pb_status.setVisibility(View.GONE);
            tv_status.setText("Completed");
            tv_status.setTextColor(getResources().getColor(R.color.holoGreen));
            try {
                Thread.sleep(2000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
