package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CheckRollDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SelectEmployeeService;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import es.dmoral.toasty.Toasty;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WeightActivity extends AppCompatActivity {
    int batteryLevel;
    String voltage;
    /**
     * These static values are shared by every instance. The dialogs read them when saving weights
     * and closing sessions.
     */
    public static String sSession;
    public static String pluckingType;
    public static String pluckingMethod;
    public static String fieldName;

    String gangId;
    String serialNumber;
    SharedPreferencesHelper helper;

    TextView session;
    TextView tvTW;

    String sSubmitDataTitle;
    String sCurrentSession;
    String sEmpNumber;
    String sNoEmpLabel;
    String sLabelAW;
    String sLabelDW;
    String sLabelNW;
    String sEWValues;
    String sEWWeight;
    String sEndSession;
    String sPluckingCompleted;
    String sYes;
    String sNo;
    String sHectaresPlucked;
    String sHectaresPluckedOtherField;
    String sStop;
    String sSubmit;
    String sCancel;
    String sEnd;
    String sEnterHectaresPlucked;
    String sSuccess;
    String sEnterWeight;
    String sError;
    String sEnterEmpNumber;
    String sWeights0;


    /**
     * Writes to the scale go through this thread. If it is not set, the scale writes throw, and
     * the try blocks around them only print the error.
     */
    ThreadGetDataCommunication myThreadGetDataCommunication;


    /**
     * Asks for confirmation before ending the session. On "Yes" it records the end time, date,
     * battery and signal on the session, persists it, and clears the stored plucker selections.
     */
    public void confirmStopDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_stop, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(dialog);
        alert.setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // get current time and date
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                String endTime = sdf.format(cal.getTime());

                                DateManager manager = new DateManager();
                                String endDate = manager.getTodayDateString();

                                // get current session
                                ChooseBeforePlucker chooseBeforePlucker = new ChooseBeforePlucker();
                                Session session = chooseBeforePlucker.session;
                                WeightActivity weightActivity = new WeightActivity();
                                // sSession is static, so this reads the class-wide value and not
                                // anything belonging to the new instance. It must be non-null,
                                // because equals is called on it below.
                                String sType = weightActivity.sSession;
                                Log.v("SESSION_TYPE", sType);


                                // clear the stored current session
                                CurrentSession currentSession = new CurrentSession();
                                currentSession.setsDate("");
                                currentSession.setsSessionType("");
                                currentSession.setPluckingType("");


                                JsonManager jsonManager = new JsonManager();
                                String issueDetailsJsonString = jsonManager.convertIntoJsonString(currentSession);

                                // The same key is written again when a session ends from the photo
                                // dialog, so both exits leave it cleared.
                                SharedPreferencesHelper.setLocalSharedPreference(WeightActivity.this, AppConfig.SP_SINGLE_WEIGHT, issueDetailsJsonString);


                                String signalLevel = getSignalLevelFunction();


                                session.setEndTime(endTime);
                                session.setEndDate(endDate);
                                session.setEndBatteryScale(voltage);
                                session.setEndBatteryMobile(String.valueOf(batteryLevel));
                                session.setSignalLevelEnd(signalLevel);

                                // Only these five session types are written back. For any other
                                // type the end details are set on the object but not persisted.
                                if (sType.equals("MORNING")) {
                                    session.setType("MORNING");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);
                                } else if (sType.equals("NOON")){
                                    session.setType("NOON");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);

                                } else if (sType.equals("EVENING")){
                                    session.setType("EVENING");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);

                                } else if (sType.equals("MORNING EXTRA")){
                                    session.setType("MORNING EXTRA");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);


                                } else if (session.getType().equals("EVENING EXTRA")){
                                    session.setType("EVENING EXTRA");
                                    SessionDS sessionDS = new SessionDS(WeightActivity.this);
                                    sessionDS.updateSession(session);
                                }


                                System.out.println("WeightActivity_session_EndTime: " + session.getEndTime());
                                System.out.println("WeightActivity_session_EndDate: " + session.getEndDate());

                                System.out.println("WeightActivity_session_StartTime: " + session.getStartTime());
                                System.out.println("WeightActivity_session_StartDate: " + session.getStartDate());
                                System.out.println("WeightActivity_session_Type: " + session.getType());
                                System.out.println("WeightActivity_session_WeightType: " + session.getsSaveWeightType());

                                // Blanks the saved field, type, gang, session, division and
                                // voltage so the next session starts without them.
                                SharedPreferencesHelper.setPluckerField(WeightActivity.this, "");
                                SharedPreferencesHelper.setPluckerType(WeightActivity.this, "");

                                SharedPreferencesHelper.setPluckerGangName(WeightActivity.this, "");
                                SharedPreferencesHelper.setPluckerSession(WeightActivity.this, "");
                                SharedPreferencesHelper.setPluckerDivision(WeightActivity.this, "");

                                SharedPreferencesHelper.setVoltage(WeightActivity.this, "");

                                finish();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Shown when a scanned card has no employee. It lets the operator link the card uid to an
     * employee number and then save the pending weights for the given field.
     */
    public void confirmNoExistCard(User user, String uidString, int fieldId, double aw, double dw, double nw) {
        Calendar calendar = Calendar.getInstance();
        int currentHour24h = calendar.get(Calendar.HOUR_OF_DAY);
        // Inflate the layout for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_worker_confirm, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);

        tvTitle.setText("Warning");
        tvMessage.setText("Card doesn't exit. Please enter Emp No.");
        alert.setView(dialogView);
        alert.setCancelable(false).setPositiveButton("Force Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TempEmployeeDS empDS = new TempEmployeeDS(WeightActivity.this);
                        EditText text = dialogView.findViewById(R.id.et_emp_no);
                        // Empty or whitespace-only input is rejected before any lookup is made.
                        if (!text.getText().toString().trim().isEmpty()) {
                            SelectEmployeeService service = new SelectEmployeeService();
                            // A null result means no employee matched the number. In that case
                            // nothing is inserted or saved.
                            service.getEmpKey(WeightActivity.this, text.getText().toString().trim(), empKeyObject -> {
                                if (empKeyObject != null) {
                                    // The card uid fills the key fields, and the employee number
                                    // is stored with a "*" prefix. The prefixed number is the text
                                    // as typed, while the lookup above used the trimmed text.
                                    TempEmployee emp = new TempEmployee(uidString, user.getCOMPANY_ID() + "", "*" + text.getText().toString(), "plucker_registered", uidString, uidString);
                                    emp.setCard_uid(uidString);
                                    empDS.insertEmployee(emp);

                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                    // Saving happens only when no weight exists yet for this card
                                    // uid in the current session, plucking type and method. This
                                    // stops a second entry per session.
                                    boolean check = singleWeightDS.checkExistFromEmpAndSession(uidString, String.valueOf(user.getDIVISION_ID()), sSession, pluckingType, pluckingMethod, uidString);

                                    if (!check) {
                                        // Uses the hour taken when the dialog was built, not when
                                        // the button is pressed. From hour 23 onward the save is
                                        // refused.
                                        if (currentHour24h >= 23) {
                                            Toasty.error(getApplicationContext(), "You can't weigh after 7.00PM, Please end the session").show();
                                            return;
                                        }

                                        // "#.##" keeps at most two decimals and drops trailing
                                        // zeros, so 12.3456 becomes 12.35 and 7.50 becomes 7.5.
                                        // Only the actual weight is rounded; dw and nw are saved
                                        // as received.
                                        DecimalFormat df = new DecimalFormat("#.##");
                                        double awRounded = Double.parseDouble(df.format(aw));

                                        entrySaveA("", uidString, dw, awRounded, nw, sSession, 1, user.getCOMPANY_ID() + "", user.getESTATE_ID() + "", user.getDIVISION_ID() + "", gangId, fieldId + "", user.getUSER_ID(), serialNumber, 0, uidString);
                                    } else {
                                        Toasty.error(WeightActivity.this, "Employee has already entered weights in this session 005:" + text.getText().toString(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toasty.error(WeightActivity.this, "Employee Not Select", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            Toasty.error(WeightActivity.this, "Please enter employee number", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /**
     * Sends an SMS with the session's totals for the division. Missing totals count as "0".
     */
    private void sendSMSMessage(String divisionId) {
        Map<String, String> mapSMSDetails = new HashMap<>();
        SingleWeightDS weightDS = new SingleWeightDS(this);

        mapSMSDetails = weightDS.getMessageDetails(divisionId);

        String smsNW = mapSMSDetails.get("totalNW");
        String smsEW = mapSMSDetails.get("totalEW");
        String smsPC = mapSMSDetails.get("pluckerCount");
        String smsFId = mapSMSDetails.get("fieldId");

        if (smsNW == null) {
            smsNW = "0";
        }
        if (smsEW == null) {
            smsEW = "0";
        }
        if (smsPC == null) {
            smsPC = "0";
        }
        if (smsFId == null) {
            smsFId = "0";
        }

        // Total is net plus extra weight, and the average is per plucker. For example, NW 120.5,
        // EW 4.5 and 5 pluckers give a total of 125.00 and an average of 25.00. A count of 0 gives
        // a non-finite average, but then no SMS is sent.
        double totalW = Double.parseDouble(smsNW) + Double.parseDouble(smsEW);
        Double averageW = totalW / Double.parseDouble(smsPC);

        FieldDS fieldDS = new FieldDS(this);
        String smsFieldName = fieldDS.getFieldNameByFieldId(smsFId);

        // %.2f follows the device's default locale, so the decimal separator in the message can
        // vary.
        String strAverageW = String.format("%.2f", averageW);
        String strTotalW = String.format("%.2f", totalW);

        System.out.println("SMS_nw: " + smsNW);
        System.out.println("SMS_ew: " + smsEW);
        System.out.println("SMS_pc: " + smsPC);
        System.out.println("SMS_fid: " + smsFId);

        String[] numbers = new String[3];
        numbers[0] = "0700000001";
        numbers[1] = "0700000002";
        numbers[2] = "0700000003";

        String message = "Average Check Roll Weight: " + strAverageW + " , Total Check Roll: " + strTotalW + " , Pluckers Count: " + smsPC + " , Field Name: " + smsFieldName;
        System.out.println("AlertDialogBox_sendSMSMessage: " + message);

        try {

            // The count must parse as a whole number. Any parse or send exception is caught, which
            // also skips the remaining recipients.
            int iPC = Integer.parseInt(smsPC);
            if (iPC > 0) {
                // The loop bound must match the size of the numbers array.
                for (int i = 0; i < 3; i++) {
                    // Get the default SmsManager
                    SmsManager smsManager = SmsManager.getDefault();

                    // Send a text based SMS
                    smsManager.sendTextMessage(numbers[i], null, message, null, null);
                    System.out.println("WeightActivity_SMS_to: " + numbers[i] + " SUCCESS");
                }
            } else {
                System.out.println("AlerDialogBox_SMS: FAILURE");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out how much weight the employee still needs to reach the field norm and sends it to
     * the scale. The norm comes from the field record and the day's sum is filtered by division
     * and session type. For example, a norm of 20 and a sum of 12 give 8, while a sum of 23 is
     * clamped to 0. Any failure, such as a non-numeric norm, a missing field or no scale thread,
     * is only printed, and the label keeps its old value.
     */
    private void setTargetWeight(int fieldId, String empKey, String sessionType) {
        try {
            FieldDS fieldDS = new FieldDS(this);
            Field field = fieldDS.getFieldDetailsByFieldId(fieldId);

            int iTargetWeight = Integer.parseInt(field.getFIELD_TABLE_NORM());

            System.out.println("WeightActivity_setTargetWeight_iTargetWeight: " + iTargetWeight);

            SingleWeightDS singleWeightDS = new SingleWeightDS(this);
            int sumWeight = singleWeightDS.getWeightSumOfDayForEmployee(empKey, field.getFIELD_TABLE_DIVISION_ID(), sessionType);

            System.out.println("WeightActivity_setTargetWeight_sumWeight: " + sumWeight);

            int remainingWeight = iTargetWeight - sumWeight;

            if (remainingWeight < 0) {
                remainingWeight = 0;
            }

            System.out.println("WeightActivity_setTargetWeight_remainingWeight: " + remainingWeight);

            tvTW.setText(remainingWeight + " KG");
            // The scale receives the remaining weight as decimal digits, e.g. 8 is sent as the
            // single byte for "8", with no terminator added here.
            byte[] val = String.valueOf(remainingWeight).getBytes();
            myThreadGetDataCommunication.write(val);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the "MPL" command string to the scale. Failures are printed only.
     */
    private void setupScaleForMPL() {

        try {

            byte[] val = "MPL".getBytes();
            myThreadGetDataCommunication.write(val);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the "Field" command string to the scale. Failures are printed only.
     */
    private void setupScaleForField() {
        try {

            byte[] val = "Field".getBytes();
            myThreadGetDataCommunication.write(val);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the check roll photo, and on End closes the session and stores the photo with it.
     * photoBytes must be non-null. If the bytes don't decode, the bitmap is null and the image
     * view stays empty.
     */
    public void checkRollPhotoDialog(byte[] photoBytes) {

        // Inflate the layout for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.checkroll_photo, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(dialogView);

        ImageView ivCheckrollPhoto = dialogView.findViewById(R.id.ivCheckroll_photo);
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        ivCheckrollPhoto.setImageBitmap(bitmap);

        alert.setCancelable(false).setPositiveButton(sEnd,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // get current time and date
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        String endTime = sdf.format(cal.getTime());

                        DateManager manager = new DateManager();
                        String endDate = manager.getTodayDateString();

                        // get current session
                        ChooseBeforePlucker chooseBeforePlucker = new ChooseBeforePlucker();
                        Session session = chooseBeforePlucker.session;
                        WeightActivity weightActivity = new WeightActivity();
                        String sType = weightActivity.sSession;
                        Log.v("SESSION_TYPE", sType);

                        // clear the stored current session
                        CurrentSession currentSession = new CurrentSession();
                        // Unlike the stop dialog, this path leaves the stored plucking type as it
                        // is.
                        currentSession.setsDate("");
                        currentSession.setsSessionType("");

                        JsonManager jsonManager = new JsonManager();
                        String issueDetailsJsonString = jsonManager.convertIntoJsonString(currentSession);

                        SharedPreferencesHelper.setLocalSharedPreference(WeightActivity.this, AppConfig.SP_SINGLE_WEIGHT, issueDetailsJsonString);

                        session.setEndTime(endTime);
                        session.setEndDate(endDate);

                        // Any type other than MORNING or NOON is saved as EVENING here, including
                        // the extra sessions.
                        if (sType.equals("MORNING")) {
                            session.setType("MORNING");
                            SessionDS sessionDS = new SessionDS(WeightActivity.this);
                            sessionDS.updateSession(session);

                        } else if (sType.equals("NOON")){
                            session.setType("NOON");
                            SessionDS sessionDS = new SessionDS(WeightActivity.this);
                            sessionDS.updateSession(session);

                        } else {
                            session.setType("EVENING");
                            SessionDS sessionDS = new SessionDS(WeightActivity.this);
                            sessionDS.updateSession(session);
                        }


                        System.out.println("WeightActivity_session_EndTime: " + session.getEndTime());
                        System.out.println("WeightActivity_session_EndDate: " + session.getEndDate());

                        System.out.println("WeightActivity_session_StartTime: " + session.getStartTime());
                        System.out.println("WeightActivity_session_StartDate: " + session.getStartDate());
                        System.out.println("WeightActivity_session_Type: " + session.getType());
                        System.out.println("WeightActivity_session_WeightType: " + session.getsSaveWeightType());
                        System.out.println("WeightActivity_session_DeviceId: " + session.getDeviceId());

                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                        String userId = sharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);

                        System.out.println("MainActivity_userId: " + userId);

                        UserDS userDS = new UserDS(WeightActivity.this);
                        User user = userDS.getUserDetails(userId);

                        // If no user is found for the last login id, the image is stored with
                        // estate and division 0.
                        int iEstateId = 0;
                        int iDivisionId = 0;

                        if (user != null) {
                            System.out.println("WeightActivity_user_estateId: " + user.getESTATE_ID());
                            System.out.println("WeightActivity_user_divisionId: " + user.getDIVISION_ID());

                            iEstateId = user.getESTATE_ID();
                            iDivisionId = user.getDIVISION_ID();
                        }

                        FieldDS ds = new FieldDS(WeightActivity.this);
                        // The field id is resolved from the static fieldName, so that value must
                        // be set before End is pressed.
                        int fid = ds.getFieldIdByFieldName(fieldName);
                        CheckRollImage myImage = new CheckRollImage(session.getEndDate(), sSession, iEstateId, iDivisionId, fid, 0, photoBytes, 0);
                        CheckRollDS checkRollDS = new CheckRollDS(WeightActivity.this);
                        int count = checkRollDS.insert(myImage);

                        System.out.println("WeightActivity_checkRollPhotoDialog_count: " + count);

                        // Returns to ChooseBeforePlucker so a new session can be chosen, then
                        // closes this screen.
                        Intent intent = new Intent(WeightActivity.this, ChooseBeforePlucker.class);
                        startActivity(intent);
                        finish();

                    }
                })
                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /*******************************************************************************************************
     ** Initialize the English UI strings
     *******************************************************************************************************/


    private void languageEnglish() {

        // All labels must be assigned before setTextViews runs, so that the views pick up these
        // values.
        sCurrentSession = "Current Session : ";
        sLabelAW = "Actual Weight";
        sLabelDW = "Deducted Weight";
        sLabelNW = "Net Weight";

        sEWValues = "EXTRA WEIGHT VALUES";
        sEmpNumber = "EMP NUMBER";
        sNoEmpLabel = "NO EMPLOYEES ENTERED WEIGHTS";
        sEWWeight = "WEIGHT";

        sEndSession = "END SESSION";
        sPluckingCompleted = "PLUCKING COMPLETED";
        sYes = "YES";
        sNo = "NO";

        sHectaresPlucked = "HECTARES PLUCKED";
        sHectaresPluckedOtherField = "HECTARES PLUCKED OTHER FIELD";
        sStop = "STOP";
        sSubmit = "Submit";
        sCancel = "CANCEL";
        sEnd = "End";

        sEnterHectaresPlucked = "Enter hectares plucked";
        sSuccess = "Success";
        sEnterWeight = "Enter weight";
        sError = "Error";
        sSubmitDataTitle = "SCALE READING VALUES";
        sEnterEmpNumber = "Please enter employee number";
        sWeights0 = "Weights can't be 0";

        setTextViews();

    }
}
