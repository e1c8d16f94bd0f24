package com.jalriRex.smart.bellvantage.smartscale.view;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_HangScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import com.jalriRex.smart.bellvantage.smartscale.services.DevicesLogService;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class WeightActivity extends AppCompatActivity {

    TextView tv_weight_currentSession, tv_label_AW, tv_label_DW, tv_label_NW, textStatus;
    Button  bSubmitted, end;
    ScaleConfigModule scaleConfigModule;
    Handler handler;
    Runnable mStatusChecker;
    int count, stopCount;

    /**
     * Static, so the value is shared by every instance of this activity. It is compared against
     * the exact strings "LOW MODE", "AVERAGE MODE" and "HIGH MODE".
     */
    public static String deductionMode;

    boolean isHangingScale;

    //Language Config Start//
    String sCurrentSession, sLabelAW, sLabelDW, sLabelNW, sEnterEmpNumber, sNoEmpLabel, sEmpNumber, sEWValues, sEWWeight, sEndSession, sEnd, sStop, sCancel;
    String sSubmit, sSubmitDataTitle, sPluckingCompleted, sHectaresPlucked, sHectaresPluckedOtherField, sEnterHectaresPlucked, sSuccess, sEnterWeight;
    String sWeights0, sError, sYes, sNo;
    //Language Config End//

    ScaleDataModel_NFC scaleData;
    ScaleDataModel_HangScale scaleData_hs;
    class ThreadConnectBTdevice extends Thread {


        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                // Opens an RFCOMM socket on channel 1 through reflection. If the call throws, the
                // socket stays null, so run() fails in connect() and ends up in its error branch.
                bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class).invoke(bluetoothDevice, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                bluetoothSocket.connect();
                WeightActivity.this.runOnUiThread(() -> {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);
                });
                // Reached only after connect() succeeds and the status has been posted.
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

        public void cancel() {
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
            }
        }
    }

    class ThreadGetDataCommunication extends Thread {

        final Gson gson = new Gson();

        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        private final Handler uiHandler = new Handler(Looper.getMainLooper());
        private final Handler commandHandler = new Handler(Looper.getMainLooper());

        ThreadGetDataCommunication(BluetoothSocket socket) throws IOException {

            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        @Override
        public void run() {

            // Frames from the scale can arrive split over several 16-byte reads. jsonBuilder and
            // startedRead live outside the loop so that a frame can be assembled across reads.
            byte[] buffer = new byte[16];
            StringBuilder jsonBuilder = new StringBuilder();
            boolean startedRead = false;

            startKeepAlive();

            try {

                // read() blocks, so closing the socket through cancel() is what ends this loop.
                // That close makes read() throw, which lands in the catch below and sets the error
                // status.
                while (!isInterrupted()) {

                    int len = in.read(buffer);

                    if (len > 0) {
                        String packet = new String(buffer, 0, len, StandardCharsets.UTF_8);

                        for (char c : packet.toCharArray()) {

                            // A '{' always starts a new frame and drops any unfinished one. Bytes
                            // outside a '{'…'}' pair are ignored.
                            if (c == '{') {
                                jsonBuilder.setLength(0);
                                startedRead = true;
                            }

                            if (startedRead) {
                                jsonBuilder.append(c);
                            }

                            // Each complete frame is logged to the device text file before it is
                            // parsed, so frames that fail to parse are still recorded.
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
                uiHandler.post(() -> {
                    textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                    textStatus.setBackgroundResource(R.color.Red);
                });
            }
        }

        private void handleJson(String jsonData) {

            try {
                System.out.println("Reading Result : " + jsonData);

                // The presence of an "rp" key is the only thing that tells a hanging-scale frame
                // apart from a platform/NFC frame.
                if (jsonData.contains("\"rp\"")) {
                    scaleData_hs = gson.fromJson(jsonData, ScaleDataModel_HangScale.class);
                    isHangingScale = true;
                } else {
                    scaleData = gson.fromJson(jsonData, ScaleDataModel_NFC.class);
                    isHangingScale = false;
                }

                // The model fields are assigned on this reader thread, but the handlers that use
                // them run on the main thread.
                uiHandler.post(() -> {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);

                    if (isHangingScale) {
                        handleHangingScale(scaleData_hs);
                    } else {
                        platformScaleData(scaleData);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void handleHangingScale(ScaleDataModel_HangScale data) {

            // The scale reports its current settings in every frame. A command is queued only when
            // a setting differs from the config, so it is sent again on each frame until the scale
            // reports the new value.
            if (scaleConfigModule != null && scaleConfigModule.getShowActualWeight() != null) {
                if (!data.getOr().equals(scaleConfigModule.getShowActualWeight())) {
                    // A config value of "1" sends MPL, and any other value sends ORG.
                    sendCommandDelayed(scaleConfigModule.getShowActualWeight().equals("1") ? "MPL" : "ORG", 300);
                }
            }

            // deductionMode maps to the scale's mode field: LOW MODE to "1", AVERAGE MODE to "2",
            // HIGH MODE to "3". Any other value sends no mode command.
            if ("LOW MODE".equals(deductionMode) && !"1".equals(data.getMode())) {
                sendCommandDelayed("Cny1", 300);
            } else if ("AVERAGE MODE".equals(deductionMode) && !"2".equals(data.getMode())) {
                sendCommandDelayed("Cny2", 300);
            } else if ("HIGH MODE".equals(deductionMode) && !"3".equals(data.getMode())) {
                sendCommandDelayed("Cny3", 300);
            }

            if (scaleConfigModule != null && scaleConfigModule.getRoundup() != null) {

                if (!data.getRp().equals(scaleConfigModule.getRoundup())) {
                    // For example, a roundup of "5" is sent as "Rup5".
                    sendCommandDelayed("Rup" + scaleConfigModule.getRoundup(), 300);
                }
            }

            hangingScaleData(data);
        }

        /**
         * The delay is counted from the moment the frame is handled. Commands run on the main
         * looper in the order they were posted.
         */
        private void sendCommandDelayed(String command, long delay) {
            commandHandler.postDelayed(() -> write(command.getBytes()), delay);
        }

        /**
         * Serialises callers of this method on the shared output stream.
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
         * Writes one zero byte immediately and then every 2 seconds. Write errors are ignored.
         */
        private void startKeepAlive() {

            Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
                try {
                    out.write(0);
                    out.flush();
                } catch (Exception ignored) {}
            }, 0, 2, TimeUnit.SECONDS);
        }

        public void cancel() {
            try {
                socket.close();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Assigns every label string and then applies them, so the views must already be bound.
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
     * Only the session, AW, DW and NW labels and the two buttons are updated here.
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
     * Appends to SmartScale/<date>_<device>.txt under external storage, so each device gets one
     * file per day. Each entry is a time stamp, the content and a separator line.
     */
    public void createOrUpdateFile(String strDevice, String strContent) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "SmartScale");
            if (!dir.exists()) {
                // mkdir() creates only this one directory level.
                dir.mkdir();
            }
            try {
                strContent += "\n";
                String fileName = String.format("%s_%s.txt", new DateManager().getTodayDateString(), strDevice);
                File logFile = new File(dir, fileName);
                System.out.println("============== "+logFile.toString());

                FileWriter writer = new FileWriter(logFile, true);
                writer.append(new DateManager().getTodayTimeString() + " ");
                writer.append(strContent);
                writer.append("---------------------------------------\n\n");
                writer.flush();
                writer.close();
                Toast.makeText(this, "TextSaved_" + logFile.toString(), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.out.println("e: " + e);
        }
    }

    /**
     * Resets the counter and runs mStatusChecker straight away on the calling thread, so
     * mStatusChecker must already be set.
     */
    public void playAlertTone(Context context, int stopCount) {
        count = 0;
        this.stopCount = stopCount;
        mStatusChecker.run();
    }

    /**
     * Removes only pending posts of mStatusChecker from handler. A run already in progress still
     * finishes.
     */
    void stopRepeatingTask() {
        handler.removeCallbacks(mStatusChecker);
    }

}
