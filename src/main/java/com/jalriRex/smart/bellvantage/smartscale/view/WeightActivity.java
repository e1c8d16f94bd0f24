package com.jalriRex.smart.bellvantage.smartscale.view;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ExtraEmployeesAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.AlarmController;
import com.jalriRex.smart.bellvantage.smartscale.control.DateTimeSettingController;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_HangScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import java.util.UUID;

public class WeightActivity extends AppCompatActivity {
    LinearLayout ll_weight_gang;
    /**
     * Static, so these values outlive this activity instance and are shared by every instance.
     */
    public static String fieldName, gangName, sSession,
            deductionMode, pluckingMethod, pluckingType, divisionName;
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
     * Bound to the looper of the thread that creates the activity, so mStatusChecker runs on the
     * UI thread.
     */
    Handler handler = new Handler();

    int count = 0, stopCount = 0;

    String temp;

    DatabaseHelper dbHelper;
    String gangId = "";
    String date;
    String time;
    String cardNumber;

    String sNoEmpLabel;
    String sWeights0;
    String sEnterEmpNumber;
    String sEmpNumber;
    String sEndSession;

    int batteryLevel;
    Camera camera;
    String sessionDateForCRPhoto;
    boolean batteryAndScaleIdIsUpdated = false;
    String signalLevelEnd;
    String voltage;

    public static Bitmap bitmap;

    ThreadGetDataCommunication myThreadGetDataCommunication;

    BluetoothAdapter bluetoothAdapter;
    BluetoothAdapter mBTAdapter;
    ThreadConnectBTdevice myThreadConnectBTdevice;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Standard Serial Port Profile UUID used for RFCOMM serial links.
     */
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";
    private UUID myUUID;

    String sHectaresPluckedOtherField;

    double aw = 0.0;
    double dw = 0.0;
    double nw = 0.0;

    private boolean isStartReading = false;
    private boolean isNextWeight = false;
    private CountDownTimer countDownTimer = null;

    /**
     * Accepts an optional leading '-' followed by at least one digit; null, "" and "-" give false.
     * Length is not bounded, so "99999999999" returns true even though it exceeds int range.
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
            // '/' and ':' sit just below '0' and just above '9', so only ASCII digits pass; '+'
            // and spaces are rejected.
            if (c <= '/' || c >= ':')
                return false;
        }
        return true;
    }

    @Override
    protected void onResume() {

        new DateTimeSettingController(this);

        super.onResume();

    }

    BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This is the raw "level" extra, not divided by the "scale" extra, and it falls back
            // to 0 when the extra is absent.
            batteryLevel = intent.getIntExtra("level", 0);
            System.out.println("WeightActivity_batteryLevel: " + batteryLevel);
        }
    };

    SharedPreferencesHelper helper = null;

    String sEnd, sCancel, sSubmit, sSubmitDataTitle,
            sStop, sNo, sYes, sLabelNW, sLabelDW, sLabelAW,
            sEnterWeight, sError, sSuccess, sEnterHectaresPlucked, sHectaresPlucked,
            sPluckingCompleted, sEWWeight, sEWValues, sCurrentSession;

    boolean isHangingScale = false;

    ScaleDataModel_HangScale scaleData_hs = new ScaleDataModel_HangScale();
    ScaleDataModel_NFC scaleData = new ScaleDataModel_NFC();

    String serialNumber = "", scaleBattery = "";

    ScaleConfigModule scaleConfigModule;

    String fieldId;
    // Plays the alarm sound every 200 ms until stopCount repetitions are reached
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            count++;

            new AlarmController(WeightActivity.this)
                    .playSound("android.resource://" + getPackageName() + "/" + R.raw.fi_ally);

            // The next run is posted before the limit check, so stopping depends on
            // stopRepeatingTask cancelling this pending post.
            handler.postDelayed(mStatusChecker, 200);
            // count is incremented before the check, so stopCount 3 plays three sounds, and
            // stopCount 0 still plays once.
            if (count >= stopCount) {
                stopRepeatingTask();
            }
        }
    };

}
