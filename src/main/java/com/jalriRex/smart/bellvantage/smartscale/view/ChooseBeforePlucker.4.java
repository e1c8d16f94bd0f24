package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

/**
 * Screen where the operator picks division, field, gang, session and deduction mode before
 * weighing. It records a new session row, saves the choices to preferences and opens
 * WeightActivity.
 */
public class ChooseBeforePlucker extends AppCompatActivity {
    // Field
    Spinner field;
    // Gang
    Spinner gang;
    Spinner division;

    RadioButton morning_checkroll;
    RadioButton noon_checkroll;
    RadioButton evening_checkroll;
    RadioButton morning_extra_checkroll;
    RadioGroup radioGroup_checkroll;

    RadioButton morning_block;
    RadioButton noon_block;
    RadioButton evening_block;
    RadioButton morning_extra_block;
    RadioGroup radioGroup_block;

    RadioButton morning_cash;
    RadioButton noon_cash;
    RadioButton evening_cash;
    RadioButton morning_extra_cash;
    RadioGroup radioGroup_cash;

    RadioButton morning_cash_name;
    RadioButton noon_cash_name;
    RadioButton evening_cash_name;
    RadioButton morning_extra_cash_name;
    RadioGroup radioGroup_cash_name;

    RadioButton morning_cash_type_5;
    RadioButton noon_cash_type_5;
    RadioButton evening_cash_type_5;
    RadioButton morning_extra_cash_type_5;
    RadioGroup radioGroup_cash_type_5;

    Spinner chooseBeforePlucker_pluckingType;
    User user;
    /**
     * One Session object is shared by the whole process. Every call to goCheckroll or goCash
     * overwrites its fields in place. Any field a call does not set, such as the type when no
     * session name matches, keeps the value left by the previous call.
     */
    public static final Session session = new Session();
    String time;
    String date;
    String voltage;
    int batteryLevel;
    String scaleId;
    String sChooseFieldErrorMsg;
    String sSessionEnded;
    String DeviceId;
    String SignalLevelStart;

    RadioGroup radioGroup_Deduction;

