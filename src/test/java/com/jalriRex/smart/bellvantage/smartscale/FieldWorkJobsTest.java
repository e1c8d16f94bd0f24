package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.view.AttendanceActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.AttendanceCheckingActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.ChooseAttendanceType;
import com.jalriRex.smart.bellvantage.smartscale.view.ChooseBeforeFactory;
import com.jalriRex.smart.bellvantage.smartscale.view.ChooseBeforeField;
import com.jalriRex.smart.bellvantage.smartscale.view.FieldWeightActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.FieldWeightReportFragment;
import com.jalriRex.smart.bellvantage.smartscale.view.FactoryActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.ReportsActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.EmployeePhotoActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.ExtraHourActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.SundryAttendance;
import com.jalriRex.smart.bellvantage.smartscale.view.UploadActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.VehicleLoadingActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.VehicleLoadingReportFragment;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Sundry and attendance, overtime, attendance checking, factory, field, transport,
 * photos, on a phone-sized screen so that the task lists show all their rows.
 */
@Config(qualifiers = "w411dp-h891dp")
public class FieldWorkJobsTest extends AppTest {

    /** Ten in the morning: the job list is whole, and a check-in can lie more than 15 minutes back today. */
    @Before
    public void morning() {
        clockAtTen();
    }

    /** The Sundry & Attendance tile, a card read, and SundryAttendance opens for that employee. */
    @Test
    public void sundryTileFindsTheEmployeeByCard() throws Exception {
        MainActivity main = main();
        SundryAttendance attendance = byCard(main, "3012345004");
        assertEquals("1004", text(attendance, R.id.tv_sundryAtt_number));
        assertEquals("M. Silva", text(attendance, R.id.tv_sundryAtt_name));
        assertEquals("Check In", text(attendance, R.id.tv_checkType));
    }

    /** Check in with two tasks (a third is refused), then check out one completed and one incomplete. */
    @Test
    public void checkInWithTwoTasksThenCheckOut() throws Exception {
        MainActivity main = main();
        SundryAttendance in = byCard(main, "3012345004");
        addTask(in, "Weeding");
        addTask(in, "Factory Loading");
        shadowOf(in).clickMenuItem(R.id.addTask);
        assertEquals("Two tasks already assigned!", ShadowToast.getTextOfLatestToast());
        RecyclerView chosen = in.findViewById(R.id.rv_allTasks);
        select(chosen.getChildAt(0), R.id.sp_location, "Field A1");
        select(chosen.getChildAt(1), R.id.sp_location, "Field A2");
        select(chosen.getChildAt(1), R.id.sp_task_type, "checkroll");
        in.findViewById(R.id.btn_sundryAttendance_submit).performClick();
        assertTrue(in.isFinishing());
        assertEquals(List.of("WED 11 1004 5004 M. Silva SUNDRY assigned cash", "FLD 12 1004 5004 M. Silva SUNDRY assigned checkroll"),
                rows("SELECT job_code, location, emp_id, emp_key, emp_name, emp_type, status, payType FROM assigned_task_tbl ORDER BY id"));
        assertEquals(List.of("1004 5004 null"), rows("SELECT empNo, empKey, checkOut FROM employee_attendance_tbl"));
        String yesterday = LocalDate.now().minusDays(1).toString();
        task("5004", "1004", "M. Silva", yesterday + " 07:00:00", "WED", "incomplete", "Half Name");

        rows("UPDATE employee_attendance_tbl SET checkIn = '00:00:01'"); // the working day passes
        SundryAttendance out = byCard(main, "3012345004");
        assertEquals("Check Out", text(out, R.id.tv_checkType));
        RecyclerView assigned = out.findViewById(R.id.rv_allTasks);
        assigned.getChildAt(0).findViewById(R.id.rb_complete).performClick();
        select(assigned.getChildAt(0), R.id.sp_notCompleted_name, "Cash Name");
        assigned.getChildAt(1).findViewById(R.id.rb_incomplete).performClick();
        select(assigned.getChildAt(1), R.id.sp_notCompleted_reason, "Sick");
        select(assigned.getChildAt(1), R.id.sp_notCompleted_name, "Half Name");
        // Rows bound again show the choices made in them.
        assigned.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        out.findViewById(R.id.btn_sundryAttendance_submit).performClick();
        assertTrue(out.isFinishing());
        assertEquals(List.of("WED completed  Full Name", "FLD incomplete Sick Half Name"),
                rows("SELECT job_code, status, reason, name FROM assigned_task_tbl WHERE date LIKE ? ORDER BY id", DateManager.getTodayDateString() + "%"));
        // Yesterday's task for the same job is left as it was.
        assertEquals(List.of("WED incomplete Half Name"),
                rows("SELECT job_code, status, name FROM assigned_task_tbl WHERE date LIKE ?", yesterday + "%"));
        assertEquals(1, rows("SELECT checkOut FROM employee_attendance_tbl WHERE checkOut IS NOT NULL").size());
    }

