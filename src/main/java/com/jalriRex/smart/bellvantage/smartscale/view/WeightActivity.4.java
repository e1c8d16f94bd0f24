package com.jalriRex.smart.bellvantage.smartscale.view;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ExtraEmployeesAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import es.dmoral.toasty.Toasty;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Weighing screen that holds the extra-weight and end-session dialogs for the current plucking
 * session.
 */
public class WeightActivity extends AppCompatActivity {

    /**
     * The session type read by endSession when it saves the session and opens the closing dialog.
     */
    public static String sSession;
    String sEndSession, sPluckingCompleted, sHectaresPlucked, sHectaresPluckedOtherField, sEnd, sCancel;

    /**
     * Stored on every extra-weight record saved from extraSave.
     */
    public static String pluckingMethod;

    //for extra weight dialogbox
    String sEnterWeight, sEWValues, sEmpNumber, sEWWeight, sNoEmpLabel, sSubmit, sEnterHectaresPlucked;
    ExtraEmployeesAdapter aAdapter;
    RecyclerView rv_employees;
    SharedPreferencesHelper helper;
    TextView session;

    //mobile battery level for the session end
    int batteryLevel;

    /**
     * Opens a dialog for adding extra weight for employees in the given session. It stays open
     * between submissions, and its neutral button moves on to endSession.
     */
    public void extraSave(final String sSessionType, final String sessionLabel, final String fieldId, final String voltage, final String pluckingType, final String divisionID) {

        System.out.println("AlertDialogBox_extraSave_fieldId: " + fieldId);

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View extraSaveView = layoutInflaterAndroid.inflate(R.layout.extra_weight, null);
        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                this);
        alertDialogBuilderUserInput.setView(extraSaveView);

        final Spinner EmpNo = (Spinner) extraSaveView.findViewById(R.id.exWeight_empId);
        final EditText weight = (EditText) extraSaveView.findViewById(R.id.exWeight_weight);
        final TextView tv_extraWeight = (TextView) extraSaveView.findViewById(R.id.tv_exWeight);


        DecimalFormat df=new DecimalFormat("#.##");
        TextView labelBulkWeightField = (TextView) extraSaveView.findViewById(R.id.textView1);
        TextView labelCurrentEmpNo = (TextView) extraSaveView.findViewById(R.id.textView31);
        TextView labelBulkWeight = (TextView) extraSaveView.findViewById(R.id.textView5);

        labelBulkWeightField.setText(sEWValues);
        labelCurrentEmpNo.setText(sEmpNumber);
        labelBulkWeight.setText(sEWWeight);
        helper = new SharedPreferencesHelper();

        ArrayList<String> employeesList = new ArrayList<>();

        //for populate the list
        ArrayList<String> employeeList = new ArrayList<>();

        EmployeeDS employeeDS = new EmployeeDS(this);

        // With no eligible employees the spinner is hidden and a label is shown instead. Submit
        // then only reports sNoEmpLabel, because it checks the spinner's visibility.
        ArrayList<String> empList = employeeDS.getEmployeeListForExtraWeight(sSessionType, pluckingType);
        if (empList.size() > 0) {
            for (int i = 0; i < empList.size(); i++) {
                employeeList.add(empList.get(i));
            }
        } else {
            tv_extraWeight.setVisibility(View.VISIBLE);
            tv_extraWeight.setText(sNoEmpLabel);
            EmpNo.setVisibility(View.GONE);
        }

        rv_employees = (RecyclerView) extraSaveView.findViewById(R.id.rv_extraWeight);
        final LinearLayout linear_extraWeight = (LinearLayout) extraSaveView.findViewById(R.id.linear_extraWeight);
        SingleWeightDS singleWeightDS = new SingleWeightDS(this);
        // Employees who already have extra weight in this session. The recycler is hidden when
        // there are none.
        final ArrayList<String> extraEmployeeList = singleWeightDS.getEmployeesWithExtraWeight("0", sSessionType);
        System.out.println("AlertDialogBox_extraEmployeeList_count: " + extraEmployeeList.size());
        if (extraEmployeeList.size() > 0) {
            setRV_extraWeightEmployees(extraEmployeeList);
        } else {
            linear_extraWeight.setVisibility(View.GONE);
        }


