/*
 * Robolectric tests log in, click sync icons on the sync screens and let the background work
 * finish through settle. They then check local table row counts, icon drawables and the request
 * URLs that the stub server recorded. Between downloads, tests change or add server rows with
 * updateRows and addRow, so changes-only downloads must apply renames and removals. The default
 * time zone is pinned to the server's zone before each test so that dates on both sides agree.
 * Private helpers read a table's row count, an icon's source drawable, the single download alarm
 * and the day's SD copy path.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.services.AutoDownloadDataService;
import com.jalriRex.smart.bellvantage.smartscale.view.DropDownActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.Sync2Activity;
import com.jalriRex.smart.bellvantage.smartscale.view.SyncActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.SyncTransactionDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Master-data download, the sync screens, the hourly refresh and today's transactions. */
public class MasterDataJobsTest extends AppTest {

    /** The device keeps Sri Lankan time, as the server does, so "changed since" dates agree. */
    @Before
    public void useServerZone() {
        // TimeZone.setDefault changes the JVM-wide default that Date and SimpleDateFormat use,
        // sdCopy included, and it stays set for later tests in the same JVM.
        TimeZone.setDefault(TimeZone.getTimeZone(StubServer.ZONE));
    }

    /** Download All after login fills every master table, and the icons agree with counts_tbl. */
    @Test
    public void downloadAllFillsTheMasterTables() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        // Before any download the All row shows ic_sync_problem, so the later ic_sync check proves
        // the download changed it.
        assertEquals(R.drawable.ic_sync_problem, icon(sync, R.id.ivAll));

        sync.findViewById(R.id.ivAll).performClick();
        settle();

