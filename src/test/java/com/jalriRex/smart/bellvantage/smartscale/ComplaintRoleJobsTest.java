/*
 * Drives the app's complaint screen, technician screen, SD officer screen and repeating alarm
 * through Robolectric, against the fake `server` and the app's local SQLite tables. Each test
 * either checks the rows that reach the server or checks the rows kept locally when the network is
 * gone or the server is stopped. The shared helpers press buttons, pick spinner rows and answer
 * the camera. Many helpers idle the main looper between steps because spinner listeners, adapters
 * and replies post their work. Waits combine `waitUntil` with `isIdleNow`, so a check runs only
 * once the main looper has drained.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.BroadcastReceiverForAlarmManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedScalesDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempImagesDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.view.AssignedComplainsActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.ComplainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MakeComplainFragment;
import com.jalriRex.smart.bellvantage.smartscale.view.PendingComplainsActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.SDActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.TechnicianActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.TechnicianHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Complaints, technician and SD roles, the alarm relay. */
public class ComplaintRoleJobsTest extends AppTest {

    /**
     * A phone with Bluetooth, as the main and complaint screens expect, and with its public
     * Pictures folder on the external storage that the file provider serves (FileProvider keeps
     * its roots from the first use, so they are dropped for each test's new folders).
     */
    @Before
    public void bluetoothPhone() throws Exception {
        // Spinners tell their listener once, on layout, as on a phone (not also at once on setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The main and complaint screens look for this feature; without it they take their
        // no-Bluetooth path.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        // The directory is created here because the camera helper later writes a photo into a file
        // under it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Makes the external storage root the parent of Pictures, so the public Pictures folder
        // lies under the root that the file provider resolves external paths against.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The cache is a private static field, so it is reached by reflection and read with a null
        // instance; if the library renamed it, every test here would fail with
        // NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void defaultSpinners() {
        // Clearing the property keeps other test classes on Robolectric's default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A scale complaint with issue, serial, name, number and photo goes to insertComplain.php. */
    @Test
    public void scaleComplaintIsSentWithItsPhoto() throws Exception {
        // The controller is kept, not just the activity, because `takePhoto` must pause, stop,
        // restart and resume the screen around the camera.
        ActivityController<ComplainActivity> screen = openComplaints(toMainScreen());
        ComplainActivity complain = screen.get();
        pickSerial(complain, "BTS-0002");
        pickIssue(complain, "E-03");
        takePhoto(screen);
        // The upload runs off the main thread, so the test waits for the toast instead of
        // asserting it at once.
        complain.findViewById(R.id.btn_complain).performClick();
        waitForToast("Complain submitted successfully!");

        Map<String, Object> sent = server.rows("complaints").get(0);
        assertEquals("BTS-0002", sent.get("serial_number"));
        assertEquals("E-03", sent.get("error_code"));
        // Name, number and user id are never typed in this test; they are the values the complaint
        // screen fills in itself.
        assertEquals("Nimal Fernando", sent.get("name"));
        assertEquals("0771234501", sent.get("contact_number"));
        assertEquals("101", sent.get("user_id"));
        // A scale complaint is sent with issue type 3; the phone complaint in the next test is
        // kept with type 4.
        assertEquals("3", sent.get("issue_type"));
        // The server stores the upload under `img/error_images` with the file name it returns in
        // `photo`; a non-empty file shows the image bytes arrived.
        assertTrue(new File(server.storageDir().toFile(), "img/error_images/" + sent.get("photo")).length() > 0);
        // After a successful upload nothing is left in the local queue and the temporary image
        // store is empty.
        assertEquals(0, count("SELECT COUNT(*) FROM complain_tbl"));
        assertNull(new TempImagesDS(app).getImage());
    }

    /** Rules: each missing part is named in turn; offline a complaint waits in complain_tbl; a phone complaint takes the phone's id. */
    @Test
    public void complaintNeedsEachPartAndWaitsOffline() throws Exception {
        MainActivity main = toMainScreen();
        // With Bluetooth off no socket can be made to the stored scale, and the status says so.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SharedPreferencesHelper.setLocalSharedPreference(app, "MAC_ADDRESS", "00:1B:44:11:3A:B7");
        ActivityController<ComplainActivity> screen = openComplaints(main);
        ComplainActivity complain = screen.get();
        waitUntil("the link error", () -> text(complain, R.id.tv_makeComplains_status).contains("ERROR"));
        View send = complain.findViewById(R.id.btn_complain);
        EditText name = complain.findViewById(R.id.et_complain_name);
        EditText number = complain.findViewById(R.id.et_complain_number);
        // Each click below fixes one part and then expects the next message, so the order of the
        // checks is issue, scale, name, number, photo; reordering them in the screen breaks this
        // test.
        pickIssue(complain, "Other");
        send.performClick();
        assertEquals("Please enter other issue", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.et_complain_otherIssue)).setText("Display flickers");
        pickSerial(complain, "Other");
        send.performClick();
        assertEquals("Please enter scale", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.et_complain_serialNumber)).setText("BTS-0099");
        // The name field is prefilled, so it must be cleared before the empty-name check can
        // trigger.
        name.setText("");
        send.performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        name.setText("Saman Perera");
        number.setText("");
        send.performClick();
        assertEquals("Please enter your number", ShadowToast.getTextOfLatestToast());
        number.setText("0770000000");
        send.performClick();
        assertEquals("Please upload photo of issue", ShadowToast.getTextOfLatestToast());

