/*
 * Lets the user choose division, field, gang, plucking type, deduction mode and shift, then starts
 * or reopens a weighing session and opens WeightActivity with those choices. onCreate fills the
 * spinners from the local tables and preselects the division and field saved at the last start.
 * Each initialSession_* method then enables or greys one plucking type's shift buttons from
 * today's SessionDS rows and sets that type's completed and ended flags, which the plucking-type
 * listener reads to decide whether Start or Restart is shown. Start routes to one go* method per
 * type; each fills the shared static session, inserts it, saves a CurrentSession JSON under
 * AppConfig.SP_SINGLE_WEIGHT, stores the choices in preferences and opens the weight screen.
 * Meanwhile one thread connects to the saved Bluetooth address and hands its socket to a reader
 * thread, which parses JSON lines and can select a field from a card value in the reading.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;
import com.onurkaganaldemir.ktoastlib.KToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Holds three kinds of state: widget references bound in init, per-plucking-type flags written by
 * the initialSession_* methods and read by the plucking-type listener, and readings gathered in
 * the background (battery, voltage, scale id) that are copied onto new sessions. Because onPause
 * calls finish(), each return to this screen builds a fresh instance and runs onCreate again, so
 * none of the instance state survives leaving it; only the static fields do.
 */
public class ChooseBeforePlucker extends AppCompatActivity {
    /**
     * Log prefix used by the battery receiver's printout.
     */
    public static final String TAG = "ChooseBeforePlucker";

    /**
     * One Session object shared by every instance of this screen and by any other code that reads
     * ChooseBeforePlucker.session. The go* methods overwrite its fields and insert it, and
     * onCreate and the reopen dialog copy the saved CurrentSession's type and start date into it,
     * so a value set by an earlier start stays until a later step replaces it.
     */
    public static final Session session = new Session();

    // BLUETOOTH
    BluetoothAdapter bluetoothAdapter;
    /**
     * Request code sent with the system enable-Bluetooth prompt that startBluetooth launches when
     * the adapter is off.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Standard Serial Port Profile service UUID, parsed into myUUID in onCreate; the connect
     * thread itself opens its socket on RFCOMM channel 1 through reflection rather than by this
     * UUID.
     */
    private final String UUID_STRING_WELL_KNOWN_SPP =
            "00001101-0000-1000-8000-00805F9B34FB";

    BluetoothAdapter mBTAdapter;

    // PREFERENCES HELPER
    SharedPreferencesHelper helper = null;

    // LAYOUT
    LinearLayout ll_beforePlucker_gang, linlay;
    /**
     * tv_beforePlucker_chooseField shows the localised field label; textStatus shows the Bluetooth
     * state, written by onCreate, the refresh menu and, through runOnUiThread, the two background
     * threads.
     */
    TextView tv_beforePlucker_chooseField, textStatus;
    /**
     * The field spinner depends on the division spinner: each division selection replaces the
     * field list and its adapter, and a card value from the scale can select a field, but only
     * within that current list.
     */
    Spinner chooseBeforePlucker_pluckingType, field, division, gang;
    /**
     * btn starts a new session for the chosen type and btn_RestartSession reopens the last one;
     * the type listener and the reopen dialog decide which of the two is visible.
     */
    Button btn, btn_RestartSession;

    // STATUS BAR
    String DeviceId, voltage;

    /**
     * Raw "level" extra from the battery broadcast, 0 until the first broadcast arrives; it is
     * copied into each new session as the phone's start battery reading.
     */
    int batteryLevel;
    /**
     * Text of the selected plucking-type item, written by the type listener and the reopen dialog.
     * While it is still empty, the Start handler finds no shift button and its routing falls
     * through to goBlock.
     */
    String chosenPluckingType = "";
    /**
     * Set true when an initialSession_* method meets an open session (no end date) and false when
     * it meets an ended one, so it reflects the last session scanned by whichever method ran last.
     */
    private boolean isStartReading = false;
    /**
     * Text from getSignalLevelStart(), refreshed by each go* method just before it is copied onto
     * the session.
     */
    String SignalLevelStart;
    /**
     * Value of getSn() from the latest parsed scale reading; it stays empty until a reading
     * arrives, so a session started before the scale reports anything carries an empty scale id.
     */
    String scaleId = "";

    /**
     * Filled once in init, so a session started long after the screen opened records the opening
     * date and time, and the initialSession_* queries use that same date.
     */
    String date, time;

    public static String divisionName;
    public static String fieldName;
    /**
     * Static so it outlives this activity; goBlock writes the selected gang here before passing
     * the same value to WeightActivity.
     */
    public static String gangName;

    // THREADS
    ThreadGetDataCommunication myThreadGetDataCommunication;
    /**
     * Set by startBluetooth and the refresh menu. Cancel closes its socket but leaves this
     * reference set, so startBluetooth's null check skips creating another thread on later calls
     * within the same instance.
     */
    ThreadConnectBTdevice myThreadConnectBTdevice;

    /**
     * Parsed from the SPP string in onCreate after the Bluetooth feature check passes.
     */
    private UUID myUUID;

    /**
     * Last logged-in user, loaded in onCreate; the go* methods call getDIVISION_ID() on it but
     * take estate, company and user ids from a fresh UserDS lookup instead.
     */
    User user;

    /**
     * Localised texts picked by languageEnglish or languageTamil in onCreate;
     * sChooseFieldErrorMsg, sSessionEnded and sNotFieldCard appear only in error toasts, the other
     * two in setTextViews.
     */
    String sChooseField, sChooseFieldErrorMsg, sChooseOtherField, sNotFieldCard,
            sContinue, sSessionEnded;

    /**
     * Backing lists for the division and field spinners. init creates them empty so the division
     * listener's isEmpty call has a list to test, and later code replaces them with lists returned
     * by DivisionDS and FieldDS.
     */
    ArrayList<String> divisions, fields;
    /**
     * fieldAdapter is rebuilt on every division selection and on every card reading, so the reopen
     * dialog and the reader always look up positions in whichever adapter was set last.
     */
    ArrayAdapter<String> divisionAdapter, pluckingTypeAdapter, fieldAdapter, gangAdapter;

    /**
     * Deduction-mode choices inside radioGroup_Deduction; onCreate makes visible only the modes
     * listed for the user's estate, and loadSessionDetails checks and locks the one a pending
     * session used.
     */
    RadioButton rbLow, rbAverage, rbHigh;

    // DEDUCTION MODE
    RadioButton morning_block, morning_checkroll, morning_cash, morning_contract,
            morning_cash_name, morning_cash_type_4, morning_cash_type_5;

    /**
     * Each plucking type has its own four shift buttons (early morning, morning, noon, evening)
     * inside its own radio group; the matching initialSession_* method sets their enabled, checked
     * and colour state, and the type listener may grey noon and evening further.
     */
    RadioButton early_morning_block, early_morning_checkroll, early_morning_cash, early_morning_contract,
            early_morning_cash_name, early_morning_cash_type_4, early_morning_cash_type_5;

    RadioButton evening_block, evening_checkroll, evening_cash, evening_contract,
            evening_cash_name, evening_cash_type_4, evening_cash_type_5;

    RadioButton evening_extra_block, evening_extra_checkroll, evening_extra_cash, evening_extra_contract,
            evening_extra_cash_name, evening_extra_cash_type_4, evening_extra_cash_type_5;

    RadioButton noon_block, noon_checkroll, noon_cash, noon_contract,
            noon_cash_name, noon_cash_type_4, noon_cash_type_5;

    RadioButton radioButton_block, radioButton_checkroll, radioButton_cash, radioButton_contract;

    /**
     * radioGroup_Deduction holds the deduction buttons; each other group holds one plucking type's
     * shift buttons, and the go* methods read the checked button's text as the shift name.
     */
    RadioGroup radioGroup_Deduction,
            radioGroup_block, radioGroup_checkroll, radioGroup_cash, radioGroup_contract,
            radioGroup_cash_name, radioGroup_cash_type_4, radioGroup_cash_type_5;

    /**
     * Deduction modes configured for the estate, joined by double underscores and split in
     * onCreate to decide which deduction buttons appear.
     */
    String deductionModeByEstate;

    /**
     * Set by an initialSession_* method when today holds a reopened EVENING session that has an
     * end time; the type listener then hides both buttons and shows the daily-limit toast. No code
     * here sets them back to false.
     */
    boolean sessionsCompletedBlock = false;
    boolean sessionsCompletedCheckroll = false;
    boolean sessionsCompletedCash = false;
    boolean sessionsCompletedCashName = false;
    boolean sessionsCompletedCashType4 = false;
    boolean sessionsCompletedCashType5 = false;
    boolean sessionsCompletedContract = false;

    /**
     * 0 or 1; becomes 1 once an EVENING session of that type with reopened flag "1" is seen and
     * keeps that value for the life of this instance, like the end times below.
     */
    int sessionReopenedBlock = 0;
    int sessionReopenedCheckroll = 0;
    int sessionReopenedCash = 0;
    int sessionReopenedCashName = 0;
    int sessionReopenedCashType4 = 0;
    int sessionReopenedCashType5 = 0;
    int sessionReopenedContract = 0;

    /**
     * End time of the reopened EVENING session; with the flag above it marks the type as finished
     * for the day, while a null end time, meaning the reopened evening is still open, leaves the
     * type available.
     */
    String reopenedSessionEndTimeBlock = null;
    String reopenedSessionEndTimeCheckroll = null;
    String reopenedSessionEndTimeCash = null;
    String reopenedSessionEndTimeCashName = null;
    String reopenedSessionEndTimeCashType4 = null;
    String reopenedSessionEndTimeCashType5 = null;
    String reopenedSessionEndTimeContract = null;

