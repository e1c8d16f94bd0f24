package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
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

// Start-session handlers for contract and cash-type plucking: they validate the
// selections, store the session and open the weight screen.
public class ChooseBeforePlucker extends AppCompatActivity {

    RadioButton morning_contract;
    RadioButton noon_contract;
    RadioButton evening_contract;
    RadioButton morning_extra_contract;

    String scaleId;

    String SignalLevelStart;

    Spinner chooseBeforePlucker_pluckingType, field, division, gang;


    /**
     * One Session object is shared by every start on this screen and by anything reading the
     * static field. Each start overwrites its fields in place and inserts that same object, so a
     * field not set again keeps the value from the previous start.
     */
    public static final Session session = new Session();
    String date, time;
    String voltage;


    String DeviceId;
    int batteryLevel;
    String sChooseFieldErrorMsg;
    String sSessionEnded;

    User user;

    RadioGroup radioGroup_contract,radioGroup_cash_type_4,radioGroup_cash_type_5;

    RadioButton morning_cash_type_4,noon_cash_type_4,evening_cash_type_4,
    morning_cash_type_5,noon_cash_type_5,evening_cash_type_5,
    morning_extra_cash_type_4,morning_extra_cash_type_5;

    RadioGroup radioGroup_Deduction;

    /**
     * Starts a contract session. It checks that a shift is still open and a field is chosen, then
     * fills and inserts the shared session for the checked shift. It stores the current-session
     * summary, saves the selections and opens WeightActivity.
     */
    void goContract() {
        //reset signal level values
        session.setSignalLevelStart(" ");
        // The end level stays "0" in the inserted row. Only the start level is filled in again
        // further down, after the device and signal readings.
        session.setSignalLevelEnd(String.valueOf(0));

        // Each spinner must have a selected item. getSelectedItem returns null on an empty
        // spinner, and toString would then throw.
        String sSelectedField = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sSelectedDivision = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        //selected deduction type
        RadioButton DEDUCTION = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        // A deduction option must be checked. With none checked the group returns -1, findViewById
        // gives null and this line throws.
        String sDeduction = DEDUCTION.getText().toString();


        // If all four contract shift buttons are disabled, only the session-ended toast is shown.
        // Nothing is inserted, saved or opened.
        if (!morning_extra_contract.isEnabled() && !morning_contract.isEnabled() && !noon_contract.isEnabled() && !evening_contract.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {
            // Matching against "Please choose" is exact and case-sensitive, so the spinner's first
            // entry must keep this text for the check to hold.
            if (sSelectedField.equals("Please choose")) {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            } else {
                // A shift in the contract group must be checked, for the same reason as the
                // deduction group above.
                RadioButton shift_radioButton = findViewById(radioGroup_contract.getCheckedRadioButtonId());
                String sKEY_SESSION_SELECTED = shift_radioButton.getText().toString();

                if (!sSelectedField.equals("Please choose")) {
                    // This reads the user field, not the local UserDS declared further down, so
                    // that field must be set before this handler runs or the call throws.
                    user.getDIVISION_ID();


                    // The field id is looked up within the division id, so the division lookup
                    // must come first. A field name that exists in two divisions resolves to the
                    // one in the selected division.
                    int iDivisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int iFieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sSelectedField, String.valueOf(iDivisionId));


                    Log.v("SESSION_TYPE", sKEY_SESSION_SELECTED);
                    // Stays 0 when the package info cannot be read, and 0 is then stored as the
                    // session's version code.
                    int iVersionCode = 0;
                    try {
                        iVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String sUserId = sharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);
                    // From here on this name shadows the user field. The estate, company and user
                    // ids come from the last logged-in user read here, not from the field.
                    UserDS user = new UserDS(ChooseBeforePlucker.this);
                    User pUser = user.getUserDetails(sUserId);
                    String estateId = String.valueOf(pUser.getESTATE_ID());
                    String companyId = String.valueOf(pUser.getCOMPANY_ID());
                    String userId = pUser.getUSER_ID();


                    // Both values are read fresh on each start and stored as strings in the shared
                    // session.
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    //update Session entity
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setCompanyId(companyId);
                    session.setDivisionId("" + iDivisionId);
                    session.setFieldId(String.valueOf(iFieldId));
                    // The gang id is always stored as "0". The chosen gang name reaches only the
                    // saved preferences and the weight-screen extras.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(userId);
                    session.setPluckingType("CONTRACT");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());


                    //update CurrentSession entity
                    CurrentSession currentSession = new CurrentSession();


                    // The shift label must equal one of these five strings exactly, including the
                    // space in "EVENING EXTRA". On any other label no row is inserted and
                    // currentSession keeps only its defaults. The selections are still saved and
                    // the weight screen still opens.
                    if (sKEY_SESSION_SELECTED.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CONTRACT");
                        // The type is set just before the insert, so the stored row carries this
                        // shift. The shared object keeps it until the next start overwrites it.
                        session.setType("MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);


                    } else if (sKEY_SESSION_SELECTED.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CONTRACT");
                        session.setType("NOON");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sKEY_SESSION_SELECTED.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CONTRACT");
                        session.setType("EVENING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sKEY_SESSION_SELECTED.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CONTRACT");

                        session.setType("EARLY_MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    } else if (sKEY_SESSION_SELECTED.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CONTRACT");

                        session.setType("EVENING EXTRA");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    }

                    // convert current session into json
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Written after the insert, replacing any earlier value under
                    // AppConfig.SP_SINGLE_WEIGHT.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    initialSession_contract();


                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }
                //save selections and open the weight screen
                String sSelectedGangSaved = gang.getSelectedItem().toString();
                // The preferences saved here and the extras passed below carry the same six
                // values. Change both together if a key or value changes.
                SharedPreferencesHelper.setPluckerGangName(this, sSelectedGangSaved);
                String sSelectedFieldSaved = sSelectedField;
                SharedPreferencesHelper.setPluckerField(this, sSelectedFieldSaved);
                String sSelectedDivisionSaved = sSelectedDivision;
                SharedPreferencesHelper.setPluckerDivision(this, sSelectedDivisionSaved);
                String sSelectedSessionSaved = sKEY_SESSION_SELECTED;
                SharedPreferencesHelper.setPluckerSession(this, sSelectedSessionSaved);
                // Fixed per handler, and the same text that was set as the session's plucking type
                // above.
                String sSelectedPluckingTypeSaved = "CONTRACT";
                SharedPreferencesHelper.setPluckerType(this, sSelectedPluckingTypeSaved);
                SharedPreferencesHelper.setDeductionMode(this,sDeduction);

                Intent pWeightScreen = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                pWeightScreen.putExtra("gangName", sSelectedGangSaved);
                pWeightScreen.putExtra("fieldName", sSelectedFieldSaved);
                pWeightScreen.putExtra("divisionName", sSelectedDivisionSaved);
                pWeightScreen.putExtra("session", sSelectedSessionSaved);
                pWeightScreen.putExtra("pluckingType", sSelectedPluckingTypeSaved);
                // The deduction text is passed under "DeductionMode" and was stored as the
                // session's deduction type.
                pWeightScreen.putExtra("DeductionMode", sDeduction);
                startActivity(pWeightScreen);
            } // end else field
        } // end else
    }

