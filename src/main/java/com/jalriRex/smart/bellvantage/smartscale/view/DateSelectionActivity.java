/*
 * Lets the user pick a day and checks through BackupUploader whether backup data exists for it. It
 * then shows, for each record category, how many records for that day still await upload and how
 * many are already uploaded, with a button per category to send them to the server. Picking a date
 * writes into the shared selectedDate calendar, stores its yyyyMMdd form, reloads counts and
 * unsynced lists in setDataCount, and starts the backup check, whose onFileChecked result shows or
 * hides the upload panel. Each single-category button disables itself and runs one upload task;
 * onTaskCompleted re-enables it, logs the upload time and reloads counts and lists. The upload-all
 * button first sends backup database records and then starts a chain in which each completed task
 * type launches the next upload, ending with check roll images.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.control.AssignedTasksUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.AttendanceUploadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.BackupUploader;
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeePhotoDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ExraHourseDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UIDDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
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

import dmax.dialog.SpotsDialog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for the upload tasks, for VolleySyncManager calls and for the backup file
 * check, so every asynchronous result comes back to this activity's callbacks.
 */
public class DateSelectionActivity extends AppCompatActivity implements UploadTaskListener, VolleyCallback, BackupUploader.FileExistenceCallback {
    private static final String TAG = "DateSelectionActivity";

    private Button selectDateButton;
   TextView selectedDateText;
    /**
     * The picker writes into this Calendar, setDataCount reads it to load the lists, and every
     * upload task receives it.
     */
    private Calendar selectedDate;
    private Button uploadButton;
    Button btn_upload_continue;
    /**
     * The picked day as yyyyMMdd, null until the first pick; onTaskCompleted reloads the counts
     * with it.
     */
    String formattedDate;

    ScrollView scrollView;

    /**
     * Per-category counts of records for the picked day still waiting for upload, set by
     * setDataCount and shown as To Sync; toSyncAllSD is the sum of eight of them.
     */
    int toSyncPluckerSD = 0, toSyncAllSD = 0, toSyncFactorySD = 0, toSyncAttendanceSD = 0, toSyncAssignedTasksSD = 0,
            toSyncSessionSD = 0, toSyncProgressSD = 0, toSyncCrImagesSD = 0, toSyncComplainsSD = 0, toSyncCollectionSD = 0, toSyncvehicleLoadingSD =0,
            toSyncExtraHoursSD=0, toSyncSundrySummarySD =0, toSyncEmployeePhotosSD=0;

    /**
     * Matching counts of already uploaded records, shown as Synced; syncAllSD sums the same eight
     * categories.
     */
    int syncAllSD = 0,syncPluckerSD = 0,syncFactorySD = 0,syncAttendanceSD = 0,
            syncAssignedTasksSD = 0,syncSessionSD = 0, syncProgressSD = 0, syncCrImagesSD = 0,
            syncComplainsSD = 0,syncCollectionSD = 0,syncedVehicleLoadingSD = 0,syncedExtraHoursSD = 0,
            syncedSundrySummarySD = 0,syncedEmployeePhotosSD=0;

    /**
     * Non-cancelable spinner created in Initialize; the collection and sundry summary handlers
     * show it only while their upload task is being started.
     */
    public AlertDialog pDialog;

    //sd card
    ArrayList<SingleWeight> pluckerListSD;
    TextView tv_upload_toSync_all,
            tv_upload_toSync_plucker
            , tv_upload_toSync_attendance,
            tv_upload_toSync_session, tv_upload_toSync_progress,
            tv_upload_toSync_crImages, tv_upload_toSync_factory, tv_upload_toSync_sundry, tv_upload_toSync_collection,
            tv_upload_toSync_extra_hours,tv_upload_toSync_SundrySummary, tv_upload_toSync_employeephoto,
            tv_upload_toSync_VehicleLoading;
    TextView tv_upload_sync_all, tv_upload_sync_plucker,
            tv_upload_sync_factory, tv_upload_sync_attendance, tv_upload_sync_sundry,
            tv_upload_sync_session, tv_upload_sync_progress,
            tv_upload_sync_crImages, tv_upload_sync_collection , tv_upload_synced_extra_hours, tv_upload_synced_SundrySummary,
            tv_upload_sync_employeephoto, tv_upload_synced_VehicleLoading;

