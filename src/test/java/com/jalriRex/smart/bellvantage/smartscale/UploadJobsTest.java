/*
 * Drives the app's upload, backup and log-export paths end to end under Robolectric, starting each
 * test from the main screen reached through the inherited toMainScreen. Helpers store pending rows
 * through the app's own data classes (pending, session and the inherited weigh). The test then
 * presses a button, fires a scheduled alarm or starts a service, and waitUntil polls until the
 * inherited server has recorded the sent rows and the app database shows their upload flags set.
 * one reads single values from that database, sent checks what the server holds, and pick and
 * pickDate answer the document and date pickers. freshStoragePaths runs before each test, so
 * static paths and the FileProvider cache follow that test's storage.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.NameAddedTypeStatus;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;
import com.jalriRex.smart.bellvantage.smartscale.view.DateSelectionActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.UploadActivity;


import com.jalriRex.smart.bellvantage.smartscale.control.data.SQLiteBackUp;
import com.jalriRex.smart.bellvantage.smartscale.services.DbBackupService;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;
import com.jalriRex.smart.bellvantage.smartscale.view.UploadOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Uploads, backups and exports. */
public class UploadJobsTest extends AppTest {

    /**
     * Shared storage laid out as on a device (public folders under the storage root), and statics
     * that outlive a test would point the logs and the FileProvider at an earlier test's storage.
     */
    @Before
    public void freshStoragePaths() throws Exception {
        // The root is taken as the parent of the public Documents folder. Paths built from the
        // storage root and paths built from the public Documents folder therefore land in one
        // tree.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        // filePathOld is static and keeps its value between tests. It is pointed at this test's
        // Documents folder, where the mail test later looks for today's error log.
        TopExceptionHandler.filePathOld = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                + "/teawei/TopExceptionHandler_old";
        // FileProvider keeps a static map of path strategies keyed by authority, read here by
        // reflection. Clearing it makes the next getUriForFile or openInputStream build a strategy
        // from this test's directories, not an earlier test's.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** All sends every kind of pending row and the day's DB backup, and each is marked synced. */
    @Test
    public void allSendsEveryPendingRowAndMarksItSynced() throws Exception {
        // toMainScreen is inherited and leaves the main screen open; the menu clicks below are
        // sent to it.
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        // The session is ended, because an open session for today makes the Sync menu refuse to
        // open the screen. No employee photo is stored.
        pending(today, true, false);
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity upload = nextScreen(UploadActivity.class);
        // The total shown is 11, while thirteen server tables receive a row below. The screen's
        // count therefore does not cover every kind the All button sends.
        assertEquals("To Sync - 11", text(upload, R.id.tv_upload_toSync_all));
        assertEquals("To Sync - 1", text(upload, R.id.tv_upload_toSync_session));

        upload.findViewById(R.id.iv_upload_all).performClick();
        // Adds thirteen counts of unflagged rows, so the result is "0" only when no table has a
        // row left at 0. The flag column differs by table: is_upload, isUpload, checkOut_is_upload
        // for tasks and isUploaded for backups.
        String unsynced = "SELECT (SELECT COUNT(*) FROM single_weight_tbl WHERE is_upload = 0)"
                + " + (SELECT COUNT(*) FROM factory_weight_tbl WHERE is_upload = 0) + (SELECT COUNT(*) FROM collection_payment WHERE is_upload = 0)"
                + " + (SELECT COUNT(*) FROM employee_attendance_tbl WHERE is_upload = 0) + (SELECT COUNT(*) FROM vehicle_loading_tbl WHERE isUpload = 0)"
                + " + (SELECT COUNT(*) FROM extra_hours_tbl WHERE isUpload = 0) + (SELECT COUNT(*) FROM assigned_task_tbl WHERE checkOut_is_upload = 0)"
                + " + (SELECT COUNT(*) FROM sundry_tbl WHERE isUpload = 0) + (SELECT COUNT(*) FROM plucked_progress_tbl WHERE isUpload = 0)"
                + " + (SELECT COUNT(*) FROM session_tbl WHERE isUpload = 0) + (SELECT COUNT(*) FROM checkRollImages_tbl WHERE isUpload = 0)"
                + " + (SELECT COUNT(*) FROM complain_tbl WHERE isUpload = 0) + (SELECT COUNT(*) FROM backup_db_tbl WHERE isUploaded = 0)";
        // Both conditions must hold: the All button enabled again and every flag set. A check on
        // the flags alone could pass before the last request has been recorded.
        waitUntil("the chain to end with every row marked", () -> upload.findViewById(R.id.iv_upload_all).isEnabled()
                && one(unsynced).equals("0"));
        // Each sent call requires exactly one row in that server table, so a row sent twice also
        // fails here.
        sent("weights", "EPF=1001", "EmpKey=5001", "Net_weight=12.5", "SessionType=MORNING", "pluckingType=CHECKROLL");
        sent("factory_weights", "Name=factory lorry", "cur_date=" + today + " 09:00:00", "Net_weight=120.0", "FieldId=11");
        sent("collection_payments", "employee_id=1002", "EmpKey=5002", "name=Half_Name");
        sent("attendance", "emp_id=1003", "EmpKey=5003", "check_in=" + today + " 07:00:00");
        sent("vehicle_loading", "session_type=MORNING", "field_id=11", "weight=48.5");
        sent("overtime", "emp_key=5001", "job_code=WED", "hours=2");
        sent("assigned_tasks", "EmpKey=5003", "account_ref_no=WED", "status=completed", "device_serial=BTS-0001");
        sent("sundry_summaries", "jobCode=WED", "fieldId=11", "empCount=1");
        sent("plucked_progress", "plucked_field_id=11", "plucked_field_percentage=80", "isComplete=1");
        sent("sessions", "SessionType=MORNING", "FieldId=11", "SessionEndTime=12:00:00", "ScaleNumber=SC-1");
        sent("session_images", "SessionDate=" + today, "FeildId=11");
        sent("complaints", "error_code=E-12", "serial_number=SC-1", "issue_type=3");
        // The file name comes from backup_db_tbl, which ties the sent backup to the record the app
        // made during this run.
        sent("db_backups", "userId=101", "filename=" + one("SELECT backupName FROM backup_db_tbl"));
        upload.finish();
        // A fresh UploadActivity recounts from the database: 0 left to sync and the same 11 now
        // counted as synced.
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity again = nextScreen(UploadActivity.class);
        assertEquals("To Sync - 0", text(again, R.id.tv_upload_toSync_all));
        assertEquals("Synced - 11", text(again, R.id.tv_upload_sync_all));
        assertEquals("To Sync - 0", text(again, R.id.tv_upload_toSync_session));
    }

    /** Each row's own button sends that row's data and marks it synced. */
    @Test
    public void eachButtonSendsItsOwnRows() throws Exception {
        MainActivity main = toMainScreen();
        // This is the only caller that passes photo as true, so only this test has an employee
        // photo row for the photo button.
        pending(DateManager.getTodayDateString(), true, true);
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity upload = nextScreen(UploadActivity.class);
        // Each entry holds a button id, the server table it should fill, and a SQL tail run after
        // "SELECT " that must give "1". For assigned tasks the product of the check-in and
        // check-out flags is 1 only when both are 1.
        Object[][] rows = {
                {R.id.iv_upload_plucker, "weights", "is_upload FROM single_weight_tbl"},
                {R.id.iv_upload_factory, "factory_weights", "is_upload FROM factory_weight_tbl"},
                {R.id.iv_upload_sundry, "assigned_tasks", "checkIn_is_upload * checkOut_is_upload FROM assigned_task_tbl"},
                {R.id.iv_upload_attendance, "attendance", "is_upload FROM employee_attendance_tbl"},
                {R.id.iv_upload_session, "sessions", "isUpload FROM session_tbl"},
                {R.id.iv_upload_progress, "plucked_progress", "isUpload FROM plucked_progress_tbl"},
                {R.id.iv_upload_complains, "complaints", "isUpload FROM complain_tbl"},
                {R.id.iv_upload_employeephoto, "employee_photos", "isUploaded FROM employee_pic_uploads_tbl"},
                {R.id.iv_upload_collection, "collection_payments", "is_upload FROM collection_payment"},
                {R.id.iv_upload_VehicleLoading, "vehicle_loading", "isUpload FROM vehicle_loading_tbl"},
                {R.id.iv_upload_extra_hours, "overtime", "isUpload FROM extra_hours_tbl"},
                {R.id.iv_upload_sundry_summary, "sundry_summaries", "isUpload FROM sundry_tbl"}};
        // Buttons are pressed one at a time, and each wait ends before the next click. A row that
        // shows up belongs to the button just pressed.
        for (Object[] row : rows) {
            upload.findViewById((int) row[0]).performClick();
            waitUntil(row[1] + " to be sent and marked", () -> server.rows((String) row[1]).size() == 1
                    && one("SELECT " + row[2]).equals("1"));
        }
        // The photo upload also writes the photo name into profilePic of the server's employees
        // row for the same plucker.
        sent("employee_photos", "empKey=5001", "photoName=5001.jpg");
        assertEquals("5001.jpg", server.rows("employees").get(0).get("profilePic"));
        // Only All sends the check-roll images and the backup.
        upload.finish();
        // After all twelve buttons, the screen still counts one row to sync, and no session image
        // has reached the server.
        shadowOf(main).clickMenuItem(R.id.Sync);
        assertEquals("To Sync - 1", text(nextScreen(UploadActivity.class), R.id.tv_upload_toSync_all));
        assertTrue(server.rows("session_images").isEmpty());
    }

    /** Two bags of one plucker in one batch are both marked synced, so neither goes up again. */
    @Test
    public void twoBagsOfOnePluckerAreBothMarkedSynced() throws Exception {
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        // Same EmpKey and session, thirty minutes apart, weights 12.5 and 10.0. The second bag
        // must not be left unmarked after the batch.
        weigh("5001", "1001", "K. Perera", today + " 08:00:00", "MORNING", "CHECKROLL", 12.5);
        weigh("5001", "1001", "K. Perera", today + " 08:30:00", "MORNING", "CHECKROLL", 10.0);
        shadowOf(main).clickMenuItem(R.id.Sync);
        nextScreen(UploadActivity.class).findViewById(R.id.iv_upload_plucker).performClick();
        // Passes only with two server rows and no row of single_weight_tbl still at 0. One bag
        // marked and the other not fails this check.
        waitUntil("both bags to be sent and marked", () -> server.rows("weights").size() == 2
                && one("SELECT COUNT(*) FROM single_weight_tbl WHERE is_upload = 0").equals("0"));
    }

    /** Rules: nothing to send, an open session, rows still waiting and no network each stop the user. */
    @Test
    public void uploadScreenRefusesAndWarns() throws Exception {
        // No rows are stored here, so the first screen has nothing pending.
        MainActivity main = toMainScreen();
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity upload = nextScreen(UploadActivity.class);
        upload.findViewById(R.id.iv_upload_plucker).performClick();
        assertEquals("No Data available to upload", ShadowToast.getTextOfLatestToast());
        // With nothing pending, Continue shows no warning. The screen closes after a request whose
        // URL contains getVersion.php, which the last recorded request is checked for.
        upload.findViewById(R.id.btn_upload_continue).performClick();
        waitUntil("the version check to close the screen", upload::isFinishing);
        assertTrue(server.requests().get(server.requests().size() - 1).contains("getVersion.php"));

        // endSession is false, so today's session stays open and the Sync menu answers with a
        // dialog and opens no screen.
        pending(DateManager.getTodayDateString(), false, false);
        shadowOf(main).clickMenuItem(R.id.Sync);
        assertEquals("Please Complete the session First", message(ShadowDialog.getLatestDialog()));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission request left by the first visit
        }

        // A session left open on an earlier day lets the screen open but holds back the sessions.
        new DatabaseHelper(app).getWritableDatabase().execSQL("UPDATE session_tbl SET startDate = '2000-01-01'");
        // With the open session moved to a past day, the screen opens, yet its session button
        // still refuses with a toast.
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity again = nextScreen(UploadActivity.class);
        again.findViewById(R.id.iv_upload_session).performClick();
        assertEquals("End all sessions to upload sessions", ShadowToast.getTextOfLatestToast());
        // Continue was already pressed once in this test. The wait lasts 2100 ms of real time so
        // the double-tap guard named in the message no longer blocks the next press.
        long guard = System.currentTimeMillis() + 2100;
        waitUntil("the double-tap guard on Continue to pass", () -> System.currentTimeMillis() > guard);
        again.findViewById(R.id.btn_upload_continue).performClick();
        // Rows are still pending, so Continue asks before leaving. The negative button must keep
        // the screen open.
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("You haven't synced all data.\nDo you want to continue ?", message(warning));
        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(again.isFinishing());

        // With no active network, All shows the settings prompt. After the main looper runs its
        // queued work, neither the session-master request nor any POST has been recorded.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        again.findViewById(R.id.iv_upload_all).performClick();
        assertEquals("Internet is not enabled. Do you want to go to the settings menu?", message(ShadowDialog.getLatestDialog()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("insertSessionMasterRecord") || r.startsWith("POST")));
    }

