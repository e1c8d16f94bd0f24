/*
 * Takes an employee identity from a card reader that types into a text field, from card data
 * posted by UsbService, or from a QR scan, resolves it to a registered or temporary employee, and
 * opens SundryAttendance with the extras that screen reads. The radio group's choice is saved
 * through SharedPreferencesHelper and restored on the next creation. onCreate starts and binds
 * UsbService and hands it MyHandler, so card data from the service reaches readCard on the main
 * thread. onStart connects to the scale at the stored MAC address on a worker thread, which passes
 * the connected socket to a reader thread whose only visible effect is the status label. onDestroy
 * detaches the handler, unbinds the service and closes both sockets.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ToastManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.UsbService;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDeviceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SelectEmployeeService;
import com.jalriRex.smart.bellvantage.smartscale.databinding.ActivityChooseAttendanceTypeBinding;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;
import com.jalriRex.smart.bellvantage.smartscale.view.popup.AnyOrientationCaptureActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.popup.ISundryContract;
import com.jalriRex.smart.bellvantage.smartscale.view.popup.SundryPopup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Entry to sundry and plucker attendance. The employee is identified by an RFID card (typed into
 * et_nfcReader by the reader, or passed in through MyHandler from the USB service) or by a QR code,
 * and SundryAttendance is opened for that employee with the chosen attendance type. It also opens
 * the overtime screen and the day's sundry summary, whose rows it stores in sundry_tbl.
 */
public class ChooseAttendanceType extends AppCompatActivity implements ISundryContract.Callback {

    ActivityChooseAttendanceTypeBinding binding;

    /**
     * "PLUCKER" or "SUNDRY", from the radio group. SundryAttendance adds the plucking task for
     * "PLUCKER".
     */
    String attendanceType = "SUNDRY";

    /**
     * Request code for the system dialog that asks to turn Bluetooth on; the scanner parser does
     * not claim it, so its result goes to the superclass in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    BluetoothAdapter bluetoothAdapter;
    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;
    /**
     * Instance used to read the stored MAC_ADDRESS; the other preference reads go through static
     * methods.
     */
    SharedPreferencesHelper helper = null;

