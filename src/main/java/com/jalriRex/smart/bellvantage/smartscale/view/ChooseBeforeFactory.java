/*
 * Lets the user pick a factory weighing session (morning, noon or evening), records it, and keeps
 * a Bluetooth serial link to the scale whose address is saved under MAC_ADDRESS. onCreate wires
 * the continue button, then calls initialSession, which reads today's session rows and sets which
 * radio buttons are enabled and checked. A click saves a new Session row and a CurrentSession JSON
 * under AppConfig.SP_FACTORY_WEIGHT, then opens FactoryActivity. onStart and onResume start
 * ThreadConnectBTdevice, which on a successful connect hands its socket to
 * ThreadGetDataCommunication to read lines from the scale. onPause finishes the screen and closes
 * both threads.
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
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

public class ChooseBeforeFactory extends AppCompatActivity {

    private UUID myUUID;
    private final String UUID_STRING_WELL_KNOWN_SPP =
            "00001101-0000-1000-8000-00805F9B34FB";

    private static final int REQUEST_ENABLE_BT = 1;

    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;

    BluetoothAdapter bluetoothAdapter;

    TextView textStatus;

    RadioButton radioButton;
    RadioGroup radioGroup;
    BluetoothAdapter mBTAdapter;
    /**
     * Set by initialSession and holds the result for whichever session row it looked at last: true
     * if that row had no end date, false if it had one.
     */
    private boolean isStartReading = false;
    RadioButton morning, noon, evening;

    /**
     * Static, so the same Session object outlives this activity instance and other classes can
     * reach it. The click handler and onCreate both overwrite its fields, so its contents depend
     * on what ran last.
     */
    public static Session session = new Session();
    SharedPreferencesHelper helper = null;
    Button btn;
    /**
     * Filled once in onCreate, so a session started by the button gets the date and time the
     * screen opened, not the time of the click.
     */
    String date, time;
    String sContinue ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Installed before super.onCreate so that crashes during layout inflation already go to
        // TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_before_factory);

        getSupportActionBar().setTitle("CHOOSE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        helper = new SharedPreferencesHelper();
        textStatus = findViewById(R.id.tv_chooseFactory_status);
        radioGroup=findViewById(R.id.radio_group);
        btn=findViewById(R.id.btn_choose);
        helper = new SharedPreferencesHelper();
        // A null language or the exact string "english" gives English, and any other stored value
        // gives Tamil. This must run after btn is found, because setTextViews writes to it.
        String language = helper.getLanguage(ChooseBeforeFactory.this);
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        // The listener is only registered here. The morning, noon and evening fields it reads are
        // assigned later in onCreate, which is fine because a click can only come after onCreate
        // returns.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

// get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();

// find the radiobutton by returned id
                radioButton = findViewById(selectedId);
                String type=radioButton.getText().toString();

                Log.v("SESSION_TYPE",type);

                // When initialSession has disabled all three buttons, every session for today has
                // an end date, so nothing is saved and no screen is opened.
                if(!morning.isEnabled() && !noon.isEnabled() && !evening.isEnabled())
                {
                    KToast.errorToast(ChooseBeforeFactory.this, "ALL SESSIONS ENDED", Gravity.BOTTOM, 2000);
                }
                else {

                    SharedPreferencesHelper helper = new SharedPreferencesHelper();
                    // The estate and division of the last logged-in user are copied into the
                    // session, so that user must have a row in UserDS.
                    String lastLoginUserId = helper.getLastLoginUserId(ChooseBeforeFactory.this);
                    UserDS userDS = new UserDS(ChooseBeforeFactory.this);
                    User user = userDS.getUserDetails(lastLoginUserId);

                    String estateId = String.valueOf(user.getESTATE_ID());
                    String divisionId = String.valueOf(user.getDIVISION_ID());

                    // Field and gang are fixed to "0" for factory sessions. Only the type below
                    // differs between the three branches.
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setDivisionId(divisionId);
                    session.setFieldId("0");
                    session.setGangId("0");

                    CurrentSession currentSession = new CurrentSession();
                    // Radio text other than "MORNING" or "NOON" falls into the EVENING branch. All
                    // three branches insert a new row through SessionDS.
                    if (type.equals("MORNING")) {

                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        session.setType("MORNING");

                        /*insert into session table*/
                        SessionDS sessionDS = new SessionDS(ChooseBeforeFactory.this);
                        sessionDS.insertSession(session);

                    } else if (type.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        session.setType("NOON");
                        /*insert into session table*/
                        SessionDS sessionDS = new SessionDS(ChooseBeforeFactory.this);
                        sessionDS.insertSession(session);
                    } else {

                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        session.setType("EVENING");
                        /*insert into session table*/
                        SessionDS sessionDS = new SessionDS(ChooseBeforeFactory.this);
                        sessionDS.insertSession(session);
                    }

                    // The CurrentSession JSON stored here is read back by onCreate the next time
                    // this screen opens, to restore the session type and date.
                    JsonManager jsonManager = new JsonManager();
                    String objectToString = jsonManager.convertIntoJsonString(currentSession);
                    helper.setLocalSharedPreference(ChooseBeforeFactory.this, AppConfig.SP_FACTORY_WEIGHT, objectToString);

                    // Run again so that the buttons reflect the row just inserted before the next
                    // screen is shown.
                    initialSession();


                    // FactoryActivity gets the chosen type as the "session" extra. The rest of the
                    // session is available through the static field.
                    Intent i = new Intent(ChooseBeforeFactory.this, FactoryActivity.class);
                    i.putExtra("session",type);
                    startActivity(i);
                }
             }
        });

        // Devices without Bluetooth hardware close the screen here, so none of the setup below
        // runs on them.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);

        // A null adapter also ends the activity. Later code uses bluetoothAdapter without any null
        // check, so returning here is required.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this,
                    "Bluetooth is not supported on this hardware platform",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // This status stays shown until the connect thread reports success or failure on the UI
        // thread.
        textStatus.setText("Status : Connecting...");
        textStatus.setBackgroundResource(R.color.LightGreen);
        morning = findViewById(R.id.rb_morning);
        noon = findViewById(R.id.rb_noon);
        evening = findViewById(R.id.rb_evening);

        // date must be set before initialSession, because initialSession queries today's rows by
        // it.
        date = DateManager.getTodayDateString();
        time = DateManager.getTodayTimeString();
        initialSession();
        // A stored CurrentSession overwrites the type and start date of the static session. With
        // an empty preference, the session keeps whatever values it already had.
        String json = helper.getLocalSharedPreference(ChooseBeforeFactory.this, AppConfig.SP_FACTORY_WEIGHT);
        if (!json.equals("")) {
            JsonManager jsonManager = new JsonManager();
            CurrentSession currentSession = jsonManager.convertTypeObject(json);
            session.setType(currentSession.getsSessionType());
            session.setStartDate(currentSession.getsDate());

        }
        session.setsSaveWeightType(AppConfig.SP_FACTORY_WEIGHT);
        // The plucking type that initialSession and the End update look the session up by.
        session.setPluckingType("test");

    }

    /**
     * Used by onCreate and after every save. It only changes the radio buttons and isStartReading;
     * it never writes data.
     */
    public void initialSession()
    {
        SessionDS sessionDS = new SessionDS(ChooseBeforeFactory.this);
        // Finds today's factory-weight rows with plucking type "test", the same values onCreate
        // puts into the session.
        ArrayList<Session> lsSessions = sessionDS.getTodaySessions(date, AppConfig.SP_FACTORY_WEIGHT, "test");

        // Every button is first set back to enabled, so that each pass rebuilds the state only
        // from the rows in the list.
        if(lsSessions.size() > 0)
        {
            morning.setEnabled(true);
            morning.setTextColor(Color.parseColor("#18440C"));
            noon.setEnabled(true);
            noon.setTextColor(Color.parseColor("#18440C"));
            evening.setEnabled(true);
            evening.setTextColor(Color.parseColor("#18440C"));

            for (Session session : lsSessions)
            {
                // An open row (no end date) checks its button. A closed row disables its button
                // and unchecks it. Rows with any other type change nothing here.
                if(session.getType().equals("MORNING") && session.getEndDate() ==null)
                {
                    morning.setChecked(true);
                    morning.setEnabled(true);
                    morning.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if(noon.isEnabled())
                        noon.setEnabled(true);

                    if(evening.isEnabled())
                        evening.setEnabled(true);
                }
                else if(session.getType().equals("MORNING") && session.getEndDate() !=null)
                {
                    // Once a session has an end date, its button stays disabled for the rest of
                    // the day, because every later pass finds the same closed row.
                    morning.setEnabled(false);
                    morning.setChecked(false);
                    morning.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon.setChecked(true);
                    noon.setEnabled(true);
                    noon.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning.isEnabled())
                        morning.setEnabled(true);

                    if (evening.isEnabled())
                        evening.setEnabled(true);
                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon.setEnabled(false);
                    noon.setChecked(false);
                    noon.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening.setChecked(true);
                    evening.setEnabled(true);
                    evening.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;

                    if (morning.isEnabled())
                        morning.setEnabled(true);

                    if (noon.isEnabled())
                        noon.setEnabled(true);
                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    evening.setEnabled(false);
                    evening.setChecked(false);
                    evening.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }

                // When no button is checked, picks the earliest session still enabled. Example: a row for MORNING with an end
                // date disables morning, so noon gets checked. If morning and noon are both ended,
                // evening gets checked.
                boolean noneChecked = !morning.isChecked() && !noon.isChecked() && !evening.isChecked();
                // This fallback runs after each row, not once at the end, so the result depends on
                // row order. Rows MORNING-ended then NOON-ended: after row one, noon is checked;
                // row two disables and unchecks noon, so the fallback then checks evening.
                if(noneChecked && morning.isEnabled() && noon.isEnabled() && evening.isEnabled())
                {
                    morning.setChecked(true);
                }
                else if(noneChecked && noon.isEnabled() && evening.isEnabled())
                {
                    noon.setChecked(true);
                }
                else if(noneChecked && evening.isEnabled())
                {
                    evening.setChecked(true);
                }
            }
        }
        else
        {
            // With no rows for today, every session is open and morning is preselected.
            morning.setChecked(true);
            morning.setEnabled(true);
            morning.setTextColor(Color.parseColor("#18440C"));
            noon.setEnabled(true);
            noon.setTextColor(Color.parseColor("#18440C"));
            evening.setEnabled(true);
            evening.setTextColor(Color.parseColor("#18440C"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume calls startBluetooth again after this. The null check inside startBluetooth
        // keeps a second connect thread from being created.
        startBluetooth();
    }

    @Override
    public void onBackPressed() {
        // Closes this screen instead of using the default back behaviour.
        finish();
    }

    private void startBluetooth() {
        // The enable request is only sent off. The connect attempt below goes ahead at once,
        // without waiting for the user's answer in onActivityResult.
        if(!bluetoothAdapter.isEnabled()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        try {
            // A thread is built only once per activity instance. Reconnecting after that happens
            // only through the refresh menu item.
            if(myThreadConnectBTdevice==null) {
                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                String macAddress = helper.getLocalSharedPreference(this, "MAC_ADDRESS");

                // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
                // address. That case lands in the catch below and shows the toast.
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                myThreadConnectBTdevice.start();
            }
        }catch (Exception e){
            Toast.makeText(this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    private void stopBluetooth(){
        // Closing the socket makes a blocking connect in the thread throw, which ends that thread.
        if(myThreadConnectBTdevice!=null) myThreadConnectBTdevice.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBluetooth();
    }

    @Override
    protected void onPause() {
        // finish is called on every pause, so leaving the foreground (another activity, the home
        // button) always closes this screen. The threads are then stopped by closing their
        // sockets.
        finish();
        super.onPause();
        if(myThreadConnectBTdevice!=null) myThreadConnectBTdevice.cancel();
        if(myThreadGetDataCommunication!=null) myThreadGetDataCommunication.cancel();

    }

    @Override
    protected void onDestroy() {
        // onPause has usually closed both sockets already; the calls here close them again, and
        // any exception is caught inside cancel.
        super.onDestroy();
        if(myThreadConnectBTdevice!=null) myThreadConnectBTdevice.cancel();
        if(myThreadGetDataCommunication!=null) myThreadGetDataCommunication.cancel();
    }

    /**
     * Opens one RFCOMM socket to the stored device on a background thread, so the blocking connect
     * does not hold up the UI.
     */
    private class ThreadConnectBTdevice extends Thread {

        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                // createRfcommSocket is called through reflection with channel 1. If the call
                // fails, bluetoothSocket stays null, and connect in run throws, which is reported
                // as a connection error.
                Method m = bluetoothDevice.getClass()
                        .getMethod("createRfcommSocket", new Class[]{int.class});
                bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            boolean success = false;
            try {
                // connect blocks until it succeeds, fails, or the socket is closed by cancel.
                bluetoothSocket.connect();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();

                // Views may only be changed on the UI thread, so status updates are posted with
                // runOnUiThread.
                ChooseBeforeFactory.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });

                // The failed socket is closed here. A null socket (from a failed reflection call)
                // throws here as well, and that exception is caught and printed.
                try {
                    bluetoothSocket.close();
                } catch (Exception el) {
                    el.printStackTrace();
                }
                Log.e("<<ERROR>>", "Failed to connect.");
            }

            if(success){
                ChooseBeforeFactory.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("Status : connected");
                        textStatus.setBackgroundResource(R.color.Green);
                    }
                });
                // Called on this background thread. The same socket object is passed on, so
                // closing it later through cancel also ends the reader thread.
                startThreadConnected(bluetoothSocket);
            }

        }

        /**
         * Used by stopBluetooth, onPause, onDestroy and the refresh menu item.
         */
        public void cancel() {

            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads newline-ended JSON records from the connected socket and parses each one into a
     * ScaleDataModel.
     */
    private class ThreadGetDataCommunication extends Thread {
        private final BluetoothSocket connectedBluetoothSocket;

        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;
        final Gson gson = new Gson();

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;

            // If getting a stream fails, that field stays null. run or write will then throw, and
            // their own catch blocks handle it.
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

        @Override
        public void run() {
            try
            {
                String myReadData;
                // The buffer size of 10 characters only changes how much is read at a time.
                // readLine still returns whole lines of any length.
                BufferedReader br = new BufferedReader( new InputStreamReader(connectedInputStream), 10);

                // keeps reading until the stream throws or ends
                while (true) {
                    myReadData = br.readLine();
                    if (myReadData != null) {

                        try
                        {
                            // A line that does not parse is logged by the inner catch and skipped,
                            // and the loop goes on to the next line.
                            ScaleDataModel wData = gson.fromJson(myReadData, ScaleDataModel.class);

                            ChooseBeforeFactory.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        catch(Exception e) {
                            System.out.println("Error >>> "+e.toString());
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }
                }

            } catch (Exception e) {
                // Reached when the stream throws, for example when cancel closes the socket from
                // onPause. The status is then set to the error state.
                System.out.println("Error >>> "+e.toString());

                ChooseBeforeFactory.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);

                    }
                });

            }
        }

        /**
         * Sends raw bytes to the scale. A write failure is printed and not passed to the caller.
         */
        public void write(byte[] buffer) {
            try {
                connectedOutputStream.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket unblocks readLine, which throws and ends run through the outer catch.
         */
        public void cancel() {

            try {
                connectedBluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the reference to any earlier reader thread without cancelling that thread.
     */
    private void startThreadConnected(BluetoothSocket socket){
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bluetooth_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_item2:
                try {
                    // If no connect thread exists yet, this throws NullPointerException. The catch
                    // swallows it and the finally block still reconnects.
                    myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The preference holds whatever address the user chose last. Only a non-empty
                    // value starts a new connect thread, using the same status text as first
                    // start.
                    String macAddress = helper.getLocalSharedPreference(this, "MAC_ADDRESS");

                    if(!macAddress.isEmpty()) {
                        textStatus.setText("Status : Connecting...");
                        textStatus.setBackgroundResource(R.color.LightGreen);
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                        myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                        myThreadConnectBTdevice.start();
                    }
                }
                return true;
            // The action bar up arrow enabled in onCreate just closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Common For All Languages

    private void languageEnglish() {
        // The button text is set in code rather than from resources, so each language method sets
        // sContinue and then applies it.
        sContinue = "CONTINUE";
        setTextViews();

    }

    private void languageTamil() {
        sContinue = "\u0ba4\u0bc6\u0bbe\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1";
        setTextViews();
    }

    private void setTextViews() {

        // Only the continue button is localised. The status texts and toasts stay in English.
        btn.setText(sContinue);
    }

}
