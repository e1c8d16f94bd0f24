/*
 * Robolectric tests that fill the local database through the app's data-source classes and
 * inherited helpers, then open the report, attendance, dashboard, payroll and leaf-collection
 * screens from the main screen and check what their views show. Each test reaches the main screen
 * with toMainScreen, inserts rows dated relative to today, clicks a main-screen tile and takes the
 * new activity from nextScreen. Date rules are driven through pickDate, which presses OK on the
 * latest DatePickerDialog and idles the main looper so the screen has refreshed before assertions
 * run. Name-adjustment results are read back from the collection_payment table, both in the app
 * database and in a per-user, per-day database file in external storage.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.PluckerReportAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckerReport;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.view.AttendanceActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.AttendanceCheckingActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.DashboardActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.LeafCollectionPaymentActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.PayrollActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.ReportsActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.UploadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Weight reports, attendance report, dashboard, payroll and name adjustment. */
public class ReportJobsTest extends AppTest {

    /**
     * Plucking types in the order of the report tabs, so tab i shows TYPES[i]. The screen adds one
     * more tab after them, Factory Weight at index 7, which is why 8 tabs are expected.
     */
    private static final String[] TYPES = {"CHECKROLL", "CASH", "CASHNAME", "CASHTYPE4", "CASHTYPE5", "BLOCK", "CONTRACT"};

    /** Each plucking-type tab lists the day's weights per plucker with session sums and totals. */
    @Test
    public void weightReportsListTheDayPerPluckingType() throws Exception {
        // Every test here starts from the main screen, because the report screens are opened
        // through its tiles.
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        for (int i = 0; i < TYPES.length; i++) {
            // For each type, employee 1001 weighs in the morning with 10 + i kg and employee 1002
            // weighs at noon with 2.5 kg. For example, i = 6 (CONTRACT) gives 08:06:00 and 16 kg.
            // Building the minute as "0" + i only gives a valid time while TYPES has at most ten
            // entries.
            weigh("5001", "1001", "K. Perera", today + " 08:0" + i + ":00", "MORNING", TYPES[i], 10 + i);
            weigh("5002", "1002", "S. Lakshmi", today + " 13:0" + i + ":00", "NOON", TYPES[i], 2.5);
        }
        // A single morning factory weighing of 120 kg net. It is expected only on the Factory
        // Weight tab and on no plucking-type tab.
        factoryWeight(today + " 09:00:00", "MORNING", "11", 120);

        main.findViewById(R.id.linear_report).performClick();
        ReportsActivity reports = nextScreen(ReportsActivity.class);
        TabLayout tabs = reports.findViewById(R.id.tabs);
        assertEquals(8, tabs.getTabCount());
        for (int i = 0; i < TYPES.length; i++) {
            View page = select(reports, i);
            assertEquals(today, text(page, R.id.btn_pluckerReport_date));
            RecyclerView rows = page.findViewById(R.id.rv_pluckerReport);
            // Each tab lists only its own type's two rows. The type name is the failure message,
            // so a failure shows which tab was wrong.
            assertEquals(TYPES[i], 2, rows.getChildCount());
            assertEquals("1001", text(rows.getChildAt(0), R.id.tv_reportPlucker_EmpID));
            // The morning cell shows the weight as a double's text, so for i = 3 it expects "13.0"
            // rather than "13".
            assertEquals((10.0 + i) + "", text(rows.getChildAt(0), R.id.tv_reportPlucker_morning));
            assertEquals("2.5", text(rows.getChildAt(1), R.id.tv_reportPlucker_noon));
            assertEquals((10.0 + i) + "", text(page, R.id.tv_pluckerReport_sumMorning));
            // The noon count is 1 on every tab because only employee 1002 weighed at noon for each
            // type.
            assertEquals("1", text(page, R.id.tv_pluckerReport_countNoon));
            // The total adds both sessions. For i = 0 that is 10 + 2.5 = 12.5, shown with two
            // spaces before KG.
            assertEquals((12.5 + i) + "  KG", text(page, R.id.tv_sum_pluckerReport_total));
        }
        // A row view used for a worker outside any gang, then for one in a gang, loses the gang colour.
        PluckerReport outside = new PluckerReport("1009", "4.0", null, null, "4.0", "HAND", null, null);
        // setGangExist(1) marks this row as belonging to a gang, while the first row keeps the
        // constructor's default.
        PluckerReport inGang = new PluckerReport("1001", "10.0", null, null, "10.0", "HAND", null, null);
        inGang.setGangExist(1);
        PluckerReportAdapter adapter = new PluckerReportAdapter(List.of(outside, inGang), "CHECKROLL");
        // A single holder is created and bound twice in a row, which is how a RecyclerView reuses
        // a row view after scrolling.
        PluckerReportAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(reports), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // The background is cast to ColorDrawable, so the test also fails if the adapter sets any
        // other kind of drawable on pluckerRv_linlay.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.itemView.findViewById(R.id.pluckerRv_linlay).getBackground()).getColor());
        assertEquals("Factory Weight", tabs.getTabAt(7).getText().toString());
        View factory = select(reports, 7);
        assertEquals(1, ((RecyclerView) factory.findViewById(R.id.rv_factoryReport)).getChildCount());
        // The total is the stored net weight of 120, not the actual weight of 122 that
        // factoryWeight also stores.
        assertEquals("120.0  KG", text(factory, R.id.tv_sum_factoryReport_total));
    }