        takePhoto(screen);
        // A null active network sends the complaint down the offline path, which stores it in
        // complain_tbl.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send.performClick();
        // Offline saving reports the same success toast as an upload.
        assertEquals("Complain submitted successfully!", ShadowToast.getTextOfLatestToast());
        // After a submit the form goes back to its prefilled name, not the typed one.
        assertEquals("Nimal Fernando", name.getText().toString());
        // The phone tile switches the complaint to the phone itself; the row checked below then
        // carries Build.SERIAL as its serial.
        complain.findViewById(R.id.linear_makeComplain_phone).performClick();
        pickIssue(complain, "App Crashing");
        takePhoto(screen);
        send.performClick();
        // Both offline complaints wait with isUpload 0 and their photo bytes in the image column.
        assertEquals(2, count("SELECT COUNT(*) FROM complain_tbl WHERE isUpload = 0 AND length(image) > 0"));
        assertEquals(1, count("SELECT COUNT(*) FROM complain_tbl WHERE serialNumber = 'BTS-0099' AND errorMessage = 'Display flickers'"
                + " AND name = 'Saman Perera' AND number = '0770000000' AND issueType = 3 AND userId = 101"));
        assertEquals(1, count("SELECT COUNT(*) FROM complain_tbl WHERE serialNumber = ? AND errorMessage = 'App Crashing' AND issueType = 4", Build.SERIAL));
        // Neither offline complaint reached the server.
        assertTrue(server.rows("complaints").isEmpty());
    }


    /** The technician's pending complaints of the last 30 days; a tap loads the photo from the server. */
    @Test
    public void technicianSeesPendingComplaintsAndTheirPhoto() throws Exception {
        // Complaint 1 is 2 days old and pending (status 0), so it is the only one expected in the
        // list.
        complaint(1, 2, 0, "c1.jpg");
        // Complaint 2 is 40 days old, outside the 30-day window.
        complaint(2, 40, 0, "c2.jpg");
        // Complaint 3 is recent but has status 1, so it is not pending.
        complaint(3, 1, 1, "c3.jpg");
        Files.createDirectories(server.storageDir().resolve("img/error_images"));
        // Only c1's photo exists on the server; the test checks the request for it, not the image
        // shown.
        Files.write(server.storageDir().resolve("img/error_images/c1.jpg"), new byte[]{(byte) 0xFF, (byte) 0xD8});
        TechnicianActivity tech = logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);
        tech.findViewById(R.id.linear_pendingComplains).performClick();
        PendingComplainsActivity pending = nextScreen(PendingComplainsActivity.class);
        RecyclerView rows = pending.findViewById(R.id.rv_pendingComplains);
        // The adapter is set only once the list has loaded, which makes it a usable readiness
        // signal.
        waitUntil("the pending complaints", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        // The serial and error code follow from `complaint`: id 1 gives "BTS-000" + 1 = BTS-0001
        // and "E-0" + (1 + 1) = E-02.
        assertEquals("BTS-0001", text(row, R.id.tv_rvComplains_scaleNumber));
        assertEquals("E-02", text(row, R.id.tv_rvComplains_complain));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_rvComplains_statusPending).getVisibility());
        // A tap opens a dialog holding the image view, and the photo is then fetched from the
        // server by its stored file name.
        row.findViewById(R.id.linear_complain_wholeClick).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_complainImage));
        waitUntil("the photo request", () -> server.requests().contains("GET /img/error_images/c1.jpg"));
    }

    /** Assigned complaints and complaint history open from the technician screen. */
    @Test
    public void technicianOpensAssignedComplaintsAndHistory() throws Exception {
        TechnicianActivity tech = logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);
        tech.findViewById(R.id.linear_assignedComplains).performClick();
        nextScreen(AssignedComplainsActivity.class);
        tech.findViewById(R.id.linear_complainsHistory).performClick();
        nextScreen(TechnicianHistoryActivity.class);
    }

    /** A stored push token is sent for the technician when the technician screen opens. */
    @Test
    public void storedPushTokenIsSentFromTheTechnicianScreen() throws Exception {
        SharedPreferencesHelper.setFCMToken(app, "push-token-7");
        logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);
        waitUntil("the token", () -> !server.rows("fcm_tokens").isEmpty());
        // The token is sent under 107, the same user id the seeded complaints use for tech1.
        assertEquals("107", server.rows("fcm_tokens").get(0).get("user_id"));
        assertEquals("push-token-7", server.rows("fcm_tokens").get(0).get("token"));
    }

    /** Rules: offline every technician tile offers the settings and opens nothing; no token, no upload. */
    @Test
    public void technicianTilesNeedTheNetworkAndNoTokenIsSentUnstored() throws Exception {
        TechnicianActivity tech = logIn(startApp(), "tech1", "tech123", TechnicianActivity.class);
        // The network is cut after login, so only the tile clicks see the offline state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int tile : new int[]{R.id.linear_assignedComplains, R.id.linear_pendingComplains, R.id.linear_complainsHistory}) {
            tech.findViewById(tile).performClick();
            // Every tile must raise the no-connection dialog; it is dismissed so the next tile's
            // dialog is the one checked.
            assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // Idling runs any posted work, so a start queued by a tile would show up in the check
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // No token was stored in this test, so no token request may appear at all.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("updateUserToken")));
    }

    /** The SD officer assigns a scale to a division, user and field and sends the day's counts. */
    @Test
    public void sdAssignsAScaleAndSendsTheDaysCounts() throws Exception {
        SDActivity sd = sdScreen();
        // The four counts are total 4, assigned 0, stand-by 3 and damaged 1 before any assignment.
        assertCounts(sd, "4", "0", "3", "1");
        assign(sd, "BTS-0002", "Upper Division", "tech1", "Field A2", "Field A1");
        // Assigning one scale moves it from stand-by to assigned: 0 + 1 = 1 assigned and 3 − 1 = 2
        // stand-by, with the total still 4.
        assertCounts(sd, "4", "1", "2", "1");
        RecyclerView assigned = sd.findViewById(R.id.rv_SD);
        assertEquals("tech1", text(assigned.getChildAt(0), R.id.tv_rvAssignedScale_user));

        sd.findViewById(R.id.btn_sd_submit).performClick();
        waitUntil("the scale status", () -> !server.rows("scale_status").isEmpty());
        Map<String, Object> sent = server.rows("scale_status").get(0);
        // The body carries active 1, stand-by 2 and damaged 1, and is sent under user id 108.
        assertEquals(Arrays.asList(1, 2, 1, "108"), Arrays.asList(sent.get("active"), sent.get("standby"), sent.get("damage"), sent.get("userId")));
        // The scale goes once with each of its fields.
        List<String> scales = new ArrayList<>();
        // Each entry of assignedScales is one scale and field pair, read out in the order the
        // server stored them.
        for (Object entry : (List<?>) sent.get("assignedScales")) {
            Map<?, ?> scale = (Map<?, ?>) entry;
            scales.add(Arrays.asList(scale.get("scaleSN"), scale.get("userId"), scale.get("divisionId"), scale.get("fieldId")).toString());
        }
        // Field A2 was added before A1, so the entries come out as field 12 then 11, both for
        // division 1 and user 107.
        assertEquals(List.of("[BTS-0002, 107, 1, 12]", "[BTS-0002, 107, 1, 11]"), scales);
        // The reply clears the list and reads the counts back from the server.
        waitUntil("the counts read back", () -> sd.findViewById(R.id.linear_assignedScales).getVisibility() == View.GONE
                && text(sd, R.id.tv_sd_assignedScales).equals("1"));
        assertCounts(sd, "4", "1", "2", "1");
        // A sent status leaves no kept row behind.
        assertEquals(0, count("SELECT COUNT(*) FROM assigned_scales_tbl"));
    }

    /** Rules: the counts move by each Done and each delete, and a refresh of the server counts keeps the unsent scales. */
    @Test
    public void sdCountsFollowEachDoneAndDelete() throws Exception {
        SDActivity sd = sdScreen();
        assign(sd, "BTS-0002", "Upper Division", "tech1", "Field A2");
        assign(sd, "BTS-0001", "Lower Division", "officer2", "Field B1");
        // Two unsent scales give 2 assigned and 3 − 2 = 1 stand-by.
        assertCounts(sd, "4", "2", "1", "1");
        // Counting earlier requests lets the wait below detect exactly one new status request
        // after the refresh.
        long before = server.requests().stream().filter(r -> r.contains("getAssignedScaleStatusDetails")).count();
        shadowOf(sd).clickMenuItem(R.id.menu_refresh);
        waitUntil("the counts again", () -> server.requests().stream()
                .filter(r -> r.contains("getAssignedScaleStatusDetails")).count() > before && isIdleNow());
        // The refreshed server counts do not overwrite the two unsent assignments.
        assertCounts(sd, "4", "2", "1", "1");
        ((RecyclerView) sd.findViewById(R.id.rv_SD)).getChildAt(0).findViewById(R.id.btn_rvAssignScale_delete).performClick();
        // Deleting one assignment gives 2 − 1 = 1 assigned and 1 + 1 = 2 stand-by.
        assertCounts(sd, "4", "1", "2", "1");
    }

    /** Rules: the assign dialog asks for scale, division, user and a field in turn, and refuses repeats. */
    @Test
    public void sdAssignDialogAsksForEachPickAndRefusesRepeats() throws Exception {
        SDActivity sd = sdScreen();
        sd.findViewById(R.id.btn_sd_assignScale).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View field = dialog.findViewById(R.id.tv_assignScale_field);
        // A tap on the field view with nothing chosen names the first missing pick.
        field.performClick();
        assertEquals("Choose scale", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.sp_assignScale_scale, "BTS-0001");
        field.performClick();
        assertEquals("Choose division", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.sp_assignScale_division, "Lower Division");
        field.performClick();
        assertEquals("Choose user", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.sp_assignScale_user, "officer2");
        // Without a field, the Add button answers "Add field" instead of adding.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Add field", ShadowToast.getTextOfLatestToast());

        field.performClick();
        AlertDialog fields = ShadowAlertDialog.getLatestAlertDialog();
        fieldsOf(fields, "Lower Division");
        // In the field dialog, Add with no field picked is refused.
        fields.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Choose field", ShadowToast.getTextOfLatestToast());
        pick(fields, R.id.sp_assignScale_field, "Field B1");
        fields.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Picking Field B1 a second time in the same dialog is refused as a repeat.
        pick(fields, R.id.sp_assignScale_field, "Field B1");
        fields.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Field already chosen!", ShadowToast.getTextOfLatestToast());
        // The neutral button closes the field dialog; the assign dialog stays open for its own
        // Add.
        fields.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The assign dialog stays open after a successful add, so the same dialog is reused below.
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());

        pick(dialog, R.id.sp_assignScale_scale, "BTS-0001");
        pick(dialog, R.id.sp_assignScale_division, "Lower Division");
        pick(dialog, R.id.sp_assignScale_user, "officer2");
        field.performClick();
        fields = ShadowAlertDialog.getLatestAlertDialog();
        fieldsOf(fields, "Lower Division");
        pick(fields, R.id.sp_assignScale_field, "Field B1");
        fields.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fields.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same scale, division, user and field a second time is refused as a whole.
        assertEquals("Already exists!", ShadowToast.getTextOfLatestToast());
    }

    /** Rules: stand-by at least 1, counts within the total; a status the server doesn't take is kept in assigned_scales_tbl. */
    @Test
    public void sdCountsAreCheckedAndUnsentStatusIsKept() throws Exception {
        SDActivity sd = sdScreen();
        EditText standBy = sd.findViewById(R.id.et_SD_standByScales);
        View submit = sd.findViewById(R.id.btn_sd_submit);
        standBy.setText("0");
        submit.performClick();
        // A stand-by count of 0 is refused, so at least 1 is needed.
        assertEquals("Enter stand by scales", ShadowToast.getTextOfLatestToast());
        standBy.setText("4");
        submit.performClick();
        // With 4 stand-by, 1 damaged and 0 assigned, the sum 4 + 1 + 0 = 5 exceeds the total of 4
        // and is refused.
        assertEquals("Invalid number of scales", ShadowToast.getTextOfLatestToast());

        standBy.setText("2");
        // A stopped server makes the send fail, and the status is kept locally instead.
        server.stop();
        submit.performClick();
        waitUntil("the kept status", () -> count("SELECT COUNT(*) FROM assigned_scales_tbl WHERE isUpload = 0") == 1);
        // After the failed send the counts still show the 2 stand-by that were typed.
        assertCounts(sd, "4", "0", "2", "1");

        // Offline the screen skips the send, reports success at once and keeps a second row.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit.performClick();
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        // Both kept rows hold stand-by 2 in their JSON.
        assertEquals(2, count("SELECT COUNT(*) FROM assigned_scales_tbl WHERE isUpload = 0 AND json LIKE '%\"standby\":2%'"));
        // After the offline save the fields are reset: assigned reads "00" and stand-by goes back
        // to 3.
        assertCounts(sd, "4", "00", "3", "1");
    }

    /** The refresh menu reads the lists and counts again: one copy of each row, "Please Choose" first. */
    @Test
    public void sdRefreshReadsListsAndCountsAgain() throws Exception {
        SDActivity sd = sdScreen();
        // The extra device row makes the server list one scale longer.
        server.addRow("division_devices", map("ID", "5", "CompanyId", "1", "EstateId", "1", "DivisionId", "1", "ScaleId", "SC-05",
                "EffectiveDate", "2024-01-01", "DeviceSN", "BTS-0005", "MAC", "00:1B:44:11:3A:BB", "Type", "Bluetooth", "Status", "2"));
        shadowOf(sd).clickMenuItem(R.id.menu_refresh);
        // The first list request came from `sdScreen`, so a count of 2 means the refresh has run.
        waitUntil("the lists again", () -> server.requests().stream()
                .filter(r -> r.contains("getDivisionDeviceDetailsAccordingToStatus")).count() == 2 && isIdleNow());
        // The new device raises the total to 5 and stand-by to 4.
        assertCounts(sd, "5", "0", "4", "1");
        sd.findViewById(R.id.btn_sd_assignScale).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each scale appears once after the refresh, so the lists are replaced rather than
        // appended to.
        assertEquals("[Please Choose, BTS-0001, BTS-0002, BTS-0003, BTS-0005]", rows(dialog, R.id.sp_assignScale_scale).toString());
        assertEquals("[Please Choose, Upper Division, Lower Division]", rows(dialog, R.id.sp_assignScale_division).toString());
        // User rows carry text after the name, which is why `pick` matches by prefix.
        assertEquals("Please Choose -  ", rows(dialog, R.id.sp_assignScale_user).get(0));
        assertEquals(5, rows(dialog, R.id.sp_assignScale_user).size());
    }

    /** The 30-minute alarm's relay reaches the main screen, which sends what the phone holds and the push token. */
    @Test
    public void alarmRelaySendsWhatThePhoneHolds() throws Exception {
        SharedPreferencesHelper.setFCMToken(app, "push-token-1");
        toMainScreen();
        // One weighing, one kept status and one offline complaint are seeded so that the relay has
        // something of each kind to send.
        weigh("5001", "1001", "K. Perera", DateManager.getDateWithTime(), "MORNING", "CHECKROLL", 12.5);
        new AssignedScalesDS(app).insert("{\"date\":\"" + DateManager.getTodayDateString() + "\",\"active\":0,\"standby\":3,\"damage\":1}");
        Complain offline = new Complain();
        offline.setDate(DateManager.getDateWithTime());
        offline.setSerialNumber("BTS-0003");
        offline.setImage(new byte[]{1, 2, 3});
        // A positive return is the new row id, showing the complaint was queued.
        assertTrue(new ComplainDS(app).insert(offline) > 0);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The relay alarm is found by the receiver class its pending intent targets, not by its
        // position in the list.
        ShadowAlarmManager.ScheduledAlarm relay = alarms.getScheduledAlarms().stream().filter(a -> BroadcastReceiverForAlarmManager.class.getName()
                .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).findFirst().get();
        // The alarm repeats every half hour.
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, relay.getIntervalMs());
        // Sending the pending intent stands for the alarm firing.
        relay.operation.send();
        // The relay must reach all four server tables: weights, scale status, complaints and
        // tokens.
        waitUntil("the uploads", () -> !server.rows("weights").isEmpty() && !server.rows("scale_status").isEmpty()
                && !server.rows("complaints").isEmpty() && !server.rows("fcm_tokens").isEmpty());
        assertEquals("BTS-0003", server.rows("complaints").get(0).get("serial_number"));
        assertEquals("push-token-1", server.rows("fcm_tokens").get(0).get("token"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the SD officer and waits for the lists and the day's counts. */
    private SDActivity sdScreen() throws Exception {
        // Logs in as sd1 and waits until the lists have been requested, the total shows, and the
        // main looper is idle.
        SDActivity sd = logIn(startApp(), "sd1", "sd123", SDActivity.class);
        waitUntil("the SD lists", () -> server.requests().stream().anyMatch(r -> r.contains("getDivisionDeviceDetailsAccordingToStatus"))
                && !text(sd, R.id.tv_sd_totalScales).isEmpty() && isIdleNow());
        return sd;
    }

    private boolean isIdleNow() {
        try {
            // The short sleep gives background replies time to post to the main looper before its
            // idleness is read; an interrupt fails the test.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Used inside `waitUntil` conditions, so a wait ends only once no main-thread work is
        // pending.
        return shadowOf(android.os.Looper.getMainLooper()).isIdle();
    }

    private static void assertCounts(Activity sd, String total, String assigned, String standBy, String damaged) {
        // The order is total, assigned, stand-by, damaged; stand-by and damaged are edit fields,
        // so their text is whatever the user or the screen last set.
        assertEquals(Arrays.asList(total, assigned, standBy, damaged), Arrays.asList(text(sd, R.id.tv_sd_totalScales),
                text(sd, R.id.tv_sd_assignedScales), text(sd, R.id.et_SD_standByScales), text(sd, R.id.et_SD_damagedScales)));
    }

    /** Assign dialog: scale, division and user, each field through the add-field dialog, Add, Done. */
    private void assign(SDActivity sd, String scale, String division, String user, String... fieldNames) {
        // The helper expects the dialog to accept the assignment; any other toast fails the
        // assertion below.
        sd.findViewById(R.id.btn_sd_assignScale).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pick(dialog, R.id.sp_assignScale_scale, scale);
        pick(dialog, R.id.sp_assignScale_division, division);
        pick(dialog, R.id.sp_assignScale_user, user);
        dialog.findViewById(R.id.tv_assignScale_field).performClick();
        AlertDialog fields = ShadowAlertDialog.getLatestAlertDialog();
        fieldsOf(fields, division);
        for (String field : fieldNames) {
            pick(fields, R.id.sp_assignScale_field, field);
            fields.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The neutral button closes the field dialog before Add is pressed on the assign dialog.
        fields.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        // Closing the assign dialog and idling lets the screen update its list and counts before
        // the caller checks them.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the division in the add-field dialog and waits for its fields. */
    private void fieldsOf(AlertDialog fields, String division) {
        pick(fields, R.id.sp_assignScale_division, division);
        Spinner fieldList = fields.findViewById(R.id.sp_assignScale_field);
        // The field spinner always has its "Please Choose" row, so more than one row means the
        // division's fields have loaded.
        waitUntil("the division's fields", () -> fieldList.getCount() > 1 && isIdleNow());
    }

    private static List<String> rows(Dialog dialog, int id) {
        // Idling first lets any pending adapter change land before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner spinner = dialog.findViewById(id);
        List<String> out = new ArrayList<>();
        // Rows use a custom layout, so each row's text is read from the view the adapter builds
        // for it.
        for (int i = 0; i < spinner.getCount(); i++) out.add(text(spinner.getAdapter().getView(i, null, spinner), R.id.textView4));
        return out;
    }

    /** Selects the spinner row whose text starts with the label. */
    private static void pick(Dialog dialog, int id, String label) {
        // Idling lets pending adapter changes land before the rows are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner spinner = dialog.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // A prefix match lets a bare user name select a row that carries more text after it.
            if (text(spinner.getAdapter().getView(i, null, spinner), R.id.textView4).startsWith(label)) {
                spinner.setSelection(i);
                // With real spinner selection the listener fires on layout, so the looper is idled
                // for it to run before returning.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails at once instead of leaving the previous selection.
        throw new AssertionError("no " + label + " to pick");
    }

    /** A complaint by the technician's user id on the server, days old, with a status and photo. */
    private void complaint(int id, int daysOld, int status, String photo) {
        Calendar day = Calendar.getInstance();
        // Days are counted back from now; 40 days old falls outside the pending list's 30-day
        // window.
        day.add(Calendar.DATE, -daysOld);
        // Locale.US keeps the date digits in Western numerals whatever the default locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime());
        // The serial "BTS-000" + id only forms a four-digit serial for ids 1 to 9.
        server.addRow("complaints", map("id", id, "date", date, "user_id", "107", "serial_number", "BTS-000" + id,
                "photo", photo, "error_code", "E-0" + (id + 1), "company_id", "1", "estate_id", "1", "division_id", "1",
                "sync_date", date, "name", "Nimal Fernando", "contact_number", "0771234501", "app_type", "2",
                "issue_type", "3", "status", status));
    }

    private ActivityController<ComplainActivity> openComplaints(MainActivity main) {
        main.findViewById(R.id.fab_main_complain).performClick();
        // The one-element array lets the lambda hand the started intent back out of `waitUntil`.
        Intent[] started = new Intent[1];
        waitUntil("the complaint screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ComplainActivity.class.getName(), started[0].getComponent().getClassName());
        // The screen is built from the intent the main screen started, so any extras it carries
        // reach the complaint screen.
        return Robolectric.buildActivity(ComplainActivity.class, started[0]).setup();
    }

    private static void pickSerial(Activity complain, String serial) {
        Spinner scales = complain.findViewById(R.id.spinner_scales);
        for (int i = 0; i < scales.getCount(); i++) {
            // The loop has no break, so the last equal item is selected; the assertion below
            // confirms the selection.
            if (serial.equals(scales.getItemAtPosition(i))) scales.setSelection(i);
        }
        // Idling lets the spinner's listener run before the selection is read back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(serial, scales.getSelectedItem());
    }

    private void pickIssue(Activity complain, String issue) {
        // Idling first lets the issue list lay out its children.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView issues = complain.findViewById(R.id.rv_complainIssues);
        // Only tiles laid out as children are searched, so an issue off screen is never clicked
        // and the helper fails silently.
        for (int i = 0; i < issues.getChildCount(); i++) {
            android.widget.TextView tile = issues.getChildAt(i).findViewById(R.id.tv_rvComplainImages);
            if (issue.equals(tile.getText().toString())) tile.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the photo, lets the camera write its picture to the file it was given, and comes back. */
    private void takePhoto(ActivityController<ComplainActivity> screen) throws Exception {
        ComplainActivity complain = screen.get();
        complain.findViewById(R.id.iv_complain).performClick();
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // Other started activities are skipped; the wait ends only on an image-capture intent.
        waitUntil("the camera", () -> {
            ShadowActivity.IntentForResult next = shadowOf(complain).getNextStartedActivityForResult();
            if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) camera[0] = next;
            return camera[0] != null;
        });
        // The camera must be given an output location to write into.
        assertNotNull(camera[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Pausing and stopping imitates the camera covering the screen.
        screen.pause().stop();
        // The picture is written to the path the fragment keeps in a static field, which is where
        // the screen later reads it.
        try (FileOutputStream out = new FileOutputStream(MakeComplainFragment.currentPhotoPath)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough because the photo is read from the file, not from the
        // result.
        shadowOf(complain).receiveResult(camera[0].intent, Activity.RESULT_OK, new Intent());
        // Restarting and resuming brings the screen back as it would after the camera closes.
        screen.restart().resume();
    }

    private void waitForToast(String text) {
        // The latest toast can change over time, so the wait compares it on each poll rather than
        // once.
        waitUntil("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Map<String, Object> map(Object... kv) {
        // LinkedHashMap keeps the given key order for the server row.
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments are key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // and a non-String key throws ClassCastException.
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
}