    /**
     * Shows only the cash-type-5 button that matches the session type and checks it. The other
     * three are hidden first, so at most one is visible. An unrecognised type leaves all four
     * hidden.
     */
    private void loadCashType5(Session session){
        morning_extra_cash_type_5.setVisibility(View.GONE);
        morning_cash_type_5.setVisibility(View.GONE);
        noon_cash_type_5.setVisibility(View.GONE);
        evening_cash_type_5.setVisibility(View.GONE);

        // A Java switch on a null String throws NullPointerException, so the session type must be
        // set before this runs. "EVENING EXTRA" has no case here, so for that type every button
        // stays hidden while the group is still shown.
        switch (session.getType()){
            case "MORNING":
                morning_cash_type_5.setVisibility(View.VISIBLE);
                morning_cash_type_5.setChecked(true);
                break;
            case "NOON":
                noon_cash_type_5.setVisibility(View.VISIBLE);
                noon_cash_type_5.setChecked(true);
                break;
            case "EVENING":
                evening_cash_type_5.setVisibility(View.VISIBLE);
                evening_cash_type_5.setChecked(true);
                break;
            case "EARLY_MORNING":
                morning_extra_cash_type_5.setVisibility(View.VISIBLE);
                morning_extra_cash_type_5.setChecked(true);
                break;
        }

        radioGroup_cash_type_5.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as loadCashType5, applied to the cash-name group: hide all four, then show and
     * check the one for the session type.
     */
    private void loadCashName(Session session){
        morning_extra_cash_name.setVisibility(View.GONE);
        morning_cash_name.setVisibility(View.GONE);
        noon_cash_name.setVisibility(View.GONE);
        evening_cash_name.setVisibility(View.GONE);

        switch (session.getType()){
            case "MORNING":
                morning_cash_name.setVisibility(View.VISIBLE);
                morning_cash_name.setChecked(true);
                break;
            case "NOON":
                noon_cash_name.setVisibility(View.VISIBLE);
                noon_cash_name.setChecked(true);
                break;
            case "EVENING":
                evening_cash_name.setVisibility(View.VISIBLE);
                evening_cash_name.setChecked(true);
                break;
            case "EARLY_MORNING":
                morning_extra_cash_name.setVisibility(View.VISIBLE);
                morning_extra_cash_name.setChecked(true);
                break;
        }

        radioGroup_cash_name.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern for the block group: at most one button visible and checked, chosen by the
     * session type.
     */
    private void loadBlock(Session session){
        morning_extra_block.setVisibility(View.GONE);
        morning_block.setVisibility(View.GONE);
        noon_block.setVisibility(View.GONE);
        evening_block.setVisibility(View.GONE);

        switch (session.getType()){
            case "MORNING":
                morning_block.setVisibility(View.VISIBLE);
                morning_block.setChecked(true);
                break;
            case "NOON":
                noon_block.setVisibility(View.VISIBLE);
                noon_block.setChecked(true);
                break;
            case "EVENING":
                evening_block.setVisibility(View.VISIBLE);
                evening_block.setChecked(true);
                break;
            case "EARLY_MORNING":
                morning_extra_block.setVisibility(View.VISIBLE);
                morning_extra_block.setChecked(true);
                break;
        }

        radioGroup_block.setVisibility(View.VISIBLE);
    }


    /**
     * Check-roll flow. Steps run in order: validate, insert the session, store the current-session
     * JSON, run initialSession_checkroll, save the selections, then open WeightActivity.
     */
    void goCheckroll (){

        // Clears the signal levels before the session is refilled. The start level is replaced
        // further down only when a field was chosen.
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        // Spinner.getSelectedItem returns null for an empty spinner, so field, gang, division and
        // plucking-type spinners must each hold at least one item or this throws.
        String sFieldName = field.getSelectedItem().toString();
        System.out.println("MainActivity_pluckerField:sFieldName " +sFieldName);
        gang.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();
        String sPluckingTyp = chooseBeforePlucker_pluckingType.getSelectedItem().toString();
        System.out.println("pluckingType: 1212 "+sPluckingTyp);

        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) yields
        // null. The deduction group therefore needs a checked button before this runs.
        final int selectedDeductionModeId = radioGroup_Deduction.getCheckedRadioButtonId();
        final RadioButton deductionModeBtn = findViewById(selectedDeductionModeId);
        final String DeductionMode = deductionModeBtn.getText().toString();

        // When all four check-roll session buttons are disabled, no session is left to start. Only
        // the "session ended" toast is shown and nothing is saved.
        if (!morning_extra_checkroll.isEnabled() && !morning_checkroll.isEnabled() && !noon_checkroll.isEnabled() && !evening_checkroll.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {

            // "Please choose" is matched exactly and case-sensitively as the placeholder entry of
            // the field spinner. Selecting it stops the flow with an error toast.
            if (sFieldName.equals("Please choose"))
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            else {

                // The checked session button's text is used directly as the session type. It must
                // read MORNING, NOON, EVENING, EARLY_MORNING or EVENING EXTRA to match below.
                final int selectedSessionID = radioGroup_checkroll.getCheckedRadioButtonId();
                final RadioButton sessionBtn = findViewById(selectedSessionID);
                final String sSession = sessionBtn.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    FieldDS obj = new FieldDS(ChooseBeforePlucker.this);
                    // The division id is looked up by name first. The field id is then looked up
                    // by field name together with that division id, because the same field name is
                    // resolved within a division.
                    int sDivisionId = obj.getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    FieldDS fieldDS = new FieldDS(ChooseBeforePlucker.this);
                    int fieldIdByFieldNameAndDivision = fieldDS.getFieldIdByFieldNameAndDivision(sFieldName,String.valueOf(sDivisionId));
                    System.out.println("MainActivity_pluckerField:fieldId "+fieldIdByFieldNameAndDivision);
                    Log.v("SESSION_TYPE", sSession);

                    //                Create Session
                    int iVersionCode = 0;
                    // If the package lookup fails, the version code stays 0 and is stored as "0".
                    try {
                        PackageManager manager = this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        iVersionCode = info.versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: "+iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: "+voltage);

                    // User details are re-read from the database using the last logged-in user id.
                    // This local variable shadows the field, so estate, company and user id come
                    // from this lookup.
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(this);
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    User user = userDS.getUserDetails(userId);
                    String sEstateID = String.valueOf(user.getESTATE_ID());
                    String sCompanyID = String.valueOf(user.getCOMPANY_ID());
                    String sUserId = user.getUSER_ID();

                    DeviceId = String.valueOf(getDeviceIDA());
                    // Replaces the blank start signal level set at the top of the method.
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateID);
                    session.setCompanyId(sCompanyID);
                    session.setDivisionId(sDivisionId + "");
                    session.setFieldId(String.valueOf(fieldIdByFieldNameAndDivision));
                    // The gang id is always stored as "0". The gang is passed on only by name,
                    // through preferences and the intent.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    // battery level is an int, so it is stored as its decimal text. For example,
                    // 87 becomes "87".
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setPluckingType("CHECKROLL");
                    session.setDeductionType(DeductionMode);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));

                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());

                    // The session button text decides the type. A row is inserted only when the
                    // text is exactly one of these five names. For any other text nothing is
                    // inserted, but the CurrentSession JSON (with empty date and type) is still
                    // saved and WeightActivity still opens.
                    CurrentSession currentSession = new CurrentSession();
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CHECKROLL");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    // The chosen date, session type and plucking type are kept as JSON under
                    // AppConfig.SP_SINGLE_WEIGHT, separate from the database row.
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    initialSession_checkroll();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }

