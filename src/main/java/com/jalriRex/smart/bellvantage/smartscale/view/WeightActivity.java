/*
 * Runs a pluckers' weighing screen: it connects to a Bluetooth scale, turns its JSON frames into
 * actual, deducted and net weights, and saves each bag for an employee found by card or typed
 * number. ThreadConnectBTdevice opens the socket and starts ThreadGetDataCommunication, whose
 * reader posts each frame to the main thread. A frame with a card id leads to entrySaveA or
 * confirmNoExistCard, and the Submit button leads to entrySaveM. Saves check weight limits and
 * worker-type rules before SingleWeightDS writes. The isNextWeight flag, cleared by each
 * successful save and set when the pan reads 0.5 kg or less, blocks double saves.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;
import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ExtraEmployeesAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ToastManager;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.AlarmController;
import com.jalriRex.smart.bellvantage.smartscale.control.DateTimeSettingController;
import com.jalriRex.smart.bellvantage.smartscale.control.WebServices;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CheckRollDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangWorkersDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ScaleConfigDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SelectEmployeeService;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_HangScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.DevicesLogService;
import com.jalriRex.smart.bellvantage.smartscale.services.TestLogService;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Activity that owns the scale connection, the latest reading and every save dialog. Its session
 * context lives partly in static fields, so the separate WeightActivity instances created inside
 * endSession, confirmStopDialog and checkRollPhotoDialog read the same sSession value as this
 * screen. All dialog callbacks and the posted frame handlers run on the main thread. They share
 * aw, dw, nw and isNextWeight, so the order in which frames arrive and saves finish decides what
 * the next save sees.
 */
public class WeightActivity extends AppCompatActivity {
    LinearLayout ll_weight_gang;
    /**
     * These values are static, so a value set on one visit stays until onCreate overwrites it on
     * the next. onCreate fills each from the launching intent and falls back to the stored plucker
     * preferences when the extra is missing or empty. pluckingMethod is not set in onCreate; each
     * save path sets it from the radio group, HAND or MACHINE. deductionMode must be non-null
     * before getDeductionMode runs, because that method calls equals on it.
     */
    public static String fieldName, gangName, sSession,
            deductionMode, pluckingMethod, pluckingType, divisionName;
    /**
     * Points into whichever extra-weight dialog extraSave inflated last, so
     * setRV_extraWeightEmployees can only run after extraSave has assigned it.
     */
    RecyclerView rv_employees;
    RadioGroup radio_group_plucking_method;
    TextView tvTW, tvNW, tvDW, tvAW,
            tv_label_NW, tv_label_DW, tv_label_AW,
            tv_chosenDivision, tv_chosenField, tv_chosenMethod,
            gang, session;
    TextView tv_weight_currentSession;
    TextView textStatus;

    TextView tv_pluckerWeight_chosenPluckingType;
    Button bSubmitted, end;
    ExtraEmployeesAdapter aAdapter;

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main looper. mStatusChecker reposts itself through it to repeat the alert sound.
     */
    Handler handler = new Handler();

    /**
     * count is how many times the alert has played in the current run. stopCount is the target,
     * set by playAlertTone. The runnable stops once count reaches stopCount.
     */
    int count = 0, stopCount = 0;

    /**
     * The employee number typed in the manual entry dialog. The outer Submit handler in entrySaveM
     * stores it here so the inner confirm dialog can pad and use it after the first dialog has
     * closed.
     */
    String typedEmpNo;

    DatabaseHelper dbHelper;
    /**
     * Starts empty. confirmNoExistCard passes it as the gang id to entrySaveA. The Submit handler
     * and processScaleDatawithNFC look the gang id up again into their own locals instead.
     */
    String gangId = "";
    String date;
    String time;
    /**
     * Set from the employee record in the manual entry callback. The inner confirm dialog then
     * reads it for the duplicate checks, the saved record and setTargetWeight.
     */
    String cardNumber;

    String sNoEmpLabel;
    String sWeights0;
    String sEnterEmpNumber;
    String sEmpNumber;
    String sEndSession;

    /**
     * Last battery percentage delivered by mBatInfoReceiver. The end-session paths store it as the
     * phone's end battery on the session record.
     */
    int batteryLevel;
    Camera camera;
    String sessionDateForCRPhoto;
    /**
     * Once the start battery and scale id have been written to the session row, this flag skips
     * that update for every later card frame while this activity instance lives.
     */
    boolean batteryAndScaleIdIsUpdated = false;
    String signalLevelEnd;
    /**
     * Refreshed from preferences on every scale frame. It is stored as the scale's end battery
     * when a session is closed, and the session-closing paths clear the preference afterwards.
     */
    String voltage;

    /**
     * Static image attached to each manual record through setSINGLE_IMAGE_UPLOAD. Every successful
     * save path sets it back to null, so an image goes with one record only.
     */
    public static Bitmap bitmap;

    /**
     * The reader thread for the open socket. It stays null until a connection succeeds.
     * setTargetWeight and the setupScale methods write through it, and startThreadConnected
     * replaces it when a new socket arrives.
     */
    ThreadGetDataCommunication myThreadGetDataCommunication;

    BluetoothAdapter bluetoothAdapter;
    BluetoothAdapter mBTAdapter;
    ThreadConnectBTdevice myThreadConnectBTdevice;
    /**
     * Request code passed with the Bluetooth enable intent in startBluetooth.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Parsed into myUUID in onCreate. ThreadConnectBTdevice opens its socket on RFCOMM channel 1
     * rather than through a service UUID.
     */
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";
    private UUID myUUID;

    String sHectaresPluckedOtherField;

    /**
     * The latest reading in kilograms, rounded to two decimals by the frame handlers. The Submit
     * button and processScaleDatawithNFC read these values, and entrySaveM reads nw directly. All
     * access happens on the main thread, because frames are posted there before they are applied.
     */
    double aw = 0.0;
    double dw = 0.0;
    double nw = 0.0;

    private boolean isStartReading = false;
    /**
     * Gate between bags. A frame without a card id sets it true once the actual weight is 0.5 kg
     * or less. Every successful save sets it false. All save paths refuse with "Remove bag and
     * place next bag!" while it is false. For example, after 12.4 kg is saved, further 12.4 kg
     * frames are refused until a frame reads, say, 0.3 kg.
     */
    private boolean isNextWeight = false;
    /**
     * The auto-save timer of the dialog entrySaveA showed most recently. It is created only after
     * that dialog is shown, and that dialog's Submit and Cancel buttons cancel it.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Accepts an optional leading minus followed by one or more ASCII digits. The test c <= '/' ||
     * c >= ':' rejects any character outside '0' to '9', because those are the neighbouring codes.
     * "-12" and "007" pass, while "", "-", "+3" and "1.5" fail. Length is not bounded, so a
     * twenty-digit string passes here, and the Long.parseLong call in hangingScaleData would then
     * throw NumberFormatException.
     */
    public static boolean isInteger(String string) {
        if (string == null)
            return false;
        int length = string.length();
        if (length == 0)
            return false;
        int i = 0;
        if (string.charAt(0) == '-') {
            if (length == 1)
                return false;
            i = 1;
        }
        for (; i < length; i++) {
            char c = string.charAt(i);
            if (c <= '/' || c >= ':')
                return false;
        }
        return true;
    }

    @Override
    protected void onResume() {

        // The instance is discarded, so only its constructor's work matters. It runs on every
        // return to this screen, before super.onResume.
        new DateTimeSettingController(this);

        super.onResume();

    }