    /** The overtime button lists today's workers; a job and hours for one are stored in extra_hours_tbl. */
    @Test
    public void overtimeStoresExtraHours() throws Exception {
        MainActivity main = main();
        String today = DateManager.getTodayDateString();
        task("5004", "1004", "M. Silva", today + " 07:00:00", "WED", "completed", "Full Name");
        attend("5004", "1004", "M. Silva", "07:00:00", "15:30:00");
        chooser(main).findViewById(R.id.overtime).performClick();
        ExtraHourActivity overtime = nextScreen(ExtraHourActivity.class);
        RecyclerView workers = overtime.findViewById(R.id.task_list);
        View row = workers.getChildAt(0);
        assertEquals("1004\nM. Silva", text(row, R.id.employee));
        assertEquals("07:00\t-\t15:30", text(row, R.id.inout));
        row.findViewById(R.id.add).performClick();
        RecyclerView jobs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_taskList);
        shadowOf(Looper.getMainLooper()).idle();
        jobs.getChildAt(0).findViewById(R.id.linear_setTask).performClick();
        select(row, R.id.spinner, "2");
        overtime.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(today + " 5004 M. Silva WED Weeding 11 2 0"),
                rows("SELECT date, emp_key, name, job_code, job_name, fieldId, hours, isUpload FROM extra_hours_tbl"));
        assertFalse(workers.getChildAt(0).findViewById(R.id.spinner).isEnabled());
    }

    /** The summary button sums today's completed tasks per job; a row without hectares is refused, typed ones go to sundry_tbl. */
    @Test
    public void sundrySummaryStoresHectaresPerJob() throws Exception {
        MainActivity main = main();
        String today = DateManager.getTodayDateString();
        task("5004", "1004", "M. Silva", today + " 07:00:00", "WED", "completed", "Full Name");
        task("5005", "1005", "P. Raja", today + " 07:05:00", "WED", "completed", "Half Name");
        ChooseAttendanceType chooser = chooser(main);
        chooser.findViewById(R.id.btn_summary).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView jobs = popup.findViewById(R.id.rv_task);
        shadowOf(Looper.getMainLooper()).idle();
        View row = jobs.getChildAt(0);
        assertEquals("Weeding", text(row, R.id.task_name));
        assertEquals("2", text(row, R.id.emp_count));
        assertEquals("1.5", text(row, R.id.name_sum));
        popup.findViewById(R.id.btn_sundry_submit).performClick(); // no hectares yet: refused
        assertEquals("Please enter hectares for every task", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) row.findViewById(R.id.hectare_count)).setText("3.5");
        popup.findViewById(R.id.btn_sundry_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("officer1 WED 11 3.5 2 1.5 0"),
                rows("SELECT userName, jobCode, fieldNames, hectare, empCount, manDays, isUpload FROM sundry_tbl"));
    }

    /** The supervisor's card opens checking; each worker's own card on the plucker and sundry tabs marks them checked. */
    @Test
    public void attendanceCheckingMarksPluckersAndSundryWorkers() throws Exception {
        MainActivity main = main();
        String today = DateManager.getTodayDateString();
        task("5001", "1001", "K. Perera", today + " 07:00:00", "PLK", "assigned", "", "PLUCKER");
        attend("5001", "1001", "K. Perera", "07:00:00", null);
        task("5004", "1004", "M. Silva", today + " 07:05:00", "WED", "assigned", "", "SUNDRY");
        attend("5004", "1004", "M. Silva", "07:05:00", null);
        main.findViewById(R.id.linear_attendance).performClick();
        AttendanceActivity attendance = nextScreen(AttendanceActivity.class);
        shadowOf(attendance).clickMenuItem(R.id.menu_attendance_checking);
        scan(ShadowDialog.getLatestDialog(), "3012345007");
        AttendanceCheckingActivity checking = nextScreen(AttendanceCheckingActivity.class);

        RecyclerView pluckers = tab(checking, 0).findViewById(R.id.rv_checkingPlucker);
        assertEquals("1001", text(pluckers.getChildAt(0), R.id.tvEmpID));
        assertEquals("NO", text(pluckers.getChildAt(0), R.id.tvIsChecked));
        pluckers.getChildAt(0).findViewById(R.id.tv_checkAttendance_check).performClick();
        scan(ShadowDialog.getLatestDialog(), "3012345001");
        assertEquals("YES", text(pluckers.getChildAt(0), R.id.tvIsChecked));
        RecyclerView sundry = tab(checking, 1).findViewById(R.id.rv_checkingSundry);
        assertEquals("1004", text(sundry.getChildAt(0), R.id.tvEmpID));
        sundry.getChildAt(0).findViewById(R.id.tv_checkAttendance_check).performClick();
        scan(ShadowDialog.getLatestDialog(), "3012345004");
        assertEquals(List.of("1001 1 1007", "1004 1 1007"), rows("SELECT empNo, isChecked, checkedUser FROM employee_attendance_tbl ORDER BY empNo"));
    }

    /** A factory officer's tile, a session, a scale reading filed under a field, and the Factory Weight report. */
    @Test
    public void factoryWeighingStoresReadingsForTheReport() throws Exception {
        server.updateRows("users", "UserId", "101", Map.of("RoleId", "2"));
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_loginFactory).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linear_loginSundry).getVisibility());
        main.findViewById(R.id.linear_factory).performClick();
        ChooseBeforeFactory choose = nextScreen(ChooseBeforeFactory.class);
        ((RadioButton) choose.findViewById(R.id.rb_noon)).setChecked(true);
        choose.findViewById(R.id.btn_choose).performClick();
        FactoryActivity factory = nextScreen(FactoryActivity.class);
        assertEquals("NOON", text(factory, R.id.tv_factory_currentSession));
        BluetoothSocket scale = connected(factory, R.id.tv_factory_status);
        feed(scale, frame("", 152.5, 2.5, 150));
        assertEquals("150.00 KG", text(factory, R.id.tv_factory_net));
        factory.findViewById(R.id.btn_factory_submit).performClick();
        AlertDialog submit = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        select(submit.findViewById(R.id.sp_factory_division).getRootView(), R.id.sp_factory_field, "Field A2");
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0 152.5 2.5 150.0 12 NOON 0"),
                rows("SELECT empNo, actualWeight, deductedWeight, netWeight, fieldId, sessionType, is_upload FROM factory_weight_tbl"));
        factory.findViewById(R.id.btn_factoryWeight_end).performClick();
        nextScreen(ChooseBeforeFactory.class);
        assertEquals(List.of("NOON 0"), rows("SELECT type, endDate IS NULL OR endTime IS NULL FROM session_tbl"));

        main.findViewById(R.id.linear_report).performClick();
        ReportsActivity reports = nextScreen(ReportsActivity.class);
        View page = tab(reports, 7);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_factoryReport)).getChildCount());
        assertEquals("150.0  KG", text(page, R.id.tv_sum_factoryReport_total));

        // The ended session uploads from the sync screen.
        shadowOf(main).clickMenuItem(R.id.Sync);
        nextScreen(UploadActivity.class).findViewById(R.id.iv_upload_session).performClick();
        waitUntil("the session to be sent and marked", () -> server.rows("sessions").size() == 1
                && rows("SELECT isUpload FROM session_tbl").equals(List.of("1")));

        // A session still open today stays the one chosen.
        rows("UPDATE session_tbl SET endDate = NULL");
        main.findViewById(R.id.linear_factory).performClick();
        assertTrue(((RadioButton) nextScreen(ChooseBeforeFactory.class).findViewById(R.id.rb_noon)).isChecked());
    }

    /**
     * Nothing in the app starts ChooseBeforeField or hosts its report, so both are opened as
     * their host would: a field session, a manual entry by the kangani's number and an
     * automatic one from a kangani's card on the scale, stored in field_weight_tbl and reported.
     */
    @Test
    public void fieldWeighingStoresManualAndAutomaticEntries() throws Exception {
        main();
        ChooseBeforeField choose = Robolectric.buildActivity(ChooseBeforeField.class).setup().get();
        choose.findViewById(R.id.btn_choose).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(), rows("SELECT id FROM session_tbl"));
        select(choose.getWindow().getDecorView(), R.id.spinner_field, "Field A1");
        choose.findViewById(R.id.btn_choose).performClick();
        FieldWeightActivity field = nextScreen(FieldWeightActivity.class);
        assertEquals("MORNING", text(field, R.id.tv_fieldWeight_session));
        BluetoothSocket scale = connected(field, R.id.tv_field_status);
        feed(scale, frame("", 25, 0, 25).replace("\"e\":\"1\"", "\"e\":\"0\""));
        assertEquals("20.00 KG", text(field, R.id.tv_field_net));
        field.findViewById(R.id.btn_field_submit).performClick();
        AlertDialog manual = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.et_emp_no)).setText("1007");
        manual.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        feed(scale, frame("", 35.5, 0, 35.5).replace("\"e\":\"1\"", "\"e\":\"1007\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1007 V. Ramesh 20.0 MORNING 11 0", "1007 V. Ramesh 30.5 MORNING 11 0"),
                rows("SELECT empNo, empName, netWeight, sessionType, fieldId, is_upload FROM field_weight_tbl ORDER BY id"));

        View report = host(new FieldWeightReportFragment());
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.rv_fieldReport)).getChildCount());
        assertEquals("50.5  KG", text(report, R.id.tv_sum_fieldReport_total));
        // End an hour later: the session ends at that hour, not when the screen opened.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(TimeZone.getDefault().getRawOffset() / 1000 + 3600)));
        field.findViewById(R.id.btn_fieldWeight_end).performClick();
        assertEquals(List.of("MORNING 11"), rows("SELECT type, substr(endTime, 1, 2) FROM session_tbl WHERE endDate IS NOT NULL"));
    }

    /** Rules: with Bluetooth off no socket can be made, so both field screens show the link error and pause
     * without a crash; a reconnect with no scale address stored starts nothing. */
    @Test
    public void fieldScreensWithoutASocketShowTheLinkErrorAndReconnectOnlyToAStoredScale() throws Exception {
        main();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<ChooseBeforeField> controller = Robolectric.buildActivity(ChooseBeforeField.class).setup();
        ChooseBeforeField chooseField = controller.get();
        waitUntil("the link error", () -> text(chooseField, R.id.tv_field_status).contains("ERROR"));
        select(chooseField.getWindow().getDecorView(), R.id.spinner_field, "Field A1");
        shadowOf(app).clearNextStartedActivities();
        chooseField.findViewById(R.id.btn_choose).performClick();
        controller.pause();
        FieldWeightActivity field = nextScreen(FieldWeightActivity.class);
        waitUntil("the link error", () -> text(field, R.id.tv_field_status).contains("ERROR"));
        SharedPreferencesHelper.setLocalSharedPreference(app, "MAC_ADDRESS", "");
        shadowOf(field).clickMenuItem(R.id.menu_item2);
        assertTrue(text(field, R.id.tv_field_status).contains("ERROR"));
    }

    /**
     * Nothing starts VehicleLoadingActivity or hosts its report, so both are opened as their
     * host would: bags weighed one by one off the scale for a plucked field and session are
     * stored in vehicle_loading_tbl and reported.
     */
    @Test
    public void vehicleLoadingStoresBagWeights() throws Exception {
        main();
        SingleWeight w = new SingleWeight();
        w.setSINGLE_EMPKEY("5001");
        w.setSINGLE_EMPNO("1001");
        w.setSINGLE_DATE(DateManager.getDateWithTime());
        w.setSINGLE_SESSION("MORNING");
        w.setSINGLE_PLUCKING_TYPE("CHECKROLL");
        w.setSINGLE_PLUCKING_METHOD("HAND");
        w.setSINGLE_NETWEIGHT("20");
        w.setSINGLE_ACTUALWEIGHT("21");
        w.setSINGLE_DEDUCTEDWEIGHT("1");
        w.setSINGLE_GANG_ID("1");
        w.setSINGLE_COMPANY_ID("1");
        w.setSINGLE_ESTATE_ID("1");
        w.setSINGLE_DIVISION_ID("1");
        w.setSINGLE_FIELD_ID("12");
        w.setSINGLE_USER_ID("101");
        assertTrue(new SingleWeightDS(app).insert(w) > 0);
        VehicleLoadingActivity loading = Robolectric.buildActivity(VehicleLoadingActivity.class).setup().get();
        BluetoothSocket scale = connected(loading, R.id.text_status);
        loading.findViewById(R.id.rb_morning).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Field A2", String.valueOf(((Spinner) loading.findViewById(R.id.chooseBeforePlucker_field)).getSelectedItem()));
        loading.findViewById(R.id.btn_choose).performClick();
        for (String bag : new String[]{frame("9001", 12.5, 0, 12.5), frame("0", 0, 0, 0), frame("9001", 11, 0, 11),
                frame("0", 0, 0, 0), frame("9002", 7.25, 0, 7.25)}) {
            feed(scale, bag);
        }
        assertEquals("2", text(loading, R.id.total_b));
        assertEquals("19.75", text(loading, R.id.total_w));
        loading.findViewById(R.id.btn_submit).performClick();
        assertEquals(List.of("MORNING 9001 12.5 12 1 1 101 0", "MORNING 9002 7.25 12 1 1 101 0"),
                rows("SELECT session, cardUID, weight, fieldId, divisionId, bagCount, createdUser, isUpload FROM vehicle_loading_tbl ORDER BY id"));

        RecyclerView report = host(new VehicleLoadingReportFragment()).findViewById(R.id.rv_VehicleLoadReport);
        assertEquals("MORNING", text(report.getChildAt(0), R.id.tv_reportVehicleLoad_session));
        assertEquals("2", text(report.getChildAt(0), R.id.tv_reportVehicleLoad_BagCount));
    }

    /** An employee's photo taken with the camera is kept as a JPEG under Pictures/<date>/ and listed for upload. */
    @Test
    public void employeePhotoIsStoredForUpload() throws Exception {
        // As on a phone, the public Pictures folder lies in external storage, which the file provider shares.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MainActivity main = main();
        main.findViewById(R.id.linear_employeephotos).performClick();
        EmployeePhotoActivity photos = nextScreen(EmployeePhotoActivity.class);
        ListView employees = photos.findViewById(R.id.listPhotoEmployees);
        shadowOf(Looper.getMainLooper()).idle();
        View row = employees.getChildAt(0);
        assertEquals("1001 - K. Perera", text(row, R.id.txt_employ_name));
        row.findViewById(R.id.btn_capture).performClick();
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new SimpleDateFormat("yyyy MM dd", Locale.US).format(new Date()));
        File[] taken = folder.listFiles();
        assertEquals(1, taken.length);
        try (FileOutputStream out = new FileOutputStream(taken[0])) { // the camera writes the picture
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(taken[0].getName().startsWith("5001_") && taken[0].getName().endsWith(".jpg"));
        assertEquals(List.of("5001 101 " + taken[0].getName() + " " + taken[0].getPath() + " 0"),
                rows("SELECT emyKey, userId, photoName, photoActualPath, isUploaded FROM employee_pic_uploads_tbl"));
    }

    /**
     * No view opens it: the load-in dialogs hang off MainActivity, so the card dialog is opened
     * as its host would. The driver's card typed into the reader opens load-in, another
     * driver's card tapped on the scale takes over, and a plucking session, bags, kangani and sack
     * labour make a tea_leaves_transport row.
     */
    @Test
    public void teaLeafLoadInStoresTransport() throws Exception {
        MainActivity main = main();
        BluetoothSocket scale = connected(main, R.id.tvStatus_main);
        pluckingSession("MORNING", "11");
        main.cardReaderDialog();
        scan(ShadowDialog.getLatestDialog(), "3012345004");
        assertEquals("M. Silva", text(form(), R.id.tv_dialogVehicleLoadIn_empName));
        feed(scale, frame("3012345005", 0, 0, 0));
        assertEquals("P. Raja", text(form(), R.id.tv_dialogVehicleLoadIn_empName));
        loadIn("MORNING-Field A1", "14", "1007", "1001");
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("1 1 11 MORNING-Field A1 load_in 14 1005 101 1007 V. Ramesh C1007 1001 K. Perera C1001 0"),
                rows("SELECT estateId, divisionId, fieldId, sessionName, loadType, bagCount, driverEmployeeId, createdUser,"
                        + " kangani1, kanganiName1, kanganiCard1, sackLabor1, sackLaborName1, sackLaborCard1, isUpload FROM tea_leaves_transport"));
    }

    // ------------------------------------------------------------------------- rules and refusals

    /**
     * The attendance reader refuses unknown and unreadable cards and QR codes; SundryAttendance
     * refuses a check-out within 15 minutes of the check-in, and a worker already checked out
     * today is not opened again.
     */
    @Test
    public void attendanceRefusesUnknownCardsEarlyCheckOutAndSecondVisit() throws Exception {
        MainActivity main = main();
        ChooseAttendanceType chooser = chooser(main);
        read(chooser, "3099999999");
        assertEquals("Card not registered!", ShadowToast.getTextOfLatestToast());
        read(chooser, "abc");
        assertEquals("Invalid card!", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.linlay_qr).performClick();
        Intent scan = nextIntent();
        for (String[] qr : new String[][]{{"X1", "Invalid QR"}, {"EMP9999", "Employee Not Select"}}) {
            shadowOf(chooser).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr[0]));
            assertEquals(qr[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        String now = DateManager.getTodayTimeString();
        task("5004", "1004", "M. Silva", DateManager.getTodayDateString() + " " + now, "WED", "assigned", "");
        attend("5004", "1004", "M. Silva", now, null);
        SundryAttendance early = byCard(main, "3012345004");
        assertEquals("You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance"
                + " under a different category immediately after checking out.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) early.findViewById(R.id.rv_allTasks)).getChildCount());

        rows("UPDATE employee_attendance_tbl SET checkOut = '15:30:00'");
        read(chooser(main), "3012345004");
        assertEquals("Employee already checked out!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Overtime refuses to submit with nobody at work, and names a worker left without hours. */
    @Test
    public void overtimeRefusesEmptyListsAndRowsWithoutHours() throws Exception {
        ChooseAttendanceType chooser = chooser(main());
        chooser.findViewById(R.id.overtime).performClick();
        nextScreen(ExtraHourActivity.class).findViewById(R.id.button).performClick();
        assertEquals("No data to submit", ShadowToast.getTextOfLatestToast());
        task("5004", "1004", "M. Silva", DateManager.getTodayDateString() + " 07:00:00", "WED", "completed", "Full Name");
        attend("5004", "1004", "M. Silva", "07:00:00", "15:30:00");
        chooser.findViewById(R.id.overtime).performClick();
        nextScreen(ExtraHourActivity.class).findViewById(R.id.button).performClick();
        assertEquals("Hours not set for \n1004:M. Silva", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows("SELECT id FROM extra_hours_tbl"));
    }

    /**
     * Load-in opens for no unknown card, nor for a card tapped on the scale while no load-in is
     * open; its dialog refuses a missing session, a missing or zero bag count, a kangani number
     * of a worker who is no kangani or of nobody, and an unknown sack labourer, and stores nothing.
     */
    @Test
    public void loadInRefusesUnknownCardsAndIncompleteForms() throws Exception {
        MainActivity main = main();
        BluetoothSocket scale = connected(main, R.id.tvStatus_main);
        pluckingSession("MORNING", "11");
        Dialog before = ShadowDialog.getLatestDialog();
        feed(scale, frame("3012345005", 0, 0, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
        main.cardReaderDialog();
        Dialog reader = ShadowDialog.getLatestDialog();
        scan(reader, "3099999999");
        assertSame(reader, ShadowDialog.getLatestDialog());
        scan(reader, "3012345005");
        for (String[] form : new String[][]{{"Please choose", "14", "", "", "Please choose session!"},
                {"MORNING-Field A1", "", "", "", "Please enter box count!"},
                {"MORNING-Field A1", "0", "", "", "Box count must be greater than 0!"},
                {"MORNING-Field A1", "14", "1001", "", "The EPF number you entered is not registered as Kanganie."},
                {"MORNING-Field A1", "14", "9999", "", "Worker Not found"},
                {"MORNING-Field A1", "14", "", "9999", "Worker Not found"}}) {
            loadIn(form[0], form[1], form[2], form[3]);
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(), rows("SELECT id FROM tea_leaves_transport"));
    }

    /**
     * Factory and field weighing refuse an empty scale and a factory reading filed under no field;
     * field readings are refused for no number, an unknown worker or one who is no kangani (typed
     * or tapped) and a tapped bag under the 5 kg sack; a reading whose card is no number is
     * skipped; nothing is stored.
     */
    @Test
    public void weighingRefusesEmptyScaleUnchosenFieldAndNonKanganis() throws Exception {
        server.updateRows("users", "UserId", "101", Map.of("RoleId", "2"));
        main().findViewById(R.id.linear_factory).performClick();
        ChooseBeforeFactory chooseFactory = nextScreen(ChooseBeforeFactory.class);
        ((RadioButton) chooseFactory.findViewById(R.id.rb_noon)).setChecked(true);
        chooseFactory.findViewById(R.id.btn_choose).performClick();
        FactoryActivity factory = nextScreen(FactoryActivity.class);
        BluetoothSocket factoryScale = connected(factory, R.id.tv_factory_status);
        factory.findViewById(R.id.btn_factory_submit).performClick();
        assertEquals("Weights can't be 0", ShadowToast.getTextOfLatestToast());
        feed(factoryScale, frame("", 152.5, 2.5, 150));
        factory.findViewById(R.id.btn_factory_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please choose division and field", ShadowToast.getTextOfLatestToast());

        ChooseBeforeField chooseField = Robolectric.buildActivity(ChooseBeforeField.class).setup().get();
        BluetoothSocket chooseScale = connected(chooseField, R.id.tv_field_status);
        // A reading whose card is no number is skipped on both screens.
        feed(chooseScale, frame("", 25, 0, 25).replace("\"e\":\"1\"", "\"e\":\"K1\""));
        select(chooseField.getWindow().getDecorView(), R.id.spinner_field, "Field A1");
        // A kangani whose gang is no entry of the list leaves the chosen field, and no toast says
        // the gang changed.
        int toasts = ShadowToast.shownToastCount();
        feed(chooseScale, frame("", 25, 0, 25).replace("\"e\":\"1\"", "\"e\":\"1007\""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        chooseField.findViewById(R.id.btn_choose).performClick();
        FieldWeightActivity field = nextScreen(FieldWeightActivity.class);
        BluetoothSocket fieldScale = connected(field, R.id.tv_field_status);
        field.findViewById(R.id.btn_field_submit).performClick();
        assertEquals("Weights can't be 0", ShadowToast.getTextOfLatestToast());
        feed(fieldScale, frame("", 25, 0, 25).replace("\"e\":\"1\"", "\"e\":\"0\""));
        for (String[] typed : new String[][]{{"", "Please enter EMP NO. to submit scale readings"},
                {"9999", "ERROR! Employee not registered."}, {"1001", "This employee is not a KANGANI"}}) {
            field.findViewById(R.id.btn_field_submit).performClick();
            AlertDialog manual = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) manual.findViewById(R.id.et_emp_no)).setText(typed[0]);
            manual.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
        }
        feed(fieldScale, frame("", 25, 0, 25).replace("\"e\":\"1\"", "\"e\":\"1001\""));
        assertEquals("This employee is not a KANGANI", ShadowToast.getTextOfLatestToast());
        feed(fieldScale, frame("", 4, 0, 4).replace("\"e\":\"1\"", "\"e\":\"1007\""));
        assertEquals("Weights can't be 0", ShadowToast.getTextOfLatestToast());
        feed(fieldScale, frame("", 25, 0, 25).replace("\"e\":\"1\"", "\"e\":\"K1\""));
        assertEquals(List.of(), rows("SELECT id FROM factory_weight_tbl UNION ALL SELECT id FROM field_weight_tbl"));
    }

    // ------------------------------------------------------------------------------------ helpers

    /** A plucking session started today on a field, stored as ChooseBeforePlucker stores it. */
    private void pluckingSession(String type, String fieldId) {
        Session s = new Session();
        s.setType(type);
        s.setStartDate(DateManager.getTodayDateString());
        s.setStartTime(DateManager.getTodayTimeString());
        s.setsSaveWeightType(AppConfig.SP_SINGLE_WEIGHT);
        s.setEstateId("1");
        s.setCompanyId("1");
        s.setDivisionId("1");
        s.setFieldId(fieldId);
        s.setGangId("0");
        s.setPluckingType("CHECKROLL");
        s.setUserId("101");
        assertTrue(new SessionDS(app).insertSession(s) > 0);
    }

    /** The open load-in dialog's form. */
    private static View form() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.sp_dialogVehicleLoadIn).getRootView();
    }

    /** Fills the open load-in dialog (session, bags, kangani and sack labour numbers) and submits it. */
    private static void loadIn(String session, String bags, String kangani, String sack) {
        View form = form();
        select(form, R.id.sp_dialogVehicleLoadIn, session);
        ((EditText) form.findViewById(R.id.et_dialogVehicleLoadIn)).setText(bags);
        ((EditText) form.findViewById(R.id.tv_dialogVehicleLoadIn_Kangani_Emp_no1)).setText(kangani);
        ((EditText) form.findViewById(R.id.tv_dialogVehicleLoadIn_Sack_Emp_no1)).setText(sack);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The next intent the app starts, past the permission checks it opens first. */
    private Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitUntil("an intent", () -> {
            started[0] = shadowOf(app).getNextStartedActivity();
            if (started[0] != null && started[0].getComponent() != null
                    && started[0].getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, started[0]).setup();
                return false;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Hosts a report fragment that no screen of the app holds, and returns its view. */
    private static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    /** Waits until a weighing screen has linked to the paired scale and returns its socket. */
    private BluetoothSocket connected(Activity screen, int status) throws Exception {
        waitUntil("the scale link", () -> text(screen, status).toLowerCase().contains("connected"));
        Field thread = screen.getClass().getDeclaredField("myThreadConnectBTdevice");
        thread.setAccessible(true);
        Object connect = thread.get(screen);
        Field socket = connect.getClass().getDeclaredField("bluetoothSocket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(connect);
    }

    /** A scale frame: card id, actual, deducted and net weight. */
    private static String frame(String id, double aw, double dw, double nw) {
        return String.format("{\"e\":\"1\",\"id\":\"%s\",\"sn\":\"BTS-0001\",\"aw\":\"%s\",\"dw\":\"%s\",\"nw\":\"%s\",\"bx\":\"1\",\"vt\":\"3.9\"}", id, aw, dw, nw);
    }

    /** Types a card number into a scan dialog as the reader does, ending with Done. */
    private static void scan(Dialog dialog, String card) {
        EditText field = dialog.findViewById(R.id.tv_layScanCard);
        field.setText(card);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a tab of a TabLayout + ViewPager screen and returns its page. */
    private static View tab(FragmentActivity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** Assigns a task as the attendance screen does, through AssignedTaskDS.insert. */
    private void task(String empKey, String empNo, String name, String dateTime, String job, String status, String nameAdded) {
        task(empKey, empNo, name, dateTime, job, status, nameAdded, "SUNDRY");
    }

    private void task(String empKey, String empNo, String name, String dateTime, String job, String status, String nameAdded, String type) {
        AssignedTask t = new AssignedTask(job, 0, dateTime, empKey, empNo, type, status, "", nameAdded, "11", 0, 0);
        t.setEmp_name(name);
        t.setCompany_id(1);
        t.setEstate_id(1);
        t.setDivision_id(1);
        t.setUser_id(101);
        assertTrue(new AssignedTaskDS(app).insert(t) > 0);
    }

    /** Checks an employee in and out for today as the attendance screen does, through EmployeeAttendanceDS. */
    private void attend(String empKey, String empNo, String name, String in, String out) {
        Employee e = new Employee();
        e.setEmpKey(empKey);
        e.setEmpNo(empNo);
        e.setEmpName(name);
        e.setDate(DateManager.getTodayDateString());
        e.setCheck_in(in);
        e.setChecked_user("101");
        assertTrue(new EmployeeAttendanceDS(app).insertEmployee(e) > 0);
        if (out != null) {
            e.setCheck_out(out);
            new EmployeeAttendanceDS(app).employeeCheckout(e);
        }
    }

    /** The Add Task menu, then the job picked by name in its dialog. */
    private void addTask(SundryAttendance screen, String job) {
        shadowOf(screen).clickMenuItem(R.id.addTask);
        RecyclerView jobs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_taskList);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < jobs.getChildCount(); i++) {
            if (text(jobs.getChildAt(i), R.id.tv_rvSetTasks_taskName).equals(job)) {
                jobs.getChildAt(i).findViewById(R.id.linear_setTask).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no job " + job);
    }

    /** Selects the spinner item with this text in a row. */
    private static void select(View row, int spinnerId, String item) {
        Spinner spinner = row.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The main screen with the phone's Bluetooth on, past the requests it opens at start. */
    private MainActivity main() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        SharedPreferencesHelper.setLocalSharedPreference(app, "MAC_ADDRESS", "00:1B:44:11:3A:B7");
        MainActivity main = toMainScreen();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private ChooseAttendanceType chooser(MainActivity main) {
        main.findViewById(R.id.linear_sundry).performClick();
        return nextScreen(ChooseAttendanceType.class);
    }

    private SundryAttendance byCard(MainActivity main, String card) {
        read(chooser(main), card);
        return nextScreen(SundryAttendance.class);
    }

    /** Types a card number into the attendance screen's reader field, ending with Done. */
    private static void read(ChooseAttendanceType chooser, String card) {
        EditText reader = chooser.findViewById(R.id.et_nfcReader);
        reader.setText(card);
        reader.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
