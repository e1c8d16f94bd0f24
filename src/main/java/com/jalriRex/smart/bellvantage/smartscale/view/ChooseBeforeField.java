/*
 * Lets a user pick a field from a spinner and a session (morning, noon or evening), save that
 * session as a new row, and open FieldWeightActivity for it. At the same time it connects over
 * Bluetooth RFCOMM to the device whose address is stored under "MAC_ADDRESS". It reads
 * newline-separated JSON messages from that device, and when a card number belongs to a kangani it
 * moves the spinner to the matching gang letter. onCreate must capture the date and find the radio
 * buttons before initialSession runs, because initialSession decides from today's stored session
 * rows which buttons stay enabled and which is checked. The Choose button depends on that state.
 * onStart launches the connect thread, which hands its socket to a reader thread. onPause closes
 * both threads' sockets and finishes the screen.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.gson.JsonSyntaxException;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangWorkersDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChooseBeforeField extends AppCompatActivity {

    Spinner field;
    Button btn;
    TextView textStatus;
    /**
     * Set by initialSession to whether the last session row it processed is still open (no end
     * date).
     */
    private boolean isStartReading = false;
    SharedPreferencesHelper helper = null;
    String date, time;

    /**
     * Static, so it is shared by every instance of this screen. onCreate fills in the type, date,
     * save-weight type and plucking type, the Choose button adds the start time, ids and type, and
     * then insertSession stores it.
     */
    public static Session session = new Session();

    private static final int REQUEST_ENABLE_BT = 1;
    BluetoothAdapter bluetoothAdapter;
    private UUID myUUID;
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";

    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;

    BluetoothAdapter mBTAdapter;
    /**
     * radioButton holds whichever session button was checked at the last Choose press.
     */
    RadioButton morning, noon, evening, radioButton;
    RadioGroup radioGroup;
    ArrayAdapter<String> fieldAdapter;

    LinearLayout linlay;

    /**
     * Static; the Bluetooth reader overwrites it with the spinner's current text each time a
     * non-zero card number arrives, before the kangani check.
     */
    public static String fieldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //handle uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_before_field);


        getSupportActionBar().setTitle("CHOOSE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(
                        getResources().getColor(R.color.colorPrimaryDark))
        );

        helper = new SharedPreferencesHelper();

        textStatus = findViewById(R.id.tv_field_status);

        radioGroup = findViewById(R.id.radio_group);
        field = findViewById(R.id.spinner_field);

        List<String> list = new ArrayList<String>();
        if (!list.isEmpty()) {
            list.clear();
        } else {
            // The list was just created, so it is filled with the field names from FieldDS. The
            // adapter built from it also serves the Bluetooth reader's lookup of a gang letter's
            // position.
            list = new FieldDS(this).getFieldsList();
        }

        fieldAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        field.setAdapter(fieldAdapter);

        btn = findViewById(R.id.btn_choose);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fieldName = field.getSelectedItem().toString();
                System.out.println("ChooseBeforePlucker_fieldName: " + fieldName);

                // initialSession disables a session's button once its row has an end date, so
                // three disabled buttons mean every session of today has ended.
                if(!morning.isEnabled() && !noon.isEnabled() && !evening.isEnabled()){
                    KToast.errorToast(ChooseBeforeField.this, "ALL SESSIONS ENDED", Gravity.BOTTOM, 2000);
                }else{
                    // "Choose Field" is the spinner's placeholder entry, not a real field.
                    if(!fieldName.equals("Choose Field")) {
                        //get all item(s)
                        String item = field.getSelectedItem().toString();
                        // Relies on one button being checked, which initialSession arranges. The
                        // button's label text is then compared with "MORNING" and "NOON" below.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radioButton = findViewById(selectedId);
                        String sessionType = radioButton.getText().toString();

                        String selectedFieldName = field.getSelectedItem().toString();
                        System.out.println("ChooseBeforePlucker_gangName: " + selectedFieldName);

                        if (!selectedFieldName.equals("Choose Field")) { //without any error

                                // The stored row gets field id "0" and gang id "0". The chosen
                                // field reaches the next screen only through the intent's
                                // fieldName extra.
                                String fieldId = String.valueOf(0);
                                Log.v("SESSION_TYPE", sessionType);

                                new SharedPreferencesHelper();
                                // Estate and division ids come from the record of the last
                                // logged-in user, looked up by that user's id.
                                String userName = SharedPreferencesHelper.getLastLoginUserId(ChooseBeforeField.this);
                                User user = new UserDS(ChooseBeforeField.this).getUserDetails(userName);

                                String estateId = String.valueOf(user.getESTATE_ID());
                                String divisionId = String.valueOf(user.getDIVISION_ID());

                                // date and time were captured once in onCreate, so the start time
                                // is when this screen opened, not when the button was pressed.
                                session.setStartTime(time);
                                session.setStartDate(date);
                                session.setEstateId(estateId);
                                session.setDivisionId(divisionId);
                                session.setFieldId(fieldId);
                                session.setGangId("0");

                                String sessionJson = "";
                                CurrentSession currSession = new CurrentSession();
                                // The three branches differ only in the type string. Any label
                                // other than MORNING or NOON is recorded as EVENING.
                                if (sessionType.equals("MORNING")) {

                                    currSession.setsDate(date);
                                    currSession.setsSessionType("MORNING");

                                    session.setType("MORNING");
                                    // insertSession returns a long, and any value above 0 is
                                    // treated as a successful insert.
                                    long status = new SessionDS(ChooseBeforeField.this).insertSession(session);
                                    if (status > 0)
                                        Toast.makeText(getApplicationContext(), "Success MORNING Start", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(getApplicationContext(), "Failure MORNING Start ", Toast.LENGTH_LONG).show();

                                } else if (sessionType.equals("NOON")) {

                                    currSession.setsDate(date);
                                    currSession.setsSessionType("NOON");

                                    session.setType("NOON");
                                    long status = new SessionDS(ChooseBeforeField.this).insertSession(session);
                                    if (status > 0)
                                        Toast.makeText(getApplicationContext(), "Success NOON Start ", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(getApplicationContext(), "Failure NOON Start ", Toast.LENGTH_LONG).show();

                                } else {

                                    currSession.setsDate(date);
                                    currSession.setsSessionType("EVENING");

                                    session.setType("EVENING");
                                    long status = new SessionDS(ChooseBeforeField.this).insertSession(session);
                                    if (status > 0)
                                        Toast.makeText(getApplicationContext(), "Success EVENING Start ", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(getApplicationContext(), "Failure EVENING Start ", Toast.LENGTH_LONG).show();
                                }

                                // The date and type go into shared preferences under
                                // SP_FIELD_WEIGHT, and onCreate reads them back into the static
                                // session the next time this screen opens.
                                sessionJson = new JsonManager().convertIntoJsonString(currSession);
                                SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforeField.this, AppConfig.SP_FIELD_WEIGHT, sessionJson);

                                // Re-reads today's rows so the radio buttons reflect the session
                                // just inserted.
                                initialSession();

                            } else {
                                KToast.errorToast(ChooseBeforeField.this, "Please choose gang", Gravity.BOTTOM, 2000);
                            }

                            // Reached whenever a real field is chosen, whether or not the insert
                            // succeeded; the next screen gets the field name and session type as
                            // extras.
                            Intent intent = new Intent(ChooseBeforeField.this, FieldWeightActivity.class);
                            intent.putExtra("fieldName", item);
                            intent.putExtra("session", sessionType);
                            startActivity(intent);
                        } else {
                            KToast.errorToast(ChooseBeforeField.this, "Please choose field", Gravity.BOTTOM, 2000);
                        }
                    }
            }
        });


        // check if Bluetooth is supported
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            // Finishing inside onCreate makes Android go straight to onDestroy without onStart, so
            // startBluetooth never runs without Bluetooth support. The radio buttons are also
            // never looked up on this path.
            finish();
            return;
        }

        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);

        // Initializes Bluetooth adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Same early exit when no default adapter exists; onStart is skipped, so startBluetooth
        // never dereferences a null adapter.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        textStatus.setText("Status : Connecting...");
        textStatus.setBackgroundResource(R.color.LightGreen);

        // These lookups must happen before initialSession below and before any Choose click, since
        // both use the buttons.
        morning = findViewById(R.id.rb_morning);
        noon = findViewById(R.id.rb_noon);
        evening = findViewById(R.id.rb_evening);

        // date is the key initialSession uses to find today's session rows.
        date = DateManager.getTodayDateString();
        time = DateManager.getTodayTimeString();

        initialSession();

        String sessionJson = helper.getLocalSharedPreference(ChooseBeforeField.this, AppConfig.SP_FIELD_WEIGHT);
        // Only a stored, non-empty JSON value is parsed; it restores the type and start date of
        // the session last chosen on this screen.
        if(!sessionJson.equals("")) {
            CurrentSession currSess = new JsonManager().convertTypeObject(sessionJson);
            session.setType(currSess.getsSessionType());
            session.setStartDate(currSess.getsDate());
        }
        // Together with the plucking type below, this matches the filter values initialSession
        // passes to getTodaySessions.
        session.setsSaveWeightType(AppConfig.SP_FIELD_WEIGHT);
        // The plucking type that initialSession and the End update look the session up by.
        session.setPluckingType("test");
    }

    /**
     * Rebuilds the session buttons from today's stored rows. With no rows, all three buttons are
     * enabled and morning is checked. Otherwise all three are first enabled. Each row is then
     * applied in list order: an open row checks its own button and disables the other two, and an
     * ended row disables only its own button. After each row, the earliest still-enabled choice is
     * checked by the rule below. Example: rows [MORNING ended, NOON open]. The first row leaves
     * noon and evening enabled, so noon is checked. The second row disables morning and evening,
     * and noon stays checked.
     */
    public void initialSession() {

        // The filter is the date from onCreate, the SP_FIELD_WEIGHT save type and plucking type
        // "test", the same values onCreate puts into the static session.
        ArrayList<Session> sessionsList = new SessionDS(ChooseBeforeField.this).getTodaySessions(date, AppConfig.SP_FIELD_WEIGHT, "test");
        if(sessionsList.size() <= 0) {

            morning.setChecked(true);

            morning.setEnabled(true);
            morning.setTextColor(Color.parseColor("#18440C"));
            noon.setEnabled(true);
            noon.setTextColor(Color.parseColor("#18440C"));
            evening.setEnabled(true);
            evening.setTextColor(Color.parseColor("#18440C"));

        } else { //already has some session(s)
            morning.setEnabled(true);
            morning.setTextColor(Color.parseColor("#18440C"));
            noon.setEnabled(true);
            noon.setTextColor(Color.parseColor("#18440C"));
            evening.setEnabled(true);
            evening.setTextColor(Color.parseColor("#18440C"));

            //check sessions started but not ended
            for(Session session : sessionsList) {
                // Inside the loop, session is the loop variable and hides the static session
                // field.
                if(session.getType().equals("MORNING") && (session.getEndDate() == null)) { //now morning working

                    morning.setChecked(true);

                    morning.setEnabled(true);
                    morning.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    noon.setEnabled(false);
                    noon.setChecked(false);
                    noon.setTextColor(Color.parseColor("#BBBBBB"));
                    evening.setEnabled(false);
                    evening.setChecked(false);
                    evening.setTextColor(Color.parseColor("#BBBBBB"));

                } else if(session.getType().equals("MORNING") && (session.getEndDate() != null)) { //now morning ended

                    morning.setEnabled(false);
                    morning.setChecked(false);
                    morning.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;

                } else if(session.getType().equals("NOON") && (session.getEndDate() == null)) { //now noon working

                    noon.setChecked(true);
                    noon.setEnabled(true);
                    noon.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    evening.setEnabled(false);
                    evening.setChecked(false);
                    evening.setTextColor(Color.parseColor("#BBBBBB"));
                    morning.setEnabled(false);
                    morning.setChecked(false);
                    morning.setTextColor(Color.parseColor("#BBBBBB"));

                } else if(session.getType().equals("NOON") && (session.getEndDate() != null)) { //now noon ended

                    noon.setEnabled(false);
                    noon.setChecked(false);
                    noon.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;

                } else if(session.getType().equals("EVENING") && (session.getEndDate() == null)) { //now evening working

                    evening.setChecked(true);
                    evening.setEnabled(true);
                    evening.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    noon.setEnabled(false);
                    noon.setChecked(false);
                    noon.setTextColor(Color.parseColor("#BBBBBB"));
                    morning.setEnabled(false);
                    morning.setChecked(false);
                    morning.setTextColor(Color.parseColor("#BBBBBB"));

                } else if(session.getType().equals("EVENING") && (session.getEndDate() != null)) { //now evening ended

                    evening.setEnabled(false);
                    evening.setChecked(false);
                    evening.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;

                }

                if(!isStartReading) { //not started
                    sessionsList.size();
                }

                // Order of preference: morning only when all three are enabled, noon when noon and
                // evening both are, otherwise evening. When none matches, the button checked
                // earlier in this pass stays checked.
                if(morning.isEnabled() && noon.isEnabled() && evening.isEnabled()) {
                    morning.setChecked(true);
                } else if(noon.isEnabled() && evening.isEnabled()) {
                    noon.setChecked(true);
                } else if(evening.isEnabled()) {
                    evening.setChecked(true);
                }

            } //loop
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, but startBluetooth creates a connect thread only when none exists
        // yet.
        startBluetooth();
    }

    private void startBluetooth() {
        // Ensures Bluetooth is enabled on the device. If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!bluetoothAdapter.isEnabled()) {
            // Only asks the user; the connection attempt below goes ahead at once without waiting
            // for the answer.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        try {
            // This field is never reset to null in this class, so after the first start only the
            // refresh menu item builds a new connection.
            if(myThreadConnectBTdevice == null) {

                String btDeviceAddress = new SharedPreferencesHelper().
                        getLocalSharedPreference(ChooseBeforeField.this, "MAC_ADDRESS");

                // getRemoteDevice throws for a malformed address, which lands in the catch below
                // and shows the retry toast.
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btDeviceAddress);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    private void stopBluetooth() {
        // After use, destroy Bluetooth sockets.
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Both sockets are closed and the screen is finished, so leaving it always ends the
        // connection. Closing the socket aborts a blocked read in the reader thread, which then
        // leaves through its error handler.
        super.onPause();

        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }

        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the socket closes for the case where the threads still hold them at destruction.
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }

        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

    /**
     * Opens the RFCOMM socket in its constructor, connects in run() off the UI thread, reports the
     * result in textStatus, and on success hands the same socket to the reader thread. cancel()
     * closes that shared socket, which also stops any reader built on it.
     */
    private class ThreadConnectBTdevice extends Thread {

        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;
            try {
                // createRfcommSocket is not part of the public BluetoothDevice API, so it is
                // reached by reflection. It opens an RFCOMM socket directly on channel 1 instead
                // of looking up a channel by service UUID. If the reflective call fails,
                // bluetoothSocket stays null, and run() and cancel() catch the NullPointerException
                // that follows.
                Method method = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                bluetoothSocket = (BluetoothSocket) method.invoke(bluetoothDevice, 1);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                // Connect to the remote device through the socket. This call blocks
                // until it succeeds or throws an exception.
                bluetoothSocket.connect();
            } catch (Exception connectException) {
                connectException.printStackTrace();
                connectException.getMessage();
                // Unable to connect; close the socket and return
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });

                try {
                    // The socket is closed after a failed connect, and the thread returns without
                    // starting a reader.
                    bluetoothSocket.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
                Log.e("<<ERROR>>", "Failed to connect.");
                return;
            }

            // The connection attempt succeeded. Perform work associated with
            // the connection in a separate thread.

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);
                }
            });

            // The reader thread is created from this worker thread, and this thread ends once it
            // has handed over the socket.
            startThreadConnected(bluetoothSocket);
        }


        // Closes the client socket and causes the thread to finish.
        public void cancel() {
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replaces any earlier reader reference, so after a menu refresh only the newest reader is
     * cancelled by onPause and onDestroy.
     */
    private void startThreadConnected(BluetoothSocket socket) {

        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    /**
     * Reads one JSON message per line from the connected socket, parses it into ScaleDataModel,
     * and posts the card handling to the UI thread. Parse failures skip a single line, but any
     * stream error ends the thread and marks the status as a connection error. There is no
     * reconnect from here.
     */
    private class ThreadGetDataCommunication extends Thread {

        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;

        final Gson gson = new Gson();

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            OutputStream out = null;

            try {
                in = socket.getInputStream();
                // If fetching either stream throws, that stream stays null. A null input stream
                // makes the InputStreamReader constructor in run() throw NullPointerException,
                // which ends in the outer catch with the error status.
                out = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            connectedInputStream = in;
            connectedOutputStream = out;
        }

        @Override
        public void run() {

            try {
                // The buffer size of 10 only sets how many characters are read at a time; readLine
                // still returns whole lines of any length.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connectedInputStream), 10);

                while (true) {

                    // Blocks until a newline arrives. Closing the socket from cancel() makes this
                    // throw, which exits through the outer catch.
                    String gsonString = bufferedReader.readLine();

                    if (gsonString != null) {

                        try {
                            // A malformed line throws JsonSyntaxException. It is caught below and
                            // the loop moves on to the next line.
                            final ScaleDataModel scale = gson.fromJson(gsonString, ScaleDataModel.class);

                            // The card handling touches the spinner and shows toasts, so it runs
                            // on the UI thread. Exceptions raised there are caught inside this
                            // Runnable, not by the catches around the parse.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if (scale != null) {
                                            // scale.getE() supplies the card number as a string.
                                            String cardNumber = scale.getE();
                                            String estateId;
                                            String companyId;
                                            String divisionId;
                                            int empId;

                                            if (!cardNumber.equals("")) {
                                                // A non-numeric card number throws
                                                // NumberFormatException, a RuntimeException caught
                                                // at the end of this Runnable and only printed.
                                                // Example: "0012" parses to 12 and goes on to the
                                                // lookups, while "0" skips them without any message.
                                                empId = Integer.parseInt(cardNumber);

                                                if (empId != 0) {

                                                    fieldName = field.getSelectedItem().toString();
                                                    new GangDS(ChooseBeforeField.this).getIdByName(fieldName);

                                                    String userId = SharedPreferencesHelper.getLastLoginUserId(ChooseBeforeField.this);
                                                    User user = new UserDS(ChooseBeforeField.this).getUserDetails(userId);

                                                    companyId = String.valueOf(user.getCOMPANY_ID());
                                                    estateId = String.valueOf(user.getESTATE_ID());
                                                    divisionId = String.valueOf(user.getDIVISION_ID());

                                                    //check entered id is kangani or not
                                                    boolean kaganiOrNot = new EmployeeDS(ChooseBeforeField.this).checkEmployeeKangani(cardNumber, divisionId, null);
                                                    System.out.println("WeightActivity_KanganiOrNot: " + kaganiOrNot);

                                                    if (kaganiOrNot) { //accept

                                                        int gangId = new GangWorkersDS(ChooseBeforeField.this).getGangId(cardNumber);
                                                        // Gang ids map to single letters by char arithmetic:
                                                        // 1 + 64 = 65 gives "A", 2 gives "B". The spinner
                                                        // then moves to the entry with exactly that text,
                                                        // and keeps its choice when there is none.
                                                        String gangName = Character.toString((char) (gangId + 64));
                                                        System.out.println("WeightActivity_GangName: " + gangName);

                                                        int spinnerPosition = fieldAdapter.getPosition(gangName);
                                                        if (spinnerPosition != -1) {
                                                            field.setSelection(spinnerPosition);

                                                            KToast.successToast(ChooseBeforeField.this, "Gang changed to " + gangName, Gravity.BOTTOM, 1000);
                                                        }

                                                    } else {
                                                        KToast.errorToast(ChooseBeforeField.this, "This employee is not a KANGANI", Gravity.BOTTOM, 2000);
                                                        // Returning only ends this UI-thread task; the
                                                        // reader loop keeps reading the next lines.
                                                        return;
                                                    }
                                                }

                                            } else { //empty card number
                                                Toast.makeText(ChooseBeforeField.this, "INVALID CARD", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                        }
                                    } catch (RuntimeException ex) {
                                        System.out.println("Error >>> " + ex.toString());
                                    }
                                }
                            });

                        } catch (NullPointerException ex) {
                            System.out.println("Error >>> " + ex.toString());
                            continue;
                        } catch (JsonSyntaxException ex) {
                            System.out.println("Error >>> " + ex.toString());
                            continue;
                        } catch (RuntimeException ex) {
                            System.out.println("Error >>> " + ex.toString());
                            continue;
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }
                }

            } catch (Exception e) {
                System.out.println("Error >>> " + e.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });

            }
        }

        public void write(byte[] buffer) {
            try {
                connectedOutputStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket is what stops run(), since its blocked readLine then throws.
         */
        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu provides the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_bluetooth_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_menu = item.getItemId();

        // The action-bar up arrow just finishes this screen.
        if(id_menu == android.R.id.home) {

            finish();
            return true;

        } else if (id_menu == R.id.menu_item2) {
            try {
                // Throws NullPointerException when no connect thread was ever created; it is
                // caught so the reconnect in finally still runs. Closing this socket also ends the
                // reader thread that shares it.
                myThreadConnectBTdevice.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                String btDeviceAddress = helper.getLocalSharedPreference(ChooseBeforeField.this, "MAC_ADDRESS");
                // With no stored address, nothing is rebuilt and the status text is left as it
                // was.
                if (!btDeviceAddress.isEmpty()) {
                    textStatus.setText("Status : Connecting...");
                    textStatus.setBackgroundResource(R.color.LightGreen);
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btDeviceAddress);
                    myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                    myThreadConnectBTdevice.start();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity instead of calling the default back handling; this screen then ends
        // through onPause, which calls finish().
        startActivity(new Intent(ChooseBeforeField.this, MainActivity.class));
    }
}
