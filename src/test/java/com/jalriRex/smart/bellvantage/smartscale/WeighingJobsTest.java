package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.view.ChooseBeforePlucker;
import com.jalriRex.smart.bellvantage.smartscale.view.LeafCollectionPaymentActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.WeightActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sections C and D: the Bluetooth scale link and plucker weighing (J12-J21). */
public class WeighingJobsTest extends AppTest {

    /** The saved scale's address, and the card uid of employee 1001 as the scale reads it. */
    private static final String MAC = "00:1B:44:11:3A:B7";
    private static final String CARD = "77705923";
    private static final String[] TYPES = {"CHECKROLL", "CASH", "CASHNAME", "BLOCK", "CASHTYPE4", "CASHTYPE5", "CONTRACT"};
    private static final int[] MORNING = {R.id.rb_morning_checkroll, R.id.rb_morning_cash, R.id.rb_morning_cash_name,
            R.id.rb_morning_block, R.id.rb_morning_cash_type_4, R.id.rb_morning_cash_type_5, R.id.rb_morning_contract};

    /** J15: each plucking type starts its session: a session_tbl row, the preferences and WeightActivity with its extras. */
    @Test
    public void sessionStartsForEachPluckingType() throws Exception {
        ChooseBeforePlucker choose = toChooser(true);
        for (int i = 0; i < TYPES.length; i++) {
            choose(choose, i);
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
        for (int i = 0; i < TYPES.length; i++) assertEquals(TYPES[i] + "|MORNING|11|1|LOW MODE|null", sessions.get(i));
    }

    /** J17: a card tap with a bag on the scale saves an Auto weight after the 3 s countdown and writes the target weight back. */
    @Test
    public void bagWeighedByCardTap() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1001|K. Perera|12.0|Auto|CHECKROLL|MORNING|0"),
                rows("SELECT empNo, empName, netWeight, submit_type, pluckingType, sessionType, is_upload FROM single_weight_tbl"));
        // The first weight puts the scale's serial and battery on the session; the field norm 18 kg less 12 kg goes to the scale.
        assertEquals(List.of("BTS-0001|3.9"), rows("SELECT scaleId, startBatteryScale FROM session_tbl"));
        assertEquals("6", sent(scale));
    }

    /** J18: a bag weighed by typing the EPF number, confirmed by name, is saved MANUAL. */
    @Test
    public void bagWeighedByTypedEpf() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc("0", 10.4, 0.4, 10.0));
        weight.findViewById(R.id.bSubmitted).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_emp_no)).setText("1002");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("S. Lakshmi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvEmployeeName)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("1002|10.0|MANUAL|CHECKROLL"), rows("SELECT empNo, netWeight, submit_type, pluckingType FROM single_weight_tbl"));
    }

    /** J20: ending the session stores its end and the plucked progress; CHECKROLL then offers the name adjustment. */
    @Test
    public void sessionEnds() throws Exception {
        WeightActivity weight = toWeighing(0);
        BluetoothSocket scale = socketOf(weight);
        feed(scale, nfc("0", 0, 0, 0));
        feed(scale, nfc(CARD, 12.5, 0.5, 12.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        weight.findViewById(R.id.btn_singleWeight_end).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_endSession_plucked)).setText("3");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("MORNING|CHECKROLL|0"), rows("SELECT type, pluckingType, endDate IS NULL FROM session_tbl"));
        assertEquals(List.of("MORNING|No|11|3|12.0"), rows("SELECT session, completed, fieldId, hectaresPlucked, pluckedWeight FROM plucked_progress_tbl"));
        press(AlertDialog.BUTTON_POSITIVE);
        nextScreen(LeafCollectionPaymentActivity.class);
        assertTrue(weight.isFinishing());
    }

    // ---- helpers ----

    /** From the app's start with the scale paired and on: the main screen's plucker tile. */
    private ChooseBeforePlucker toChooser(boolean bluetoothOn) throws Exception {
        server.updateRows("employees", "epf", "1001", Map.of("card_uid", CARD));
        SharedPreferencesHelper.setLocalSharedPreference(app, "MAC_ADDRESS", MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        MainActivity main = toMainScreen();
        main.findViewById(R.id.linear_plucker).performClick();
        return nextScreen(ChooseBeforePlucker.class);
    }

    /** Picks plucking type i, Field A1, the morning session and low deduction, and continues. */
    private void choose(ChooseBeforePlucker choose, int type) {
        ((Spinner) choose.findViewById(R.id.chooseBeforePlucker_pluckingType)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) choose.findViewById(R.id.chooseBeforePlucker_field)).setSelection(1);
        ((RadioButton) choose.findViewById(MORNING[type])).setChecked(true);
        ((RadioButton) choose.findViewById(R.id.rb_low)).setChecked(true);
        choose.findViewById(R.id.btn_choose).performClick();
    }

    /** Starts a morning session of plucking type i and opens the weighing screen once the scale is connected. */
    private WeightActivity toWeighing(int type) throws Exception {
        choose(toChooser(true), type);
        WeightActivity weight = nextScreen(WeightActivity.class);
        waitUntil("the scale link", () -> ((TextView) weight.findViewById(R.id.tvStatus)).getText().toString().contains("connected"));
        return weight;
    }

    /** A platform/NFC scale frame. */
    private static String nfc(String id, double aw, double dw, double nw) {
        return String.format("{\"e\":\"1\",\"id\":\"%s\",\"sn\":\"BTS-0001\",\"aw\":\"%s\",\"dw\":\"%s\",\"nw\":\"%s\",\"bx\":\"0\",\"vt\":\"3.9\"}", id, aw, dw, nw);
    }

    /** A hanging-scale frame with its settings: round-up, field mode, actual-weight display and deduction mode. */
    private static String hang(String id, double aw, String rp, String md, String or, String mode) {
        return String.format("{\"e\":\"1\",\"id\":\"%s\",\"sn\":\"BTS-0001\",\"aw\":\"%s\",\"dw\":\"0\",\"nw\":\"%s\",\"bx\":\"0\",\"rp\":\"%s\",\"md\":\"%s\",\"or\":\"%s\",\"vt\":\"3.9\",\"mode\":\"%s\"}", id, aw, aw, rp, md, or, mode);
    }

    /** Sends one frame from the scale and lets the screen handle it. */
    private void feed(BluetoothSocket socket, String frame) throws Exception {
        shadowOf(socket).getInputStreamFeeder().write((frame + "\n").getBytes());
        InputStream in = socket.getInputStream();
        waitUntil("the frame to be read", () -> {
            try {
                return in.available() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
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
    private static BluetoothSocket socketOf(Object screen) throws Exception {
        Field thread = screen.getClass().getDeclaredField("myThreadConnectBTdevice");
        thread.setAccessible(true);
        Object connect = thread.get(screen);
        Field socket = connect.getClass().getDeclaredField("bluetoothSocket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(connect);
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder r = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) r.append(i == 0 ? "" : "|").append(c.getString(i));
                out.add(r.toString());
            }
        }
        return out;
    }
}