    Calendar calendar = Calendar.getInstance();
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    /**
     * Fixed when the activity object is constructed: isEarlyMorning before 07:00, isMorning from
     * 07:00 to 11:59, isAfternoonOrEvening from 12:00; e.g. 06:30 sets only isEarlyMorning and
     * 12:00 sets only isAfternoonOrEvening.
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
     * BLOCK's ended flags, unsuffixed, while the other types have the suffixed sets above. Each
     * flag turns true when its initialSession_* method finds an ended session of that shift and is
     * never set back to false here; the type listener uses the morning and noon flags to grey
     * later shifts.
     */
    boolean earlyMorningEnded = false, morningEnded = false, noonEnded = false;
    /**
     * Broadcast Receiver that records the battery level
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        // Updates only batteryLevel; the value is read later, when a go* method stamps the
        // session.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Raw "level" extra with 0 as the fallback when absent; it is not divided by the
            // "scale" extra, so it reads as a percentage only on devices whose scale is 100.
            batteryLevel = intent.getIntExtra("level", 0);
            System.out.println(TAG + "_batteryLevel" + ": " + batteryLevel);
        }

    };

    /**
     * Builds the screen in a fixed order: views and battery receiver (init), language texts, user
     * and deduction modes, division, field, gang and type spinners with their listeners, button
     * handlers, Bluetooth checks, per-type shift state, saved session restore and, last, locking
     * to a pending session. init has to run first because every later step touches the views it
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Installed before anything else so exceptions thrown afterwards on threads without their
        // own handler reach TopExceptionHandler; it replaces the default handler for the whole
        // process, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_before_plucker);
        getSupportActionBar().setTitle("CHOOSE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        init();
        // Hour read once here and captured by both button listeners; it shadows the field of the
        // same name and is not refreshed, so opening the screen at 18:59 and tapping Restart at
        // 19:30 still passes the 19 check.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Language based setTexts
        String language;

        language = SharedPreferencesHelper.getLanguage(this);
        // Any stored language other than "english" selects Tamil; no stored value (null) selects
        // English.
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        // Id of the last logged-in user from preferences; the full user row is then read from the
        // local user table.
        String userId = helper.getLastLoginUserId(ChooseBeforePlucker.this);
        System.out.println("MainActivity_userId: " + userId);

        user = new UserDS(this).getUserDetails(userId);

        String estateId = String.valueOf(user.getESTATE_ID());
        // Reads the deduction-mode string configured for the user's estate, looked up by the
        // estate's numeric id.
        deductionModeByEstate = new EstateDS(this).getDeductionModeById(Integer.parseInt(estateId));
        System.out.println(deductionModeByEstate);
        // Split on "__": e.g. "low__high" gives ["low", "high"] and shows rbLow and rbHigh, while
        // an empty string gives a single empty token.
        String[] deductionModes = deductionModeByEstate.split("__");
        System.out.println(deductionModes[0]);
        // Each token can only make a button visible; a button named by no token keeps the
        // visibility the layout gives it, and repeated tokens change nothing.
        for (String s : deductionModes) {
            if (s.equals("low")) {
                rbLow.setVisibility(View.VISIBLE);
            }
            if (s.equals("average")) {
                rbAverage.setVisibility(View.VISIBLE);
            }
            if (s.equals("high")) {
                rbHigh.setVisibility(View.VISIBLE);
            }
            // An empty token, from an empty configuration or from a doubled separator, shows low
            // and average as the default pair.
            if (s.equals("")) {
                rbLow.setVisibility(View.VISIBLE); //default
                rbAverage.setVisibility(View.VISIBLE);
            }
        }

        // Fills the division spinner and preselects the division saved at the last start, or the
        // user's own division when none is saved.
        if (user != null) {
            System.out.println("MainActivity_user_companyId: " + user.getCOMPANY_ID());
            System.out.println("MainActivity_user_estateId: " + user.getESTATE_ID());
            System.out.println("MainActivity_user_divisionId: " + user.getDIVISION_ID());
            // Check if the 'divisions' ArrayList is already initialized and contains elements
            if (divisions != null && !divisions.isEmpty()) {
                // Clear the existing data
                divisions.clear();
            }

            // Fetch data into the 'divisions' ArrayList
            divisions = new DivisionDS(this).getDivisionsList();
            // Initialize the adapter
            divisionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, divisions);
            division.setAdapter(divisionAdapter);

            SharedPreferencesHelper sessionHelper = new SharedPreferencesHelper();

            // Get the stored plucker division from SharedPreferences
            String pluckerDivision = sessionHelper.getPluckerDivision(this);
            // An empty saved value counts as none, so a first start falls back to the name of the
            // user's DIVISION_ID.
            if (pluckerDivision == null || pluckerDivision.isEmpty()) {
                // If pluckerDivision is not found in SharedPreferences, use DIVISION_ID
                pluckerDivision = new DivisionDS(this).getNameById(user.getDIVISION_ID());
            }
            System.out.println("MainActivity_pluckerDivision: " + pluckerDivision);

            // getPosition returns -1 when the name is not in the list, e.g. a division no longer
            // in the table, and the spinner then keeps its first item.
            int divisionPosition = divisionAdapter.getPosition(pluckerDivision);
            if (divisionPosition >= 0) {
                division.setSelection(divisionPosition);
            }

        }

        // Runs for the initial selection after layout and on every change. It reloads the fields
        // of the chosen division, sets a new adapter, then reselects a field: the saved field when
        // this is the saved division, otherwise the adapter's first item.
        division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedDivision = division.getSelectedItem().toString();
                // Maps the division name to its id text and parses it, so the name has to resolve
                // to a numeric id or parseInt throws.
                int divisionId = Integer.parseInt(new DivisionDS(ChooseBeforePlucker.this).getIdByName(selectedDivision));


                // Clearing the old list before replacing the reference also empties the previous
                // adapter, which holds that same list object as its data.
                if (!fields.isEmpty()) {
                    fields.clear();
                }
                fields = new FieldDS(ChooseBeforePlucker.this).getFieldsListByDivision(divisionId);

                System.out.println("ChooseBeforePlucker_fieldsSize: " + fields.size());
                fieldAdapter = new ArrayAdapter<>(ChooseBeforePlucker.this, android.R.layout.simple_spinner_dropdown_item, fields);
                field.setAdapter(fieldAdapter);


                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                String pluckerDivision = sharedPreferencesHelper
                        .getPluckerDivision(ChooseBeforePlucker.this);

                // The saved field is used only when the selected division equals the saved
                // division, so switching to another division does not try to select a field name
                // from the old division.
                String pluckerField = sharedPreferencesHelper.getPluckerField(ChooseBeforePlucker.this);
                System.out.println("MainActivity_pluckerField: " + pluckerField);
                int fieldPosition = -1;
                if (selectedDivision.equals(pluckerDivision)) {
                    fieldPosition = fieldAdapter.getPosition(pluckerField);
                } else {
                    // After setAdapter the spinner's selection is the first item, so this looks up
                    // that item and reselects position 0; an empty field list has no selected item
                    // and toString would throw.
                    fieldPosition = fieldAdapter.getPosition(field.getSelectedItem().toString());
                }

                if (fieldPosition != -1) {
                    field.setSelection(fieldPosition);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The list is new and empty, so the else branch runs and the gang list comes from GangDS
        // on every onCreate.
        ArrayList<String> gangs = new ArrayList<>();

        if (!gangs.isEmpty()) {
            gangs.clear();
        } else {
            gangs = new GangDS(this).getGangsList();
        }

        gangAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, gangs);
        gang.setAdapter(gangAdapter);


        // Item order fixes the positions that loadSessionDetails selects: 0 CHECKROLL, 1 CASH, 2
        // CASHNAME, 3 BLOCK, 4 CASHTYPE4, 5 CASHTYPE5, 6 CONTRACT; reordering here needs the same
        // change there.
        ArrayList<String> listItems = new ArrayList<>();
        listItems.add("CHECKROLL");
        listItems.add("CASH");
        listItems.add("CASHNAME");
        listItems.add("BLOCK");
        listItems.add("CASHTYPE4");
        listItems.add("CASHTYPE5");
        listItems.add("CONTRACT");

        pluckingTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listItems);
        chooseBeforePlucker_pluckingType.setAdapter(pluckingTypeAdapter);


        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Asks for a sync when either the field or the division table has no rows, since the
        // spinners filled above would then be empty.
        if (databaseHelper.totalROWS("field_tbl") <= 0 || databaseHelper.totalROWS("division_tbl") <= 0) {
            displaySyncMessage();
        }

        // Runs after layout for the initial item and on each change. For the chosen type it shows
        // that type's shift group, shows the gang row only for CHECKROLL, decides between Start
        // and Restart from that type's completed and ended flags, then greys the noon and evening
        // shifts that cannot start yet.
        chooseBeforePlucker_pluckingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosenPluckingType = chooseBeforePlucker_pluckingType.getSelectedItem().toString();
                if (chosenPluckingType.equals("CHECKROLL")) {
                    radioGroup_checkroll.setVisibility(View.VISIBLE);
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.VISIBLE);
                    // Three outcomes per type. Daily limit reached: hide both buttons. Morning ended
                    // and noon and evening both disabled: only Restart is offered. Otherwise: Start
                    // is offered. The morning flag keeps the greying below, left over from an
                    // earlier selection, from hiding Start.
                    if (sessionsCompletedCheckroll) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CHECKROLL.", Toast.LENGTH_LONG).show();
                    } else if (morningEndedCheckroll && !(noon_checkroll.isEnabled() || evening_checkroll.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // Noon and evening cannot start until a CHECKROLL morning session has ended,
                    // and evening not until noon has ended too: e.g. morning ended but noon not
                    // ended greys only evening, neither ended greys both. This only disables;
                    // re-enabling comes from initialSession_checkroll.
                    if (!morningEndedCheckroll) {
                        noon_checkroll.setEnabled(false);
                        noon_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_checkroll.setEnabled(false);
                        evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCheckroll) {
                        evening_checkroll.setEnabled(false);
                        evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASH")) {
                    radioGroup_cash.setVisibility(View.VISIBLE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    // Same three-way choice as CHECKROLL, read from the CASH flags and the CASH
                    // noon and evening buttons.
                    if (sessionsCompletedCash) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH.", Toast.LENGTH_LONG).show();
                    } else if (morningEndedCash && !(noon_cash.isEnabled() || evening_cash.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // Same shift order rule for CASH: without an ended morning both noon and
                    // evening are greyed, and with morning ended but noon still open only evening
                    // is greyed.
                    if (!morningEndedCash) {
                        noon_cash.setEnabled(false);
                        noon_cash.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash.setEnabled(false);
                        evening_cash.setTextColor(Color.parseColor("#BBBBBB"));

                    } else if (!noonEndedCash) {
                        evening_cash.setEnabled(false);
                        evening_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASHTYPE4")) {
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.VISIBLE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    // Same choice for CASHTYPE4; a completed day hides both buttons, so the user
                    // can neither start nor reopen this type.
                    if (sessionsCompletedCashType4) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH TYPE 4.", Toast.LENGTH_LONG).show();
                    } else if (morningEndedCashType4 && !(noon_cash_type_4.isEnabled() || evening_cash_type_4.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }


                    // CASHTYPE4 shift order: noon and evening wait for an ended morning, and
                    // evening also waits for an ended noon.
                    if (!morningEndedCashType4) {
                        noon_cash_type_4.setEnabled(false);
                        noon_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash_type_4.setEnabled(false);
                        evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCashType4) {
                        evening_cash_type_4.setEnabled(false);
                        evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASHTYPE5")) {
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.VISIBLE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    // Same choice for CASHTYPE5, with the Restart test nested inside the else
                    // instead of chained.
                    if (sessionsCompletedCashType5) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH TYPE 5.", Toast.LENGTH_LONG).show();
                    } else {
                        if (morningEndedCashType5 && !(noon_cash_type_5.isEnabled() || evening_cash_type_5.isEnabled())) {
                            btn_RestartSession.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.GONE);
                        } else {
                            btn_RestartSession.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                        }
                    }


                    // CASHTYPE5 shift order, using the same morning-then-noon rule as the other
                    // types.
                    if (!morningEndedCashType5) {
                        noon_cash_type_5.setEnabled(false);
                        noon_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash_type_5.setEnabled(false);
                        evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCashType5) {
                        evening_cash_type_5.setEnabled(false);
                        evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASHNAME")) {
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.VISIBLE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    // Same choice for CASHNAME, based on its own completed flag and its own noon
                    // and evening buttons.
                    if (sessionsCompletedCashName) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH NAME.", Toast.LENGTH_LONG).show();
                    } else if (morningEndedCashName && !(noon_cash_name.isEnabled() || evening_cash_name.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // CASHNAME shift order: noon and evening stay greyed until morning has ended,
                    // evening until noon has ended.
                    if (!morningEndedCashName) {
                        noon_cash_name.setEnabled(false);
                        noon_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash_name.setEnabled(false);
                        evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCashName) {
                        evening_cash_name.setEnabled(false);
                        evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CONTRACT")) {
                    radioGroup_contract.setVisibility(View.VISIBLE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_cash.setVisibility(View.GONE);
                    // Same choice for CONTRACT, using the CONTRACT flags and buttons.
                    if (sessionsCompletedContract) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CONTRACT.", Toast.LENGTH_LONG).show();
                    } else if (morningEndedContract && !(noon_contract.isEnabled() || evening_contract.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // CONTRACT shift order, the same morning-then-noon rule.
                    if (!morningEndedContract) {
                        noon_contract.setEnabled(false);
                        noon_contract.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_contract.setEnabled(false);
                        evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedContract) {
                        evening_contract.setEnabled(false);
                        evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else {
                    // Any other item lands here, which in the list above is BLOCK; it reads
                    // BLOCK's unsuffixed completed, morning and noon flags.
                    radioGroup_block.setVisibility(View.VISIBLE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    if (sessionsCompletedBlock) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for BLOCK.", Toast.LENGTH_LONG).show();
                    } else if (morningEnded && !(noon_block.isEnabled() || evening_block.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // BLOCK shift order, keyed on the unsuffixed morningEnded and noonEnded flags
                    // set by initialSession_block.
                    if (!morningEnded) {
                        noon_block.setEnabled(false);
                        noon_block.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_block.setEnabled(false);
                        evening_block.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEnded) {
                        evening_block.setEnabled(false);
                        evening_block.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reopening the last session of the chosen type; it is allowed only before the cut-off
        // hour and goes through a confirmation dialog.
        btn_RestartSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refused from hour 19 on, using the hour captured in onCreate; e.g. 18 passes and
                // opens the dialog, 19 shows the toast.
                if (currentHour >= 19) {
                    Toast.makeText(ChooseBeforePlucker.this, "You can't reopen a session after 7.00PM", Toast.LENGTH_LONG).show();
                } else {
                    confirmReopenDialog();
                }
            }
        });

        // Start handler: finds the checked shift for the chosen type, refuses while that shift
        // still has unsynced single weights, and otherwise hands off to the go* method for the
        // type.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test matches only hour 23 of the captured hour, so e.g. a screen opened at
                // 22:59 can still start a session.
                if (currentHour >= 23) {
                    Toast.makeText(ChooseBeforePlucker.this, "You can't open a session after 7.00PM", Toast.LENGTH_LONG).show();
                } else {

                    // getCheckedRadioButtonId returns -1 when no shift is checked,
                    // findViewById(-1) returns null, and the shift text below then stays empty.
                    RadioButton radioButton = null;

                    if (chosenPluckingType.equals("CHECKROLL")) {
                        radioButton = findViewById(radioGroup_checkroll.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASH")) {
                        radioButton = findViewById(radioGroup_cash.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASHTYPE4")) {
                        radioButton = findViewById(radioGroup_cash_type_4.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASHTYPE5")) {
                        radioButton = findViewById(radioGroup_cash_type_5.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASHNAME")) {
                        radioButton = findViewById(radioGroup_cash_name.getCheckedRadioButtonId());
                    }else if (chosenPluckingType.equals("CONTRACT")) {
                        radioButton = findViewById(radioGroup_contract.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("BLOCK")) {
                        radioButton = findViewById(radioGroup_block.getCheckedRadioButtonId());
                    }

                    // Empty when no shift is checked or no type branch matched; that empty text is
                    // still passed to the unsynced-weight query.
                    String selectedSingleValue = "";
                    if (radioButton != null) {
                        selectedSingleValue = radioButton.getText().toString();
                        Log.d("DEBUG", "Selected Radio Button Text: " + selectedSingleValue);
                    } else {
                        Log.d("DEBUG", "No Radio Button is selected for " + chosenPluckingType);
                    }

                    Log.d("DEBUG Choose single ", "list Start: ");
                    // Asks SingleWeightDS for weights of the selected shift that are not yet
                    // synced; e.g. any unsynced "MORNING" rows block a new session and open the
                    // upload dialog instead.
                    ArrayList<?> singleWeights = new SingleWeightDS(ChooseBeforePlucker.this).getUnSyncSingleWeightValues(selectedSingleValue);
                    Log.d("DEBUG Choose single ", "list End: ");
                    Log.d("DEBUG Choose single ", "list count: " + singleWeights.size());

                    if (!singleWeights.isEmpty()) {
                        KToast.errorToast(ChooseBeforePlucker.this, "There is un-Synced data. Please sync before proceeding.", Gravity.BOTTOM, 4000);
                        displaySyncMessageUpdate();
                    } else {
                        // Any type not listed, including an empty selection, falls to goBlock.
                        if (chosenPluckingType.equals("CHECKROLL")) {
                            goCheckroll();
                        } else if (chosenPluckingType.equals("CASH")) {
                            goCash();
                        } else if (chosenPluckingType.equals("CASHTYPE4")) {
                            goCashType4();
                        } else if (chosenPluckingType.equals("CASHTYPE5")) {
                            goCashType5();
                        } else if (chosenPluckingType.equals("CASHNAME")) {
                            goCashName();
                        }else if (chosenPluckingType.equals("CONTRACT")) {
                            goContract();
                        } else {
                            goBlock();
                        }
                    }
                }
            }
        });

        // Phone does not support Bluetooth so let the user know and exit.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            // Reached only on devices without the Bluetooth feature. Calling finish() inside
            // onCreate makes the system skip onStart and onResume, and the return also skips the
            // shift setup and session restore below.
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);

        // getDefaultAdapter returns null when the device has no Bluetooth adapter; the same
        // finish-and-return then stops startBluetooth from ever seeing a null adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Shown before any attempt; the connect thread later replaces it with the connected or
        // error status.
        textStatus.setText("Status : Connecting...");
        textStatus.setBackgroundResource(R.color.LightGreen);


        // Each call sets one type's shift buttons and its completed and ended flags from today's
        // sessions; they run here so those flags are in place when the type listener fires after
        // layout.
        this.initialSession_checkroll();
        this.initialSession_cash();
        this.initialSession_cashType4();
        this.initialSession_cashType5();
        this.initialSession_cashName();
        this.initialSession_block();
        this.initialSession_contract();

        // Restores type and start date of the CurrentSession JSON saved at the last start into the
        // static session; an empty string means nothing was saved.
        String sessionType = AppConfig.SP_SINGLE_WEIGHT;
        String sessionModeData = this.helper.getLocalSharedPreference(this, sessionType);
        System.out.println("ChooseBeforePlucker_session: " + sessionModeData);
        if (!sessionModeData.equals("")) {

            // convert the stored JSON into a CurrentSession
            JsonManager json = new JsonManager();
            CurrentSession session1 = json.convertTypeObject(sessionModeData);
            session.setType(session1.getsSessionType());
            session.setStartDate(session1.getsDate());
        }

        // Marks the static session as a single-weight session regardless of what was restored
        // above.
        session.setsSaveWeightType(AppConfig.SP_SINGLE_WEIGHT);

        // getTodayPendingSession returns an object even when no session is pending; a null
        // plucking type marks that case.
        Session pendingSession = new SessionDS(this).getTodayPendingSession();

        // A pending session locks the form to it: loadSessionDetails disables the type spinner and
        // shows only that session's shift and deduction mode.
        if (pendingSession.getPluckingType() != null) {
            loadSessionDetails(pendingSession);
        }
    }

    /**
     * Binds every view, creates the empty field and division lists, registers the battery receiver
     * and fixes date and time for this instance; onCreate depends on all of these before it sets
     * listeners or runs lookups.
     */
    void init() {
		helper = new SharedPreferencesHelper();
		textStatus = findViewById(R.id.tvStatus);
		gang = findViewById(R.id.chooseBeforePlucker_gang);
		field = findViewById(R.id.chooseBeforePlucker_field);
		division = findViewById(R.id.chooseBeforePlucker_division);
		tv_beforePlucker_chooseField = findViewById(R.id.tv_beforePlucker_chooseField);
		chooseBeforePlucker_pluckingType = findViewById(R.id.chooseBeforePlucker_pluckingType);
		btn = findViewById(R.id.btn_choose);
		btn_RestartSession=findViewById(R.id.btn_RestartSession);
		ll_beforePlucker_gang = findViewById(R.id.ll_beforePlucker_gang);
		fields = new ArrayList<>();
		divisions = new ArrayList<>();
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after
		// registering; onDestroy unregisters it.
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		linlay = findViewById(R.id.linlay_weight);
		// The same date string is the key passed to getTodaySessions by every initialSession_*
		// method and stored as the session start date.
		date = DateManager.getTodayDateString();
		time = DateManager.getTodayTimeString();

        // Shift buttons are bound per type; the names matter because each initialSession_*, load*
        // and go* method works only on its own type's four buttons.
        morning_checkroll = findViewById(R.id.rb_morning_checkroll);
        noon_checkroll = findViewById(R.id.rb_noon_checkroll);
        evening_checkroll = findViewById(R.id.rb_evening_checkroll);
        early_morning_checkroll = findViewById(R.id.rb_early_morning_checkroll);

        morning_cash = findViewById(R.id.rb_morning_cash);
        noon_cash = findViewById(R.id.rb_noon_cash);
        evening_cash = findViewById(R.id.rb_evening_cash);
        early_morning_cash = findViewById(R.id.rb_early_morning_cash);

        morning_cash_type_4 = findViewById(R.id.rb_morning_cash_type_4);
        noon_cash_type_4 = findViewById(R.id.rb_noon_cash_type_4);
        evening_cash_type_4 = findViewById(R.id.rb_evening_cash_type_4);
        early_morning_cash_type_4 = findViewById(R.id.rb_early_morning_cash_type_4);

        morning_cash_type_5 = findViewById(R.id.rb_morning_cash_type_5);
        noon_cash_type_5 = findViewById(R.id.rb_noon_cash_type_5);
        evening_cash_type_5 = findViewById(R.id.rb_evening_cash_type_5);
        early_morning_cash_type_5 = findViewById(R.id.rb_early_morning_cash_type_5);

        morning_cash_name = findViewById(R.id.rb_morning_cash_name);
        noon_cash_name = findViewById(R.id.rb_noon_cash_name);
        evening_cash_name = findViewById(R.id.rb_evening_cash_name);
        early_morning_cash_name = findViewById(R.id.rb_early_morning_cash_name);

        morning_block = findViewById(R.id.rb_morning_block);
        noon_block = findViewById(R.id.rb_noon_block);
        evening_block = findViewById(R.id.rb_evening_block);
        early_morning_block = findViewById(R.id.rb_early_morning_block);

        morning_contract = findViewById(R.id.rb_morning_contract);
        noon_contract = findViewById(R.id.rb_noon_contract);
        evening_contract = findViewById(R.id.rb_evening_contract);
        early_morning_contract = findViewById(R.id.rb_early_morning_contract);

		// One group per plucking type; the type listener switches their visibility and the go*
		// methods read the checked button from the group of their own type.
		radioGroup_checkroll = findViewById(R.id.radio_group_checkroll);
		radioGroup_cash = findViewById(R.id.radio_group_cash);
        radioGroup_cash_type_4 = findViewById(R.id.radio_group_cash_type_4);
        radioGroup_cash_type_5 = findViewById(R.id.radio_group_cash_type_5);
        radioGroup_cash_name = findViewById(R.id.radio_group_cash_name);
        radioGroup_block = findViewById(R.id.radio_group_block);
        radioGroup_contract = findViewById(R.id.radio_group_contract);
        radioGroup_Deduction = findViewById(R.id.radio_group_deduction);
		// Deduction-mode buttons, shown or hidden by the estate configuration in onCreate.
		rbLow=findViewById(R.id.rb_low);
		rbAverage=findViewById(R.id.rb_average);
		rbHigh=findViewById(R.id.rb_high);
    }
	