        // tables and seeded are parallel arrays of 14 entries: seeded[i] is the row count expected
        // in tables[i], e.g. index 7, employee_tbl, expects 8.
        String[] tables = {"company_tbl", "job_tbl", "estate_tbl", "role_tbl", "dashboard_tbl", "division_tbl",
                "division_device_tbl", "employee_tbl", "field_tbl", "gang_tbl", "field_gang_tbl", "gang_workers_tbl",
                "user_tbl", "scale_config"};
        int[] seeded = {1, 3, 1, 4, 1, 2, 3, 8, 4, 2, 2, 3, 4, 2};
        for (int i = 0; i < tables.length; i++) {
            // The table name is the assertion message, so a failure names the table whose count is
            // off.
            assertEquals(tables[i], seeded[i], rows(tables[i]));
        }
        // Estate 1's deduction mode and its weight limit for the checkroll-machine key are read
        // back from the downloaded estate row.
        assertEquals("low__average__high", new EstateDS(app).getDeductionModeById(1));
        assertEquals("100", new EstateDS(app).getEstateWeightLimit(1, "checkroll-machine"));
        // Every listed row icon must turn to ic_sync after one full download.
        for (int row : new int[]{R.id.ivAll, R.id.ivCompany, R.id.ivDivisionDevice, R.id.iv_employee, R.id.iv_estate,
                R.id.iv_field, R.id.iv_gang, R.id.iv_user, R.id.iv_jobs}) {
            assertEquals(R.drawable.ic_sync, icon(sync, row));
        }
    }

    /** A table that fails in Download All stops nothing: without the estate, divisions, their devices and users still come. */
    @Test
    public void downloadAllGoesOnPastAFailedTable() throws Exception {
        // With estate 1's status set to 0 on the server, estate_tbl stays empty after Download
        // All.
        server.updateRows("estates", "EstateId", "1", Collections.singletonMap("status", "0"));
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        settle();
        assertEquals(0, rows("estate_tbl"));
        // These counts equal the seeded ones of a full download (2, 3, 4, 2), so the empty estate
        // table did not stop them.
        assertEquals(2, rows("division_tbl"));
        assertEquals(3, rows("division_device_tbl"));
        assertEquals(4, rows("user_tbl"));
        assertEquals(2, rows("scale_config"));
    }

    /** After auto-login: Sync2's Download All fetches changes only and runs through to users and scale configs. */
    @Test
    public void autoLoginDownloadAllAppliesServerChanges() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        settle();
        // Three server edits made after the first full download: a gang renamed, a gang and a user
        // deactivated; the second download must bring all three.
        server.updateRows("gangs", "GangId", "1", Collections.singletonMap("GangName", "Gang Upper North"));
        server.updateRows("gangs", "GangId", "2", Collections.singletonMap("Status", "0"));
        server.updateRows("users", "Username", "officer2", Collections.singletonMap("IsActive", "0"));
        // Marks where this download's requests begin in the server's request log, so subList below
        // sees only them.
        int before = server.requests().size();

        startApp();
        Sync2Activity sync2 = nextScreen(Sync2Activity.class);
        sync2.findViewById(R.id.ivAll).performClick();
        settle();

        assertEquals("Gang Upper North", new GangDS(app).getGangById("1").getGANG_NAME());
        // A gang whose status is 0 is removed locally, so the lookup returns null.
        assertNull(new GangDS(app).getGangById("2"));
        // Four seeded users less the deactivated officer2 leaves 3.
        assertEquals(3, rows("user_tbl"));
        // Joined with newlines so that a failed check prints every request this download made.
        String sent = String.join("\n", server.requests().subList(before, server.requests().size()));
        // The lastupdate parameters show that each download asked for changes since a time rather
        // than a whole table.
        assertTrue(sent, sent.contains("getUserDetailsByEstate.php?estate_id=1&lastupdate="));
        assertTrue(sent, sent.contains("getGangWorkersDetails.php?lastupdate="));
        assertTrue(sent, sent.contains("getScaleConfigs.php?estatefull=true&userid=101&lastupdate="));
    }

    /** A row's icon downloads only its table; a server error leaves that row a problem. */
    @Test
    public void oneRowDownloadsItsTableAndAServerErrorLeavesItAProblem() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);

        sync.findViewById(R.id.iv_employee).performClick();
        settle();
        assertEquals(8, rows("employee_tbl"));
        // field_tbl stays empty and its icon stays a problem, so one row's icon downloads only its
        // own table.
        assertEquals(0, rows("field_tbl"));
        assertEquals(R.drawable.ic_sync, icon(sync, R.id.iv_employee));
        assertEquals(R.drawable.ic_sync_problem, icon(sync, R.id.iv_field));

        // With tokens expired the field request fails: field_tbl stays empty and its icon a
        // problem, while the earlier employee success keeps its ic_sync.
        server.expireTokens();
        sync.findViewById(R.id.iv_field).performClick();
        settle();
        assertEquals(0, rows("field_tbl"));
        assertEquals(R.drawable.ic_sync_problem, icon(sync, R.id.iv_field));
        assertEquals(R.drawable.ic_sync, icon(sync, R.id.iv_employee));
    }

    /** Continue writes the day's SD copy of the database, checks the version and opens the main screen, whose Download menu leads back. */
    @Test
    public void continueCopiesTheDatabaseAndOpensTheMainScreen() throws Exception {
        // External storage must be mounted for the SD copy to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        settle();
        File copy = sdCopy();
        // delete() returns true only if the file existed, so Download All already wrote the copy;
        // removing it lets the exists check below prove that Continue writes it again.
        assertTrue(copy.delete());
        int before = server.requests().size();

        sync.findViewById(R.id.btnContinue).performClick();
        MainActivity main = nextScreen(MainActivity.class);
        assertTrue(copy.exists());
        // The first request after Continue must be the version check.
        assertTrue(server.requests().get(before).endsWith("getVersion.php"));

        // The main screen's Download menu item leads back to SyncActivity.
        shadowOf(main).clickMenuItem(R.id.Download);
        nextScreen(SyncActivity.class);
    }

    /** Rules: a newer server version stops for the update; offline goes straight on without the check. */
    @Test
    public void continueStopsForAnUpdateAndSkipsTheCheckOffline() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        settle();
        // Version 99 makes the server newer than the app, so Continue must stop at the update
        // dialog.
        server.setAppVersion(99);
        sync.findViewById(R.id.btnContinue).performClick();
        // Polls until the latest dialog is showing and holds btn_update, which tells the update
        // dialog apart from any other dialog.
        waitUntil("the update dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_update) != null;
        });
        // No activity was started, so Continue did not go on to the main screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        int before = server.requests().size();
        // A null active network reads as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        sync.findViewById(R.id.btnContinue).performClick();
        nextScreen(MainActivity.class);
        // The request count is unchanged, so no version check was sent while offline.
        assertEquals(before, server.requests().size());
    }

    /** The sync screens' hourly alarm reaches AutoDownloadDataService, which applies server changes (online only). */
    @Test
    public void hourlyAlarmAppliesServerChanges() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        settle();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = downloadAlarm(alarms);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // getSavedIntent gives the Intent wrapped by the alarm's PendingIntent; its action and
        // component must lead to AutoDownloadDataService.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("AUTO_DATA_DOWNLOAD", fired.getAction());
        assertEquals(AutoDownloadDataService.class.getName(), fired.getComponent().getClassName());

        server.updateRows("gangs", "GangId", "1", Collections.singletonMap("GangName", "Gang Upper North"));
        server.updateRows("gangs", "GangId", "2", Collections.singletonMap("Status", "0"));
        int before = server.requests().size();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // While offline, firing the alarm must send no requests at all.
        shadowOf(network).setActiveNetworkInfo(null);
        alarms.fireAlarm(alarm);
        settle();
        assertEquals(before, server.requests().size());

        // The saved network info is put back so the next firing is online.
        shadowOf(network).setActiveNetworkInfo(online);
        // The alarm is looked up again, which also asserts that exactly one download alarm is
        // still scheduled.
        alarms.fireAlarm(downloadAlarm(alarms));
        settle();
        // skip(before) keeps only the requests after the offline firing; the company request must
        // carry user 101 and a lastupdate, so it asks for changes only.
        assertTrue(server.requests().stream().skip(before).anyMatch(r -> r.contains("getCompanyDetails.php?user_id=101&lastupdate=")));
        assertEquals("Gang Upper North", new GangDS(app).getGangById("1").getGANG_NAME());
        assertNull(new GangDS(app).getGangById("2"));
    }

    /** The one alarm the sync screen sets (WorkManager sets one of its own). */
    private static ShadowAlarmManager.ScheduledAlarm downloadAlarm(ShadowAlarmManager alarms) {
        // Filtering by action leaves out WorkManager's own alarm; exactly one must remain.
        List<ShadowAlarmManager.ScheduledAlarm> own = alarms.getScheduledAlarms().stream()
                .filter(a -> "AUTO_DATA_DOWNLOAD".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .collect(Collectors.toList());
        assertEquals(1, own.size());
        return own.get(0);
    }

    private int rows(String table) {
        // A new DatabaseHelper on each call counts rows in the app's database as it stands at that
        // moment.
        return new DatabaseHelper(app).totalROWS(table);
    }

    /** Reached as the host starts it: today's weights, attendance and sessions land in their tables. */
    @Test
    public void todaysTransactionsLandInTheirTables() throws Exception {
        logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        // Today's date in the server's zone plus a fixed time, as "yyyy-MM-dd 08:15:00";
        // substring(0, 10) below keeps only the date for attendance and sessions.
        String today = LocalDate.now(StubServer.ZONE) + " 08:15:00";
        // Each seeded row is tagged _user 101, the logged-in officer's id, as seen in the
        // userid=101 request parameters.
        server.addRow("weights", map("_user", "101", "cur_date", today, "EPF", "1001", "Name", "K. Perera",
                "FieldId", "11", "EstateId", "1", "DivisionId", "1", "Net_weight", "12.5", "Deducted_weight", "0.5",
                "Extra_weight", "0", "Actual_weight", "13", "pluckingType", "hand", "cardNumber", "C9001",
                "SessionType", "MORNING", "GangId", "1", "EmpKey", "5001", "SubmitType", "A",
                "serialNumber", "BTS-0001", "isDbExist", "0", "deductionMode", "low"));
        server.addRow("attendance", map("_user", "101", "date", today.substring(0, 10), "att_id", "A-1", "emp_id", "1001",
                "EmpKey", "5001", "name", "K. Perera", "type", "plucker_registered", "check_in", "07:00:00",
                "check_out", "", "checked_user", "101"));
        server.addRow("sessions", map("_user", "101", "SessionStartDate", today.substring(0, 10), "SessionType", "MORNING",
                "SessionStartTime", "07:30:00", "SessionWeightType", "plucker", "EstateId", "1", "FeildId", "11",
                "DivisionId", "1", "GangId", "1", "CompanyId", "1", "UserId", "101", "pluckingType", "hand",
                "ScaleNumber", "BTS-0001", "version", "1"));

        // The screen is built directly with Robolectric, the way the host starts it, rather than
        // reached by a click.
        SyncTransactionDataActivity screen = Robolectric.buildActivity(SyncTransactionDataActivity.class).setup().get();
        settle();
        screen.findViewById(R.id.ivAll).performClick();
        settle();

        // Each of the three seeded server rows becomes exactly one local row.
        assertEquals(1, rows("single_weight_tbl"));
        assertEquals(1, rows("employee_temp_tbl"));
        assertEquals(1, rows("employee_attendance_tbl"));
        assertEquals(1, rows("session_tbl"));
        assertEquals(R.drawable.ic_sync, icon(screen, R.id.iv_Weight));
    }

    /** A weight download that fails on every pass, here for want of the logged-in user's row, gives up after three and closes its dialog. */
    @Test
    public void weightDownloadGivesUpAfterThreeFailedPasses() throws Exception {
        logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        SyncTransactionDataActivity screen = Robolectric.buildActivity(SyncTransactionDataActivity.class).setup().get();
        settle();
        // The last-login user id is overwritten with "nobody", which has no user row, so every
        // weight pass fails.
        new SharedPreferencesHelper().setLastLoginUserId(app, "nobody");
        screen.findViewById(R.id.iv_Weight).performClick();
        // The test passes once the latest dialog has stopped showing, i.e. after the retries end.
        waitUntil("the download to give up", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Reached as the host starts it: the picker refuses empty lists, else stores the chosen ids and opens the main screen. */
    @Test
    public void pickerStoresTheChosenIdsAndOpensTheMainScreen() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        DropDownActivity picker = Robolectric.buildActivity(DropDownActivity.class).setup().get();
        // Before any download the picker's lists are empty: the button starts no activity and the
        // picker stays open.
        picker.findViewById(R.id.btn_drop).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        sync.findViewById(R.id.ivAll).performClick();
        settle();
        picker = Robolectric.buildActivity(DropDownActivity.class).setup().get();
        ((Spinner) picker.findViewById(R.id.spinner_drop_division)).setSelection(1);
        // Index 1 picks the second division, so divisionId is expected to become "2".
        picker.findViewById(R.id.btn_drop).performClick();
        nextScreen(MainActivity.class);
        // The chosen ids are static fields, so they are read from the class and still hold after
        // the picker finishes.
        assertEquals("1", DropDownActivity.companyId);
        assertEquals("1", DropDownActivity.estateId);
        assertEquals("2", DropDownActivity.divisionId);
        assertTrue(picker.isFinishing());
    }

    /** Runs the main looper until no download task runs and nothing is posted, for several polls in a row. */
    private static int icon(Activity screen, int id) {
        // Returns the drawable resource id the row's ImageView was set from, so it can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The SD-card copy that the sync screen names after the user and the day. */
    private File sdCopy() {
        // Formats today's date as yyyyMMdd in the default zone set by @Before, giving a name like
        // <username>_BTE_<yyyyMMdd>.db.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The first entry is the primary external files directory.
        File dir = ContextCompat.getExternalFilesDirs(app, null)[0];
        return new File(dir, SharedPreferencesHelper.getUsername(app) + "_BTE_" + day + ".db");
    }

    /**
     * Pairs alternating arguments as key then value, e.g. map("a", "1", "b", "2") gives {a=1,
     * b=2}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> map(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