    /** The data-upload button finds the day's SD-card copy, counts it, sends it and marks it there. */
    @Test
    public void sdCardCopyOfADayIsCountedSentAndMarked() throws Exception {
        // The storage state is set to mounted before the main screen starts, so the data-upload
        // path treats external storage as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        pending(today, true, false);
        main.findViewById(R.id.fab_main_dataUploadServer).performClick();
        DateSelectionActivity screen = nextScreen(DateSelectionActivity.class);
        // Yesterday has no copy file, so the screen toasts and keeps its scroll view hidden.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(screen.findViewById(R.id.selectDateButton), day);
        assertEquals("Backup file not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.scroll).getVisibility());

        // Today's copy exists, so the scroll view shows and counts 6 rows in total, matching the
        // six server tables checked below.
        pickDate(screen.findViewById(R.id.selectDateButton), Calendar.getInstance());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scroll).getVisibility());
        assertEquals("To Sync - 6", text(screen, R.id.tv_upload_toSync_all));
        assertEquals("To Sync - 1", text(screen, R.id.tv_upload_toSync_session));
        screen.findViewById(R.id.iv_upload_all).performClick();
        String[] tables = {"weights", "attendance", "assigned_tasks", "sundry_summaries", "plucked_progress", "sessions"};
        // Concatenates five flags with ||, so the text is "11111" only when each of the five rows
        // is marked 1. sundry_summaries is checked only on the server side.
        String flags = "SELECT (SELECT is_upload FROM single_weight_tbl) || (SELECT is_upload FROM employee_attendance_tbl)"
                + " || (SELECT checkIn_is_upload FROM assigned_task_tbl) || (SELECT isUpload FROM plucked_progress_tbl)"
                + " || (SELECT isUpload FROM session_tbl)";
        // The copy is named from the user, BTE and today's date string with its dashes removed,
        // and is located in the first app-specific external files folder.
        File copy = new File(ContextCompat.getExternalFilesDirs(app, null)[0], "officer1_BTE_" + today.replace("-", "") + ".db");
        // Each poll opens the copy read-only and closes it through try-with-resources. The flags
        // are read from the copy, not from the app's main database.
        waitUntil("the day's rows to be sent and marked in its copy", () -> {
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = db.rawQuery(flags, null)) {
                return c.moveToFirst() && "11111".equals(c.getString(0))
                        && Arrays.stream(tables).allMatch(t -> server.rows(t).size() == 1);
            }
        });
        sent("weights", "EPF=1001", "Net_weight=12.5");
        sent("sessions", "SessionType=MORNING", "FieldId=11");
    }

    /** The half-hourly alarm reaches AutoUploadDataService, which sends what waits and marks it. */
    @Test
    public void halfHourlyAlarmUploadsPendingRows() throws Exception {
        // The main screen must be reached first, because the alarms looked up below are scheduled
        // by MainActivity.
        toMainScreen();
        pending(DateManager.getTodayDateString(), true, false);
        PendingIntent alarm = alarm("AUTO_DATA_UPLOAD", AlarmManager.INTERVAL_HALF_HOUR);
        // Sending the PendingIntent stands in for the alarm firing after half an hour.
        alarm.send();
        String[] tables = {"weights", "attendance", "assigned_tasks", "sessions", "plucked_progress", "collection_payments",
                "vehicle_loading", "overtime", "sundry_summaries"};
        // Each of nine tables must hold one server row. The four summed flags must give 4, that
        // is, one marked row in each of those four tables.
        waitUntil("the pending rows to be sent and marked", () -> Arrays.stream(tables).allMatch(t -> server.rows(t).size() == 1)
                && one("SELECT (SELECT SUM(is_upload) FROM single_weight_tbl) + (SELECT SUM(is_upload) FROM employee_attendance_tbl)"
                + " + (SELECT SUM(isUpload) FROM session_tbl) + (SELECT SUM(isUpload) FROM sundry_tbl)").equals("4"));
        // Factory weights, images and complaints wait for the upload screen.
        assertEquals(0, server.rows("factory_weights").size() + server.rows("session_images").size() + server.rows("complaints").size());
    }

    /** The 15-minute alarm starts DbBackupService, whose worker copies the database and records the backup. */
    @Test
    public void quarterHourlyAlarmBacksUpTheDatabase() throws Exception {
        toMainScreen();
        // Firing the alarm only records a service start. The test takes that Intent and runs
        // DbBackupService itself with startCommand, using flags 0 and start id 1.
        alarm("BACKING_UP_EVERY_15_MINUTES", AlarmManager.INTERVAL_FIFTEEN_MINUTES).send();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DbBackupService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(DbBackupService.class, start).create().startCommand(0, 1);
        // SQLiteBackUp.filePath is a static folder path; the backup worker writes its copy there.
        File folder = new File(SQLiteBackUp.filePath);
        // list() returns null while the folder does not exist yet, so the null check comes before
        // the length.
        waitUntil("the backup file and its record", () -> folder.list() != null && folder.list().length == 1
                && one("SELECT COUNT(*) FROM backup_db_tbl").equals("1"));
        String name = folder.list()[0];
        // The name carries version, user and device id, then a timestamp as four, two and two
        // digits and two, two and two digits, with spaces inside each group and an underscore
        // between.
        assertTrue(name, name.matches("backupBTE_1\\.0_officer1_" + DEVICE_ID + "_\\d{4} \\d\\d \\d\\d_\\d\\d \\d\\d \\d\\d\\.db"));
        // One record holds the same file name, user id 101 and isUploaded 0, because the backup is
        // not sent yet.
        assertEquals(name + " 101 0", one("SELECT backupName || ' ' || userId || ' ' || isUploaded FROM backup_db_tbl"));
        // The officer1 row in the copy's user_tbl shows the file is a copy of the app database.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(new File(folder, name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = copy.rawQuery("SELECT COUNT(*) FROM user_tbl WHERE username = 'officer1'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    /** Rules: each backup empties the folder first, and a second one on the same day updates that day's record. */
    @Test
    public void menuBackupKeepsOneFileAndOneRecordPerDay() throws Exception {
        MainActivity main = toMainScreen();
        File folder = new File(SQLiteBackUp.filePath);
        // The menu backup runs in the foreground, so the toast and the file are there as soon as
        // the click returns.
        shadowOf(main).clickMenuItem(R.id.syncTransactionData);
        assertEquals("Backup Successful!", ShadowToast.getTextOfLatestToast());
        String first = folder.list()[0];
        // Waits 1100 ms of real time so the seconds in the timestamped name change and the second
        // backup gets a different name.
        long later = System.currentTimeMillis() + 1100;
        waitUntil("the clock to pass a second", () -> System.currentTimeMillis() > later);
        shadowOf(main).clickMenuItem(R.id.syncTransactionData);
        assertEquals(1, folder.list().length);
        assertNotEquals(first, folder.list()[0]);
        // With COUNT(*) at 1, SQLite returns the only row's backupName beside it. The second
        // backup on the same day updated the existing record instead of adding one.
        assertEquals(folder.list()[0] + " 1", one("SELECT backupName || ' ' || COUNT(*) FROM backup_db_tbl"));
    }

    /** A failed upload leaves today's log, which the mail button attaches through the FileProvider. */
    @Test
    public void syncIssueMailAttachesTodaysUploadLog() throws Exception {
        MainActivity main = toMainScreen();
        pending(DateManager.getTodayDateString(), true, false);
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity upload = nextScreen(UploadActivity.class);
        // With the server stopped, the complaint upload fails, and that failure writes today's
        // error log under filePathOld.
        server.stop();
        upload.findViewById(R.id.iv_upload_complains).performClick();
        File log = new File(TopExceptionHandler.filePathOld, DateManager.getTodayDateString() + "_Teawei_Error_Log.txt");
        waitUntil("the failed upload to be logged", log::exists);

        // The mail button starts a chooser that wraps an ACTION_SEND intent. The fields below are
        // read from that inner intent.
        upload.findViewById(R.id.iv_upload_sendZip).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("support-cc@mail.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals("Teawei Syncing Issue", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please find log attached of USER : officer1", mail.getStringExtra(Intent.EXTRA_TEXT));
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        // The attachment URI uses the FileProvider authority cleared in freshStoragePaths, so it
        // resolves against this test's log folder.
        assertEquals("com.jalriRex.smart.bellvantage.android.fileprovider", files.get(0).getAuthority());
        // The log must name the endpoint of the failed request.
        assertTrue(read(files.get(0)).contains("insertComplain.php"));
    }

    /** The documents button zips the picked files and uploads, mails or shares the zip. */
    @Test
    public void pickedLogFilesAreZippedThenUploadedMailedAndShared() throws Exception {
        MainActivity main = toMainScreen();
        // The documents button opens UploadOptionsActivity. The zip folder checked below sits in
        // the public Documents folder.
        main.findViewById(R.id.fab_main_documentsSend).performClick();
        UploadOptionsActivity options = nextScreen(UploadOptionsActivity.class);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "TeaweiZipLogFiles");

        // Two files are picked, so the uploaded zip must hold both entries in the order they were
        // picked.
        pick(options, "Upload", "scale.txt", "sync.txt");
        waitUntil("the zip to reach the server", () -> server.rows("log_uploads").size() == 1);
        Map<String, Object> upload = server.rows("log_uploads").get(0);
        assertEquals("officer1", upload.get("userId"));
        assertEquals(DEVICE_ID, upload.get("androidID"));
        // The file name is TeaweiZipLog_, eight digits, an underscore, six digits and .zip.
        assertTrue(String.valueOf(upload.get("filename")).matches("TeaweiZipLog_\\d{8}_\\d{6}\\.zip"));
        assertEquals(List.of("scale.txt", "sync.txt"), entries(new FileInputStream(String.valueOf(upload.get("file")))));
        waitUntil("the success toast", () -> "Success!".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful upload the zip folder is gone, so no zip is left behind.
        assertFalse(folder.exists());

        // Each option builds its own zip from only the files picked for it: here one file.
        pick(options, "Send by e-mail", "scale.txt");
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner intent is aimed at the package checked here, and its text holds user id and
        // Android id on two lines.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("logs@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("User Id: officer1\nAndroid ID: " + DEVICE_ID, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of("scale.txt"), entries(app.getContentResolver().openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM))));

        // The share path names its zip after the user and device, read back through the content
        // resolver.
        pick(options, "Send by WhatsApp", "sync.txt");
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.getLastPathSegment(), zip.getLastPathSegment().endsWith("_UserId_officer1_AndroidId_" + DEVICE_ID + ".zip"));
        assertEquals(List.of("sync.txt"), entries(app.getContentResolver().openInputStream(zip)));
    }

    /** Rule: a refused upload offers a retry, and Cancel removes the zip folder. */
    @Test
    public void failedZipUploadOffersRetryAndCancelCleansUp() throws Exception {
        MainActivity main = toMainScreen();
        main.findViewById(R.id.fab_main_documentsSend).performClick();
        UploadOptionsActivity options = nextScreen(UploadOptionsActivity.class);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "TeaweiZipLogFiles");
        // The port is kept so a socket can be bound there later, once the server has stopped.
        int port = server.getPort();
        server.stop();
        // A refused connection leads to the retry dialog, and the zip stays in the folder until
        // the user answers.
        pick(options, "Upload", "scale.txt");
        waitUntil("the retry offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Failed to upload files. Do you want to try again?", message(retry));
        assertEquals(1, folder.list().length);
        // The negative button is Cancel; after the looper runs, the zip folder has been removed.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());

        // A failure that arrives after the user left the screen offers nothing: the port holds the
        // upload unanswered until then.
        try (ServerSocket silent = new ServerSocket(port)) {
            pick(options, "Upload", "scale.txt");
            options.finish();
        }
        // Two "File upload failed" log lines mean both uploads failed. The newest dialog is still
        // the first retry dialog, so the late failure showed none.
        waitUntil("the second failure", () -> ShadowLog.getLogsForTag("UploadOptionsActivity").stream()
                .filter(log -> log.msg.startsWith("File upload failed")).count() == 2);
        assertSame(retry, ShadowDialog.getLatestDialog());
    }

    /** Stores one pending row of each kind through the app's own data classes. */
    private void pending(String today, boolean endSession, boolean photo) throws Exception {
        // The plucker weight goes in through the inherited weigh, as in the bag test.
        weigh("5001", "1001", "K. Perera", today + " 08:00:00", "MORNING", "CHECKROLL", 12.5);

        FactoryWeight f = new FactoryWeight();
        f.setFACTORY_EMPNO("0");
        f.setFACTORY_EMPNAME("factory lorry");
        f.setFACTORY_DATE(today + " 09:00:00");
        f.setFACTORY_SESSION("MORNING");
        f.setFACTORY_FIELD_ID("11");
        f.setFACTORY_NETWEIGHT("120.0");
        f.setFACTORY_ACTUALWEIGHT("122.0");
        f.setFACTORY_DEDUCTEDWEIGHT("2");
        // The insert returns a row id, so a value above 0 means the row was stored.
        assertTrue(new FactoryWeightDS(app).insert(f) > 0);

        // insertList returns how many payments it stored; one payment must give 1.
        assertEquals(1, new LeafCollectionDS(app).insertList(List.of(new LeafCollectionPayment("1", "1", "1", "5002", "1002",
                "S. Lakshmi", today, 15, NameAddedTypeStatus.Half_Name, 0))));

        Employee e = new Employee();
        e.setEmpKey("5003");
        e.setEmpNo("1003");
        e.setEmpName("R. Kumari");
        e.setDate(today);
        e.setCheck_in(today + " 07:00:00");
        e.setChecked_user("101");
        assertTrue(new EmployeeAttendanceDS(app).insertEmployee(e) > 0);

        VehicleLoadingModule v = new VehicleLoadingModule();
        v.setCardUID("CARD-77");
        v.setSessionName("MORNING");
        v.setFieldId(11);
        v.setDivisionId(1);
        v.setBagCount(1);
        v.setCreatedUserId(101);
        v.setWeight("48.5");
        // VehicleLoadingDS reports success as a boolean, not as a row id.
        assertTrue(new VehicleLoadingDS(app).insert(v));

        ExtraHoursModule x = new ExtraHoursModule();
        x.setEmpKey("5001");
        x.setEmpName("K. Perera");
        x.setJobCode("WED");
        x.setJobName("Weeding");
        x.setFieldId("11");
        x.setHours(2);
        assertTrue(new ExraHourseDS(app).insert(x) > 0);

        // The task is stored as completed, with device serial BTS-0001. The All test expects both
        // values on the server.
        AssignedTask t = new AssignedTask("WED", 0, today + " 07:30:00", "5003", "1003", "plucker_cash", "completed",
                "", "", "11", "BT", "BTS-0001", 0, 0, 1, "C1003", "sundry", "07:30:00", "11:30:00");
        t.setEmp_name("R. Kumari");
        t.setCompany_id(1);
        t.setEstate_id(1);
        t.setDivision_id(1);
        t.setUser_id(101);
        assertTrue(new AssignedTaskDS(app).insert(t) > 0);

        SundryTask s = new SundryTask();
        s.setJobCode("WED");
        s.setUser("officer1");
        s.setFieldId("11");
        s.setLocationId("11");
        s.setHectare("2");
        s.setEmpCount("1");
        s.setTotalManDays("1.0");
        s.setDate(today);
        assertTrue(new SundryDS(app).insert(s) > 0);

        assertTrue(new PluckedProgressDS(app).insert(new PluckedProgress("YES", 11, 80, 12, 20, today, "MORNING", 120.5, 30.0, 0)) > 0);

        // Whether the session is ended decides whether the Sync menu opens the upload screen.
        session(today, endSession);

        // The check-roll image carries a small byte array, and it is sent only by the All chain.
        assertTrue(new CheckRollDS(app).insert(new CheckRollImage(today, "MORNING", 1, 1, 11, 1, new byte[]{1, 2, 3, 4}, 0)) > 0);

        Complain c = new Complain();
        c.setDate(today);
        c.setEstateId(1);
        c.setDivisionId(1);
        c.setCompanyId(1);
        c.setErrorMessage("E-12");
        c.setSerialNumber("SC-1");
        c.setName("officer");
        c.setNumber("0771234567");
        c.setUserId(101);
        c.setIssueType(3);
        c.setAppType(2);
        c.setImage(new byte[]{5, 6, 7});
        assertTrue(new ComplainDS(app).insert(c) > 0);

        // Without a photo the method stops here, so only the per-button test gets an employee
        // photo row.
        if (!photo) return;
        File file = new File(app.getFilesDir(), "5001.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4 by 4 JPEG at quality 90, so the upload has a decodable image file at
            // the recorded path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EmployeePictures p = new EmployeePictures();
        p.setEmpKey("5001");
        p.setUserId("101");
        p.setPhotoTakenDateAndTime(today + " 10:00:00");
        p.setPhotoName("5001.jpg");
        p.setPhotoActualPath(file.getPath());
        assertTrue(new EmployeePhotoDS(app).insert(p) > 0);
    }

    /** Opens a session as the session screen does, and ends it if asked. */
    private void session(String day, boolean end) {
        // The fields match the plucking path, the morning session in field 11 with scale SC-1,
        // which the sent session row is checked against.
        Session session = new Session();
        session.setType("MORNING");
        session.setStartDate(day);
        session.setStartTime("07:00:00");
        session.setsSaveWeightType("PLUCKER");
        session.setPluckingType("CHECKROLL");
        session.setEstateId("1");
        session.setDivisionId("1");
        session.setFieldId("11");
        session.setGangId("1");
        session.setCompanyId("1");
        session.setUserId("101");
        session.setScaleId("SC-1");
        session.setVersionCode("1");
        assertTrue(new SessionDS(app).insertSession(session) > 0);
        // Ending reuses the same Session object with end date and time added, and updateSession
        // must report at least one changed row.
        if (end) {
            session.setEndDate(day);
            session.setEndTime("12:00:00");
            assertTrue(new SessionDS(app).updateSession(session) > 0);
        }
    }

    /** Checks the server stand-in holds exactly one row in the table with these key=value pairs. */
    private void sent(String table, String... pairs) {
        // The server must hold exactly one row in that table, so an upload sent twice fails here
        // too.
        List<Map<String, Object>> rows = server.rows(table);
        assertEquals(table, 1, rows.size());
        for (String pair : pairs) {
            // The key is the text before the first '='. The value is everything after it, so
            // values with spaces or further '=' signs stay whole.
            String key = pair.substring(0, pair.indexOf('='));
            // The server value is turned into text before comparing: a double 12.5 gives "12.5"
            // and an int 2 gives "2".
            assertEquals(table + "." + key, pair.substring(key.length() + 1), String.valueOf(rows.get(0).get(key)));
        }
    }

    /** The repeating alarm MainActivity set for this action, checked for its interval. */
    private PendingIntent alarm(String action, long interval) {
        // Goes through every alarm scheduled on the shadow AlarmManager and skips those with no
        // PendingIntent.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                // The first alarm with a matching action must repeat at the given interval, or the
                // test fails here.
                assertEquals(interval, a.interval);
                return a.operation;
            }
        }
        // No match means MainActivity scheduled no alarm for this action.
        throw new AssertionError("no alarm for " + action);
    }

    /** Opens the date picker behind the button, sets the day and presses OK. */
    private static void pickDate(View button, Calendar day) {
        // The click must open a DatePickerDialog, which becomes the latest dialog.
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, and so is the month updateDate expects, so the month is
        // passed unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the screen's date listener before the caller checks toasts
        // and views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the option's button and answers its document picker with these text files. */
    private void pick(UploadOptionsActivity options, String button, String... names) throws Exception {
        // Every touchable TextView whose label equals the button text is clicked. Buttons count,
        // because they are TextViews.
        for (View v : options.findViewById(android.R.id.content).getTouchables()) {
            if (v instanceof TextView && button.equals(((TextView) v).getText().toString())) v.performClick();
        }
        // The option must ask for ACTION_OPEN_DOCUMENT with multiple selection allowed.
        Intent request = shadowOf(options).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        for (String name : names) {
            File file = new File(app.getExternalFilesDir(null), name);
            // Each picked file is written with the text "log of" and its name, so it is not empty
            // when zipped.
            Files.write(file.toPath(), ("log of " + name).getBytes());
            Uri uri = FileProvider.getUriForFile(app, "com.jalriRex.smart.bellvantage.android.fileprovider", file);
            // The first URI creates the ClipData, and later ones are added to it, so a single pick
            // still arrives as ClipData.
            if (result.getClipData() == null) result.setClipData(ClipData.newRawUri(name, uri));
            else result.getClipData().addItem(new ClipData.Item(uri));
        }
        // The result goes back as RESULT_OK with the built Intent. Idling then runs the zip and
        // upload work started from it.
        shadowOf(options).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a zip stream and returns its entry names in stream order, closing the stream. The
     * checks above compare these lists.
     */
    private static List<String> entries(InputStream in) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) names.add(e.getName());
        }
        return names;
    }

    /**
     * Reads a content URI through the app's resolver into a String using the platform's default
     * charset.
     */
    private String read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes());
        }
    }

    /**
     * Opens a fresh DatabaseHelper on each call and returns the first column of the first row as
     * text. A COUNT(*) of nothing gives "0", and a query with no rows fails with the SQL as its
     * message.
     */
    private String one(String sql) {
        try (SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase(); Cursor c = db.rawQuery(sql, null)) {
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        }
    }
}
