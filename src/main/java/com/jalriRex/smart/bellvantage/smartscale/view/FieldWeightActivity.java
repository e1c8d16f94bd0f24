/*
 * Connects to a Bluetooth serial scale and shows its readings for one field and session, letting
 * the user save an entry or end the session. onCreate reads the field name and session label from
 * the launching intent, wires the Submit and End buttons, and checks for Bluetooth support;
 * onStart then starts ThreadConnectBTdevice with the scale address stored in shared preferences.
 * After a successful connect, that thread hands the socket to ThreadGetDataCommunication, which
 * reads newline-terminated JSON, parses each line into a ScaleDataModel and posts the update to
 * the main thread. The fields actual, net and deducted are shared between those posted updates and
 * the Submit handler. onDestroy and the refresh menu item close the sockets.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.jalriRex.smart.bellvantage.smartscale.control.AlertDialogBox;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Listeners and the Runnables posted by the reader thread all run on the main thread, so every
 * read and write of actual, net and deducted happens there.
 */
public class FieldWeightActivity extends AppCompatActivity {

    TextView tv_actual, tv_deducted, tv_net, tv_status, tv_fieldName, tv_session;
    Button submit, end;
    Spinner gang;

    private static final int REQUEST_ENABLE_BT = 1;
    BluetoothAdapter bluetoothAdapter;

    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";
    private UUID myUUID;

    ThreadConnectBTdevice myThreadConnectBTdevice = null; // for creating bluetoothSocket.
    ThreadGetDataCommunication myThreadGetDataCommunication = null; // for read, write data

    /**
     * All three start at 0.0, so Submit refuses to save until a reading sets net above zero;
     * nothing in this class assigns deducted, so it is passed on as 0.0 wherever it is used.
     */
    double net = 0.0, actual = 0.0, deducted = 0.0;
    AlertDialogBox dialogBox = null;
    SharedPreferencesHelper helper = null;