	/**
	 * On Yes: reopens the last session of the selected type, restores the field selection,
	 * recomputes that type's shift buttons, marks today's session of that type as reopened,
	 * restores the saved and pending session, and shows Start. No closes the dialog without
	 * changes.
	 */
	public  void confirmReopenDialog(){
		
		// Inflate the layout for the dialog
		View dialogView = LayoutInflater.from(ChooseBeforePlucker.this).inflate(R.layout.dialog_confirm_reopen, null);
		
		// Create the dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(dialogView);
		
		// Set the buttons
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSupportActionBar().setTitle("REOPENED SESSION");
				// Optionally, enable the back button in the action bar
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				
				// Reread here because the user may have changed the type after the last listener
				// run.
				chosenPluckingType = chooseBeforePlucker_pluckingType.getSelectedItem().toString();
				// Runs before the shift buttons are recomputed below, so the recompute reads the
				// database after the reopen.
				new SessionDS(getApplicationContext()).RestartLastSession(chosenPluckingType);
				SharedPreferencesHelper spHelper = new SharedPreferencesHelper();
				String pluckerDiv = spHelper.getPluckerDivision(ChooseBeforePlucker.this);
				spHelper = new SharedPreferencesHelper();
				String pluckerField = spHelper.getPluckerField(ChooseBeforePlucker.this);
				System.out.println("MainActivity_pluckerField: " + pluckerField);
				
				String selectedDivision  = division.getSelectedItem().toString();
				int spinnerPosition;
				// Today's date as yyyy-MM-dd, built separately from the date field, used as the
				// key for updateSessionReopened.
				Date currentTime = Calendar.getInstance().getTime();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String currentDateString = format.format(currentTime);
				// Same field restore rule as the division listener: the saved field only when the
				// selected division is the saved one.
				if(selectedDivision.equals(pluckerDiv)) {
					spinnerPosition = fieldAdapter.getPosition(pluckerField);
				}else {
					spinnerPosition = fieldAdapter.getPosition(field.getSelectedItem().toString());
				}
				if (spinnerPosition != -1) { // Check if the item exists in the adapter
					field.setSelection(spinnerPosition);
				}
				
				// Recomputes the chosen type's shift buttons, then flags today's session of that
				// type as reopened; because the recompute runs first, it reads the reopened flag
				// as it stood before this call.
				if (chosenPluckingType.equals("CHECKROLL")) {
					Log.d("DEBUG", "Initial checkroll" );
					initialSession_checkroll();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CHECKROLL");
				} else if (chosenPluckingType.equals("CASH")) {
					initialSession_cash();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASH");
				} else if (chosenPluckingType.equals("CASHTYPE4")) {
					initialSession_cashType4();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASHTYPE4");
				}else if (chosenPluckingType.equals("CASHTYPE5")) {
					initialSession_cashType5();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASHTYPE5");
				}
                else if (chosenPluckingType.equals("CASHNAME")) {
                    initialSession_cashName();
                    new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASHNAME");
                }
                else if (chosenPluckingType.equals("CONTRACT")) {
                    initialSession_contract();
                    new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CONTRACT");
                }
				else{
					initialSession_block();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"BLOCK");
				}
				// Same restore as at the end of onCreate, reading the CurrentSession JSON back
				// into the static session.
				String savedSession =  helper.getLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT);
				System.out.println("ChooseBeforePlucker_session: " + savedSession);
				
				if(!savedSession.equals("")) {
					CurrentSession cs = new JsonManager().convertTypeObject(savedSession);
					session.setType(cs.getsSessionType());
					session.setStartDate(cs.getsDate());
				}
				session.setsSaveWeightType(AppConfig.SP_SINGLE_WEIGHT);
				
				//Get the current session
				Session s = new SessionDS(ChooseBeforePlucker.this).getTodayPendingSession();
				
				// If the reopen left a pending session for today, the form is locked to it as in
				// onCreate.
				if(s.getPluckingType() != null) loadSessionDetails(s);
				
				// Start is shown regardless of the completed flags computed above.
				btn_RestartSession.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);
				
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		// Show the dialog
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * Locks the form to a pending session: disables the type spinner, hides every shift group and
	 * Restart, checks and leaves enabled only the saved deduction mode, then selects the session's
	 * type and lets its load* method show only the session's shift. Unknown strings match no case
	 * and change nothing; a null deduction or plucking type throws, since a switch on a null
	 * String throws.
	 */
	void loadSessionDetails(Session s){
		
		chooseBeforePlucker_pluckingType.setEnabled(false);
		
		// RadioGroup.setEnabled does not reach its child buttons, so the per-button setEnabled
		// calls below are what lock the deduction choice.
		radioGroup_Deduction.setEnabled(false);
		radioGroup_checkroll.setVisibility(View.GONE);
		radioGroup_cash.setVisibility(View.GONE);
		radioGroup_cash_name.setVisibility(View.GONE);
		radioGroup_cash_type_4.setVisibility(View.GONE);
		radioGroup_cash_type_5.setVisibility(View.GONE);
		radioGroup_block.setVisibility(View.GONE);
		radioGroup_contract.setVisibility(View.GONE);
		btn_RestartSession.setVisibility(View.GONE);
		
		//Load all data
        switch(s.getDeductionType()) {
			// The checked mode stays enabled and the other two are disabled, so the saved mode
			// cannot be changed while the session is pending.
			case "LOW MODE":
				rbLow.setChecked(true);
				rbAverage.setChecked(false);
				rbHigh.setChecked(false);
				//Disable options
				rbLow.setEnabled(true);
				rbAverage.setEnabled(false);
				rbHigh.setEnabled(false);
				break;
			case "AVERAGE MODE":
				rbLow.setChecked(false);
				rbAverage.setChecked(true);
				rbHigh.setChecked(false);
				//Disable options
				rbLow.setEnabled(false);
				rbAverage.setEnabled(true);
				rbHigh.setEnabled(false);
				break;
			case "HIGH MODE":
				rbLow.setChecked(false);
				rbAverage.setChecked(false);
				rbHigh.setChecked(true);
				//Disable options
				rbLow.setEnabled(false);
				rbAverage.setEnabled(false);
				rbHigh.setEnabled(true);
				break;
		}
		System.out.println("Plucking Type: " + s.getPluckingType());
		//Populate all values from previous choice
		switch(s.getPluckingType()) {
			case "CHECKROLL":
				// Positions follow the list order built in onCreate. When the position changes,
				// the type listener fires afterwards and reapplies that type's visibility and
				// Start/Restart rules on top of this setup.
				chooseBeforePlucker_pluckingType.setSelection(0);
				loadCheckRoll(s);
				break;
			case "CASHTYPE4":
				chooseBeforePlucker_pluckingType.setSelection(4);
				loadCashType4(s);
				break;
			case "CASHTYPE5":
				chooseBeforePlucker_pluckingType.setSelection(5);
				loadCashType5(s);
				break;
			case "CASH":
				chooseBeforePlucker_pluckingType.setSelection(1);
				System.out.println("Session Type: " + s.getType());
				loadCash(s);
				break;
			case "BLOCK":
				chooseBeforePlucker_pluckingType.setSelection(3);
				loadBlock(s);
				break;
			case "CONTRACT":
				chooseBeforePlucker_pluckingType.setSelection(6);
				System.out.println("Session Type: " + s.getType());
				loadContract(s);
				break;
			case "CASHNAME":
				chooseBeforePlucker_pluckingType.setSelection(2);
				loadCashName(s);
				break;
		}
	}
	
	/**
	 * Hides all four CHECKROLL shift buttons, then shows and checks only the session's shift. A
	 * type matching no case, e.g. "EVENING EXTRA", leaves all four hidden while the group itself
	 * is still shown.
	 */
	private void loadCheckRoll(Session s){
		//Init all visibilities
		early_morning_checkroll.setVisibility(View.GONE);
		morning_checkroll.setVisibility(View.GONE);
		noon_checkroll.setVisibility(View.GONE);
		evening_checkroll.setVisibility(View.GONE);
		
		// Case labels must match the shift names stored by the go* methods.
		switch(s.getType()) {
					case "NOON":
						noon_checkroll.setVisibility(View.VISIBLE);
						noon_checkroll.setChecked(true);
						break;
					case "MORNING":
						morning_checkroll.setVisibility(View.VISIBLE);
						morning_checkroll.setChecked(true);
						break;
					case "EARLY_MORNING":
						early_morning_checkroll.setVisibility(View.VISIBLE);
						early_morning_checkroll.setChecked(true);
						break;
					case "EVENING":
						evening_checkroll.setVisibility(View.VISIBLE);
						evening_checkroll.setChecked(true);
						break;
				}
				radioGroup_checkroll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same pattern for the CASH buttons: hide all four, then show and check the session's shift.
	 */
	private void loadCash(Session s){
		//Init all visibilities
		early_morning_cash.setVisibility(View.GONE);
		morning_cash.setVisibility(View.GONE);
		noon_cash.setVisibility(View.GONE);
		evening_cash.setVisibility(View.GONE);
		
		System.out.println("Session Type: " + s.getType());
		switch(s.getType()) {
			case "NOON":
				noon_cash.setVisibility(View.VISIBLE);
				noon_cash.setChecked(true);
				break;
			case "MORNING":
				morning_cash.setVisibility(View.VISIBLE);
				morning_cash.setChecked(true);
				break;
			case "EARLY_MORNING":
				early_morning_cash.setVisibility(View.VISIBLE);
				early_morning_cash.setChecked(true);
				break;
			case "EVENING":
				evening_cash.setVisibility(View.VISIBLE);
				evening_cash.setChecked(true);
				break;
		}
		radioGroup_cash.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same pattern for CONTRACT: only the pending session's shift button remains visible and
	 * checked.
	 */
	private void loadContract(Session s){
		//Init all visibilities
		early_morning_contract.setVisibility(View.GONE);
		morning_contract.setVisibility(View.GONE);
		noon_contract.setVisibility(View.GONE);
		evening_contract.setVisibility(View.GONE);
		
		System.out.println("Session Type: " + s.getType());
		switch(s.getType()) {
			case "NOON":
				noon_contract.setVisibility(View.VISIBLE);
				noon_contract.setChecked(true);
				break;
			case "MORNING":
				morning_contract.setVisibility(View.VISIBLE);
				morning_contract.setChecked(true);
				break;
			case "EARLY_MORNING":
				early_morning_contract.setVisibility(View.VISIBLE);
				early_morning_contract.setChecked(true);
				break;
			case "EVENING":
				evening_contract.setVisibility(View.VISIBLE);
				evening_contract.setChecked(true);
				break;
		}
		radioGroup_contract.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same pattern for CASHTYPE4.
	 */
	private void loadCashType4(Session s){
		//Init all visibilities
		early_morning_cash_type_4.setVisibility(View.GONE);
		morning_cash_type_4.setVisibility(View.GONE);
		noon_cash_type_4.setVisibility(View.GONE);
		evening_cash_type_4.setVisibility(View.GONE);
		switch(s.getType()) {
			case "NOON":
				noon_cash_type_4.setVisibility(View.VISIBLE);
				noon_cash_type_4.setChecked(true);
				break;
			case "MORNING":
				morning_cash_type_4.setVisibility(View.VISIBLE);
				morning_cash_type_4.setChecked(true);
				break;
			case "EARLY_MORNING":
				early_morning_cash_type_4.setVisibility(View.VISIBLE);
				early_morning_cash_type_4.setChecked(true);
				break;
			case "EVENING":
				evening_cash_type_4.setVisibility(View.VISIBLE);
				evening_cash_type_4.setChecked(true);
				break;
		}
		radioGroup_cash_type_4.setVisibility(View.VISIBLE);
	}

    /**
     * Same pattern for CASHTYPE5; the parameter shadows the static session, so only the passed
     * object is read.
     */
    private void loadCashType5(Session session){
        early_morning_cash_type_5.setVisibility(View.GONE);
        morning_cash_type_5.setVisibility(View.GONE);
        noon_cash_type_5.setVisibility(View.GONE);
        evening_cash_type_5.setVisibility(View.GONE);

        switch (session.getType()){
            case "MORNING":
                morning_cash_type_5.setVisibility(View.VISIBLE);
                morning_cash_type_5.setChecked(true);
                break;
            case "NOON":
                noon_cash_type_5.setVisibility(View.VISIBLE);
                noon_cash_type_5.setChecked(true);
                break;
            case "EVENING":
                evening_cash_type_5.setVisibility(View.VISIBLE);
                evening_cash_type_5.setChecked(true);
                break;
            case "EARLY_MORNING":
                early_morning_cash_type_5.setVisibility(View.VISIBLE);
                early_morning_cash_type_5.setChecked(true);
                break;
        }

        radioGroup_cash_type_5.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern for CASHNAME, again reading only the passed session.
     */
    private void loadCashName(Session session){
        early_morning_cash_name.setVisibility(View.GONE);
        morning_cash_name.setVisibility(View.GONE);
        noon_cash_name.setVisibility(View.GONE);
        evening_cash_name.setVisibility(View.GONE);

        switch (session.getType()){
            case "MORNING":
                morning_cash_name.setVisibility(View.VISIBLE);
                morning_cash_name.setChecked(true);
                break;
            case "NOON":
                noon_cash_name.setVisibility(View.VISIBLE);
                noon_cash_name.setChecked(true);
                break;
            case "EVENING":
                evening_cash_name.setVisibility(View.VISIBLE);
                evening_cash_name.setChecked(true);
                break;
            case "EARLY_MORNING":
                early_morning_cash_name.setVisibility(View.VISIBLE);
                early_morning_cash_name.setChecked(true);
                break;
        }

        radioGroup_cash_name.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern for BLOCK.
     */
    private void loadBlock(Session session){
        early_morning_block.setVisibility(View.GONE);
        morning_block.setVisibility(View.GONE);
        noon_block.setVisibility(View.GONE);
        evening_block.setVisibility(View.GONE);

        switch (session.getType()){
            case "MORNING":
                morning_block.setVisibility(View.VISIBLE);
                morning_block.setChecked(true);
                break;
            case "NOON":
                noon_block.setVisibility(View.VISIBLE);
                noon_block.setChecked(true);
                break;
            case "EVENING":
                evening_block.setVisibility(View.VISIBLE);
                evening_block.setChecked(true);
                break;
            case "EARLY_MORNING":
                early_morning_block.setVisibility(View.VISIBLE);
                early_morning_block.setChecked(true);
                break;
        }

        radioGroup_block.setVisibility(View.VISIBLE);
    }


    /**
     * Starts a CHECKROLL session: checks that some shift is enabled and a field is chosen, fills
     * the static session from the form, the logged-in user, device id, signal text, battery,
     * voltage and scale id, inserts it for the checked shift, saves a CurrentSession JSON,
     * refreshes the shift buttons, stores the choices in preferences and opens WeightActivity with
     * them as extras.
     */
    void goCheckroll (){

        // Clears signal values from any earlier start; the start text is set again below from
        // getSignalLevelStart.
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        String sFieldName = field.getSelectedItem().toString();
        System.out.println("MainActivity_pluckerField:sFieldName " +sFieldName);
        gang.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();
        String sPluckingTyp = chooseBeforePlucker_pluckingType.getSelectedItem().toString();
        System.out.println("pluckingType: 1212 "+sPluckingTyp);

        // A deduction button has to be checked: with none, the id is -1, findViewById returns null
        // and getText throws.
        final int selectedDeductionModeId = radioGroup_Deduction.getCheckedRadioButtonId();
        final RadioButton deductionModeBtn = findViewById(selectedDeductionModeId);
        final String DeductionMode = deductionModeBtn.getText().toString();

        // Stops with the ended message only when all four CHECKROLL shift buttons are disabled,
        // i.e. every one was greyed; one enabled shift is enough to continue.
        if (!early_morning_checkroll.isEnabled() && !morning_checkroll.isEnabled() && !noon_checkroll.isEnabled() && !evening_checkroll.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {

            // Compares with the exact text "Please choose"; any other field item counts as a
            // chosen field.
            if (sFieldName.equals("Please choose"))
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            else {

                // A shift button in the CHECKROLL group has to be checked, for the same reason as
                // the deduction button above.
                final int selectedSessionID = radioGroup_checkroll.getCheckedRadioButtonId();
                final RadioButton sessionBtn = findViewById(selectedSessionID);
                final String sSession = sessionBtn.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    FieldDS obj = new FieldDS(ChooseBeforePlucker.this);
                    // Turns the division name into its id, then finds the field id by name within
                    // that division, so equal field names in different divisions resolve to
                    // different ids.
                    int sDivisionId = obj.getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    FieldDS fieldDS = new FieldDS(ChooseBeforePlucker.this);
                    int fieldIdByFieldNameAndDivision = fieldDS.getFieldIdByFieldNameAndDivision(sFieldName,String.valueOf(sDivisionId));
                    System.out.println("MainActivity_pluckerField:fieldId "+fieldIdByFieldNameAndDivision);
                    Log.v("SESSION_TYPE", sSession);

                    //                Create Session
                    int iVersionCode = 0;
                    // The version code stays 0 when reading the package info throws.
                    try {
                        PackageManager manager = this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        iVersionCode = info.versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: "+iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // voltage is null until the reader thread has processed a reading, since only
                    // that thread sets it.
                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: "+voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(this);
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    // Reloads the logged-in user for estate, company and user ids; this local
                    // shadows the user field.
                    User user = userDS.getUserDetails(userId);
                    String sEstateID = String.valueOf(user.getESTATE_ID());
                    String sCompanyID = String.valueOf(user.getCOMPANY_ID());
                    String sUserId = user.getUSER_ID();

                    // Device id and signal text are read at start time and stored both in the
                    // fields and on the session.
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    // time and date are the values fixed in init, not the moment Start is pressed.
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateID);
                    session.setCompanyId(sCompanyID);
                    session.setDivisionId(sDivisionId + "");
                    session.setFieldId(String.valueOf(fieldIdByFieldNameAndDivision));
                    // Gang id is stored as 0; the gang name travels only through preferences and
                    // the intent extras.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    // Empty when no scale reading has been parsed yet.
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setPluckingType("CHECKROLL");
                    session.setDeductionType(DeductionMode);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));

                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());

                    // Each known shift sets the session type and inserts the session; a shift text
                    // matching none of the five leaves the session uninserted while the empty
                    // CurrentSession is still saved below.
                    CurrentSession currentSession = new CurrentSession();
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    // The saved JSON holds only date, shift and plucking type, which is all
                    // onCreate and the reopen dialog read back.
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Overwrites the CurrentSession that onCreate and the reopen dialog restore
                    // into the static session.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    // Refreshes the CHECKROLL shift state now that the new session is in the
                    // table.
                    initialSession_checkroll();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }

                // These saved choices are what onCreate and the division listener use to preselect
                // division and field next time.
                String sGang = gang.getSelectedItem().toString();

                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, sGang);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "CHECKROLL");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, DeductionMode);

                // onPause finishes this screen as WeightActivity covers it, so it does not stay
                // behind in the back stack.
                Intent intent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                intent.putExtra("gangName", sGang);
                intent.putExtra("fieldName", sFieldName);
                intent.putExtra("divisionName", sDivisionName);
                intent.putExtra("session", sSession);
                intent.putExtra("pluckingType", "CHECKROLL");
                intent.putExtra("DeductionMode", DeductionMode);
                startActivity(intent);

            }
        }


    }


    /**
     * Same start flow as goCheckroll for CASH. The gang row is hidden for this type, but the gang
     * spinner's current item is still saved to preferences and passed to WeightActivity.
     */
    void goCash (){

        // Clears signal values from any earlier start before the new ones are read.
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));


        String sFieldName = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        // The deduction group must have a checked button, or getText below throws on a null
        // button.
        final int selectedDeductionModeId = radioGroup_Deduction.getCheckedRadioButtonId();
        final RadioButton deductionModeBtn = findViewById(selectedDeductionModeId);
        final String DeductionMode = deductionModeBtn.getText().toString();


        // Ends with the ended toast only when all four CASH shift buttons are disabled.
        if (!early_morning_cash.isEnabled() && !morning_cash.isEnabled() && !noon_cash.isEnabled() && !evening_cash.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {

            if (sFieldName.equals("Please choose"))
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            else {

                // The checked CASH shift gives the session type; with none checked the lookup
                // yields null and getText throws.
                final int selectedSessionID = radioGroup_cash.getCheckedRadioButtonId();
                final RadioButton sessionBtn = findViewById(selectedSessionID);
                final String sSession = sessionBtn.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    FieldDS obj = new FieldDS(ChooseBeforePlucker.this);
                    // Division id by name, then field id by name within that division.
                    int sDivisionId = obj.getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    FieldDS fieldDS = new FieldDS(ChooseBeforePlucker.this);
                    int fieldIdByFieldNameAndDivision = fieldDS.getFieldIdByFieldNameAndDivision(sFieldName,String.valueOf(sDivisionId));

                    Log.v("SESSION_TYPE", sSession);

                    //                Create Session
                    int iVersionCode = 0;
                    try {
                        PackageManager manager = this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        iVersionCode = info.versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: "+iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: "+voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(this);
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    // Fresh lookup of the logged-in user; estate, company and user ids come from
                    // here.
                    User user = userDS.getUserDetails(userId);
                    String sEstateID = String.valueOf(user.getESTATE_ID());
                    String sCompanyID = String.valueOf(user.getCOMPANY_ID());
                    String sUserId = user.getUSER_ID();

                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateID);
                    session.setCompanyId(sCompanyID);
                    session.setDivisionId(sDivisionId + "");
                    session.setFieldId(String.valueOf(fieldIdByFieldNameAndDivision));
                    // Gang id 0, as for every plucking type started here.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setPluckingType("CASH");
                    session.setDeductionType(DeductionMode);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));

                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());

                    // Inserts the session once, for the shift whose text matches; the
                    // CurrentSession records the same shift and the CASH type.
                    CurrentSession currentSession = new CurrentSession();
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASH");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASH");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASH");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASH");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASH");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Replaces the saved CurrentSession read by onCreate on the next visit.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    // Refreshes the CASH shift state after the insert.
                    initialSession_cash();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }

                // Stores the choices for the next visit's preselection, then passes the same
                // values as extras.
                String sGang = gang.getSelectedItem().toString();

                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, sGang);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "CASH");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, DeductionMode);

                // Opens the weight screen; this screen finishes in onPause.
                Intent intent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                intent.putExtra("gangName", sGang);
                intent.putExtra("fieldName", sFieldName);
                intent.putExtra("divisionName", sDivisionName);
                intent.putExtra("session", sSession);
                intent.putExtra("pluckingType", "CASH");
                intent.putExtra("DeductionMode", DeductionMode);
                startActivity(intent);

            }
        }

    }

    /**
     * Starts a CONTRACT session with the same steps as goCheckroll, keeping the choices in
     * separately named locals before saving and passing them on.
     */
    void goContract() {
        //reset signal level values
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        // The gang and plucking type reads below discard their results; only field and division
        // names are kept here.
        String sSelectedField = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sSelectedDivision = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        //selected deduction type
        RadioButton deductionButton = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        // Deduction text stored with the session and in preferences; a deduction button must be
        // checked.
        String sDeduction = deductionButton.getText().toString();


        // Ends with the ended toast only when all four CONTRACT shift buttons are disabled.
        if (!early_morning_contract.isEnabled() && !morning_contract.isEnabled() && !noon_contract.isEnabled() && !evening_contract.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {
            // The placeholder field text blocks the start with the choose-field message.
            if (sSelectedField.equals("Please choose")) {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            } else {
                // Checked CONTRACT shift; its text becomes the session type.
                RadioButton shift_radioButton = findViewById(radioGroup_contract.getCheckedRadioButtonId());
                String sSelectedSession = shift_radioButton.getText().toString();

                if (!sSelectedField.equals("Please choose")) {
                    // This reads the user field, so that field must be set before this handler
                    // runs or the call throws.
                    user.getDIVISION_ID();


                    // Division id by name, then field id by name within that division.
                    int iDivisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int iFieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sSelectedField, String.valueOf(iDivisionId));


                    Log.v("SESSION_TYPE", sSelectedSession);
                    // Stays 0 when reading the package info throws.
                    int iVersionCode = 0;
                    try {
                        iVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String sUserId = sharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);
                    // The estate, company and user ids come from the last logged-in user read
                    // here, not from the user field.
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    User pUser = userDS.getUserDetails(sUserId);
                    String estateId = String.valueOf(pUser.getESTATE_ID());
                    String companyId = String.valueOf(pUser.getCOMPANY_ID());
                    String userId = pUser.getUSER_ID();


                    // Device id and signal text, read at start time.
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    //update Session entity
                    session.setStartTime(time);
                    // Date and time fixed in init are used as the start values.
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setCompanyId(companyId);
                    session.setDivisionId("" + iDivisionId);
                    session.setFieldId(String.valueOf(iFieldId));
                    // Gang id 0, with the name passed only through preferences and extras.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(userId);
                    session.setPluckingType("CONTRACT");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());


                    //update CurrentSession entity
                    CurrentSession currentSession = new CurrentSession();


                    // Each shift branch inserts the same session with its type set; only the
                    // matching branch runs.
                    if (sSelectedSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CONTRACT");
                        session.setType("MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);


                    } else if (sSelectedSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CONTRACT");
                        session.setType("NOON");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sSelectedSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CONTRACT");
                        session.setType("EVENING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sSelectedSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CONTRACT");

                        session.setType("EARLY_MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    } else if (sSelectedSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CONTRACT");

                        session.setType("EVENING EXTRA");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    }

                    // convert current session into json
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Saves the CurrentSession JSON that later visits read back into the static
                    // session.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    // Refreshes the CONTRACT shift state after the insert.
                    initialSession_contract();


                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }
                //save selections and open the weight screen
                String sSelectedGangSaved = gang.getSelectedItem().toString();
                // Stored choices feed next visit's preselection of division and field.
                SharedPreferencesHelper.setPluckerGangName(this, sSelectedGangSaved);
                String sSelectedFieldSaved = sSelectedField;
                SharedPreferencesHelper.setPluckerField(this, sSelectedFieldSaved);
                String sSelectedDivisionSaved = sSelectedDivision;
                SharedPreferencesHelper.setPluckerDivision(this, sSelectedDivisionSaved);
                String sSelectedSessionSaved = sSelectedSession;
                SharedPreferencesHelper.setPluckerSession(this, sSelectedSessionSaved);
                String sSelectedPluckingTypeSaved = "CONTRACT";
                SharedPreferencesHelper.setPluckerType(this, sSelectedPluckingTypeSaved);
                SharedPreferencesHelper.setDeductionMode(this,sDeduction);

                // Opens the weight screen with the same values as extras.
                Intent pWeightScreen = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                pWeightScreen.putExtra("gangName", sSelectedGangSaved);
                pWeightScreen.putExtra("fieldName", sSelectedFieldSaved);
                pWeightScreen.putExtra("divisionName", sSelectedDivisionSaved);
                pWeightScreen.putExtra("session", sSelectedSessionSaved);
                pWeightScreen.putExtra("pluckingType", sSelectedPluckingTypeSaved);
                pWeightScreen.putExtra("DeductionMode", sDeduction);
                startActivity(pWeightScreen);
            } // end else field
        } // end else
    }

    /**
     * Starts a CASHTYPE4 session, following the same steps as goContract with the CASHTYPE4 group
     * and type label.
     */
    void goCashType4(){
        //reset signal level values
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        String sSelectedField = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sSelectedDivision = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        //selected deduction type
        RadioButton deductionButton = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        // A deduction button must be checked, or getText throws on a null button.
        String sDeduction = deductionButton.getText().toString();


        // Ends with the ended toast only when all four CASHTYPE4 shift buttons are disabled.
        if (!early_morning_cash_type_4.isEnabled() && !morning_cash_type_4.isEnabled() && !noon_cash_type_4.isEnabled() && !evening_cash_type_4.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {
            if (sSelectedField.equals("Please choose")) {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            } else {
                // Checked CASHTYPE4 shift; its text becomes the session type.
                RadioButton shift_radioButton_CASHTYPE4 = findViewById(radioGroup_cash_type_4.getCheckedRadioButtonId());
                String sSelectedSession = shift_radioButton_CASHTYPE4.getText().toString();

                    if (!sSelectedField.equals("Please choose")) {
                    user.getDIVISION_ID();


                    // Division id by name, then the field id within that division.
                    int iDivisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int iFieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sSelectedField, String.valueOf(iDivisionId));


                    Log.v("SESSION_TYPE", sSelectedSession);
                    int iVersionCode = 0;
                    try {
                        iVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String sUserId = sharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    User pUser = userDS.getUserDetails(sUserId);
                    String estateId = String.valueOf(pUser.getESTATE_ID());
                    String companyId = String.valueOf(pUser.getCOMPANY_ID());
                    String userId = pUser.getUSER_ID();


                    // Device id and signal text, read at start time.
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    //update Session entity
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setCompanyId(companyId);
                    session.setDivisionId("" + iDivisionId);
                    session.setFieldId(String.valueOf(iFieldId));
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(userId);
                    // Type label that initialSession_cashType4 queries on later visits.
                    session.setPluckingType("CASHTYPE4");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());


                    //update CurrentSession entity
                    CurrentSession currentSession = new CurrentSession();


                    // Inserts the session for the matching shift only.
                    if (sSelectedSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASHTYPE4");
                        session.setType("MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);


                    } else if (sSelectedSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASHTYPE4");
                        session.setType("NOON");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sSelectedSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASHTYPE4");
                        session.setType("EVENING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sSelectedSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASHTYPE4");

                        session.setType("EARLY_MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    } else if (sSelectedSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASHTYPE4");

                        session.setType("EVENING EXTRA");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    }

                    // convert current session into json
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Replaces the saved CurrentSession read back on the next visit.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    // Refreshes the CASHTYPE4 shift state after the insert.
                    initialSession_cashType4();

                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }
                //save selections and open the weight screen
                String sSelectedGangSaved = gang.getSelectedItem().toString();
                // Stored choices feed next visit's preselection.
                SharedPreferencesHelper.setPluckerGangName(this, sSelectedGangSaved);
                String sSelectedFieldSaved = sSelectedField;
                SharedPreferencesHelper.setPluckerField(this, sSelectedFieldSaved);
                String sSelectedDivisionSaved = sSelectedDivision;
                SharedPreferencesHelper.setPluckerDivision(this, sSelectedDivisionSaved);
                String sSelectedSessionSaved = sSelectedSession;
                SharedPreferencesHelper.setPluckerSession(this, sSelectedSessionSaved);
                String sSelectedPluckingTypeSaved = "CASHTYPE4";
                SharedPreferencesHelper.setPluckerType(this, sSelectedPluckingTypeSaved);
                SharedPreferencesHelper.setDeductionMode(this,sDeduction);

                // Opens the weight screen with the chosen values as extras.
                Intent pWeightScreen = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                pWeightScreen.putExtra("gangName", sSelectedGangSaved);
                pWeightScreen.putExtra("fieldName", sSelectedFieldSaved);
                pWeightScreen.putExtra("divisionName", sSelectedDivisionSaved);
                pWeightScreen.putExtra("session", sSelectedSessionSaved);
                pWeightScreen.putExtra("pluckingType", sSelectedPluckingTypeSaved);
                pWeightScreen.putExtra("DeductionMode", sDeduction);
                startActivity(pWeightScreen);
            } // end else field
        } // end else
    }

    /**
     * Starts a CASHTYPE5 session, following the same steps as goContract with the CASHTYPE5 group
     * and type label.
     */
    void goCashType5(){
        //reset signal level values
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        String sSelectedField = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sSelectedDivision = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        //selected deduction type
        RadioButton deductionButton = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        // A deduction button must be checked, or getText throws on a null button.
        String sDeduction = deductionButton.getText().toString();


        // Ends with the ended toast only when all four CASHTYPE5 shift buttons are disabled.
        if (!early_morning_cash_type_5.isEnabled() && !morning_cash_type_5.isEnabled() && !noon_cash_type_5.isEnabled() && !evening_cash_type_5.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {
            if (sSelectedField.equals("Please choose")) {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            } else {
                // Checked CASHTYPE5 shift; its text becomes the session type.
                RadioButton shift_radioButton_CASHTYPE5 = findViewById(radioGroup_cash_type_5.getCheckedRadioButtonId());
                String sSelectedSession = shift_radioButton_CASHTYPE5.getText().toString();

                if (!sSelectedField.equals("Please choose")) {
                    user.getDIVISION_ID();


                    int iDivisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    // Field id by name within the division found just above.
                    int iFieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sSelectedField, String.valueOf(iDivisionId));


                    Log.v("SESSION_TYPE", sSelectedSession);
                    int iVersionCode = 0;
                    try {
                        iVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String sUserId = sharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    User pUser = userDS.getUserDetails(sUserId);
                    String estateId = String.valueOf(pUser.getESTATE_ID());
                    String companyId = String.valueOf(pUser.getCOMPANY_ID());
                    String userId = pUser.getUSER_ID();


                    // Device id and signal text, read at start time.
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    //update Session entity
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setCompanyId(companyId);
                    session.setDivisionId("" + iDivisionId);
                    session.setFieldId(String.valueOf(iFieldId));
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(userId);
                    session.setPluckingType("CASHTYPE5");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    // Logged after being set; the same values are then inserted with the session.
                    System.out.println("session_DeviceId: "+session.getDeviceId());
                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());


                    //update CurrentSession entity
                    CurrentSession currentSession = new CurrentSession();


                    // Inserts the session for the matching shift only.
                    if (sSelectedSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASHTYPE5");
                        session.setType("MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);


                    } else if (sSelectedSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASHTYPE5");
                        session.setType("NOON");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sSelectedSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASHTYPE5");
                        session.setType("EVENING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sSelectedSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASHTYPE5");

                        session.setType("EARLY_MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    } else if (sSelectedSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASHTYPE5");

                        session.setType("EVENING EXTRA");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    }

                    // convert current session into json
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Replaces the saved CurrentSession read back on the next visit.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    // Refreshes the CASHTYPE5 shift state after the insert.
                    initialSession_cashType5();

                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }
                //save selections and open the weight screen
                String sSelectedGangSaved = gang.getSelectedItem().toString();
                // Stored choices feed next visit's preselection.
                SharedPreferencesHelper.setPluckerGangName(this, sSelectedGangSaved);
                String sSelectedFieldSaved = sSelectedField;
                SharedPreferencesHelper.setPluckerField(this, sSelectedFieldSaved);
                String sSelectedDivisionSaved = sSelectedDivision;
                SharedPreferencesHelper.setPluckerDivision(this, sSelectedDivisionSaved);
                String sSelectedSessionSaved = sSelectedSession;
                SharedPreferencesHelper.setPluckerSession(this, sSelectedSessionSaved);
                String sSelectedPluckingTypeSaved = "CASHTYPE5";
                SharedPreferencesHelper.setPluckerType(this, sSelectedPluckingTypeSaved);
                SharedPreferencesHelper.setDeductionMode(this,sDeduction);

                // Opens the weight screen with the chosen values as extras.
                Intent pWeightScreen = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                pWeightScreen.putExtra("gangName", sSelectedGangSaved);
                pWeightScreen.putExtra("fieldName", sSelectedFieldSaved);
                pWeightScreen.putExtra("divisionName", sSelectedDivisionSaved);
                pWeightScreen.putExtra("session", sSelectedSessionSaved);
                pWeightScreen.putExtra("pluckingType", sSelectedPluckingTypeSaved);
                pWeightScreen.putExtra("DeductionMode", sDeduction);
                startActivity(pWeightScreen);
            } // end else field
        } // end else
    }

    /**
     * Starts a CASHNAME session with the same steps as the other go* methods, but tests the
     * positive cases first: any enabled shift proceeds, otherwise the outer else shows the ended
     * toast.
     */
    void goCashName()
    {
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));
        String sFieldName = field.getSelectedItem().toString();
        // Read once here and read again just before saving, so both reads give the same current
        // gang item.
        String sGangName = gang.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();
        String sPluckingName = chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        // A deduction button must be checked, or getText throws on a null button.
        RadioButton radioDed = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        String sDeduction = radioDed.getText().toString();

        // True as soon as any one of the four CASHNAME shift buttons is enabled.
        if(early_morning_cash_name.isEnabled() || morning_cash_name.isEnabled() || noon_cash_name.isEnabled() || evening_cash_name.isEnabled())
        {

            // The placeholder field text sends the flow to the choose-field toast in the matching
            // else.
            if(!sFieldName.equals("Please choose")) {

                // Checked CASHNAME shift; its text becomes the session type.
                RadioButton singleSession = findViewById(radioGroup_cash_name.getCheckedRadioButtonId());
                String sSession = singleSession.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    // Division id by name, then field id by name within that division.
                    int devisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int fieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sFieldName, String.valueOf(devisionId));

                    Log.v("SESSION_TYPE", sSession);
                    int iVersionCode = 0;
                    try {
                        iVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);


                    // Fresh lookup of the logged-in user for estate, company and user ids.
                    String sLoginID = SharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);

                    User loginUser = new UserDS(ChooseBeforePlucker.this).getUserDetails(sLoginID);
                    String sEstateId = String.valueOf(loginUser.getESTATE_ID());
                    String sCompanyId = String.valueOf(loginUser.getCOMPANY_ID());
                    String sUserId = loginUser.getUSER_ID();
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateId);
                    session.setCompanyId(sCompanyId);
                    session.setDivisionId(devisionId + "");
                    session.setFieldId(String.valueOf(fieldId));
                    // Gang id 0, as for every plucking type started here.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setPluckingType("CASHNAME");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_DeviceId: " + session.getDeviceId());
                    System.out.println("session_signal_level_start: " + session.getSignalLevelStart());

                    CurrentSession currentSession = new CurrentSession();
                    // Inserts the session for the matching shift only; an unknown shift text
                    // inserts nothing.
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    JsonManager my_JsonManager = new JsonManager();
                    String sCurrentSessionJson = my_JsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: " + sCurrentSessionJson);

                    // Saves the CurrentSession JSON, then refreshes the CASHNAME shift state.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);
                    initialSession_cashName();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);

                }

                // Stored choices feed next visit's preselection of division and field.
                sGangName = gang.getSelectedItem().toString();
                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, sGangName);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "CASHNAME");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, sDeduction);
                // Opens the weight screen with the chosen values as extras.
                Intent weightIntent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                weightIntent.putExtra("gangName", sGangName);
                weightIntent.putExtra("fieldName", sFieldName);
                weightIntent.putExtra("divisionName", sDivisionName);
                weightIntent.putExtra("session", sSession);
                weightIntent.putExtra("pluckingType", "CASHNAME");
                weightIntent.putExtra("DeductionMode", sDeduction);
                startActivity(weightIntent);
            }else
            {
                // Reached when the field spinner still shows the placeholder.
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);

            }
        }else {
            // Reached when every CASHNAME shift button is disabled.
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        }

    }
    /**
     * Settings.Secure.ANDROID_ID, a 64-bit hex string that the session stores as its device id.
     */
    private String getDeviceIDA() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    // Describes the current cellular signal level as text
    private String getSignalLevelStart() {
        // A null TelephonyManager falls through to the final fallback text.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            SignalStrength signalStrength = null;
            // getSignalStrength exists from API 28, so older devices keep null and return the
            // final fallback text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signalStrength = telephonyManager.getSignalStrength();
            }
            if (signalStrength != null) {
                int level = 0;
                // getLevel gives 0 to 4; the API 23 check always passes once the API 28 check
                // above has, e.g. level 3 maps to "Moderate signal".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    level = signalStrength.getLevel();
                }
                // Any level outside 0 to 4 maps to the unavailable text.
                switch (level) {
                    case 0:
                        return "No signal";
                    case 1:
                        return "Very weak signal";
                    case 2:
                        return "Weak signal";
                    case 3:
                        return "Moderate signal";
                    case 4:
                        return "Strong signal";
                    default:
                        return "Signal level unavailable";
                }
            }
        }
        // Reached when there is no telephony service or no signal strength object.
        return "Unable to retrieve signal";
    }

    /**
     * Starts a BLOCK session with the same steps as goCashName, and also writes the chosen gang to
     * the static gangName field.
     */
    void goBlock() {

        // Resets the start signal to "0" instead of a space; the real text replaces it further
        // down either way.
        session.setSignalLevelStart(String.valueOf(0));
        session.setSignalLevelEnd(String.valueOf(0));
        System.out.println("session_signal_level_start: Start point session " + session.getSignalLevelStart());
        System.out.println("session_signal_level_start: Start point " + SignalLevelStart);
        System.out.println("session_signal_level_start: Start point session end" + session.getSignalLevelEnd());
        String sFieldName = field.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();

        RadioButton radioDed = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        // A deduction button must be checked, or getText throws on a null button.
        String sDeduction = radioDed.getText().toString();

        // True as soon as any one of the four BLOCK shift buttons is enabled.
        if(early_morning_block.isEnabled() || morning_block.isEnabled() || noon_block.isEnabled() || evening_block.isEnabled())
        {

            if(!sFieldName.equals("Please choose")) {
                // Checked BLOCK shift; its text becomes the session type.
                RadioButton singleSession = findViewById(radioGroup_block.getCheckedRadioButtonId());
                String sSession = singleSession.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    // Division id by name, then the field id within that division; the logs around
                    // it print both lookups.
                    int devisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    Log.d("FieldIssue","goBlock:division.getSelectedItem().toString() "+division.getSelectedItem().toString());
                    Log.d("FieldIssue","goBlock:devisionId "+devisionId);
                    int fieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sFieldName, String.valueOf(devisionId));
                    Log.d("FieldIssue","goBlock:sFieldName "+sFieldName);
                    Log.d("FieldIssue","goBlock:fieldId "+fieldId);

                    Log.v("SESSION_TYPE", sSession);
                    int iVersionCode = 0;
                    try {
                        iVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);


                    String sLoginID = SharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);

                    // Fresh lookup of the logged-in user for estate, company and user ids.
                    User loginUser = new UserDS(ChooseBeforePlucker.this).getUserDetails(sLoginID);
                    String sEstateId = String.valueOf(loginUser.getESTATE_ID());
                    String sCompanyId = String.valueOf(loginUser.getCOMPANY_ID());
                    String sUserId = loginUser.getUSER_ID();
                    System.out.println("session_signal_level_start: before assign session " + session.getSignalLevelStart());
                    System.out.println("session_signal_level_start: before assign" + SignalLevelStart);
                    System.out.println("session_signal_level_start: before assign session end" + session.getSignalLevelEnd());
                    DeviceId = String.valueOf(getDeviceIDA());
                    // Signal text read here replaces the "0" set at the top before being copied
                    // onto the session below.
                    SignalLevelStart = String.valueOf(getSignalLevelStart());
                    System.out.println("session_signal_level_start: After assign session " + session.getSignalLevelStart());
                    System.out.println("session_signal_level_start:  After assign " + SignalLevelStart);
                    System.out.println("session_signal_level_start: After assign session end" + session.getSignalLevelEnd());
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateId);
                    session.setCompanyId(sCompanyId);
                    session.setDivisionId(devisionId + "");
                    session.setFieldId(String.valueOf(fieldId));
                    // Gang id 0, with the name passed through preferences, extras and the static
                    // field.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    session.setPluckingType("BLOCK");
                    session.setDeductionType(sDeduction);
                    System.out.println("session_DeviceId: " + session.getDeviceId());
                    System.out.println("session_signal_level_start: after create object session " + session.getSignalLevelStart());
                    System.out.println("session_signal_level_start:  After create object " + SignalLevelStart);
                    System.out.println("session_signal_level_start:  After create object session end " + session.getSignalLevelEnd());

                    CurrentSession currentSession = new CurrentSession();
                    // Inserts the session for the matching shift only.
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    JsonManager my_JsonManager = new JsonManager();
                    String sCurrentSessionJson = my_JsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: " + sCurrentSessionJson);

                    // Saves the CurrentSession JSON, then refreshes the BLOCK shift state.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);
                    initialSession_block();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);

                }

                // Written to the static field, so it keeps the last BLOCK gang after this screen
                // finishes.
                gangName = gang.getSelectedItem().toString();
                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, gangName);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "BLOCK");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, sDeduction);
                // Opens the weight screen with the chosen values as extras.
                Intent weightIntent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                weightIntent.putExtra("gangName", gangName);
                weightIntent.putExtra("fieldName", sFieldName);
                weightIntent.putExtra("divisionName", sDivisionName);
                weightIntent.putExtra("session", sSession);
                weightIntent.putExtra("pluckingType", "BLOCK");
                weightIntent.putExtra("DeductionMode", sDeduction);
                startActivity(weightIntent);
            }else
            {
                // Reached when the field spinner still shows the placeholder.
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            }
        }else {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        }

    }

    /**
     * Derives CHECKROLL shift availability from today's sessions in two passes. The first looks
     * for an EVENING session with reopened flag "1"; if its end time is set, the day is finished.
     * Otherwise an empty day enables everything with morning checked, and a day with sessions
     * enables all four, greys each ended shift, checks each open one, and after every session
     * checks the earliest shift still enabled.
     */
    public void initialSession_checkroll() {
        ArrayList<Session> sessions = new SessionDS(this).getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CHECKROLL");
        for (Session session : sessions) {
            // Sessions without a reopened value are skipped by this pass; a matching session keeps
            // overwriting the end time, so the last one in list order wins.
            if (session.getSessionReopened() != null) {
                String sType = session.getType();
                String isReopened = session.getSessionReopened();
                if (sType.equals("EVENING") && isReopened.equals("1")) {
                    sessionReopenedCheckroll = 1;
                    reopenedSessionEndTimeCheckroll = session.getEndTime();
                }
            }
        }
        // Finished day: morning, noon and evening are greyed and unchecked and the type is marked
        // complete; the early morning button is not touched and keeps its earlier state.
        if (sessionReopenedCheckroll == 1 && reopenedSessionEndTimeCheckroll != null) {
            morning_checkroll.setEnabled(false);
            morning_checkroll.setChecked(false);
            morning_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
            evening_checkroll.setEnabled(false);
            evening_checkroll.setChecked(false);
            evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
            noon_checkroll.setEnabled(false);
            noon_checkroll.setChecked(false);
            noon_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCheckroll = true;
        } else if (sessions.size() <= 0) {
            morning_checkroll.setChecked(true);
            morning_checkroll.setEnabled(true);
            morning_checkroll.setTextColor(Color.parseColor("#18440C"));
            noon_checkroll.setEnabled(true);
            noon_checkroll.setTextColor(Color.parseColor("#18440C"));
            evening_checkroll.setEnabled(true);
            evening_checkroll.setTextColor(Color.parseColor("#18440C"));
            early_morning_checkroll.setEnabled(true);
            early_morning_checkroll.setTextColor(Color.parseColor("#18440C"));
        } else {
            // Re-enables all four first, so a shift greyed by an earlier call or by the type
            // listener becomes available unless a session below greys it again.
            morning_checkroll.setEnabled(true);
            morning_checkroll.setTextColor(Color.parseColor("#18440C"));
            noon_checkroll.setEnabled(true);
            noon_checkroll.setTextColor(Color.parseColor("#18440C"));
            evening_checkroll.setEnabled(true);
            evening_checkroll.setTextColor(Color.parseColor("#18440C"));
            early_morning_checkroll.setEnabled(true);
            early_morning_checkroll.setTextColor(Color.parseColor("#18440C"));
            for (Session session : sessions) {
                System.out.println("ChooseBeforePlucker_sessionType: " + session.getType());
                System.out.println("ChooseBeforePlucker_sessionEndDate: " + session.getEndDate());
                // Open early morning session (no end date): its shift is checked and stays
                // enabled.
                if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                    early_morning_checkroll.setChecked(true);
                    early_morning_checkroll.setEnabled(true);
                    early_morning_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    // Check if another session is active. If yes, keep its radio-button
                    // ability enabled. So let the user switch between them
                    if (noon_checkroll.isEnabled()) {
                        noon_checkroll.setEnabled(true);
                    }
                    if (evening_checkroll.isEnabled()) {
                        evening_checkroll.setEnabled(true);
                    }
                    if (morning_checkroll.isEnabled()) {
                        morning_checkroll.setEnabled(true);
                    }

                } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                    // Ended early morning session: its shift is greyed and unchecked and its ended
                    // flag set.
                    early_morning_checkroll.setEnabled(false);
                    early_morning_checkroll.setChecked(false);
                    early_morning_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEndedCheckroll = true;
                } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                    morning_checkroll.setChecked(true);
                    morning_checkroll.setEnabled(true);
                    morning_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_checkroll.isEnabled()) {
                        noon_checkroll.setEnabled(true);
                    }
                    if (evening_checkroll.isEnabled()) {
                        evening_checkroll.setEnabled(true);
                    }
                    if (early_morning_checkroll.isEnabled()) {
                        early_morning_checkroll.setEnabled(true);
                    }

                } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                    // Ended morning: greyed, and morningEndedCheckroll lets the type listener stop
                    // greying noon.
                    morning_checkroll.setEnabled(false);
                    morning_checkroll.setChecked(false);
                    morning_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedCheckroll = true;
                } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon_checkroll.setChecked(true);
                    noon_checkroll.setEnabled(true);
                    noon_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_checkroll.isEnabled()) {
                        morning_checkroll.setEnabled(true);
                    }
                    if (evening_checkroll.isEnabled()) {
                        evening_checkroll.setEnabled(true);
                    }
                    if (early_morning_checkroll.isEnabled()) {
                        early_morning_checkroll.setEnabled(true);
                    }
                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon_checkroll.setEnabled(false);
                    noon_checkroll.setChecked(false);
                    noon_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedCheckroll = true;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening_checkroll.setChecked(true);
                    evening_checkroll.setEnabled(true);
                    evening_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_checkroll.isEnabled()) {
                        morning_checkroll.setEnabled(true);
                    }
                    if (noon_checkroll.isEnabled()) {
                        noon_checkroll.setEnabled(true);
                    }
                    if (early_morning_checkroll.isEnabled()) {
                        early_morning_checkroll.setEnabled(true);
                    }

                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    // Ended evening: greyed, with no ended flag of its own.
                    evening_checkroll.setEnabled(false);
                    evening_checkroll.setChecked(false);
                    evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // Runs after every session, so the last session scanned decides the check: the
                // earliest enabled shift wins. E.g. early morning and morning both ended leaves
                // noon and evening enabled, so noon is checked; with only noon ended, evening is
                // checked because the three-shift test needs noon too.
                if (early_morning_checkroll.isEnabled() && morning_checkroll.isEnabled() && noon_checkroll.isEnabled() && evening_checkroll.isEnabled()) {
                    early_morning_checkroll.setChecked(true);
                    morning_checkroll.setChecked(false);
                    noon_checkroll.setChecked(false);
                    evening_checkroll.setChecked(false);
                } else if (morning_checkroll.isEnabled() && noon_checkroll.isEnabled() && evening_checkroll.isEnabled()) {
                    early_morning_checkroll.setChecked(false);
                    morning_checkroll.setChecked(true);
                    noon_checkroll.setChecked(false);
                    evening_checkroll.setChecked(false);
                } else if (noon_checkroll.isEnabled() && evening_checkroll.isEnabled()) {
                    early_morning_checkroll.setChecked(false);
                    morning_checkroll.setChecked(false);
                    noon_checkroll.setChecked(true);
                    evening_checkroll.setChecked(false);
                } else if (evening_checkroll.isEnabled()) {
                    early_morning_checkroll.setChecked(false);
                    morning_checkroll.setChecked(false);
                    noon_checkroll.setChecked(false);
                    evening_checkroll.setChecked(true);
                }

            }
        }
    }

    /**
     * Same derivation as initialSession_checkroll for CASH sessions, writing the CASH completed,
     * reopened and ended fields.
     */
    public void initialSession_cash() {
        ArrayList<Session> sessions = new SessionDS(this).getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASH");
        for (Session session : sessions) {
            if (session.getSessionReopened() != null) {
                String sType = session.getType();
                String isReopened = session.getSessionReopened();
                // Flags the CASH day as reopened when an EVENING session carries reopened flag
                // "1", remembering its end time.
                if (sType.equals("EVENING") && isReopened.equals("1")) {
                    sessionReopenedCash = 1;
                    reopenedSessionEndTimeCash = session.getEndTime();
                }
            }
        }
        // Finished CASH day: morning, noon and evening greyed and the type marked complete; early
        // morning is left as it was.
        if (sessionReopenedCash == 1 && reopenedSessionEndTimeCash != null) {
            morning_cash.setEnabled(false);
            morning_cash.setChecked(false);
            morning_cash.setTextColor(Color.parseColor("#BBBBBB"));
            evening_cash.setEnabled(false);
            evening_cash.setChecked(false);
            evening_cash.setTextColor(Color.parseColor("#BBBBBB"));
            noon_cash.setEnabled(false);
            noon_cash.setChecked(false);
            noon_cash.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCash = true;
        } else if (sessions.size() <= 0) {
            // No CASH session today: all four shifts enabled with morning checked.
            morning_cash.setChecked(true);
            morning_cash.setEnabled(true);
            morning_cash.setTextColor(Color.parseColor("#18440C"));
            noon_cash.setEnabled(true);
            noon_cash.setTextColor(Color.parseColor("#18440C"));
            evening_cash.setEnabled(true);
            evening_cash.setTextColor(Color.parseColor("#18440C"));
            early_morning_cash.setEnabled(true);
            early_morning_cash.setTextColor(Color.parseColor("#18440C"));

        } else {
            // Re-enables all four before the scan, so only today's ended sessions grey them again.
            morning_cash.setEnabled(true);
            morning_cash.setTextColor(Color.parseColor("#18440C"));
            noon_cash.setEnabled(true);
            noon_cash.setTextColor(Color.parseColor("#18440C"));
            evening_cash.setEnabled(true);
            evening_cash.setTextColor(Color.parseColor("#18440C"));
            early_morning_cash.setEnabled(true);
            early_morning_cash.setTextColor(Color.parseColor("#18440C"));
            for (Session session : sessions) {
                // Open early morning session: checks it; the guarded calls below keep the other
                // shifts as they are.
                if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                    early_morning_cash.setChecked(true);
                    early_morning_cash.setEnabled(true);
                    early_morning_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    // Check if another session is active. If yes, keep its radio-button
                    // ability enabled. So let the user switch between them
                    if (noon_cash.isEnabled()) {
                        noon_cash.setEnabled(true);
                    }
                    if (evening_cash.isEnabled()) {
                        evening_cash.setEnabled(true);
                    }
                    if (morning_cash.isEnabled()) {
                        morning_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                    early_morning_cash.setEnabled(false);
                    early_morning_cash.setChecked(false);
                    early_morning_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEndedCash = true;
                } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                    morning_cash.setChecked(true);
                    morning_cash.setEnabled(true);
                    morning_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_cash.isEnabled()) {
                        noon_cash.setEnabled(true);
                    }
                    if (evening_cash.isEnabled()) {
                        evening_cash.setEnabled(true);
                    }
                    if (early_morning_cash.isEnabled()) {
                        early_morning_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                    // Ended CASH morning: greyed, and morningEndedCash lets the type listener stop
                    // greying noon.
                    morning_cash.setEnabled(false);
                    morning_cash.setChecked(false);
                    morning_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedCash = true;
                } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon_cash.setChecked(true);
                    noon_cash.setEnabled(true);
                    noon_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_cash.isEnabled()) {
                        morning_cash.setEnabled(true);
                    }
                    if (evening_cash.isEnabled()) {
                        evening_cash.setEnabled(true);
                    }
                    if (early_morning_cash.isEnabled()) {
                        early_morning_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon_cash.setEnabled(false);
                    noon_cash.setChecked(false);
                    noon_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedCash = true;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening_cash.setChecked(true);
                    evening_cash.setEnabled(true);
                    evening_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_cash.isEnabled()) {
                        morning_cash.setEnabled(true);
                    }
                    if (noon_cash.isEnabled()) {
                        noon_cash.setEnabled(true);
                    }
                    if (early_morning_cash.isEnabled()) {
                        early_morning_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    // Ended CASH evening: greyed, with no ended flag of its own.
                    evening_cash.setEnabled(false);
                    evening_cash.setChecked(false);
                    evening_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // Earliest enabled shift wins after each session: e.g. only early morning ended
                // checks morning, while early morning, morning and noon all ended leaves only
                // evening enabled, so evening is checked.
                if (early_morning_cash.isEnabled() && morning_cash.isEnabled() && noon_cash.isEnabled() && evening_cash.isEnabled()) {
                    early_morning_cash.setChecked(true);
                    morning_cash.setChecked(false);
                    noon_cash.setChecked(false);
                    evening_cash.setChecked(false);
                } else if (morning_cash.isEnabled() && noon_cash.isEnabled() && evening_cash.isEnabled()) {
                    early_morning_cash.setChecked(false);
                    morning_cash.setChecked(true);
                    noon_cash.setChecked(false);
                    evening_cash.setChecked(false);
                } else if (noon_cash.isEnabled() && evening_cash.isEnabled()) {
                    early_morning_cash.setChecked(false);
                    morning_cash.setChecked(false);
                    noon_cash.setChecked(true);
                    evening_cash.setChecked(false);
                } else if (evening_cash.isEnabled()) {
                    early_morning_cash.setChecked(false);
                    morning_cash.setChecked(false);
                    noon_cash.setChecked(false);
                    evening_cash.setChecked(true);
                }

            }
        }
    }

    /**
     * Same derivation as initialSession_checkroll for CONTRACT sessions, writing the CONTRACT
     * completed, reopened and ended fields.
     */
    public void initialSession_contract() {
        ArrayList<Session> sessions = new SessionDS(this).getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CONTRACT");
        for (Session session : sessions) {
            if (session.getSessionReopened() != null) {
                String sType = session.getType();
                String isReopened = session.getSessionReopened();
                if (sType.equals("EVENING") && isReopened.equals("1")) {
                    sessionReopenedContract = 1;
                    reopenedSessionEndTimeContract = session.getEndTime();
                }
            }
        }
        // Finished CONTRACT day when a reopened EVENING session has an end time; early morning is
        // left as it was.
        if (sessionReopenedContract == 1 && reopenedSessionEndTimeContract != null) {
            morning_contract.setEnabled(false);
            morning_contract.setChecked(false);
            morning_contract.setTextColor(Color.parseColor("#BBBBBB"));
            evening_contract.setEnabled(false);
            evening_contract.setChecked(false);
            evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
            noon_contract.setEnabled(false);
            noon_contract.setChecked(false);
            noon_contract.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedContract = true;
        } else if (sessions.size() <= 0) {
            // No CONTRACT session today: all four shifts enabled with morning checked.
            morning_contract.setChecked(true);
            morning_contract.setEnabled(true);
            morning_contract.setTextColor(Color.parseColor("#18440C"));
            noon_contract.setEnabled(true);
            noon_contract.setTextColor(Color.parseColor("#18440C"));
            evening_contract.setEnabled(true);
            evening_contract.setTextColor(Color.parseColor("#18440C"));
            early_morning_contract.setEnabled(true);
            early_morning_contract.setTextColor(Color.parseColor("#18440C"));

        } else {
            // Re-enables all four before the scan, so only today's ended sessions grey them again.
            morning_contract.setEnabled(true);
            morning_contract.setTextColor(Color.parseColor("#18440C"));
            noon_contract.setEnabled(true);
            noon_contract.setTextColor(Color.parseColor("#18440C"));
            evening_contract.setEnabled(true);
            evening_contract.setTextColor(Color.parseColor("#18440C"));
            early_morning_contract.setEnabled(true);
            early_morning_contract.setTextColor(Color.parseColor("#18440C"));

            for (Session session : sessions) {
                if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                    early_morning_contract.setChecked(true);
                    early_morning_contract.setEnabled(true);
                    early_morning_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    // Check if another session is active. If yes, keep its radio-button
                    // ability enabled. So let the user switch between them
                    if (noon_contract.isEnabled()) {
                        noon_contract.setEnabled(true);
                    }
                    if (evening_contract.isEnabled()) {
                        evening_contract.setEnabled(true);
                    }
                    if (morning_contract.isEnabled()) {
                        morning_contract.setEnabled(true);
                    }
                } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                    // Ended CONTRACT early morning: greyed and flagged; the type listener does not
                    // read this flag.
                    early_morning_contract.setEnabled(false);
                    early_morning_contract.setChecked(false);
                    early_morning_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEndedContract = true;
                } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                    morning_contract.setChecked(true);
                    morning_contract.setEnabled(true);
                    morning_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_contract.isEnabled()) {
                        noon_contract.setEnabled(true);
                    }
                    if (evening_contract.isEnabled()) {
                        evening_contract.setEnabled(true);
                    }
                    if (early_morning_contract.isEnabled()) {
                        early_morning_contract.setEnabled(true);
                    }
                } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                    morning_contract.setEnabled(false);
                    morning_contract.setChecked(false);
                    morning_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedContract = true;
                } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon_contract.setChecked(true);
                    noon_contract.setEnabled(true);
                    noon_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_contract.isEnabled()) {
                        morning_contract.setEnabled(true);
                    }
                    if (evening_contract.isEnabled()) {
                        evening_contract.setEnabled(true);
                    }
                    if (early_morning_contract.isEnabled()) {
                        early_morning_contract.setEnabled(true);
                    }

                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon_contract.setEnabled(false);
                    noon_contract.setChecked(false);
                    noon_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedContract = true;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening_contract.setChecked(true);
                    evening_contract.setEnabled(true);
                    evening_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_contract.isEnabled()) {
                        morning_contract.setEnabled(true);
                    }
                    if (noon_contract.isEnabled()) {
                        noon_contract.setEnabled(true);
                    }
                    if (early_morning_contract.isEnabled()) {
                        early_morning_contract.setEnabled(true);
                    }
                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    evening_contract.setEnabled(false);
                    evening_contract.setChecked(false);
                    evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // Earliest enabled shift wins after each session; e.g. morning ended but early
                // morning still open leaves early morning, noon and evening enabled, and since
                // morning is greyed none of the first three tests pass, so evening is checked.
                if (early_morning_contract.isEnabled() && morning_contract.isEnabled() && noon_contract.isEnabled() && evening_contract.isEnabled()) {
                    early_morning_contract.setChecked(true);
                    morning_contract.setChecked(false);
                    noon_contract.setChecked(false);
                    evening_contract.setChecked(false);
                } else if (morning_contract.isEnabled() && noon_contract.isEnabled() && evening_contract.isEnabled()) {
                    early_morning_contract.setChecked(false);
                    morning_contract.setChecked(true);
                    noon_contract.setChecked(false);
                    evening_contract.setChecked(false);
                } else if (noon_contract.isEnabled() && evening_contract.isEnabled()) {
                    early_morning_contract.setChecked(false);
                    morning_contract.setChecked(false);
                    noon_contract.setChecked(true);
                    evening_contract.setChecked(false);
                } else if (evening_contract.isEnabled()) {
                    early_morning_contract.setChecked(false);
                    morning_contract.setChecked(false);
                    noon_contract.setChecked(false);
                    evening_contract.setChecked(true);
                }

            }
        }
    }

    // Sets the enabled, checked and colour state of the cash type 4 session buttons from today's sessions.
    public void initialSession_cashType4() {
        // Today's CASHTYPE4 sessions, keyed by the date fixed in init.
        SessionDS sessionDs = new SessionDS(ChooseBeforePlucker.this);
        ArrayList<Session> todaySessionList = sessionDs.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASHTYPE4");
        // First pass: looks only for an EVENING session with reopened flag "1" and remembers its
        // end time.
        for (Session session : todaySessionList) {
            {
                if (session.getSessionReopened() != null) {
                    String type = session.getType();
                    String isReopened = session.getSessionReopened();
                    if (type.equals("EVENING") && isReopened.equals("1")) {
                        sessionReopenedCashType4 = 1;
                        reopenedSessionEndTimeCashType4 = session.getEndTime();
                    }
                }
            }
        }
        // Finished CASHTYPE4 day: morning, noon and evening greyed and the type marked complete;
        // early morning is left as it was.
        if (sessionReopenedCashType4 == 1 && reopenedSessionEndTimeCashType4 != null) {
            morning_cash_type_4.setEnabled(false);
            morning_cash_type_4.setChecked(false);
            morning_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));

            evening_cash_type_4.setEnabled(false);
            evening_cash_type_4.setChecked(false);
            evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));

            noon_cash_type_4.setEnabled(false);
            noon_cash_type_4.setChecked(false);
            noon_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCashType4 = true;
        } else {
            // No CASHTYPE4 session today: all four enabled with morning checked.
            if (todaySessionList.size() <= 0) {
                morning_cash_type_4.setChecked(true);
                morning_cash_type_4.setEnabled(true);
                morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_4.setEnabled(true);
                noon_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_4.setEnabled(true);
                evening_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                early_morning_cash_type_4.setEnabled(true);
                early_morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));
            } else {
                // Re-enables all four, then lets each of today's sessions grey an ended shift or
                // check an open one.
                morning_cash_type_4.setEnabled(true);
                morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_4.setEnabled(true);
                noon_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_4.setEnabled(true);
                evening_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                early_morning_cash_type_4.setEnabled(true);
                early_morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                // Same per-session rules as the other types, writing the CASHTYPE4 ended flags.
                for (Session session : todaySessionList) {
                    if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                        early_morning_cash_type_4.setChecked(true);
                        early_morning_cash_type_4.setEnabled(true);
                        early_morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (noon_cash_type_4.isEnabled()) {
                            noon_cash_type_4.setEnabled(true);
                        }
                        if (evening_cash_type_4.isEnabled()) {
                            evening_cash_type_4.setEnabled(true);
                        }
                        if (morning_cash_type_4.isEnabled()) {
                            morning_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                        early_morning_cash_type_4.setEnabled(false);
                        early_morning_cash_type_4.setChecked(false);
                        early_morning_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        earlyMorningEndedCashType4 = true;
                    } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                        morning_cash_type_4.setChecked(true);
                        morning_cash_type_4.setEnabled(true);
                        morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (noon_cash_type_4.isEnabled()) {
                            noon_cash_type_4.setEnabled(true);
                        }
                        if (evening_cash_type_4.isEnabled()) {
                            evening_cash_type_4.setEnabled(true);
                        }
                        if (early_morning_cash_type_4.isEnabled()) {
                            early_morning_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                        morning_cash_type_4.setEnabled(false);
                        morning_cash_type_4.setChecked(false);
                        morning_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        morningEndedCashType4 = true;
                    } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                        noon_cash_type_4.setChecked(true);
                        noon_cash_type_4.setEnabled(true);
                        noon_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_4.isEnabled()) {
                            morning_cash_type_4.setEnabled(true);
                        }
                        if (evening_cash_type_4.isEnabled()) {
                            evening_cash_type_4.setEnabled(true);
                        }
                        if (early_morning_cash_type_4.isEnabled()) {
                            early_morning_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                        noon_cash_type_4.setEnabled(false);
                        noon_cash_type_4.setChecked(false);
                        noon_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        noonEndedCashType4 = true;
                    } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                        evening_cash_type_4.setChecked(true);
                        evening_cash_type_4.setEnabled(true);
                        evening_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_4.isEnabled()) {
                            morning_cash_type_4.setEnabled(true);
                        }
                        if (noon_cash_type_4.isEnabled()) {
                            noon_cash_type_4.setEnabled(true);
                        }
                        if (early_morning_cash_type_4.isEnabled()) {
                            early_morning_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                        evening_cash_type_4.setEnabled(false);
                        evening_cash_type_4.setChecked(false);
                        evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                    }
                    // Earliest enabled shift wins after each session, so the last session scanned
                    // decides which shift ends up checked.
                    if (early_morning_cash_type_4.isEnabled() && morning_cash_type_4.isEnabled() && noon_cash_type_4.isEnabled() && evening_cash_type_4.isEnabled()) {
                        early_morning_cash_type_4.setChecked(true);
                        morning_cash_type_4.setChecked(false);
                        noon_cash_type_4.setChecked(false);
                        evening_cash_type_4.setChecked(false);
                    } else if (morning_cash_type_4.isEnabled() && noon_cash_type_4.isEnabled() && evening_cash_type_4.isEnabled()) {
                        early_morning_cash_type_4.setChecked(false);
                        morning_cash_type_4.setChecked(true);
                        noon_cash_type_4.setChecked(false);
                        evening_cash_type_4.setChecked(false);
                    } else if (noon_cash_type_4.isEnabled() && evening_cash_type_4.isEnabled()) {
                        early_morning_cash_type_4.setChecked(false);
                        morning_cash_type_4.setChecked(false);
                        noon_cash_type_4.setChecked(true);
                        evening_cash_type_4.setChecked(false);
                    } else if (evening_cash_type_4.isEnabled()) {
                        early_morning_cash_type_4.setChecked(false);
                        morning_cash_type_4.setChecked(false);
                        noon_cash_type_4.setChecked(false);
                        evening_cash_type_4.setChecked(true);
                    }
                }
            }
        }
    }

    // Sets the enabled, checked and colour state of the cash type 5 session buttons from today's sessions.
    public void initialSession_cashType5() {
        // Today's CASHTYPE5 sessions, keyed by the date fixed in init.
        SessionDS sessionDs = new SessionDS(ChooseBeforePlucker.this);
        ArrayList<Session> todaySessionList = sessionDs.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASHTYPE5");
        for (Session session : todaySessionList) {
            {
                if (session.getSessionReopened() != null) {
                    String type = session.getType();
                    String isReopened = session.getSessionReopened();
                    if (type.equals("EVENING") && isReopened.equals("1")) {
                        sessionReopenedCashType5 = 1;
                        reopenedSessionEndTimeCashType5 = session.getEndTime();
                    }
                }
            }
        }
        // Finished CASHTYPE5 day when a reopened EVENING session has an end time; early morning is
        // left as it was.
        if (sessionReopenedCashType5 == 1 && reopenedSessionEndTimeCashType5 != null) {
            morning_cash_type_5.setEnabled(false);
            morning_cash_type_5.setChecked(false);
            morning_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));

            evening_cash_type_5.setEnabled(false);
            evening_cash_type_5.setChecked(false);
            evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));

            noon_cash_type_5.setEnabled(false);
            noon_cash_type_5.setChecked(false);
            noon_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCashType5 = true;
        } else {
            // No CASHTYPE5 session today: all four enabled with morning checked.
            if (todaySessionList.size() <= 0) {
                morning_cash_type_5.setChecked(true);
                morning_cash_type_5.setEnabled(true);
                morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_5.setEnabled(true);
                noon_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_5.setEnabled(true);
                evening_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                early_morning_cash_type_5.setEnabled(true);
                early_morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));
            } else {
                morning_cash_type_5.setEnabled(true);
                morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_5.setEnabled(true);
                noon_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_5.setEnabled(true);
                evening_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                early_morning_cash_type_5.setEnabled(true);
                early_morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                // Same per-session rules as the other types, writing the CASHTYPE5 ended flags.
                for (Session session : todaySessionList) {
                    if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                        early_morning_cash_type_5.setChecked(true);
                        early_morning_cash_type_5.setEnabled(true);
                        early_morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (noon_cash_type_5.isEnabled()) {
                            noon_cash_type_5.setEnabled(true);
                        }
                        if (evening_cash_type_5.isEnabled()) {
                            evening_cash_type_5.setEnabled(true);
                        }
                        if (morning_cash_type_5.isEnabled()) {
                            morning_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                        early_morning_cash_type_5.setEnabled(false);
                        early_morning_cash_type_5.setChecked(false);
                        early_morning_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        earlyMorningEndedCashType5 = true;
                    } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                        morning_cash_type_5.setChecked(true);
                        morning_cash_type_5.setEnabled(true);
                        morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (noon_cash_type_5.isEnabled()) {
                            noon_cash_type_5.setEnabled(true);
                        }
                        if (evening_cash_type_5.isEnabled()) {
                            evening_cash_type_5.setEnabled(true);
                        }
                        if (early_morning_cash_type_5.isEnabled()) {
                            early_morning_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                        morning_cash_type_5.setEnabled(false);
                        morning_cash_type_5.setChecked(false);
                        morning_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        morningEndedCashType5 = true;
                    } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                        noon_cash_type_5.setChecked(true);
                        noon_cash_type_5.setEnabled(true);
                        noon_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_5.isEnabled()) {
                            morning_cash_type_5.setEnabled(true);
                        }
                        if (evening_cash_type_5.isEnabled()) {
                            evening_cash_type_5.setEnabled(true);
                        }
                        if (early_morning_cash_type_5.isEnabled()) {
                            early_morning_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                        noon_cash_type_5.setEnabled(false);
                        noon_cash_type_5.setChecked(false);
                        noon_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        noonEndedCashType5 = true;
                    } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                        evening_cash_type_5.setChecked(true);
                        evening_cash_type_5.setEnabled(true);
                        evening_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_5.isEnabled()) {
                            morning_cash_type_5.setEnabled(true);
                        }
                        if (noon_cash_type_5.isEnabled()) {
                            noon_cash_type_5.setEnabled(true);
                        }
                        if (early_morning_cash_type_5.isEnabled()) {
                            early_morning_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                        evening_cash_type_5.setEnabled(false);
                        evening_cash_type_5.setChecked(false);
                        evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                    }
                    // Earliest enabled shift wins after each session, as for the other types.
                    if (early_morning_cash_type_5.isEnabled() && morning_cash_type_5.isEnabled() && noon_cash_type_5.isEnabled() && evening_cash_type_5.isEnabled()) {
                        early_morning_cash_type_5.setChecked(true);
                        morning_cash_type_5.setChecked(false);
                        noon_cash_type_5.setChecked(false);
                        evening_cash_type_5.setChecked(false);
                    } else if (morning_cash_type_5.isEnabled() && noon_cash_type_5.isEnabled() && evening_cash_type_5.isEnabled()) {
                        early_morning_cash_type_5.setChecked(false);
                        morning_cash_type_5.setChecked(true);
                        noon_cash_type_5.setChecked(false);
                        evening_cash_type_5.setChecked(false);
                    } else if (noon_cash_type_5.isEnabled() && evening_cash_type_5.isEnabled()) {
                        early_morning_cash_type_5.setChecked(false);
                        morning_cash_type_5.setChecked(false);
                        noon_cash_type_5.setChecked(true);
                        evening_cash_type_5.setChecked(false);
                    } else if (evening_cash_type_5.isEnabled()) {
                        early_morning_cash_type_5.setChecked(false);
                        morning_cash_type_5.setChecked(false);
                        noon_cash_type_5.setChecked(false);
                        evening_cash_type_5.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Same derivation as initialSession_checkroll for CASHNAME sessions, writing the CASHNAME
     * completed, reopened and ended fields.
     */
    public void initialSession_cashName() {

        SessionDS sessionsDS = new SessionDS(this);
        // Today's CASHNAME sessions, keyed by the date fixed in init.
        ArrayList<Session> listSession = sessionsDS.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASHNAME");
        for (Session obj : listSession) {
            if (obj.getSessionReopened() != null) {
                String sessionType = obj.getType();
                String sessionStatus = obj.getSessionReopened();
                if (sessionType.equals("EVENING") && sessionStatus.equals("1") ) {
                    sessionReopenedCashName = 1;
                    reopenedSessionEndTimeCashName = obj.getEndTime();
                }
            }
        }

        // Finished CASHNAME day: morning, noon and evening greyed and the type marked complete;
        // early morning is left as it was.
        if (sessionReopenedCashName == 1 && reopenedSessionEndTimeCashName != null) {
            morning_cash_name.setEnabled(false);
            morning_cash_name.setChecked(false);
            morning_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
            evening_cash_name.setEnabled(false);
            evening_cash_name.setChecked(false);
            evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
            noon_cash_name.setEnabled(false);
            noon_cash_name.setChecked(false);
            noon_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCashName = true;

        } else if (listSession.size() <= 0) {
            // No CASHNAME session today: all four enabled with morning checked.
            morning_cash_name.setChecked(true);
            morning_cash_name.setEnabled(true);
            morning_cash_name.setTextColor(Color.parseColor("#18440C"));
            noon_cash_name.setEnabled(true);
            noon_cash_name.setTextColor(Color.parseColor("#18440C"));
            evening_cash_name.setEnabled(true);
            evening_cash_name.setTextColor(Color.parseColor("#18440C"));
            early_morning_cash_name.setEnabled(true);
            early_morning_cash_name.setTextColor(Color.parseColor("#18440C"));

        } else {
            // Re-enables all four, then lets each of today's sessions grey an ended shift or check
            // an open one.
            morning_cash_name.setEnabled(true);
            morning_cash_name.setTextColor(Color.parseColor("#18440C"));
            noon_cash_name.setEnabled(true);
            noon_cash_name.setTextColor(Color.parseColor("#18440C"));
            evening_cash_name.setEnabled(true);
            evening_cash_name.setTextColor(Color.parseColor("#18440C"));
            early_morning_cash_name.setEnabled(true);
            early_morning_cash_name.setTextColor(Color.parseColor("#18440C"));

            for (Session obj : listSession) {
                if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() == null) {
                    early_morning_cash_name.setChecked(true);
                    early_morning_cash_name.setEnabled(true);
                    early_morning_cash_name.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_cash_name.isEnabled())
                        noon_cash_name.setEnabled(true);
                    if (evening_cash_name.isEnabled())
                        evening_cash_name.setEnabled(true);
                    if (morning_cash_name.isEnabled())
                        morning_cash_name.setEnabled(true);
                } else if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() != null) {
                    early_morning_cash_name.setEnabled(false);
                    early_morning_cash_name.setChecked(false);
                    early_morning_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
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
                    if (early_morning_cash_name.isEnabled())
                        early_morning_cash_name.setEnabled(true);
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
                    if (early_morning_cash_name.isEnabled())
                        early_morning_cash_name.setEnabled(true);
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
                    if (early_morning_cash_name.isEnabled())
                        early_morning_cash_name.setEnabled(true);
                } else if (obj.getType().equals("EVENING") && obj.getEndDate() != null) {
                    evening_cash_name.setEnabled(false);
                    evening_cash_name.setChecked(false);
                    evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // Earliest enabled shift wins after each session, as for the other types.
                if (early_morning_cash_name.isEnabled() && morning_cash_name.isEnabled() && noon_cash_name.isEnabled() && evening_cash_name.isEnabled()) {
                        early_morning_cash_name.setChecked(true);
                        morning_cash_name.setChecked(false);
                        noon_cash_name.setChecked(false);
                        evening_cash_name.setChecked(false);
                } else if (morning_cash_name.isEnabled() && noon_cash_name.isEnabled() && evening_cash_name.isEnabled()) {
                        early_morning_cash_name.setChecked(false);
                        morning_cash_name.setChecked(true);
                        noon_cash_name.setChecked(false);
                        evening_cash_name.setChecked(false);
                } else if (noon_cash_name.isEnabled() && evening_cash_name.isEnabled()) {
                        early_morning_cash_name.setChecked(false);
                        morning_cash_name.setChecked(false);
                        noon_cash_name.setChecked(true);
                        evening_cash_name.setChecked(false);
                } else if (evening_cash_name.isEnabled()) {
                    early_morning_cash_name.setChecked(false);
                    morning_cash_name.setChecked(false);
                    noon_cash_name.setChecked(false);
                    evening_cash_name.setChecked(true);
                }
            }
        }
    }

    /**
     * Same derivation as initialSession_checkroll for BLOCK sessions, but its ended flags are the
     * unsuffixed earlyMorningEnded, morningEnded and noonEnded.
     */
    public void initialSession_block() {
        SessionDS sessionsDS = new SessionDS(this);
        // Today's BLOCK sessions, keyed by the date fixed in init.
        ArrayList<Session> listSession = sessionsDS.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "BLOCK");
        for (Session obj : listSession) {
            if (obj.getSessionReopened() != null) {
                String sessionType = obj.getType();
                String sessionStatus = obj.getSessionReopened();
                if (sessionType.equals("EVENING") && sessionStatus.equals("1") ) {
                    sessionReopenedBlock = 1;
                    reopenedSessionEndTimeBlock = obj.getEndTime();
                }
            }
        }
        // Finished BLOCK day: morning, noon and evening greyed and the type marked complete; early
        // morning is left as it was.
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
            // No BLOCK session today: all four enabled with morning checked.
            morning_block.setChecked(true);
            morning_block.setEnabled(true);
            morning_block.setTextColor(Color.parseColor("#18440C"));
            noon_block.setEnabled(true);
            noon_block.setTextColor(Color.parseColor("#18440C"));
            evening_block.setEnabled(true);
            evening_block.setTextColor(Color.parseColor("#18440C"));
            early_morning_block.setEnabled(true);
            early_morning_block.setTextColor(Color.parseColor("#18440C"));

        } else {
            // Re-enables all four, then lets each of today's sessions grey an ended shift or check
            // an open one.
            morning_block.setEnabled(true);
            morning_block.setTextColor(Color.parseColor("#18440C"));
            noon_block.setEnabled(true);
            noon_block.setTextColor(Color.parseColor("#18440C"));
            evening_block.setEnabled(true);
            evening_block.setTextColor(Color.parseColor("#18440C"));
            early_morning_block.setEnabled(true);
            early_morning_block.setTextColor(Color.parseColor("#18440C"));

            for (Session obj : listSession) {
                if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() == null) {
                    early_morning_block.setChecked(true);
                    early_morning_block.setEnabled(true);
                    early_morning_block.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_block.isEnabled())
                        noon_block.setEnabled(true);
                    if (evening_block.isEnabled())
                        evening_block.setEnabled(true);
                    if (morning_block.isEnabled())
                        morning_block.setEnabled(true);
                } else if (obj.getType().equals("EARLY_MORNING") && obj.getEndDate() != null) {
                    early_morning_block.setEnabled(false);
                    early_morning_block.setChecked(false);
                    early_morning_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    // Sets the unsuffixed flag, which belongs to BLOCK only.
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
                    if (early_morning_block.isEnabled())
                        early_morning_block.setEnabled(true);
                } else if (obj.getType().equals("MORNING") && obj.getEndDate() != null) {
                    morning_block.setEnabled(false);
                    morning_block.setChecked(false);
                    morning_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    // morningEnded is what the type listener's BLOCK branch reads to stop greying
                    // noon.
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
                    if (early_morning_block.isEnabled())
                        early_morning_block.setEnabled(true);
                } else if (obj.getType().equals("NOON") && obj.getEndDate() != null) {
                    noon_block.setEnabled(false);
                    noon_block.setChecked(false);
                    noon_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    // noonEnded lets the BLOCK branch stop greying evening.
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
                    if (early_morning_block.isEnabled())
                        early_morning_block.setEnabled(true);
                } else if (obj.getType().equals("EVENING") && obj.getEndDate() != null) {
                    evening_block.setEnabled(false);
                    evening_block.setChecked(false);
                    evening_block.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // Earliest enabled shift wins after each session, as for the other types.
                if (early_morning_block.isEnabled() && morning_block.isEnabled() && noon_block.isEnabled() && evening_block.isEnabled()) {
                        early_morning_block.setChecked(true);
                        morning_block.setChecked(false);
                        noon_block.setChecked(false);
                        evening_block.setChecked(false);
                } else if (morning_block.isEnabled() && noon_block.isEnabled() && evening_block.isEnabled()) {
                        early_morning_block.setChecked(false);
                        morning_block.setChecked(true);
                        noon_block.setChecked(false);
                        evening_block.setChecked(false);
                } else if (noon_block.isEnabled() && evening_block.isEnabled()) {
                        early_morning_block.setChecked(false);
                        morning_block.setChecked(false);
                        noon_block.setChecked(true);
                        evening_block.setChecked(false);
                } else if (evening_block.isEnabled()) {
                    early_morning_block.setChecked(false);
                    morning_block.setChecked(false);
                    noon_block.setChecked(false);
                    evening_block.setChecked(true);
                }
            }
        }
    }


    /**
     * onStart and onResume both call startBluetooth; the null check there stops the second call
     * from building another connection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startBluetooth();
    }

    /**
     * Asks the user to switch Bluetooth on when it is off, then, the first time only, builds and
     * starts a connect thread for the MAC address saved in preferences.
     */
    private void startBluetooth() {

        // The enable request is asynchronous. The connection attempt below goes ahead without
        // waiting for the user's answer.
        if (!bluetoothAdapter.isEnabled()) {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(i, REQUEST_ENABLE_BT);
        }

        try {
            // connect to bts device
            if (myThreadConnectBTdevice == null) {
                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                // Address of the scale saved under "MAC_ADDRESS".
                String MAC_ADDRESS = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                // getRemoteDevice throws IllegalArgumentException for an invalid address, which
                // the catch below turns into a toast; the reference then stays null, so onResume
                // tries again.
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MAC_ADDRESS);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            // Failure here means no thread was started; the status text keeps its connecting
            // message.
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the connect thread's socket; the reader thread shares that socket.
     */
    private void stopBluetooth() {

        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
    }

    /**
     * Second call after onStart; it does nothing when the connect thread already exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startBluetooth();
    }

    /**
     * Leaving the foreground ends this screen, including when WeightActivity, SyncActivity or
     * UploadActivity opens; both sockets are then closed.
     */
    @Override
    protected void onPause() {
        // finish() comes first, so any return to this screen goes through a new instance and a
        // fresh onCreate.
        finish();
        super.onPause();
        // Closing the sockets stops the reader loop, whose blocked read then throws and ends the
        // thread.
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

    /**
     * Closes both sockets again and unregisters the battery receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
        // Balances the registration in init, which runs at the start of onCreate before any early
        // return.
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * Called from the connect thread after a successful connect; the reader thread reads from the
     * same socket.
     */
    private void startThreadConnected(BluetoothSocket socket) {
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    /**
     * Adds the refresh item used to reconnect to the scale.
     */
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
            // Refresh: closes the current connection, then reconnects to the saved address.
            case R.id.menu_item2:
                try {
                    // If no connect thread exists the call throws, the catch logs it and the
                    // finally block still reconnects.
                    myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // reconnect to the saved device
                    String MAC_ADDRESS = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                    // An empty saved address skips reconnecting and leaves the status text
                    // unchanged.
                    if(!MAC_ADDRESS.isEmpty()) {
                        textStatus.setText("Status : Connecting...");
                        textStatus.setBackgroundResource(R.color.LightGreen);
                        // Builds a new socket and thread on every refresh, replacing the previous
                        // thread reference.
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(MAC_ADDRESS);
                        myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                        myThreadConnectBTdevice.start();
                    }
                }
                return true;
            // The up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Closes the screen on back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Sets the English texts and then writes the label and button text, so init must have bound
     * those views already.
     */
    private void languageEnglish() {
        sChooseField = "Choose Field";
        sContinue = "CONTINUE";
        sChooseFieldErrorMsg = "Please choose field";
        sSessionEnded="ALL SESSIONS ENDED";
        sChooseOtherField="Please choose another field";
        sNotFieldCard="NOT FIELD CARD";
        setTextViews();
    }

    // Tamil UI strings
    private void languageTamil() {

        sChooseField = "\u0b95\u0bb3\u0ba4\u0bcd\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1";
        sContinue = "\u0ba4\u0bc6\u0bbe\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1";
        sChooseFieldErrorMsg = "\u0ba4\u0baf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b95\u0bb3\u0ba4\u0bcd\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1";
        sSessionEnded = "\u0b8e\u0bb2\u0bcd\u0bb2\u0bbe \u0b85\u0bae\u0bb0\u0bcd\u0bb5\u0bc1\u0b95\u0bb3\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0b9f\u0bbf\u0ba8\u0bcd\u0ba4\u0ba4\u0bc1";

        sChooseOtherField = "\u0b95\u0bb3\u0ba4\u0bcd\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0bae\u0bb1\u0bcd\u0bb1\u0bc6\u0bbe\u0bb0\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1";
        sNotFieldCard = "\u0b95\u0bb3 \u0b85\u0b9f\u0bcd\u0b9f\u0bc8 \u0b87\u0bb2\u0bcd\u0bb2\u0bc8";

        // Applies the Tamil texts the same way as the English ones.
        setTextViews();
    }

    /**
     * Only the field label and the Start button get localised text here; the other strings are
     * used in toasts.
     */
    private void setTextViews() {
        tv_beforePlucker_chooseField.setText(sChooseField);
        btn.setText(sContinue);

    }

    /**
     * Shown when the field or division table is empty; its only way out is the sync button, which
     * opens SyncActivity.
     */
    private void displaySyncMessage() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.sync_dialog_before_plucker, null);
        Button btn_sync = mView.findViewById(R.id.btn_sync);

        builder.setView(mView);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
        // Set after show(), which still takes effect: back presses and outside taps do not close
        // it.
        alertDialog.setCancelable(false);

        // The activity finishes in onPause as SyncActivity opens, so returning builds a new
        // instance that checks the tables again.
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseBeforePlucker.this,SyncActivity.class);
                startActivity(intent);
                alertDialog.dismiss();


            }
        });
    }

    /**
     * Same dialog layout, shown when unsynced weights block a start; its button opens
     * UploadActivity instead.
     */
    private void displaySyncMessageUpdate() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.sync_dialog_before_plucker, null);
        Button btn_sync = mView.findViewById(R.id.btn_sync);

        builder.setView(mView);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
        alertDialog.setCancelable(false);

        // Opens UploadActivity; this screen finishes in onPause and is rebuilt on return.
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseBeforePlucker.this,UploadActivity.class);
                startActivity(intent);
                alertDialog.dismiss();


            }
        });
    }


    /*
     * Thread : ConnectBTdevice
     * create for connected to remote device
     */
    private class ThreadConnectBTdevice extends Thread {

        /**
         * Target device fixed at construction; each reconnect builds a new thread for it.
         */
        private final BluetoothDevice bluetoothDevice;
        private BluetoothSocket bluetoothSocket = null;

        /**
         * Builds the socket without connecting; connect() runs on the thread itself.
         */
        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                // Calls the hidden createRfcommSocket(int) by reflection to open channel 1
                // directly. If this throws, the socket stays null and run() fails at once,
                // reporting a connection error.
                Method method = bluetoothDevice.getClass()
                        .getMethod("createRfcommSocket", new Class[]{int.class});
                bluetoothSocket = (BluetoothSocket) method.invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Blocks in connect() on this thread; success updates the status on the UI thread and
         * hands the socket to the reader, failure shows the error status and closes the socket.
         */
        @Override
        public void run() {

            try {
                // Also throws when the socket is null or already closed by cancel, and both cases
                // end in the error branch.
                bluetoothSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();

                // Views may only be changed on the UI thread, hence runOnUiThread.
                ChooseBeforePlucker.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }

                });

                try {
                    // Closing after a failed connect; errors while closing are only logged.
                    bluetoothSocket.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                Log.e("<<ERROR>>", "Failed to connect.");
                return;
            }

            ChooseBeforePlucker.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);
                }
            });
            // Starts reading only after a successful connect.
            startThreadConnected(bluetoothSocket);
        }

        /**
         * Closing the socket also ends a connect() or read blocked on it, which then throws in the
         * thread doing it.
         */
        public void cancel() {

            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /*
     * Thread : ThreadGetDataCommunication
     * reads JSON scale readings from the connected socket
     */
    private class ThreadGetDataCommunication extends Thread {

        /**
         * Same socket as the connect thread; closing either side ends the reader.
         */
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;
        /**
         * One Gson instance parses every line read by this thread.
         */
        final Gson gson = new Gson();


        /**
         * If a stream getter throws, that stream stays null and run() fails at once, reporting a
         * connection error.
         */
        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            OutputStream out = null;

            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();

            } catch (Exception e) {
                e.printStackTrace();
            }

            connectedInputStream = in;
            connectedOutputStream = out;
        }

        /**
         * Reads newline-terminated JSON readings until the stream ends or a read fails; each line
         * is parsed here and applied on the UI thread.
         */
        @Override
        public void run() {
            try {
                // The size 10 sets only the internal buffer; readLine still returns whole lines of
                // any length.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
                String lineRead;
                while (true) {
                    // Blocks until a full line arrives or the socket closes.
                    lineRead = bReader.readLine();
                    if (lineRead != null) {
                        try {
                            System.out.println("Reading Result :" + lineRead.toString());
                            final ScaleDataModel data;
                            // A line that is not valid JSON for ScaleDataModel throws, and the
                            // catch below logs it so reading continues; an empty line parses to
                            // null and is skipped by the null check.
                            data = gson.fromJson(lineRead, ScaleDataModel.class);
                            // The UI update runs later on the main thread; data is final so it can
                            // be captured.
                            ChooseBeforePlucker.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (data != null) {
                                            String ncard = data.getE();
                                            FieldDS fieldDS;
                                            // voltage comes from preferences, not from this
                                            // reading, and is refreshed with every line.
                                            voltage = new SharedPreferencesHelper().getVoltage(ChooseBeforePlucker.this);
                                            // Each reading's getSn() replaces the scale id copied
                                            // onto the next session started.
                                            scaleId = data.getSn();

                                            // Only values longer than five characters count as a
                                            // card: e.g. "12345" is ignored, "123456" is looked
                                            // up; a null value throws and is caught below.
                                            if (!ncard.equals("") && ncard.length() > 5) {
                                                fieldDS = new FieldDS(ChooseBeforePlucker.this);
                                                String fieldNameByCardNumber = fieldDS.getFieldNameByCardNumber(ncard);
                                                System.out.println("ChooseBeforePlucker_fieldNameByCardNumber: " + fieldNameByCardNumber);
                                                if (!fieldNameByCardNumber.equals("")) {
                                                    try {
                                                        // Rebuilds the adapter over the current division's
                                                        // field list, so a match is searched only there.
                                                        fieldAdapter = new ArrayAdapter<String>(ChooseBeforePlucker.this, android.R.layout.simple_spinner_dropdown_item, fields);
                                                        field.setAdapter(fieldAdapter);
                                                        // A card whose field is not in the selected
                                                        // division's list shows the not-in-estate toast
                                                        // instead of selecting.
                                                        if (fields.contains(fieldNameByCardNumber)) {
                                                            int spinnerPosition = fieldAdapter.getPosition(fieldNameByCardNumber);
                                                            field.setSelection(spinnerPosition);
                                                        } else {
                                                            KToast.errorToast(ChooseBeforePlucker.this,"DOESN'T EXIST IN THIS ESTATE", Gravity.BOTTOM,
                                                                    4000);

                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    // Card value with no matching field: shows the
                                                    // not-field-card message.
                                                    KToast.errorToast(ChooseBeforePlucker.this,sNotFieldCard, Gravity.BOTTOM,
                                                            4000);
                                                }

                                            }

                                        }
                                    } catch (RuntimeException e) {
                                        // Errors in the UI update are logged and do not stop the
                                        // reader.
                                        System.out.println("Error >>> " + e.toString());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Parse errors are logged and the loop goes on with the next line.
                            System.out.println("Error >>> " + e.toString());
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }

                }
            } catch (Exception e) {
                // A failed read ends the loop; the status turns to the error message.
                System.out.println("Error >>> " + e.toString());
                ChooseBeforePlucker.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });
            }
        }

        /**
         * Sends raw bytes to the scale; write errors are only logged.
         */
        public void write(byte[] buffer) {
            try {
                connectedOutputStream.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket ends the read loop, which then reports the error status.
         */
        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
