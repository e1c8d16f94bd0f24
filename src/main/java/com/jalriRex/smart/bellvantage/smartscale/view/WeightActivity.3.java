package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_HangScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TestLogService;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WeightActivity extends AppCompatActivity {
    /**
     * Static, so these are shared by every instance and read by processScaleDatawithNFC when
     * saving.
     */
    public static String sSession, divisionName, fieldName, pluckingType, gangName, pluckingMethod;
    String sWeights0,scaleBattery, voltage;
    double aw, dw, nw;

    TextView tvAW, tvDW, tvNW, session, textStatus;
    RadioGroup radio_group_plucking_method;
    String serialNumber;
    boolean batteryAndScaleIdIsUpdated;
    private boolean isNextWeight;
    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;
    public static Bitmap bitmap;
    BluetoothAdapter bluetoothAdapter;
    SharedPreferencesHelper helper;


    /**
     * Synchronized so two callers cannot each start a reader on the socket. Any previous data
     * thread is interrupted and cancelled first, so only one thread reads the scale at a time. The
     * error status is posted to the UI thread because this may run on the connect thread.
     */
    private synchronized void startThreadConnected(BluetoothSocket socket) {
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.interrupt();
            myThreadGetDataCommunication.cancel();
            myThreadGetDataCommunication = null;
        }
        try {
            myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
            myThreadGetDataCommunication.start();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                textStatus.setBackgroundResource(R.color.Red);
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Goes to ChooseBeforePlucker explicitly and finishes, rather than relying on the back
        // stack.
        if (id == android.R.id.home) {
            startActivity(new Intent(this, ChooseBeforePlucker.class));
            finish();
            return true;
        } else if (id == R.id.menu_item2) {
            try {
                // With no connect thread yet, the NullPointerException is caught and the finally
                // block still reconnects.
                myThreadConnectBTdevice.cancel();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reconnect to the saved scale whether or not the old connection closed cleanly
                String address = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                if (!address.isEmpty()) {
                    textStatus.setText("Status : Connecting...");
                    textStatus.setBackgroundResource(R.color.LightGreen);
                    BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                    myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                    myThreadConnectBTdevice.start();
                }
            }


            return true;
        } else if (id == R.id.menu_report) {
            showReports();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showReports() {
        Intent intent = new Intent(this, ReportsActivity.class);
        // Add a flag to indicate we want to return to weight page
        intent.putExtra("return_to_weight_view", true);
        startActivity(intent);
        finish();
    }

    /**
     * Blank, null or unparseable text becomes zero instead of throwing, so a damaged field reads
     * as 0 kg.
     */
    private java.math.BigDecimal safeBigDecimal(String value) {
        try {
            if (value == null || value.trim().isEmpty()) {
                return java.math.BigDecimal.ZERO;
            }
            return new java.math.BigDecimal(value.trim());
        } catch (Exception e) {
            Log.e("WeightActivity", "Invalid decimal value: " + value, e);
            return java.math.BigDecimal.ZERO;
        }
    }

    /**
     * Handles one hanging-scale reading. A positive card id with a positive net weight is saved.
     * Any other id is shown as a live reading.
     */
    private void hangingScaleData(ScaleDataModel_HangScale model) {
        if (model == null) return;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String mode = model.getE();
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        voltage = sharedPreferencesHelper.getVoltage(this);
// Parse string values into BigDecimal
        java.math.BigDecimal awBigDecimal = safeBigDecimal(model.getAw());
        java.math.BigDecimal dwBigDecimal = safeBigDecimal(model.getDw());
        java.math.BigDecimal nwBigDecimal = safeBigDecimal(model.getNw());

// Round to 2 decimal places
        awBigDecimal = awBigDecimal.setScale(2, RoundingMode.HALF_UP);
        dwBigDecimal = dwBigDecimal.setScale(2, RoundingMode.HALF_UP);
        nwBigDecimal = nwBigDecimal.setScale(2, RoundingMode.HALF_UP);

// Convert to double
        aw = awBigDecimal.doubleValue();
        dw = dwBigDecimal.doubleValue();
        nw = nwBigDecimal.doubleValue();
        serialNumber = model.getSn();
        scaleBattery = model.getVt();

        String scanId = model.getId();
        long idFromScale = 0;
        // A non-integer id stays 0 and the reading takes the live-display branch.
        if (isInteger(scanId)) idFromScale = Long.parseLong(scanId);
        if (idFromScale > 0) {
            if (nw > 0) {
                processScaleDatawithNFC(mode, scanId, idFromScale);
            } else {
                Toasty.error(getApplicationContext(), "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
            }
        } else {
            // A negative reading shows as 0.00. dw and nw below keep their own sign.
            if (aw < 0) aw = 0;
            tvAW.setText(String.format("%.2f", aw));
            tvDW.setText(dwBigDecimal.toPlainString() + " KG");
            tvNW.setText(nwBigDecimal.toPlainString() + " KG");


            // A near-empty scale arms the next save.
            if (aw <= 0.5) isNextWeight = true;
        }
    }

    /**
     * A platform-scale reading is dropped when the mode or any weight field is null. Any parse
     * failure in the try block drops it silently.
     */
    private void platformScaleData(ScaleDataModel_NFC model) {
        if (model == null) return;
        if (model.getE() == null) return;
        if (model.getAw() == null) return;
        if (model.getDw() == null) return;
        if (model.getNw() == null) return;
        try {
            String mode = model.getE();
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            voltage = sharedPreferencesHelper.getVoltage(this);
            // "%.2f" on a BigDecimal rounds HALF_UP, for example "7.125" gives "7.13".
            String awString = String.format("%.2f", new java.math.BigDecimal(model.getAw()));
            String dwString = String.format("%.2f", new java.math.BigDecimal(model.getDw()));
            String nwString = String.format("%.2f", new java.math.BigDecimal(model.getNw()));
            aw = Double.parseDouble(awString);
            dw = Double.parseDouble(dwString);
            nw = Double.parseDouble(nwString);
            serialNumber = model.getSn();
            scaleBattery = model.getVt();
            String idFromScale = model.getId();
            System.out.println("WeightActivity_idFromScale: " + idFromScale);
            long scanId = 0;
            try {
                // A non-numeric id leaves scanId at 0, so the reading is only displayed.
                scanId = Long.parseLong(idFromScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (scanId > 0) {
                if (nw > 0) {
                    processScaleDatawithNFC(mode, idFromScale, scanId);
                } else {
                    Toasty.error(getApplicationContext(), "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                }
            } else {
                if (aw < 0) aw = 0;
                tvAW.setText(String.valueOf(aw));
                // Unlike the hanging scale, the raw scale text is shown here, not the rounded
                // value.
                tvDW.setText(model.getDw() + " KG");
                tvNW.setText(model.getNw() + " KG");
                if (aw <= 0.5) isNextWeight = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-CHECKROLL plants close this screen at once. In the CHECKROLL evening session the dialog
     * has no "No" button, so declining only dismisses it and the screen stays open. Other
     * CHECKROLL sessions close on "No".
     */
    private void endDialog(String plant, String session) {
        if (plant.equals("CHECKROLL")) {
            if (session.equals("EVENING")) {
                AlertDialog builder = new AlertDialog.Builder(WeightActivity.this)
                        .setTitle("Do you want to navigate to the name adjustment")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            startActivity(new Intent(WeightActivity.this, LeafCollectionPaymentActivity.class));
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            } else {
                new AlertDialog.Builder(WeightActivity.this)
                        .setTitle("Do you want to navigate to the name adjustment")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            startActivity(new Intent(WeightActivity.this, LeafCollectionPaymentActivity.class));
                            finish();
                        })
                        .setNegativeButton("No", (dialog, which) -> {
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Saves one weighing for the scanned card. It applies the estate limit for the session type
     * and plucking method, and requires the scale to have dropped to 0.5 kg or less since the last
     * save.
     */
    private void processScaleDatawithNFC(String mode, String idFromScale, long scanId) {
        TestLogService.savedToTextFile(WeightActivity.this, "processScaleDatawithNFC", mode + ">>" + idFromScale + ">>" + scanId);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        Calendar calendar = Calendar.getInstance();
        int timeInHours = calendar.get(Calendar.HOUR_OF_DAY);
        // The scale serial and start battery are written once per session. The flag only turns
        // true when the update reports a row changed, so a failed update is retried on the next
        // reading.
        if (!batteryAndScaleIdIsUpdated) {
            SessionDS ds = new SessionDS(this);
            boolean existScale = ds.checkStartBatteryAndScaleId();
            if (!existScale) {
                ChooseBeforePlucker view = new ChooseBeforePlucker();
                Session session1 = ChooseBeforePlucker.session;
                session1.setScaleId(serialNumber);
                session1.setStartBatteryScale(scaleBattery);
                long status = ds.updateScaleIdAndStartBattery(session1);
                if (status > 0) batteryAndScaleIdIsUpdated = true;
            }
        }
        String empUserId = SharedPreferencesHelper.getLastLoginUserId(this);
        User user = new UserDS(this).getUserDetails(empUserId);
        String compId = String.valueOf(user.getCOMPANY_ID());
        String estId = String.valueOf(user.getESTATE_ID());

        GangDS gangDS = new GangDS(this);
        String gangId = gangDS.getIdByName(gangName);

        EstateDS estateDS = new EstateDS(this);
        // Each of these estate limits must be stored as integer text. A missing or non-numeric
        // value throws here and the reading is not saved.
        int estateLimit_BlockHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "BLOCK-HAND"));
        int estateLimit_BlockStop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "BLOCK-MACHINE"));
        int estateLimit_RollHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CHECKROLL-HAND"));
        int estateLimit_RollStop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CHECKROLL-MACHINE"));
        int estateLimit_CashHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASH-HAND"));
        int estateLimit_CashStop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASH-MACHINE"));
        int estateLimit_ContractHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CONTRACT-HAND"));
        int estateLimit_ContractStop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CONTRACT-MACHINE"));
        int estateLimit_CashNameHand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHNAME-HAND"));
        int estateLimit_CashNameStop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHNAME-MACHINE"));
        int estateLimit_CashType4Hand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE4-HAND"));
        int estateLimit_CashType4Stop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE4-MACHINE"));
        int estateLimit_CashType5Hand = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE5-HAND"));
        int estateLimit_CashType5Stop = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASHTYPE5-MACHINE"));

        // Keys are "<pluckingType>-<pluckingMethod>" to match the lookup below. For example, type
        // "CASH" with method MACHINE reads "CASH-MACHINE". A type not listed yields a null limit
        // and no cap is applied.
        Map<String, Integer> estateLimit = new HashMap<>();
        estateLimit.put("BLOCK-MACHINE", estateLimit_BlockStop);
        estateLimit.put("BLOCK-HAND", estateLimit_BlockHand);
        estateLimit.put("CHECKROLL-MACHINE", estateLimit_RollStop);
        estateLimit.put("CHECKROLL-HAND", estateLimit_RollHand);
        estateLimit.put("CASH-MACHINE", estateLimit_CashStop);
        estateLimit.put("CASH-HAND", estateLimit_CashHand);
        estateLimit.put("CASHNAME-MACHINE", estateLimit_CashNameStop);
        estateLimit.put("CASHNAME-HAND", estateLimit_CashNameHand);
        estateLimit.put("CASHTYPE4-MACHINE", estateLimit_CashType4Stop);
        estateLimit.put("CASHTYPE4-HAND", estateLimit_CashType4Hand);
        estateLimit.put("CASHTYPE5-MACHINE", estateLimit_CashType5Stop);
        estateLimit.put("CASHTYPE5-HAND", estateLimit_CashType5Hand);
        estateLimit.put("CONTRACT-MACHINE", estateLimit_ContractStop);
        estateLimit.put("CONTRACT-HAND", estateLimit_ContractHand);


        DivisionDS divisionDS = new DivisionDS(this);
        String divId = divisionDS.getIdByName(divisionName);
        // The method is HAND unless the checked button's text contains "MACHINE". "HAND" is tested
        // first, so text holding both words resolves to HAND.
        int selectedOption = radio_group_plucking_method.getCheckedRadioButtonId();
        if (selectedOption != -1) {
            RadioButton selectedRadioButton = findViewById(selectedOption);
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
        FieldDS fieldDS = new FieldDS(this);
        int fieldId = fieldDS.getFieldIdByFieldNameAndDivision(fieldName, divId);
        String fId = String.valueOf(fieldId);

        Integer limit = estateLimit.get(pluckingType + "-" + pluckingMethod);
        if (aw > 0) {
            // The cap is compared against the actual weight, not the net weight.
            if (limit != null && aw > limit) {
                String message = "Weight cannot be greater than " + limit + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";
                Toasty.error(getApplicationContext(), message, Toasty.LENGTH_SHORT).show();
                return;
            }
            Employee employee = new Employee();
            EmployeeDS employeeDS = new EmployeeDS(WeightActivity.this);
            // The card uid is the decimal text of the scanned id, for example 4567 gives "4567".
            String employee_uid = "" + scanId;
            boolean existEmp = employeeDS.isEmployeeExistByUid(employee_uid);
            String empNo;
            String card_uid;
            int existVal = 0;
            if (existEmp) {
                employee = employeeDS.getEmployeeByCardUid(employee_uid);
                empNo = employee.getEmpNo();
                card_uid = employee.getCard_uid();
                existVal = 1;
            } else {
                empNo = "0";
                card_uid = "0";
            }
            TempEmployee tempEmployee = new TempEmployee();
            TempEmployeeDS tempEmployeeDS = new TempEmployeeDS(WeightActivity.this);
            boolean tempEmpExist = tempEmployeeDS.isEmployeeExistByUid(employee_uid);
            int existTempVal = 0;
            // A temporary card overrides the permanent lookup, and its card uid is used as the
            // employee number. existVal keeps the permanent result.
            if (tempEmpExist) {
                tempEmployee = tempEmployeeDS.getEmployeeByCardUid(employee_uid);
                empNo = tempEmployee.getCard_uid();
                card_uid = empNo;
                existTempVal = 1;
            }
            // isNextWeight is only set by a live reading of 0.5 kg or less. Without it, a bag
            // still on the scale would be saved twice.
            if (isNextWeight) {
                if (existVal == 0 && existTempVal == 0) {
                    confirmNoExistCard(user, employee_uid, Integer.parseInt(fId), aw, dw, nw);
                } else {
                    // Saves are refused when the device clock hour is 23 or later.
                    if (timeInHours >= 23) {
                        Toasty.error(this.getApplicationContext(), "You can't weigh after 7.00PM, Please end the session").show();
                    } else {
                        // The actual weight is reformatted to at most two decimals, for example
                        // 12.3 stays 12.3 and 12.345 becomes 12.35.
                        entrySaveA("", empNo, dw, Double.parseDouble(decimalFormat.format(aw)), nw, sSession, 1, compId, estId, divId, gangId,
                                fId, user.getUSER_ID(), serialNumber, existVal, card_uid);
                    }
                }

            } else Toasty.error(this, "Remove bag and place next bag!", Toasty.LENGTH_SHORT).show();

        } else Toasty.error(this, sWeights0, Toasty.LENGTH_SHORT).show();
    }

    /**
     * Prefills from the stored DEDUCTED_WEIGHT. OK stores the text as typed, including empty, and
     * shows it. Taps outside cannot dismiss the dialog.
     */
    private void deductedWeightDialogbox(final Context con, String title) {
        LayoutInflater li = LayoutInflater.from(con);
        View para_layout_view = li.inflate(R.layout.settings_deduct_weight_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(para_layout_view);
        final EditText etDetWeight = (EditText) para_layout_view.findViewById(R.id.et_de_weight);
        String deWeight = helper.getLocalSharedPreference(con, "DEDUCTED_WEIGHT");
        if (!deWeight.equals(""))
            etDetWeight.setText(deWeight);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        helper.setLocalSharedPreference(WeightActivity.this, "DEDUCTED_WEIGHT", etDetWeight.getText().toString());
                        WeightActivity.this.tvDW.setText(helper.getLocalSharedPreference(con, "DEDUCTED_WEIGHT") + " KG");
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful UCrop result with data is decoded. An error result reports the crop
        // error if one is available.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // Get the cropped image URI

            final Uri resultUri = UCrop.getOutput(data);

            if (resultUri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps full colour and alpha before the PNG is encoded.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // Load the bitmap from the file path
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);

                if (bitmap != null) {
                    // Resize and compress
                    Bitmap toppingImage = resizeBitmap(bitmap, 250, 250);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value has no effect.
                    toppingImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteBitmap = stream.toByteArray();

                    // Only non-empty image bytes are passed on to the photo dialog.
                    if (byteBitmap.length > 0) {
                        checkRollPhotoDialog(byteBitmap);
                    } else {
                        Toast.makeText(this, "Image compression failed!", Toast.LENGTH_SHORT).show();
                    }

                    // Clean up
                    bitmap.recycle();
                    toppingImage.recycle();

                } else {
                    Toast.makeText(this, "Failed to decode image!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Result URI is null!", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
                Toast.makeText(this, "Cropping failed: " + cropError.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Cropping failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Helper method to resize bitmap, keeping its aspect ratio within the given bounds

    private Bitmap resizeBitmap(Bitmap source, int maxWidth, int maxHeight) {
        // Fits the source inside the bounds, keeping its shape. For example, 1000x500 (ratio 2)
        // becomes 250x125, and 500x1000 (ratio 0.5) becomes 125x250.
        float ratio = (float) source.getWidth() / source.getHeight();
        float width = maxWidth;
        float height = maxHeight;
        if (width / height > ratio) {
            maxWidth = (int) (height * ratio);
        } else {
            maxHeight = (int) (width / ratio);
        }

        return Bitmap.createScaledBitmap(source, maxWidth, maxHeight, true);
    }


}