        EmpNo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, employeeList));
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton(sSubmit,
                        new DialogInterface.OnClickListener() {

                            // Left empty on purpose. The real handler is attached to the button
                            // after show().
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })

                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }).setNeutralButton(sEndSession,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The end-session dialog takes the same session, field, voltage
                                // and plucking type as this dialog.
                                endSession(sSessionType, fieldId, voltage, pluckingType);
                            }
                        });

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

        // The dialog must be shown before getButton, since the button does not exist until the
        // dialog is created. Attaching the listener to the button itself means a click does not
        // dismiss the dialog on its own.
        alertDialogAndroid.show();

        // handled here so the dialog stays open after a submit
        alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmpNo.getVisibility() == View.VISIBLE) {
                    // The spinner entry is split two ways. Example: "E12 - Name#(K7)" gives empNo
                    // "E12" and key "K7". If an entry has no "#", the key is the whole entry with
                    // the parentheses removed.
                    String selItem = EmpNo.getSelectedItem().toString();
                    String empNo = selItem.split(" - ")[0];
                    String[] empKey = selItem.replace("(", "").replace(")", "").split("#");
                    int num = empKey.length;
                    String mLastPartE = empKey[num - 1];
                    System.out.println("AlertDialogBox_extraSave_empNo: " + empNo);
                    String sWeight = weight.getText().toString();
                    if (!sWeight.equals("")) {
                        double dWeight = Double.parseDouble(sWeight);
                        // Accepted extra weight is greater than 0 and at most 3 kg. So 3 is saved,
                        // while 3.01 and 0 are refused with a message.
                        if (dWeight > 0) {
                            if (dWeight <= 3) {

                                String employeeName = selItem;

                                System.out.println("Employee Name: " + employeeName);

                                Log.v("E_NAME", employeeName);


                                if (employeeName != null) {

                                    String time = DateManager.getDateWithTime();

                                    SingleWeight singleWeight = new SingleWeight();
                                    singleWeight.setSINGLE_EMPNO(empNo);
                                    singleWeight.setSINGLE_EMPKEY(mLastPartE);
                                    singleWeight.setSINGLE_EXTRAWEIGHT(sWeight);
                                    singleWeight.setSINGLE_DATE(time);
                                    singleWeight.setSINGLE_SESSION(sSessionType);
                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                    singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);
                                    System.out.println("PLucking method: " + pluckingMethod);

                                    // Extra weight is only written onto an employee who already
                                    // has a weight record for this session and division. It is
                                    // applied through update rather than insert.
                                    boolean checkExist = new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, null, divisionID);
                                    System.out.println("AlertDialogBox_checkExistWeightTable: " + checkExist);

                                    if (checkExist) {

                                        // An employee can get extra weight only once per session.
                                        // A second attempt shows "weight already added".
                                        boolean checkExistextraweight = new SingleWeightDS(WeightActivity.this).checkExtraWeightExist(singleWeight, null);
                                        System.out.println("AlertDialogBox_checkExistWeightTable:checkExistextraweight " + checkExistextraweight);
                                        Log.d("TAG", "SingleWeightDS_checkExist_select1:id2:checkExistextraweight " + checkExistextraweight);

                                        if (!checkExistextraweight) {
                                            boolean isSuccess = new SingleWeightDS(WeightActivity.this).update(singleWeight);
                                            if (isSuccess) {
                                                // On success the weight box is cleared and "empNo -
                                                // weight KG" is appended to the list shown. The
                                                // dialog stays open for the next employee.
                                                weight.setText("");
                                                extraEmployeeList.add(empNo + " - " + sWeight + " KG");
                                                setRV_extraWeightEmployees(extraEmployeeList);
                                            }
                                        } else {
                                            Toasty.error(WeightActivity.this, "weight already added", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toasty.error(WeightActivity.this, "Employee hasn't entered any weights", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toasty.error(WeightActivity.this, "ERROR! Employee not registered.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toasty.error(WeightActivity.this, "Maximum weight is 3KG", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toasty.error(WeightActivity.this, "Weight must be greater than 0", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toasty.error(WeightActivity.this, sEnterWeight, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toasty.error(WeightActivity.this, sNoEmpLabel, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new adapter each time. This is how the list is refreshed after an entry is
     * appended.
     */
    private void setRV_extraWeightEmployees(ArrayList<String> extraEmployeeList) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        aAdapter = new ExtraEmployeesAdapter(extraEmployeeList);
        rv_employees.setLayoutManager(mLayoutManager);
        rv_employees.setItemAnimator(new DefaultItemAnimator());
        rv_employees.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
    }


    /**
     * Returns a text description of the cell signal, stored with the session end. Below Android P
     * the strength stays null, so the result is always "Unable to retrieve signal". Levels 0 to 4
     * map to named strengths, and anything else falls to the default text.
     */
    private String getSignalLevelFunction() {
        // Get the Telephony Manager
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Check if telephonyManager is available
        if (telephonyManager != null) {
            SignalStrength signalStrength = null;

            // getSignalStrength is only available from Android P
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signalStrength = telephonyManager.getSignalStrength();
            }

            // Check if signalStrength is available
            if (signalStrength != null) {
                int signalLevel = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    signalLevel = signalStrength.getLevel();
                }

                // Map the signal level to a description
                switch (signalLevel) {
                    case 0:
                        return "No signal";
                    case 1:
                        return "Very weak signal";
                    case 2:
                        return "Weak signal";
                    case 3:
                        return "Moderate signal";
                    case 4:
                        return "Strong signal";
                    default:
                        return "Signal level unavailable";  // Handle unexpected cases
                }
            }
        }
        return "Unable to retrieve signal";
    }

    /**
     * Opens the dialog that closes the session. It records completion, hectares plucked here and
     * in one other field, and the per-field weights, then clears the stored plucker field,
     * division and voltage.
     */
    public void endSession(final String sSessionType, final String fieldId, final String voltage, final String pluckingType) {

        System.out.println("AlertDialogBox_endSession_fieldId: " + fieldId);

        final LayoutInflater li = LayoutInflater.from(this);
        final View endSessionView = li.inflate(R.layout.end_session, null);

        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                this);
        alertDialogBuilderUserInput.setView(endSessionView);

        final RadioGroup sCompleted = (RadioGroup) endSessionView.findViewById(R.id.rg_endSession);
        final EditText hectaresPlucked = (EditText) endSessionView.findViewById(R.id.et_endSession_plucked);
        final Spinner otherFieldName = (Spinner) endSessionView.findViewById(R.id.sp_endSession_field);
        final EditText otherFieldPluckedHectares = (EditText) endSessionView.findViewById(R.id.et_endSession_otherPlucked);


        RadioButton rb_yes = (RadioButton) endSessionView.findViewById(R.id.rb_yes);
        RadioButton rb_no = (RadioButton) endSessionView.findViewById(R.id.rb_no);

        // One radio button is always checked from the start. This means getCheckedRadioButtonId at
        // submit always names a real button, and findViewById there returns it.
        rb_no.setChecked(true);

        // Any change between yes and no empties the hectares box, so a figure entered for one
        // answer is not kept for the other.
        sCompleted.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_yes.getId()) {
                    hectaresPlucked.setText("");
                } else {
                    hectaresPlucked.setText("");
                }
            }
        });

        TextView tvEndSession = (TextView) endSessionView.findViewById(R.id.textView1);
        TextView tvPluckingCompleted = (TextView) endSessionView.findViewById(R.id.textView31);
        TextView tvHectaresPlucked = (TextView) endSessionView.findViewById(R.id.textView32);
        TextView tvOtherHectaresPlucked = (TextView) endSessionView.findViewById(R.id.textView33);

        tvEndSession.setText(sEndSession);
        tvPluckingCompleted.setText(sPluckingCompleted);
        tvHectaresPlucked.setText(sHectaresPlucked);
        tvOtherHectaresPlucked.setText(sHectaresPluckedOtherField);

        //fields of the logged-in user's division
        SharedPreferencesHelper SPH = new SharedPreferencesHelper();
        String userId = SPH.getLastLoginUserId(this);
        System.out.println("MainActivity_userId: " + userId);
        UserDS userDS = new UserDS(this);
        User userDetails = userDS.getUserDetails(userId);
        ArrayList<String> fieldsList = new ArrayList<>();
        if (userDetails != null) {
            System.out.println("WeightActivity_user_companyId: " + userDetails.getCOMPANY_ID());
            System.out.println("WeightActivity_user_estateId: " + userDetails.getESTATE_ID());
            System.out.println("WeightActivity_user_divisionId: " + userDetails.getDIVISION_ID());

            ArrayList<String> fieldList = new ArrayList<>();
            if (!fieldList.isEmpty()) {
                fieldList.clear();
            }
            FieldDS fieldDS = new FieldDS(WeightActivity.this);
            // The spinner is only filled when the logged-in user's details are found. The fields
            // come from that user's division.
            fieldsList = fieldDS.getFieldsListByDivision(userDetails.getDIVISION_ID());

            ArrayAdapter adapterField = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fieldsList);
            otherFieldName.setAdapter(adapterField);
            adapterField.notifyDataSetChanged();
        }


        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton(sEnd,
                        new DialogInterface.OnClickListener() {

                            // Left empty; validation happens in the listener attached after
                            // show(), so a failed check keeps the dialog open.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })

                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });


        final AlertDialog alertD = alertDialogBuilderUserInput.create();

        alertD.show();

        alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other field and its hectares must be given together or not at all. A field
                // chosen with no hectares is rejected, and so are hectares with "Please choose"
                // still selected. Both empty passes.
                if (otherFieldName.getSelectedItem().toString().equals("Please choose")
                        && !otherFieldPluckedHectares.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WeightActivity.this, "Please select field",
                            Toast.LENGTH_LONG).show();
                } else if (!otherFieldName.getSelectedItem().toString().equals("Please choose")
                        && otherFieldPluckedHectares.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WeightActivity.this, "Please Fill OTHER FIELD PLUCKED HECTARES",
                            Toast.LENGTH_LONG).show();
                } else {
                    Boolean wantToCloseDialog = false;

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat tempTimeFormat = new SimpleDateFormat("HH:mm:ss");
                    String endTime = tempTimeFormat.format(calendar.getTime()); //session end time

                    DateManager dateManager = new DateManager();
                    String endDate = dateManager.getTodayDateString(); //session end date


                    //current session details
                    ChooseBeforePlucker chooseBeforePlucker = new ChooseBeforePlucker();
                    // End time, date, battery readings and signal text are written into the
                    // session object held by ChooseBeforePlucker, and that object is then updated
                    // in storage.
                    Session session = chooseBeforePlucker.session;

                    WeightActivity weightActivity = new WeightActivity();

                    String sessionType = sSession;
                    Log.v("SESSION_TYPE", sessionType);

                    CurrentSession currentSession = new CurrentSession();

                    // The current session is stored with an empty date and type, which marks that
                    // no weighing session is active. This, and the session update below, run on
                    // every click that passes the field check. That is before the same-field and
                    // hectares checks further down.
                    currentSession.setsDate("");
                    currentSession.setsSessionType("");

                    JsonManager jsonManager = new JsonManager();
                    String json = jsonManager.convertIntoJsonString(currentSession);
                    helper.setLocalSharedPreference(WeightActivity.this, AppConfig.SP_SINGLE_WEIGHT, json);

                    String signal_level_end = getSignalLevelFunction();
                    session.setEndTime(endTime);
                    session.setEndDate(endDate);
                    session.setEndBatteryScale(voltage);
                    // batteryLevel is saved as a decimal string. It holds whatever value the field
                    // has at the moment of the click.
                    session.setEndBatteryMobile(String.valueOf(batteryLevel));
                    session.setSignalLevelEnd(signal_level_end);

                    System.out.println("session_signal_level_end: " + signal_level_end);

                    // The session type comes from the static sSession. Any value other than the
                    // five named types is saved as "EXTRA". Only that branch reports the update
                    // result, treating a count above 0 as success.
                    if (sessionType.equals("MORNING")) {
                        session.setType("MORNING");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("NOON")) {
                        session.setType("NOON");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("EVENING")) {
                        session.setType("EVENING");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("MORNING EXTRA")) {
                        session.setType("MORNING EXTRA");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else if (sessionType.equals("EVENING EXTRA")) {
                        session.setType("EVENING EXTRA");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        sessionDS.updateSession(session);
                    } else {
                        session.setType("EXTRA");
                        SessionDS sessionDS = new SessionDS(WeightActivity.this);
                        int updateResult = sessionDS.updateSession(session);
                        if (updateResult > 0)
                            Toast.makeText(WeightActivity.this, "Success EXTRA End", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(WeightActivity.this, "Failure EXTRA End", Toast.LENGTH_LONG).show();

                    }
                    System.out.println("WeightActivity_session_EndTime: " + session.getEndTime());
                    System.out.println("WeightActivity_session_EndDate: " + session.getEndDate());
                    System.out.println("WeightActivity_session_StartTime: " + session.getStartTime());
                    System.out.println("WeightActivity_session_StartDate: " + session.getStartDate());
                    System.out.println("WeightActivity_session_Type: " + session.getType());
                    System.out.println("WeightActivity_session_WeightType: " + session.getsSaveWeightType());

                    int selectedId = sCompleted.getCheckedRadioButtonId();

                    RadioButton selectedRadioButton = (RadioButton) endSessionView.findViewById(selectedId);
                    String endPlucking = selectedRadioButton.getText().toString();

                    String hectaresPluckedText = hectaresPlucked.getText().toString();
                    String otherFieldSelectedText = otherFieldName.getSelectedItem().toString();
                    final String userId = SPH.getLastLoginUserId(WeightActivity.this);
                    UserDS userDS = new UserDS(WeightActivity.this);
                    final User userDetails = userDS.getUserDetails(userId);
                    // Stays 0 when no other field is selected. The same 0 is then used for the
                    // other field's weight lookup and the progress record.
                    int otherFieldSelectedId = 0;
                    // The selected name is turned back into an id within the same division that
                    // filled the spinner.
                    if (!otherFieldSelectedText.equals("Please choose")) {
                        FieldDS fieldDS = new FieldDS(WeightActivity.this);
                        otherFieldSelectedId = fieldDS.getFieldIdByFieldNameAndDivision(otherFieldSelectedText, String.valueOf(userDetails.getDIVISION_ID()));
                    }

                    String otherFieldPluckedHectaresText = otherFieldPluckedHectares.getText().toString();
                    String pluckingDatetime = DateManager.getDateWithTime();
                    // fieldId must be a decimal integer string. It is compared with the other
                    // field id and used to look up the field weight.
                    int pluckerFieldId = Integer.parseInt(fieldId);

                    System.out.println("AlertDialogBox_endSession_sCompleted: " + endPlucking);
                    System.out.println("AlertDialogBox_endSession_hectaresPlucked: " + hectaresPluckedText);
                    System.out.println("AlertDialogBox_endSession_otherFieldName: " + otherFieldSelectedText);
                    System.out.println("AlertDialogBox_endSession_otherFieldId: " + otherFieldSelectedId);
                    System.out.println("AlertDialogBox_endSession_otherFieldPluckedHectares: " + otherFieldPluckedHectaresText);
                    System.out.println("AlertDialogBox_endSession_iFieldId: " + pluckerFieldId);
                    // When no other field is chosen, otherFieldSelectedId is 0. A plucker field id
                    // of "0" would then hit this rejection as well.
                    if (otherFieldSelectedId == pluckerFieldId) {
                        Toasty.error(WeightActivity.this, "The name of the plucked field and the names of the other plucked fields cannot be the same", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!hectaresPluckedText.equals("")) {
                            int pluckedHectares = 0;
                            int pluckedOtherFieldHectares = 0;
                            // Both values are parsed in one try block, so a failure keeps whatever
                            // was set before it. With "4" and an empty other-field box,
                            // pluckedHectares is 4 and the other stays 0. With "2.5" in the first
                            // box, both stay 0, because only whole numbers parse.
                            try {
                                pluckedHectares = Integer.parseInt(hectaresPluckedText);
                                pluckedOtherFieldHectares = Integer.parseInt(otherFieldPluckedHectaresText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Weights are looked up per field for this session type at the current
                            // date and time. The second lookup uses the other field id, or 0 if
                            // none was chosen.
                            double fieldWeight = new SingleWeightDS(WeightActivity.this).getFieldWeight(pluckingDatetime, sSessionType, pluckerFieldId);
                            double otherFieldWeight = new SingleWeightDS(WeightActivity.this).getFieldWeight(pluckingDatetime, sSessionType, otherFieldSelectedId);
                            PluckedProgress pluckedProgress = new PluckedProgress(endPlucking, pluckerFieldId, pluckedHectares, otherFieldSelectedId, pluckedOtherFieldHectares, pluckingDatetime, sSessionType,fieldWeight,otherFieldWeight,0);
                            PluckedProgressDS pluckedProgressDS = new PluckedProgressDS(WeightActivity.this);
                            pluckedProgressDS.insert(pluckedProgress);
                            // The dialog closes only after the progress record is inserted. The
                            // stored plucker field, division and voltage are then cleared so the
                            // next session starts without them.
                            alertD.cancel();
                            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                            sharedPreferencesHelper.setPluckerField(WeightActivity.this, "");
                            sharedPreferencesHelper = new SharedPreferencesHelper();
                            sharedPreferencesHelper.setPluckerDivision(WeightActivity.this, "");
                            sharedPreferencesHelper = new SharedPreferencesHelper();
                            sharedPreferencesHelper.setVoltage(WeightActivity.this, "");

                            // Uses the static sSession as the session type, not the sSessionType
                            // parameter.
                            endDialog(pluckingType, sSession);

                        } else {
                            Toasty.error(WeightActivity.this, sEnterHectaresPlucked, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }


}