                String sGang = gang.getSelectedItem().toString();

                // The same selections are written to preferences and also passed as intent extras
                // below, so both carry identical values.
                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, sGang);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "CHECKROLL");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, DeductionMode);

                // Each extra key pairs with the value of the same meaning saved to preferences
                // above. The plucking type here is fixed to "CHECKROLL".
                Intent intent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                intent.putExtra("gangName", sGang);
                intent.putExtra("fieldName", sFieldName);
                intent.putExtra("divisionName", sDivisionName);
                intent.putExtra("session", sSession);
                intent.putExtra("pluckingType", "CHECKROLL");
                intent.putExtra("DeductionMode", DeductionMode);
                startActivity(intent);

            }
        }


    }


    /**
     * Cash flow. It mirrors goCheckroll but reads the cash session group, stores "CASH" as the
     * plucking type and runs initialSession_cash.
     */
    void goCash (){

        // Clears the signal levels on the shared session. The start level is refilled from
        // getSignalLevelStart further down.
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));


        // As in goCheckroll, each spinner must have a selected item or getSelectedItem returns
        // null and toString throws.
        String sFieldName = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        // The deduction group must have a checked button, since an unchecked group gives id -1 and
        // a null button.
        final int selectedDeductionModeId = radioGroup_Deduction.getCheckedRadioButtonId();
        final RadioButton deductionModeBtn = findViewById(selectedDeductionModeId);
        final String DeductionMode = deductionModeBtn.getText().toString();


        // All four cash session buttons disabled means no cash session remains. Only the "session
        // ended" toast is shown.
        if (!morning_extra_cash.isEnabled() && !morning_cash.isEnabled() && !noon_cash.isEnabled() && !evening_cash.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {

            // The exact placeholder text "Please choose" blocks the flow with the field error
            // toast.
            if (sFieldName.equals("Please choose"))
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            else {

                // The checked cash session button's text becomes the session type and must match
                // one of the five names below.
                final int selectedSessionID = radioGroup_cash.getCheckedRadioButtonId();
                final RadioButton sessionBtn = findViewById(selectedSessionID);
                final String sSession = sessionBtn.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    FieldDS obj = new FieldDS(ChooseBeforePlucker.this);
                    // The division id comes from the division name, and the field id from the
                    // field name within that division.
                    int sDivisionId = obj.getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    FieldDS fieldDS = new FieldDS(ChooseBeforePlucker.this);
                    int fieldIdByFieldNameAndDivision = fieldDS.getFieldIdByFieldNameAndDivision(sFieldName,String.valueOf(sDivisionId));

                    Log.v("SESSION_TYPE", sSession);

                    //                Create Session
                    int iVersionCode = 0;
                    // The version code falls back to 0 when the package info cannot be read.
                    try {
                        PackageManager manager = this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        iVersionCode = info.versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: "+iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: "+voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String userId = sharedPreferencesHelper.getLastLoginUserId(this);
                    UserDS userDS = new UserDS(ChooseBeforePlucker.this);
                    // Estate, company and user id come from the last logged-in user in the
                    // database, not from the user field.
                    User user = userDS.getUserDetails(userId);
                    String sEstateID = String.valueOf(user.getESTATE_ID());
                    String sCompanyID = String.valueOf(user.getCOMPANY_ID());
                    String sUserId = user.getUSER_ID();

                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateID);
                    session.setCompanyId(sCompanyID);
                    session.setDivisionId(sDivisionId + "");
                    session.setFieldId(String.valueOf(fieldIdByFieldNameAndDivision));
                    // As in check-roll, the gang id is always "0" and the gang name travels
                    // separately.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setPluckingType("CASH");
                    session.setDeductionType(DeductionMode);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));

                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());

                    CurrentSession currentSession = new CurrentSession();
                    // The session row is inserted only for the five known session names. Other
                    // text skips the insert but still stores the JSON and opens WeightActivity.
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASH");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASH");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASH");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASH");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASH");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    // The current-session JSON under SP_SINGLE_WEIGHT records "CASH" as its
                    // plucking type.
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    initialSession_cash();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }

                String sGang = gang.getSelectedItem().toString();

                // Preferences receive the same values as the intent extras below, with the
                // plucking type fixed to "CASH".
                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, sGang);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "CASH");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, DeductionMode);

                Intent intent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                intent.putExtra("gangName", sGang);
                intent.putExtra("fieldName", sFieldName);
                intent.putExtra("divisionName", sDivisionName);
                intent.putExtra("session", sSession);
                intent.putExtra("pluckingType", "CASH");
                intent.putExtra("DeductionMode", DeductionMode);
                startActivity(intent);

            }
        }

    }

}
