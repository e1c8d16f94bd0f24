/*
 * Robolectric tests of what happens from launch to the first working screen: the version check at
 * launch, login successes and refusals, remembered and local logins, device access requests,
 * language choice, log out, the automatic date/time warning, and token expiry, renewal and
 * fallback. Screens are driven through inherited helpers such as startApp, logIn, typeAndSignIn,
 * toMainScreen and nextScreen. Asynchronous network work is awaited with waitUntil, and requested
 * checks which calls the server recorded. Local results are read back through the data-source
 * classes, SharedPreferencesHelper and raw SQL counts.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalriRex.smart.bellvantage.smartscale.adapter.FileManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.view.LoginActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.SDActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.Sync2Activity;
import com.jalriRex.smart.bellvantage.smartscale.view.SyncActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.TechnicianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Issue 7: start-up, login, device access, language, log out, date/time and token gates. */
public class StartupLoginJobsTest extends AppTest {

    private boolean requested(String what) {
        // Matches by substring against each recorded request line, for example "GET
        // /auth/renew.php?refresh_token=...", so a bare file name matches any method and query.
        return server.requests().stream().anyMatch(r -> r.contains(what));
    }

    /** As AppTest.toMainScreen from the Sync Task screen: download all, continue to the main screen. */
    private MainActivity continueToMain(SyncActivity sync) {
        // ivAll starts every master-data download, and the gang-details call is taken as the sign
        // that they are under way.
        sync.findViewById(R.id.ivAll).performClick();
        waitUntil("the master data", () -> requested("getGangDetails.php"));
        // Polls every 300 ms until the main looper has no queued work, so Continue is pressed only
        // after the download callbacks have been handled.
        waitUntil("the downloads to settle", () -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
        sync.findViewById(R.id.btnContinue).performClick();
        return nextScreen(MainActivity.class);
    }

    /** Relaunches the manifest's launcher screen without following it. */
    private void launch() throws Exception {
        // Builds the launcher activity through setup but does not follow it with nextScreen, so
        // the dialogs it shows can be inspected first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup();
    }

    private void waitForToast(String text) {
        // Compares the latest toast's text. A null text never matches, so the wait continues until
        // the toast appears.
        waitUntil("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest automatic date/time warning shown, or null. */
    private Dialog dateTimeWarning() {
        Dialog found = null;
        // Keeps the last matching dialog among all shown dialogs and returns null if none matches.
        // Callers that call isShowing on the result fail at once when there is no warning.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.textView31);
            if (message != null && "Please Enable Auto Time and Date Update".equals(message.getText().toString())) {
                found = d;
            }
        }
        return found;
    }

    /** Waits for the "device not registered" prompt, asks for access and returns the request dialog. */
    private Dialog requestAccess(LoginActivity login) {
        waitUntil("the request-access prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Login Error!".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal prompt names this device's id.
        assertTrue(shadowOf(prompt).getMessage().toString().contains(DEVICE_ID));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request form is a DialogFragment tagged RequestAccess. The idle above lets it attach
        // before it is looked up.
        return ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("RequestAccess")).getDialog();
    }

    /** A newer server version makes the user upload unsynced weights first, then go to the store. */
    @Test
    public void newerVersionUploadsUnsyncedDataThenOpensStore() throws Exception {
        logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        ContentValues w = new ContentValues();
        w.put("empNo", "E001");
        w.put("empKey", "1");
        w.put("empName", "Worker");
        w.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        w.put("netWeight", "12.5");
        // is_upload 0 marks this weight as unsynced, which is what makes the newer-version flow
        // ask for a sync first.
        w.put("is_upload", 0);
        w.put("sessionType", "MORNING");
        w.put("estateId", 1);
        w.put("divisionId", 1);
        w.put("fieldId", 1);
        w.put("userId", "101");
        try (SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase()) {
            db.insert("single_weight_tbl", null, w);
        }
        // The server now reports version 2, higher than the app's own version, which the launch
        // test reads back as "1".
        server.setAppVersion(2);

        launch();
        // A one-element array lets the lambda record the dialog that it finds.
        Dialog[] shown = new Dialog[1];
        waitUntil("the sync dialog", () -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.btn_sync) != null).findFirst().orElse(null)) != null);
        Dialog sync = shown[0];
        sync.findViewById(R.id.btn_sync).performClick();
        // The update dialog must be a new dialog, not the sync dialog that is still the latest
        // when the wait starts.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != sync
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        assertEquals(1, server.rows("weights").size());
        // The sync sent the weight to the server and marked it uploaded locally.
        assertEquals(0, count("SELECT COUNT(*) FROM single_weight_tbl WHERE is_upload = 0"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    /** Tech1, unknown locally, logs in through getDefLogin.php and lands on the technician screen, logging no request. */
    @Test
    public void logInStoresTokensUserCountsAndOpensRoleScreen() throws Exception {
        // Mounted storage is needed for the per-day database file checked further down.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);

        assertTrue(requested("getDefLogin.php?username=tech1"));
        // User 107 is the id under which the login asks the server for its counts.
        assertTrue(requested("getDbCount.php?user_id=107"));
        assertNotNull(new AppUpdateLogDS(app).getAuthToken());
        assertEquals(1, count("SELECT COUNT(*) FROM user_tokens WHERE username = ?", "tech1"));
        assertEquals(7, new UserDS(app).getUserDetails("tech1").getROLE_ID());
        assertEquals(1, new DataCountDS(app).getCount());
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The per-day file name uses the user name and the date as yyyyMMdd.
        assertTrue(new File(app.getExternalFilesDirs(null)[0], "tech1_BTE_" + day + ".db").isFile());
        assertEquals("Checked", SharedPreferencesHelper.getSPRememberMeValue(app));
        // Requests, the login's among them, go to no log file while log reports are off.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "teawei/RequestLogService1.0").exists());
    }

    /** A remembered officer goes straight from the launcher to Sync Task 2, with no new login call. */
    @Test
    public void rememberedUserIsLoggedInAutomatically() throws Exception {
        logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        // Counts the login calls made so far, so the second start can be shown to add none.
        long logins = server.requests().stream().filter(r -> r.contains("getDefLogin")).count();

        startApp();
        // A remembered officer goes to Sync Task 2 rather than to the Sync Task screen that the
        // first login opened.
        nextScreen(Sync2Activity.class);
        assertEquals(logins, server.requests().stream().filter(r -> r.contains("getDefLogin")).count());
    }

    /** An unbound device is refused and the user's access request reaches the server. */
    @Test
    public void unboundDeviceRequestsAccess() throws Exception {
        // The server no longer has this device bound, so the login is refused with the
        // request-access prompt.
        server.unbindDevice(DEVICE_ID);
        Dialog request = requestAccess(typeAndSignIn(startApp(), "officer1", "officer123"));
        ((EditText) request.findViewById(R.id.etUsername)).setText("officer1");
        ((EditText) request.findViewById(R.id.etReason)).setText("New phone");
        request.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the request to be recorded", () -> server.rows("bind_requests").size() == 1);
        // The server records the request under this device's id and the user name typed into the
        // form.
        assertEquals(DEVICE_ID, server.rows("bind_requests").get(0).get("DeviceId"));
        assertEquals("officer1", server.rows("bind_requests").get(0).get("Username"));
        waitUntil("the dialog to close", () -> !request.isShowing());
    }

    /** Tamil chosen at login is what the main screen shows. */
    @Test
    public void tamilChosenAtLoginShowsOnMainScreen() throws Exception {
        LoginActivity login = startApp();
        // The language is chosen before signing in, and the choice must still hold on the main
        // screen.
        login.findViewById(R.id.tv_login_tamil).performClick();
        MainActivity main = continueToMain(logIn(login, "officer1", "officer123", SyncActivity.class));
        assertEquals("tamil", SharedPreferencesHelper.getLanguage(app));
        // The menu title is expected in the Tamil text, not in English.
        assertEquals("\u0b95\u0bc6\u0bbe\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1  \u0b8e\u0b9f\u0bc8",
                ((TextView) main.findViewById(R.id.tvMenuTitle2)).getText().toString());
    }

    /** Logging out of the main screen returns to login and forgets the user. */
    @Test
    public void logOutFromMainScreen() throws Exception {
        MainActivity main = toMainScreen();
        shadowOf(app).clearNextStartedActivities(); // the permission and Bluetooth requests it opens
        main.findViewById(R.id.fab_main_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextScreen(LoginActivity.class);
        // Logging out sets the remember-me value to LOGOUT, which stops the next start from
        // logging in automatically.
        assertEquals("LOGOUT", SharedPreferencesHelper.getSPRememberMeValue(app));
        assertTrue(main.isFinishing());
    }

    /** The main screen asks for automatic date/time while it is off and lets go once it is on. */
    @Test
    public void automaticDateTimeIsRequired() throws Exception {
        // Automatic time is turned off before the main screen opens, so the warning is shown from
        // the start.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        toMainScreen();
        Dialog warning = dateTimeWarning();
        assertTrue(warning.isShowing());

        // The setting is turned on before the button is pressed. With it still off, the button
        // leaves the warning open, as a later test checks.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        warning.findViewById(R.id.button3).performClick();
        assertFalse(warning.isShowing());
    }

    /** An expired token is renewed through renew.php before the next download. */
    @Test
    public void expiredTokenIsRenewedBeforeDownload() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        AppUpdateLogDS tokens = new AppUpdateLogDS(app);
        String old = tokens.getAuthToken();
        // Expiry is forced on both sides: on the server, and locally through a stored expiry in
        // the past, which makes TokenManager treat the token as expired.
        server.expireTokens();
        tokens.storeTokenExpiry("2000-01-01 00:00:00");

        sync.findViewById(R.id.ivCompany).performClick();
        waitUntil("the companies", () -> requested("getCompanyDetails.php"));
        // The renewal call sends the stored refresh token and yields a token different from the
        // old one.
        assertTrue(requested("GET /auth/renew.php?refresh_token="));
        assertFalse(old.equals(tokens.getAuthToken()));
        assertTrue(TokenManager.isTokenValid(app));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Launch logs the version and device, clears old versions' logs; offline or a failed check goes on to login. */
    @Test
    public void launchLogsVersionAndGoesOnWhenOfflineOrCheckFails() throws Exception {
        File logs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "teawei");
        // One log folder from another version and one from this version. Launch is expected to
        // remove only the other version's folder.
        File oldLog = new File(logs, "RequestLogService0.9/files_date_01_01_2024.txt");
        File ownLog = new File(logs, "RequestLogService1.0/files_date_01_01_2024.txt");
        oldLog.getParentFile().mkdirs();
        ownLog.getParentFile().mkdirs();
        assertTrue(oldLog.createNewFile() && ownLog.createNewFile());
        // A null active network puts the device offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        startApp();
        assertFalse(oldLog.getParentFile().exists());
        assertTrue(ownLog.exists());
        AppUpdateLogDS log = new AppUpdateLogDS(app);
        assertEquals("1", log.getKeyValue("app_version"));
        assertEquals(DEVICE_ID, log.getKeyValue("device_id"));
        // Offline, the launch sends nothing to the server, yet still records the version and
        // device id locally.
        assertTrue(server.requests().isEmpty());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // Back online but with the server stopped, the version check fails, and startApp must
        // still reach the login screen.
        server.stop();
        startApp();
    }

    /** A newer version with nothing unsynced asks for the update at once, with no way past it. */
    @Test
    public void newerVersionWithNothingPendingAsksForUpdateAtOnce() throws Exception {
        server.setAppVersion(2);
        launch();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(update.findViewById(R.id.btn_update));
        // Back is ignored, so the update dialog stays up and no other screen is started.
        update.onBackPressed();
        assertTrue(update.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Empty fields, a wrong password, an unknown user offline and a server that can't be reached. */
    @Test
    public void loginRefusalsShowTheirMessages() throws Exception {
        LoginActivity login = startApp();
        typeAndSignIn(login, "", "");
        waitForToast("Please enter username and password");

        typeAndSignIn(login, "officer1", "wrong");
        waitForToast("Invalid username/password");
        // The server logs the failed attempt with result 300.
        assertEquals(300.0, ((Number) server.rows("logins").get(0).get("result")).doubleValue(), 0);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int calls = server.requests().size();
        // Clears the earlier toast, which has the same text, so the next wait only passes on a new
        // toast.
        ShadowToast.reset();
        typeAndSignIn(login, "officer1", "officer123");
        waitForToast("Invalid username/password");
        // officer1 has never logged in on this phone, so offline the login is refused without any
        // server call.
        assertEquals(calls, server.requests().size());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        server.stop();
        typeAndSignIn(login, "officer1", "officer123");
        // When the server cannot be reached, login shows "Network Error" and opens no screen.
        waitForToast("Network Error");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Technician and SD officer log out; a user known on the phone logs in again locally with their own tokens. */
    @Test
    public void knownUserLogsInLocallyWithOwnTokensAfterLogOuts() throws Exception {
        TechnicianActivity tech = logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);
        String techToken = new AppUpdateLogDS(app).getAuthToken();
        tech.findViewById(R.id.fab_technician_logout).performClick();
        LoginActivity login = nextScreen(LoginActivity.class);
        assertEquals("LOGOUT", SharedPreferencesHelper.getSPRememberMeValue(app));

        SDActivity sd = logIn(login, "sd1", "sd123", SDActivity.class);
        // Each user gets their own token, so sd1's token differs from the technician's.
        assertFalse(techToken.equals(new AppUpdateLogDS(app).getAuthToken()));
        shadowOf(sd).clickMenuItem(R.id.menu_logout);
        login = nextScreen(LoginActivity.class);
        assertEquals("LOGOUT", SharedPreferencesHelper.getSPRememberMeValue(app));

        logIn(login, "tech1", "tech123", TechnicianActivity.class);
        // Only one login call was ever made for tech1, so the second tech1 login was checked
        // locally.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("getDefLogin.php?username=tech1")).count());
        // The local login restores tech1's earlier token, not the token of the last user.
        assertEquals(techToken, new AppUpdateLogDS(app).getAuthToken());
    }

    /** Auto-login follows the remembered user's role, and a user without a division is not let through. */
    @Test
    public void autoLoginFollowsRoleAndNeedsDivision() throws Exception {
        logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);
        // A restart while tech1 is remembered goes straight to the technician screen.
        startApp();
        nextScreen(TechnicianActivity.class).findViewById(R.id.fab_technician_logout).performClick();

        // Clearing officer2's division on the server lets the first login reach Sync Task, but the
        // next automatic login must start no screen.
        server.updateRows("users", "Username", "officer2", Collections.singletonMap("DivisionId", "0"));
        logIn(nextScreen(LoginActivity.class), "officer2", "officer123", SyncActivity.class);
        // Clears the intents from that login, so the null check below sees only what the restart
        // starts.
        shadowOf(app).clearNextStartedActivities();
        startApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The request needs a username and a reason; once the server approves it, login goes through. */
    @Test
    public void accessRequestNeedsFieldsAndApprovalLetsLoginThrough() throws Exception {
        server.unbindDevice(DEVICE_ID);
        server.setAutoApproveDevices(true);
        LoginActivity login = typeAndSignIn(startApp(), "officer1", "officer123");
        Dialog request = requestAccess(login);
        EditText user = request.findViewById(R.id.etUsername);
        EditText reason = request.findViewById(R.id.etReason);
        // A reason of only spaces counts as empty, just like the blank user name.
        reason.setText("   ");
        request.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Required", user.getError().toString());
        assertEquals("Required", reason.getError().toString());
        // With required fields missing, no request is sent.
        assertFalse(requested("deviceBindRequest"));

        user.setText("officer1");
        reason.setText("New phone");
        request.findViewById(R.id.btnSubmit).performClick();
        // Auto-approval is on, so the server's reply is a success and the next login goes through.
        waitForToast("Success!");
        logIn(login, "officer1", "officer123", SyncActivity.class);
    }

    /** The language chosen on the login screen sets its messages and is kept for the next login screen. */
    @Test
    public void languageChoiceSetsLoginMessagesAndIsKept() throws Exception {
        // The toast text expected for empty fields while Tamil is chosen.
        String tamilEmpty = "\u0ba4\u0baf\u0bb5\u0bc1\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0baa\u0baf\u0ba9\u0bb0\u0bcd\u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0b9a\u0bcd\u0b9a\u0bca\u0bb2\u0bcd\u0bb2\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd";
        LoginActivity login = startApp();
        login.findViewById(R.id.tv_login_tamil).performClick();
        typeAndSignIn(login, "", "");
        waitForToast(tamilEmpty);

        TechnicianActivity tech = logIn(login, "tech1", "tech123", TechnicianActivity.class);
        tech.findViewById(R.id.fab_technician_logout).performClick();
        login = nextScreen(LoginActivity.class);
        String tamilSignIn = ((TextView) login.findViewById(R.id.btn_login)).getText().toString();
        // After logging out, the new login screen still shows the sign-in button in Tamil.
        assertEquals("\u0b89\u0bb3\u0bcd \u0ba8\u0bc1\u0bb4\u0bc8", tamilSignIn);

        login.findViewById(R.id.tv_login_english).performClick();
        logIn(login, "tech1", "tech123", TechnicianActivity.class);
        // Switching back to English before logging in stores "english".
        assertEquals("english", SharedPreferencesHelper.getLanguage(app));
    }

    /** The warning can't be dismissed while the setting is off, and the next screen takes it over. */
    @Test
    public void dateTimeWarningStaysWhileOffAndMovesToNextScreen() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        Dialog warning = dateTimeWarning();
        // With the setting still off, neither the button nor back closes the warning.
        warning.findViewById(R.id.button3).performClick();
        warning.onBackPressed();
        assertTrue(warning.isShowing());

        continueToMain(sync);
        // Moving to the main screen closes this warning and shows a new one that the main screen
        // owns.
        assertFalse(warning.isShowing());
        assertTrue(dateTimeWarning() != warning && dateTimeWarning().isShowing());
    }

    /** The expiry is Colombo time; unreadable counts as expired. */
    @Test
    public void tokenExpiryIsReadInColomboTime() throws Exception {
        AppUpdateLogDS tokens = new AppUpdateLogDS(app);
        // The expiry is written in Colombo time. The check passes only if it is read back in that
        // zone, whatever the default zone is.
        SimpleDateFormat colombo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        colombo.setTimeZone(TimeZone.getTimeZone("Asia/Colombo"));
        // Two minutes either side keeps the result clear of the exact expiry moment while the test
        // runs.
        tokens.storeTokenExpiry(colombo.format(new Date(System.currentTimeMillis() + 120_000)));
        assertTrue(TokenManager.isTokenValid(app));
        tokens.storeTokenExpiry(colombo.format(new Date(System.currentTimeMillis() - 120_000)));
        assertFalse(TokenManager.isTokenValid(app));
        // An expiry that cannot be parsed counts as expired.
        tokens.storeTokenExpiry("soon");
        assertFalse(TokenManager.isTokenValid(app));
    }

    /** A refused refresh falls back to token.php with the stored login. */
    @Test
    public void refusedRefreshFallsBackToStoredLogin() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        AppUpdateLogDS tokens = new AppUpdateLogDS(app);
        server.expireTokens();
        tokens.storeTokenExpiry("2000-01-01 00:00:00");
        // A refresh token that the server refuses, so renewal fails and the stored login is used
        // instead.
        tokens.storeRefreshToken("used-refresh-token");
        sync.findViewById(R.id.ivCompany).performClick();
        waitUntil("the companies", () -> requested("getCompanyDetails.php"));
        // The fallback posts the stored credentials to token.php and ends with a valid token.
        assertTrue(requested("POST /auth/token.php"));
        assertTrue(TokenManager.isTokenValid(app));
    }

    /**
     * The counts at login fail on a token that can't be kept alive; at the next start the
     * account is closed, so renewal and login are refused: "Session expired", logged out, login screen.
     */
    @Test
    public void refusedRenewalEndsSessionAndReturnsToLogin() throws Exception {
        // A negative lifetime makes every token the server issues already expired, so the counts
        // requested at login fail with "Network Error!".
        server.setTokenLifetimeSeconds(-60);
        typeAndSignIn(startApp(), "officer1", "officer123");
        waitForToast("Network Error!");

        // The account is deactivated, so both renewal and a new login are refused at the next
        // start.
        server.updateRows("users", "Username", "officer1", Collections.singletonMap("IsActive", "0"));
        startApp();
        nextScreen(Sync2Activity.class);
        waitUntil("the session-expired message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Session expired. Please login again.".equals(
                        String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        nextScreen(LoginActivity.class);
        // The session-expired path ends with the user logged out and back on the login screen.
        assertEquals("LOGOUT", SharedPreferencesHelper.getSPRememberMeValue(app));
    }

    /** The main screen's file move keeps a source file whose name is taken at the target, and reports the move failed. */
    @Test
    public void fileMoveKeepsFilesItCannotCopy() throws Exception {
        MainActivity main = toMainScreen();
        File from = new File(app.getFilesDir(), "from");
        File to = new File(app.getFilesDir(), "to");
        assertTrue(from.mkdirs() && to.mkdirs());
        Files.write(new File(from, "a.txt").toPath(), "new".getBytes());
        // The target already has a.txt, so this file cannot be copied over it.
        Files.write(new File(to, "a.txt").toPath(), "old".getBytes());
        new FileManager(main, from.getPath(), to.getPath(), true).execute(true);
        waitUntil("the move to end", () -> "Failed Moving".equals(ShadowToast.getTextOfLatestToast()));
        // The source file keeps its contents after the failed move.
        assertEquals("new", new String(Files.readAllBytes(new File(from, "a.txt").toPath())));
    }
}