    /** Rules: a past day lists that day only, a future day is refused, and BLOCK totals leave out extra weight. */
    @Test
    public void weightReportsFollowThePickedDayAndExtraWeightRule() throws Exception {
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        // One Calendar is used both to drive the picker and, through ymd, to build the stored date
        // text, so the two always agree.
        Calendar yesterday = day(-1);
        String yesterdayText = ymd(yesterday);
        // Only employee 1001 has a weighing yesterday. It is 7 kg of CHECKROLL and must not appear
        // in today's lists.
        weigh("5001", "1001", "K. Perera", yesterdayText + " 08:00:00", "MORNING", "CHECKROLL", 7);
        String[] types = {"CHECKROLL", "BLOCK"};
        for (int i = 0; i < types.length; i++) {
            weigh("5002", "1002", "S. Lakshmi", today + " 08:0" + i + ":00", "MORNING", types[i], 10);
            // Each of employee 1002's 10 kg weighings today gets 2 kg of extra weight, once for
            // CHECKROLL and once for BLOCK.
            addExtraWeight("5002", "1002", today + " 09:0" + i + ":00", "MORNING", types[i], "2");
        }

        main.findViewById(R.id.linear_report).performClick();
        ReportsActivity reports = nextScreen(ReportsActivity.class);
        View checkroll = select(reports, 0);
        // On CHECKROLL the extra weight is counted: 10 + 2 = 12.0, both in the tab total and in
        // the row total.
        assertEquals("12.0  KG", text(checkroll, R.id.tv_sum_pluckerReport_total));
        assertEquals("12.0", text(((RecyclerView) checkroll.findViewById(R.id.rv_pluckerReport)).getChildAt(0),
                R.id.tv_reportPlucker_total));
        // Index 5 is BLOCK in TYPES. Here the same 10 + 2 kg gives a total of 10.0 and the extra
        // column is hidden.
        View block = select(reports, 5);
        assertEquals("10.0  KG", text(block, R.id.tv_sum_pluckerReport_total));
        View blockRow = ((RecyclerView) block.findViewById(R.id.rv_pluckerReport)).getChildAt(0);
        assertEquals("10.0", text(blockRow, R.id.tv_reportPlucker_total));
        assertEquals(View.GONE, blockRow.findViewById(R.id.tv_reportPlucker_extra).getVisibility());

        // Tab 0 is selected again because its page is needed after switching away to BLOCK.
        checkroll = select(reports, 0);
        pickDate(checkroll.findViewById(R.id.btn_pluckerReport_date), yesterday);
        RecyclerView rows = checkroll.findViewById(R.id.rv_pluckerReport);
        assertEquals(yesterdayText, text(checkroll, R.id.btn_pluckerReport_date));
        // After picking yesterday, only employee 1001's row shows, with the 7 kg as the whole
        // total.
        assertEquals(1, rows.getChildCount());
        assertEquals("1001", text(rows.getChildAt(0), R.id.tv_reportPlucker_EmpID));
        assertEquals("7.0  KG", text(checkroll, R.id.tv_sum_pluckerReport_total));

        // Tomorrow is refused. The screen then shows another dialog, which is neither the picker
        // nor closed, while the date and the list stay on yesterday.
        DatePickerDialog picker = pickDate(checkroll.findViewById(R.id.btn_pluckerReport_date), day(1));
        assertEquals("Please choose correct date!", ShadowToast.getTextOfLatestToast());
        assertNotSame(picker, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(yesterdayText, text(checkroll, R.id.btn_pluckerReport_date));
        // The adapter's item count is checked rather than the child count, so the assertion does
        // not depend on laying out the rows again.
        assertEquals(1, rows.getAdapter().getItemCount());

        // A day with no rows on a tab shows zero sums, not the previous day's.
        block = select(reports, 5);
        // BLOCK had no weighings yesterday, so its total must fall to 0.0. Today's 10.0 must not
        // remain on screen.
        pickDate(block.findViewById(R.id.btn_pluckerReport_date), yesterday);
        assertEquals("0.0  KG", text(block, R.id.tv_sum_pluckerReport_total));
    }

    /** Plucker and sundry tabs for the day; the menu's checking item scans a card and opens checking. */
    @Test
    public void attendanceReportListsTheDayAndOpensChecking() throws Exception {
        // Gives employee key 5007 a card uid on the server before the main screen is reached.
        // Scanning that uid later is expected to resolve to employee 1007.
        server.updateRows("employees", "id", "5007", Map.of("card_uid", "3012345678"));
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        attend("5001", "1001", "K. Perera", today, "07:01:00");
        attend("5004", "1004", "M. Silva", today, "07:05:00");
        // Employee 1004 is both checked in and given a SUNDRY task with job WED. That makes the
        // employee a sundry worker rather than a plucker in the report.
        task("5004", "1004", "M. Silva", today + " 07:05:00", "SUNDRY", "WED");

        main.findViewById(R.id.linear_attendance).performClick();
        AttendanceActivity attendance = nextScreen(AttendanceActivity.class);
        RecyclerView pluckers = page(attendance, 0).findViewById(R.id.rv_pluckerAttendance);
        // Only employee 1001 is on the plucker tab, so a checked-in employee with a sundry task
        // does not appear there.
        assertEquals(1, pluckers.getChildCount());
        assertEquals("1001", text(pluckers.getChildAt(0), R.id.tvEmpID));
        assertEquals("07:01:00", text(pluckers.getChildAt(0), R.id.tvCheckIn));
        RecyclerView sundry = page(attendance, 1).findViewById(R.id.rv_sundryAttendance);
        assertEquals("1004", text(sundry.getChildAt(0), R.id.tvEmpID));
        // The task job code WED is shown as its task name, Weeding.
        assertEquals("Weeding", text(sundry.getChildAt(0), R.id.tvSundryTaskName));

        shadowOf(attendance).clickMenuItem(R.id.menu_attendance_checking);
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        EditText card = scan.findViewById(R.id.tv_layScanCard);
        card.setText("3012345678");
        // IME_ACTION_DONE submits the typed uid in the same way as the keyboard's done key.
        card.onEditorAction(EditorInfo.IME_ACTION_DONE);
        nextScreen(AttendanceCheckingActivity.class);
        // The checking screen finds its user through the static AttendanceActivity.checkingUser,
        // which the scan sets to the employee number.
        assertEquals("1007", AttendanceActivity.checkingUser);
        assertFalse(scan.isShowing());
    }

    /** Rules: a past day shows that day's attendance, a future day is refused; an unknown card opens nothing. */
    @Test
    public void attendanceReportFollowsThePickedDayAndRefusesUnknownCards() throws Exception {
        MainActivity main = toMainScreen();
        Calendar yesterday = day(-1);
        // The only attendance is yesterday's, so the list for today starts empty.
        attend("5002", "1002", "S. Lakshmi", ymd(yesterday), "06:55:00");
        main.findViewById(R.id.linear_attendance).performClick();
        AttendanceActivity attendance = nextScreen(AttendanceActivity.class);
        View pluckers = page(attendance, 0);
        RecyclerView rows = pluckers.findViewById(R.id.rv_pluckerAttendance);
        assertEquals(0, rows.getAdapter().getItemCount());

        pickDate(pluckers.findViewById(R.id.btn_pluckerAttendance_date), yesterday);
        assertEquals(1, rows.getChildCount());
        assertEquals("1002", text(rows.getChildAt(0), R.id.tvEmpID));
        // A day two ahead is refused with a toast, and the list keeps yesterday's single row.
        pickDate(pluckers.findViewById(R.id.btn_pluckerAttendance_date), day(2));
        assertEquals("Please choose correct date!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());

        shadowOf(attendance).clickMenuItem(R.id.menu_attendance_checking);
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        EditText card = scan.findViewById(R.id.tv_layScanCard);
        card.setText("999");
        card.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling lets any card lookup the dialog posted to the main looper finish before the
        // dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isShowing());
        // getNextStartedActivity removes each intent it returns, so this loop drains every started
        // activity. It checks that none of them is the checking screen.
        for (android.content.Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("AttendanceCheckingActivity"));
        }
    }

    /** Server session weights plus the day's local weights, factory sums, wastage and attendance against all employees. */
    @Test
    public void dashboardShowsTheDaysSums() throws Exception {
        String now = DateManager.getDateWithTime();
        // Server-side session weights stamped with the current time. The dashboard is expected to
        // add them to the local sums.
        server.addRow("weights", Map.of("EPF", "1003", "cur_date", now, "SessionType", "MORNING", "Net_weight", "30.5", "_user", "101"));
        server.addRow("factory_weights", Map.of("EPF", "0", "cur_date", now, "SessionType", "NOON", "Net_weight", "10", "_user", "101"));
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        weigh("5001", "1001", "K. Perera", today + " 08:00:00", "MORNING", "CHECKROLL", 20);
        weigh("5002", "1002", "S. Lakshmi", today + " 13:00:00", "NOON", "CASH", 5.5);
        // A 99 kg weighing dated yesterday, which must not be in any of today's sums.
        weigh("5003", "1003", "R. Kumari", ymd(day(-1)) + " 08:00:00", "MORNING", "CASH", 99);
        factoryWeight(today + " 09:00:00", "MORNING", "11", 18);
        attend("5001", "1001", "K. Perera", today, "07:01:00");
        attend("5002", "1002", "S. Lakshmi", today, "07:02:00");

        main.findViewById(R.id.linear_dashboard).performClick();
        DashboardActivity dash = nextScreen(DashboardActivity.class);
        // Morning pluckers: 20 local + 30.5 from the server = 50.5. The CASH noon weight of 5.5
        // makes the total 56.0.
        assertEquals("50.5", text(dash, R.id.tv_dash_pluckers_morningWeight));
        assertEquals("5.5", text(dash, R.id.tv_dash_pluckers_noonWeight));
        assertEquals("56.0", text(dash, R.id.tv_dash_pluckers_totalWeight));
        // The field weight is shown with two decimals, unlike the plucker and factory figures.
        assertEquals("21.00", text(dash, R.id.tv_dash_field_morningWeight));
        assertEquals("18.0", text(dash, R.id.tv_dash_factory_morningWeight));
        assertEquals("10.0", text(dash, R.id.tv_dash_factory_noonWeight));
        // Factory: 18 in the morning from the local row and 10 at noon from the server's
        // factory_weights, so the total is 28.0.
        assertEquals("28.0", text(dash, R.id.tv_dash_factory_totalWeight));
        // The asserted figures agree with (field − factory) / field: (21.00 − 18.0) / 21.00 × 100
        // = 14.29, rounded to two places with a percent sign.
        assertEquals("14.29%", text(dash, R.id.tv_dash_wastage_morning));
        assertEquals("0%", text(dash, R.id.tv_dash_wastage_noon));
        assertEquals("8", text(dash, R.id.tv_dash_employee_total));
        assertEquals("2", text(dash, R.id.tv_dash_employee_present));
        // Absent is total minus present: 8 − 2 = 6. Only today's two check-ins count as present.
        assertEquals("6", text(dash, R.id.tv_dash_employee_absent));
    }

    /** Today's plucker tasks with employee names, narrowed by the employee id typed in search. */
    @Test
    public void payrollListsTodaysPluckersAndSearchesById() throws Exception {
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        task("5001", "1001", "K. Perera", today + " 07:00:00", "PLUCKER", "PLK");
        task("5002", "1002", "S. Lakshmi", today + " 07:01:00", "PLUCKER", "PLK");
        task("5004", "1004", "M. Silva", today + " 07:02:00", "SUNDRY", "WED");
        // Of the four tasks, only the two PLUCKER tasks dated today are expected. The sundry task
        // and yesterday's plucker task are left out.
        task("5003", "1003", "R. Kumari", ymd(day(-1)) + " 07:00:00", "PLUCKER", "PLK");

        main.findViewById(R.id.linear_payroll).performClick();
        PayrollActivity payroll = nextScreen(PayrollActivity.class);
        RecyclerView rows = payroll.findViewById(R.id.rv_payroll);
        // Idles the main looper so work the screen posted there has run before its rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
        assertEquals("1001", text(rows.getChildAt(0), R.id.tv_payroll_empNo));
        assertEquals("K. Perera", text(rows.getChildAt(0), R.id.tv_payroll_empName));

        ((EditText) payroll.findViewById(R.id.et_payroll_search)).setText("1002");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("S. Lakshmi", text(rows.getChildAt(0), R.id.tv_payroll_empName));
    }

    /** Per-plucker day totals, name choices saved to collection_payment, then sent by the upload screen. */
    @Test
    public void nameAdjustmentSavesChoicesThatUploadSends() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        weigh("5001", "1001", "K. Perera", today + " 08:00:00", "MORNING", "CHECKROLL", 12);
        weigh("5001", "1001", "K. Perera", today + " 13:00:00", "NOON", "CHECKROLL", 9);
        weigh("5003", "1003", "R. Kumari", today + " 08:00:00", "MORNING", "CASHNAME", 15);
        // The CASH weighing of 30 kg is not expected in the name list, which shows only the
        // CASHNAME and CHECKROLL employees.
        weigh("5002", "1002", "S. Lakshmi", today + " 08:00:00", "MORNING", "CASH", 30);

        main.findViewById(R.id.linear_leafCollection).performClick();
        LeafCollectionPaymentActivity names = nextScreen(LeafCollectionPaymentActivity.class);
        ListView list = names.findViewById(R.id.listCollectionsNameAdded);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("R. Kumari", text(list.getChildAt(0), R.id.txt_employ_name));
        assertEquals("15 KG", text(list.getChildAt(0), R.id.txt_leaf_weight));
        // Employee 1001's two CHECKROLL sessions are combined into one row: 12 + 9 = 21 KG, shown
        // without decimals.
        assertEquals("21 KG", text(list.getChildAt(1), R.id.txt_leaf_weight));
        list.getChildAt(0).findViewById(R.id.checkHalfName).performClick();
        // Row 0 (employee 1003) gets the half-name choice and row 1 (employee 1001) the full-name
        // choice.
        list.getChildAt(1).findViewById(R.id.checkFullName).performClick();
        names.findViewById(R.id.btnLeafCollectionSubmit).performClick();
        assertEquals("All the data has been saved.", message(ShadowDialog.getLatestDialog()));
        // Rows are saved in list order with is_upload 0, that is, not yet sent.
        assertEquals(List.of("1003 Half_Name 15 0", "1001 Full_Name 21 0"), payments());
        // The same rows must also be in officer1_BTE_yyyyMMdd.db under external files, named from
        // today with its dashes removed. The file is opened read-only.
        assertEquals(payments(), payments(SQLiteDatabase.openDatabase(new File(ContextCompat.getExternalFilesDirs(app, null)[0],
                "officer1_BTE_" + today.replace("-", "") + ".db").getPath(), null, SQLiteDatabase.OPEN_READONLY)));

        // The name screen is closed so the Sync menu is used from the main screen.
        names.finish();
        shadowOf(main).clickMenuItem(R.id.Sync);
        UploadActivity upload = nextScreen(UploadActivity.class);
        upload.findViewById(R.id.iv_upload_collection).performClick();
        // The upload runs asynchronously, so the test polls until the server holds both rows
        // before inspecting the first one.
        waitUntil("the payments to reach the server", () -> server.rows("collection_payments").size() == 2);
        Map<String, Object> sent = server.rows("collection_payments").get(0);
        assertEquals("1003", sent.get("employee_id"));
        assertEquals("Half_Name", sent.get("name"));
        // The last saved row's is_upload becomes 1 once the server has accepted the upload.
        waitUntil("the payments to be marked sent", () -> payments().get(1).endsWith(" 1"));

        upload.finish();
        main.findViewById(R.id.linear_leafCollection).performClick();
        names = nextScreen(LeafCollectionPaymentActivity.class);
        // Opened again after its rows are saved and sent, the screen hides the submit button.
        assertEquals(View.INVISIBLE, names.findViewById(R.id.btnLeafCollectionSubmit).getVisibility());
    }

