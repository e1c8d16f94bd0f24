package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.view.ChooseBeforePlucker;
import com.jalriRex.smart.bellvantage.smartscale.view.LeafCollectionPaymentActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.ReportsActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.UploadActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.WeightActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Bluetooth scale link and plucker weighing. */
public class WeighingJobsTest extends AppTest {

    /** The saved scale's address, and the card uid of employee 1001 as the scale reads it. */
    private static final String MAC = "00:1B:44:11:3A:B7";
    private static final String CARD = "77705923";
    private static final String[] TYPES = {"CHECKROLL", "CASH", "CASHNAME", "BLOCK", "CASHTYPE4", "CASHTYPE5", "CONTRACT"};
    private static final int[] MORNING = {R.id.rb_morning_checkroll, R.id.rb_morning_cash, R.id.rb_morning_cash_name,
            R.id.rb_morning_block, R.id.rb_morning_cash_type_4, R.id.rb_morning_cash_type_5, R.id.rb_morning_contract};

    /** Puts the phone's clock at ten in the morning, inside every hour rule of plucking. */
    @Before
    public void morning() {
        clockAtTen();
    }

    /** Each plucking type starts its session: a session_tbl row, the preferences and WeightActivity with its extras. */
    @Test
    public void sessionStartsForEachPluckingType() throws Exception {
        ChooseBeforePlucker choose = toChooser();
        for (int i = 0; i < TYPES.length; i++) {
            choose(choose, i, MORNING[i]);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(WeightActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(TYPES[i], next.getStringExtra("pluckingType"));
            assertEquals("MORNING", next.getStringExtra("session"));
            assertEquals("Field A1", next.getStringExtra("fieldName"));
            assertEquals("Upper Division", next.getStringExtra("divisionName"));
            assertEquals("LOW MODE", next.getStringExtra("DeductionMode"));
            assertEquals(TYPES[i], SharedPreferencesHelper.getPluckerType(app));
        }
        List<String> sessions = rows("SELECT pluckingType, type, fieldId, divisionId, DeductionMode, endDate FROM session_tbl ORDER BY id");
        assertEquals(TYPES.length, sessions.size());
        for (int i = 0; i < TYPES.length; i++) assertEquals(TYPES[i] + " MORNING 11 1 LOW MODE null", sessions.get(i));
        // An early-morning CASHTYPE4 session is kept as such for the weighing screen.
        choose(choose, 4, R.id.rb_early_morning_cash_type_4);
        assertEquals("EARLY_MORNING", shadowOf(app).getNextStartedActivity().getStringExtra("session"));
        String current = new SharedPreferencesHelper().getLocalSharedPreference(app, AppConfig.SP_SINGLE_WEIGHT);
        assertTrue(current, current.contains("\"sSessionType\":\"EARLY_MORNING\"") && current.contains("\"pluckingType\":\"CASHTYPE4\""));
    }

    /** A card tap with a bag on the scale saves an Auto weight after the 3 s countdown and writes the target weight back. */
    @Test
    public void bagWeighedByCardTap() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1001 K. Perera 12.0 Auto CHECKROLL MORNING 0"),
                rows("SELECT empNo, empName, netWeight, submit_type, pluckingType, sessionType, is_upload FROM single_weight_tbl"));
        // The first weight puts the scale's serial and battery on the session; the field norm 18 kg less 12 kg goes to the scale.
        assertEquals(List.of("BTS-0001 3.9"), rows("SELECT scaleId, startBatteryScale FROM session_tbl"));
        assertEquals("6", sent(scale));
    }

    /** Submit on the card-tap dialog saves the bag at once and only once, in a CASH session too. */
    @Test
    public void bagSubmittedBeforeTheCountdownIsSavedOnce() throws Exception {
        WeightActivity weight = toWeighing(1);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("1001 12.0 CASH"), rows("SELECT empNo, netWeight, pluckingType FROM single_weight_tbl"));
    }

    /** A bag weighed by typing the EPF number, confirmed by name, is saved MANUAL. */
    @Test
    public void bagWeighedByTypedEpf() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc("0", 10.4, 0.4, 10.0));
        typeEpf(weight, "1002");
        assertEquals("S. Lakshmi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvEmployeeName)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("1002 10.0 MANUAL CHECKROLL"), rows("SELECT empNo, netWeight, submit_type, pluckingType FROM single_weight_tbl"));
    }

    /** Ending the session stores its end and the plucked progress; CHECKROLL then offers the name adjustment. */
    @Test
    public void sessionEnds() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc("0", 10.4, 0.4, 10.0));
        typeEpf(weight, "1002");
        press(AlertDialog.BUTTON_POSITIVE);
        // An end refused for want of hectares leaves the session open.
        end(weight, "");
        assertEquals("Enter hectares plucked", ShadowToast.getTextOfLatestToast());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("1"), rows("SELECT endDate IS NULL FROM session_tbl"));
        Thread.sleep(1100); // the end falls in a later second than the weights
        end(weight, "3");
        assertEquals(List.of("MORNING CHECKROLL 0"), rows("SELECT type, pluckingType, endDate IS NULL FROM session_tbl"));
        // The field's weight is the session's net total on that field.
        assertEquals(List.of("22"), rows("SELECT sum(netWeight) FROM single_weight_tbl WHERE fieldId = 11"));
        assertEquals(List.of("MORNING No 11 3 22.0"), rows("SELECT session, completed, fieldId, hectaresPlucked, pluckedWeight FROM plucked_progress_tbl"));
        press(AlertDialog.BUTTON_POSITIVE);
        nextScreen(LeafCollectionPaymentActivity.class);
        assertTrue(weight.isFinishing());
    }

    /** On the first start no scale is saved: the nearby-devices list offers what discovery finds, and the picked one is saved and linked. */
    @Test
    public void scaleFoundAndPaired() throws Exception {
        MainActivity main = toMain(null);
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = ShadowDialog.getShownDialogs().stream().map(d -> (ListView) d.findViewById(R.id.lvNewDevices))
                .filter(l -> l != null && l.getAdapter() != null).findFirst().get();
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(null, 0, 0);
        assertEquals(MAC, new SharedPreferencesHelper().getLocalSharedPreference(app, "MAC_ADDRESS"));
        waitUntil("the scale link", () -> status(main).equals("Status : connected"));
    }

    /** "Reconnect Scale" drops the link and opens a new one to the saved scale, which carries the readings. */
    @Test
    public void savedScaleReconnects() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket before = socketOf(weight);
        Field reader = WeightActivity.class.getDeclaredField("myThreadGetDataCommunication");
        reader.setAccessible(true);
        Thread oldReader = (Thread) reader.get(weight);
        shadowOf(weight).clickMenuItem(R.id.menu_item2);
        waitUntil("a new link", () -> socketOf(weight) != before && socketOf(weight).isConnected());
        assertFalse(before.isConnected());
        // The dropped link's reader reports its error before the new link's first frame.
        waitUntil("the old reader to stop", () -> !oldReader.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        feed(socketOf(weight), nfc("0", 0.3, 0, 0.3));
        assertEquals("Status : connected", status(weight));
        assertEquals("0.3", ((TextView) weight.findViewById(R.id.tvAW2)).getText().toString());
    }

    /** A hanging scale's voltage is shown and kept; settings that differ from scale_config are written to the scale. */
    @Test
    public void scaleTelemetryAndSettings() throws Exception {
        MainActivity main = toMain(MAC);
        waitUntil("the scale link", () -> status(main).equals("Status : connected"));
        BluetoothSocket scale = socketOf(main);
        // Division 1's config: show actual weight "1", round up "5"; this scale reports "0", "2" and field mode.
        feed(scale, hang("0", 0, "2", "1", "0", "1"));
        // The reader thread sends the settings, pausing after each, before the screen shows the frame.
        waitUntil("the battery", () -> main.findViewById(R.id.iv_battery).getVisibility() == View.VISIBLE);
        assertEquals("3.9", SharedPreferencesHelper.getVoltage(app));
        assertEquals("MPLRup5Field", sent(scale));

        WeightActivity weight = toWeighingFrom(main, 0);
        BluetoothSocket weighing = socketOf(weight);
        feed(weighing, hang("0", 0, "5", "0", "1", "2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Cny1", sent(weighing));
        assertTrue(shadowOf(weighing).getOutputStreamSink().available() == 0);
    }

    /** Once the day's sessions have ended, the last session of the type is reopened and the screen is locked to it. */
    @Test
    public void lastSessionReopens() throws Exception {
        MainActivity main = toMain(MAC);
        for (int session : new int[]{R.id.rb_morning_checkroll, R.id.rb_noon_checkroll, R.id.rb_evening_checkroll}) {
            end(toWeighingFrom(main, 0, session), "2");
            press(AlertDialog.BUTTON_NEGATIVE);
        }
        assertEquals(List.of("MORNING 0", "NOON 0", "EVENING 0"), rows("SELECT type, endDate IS NULL FROM session_tbl ORDER BY id"));

        main.findViewById(R.id.linear_plucker).performClick();
        ChooseBeforePlucker choose = nextScreen(ChooseBeforePlucker.class);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.btn_RestartSession).getVisibility());
        choose.findViewById(R.id.btn_RestartSession).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("MORNING 0 null", "NOON 0 null", "EVENING 1 1"), rows("SELECT type, endDate IS NULL, sessionReopened FROM session_tbl ORDER BY id"));
        assertFalse(choose.findViewById(R.id.chooseBeforePlucker_pluckingType).isEnabled());
        assertTrue(((RadioButton) choose.findViewById(R.id.rb_evening_checkroll)).isChecked());
    }

    /** A card that nobody holds is registered to a typed employee number and the bag is weighed on it. */
    @Test
    public void unknownCardRegisteredAndWeighed() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc("5550001", 9.5, 0.5, 9.0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_emp_no)).setText("1002");
        press(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("5550001 *1002 plucker_registered"), rows("SELECT card_uid, empName, type FROM employee_temp_tbl"));
        assertEquals(List.of("5550001 9.0 Auto"), rows("SELECT empNo, netWeight, submit_type FROM single_weight_tbl"));
    }

    /** Reports open from the weighing screen, and back returns to weighing. */
    @Test
    public void reportsFromWeighing() throws Exception {
        WeightActivity weight = toWeighing(0);
        shadowOf(weight).clickMenuItem(R.id.menu_report);
        assertTrue(weight.isFinishing());
        ReportsActivity reports = nextScreen(ReportsActivity.class);
        reports.onBackPressed();
        nextScreen(WeightActivity.class);
        assertTrue(reports.isFinishing());
    }

    /** Gates: Bluetooth must be on; noon and evening wait for the morning's end; the morning's unsynced weights send the user to upload before noon. */
    @Test
    public void sessionStartGates() throws Exception {
        MainActivity main = toMain(MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main.findViewById(R.id.linear_plucker).performClick();
        assertEquals("ENABLE BLUETOOTH TO CONTINUE", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main.findViewById(R.id.linear_plucker).performClick();
        ChooseBeforePlucker choose = nextScreen(ChooseBeforePlucker.class);
        assertFalse(choose.findViewById(R.id.rb_noon_checkroll).isEnabled());
        assertFalse(choose.findViewById(R.id.rb_evening_checkroll).isEnabled());
        // Another type picked and CHECKROLL picked again still offers Start, not Restart.
        Spinner types = choose.findViewById(R.id.chooseBeforePlucker_pluckingType);
        types.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        types.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.btn_choose).getVisibility());
        WeightActivity weight = toWeighingFrom(main, 0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        end(weight, "2");
        press(AlertDialog.BUTTON_NEGATIVE);

        main.findViewById(R.id.linear_plucker).performClick();
        choose = nextScreen(ChooseBeforePlucker.class);
        ((RadioButton) choose.findViewById(R.id.rb_noon_checkroll)).setChecked(true);
        choose.findViewById(R.id.btn_choose).performClick();
        assertEquals("There is un-Synced data. Please sync before proceeding.", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sync).performClick();
        nextScreen(UploadActivity.class);
        assertEquals(1, rows("SELECT id FROM session_tbl").size());
    }

    /** Rules: the estate limit, the next-bag rule, block pluckers kept out of check-roll, cash pluckers' check-roll weight kept as CASH. */
    @Test
    public void weighingRules() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 45, 1, 44));
        assertEquals("Weight cannot be greater than 40 kg during CHECKROLL session hand type", ShadowToast.getTextOfLatestToast());
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        assertEquals("Remove bag and place next bag!", ShadowToast.getTextOfLatestToast());

        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc("0", 8.5, 0.5, 8.0));
        typeEpf(weight, "1006");
        assertEquals("This session type is not eligible for the block plucking workers", ShadowToast.getTextOfLatestToast());
        typeEpf(weight, "1003");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("1001 12.0 CHECKROLL", "1003 8.0 CASH"), rows("SELECT empNo, netWeight, pluckingType FROM single_weight_tbl ORDER BY id"));
    }

    // ---- helpers ----

    /** From the app's start on a phone with Bluetooth on, the scale saved under mac (or none). */
    private MainActivity toMain(String mac) throws Exception {
        server.updateRows("employees", "epf", "1001", Map.of("card_uid", CARD));
        if (mac != null) SharedPreferencesHelper.setLocalSharedPreference(app, "MAC_ADDRESS", mac);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        return toMainScreen();
    }

    /** The main screen's plucker tile. */
    private ChooseBeforePlucker toChooser() throws Exception {
        toMain(MAC).findViewById(R.id.linear_plucker).performClick();
        return nextScreen(ChooseBeforePlucker.class);
    }

    /** Picks plucking type i, Field A1, the session and low deduction, and continues. */
    private void choose(ChooseBeforePlucker choose, int type, int session) {
        ((Spinner) choose.findViewById(R.id.chooseBeforePlucker_pluckingType)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) choose.findViewById(R.id.chooseBeforePlucker_field)).setSelection(1);
        ((RadioButton) choose.findViewById(session)).setChecked(true);
        ((RadioButton) choose.findViewById(R.id.rb_low)).setChecked(true);
        choose.findViewById(R.id.btn_choose).performClick();
    }

    /** Starts a morning session of plucking type i and opens the weighing screen once the scale is connected. */
    private WeightActivity toWeighing(int type) throws Exception {
        return toWeighingFrom(toMain(MAC), type, MORNING[type]);
    }

    private WeightActivity toWeighingFrom(MainActivity main, int type, int... session) throws Exception {
        main.findViewById(R.id.linear_plucker).performClick();
        choose(nextScreen(ChooseBeforePlucker.class), type, session.length > 0 ? session[0] : MORNING[type]);
        WeightActivity weight = nextScreen(WeightActivity.class);
        waitUntil("the scale link", () -> status(weight).equals("Status : connected"));
        return weight;
    }

    private static String status(Activity screen) {
        TextView status = screen.findViewById(R.id.tvStatus);
        return (status != null ? status : (TextView) screen.findViewById(R.id.tvStatus_main)).getText().toString();
    }

    /** A platform/NFC scale frame. */
    private static String nfc(String id, double aw, double dw, double nw) {
        return String.format("{\"e\":\"1\",\"id\":\"%s\",\"sn\":\"BTS-0001\",\"aw\":\"%s\",\"dw\":\"%s\",\"nw\":\"%s\",\"bx\":\"0\",\"vt\":\"3.9\"}", id, aw, dw, nw);
    }

    /** A hanging-scale frame with its settings: round-up, field mode, actual-weight display and deduction mode. */
    private static String hang(String id, double aw, String rp, String md, String or, String mode) {
        return String.format("{\"e\":\"1\",\"id\":\"%s\",\"sn\":\"BTS-0001\",\"aw\":\"%s\",\"dw\":\"0\",\"nw\":\"%s\",\"bx\":\"0\",\"rp\":\"%s\",\"md\":\"%s\",\"or\":\"%s\",\"vt\":\"3.9\",\"mode\":\"%s\"}", id, aw, aw, rp, md, or, mode);
    }

    /** What the app has written to the scale so far, keep-alive zero bytes left out. */
    private static String sent(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        StringBuilder s = new StringBuilder();
        while (sink.available() > 0) {
            int b = sink.read();
            if (b != 0) s.append((char) b);
        }
        return s.toString();
    }

    /** The socket the screen's connect thread opened (test-only reach into the thread field). */
    private static BluetoothSocket socketOf(Object screen) {
        try {
            Field thread = screen.getClass().getDeclaredField("myThreadConnectBTdevice");
            thread.setAccessible(true);
            Object connect = thread.get(screen);
            Field socket = connect.getClass().getDeclaredField("bluetoothSocket");
            socket.setAccessible(true);
            return (BluetoothSocket) socket.get(connect);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Submits the reading on the scale for the typed employee number. */
    private void typeEpf(WeightActivity weight, String epf) {
        weight.findViewById(R.id.bSubmitted).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_emp_no)).setText(epf);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Ends the session on the weighing screen with the hectares plucked. */
    private void end(WeightActivity weight, String hectares) {
        weight.findViewById(R.id.btn_singleWeight_end).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_endSession_plucked)).setText(hectares);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