    /**
     * Same flow as goContract, but reads the cash-type-4 shift group and records the plucking type
     * as "CASHTYPE4".
     */
    void goCashType4(){
        //reset signal level values
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        String sSelectedField = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sSelectedDivision = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        //selected deduction type
        RadioButton DEDUCTION = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        String sDeduction = DEDUCTION.getText().toString();


        // If all four cash-type-4 shift buttons are disabled, only the session-ended toast is
        // shown and nothing is saved or opened.
        if (!morning_extra_cash_type_4.isEnabled() && !morning_cash_type_4.isEnabled() && !noon_cash_type_4.isEnabled() && !evening_cash_type_4.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {
            if (sSelectedField.equals("Please choose")) {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            } else {
                // The shift comes from the cash-type-4 group, so one of its buttons must be
                // checked or this lookup gives null and the next line throws.
                RadioButton shift_radioButton_CASHTYPE4 = findViewById(radioGroup_cash_type_4.getCheckedRadioButtonId());
                String sKEY_SESSION_SELECTED = shift_radioButton_CASHTYPE4.getText().toString();

                    // The shift label must match one of the five strings below exactly, or no row
                    // is inserted while the weight screen still opens.
                    if (!sSelectedField.equals("Please choose")) {
                    user.getDIVISION_ID();


                    int iDivisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int iFieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sSelectedField, String.valueOf(iDivisionId));


                    Log.v("SESSION_TYPE", sKEY_SESSION_SELECTED);
                    int iVersionCode = 0;
                    try {
                        // Stays 0 when the package info cannot be read.
                        iVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String sUserId = sharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);
                    UserDS user = new UserDS(ChooseBeforePlucker.this);
                    User pUser = user.getUserDetails(sUserId);
                    String estateId = String.valueOf(pUser.getESTATE_ID());
                    String companyId = String.valueOf(pUser.getCOMPANY_ID());
                    String userId = pUser.getUSER_ID();


                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    //update Session entity
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setCompanyId(companyId);
                    session.setDivisionId("" + iDivisionId);
                    session.setFieldId(String.valueOf(iFieldId));
                    // As in goContract, the gang id is always "0" here.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(userId);
                    session.setPluckingType("CASHTYPE4");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());


                    //update CurrentSession entity
                    CurrentSession currentSession = new CurrentSession();


                    if (sKEY_SESSION_SELECTED.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASHTYPE4");
                        session.setType("MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);


                    } else if (sKEY_SESSION_SELECTED.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASHTYPE4");
                        session.setType("NOON");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sKEY_SESSION_SELECTED.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASHTYPE4");
                        session.setType("EVENING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sKEY_SESSION_SELECTED.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING EXTRA");
                        currentSession.setPluckingType("EARLY_MORNING");

                        session.setType("EARLY_MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    } else if (sKEY_SESSION_SELECTED.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASHTYPE4");

                        session.setType("EVENING EXTRA");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    }

                    // convert current session into json
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    initialSession_cashType4();

                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }
                //save selections and open the weight screen
                String sSelectedGangSaved = gang.getSelectedItem().toString();
                SharedPreferencesHelper.setPluckerGangName(this, sSelectedGangSaved);
                String sSelectedFieldSaved = sSelectedField;
                SharedPreferencesHelper.setPluckerField(this, sSelectedFieldSaved);
                String sSelectedDivisionSaved = sSelectedDivision;
                SharedPreferencesHelper.setPluckerDivision(this, sSelectedDivisionSaved);
                String sSelectedSessionSaved = sKEY_SESSION_SELECTED;
                SharedPreferencesHelper.setPluckerSession(this, sSelectedSessionSaved);
                String sSelectedPluckingTypeSaved = "CASHTYPE4";
                SharedPreferencesHelper.setPluckerType(this, sSelectedPluckingTypeSaved);
                SharedPreferencesHelper.setDeductionMode(this,sDeduction);

                Intent pWeightScreen = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                pWeightScreen.putExtra("gangName", sSelectedGangSaved);
                pWeightScreen.putExtra("fieldName", sSelectedFieldSaved);
                pWeightScreen.putExtra("divisionName", sSelectedDivisionSaved);
                pWeightScreen.putExtra("session", sSelectedSessionSaved);
                pWeightScreen.putExtra("pluckingType", sSelectedPluckingTypeSaved);
                pWeightScreen.putExtra("DeductionMode", sDeduction);
                startActivity(pWeightScreen);
            } // end else field
        } // end else
    }