    /**
     * Registered in onCreate for the sticky ACTION_BATTERY_CHANGED broadcast, so it gets the
     * current state at once and then every change. A missing "level" extra gives 0. onDestroy
     * unregisters it.
     */
    BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra("level", 0);
            System.out.println("WeightActivity_batteryLevel: " + batteryLevel);
        }
    };

    /**
     * Used for the local preference reads and writes below. extraSave replaces it with a fresh
     * instance.
     */
    SharedPreferencesHelper helper = null;

    String sEnd, sCancel, sSubmit, sSubmitDataTitle,
            sStop, sNo, sYes, sLabelNW, sLabelDW, sLabelAW,
            sEnterWeight, sError, sSuccess, sEnterHectaresPlucked, sHectaresPlucked,
            sPluckingCompleted, sEWWeight, sEWValues, sCurrentSession;

    /**
     * Set for each frame by handleJson: true when the frame text contains the "rp" key, which
     * selects the hanging-scale model and its handler.
     */
    boolean isHangingScale = false;

    /**
     * The most recently parsed frames. The reader thread replaces them, and handleJson passes
     * copies of the references to the main thread.
     */
    ScaleDataModel_HangScale scaleData_hs = new ScaleDataModel_HangScale();
    ScaleDataModel_NFC scaleData = new ScaleDataModel_NFC();

    /**
     * Serial number and battery text from the latest frame. Each saved weight carries
     * serialNumber, and processScaleDatawithNFC uses both for the session's start record.
     */
    String serialNumber = "", scaleBattery = "";

    /**
     * Scale settings loaded for the user's division in onCreate. It may be null, and
     * handleHangingScale checks for that before comparing settings.
     */
    ScaleConfigModule scaleConfigModule;

    /**
     * Field id as text, rewritten by the Submit and End handlers from a lookup by field name and
     * division before they pass it on.
     */
    String fieldId;
    // Plays the alarm sound every 200 ms until stopCount repetitions are reached
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            count++;

            new AlarmController(WeightActivity.this)
                    .playSound("android.resource://" + getPackageName() + "/" + R.raw.fi_ally);

            // The next run is scheduled before the stop check, and stopRepeatingTask then removes
            // that pending run. With stopCount 3 the sound plays at 0, 200 and 400 ms: the third
            // run reaches count 3, posts, and the removal cancels the post.
            handler.postDelayed(mStatusChecker, 200);
            if (count >= stopCount) {
                stopRepeatingTask();
            }
        }
    };

    /**
     * Set-up order matters here. Views are found first, the receiver is registered before any
     * early finish so onDestroy can always unregister it, the session context is resolved before
     * the Submit listener reads it, and the language strings are applied only after bSubmitted and
     * end exist, because setTextViews writes to both. The Bluetooth checks come last and may
     * finish the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        getSupportActionBar().setTitle("PLUCKERS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        helper = new SharedPreferencesHelper();


        textStatus = findViewById(R.id.tvStatus);

        tvAW = findViewById(R.id.tvAW2);
        tvDW = findViewById(R.id.tvDW2);
        tvNW = findViewById(R.id.tvNW2);
        tvTW = findViewById(R.id.tvTW2);

        tv_weight_currentSession = findViewById(R.id.tv_weight_currentSession);

        tv_label_AW = findViewById(R.id.tvAW1);
        tv_label_DW = findViewById(R.id.tvDW1);
        tv_label_NW = findViewById(R.id.tvNW1);

        tv_chosenField = findViewById(R.id.tv_pluckerWeight_chosenField);
        tv_chosenDivision = findViewById(R.id.tv_pluckerWeight_chosenDivision);

        end = findViewById(R.id.btn_singleWeight_end);

        ll_weight_gang = findViewById(R.id.ll_weight_gang);
        tv_pluckerWeight_chosenPluckingType = findViewById(R.id.tv_pluckerWeight_chosenPluckingType);
        radio_group_plucking_method = findViewById(R.id.radio_group_plucking_method);

        // The last logged-in user must resolve to a record here; its division id selects the scale
        // configuration used by handleHangingScale.
        String userId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
        UserDS userDS = new UserDS(WeightActivity.this);
        User user = userDS.getUserDetails(userId);
        ScaleConfigDS scaleConfigDS = new ScaleConfigDS(WeightActivity.this);
        scaleConfigModule = scaleConfigDS.getScaleConfigByDivisionId(String.valueOf(user.getDIVISION_ID()));

        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Each value comes from the intent first and from the stored plucker preferences second.
        // That lets the screen rebuild its context when it is opened without extras, as after
        // leaving for reports. Any exception in this block is only printed, and the labels set
        // inside it may stay unset.
        Intent intent = getIntent();
        try {
            gangName = intent.getStringExtra("gangName");
            sSession = intent.getStringExtra("session");

            fieldName = intent.getStringExtra("fieldName");
            divisionName = intent.getStringExtra("divisionName");
            pluckingType = intent.getStringExtra("pluckingType");
            deductionMode = intent.getStringExtra("DeductionMode");

            if (gangName == null || gangName.isEmpty()) {
                gangName = SharedPreferencesHelper.getPluckerGangName(WeightActivity.this);

            }

            if (sSession == null || sSession.isEmpty()) {
                sSession = SharedPreferencesHelper.getPluckerSession(WeightActivity.this);
            }

            if (fieldName == null || fieldName.isEmpty()) {
                fieldName = SharedPreferencesHelper.getPluckerField(WeightActivity.this);
            }

            if (divisionName == null || divisionName.isEmpty()) {
                divisionName = SharedPreferencesHelper.getPluckerDivision(WeightActivity.this);
            }

            if (pluckingType == null || pluckingType.isEmpty()) {
                pluckingType = SharedPreferencesHelper.getPluckerType(WeightActivity.this);
            }

            if (deductionMode == null || deductionMode.isEmpty()) {
                deductionMode = SharedPreferencesHelper.getDeductionMode(WeightActivity.this);
            }

            // Still empty after the preference fallback: the user is told, but the screen stays
            // open. Saves then fail at the gang id lookup.
            if (gangName == null || gangName.isEmpty()) {
                new ToastManager(WeightActivity.this).error("Gang Name Not Selected");

            }
            System.out.println("WeightActivity_gangName: " + gangName);
            System.out.println("WeightActivity_sSession: " + sSession);
            System.out.println("WeightActivity_fieldName: " + fieldName);
            System.out.println("WeightActivity_divisionName: " + divisionName);
            System.out.println("WeightActivity_deductionMode: " + deductionMode);


            // These five plucking types hide the gang row. Any other type, including null, shows
            // it.
            if ("CASH".equals(pluckingType) || "CONTRACT".equals(pluckingType)|| "CASHTYPE4".equals(pluckingType)|| "CASHTYPE5".equals(pluckingType)|| "CASHNAME".equals(pluckingType)) {
                ll_weight_gang.setVisibility(View.GONE);
            } else {
                ll_weight_gang.setVisibility(View.VISIBLE);
            }

            gang = findViewById(R.id.tv_pluckerWeight_gangName);
            gang.setText(gangName);
            session = findViewById(R.id.tv_pluckerWeight_session);
            session.setText(sSession);
            tv_chosenField.setText(fieldName);
            tv_chosenDivision.setText(divisionName);

            tv_pluckerWeight_chosenPluckingType.setText(pluckingType);


        } catch (Exception e) {
            e.printStackTrace();
        }

        bSubmitted = findViewById(R.id.bSubmitted);
        // Manual save path. It resolves ids, builds the weight limit table and checks the current
        // reading, then opens entrySaveM. Checks run in this order: actual weight above 0, the
        // next-bag gate, net weight above 0, the limit, then the hour.
        bSubmitted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                String userId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                UserDS userDS = new UserDS(WeightActivity.this);
                User user = userDS.getUserDetails(userId);

                String companyId = String.valueOf(user.getCOMPANY_ID());
                String estateId = String.valueOf(user.getESTATE_ID());
                String divisionId = String.valueOf(user.getDIVISION_ID());

                // The method comes from the checked radio button's text. Text containing HAND
                // gives HAND, otherwise text containing MACHINE gives MACHINE. No selection, a
                // missing button or any other text gives HAND.
                int selectedRadioButtonId = radio_group_plucking_method.getCheckedRadioButtonId();

                if (selectedRadioButtonId != RadioGroup.NO_ID) {
                    RadioButton selectedRadioButton = findViewById(selectedRadioButtonId);
                    if (selectedRadioButton != null) {
                        String selectedText = selectedRadioButton.getText().toString();
                        if (selectedText.contains("HAND")) {
                            pluckingMethod = "HAND";
                        } else if (selectedText.contains("MACHINE")) {
                            pluckingMethod = "MACHINE";
                        } else {
                            pluckingMethod = "HAND";
                        }
                    } else {
                        pluckingMethod = "HAND";
                    }
                } else {
                    pluckingMethod = "HAND";
                }


                // The gang id is looked up by the current gang name. An empty or null result stops
                // the save with a toast before any other lookup runs.
                GangDS gangDS = new GangDS(WeightActivity.this);
                String gangId = gangDS.getIdByName(gangName);
                System.out.println("WeightActivity_gangId: " + gangId);

                if (gangId == null || gangId.isEmpty()) {
                    new ToastManager(WeightActivity.this).error("Gang Id Not Found");
                } else {

                    // Division id comes from the division name, and the field id from the field
                    // name within that division. The field id is also written into the fieldId
                    // member for later use.
                    DivisionDS divisionDS = new DivisionDS(WeightActivity.this);
                    String division = divisionDS.getIdByName(divisionName);

                    FieldDS fieldDS = new FieldDS(WeightActivity.this);
                    int fieldId = fieldDS.getFieldIdByFieldNameAndDivision(fieldName, division);

                    // Fourteen limits, one per plucking type and method pair, read for the user's
                    // estate. Each value must parse with Integer.parseInt, and nothing in this
                    // handler catches a NumberFormatException.
                    EstateDS estateDS = new EstateDS(WeightActivity.this);
                    int blockHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"BLOCK-HAND"));
                    int blockMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"BLOCK-MACHINE"));
                    int checkRollHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CHECKROLL-HAND"));
                    int checkRollMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CHECKROLL-MACHINE"));
                    int cashHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASH-HAND"));
                    int cashMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASH-MACHINE"));
                    int conHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CONTRACT-HAND"));
                    int conMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CONTRACT-MACHINE"));

                    int cashNameHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASHNAME-HAND"));
                    int cashNameMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASHNAME-MACHINE"));
                    int cashType4Hand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASHTYPE4-HAND"));
                    int cashType4Machine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASHTYPE4-MACHINE"));
                    int cashType5Hand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASHTYPE5-HAND"));
                    int cashType5Machine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estateId),"CASHTYPE5-MACHINE"));
                    Map<String, Integer> weightLimits = new HashMap<>();

                    weightLimits.put("BLOCK-MACHINE", blockMachine);
                    weightLimits.put("BLOCK-HAND", blockHand);
                    weightLimits.put("CHECKROLL-MACHINE", checkRollMachine);
                    weightLimits.put("CHECKROLL-HAND", checkRollHand);
                    weightLimits.put("CASH-MACHINE", cashMachine);
                    weightLimits.put("CASH-HAND", cashHand);
                    weightLimits.put("CASHNAME-MACHINE", cashNameMachine);
                    weightLimits.put("CASHNAME-HAND", cashNameHand);
                    weightLimits.put("CASHTYPE4-MACHINE", cashType4Machine);
                    weightLimits.put("CASHTYPE4-HAND", cashType4Hand);
                    weightLimits.put("CASHTYPE5-MACHINE", cashType5Machine);
                    weightLimits.put("CASHTYPE5-HAND", cashType5Hand);
                    weightLimits.put("CONTRACT-MACHINE", conMachine);
                    weightLimits.put("CONTRACT-HAND", conHand);

                    // The key is the plucking type, a hyphen and the method, for example "CASH"
                    // and "MACHINE" give "CASH-MACHINE". A type outside the fourteen keys gives
                    // null, and the limit check below is then skipped.
                    String key = pluckingType + "-" + pluckingMethod;
                    Integer maxWeight = weightLimits.get(key);

                    WeightActivity.this.fieldId = String.valueOf(fieldId);

                    Log.v("VALUES", "[" + dw + ", " + aw + ", " + nw + "]");
                    // For example, with aw 22.0, nw 21.5, isNextWeight true and a limit of 20, the
                    // save stops with the limit message. With aw 18.0 the check passes and the
                    // hour check follows.
                    if (aw > 0) {
                        if (isNextWeight) {
                            if (nw > 0) {
                                if (maxWeight != null) {
                                    if (aw > maxWeight) {
                                        String errorMessage = "Weight cannot be greater than " + maxWeight + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";
                                        Toasty.error(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }
                                // Only hours 0 to 22 reach entrySaveM. From 23:00 onward the save
                                // is refused.
                                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 23) {
                                    Toasty.error(getApplicationContext(), "You can't weigh after 7.00PM, Please end the session").show();
                                } else {
                                    // The dialog receives the looked-up division id and field id
                                    // together with the latest dw, aw and nw and the scale serial
                                    // number.
                                    entrySaveM("Submit Entry", dw, aw, nw, sSession, companyId, estateId, division, gangId, WeightActivity.this.fieldId, user.getUSER_ID(), serialNumber);
                                }
                            } else {
                                Toasty.error(getApplicationContext(), "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toasty.error(WeightActivity.this, "Remove bag and place next bag!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toasty.error(WeightActivity.this, sWeights0, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // A null language or "english" gives English. Any other stored value gives Tamil.
        String lang = SharedPreferencesHelper.getLanguage(this);
        if (lang != null) {
            if (lang.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        // The stored deducted weight is compared with equals, so the getter is expected to return
        // a non-null value, with an empty string meaning unset. The label is then "0.00 KG".
        String deductedWeight = helper.getLocalSharedPreference(this, "DEDUCTED_WEIGHT");
        if (deductedWeight.equals("")) {
            tvDW.setText("0.00 KG");
        } else {
            tvDW.setText(deductedWeight + " KG");
        }

        // Either early finish happens after the battery receiver was registered, so onDestroy's
        // unregister still has a matching registration.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            textStatus.setText("Status : Connecting...");
            textStatus.setBackgroundResource(R.color.LightGreen);
        }

        // Time and date are captured once at creation. The save paths take their own timestamps
        // through DateManager.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        time = df.format(c.getTime());
        df = new SimpleDateFormat("yyyy/MM/dd");
        date = df.format(c.getTime());

        new Session();


        // End path. The division id comes from the stored division name when one is stored,
        // otherwise from the user's own division. The stored name is compared with isEmpty, so it
        // must be non-null. The field id is then refreshed before the end-session dialog opens.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                UserDS userDS = new UserDS(WeightActivity.this);
                User user = userDS.getUserDetails(userId);
                String storedDivisionName = SharedPreferencesHelper.getPluckerDivision(WeightActivity.this);
                String division = storedDivisionName.isEmpty()? user.getDIVISION_ID()+"" :
                        new DivisionDS(WeightActivity.this).
                                getIdByName(storedDivisionName);
                FieldDS fieldDS = new FieldDS(WeightActivity.this);
                int fieldId = fieldDS.getFieldIdByFieldNameAndDivision(fieldName, division);
                WeightActivity.this.fieldId = String.valueOf(fieldId);
                System.out.println("WeightActivity_gangId: " + gangId);
                System.out.println("WeightActivity_fieldId: " + fieldId);
                System.out.println("WeightActivity_voltage: " + voltage);
                System.out.println("WeightActivity_division: " + division);
                endSession(sSession, WeightActivity.this.fieldId, voltage, pluckingType);
            }
        });


    }

    /**
     * Called on every start, but startBluetooth only creates a connect thread while none exists.
     * Once a thread exists, even a failed one, coming back to this screen does not reconnect; the
     * reconnect menu item does.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startBluetooth();
    }

    /**
     * Maps the mode name to the code stored with each weight: "LOW MODE" gives "1", "AVERAGE MODE"
     * "2", "HIGH MODE" "3", and any other text "4". handleHangingScale uses the same three names
     * to pick the Cny commands.
     */
    private String getDeductionMode()
    {
        if(deductionMode.equals("LOW MODE"))
        {
            return "1";

        }else if(deductionMode.equals("AVERAGE MODE"))
        {
            return "2";
        }
        else if(deductionMode.equals("HIGH MODE"))
        {
            return "3";
        }else{
            return "4";
        }
    }

    private void startBluetooth() {

        // If Bluetooth is off and, from API 31, BLUETOOTH_CONNECT is not granted, this returns
        // before any connection thread is created. When permission is held, the enable request is
        // sent and the thread is started at once, without waiting for its result.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        // Start the bluetooth connection with the bluetooth device

        try {
            // A new connect thread is built only when none exists. getRemoteDevice throws
            // IllegalArgumentException for an address that is not a valid Bluetooth address,
            // including an empty one, and that lands in the catch and shows a toast.
            if (myThreadConnectBTdevice == null) {
                String address = new SharedPreferencesHelper().getLocalSharedPreference(this, "MAC_ADDRESS");
                System.out.println("weightActivity_startBluetooth_address: "+address);
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(remoteDevice);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes only the connect thread's socket. The reader thread is left alone.
     */
    private void stopBluetooth() {
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closing the sockets makes a blocked read or connect throw, which ends both threads through
     * their catch blocks. The receiver is unregistered last.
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
        unregisterReceiver(mBatInfoReceiver);
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * Called from the connect thread once its socket is open. Any earlier reader is interrupted
     * and its socket closed, so only one reader uses the stream. The constructor throws
     * IOException when the streams cannot be opened, and the failure status is posted to the UI
     * thread because this method does not run there.
     */
    private synchronized void startThreadConnected(BluetoothSocket socket) {
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.interrupt();
            myThreadGetDataCommunication.cancel();
            myThreadGetDataCommunication = null;
        }
        try {
            myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
            myThreadGetDataCommunication.start();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                textStatus.setBackgroundResource(R.color.Red);
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home returns to ChooseBeforePlucker and closes this screen. The reconnect item drops the
     * current connect socket and dials the saved address again. The report item leaves for
     * ReportsActivity.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(this, ChooseBeforePlucker.class));
            finish();
            return true;
        } else if (id == R.id.menu_item2) {
            try {
                // If no connect thread exists this throws NullPointerException, which is caught,
                // so the reconnect in the finally block still runs. The old reader is not
                // cancelled here; startThreadConnected replaces it when the new socket opens.
                myThreadConnectBTdevice.cancel();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reconnect to the saved scale whether or not the old connection closed cleanly
                String address = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                // An empty stored address means no scale has been chosen, so no reconnect is
                // attempted and the status label keeps its last text.
                if (!address.isEmpty()) {
                    textStatus.setText("Status : Connecting...");
                    textStatus.setBackgroundResource(R.color.LightGreen);
                    BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                    myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                    myThreadConnectBTdevice.start();
                }
            }


            return true;
        } else if (id == R.id.menu_report) {
            showReports();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This screen finishes after launching reports. Coming back means a fresh onCreate, which
     * fills the session context from the stored preferences when no extras are passed.
     */
    private void showReports() {
        Intent intent = new Intent(this, ReportsActivity.class);
        // Add a flag to indicate we want to return to weight page
        intent.putExtra("return_to_weight_view", true);
        startActivity(intent);
        finish();
    }

    /**
     * Null, empty or blank text gives zero. Text BigDecimal cannot parse is logged and also gives
     * zero. For example, " 12.345 " gives 12.345 and "abc" gives 0.
     */
    private java.math.BigDecimal safeBigDecimal(String value) {
        try {
            if (value == null || value.trim().isEmpty()) {
                return java.math.BigDecimal.ZERO;
            }
            return new java.math.BigDecimal(value.trim());
        } catch (Exception e) {
            Log.e("WeightActivity", "Invalid decimal value: " + value, e);
            return java.math.BigDecimal.ZERO;
        }
    }

    /**
     * Handles a hanging-scale frame. Weights are parsed, rounded to two decimals with HALF_UP and
     * kept as doubles, so 12.345 becomes 12.35 and 12.344 becomes 12.34. A frame with a positive
     * numeric card id and positive net weight goes on to be saved. Any other frame only updates
     * the labels and may re-open the next-bag gate.
     */
    private void hangingScaleData(ScaleDataModel_HangScale model) {
        if (model == null) return;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String mode = model.getE();
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        voltage = sharedPreferencesHelper.getVoltage(this);
// Parse string values into BigDecimal
        java.math.BigDecimal awBigDecimal = safeBigDecimal(model.getAw());
        java.math.BigDecimal dwBigDecimal = safeBigDecimal(model.getDw());
        java.math.BigDecimal nwBigDecimal = safeBigDecimal(model.getNw());

// Round to 2 decimal places
        awBigDecimal = awBigDecimal.setScale(2, RoundingMode.HALF_UP);
        dwBigDecimal = dwBigDecimal.setScale(2, RoundingMode.HALF_UP);
        nwBigDecimal = nwBigDecimal.setScale(2, RoundingMode.HALF_UP);

// Convert to double
        aw = awBigDecimal.doubleValue();
        dw = dwBigDecimal.doubleValue();
        nw = nwBigDecimal.doubleValue();
        serialNumber = model.getSn();
        scaleBattery = model.getVt();

        // The id is parsed only after isInteger accepts it, so a missing or non-numeric id leaves
        // scanId at 0 and the frame goes to the display branch.
        String idFromScale = model.getId();
        long scanId = 0;
        if (isInteger(idFromScale)) scanId = Long.parseLong(idFromScale);
        // While a card is on the scale the weight labels are not refreshed. They show the last
        // frame without a card.
        if (scanId > 0) {
            if (nw > 0) {
                processScaleDatawithNFC(mode, idFromScale, scanId);
            } else {
                Toasty.error(getApplicationContext(), "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
            }
        } else {
            // A negative reading such as -0.2 is shown as 0.00, and it also counts as an empty pan
            // for the gate below.
            if (aw < 0) aw = 0;
            tvAW.setText(String.format("%.2f", aw));
            tvDW.setText(dwBigDecimal.toPlainString() + " KG");
            tvNW.setText(nwBigDecimal.toPlainString() + " KG");


            // The pan counts as empty at 0.5 kg or less, for example 0.5 opens the gate and 0.51
            // does not.
            if (aw <= 0.5) isNextWeight = true;
        }
    }

    /**
     * Handles a platform-scale frame. A frame missing its mode or any of the three weights is
     * dropped. Each weight is formatted with %.2f, which rounds a BigDecimal HALF_UP, and parsed
     * back, so "12.345" gives 12.35. Any exception in parsing or later steps is printed and the
     * frame is ignored.
     */
    private void platformScaleData(ScaleDataModel_NFC model) {
        if (model == null) return;
        if (model.getE() == null) return;
        if (model.getAw() == null) return;
        if (model.getDw() == null) return;
        if (model.getNw() == null) return;
        try {
            String mode = model.getE();
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            voltage = sharedPreferencesHelper.getVoltage(this);
            String awString = String.format("%.2f", new java.math.BigDecimal(model.getAw()));
            String dwString = String.format("%.2f", new java.math.BigDecimal(model.getDw()));
            String nwString = String.format("%.2f", new java.math.BigDecimal(model.getNw()));
            aw = Double.parseDouble(awString);
            dw = Double.parseDouble(dwString);
            nw = Double.parseDouble(nwString);
            serialNumber = model.getSn();
            scaleBattery = model.getVt();
            String idFromScale = model.getId();
            System.out.println("WeightActivity_idFromScale: " + idFromScale);
            long scanId = 0;
            // A null or non-numeric id throws here and leaves scanId at 0, so the frame is treated
            // as having no card.
            try {
                scanId = Long.parseLong(idFromScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (scanId > 0) {
                if (nw > 0) {
                    processScaleDatawithNFC(mode, idFromScale, scanId);
                } else {
                    Toasty.error(getApplicationContext(), "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                }
            } else {
                if (aw < 0) aw = 0;
                // Unlike hangingScaleData, the actual weight is shown without fixed decimals, so
                // 12.5 appears as "12.5", and the deducted and net labels show the frame's raw
                // text rather than the rounded values.
                tvAW.setText(String.valueOf(aw));
                tvDW.setText(model.getDw() + " KG");
                tvNW.setText(model.getNw() + " KG");
                if (aw <= 0.5) isNextWeight = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-CHECKROLL types close this screen at once. In the CHECKROLL evening session the dialog
     * has no "No" button, so declining only dismisses it and the screen stays open. Other
     * CHECKROLL sessions close on "No".
     */
    private void endDialog(String type, String session) {
        if (type.equals("CHECKROLL")) {
            if (session.equals("EVENING")) {
                AlertDialog builder = new AlertDialog.Builder(WeightActivity.this)
                        .setTitle("Do you want to navigate to the name adjustment")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            startActivity(new Intent(WeightActivity.this, LeafCollectionPaymentActivity.class));
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            } else {
                new AlertDialog.Builder(WeightActivity.this)
                        .setTitle("Do you want to navigate to the name adjustment")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            startActivity(new Intent(WeightActivity.this, LeafCollectionPaymentActivity.class));
                            finish();
                        })
                        .setNegativeButton("No", (dialog, which) -> {
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Saves the weight for a scanned card. It first records the scale id and start battery once
     * per session, then resolves ids, the plucking method and the limit. It finds the employee by
     * card uid in the employee table and then the temporary table. An unknown card goes to
     * confirmNoExistCard, and a known one to entrySaveA once the gate and hour checks pass.
     */
    private void processScaleDatawithNFC(String mode, String idFromScale, long scanId) {
        // Writes the mode, raw id and parsed id through TestLogService before any check runs, so
        // refused frames are recorded too.
        TestLogService.savedToTextFile(WeightActivity.this, "processScaleDatawithNFC", mode + ">>" + idFromScale + ">>" + scanId);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        Calendar calendar = Calendar.getInstance();
        int timeInHours = calendar.get(Calendar.HOUR_OF_DAY);
        // checkStartBatteryAndScaleId decides whether the row needs the values. The update goes
        // through the static ChooseBeforePlucker.session, which must be non-null here. Only an
        // update count above 0 sets the flag, so a failed update is retried on the next card
        // frame.
        if (!batteryAndScaleIdIsUpdated) {
            SessionDS ds = new SessionDS(this);
            boolean existScale = ds.checkStartBatteryAndScaleId();
            if (!existScale) {
                ChooseBeforePlucker view = new ChooseBeforePlucker();
                Session session1 = ChooseBeforePlucker.session;
                session1.setScaleId(serialNumber);
                session1.setStartBatteryScale(scaleBattery);
                long status = ds.updateScaleIdAndStartBattery(session1);
                if (status > 0) batteryAndScaleIdIsUpdated = true;
            }
        }
        String empUserId = SharedPreferencesHelper.getLastLoginUserId(this);
        User user = new UserDS(this).getUserDetails(empUserId);
        String compId = String.valueOf(user.getCOMPANY_ID());
        String estId = String.valueOf(user.getESTATE_ID());

        GangDS gangDS = new GangDS(this);
        String gangId = gangDS.getIdByName(gangName);

        // The same fourteen-entry limit table as the manual path, keyed by plucking type and
        // method. Each value must parse as an integer.
        EstateDS estateDS = new EstateDS(this);
        int estateLimit_BlockHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "BLOCK-HAND"));
        int estateLimit_BlockMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "BLOCK-MACHINE"));
        int estateLimit_RollHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CHECKROLL-HAND"));
        int estateLimit_RollMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CHECKROLL-MACHINE"));
        int estateLimit_CashHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASH-HAND"));
        int estateLimit_CashMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASH-MACHINE"));
        int estateLimit_ContractHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CONTRACT-HAND"));
        int estateLimit_ContractMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CONTRACT-MACHINE"));
        int estateLimit_CashNameHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHNAME-HAND"));
        int estateLimit_CashNameMachine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHNAME-MACHINE"));
        int estateLimit_CashType4Hand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE4-HAND"));
        int estateLimit_CashType4Machine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE4-MACHINE"));
        int estateLimit_CashType5Hand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE5-HAND"));
        int estateLimit_CashType5Machine = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE5-MACHINE"));

        Map<String, Integer> estateLimit = new HashMap<>();
        estateLimit.put("BLOCK-MACHINE", estateLimit_BlockMachine);
        estateLimit.put("BLOCK-HAND", estateLimit_BlockHand);
        estateLimit.put("CHECKROLL-MACHINE", estateLimit_RollMachine);
        estateLimit.put("CHECKROLL-HAND", estateLimit_RollHand);
        estateLimit.put("CASH-MACHINE", estateLimit_CashMachine);
        estateLimit.put("CASH-HAND", estateLimit_CashHand);
        estateLimit.put("CASHNAME-MACHINE", estateLimit_CashNameMachine);
        estateLimit.put("CASHNAME-HAND", estateLimit_CashNameHand);
        estateLimit.put("CASHTYPE4-MACHINE", estateLimit_CashType4Machine);
        estateLimit.put("CASHTYPE4-HAND", estateLimit_CashType4Hand);
        estateLimit.put("CASHTYPE5-MACHINE", estateLimit_CashType5Machine);
        estateLimit.put("CASHTYPE5-HAND", estateLimit_CashType5Hand);
        estateLimit.put("CONTRACT-MACHINE", estateLimit_ContractMachine);
        estateLimit.put("CONTRACT-HAND", estateLimit_ContractHand);


        DivisionDS divisionDS = new DivisionDS(this);
        String divId = divisionDS.getIdByName(divisionName);
        // The method comes from the radio group the same way as on the Submit path: HAND or
        // MACHINE from the label text, and HAND when nothing matches.
        int selectedOption = radio_group_plucking_method.getCheckedRadioButtonId();
        if (selectedOption != RadioGroup.NO_ID) {
            RadioButton selectedRadioButton = findViewById(selectedOption);
            if (selectedRadioButton != null) {
                String selectedText = selectedRadioButton.getText().toString();
                if (selectedText.contains("HAND")) {
                    pluckingMethod = "HAND";
                } else if (selectedText.contains("MACHINE")) {
                    pluckingMethod = "MACHINE";
                } else {
                    pluckingMethod = "HAND";
                }
            } else {
                pluckingMethod = "HAND";
            }
        } else {
            pluckingMethod = "HAND";
        }
        FieldDS fieldDS = new FieldDS(this);
        int fieldId = fieldDS.getFieldIdByFieldNameAndDivision(fieldName, divId);
        String fId = String.valueOf(fieldId);

        Integer limit = estateLimit.get(pluckingType + "-" + pluckingMethod);
        // aw is checked again even though callers only came here with a positive net weight. An aw
        // of 0 or less shows sWeights0.
        if (aw > 0) {
            if (limit != null && aw > limit) {
                String message = "Weight cannot be greater than " + limit + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";
                Toasty.error(getApplicationContext(), message, Toasty.LENGTH_SHORT).show();
                return;
            }
            Employee employee = new Employee();
            EmployeeDS employeeDS = new EmployeeDS(WeightActivity.this);
            // The uid is the parsed number in decimal, so leading zeros from the scale disappear.
            // For example, an id of "000123" is looked up as "123".
            String employee_uid = "" + scanId;
            boolean existEmp = employeeDS.isEmployeeExistByUid(employee_uid);
            String empNo;
            String card_uid;
            int existVal = 0;
            // A match in the employee table gives its number and card uid and marks the record as
            // a known employee with existVal 1.
            if (existEmp) {
                employee = employeeDS.getEmployeeByCardUid(employee_uid);
                empNo = employee.getEmpNo();
                card_uid = employee.getCard_uid();
                existVal = 1;
            } else {
                empNo = "0";
                card_uid = "0";
            }
            TempEmployee tempEmployee = new TempEmployee();
            TempEmployeeDS tempEmployeeDS = new TempEmployeeDS(WeightActivity.this);
            boolean tempEmpExist = tempEmployeeDS.isEmployeeExistByUid(employee_uid);
            int existTempVal = 0;
            // The temporary table is checked second, so a match there replaces both the number and
            // the card uid with the temporary record's card uid. existVal keeps whatever the first
            // lookup set, and it becomes the db_exist passed to entrySaveA.
            if (tempEmpExist) {
                tempEmployee = tempEmployeeDS.getEmployeeByCardUid(employee_uid);
                empNo = tempEmployee.getCard_uid();
                card_uid = empNo;
                existTempVal = 1;
            }
            if (isNextWeight) {
                // A card found in neither table opens the dialog that asks for an employee number.
                if (existVal == 0 && existTempVal == 0) {
                    confirmNoExistCard(user, employee_uid, Integer.parseInt(fId), aw, dw, nw);
                } else {
                    if (timeInHours >= 23) {
                        Toasty.error(this.getApplicationContext(), "You can't weigh after 7.00PM, Please end the session").show();
                    } else {
                        // aw already has two decimals, so the "#.##" round trip leaves it
                        // unchanged, for example 12.35 stays 12.35. The field id goes as the text
                        // of the looked-up int.
                        entrySaveA("", empNo, dw, Double.parseDouble(decimalFormat.format(aw)), nw, sSession, 1, compId, estId, divId, gangId,
                                fId, user.getUSER_ID(), serialNumber, existVal, card_uid);
                    }
                }

            } else Toasty.error(this, "Remove bag and place next bag!", Toasty.LENGTH_SHORT).show();

        } else Toasty.error(this, sWeights0, Toasty.LENGTH_SHORT).show();
    }

    /**
     * Lets the user edit the stored deducted weight. OK stores the text exactly as typed, with no
     * numeric check, and relabels tvDW from the stored value. Cancel leaves the preference as it
     * was, and the dialog cannot be dismissed by tapping outside it.
     */
    private void deductedWeightDialogbox(final Context con, String title) {
        LayoutInflater li = LayoutInflater.from(con);
        View para_layout_view = li.inflate(R.layout.settings_deduct_weight_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(para_layout_view);
        final EditText etDetWeight = para_layout_view.findViewById(R.id.et_de_weight);
        String deWeight = helper.getLocalSharedPreference(con, "DEDUCTED_WEIGHT");
        if (!deWeight.equals(""))
            etDetWeight.setText(deWeight);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        helper.setLocalSharedPreference(WeightActivity.this, "DEDUCTED_WEIGHT", etDetWeight.getText().toString());
                        WeightActivity.this.tvDW.setText(helper.getLocalSharedPreference(con, "DEDUCTED_WEIGHT") + " KG");
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

    }

    /**
     * Handles a crop result. The cropped file is decoded, scaled to fit within 250 by 250 and
     * compressed to PNG, and the bytes open checkRollPhotoDialog. Both bitmaps are recycled after
     * the bytes have been taken, so neither can be drawn afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // Get the cropped image URI

            final Uri resultUri = UCrop.getOutput(data);

            if (resultUri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // Load the bitmap from the file path
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);

                if (bitmap != null) {
                    // Resize and compress
                    Bitmap resizedBitmap = resizeBitmap(bitmap, 250, 250);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteBitmap = stream.toByteArray();

                    if (byteBitmap.length > 0) {
                        checkRollPhotoDialog(byteBitmap);
                    } else {
                        Toast.makeText(this, "Image compression failed!", Toast.LENGTH_SHORT).show();
                    }

                    // Clean up
                    bitmap.recycle();
                    resizedBitmap.recycle();

                } else {
                    Toast.makeText(this, "Failed to decode image!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Result URI is null!", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
                Toast.makeText(this, "Cropping failed: " + cropError.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Cropping failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Helper method to resize bitmap, keeping its aspect ratio within the given bounds

    private Bitmap resizeBitmap(Bitmap source, int maxWidth, int maxHeight) {
        float ratio = (float) source.getWidth() / source.getHeight();
        float width = maxWidth;
        float height = maxHeight;
        if (width / height > ratio) {
            maxWidth = (int) (height * ratio);
        } else {
            maxHeight = (int) (width / ratio);
        }

        return Bitmap.createScaledBitmap(source, maxWidth, maxHeight, true);
    }

    /**
     * Dialog for adding extra weight of up to 3 kg for an employee who already has a weight in
     * this session. The spinner lists candidates from EmployeeDS, and the list below shows who
     * already received extra weight. The Submit button is rebound after show so the dialog stays
     * open between entries, and the neutral button closes it and opens endSession.
     */
    public void extraSave(final String sSessionType, final String sessionLabel, final String fieldId, final String voltage, final String pluckingType, final String divisionID) {

        System.out.println("AlertDialogBox_extraSave_fieldId: " + fieldId);

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View extraSaveView = layoutInflaterAndroid.inflate(R.layout.extra_weight, null);
        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                this);
        alertDialogBuilderUserInput.setView(extraSaveView);

        final Spinner EmpNo = extraSaveView.findViewById(R.id.exWeight_empId);
        final EditText weight = extraSaveView.findViewById(R.id.exWeight_weight);
        final TextView tv_extraWeight = extraSaveView.findViewById(R.id.tv_exWeight);


        DecimalFormat df=new DecimalFormat("#.##");
        TextView labelBulkWeightField = extraSaveView.findViewById(R.id.textView1);
        TextView labelCurrentEmpNo = extraSaveView.findViewById(R.id.textView31);
        TextView labelBulkWeight = extraSaveView.findViewById(R.id.textView5);

        labelBulkWeightField.setText(sEWValues);
        labelCurrentEmpNo.setText(sEmpNumber);
        labelBulkWeight.setText(sEWWeight);
        helper = new SharedPreferencesHelper();

        ArrayList<String> employeesList = new ArrayList<>();

        //for populate the list
        ArrayList<String> employeeList = new ArrayList<>();

        EmployeeDS employeeDS = new EmployeeDS(this);

        // Candidates depend on the session type and plucking type. An empty result hides the
        // spinner and shows sNoEmpLabel, and Submit then only repeats that label.
        ArrayList<String> empList = employeeDS.getEmployeeListForExtraWeight(sSessionType, pluckingType);
        if (empList.size() > 0) {
            for (int i = 0; i < empList.size(); i++) {
                employeeList.add(empList.get(i));
            }
        } else {
            tv_extraWeight.setVisibility(View.VISIBLE);
            tv_extraWeight.setText(sNoEmpLabel);
            EmpNo.setVisibility(View.GONE);
        }

        rv_employees = extraSaveView.findViewById(R.id.rv_extraWeight);
        final LinearLayout linear_extraWeight = extraSaveView.findViewById(R.id.linear_extraWeight);
        SingleWeightDS singleWeightDS = new SingleWeightDS(this);
        // Employees that already have extra weight for this session type. When there are none, the
        // list section is hidden.
        final ArrayList<String> extraEmployeeList = singleWeightDS.getEmployeesWithExtraWeight("0", sSessionType);
        System.out.println("AlertDialogBox_extraEmployeeList_count: " + extraEmployeeList.size());
        if (extraEmployeeList.size() > 0) {
            setRV_extraWeightEmployees(extraEmployeeList);
        } else {
            linear_extraWeight.setVisibility(View.GONE);
        }


        EmpNo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, employeeList));
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton(sSubmit,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })

                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }).setNeutralButton(sEndSession,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                endSession(sSessionType, fieldId, voltage, pluckingType);
                            }
                        });

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

        alertDialogAndroid.show();

        // handled here so the dialog stays open after a submit
        alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmpNo.getVisibility() == View.VISIBLE) {
                    // The employee number is the text before the first " - ". The key is the last
                    // '#'-separated part once parentheses are removed. For an item "0123 - Name
                    // (#K45)" the number is "0123" and the key is "K45".
                    String selItem = EmpNo.getSelectedItem().toString();
                    String empNo = selItem.split(" - ")[0];
                    String[] empKeyParts = selItem.replace("(", "").replace(")", "").split("#");
                    int num = empKeyParts.length;
                    String empKey = empKeyParts[num - 1];
                    System.out.println("AlertDialogBox_extraSave_empNo: " + empNo);
                    String sWeight = weight.getText().toString();
                    // The weight must be a positive number no greater than 3. For example, 2.5 is
                    // saved, 3.2 gets "Maximum weight is 3KG" and 0 gets the greater-than-zero
                    // message.
                    if (!sWeight.equals("")) {
                        double dWeight = Double.parseDouble(sWeight);
                        if (dWeight > 0) {
                            if (dWeight <= 3) {

                                String employeeName = selItem;

                                System.out.println("Employee Name: " + employeeName);

                                Log.v("E_NAME", employeeName);


                                if (employeeName != null) {

                                    String time = DateManager.getDateWithTime();

                                    SingleWeight singleWeight = new SingleWeight();
                                    singleWeight.setSINGLE_EMPNO(empNo);
                                    singleWeight.setSINGLE_EMPKEY(empKey);
                                    singleWeight.setSINGLE_EXTRAWEIGHT(sWeight);
                                    singleWeight.setSINGLE_DATE(time);
                                    singleWeight.setSINGLE_SESSION(sSessionType);
                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                    singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);
                                    System.out.println("PLucking method: " + pluckingMethod);

                                    // The employee must already have a weight record, found
                                    // without a card number, and must not already have extra
                                    // weight. Only then is the record updated. On success the
                                    // weight box is cleared and the list is rebuilt with a new
                                    // "number - weight KG" row.
                                    boolean checkExist = new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, null, divisionID);
                                    System.out.println("AlertDialogBox_checkExistWeightTable: " + checkExist);

                                    if (checkExist) {

                                        boolean checkExistextraweight = new SingleWeightDS(WeightActivity.this).checkExtraWeightExist(singleWeight, null);
                                        System.out.println("AlertDialogBox_checkExistWeightTable:checkExistextraweight " + checkExistextraweight);
                                        Log.d("TAG", "SingleWeightDS_checkExist_select1:id2:checkExistextraweight " + checkExistextraweight);

                                        if (!checkExistextraweight) {
                                            boolean isSuccess = new SingleWeightDS(WeightActivity.this).update(singleWeight);
                                            if (isSuccess) {
                                                weight.setText("");
                                                extraEmployeeList.add(empNo + " - " + sWeight + " KG");
                                                setRV_extraWeightEmployees(extraEmployeeList);
                                            }
                                        } else {
                                            Toasty.error(WeightActivity.this, "weight already added", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toasty.error(WeightActivity.this, "Employee hasn't entered any weights", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toasty.error(WeightActivity.this, "ERROR! Employee not registered.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toasty.error(WeightActivity.this, "Maximum weight is 3KG", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toasty.error(WeightActivity.this, "Weight must be greater than 0", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toasty.error(WeightActivity.this, sEnterWeight, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toasty.error(WeightActivity.this, sNoEmpLabel, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new adapter over the given list on every call and attaches it to the RecyclerView
     * extraSave found.
     */
    private void setRV_extraWeightEmployees(ArrayList<String> extraEmployeeList) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        aAdapter = new ExtraEmployeesAdapter(extraEmployeeList);
        rv_employees.setLayoutManager(mLayoutManager);
        rv_employees.setItemAnimator(new DefaultItemAnimator());
        rv_employees.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
    }


    /**
     * Turns the phone's signal into a label for the session's end record. Before Android P no
     * strength object is available, so the result is "Unable to retrieve signal". Levels 0 to 4
     * map to the five labels, and any other level gives "Signal level unavailable".
     */
    private String getSignalLevelFunction() {
        // Get the Telephony Manager
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Check if telephonyManager is available
        if (telephonyManager != null) {
            SignalStrength signalStrength = null;

            // getSignalStrength is only available from Android P
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signalStrength = telephonyManager.getSignalStrength();
            }

            // Check if signalStrength is available
            if (signalStrength != null) {
                int signalLevel = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    signalLevel = signalStrength.getLevel();
                }

                // Map the signal level to a description
                switch (signalLevel) {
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
                        return "Signal level unavailable";  // Handle unexpected cases
                }
            }
        }
        return "Unable to retrieve signal";
    }

    /**
     * End-of-session dialog. It asks whether plucking finished, the hectares plucked, and
     * optionally another field with its hectares. The End button is rebound after show so a failed
     * check keeps the dialog open. A passing check closes the session row, stores a
     * PluckedProgress entry, clears the stored field, division and voltage, and hands off to
     * endDialog.
     */
    public void endSession(final String sSessionType, final String fieldId, final String voltage, final String pluckingType) {

        System.out.println("AlertDialogBox_endSession_fieldId: " + fieldId);

        final LayoutInflater li = LayoutInflater.from(this);
        final View endSessionView = li.inflate(R.layout.end_session, null);

        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                this);
        alertDialogBuilderUserInput.setView(endSessionView);

        final RadioGroup sCompleted = endSessionView.findViewById(R.id.rg_endSession);
        final EditText hectaresPlucked = endSessionView.findViewById(R.id.et_endSession_plucked);
        final Spinner otherFieldName = endSessionView.findViewById(R.id.sp_endSession_field);
        final EditText otherFieldPluckedHectares = endSessionView.findViewById(R.id.et_endSession_otherPlucked);


        RadioButton rb_yes = endSessionView.findViewById(R.id.rb_yes);
        RadioButton rb_no = endSessionView.findViewById(R.id.rb_no);

        // "No" starts checked, so the completion choice below always has a selected button.
        rb_no.setChecked(true);

        // Either choice empties the hectares box, so changing the answer forces the hectares to be
        // typed again.
        sCompleted.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_yes.getId()) {
                    hectaresPlucked.setText("");
                } else {
                    hectaresPlucked.setText("");
                }
            }
        });

        TextView tvEndSession = endSessionView.findViewById(R.id.textView1);
        TextView tvPluckingCompleted = endSessionView.findViewById(R.id.textView31);
        TextView tvHectaresPlucked = endSessionView.findViewById(R.id.textView32);
        TextView tvOtherHectaresPlucked = endSessionView.findViewById(R.id.textView33);

        tvEndSession.setText(sEndSession);
        tvPluckingCompleted.setText(sPluckingCompleted);
        tvHectaresPlucked.setText(sHectaresPlucked);
        tvOtherHectaresPlucked.setText(sHectaresPluckedOtherField);

        //fields of the logged-in user's division
        SharedPreferencesHelper SPH = new SharedPreferencesHelper();
        String userId = SPH.getLastLoginUserId(this);
        System.out.println("MainActivity_userId: " + userId);
        UserDS userDS = new UserDS(this);
        User userDetails = userDS.getUserDetails(userId);
        ArrayList<String> fieldsList = new ArrayList<>();
        if (userDetails != null) {
            System.out.println("WeightActivity_user_companyId: " + userDetails.getCOMPANY_ID());
            System.out.println("WeightActivity_user_estateId: " + userDetails.getESTATE_ID());
            System.out.println("WeightActivity_user_divisionId: " + userDetails.getDIVISION_ID());

            ArrayList<String> fieldList = new ArrayList<>();
            if (!fieldList.isEmpty()) {
                fieldList.clear();
            }
            FieldDS fieldDS = new FieldDS(WeightActivity.this);
            // Only fields of the logged-in user's division are offered. If the user record is
            // missing, the spinner has no adapter.
            fieldsList = fieldDS.getFieldsListByDivision(userDetails.getDIVISION_ID());

            ArrayAdapter adapterField = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fieldsList);
            otherFieldName.setAdapter(adapterField);
            adapterField.notifyDataSetChanged();
        }


        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton(sEnd,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })

                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });


        final AlertDialog alertD = alertDialogBuilderUserInput.create();

        alertD.show();

        alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other field and its hectares must be given together. "Please choose" with
                // hectares typed asks for a field, and a field with no hectares asks for hectares.
                // Neither, or both, passes to the save.
                if (otherFieldName.getSelectedItem().toString().equals("Please choose")
                        && !otherFieldPluckedHectares.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WeightActivity.this, "Please select field",
                            Toast.LENGTH_LONG).show();
                } else if (!otherFieldName.getSelectedItem().toString().equals("Please choose")
                        && otherFieldPluckedHectares.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WeightActivity.this, "Please Fill OTHER FIELD PLUCKED HECTARES",
                            Toast.LENGTH_LONG).show();
                } else {
                    Boolean wantToCloseDialog = false;

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat tempTimeFormat = new SimpleDateFormat("HH:mm:ss");
                    String endTime = tempTimeFormat.format(calendar.getTime()); //session end time

                    DateManager dateManager = new DateManager();
                    String endDate = dateManager.getTodayDateString(); //session end date


                    //current session details
                    ChooseBeforePlucker chooseBeforePlucker = new ChooseBeforePlucker();
                    // ChooseBeforePlucker.session is static, so this reads the session opened on
                    // that screen. It must be non-null for the updates below.
                    Session session = chooseBeforePlucker.session;

                    WeightActivity weightActivity = new WeightActivity();

                    // The session row's type comes from the static sSession, while the weight sums
                    // further down use the sSessionType parameter.
                    String sessionType = sSession;
                    Log.v("SESSION_TYPE", sessionType);

                    CurrentSession currentSession = new CurrentSession();

                    String hectaresPluckedText = hectaresPlucked.getText().toString();
                    String otherFieldSelectedText = otherFieldName.getSelectedItem().toString();
                    final String userId = SPH.getLastLoginUserId(WeightActivity.this);
                    UserDS userDS = new UserDS(WeightActivity.this);
                    final User userDetails = userDS.getUserDetails(userId);
                    // 0 stands for no other field.
                    int otherFieldSelectedId = 0;
                    if (!otherFieldSelectedText.equals("Please choose")) {
                        FieldDS fieldDS = new FieldDS(WeightActivity.this);
                        otherFieldSelectedId = fieldDS.getFieldIdByFieldNameAndDivision(otherFieldSelectedText, String.valueOf(userDetails.getDIVISION_ID()));
                    }

                    int pluckerFieldId = Integer.parseInt(fieldId);
                    // For example, with field id 12 and the same field chosen again, the dialog
                    // stays open with the error. If no other field is chosen and the plucker's
                    // field id is itself 0, the two ids also match and the same error appears.
                    if (otherFieldSelectedId == pluckerFieldId) {
                        Toasty.error(WeightActivity.this, "The name of the plucked field and the names of the other plucked fields cannot be the same", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (hectaresPluckedText.equals("")) {
                        Toasty.error(WeightActivity.this, sEnterHectaresPlucked, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The current session is stored with an empty date and type, which marks that
                    // no weighing session is active. This, and the session update below, run only
                    // after the same-field and hectares checks above pass.
                    currentSession.setsDate("");
                    currentSession.setsSessionType("");

                    JsonManager jsonManager = new JsonManager();
                    String json = jsonManager.convertIntoJsonString(currentSession);
                    helper.setLocalSharedPreference(WeightActivity.this, AppConfig.SP_SINGLE_WEIGHT, json);

                    // The end time, date, scale battery, phone battery and signal label are set on
                    // the shared session object before it is written.
                    String signal_level_end = getSignalLevelFunction();
                    session.setEndTime(endTime);
                    session.setEndDate(endDate);
                    session.setEndBatteryScale(voltage);
                    session.setEndBatteryMobile(String.valueOf(batteryLevel));
                    session.setSignalLevelEnd(signal_level_end);

                    System.out.println("session_signal_level_end: " + signal_level_end);

                    // Each known type writes the row under that type. Any other session type is
                    // written as "EXTRA", and only that branch reports success or failure from the
                    // update count.
                    if (sessionType.equals("MORNING")) {
                        session.setType("MORNING");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("NOON")) {
                        session.setType("NOON");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("EVENING")) {
                        session.setType("EVENING");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("MORNING EXTRA")) {
                        session.setType("MORNING EXTRA");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("EVENING EXTRA")) {
                        session.setType("EVENING EXTRA");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else {
                        session.setType("EXTRA");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        int updateResult = sessionDS.updateSession(session);
                        if (updateResult > 0)
                            Toast.makeText(WeightActivity.this, "Success EXTRA End", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(WeightActivity.this, "Failure EXTRA End", Toast.LENGTH_LONG).show();

                    }
                    System.out.println("WeightActivity_session_EndTime: " + session.getEndTime());
                    System.out.println("WeightActivity_session_EndDate: " + session.getEndDate());
                    System.out.println("WeightActivity_session_StartTime: " + session.getStartTime());
                    System.out.println("WeightActivity_session_StartDate: " + session.getStartDate());
                    System.out.println("WeightActivity_session_Type: " + session.getType());
                    System.out.println("WeightActivity_session_WeightType: " + session.getsSaveWeightType());

                    int selectedId = sCompleted.getCheckedRadioButtonId();

                    RadioButton selectedRadioButton = endSessionView.findViewById(selectedId);
                    String endPlucking = selectedRadioButton.getText().toString();

                    String otherFieldPluckedHectaresText = otherFieldPluckedHectares.getText().toString();
                    String pluckingDatetime = DateManager.getDateWithTime();

                    System.out.println("AlertDialogBox_endSession_sCompleted: " + endPlucking);
                    System.out.println("AlertDialogBox_endSession_hectaresPlucked: " + hectaresPluckedText);
                    System.out.println("AlertDialogBox_endSession_otherFieldName: " + otherFieldSelectedText);
                    System.out.println("AlertDialogBox_endSession_otherFieldId: " + otherFieldSelectedId);
                    System.out.println("AlertDialogBox_endSession_otherFieldPluckedHectares: " + otherFieldPluckedHectaresText);
                    System.out.println("AlertDialogBox_endSession_iFieldId: " + pluckerFieldId);
                    // The hectares are whole numbers. If the first parse fails, for example on
                    // "1.5", both values stay 0. If only the other field's text fails, as when it
                    // is empty, the first value is kept and the other stays 0.
                    int pluckedHectares = 0;
                    int pluckedOtherFieldHectares = 0;
                    try {
                        pluckedHectares = Integer.parseInt(hectaresPluckedText);
                        pluckedOtherFieldHectares = Integer.parseInt(otherFieldPluckedHectaresText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Weights are summed per field for this session type over today's
                    // date. The second lookup uses the other field id, or 0 if none was
                    // chosen.
                    String pluckingDatePattern = DateManager.getTodayDateString() + "%";
                    double fieldWeight = new SingleWeightDS(WeightActivity.this).getFieldWeight(pluckingDatePattern, sSessionType, pluckerFieldId);
                    double otherFieldWeight = new SingleWeightDS(WeightActivity.this).getFieldWeight(pluckingDatePattern, sSessionType, otherFieldSelectedId);
                    // Records the completion answer, both fields with their hectares and weight
                    // sums, the time and the session type. The last argument is 0.
                    PluckedProgress pluckedProgress = new PluckedProgress(endPlucking, pluckerFieldId, pluckedHectares, otherFieldSelectedId, pluckedOtherFieldHectares, pluckingDatetime, sSessionType,fieldWeight,otherFieldWeight,0);
                    PluckedProgressDS pluckedProgressDS = new PluckedProgressDS(WeightActivity.this);
                    pluckedProgressDS.insert(pluckedProgress);
                    // The dialog closes before the stored field, division and voltage are cleared,
                    // and endDialog then decides whether this screen stays open.
                    alertD.cancel();
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    sharedPreferencesHelper.setPluckerField(WeightActivity.this, "");
                    sharedPreferencesHelper = new SharedPreferencesHelper();
                    sharedPreferencesHelper.setPluckerDivision(WeightActivity.this, "");
                    sharedPreferencesHelper = new SharedPreferencesHelper();
                    sharedPreferencesHelper.setVoltage(WeightActivity.this, "");

                    // The plucking type parameter decides whether the name-adjustment prompt
                    // appears, and the static sSession chooses its buttons.
                    endDialog(pluckingType, sSession);

                }
            }
        });
    }

    // Shows the manual weight-entry dialog, checks the employee and session rules and saves the weight.
    public void entrySaveM(String sInput, final double dw, final double aw, double netWeight, final String sSessionType,
                           final String compId, final String estateId, final String divisionId, final String gangId,
                           final String fieldId, final String userId, final String serialNumber) {

        LayoutInflater li = LayoutInflater.from(WeightActivity.this);
        View dialog = li.inflate(R.layout.single_weight_reading, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WeightActivity.this);

        alertDialogBuilder.setView(dialog);


        final EditText empNo = dialog.findViewById(R.id.et_emp_no);
        final EditText txtNetWeight = dialog.findViewById(R.id.etNetWeight);
        final EditText txtActualWeight = dialog.findViewById(R.id.etActualWeight);
        final EditText txtDeductedWeight = dialog.findViewById(R.id.etDeductedWeight);

        final DecimalFormat numberFormat = new DecimalFormat("#.##");

        WebServices webServices = new WebServices(WeightActivity.this);


        webServices = new WebServices(WeightActivity.this);

        final TextView textnum = dialog.findViewById(R.id.textView31);

        final TextView textActual = dialog.findViewById(R.id.textView5);
        final TextView textDeducted = dialog.findViewById(R.id.textView7);
        final TextView textNet = dialog.findViewById(R.id.textView3);




        textnum.setText(sEmpNumber);

        textActual.setText(sLabelAW);
        textDeducted.setText(sLabelDW);
        textNet.setText(sLabelNW);

        // The same limit table as the other paths, built for the logged-in user's estate. A limit
        // breach returns before any dialog is shown.
        String getUserId = SharedPreferencesHelper.getLastLoginUserId(this);
        UserDS userDS = new UserDS(WeightActivity.this);
        User thisUser = userDS.getUserDetails(getUserId);
        String estId= String.valueOf(thisUser.getESTATE_ID());
        EstateDS estateDS = new EstateDS(this);
        int blockHandLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"BLOCK-HAND"));
        int blockMachineLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"BLOCK-MACHINE"));

        int chkrHandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CHECKROLL-HAND"));
        int chkrMachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CHECKROLL-MACHINE"));

        int cashHandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASH-HAND"));
        int cashMachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASH-MACHINE"));

        int contractHandLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CONTRACT-HAND"));
        int contractMachineLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CONTRACT-MACHINE"));

        int cashNameHandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHNAME-HAND"));
        int cashNameMachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHNAME-MACHINE"));

        int cashType4HandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE4-HAND"));
        int cashType4MachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE4-MACHINE"));

        int cashType5HandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE5-HAND"));
        int cashType5MachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE5-MACHINE"));

        Map<String, Integer> limitsMap = new HashMap<>();
        limitsMap.put("BLOCK-MACHINE", blockMachineLimit);
        limitsMap.put("BLOCK-HAND", blockHandLimit);
        limitsMap.put("CHECKROLL-MACHINE", chkrMachineLimit);
        limitsMap.put("CHECKROLL-HAND", chkrHandLimit);
        limitsMap.put("CASH-MACHINE", cashMachineLimit);
        limitsMap.put("CASH-HAND", cashHandLimit);
        limitsMap.put("CASHNAME-MACHINE", cashNameMachineLimit);
        limitsMap.put("CASHNAME-HAND", cashNameHandLimit);
        limitsMap.put("CASHTYPE4-MACHINE", cashType4MachineLimit);
        limitsMap.put("CASHTYPE4-HAND", cashType4HandLimit);
        limitsMap.put("CASHTYPE5-MACHINE", cashType5MachineLimit);
        limitsMap.put("CASHTYPE5-HAND", cashType5HandLimit);
        limitsMap.put("CONTRACT-MACHINE", contractMachineLimit);
        limitsMap.put("CONTRACT-HAND", contractHandLimit);

        String key = pluckingType+"-"+pluckingMethod;
        Integer limit = limitsMap.get(key);



        // The boxes only show the reading. The saved record takes its weights from the parameters,
        // not from these boxes.
        if (nw > 0) {
            if (limit != null && aw > limit) {
                String toastMessage = "Weight cannot be greater than " + limit + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";

                Toasty.error(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                return;
            }else {
                txtNetWeight.setText(String.valueOf(numberFormat.format(nw)));
                txtActualWeight.setText(String.valueOf(numberFormat.format(aw)));


                System.out.println("AlertDialogBox_actualWeight_if: "+String.valueOf(numberFormat.format(aw)));
                txtDeductedWeight.setText(String.valueOf(numberFormat.format(dw)));

            }

        } else {
            txtNetWeight.setText("0.00");
            txtActualWeight.setText("0.00");
            txtDeductedWeight.setText("0.00");
        }

        // set dialog buttons
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(sSubmit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface,
                                                int id) {

                                // An empty number gives a toast after the dialog has already
                                // closed. The number is padded to four digits, so "12" becomes
                                // "0012" and "12345" stays as typed. Text that is not an integer
                                // makes Integer.parseInt throw, and nothing here catches it.
                                if (!empNo.getText().toString().equals("")) {
                                    typedEmpNo = empNo.getText().toString();
                                    String numberAsString = String.format("%04d", Integer.parseInt(typedEmpNo));
                                    System.out.println("AlertDialogBox_singleWeight_empNo: "+numberAsString);

                                    SelectEmployeeService selectEmployeeService = new SelectEmployeeService();
                                    // The callback gets null when no employee matches the padded
                                    // number. The checks run in order: name present, worker type
                                    // allowed, extra-session eligibility and time window, then the
                                    // block-plucking rule. Only after all of them does the confirm
                                    // dialog open.
                                    selectEmployeeService.getEmpKey(WeightActivity.this,numberAsString, employee -> {
                                            // A null employee means no employee matched the padded
                                            // number. An employee with no name is reported separately
                                            // below.
                                            if (employee != null) {
                                                String empName = employee.getName();
                                                cardNumber = employee.getCard_uid();
                                                String empType = employee.getType();
                                                System.out.println("AlertDialogBox_singleWeight_empName: "+empName);
                                                System.out.println("AlertDialogBox_singleWeight_cardNumber: "+cardNumber);
                                                if (null != empName) {

                                                    Date date = new Date();
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                    String formattedDateWithTime = dateFormat.format(date);
                                                    System.out.println(dateFormat.format(date));
                                                    Log.d("123456", "onClick:dateFormat.format(date) "+dateFormat.format(date));
                                                    Log.d("123456", "onClick:sSessionType "+sSessionType);

                                                    Log.d("123456", "onClick:empType "+empType);

                                                    Log.d("123456", "onClick:pluckingType "+pluckingType);
                                                    Log.d("123456", "onClick:pluckingMethod "+pluckingMethod);

                                                    Calendar rightNow = Calendar.getInstance();

                                                    // Types sd, pd, other and field_officer are refused,
                                                    // compared in lower case. empType must be non-null
                                                    // for toLowerCase.
                                                    if (!empType.toLowerCase().equals("sd")&&!empType.toLowerCase().equals("pd")&&!empType.toLowerCase().equals("other")&&!empType.toLowerCase().equals("field_officer")) {

                                                        // Extra sessions accept only plucker_registered,
                                                        // sundry_registered and kanganie.
                                                        if ((sSessionType.equals("MORNING EXTRA") || sSessionType.equals("EVENING EXTRA")) && (!empType.toLowerCase().equals("plucker_registered") && !empType.toLowerCase().equals("sundry_registered") && !empType.toLowerCase().equals("kanganie"))) {
                                                            Toasty.error(WeightActivity.this, "Registered workers only eligible", Toast.LENGTH_SHORT).show();
                                                            playAlertTone(WeightActivity.this,3);

                                                        } else {
                                                            // Both sides are parsed from "HH:mm" text onto the
                                                            // same base day, so only the clock time is compared.
                                                            // 09:00 is not after 09:00, so a morning extra
                                                            // weight at exactly 09:00 is accepted. Likewise
                                                            // 17:00 passes for the evening extra session.
                                                            if (sSessionType.equals("MORNING EXTRA") && (dateFormat.parse(dateFormat.format(date))).after(dateFormat.parse("09:00"))) {
                                                                Toasty.error(WeightActivity.this, "Morning extra session eligible only before 9.00 am", Toast.LENGTH_SHORT).show();
                                                                playAlertTone(WeightActivity.this,3);

                                                            } else {
                                                                if (sSessionType.equals("EVENING EXTRA") && (dateFormat.parse(dateFormat.format(date))).before(dateFormat.parse("17:00"))) {
                                                                    Toasty.error(WeightActivity.this, "Evening extra session eligible only after 5.00 pm", Toast.LENGTH_SHORT).show();
                                                                    playAlertTone(WeightActivity.this,3);

                                                                } else {
                                                                    // The confirm dialog opens unless all three hold: a
                                                                    // MORNING, NOON or EVENING session, CHECKROLL or
                                                                    // CASH plucking, and a block_plucking worker. An
                                                                    // EVENING CASH weight for a block_plucking worker is
                                                                    // refused, while a BLOCK session for the same worker
                                                                    // continues.
                                                                    if (!(sSessionType.equals("MORNING") || sSessionType.equals("NOON") || sSessionType.equals("EVENING")) || !(pluckingType.equals("CHECKROLL") || pluckingType.equals("CASH")) || !empType.toLowerCase().equals("block_plucking")) {


                                                                        LayoutInflater li = LayoutInflater.from(WeightActivity.this);
                                                                        View dialog = li.inflate(R.layout.single_weight_reading_confirm_employee, null);

                                                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WeightActivity.this);

                                                                        alertDialogBuilder.setView(dialog);

                                                                        final TextView EmpNumber = dialog.findViewById(R.id.tvEmployeeNumber);
                                                                        final TextView EmpName = dialog.findViewById(R.id.tvEmployeeName);

                                                                        EmpNumber.setText(typedEmpNo);
                                                                        EmpName.setText(empName);

                                                                        // set dialog buttons
                                                                        alertDialogBuilder
                                                                                .setCancelable(false)
                                                                                .setPositiveButton(sSubmit,
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog,
                                                                                                                int id) {


                                                                                                // The number is padded again from the field typedEmpNo,
                                                                                                // which the outer submit handler set before opening
                                                                                                // this dialog.
                                                                                                String empNo = String.format("%04d", Integer.parseInt(typedEmpNo));
                                                                                                System.out.println("AlertDialogBox_singleWeight_empNoCE: "+empNo);
                                                                                                String name = employee.getName();

                                                                                                EmpNumber.setText(empNo);
                                                                                                EmpName.setText(name);
                                                                                                System.out.println(name);

                                                                                                // Custom date format
                                                                                                String dateWithTime = DateManager.getDateWithTime();

                                                                                                SingleWeight singleWeight = new SingleWeight();
                                                                                                singleWeight.setSINGLE_EMPNO(empNo);
                                                                                                singleWeight.setSINGLE_EMPKEY(employee.getEmpKey());
                                                                                                singleWeight.setSINGLE_EMPNAME(name);
                                                                                                singleWeight.setSINGLE_DATE(dateWithTime);
                                                                                                singleWeight.setSINGLE_DEDUCTEDWEIGHT(Double.toString(dw));
                                                                                                singleWeight.setSINGLE_ACTUALWEIGHT(Double.toString(aw));
                                                                                                singleWeight.setSINGLE_NETWEIGHT(Double.toString(netWeight));
                                                                                                singleWeight.setSINGLE_IS_UPLOAD(0);
                                                                                                singleWeight.setSINGLE_SESSION(sSessionType);
                                                                                                singleWeight.setSINGLE_DATA_SUBMIT_TYPE("MANUAL");
                                                                                                singleWeight.setSINGLE_EXTRAWEIGHT("0");
                                                                                                singleWeight.setSINGLE_COMPANY_ID(compId);
                                                                                                singleWeight.setSINGLE_ESTATE_ID(estateId);
                                                                                                singleWeight.setSINGLE_DIVISION_ID(divisionId);
                                                                                                singleWeight.setSINGLE_GANG_ID(gangId);
                                                                                                singleWeight.setSINGLE_FIELD_ID(fieldId);
                                                                                                singleWeight.setSINGLE_USER_ID(userId);
                                                                                                singleWeight.setSINGLE_SERIAL_NUMBER(serialNumber);
                                                                                                singleWeight.setSINGLE_DB_EXIST(1);
                                                                                                singleWeight.setSINGLE_CARD_NUMBER(cardNumber);
                                                                                                singleWeight.setSINGLE_DEDUCTION_MODE(getDeductionMode());
                                                                                                singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);
                                                                                                // The record keeps the session's plucking type
                                                                                                // unless the session is MORNING, NOON or EVENING
                                                                                                // with CHECKROLL plucking and the worker is not
                                                                                                // plucker_registered, sundry_registered or kanganie.
                                                                                                // In that case it is stored as CASH. For example, an
                                                                                                // EVENING CHECKROLL weight for a kanganie stays
                                                                                                // CHECKROLL, while any other type becomes CASH.
                                                                                                if (!(sSessionType.equals("MORNING") || sSessionType.equals("NOON") || sSessionType.equals("EVENING")) || !pluckingType.equals("CHECKROLL") || empType.toLowerCase().equals("plucker_registered") || empType.toLowerCase().equals("sundry_registered") || empType.toLowerCase().equals("kanganie")) {

                                                                                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                                                                } else {
                                                                                                    singleWeight.setSINGLE_PLUCKING_TYPE("CASH");

                                                                                                }

                                                                                                // The phone-side net weight is whole kilograms.
                                                                                                // Negative results become 0, and a fractional part
                                                                                                // above 0.8 rounds up while anything else rounds
                                                                                                // down. For example, 12.9 minus 0 gives 13, 12.5
                                                                                                // gives 12, and 10.2 minus 0.5 gives 9.7, which
                                                                                                // becomes 9.
                                                                                                double a = aw - dw;
                                                                                                double phone_net_weight = (a < 0) ? 0 : ((a - (int) a) > 0.8 ? Math.ceil(a) : Math.floor(a));
                                                                                                singleWeight.setSINGLE_PHONE_NETWEIGHT(Double.toString(phone_net_weight));

                                                                                                singleWeight.setSINGLE_IMAGE_UPLOAD(bitmap);

                                                                                                GangDS gangDs = new GangDS(WeightActivity.this);
                                                                                                WeightActivity gangService = new WeightActivity();
                                                                                                String gId = gangDs.getIdByName(gangName);

                                                                                                new SharedPreferencesHelper();

                                                                                                String getUserId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                                                                                                UserDS userDS = new UserDS(WeightActivity.this);
                                                                                                User thisUser = userDS.getUserDetails(getUserId);
                                                                                                String compID= String.valueOf(thisUser.getCOMPANY_ID());
                                                                                                String estateID= String.valueOf(thisUser.getESTATE_ID());
                                                                                                String divisionID= String.valueOf(thisUser.getDIVISION_ID());
                                                                                                GangWorkersDS gangWorkersDS = new GangWorkersDS(WeightActivity.this);
                                                                                                boolean isExist = gangWorkersDS.isExist(compID,estateID, divisionID, empNo, gId);
                                                                                                System.out.println("BOOLEAN RESULT: "+isExist);
                                                                                                // Manual entries are marked as belonging to the
                                                                                                // gang.
                                                                                                singleWeight.setSINGLE_GANG_EXIST(1);

                                                                                                // Each plucking type has its own eligibility rules
                                                                                                // and duplicate check. A successful insert or update
                                                                                                // closes the gate for the next bag, sends the
                                                                                                // remaining target to the scale and clears the
                                                                                                // image.
                                                                                                if (pluckingType.equals("CHECKROLL")) {


                                                                                                    // Contract and block-plucking workers are refused
                                                                                                    // for CHECKROLL, each with its own message and three
                                                                                                    // alert tones.
                                                                                                    if (empType != null && empType.equalsIgnoreCase("plucker_contract")) {

                                                                                                        Toasty.error(WeightActivity.this, "Contract plucking workers are only eligible for CONTRACT session type.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    if (empType != null && empType.equalsIgnoreCase("block_plucking")) {

                                                                                                        Toasty.error(WeightActivity.this, "This session type is not eligible for the block plucking workers", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }


                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                                                                                    // A result of 0 inserts a new record. A result of 4,
                                                                                                    // or any other value, updates the existing record
                                                                                                    // through updateForCashAndBlock. Each branch decides
                                                                                                    // its own success from the count returned.
                                                                                                    int isSingleWeightExist = singleWeightDS.checkExistCheckroll(singleWeight,cardNumber, divisionId, pluckingMethod);
                                                                                                    if (isSingleWeightExist == 0) {
                                                                                                            if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                                if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                    isNextWeight = false;
                                                                                                                    setTargetWeight(Integer.parseInt(fieldId), empNo, cardNumber);
                                                                                                                    Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                    bitmap = null;
                                                                                                                } else {
                                                                                                                    Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                                }
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                            }


                                                                                                        }
                                                                                                        else if (4 == new SingleWeightDS(WeightActivity.this).checkExistCheckroll(singleWeight,cardNumber, divisionId, pluckingMethod)) {
                                                                                                            if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            }else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        }
                                                                                                        else {
                                                                                                            if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo, cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        }

                                                                                                } else if (pluckingType.equals("CONTRACT")) {

                                                                                                    // CONTRACT accepts only plucker_contract workers. An
                                                                                                    // unknown type is refused with its own message.
                                                                                                    if (empType == null) {

                                                                                                        Toasty.error(WeightActivity.this, "This session type is not eligible for unknown", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    } else {

                                                                                                        if (!empType.equalsIgnoreCase("plucker_contract")) {
                                                                                                            Toasty.error(WeightActivity.this, "This session type is eligible only for contract plucking workers.", Toast.LENGTH_SHORT).show();
                                                                                                            playAlertTone(WeightActivity.this,3);

                                                                                                            return;
                                                                                                        }

                                                                                                    }

                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                                                                                    // No existing record for this card and division
                                                                                                    // means an insert; otherwise the existing record is
                                                                                                    // updated.
                                                                                                    if (!singleWeightDS.checkExist(singleWeight,cardNumber, divisionId)) {
                                                                                                        if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                            if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo, cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                            isNextWeight = false;
                                                                                                            setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                            Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                            bitmap = null;
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    }


                                                                                                } else if (pluckingType.equals("BLOCK")) {

                                                                                                    // BLOCK refuses any known type other than
                                                                                                    // block_plucking. A null type passes.
                                                                                                    if (empType != null && !empType.equalsIgnoreCase("block_plucking")) {

                                                                                                        Toasty.error(WeightActivity.this, "This session type is eligible only for block plucking workers.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                                                                                    if (!singleWeightDS.checkExist(singleWeight,cardNumber, divisionId)) {
                                                                                                        if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                            if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                            isNextWeight = false;
                                                                                                            setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                            Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                            bitmap = null;
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    }

                                                                                                } else {

                                                                                                    // All other plucking types refuse contract and
                                                                                                    // block-plucking workers and then use the same
                                                                                                    // insert-or-update rule.
                                                                                                    if (empType != null && empType.equalsIgnoreCase("plucker_contract")) {

                                                                                                        Toasty.error(WeightActivity.this, "Contract plucking workers can only process CONTRACT session type.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    if (empType != null && empType.equalsIgnoreCase("block_plucking")) {

                                                                                                        Toasty.error(WeightActivity.this, "Block plucking workers can only process BLOCK session type.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);

                                                                                                    if (!singleWeightDS.checkExist(singleWeight,cardNumber, divisionId)) {
                                                                                                        if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                            if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                            isNextWeight = false;
                                                                                                            setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                            Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                            bitmap = null;
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    }
                                                                                                }


                                                                                            }
                                                                                        })
                                                                                .setNegativeButton(sCancel,
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog, int id) {
                                                                                                dialog.cancel();
                                                                                            }
                                                                                        });

                                                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                                                        alertDialog.show();

                                                                    } else {
                                                                        Toasty.error(WeightActivity.this, "This session type is not eligible for the block plucking workers", Toast.LENGTH_SHORT).show();
                                                                        playAlertTone(WeightActivity.this,3);

                                                                        return;
                                                                    }



                                                                }
                                                            }



                                                        }
                                                    } else {
                                                        Toasty.error(WeightActivity.this, "This worker type is not eligible for plucking", Toast.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this,3);

                                                    }


                                                } else {
                                                    Toasty.error(WeightActivity.this, "Invalid EPF!", Toast.LENGTH_SHORT).show();

                                                }

                                            } else Toasty.error(WeightActivity.this, "Invalid Employee", Toast.LENGTH_SHORT).show();
                                    });

                                }

                                else {
                                    Toasty.error(WeightActivity.this, sEnterEmpNumber, Toast.LENGTH_SHORT).show();
                                }


                            }

                        })
                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Auto-save dialog for a card reading. It shows the weights and a three-second countdown.
     * Submit saves at once, and the timer's onFinish saves the same reading when nobody acts.
     * db_exist 1 means the employee table supplied the number, and 0 means the temporary table
     * did. A limit breach returns before the dialog and timer are created.
     */
    public void entrySaveA(String empName, String empNo, double deductedWeight, double actualWeight, double netWeight, String session, int gang_exist,
                           String cid, String eid, String did, String gid, String fid, String UserId, String sl_no, int db_exist, String card_number) {

        View mView = LayoutInflater.from(this).inflate(R.layout.submit_data_auto, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(mView);

        final EditText EmpNo = mView.findViewById(R.id.et_emp_no);
        final EditText NWeight = mView.findViewById(R.id.etNetWeight);
        final EditText AWeight = mView.findViewById(R.id.etActualWeight);
        final EditText DWeight = mView.findViewById(R.id.etDeductedWeight);
        final TextView countdown_txt = mView.findViewById(R.id.tvCountdown);

        final DecimalFormat df = new DecimalFormat("#.##");

        TextView tv_emp = mView.findViewById(R.id.textView31);
        TextView tv_aw = mView.findViewById(R.id.textView5);
        TextView tv_dw = mView.findViewById(R.id.textView7);
        TextView tv_nw = mView.findViewById(R.id.textView3);


        tv_emp.setText(sEmpNumber);
        tv_aw.setText(sLabelAW);
        tv_dw.setText(sLabelDW);
        tv_nw.setText(sLabelNW);
        System.out.println("AlertDialogBox_actualWeight: " + actualWeight);
        // The number box is only shown here. The saved record uses the empNo parameter, and the
        // box's padded text is used only in the fallback save.
        EmpNo.setText(empNo);

        String last_login_user = SharedPreferencesHelper.getLastLoginUserId(this);
        UserDS userDS= new UserDS(this);
        User user= userDS.getUserDetails(last_login_user);

        String eid1=String.valueOf(user.getESTATE_ID());
        int block_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "BLOCK-HAND"));

        int block_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "BLOCK-MACHINE"));
        int cr_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CHECKROLL-HAND"));
        int cr_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CHECKROLL-MACHINE"));
        int cash_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASH-HAND"));
        int cash_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASH-MACHINE"));
        int contract_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CONTRACT-HAND"));
        int contract_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CONTRACT-MACHINE"));

        int cashname_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHNAME-HAND"));
        int cashname_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHNAME-MACHINE"));

        int cashtype4_hand= Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE4-HAND"));
        int cashtype4_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE4-MACHINE"));

        int cashtype5_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE5-HAND"));
        int cashtype5_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE5-MACHINE"));


        Map<String, Integer> weightLimits = new HashMap<>();

        weightLimits.put("BLOCK-MACHINE", block_machine);
        weightLimits.put("BLOCK-HAND", block_hand);

        weightLimits.put("CHECKROLL-MACHINE", cr_machine);
        weightLimits.put("CHECKROLL-HAND", cr_hand);

        weightLimits.put("CASH-MACHINE", cash_machine);
        weightLimits.put("CASH-HAND", cash_hand);

        weightLimits.put("CASHNAME-MACHINE", cashname_machine);
        weightLimits.put("CASHNAME-HAND", cashname_hand);

        weightLimits.put("CASHTYPE4-MACHINE", cashtype4_machine);
        weightLimits.put("CASHTYPE4-HAND", cashtype4_hand);

        weightLimits.put("CASHTYPE5-MACHINE", cashtype5_machine);
        weightLimits.put("CASHTYPE5-HAND", cashtype5_hand);

        weightLimits.put("CONTRACT-MACHINE", contract_machine);
        weightLimits.put("CONTRACT-HAND", contract_hand);

        Integer maxWeight = weightLimits.get(pluckingType + "-" + pluckingMethod);

        // For example, with a limit of 20 and actualWeight 21.3, the method returns here, so no
        // dialog or timer is created. A net weight of 0 or less still opens the dialog with zeros.
        if (netWeight > 0) {
            if (maxWeight != null && actualWeight > maxWeight) {
                String warningMessage = "Weight cannot be greater than " + maxWeight + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";
                Toasty.error(getApplicationContext(), warningMessage, Toasty.LENGTH_SHORT).show();
                return;
            }
            NWeight.setText(df.format(netWeight));
            AWeight.setText(df.format(actualWeight));
            System.out.println("AlertDialogBox_actualWeight_if: " + df.format(actualWeight));
            DWeight.setText(df.format(deductedWeight));

        } else {
            NWeight.setText("0.00");
            AWeight.setText("0.00");
            DWeight.setText("0.00");
        }

        mBuilder.setCancelable(false)
                .setPositiveButton(sSubmit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog closes on any submit click, so the auto-save timer stops here;
                        // this also keeps onFinish from saving a manually submitted reading again.
                        countDownTimer.cancel();

                        // A zero actual weight does nothing more; the dialog still closes because
                        // this is a standard positive button.
                        if (actualWeight > 0) {

                            if (isNextWeight) {

                                try {
                                    String emp_name = "";
                                    // Known employees are named from the employee table using
                                    // number, division and card. Temporary ones are named from the
                                    // temporary table. The type always comes from the employee
                                    // table, and the checks below call toLowerCase on it. Any
                                    // exception in this block falls to the catch, which shows
                                    // sError and closes the dialog.
                                    if (db_exist == 1) {
                                        emp_name = new EmployeeDS(WeightActivity.this).getEmployeeName(empNo, did, card_number);

                                    } else {
                                        emp_name = new TempEmployeeDS(WeightActivity.this).getEmployeeName(empNo, true);
                                    }

                                    String empType = new EmployeeDS(WeightActivity.this).getEmployeeType(empNo, did, card_number);

                                    Date date = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                    dateFormat.format(date);
                                    System.out.println(dateFormat.format(date));
                                    Log.d("123456", "onClick:dateFormat.format(date) " + dateFormat.format(date));
                                    Log.d("123456", "onClick:sSessionType " + session);
                                    Log.d("123456", "onClick:empType "+empType );
                                    Log.d("123456", "onClick:pluckingType " +pluckingType);
                                    Log.d("123456", "onClick:pluckingmethod "+pluckingMethod);

                                    Calendar cal = Calendar.getInstance();

                                    if ((empType.toLowerCase().equals("sd")) || (empType.toLowerCase().equals("pd")) || (empType.toLowerCase().equals("other")) || (empType.toLowerCase().equals("field_officer"))) {
                                        Toasty.error(WeightActivity.this, "This worker type is not eligible for plucking", Toasty.LENGTH_SHORT).show();
                                        playAlertTone(WeightActivity.this, 3);
                                    } else {

                                        // extra sessions are open to registered workers only
                                        if ((!session.equals("MORNING EXTRA") && !session.equals("EVENING EXTRA")) || empType.toLowerCase().equals("plucker_registered") || empType.toLowerCase().equals("sundry_registered") || empType.toLowerCase().equals("kanganie")) {

                                            // These are the same clock-time windows as in
                                            // entrySaveM: morning extra up to 09:00 and evening
                                            // extra from 17:00.
                                            if ((session.equals("MORNING EXTRA")) && (((dateFormat.parse(dateFormat.format(date))).after(dateFormat.parse("09:00"))))) {
                                                Toasty.error(WeightActivity.this, "Morning extra sesssion eligible only before 9.00 am", Toasty.LENGTH_SHORT).show();
                                                playAlertTone(WeightActivity.this, 3);
                                            }
                                            else if ((session.equals("EVENING EXTRA")) && (((dateFormat.parse(dateFormat.format(date))).before(dateFormat.parse("17:00"))))) {
                                                Toasty.error(WeightActivity.this, "Morning extra sesssion eligible only after 5.00 pm", Toasty.LENGTH_SHORT).show();
                                                playAlertTone(WeightActivity.this, 3);
                                            }
                                            else if ((((session.equals("MORNING")) || (session.equals("NOON")) || (session.equals("EVENING"))) && ((pluckingType.equals("CHECKROLL")) || (pluckingType.equals("CASH"))) && ((empType.toLowerCase().equals("block_plucking"))))) {
                                                Toasty.error(WeightActivity.this,
                                                        "This session type is not eligible for the block plucking workers",
                                                        Toasty.LENGTH_SHORT).show();
                                                playAlertTone(WeightActivity.this, 3);
                                            } else {

                                                System.out.println("Employee Name: " + emp_name);
                                                Log.v("E_NAME", emp_name);

                                                // Padded form of the number in the box, for example
                                                // "45" becomes "0045". It is used only for
                                                // setTargetWeight in the fallback save.
                                                String emp_id = String.format("%04d", Integer.parseInt(EmpNo.getText().toString()));
                                                new SharedPreferencesHelper();
                                                String last_login_user = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                                                UserDS userDS= new UserDS(WeightActivity.this);
                                                User user= userDS.getUserDetails(last_login_user);
                                                String.valueOf(user.getCOMPANY_ID());
                                                String.valueOf(user.getESTATE_ID());
                                                String divisionId=String.valueOf(user.getDIVISION_ID());
                                                EmployeeDS employeeDS= new EmployeeDS(WeightActivity.this);
                                                // The record's key comes from this lookup. If no
                                                // employee is found, getEmpKey throws and the catch
                                                // below reports sError.
                                                Employee employee=employeeDS.getEmployeeByEmpNo(empNo,divisionId,card_number);

                                                String dateWithTime = DateManager.getDateWithTime();
                                                double NetWeight = netWeight;

                                                SingleWeight singleWeight = new SingleWeight();
                                                singleWeight.setSINGLE_EMPNO(empNo);
                                                singleWeight.setSINGLE_EMPNAME(emp_name);
                                                singleWeight.setSINGLE_EMPKEY(employee.getEmpKey());
                                                singleWeight.setSINGLE_DATE(dateWithTime);
                                                singleWeight.setSINGLE_DEDUCTEDWEIGHT(Double.toString(deductedWeight));
                                                // The actual weight is stored as the box's "#.##"
                                                // text, so 12.50 is stored as "12.5", while the
                                                // deducted and net weights use Double.toString.
                                                singleWeight.setSINGLE_ACTUALWEIGHT(AWeight.getText().toString());
                                                singleWeight.setSINGLE_NETWEIGHT(Double.toString(NetWeight));

                                                singleWeight.setSINGLE_IS_UPLOAD(0);
                                                singleWeight.setSINGLE_SESSION(session);
                                                singleWeight.setSINGLE_DATA_SUBMIT_TYPE("Auto");
                                                singleWeight.setSINGLE_GANG_EXIST(gang_exist);
                                                singleWeight.setSINGLE_EXTRAWEIGHT("0");

                                                // location, user and device fields
                                                singleWeight.setSINGLE_COMPANY_ID(cid);
                                                singleWeight.setSINGLE_ESTATE_ID(eid);
                                                singleWeight.setSINGLE_DIVISION_ID(did);
                                                singleWeight.setSINGLE_GANG_ID(gid);
                                                singleWeight.setSINGLE_FIELD_ID(fid);
                                                singleWeight.setSINGLE_USER_ID(UserId);
                                                singleWeight.setSINGLE_SERIAL_NUMBER(sl_no);
                                                singleWeight.setSINGLE_DB_EXIST(db_exist);
                                                singleWeight.setSINGLE_CARD_NUMBER(card_number);
                                                singleWeight.setSINGLE_DEDUCTION_MODE(getDeductionMode());
                                                singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);

                                                // Same rule as the manual path: during MORNING, NOON
                                                // or EVENING CHECKROLL plucking, only the three
                                                // registered types keep CHECKROLL and every other
                                                // type is stored as CASH.
                                                if((session.equals("MORNING")) || (session.equals("NOON")) || (session.equals("EVENING"))) {
                                                    if (pluckingType.equals("CHECKROLL")) {
                                                        if ((empType.toLowerCase().equals("plucker_registered")) || (empType.toLowerCase().equals("sundry_registered")) || (empType.toLowerCase().equals("kanganie"))) {
                                                            singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                        } else {
                                                            singleWeight.setSINGLE_PLUCKING_TYPE("CASH");
                                                        }
                                                    }
                                                    else{
                                                        singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                    }
                                                }
                                                else{
                                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                }

                                                // Same whole-kilogram rounding as entrySaveM,
                                                // applied to the box's actual weight minus the
                                                // deducted weight. A parse failure leaves the phone
                                                // net weight unset and the save continues.
                                                try {
                                                    double phoneNetWeight = Double.parseDouble((AWeight.getText()).toString());
                                                    phoneNetWeight = phoneNetWeight - (deductedWeight);
                                                    if(phoneNetWeight<0){phoneNetWeight = 0;}
                                                    else {
                                                        int intValue = (int) phoneNetWeight;
                                                        double decValue = phoneNetWeight - intValue;
                                                        if (decValue > 0.8) { phoneNetWeight = Math.ceil(phoneNetWeight); }
                                                        else { phoneNetWeight = Math.floor(phoneNetWeight); }
                                                    }
                                                    singleWeight.setSINGLE_PHONE_NETWEIGHT(Double.toString(phoneNetWeight));
                                                } catch (Exception e){e.printStackTrace();}

                                                // Each plucking type applies the same eligibility
                                                // rules and the same insert-or-update choice as
                                                // entrySaveM, including the 0 and 4 results from
                                                // checkExistCheckroll for CHECKROLL.
                                                if(pluckingType.equals("CHECKROLL")){

                                                    if(empType != null && empType.equalsIgnoreCase("plucker_contract") ){

                                                        Toasty.error(WeightActivity.this, "Contract plucking workers are only eligible for CONTRACT session type.", Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }else if(empType != null && empType.equalsIgnoreCase("block_plucking")  ){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is not eligible for the block plucking workers",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }

                                                    else if (new SingleWeightDS(WeightActivity.this)
                                                            .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod) == 0) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else if (4 == new SingleWeightDS(WeightActivity.this)
                                                            .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod)) {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                                else if(pluckingType.equals("CONTRACT"))
                                                {
                                                    if(empType == null){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is not eligible for unknown",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;

                                                    }else if(!empType.equalsIgnoreCase("plucker_contract") ){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is eligible only for contract plucking workers.",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }

                                                    else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                                else if(pluckingType.equals("BLOCK")){

                                                    if(empType != null && !empType.equalsIgnoreCase("block_plucking") ){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is eligible only for block plucking workers.",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }

                                                    else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                }
                                                else{

                                                    if(empType != null && empType.equalsIgnoreCase("plucker_contract")) {
                                                        Toasty.error(WeightActivity.this,
                                                                "Contract plucking workers can only process CONTRACT session type.",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }
                                                    else if(empType != null && empType.equalsIgnoreCase("block_plucking") ) {
                                                        Toasty.error(WeightActivity.this, "Block plucking workers can only process BLOCK session type.", Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }
                                                    else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }

                                                // Runs only when the branch above did not save the reading.
                                                if (isNextWeight) {
                                                // The fallback for CHECKROLL inserts for HAND and
                                                // updates for MACHINE. Other types insert when no
                                                // record exists and update otherwise. It saves with
                                                // the padded number from the box for the target
                                                // weight.
                                                if (pluckingType.equals("CHECKROLL")) {
                                                    Log.v("WEIGHT_DEBUG", "HNAD");

                                                    if ("HAND".equals(pluckingMethod)) {
                                                        Log.d("WEIGHT_DEBUG", "HNAD");

                                                        if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Log.d("WEIGHT_DEBUG", "MACHINE");
                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {

                                                    if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, divisionId)) {

                                                        if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (singleWeight.getSINGLE_NETWEIGHT() != "0") {

                                                            if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                                }
                                                // Closes the dialog after a save attempt on this
                                                // path, whether it saved or not.
                                                dialog.cancel();
                                            }
                                        } else {
                                            Toasty.error(WeightActivity.this, "Registered workers only eligible", Toasty.LENGTH_SHORT).show();
                                            playAlertTone(WeightActivity.this, 3);
                                        }
                                    }
                                } catch(Exception e){
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    dialog.cancel();
                                }
                            } else {
                                Toasty.error(WeightActivity.this, "Remove bag and place next bag!", Toasty.LENGTH_SHORT).show();
                                dialog.cancel();
                            }

                        }
                    }
                })
                .setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
                    // Cancel stops the timer first, so a dismissed reading is not saved when the
                    // countdown ends.
                    public void onClick(DialogInterface dialog, int id) {
                        countDownTimer.cancel();
                        dialog.cancel();
                    }
                });

        AlertDialog alertD = mBuilder.create();
        alertD.show();

        // Three seconds with one-second ticks. Each tick lowers the counter from 3 before showing
        // it, so the first text reads 2 seconds.
        countDownTimer = new CountDownTimer(3000, 1000) {
            int seconds = 3;

            public void onTick(long millisUntilFinished) {
                seconds--;
                countdown_txt.setText("Auto-Save in " + seconds + " second(s)");
            }

            // Repeats the save without the dialog's boxes. The employee comes from the permanent
            // or temporary table according to db_exist, and its type drives the same rules as the
            // Submit path. When neither lookup finds a record, the type is empty, the name and key
            // stay unset, and a toast shows the type being used.
            public void onFinish() {
                if (actualWeight > 0) {
                    if (isNextWeight) {

                        String last_login_user = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                        UserDS userDS= new UserDS(WeightActivity.this);
                        userDS.getUserDetails(last_login_user);
                        Employee employee = null;
                        TempEmployee tempEmployee = null;
                        if (db_exist == 1) {
                            EmployeeDS employeeDS= new EmployeeDS(WeightActivity.this);
                            employee=employeeDS.getEmployeeByEmpNo(empNo,did,card_number);

                        } else {
                            TempEmployeeDS tempEmployeeDS= new TempEmployeeDS(WeightActivity.this);
                            tempEmployee=tempEmployeeDS.getEmployeeByEmpNo(empNo);

                        }


                        String date = DateManager.getDateWithTime();

                        SingleWeight singleWeight = new SingleWeight();
                        singleWeight.setSINGLE_EMPNO(empNo);
                        String empType="";
                        if(employee!=null)
                        {
                            singleWeight.setSINGLE_EMPNAME(employee.getName());
                            singleWeight.setSINGLE_EMPKEY(employee.getEmpKey());
                            empType=employee.getType();
                        }
                        else if(tempEmployee!=null)
                        {
                            singleWeight.setSINGLE_EMPNAME(tempEmployee.getName());
                            singleWeight.setSINGLE_EMPKEY(tempEmployee.getEmpKey());
                            empType=tempEmployee.getType();
                        }
                        Toasty.info(WeightActivity.this, "user type : "+empType, Toasty.LENGTH_SHORT).show();

                        singleWeight.setSINGLE_DATE(date);
                        singleWeight.setSINGLE_DEDUCTEDWEIGHT(Double.toString(deductedWeight));
                        singleWeight.setSINGLE_ACTUALWEIGHT(Double.toString(actualWeight));
                        singleWeight.setSINGLE_NETWEIGHT(Double.toString(netWeight));

                        singleWeight.setSINGLE_IS_UPLOAD(0);
                        singleWeight.setSINGLE_SESSION(session);
                        singleWeight.setSINGLE_DATA_SUBMIT_TYPE("Auto");
                        singleWeight.setSINGLE_GANG_EXIST(gang_exist);
                        singleWeight.setSINGLE_EXTRAWEIGHT("0");
                        // location, user and device fields
                        singleWeight.setSINGLE_COMPANY_ID(cid);
                        singleWeight.setSINGLE_ESTATE_ID(eid);
                        singleWeight.setSINGLE_DIVISION_ID(did);
                        singleWeight.setSINGLE_GANG_ID(gid);
                        singleWeight.setSINGLE_FIELD_ID(fid);
                        singleWeight.setSINGLE_USER_ID(UserId);
                        singleWeight.setSINGLE_SERIAL_NUMBER(sl_no);
                        singleWeight.setSINGLE_DB_EXIST(db_exist);
                        singleWeight.setSINGLE_CARD_NUMBER(card_number);
                        singleWeight.setSINGLE_DEDUCTION_MODE(getDeductionMode());
                        singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);

                        TestLogService.savedToTextFile(WeightActivity.this,"entrySaveA:2307","employee key"+singleWeight.getSINGLE_EMPKEY()+">>sSession"+sSession+">>pluckingType"+pluckingType+">>pluckingMethod"+pluckingMethod);
                        if((session.equals("MORNING")) || (session.equals("NOON")) || (session.equals("EVENING"))) {
                            if (pluckingType.equals("CHECKROLL")) {
                                // The type here is an empty string, not null, when no record was
                                // found. An empty type is none of the registered types, so a
                                // regular CHECKROLL session stores it as CASH.
                                if( empType==null || empType.equalsIgnoreCase("plucker_registered") || empType.equalsIgnoreCase("sundry_registered") || empType.equalsIgnoreCase("kanganie")) {
                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                }
                                else{
                                    singleWeight.setSINGLE_PLUCKING_TYPE("CASH");
                                }
                            }
                            else{
                                singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                            }
                        }
                        else{
                            singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                        }


                        // Uses the actualWeight parameter directly, so 12.95 minus 0.1 is 12.85,
                        // whose fraction 0.85 is above 0.8, giving 13.
                        double phoneNetWeight = actualWeight;
                        phoneNetWeight = phoneNetWeight - (deductedWeight);
                        if(phoneNetWeight<0){phoneNetWeight = 0;}
                        else {
                            int intValue = (int) phoneNetWeight;
                            double decValue = phoneNetWeight - intValue;
                            if (decValue > 0.8) { phoneNetWeight = Math.ceil(phoneNetWeight); }
                            else { phoneNetWeight = Math.floor(phoneNetWeight); }
                        }
                        singleWeight.setSINGLE_PHONE_NETWEIGHT(Double.toString(phoneNetWeight));

                        if(pluckingType.equals("CHECKROLL")){

                            if (empType != null && empType.equalsIgnoreCase("plucker_contract")) {

                                Toasty.error(WeightActivity.this, "Contract plucking workers are only eligible for CONTRACT session type.", Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                // A refusal closes the dialog so the reading is not left waiting
                                // on screen.
                                alertD.dismiss();
                                return;
                            } else if (empType != null && empType.equalsIgnoreCase("block_plucking")) {

                                Toasty.error(WeightActivity.this,
                                        "This session type is not eligible for the block plucking workers",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;

                            } else if (new SingleWeightDS(WeightActivity.this)
                                    .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod) == 0) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else if (4 == new SingleWeightDS(WeightActivity.this)
                                    .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod)) {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            } else {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if(pluckingType.equals("CONTRACT"))
                        {
                            if(empType == null){

                                Toasty.error(WeightActivity.this,
                                        "This session type is not eligible for unknown",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;

                            }else if(!empType.equalsIgnoreCase("plucker_contract") ){

                                Toasty.error(WeightActivity.this,
                                        "This session type is eligible only for contract plucking workers.",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;

                            }

                            else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if(pluckingType.equals("BLOCK")){

                            if(empType != null && !empType.equalsIgnoreCase("block_plucking") ){

                                Toasty.error(WeightActivity.this,
                                        "This session type is eligible only for block plucking workers.",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;
                            }

                            else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else {
                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }

                        }
                        else{

                            if(empType != null && empType.equalsIgnoreCase("plucker_contract")) {
                                Toasty.error(WeightActivity.this,
                                        "Contract plucking workers can only process CONTRACT session type.",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;
                            }
                            else if(empType != null && empType.equalsIgnoreCase("block_plucking")) {
                                Toasty.error(WeightActivity.this, "Block plucking workers can only process BLOCK session type.", Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;
                            }
                            else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // The dialog is closed after any save attempt.
                        alertD.dismiss();
                    }
                    else {
                        Toasty.error(WeightActivity.this, "Remove bag and place next bag!", Toasty.LENGTH_SHORT).show();
                        alertD.dismiss();
                    }

                }
            }
        }.start();
    }

    /**
     * Stops the session without asking for hectares. It writes the end time, date, batteries and
     * signal for the matching session type, then clears the stored current session and every
     * plucker preference, including the plucking type and gang, and closes the screen. A type that
     * matches none of the five checks leaves the session row unchanged, while the preferences are
     * still cleared.
     */
    public void confirmStopDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_stop, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(dialog);
        alert.setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // get current time and date
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                String endTime = sdf.format(cal.getTime());

                                DateManager manager = new DateManager();
                                String endDate = manager.getTodayDateString();

                                // get current session
                                ChooseBeforePlucker chooseBeforePlucker = new ChooseBeforePlucker();
                                Session session = chooseBeforePlucker.session;
                                WeightActivity weightActivity = new WeightActivity();
                                // sSession is static, so this new instance reads the same value as
                                // the running screen.
                                String sType = weightActivity.sSession;
                                Log.v("SESSION_TYPE", sType);


                                // clear the stored current session
                                CurrentSession currentSession = new CurrentSession();
                                currentSession.setsDate("");
                                currentSession.setsSessionType("");
                                currentSession.setPluckingType("");


                                JsonManager jsonManager = new JsonManager();
                                String currentSessionJson = jsonManager.convertIntoJsonString(currentSession);

                                SharedPreferencesHelper.setLocalSharedPreference(WeightActivity.this, AppConfig.SP_SINGLE_WEIGHT, currentSessionJson);


                                String signalLevel = getSignalLevelFunction();


                                session.setEndTime(endTime);
                                session.setEndDate(endDate);
                                session.setEndBatteryScale(voltage);
                                session.setEndBatteryMobile(String.valueOf(batteryLevel));
                                session.setSignalLevelEnd(signalLevel);

                                if (sType.equals("MORNING")) {
                                    session.setType("MORNING");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);
                                } else if (sType.equals("NOON")){
                                    session.setType("NOON");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);

                                } else if (sType.equals("EVENING")){
                                    session.setType("EVENING");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);

                                } else if (sType.equals("MORNING EXTRA")){
                                    session.setType("MORNING EXTRA");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);


                                } else if (session.getType().equals("EVENING EXTRA")){
                                    session.setType("EVENING EXTRA");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);
                                }


                                System.out.println("WeightActivity_session_EndTime: " + session.getEndTime());
                                System.out.println("WeightActivity_session_EndDate: " + session.getEndDate());

                                System.out.println("WeightActivity_session_StartTime: " + session.getStartTime());
                                System.out.println("WeightActivity_session_StartDate: " + session.getStartDate());
                                System.out.println("WeightActivity_session_Type: " + session.getType());
                                System.out.println("WeightActivity_session_WeightType: " + session.getsSaveWeightType());

                                SharedPreferencesHelper.setPluckerField(WeightActivity.this, "");
                                SharedPreferencesHelper.setPluckerType(WeightActivity.this, "");

                                SharedPreferencesHelper.setPluckerGangName(WeightActivity.this, "");
                                SharedPreferencesHelper.setPluckerSession(WeightActivity.this, "");
                                SharedPreferencesHelper.setPluckerDivision(WeightActivity.this, "");

                                SharedPreferencesHelper.setVoltage(WeightActivity.this, "");

                                finish();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Handles a card found in neither employee table. The typed number must match an employee
     * through SelectEmployeeService. The card is then stored as a temporary plucker_registered
     * employee, built from the uid, company id and the typed number prefixed with '*'. A first
     * weight for that card in the session goes to entrySaveA with db_exist 0 and the uid as both
     * number and card.
     */
    public void confirmNoExistCard(User user, String uidString, int fieldId, double aw, double dw, double nw) {
        Calendar calendar = Calendar.getInstance();
        // The hour is taken when the dialog opens, so a dialog opened at 22:59 and submitted later
        // still passes the 23:00 check.
        int currentHour24h = calendar.get(Calendar.HOUR_OF_DAY);
        // Inflate the layout for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_worker_confirm, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);

        tvTitle.setText("Warning");
        tvMessage.setText("Card doesn't exit. Please enter Emp No.");
        alert.setView(dialogView);
        alert.setCancelable(false).setPositiveButton("Force Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TempEmployeeDS empDS = new TempEmployeeDS(WeightActivity.this);
                        EditText text = dialogView.findViewById(R.id.et_emp_no);
                        if (!text.getText().toString().trim().isEmpty()) {
                            SelectEmployeeService service = new SelectEmployeeService();
                            service.getEmpKey(WeightActivity.this, text.getText().toString().trim(), employee -> {
                                if (employee != null) {
                                    // The temporary record is stored before the duplicate check,
                                    // so it stays even when the weight is refused. A later scan of
                                    // the same card then finds it in the temporary table.
                                    TempEmployee emp = new TempEmployee(uidString, user.getCOMPANY_ID() + "", "*" + text.getText().toString(), "plucker_registered", uidString, uidString);
                                    emp.setCard_uid(uidString);
                                    empDS.insertEmployee(emp);

                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                    boolean check = singleWeightDS.checkExistFromEmpAndSession(uidString, String.valueOf(user.getDIVISION_ID()), sSession, pluckingType, pluckingMethod, uidString);

                                    if (!check) {
                                        if (currentHour24h >= 23) {
                                            Toasty.error(getApplicationContext(), "You can't weigh after 7.00PM, Please end the session").show();
                                            return;
                                        }

                                        DecimalFormat df = new DecimalFormat("#.##");
                                        // Two-decimal rounding through "#.##", which leaves an
                                        // already rounded weight such as 12.35 unchanged.
                                        double awRounded = Double.parseDouble(df.format(aw));

                                        entrySaveA("", uidString, dw, awRounded, nw, sSession, 1, user.getCOMPANY_ID() + "", user.getESTATE_ID() + "", user.getDIVISION_ID() + "", gangId, fieldId + "", user.getUSER_ID(), serialNumber, 0, uidString);
                                    } else {
                                        Toasty.error(WeightActivity.this, "Employee has already entered weights in this session 005:" + text.getText().toString(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toasty.error(WeightActivity.this, "Employee Not Select", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            Toasty.error(WeightActivity.this, "Please enter employee number", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /**
     * Builds a field summary for the division and texts it to each of three numbers. Missing
     * totals and counts become "0". The average is the net plus extra total divided by the plucker
     * count; for example, 100 plus 20 over 8 pluckers gives 15.00. A count of 0 makes the double
     * division give NaN or Infinity without throwing, and nothing is sent, because sending
     * requires a count above 0.
     */
    private void sendSMSMessage(String divisionId) {
        Map<String, String> mapSMSDetails = new HashMap<>();
        SingleWeightDS weightDS = new SingleWeightDS(this);

        mapSMSDetails = weightDS.getMessageDetails(divisionId);

        String smsNW = mapSMSDetails.get("totalNW");
        String smsEW = mapSMSDetails.get("totalEW");
        String smsPC = mapSMSDetails.get("pluckerCount");
        String smsFId = mapSMSDetails.get("fieldId");

        if (smsNW == null) {
            smsNW = "0";
        }
        if (smsEW == null) {
            smsEW = "0";
        }
        if (smsPC == null) {
            smsPC = "0";
        }
        if (smsFId == null) {
            smsFId = "0";
        }

        double totalW = Double.parseDouble(smsNW) + Double.parseDouble(smsEW);
        Double averageW = totalW / Double.parseDouble(smsPC);

        FieldDS fieldDS = new FieldDS(this);
        String smsFieldName = fieldDS.getFieldNameByFieldId(smsFId);

        // Both totals use two decimals in the message text.
        String strAverageW = String.format("%.2f", averageW);
        String strTotalW = String.format("%.2f", totalW);

        System.out.println("SMS_nw: " + smsNW);
        System.out.println("SMS_ew: " + smsEW);
        System.out.println("SMS_pc: " + smsPC);
        System.out.println("SMS_fid: " + smsFId);

        String[] numbers = new String[3];
        numbers[0] = "0700000001";
        numbers[1] = "0700000002";
        numbers[2] = "0700000003";

        String message = "Average Check Roll Weight: " + strAverageW + " , Total Check Roll: " + strTotalW + " , Pluckers Count: " + smsPC + " , Field Name: " + smsFieldName;
        System.out.println("AlertDialogBox_sendSMSMessage: " + message);

        try {

            int iPC = Integer.parseInt(smsPC);
            if (iPC > 0) {
                for (int i = 0; i < 3; i++) {
                    // Get the default SmsManager
                    SmsManager smsManager = SmsManager.getDefault();

                    // Send a text based SMS
                    smsManager.sendTextMessage(numbers[i], null, message, null, null);
                    System.out.println("WeightActivity_SMS_to: " + numbers[i] + " SUCCESS");
                }
            } else {
                System.out.println("AlerDialogBox_SMS: FAILURE");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out how much weight the employee still needs to reach the field norm and sends it to
     * the scale. The norm comes from the field record and the day's sum is for the employee found
     * by number, division and card uid. A norm of 20 and a sum of 12 give 8, while a sum of 23 is
     * clamped to 0. Any failure, such as a non-numeric norm, a missing field or no scale thread,
     * is only printed, and the label keeps its old value.
     */
    private void setTargetWeight(int fieldId, String empNo, String cardUid) {
        try {
            FieldDS fieldDS = new FieldDS(this);
            Field field = fieldDS.getFieldDetailsByFieldId(fieldId);

            int iTargetWeight = Integer.parseInt(field.getFIELD_TABLE_NORM());

            System.out.println("WeightActivity_setTargetWeight_iTargetWeight: " + iTargetWeight);

            SingleWeightDS singleWeightDS = new SingleWeightDS(this);
            int sumWeight = singleWeightDS.getWeightSumOfDayForEmployee(empNo, field.getFIELD_TABLE_DIVISION_ID(), cardUid);

            System.out.println("WeightActivity_setTargetWeight_sumWeight: " + sumWeight);

            int remainingWeight = iTargetWeight - sumWeight;

            if (remainingWeight < 0) {
                remainingWeight = 0;
            }

            System.out.println("WeightActivity_setTargetWeight_remainingWeight: " + remainingWeight);

            tvTW.setText(remainingWeight + " KG");
            // The remaining weight is sent as decimal text, for example 8 is sent as the byte for
            // "8".
            byte[] val = String.valueOf(remainingWeight).getBytes();
            myThreadGetDataCommunication.write(val);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "MPL" to the scale; failures, including no open connection, are only printed.
     */
    private void setupScaleForMPL() {

        try {

            byte[] val = "MPL".getBytes();
            myThreadGetDataCommunication.write(val);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends "Field" to the scale with the same error handling as setupScaleForMPL.
     */
    private void setupScaleForField() {
        try {

            byte[] val = "Field".getBytes();
            myThreadGetDataCommunication.write(val);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the cropped check-roll photo. End closes the session row and stores the photo as a
     * CheckRollImage before going back to ChooseBeforePlucker. Session type MORNING or NOON keeps
     * that type, and any other type is written as EVENING. Cancel only closes the dialog.
     */
    public void checkRollPhotoDialog(byte[] photoBytes) {

        // Inflate the layout for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.checkroll_photo, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(dialogView);

        ImageView ivCheckrollPhoto = dialogView.findViewById(R.id.ivCheckroll_photo);
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        ivCheckrollPhoto.setImageBitmap(bitmap);

        alert.setCancelable(false).setPositiveButton(sEnd,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // get current time and date
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        String endTime = sdf.format(cal.getTime());

                        DateManager manager = new DateManager();
                        String endDate = manager.getTodayDateString();

                        // get current session
                        ChooseBeforePlucker chooseBeforePlucker = new ChooseBeforePlucker();
                        Session session = chooseBeforePlucker.session;
                        WeightActivity weightActivity = new WeightActivity();
                        String sType = weightActivity.sSession;
                        Log.v("SESSION_TYPE", sType);

                        // clear the stored current session
                        CurrentSession currentSession = new CurrentSession();
                        currentSession.setsDate("");
                        currentSession.setsSessionType("");

                        JsonManager jsonManager = new JsonManager();
                        String currentSessionJson = jsonManager.convertIntoJsonString(currentSession);

                        SharedPreferencesHelper.setLocalSharedPreference(WeightActivity.this, AppConfig.SP_SINGLE_WEIGHT, currentSessionJson);

                        session.setEndTime(endTime);
                        session.setEndDate(endDate);

                        if (sType.equals("MORNING")) {
                            session.setType("MORNING");
                            SessionDS sessionDS = new SessionDS(WeightActivity.this);
                            sessionDS.updateSession(session);

                        } else if (sType.equals("NOON")){
                            session.setType("NOON");
                            SessionDS sessionDS = new SessionDS(WeightActivity.this);
                            sessionDS.updateSession(session);

                        } else {
                            session.setType("EVENING");
                            SessionDS sessionDS = new SessionDS(WeightActivity.this);
                            sessionDS.updateSession(session);
                        }


                        System.out.println("WeightActivity_session_EndTime: " + session.getEndTime());
                        System.out.println("WeightActivity_session_EndDate: " + session.getEndDate());

                        System.out.println("WeightActivity_session_StartTime: " + session.getStartTime());
                        System.out.println("WeightActivity_session_StartDate: " + session.getStartDate());
                        System.out.println("WeightActivity_session_Type: " + session.getType());
                        System.out.println("WeightActivity_session_WeightType: " + session.getsSaveWeightType());
                        System.out.println("WeightActivity_session_DeviceId: " + session.getDeviceId());

                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                        String userId = sharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);

                        System.out.println("MainActivity_userId: " + userId);

                        UserDS userDS = new UserDS(WeightActivity.this);
                        User user = userDS.getUserDetails(userId);

                        int iEstateId = 0;
                        int iDivisionId = 0;

                        if (user != null) {
                            System.out.println("WeightActivity_user_estateId: " + user.getESTATE_ID());
                            System.out.println("WeightActivity_user_divisionId: " + user.getDIVISION_ID());

                            iEstateId = user.getESTATE_ID();
                            iDivisionId = user.getDIVISION_ID();
                        }

                        FieldDS ds = new FieldDS(WeightActivity.this);
                        // The field id here comes from the name alone, without the division used
                        // by the other lookups.
                        int fid = ds.getFieldIdByFieldName(fieldName);
                        // The image record takes the session's end date, the session type, estate
                        // and division ids (0 when no user is found), the field id and the PNG
                        // bytes.
                        CheckRollImage myImage = new CheckRollImage(session.getEndDate(), sSession, iEstateId, iDivisionId, fid, 0, photoBytes, 0);
                        CheckRollDS checkRollDS = new CheckRollDS(WeightActivity.this);
                        int count = checkRollDS.insert(myImage);

                        System.out.println("WeightActivity_checkRollPhotoDialog_count: " + count);

                        Intent intent = new Intent(WeightActivity.this, ChooseBeforePlucker.class);
                        startActivity(intent);
                        finish();

                    }
                })
                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /*******************************************************************************************************
     ** Initialize the English UI strings
     *******************************************************************************************************/


    private void languageEnglish() {

        sCurrentSession = "Current Session : ";
        sLabelAW = "Actual Weight";
        sLabelDW = "Deducted Weight";
        sLabelNW = "Net Weight";

        sEWValues = "EXTRA WEIGHT VALUES";
        sEmpNumber = "EMP NUMBER";
        sNoEmpLabel = "NO EMPLOYEES ENTERED WEIGHTS";
        sEWWeight = "WEIGHT";

        sEndSession = "END SESSION";
        sPluckingCompleted = "PLUCKING COMPLETED";
        sYes = "YES";
        sNo = "NO";

        sHectaresPlucked = "HECTARES PLUCKED";
        sHectaresPluckedOtherField = "HECTARES PLUCKED OTHER FIELD";
        sStop = "STOP";
        sSubmit = "Submit";
        sCancel = "CANCEL";
        sEnd = "End";

        sEnterHectaresPlucked = "Enter hectares plucked";
        sSuccess = "Success";
        sEnterWeight = "Enter weight";
        sError = "Error";
        sSubmitDataTitle = "SCALE READING VALUES";
        sEnterEmpNumber = "Please enter employee number";
        sWeights0 = "Weights can't be 0";

        setTextViews();

    }

    /**
     * Opens the RFCOMM socket to the scale on its own thread, because connect blocks. The socket
     * is made through the createRfcommSocket method on channel 1, looked up by reflection because
     * it is not part of the public BluetoothDevice API. If that lookup fails the socket stays
     * null, and run's connect then throws into the failure branch.
     */
    class ThreadConnectBTdevice extends Thread {


        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class).invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                // Blocks until connected or failed. Success turns the status green on the UI
                // thread and passes the socket to a new reader thread. Failure shows the red
                // status and closes the socket.
                bluetoothSocket.connect();
                WeightActivity.this.runOnUiThread(() -> {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);
                });
                startThreadConnected(bluetoothSocket);
            } catch (Exception e) {
                e.printStackTrace();
                WeightActivity.this.runOnUiThread(() -> {
                    textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                    textStatus.setBackgroundResource(R.color.Red);
                });
                try {
                    bluetoothSocket.close();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Closing the socket makes a blocked connect throw, which ends run through its failure
         * branch.
         */
        public void cancel() {
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the scale's byte stream, cuts it into JSON frames from '{' to the next '}', logs each
     * frame, and hands it to handleJson. A keep-alive task writes a single zero byte every two
     * seconds while the loop runs. Writes from the UI side go through write.
     */
    class ThreadGetDataCommunication extends Thread {

        final Gson gson = new Gson();

        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        private final Handler uiHandler = new Handler(Looper.getMainLooper());
        private final Handler commandHandler = new Handler(Looper.getMainLooper());
        private final ScheduledExecutorService keepAliveExecutor = Executors.newSingleThreadScheduledExecutor();

        ThreadGetDataCommunication(BluetoothSocket socket) throws IOException {

            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        @Override
        public void run() {

            // A 16-byte buffer means a frame usually arrives over several reads. jsonBuilder joins
            // the pieces: a read of {"aw":"1 followed by one of 2.5","id":"0"} gives one frame.
            byte[] buffer = new byte[16];
            StringBuilder jsonBuilder = new StringBuilder();
            boolean startedRead = false;

            startKeepAlive();

            try {

                while (!isInterrupted()) {

                    int len = in.read(buffer);
                    // -1 means the scale ended the stream, so reading stops.
                    if (len < 0) break;

                    if (len > 0) {
                        String packet = new String(buffer, 0, len, StandardCharsets.UTF_8);

                        for (char c : packet.toCharArray()) {

                            // A '{' always restarts the builder, so a half-received frame is
                            // dropped when a new one begins. Characters outside a frame are
                            // skipped. The first '}' ends the frame, so nested objects are cut
                            // short.
                            if (c == '{') {
                                jsonBuilder.setLength(0);
                                startedRead = true;
                            }

                            if (startedRead) {
                                jsonBuilder.append(c);
                            }

                            if (c == '}' && startedRead) {
                                String jsonData = jsonBuilder.toString();

                                //Log LocalText File
                                DevicesLogService.savedToTextFile(WeightActivity.this, jsonData);
                                handleJson(jsonData);
                                startedRead = false;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A read error, including one caused by closing the socket, shows the red status.
                uiHandler.post(() -> {
                    textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                    textStatus.setBackgroundResource(R.color.Red);
                });
            } finally {
                // The keep-alive stops however the loop ends, so it never outlives the reader.
                keepAliveExecutor.shutdownNow();
            }
        }

        /**
         * Runs on the reader thread. Frames containing the "rp" key are parsed as hanging-scale
         * data and all others as platform data. A frame Gson cannot parse is printed and skipped,
         * and the previous model stays in place.
         */
        private void handleJson(String jsonData) {

            try {
                System.out.println("Reading Result : " + jsonData);

                if (jsonData.contains("\"rp\"")) {
                    scaleData_hs = gson.fromJson(jsonData, ScaleDataModel_HangScale.class);
                    isHangingScale = true;
                } else {
                    scaleData = gson.fromJson(jsonData, ScaleDataModel_NFC.class);
                    isHangingScale = false;
                }

                // The model fields are assigned on this reader thread. The main-thread task uses
                // copies taken here, so later frames cannot change what it handles.
                final ScaleDataModel_HangScale frameHs = scaleData_hs;
                final ScaleDataModel_NFC frameNfc = scaleData;
                final boolean frameHanging = isHangingScale;
                uiHandler.post(() -> {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);

                    if (frameHanging) {
                        handleHangingScale(frameHs);
                    } else {
                        platformScaleData(frameNfc);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Brings the scale's settings in line with the division config before using the reading.
         * Each mismatch queues a command 300 ms later: an "or" value different from
         * showActualWeight sends MPL when the config is "1" and ORG otherwise, the deduction mode
         * sends Cny1 to Cny3, and a different "rp" sends Rup followed by the configured value. The
         * checks repeat for every frame, so a command is sent again until the scale reports the
         * new value.
         */
        private void handleHangingScale(ScaleDataModel_HangScale data) {

            if (scaleConfigModule != null && scaleConfigModule.getShowActualWeight() != null) {
                if (!data.getOr().equals(scaleConfigModule.getShowActualWeight())) {
                    sendCommandDelayed(scaleConfigModule.getShowActualWeight().equals("1") ? "MPL" : "ORG", 300);
                }
            }

            // Only the three named modes send a command. Any other deduction mode leaves the
            // scale's mode alone.
            if ("LOW MODE".equals(deductionMode) && !"1".equals(data.getMode())) {
                sendCommandDelayed("Cny1", 300);
            } else if ("AVERAGE MODE".equals(deductionMode) && !"2".equals(data.getMode())) {
                sendCommandDelayed("Cny2", 300);
            } else if ("HIGH MODE".equals(deductionMode) && !"3".equals(data.getMode())) {
                sendCommandDelayed("Cny3", 300);
            }

            if (scaleConfigModule != null && scaleConfigModule.getRoundup() != null) {

                if (!data.getRp().equals(scaleConfigModule.getRoundup())) {
                    sendCommandDelayed("Rup" + scaleConfigModule.getRoundup(), 300);
                }
            }

            // The reading is applied in the same pass, before the queued commands reach the scale.
            hangingScaleData(data);
        }

        /**
         * The command is written from the main looper after the delay, not from this reader
         * thread.
         */
        private void sendCommandDelayed(String command, long delay) {
            commandHandler.postDelayed(() -> write(command.getBytes()), delay);
        }

        /**
         * Synchronized so two write calls cannot interleave their bytes. A failed write is only
         * printed.
         */
        public synchronized void write(byte[] bytes) {
            try {
                out.write(bytes);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The first zero byte goes out at once, then one every two seconds. Write errors are
         * ignored, and the task stops only when run shuts the executor down.
         */
        private void startKeepAlive() {

            keepAliveExecutor.scheduleAtFixedRate(() -> {
                try {
                    out.write(0);
                    out.flush();
                } catch (Exception ignored) {}
            }, 0, 2, TimeUnit.SECONDS);
        }

        /**
         * Closing the socket unblocks the pending read, so run ends through its catch and finally.
         */
        public void cancel() {
            try {
                socket.close();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Fills the same fields as languageEnglish with Tamil text, some written as Unicode escapes,
     * then updates the visible labels.
     */
    private void languageTamil() {
        sCurrentSession = "தற்போதைய அமர்வு : ";
        sLabelAW = "உண்மையான எடை";
        sLabelDW = "கழிக்கப்பட்ட எடை";
        sLabelNW = "நிகர எடை";
        sEWValues = "மேலதிக எடை மதிப்புகள்";
        sEmpNumber = "ஊழியர் எண்";
        sNoEmpLabel = "எந்த ஊழியர்களும் எடையை பதிவு செய்யவில்லை";
        sEWWeight = "எடை";
        sEndSession = "இறுதி அமர்வு";
        sPluckingCompleted = "\u0baa\u0bb1\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0bae\u0bc1\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0ba4\u0bc1";
        sYes = "ஆம்";
        sNo = "இல்லை";
        sHectaresPlucked = "\u0bb9\u0bc6\u0b95\u0bcd\u0b9f\u0bb0\u0bcd\u0bb8\u0bcd \u0baa\u0bb1\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0bae\u0bc1\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0ba4\u0bc1";
        sHectaresPluckedOtherField = "\u0bb9\u0bc6\u0b95\u0bcd\u0b9f\u0bb0\u0bcd\u0bb8\u0bcd \u0baa\u0bb1\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0bae\u0bc1\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0ba4\u0bc1 \u0baa\u0bbf\u0bb1 \u0baa\u0b95\u0bc1\u0ba4\u0bbf ";
        sStop = "நிறுத்து";
        sSubmit = "சமர்ப்பி";
        sCancel = "ரத்து";
        sEnd = "இறுதியில்";
        sEnterHectaresPlucked = "\u0bb9\u0bc6\u0b95\u0bcd\u0b9f\u0bb0\u0bcd\u0bb8\u0bcd \u0baa\u0bb1\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0bae\u0bc1\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0ba4\u0bc1 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd";
        sSuccess = "வெற்றி";
        sEnterWeight = "எடை உள்ளிடவும்";
        sError = "பிழை";
        sSubmitDataTitle = "அளவுகோல்  அளவுகள்";
        sEnterEmpNumber = "தயவு செய்து ஊழியர் எண் உள்ளிடவும்";
        sWeights0 = "எடையை 0 இருக்க முடியாது";

        setTextViews();
    }

    /**
     * Writes to the session label, the three weight labels and both buttons, so all must have been
     * found. The End button shows sStop.
     */
    private void setTextViews() {
        tv_weight_currentSession.setText(sCurrentSession);
        tv_label_AW.setText(sLabelAW);
        tv_label_DW.setText(sLabelDW);
        tv_label_NW.setText(sLabelNW);

        bSubmitted.setText(sSubmit);
        end.setText(sStop);
    }

    /**
     * Appends an entry to a per-day, per-device text file named from the date and strDevice, in a
     * SmartScale folder on external storage. Each entry holds the time, the content with a newline
     * added, and a dashed separator. The folder is created when missing, the writer is closed even
     * after a failed append, and any failure is printed.
     */
    public void createOrUpdateFile(String strDevice, String strContent) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "SmartScale");
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
                strContent += "\n";
                String fileName = String.format("%s_%s.txt", new DateManager().getTodayDateString(), strDevice);
                File logFile = new File(dir, fileName);
                System.out.println("============== "+logFile.toString());

                FileWriter writer = new FileWriter(logFile, true);
                try {
                    writer.append(new DateManager().getTodayTimeString() + " ");
                    writer.append(strContent);
                    writer.append("---------------------------------------\n\n");
                    writer.flush();
                } finally {
                    writer.close();
                }
                Toast.makeText(this, "TextSaved_" + logFile.toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.out.println("e: " + e);
        }
    }

    /**
     * The first sound plays at once on the calling thread, and the rest follow every 200 ms until
     * stopCount plays have happened. For example, stopCount 3 gives three sounds.
     */
    public void playAlertTone(Context context, int stopCount) {
        count = 0;
        this.stopCount = stopCount;
        mStatusChecker.run();
    }

    /**
     * Removes every pending run of mStatusChecker from the handler's queue, which ends the
     * repetition.
     */
    void stopRepeatingTask() {
        handler.removeCallbacks(mStatusChecker);
    }

}
