package com.jalriRex.smart.bellvantage.smartscale.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ToastManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ScaleConfigDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import es.dmoral.toasty.Toasty;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Weighing screen for plucker bags read from a Bluetooth scale. It checks each reading against the
 * estate's weight limit for the plucking type and method, then passes it to entrySaveM. The end
 * button closes the session through endSession.
 */
public class WeightActivity extends AppCompatActivity {

    /**
     * These are static, so they belong to the class rather than the screen. Each onCreate
     * overwrites them with its own intent or preference values.
     */
    public static String sSession;
    public static String fieldName, divisionName, gangName, pluckingType, deductionMode, pluckingMethod;
    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;
    Button bSubmitted;

    BluetoothAdapter bluetoothAdapter;
    private UUID myUUID;
    TextView textStatus;
    String fieldId;
    double dw, aw, nw;
    String sWeights0,voltage;

    String time, date, gangId;
    TextView tvAW, tvDW, tvNW, tvTW;
    TextView tv_weight_currentSession;
    TextView tv_label_AW, tv_label_DW, tv_label_NW;
    LinearLayout ll_weight_gang;
    TextView gang, session,tv_chosenField, tv_chosenDivision;
    Button end;
    TextView tv_pluckerWeight_chosenPluckingType;
    RadioGroup radio_group_plucking_method;
    ScaleConfigModule scaleConfigModule;

    String serialNumber;