    private MyHandler mHandler;
    private UsbService usbService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        binding = ActivityChooseAttendanceTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setTitle("SUNDRY & ATTENDANCE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        helper = new SharedPreferencesHelper();
        // Created before startUsbService further down, so onServiceConnected always has a handler
        // to give the service.
        mHandler = new MyHandler(this);

        // The last chosen type is remembered; sundry is the default.
        if ("PLUCKER".equals(SharedPreferencesHelper.getAttendanceType(this))) {
            attendanceType = "PLUCKER";
            binding.rbPlucker.setChecked(true);
        } else {
            attendanceType = "SUNDRY";
            binding.rbSundry.setChecked(true);
        }
        // Saving on each change means the next opening of this screen restores the type picked
        // last.
        binding.rgAttendance.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_plucker) {
                attendanceType = "PLUCKER";
            } else {
                attendanceType = "SUNDRY";
            }
            SharedPreferencesHelper.setAttendanceType(ChooseAttendanceType.this, attendanceType);
        });

        // The card reader types the card UID into the field and ends it with Enter.
        binding.etNfcReader.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for IME actions; only key-down of Enter counts, so one scan gives one
            // lookup.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                readCard(binding.etNfcReader.getText().toString());
                binding.etNfcReader.setText("");
                return true;
            }
            return false;
        });

        // Tapping the card tile clears any leftover text and focuses the field, so the reader's
        // typed UID lands in it.
        binding.linlayCard.setOnClickListener(v -> {
            binding.etNfcReader.setText("");
            binding.etNfcReader.requestFocus();
        });

        binding.linlayQr.setOnClickListener(v -> qrReader());

        binding.overtime.setOnClickListener(v -> startActivity(new Intent(ChooseAttendanceType.this, ExtraHourActivity.class)));

        binding.btnSummary.setOnClickListener(v -> {
            // Today's completed tasks grouped by job; the popup asks for the hectares of each.
            List<SundryTask> taskList = new SundryDS(ChooseAttendanceType.this).getTodayTasks();
            // This activity is the popup's callback, so the outcome comes back through onSubmit,
            // onError or onCancel below.
            new SundryPopup(ChooseAttendanceType.this, getLayoutInflater(), ChooseAttendanceType.this).showDialog(taskList);
        });

        // The USB service is started before the Bluetooth checks, so a device without Bluetooth,
        // which returns early below, still gets the USB reader.
        startUsbService();

        // Each early return leaves bluetoothAdapter null, and startBluetooth then does nothing.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the label is set here; the connect thread is started by onStart, which runs after
        // onCreate.
        binding.tvStatusChooseAttendance.setText("Status : Connecting...");
        binding.tvStatusChooseAttendance.setBackgroundResource(R.color.LightGreen);
    }

    /**
     * Looks the card UID up among registered employees first, then among today's temporary card
     * registrations. Non-numeric input is ignored.
     */
    void readCard(String cardUID) {
        // A non-numeric or too long UID makes Long.parseLong throw, which lands in the catch and
        // shows "Invalid card!" rather than doing nothing.
        try {
            if (cardUID == null || cardUID.trim().equals("")) {
                return;
            }
            // Parsing drops leading zeros, so "007" is looked up as "7".
            String uid = String.valueOf(Long.parseLong(cardUID.trim()));

            // Registered employees are checked first, so a UID found in both tables opens as the
            // registered employee, with dbExist 1 and the real employee key.
            if (new EmployeeDS(this).isEmployeeExistByUid(uid)) {
                Employee employee = new EmployeeDS(this).getEmployeeByCardUid(uid);
                // The normalised UID, not the raw typed text, goes on as the cardNumber extra.
                startSundryAttendance(employee.getEmpNo(), employee.getEmpKey(), employee.getName(), "CARD", uid, 1);
            } else if (new TempEmployeeDS(this).isEmployeeExistByUid(uid)) {
                // Temporary cards have no employee key; SundryAttendance then works by name and
                // files the tasks under the card number.
                TempEmployee tempEmployee = new TempEmployeeDS(this).getEmployeeByCardUid(uid);
                startSundryAttendance(tempEmployee.getEmpNo(), "0", tempEmployee.getName(), "CARD", uid, 0);
            } else {
                KToast.errorToast(this, "Card not registered!", Gravity.BOTTOM, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            KToast.errorToast(this, "Invalid card!", Gravity.BOTTOM, 2000);
        }
    }

    /**
     * Starts a QR-only scan in any orientation with a beep; the result arrives in
     * onActivityResult.
     */
    void qrReader() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setPrompt("Scan QR");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for request codes other than the scanner's.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Null contents means the scanner came back without a code, for example when the user
        // backed out.
        if (intentResult.getContents() == null) {
            Toast.makeText(this, "You canceled the scan", Toast.LENGTH_SHORT).show();
            return;
        }
        String qr = intentResult.getContents();
        System.out.println("QR: " + qr);
        try {
            if (qr.isEmpty()) {
                Toast.makeText(this, "Invalid QR", Toast.LENGTH_SHORT).show();
                return;
            }
            // The last four characters are the employee number, e.g. "EMP0042" gives "0042". A
            // shorter or non-numeric tail throws and is caught below.
            String empNoDigits = qr.substring(qr.length() - 4);
            // Formatting back to four digits keeps the leading zeros: the tail "0042" parses to 42
            // and becomes "0042" again, while "1234" stays "1234".
            String paddedEmpNo = String.format("%04d", Integer.parseInt(empNoDigits));

            // The employee comes back through the callback; a null employee shows "Employee Not
            // Select" and nothing is opened.
            new SelectEmployeeService().getEmpKey(this, paddedEmpNo, employee -> {
                if (employee != null) {
                    // The whole QR text, not only the four-digit tail, goes on as the cardNumber
                    // extra.
                    startSundryAttendance(employee.getEmpNo(), employee.getEmpKey(), employee.getName(), "QR", qr, 1);
                } else {
                    new ToastManager(ChooseAttendanceType.this).error("Employee Not Select");
                }
            });
        } catch (Exception e) {
            System.out.println("Error QR Scan");
            e.printStackTrace();
            Toast.makeText(this, "Invalid QR", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens SundryAttendance with the extras it reads in onCreate. An employee with a key who has
     * already checked out today is not opened again.
     */
    private void startSundryAttendance(String empId, String empKey, String empName, String inputType, String cardNumber, int dbExist) {
        // A null key is treated as empty, so the comparisons below cannot throw on it.
        if (empKey == null) {
            empKey = "";
        }
        // Keys "" and "0" (the temporary-card case) skip the check-out lookup, so such an employee
        // is always let through.
        if (!empKey.equals("") && !empKey.equals("0")
                && new EmployeeAttendanceDS(this).checkEmployeeCheckOut(empKey)) {
            KToast.errorToast(this, "Employee already checked out!", Gravity.BOTTOM, 2000);
            return;
        }

        // The serial of the scale stored under MAC_ADDRESS, or "" when it is not a known device.
        String macAddress = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
        String deviceSerial = new DivisionDeviceDS(this).getSerialNumberbyMAC(macAddress);

        Intent intent = new Intent(ChooseAttendanceType.this, SundryAttendance.class);
        intent.putExtra("EmpID", empId);
        intent.putExtra("EmpKey", empKey);
        intent.putExtra("EmpName", empName != null ? empName : "");
        // From this screen Check is always "YES".
        intent.putExtra("Check", "YES");
        intent.putExtra("attendanceType", attendanceType);
        intent.putExtra("inputType", inputType);
        intent.putExtra("deviceSerial", deviceSerial);
        intent.putExtra("cardNumber", cardNumber);
        // dbExist is 1 for a registered employee or a QR match and 0 for a temporary card.
        intent.putExtra("dbExist", dbExist);
        try {
            // The confirmation sound frees its player when it finishes; if it cannot be created or
            // started, the error is only logged and SundryAttendance still opens.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.plucky);
            if (mp != null) {
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    // ---- sundry summary popup (ISundryContract.Callback)

    /**
     * Stores each summary row in sundry_tbl for SundrySummaryUpload, stamped with the logged-in
     * user and the current date and time.
     */
    @Override
    public void onSubmit(List<SundryTask> taskList) {
        // One timestamp is taken before the loop, so every row of a single summary carries the
        // same date value.
        String user = SharedPreferencesHelper.getLastLoginUserId(this);
        String date = DateManager.getDateWithTime();
        int saved = 0;
        // Each row is inserted on its own and counted as stored only when insert returns a value
        // above zero.
        for (SundryTask task : taskList) {
            task.setUser(user);
            task.setDate(date);
            task.setIsUpload(0);
            if (new SundryDS(this).insert(task) > 0) {
                saved++;
            }
        }
        // Success needs every row stored: with 3 tasks and 2 inserts it reports failure, though
        // the 2 stored rows stay in sundry_tbl. An empty list gives 0 == 0 and reports success.
        if (saved == taskList.size()) {
            KToast.successToast(this, "Success!", Gravity.BOTTOM, 2000);
        } else {
            KToast.errorToast(this, "Failed. Try again!", Gravity.BOTTOM, 2000);
        }
    }

    @Override
    public void onError(String message) {
        // The popup's own message goes only to the log; the user always sees the fixed hectares
        // prompt.
        KToast.errorToast(this, "Please enter hectares for every task", Gravity.BOTTOM, 2000);
        System.out.println("ChooseAttendanceType_sundrySummary_error: " + message);
    }

    /**
     * A dismissed popup keeps nothing, so there is nothing to undo here.
     */
    @Override
    public void onCancel() {
    }

    // ---- USB card reader

    /**
     * Receives the card reader's data from UsbService and looks the card up. It holds the activity
     * weakly, so a message arriving after the screen is gone is dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<ChooseAttendanceType> mActivity;

        public MyHandler(ChooseAttendanceType activity) {
            // Tied to the main looper, so handleMessage, and with it readCard's toasts and
            // activity start, runs on the UI thread whichever thread sends the message.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChooseAttendanceType activity = mActivity.get();
            // String.valueOf turns any kind of msg.obj into text, so readCard gets its string
            // form; a null obj is skipped.
            if (activity != null && msg.obj != null) {
                activity.readCard(String.valueOf(msg.obj));
            }
        }
    }

    private final ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // A binder of any other type is ignored, which leaves usbService null and the status
            // text unchanged.
            if (!(arg1 instanceof UsbService.UsbBinder)) {
                return;
            }
            usbService = ((UsbService.UsbBinder) arg1).getService();
            // Handing over mHandler is how the service can post card data to this screen.
            usbService.setHandler(mHandler);
            binding.tvChooseAttendanceTypeRfidConnected.setText("RFID reader connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this when the connection is lost unexpectedly, not on unbindService,
            // so the text changes only in that case.
            usbService = null;
            binding.tvChooseAttendanceTypeRfidConnected.setText("RFID reader not connected");
        }
    };

    private void startUsbService() {
        Intent startService = new Intent(this, UsbService.class);
        // Started as well as bound. onStartCommand returns START_NOT_STICKY, so the system does
        // not recreate the service after killing it.
        startService(startService);

        Intent bindingIntent = new Intent(this, UsbService.class);
        bindService(bindingIntent, usbConnection, Context.BIND_AUTO_CREATE);
    }

    // ---- Bluetooth scale link (status only)

    @Override
    protected void onStart() {
        // Runs on every start, including a return from SundryAttendance, but an existing connect
        // thread is reused rather than started again.
        super.onStart();
        startBluetooth();
    }

    private void startBluetooth() {
        if (bluetoothAdapter == null) {
            return;
        }
        // The enable request does not wait for the user's answer; the connect attempt below starts
        // straight away.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        try {
            // One connect thread per activity; the menu reconnect replaces it.
            if (myThreadConnectBTdevice == null) {
                String macAddress = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                // getRemoteDevice throws for a missing or malformed address; the catch below turns
                // that into the "Unable to connect" toast.
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops the service from posting to this finished screen.
        // unbindService throws when the bind never took hold, hence the catch.
        super.onDestroy();
        if (usbService != null) {
            usbService.setHandler(null);
        }
        try {
            unbindService(usbConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing a Bluetooth socket aborts a blocked connect or read, which ends each thread
        // through its catch.
        if (myThreadConnectBTdevice != null) myThreadConnectBTdevice.cancel();
        if (myThreadGetDataCommunication != null) myThreadGetDataCommunication.cancel();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class ThreadConnectBTdevice extends Thread {

        /**
         * Stays null if the reflective call fails; run and cancel then throw on it and fall into
         * their catch blocks, so the label shows the connection error.
         */
        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;
            try {
                // RFCOMM channel 1 through the hidden createRfcommSocket method, as on the other
                // scale screens.
                Method m = bluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            boolean success = false;
            try {
                // connect blocks this worker thread until the link is made or fails, which is why
                // every label change goes through runOnUiThread.
                bluetoothSocket.connect();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                ChooseAttendanceType.this.runOnUiThread(() -> {
                    binding.tvStatusChooseAttendance.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                    binding.tvStatusChooseAttendance.setBackgroundResource(R.color.Red);
                });
                try {
                    bluetoothSocket.close();
                } catch (Exception el) {
                    el.printStackTrace();
                }
                Log.e("<<ERROR>>", "Failed to connect.");
            }

            if (success) {
                ChooseAttendanceType.this.runOnUiThread(() -> {
                    binding.tvStatusChooseAttendance.setText("Status : connected");
                    binding.tvStatusChooseAttendance.setBackgroundResource(R.color.Green);
                });
                // The same socket goes to the reader thread, so either thread's cancel closes the
                // link.
                startThreadConnected(bluetoothSocket);
            }
        }

        public void cancel() {
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps reading the scale so that a dropped link shows as an error status. The readings
     * themselves are not used on this screen.
     */
    private class ThreadGetDataCommunication extends Thread {
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            try {
                in = socket.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // in stays null if getInputStream throws; building the reader in run then throws at
            // once and the error status is shown.
            connectedInputStream = in;
        }

        @Override
        public void run() {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
                // keeps reading until the stream throws or ends
                while (true) {
                    // End of stream leaves the loop without touching the label; only an exception
                    // shows the error status.
                    if (br.readLine() == null) break;
                }
            } catch (Exception e) {
                System.out.println("Error >>> " + e.toString());
                ChooseAttendanceType.this.runOnUiThread(() -> {
                    binding.tvStatusChooseAttendance.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                    binding.tvStatusChooseAttendance.setBackgroundResource(R.color.Red);
                });
            }
        }

        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the connect thread, so this field is written off the UI thread.
     */
    private void startThreadConnected(BluetoothSocket socket) {
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the reconnect item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_bluetooth_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // menu_item2 is the reconnect entry: the old connect thread's socket is closed and a
            // new thread is built for the stored address.
            case R.id.menu_item2:
                try {
                    // With no connect thread yet this throws; the finally block still reconnects.
                    myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    String macAddress = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                    // Reconnecting is skipped when there is no adapter or no stored address, and
                    // the label then keeps its last status.
                    if (bluetoothAdapter != null && !macAddress.isEmpty()) {
                        binding.tvStatusChooseAttendance.setText("Status : Connecting...");
                        binding.tvStatusChooseAttendance.setBackgroundResource(R.color.LightGreen);
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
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
}