    /**
     * Same flow as goContract, but reads the cash-type-5 shift group and records the plucking type
     * as "CASHTYPE5".
     */
    void goCashType5(){
        //reset signal level values
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));

        String sSelectedField = field.getSelectedItem().toString();
        gang.getSelectedItem().toString();
        String sSelectedDivision = division.getSelectedItem().toString();
        chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        //selected deduction type
        RadioButton DEDUCTION = findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        String sDeduction = DEDUCTION.getText().toString();


        // If all four cash-type-5 shift buttons are disabled, only the session-ended toast is
        // shown and nothing is saved or opened.
        if (!morning_extra_cash_type_5.isEnabled() && !morning_cash_type_5.isEnabled() && !noon_cash_type_5.isEnabled() && !evening_cash_type_5.isEnabled()) {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        } else {
            if (sSelectedField.equals("Please choose")) {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            } else {
                // The shift comes from the cash-type-5 group, so one of its buttons must be
                // checked or this lookup gives null and the next line throws.
                RadioButton shift_radioButton_CASHTYPE5 = findViewById(radioGroup_cash_type_5.getCheckedRadioButtonId());
                String sKEY_SESSION_SELECTED = shift_radioButton_CASHTYPE5.getText().toString();

                if (!sSelectedField.equals("Please choose")) {
                    user.getDIVISION_ID();


                    // The division id must be resolved before the field id, which is looked up
                    // inside that division.
                    int iDivisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int iFieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sSelectedField, String.valueOf(iDivisionId));


                    Log.v("SESSION_TYPE", sKEY_SESSION_SELECTED);
                    int iVersionCode = 0;
                    try {
                        iVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);

                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    String sUserId = sharedPreferencesHelper.getLastLoginUserId(ChooseBeforePlucker.this);
                    UserDS user = new UserDS(ChooseBeforePlucker.this);
                    User pUser = user.getUserDetails(sUserId);
                    String estateId = String.valueOf(pUser.getESTATE_ID());
                    String companyId = String.valueOf(pUser.getCOMPANY_ID());
                    String userId = pUser.getUSER_ID();


                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());

                    //update Session entity
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(estateId);
                    session.setCompanyId(companyId);
                    session.setDivisionId("" + iDivisionId);
                    session.setFieldId(String.valueOf(iFieldId));
                    // As in goContract, the gang id is always "0" here.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(userId);
                    session.setPluckingType("CASHTYPE5");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_DeviceId: "+session.getDeviceId());
                    System.out.println("session_signal_level_start: "+session.getSignalLevelStart());


                    //update CurrentSession entity
                    CurrentSession currentSession = new CurrentSession();


                    if (sKEY_SESSION_SELECTED.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASHTYPE5");
                        session.setType("MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);


                    } else if (sKEY_SESSION_SELECTED.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASHTYPE5");
                        session.setType("NOON");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sKEY_SESSION_SELECTED.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASHTYPE5");
                        session.setType("EVENING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);

                    } else if (sKEY_SESSION_SELECTED.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASHTYPE5");

                        session.setType("EARLY_MORNING");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    } else if (sKEY_SESSION_SELECTED.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASHTYPE5");

                        session.setType("EVENING EXTRA");
                        SessionDS pSession = new SessionDS(ChooseBeforePlucker.this);
                        pSession.insertSession(session);
                    }

                    // convert current session into json
                    JsonManager jsonManager = new JsonManager();
                    String sCurrentSessionJson = jsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: "+sCurrentSessionJson);
                    // Replaces any earlier summary under the same key, after the session row has
                    // been inserted.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);

                    initialSession_cashType5();

                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
                }
                //save selections and open the weight screen
                String sSelectedGangSaved = gang.getSelectedItem().toString();
                SharedPreferencesHelper.setPluckerGangName(this, sSelectedGangSaved);
                String sSelectedFieldSaved = sSelectedField;
                SharedPreferencesHelper.setPluckerField(this, sSelectedFieldSaved);
                String sSelectedDivisionSaved = sSelectedDivision;
                SharedPreferencesHelper.setPluckerDivision(this, sSelectedDivisionSaved);
                String sSelectedSessionSaved = sKEY_SESSION_SELECTED;
                SharedPreferencesHelper.setPluckerSession(this, sSelectedSessionSaved);
                String sSelectedPluckingTypeSaved = "CASHTYPE5";
                SharedPreferencesHelper.setPluckerType(this, sSelectedPluckingTypeSaved);
                SharedPreferencesHelper.setDeductionMode(this,sDeduction);

                Intent pWeightScreen = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                pWeightScreen.putExtra("gangName", sSelectedGangSaved);
                pWeightScreen.putExtra("fieldName", sSelectedFieldSaved);
                pWeightScreen.putExtra("divisionName", sSelectedDivisionSaved);
                pWeightScreen.putExtra("session", sSelectedSessionSaved);
                pWeightScreen.putExtra("pluckingType", sSelectedPluckingTypeSaved);
                pWeightScreen.putExtra("DeductionMode", sDeduction);
                startActivity(pWeightScreen);
            } // end else field
        } // end else
    }

}