    /** Rules: rows left without a choice are not saved, saved rows are locked, a future day is refused. */
    @Test
    public void nameAdjustmentSavesOnlyChosenRowsAndRefusesFutureDays() throws Exception {
        MainActivity main = toMainScreen();
        String today = DateManager.getTodayDateString();
        weigh("5001", "1001", "K. Perera", today + " 08:00:00", "MORNING", "CHECKROLL", 12);
        weigh("5002", "1002", "S. Lakshmi", today + " 08:01:00", "MORNING", "CHECKROLL", 14);
        main.findViewById(R.id.linear_leafCollection).performClick();
        LeafCollectionPaymentActivity names = nextScreen(LeafCollectionPaymentActivity.class);
        ListView list = names.findViewById(R.id.listCollectionsNameAdded);
        shadowOf(Looper.getMainLooper()).idle();
        // Only row 1 (employee 1002) gets a choice, the no-name one. Row 0 is left unchosen.
        list.getChildAt(1).findViewById(R.id.checkNoName).performClick();
        names.findViewById(R.id.btnLeafCollectionSubmit).performClick();
        // This result dialog is the androidx AlertDialog, not the platform one that the card scan
        // uses.
        androidx.appcompat.app.AlertDialog result = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saved only 1 records in total records 2", message(result));
        // The no-name choice is stored as Convert_to_Cash, and the unchosen employee 1001 gets no
        // row.
        assertEquals(List.of("1002 Convert_to_Cash 14 0"), payments());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pickDate(names.findViewById(R.id.btn_normAdjustmentDate), day(1));
        assertEquals("Please choose correct date!", ShadowToast.getTextOfLatestToast());
        // After a refused future day, the date button still shows today.
        assertEquals(today, ((TextView) names.findViewById(R.id.btn_normAdjustmentDate)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkFullName)).isEnabled());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkNoName)).isEnabled());
        // A saved row is disabled and keeps its check mark, while an unsaved row stays choosable.
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkNoName)).isChecked());

        // With the server's tokens expired, the next upload is expected to be refused.
        server.expireTokens();
        names.finish();
        shadowOf(main).clickMenuItem(R.id.Sync);
        nextScreen(UploadActivity.class).findViewById(R.id.iv_upload_collection).performClick();
        waitUntil("the refused upload", () -> server.requests().stream().anyMatch(r -> r.contains("insertAssignedTaskBulk")));
        // Using waitUntil with a fixed deadline gives 1.5 s for a late refusal to be handled
        // before the rows are checked.
        long settle = System.currentTimeMillis() + 1500;
        waitUntil("the refusal to arrive", () -> System.currentTimeMillis() > settle);
        // A refused upload leaves the row with is_upload 0, so it will be sent again later.
        assertEquals(List.of("1002 Convert_to_Cash 14 0"), payments());
    }

    // ------------------------------------------------------------------------------------ helpers

    private static Calendar day(int offset) {
        // Calendar.add rolls over months and years, so day(1) on 31 December gives 1 January of
        // the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static String ymd(Calendar c) {
        // Locale.US keeps the digits ASCII whatever the default locale. The yyyy-MM-dd format
        // matches the date text the screens and the stored rows use.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
    }

    /** Opens the date picker behind the button, sets the day and presses OK; returns that picker. */
    private static DatePickerDialog pickDate(View button, Calendar day) {
        // The latest dialog must be the picker that this click opened, or the cast fails.
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and updateDate are both zero-based, so the month passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the screen react to OK, by reloading or by showing its refusal, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Selects a tab and returns its page. */
    private static View select(ReportsActivity reports, int position) {
        ((TabLayout) reports.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling lets the pager create and attach the selected tab's fragment before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return page(reports, position);
    }

    /** The page a FragmentPagerAdapter holds at a position. */
    private static View page(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". A page
        // that was never created has no fragment, so this throws a NullPointerException.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** collection_payment rows as "empNo nameAdded weight is_upload". */
    private List<String> payments() {
        // Reads the app's own database, where the name screen saves its rows.
        return payments(new DatabaseHelper(app).getReadableDatabase());
    }

    private static List<String> payments(SQLiteDatabase db) {
        List<String> out = new ArrayList<>();
        // Ordering by id keeps insertion order. getString returns numeric columns as text, so a
        // weight of 15 and an is_upload of 0 come out as "15" and "0".
        try (Cursor c = db.rawQuery("SELECT empNo, nameAdded, weight, is_upload FROM collection_payment ORDER BY id", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
            }
        }
        return out;
    }

    /** Adds extra weight onto the session's weight as the weighing screen does, through SingleWeightDS.update. */
    private void addExtraWeight(String empKey, String empNo, String dateTime, String session, String type, String extra) {
        // Only the key, number, extra weight, date, session, type and method are set on the record
        // passed to update.
        SingleWeight w = new SingleWeight();
        w.setSINGLE_EMPKEY(empKey);
        w.setSINGLE_EMPNO(empNo);
        w.setSINGLE_EXTRAWEIGHT(extra);
        w.setSINGLE_DATE(dateTime);
        w.setSINGLE_SESSION(session);
        w.setSINGLE_PLUCKING_TYPE(type);
        w.setSINGLE_PLUCKING_METHOD("HAND");
        // The callers run this after weigh for the same employee, session and type, at a later
        // time on the same day.
        assertTrue(new SingleWeightDS(app).update(w));
    }

    private void factoryWeight(String dateTime, String session, String field, double net) {
        // Factory rows use employee number 0 and the name "factory".
        FactoryWeight f = new FactoryWeight();
        f.setFACTORY_EMPNO("0");
        f.setFACTORY_EMPNAME("factory");
        f.setFACTORY_DATE(dateTime);
        f.setFACTORY_SESSION(session);
        f.setFACTORY_FIELD_ID(field);
        f.setFACTORY_NETWEIGHT(String.valueOf(net));
        // The actual weight is net + 2 and the deducted weight is 2, so actual − deducted = net.
        // For example, a net of 120 stores 122.0 and 2.
        f.setFACTORY_ACTUALWEIGHT(String.valueOf(net + 2));
        f.setFACTORY_DEDUCTEDWEIGHT("2");
        assertTrue(new FactoryWeightDS(app).insert(f) > 0);
    }

    /** Checks an employee in as the attendance screen does, through EmployeeAttendanceDS.insertEmployee. */
    private void attend(String empKey, String empNo, String name, String date, String checkIn) {
        Employee e = new Employee();
        e.setEmpKey(empKey);
        e.setEmpNo(empNo);
        e.setEmpName(name);
        e.setDate(date);
        e.setCheck_in(checkIn);
        e.setChecked_user("101");
        // Each check-in is recorded as made by user 101. insertEmployee must return a positive
        // value for the test to go on.
        assertTrue(new EmployeeAttendanceDS(app).insertEmployee(e) > 0);
    }

    /** Assigns a task as the attendance screen does, through AssignedTaskDS.insert. */
    private void task(String empKey, String empNo, String name, String dateTime, String type, String job) {
        // The task is created with status "incomplete" and field "11"; the job code, type, time
        // and employee come from the arguments.
        AssignedTask t = new AssignedTask(job, 0, dateTime, empKey, empNo, type, "incomplete", "", "", "11", 0, 0);
        t.setEmp_name(name);
        t.setCompany_id(1);
        t.setEstate_id(1);
        t.setDivision_id(1);
        // Company, estate and division 1 and user 101 are set on each task before it is inserted.
        t.setUser_id(101);
        assertTrue(new AssignedTaskDS(app).insert(t) > 0);
    }
}
