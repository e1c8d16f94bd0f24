package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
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

public class ChooseBeforePlucker extends AppCompatActivity {
    /**
     * Shared by every instance of this screen and never replaced, so each start overwrites the
     * fields it sets before inserting. A field not set here keeps the value from the previous
     * start.
     */
    public static final Session session = new Session();

    /**
     * Static so other classes can read the gang chosen in the last block start. Only goBlock
     * assigns it.
     */
    public static String gangName;

    User user;
    String scaleId;
    Spinner division,field,gang, chooseBeforePlucker_pluckingType;
    RadioGroup radioGroup_block,radioGroup_Deduction;
    int batteryLevel;
    String date, time, voltage, DeviceId, SignalLevelStart;
    RadioButton morning_block,noon_block,evening_block,morning_extra_block,morning_cash_name,noon_cash_name,evening_cash_name,morning_extra_cash_name;
    String sChooseFieldErrorMsg, sSessionEnded;
    RadioGroup radioGroup_cash_name;

    /**
     * Starts a CASHNAME session: stores the session row, saves the selections to shared
     * preferences and opens WeightActivity. A deduction option and a cash-name session option must
     * be checked, because getCheckedRadioButtonId gives -1 when none is checked and the cast view
     * is then null.
     */
    void goCashName()
    {
        // Clears the signal values carried over in the shared session. The start value is set
        // again further down before any insert.
        session.setSignalLevelStart(" ");
        session.setSignalLevelEnd(String.valueOf(0));
        String sFieldName = field.getSelectedItem().toString();
        String sGangName = gang.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();
        String sPluckingName = chooseBeforePlucker_pluckingType.getSelectedItem().toString();

        RadioButton radioDed = (RadioButton) findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        String sDeduction = radioDed.getText().toString();

        // Disabled cash-name options mean their sessions have ended. If all four are disabled, the
        // screen shows the session-ended message and starts nothing.
        if(morning_extra_cash_name.isEnabled() || morning_cash_name.isEnabled() || noon_cash_name.isEnabled() || evening_cash_name.isEnabled())
        {

            // "Please choose" is the spinner's placeholder entry, so no real field has been picked
            // yet.
            if(!sFieldName.equals("Please choose")) {

                RadioButton singleSession = (RadioButton) findViewById(radioGroup_cash_name.getCheckedRadioButtonId());
                String sSession = singleSession.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    // The field id is looked up by field name together with this division id, so
                    // the division must be resolved first.
                    int devisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    int fieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sFieldName, String.valueOf(devisionId));

                    Log.v("SESSION_TYPE", sSession);
                    int iVersionCode = 0;
                    try {
                        // Stays 0 if the package lookup throws. The session then records version
                        // "0".
                        iVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);


                    SharedPreferencesHelper setSharedPreferences_sp = new SharedPreferencesHelper();
                    String sLoginID = setSharedPreferences_sp.getLastLoginUserId(ChooseBeforePlucker.this);

                    // Estate, company and user ids come from the last logged-in user in shared
                    // preferences, not from the user field.
                    User oUser_DS = new UserDS(ChooseBeforePlucker.this).getUserDetails(sLoginID);
                    String sEstateId = String.valueOf(oUser_DS.getESTATE_ID());
                    String sCompanyId = String.valueOf(oUser_DS.getCOMPANY_ID());
                    String sUserId = oUser_DS.getUSER_ID();
                    // Read at start time so the stored session records the device and the signal
                    // at the moment it opened.
                    DeviceId = String.valueOf(getDeviceIDA());
                    SignalLevelStart = String.valueOf(getSignalLevelStart());
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateId);
                    session.setCompanyId(sCompanyId);
                    session.setDivisionId(devisionId + "");
                    session.setFieldId(String.valueOf(fieldId));
                    // Gang id is always stored as 0. The chosen gang name only goes to preferences
                    // and the intent.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setPluckingType("CASHNAME");
                    session.setDeductionType(sDeduction);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    System.out.println("session_DeviceId: " + session.getDeviceId());
                    System.out.println("session_signal_level_start: " + session.getSignalLevelStart());

                    // Only these five labels insert a session row. Any other label inserts
                    // nothing, but the empty CurrentSession is still saved and WeightActivity
                    // still opens.
                    CurrentSession currentSession = new CurrentSession();
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("CASHNAME");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    JsonManager my_JsonManager = new JsonManager();
                    String sCurrentSessionJson = my_JsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: " + sCurrentSessionJson);

                    // WeightActivity and later steps can read the date, session type and plucking
                    // type from this JSON stored under SP_SINGLE_WEIGHT.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);
                    initialSession_cashName();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);

                }

                // The same values go to preferences and to intent extras, so they survive even if
                // the extras are lost.
                sGangName = gang.getSelectedItem().toString();
                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, sGangName);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "CASHNAME");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, sDeduction);
                Intent weightIntent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                weightIntent.putExtra("gangName", sGangName);
                weightIntent.putExtra("fieldName", sFieldName);
                weightIntent.putExtra("divisionName", sDivisionName);
                weightIntent.putExtra("session", sSession);
                weightIntent.putExtra("pluckingType", "CASHNAME");
                weightIntent.putExtra("DeductionMode", sDeduction);
                startActivity(weightIntent);
            }else
            {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);

            }
        }else {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        }

    }
    /**
     * ANDROID_ID is a per-device setting. On Android 8 and later it also differs per app signing
     * key and per user.
     */
    private String getDeviceIDA() {
        String m_szDevIDShort = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return m_szDevIDShort;
    }
    // Describes the current cellular signal level as text
    private String getSignalLevelStart() {
        // TelephonyManager.getSignalStrength exists only from API 28. On older devices this always
        // returns "Unable to retrieve signal".
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            SignalStrength signalStrength = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signalStrength = telephonyManager.getSignalStrength();
            }
            if (signalStrength != null) {
                int level = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // getLevel reports 0 to 4, from none/unknown to great. The default case covers
                    // any other value.
                    level = signalStrength.getLevel();
                }
                switch (level) {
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
                        return "Signal level unavailable";
                }
            }
        }
        return "Unable to retrieve signal";
    }

    /**
     * Starts a BLOCK session. It follows the same steps as goCashName, but reads the block session
     * group and also records the gang in the static gangName. The same checked-option requirements
     * apply.
     */
    void goBlock() {

        // Clears the signal values carried over in the shared session. The start value is
        // overwritten with the text level before the insert.
        session.setSignalLevelStart(String.valueOf(0));
        session.setSignalLevelEnd(String.valueOf(0));
        System.out.println("session_signal_level_start: Start point session " + session.getSignalLevelStart());
        System.out.println("session_signal_level_start: Start point " + SignalLevelStart);
        System.out.println("session_signal_level_start: Start point session end" + session.getSignalLevelEnd());
        String sFieldName = field.getSelectedItem().toString();
        String sDivisionName = division.getSelectedItem().toString();

        RadioButton radioDed = (RadioButton) findViewById(radioGroup_Deduction.getCheckedRadioButtonId());
        String sDeduction = radioDed.getText().toString();

        // Disabled block options mean their sessions have ended. If all four are disabled, only
        // the session-ended message is shown.
        if(morning_extra_block.isEnabled() || morning_block.isEnabled() || noon_block.isEnabled() || evening_block.isEnabled())
        {

            if(!sFieldName.equals("Please choose")) {
                RadioButton singleSession = (RadioButton) findViewById(radioGroup_block.getCheckedRadioButtonId());
                String sSession = singleSession.getText().toString();

                if (!sFieldName.equals("Please choose")) {

                    user.getDIVISION_ID();
                    // The division is resolved by its name first, because the field id is then
                    // looked up by name within that division.
                    int devisionId = new FieldDS(ChooseBeforePlucker.this).getDEvisionIdByDivisionName(division.getSelectedItem().toString());
                    Log.d("FieldIssue","goBlock:division.getSelectedItem().toString() "+division.getSelectedItem().toString());
                    Log.d("FieldIssue","goBlock:devisionId "+devisionId);
                    int fieldId = new FieldDS(ChooseBeforePlucker.this).getFieldIdByFieldNameAndDivision(sFieldName, String.valueOf(devisionId));
                    Log.d("FieldIssue","goBlock:sFieldName "+sFieldName);
                    Log.d("FieldIssue","goBlock:fieldId "+fieldId);

                    Log.v("SESSION_TYPE", sSession);
                    int iVersionCode = 0;
                    try {
                        // Stays 0 if the package lookup throws.
                        iVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        System.out.println("ChooseBeforePlucker_iVersionCode: " + iVersionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("ChooseBeforePluckerSession_scaleVoltage: " + voltage);


                    SharedPreferencesHelper setSharedPreferences_sp = new SharedPreferencesHelper();
                    String sLoginID = setSharedPreferences_sp.getLastLoginUserId(ChooseBeforePlucker.this);

                    // Ids come from the last logged-in user saved in preferences.
                    User oUser_DS = new UserDS(ChooseBeforePlucker.this).getUserDetails(sLoginID);
                    String sEstateId = String.valueOf(oUser_DS.getESTATE_ID());
                    String sCompanyId = String.valueOf(oUser_DS.getCOMPANY_ID());
                    String sUserId = oUser_DS.getUSER_ID();
                    // The logs before the assignment show the value left from the previous start,
                    // or null the first time.
                    System.out.println("session_signal_level_start: before assign session " + session.getSignalLevelStart());
                    System.out.println("session_signal_level_start: before assign" + SignalLevelStart);
                    System.out.println("session_signal_level_start: before assign session end" + session.getSignalLevelEnd());
                    DeviceId = String.valueOf(getDeviceIDA());
                    // Stores the text description from getSignalLevelStart, such as "Weak signal",
                    // not a number.
                    SignalLevelStart = String.valueOf(getSignalLevelStart());
                    System.out.println("session_signal_level_start: After assign session " + session.getSignalLevelStart());
                    System.out.println("session_signal_level_start:  After assign " + SignalLevelStart);
                    System.out.println("session_signal_level_start: After assign session end" + session.getSignalLevelEnd());
                    session.setStartTime(time);
                    session.setStartDate(date);
                    session.setEstateId(sEstateId);
                    session.setCompanyId(sCompanyId);
                    session.setDivisionId(devisionId + "");
                    session.setFieldId(String.valueOf(fieldId));
                    // Gang id is always 0 for block sessions too. The gang is carried only by
                    // name.
                    session.setGangId(String.valueOf(0));
                    session.setStartBatteryScale(voltage);
                    session.setStartBatteryMobile(String.valueOf(batteryLevel));
                    session.setVersionCode(String.valueOf(iVersionCode));
                    session.setScaleId(scaleId);
                    session.setUserId(sUserId);
                    session.setDeviceId(String.valueOf(DeviceId));
                    session.setSignalLevelStart(String.valueOf(SignalLevelStart));
                    session.setPluckingType("BLOCK");
                    session.setDeductionType(sDeduction);
                    System.out.println("session_DeviceId: " + session.getDeviceId());
                    System.out.println("session_signal_level_start: after create object session " + session.getSignalLevelStart());
                    System.out.println("session_signal_level_start:  After create object " + SignalLevelStart);
                    System.out.println("session_signal_level_start:  After create object session end " + session.getSignalLevelEnd());

                    CurrentSession currentSession = new CurrentSession();
                    // Only these five labels create a session row. Other labels skip the insert
                    // and still continue to WeightActivity.
                    if (sSession.equals("MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("MORNING");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("NOON")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("NOON");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("NOON");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("EVENING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EARLY_MORNING")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EARLY_MORNING");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("EARLY_MORNING");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    } else if (sSession.equals("EVENING EXTRA")) {
                        currentSession.setsDate(date);
                        currentSession.setsSessionType("EVENING EXTRA");
                        currentSession.setPluckingType("BLOCK");
                        session.setType("EVENING EXTRA");
                        new SessionDS(ChooseBeforePlucker.this).insertSession(session);
                    }
                    JsonManager my_JsonManager = new JsonManager();
                    String sCurrentSessionJson = my_JsonManager.convertIntoJsonString(currentSession);
                    System.out.println("ChooseBeforePlucker_sCurrentSessionJson: " + sCurrentSessionJson);

                    // The current session JSON is stored under SP_SINGLE_WEIGHT for the weighing
                    // screen to read.
                    SharedPreferencesHelper.setLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT, sCurrentSessionJson);
                    initialSession_block();
                } else {
                    KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);

                }

                // Assigned to the static field, so the last block selection stays readable after
                // this screen is left.
                gangName = gang.getSelectedItem().toString();
                SharedPreferencesHelper.setPluckerGangName(ChooseBeforePlucker.this, gangName);
                SharedPreferencesHelper.setPluckerField(ChooseBeforePlucker.this, sFieldName);
                SharedPreferencesHelper.setPluckerDivision(ChooseBeforePlucker.this, sDivisionName);
                SharedPreferencesHelper.setPluckerSession(ChooseBeforePlucker.this, sSession);
                SharedPreferencesHelper.setPluckerType(ChooseBeforePlucker.this, "BLOCK");
                SharedPreferencesHelper.setDeductionMode(ChooseBeforePlucker.this, sDeduction);
                Intent weightIntent = new Intent(ChooseBeforePlucker.this, WeightActivity.class);
                weightIntent.putExtra("gangName", gangName);
                weightIntent.putExtra("fieldName", sFieldName);
                weightIntent.putExtra("divisionName", sDivisionName);
                weightIntent.putExtra("session", sSession);
                weightIntent.putExtra("pluckingType", "BLOCK");
                weightIntent.putExtra("DeductionMode", sDeduction);
                startActivity(weightIntent);
            }else
            {
                KToast.errorToast(ChooseBeforePlucker.this, sChooseFieldErrorMsg, Gravity.BOTTOM, 2000);
            }
        }else {
            KToast.errorToast(ChooseBeforePlucker.this, sSessionEnded, Gravity.BOTTOM, 2000);
        }

    }
}