    /**
     * Upload buttons; enableDisableButton switches them off and on around an upload, and
     * setSyncImageAndCount sets their icon from the pending count.
     */
    ImageView iv_upload_all, iv_upload_plucker, iv_upload_factory,
            iv_upload_attendance, iv_upload_sundry, iv_upload_session, iv_upload_progress, iv_upload_crImages
            , iv_upload_complains, iv_upload_collection, iv_upload_extra_hours, iv_upload_sundry_summary,
            iv_upload_employeephoto, iv_upload_VehicleLoading;


        /**
         * Unsynced records for the picked day, reloaded by setDataCount after each date pick and
         * after each completed task; the click handlers and the upload-all chain pass whatever
         * these fields hold at that moment.
         */
        ArrayList<FactoryWeight> factoryListSD;
        ArrayList<Employee> attendanceListSD;
        ArrayList<Session> sessionListSD;
        ArrayList<PluckedProgress> progressListSD;
        ArrayList<CheckRollImage> imagesListSD;
        ArrayList<Complain> complainsListSD;
        ArrayList<AssignedTask> assignedListSD;
        ArrayList<UID> allUidSD;
        ArrayList<FieldWeight> fieldList ;

        ArrayList<LeafCollectionPayment>collectionPaysSD;

        ArrayList<ExtraHoursModule>extraHoursListSD;

    ArrayList<SundryTask>    sundrySummarytListSD;

    ArrayList<EmployeePictures>    employeePicturesListSD;
    ArrayList<VehicleLoadingModule>    vehicleLoadingListSD;
    /**
     * Backup database records for the day, sent by the upload-all button before the chain starts.
     */
    ArrayList<BackupDb> backupDbListSD;

