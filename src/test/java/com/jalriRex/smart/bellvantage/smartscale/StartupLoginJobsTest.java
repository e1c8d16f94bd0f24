package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.view.LoginActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.SDActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.Splashscreen;
import com.jalriRex.smart.bellvantage.smartscale.view.Sync2Activity;
import com.jalriRex.smart.bellvantage.smartscale.view.SyncActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.TechnicianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Issue 7: start-up, login, device access, language, log out, date/time and token gates. */
public class StartupLoginJobsTest extends AppTest {

    private int count(String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private boolean requested(String what) {
        return server.requests().stream().anyMatch(r -> r.contains(what));
    }

    /** Relaunches the app's launcher screen (Splashscreen). */
    private Splashscreen launch() {
        return Robolectric.buildActivity(Splashscreen.class).setup().get();
    }

    /** J1: a newer server version makes the user upload unsynced weights first, then go to the store. */
    @Test
    public void newerVersionUploadsUnsyncedDataThenOpensStore() throws Exception {
        logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        ContentValues w = new ContentValues();
        w.put("empNo", "E001");
        w.put("empKey", "1");
        w.put("empName", "Worker");
        w.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        w.put("netWeight", "12.5");
        w.put("is_upload", 0);
        w.put("sessionType", "MORNING");
        w.put("estateId", 1);
        w.put("divisionId", 1);
        w.put("fieldId", 1);
        w.put("userId", "101");
        new DatabaseHelper(app).getWritableDatabase().insert("single_weight_tbl", null, w);
        server.setAppVersion(2);

        launch();
        waitUntil("the sync dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog sync = ShadowDialog.getLatestDialog();
        sync.findViewById(R.id.btn_sync).performClick();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != sync
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        assertEquals(1, server.rows("weights").size());
        assertEquals(0, count("SELECT COUNT(*) FROM single_weight_tbl WHERE is_upload = 0"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    /** J2: tech1, unknown locally, logs in through getDefLogin.php and lands on the technician screen. */
    @Test
    public void logInStoresTokensUserCountsAndOpensRoleScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);

        assertTrue(requested("getDefLogin.php?username=tech1"));
        assertTrue(requested("getDbCount.php?user_id=107"));
        assertNotNull(new AppUpdateLogDS(app).getAuthToken());
        assertEquals(1, count("SELECT COUNT(*) FROM user_tokens WHERE username = ?", "tech1"));
        assertEquals(7, new UserDS(app).getUserDetails("tech1").getROLE_ID());
        assertEquals(1, new DataCountDS(app).getCount());
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        assertTrue(new File(app.getExternalFilesDirs(null)[0], "tech1_BTE_" + day + ".db").isFile());
        assertEquals("Checked", SharedPreferencesHelper.getSPRememberMeValue(app));
    }

    /** J3: a remembered officer goes straight from the launcher to Sync Task 2, with no new login call. */
    @Test
    public void rememberedUserIsLoggedInAutomatically() throws Exception {
        logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        long logins = server.requests().stream().filter(r -> r.contains("getDefLogin")).count();

        startApp();
        nextScreen(Sync2Activity.class);
        assertEquals(logins, server.requests().stream().filter(r -> r.contains("getDefLogin")).count());
    }

    /** J4: an unbound device is refused and the user's access request reaches the server. */
    @Test
    public void unboundDeviceRequestsAccess() throws Exception {
        server.unbindDevice(DEVICE_ID);
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("officer1");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("officer123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the request-access prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Login Error!".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains(DEVICE_ID));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog request = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("RequestAccess")).getDialog();
        ((EditText) request.findViewById(R.id.etUsername)).setText("officer1");
        ((EditText) request.findViewById(R.id.etReason)).setText("New phone");
        request.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the request to be recorded", () -> server.rows("bind_requests").size() == 1);
        assertEquals(DEVICE_ID, server.rows("bind_requests").get(0).get("DeviceId"));
        assertEquals("officer1", server.rows("bind_requests").get(0).get("Username"));
        waitUntil("the dialog to close", () -> !request.isShowing());
    }

    /** J5: Tamil chosen at login is what the main screen shows. */
    @Test
    public void tamilChosenAtLoginShowsOnMainScreen() throws Exception {
        LoginActivity login = startApp();
        login.findViewById(R.id.tv_login_tamil).performClick();
        SyncActivity sync = logIn(login, "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        waitUntil("the master data", () -> requested("getGangDetails.php"));
        waitUntil("the downloads to settle", () -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return shadowOf(android.os.Looper.getMainLooper()).isIdle();
        });
        sync.findViewById(R.id.btnContinue).performClick();
        MainActivity main = nextScreen(MainActivity.class);
        assertEquals("tamil", SharedPreferencesHelper.getLanguage(app));
        assertEquals("\u0b95\u0bc6\u0bbe\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1  \u0b8e\u0b9f\u0bc8",
                ((TextView) main.findViewById(R.id.tvMenuTitle2)).getText().toString());
    }

    /** J6: logging out of the main screen returns to login and forgets the user. */
    @Test
    public void logOutFromMainScreen() throws Exception {
        MainActivity main = toMainScreen();
        shadowOf(app).clearNextStartedActivities(); // the permission and Bluetooth requests it opens
        main.findViewById(R.id.fab_main_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextScreen(LoginActivity.class);
        assertEquals("LOGOUT", SharedPreferencesHelper.getSPRememberMeValue(app));
        assertTrue(main.isFinishing());
    }

    /** J50: the main screen asks for automatic date/time while it is off and lets go once it is on. */
    @Test
    public void automaticDateTimeIsRequired() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        toMainScreen();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Please Enable Auto Time and Date Update",
                ((TextView) warning.findViewById(R.id.textView31)).getText().toString());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        warning.findViewById(R.id.button3).performClick();
        assertFalse(warning.isShowing());
    }

    /** J52: an expired token is renewed through renew.php before the next download. */
    @Test
    public void expiredTokenIsRenewedBeforeDownload() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        AppUpdateLogDS tokens = new AppUpdateLogDS(app);
        String old = tokens.getAuthToken();
        server.expireTokens();
        tokens.storeTokenExpiry("2000-01-01 00:00:00");

        sync.findViewById(R.id.ivCompany).performClick();
        waitUntil("the companies", () -> requested("getCompanyDetails.php"));
        assertTrue(requested("GET /auth/renew.php?refresh_token="));
        assertFalse(old.equals(tokens.getAuthToken()));
        assertTrue(com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager.isTokenValid(app));
    }
}
