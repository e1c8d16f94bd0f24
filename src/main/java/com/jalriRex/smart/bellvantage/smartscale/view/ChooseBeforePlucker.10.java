package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ChooseBeforePlucker extends AppCompatActivity {
    Button btn;

    TextView textStatus; // Showing connection status
    TextView tv_beforePlucker_chooseField;

    String sChooseField,
            sContinue,
            sNotFieldCard,
            sChooseFieldErrorMsg,
            sSessionEnded;
    String sChooseOtherField;


    String voltage, scaleId;

    Spinner field;

    ArrayAdapter<String> fieldAdapter;
    ArrayList<String> fields;

    // Tamil UI strings
    private void languageTamil() {

        sChooseField = "\u0b95\u0bb3\u0ba4\u0bcd\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1";
        sContinue = "\u0ba4\u0bc6\u0bbe\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1";
        sChooseFieldErrorMsg = "\u0ba4\u0baf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b95\u0bb3\u0ba4\u0bcd\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1";
        sSessionEnded = "\u0b8e\u0bb2\u0bcd\u0bb2\u0bbe \u0b85\u0bae\u0bb0\u0bcd\u0bb5\u0bc1\u0b95\u0bb3\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0b9f\u0bbf\u0ba8\u0bcd\u0ba4\u0ba4\u0bc1";

        sChooseOtherField = "\u0b95\u0bb3\u0ba4\u0bcd\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0bae\u0bb1\u0bcd\u0bb1\u0bc6\u0bbe\u0bb0\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1";
        sNotFieldCard = "\u0b95\u0bb3 \u0b85\u0b9f\u0bcd\u0b9f\u0bc8 \u0b87\u0bb2\u0bcd\u0bb2\u0bc8";

        setTextViews();
    }

    private void setTextViews() {
        tv_beforePlucker_chooseField.setText(sChooseField);
        btn.setText(sContinue);

    }

    private void displaySyncMessage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.sync_dialog_before_plucker, null);
        Button btn_sync = (Button) mView.findViewById(R.id.btn_sync);

        builder.setView(mView);
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        // Once shown, the dialog cannot be closed with back or an outside tap. The sync button is
        // the only way out.
        alertDialog.setCancelable(false);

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
     * Uses the same layout as displaySyncMessage(), but the button opens UploadActivity instead of
     * SyncActivity.
     */
    private void displaySyncMessageUpdate() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.sync_dialog_before_plucker, null);
        Button btn_sync = (Button) mView.findViewById(R.id.btn_sync);

        builder.setView(mView);
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        alertDialog.setCancelable(false);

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

        private final BluetoothDevice bluetoothDevice;
        private BluetoothSocket bluetoothSocket = null;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                Method method = bluetoothDevice.getClass()
                        .getMethod("createRfcommSocket", new Class[]{int.class});
                // Opens an RFCOMM socket on channel 1 through reflection instead of by service
                // UUID. If this fails, bluetoothSocket stays null, and run() then ends up in its
                // catch and shows the connection error.
                bluetoothSocket = (BluetoothSocket) method.invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {

            try {
                // Blocks until the connection succeeds or fails, which is why it runs on this
                // worker thread and not the UI thread.
                bluetoothSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();

                // UI changes from this worker thread must be posted to the UI thread.
                ChooseBeforePlucker.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }

                });

                try {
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
            // The socket is handed on only after a successful connect. The failure path returns
            // before reaching this.
            startThreadConnected(bluetoothSocket);
        }

        /**
         * Closing the socket from another thread aborts a pending connect(), which then takes the
         * error path in run().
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
                out = socket.getOutputStream();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The streams are assigned after the try because the fields are final. If getting them
            // failed, they stay null.
            connectedInputStream = in;
            connectedOutputStream = out;
        }

        @Override
        public void run() {
            try {
                // Each scale reading is expected as one JSON object per line.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
                String lineRead;
                while (true) {
                    lineRead = bReader.readLine();
                    if (lineRead != null) {
                        try {
                            System.out.println("Reading Result :" + lineRead.toString());
                            final ScaleDataModel data;
                            // A line that fails to parse is caught by the inner catch, so one bad
                            // line does not end the read loop.
                            data = gson.fromJson(lineRead, ScaleDataModel.class);
                            ChooseBeforePlucker.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (data != null) {
                                        String ncard = data.getE();
                                        FieldDS fieldDS;
                                        // The voltage is read again from preferences on each
                                        // reading, so later changes to the setting are picked up.
                                        voltage = new SharedPreferencesHelper().getVoltage(ChooseBeforePlucker.this);
                                        scaleId = data.getSn();

                                        // Only values from getE() that are non-empty and longer
                                        // than 5 characters are looked up. Anything else leaves
                                        // the current selection unchanged.
                                        if (!ncard.equals("") && ncard.length() > 5) {
                                            fieldDS = new FieldDS(ChooseBeforePlucker.this);
                                            String fieldNameByCardNumber = fieldDS.getFieldNameByCardNumber(ncard);
                                            System.out.println("ChooseBeforePlucker_fieldNameByCardNumber: " + fieldNameByCardNumber);
                                            // An empty name means the value has no field mapped to
                                            // it, so the user sees sNotFieldCard.
                                            if (!fieldNameByCardNumber.equals("")) {
                                                try {
                                                    // The adapter is rebuilt from fields on every
                                                    // matching reading before the selection is made.
                                                    fieldAdapter = new ArrayAdapter<String>(ChooseBeforePlucker.this, android.R.layout.simple_spinner_dropdown_item, fields);
                                                    field.setAdapter(fieldAdapter);
                                                    // The field is selected only if it is in this
                                                    // activity's list. Otherwise a 4000 ms error toast
                                                    // is shown and the selection is left as it was.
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
                                                KToast.errorToast(ChooseBeforePlucker.this,sNotFieldCard, Gravity.BOTTOM,
                                                        4000);
                                            }

                                        }

                                    }
                                }
                            });
                        } catch (Exception e) {
                            System.out.println("Error >>> " + e.toString());
                        }
                    }

                }
            } catch (Exception e) {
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

        public void write(byte[] buffer) {
            try {
                // Write failures are only printed, and the caller is not told about them.
                connectedOutputStream.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket makes a readLine() blocked in run() throw, which stops the read
         * thread.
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
