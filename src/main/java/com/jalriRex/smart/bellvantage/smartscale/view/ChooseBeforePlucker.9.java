package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import java.util.ArrayList;

/**
 * Screen for picking today's session slot (early morning, morning, noon, evening) for two field
 * kinds, CASHNAME and BLOCK. It also keeps a Bluetooth link to the device whose address is saved
 * under "MAC_ADDRESS".
 */
public class ChooseBeforePlucker extends AppCompatActivity {
    private boolean isStartReading;
    /**
     * Static, so every instance of this screen shares this one Session object.
     */
    public static final Session session = new Session();
    BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver mBatInfoReceiver;
    boolean sessionsCompletedCashName, sessionsCompletedBlock;
    int sessionReopenedCashName, sessionReopenedBlock;
    String reopenedSessionEndTimeCashName;
    String reopenedSessionEndTimeBlock;
    boolean earlyMorningEndedCashName, morningEndedCashName, noonEndedCashName;
    boolean earlyMorningEnded, morningEnded, noonEnded;

    TextView  textStatus;
    String date;

    ThreadGetDataCommunication myThreadGetDataCommunication;
    ThreadConnectBTdevice myThreadConnectBTdevice;


    SharedPreferencesHelper helper;

    RadioButton morning_block, noon_block, evening_block, morning_extra_block;
    RadioButton morning_cash_name, noon_cash_name, evening_cash_name, morning_extra_cash_name;
    String sChooseField, sContinue, sChooseFieldErrorMsg, sSessionEnded, sChooseOtherField, sNotFieldCard;



