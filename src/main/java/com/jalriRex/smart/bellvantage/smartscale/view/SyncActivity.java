package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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

import androidx.annotation.Nullable;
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.BackupDbDS;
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
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;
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
import java.util.Date;
import java.util.Locale;

/**
 * The activity is handed to every download, version and upload task as both context and listener,
 * so all results come back into the callback methods of this one class, keyed by TaskType.
 */
public class SyncActivity extends AppCompatActivity implements DownloadTaskListener, VolleyCallback, UploadTaskListener {
    AlertDialog.Builder builder;
    AlertDialog dialog_;
    /**
     * Progress widgets read by the progressTask inner class; the status text and bar are updated
     * from its callbacks.
     */
    ProgressBar pb_status;
    TextView tv_status;
    Button btn_closeStatus;
    /**
     * Label prefixes placed in front of each count ("Server Data - " plus a number in English);
     * they are set by languageEnglish or languageTamil, which onCreate calls before any count text
     * is built.
     */
    String sLocal, sServer;
    /**
     * Holds the server counts last read from the local counts table by setServerDataCount; each
     * getter's string is parsed into the matching serverCount field.
     */
    DataCount dataCount;
    Button btnContinue;
    TextView tvServerDataAll, tvLocalDataAll, tv_sync_all, tvServerData_company, tvLocalData_company, tv_sync_company, tvServerData_divisionDevice, tvLocalData_divisionDevice, tv_sync_divisionDevices;
    TextView tvServerData_division, tvLocalData_division, tv_sync_employee, tvServerData_employee, tvLocalData_employee, tv_sync_estate;
    TextView tvServerData_estate, tvLocalData_estate, tv_sync_field, tvServerData_field, tvLocalData_field, tv_sync_scale_config;
    TextView tvServerData_fieldGang, tvLocalData_fieldGang, tvServerData_gang, tvLocalData_gang;
    TextView tvServerData_gangWorkers, tvLocalData_gangWorkers, tv_sync_user, tvServerData_user, tvLocalData_user, tv_sync_jobs;
    TextView tvServerData_scale_config, tvLocalData_scale_config, tvLocalData_jobs,tvServerData_jobs;
    ImageView ivAll, ivCompany, ivDivisionDevice, iv_division, iv_employee, iv_estate, iv_field, iv_fieldGang, iv_gang, iv_gangWorkers, iv_user,iv_jobs, ivScale_config;
    /**
     * Default English labels; languageEnglish or languageTamil overwrites them and setTextViews
     * copies them into the views, so changing a default alone does not change what is shown once a
     * language method has run.
     */
    String sAll = "All", sCompany = "Company Details", sDivisionDevices = "Division Devices", sEmployee = "Employee Details", sEstate = "Estate Details";
    String sField = "Field Details", sUser = "User Details",sCollection="Collection Pay ", sDownloaded = "Downloaded successfully", sContinue = "CONTINUE";
    /**
     * This label is not reassigned by either language method, so it is shown in English under both
     * languages.
     */
    String sScaleConfig = "Scale Configuration Details";
    /**
     * Row totals of the local tables, filled by setLocalDataCount; the All value is the sum of
     * eight of them and is compared against serverCountAll.
     */
    int localCountAll = 0, localCountCompany = 0, localCountDevice = 0, localCountDivision = 0, localCountEmployee = 0,
            localCountEstate = 0, localCountField = 0, localCountFieldGang = 0, localCountGang = 0, localCountGangWorkers = 0, localCountUser = 0,
            localCountScaleConfig = 0,localCountJobs=0;
    /**
     * Counts parsed from the stored DataCount in setServerDataCount; each one is paired with its
     * local count in setSyncImageAndCount to pick the row icon.
     */
    int serverCountAll = 0, serverCountCompany = 0, serverCountDevice = 0, serverCountDivision = 0, serverCountEmployee = 0,
            serverCountEstate = 0, serverCountField = 0, serverCountFieldGang = 0, serverCountGang = 0, serverCountGangWorkers = 0, serverCountUser = 0,serverCountJobs=0;
    int saverCountScaleConfig = 0;
    SyncTaskDS syncTaskDS;
    ProgressDialog pDialog;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to the in-app update flow and matched in onActivityResult to tell update
     * results apart from any other result.
     */
    private static final int REQUEST_CODE_UPDATE = 9001;
    /**
     * The plain lists are reloaded by getToBeSyncedData before an in-app update; the unsynced ones
     * are reloaded in onSuccess when the server version is newer.
     */
    ArrayList<Employee> attendanceList, unsyncedAttendance;
    ArrayList<FactoryWeight> factoryList, unsyncedFactoryWeights;
    ArrayList<AssignedTask> assignedList, unsyncedAssignedTasks;
    ArrayList<FieldWeight> unsyncedFieldWeights;
    ArrayList<SingleWeight> unsyncedSingleWeights;
    SyncTask syncTask;
    /**
     * iVersionCode is the installed version read in onSuccess, and userID is the logged-in user's
     * numeric id, stored with every SyncTask record.
     */
    int iVersionCode, userID, dbVersionCode;
    ArrayList<Session> sessionList;
    ArrayList<PluckedProgress> progressList;
    ArrayList<SingleWeight> pluckerList;
    ArrayList<CheckRollImage> imagesList;
    ArrayList<Complain> complainsList;
    ArrayList<UID> allUid;
    ArrayList<LeafCollectionPayment> collectionPays;
    ArrayList<VehicleLoadingModule> vehicleLoadingList;
    ArrayList<ExtraHoursModule> extraHoursList;
    ArrayList<SundryTask> sundrySummarytList;
    String username;
    ArrayList<EmployeePictures> employeePicturesList;
    int count=100;
    /**
     * Set when employee data is downloaded, or found already downloaded today, on this screen.
     */
    boolean isSyncEmployee=false;
    String userType;