    private boolean isStartReading = false;
    /**
     * These are static, so they keep the values from the most recent intent; both button handlers
     * and the reader's posted Runnable read them.
     */
    public static String fieldName, sSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // This is set before super.onCreate and is the process-wide default, so uncaught
        // exceptions on threads without their own handler, including the two Bluetooth threads, go
        // to TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(FieldWeightActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_weight);
        getSupportActionBar().setTitle("FIELD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        helper = new SharedPreferencesHelper();
        dialogBox = new AlertDialogBox(FieldWeightActivity.this);
        tv_status = findViewById(R.id.tv_field_status);
        tv_actual = findViewById(R.id.tv_field_actual);
        tv_deducted = findViewById(R.id.tv_field_deducted);
        tv_net = findViewById(R.id.tv_field_net);
        submit = findViewById(R.id.btn_field_submit);
        end = findViewById(R.id.btn_fieldWeight_end);
        Session session = new Session();
        Intent intent = getIntent();
        // The caller passes the field name and the session label as extras, and both are shown in
        // the header text views below.
        fieldName = intent.getStringExtra("fieldName");
        sSession = intent.getStringExtra("session");
        System.out.println("WeightActivity_fieldName: " + fieldName);
        System.out.println("WeightActivity_session: " + sSession);
        tv_fieldName = findViewById(R.id.tv_fieldWeight_gangName);
        tv_fieldName.setText(fieldName);
        tv_session = findViewById(R.id.tv_fieldWeight_session);
        tv_session.setText(sSession);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("VALUES","["+deducted+", "+actual+", "+net+"]");

                // Only a positive net reaches the save dialog; net is 0.0 until the first reading
                // arrives, so tapping Submit before that shows the warning toast.
                if(net>0){
                    // The field id is looked up by name in FieldDS and turned into a String,
                    // because entrySaveM_field takes it in that form along with the session label.
                    String fieldId = String.valueOf(new FieldDS(FieldWeightActivity.this).getFieldIdByFieldName(fieldName));
                    new AlertDialogBox(FieldWeightActivity.this).entrySaveM_field("Submit Entry",deducted,actual,net,sSession,fieldId);
                }else{
                    KToast.warningToast(FieldWeightActivity.this, "Weights can't be 0", Gravity.BOTTOM, 2000);
                }
            }
        });

        // check bluetooth feature of device support or not
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(FieldWeightActivity.this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            // Calling finish() inside onCreate makes Android go straight to onDestroy without
            // onStart, so startBluetooth never runs here; return skips the remaining setup.
            finish();
            return;
        }

        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP); // uidString = 00001101-0000-1000-8000-00805F9B34FB

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(FieldWeightActivity.this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // This status stays until the connect thread posts either the connected or the error
        // state.
        tv_status.setText("Status : Connecting...");
        tv_status.setBackgroundResource(R.color.LightGreen);

        session.setsSaveWeightType(AppConfig.SP_FIELD_WEIGHT);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("SESSION_TYPE_FIELD",sSession);

                // An empty date and session type are saved under SP_FIELD_WEIGHT, replacing
                // whatever current session was stored there.
                CurrentSession obj = new CurrentSession();
                obj.setsDate("");
                obj.setsSessionType("");

                String json = new JsonManager().convertIntoJsonString(obj);

                helper.setLocalSharedPreference(FieldWeightActivity.this, AppConfig.SP_FIELD_WEIGHT, json);

                // The Session that gets updated is read from the session member of a new
                // ChooseBeforeField object; the local session built in onCreate is not the one
                // saved.
                ChooseBeforeField chooseBeforeField = new ChooseBeforeField();
                Session s = chooseBeforeField.session;
                // End time and date are the moment End is tapped.
                s.setEndTime(DateManager.getTodayTimeString());
                s.setEndDate(DateManager.getTodayDateString());
                System.out.println("FieldWeightActivity_session_EndTime: "+s.getEndTime());
                System.out.println("FieldWeightActivity_session_EndDate: "+s.getEndDate());
                System.out.println("FieldWeightActivity_session_StartTime: "+s.getStartTime());
                System.out.println("FieldWeightActivity_session_StartDate: "+s.getStartDate());
                System.out.println("FieldWeightActivity_session_Type: "+s.getType());
                System.out.println("FieldWeightActivity_session_WeightType: "+s.getsSaveWeightType());

                // The type comes from sSession: MORNING and NOON map to themselves, and any other
                // value becomes EVENING, so "NIGHT" would be stored as EVENING before
                // SessionDS.updateSession saves it.
                if(sSession.equals("MORNING")){
                    s.setType("MORNING");
                    SessionDS sessionDS = new SessionDS(FieldWeightActivity.this);
                    sessionDS.updateSession(s);
                }else if(sSession.equals("NOON")){
                    s.setType("NOON");
                    SessionDS sessionDS = new SessionDS(FieldWeightActivity.this);
                    sessionDS.updateSession(s);
                }else{
                    s.setType("EVENING");
                    SessionDS sessionDS = new SessionDS(FieldWeightActivity.this);
                    sessionDS.updateSession(s);
                }
                // The screen finishes and ChooseBeforeField opens in its place.
                finish();
                Intent intent = new Intent(FieldWeightActivity.this, ChooseBeforeField.class);
                startActivity(intent);



            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including the return from the enable-Bluetooth prompt; the
        // null check in startBluetooth keeps repeated starts from opening a second connection.
        startBluetooth();
    }

    // to enable and start bluetooth functions
    private void startBluetooth() {
        // The enable prompt does not block, so the connect attempt below starts immediately; if it
        // fails, the connect thread shows the error status.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }

        try {
            // Nothing here resets this field to null, so later starts keep the old thread object
            // even after it has finished; the refresh menu item creates a new one.
            if (myThreadConnectBTdevice == null) { // PREVENT DUPLICATE CONNECTING
                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                String macAddress = helper.getLocalSharedPreference(FieldWeightActivity.this, "MAC_ADDRESS");
                // getRemoteDevice throws IllegalArgumentException for a malformed address, and the
                // catch below turns that into the toast.
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                myThreadConnectBTdevice.start();

            }
        } catch (Exception e) {
            Toast.makeText(FieldWeightActivity.this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    // to close bluetooth connection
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
        // Closing the sockets makes a blocked connect or readLine throw, which ends both threads
        // through their catch blocks.
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

    // for menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bluetooth_refresh, menu);
        return true;
    }

    // home closes the screen, menu_item2 reconnects to the scale
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_item2:
                // start device kill
                try {
                    // If no connect thread exists, the NullPointerException is caught and the
                    // finally block still starts a fresh one when a scale address is stored.
                    myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    String macAddress = helper.getLocalSharedPreference(FieldWeightActivity.this, "MAC_ADDRESS");
                    // If the stored address is empty, no reconnect happens, even though the old
                    // socket may already have been closed above.
                    if (!macAddress.isEmpty()) {
                        tv_status.setText("Status : Connecting...");
                        tv_status.setBackgroundResource(R.color.LightGreen);
                        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                        // Only the reference is replaced; the previous thread ends on its own once
                        // its closed socket throws.
                        myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                        myThreadConnectBTdevice.start();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is called from the connect thread after connect succeeds, and the field it sets is what
     * onDestroy cancels.
     */
    private void startThreadConnected(BluetoothSocket socket) {
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    /**
     * Each instance makes one connection attempt with one socket. Its run connects, posts the
     * result, and then either passes the socket to the reader or closes it. A Java thread cannot
     * be started twice, so a retry needs a new instance.
     */
    private class ThreadConnectBTdevice extends Thread {
        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            // RFCOMM socket on channel 1, created through reflection
            Method method;
            try {
                // Uses the hidden createRfcommSocket(int) to open channel 1 directly instead of an
                // SDP lookup by UUID; on any reflection failure bluetoothSocket stays null, and
                // run() and cancel() catch the NullPointerException that follows.
                method = bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class);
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
            boolean success = false;
            try {
                // connect blocks until it succeeds or fails, which is why it runs on this thread
                // and not on the main thread.
                bluetoothSocket.connect();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                final String eMessage = e.getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_status.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        tv_status.setBackgroundResource(R.color.Red);
                    }
                });
            }
            if (success) {
                //connect successful
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_status.setText("Status : connected");
                        tv_status.setBackgroundResource(R.color.Green);
                    }
                });

                // From here the reader thread uses this same socket, so cancelling either thread
                // closes the connection for both.
                startThreadConnected(bluetoothSocket);
            } else {
                try {
                    // A failed attempt closes its socket, so the next attempt through the menu
                    // starts from a fresh socket.
                    bluetoothSocket.close();
                } catch (Exception ee) {
                    ee.printStackTrace();;
                }
                Log.e("<<ERROR>>", "Failed to connect.");

            }
        }

        public void cancel() {
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();;
            }
        }

    }

    /**
     * Wraps the connected socket's streams. run turns each received line into a screen update, and
     * cancel closes the socket to stop it.
     */
    private class ThreadGetDataCommunication extends Thread {
        final Gson gson = new Gson();
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            OutputStream out = null;

            // If getting a stream fails, that field stays null, and wrapping it in
            // InputStreamReader in run throws NullPointerException, which ends in the
            // connection-error status.
            try {
                in = socket.getInputStream();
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
                // The buffer of 10 chars only limits how much is pulled per fill; readLine still
                // returns whole lines of any length.
                BufferedReader bf = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
                // Leaves through an exception, e.g. when cancel() closes the socket and the
                // blocked readLine throws, or when the stream ends.
                while(true){
                    String data = null;
                    data = bf.readLine();
                    // try to parse data
                    if(data != null){
                        // These catches cover only parsing and posting; the Runnable runs later on
                        // the main thread and catches its own parse errors.
                        try {
                            // string to item
                            final ScaleDataModel scaleData = gson.fromJson(data, ScaleDataModel.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(scaleData!=null){
                                            DecimalFormat Dformat = new DecimalFormat("#.##");
                                            String epf = scaleData.getE();
                                            // An empty card number shows INVALID CARD, while a
                                            // null one throws NullPointerException, which the
                                            // Runnable's catch logs.
                                            if(!epf.equals("")){
                                                // A card number that is not an integer throws
                                                // NumberFormatException here, before actual or net
                                                // change.
                                                int epfInt = Integer.parseInt(epf);
                                                actual = Double.parseDouble(scaleData.getAw());
                                                // For example, aw "25.5" gives netValue 20.5, the
                                                // "#.00" format turns it into "20.50", and net
                                                // becomes 20.5; aw "3" gives net -2.0, which later
                                                // fails the net>0 checks.
                                                double netValue = actual-5;
                                                Dformat = new DecimalFormat("#.00");
                                                net = Double.parseDouble(Dformat.format(netValue));
                                            
                                                // A card number of 0 only refreshes the displayed
                                                // weights, while a non-zero one is treated as a
                                                // scanned employee card and can open the save
                                                // dialog.
                                                if(epfInt != 0){
                                                    System.out.println("EPF : "+scaleData.getE());
                                                    System.out.println("Actual Weight : "+scaleData.getAw());
                                                    System.out.println("Deducted Weight : "+scaleData.getDw());
                                                    System.out.println("Net Weight : "+scaleData.getNw());

                                                    // The chosen field's id, as the Submit button
                                                    // looks it up; the save dialog takes it as fieldID.
                                                    String fieldId = String.valueOf(new FieldDS(FieldWeightActivity.this).getFieldIdByFieldName(fieldName));
                                                    // The division of the chosen field is what
                                                    // checkEmployeeKangani uses to decide whether the
                                                    // card's employee counts as KANGANI.
                                                    int divisionId = new FieldDS(FieldWeightActivity.this).getDivisionIdByFieldId(Integer.parseInt(fieldId));
                                                    boolean kanganiOrNot = new EmployeeDS(FieldWeightActivity.this).checkEmployeeKangani(epf, String.valueOf(divisionId), null);
                                                    System.out.println("FieldWeightActivity_kanganiOrNot: "+kanganiOrNot);


                                                    if(kanganiOrNot){
                                                        Log.v("AlertBox_Log_1","POPUP");
                                                        // The display is updated only for a KANGANI card,
                                                        // but actual and net were already set above either
                                                        // way, so a later Submit uses this reading.
                                                        tv_actual.setText("" + actual +" KG");
                                                        Dformat = new DecimalFormat("#.00");
                                                        netValue = actual-5;
                                                        tv_net.setText("" + Dformat.format(netValue) +" KG");
                                                        Log.v("AlertBox_Log_2","POPUP");
                                                        // A non-positive net, such as -2.0 from a reading of
                                                        // 3, shows the warning toast instead of the dialog.
                                                        if(net>0){
                                                            Log.v("AlertBox_Log_3","POPUP");
                                                            // This uses the single dialogBox created in onCreate
                                                            // and passes the card number, the current weights,
                                                            // the session label and the field id.
                                                            dialogBox.entrySaveA_field("",epf, deducted, actual,net,sSession,fieldId);
                                                        }else{
                                                            KToast.warningToast(FieldWeightActivity.this, "Weights can't be 0", Gravity.BOTTOM, 2000);
                                                        }
                                                    }else{
                                                        KToast.errorToast(FieldWeightActivity.this, "This employee is not a KANGANI", Gravity.BOTTOM, 2000);
                                                    }

                                                }else{
                                                    // Dformat is already "#.00" here because it was
                                                    // reassigned above, so a reading of 25.5 shows as
                                                    // "20.50 KG" net.
                                                    tv_actual.setText(scaleData.getAw() + " KG");
                                                    double val = Double.parseDouble(scaleData.getAw())-5;
                                                    tv_net.setText(Dformat.format(val) + " KG");
                                                }

                                            }else{
                                                KToast.errorToast(FieldWeightActivity.this, "INVALID CARD", Gravity.BOTTOM, 2000);
                                            }
                                        }
                                    }catch (RuntimeException e){
                                        System.out.println("Error >>> "+e.toString());
                                    }
                                }
                            });
                        }catch (NullPointerException e){
                            System.out.println("Error >>> "+e.toString());
                        }catch (JsonSyntaxException e){
                            System.out.println("Error >>> "+e.toString());
                        }catch (RuntimeException e){
                            System.out.println("Error >>> "+e.toString());
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }
                }
            } catch (final Exception e) {
                // show the error status when the bluetooth connection fails
                System.out.println("Error >>> "+e.toString());
                // This is reached on a read failure, a closed socket or a null stream; a clean end
                // of stream leaves through break instead and leaves the status unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_status.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        tv_status.setBackgroundResource(R.color.Red);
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
         * Closing the socket also unblocks readLine in run, which then leaves through the outer
         * catch.
         */
        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
