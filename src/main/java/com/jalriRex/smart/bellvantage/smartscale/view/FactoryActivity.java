package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.databinding.ActivityFactoryBinding;
import com.jalriRex.smart.bellvantage.smartscale.databinding.FactorySubmitDataBinding;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Factory weighing screen, opened from ChooseBeforeFactory with the session type in the "session"
 * extra. It connects to the scale whose MAC address is stored in preferences, reads one JSON
 * reading per line and shows it. Submit asks for the division and field and stores the reading in
 * factory_weight_tbl; End closes the session and returns to ChooseBeforeFactory.
 */
public class FactoryActivity extends AppCompatActivity {

    ActivityFactoryBinding binding;

    private static final int REQUEST_ENABLE_BT = 1;
    BluetoothAdapter bluetoothAdapter;

    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";
    private UUID myUUID;

    ThreadConnectBTdevice myThreadConnectBTdevice = null; // for creating bluetoothSocket.
    ThreadGetDataCommunication myThreadGetDataCommunication = null; // for read, write data

    /**
     * Latest reading. Written only on the main thread by runnables posted from the reader thread,
     * so the Submit click reads it without locking. The box weight is the weight the scale deducts.
     */
    double actual = 0.0, deducted = 0.0, net = 0.0;
    String boxCount = "0";
    SharedPreferencesHelper helper = null;
    String sSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the handler is in place first; it is process-wide.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(FactoryActivity.this));
        super.onCreate(savedInstanceState);
        binding = ActivityFactoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setTitle("FACTORY");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        helper = new SharedPreferencesHelper();

        sSession = getIntent().getStringExtra("session");
        System.out.println("FactoryActivity_session: " + sSession);
        binding.tvFactoryCurrentSession.setText(sSession);

        binding.btnFactorySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("VALUES", "[" + deducted + ", " + actual + ", " + net + "]");
                // net holds the latest scale reading; zero or negative values are rejected.
                if (net > 0) {
                    submitDialog(actual, deducted, net);
                } else {
                    KToast.warningToast(FactoryActivity.this, "Weights can't be 0", Gravity.BOTTOM, 2000);
                }
            }
        });

        binding.btnFactoryWeightEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("SESSION_TYPE_FACTORY", "" + sSession);

                // Clears the stored factory session, so ChooseBeforeFactory starts without one.
                CurrentSession obj = new CurrentSession();
                obj.setsDate("");
                obj.setsSessionType("");
                String json = new JsonManager().convertIntoJsonString(obj);
                helper.setLocalSharedPreference(FactoryActivity.this, AppConfig.SP_FACTORY_WEIGHT, json);

                // The session started in ChooseBeforeFactory is the one closed here.
                Session s = ChooseBeforeFactory.session;
                s.setEndTime(DateManager.getTodayTimeString());
                s.setEndDate(DateManager.getTodayDateString());
                s.setsSaveWeightType(AppConfig.SP_FACTORY_WEIGHT);
                // Any value other than MORNING or NOON is recorded as EVENING.
                if ("MORNING".equals(sSession)) {
                    s.setType("MORNING");
                } else if ("NOON".equals(sSession)) {
                    s.setType("NOON");
                } else {
                    s.setType("EVENING");
                }
                new SessionDS(FactoryActivity.this).updateSession(s);

                // Returns to the session chooser instead of the previous screen.
                finish();
                Intent intent = new Intent(FactoryActivity.this, ChooseBeforeFactory.class);
                startActivity(intent);
            }
        });

        // check bluetooth feature of device support or not
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(FactoryActivity.this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(FactoryActivity.this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        binding.tvFactoryStatus.setText("Status : Connecting...");
        binding.tvFactoryStatus.setBackgroundResource(R.color.LightGreen);
    }

    /**
     * Shows the reading for confirmation with a division and field to file it under. Submit stores
     * the reading passed in, not the text of the weight boxes, under the chosen field and the
     * screen's session.
     */
    private void submitDialog(final double actualW, final double deductedW, final double netW) {
        final FactorySubmitDataBinding dialogBinding = FactorySubmitDataBinding.inflate(getLayoutInflater());

        // "#.##" keeps at most two decimals and drops trailing zeros.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        dialogBinding.etActualWeight.setText(decimalFormat.format(actualW));
        dialogBinding.etBoxWeight.setText(decimalFormat.format(deductedW));
        dialogBinding.etDeductedWeight.setText(decimalFormat.format(deductedW));
        dialogBinding.etNetWeight.setText(decimalFormat.format(netW));

        final ArrayList<String> divisions = new DivisionDS(FactoryActivity.this).getDivisionsList();
        dialogBinding.spFactoryDivision.setAdapter(new ArrayAdapter<String>(FactoryActivity.this,
                android.R.layout.simple_spinner_dropdown_item, divisions));
        // The field list is rebuilt for each division chosen; its first entry is "Please choose".
        dialogBinding.spFactoryDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String divisionId = new DivisionDS(FactoryActivity.this).getIdByName(divisions.get(pos));
                ArrayList<String> fields = new ArrayList<>();
                if (divisionId != null) {
                    fields = new FieldDS(FactoryActivity.this).getFieldsListByDivision(Integer.parseInt(divisionId));
                }
                dialogBinding.spFactoryField.setAdapter(new ArrayAdapter<String>(FactoryActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, fields));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FactoryActivity.this);
        alertDialogBuilder.setView(dialogBinding.getRoot());
        alertDialogBuilder.setCancelable(false).setPositiveButton("Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Object division = dialogBinding.spFactoryDivision.getSelectedItem();
                        Object field = dialogBinding.spFactoryField.getSelectedItem();
                        if (division == null || field == null || field.toString().equals("Please choose")) {
                            KToast.errorToast(FactoryActivity.this, "Please choose division and field", Gravity.BOTTOM, 2000);
                            return;
                        }
                        String divisionId = new DivisionDS(FactoryActivity.this).getIdByName(division.toString());
                        int fieldId = new FieldDS(FactoryActivity.this).getFieldIdByFieldNameAndDivision(field.toString(), divisionId);

                        FactoryWeight factoryWeight = new FactoryWeight();
                        // No employee is weighed here; the upload still sends both values, so
                        // neither may be null.
                        factoryWeight.setFACTORY_EMPNO("0");
                        factoryWeight.setFACTORY_EMPNAME("");
                        factoryWeight.setFACTORY_DATE(DateManager.getDateWithTime());
                        factoryWeight.setFACTORY_DEDUCTEDWEIGHT(Double.toString(deductedW));
                        factoryWeight.setFACTORY_ACTUALWEIGHT(Double.toString(actualW));
                        factoryWeight.setFACTORY_NETWEIGHT(Double.toString(netW));
                        factoryWeight.setFACTORY_BOX_WEIGHT(Double.toString(deductedW));
                        factoryWeight.setFACTORY_FIELD_ID(String.valueOf(fieldId));
                        factoryWeight.setFACTORY_IS_UPLOAD(0);
                        factoryWeight.setFACTORY_SESSION(sSession);

                        int status = new FactoryWeightDS(FactoryActivity.this).insert(factoryWeight);
                        if (status > 0) {
                            KToast.successToast(FactoryActivity.this, "Success", Gravity.BOTTOM, 1000);
                        } else {
                            KToast.errorToast(FactoryActivity.this, "ERROR! Unable to insert to database. Try again!", Gravity.BOTTOM, 1000);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startBluetooth();
    }

    // to enable and start bluetooth functions
    private void startBluetooth() {
        // onCreate finishes without an adapter, but onStart still runs once.
        if (bluetoothAdapter == null) {
            return;
        }
        // The enable request is asynchronous; the connection attempt below does not wait for it.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }

        try {
            if (myThreadConnectBTdevice == null) { // PREVENT DUPLICATE CONNECTING
                String macAddress = helper.getLocalSharedPreference(FactoryActivity.this, "MAC_ADDRESS");
                // An invalid stored address throws, and the catch below turns that into a toast.
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                myThreadConnectBTdevice.start();
            }
        } catch (Exception e) {
            Toast.makeText(FactoryActivity.this, "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing both sockets unblocks connect() and readLine(), so the threads end with the
        // activity.
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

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
                try {
                    // With no connect thread yet, the exception is caught and a fresh one starts.
                    myThreadConnectBTdevice.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    String macAddress = helper.getLocalSharedPreference(FactoryActivity.this, "MAC_ADDRESS");
                    if (bluetoothAdapter != null && !macAddress.isEmpty()) {
                        binding.tvFactoryStatus.setText("Status : Connecting...");
                        binding.tvFactoryStatus.setBackgroundResource(R.color.LightGreen);
                        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                        myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                        myThreadConnectBTdevice.start();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the connect thread once the socket is connected.
     */
    private void startThreadConnected(BluetoothSocket socket) {
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    private class ThreadConnectBTdevice extends Thread {
        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                // Opens RFCOMM channel 1 through the hidden createRfcommSocket(int) instead of an
                // SDP lookup by UUID; on failure bluetoothSocket stays null.
                Method method = bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class);
                bluetoothSocket = (BluetoothSocket) method.invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            boolean success = false;
            try {
                bluetoothSocket.connect();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvFactoryStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        binding.tvFactoryStatus.setBackgroundResource(R.color.Red);
                    }
                });
            }
            if (success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvFactoryStatus.setText("Status : connected");
                        binding.tvFactoryStatus.setBackgroundResource(R.color.Green);
                    }
                });
                startThreadConnected(bluetoothSocket);
            } else {
                try {
                    bluetoothSocket.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                Log.e("<<ERROR>>", "Failed to connect.");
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

    private class ThreadGetDataCommunication extends Thread {
        final Gson gson = new Gson();
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            OutputStream out = null;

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
                // Readings come in as one JSON object per line.
                BufferedReader bf = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
                // Leaves through an exception, e.g. when cancel() closes the socket, or when the
                // stream ends.
                while (true) {
                    String data = bf.readLine();
                    if (data != null) {
                        try {
                            final ScaleDataModel scaleData = gson.fromJson(data, ScaleDataModel.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (scaleData != null) {
                                        showReading(scaleData);
                                    }
                                }
                            });
                        } catch (JsonSyntaxException e) {
                            System.out.println("Error >>> " + e.toString());
                        } catch (RuntimeException e) {
                            System.out.println("Error >>> " + e.toString());
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }
                }
            } catch (final Exception e) {
                System.out.println("Error >>> " + e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvFactoryStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        binding.tvFactoryStatus.setBackgroundResource(R.color.Red);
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

        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread. A reading whose weights are missing or not numbers is skipped and
     * leaves the last values in place.
     */
    private void showReading(ScaleDataModel scaleData) {
        try {
            double aw = Double.parseDouble(scaleData.getAw());
            double dw = Double.parseDouble(scaleData.getDw());
            double nw = Double.parseDouble(scaleData.getNw());
            actual = aw;
            deducted = dw;
            net = nw;
            boxCount = scaleData.getBx() != null ? scaleData.getBx() : "0";

            DecimalFormat dFormat = new DecimalFormat("0.00");
            binding.tvFactoryActual.setText(dFormat.format(actual) + " KG");
            binding.tvFactoryDeducted.setText(dFormat.format(deducted) + " KG");
            binding.tvFactoryNet.setText(dFormat.format(net) + " KG");
            binding.tvFactoryBoxCount.setText(boxCount);
            binding.tvFactoryBoxWeight.setText(dFormat.format(deducted) + " KG");
        } catch (NullPointerException | NumberFormatException e) {
            System.out.println("Error >>> " + e.toString());
        }
    }
}