    @Override
    protected void onResume() {
        // A DateTimeSettingController is built on every resume, with this activity passed in,
        // before the superclass call; the object is not kept.
        new DateTimeSettingController(this);
        super.onResume();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed first so that any uncaught exception on any thread, including ones thrown
        // later in this method, goes to TopExceptionHandler instead of the default handler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(SyncActivity.this));
        super.onCreate(savedInstanceState);
        // The layout must be set before Initialize, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_sync);

        getSupportActionBar().setTitle("Sync Task");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        // Initialize must precede the language methods below, because setTextViews writes into
        // views it looks up, and the counts code writes into the same views.
        Initialize();
        // Runs on every creation; the alarm's PendingIntent matches the previous one, so
        // AlarmManager replaces the existing repeating alarm instead of adding a second one.
        AutoDataDownload();

        // A null language and the value "english" both give English labels; any other stored value
        // gives Tamil labels.
        String language = SharedPreferencesHelper.getLanguage(this);
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        try {

            // The stored last-login value is used as the user name for the UserDS lookup, and that
            // user's id string is parsed to an int.
            if(SharedPreferencesHelper.getLastLoginUserId(this)!=null) {
                String userName = SharedPreferencesHelper.getLastLoginUserId(this);
                System.out.println("SyncActivity_userName_fromSharedPref: " + userName);

                User user = new UserDS(SyncActivity.this).getUserDetails(userName);
                System.out.println("SyncActivity_userId: " + user.getUSER_ID());
                // A missing user or a non-numeric id throws here, and the catch below then logs
                // the user out instead of showing counts.
                userID = Integer.parseInt(user.getUSER_ID());
                if (userID == 0) {
                    System.out.println("SyncActivity_userId: " + "NULL");
                }
            }
            else
            {
                // With no stored login, id 0 is used for the counts request and for every SyncTask
                // row this screen records.
                userID=0;
            }
            // If the counts table already has rows, the stored counts are shown at once with no
            // network call; otherwise the counts are fetched and their completion,
            // DOWNLOAD_DATA_COUNTS, falls through into the full download chain.
            if (dbDataCounts()) {
                System.out.println("SyncActivity_dataCounts : AVAILABLE IN DB");
                setServerDataCount();
                setLocalDataCount();

            } else {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new DataCountsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DATA_COUNTS, userID).execute();
                    // The dialog is not cancelable, so it stays up until the counts callback
                    // dismisses it in onTaskCompleted or onTaskFailed.
                    pDialog.show();
                } else {
                    // Offline on first entry, no counts are fetched and the count texts keep their
                    // layout values until the screen is opened again.
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        } catch (Exception e) {
            // Any failure in the user lookup or count display sets remember-me to LOGOUT and opens
            // LoginActivity; this activity is not finished, so it stays in the back stack.
            e.printStackTrace();
            SharedPreferencesHelper.setSPRememberMe(SyncActivity.this, "LOGOUT");
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));

        }

        // Each item button follows the same pattern: check connectivity, start one or more tasks
        // whose TaskType selects the handler in onTaskCompleted, and show the blocking dialog;
        // when offline only the settings alert appears.
        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    // DOWNLOAD_COMPANY_ALL starts the chained download, in which each completion
                    // starts the next task; the jobs task runs alongside with the single-item
                    // DOWNLOAD_JOBS type.
                    new CompanyDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_COMPANY_ALL, "Sync").execute();
                    // The jobs result goes through the single-item DOWNLOAD_JOBS case, which
                    // dismisses pDialog and shows a toast however far the company chain has got.
                    new JobsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_JOBS, "Sync").execute();
                    pDialog.show();

                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });


        ivCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    // Company and division download in parallel; both single-item handlers dismiss
                    // pDialog, so the first one to finish closes it.
                    new CompanyDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_COMPANY, "Sync").execute();
                    new DivisionDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        ivDivisionDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new DivisionDeviceDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION_DEVICE, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new DivisionDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    // The worker download date and the flag are set when the task starts, not when
                    // it finishes, so a failed download still counts as today's employee download
                    // for Continue.
                    new EmployeeDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_EMPLOYEE, "Sync").execute();
                    SharedPreferencesHelper.setWorkerDownloadDate(SyncActivity.this, DateManager.getTodayDateString());
                    isSyncEmployee=true;
                    pDialog.show();

                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_estate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new EstateDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_ESTATE, "Sync").execute();
                    // Role and dashboard values download beside the estate; their TaskTypes have
                    // no case in either switch, so their completion only refreshes the last sync
                    // time.
                    new RoleDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_ROLE).execute();
                    new DashboardValuesDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();
                    pDialog.show();

                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new FieldDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_FIELD, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_fieldGang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    // The field-gang and gang-worker handlers update their icons but record no
                    // SyncTask row, unlike most other single-item downloads.
                    new FieldGangDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_FIELD_GANG, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_gang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new GangDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_GANG, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_gangWorkers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new GangWorkersDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_GANG_WORKERS, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new UserDetailsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_USERS, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        ivScale_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                   // The single-item scale configuration result is handled by the
                   // SCALE_CONFIG_DOWNLOAD case, the same case the download-all ending falls
                   // through to.
                   new ScaleConfigDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync").execute();
                    pDialog.show();


                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });

        iv_jobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                    new JobsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_JOBS, "Sync").execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(SyncActivity.this).showSettingsAlert();
                }
            }
        });


        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    // The stored date and today's date are compared as exact strings, so the flag
                    // is set only when employees were downloaded under the same date string
                    // earlier today.
                    if (SharedPreferencesHelper.getWorkerDownloadDate(SyncActivity.this).equals(DateManager.getTodayDateString()))
                    {
                    isSyncEmployee=true;
                    }

                    username = SharedPreferencesHelper.getUsername(SyncActivity.this);
                    String sdCardDbPath = "";
                    Locale defaultLocale = Locale.getDefault();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",defaultLocale);
                    Date date = new Date();
                    String formattedDate = sdf.format(date);
                    // The backup name is the user name, "_BTE_" and the date as yyyyMMdd plus
                    // ".db", so every backup by the same user on the same day gets the same file
                    // name.
                    sdCardDbPath = username + "_BTE_" + formattedDate + ".db";

                    BackupDb backupResult = new BackupDb();
                    backupResult.setDbName(sdCardDbPath);
                    // The backup runs before the connectivity check, so it is made both online and
                    // offline.
                    new BackupDbDS(SyncActivity.this).createBackupToSDCard(backupResult);
                    if (new ConnectionDetector(SyncActivity.this).isConnectingToInternet()) {
                        VolleySyncManager volleySyncManager = new VolleySyncManager(SyncActivity.this);
                        // The server version arrives in onSuccess with VERSION_CODE, which decides
                        // whether to open MainActivity or show an update or sync dialog.
                        volleySyncManager.getVersionCode(SyncActivity.this, TaskType.VERSION_CODE);

                    } else {
                        // Offline, the version check is skipped and the user goes straight to
                        // MainActivity.
                        SyncActivity.this.startActivity(new Intent(SyncActivity.this, MainActivity.class));
                        SyncActivity.this.finish();
                    }

                } catch (Exception e) {
                    // Any failure in the date check, backup or version request is only printed,
                    // and the user stays on this screen.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Schedules a repeating broadcast to AutoDownloadDataService; the fixed action string and
     * request code 0 make each call target the same PendingIntent.
     */
    private void AutoDataDownload()  {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent myIntent = new Intent(this, AutoDownloadDataService.class);
        myIntent.setAction("AUTO_DATA_DOWNLOAD");
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent instead of
        // creating a new one; newer Android versions require a mutability flag to be given
        // explicitly.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // A trigger time of now makes the first broadcast fire at once, with later ones an hour
        // apart; RTC_WAKEUP wakes the device for each.
        long currentTime = System.currentTimeMillis();
        // Schedule the alarm to trigger every hour (3600000 milliseconds) starting from now
        manager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime, AlarmManager.INTERVAL_HOUR, pendingIntent);

    }


    /**
     * Asks Play Core for update information asynchronously; a failed request is ignored, and the
     * dialog appears only when an update exists and the immediate type is allowed.
     */
    private void checkForAppUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(Task<AppUpdateInfo> task) {
                if (task.isSuccessful()) {
                    AppUpdateInfo appUpdateInfo = task.getResult();

                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        showUpdateDialog(appUpdateInfo);
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; Cancel closes it without any action.
     */
    private void showUpdateDialog(AppUpdateInfo appUpdateInfo) {
        AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(this);
        updateDialogBuilder.setTitle("New Update Available!");
        updateDialogBuilder.setMessage("A new version of the app is available. Update npw?");
        updateDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reloads every pending-upload list first, so the check below sees the database as
                // it is when the button is tapped.
                getToBeSyncedData();

                // The update starts only if all ten listed collections are empty; the check-roll
                // images, complaints, UIDs and employee pictures are loaded but not part of this
                // condition.
                if (pluckerList.isEmpty() && factoryList.isEmpty() && attendanceList.isEmpty()  && assignedList.isEmpty()
                        && sessionList.isEmpty() && progressList.isEmpty()
                        && collectionPays.isEmpty() && vehicleLoadingList.isEmpty() && extraHoursList.isEmpty() && sundrySummarytList.isEmpty()) {

                    startAppUpdate(appUpdateInfo);
                }
                else {
                    // With any pending record, the update is not started; the user is sent to
                    // UploadActivity and has to tap Update again afterwards.
                    KToast.errorToast(SyncActivity.this,"Please Upload Data!",Gravity.BOTTOM , 2000);
                    Intent intent=new Intent(SyncActivity.this,UploadActivity.class);
                    startActivity(intent);
                }
            }
        });
        updateDialogBuilder.setNegativeButton("Cancel", null);
        updateDialogBuilder.setCancelable(false);
        updateDialogBuilder.show();
    }

    /**
     * Starts the immediate full-screen update flow; its outcome arrives in onActivityResult under
     * REQUEST_CODE_UPDATE, and a failure to start is only printed.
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
     * Each DS call reads the not-yet-uploaded rows of one table into its field, replacing whatever
     * list the field held before.
     */
    private void getToBeSyncedData() {
        pluckerList = new SingleWeightDS(SyncActivity.this).getUnSyncSingleWeightValues();
        factoryList = new FactoryWeightDS(SyncActivity.this).getUnSyncFactoryWeightValues();
        attendanceList = new EmployeeAttendanceDS(SyncActivity.this).getUnSyncedEmployeeAttendanceData();
        assignedList = new AssignedTaskDS(SyncActivity.this).getUnSyncedAssignedTaskData();
        sessionList = new SessionDS(SyncActivity.this).getUnSyncSessionValues();
        progressList = new PluckedProgressDS(SyncActivity.this).getUnSyncValues();
        imagesList = new CheckRollDS(SyncActivity.this).getUnSyncedCheckRollImages();
        complainsList = new ComplainDS(SyncActivity.this).getUnSyncValues();
        allUid = new UIDDS(SyncActivity.this).getAllUID();
        collectionPays=new LeafCollectionDS(SyncActivity.this).getUnSyncedCollectionsPay();
        vehicleLoadingList = new VehicleLoadingDS(SyncActivity.this).getUnSyncedVehicleLoadings();
        extraHoursList = new ExraHourseDS(SyncActivity.this).getUnSyncedExtraHours();
        sundrySummarytList = new SundryDS(SyncActivity.this).getUnSyncedSundrySummary();
        employeePicturesList = new EmployeePhotoDS(SyncActivity.this).getUnSyncValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update request code is handled; OK, canceled and in-app-update failure each get
        // a toast, and any other result code is ignored.
        if (requestCode == REQUEST_CODE_UPDATE) {
            if (resultCode == RESULT_OK) {

                KToast.successToast(this,"App Updated!",Gravity.BOTTOM , 2000);

            } else if (resultCode == RESULT_CANCELED) {
                KToast.errorToast(this,"Update Canceled!",Gravity.BOTTOM , 2000);

            } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                KToast.errorToast(this,"Update Failed!",Gravity.BOTTOM , 2000);
            }
        }
    }

    private void Initialize() {
        // The dialog is made non-cancelable so that only a task callback can close it, which keeps
        // the user from starting overlapping downloads while one is running.
        pDialog = new ProgressDialog(SyncActivity.this);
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


        // Every image button looked up here is wired to a click listener in onCreate, so a missing
        // id in the layout would make that setOnClickListener call throw.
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
     * Picks the row icon and writes the local count text; the server text is written separately by
     * setServerDataCount.
     */
    private void setSyncImageAndCount(int countServer, int countLocal, ImageView imageView, TextView tvLocal) {

        // Equal counts give ic_sync, for example server 12 and local 12; unequal counts such as 12
        // and 11 fall to the else branch.
        if (countServer == countLocal) {
            imageView.setImageResource(R.drawable.ic_sync);

        } else {

            // Two ints have equal decimal strings only when they are equal, so after the first
            // check fails this always yields ic_sync_problem.
            if (String.valueOf(countServer).equalsIgnoreCase(String.valueOf(countLocal))) {
                imageView.setImageResource(R.drawable.ic_sync);
            } else {
                imageView.setImageResource(R.drawable.ic_sync_problem);
            }

        }

        // The text is the language prefix plus the number, for example "Local Data - 12".
        tvLocal.setText(sLocal + countLocal);

    }


    /**
     * Inserts two fixed division device rows through DivisionDeviceDS, one per insert call.
     */
    private void addManualDevice() {
        DivisionDevice device=new DivisionDevice("1","1","1","1","2019-04-01","BELL READER","98:D3:32:20:F4:51","S","10");
        new DivisionDeviceDS(this).insert(device);
        DivisionDevice device1=new DivisionDevice("1","1","1","1","2019-04-01","TEST SCALE","00:18:E4:40:00:06","S","10");
        new DivisionDeviceDS(this).insert(device1);
    }



    /**
     * Recounts the local tables and repaints every row's icon and local text; it compares against
     * the serverCount fields, so those must be loaded first, as they are wherever both methods are
     * called.
     */
    private void setLocalDataCount() {

        try {
            // Each count opens a new DatabaseHelper and asks totalROWS for one table; a thrown
            // exception skips every later count and every icon update.
            localCountCompany = new DatabaseHelper(SyncActivity.this).totalROWS("company_tbl");
            localCountDevice = new DatabaseHelper(SyncActivity.this).totalROWS("division_device_tbl");
            localCountDivision = new DatabaseHelper(SyncActivity.this).totalROWS("division_tbl");
            localCountEmployee = new DatabaseHelper(SyncActivity.this).totalROWS("employee_tbl");
            localCountEstate = new DatabaseHelper(SyncActivity.this).totalROWS("estate_tbl");
            localCountField = new DatabaseHelper(SyncActivity.this).totalROWS("field_tbl");
            localCountUser = new DatabaseHelper(SyncActivity.this).totalROWS("user_tbl");
            localCountJobs  = new DatabaseHelper(SyncActivity.this).totalROWS("job_tbl");
            localCountGang = new DatabaseHelper(SyncActivity.this).totalROWS("gang_tbl");

            // The all total covers company, device, employee, estate, field, user, jobs and gang.
            // Division has its own row but is not added. Example: 1 + 2 + 40 + 1 + 12 + 3 + 5 + 2 =
            // 66.
            localCountAll = localCountCompany + localCountDevice + localCountEmployee + localCountEstate + localCountField + localCountUser + localCountJobs + localCountGang;

            System.out.println("SyncActivity_localCountCompany: " + localCountCompany);
            System.out.println("SyncActivity_localCountDevice: " + localCountDevice);
            System.out.println("SyncActivity_localCountDivision: " + localCountDivision);
            System.out.println("SyncActivity_localCountEmployee: " + localCountEmployee);
            System.out.println("SyncActivity_localCountEstate: " + localCountEstate);
            System.out.println("SyncActivity_localCountUser: " + localCountUser);
            System.out.println("SyncActivity_localCountJobs: " + localCountJobs);
            System.out.println("SyncActivity_localCountAll: " + localCountAll);




            // The All icon compares the eight-table local total with the server total of the same
            // eight categories, so a mismatch in any one of them shows ic_sync_problem on All.
            setSyncImageAndCount(serverCountAll, localCountAll, ivAll, tvLocalDataAll);
            setSyncImageAndCount(serverCountCompany, localCountCompany, ivCompany, tvLocalData_company);
            setSyncImageAndCount(serverCountDevice, localCountDevice, ivDivisionDevice, tvLocalData_divisionDevice);
            setSyncImageAndCount(serverCountDivision, localCountDivision, iv_division, tvLocalData_division);
            setSyncImageAndCount(serverCountEmployee, localCountEmployee, iv_employee, tvLocalData_employee);
            setSyncImageAndCount(serverCountEstate, localCountEstate, iv_estate, tvLocalData_estate);
            setSyncImageAndCount(serverCountField, localCountField, iv_field, tvLocalData_field);
            setSyncImageAndCount(serverCountGang, localCountGang, iv_gang, tvLocalData_gang);

            setSyncImageAndCount(serverCountUser, localCountUser, iv_user, tvLocalData_user);
            // The scale configuration row passes the same local value twice, so it always shows
            // ic_sync and displays that local count.
            setSyncImageAndCount(localCountScaleConfig, localCountScaleConfig, ivScale_config, tvLocalData_scale_config);
            setSyncImageAndCount(serverCountJobs, localCountJobs, iv_jobs, tvLocalData_jobs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the counts saved in the counts table, not the network; the download tasks for counts
     * refresh that table before this is called in onTaskCompleted.
     */
    private void setServerDataCount() {

        try {

            DataCountDS dataCountDS = new DataCountDS(SyncActivity.this);
            dataCount = dataCountDS.getServerCounts();

            // Each getter's string is parsed; a null or non-numeric value throws at that field,
            // leaving it and every later field at its previous value and skipping all texts below.
            serverCountCompany = Integer.parseInt(dataCount.getCompany());
            serverCountDevice = Integer.parseInt(dataCount.getDivisionDevice());
            serverCountEmployee = Integer.parseInt(dataCount.getEmployee());
            serverCountEstate = Integer.parseInt(dataCount.getEstate());
            serverCountField = Integer.parseInt(dataCount.getField());
            serverCountUser = Integer.parseInt(dataCount.getUsers());

            serverCountGang = Integer.parseInt(dataCount.getGang());
            serverCountJobs = Integer.parseInt(dataCount.getJobs());

            // The server total sums the same eight categories as the local total, for example 1 +
            // 2 + 40 + 1 + 12 + 3 + 2 + 5 = 66, so equal tables give equal All counts.
            serverCountAll = serverCountCompany + serverCountDevice + serverCountEmployee + serverCountEstate + serverCountField+ serverCountUser+serverCountGang+ serverCountJobs;

            System.out.println("SyncActivity_serverCountCompany: " + serverCountCompany);
            System.out.println("SyncActivity_serverCountDevice: " + serverCountDevice);
            System.out.println("SyncActivity_serverCountEmployee: " + serverCountEmployee);
            System.out.println("SyncActivity_serverCountEstate: " + serverCountEstate);
            System.out.println("SyncActivity_serverCountField: " + serverCountField);
            System.out.println("SyncActivity_serverCountUser: " + serverCountUser);
            System.out.println("SyncActivity_serverCountJobs: " + serverCountJobs);
            System.out.println("SyncActivity_serverCountAll: " + serverCountAll);


            tvServerDataAll.setText(sServer + serverCountAll);
            tvServerData_company.setText(sServer + serverCountCompany);
            tvServerData_divisionDevice.setText(sServer + serverCountDevice);
            tvServerData_division.setText(sServer + serverCountDivision);
            tvServerData_employee.setText(sServer + serverCountEmployee);
            tvServerData_estate.setText(sServer + serverCountEstate);
            tvServerData_field.setText(sServer + serverCountField);
            // The gang label is built from a fixed English prefix rather than sServer.
            tvServerData_gang.setText("Server Data - " + serverCountGang);

            tvServerData_user.setText(sServer + serverCountUser);
            tvServerData_jobs.setText(sServer + serverCountJobs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings an existing MainActivity to the top, removing activities above it, and
        // this screen is finished so Back does not return here.
        Intent intent = new Intent(SyncActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * The download-all chain runs through this switch. Each step starts the next task, and the
     * TaskType handed to that task picks the case that handles its result. With the arguments
     * shown, the order is counts or company, then estate (with role and dashboard in parallel),
     * division, division device, employee, field, gang, field gang, gang workers, scale
     * configuration, users and the counts again. Changing a TaskType argument reroutes the chain.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {

        // The dialog is closed before the chain moves on, so the download-all steps that follow
        // run with no progress dialog shown.
        switch (taskType) {
            case DOWNLOAD_DATA_COUNTS:
                pDialog.dismiss();

                System.out.println("SyncActivity_dataCounts : AVAILABLE FROM SERVER");
                setServerDataCount();
                setLocalDataCount();

                // falls through: continues with the full download chain
            case DOWNLOAD_COMPANY_ALL:
                new EstateDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_ESTATE_ALL, "Sync").execute();
                // Each step that calls updateLastSyncTask stores a row with the step title, the
                // server method name, the user id and the current time.
                updateLastSyncTask("Get Company Details","getCompanyDetails",userID);
                break;

            case DOWNLOAD_ESTATE_ALL:
                // The division step records no SyncTask row when it completes.
                new DivisionDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION_ALL, "Sync").execute();
                updateLastSyncTask("Get Estate Details","getEstateDetails",userID);
                // Role and dashboard tasks run alongside the chain; their completion does not
                // start any further step.
                new RoleDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_ROLE).execute();
                new DashboardValuesDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();

                break;

            case DOWNLOAD_DIVISION_ALL:
                new DivisionDeviceDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION_DEVICE_ALL, "Sync").execute();
                break;

            case DOWNLOAD_DIVISION_DEVICE_ALL:
                new EmployeeDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_EMPLOYEE_ALL, "Sync").execute();
                updateLastSyncTask("Get Division Device Details","getDivisionDeviceDetails",userID);
                // The worker download date is set when the device step completes, that is when the
                // employee download starts, and Continue reads it to set isSyncEmployee.
                SharedPreferencesHelper.setWorkerDownloadDate(SyncActivity.this, DateManager.getTodayDateString());
                isSyncEmployee=true;
                break;

            case DOWNLOAD_EMPLOYEE_ALL:
                new FieldDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_FIELD_ALL, "Sync").execute();
                updateLastSyncTask("Get Employee Details","getEmployeeDetails",userID);
                // The progress dialog closes here, while the steps from field on are still
                // running.
                pDialog.dismiss();

                break;

            case DOWNLOAD_FIELD_ALL:
               new GangDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_GANG_ALL, "Sync").execute();
                updateLastSyncTask("Get Field Details","getFieldDetails",userID);
                break;

            case DOWNLOAD_GANG_ALL:
                new FieldGangDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_FIELD_GANG_ALL, "Sync").execute();
                updateLastSyncTask("Get Gang Details","getGangDetails",userID);
                break;

            case DOWNLOAD_FIELD_GANG_ALL:
                new GangWorkersDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_GANG_WORKERS_ALL, "Sync").execute();
                break;

            case DOWNLOAD_GANG_WORKERS_ALL:
                // The gang-worker step records no SyncTask row and hands off straight to the scale
                // configuration step.
                new ScaleConfigDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.SCALE_CONFIG_DOWNLOAD_ALL, "Sync").execute();

                break;
            case SCALE_CONFIG_DOWNLOAD_ALL:
                new UserDetailsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_USERS_ALL, "Sync").execute();
                // The scale configuration step is recorded when it completes, and the chain moves
                // on to the users download.
                updateLastSyncTask("Get Scale Config","getScaleConfigs",userID);
                break;

            case DOWNLOAD_JOBS_ALL:
                new JobsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_JOBS_ALL, "Sync").execute();
                updateLastSyncTask("Get jobs Details","getTasks",userID);
                break;


            case DOWNLOAD_USERS_ALL:
                // The last chain step fetches the counts again; that completion,
                // DOWNLOAD_DATA_COUNTS_ALL, repaints both count sets and ends the chain.
                new DataCountsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DATA_COUNTS_ALL, userID).execute();
                updateLastSyncTask("Get User Details","getUserDetailsByEstate",userID);

                break;

            case UID:
            case DOWNLOAD_DATA_COUNTS_ALL:
                // UID completions and the final counts share this handler: dismiss, repaint counts
                // from the refreshed table, and toast.
                pDialog.dismiss();
                System.out.println("SyncActivity_dataCounts : AVAILABLE FROM SERVER");
                setServerDataCount();
                setLocalDataCount();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                // falls through: also downloads the scale configuration
            case DOWNLOAD_EMPLOYEE_START_SCALE_CONFIG:
                // Reached by fall-through as well, so every chain end also downloads the scale
                // configuration, and its completion shows a second toast.
                new ScaleConfigDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync").execute();

                break;
            // Single-item handlers share one pattern: record the step, set the row icon from its
            // local count (the same value twice, so ic_sync), recount every table, close the
            // dialog and toast.
            case SCALE_CONFIG_DOWNLOAD:
                updateLastSyncTask("Get Scale Config","getScaleConfigs",userID);
                setSyncImageAndCount(localCountScaleConfig, localCountScaleConfig, ivScale_config, tvLocalData_scale_config);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);
                break;
            case DOWNLOAD_COMPANY:
                updateLastSyncTask("Get Company Details","getCompanyDetails",userID);
                // The icon set here uses the counts from before this download and is redrawn
                // straight away by setLocalDataCount with fresh counts.
                setSyncImageAndCount(localCountCompany, localCountCompany, ivCompany, tvLocalData_company);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);
                break;

            case DOWNLOAD_ESTATE:
                updateLastSyncTask("Get Estate Details","getEstateDetails",userID);
                setSyncImageAndCount(localCountEstate, localCountEstate, iv_estate, tvLocalData_estate);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_DIVISION:
             updateLastSyncTask("Get Division Details","getDivisionDetails",userID);
                setSyncImageAndCount(localCountDivision, localCountDivision, iv_division, tvLocalData_division);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_DIVISION_DEVICE:
              updateLastSyncTask("Get Division Device Details","getDivisionDeviceDetails",userID);
                setSyncImageAndCount(localCountDevice, localCountDevice, ivDivisionDevice, tvLocalData_divisionDevice);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_EMPLOYEE:
             updateLastSyncTask("Get Employee Details","getEmployeeDetails",userID);
                setSyncImageAndCount(localCountEmployee, localCountEmployee, iv_employee, tvLocalData_employee);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_FIELD:
                 updateLastSyncTask("Get Field Details","getFieldDetails",userID);
                setSyncImageAndCount(localCountField, localCountField, iv_field, tvLocalData_field);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_GANG:
                updateLastSyncTask("Get Gang Details","getGangDetails",userID);
                setSyncImageAndCount(localCountGang, localCountGang, iv_gang, tvLocalData_gang);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            // Field-gang and gang-worker completions record no SyncTask row, unlike the other
            // single-item handlers.
            case DOWNLOAD_FIELD_GANG:
                setSyncImageAndCount(localCountFieldGang, localCountFieldGang, iv_fieldGang, tvLocalData_fieldGang);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_GANG_WORKERS:
                setSyncImageAndCount(localCountGangWorkers, localCountGangWorkers, iv_gangWorkers, tvLocalData_gangWorkers);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);
                break;

            case DOWNLOAD_USERS:
                updateLastSyncTask("Get User Details","getUserDetailsByEstate",userID);
                setSyncImageAndCount(localCountUser, localCountUser, iv_user, tvLocalData_user);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

            case DOWNLOAD_JOBS:
                updateLastSyncTask("Get jobs Details","getTasks",userID);
                setSyncImageAndCount(localCountJobs, localCountJobs, iv_jobs, tvLocalData_jobs);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded,Gravity.BOTTOM , 1000);

                break;

        }

        // Runs after every completion, including TaskTypes with no case above such as role and
        // dashboard values.
        updateLastSyncTime();

    }

    @Override
    public void onSuccess(TaskType taskType) {
        // The installed version code is read on every callback; if that fails, iVersionCode keeps
        // its last value, 0 before the first success.
        try {
            PackageManager pManager = this.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(this.getPackageName(), 0);
            iVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (taskType) {
            case VERSION_CODE:
                // The server version is read from SharedPreferences rather than from the callback,
                // so it must be stored there before VERSION_CODE is reported.
                String vCodeServer = SharedPreferencesHelper.getVersionCode(this);
                System.out.println("SyncActivity_versionCode_fromServer: " + vCodeServer);
                System.out.println("SyncActivity_versionCode_fromApp: " + iVersionCode);

                int sCodeFromServer = Integer.parseInt(vCodeServer);
                dbVersionCode = new DataCountDS(this).getVersion();

                // A server version above the installed one, for example 42 against 41, leads to
                // the update or sync dialog; an equal or lower one opens MainActivity.
                if (sCodeFromServer > iVersionCode) {
                    // These five lists are the pending uploads checked before sending the user to
                    // the store; other unsynced tables are not considered here.
                    unsyncedFieldWeights = new FieldWeightDS(this).getUnSyncFieldWeightValues();
                    unsyncedSingleWeights = new SingleWeightDS(SyncActivity.this).getUnSyncSingleWeightValues();
                    unsyncedFactoryWeights = new FactoryWeightDS(SyncActivity.this).getUnSyncFactoryWeightValues();
                    unsyncedAttendance = new EmployeeAttendanceDS(SyncActivity.this).getUnSyncedEmployeeAttendanceData();
                    unsyncedAssignedTasks = new AssignedTaskDS(SyncActivity.this).getUnSyncedAssignedTaskData();

                    System.out.println("SyncActivity_ListCount: " + unsyncedSingleWeights.size());
                    System.out.println("SyncActivity_fieldListCount: " + unsyncedFieldWeights.size());
                    System.out.println("SyncActivity_factoryListCount: " + unsyncedFactoryWeights.size());
                    System.out.println("SyncActivity_attendanceListCount: " + unsyncedAttendance.size());
                    System.out.println("SyncActivity_assignedListCount: " + unsyncedAssignedTasks.size());

                    // With nothing pending, the store-update dialog is shown; with any pending
                    // record, the sync dialog asks the user to upload first.
                    if (unsyncedSingleWeights.isEmpty() && unsyncedFieldWeights.isEmpty()  && unsyncedFactoryWeights.isEmpty() && unsyncedAttendance.isEmpty() && unsyncedAssignedTasks.isEmpty()) {
                        displayUpdateMessage();
                    } else {
                        displaySyncMessage();
                    }

                } else {
                    // The sync time is recorded before moving on, so a Continue with a current
                    // version also counts as a sync.
                    updateLastSyncTime();
                    startActivity(new Intent(SyncActivity.this, MainActivity.class));
                    finish();
                }

                break;
        }


    }
    /**
     * Writes the same instant to the app update log table and to the "AppPrefs" preferences, so
     * both places agree; a failure in either step is only printed.
     */
    private void updateLastSyncTime() {
        try {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            new AppUpdateLogDS(this).logLastDataSyncTime(timestamp);
            SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("lastSyncTimeMillis", timestamp.getTime()); // Store the timestamp in milliseconds
            editor.apply();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button opens the store page for this package.
     */
    private void displayUpdateMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_update, null);

        Button btn_update = convertView.findViewById(R.id.btn_update);

        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Set after show, which still blocks Back and outside taps, so the update button is the
        // only way out of the dialog.
        alertDialog.setCancelable(false);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a second tap that DoubleClickBlocker flags for this view, so the store
                // is not opened twice.
                if (DoubleClickBlocker.isDoubleClick(getApplicationContext(), view)) {
                    return;
                }
                String package_name = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market scheme opens the store app directly; the web page below is used
                    // only when no activity can handle that URI.
                    intent.setData(Uri.parse("market://details?id=" + package_name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + package_name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Only the single-weight records in unsyncedSingleWeights are passed to the upload task. The other lists read
     * in onSuccess are not passed on.
     */
    private void displaySyncMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.sync_dialog, null);

        Button btn_sync = convertView.findViewById(R.id.btn_sync);

        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickBlocker.isDoubleClick(getApplicationContext(), view)) {
                    return;
                }
                // The upload task gets this activity as listener and the single-weight list as its
                // input, and the dialog closes as soon as the task is started.
                new DataUploadTask(SyncActivity.this, SyncActivity.this, TaskType.WEIGHT, false,null).execute(unsyncedSingleWeights);
                alertDialog.dismiss();


            }
        });

    }

    /**
     * Stores one SyncTask row per call with method name, user id as text, title and time, in the
     * order the SyncTask constructor takes them.
     */
    private void updateLastSyncTask(String title,String methodName,int userID) {

        syncTask = new SyncTask(methodName, String.valueOf(userID), title, getFormattedLastSyncTime());
        syncTaskDS = new SyncTaskDS(this);
        syncTaskDS.insert(syncTask);
    }

    /**
     * Builds a fresh timestamp on each call, formatted with a 24-hour clock in the device's
     * default locale.
     */
    private String getFormattedLastSyncTime() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // Format the timestamp for display
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(timestamp);
    }

    /**
     * Errors reported through this callback are ignored: no dialog is dismissed and nothing is
     * shown to the user.
     */
    @Override
    public void onError(String error, TaskType taskType) {

    }

    @Override
    public void onTaskFailed(TaskType taskType) {
        // Each download-all step starts the same next task on failure as on success, so one failed
        // step does not stop the chain, but no SyncTask row or sync time is recorded for it.
        switch (taskType) {
            case DOWNLOAD_DATA_COUNTS_ALL:
                // A failed final counts request only closes the dialog, and the counts stay as
                // last shown.
                pDialog.dismiss();
                break;
            // A failed first counts download logs the user out and opens the login screen.
            case DOWNLOAD_DATA_COUNTS:
                    new SharedPreferencesHelper();
                    // The remember-me value is set to LOGOUT before the login screen opens, so the
                    // stored login no longer applies.
                    SharedPreferencesHelper.setSPRememberMe(SyncActivity.this, "LOGOUT");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    pDialog.dismiss();
                    break;

            case DOWNLOAD_COMPANY_ALL:
                new EstateDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_ESTATE_ALL, "Sync").execute();
                break;

            case DOWNLOAD_ESTATE_ALL:
                new DivisionDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION_ALL, "Sync").execute();
                new RoleDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_ROLE).execute();
                new DashboardValuesDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DASHBOARD_VALUES).execute();
                break;

            case DOWNLOAD_DIVISION_ALL:
                new DivisionDeviceDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DIVISION_DEVICE_ALL, "Sync").execute();
                break;

            case DOWNLOAD_DIVISION_DEVICE_ALL:
                new EmployeeDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_EMPLOYEE_ALL, "Sync").execute();
                break;

            case DOWNLOAD_EMPLOYEE_ALL:
                new FieldDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_FIELD_ALL, "Sync").execute();
                break;

            case DOWNLOAD_FIELD_ALL:
                new GangDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_GANG_ALL, "Sync").execute();
                break;
            case DOWNLOAD_GANG_ALL:
                new FieldGangDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_FIELD_GANG_ALL, "Sync").execute();
                break;

            case DOWNLOAD_FIELD_GANG_ALL:
                new GangWorkersDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_GANG_WORKERS_ALL, "Sync").execute();

                break;
            case DOWNLOAD_GANG_WORKERS_ALL:
                new ScaleConfigDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.SCALE_CONFIG_DOWNLOAD_ALL, "Sync").execute();
                break;
            case SCALE_CONFIG_DOWNLOAD_ALL:
                new UserDetailsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_USERS_ALL, "Sync").execute();

                break;

            // A failed user download still refreshes the local counts and fetches the server
            // counts.
            case DOWNLOAD_USERS_ALL:
                new DataCountsDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.DOWNLOAD_DATA_COUNTS_ALL, userID).execute();
                setLocalDataCount();
                pDialog.dismiss();
                break;

            // A failed start of the employee scale configuration still starts the scale
            // configuration download.
            case DOWNLOAD_EMPLOYEE_START_SCALE_CONFIG:
                new ScaleConfigDownloadTask(SyncActivity.this, SyncActivity.this, TaskType.SCALE_CONFIG_DOWNLOAD, "Sync").execute();


                break;
            // Single-item failures only close the dialog: no toast, no SyncTask row, and the icons
            // keep their previous state.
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
     * Returns true when the counts table has at least one row, which onCreate takes to mean server
     * counts were already downloaded.
     */
    private boolean dbDataCounts() {
        boolean flag = false;

        int totalROWS = new DatabaseHelper(SyncActivity.this).totalROWS("counts_tbl");
        flag = totalROWS > 0;
        return flag;
    }

    /**
     * Sets every English label and both count prefixes, then pushes the labels into the views; the
     * prefixes are used only when the counts are next drawn.
     */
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
        sServer = "Server Data - ";
        sLocal = "Local Data - ";
        setTextViews();


    }

    /**
     * Sets the same labels and prefixes as languageEnglish, with Tamil text, then pushes them into
     * the views.
     */
    private void languageTamil() {
        sAll = "\u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1\u0bae\u0bcd";
        sCompany = "\u0ba8\u0bbf\u0bb1\u0bc1\u0bb5\u0ba9 \u0bb5\u0bbf\u0baa\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd";
        sDivisionDevices = "\u0baa\u0bbf\u0bb0\u0bbf\u0bb5\u0bc1 \u0b9a\u0bbe\u0ba4\u0ba9\u0b99\u0bcd\u0b95\u0bb3\u0bcd";
        sEmployee = "\u0baa\u0baf\u0ba9\u0bbe\u0bb3\u0bbf  \u0bb5\u0bbf\u0baa\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd";
        sEstate = "\u0ba4\u0bcb\u0b9f\u0bcd\u0b9f  \u0bb5\u0bbf\u0baa\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd";
        sField = "\u0b95\u0bb3 \u0bb5\u0bbf\u0baa\u0bb0\u0bae\u0bcd ";
        sUser = "\u0baa\u0baf\u0ba9\u0bbe\u0bb3\u0bbf  \u0bb5\u0bbf\u0baa\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd";
        sDownloaded = "\u0bb5\u0bc6\u0bb1\u0bcd\u0bb1\u0bbf\u0b95\u0bb0\u0bae\u0bbe\u0b95 \u0baa\u0ba4\u0bbf\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1";
        sContinue = "\u0ba4\u0bc6\u0bbe\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1";
        sServer = "\u0b9a\u0bb0\u0bcd\u0bb5\u0bb0\u0bcd \u0ba4\u0bb0\u0bb5\u0bc1 - ";
        sLocal = "\u0b89\u0bb3\u0bcd\u0bb3\u0b95 \u0ba4\u0bb0\u0bb5\u0bc1 - ";
        setTextViews();


    }

    /**
     * Copies the current labels into their views, so it must run after Initialize has found them;
     * only the item titles and the Continue button are set here.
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
     * Simulated progress: doInBackground sleeps once per step and publishes the step index, and
     * the UI callbacks move the bar and status text; no data is read or written.
     */
    public class progressTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Shared between doInBackground and onProgressUpdate; it holds the step count after the
         * zero-to-100 adjustment.
         */
        int tablerows;

        protected void onPreExecute() {
            super.onPreExecute();
            tv_status.setText("Starting ... ");
            pb_status.setVisibility(View.VISIBLE);


        }

        protected Integer doInBackground(Integer... params) {
            // The first argument is the number of steps; zero becomes 100.
            tablerows = params[0];
            Integer f = 0;
            int delay = 100;
            if (tablerows == 0) {
                tablerows = 100;
            }

            // Delays are picked by the checks in order, and later ones override earlier ones: 100
            // steps take 150 ms each, 2000 take 60 ms, 5000 take 50 ms and 20000 take 40 ms, since
            // both of the last two checks match and the second wins.
            if (tablerows == 100)
            {
                tablerows = 100;
                delay = 150;
            }

            if (tablerows >= 3000) {
                delay = 50;
            }

            if ((tablerows > 1000) && (tablerows < 3000)) {
                delay = 60;
            }
            if (tablerows > 10000) {
                delay = 40;
            }

            // Total time is steps times delay, for example 100 × 150 ms = 15 seconds; an
            // interrupted sleep is printed and the loop goes on.
            for (int i = 0; i < tablerows; i++)
            {
                f = i;
                try {
                    Thread.sleep(delay);

                } catch (Exception ex) {


                    ex.printStackTrace();
                }

                publishProgress(f);
            }
            // Returns the last index, one less than the step count, for example 99 for 100 steps;
            // zero steps cannot occur because zero was raised to 100.
            return f;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (tablerows == 0) {
                tablerows = 100;
            }
            tv_status.setText("Synchronizing.... ");
            // The status text shows the raw step index, which runs from 0 to one less than the
            // step count.
            String info = " Data Syncing... (" + " " + progress[0] + " " + ")";

            int data1 = progress[0];

            tv_status.setText(info);
            pb_status.setProgress(data1);

        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            int Progress = result;
            String info = "Completed";
            // Completion re-enables the close button, hides the bar and shows "Completed" in
            // green.
            btn_closeStatus.setEnabled(true);
            pb_status.setVisibility(View.GONE);
            tv_status.setText(info);
            tv_status.setTextColor(getResources().getColor(R.color.holoGreen));

            try {
                Thread.sleep(2000);

            } catch (Exception ex) {


                ex.printStackTrace();
            }


        }


    }
}