    SharedPreferencesHelper helper;
    private boolean isNextWeight;
    private BroadcastReceiver mBatInfoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        getSupportActionBar().setTitle("PLUCKERS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        helper = new SharedPreferencesHelper();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);


        textStatus = (TextView) findViewById(R.id.tvStatus);

        tvAW = (TextView) findViewById(R.id.tvAW2);
        tvDW = (TextView) findViewById(R.id.tvDW2);
        tvNW = (TextView) findViewById(R.id.tvNW2);
        tvTW = (TextView) findViewById(R.id.tvTW2);

        tv_weight_currentSession = (TextView) findViewById(R.id.tv_weight_currentSession);

        tv_label_AW = (TextView) findViewById(R.id.tvAW1);
        tv_label_DW = (TextView) findViewById(R.id.tvDW1);
        tv_label_NW = (TextView) findViewById(R.id.tvNW1);

        tv_chosenField = (TextView) findViewById(R.id.tv_pluckerWeight_chosenField);
        tv_chosenDivision = (TextView) findViewById(R.id.tv_pluckerWeight_chosenDivision);

        end = (Button) findViewById(R.id.btn_singleWeight_end);

        ll_weight_gang = findViewById(R.id.ll_weight_gang);
        tv_pluckerWeight_chosenPluckingType = findViewById(R.id.tv_pluckerWeight_chosenPluckingType);
        radio_group_plucking_method = findViewById(R.id.radio_group_plucking_method);

        String userId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
        UserDS userDS = new UserDS(WeightActivity.this);
        User user = userDS.getUserDetails(userId);
        ScaleConfigDS scaleConfigDS = new ScaleConfigDS(WeightActivity.this);
        scaleConfigModule = scaleConfigDS.getScaleConfigDyDID(String.valueOf(user.getDIVISION_ID()));

        // mBatInfoReceiver is unregistered in onDestroy, so register and unregister must stay
        // paired.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Intent intent = getIntent();
        // An intent extra is used only when it is present and non-empty. Otherwise the value last
        // stored in preferences is used. Any exception here is printed and the rest of the block
        // is skipped, which leaves the header labels unset.
        try {
            gangName = intent.getStringExtra("gangName");
            sSession = intent.getStringExtra("session");

            fieldName = intent.getStringExtra("fieldName");
            divisionName = intent.getStringExtra("divisionName");
            pluckingType = intent.getStringExtra("pluckingType");
            // This key is capitalised unlike the others, so senders must use "DeductionMode"
            // exactly.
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

            if (gangName == null || gangName.isEmpty()) {
                new ToastManager(WeightActivity.this).error("Gang Name Not Selected");

            }
            System.out.println("WeightActivity_gangName: " + gangName);
            System.out.println("WeightActivity_sSession: " + sSession);
            System.out.println("WeightActivity_fieldName: " + fieldName);
            System.out.println("WeightActivity_divisionName: " + divisionName);
            System.out.println("WeightActivity_deductionMode: " + deductionMode);


            // These five types hide the gang row. Every other type, such as BLOCK or CHECKROLL,
            // shows it.
            if ("CASH".equals(pluckingType) || "CONTRACT".equals(pluckingType)|| "CASHTYPE4".equals(pluckingType)|| "CASHTYPE5".equals(pluckingType)|| "CASHNAME".equals(pluckingType)) {
                ll_weight_gang.setVisibility(View.GONE);
            } else {
                ll_weight_gang.setVisibility(View.VISIBLE);
            }

            gang = (TextView) findViewById(R.id.tv_pluckerWeight_gangName);
            gang.setText(gangName);
            session = (TextView) findViewById(R.id.tv_pluckerWeight_session);
            session.setText(sSession);
            tv_chosenField.setText(fieldName);
            tv_chosenDivision.setText(divisionName);

            tv_pluckerWeight_chosenPluckingType.setText(pluckingType);


        } catch (Exception e) {
            e.printStackTrace();
        }

        bSubmitted = (Button) findViewById(R.id.bSubmitted);
        bSubmitted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                String userId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                UserDS userDS = new UserDS(WeightActivity.this);
                User user = userDS.getUserDetails(userId);

                String companyId = String.valueOf(user.getCOMPANY_ID());
                String estateId = String.valueOf(user.getESTATE_ID());
                String divisionId = String.valueOf(user.getDIVISION_ID());

                int selectedRadioButtonId = radio_group_plucking_method.getCheckedRadioButtonId();

                // HAND is the default when no button is checked, the view is missing, or the label
                // contains neither word. HAND is tested first, so a label containing both words
                // resolves to HAND.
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


                GangDS gangDS = new GangDS(WeightActivity.this);
                String gangId = gangDS.getIdByName(gangName);
                System.out.println("WeightActivity_gangId: " + gangId);

                // A gang name with no matching id blocks the save entirely.
                if (gangId == null || gangId.isEmpty()) {
                    new ToastManager(WeightActivity.this).error("Gang Id Not Found");
                } else {

                    DivisionDS divisionDS = new DivisionDS(WeightActivity.this);
                    String division = divisionDS.getIdByName(divisionName);

                    FieldDS fieldDS = new FieldDS(WeightActivity.this);
                    int fieldId = fieldDS.getFieldIdByFieldNameAndDivision(fieldName, division);

                    EstateDS estateDS = new EstateDS(WeightActivity.this);
                    // All fourteen limits must parse as integers. A null or non-numeric limit
                    // throws out of the click handler before anything is saved.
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
                    Map<String, Integer> constantMap = new HashMap<>();

                    constantMap.put("BLOCK-MACHINE", blockMachine);
                    constantMap.put("BLOCK-HAND", blockHand);
                    constantMap.put("CHECKROLL-MACHINE", checkRollMachine);
                    constantMap.put("CHECKROLL-HAND", checkRollHand);
                    constantMap.put("CASH-MACHINE", cashMachine);
                    constantMap.put("CASH-HAND", cashHand);
                    constantMap.put("CASHNAME-MACHINE", cashNameMachine);
                    constantMap.put("CASHNAME-HAND", cashNameHand);
                    constantMap.put("CASHTYPE4-MACHINE", cashType4Machine);
                    constantMap.put("CASHTYPE4-HAND", cashType4Hand);
                    constantMap.put("CASHTYPE5-MACHINE", cashType5Machine);
                    constantMap.put("CASHTYPE5-HAND", cashType5Hand);
                    constantMap.put("CONTRACT-MACHINE", conMachine);
                    constantMap.put("CONTRACT-HAND", conHand);

                    // The key joins the type and the method, so "CASH" with "MACHINE" gives
                    // "CASH-MACHINE". A type with no entry yields null, and the limit check below
                    // is then skipped.
                    String key = pluckingType + "-" + pluckingMethod;
                    Integer maxWeight = constantMap.get(key);

                    WeightActivity.this.fieldId = String.valueOf(fieldId);

                    Log.v("VALUES", "[" + dw + ", " + aw + ", " + nw + "]");
                    // The checks run in a fixed order: a positive actual weight, then a fresh bag
                    // (isNextWeight), then a positive net weight, then the limit. Only the first
                    // failing check shows its message.
                    if (aw > 0) {
                        if (isNextWeight) {
                            if (nw > 0) {
                                if (maxWeight != null) {
                                    // The limit applies to the actual weight aw, not the net
                                    // weight. With a limit of 25, an aw of 25.5 is rejected and an
                                    // aw of 25.0 passes.
                                    if (aw > maxWeight) {
                                        String errorMessage = "Weight cannot be greater than " + maxWeight + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";
                                        Toasty.error(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }
                                if (hour >= 24) {
                                    Toasty.error(getApplicationContext(), "You can't weigh after 7.00PM, Please end the session").show();
                                } else {
                                    entrySaveM("Submit Entry", dw, aw, nw, sSession, companyId, estateId, division, gangId, WeightActivity.this.fieldId, user.getUSER_ID(), serialNumber);
                                }
                            } else {
                                Toasty.error(getApplicationContext(), "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toasty.error(WeightActivity.this, "Remove bag and place next bag!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shown when aw is zero or negative, using the text currently held in
                        // sWeights0.
                        Toasty.error(WeightActivity.this, sWeights0, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        String lang = SharedPreferencesHelper.getLanguage(this);
        // A missing language setting falls back to English. Any stored value other than "english"
        // selects Tamil.
        if (lang != null) {
            if (lang.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        String change = helper.getLocalSharedPreference(this, "DEDUCTED_WEIGHT");
        // An empty stored deduction is shown as "0.00 KG". Any other value is shown as stored,
        // with " KG" appended.
        if (change.equals("")) {
            tvDW.setText("0.00 KG");
        } else {
            tvDW.setText(change + " KG");
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            // Calling finish() in onCreate skips onStart. startBluetooth therefore never runs on a
            // device without Bluetooth, and the end button listener below is never attached.
            finish();
            return;
        }

        // This is the standard Serial Port Profile UUID used for RFCOMM links to serial devices
        // such as the scale.
        myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            textStatus.setText("Status : Connecting...");
            textStatus.setBackgroundResource(R.color.LightGreen);
        }

        // Time and date are captured once when the screen is created, not per entry. Formats are
        // "HH:mm:ss" and "yyyy/MM/dd".
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        time = df.format(c.getTime());
        df = new SimpleDateFormat("yyyy/MM/dd");
        date = df.format(c.getTime());

        new Session();


        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                UserDS userDS = new UserDS(WeightActivity.this);
                User user = userDS.getUserDetails(userId);
                // The stored plucker division holds a name. When it is empty, the user's own
                // division id is used directly; otherwise the name is looked up to get an id.
                String divID = SharedPreferencesHelper.getPluckerDivision(WeightActivity.this);
                String division = divID.isEmpty()? user.getDIVISION_ID()+"" :
                        new DivisionDS(WeightActivity.this).
                                getIdByName(divID);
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

    @Override
    protected void onStart() {
        // This runs every time the screen becomes visible. startBluetooth guards against opening a
        // second connection.
        super.onStart();
        startBluetooth();
    }

    /**
     * Maps LOW, AVERAGE and HIGH MODE to "1", "2" and "3". Any other value maps to "4".
     * deductionMode must be non-null here.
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

        // If Bluetooth is off and BLUETOOTH_CONNECT is not granted, this returns before any
        // connection thread is created. When permission is held, the enable request is sent and
        // the thread is started at once, without waiting for its result.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivityForResult(enableBtIntent, 1);
        }

        // Start the bluetooth connection with the bluetooth device

        try {
            // A connection thread is created only when none exists, so repeated onStart calls
            // reuse the first one.
            if (myThreadConnectBTdevice == null) {
                String address = new SharedPreferencesHelper().getLocalSharedPreference(this, "MAC_ADDRESS");
                System.out.println("weightActivity_startBluetooth_address: "+address);
                // getRemoteDevice throws on a malformed MAC address. The catch below turns that
                // into a retry toast.
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(remoteDevice);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancels only the connection thread. The data thread is cancelled only in onDestroy.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both worker threads are cancelled here so that neither outlives the screen.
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

}
