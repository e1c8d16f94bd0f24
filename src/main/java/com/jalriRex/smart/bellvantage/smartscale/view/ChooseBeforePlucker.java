package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class ChooseBeforePlucker extends AppCompatActivity {
    public static final String TAG = "ChooseBeforePlucker";

    /**
     * Static, so one Session is shared by every instance of this activity and outlives a recreated
     * activity.
     */
    public static final Session session = new Session();

    // BLUETOOTH
    BluetoothAdapter bluetoothAdapter;
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * The standard Bluetooth Serial Port Profile service UUID, needed to open an RFCOMM link to a
     * serial device.
     */
    private final String UUID_STRING_WELL_KNOWN_SPP =
            "00001101-0000-1000-8000-00805F9B34FB";

    BluetoothAdapter mBTAdapter;

    // PREFERENCES HELPER
    SharedPreferencesHelper helper = null;

    // LAYOUT
    LinearLayout ll_beforePlucker_gang, linlay;
    TextView tv_beforePlucker_chooseField, textStatus;
    Spinner chooseBeforePlucker_pluckingType, field, division, gang;
    Button btn, btn_RestartSession;

    // STATUS BAR
    String DeviceId, voltage;

    int batteryLevel;
    String chosenPluckingType = "";
    private boolean isStartReading = false;
    String SignalLevelStart;
    String scaleId = "";

    String date, time;

    /**
     * Static so the chosen names stay readable after this activity is gone; every instance writes
     * the same values.
     */
    public static String divisionName;
    public static String fieldName;
    public static String gangName;

    // THREADS
    ThreadGetDataCommunication myThreadGetDataCommunication;
    ThreadConnectBTdevice myThreadConnectBTdevice;

    private UUID myUUID;

    User user;

    String sChooseField, sChooseFieldErrorMsg, sChooseOtherField, sNotFieldCard,
            sContinue, sSessionEnded;

    ArrayList<String> divisions, fields;
    ArrayAdapter<String> divisionAdapter, pluckingTypeAdapter, fieldAdapter, gangAdapter;

    RadioButton rbLow, rbAverage, rbHigh;

    // DEDUCTION MODE
    RadioButton morning_block, morning_checkroll, morning_cash, morning_contract,
            morning_cash_name, morning_cash_type_4, morning_cash_type_5;

    RadioButton morning_extra_block, morning_extra_checkroll, morning_extra_cash, morning_extra_contract,
            morning_extra_cash_name, morning_extra_cash_type_4, morning_extra_cash_type_5;

    RadioButton evening_block, evening_checkroll, evening_cash, evening_contract,
            evening_cash_name, evening_cash_type_4, evening_cash_type_5;

    RadioButton evening_extra_block, evening_extra_checkroll, evening_extra_cash, evening_extra_contract,
            evening_extra_cash_name, evening_extra_cash_type_4, evening_extra_cash_type_5;

    RadioButton noon_block, noon_checkroll, noon_cash, noon_contract,
            noon_cash_name, noon_cash_type_4, noon_cash_type_5;

    RadioButton radioButton_block, radioButton_checkroll, radioButton_cash, radioButton_contract;

    RadioGroup radioGroup_Deduction,
            radioGroup_block, radioGroup_checkroll, radioGroup_cash, radioGroup_contract,
            radioGroup_cash_name, radioGroup_cash_type_4, radioGroup_cash_type_5;

    String deductionModeByEstate;

    boolean sessionsCompletedBlock = false;
    boolean sessionsCompletedCheckroll = false;
    boolean sessionsCompletedCash = false;
    boolean sessionsCompletedCashName = false;
    boolean sessionsCompletedCashType4 = false;
    boolean sessionsCompletedCashType5 = false;
    boolean sessionsCompletedContract = false;

    /**
     * Each counter starts at 0 for a new instance, as the end-time fields below start null.
     */
    int sessionReopenedBlock = 0;
    int sessionReopenedCheckroll = 0;
    int sessionReopenedCash = 0;
    int sessionReopenedCashName = 0;
    int sessionReopenedCashType4 = 0;
    int sessionReopenedCashType5 = 0;
    int sessionReopenedContract = 0;

    String reopenedSessionEndTimeBlock = null;
    String reopenedSessionEndTimeCheckroll = null;
    String reopenedSessionEndTimeCash = null;
    String reopenedSessionEndTimeCashName = null;
    String reopenedSessionEndTimeCashType4 = null;
    String reopenedSessionEndTimeCashType5 = null;
    String reopenedSessionEndTimeContract = null;

    /**
     * Captured once when the activity object is constructed, so the hour flags below keep that
     * hour until a new instance is created.
     */
    Calendar calendar = Calendar.getInstance();
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    /**
     * The three ranges cover every hour exactly once: 0-6 is early morning, 7-11 is morning, 12-23
     * is afternoon or evening. For example, hour 12 sets only isAfternoonOrEvening.
     */
    boolean isEarlyMorning = currentHour < 7;
    boolean isMorning = currentHour >= 7 && currentHour < 12;
    boolean isAfternoonOrEvening = currentHour >= 12;

    //CHECKROLL
    boolean earlyMorningEndedCheckroll = false, morningEndedCheckroll = false, noonEndedCheckroll = false;

    //CASH
    boolean earlyMorningEndedCash = false, morningEndedCash = false, noonEndedCash = false;

    //CASH TYPE 4
    boolean earlyMorningEndedCashType4 = false, morningEndedCashType4 = false, noonEndedCashType4 = false;

    //CASH TYPE 5
    boolean earlyMorningEndedCashType5 = false, morningEndedCashType5 = false, noonEndedCashType5 = false;

    //CASH NAME
    boolean earlyMorningEndedCashName = false, morningEndedCashName = false, noonEndedCashName = false;

    //CONTRACT
    boolean earlyMorningEndedContract = false, morningEndedContract = false, noonEndedContract = false;

    /**
     * These general flags start false, as do the per-mode flags above.
     */
    boolean earlyMorningEnded = false, morningEnded = false, noonEnded = false;
    /**
     * Broadcast Receiver that records the battery level
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "level" extra reads as 0, the same as an empty battery. The value is raw
            // and only becomes a percentage when divided by the "scale" extra, which is not read
            // here.
            batteryLevel = intent.getIntExtra("level", 0);
            System.out.println(TAG + "_batteryLevel" + ": " + batteryLevel);
        }

    };

}