    /**
     * Sets the four CASHNAME radio buttons from today's stored sessions. Precondition: date and
     * the radio buttons are assigned before this runs. A session whose getType() is null would
     * throw here.
     */
    public void initialSession_cashName() {

        SessionDS sessionsDS = new SessionDS(this);
        ArrayList<Session> listSession = sessionsDS.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASHNAME");
        for (Session obj : listSession) {
            // Only sessions that carry a reopen flag are checked. If several reopened EVENING rows
            // match, the last one's end time is kept.
            if (obj.isSessionReopened() != null) {
                String sessionType = obj.getType();
                String sessionStatus = obj.isSessionReopened();
                if (sessionType.equals("EVENING") && sessionStatus.equals("1") ) {
                    sessionReopenedCashName = 1;
                    reopenedSessionEndTimeCashName = obj.getEndTime();
                }
            }
        }

        // Needs both the flag and an end time. A reopened EVENING row with no end time falls
        // through to the normal branches below. The early-morning button is left as it was here.
        if (sessionReopenedCashName == 1 && reopenedSessionEndTimeCashName != null) {
            morning_cash_name.setEnabled(false);
            morning_cash_name.setChecked(false);
            // Greyed text marks a slot that cannot be chosen. The green used elsewhere marks an
            // enabled slot.
            morning_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
            evening_cash_name.setEnabled(false);
            evening_cash_name.setChecked(false);
            evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
            noon_cash_name.setEnabled(false);
            noon_cash_name.setChecked(false);
            noon_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCashName = true;

        } else if (listSession.size() <= 0) {
            morning_cash_name.setChecked(true);
            morning_cash_name.setEnabled(true);
            morning_cash_name.setTextColor(Color.parseColor("#18440C"));
            noon_cash_name.setEnabled(true);
            noon_cash_name.setTextColor(Color.parseColor("#18440C"));
            evening_cash_name.setEnabled(true);
            evening_cash_name.setTextColor(Color.parseColor("#18440C"));
            morning_extra_cash_name.setEnabled(true);
            morning_extra_cash_name.setTextColor(Color.parseColor("#18440C"));

        } else {
            // Every slot starts enabled, and only sessions that have already ended disable one
            // below.
            morning_cash_name.setEnabled(true);
            morning_cash_name.setTextColor(Color.parseColor("#18440C"));
            noon_cash_name.setEnabled(true);
            noon_cash_name.setTextColor(Color.parseColor("#18440C"));
            evening_cash_name.setEnabled(true);
            evening_cash_name.setTextColor(Color.parseColor("#18440C"));
            morning_extra_cash_name.setEnabled(true);
            morning_extra_cash_name.setTextColor(Color.parseColor("#18440C"));

            for (Session obj : listSession) {
                // A null end date means the session is still running. A non-null end date means it
                // has ended and its slot is locked.
                if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() == null) {
                    morning_extra_cash_name.setChecked(true);
                    morning_extra_cash_name.setEnabled(true);
                    morning_extra_cash_name.setTextColor(Color.parseColor("#18440C"));
                    // isStartReading ends up reflecting the last matching session in list order.
                    // initialSession_block writes the same field, so whichever method runs last
                    // wins.
                    isStartReading = true;
                    if (noon_cash_name.isEnabled())
                        noon_cash_name.setEnabled(true);
                    if (evening_cash_name.isEnabled())
                        evening_cash_name.setEnabled(true);
                    if (morning_cash_name.isEnabled())
                        morning_cash_name.setEnabled(true);
                } else if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() != null) {
                    morning_extra_cash_name.setEnabled(false);
                    morning_extra_cash_name.setChecked(false);
                    morning_extra_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    // No ended flag is kept for EVENING, since that branch only disables the
                    // button.
                    earlyMorningEndedCashName = true;
                } else if (obj.getType().equals("MORNING") && obj.getEndDate() == null) {
                    morning_cash_name.setChecked(true);
                    morning_cash_name.setEnabled(true);
                    morning_cash_name.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_cash_name.isEnabled())
                        noon_cash_name.setEnabled(true);
                    if (evening_cash_name.isEnabled())
                        evening_cash_name.setEnabled(true);
                    if (morning_extra_cash_name.isEnabled())
                        morning_extra_cash_name.setEnabled(true);
                } else if (obj.getType().equals("MORNING") && obj.getEndDate() != null) {
                    morning_cash_name.setEnabled(false);
                    morning_cash_name.setChecked(false);
                    morning_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedCashName = true;
                } else if (obj.getType().equals("NOON") && obj.getEndDate() == null) {
                    noon_cash_name.setChecked(true);
                    noon_cash_name.setEnabled(true);
                    noon_cash_name.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_cash_name.isEnabled())
                        morning_cash_name.setEnabled(true);
                    if (evening_cash_name.isEnabled())
                        evening_cash_name.setEnabled(true);
                    if (morning_extra_cash_name.isEnabled())
                        morning_extra_cash_name.setEnabled(true);
                } else if (obj.getType().equals("NOON") && obj.getEndDate() != null) {
                    noon_cash_name.setEnabled(false);
                    noon_cash_name.setChecked(false);
                    noon_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedCashName = true;
                } else if (obj.getType().equals("EVENING") && obj.getEndDate() == null) {
                    evening_cash_name.setChecked(true);
                    evening_cash_name.setEnabled(true);
                    evening_cash_name.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_cash_name.isEnabled())
                        morning_cash_name.setEnabled(true);
                    if (noon_cash_name.isEnabled())
                        noon_cash_name.setEnabled(true);
                    if (morning_extra_cash_name.isEnabled())
                        morning_extra_cash_name.setEnabled(true);
                } else if (obj.getType().equals("EVENING") && obj.getEndDate() != null) {
                    evening_cash_name.setEnabled(false);
                    evening_cash_name.setChecked(false);
                    evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // This runs after every session, so it overrides the check made above. It checks
                // the earliest slot in a fixed cascade. Example: one open NOON session and nothing
                // ended leaves all four enabled, so EARLY_MORNING is checked, not NOON. With only
                // MORNING ended, NOON is checked even though EARLY_MORNING stays enabled. If only
                // EVENING is disabled, no branch matches and the checks stay as set above.
                if (morning_extra_cash_name.isEnabled() && morning_cash_name.isEnabled() && noon_cash_name.isEnabled() && evening_cash_name.isEnabled()) {
                        morning_extra_cash_name.setChecked(true);
                        morning_cash_name.setChecked(false);
                        noon_cash_name.setChecked(false);
                        evening_cash_name.setChecked(false);
                } else if (morning_cash_name.isEnabled() && noon_cash_name.isEnabled() && evening_cash_name.isEnabled()) {
                        morning_extra_cash_name.setChecked(false);
                        morning_cash_name.setChecked(true);
                        noon_cash_name.setChecked(false);
                        evening_cash_name.setChecked(false);
                } else if (noon_cash_name.isEnabled() && evening_cash_name.isEnabled()) {
                        morning_extra_cash_name.setChecked(false);
                        morning_cash_name.setChecked(false);
                        noon_cash_name.setChecked(true);
                        evening_cash_name.setChecked(false);
                } else if (evening_cash_name.isEnabled()) {
                    morning_extra_cash_name.setChecked(false);
                    morning_cash_name.setChecked(false);
                    noon_cash_name.setChecked(false);
                    evening_cash_name.setChecked(true);
                }
            }
        }
    }

    /**
     * Same rules as initialSession_cashName, for the "BLOCK" sessions. The results go into the
     * fields without the CashName suffix.
     */
    public void initialSession_block() {
        SessionDS sessionsDS = new SessionDS(this);
        ArrayList<Session> listSession = sessionsDS.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "BLOCK");
        for (Session obj : listSession) {
            if (obj.isSessionReopened() != null) {
                String sessionType = obj.getType();
                String sessionStatus = obj.isSessionReopened();
                if (sessionType.equals("EVENING") && sessionStatus.equals("1") ) {
                    sessionReopenedBlock = 1;
                    reopenedSessionEndTimeBlock = obj.getEndTime();
                }
            }
        }
        // A reopened EVENING row with an end time locks morning, noon and evening for BLOCK and
        // marks it completed.
        if (sessionReopenedBlock == 1 && reopenedSessionEndTimeBlock != null) {
            morning_block.setEnabled(false);
            morning_block.setChecked(false);
            morning_block.setTextColor(Color.parseColor("#BBBBBB"));
            evening_block.setEnabled(false);
            evening_block.setChecked(false);
            evening_block.setTextColor(Color.parseColor("#BBBBBB"));
            noon_block.setEnabled(false);
            noon_block.setChecked(false);
            noon_block.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedBlock = true;

        } else if (listSession.size() <= 0) {
            morning_block.setChecked(true);
            morning_block.setEnabled(true);
            morning_block.setTextColor(Color.parseColor("#18440C"));
            noon_block.setEnabled(true);
            noon_block.setTextColor(Color.parseColor("#18440C"));
            evening_block.setEnabled(true);
            evening_block.setTextColor(Color.parseColor("#18440C"));
            morning_extra_block.setEnabled(true);
            morning_extra_block.setTextColor(Color.parseColor("#18440C"));

        } else {
            morning_block.setEnabled(true);
            morning_block.setTextColor(Color.parseColor("#18440C"));
            noon_block.setEnabled(true);
            noon_block.setTextColor(Color.parseColor("#18440C"));
            evening_block.setEnabled(true);
            evening_block.setTextColor(Color.parseColor("#18440C"));
            morning_extra_block.setEnabled(true);
            morning_extra_block.setTextColor(Color.parseColor("#18440C"));

            for (Session obj : listSession) {
                // An open session checks its slot and an ended one disables it. The cascade after
                // it then picks the final check.
                if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() == null) {
                    morning_extra_block.setChecked(true);
                    morning_extra_block.setEnabled(true);
                    morning_extra_block.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_block.isEnabled())
                        noon_block.setEnabled(true);
                    if (evening_block.isEnabled())
                        evening_block.setEnabled(true);
                    if (morning_block.isEnabled())
                        morning_block.setEnabled(true);
                } else if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() != null) {
                    morning_extra_block.setEnabled(false);
                    morning_extra_block.setChecked(false);
                    morning_extra_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEnded = true;
                } else if (obj.getType().equals("MORNING") && obj.getEndDate() == null) {
                    morning_block.setChecked(true);
                    morning_block.setEnabled(true);
                    morning_block.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_block.isEnabled())
                        noon_block.setEnabled(true);
                    if (evening_block.isEnabled())
                        evening_block.setEnabled(true);
                    if (morning_extra_block.isEnabled())
                        morning_extra_block.setEnabled(true);
                } else if (obj.getType().equals("MORNING") && obj.getEndDate() != null) {
                    morning_block.setEnabled(false);
                    morning_block.setChecked(false);
                    morning_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEnded = true;
                } else if (obj.getType().equals("NOON") && obj.getEndDate() == null) {
                    noon_block.setChecked(true);
                    noon_block.setEnabled(true);
                    noon_block.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_block.isEnabled())
                        morning_block.setEnabled(true);
                    if (evening_block.isEnabled())
                        evening_block.setEnabled(true);
                    if (morning_extra_block.isEnabled())
                        morning_extra_block.setEnabled(true);
                } else if (obj.getType().equals("NOON") && obj.getEndDate() != null) {
                    noon_block.setEnabled(false);
                    noon_block.setChecked(false);
                    noon_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEnded = true;
                } else if (obj.getType().equals("EVENING") && obj.getEndDate() == null) {
                    evening_block.setChecked(true);
                    evening_block.setEnabled(true);
                    evening_block.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_block.isEnabled())
                        morning_block.setEnabled(true);
                    if (noon_block.isEnabled())
                        noon_block.setEnabled(true);
                    if (morning_extra_block.isEnabled())
                        morning_extra_block.setEnabled(true);
                } else if (obj.getType().equals("EVENING") && obj.getEndDate() != null) {
                    evening_block.setEnabled(false);
                    evening_block.setChecked(false);
                    evening_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // The selection is recomputed after every session, so the final check comes from
                // the state left after the last row.
                if (morning_extra_block.isEnabled() && morning_block.isEnabled() && noon_block.isEnabled() && evening_block.isEnabled()) {
                        morning_extra_block.setChecked(true);
                        morning_block.setChecked(false);
                        noon_block.setChecked(false);
                        evening_block.setChecked(false);
                } else if (morning_block.isEnabled() && noon_block.isEnabled() && evening_block.isEnabled()) {
                        morning_extra_block.setChecked(false);
                        morning_block.setChecked(true);
                        noon_block.setChecked(false);
                        evening_block.setChecked(false);
                } else if (noon_block.isEnabled() && evening_block.isEnabled()) {
                        morning_extra_block.setChecked(false);
                        morning_block.setChecked(false);
                        noon_block.setChecked(true);
                        evening_block.setChecked(false);
                } else if (evening_block.isEnabled()) {
                    morning_extra_block.setChecked(false);
                    morning_block.setChecked(false);
                    noon_block.setChecked(false);
                    evening_block.setChecked(true);
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onResume also calls startBluetooth. The null check inside stops a second connect thread
        // from being started when onStart is followed by onResume.
        startBluetooth();
    }

    /**
     * Precondition: bluetoothAdapter is non-null.
     */
    private void startBluetooth() {

        // The enable request is asynchronous. The connection attempt below goes ahead without
        // waiting for the user's answer (request code 1).
        if (!bluetoothAdapter.isEnabled()) {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(i, 1);
        }

        try {
            // connect to bts device
            if (myThreadConnectBTdevice == null) {
                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                String MAC_ADDRESS = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                // getRemoteDevice throws IllegalArgumentException for a malformed address. The
                // catch turns that into the toast.
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MAC_ADDRESS);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This only cancels the connect thread and leaves the field set, so a later startBluetooth
     * will not reconnect.
     */
    private void stopBluetooth() {

        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBluetooth();
    }

    @Override
    protected void onPause() {
        // finish() runs first, so leaving the screen in any way ends this activity. Both threads
        // are then cancelled.
        finish();
        super.onPause();
        // The fields are not cleared after cancel, and onDestroy cancels the same threads again.
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
        // mBatInfoReceiver must have been registered by the time the activity is destroyed.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * Hands the connected socket to a new data thread. This overwrites
     * myThreadGetDataCommunication without cancelling an earlier one.
     */
    private void startThreadConnected(BluetoothSocket socket) {
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to action bar if its present
        getMenuInflater().inflate(R.menu.menu_bluetooth_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle navigation view item selected
        switch (item.getItemId()) {
            // Refresh: drop the current link and reconnect to the saved device.
            case R.id.menu_item2:
                try {
                    // If no connect thread exists yet, the NullPointerException is caught. The
                    // finally block still reconnects.
                    myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // reconnect to the saved device
                    String MAC_ADDRESS = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                    // An empty saved address means no device is stored. Nothing is started and the
                    // status text stays as it was. This uses the helper field, which must be
                    // assigned before the menu can be used.
                    if(!MAC_ADDRESS.isEmpty()) {
                        textStatus.setText("Status : Connecting...");
                        textStatus.setBackgroundResource(R.color.LightGreen);
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MAC_ADDRESS);
                        myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                        myThreadConnectBTdevice.start();
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void languageEnglish() {
        // Labels for the screen. They must all be assigned before setTextViews reads them.
        sChooseField = "Choose Field";
        sContinue = "CONTINUE";
        sChooseFieldErrorMsg = "Please choose field";
        sSessionEnded="ALL SESSIONS ENDED";
        sChooseOtherField="Please choose another field";
        sNotFieldCard="NOT FIELD CARD";
        setTextViews();
    }

}