    int dbVersionCode;
    int iVersionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_date_selection);
        selectDateButton = findViewById(R.id.selectDateButton);
        selectedDateText = findViewById(R.id.selectedDateText);
        scrollView = findViewById(R.id.scroll);
        // The upload panel stays hidden until the backup file check for a picked day reports that
        // the file exists.
        scrollView.setVisibility(View.GONE);
        // Initialize with today's date
        selectedDate = Calendar.getInstance();

        // selectedDate starts at today and the picker edits that same Calendar, so every later
        // upload task receives the picked day.
        selectDateButton.setOnClickListener(v -> showDatePicker(selectedDate, selectDateButton));

        // Must run before the listeners below, because it binds the ImageViews they are attached
        // to; called later, each setOnClickListener would hit a null view.
        Initialize();

        // Upload-all: needs a connection, then sends the backup database records through
        // VolleySyncManager before the chained uploads begin.
        iv_upload_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    try {
                        // Runs on every click that has a connection, whatever the lists below
                        // hold; any exception is rethrown unchecked, so the list check and the
                        // chain do not start.
                        new VolleySyncManager(DateSelectionActivity.this).uploadBackupDb(DateSelectionActivity.this, TaskType.BACKUP_DB,backupDbListSD);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Because && binds tighter than ||, this is true when any one of the seven
                    // lists is non-null and non-empty; the factory, progress, vehicle loading and
                    // image lists are not checked here, though later chain steps upload them.
                    if (pluckerListSD != null &&
                            !pluckerListSD.isEmpty() ||
                            (extraHoursListSD != null && !extraHoursListSD.isEmpty()) ||
                            (attendanceListSD != null && !attendanceListSD.isEmpty()) ||
                            (sessionListSD != null && !sessionListSD.isEmpty()) ||
                            (assignedListSD != null && !assignedListSD.isEmpty()) ||
                            (collectionPaysSD != null && !collectionPaysSD.isEmpty()) ||
                            (sundrySummarytListSD != null &&
                                    !sundrySummarytListSD.isEmpty())) {
                        // The button stays disabled until UPLOAD_SESSION_ALL, the last chain step
                        // in onTaskCompleted, enables it again.
                        enableDisableButton(iv_upload_all, false);
                        // Starts the chain with single weight records; the completion type
                        // UPLOAD_PLUCKER_ALL makes onTaskCompleted launch the factory upload next.
                        new DataUploadTask(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.UPLOAD_PLUCKER_ALL, true, selectedDate).execute(pluckerListSD);
                    } else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        // Each single-category handler follows one pattern: check the connection, check the list,
        // disable the button, then start the task with a type that onTaskCompleted maps back to
        // this button. Without a connection the settings alert appears instead.
        iv_upload_plucker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    if (pluckerListSD != null && !pluckerListSD.isEmpty()) {
                        enableDisableButton(iv_upload_plucker, false);
                        new DataUploadTask(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.WEIGHT, true, selectedDate).execute(pluckerListSD);
                    }
                    else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        // The sundry row uploads assigned tasks, matching the assigned task counts that
        // setDataCount writes into the sundry TextViews.
        iv_upload_sundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    if (assignedListSD != null && !assignedListSD.isEmpty()) {
                        enableDisableButton(iv_upload_sundry, false);
                        new AssignedTasksUploadTask(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.UPLOAD_ASSIGNED_TASKS, true, selectedDate).execute(assignedListSD);
                    }
                    else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        iv_upload_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    if (attendanceListSD != null && !attendanceListSD.isEmpty()) {
                        enableDisableButton(iv_upload_attendance, false);
                        new AttendanceUploadTask(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.ATTENDANCE, true, selectedDate).execute(attendanceListSD);
                    }
                    else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);

                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        iv_upload_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    if (sessionListSD != null && !sessionListSD.isEmpty()) {
                        // While checkEndExist returns true the upload is refused with a warning
                        // and the button stays enabled.
                        if (new SessionDS(DateSelectionActivity.this).checkEndExist()) {
                            KToast.warningToast(DateSelectionActivity.this, "End all sessions to upload sessions", Gravity.BOTTOM, 4000);
                        } else {
                            enableDisableButton(iv_upload_session, false);
                            new SessionUploadTask(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.SESSION, true, selectedDate).execute(sessionListSD);
                        }
                    } else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        iv_upload_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    if (progressListSD != null && !progressListSD.isEmpty()) {
                        enableDisableButton(iv_upload_progress, false);
                        new PluckedProgressUploadTask(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.PLUCKED_PROGRESS, true, selectedDate).execute(progressListSD);
                    } else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);

                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        // Unlike most handlers, this one shows the spinner before it checks whether the list has
        // data.
        iv_upload_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    try {
                        // The guard keeps show from running on a dialog that is already showing; a
                        // failure to show is only logged.
                        if (!pDialog.isShowing()) {
                            pDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (collectionPaysSD != null && !collectionPaysSD.isEmpty()) {
                        enableDisableButton(iv_upload_collection, false);
                        new CollectionSyncManager(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.COLLECTION_PAY, true, selectedDate).execute(collectionPaysSD);
                    } else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                    // Dismissed as soon as execute returns, so the spinner covers only the start
                    // of the upload; it also closes when the list was empty.
                    pDialog.dismiss();
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        iv_upload_extra_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    if (extraHoursListSD != null && !extraHoursListSD.isEmpty()) {
                        enableDisableButton(iv_upload_extra_hours, false);
                        // Unlike the other single uploads, this task receives no selected date or
                        // flag; its EXTRA_HOURS completion re-enables the button and refreshes the
                        // counts.
                        new ExtraHoursUpload(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.EXTRA_HOURS).execute(extraHoursListSD);

                    } else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

        // Shows and dismisses the spinner around starting the task, as the collection handler
        // does; SundrySummaryUpload receives no date.
        iv_upload_sundry_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(DateSelectionActivity.this).isConnectingToInternet()) {
                    try {
                        if (!pDialog.isShowing()) {
                            pDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sundrySummarytListSD != null && !sundrySummarytListSD.isEmpty()) {
                        enableDisableButton(iv_upload_sundry_summary, false);
                        new SundrySummaryUpload(DateSelectionActivity.this, DateSelectionActivity.this, TaskType.SUNDRY_SUMMARY).execute(sundrySummarytListSD);
                    } else
                        KToast.warningToast(DateSelectionActivity.this, "No Data available to upload", Gravity.BOTTOM, 4000);
                    pDialog.dismiss();
                } else {
                    new ConnectionDetector(DateSelectionActivity.this).showSettingsAlert();
                }
            }
        });

    }

    /**
     * Opens a dialog preset to the calendar's day. On a pick it writes that day into the calendar
     * while keeping the time of day, saves formattedDate, shows the day on the button, hides the
     * hint text, reloads counts and lists, and then starts the backup file check. DatePicker
     * months are zero-based like Calendar's, so they pass straight to set: the fifth day of the
     * third month gives the four-digit year followed by 0305, and the button shows the year
     * followed by /03/05.
     */
    private void showDatePicker(Calendar calendar, Button button) {
        DatePickerDialog picker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        formattedDate = sdf.format(calendar.getTime()); // formatted as yyyyMMdd
            SimpleDateFormat displayFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            button.setText(displayFormatter.format(calendar.getTime()));
            selectedDateText.setVisibility(View.GONE);
            // Counts and lists load before the backup check starts, so they are already in place
            // when onFileChecked reveals the panel.
            setDataCount(formattedDate);
            uploadBackupDataToServer();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }
    /**
     * Formats selectedDate with the same yyyyMMdd pattern, giving the same string as
     * formattedDate, and asks BackupUploader to look for that day's backup; the result comes back
     * through onFileChecked.
     */
    private void uploadBackupDataToServer() {
        if (selectedDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String dateString = sdf.format(selectedDate.getTime());

            BackupUploader backupUploader = new BackupUploader();
            backupUploader.uploadDataFromBackup(this, dateString, this);
        } else {
            Toast.makeText(this, "Please select a valid date", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the upload panel only when the backup file for the picked day exists; otherwise it
     * hides the panel again, so a panel left from an earlier pick disappears, and a toast explains
     * why.
     */
    public void updateLayoutBasedOnFileExistence(boolean fileExists) {
        ScrollView scrollView = findViewById(R.id.scroll);
        if (fileExists) {
            scrollView.setVisibility(View.VISIBLE); // Show the upload section if file exists
        } else {
            scrollView.setVisibility(View.GONE);
            Toast.makeText(this, "Backup file not found", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the activity; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the progress dialog and binds the count TextViews and upload ImageViews for the nine
     * rows wired in onCreate; both the listeners there and the updates in setDataCount need these
     * bindings.
     */
    private void Initialize() {
        pDialog = new SpotsDialog(this);
        pDialog.setCancelable(false);

        tv_upload_toSync_all = findViewById(R.id.tv_upload_toSync_all);
        tv_upload_sync_all = findViewById(R.id.tv_upload_sync_all);
        iv_upload_all = findViewById(R.id.iv_upload_all);

        tv_upload_toSync_plucker = findViewById(R.id.tv_upload_toSync_plucker);
        tv_upload_sync_plucker = findViewById(R.id.tv_upload_sync_plucker);
        iv_upload_plucker = findViewById(R.id.iv_upload_plucker);

        tv_upload_toSync_sundry = findViewById(R.id.tv_upload_toSync_sundry);
        tv_upload_sync_sundry = findViewById(R.id.tv_upload_sync_sundry);
        iv_upload_sundry = findViewById(R.id.iv_upload_sundry);

        tv_upload_toSync_attendance = findViewById(R.id.tv_upload_toSync_attendance);
        tv_upload_sync_attendance = findViewById(R.id.tv_upload_sync_attendance);
        iv_upload_attendance = findViewById(R.id.iv_upload_attendance);

        tv_upload_toSync_session = findViewById(R.id.tv_upload_toSync_session);
        tv_upload_sync_session = findViewById(R.id.tv_upload_sync_session);
        iv_upload_session = findViewById(R.id.iv_upload_session);

        btn_upload_continue = findViewById(R.id.btn_upload_continue);

        tv_upload_toSync_progress = findViewById(R.id.tv_upload_toSync_progress);
        tv_upload_sync_progress = findViewById(R.id.tv_upload_sync_progress);
        iv_upload_progress = findViewById(R.id.iv_upload_progress);


        tv_upload_toSync_collection = findViewById(R.id.tv_upload_toSync_collection);
        iv_upload_collection = findViewById(R.id.iv_upload_collection);
        tv_upload_sync_collection = findViewById(R.id.tv_upload_sync_collection);

        tv_upload_toSync_extra_hours = findViewById(R.id.tv_upload_toSync_extra_hours);
        iv_upload_extra_hours = findViewById(R.id.iv_upload_extra_hours);
        tv_upload_synced_extra_hours = findViewById(R.id.tv_upload_sync_extra_hours);

        tv_upload_toSync_SundrySummary = findViewById(R.id.tv_upload_toSync_sundry_summary);
        iv_upload_sundry_summary = findViewById(R.id.iv_upload_sundry_summary);
        tv_upload_synced_SundrySummary = findViewById(R.id.tv_upload_sync_sundry_summary);


    }
    /**
     * Disabled shows the sync-disabled icon while a task runs. Enabled shows the sync-problem
     * icon, which setDataCount, called afterwards in onTaskCompleted, replaces with the plain sync
     * icon when nothing is left to upload.
     */
    private void enableDisableButton(ImageView button, boolean enable){
        if (enable){
            button.setEnabled(true);
            button.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_problem));
        }else{
            button.setEnabled(false);
            button.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_disabled));

        }
    }
    /**
     * The icon depends on the pending count alone: 0 to sync with 12 synced gives the plain sync
     * icon and the texts To Sync - 0 and Synced - 12, while any pending record gives the
     * sync-problem icon.
     */
    private void setSyncImageAndCount(int toSync, int synced, TextView tvToSync, TextView tvSynced, ImageView imageView) {
        if (toSync == 0) {
            imageView.setImageResource(R.drawable.ic_sync);
        } else {
            imageView.setImageResource(R.drawable.ic_sync_problem);
        }
        tvToSync.setText("To Sync - " + toSync);
        tvSynced.setText("Synced - " + synced);
    }

    /**
     * Runs the per-day count queries, opening a new DatabaseHelper for each, then posts the UI
     * update and reloads every unsynced list for selectedDate. Counts are filtered by the date
     * string and lists by the Calendar's Date; after a pick both name the same day.
     */
    private void setDataCount(String date) {
        try {
            Log.d(TAG, "Selected date: " + date);

            toSyncPluckerSD = new DatabaseHelper(this).toSyncCountSD("single_weight_tbl", "is_upload", this, date);
            toSyncAttendanceSD = new DatabaseHelper(this).toSyncCountSD("employee_attendance_tbl", "is_upload", this, date);
            // Assigned tasks are counted through a combined query over both the check-in and the
            // check-out upload flags.
            toSyncAssignedTasksSD = new DatabaseHelper(this).getCombinedSyncCountSD("assigned_task_tbl","checkIn_is_upload", "checkOut_is_upload", this, date);
            toSyncSessionSD = new DatabaseHelper(this).toSyncCountSD("session_tbl", "isUpload", this, date);
            toSyncProgressSD = new DatabaseHelper(this).toSyncCountSD("plucked_progress_tbl", "isUpload", this, date);
            toSyncCollectionSD = new DatabaseHelper(this).toSyncCountSD("collection_payment", "is_upload", this, date);
            toSyncExtraHoursSD = new DatabaseHelper(this).toSyncCountSD("extra_hours_tbl", "isUpload", this, date);
            toSyncSundrySummarySD = new DatabaseHelper(this).toSyncCountSD("sundry_tbl", "isUpload", this, date);
            // Sum of eight categories: with 3 single weight and 2 attendance records pending and
            // nothing else, the all row shows To Sync - 5.
            toSyncAllSD = toSyncPluckerSD + toSyncAttendanceSD + toSyncAssignedTasksSD + toSyncProgressSD +
                    toSyncCollectionSD + toSyncExtraHoursSD + toSyncSundrySummarySD + toSyncSessionSD;

            syncPluckerSD = new DatabaseHelper(this).getSyncCountFromSD("single_weight_tbl", "is_upload", this, date);
            syncAttendanceSD = new DatabaseHelper(this).getSyncCountFromSD("employee_attendance_tbl", "is_upload", this, date);
            // Unlike the other synced counts, this query receives no date.
            syncAssignedTasksSD = new DatabaseHelper(this).getCombinedSyncedCount("assigned_task_tbl", "checkIn_is_upload", "checkOut_is_upload");
            syncSessionSD = new DatabaseHelper(this).getSyncCountFromSD("session_tbl", "isUpload", this, date);
            syncProgressSD = new DatabaseHelper(this).getSyncCountFromSD("plucked_progress_tbl", "isUpload", this, date);
            syncCollectionSD = new DatabaseHelper(this).getSyncCountFromSD("collection_payment", "is_upload", this, date);
            syncedExtraHoursSD = new DatabaseHelper(this).getSyncCountFromSD("extra_hours_tbl", "isUpload", this, date);
            syncedSundrySummarySD = new DatabaseHelper(this).getSyncCountFromSD("sundry_tbl", "isUpload", this, date);
            syncAllSD = syncPluckerSD + syncAttendanceSD + syncAssignedTasksSD + syncProgressSD +
                    syncCollectionSD + syncedExtraHoursSD + syncedSundrySummarySD + syncSessionSD;

            // Views may change only on the UI thread; when setDataCount already runs there the
            // block runs at once, otherwise it is posted to that thread.
            runOnUiThread(() -> {
                setSyncImageAndCount(toSyncAllSD, syncAllSD, tv_upload_toSync_all, tv_upload_sync_all, iv_upload_all);
                setSyncImageAndCount(toSyncPluckerSD, syncPluckerSD, tv_upload_toSync_plucker, tv_upload_sync_plucker, iv_upload_plucker);
                setSyncImageAndCount(toSyncAttendanceSD, syncAttendanceSD, tv_upload_toSync_attendance, tv_upload_sync_attendance, iv_upload_attendance);
                setSyncImageAndCount(toSyncAssignedTasksSD, syncAssignedTasksSD, tv_upload_toSync_sundry, tv_upload_sync_sundry, iv_upload_sundry);
                setSyncImageAndCount(toSyncSessionSD, syncSessionSD, tv_upload_toSync_session, tv_upload_sync_session, iv_upload_session);
                setSyncImageAndCount(toSyncProgressSD, syncProgressSD, tv_upload_toSync_progress, tv_upload_sync_progress, iv_upload_progress);
                setSyncImageAndCount(toSyncCollectionSD, syncCollectionSD, tv_upload_toSync_collection, tv_upload_sync_collection, iv_upload_collection);
                setSyncImageAndCount(toSyncExtraHoursSD, syncedExtraHoursSD, tv_upload_toSync_extra_hours, tv_upload_synced_extra_hours, iv_upload_extra_hours);
                setSyncImageAndCount(toSyncSundrySummarySD, syncedSundrySummarySD, tv_upload_toSync_SundrySummary, tv_upload_synced_SundrySummary, iv_upload_sundry_summary);
            });

            // Each list replaces the previous day's list in its field, after the UI update has
            // been posted.
            Date dateSd = selectedDate.getTime();
            pluckerListSD = new SingleWeightDS(this).getUnSyncSingleWeightValuesSDCard(dateSd);
            factoryListSD = new FactoryWeightDS(this).getUnSyncFactoryWeightValuesSDCard(dateSd);
            attendanceListSD = new EmployeeAttendanceDS(this).getUnSyncedEmployeeAttendanceDataSDCard(dateSd);
            assignedListSD = new AssignedTaskDS(this).getUnSyncedAssignedTaskDataSDCard(dateSd);
            sessionListSD = new SessionDS(this).getUnSyncSessionValuesSDCard(dateSd);
            progressListSD = new PluckedProgressDS(this).getUnSyncValuesSDCard(dateSd);
            imagesListSD = new CheckRollDS(this).getUnSyncedCheckRollImagesSDCard(dateSd);
            complainsListSD = new ComplainDS(this).getUnSyncedComplainValuesSDCard(dateSd);
            allUidSD = new UIDDS(this).getAllUIDSDCard(dateSd);
            collectionPaysSD = new LeafCollectionDS(this).getUnSyncedCollectionsPaySDCard(dateSd);
            vehicleLoadingListSD = new VehicleLoadingDS(this).getUnSyncedVehicleLoadingsSDCard(dateSd);
            extraHoursListSD = new ExraHourseDS(this).getUnSyncedExtraHoursSDCard(dateSd);
            sundrySummarytListSD = new SundryDS(this).getUnSyncedSundrySummarySDCard(dateSd);
            employeePicturesListSD = new EmployeePhotoDS(this).getUnSyncValuesSDCard(dateSd);
            backupDbListSD = new BackupDbDS(this).getUnSyncValuesSDCard(dateSd);
        } catch (Exception e) {
            // A failure is only logged: counts or lists after the failing query keep their earlier
            // values, and if a count query throws the UI update is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Single uploads only re-enable their own button, while each _ALL type starts the next step of
     * the upload-all chain. Each step is given the type that selects the following case, so the
     * order is single weight, factory, collection, attendance, vehicle loading, extra hours,
     * assigned tasks, sundry summary, plucked progress, session, then check roll images.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {
        switch (taskType) {

            case UPLOAD_PLUCKER_ALL:
                // After single weight upload completes, start factory weight upload
                new FactoryUploadTask(this, this, TaskType.UPLOAD_FACTORY_ALL).execute(factoryListSD);
                break;

            case UPLOAD_FACTORY_ALL:
                new CollectionSyncManager(this, this, TaskType.COLLECTION_PAY_ALL, true, selectedDate).execute(collectionPaysSD);
                break;

            case COLLECTION_PAY_ALL:
                // After collection upload completes, start attendance upload
                new AttendanceUploadTask(this, this, TaskType.UPLOAD_ATTENDANCE_ALL, true, selectedDate).execute(attendanceListSD);
                break;

            case UPLOAD_ATTENDANCE_ALL:
                // After attendance upload completes, start vehicle loading upload
                new VehicleLoadingUpload(this, this, TaskType.EXTRA_HOURS_ALL).execute(vehicleLoadingListSD);
                break;

            // The extra hours upload here is given VEHICLE_LOADING_All, whose case starts the
            // assigned tasks.
            case EXTRA_HOURS_ALL:
                // After vehicle loading upload completes, start extra hours upload

                new ExtraHoursUpload(this, this, TaskType.VEHICLE_LOADING_All).execute(extraHoursListSD);
                break;

            case VEHICLE_LOADING_All:
                // Assigned tasks are uploaded here, tagged PLUCKED_PROGRESS_ALL so their
                // completion goes on to the sundry summary.
                new AssignedTasksUploadTask(this, this, TaskType.PLUCKED_PROGRESS_ALL, true, selectedDate).execute(assignedListSD);
                break;

            case PLUCKED_PROGRESS_ALL:
                // Start sundry summary upload
                new SundrySummaryUpload(this, this, TaskType.SUNDRY_SUMMARY_All).execute(sundrySummarytListSD);
                break;
            case SUNDRY_SUMMARY_All:
                // After sundry summary upload completes, start plucked progress upload
                new PluckedProgressUploadTask(this, this, TaskType.UPLOAD_ASSIGNED_TASKS_ALL, true, selectedDate).execute(progressListSD);
                break;


            case UPLOAD_ASSIGNED_TASKS_ALL:
                // Start session upload
                new SessionUploadTask(this, this, TaskType.UPLOAD_SESSION_ALL, true, selectedDate).execute(sessionListSD);
                break;
            case UPLOAD_SESSION_ALL:
                // Last step: check roll images go through VolleySyncManager as CHECKROLL_IMAGES,
                // which no case here matches, and the upload-all button is re-enabled without
                // waiting for them.
                new VolleySyncManager(this).uploadCheckRollImages(this, TaskType.CHECKROLL_IMAGES, imagesListSD);
                enableDisableButton(iv_upload_all, true);
                break;
            // Single-category completions only re-enable their own button; counts are refreshed
            // after the switch.
            case WEIGHT:
                enableDisableButton(iv_upload_plucker, true);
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
            case SUNDRY_SUMMARY:
                enableDisableButton(iv_upload_sundry_summary, true);
                break;
            case EXTRA_HOURS:
                enableDisableButton(iv_upload_extra_hours, true);
                // Extra hours reloads here and again after the switch, so this type refreshes
                // twice.
                setDataCount(formattedDate);
                break;
            default:
                break;
        }
        // Runs for every task type, including each intermediate chain step and the default case,
        // so the upload time is logged after each step.
        logLastUploadDateTime();
        // Reloads after the next chain step has already been started with the old list references,
        // so the refreshed lists feed the step after that.
        setDataCount(formattedDate);
    }

    /**
     * Records the current time in the app update log and, as epoch milliseconds, under
     * lastUploadTimeMillis in the private AppPrefs preferences; apply writes in the background,
     * and any exception is only logged.
     */
    private void logLastUploadDateTime() {
        try {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            AppUpdateLogDS appUpdateLogDS = new AppUpdateLogDS(this);
            appUpdateLogDS.logLastDataUploadTime(timestamp);

            // Save the current time to shared preferences
            SharedPreferences preferences = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("lastUploadTimeMillis", timestamp.getTime());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, like onSuccess and onTaskFailed below: a result reported through these starts no
     * chain step, re-enables no button and refreshes nothing.
     */
    @Override
    public void onError(String error, TaskType taskType) {

    }

    @Override
    public void onSuccess(TaskType taskType) {

    }

    @Override
    public void onTaskFailed(TaskType taskType) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Called by BackupUploader with the result of the file check started in
     * uploadBackupDataToServer.
     */
    @Override
    public void onFileChecked(boolean fileExists) {
        updateLayoutBasedOnFileExistence(fileExists);
    }
}
