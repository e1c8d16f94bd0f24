/*
 * Records bag weights while loading a vehicle. The user first picks a session (morning, noon or
 * evening), a division and a field, and the screen then takes scale readings that arrive over a
 * Bluetooth RFCOMM link as newline-terminated JSON lines. The connection flows from onStart
 * through startBluetooth to ThreadConnectBTdevice, which connects and hands its socket to
 * ThreadGetDataCommunication. That thread reads and parses each line and posts the processing to
 * the UI thread, where loadList checks a reading and appends it to the in-memory list. Submitting
 * writes the whole list through VehicleLoadingDS. The flags isBagRemoved and dataLoadingEnable and
 * the list are read and changed on the UI thread only, through listeners and runOnUiThread.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.VehicleLoadingAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_HangScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingListModule;
import com.jalriRex.smart.bellvantage.smartscale.services.DevicesLogService;
import com.jalriRex.smart.bellvantage.smartscale.services.TestLogService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

public class VehicleLoadingActivity extends AppCompatActivity {

    //BlueTooth
    BluetoothAdapter bluetoothAdapter;
    /**
     * text_a_wegth shows the latest raw weight string from the scale; textStatus shows the
     * connection state and, when tapped, starts a reconnect.
     */
    TextView textStatus,text_a_wegth;
    /**
     * The connect thread owns the socket, and the reader thread built in startThreadConnected
     * reads from that same socket; onDestroy cancels both.
     */
    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;

    Button floatingActionButton,btn_choose , btn_submit;
    RecyclerView list;
    LinearLayout info;
    RadioGroup radio_group;
    RadioButton rb_morning;
    RadioButton rb_noon;
    RadioButton rb_evening;
    TextView total_w,total_b;
    RelativeLayout listData;
    Spinner division, field;

    SharedPreferencesHelper helper = null;

    VehicleLoadingAdapter adapter;
    /**
     * Zero means "not chosen yet"; btn_choose accepts the selection only when both ids are above
     * zero.
     */
    int divisionId = 0, fieldId = 0;
    /**
     * Stays null until a session radio button is clicked, then holds "MORNING", "NOON" or
     * "EVENING", the same keys used to query divisions and saved records.
     */
    String session = null;

    /**
     * Starts true so the first bag is accepted without a prior zero reading; loadList sets it
     * false after adding a bag, and only a reading that truncates to 0 sets it true again, so each
     * bag must be lifted off before the next is counted.
     */
    boolean isBagRemoved = true;
    /**
     * True only while the list panel is shown after btn_choose. Until then, and after the FAB or
     * submit clears it, loadList rejects readings and the remove-bags dialog is not shown.
     */
    boolean dataLoadingEnable = false;

    /**
     * Non-cancelable prompt shown while an accepted bag is still on the scale, and dismissed by
     * the reader's UI step once the weight returns to zero.
     */
    AlertDialog alertDialog;
    int userID;

    /**
     * Readings for the current session, division and field, including today's saved ones loaded by
     * loadExisting; both loadExisting and removeItem replace the reference.
     */
    ArrayList<VehicleLoadingListModule> vehicleLoadingListModuleArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_loading);

        helper =  new SharedPreferencesHelper();

        // The three per-session division lists decide which radio buttons are enabled and later
        // fill the division spinner for the chosen session.
        ArrayList<String> divisionsM = new DivisionDS(this).getDivisionsListByPlucked("MORNING");
        ArrayList<String> divisionsN = new DivisionDS(this).getDivisionsListByPlucked("NOON");
        ArrayList<String> divisionsE = new DivisionDS(this).getDivisionsListByPlucked("EVENING");

        // finish() does not return from onCreate, so the rest of this method still runs before the
        // activity closes.
        if(divisionsM.isEmpty() && divisionsN.isEmpty() && divisionsE.isEmpty()) {
            Toast.makeText(this,"No any plucking to start vehicle loading",Toast.LENGTH_LONG).show();
            finish();
        }

        // Built once here and reused by the reader's UI step, which shows and dismisses it many
        // times.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Please Remove Bags");
        alert.setCancelable(false);
        alertDialog = alert.create();

        text_a_wegth = findViewById(R.id.text_a_wegth);
        textStatus = findViewById(R.id.text_status);
        info = findViewById(R.id.info);
        listData = findViewById(R.id.listData);
        list = findViewById(R.id.list);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        rb_morning = findViewById(R.id.rb_morning);
        rb_noon = findViewById(R.id.rb_noon);
        rb_evening = findViewById(R.id.rb_evening);
        radio_group = findViewById(R.id.radio_group);
        btn_choose = findViewById(R.id.btn_choose);
        btn_submit = findViewById(R.id.btn_submit);
        total_w = findViewById(R.id.total_w);
        total_b = findViewById(R.id.total_b);

        // Starting state: the choosing panel is visible, and the list and FAB stay hidden until
        // btn_choose accepts a selection.
        floatingActionButton.setVisibility(View.GONE);
        listData.setVisibility(View.GONE);
        info.setVisibility(View.VISIBLE);

        field = findViewById(R.id.chooseBeforePlucker_field);
        division = findViewById(R.id.chooseBeforePlucker_division);

        // A session with no divisions cannot be picked, so its division spinner is never filled
        // with an empty list.
        if (divisionsM.isEmpty()){
            rb_morning.setEnabled(false);
        }
        if (divisionsN.isEmpty()){
            rb_noon.setEnabled(false);
        }
        if (divisionsE.isEmpty()){
            rb_evening.setEnabled(false);
        }

        // loadExisting runs before loading is enabled, so today's saved records are already in the
        // list when the duplicate check in loadList first runs.
        btn_choose.setOnClickListener(v -> {
            if ((divisionId > 0 && fieldId > 0) && (session != null && !session.isEmpty())){
                floatingActionButton.setVisibility(View.VISIBLE);
                listData.setVisibility(View.VISIBLE);
                info.setVisibility(View.GONE);
                loadExisting();
                dataLoadingEnable = true;
            }else{
                Toast.makeText(this,"Please fill all!",Toast.LENGTH_SHORT).show();
            }
        });

        // The list goes to insert with the chosen ids, session and userID; the activity then
        // closes. With an empty list nothing is written and the screen stays open.
        btn_submit.setOnClickListener(v -> {
            if (!vehicleLoadingListModuleArrayList.isEmpty()) {
                dataLoadingEnable = false;
                new VehicleLoadingDS(this).insert(vehicleLoadingListModuleArrayList,divisionId,fieldId,session,userID);
                finish();
            }else{
                Toast.makeText(this,"No recodes to submit",Toast.LENGTH_LONG).show();
            }
        });

        // Returns to the choosing panel and stops accepting readings; the list stays in memory
        // until btn_choose reloads it through loadExisting.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataLoadingEnable = false;
                floatingActionButton.setVisibility(View.GONE);
                listData.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
            }
        });

        // Each session button stores its session key and swaps the division spinner's adapter;
        // divisionId is refreshed only when the division listener reports a selection.
        rb_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session = "MORNING";
                ArrayAdapter<String> chooseBeforePlucker_Adapter  = new ArrayAdapter<String>(VehicleLoadingActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, divisionsM);
                division.setAdapter(chooseBeforePlucker_Adapter);
            }
        });
        rb_noon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session = "NOON";
                ArrayAdapter<String> chooseBeforePlucker_Adapter  = new ArrayAdapter<String>(VehicleLoadingActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, divisionsN);
                division.setAdapter(chooseBeforePlucker_Adapter);
            }
        });
        rb_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session = "EVENING";
                ArrayAdapter<String> chooseBeforePlucker_Adapter  = new ArrayAdapter<String>(VehicleLoadingActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, divisionsE);
                division.setAdapter(chooseBeforePlucker_Adapter);
            }
        });

        division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id of the chosen division refills the field spinner. fieldId keeps its old
                // value until the field spinner reports a selection.
                String divisionName = division.getSelectedItem().toString();
                // getIdByName returns a String, and parseInt needs it to be a plain integer; the
                // new division's fields then refill the field spinner.
                String id = new DivisionDS(VehicleLoadingActivity.this).getIdByName(divisionName);
                divisionId = Integer.parseInt(id);
                ArrayAdapter<String> chooseBeforePlucker_Adapter  = new ArrayAdapter<String>(VehicleLoadingActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, new FieldDS(VehicleLoadingActivity.this).getFieldsListByPlucked(divisionId));
                field.setAdapter(chooseBeforePlucker_Adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        field.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String field_name = field.getSelectedItem().toString();
                // The field is looked up by name within the current divisionId, so the same field
                // name under another division yields a different id.
                fieldId = new FieldDS(VehicleLoadingActivity.this).getFieldIdByFieldNameAndDivision(field_name,String.valueOf(divisionId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A tap cancels any running connect thread, which closes its socket and so also makes a
        // reader blocked on that socket fail. The finally block then reconnects, even if cancel
        // threw.
        textStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (myThreadConnectBTdevice != null)
                        myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    String address = helper.getLocalSharedPreference(VehicleLoadingActivity.this,"MAC_ADDRESS");
                    // An empty stored MAC address means no device was chosen elsewhere, so only a
                    // warning is shown.
                    if(!address.isEmpty()){
                        textStatus.setText("Status : Connecting...");
                        textStatus.setBackgroundResource(R.color.LightGreen);

                        // getRemoteDevice accepts only a well-formed address string, and the new
                        // connect thread replaces the old reference.
                        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                        myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                        myThreadConnectBTdevice.start();
                    }else{
                        textStatus.setText("Status : Back to home page and connect device first");
                        textStatus.setBackgroundResource(R.color.warningColor);
                    }
                }
            }
        });

        // The last logged-in user's id is parsed to an int once, here, and later stored with every
        // submitted record.
        userID = Integer.parseInt(new UserDS(this).getUserDetails(SharedPreferencesHelper.getLastLoginUserId(this)).getUSER_ID());

        //Bluetooth
        //--------------------------------------------------------------------------------------
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this,"Bluetooth is not supported on this hardware platform",Toast.LENGTH_LONG).show();
        }
        //--------------------------------------------------------------------------------------

    }

    /**
     * Called by the adapter's removal callback with the list after an item is gone; adopting that
     * list keeps the totals and duplicate checks in step with what is displayed.
     */
    public void removeItem(ArrayList<VehicleLoadingListModule> list){
        vehicleLoadingListModuleArrayList = list;
        setTotals();
    }

    /**
     * Loads today's saved records for the current session, division and field, builds a fresh
     * adapter on them and scrolls to the last row.
     */
    private void loadExisting(){

        vehicleLoadingListModuleArrayList.clear();
        vehicleLoadingListModuleArrayList = new VehicleLoadingDS(this).getVehicleLoadingList(session, String.valueOf(divisionId),String.valueOf(fieldId), DateManager.getTodayDateString());
        adapter = new VehicleLoadingAdapter(vehicleLoadingListModuleArrayList,(firstIndex, lastIndex, newArr) -> removeItem(newArr));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);

        // Scroll to the bottom
        list.scrollToPosition(adapter.getItemCount() - 1);

        setTotals();

    }

    /**
     * Checks a reading in order: loading enabled, weight above zero, numeric card uid, card not
     * saved today for this session, and card not already in the list. The first failing check
     * shows a toast, and only a reading that passes all of them is added.
     */
    private void loadList(VehicleLoadingListModule module) {

        // The flag value is appended to the toast, so a rejected reading shows "false" while the
        // choosing panel is open.
        if (adapter != null && list != null && dataLoadingEnable) {
            if (module.getWeightDoubleVal() <= 0){
                Toast.makeText(this,"Weight cannot be zero\nWeight : "+module.getWeightDoubleVal(),Toast.LENGTH_SHORT).show();
            }
            else if (!isNumeric(module.getUid())){
                Toast.makeText(this,"Card number is not Numeric\ncard number : "+module.getUid(),Toast.LENGTH_SHORT).show();
            }
            else if (new VehicleLoadingDS(this).checkCardIsExist(DateManager.getTodayDateString(),module.getUid(), session)){
                Toast.makeText(this,"This bag was already weighted\nUID : "+module.getUid(),Toast.LENGTH_SHORT).show();
            }
            else if (checkOnArrayId(module.getUid())){
                Toast.makeText(this,"This bag was already weighted\nUID : "+module.getUid(),Toast.LENGTH_SHORT).show();
            }else{
                // The adapter is rebuilt on the grown list instead of being notified, and the view
                // scrolls to the new last row.
                vehicleLoadingListModuleArrayList.add(module);
                adapter = new VehicleLoadingAdapter(vehicleLoadingListModuleArrayList,(firstIndex, lastIndex, newArr) -> removeItem(newArr));
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                list.setLayoutManager(mLayoutManager);
                list.setItemAnimator(new DefaultItemAnimator());
                list.setAdapter(adapter);

                // Scroll to the bottom
                list.scrollToPosition(adapter.getItemCount() - 1);
                // Clearing the flag makes every following non-zero reading show the remove-bags
                // dialog until the scale reads zero.
                isBagRemoved = false;
                setTotals();
            }
        } else {
            Toast.makeText(this,"Please Wait!.....\n"+dataLoadingEnable,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan with exact string equality, so "0123" and "123" count as different cards.
     */
    private boolean checkOnArrayId(String card) {
        for (VehicleLoadingListModule module : vehicleLoadingListModuleArrayList){
            if (module.getUid().equals(card)){
                return true;
            }
        }
        return false;
    }

    /**
     * The regex admits digits and dots only, with at least one character: "1045" and "12.5" pass,
     * "12a", "" and null fail, and so do "." and "1.2.3".
     */
    private boolean isNumeric(String str) {
        return str != null && str.matches("[0-9.]+");
    }

    /**
     * The count and summed weight go to the labels. For example, weights "12.5" and "7.5" show 2
     * bags and "20.0". Each weight must parse as a double, or parseDouble throws.
     */
    private void setTotals() {
        if (vehicleLoadingListModuleArrayList != null){
            total_b.setText(String.valueOf(vehicleLoadingListModuleArrayList.size()));
            double w = 0.0;
            for (VehicleLoadingListModule m : vehicleLoadingListModuleArrayList){
                w += Double.parseDouble(m.getWeight());
            }
            total_w.setText(String.valueOf(w));
        }
    }

    /**
     * Creates an RFCOMM socket on channel 1 by calling createRfcommSocket through reflection,
     * connects on this background thread, and on success hands the socket to a new reader thread.
     */
    private class ThreadConnectBTdevice extends Thread {
        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;
        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;
            try {
                // If the reflective call fails, the error is logged as Error 5 and the socket
                // stays null; run creates its own socket anyway.
                Method m = bluetoothDevice.getClass().getMethod(
                        "createRfcommSocket", int.class);
                bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
            } catch (Exception ex) {
                TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error 5 >>> "+ex.toString());
                ex.printStackTrace();
            }
        }
        @Override
        public void run() {
            try {
                // A fresh socket replaces the one made in the constructor, which is closed first,
                // before connecting.
                Method m = bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class);
                if (bluetoothSocket != null) bluetoothSocket.close();
                bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
                // connect() blocks this thread until the link is up or an exception is thrown,
                // which leads to the catch below.
                if (bluetoothSocket != null && !bluetoothSocket.isConnected()) {
                    bluetoothSocket.connect();
                }
            } catch (Exception ex) {
                TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error 6 >>> "+ex.toString());
                ex.printStackTrace();
                VehicleLoadingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error 4 >>> "+ex.toString());
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });

                try {
                    bluetoothSocket.close();
                } catch (Exception ex1) {
                    TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error 3 >>> "+ex.toString());
                    VehicleLoadingActivity.this.runOnUiThread(() -> {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    });
                    ex1.printStackTrace();
                }
                Log.e("<<ERROR>>","Failed to connect.");
                return;
            }
            // Reached only after connect returned normally, so the green status reflects a live
            // link.
            VehicleLoadingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);
                }
            });

            // The reader thread is created and started from this background thread, and
            // myThreadGetDataCommunication is assigned here as well.
            startThreadConnected(bluetoothSocket);
        }
        /**
         * Closing the socket also ends the reader that shares it; a null socket throws inside the
         * try and is only printed.
         */
        public void cancel() {
            try {
                bluetoothSocket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }   // ThreadConnectBTdevice

    /**
     * Reads newline-terminated JSON lines from the socket and parses each into the hang-scale or
     * NFC model. Display updates and bag handling are posted to the UI thread, and the loop ends
     * at end of stream or on a read error.
     */
    private class ThreadGetDataCommunication extends Thread {
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;
        final Gson gson = new Gson();

        /**
         * Only one of these is non-null after a line is parsed; both are reset before each line.
         */
        ScaleDataModel_HangScale scaleData_hs = null;
        ScaleDataModel_NFC scaleData = null;

        /**
         * If getting either stream fails, the field stays null; with a null input stream, run
         * fails when building the reader and reports Error 2.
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

        @Override
        public void run() {

            try {
                // The small buffer size affects only how much is read at a time; readLine still
                // returns whole lines.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(connectedInputStream),10);

                while (true) {
                    // Each reading is one newline-terminated line, and the call blocks until one
                    // arrives. A null line means the stream has ended, so it is logged and reading stops.
                    String msg = bReader.readLine();
                    // The raw line is logged before the null check, so the end-of-stream null is
                    // logged too.
                    DevicesLogService.savedToTextFile(VehicleLoadingActivity.this,msg);
                    if (msg != null){
                        VehicleLoadingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textStatus.setText("Status : connected");
                                textStatus.setBackgroundResource(R.color.Green);
                            }
                        });

                        scaleData_hs = null;
                        scaleData = null;

                        final String finalMsg = msg;
                        try {
                            System.out.println("Reading Result :"+msg.toString());
                            // Any line containing "rp" anywhere, even inside a value, is parsed as
                            // a hang-scale reading; all other lines are parsed as NFC readings.
                            if (msg.contains("rp")){
                                scaleData_hs = gson.fromJson(finalMsg, ScaleDataModel_HangScale.class);
                                if (scaleData_hs != null){
                                    final String aw = scaleData_hs.getAw();
                                    VehicleLoadingActivity.this.runOnUiThread(() -> {
                                        try {
                                            text_a_wegth.setText(aw);
                                        }catch (Exception ex) {ex.printStackTrace();}
                                    });
                                }
                            }else{
                                scaleData = gson.fromJson(finalMsg, ScaleDataModel_NFC.class);
                                if (scaleData != null){
                                    final String aw = scaleData.getAw();
                                    VehicleLoadingActivity.this.runOnUiThread(() -> {
                                        try {
                                            text_a_wegth.setText(aw);
                                        }catch (Exception ex) {ex.printStackTrace();}
                                    });
                                }
                            }

                            // The runnable copies both models into its own fields because this
                            // thread resets and reassigns them for the next line before the UI
                            // thread runs it.
                            VehicleLoadingActivity.this.runOnUiThread(new Runnable() {
                                private final ScaleDataModel_HangScale scaleData_hs = ThreadGetDataCommunication.this.scaleData_hs;
                                private final ScaleDataModel_NFC scaleData = ThreadGetDataCommunication.this.scaleData;

                                @Override
                                public void run() {
                                    try {

                                        // While a bag is on the scale, a reading whose weight
                                        // truncates to 0 (such as "0.4") marks it removed and
                                        // dismisses the dialog. Any other reading keeps it on the
                                        // scale and shows the dialog if loading is enabled.
                                        if (!isBagRemoved) {
                                            if (scaleData_hs != null && Objects.equals((int) Double.valueOf(scaleData_hs.getAw()).doubleValue(), 0)) {
                                                isBagRemoved = true;
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                }
                                            } else if (scaleData != null && Objects.equals((int) Double.valueOf(scaleData.getAw()).doubleValue(), 0)) {
                                                isBagRemoved = true;
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                }
                                            } else {
                                                isBagRemoved = false;
                                                if (alertDialog != null && !alertDialog.isShowing()) {
                                                    if (dataLoadingEnable)
                                                        alertDialog.show();
                                                }
                                            }
                                        }

                                        // A record is made only when the bag was removed and both
                                        // weight and id truncate to non-zero. For example, aw
                                        // "3.2" with id "1045" reaches loadList, while aw "0.7"
                                        // truncates to 0 and is ignored. A non-numeric id throws
                                        // and is caught below.
                                        if (scaleData_hs != null && isBagRemoved && scaleData_hs.getAw() != null && !Objects.equals((int) Double.valueOf(scaleData_hs.getAw()).doubleValue(), 0) && (scaleData_hs.getId() != null && !Objects.equals((int) Double.valueOf(scaleData_hs.getId()).doubleValue(), 0))) {
                                            loadList(new VehicleLoadingListModule(scaleData_hs.getAw(), scaleData_hs.getId()));
                                        }
                                        if (scaleData != null && isBagRemoved && scaleData.getAw() != null && !Objects.equals((int) Double.valueOf(scaleData.getAw()).doubleValue(), 0) && (scaleData.getId() != null && !Objects.equals((int) Double.valueOf(scaleData.getId()).doubleValue(), 0))) {
                                            loadList(new VehicleLoadingListModule(scaleData.getAw(), scaleData.getId()));
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            VehicleLoadingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error 1 >>> "+e.toString());
                                    textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                                    textStatus.setBackgroundResource(R.color.Red);
                                }
                            });
                            System.out.println("Error 1 >>> "+e.toString());
                        }
                    } else {
                        // readLine returns null only at end of stream, so the loop and the thread
                        // end here.
                        break;
                    }
                }
            } catch (Exception e){
                System.out.println("Error 2 >>> "+e.toString());
                VehicleLoadingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error 2 >>> "+e.toString());
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });
            }
        }

        /**
         * Sends the raw bytes on the socket's output stream after printing them as a string; a
         * failure is logged as "Error write" and turns the status red.
         */
        public void write(byte[] buffer) {
            try {
                String byteArrayToString = new String(buffer);
                System.out.println("VehicleLoadingActivity_write_byteArrayToString: "+byteArrayToString);
                connectedOutputStream.write(buffer);
            } catch (Exception e) {
                TestLogService.savedToTextFile(VehicleLoadingActivity.this,"Bluetooth Error","Error write >>> "+e.toString());
                textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                textStatus.setBackgroundResource(R.color.Red);
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket makes a blocked readLine throw, which ends run through its outer
         * catch.
         */
        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } // ThreadGetDataCommunication

    /**
     * Each call replaces the reference with a new reader on the given socket, and onDestroy
     * cancels only the latest one.
     */
    private void startThreadConnected(BluetoothSocket socket){
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    /**
     * Runs each time the activity becomes visible, but startBluetooth connects only when no
     * connect thread exists yet, so returning to the screen keeps the existing link.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startBluetooth();
    }

    private void startBluetooth(){
        try{
            if(myThreadConnectBTdevice==null) {
                // An empty or malformed stored address makes getRemoteDevice throw; the catch
                // turns that into a retry toast.
                String address = new SharedPreferencesHelper().getLocalSharedPreference(this,"MAC_ADDRESS");
                System.out.println("VehicleLoadingActivity_startBluetooth_address: " + address);
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                myThreadConnectBTdevice.start();
            }
        }catch (Exception e){
            Toast.makeText(this,"Unable to connect to device. Try again!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both cancels close the socket they hold, which is normally the same socket, so the reader's
     * blocked read fails and its thread ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myThreadConnectBTdevice!=null)
            myThreadConnectBTdevice.cancel();
        if(myThreadGetDataCommunication!=null)
            myThreadGetDataCommunication.cancel();
    }

}
