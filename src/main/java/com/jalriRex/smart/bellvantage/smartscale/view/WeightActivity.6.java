package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TestLogService;

import es.dmoral.toasty.Toasty;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Shows a dialog for one scale reading and saves it either on submit or when a three-second
 * countdown ends. The static fields are shared by every instance and must be set before entrySaveA
 * runs.
 */
public class WeightActivity extends AppCompatActivity {

    /**
     * This gates every save. Both the submit button and the auto-save require it to be true, and
     * each successful insert or update sets it false. While it is false, the operator is told to
     * remove the bag instead of saving.
     */
    private boolean isNextWeight;

    String sError, date, sSuccess, sSubmit, sCancel, sLabelNW, sLabelAW, sLabelDW, sEmpNumber;
    /**
     * Cleared to null after every successful save.
     */
    public static Bitmap bitmap;
    public static String sSession;
    /**
     * pluckingType and pluckingMethod are joined as "TYPE-METHOD" to look up the weight limit.
     * pluckingType also selects the CHECKROLL, CONTRACT, BLOCK or default branch when saving.
     */
    public static String pluckingType;
    public static String pluckingMethod;

    /**
     * This is assigned right after alertD.show() within the same call. Button clicks are handled
     * on the main thread after this call returns, so the handlers always see the timer set.
     */
    private CountDownTimer countDownTimer;

    /**
     * Validates the reading against the estate limit for the current plucking type and method. It
     * then shows a non-cancelable dialog that saves on submit or after three seconds. If the limit
     * is exceeded, nothing is shown and nothing is saved.
     */
    public void entrySaveA(String empName, String empNo, double deductedWeight, double actualWeight, double netWeight, String session, int gang_exist,
                           String cid, String eid, String did, String gid, String fid, String UserId, String sl_no, int db_exist, String card_number) {

        View mView = LayoutInflater.from(this).inflate(R.layout.submit_data_auto, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(mView);

        final EditText EmpNo = (EditText) mView.findViewById(R.id.et_emp_no);
        final EditText NWeight = (EditText) mView.findViewById(R.id.etNetWeight);
        final EditText AWeight = (EditText) mView.findViewById(R.id.etActualWeight);
        final EditText DWeight = (EditText) mView.findViewById(R.id.etDeductedWeight);
        final TextView countdown_txt = (TextView) mView.findViewById(R.id.tvCountdown);

        // Shows at most two decimals and drops trailing zeros: 12.50 shows as "12.5" and 12.0 as
        // "12". The zero case below sets "0.00" directly instead.
        final DecimalFormat df = new DecimalFormat("#.##");

        TextView tv_emp = (TextView) mView.findViewById(R.id.textView31);
        TextView tv_aw = (TextView) mView.findViewById(R.id.textView5);
        TextView tv_dw = (TextView) mView.findViewById(R.id.textView7);
        TextView tv_nw = (TextView) mView.findViewById(R.id.textView3);


        tv_emp.setText(sEmpNumber);
        tv_aw.setText(sLabelAW);
        tv_dw.setText(sLabelDW);
        tv_nw.setText(sLabelNW);
        System.out.println("AlertDialogBox_actualWeight: " + actualWeight);
        EmpNo.setText(empNo);

        String last_login_user = SharedPreferencesHelper.getLastLoginUserId(this);
        String userkey = last_login_user;
        UserDS userDS= new UserDS(this);
        User user= userDS.getUserDetails(userkey);

        // The limits come from the logged-in user's estate, not from the eid parameter. A missing
        // user, or a limit value that is not numeric, throws out of entrySaveA because there is no
        // catch around these lookups.
        String eid1=String.valueOf(user.getESTATE_ID());
        // Each limit is read with its own EstateDS lookup, fourteen in all.
        int block_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "BLOCK-HAND"));

        int block_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "BLOCK-MACHINE"));
        int cr_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CHECKROLL-HAND"));
        int cr_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CHECKROLL-MACHINE"));
        int cash_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASH-HAND"));
        int cash_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASH-MACHINE"));
        int contract_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CONTRACT-HAND"));
        int contract_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CONTRACT-MACHINE"));

        int cashname_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHNAME-HAND"));
        int cashname_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHNAME-MACHINE"));

        int cashtype4_hand= Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE4-HAND"));
        int cashtype4_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE4-MACHINE"));

        int cashtype5_hand = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE5-HAND"));
        int cashtype5_machine = Integer.parseInt(new EstateDS(this).getEstateWeightLimit(Integer.parseInt(eid1), "CASHTYPE5-MACHINE"));


        // A type/method combination with no entry here has no weight limit.
        Map<String, Integer> weightLimits = new HashMap<>();

        weightLimits.put("BLOCK-MACHINE", block_machine);
        weightLimits.put("BLOCK-HAND", block_hand);

        weightLimits.put("CHECKROLL-MACHINE", cr_machine);
        weightLimits.put("CHECKROLL-HAND", cr_hand);

        weightLimits.put("CASH-MACHINE", cash_machine);
        weightLimits.put("CASH-HAND", cash_hand);

        weightLimits.put("CASHNAME-MACHINE", cashname_machine);
        weightLimits.put("CASHNAME-HAND", cashname_hand);

        weightLimits.put("CASHTYPE4-MACHINE", cashtype4_machine);
        weightLimits.put("CASHTYPE4-HAND", cashtype4_hand);

        weightLimits.put("CASHTYPE5-MACHINE", cashtype5_machine);
        weightLimits.put("CASHTYPE5-HAND", cashtype5_hand);

        weightLimits.put("CONTRACT-MACHINE", contract_machine);
        weightLimits.put("CONTRACT-HAND", contract_hand);

        // The key must match a map key exactly, case included: CHECKROLL and HAND give
        // "CHECKROLL-HAND". If either static field is null the key becomes something like
        // "CASH-null". The map returns null for that, so no limit applies and
        // pluckingMethod.toLowerCase below is never reached.
        Integer maxWeight = weightLimits.get(pluckingType + "-" + pluckingMethod);

        // The limit is tested against actualWeight, the gross reading, not the net. With a limit
        // of 30, an actual of 31.2 and a net of 29, the reading is rejected. The method then
        // returns before the dialog is built or shown, so nothing is saved and no timer starts.
        // The check only runs when netWeight > 0, so a zero or negative net skips it and shows
        // zeros instead.
        if (netWeight > 0) {
            if (maxWeight != null && actualWeight > maxWeight) {
                String warningMessage = "Weight cannot be greater than " + maxWeight + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";
                Toasty.error(getApplicationContext(), warningMessage, Toasty.LENGTH_SHORT).show();
                return;
            }
            NWeight.setText(df.format(netWeight));
            AWeight.setText(df.format(actualWeight));
            System.out.println("AlertDialogBox_actualWeight_if: " + df.format(actualWeight));
            DWeight.setText(df.format(deductedWeight));

        } else {
            NWeight.setText("0.00");
            AWeight.setText("0.00");
            DWeight.setText("0.00");
        }

        // With cancel disabled, only the two buttons or the timer can close the dialog.
        mBuilder.setCancelable(false)
                .setPositiveButton(sSubmit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // With no positive actual weight, a click saves nothing.
                        if (actualWeight > 0) {

                            if (isNextWeight) {

                                try {
                                    String emp_name = "";
                                    // db_exist == 1 reads the name from the employee table and any
                                    // other value from the temporary employee table. The type,
                                    // however, is always read from EmployeeDS.
                                    if (db_exist == 1) {
                                        emp_name = new EmployeeDS(WeightActivity.this).getEmployeeName(empNo, did, card_number);

                                    } else {
                                        emp_name = new TempEmployeeDS(WeightActivity.this).getEmployeeName(empNo, true);
                                    }

                                    String empType = new EmployeeDS(WeightActivity.this).getEmployeeType(empNo, did, card_number);

                                    Date date = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                    dateFormat.format(date);
                                    System.out.println(dateFormat.format(date));
                                    Log.d("123456", "onClick:dateFormat.format(date) " + dateFormat.format(WeightActivity.this.date));
                                    Log.d("123456", "onClick:sSessionType " + session);
                                    Log.d("123456", "onClick:empType "+empType );
                                    Log.d("123456", "onClick:pluckingType " +pluckingType);
                                    Log.d("123456", "onClick:pluckingmethod "+pluckingMethod);

                                    Calendar cal = Calendar.getInstance();

                                    // A null empType makes toLowerCase throw here, and the outer
                                    // catch turns that into the sError toast. sd, pd, other and
                                    // field_officer workers are never saved.
                                    if ((empType.toLowerCase().equals("sd")) || (empType.toLowerCase().equals("pd")) || (empType.toLowerCase().equals("other")) || (empType.toLowerCase().equals("field_officer"))) {
                                        Toasty.error(WeightActivity.this, "This worker type is not eligible for plucking", Toasty.LENGTH_SHORT).show();
                                        playAlertTone(WeightActivity.this, 3);
                                    } else {

                                        // extra sessions are open to registered workers only
                                        if ((!session.equals("MORNING EXTRA") && !session.equals("EVENING EXTRA")) || empType.toLowerCase().equals("plucker_registered") || empType.toLowerCase().equals("sundry_registered") || empType.toLowerCase().equals("kanganie")) {

                                            // Both sides are parsed from the HH:mm pattern, so
                                            // only hour and minute are compared. 09:00 still
                                            // passes and 09:01 is rejected.
                                            if ((session.equals("MORNING EXTRA")) && (((dateFormat.parse(dateFormat.format(WeightActivity.this.date))).after(dateFormat.parse("09:00"))))) {
                                                Toasty.error(WeightActivity.this, "Morning extra sesssion eligible only before 9.00 am", Toasty.LENGTH_SHORT).show();
                                                playAlertTone(WeightActivity.this, 3);
                                            }
                                            else if ((session.equals("EVENING EXTRA")) && (((dateFormat.parse(dateFormat.format(WeightActivity.this.date))).before(dateFormat.parse("17:00"))))) {
                                                Toasty.error(WeightActivity.this, "Morning extra sesssion eligible only after 5.00 pm", Toasty.LENGTH_SHORT).show();
                                                playAlertTone(WeightActivity.this, 3);
                                            }
                                            else if ((((session.equals("MORNING")) || (session.equals("NOON")) || (session.equals("EVENING"))) && ((pluckingType.equals("CHECKROLL")) || (pluckingType.equals("CASH"))) && ((empType.toLowerCase().equals("block_plucking"))))) {
                                                Toasty.error(WeightActivity.this,
                                                        "This session type is not eligible for the block plucking workers",
                                                        Toasty.LENGTH_SHORT).show();
                                                playAlertTone(WeightActivity.this, 3);
                                            } else {

                                                System.out.println("Employee Name: " + emp_name);
                                                Log.v("E_NAME", emp_name);

                                                // Pads to four digits, so "42" becomes "0042";
                                                // longer numbers are left as they are. Non-numeric
                                                // text throws and ends in the outer catch.
                                                String emp_id = String.format("%04d", Integer.parseInt(EmpNo.getText().toString()));
                                                new SharedPreferencesHelper();
                                                String last_login_user = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                                                String userkey = last_login_user;
                                                UserDS userDS= new UserDS(WeightActivity.this);
                                                User user= userDS.getUserDetails(userkey);
                                                String.valueOf(user.getCOMPANY_ID());
                                                String.valueOf(user.getESTATE_ID());
                                                String divisionId=String.valueOf(user.getDIVISION_ID());
                                                EmployeeDS employeeDS= new EmployeeDS(WeightActivity.this);
                                                // This lookup uses the logged-in user's division,
                                                // not the did parameter. A null result makes
                                                // getEmpKey throw, which the outer catch handles.
                                                Employee employee=employeeDS.getEmployeeByEmpNo(empNo,divisionId,card_number);

                                                String dateWithTime = DateManager.getDateWithTime();
                                                double NetWeight = netWeight;

                                                SingleWeight singleWeight = new SingleWeight();
                                                singleWeight.setSINGLE_EMPNO(empNo);
                                                singleWeight.setSINGLE_EMPNAME(emp_name);
                                                singleWeight.setSINGLE_EMPKEY(employee.getEmpKey());
                                                singleWeight.setSINGLE_DATE(dateWithTime);
                                                singleWeight.setSINGLE_DEDUCTEDWEIGHT(Double.toString(deductedWeight));
                                                // The actual weight is stored as the dialog's
                                                // formatted text, such as "12.5" or "12". Deducted
                                                // and net weights are stored with Double.toString,
                                                // such as "12.0".
                                                singleWeight.setSINGLE_ACTUALWEIGHT(AWeight.getText().toString());
                                                singleWeight.setSINGLE_NETWEIGHT(Double.toString(NetWeight));

                                                singleWeight.setSINGLE_IS_UPLOAD(0);
                                                singleWeight.setSINGLE_SESSION(session);
                                                singleWeight.setSINGLE_DATA_SUBMIT_TYPE("Auto");
                                                singleWeight.setSINGLE_GANG_EXIST(gang_exist);
                                                singleWeight.setSINGLE_EXTRAWEIGHT("0");

                                                // location, user and device fields
                                                singleWeight.setSINGLE_COMPANY_ID(cid);
                                                singleWeight.setSINGLE_ESTATE_ID(eid);
                                                singleWeight.setSINGLE_DIVISION_ID(did);
                                                singleWeight.setSINGLE_GANG_ID(gid);
                                                singleWeight.setSINGLE_FIELD_ID(fid);
                                                singleWeight.setSINGLE_USER_ID(UserId);
                                                singleWeight.setSINGLE_SERIAL_NUMBER(sl_no);
                                                singleWeight.setSINGLE_DB_EXIST(db_exist);
                                                singleWeight.setSINGLE_CARD_NUMBER(card_number);
                                                singleWeight.setSINGLE_DEDUCTION_MODE(getDeductionMode());
                                                singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);

                                                // In the MORNING, NOON and EVENING sessions, a
                                                // CHECKROLL reading from a worker who is not
                                                // registered or kanganie is stored as CASH. Extra
                                                // sessions always keep pluckingType. The branching
                                                // below still uses the static pluckingType, not the
                                                // stored one.
                                                if((session.equals("MORNING")) || (session.equals("NOON")) || (session.equals("EVENING"))) {
                                                    if (pluckingType.equals("CHECKROLL")) {
                                                        if ((empType.toLowerCase().equals("plucker_registered")) || (empType.toLowerCase().equals("sundry_registered")) || (empType.toLowerCase().equals("kanganie"))) {
                                                            singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                        } else {
                                                            singleWeight.setSINGLE_PLUCKING_TYPE("CASH");
                                                        }
                                                    }
                                                    else{
                                                        singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                    }
                                                }
                                                else{
                                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                }

                                                // The phone net weight is the dialog's actual-weight
                                                // text minus the deduction, clamped at 0. It rounds
                                                // up only when the fraction is above 0.8. For
                                                // example, 13.4 - 0.5 = 12.9 becomes 13, and 12.85 -
                                                // 0.5 = 12.35 becomes 12. If the text cannot be
                                                // parsed, the exception is caught here and the save
                                                // continues without a phone net weight.
                                                try {
                                                    double TempA = Double.parseDouble((AWeight.getText()).toString());
                                                    TempA = TempA - (deductedWeight);
                                                    if(TempA<0){TempA = 0;}
                                                    else {
                                                        int intValue = (int) TempA;
                                                        double decValue = TempA - intValue;
                                                        if (decValue > 0.8) { TempA = Math.ceil(TempA); }
                                                        else { TempA = Math.floor(TempA); }
                                                    }
                                                    singleWeight.setSINGLE_PHONE_NETWEIGHT(Double.toString(TempA));
                                                } catch (Exception e){e.printStackTrace();}

                                                // checkExistCheckroll returning 0 leads to an
                                                // insert. Any other value leads to
                                                // updateForCashAndBlock; a result of 4 is checked
                                                // with a second query but ends in the same update.
                                                // The existence check is scoped by card number,
                                                // division and plucking method.
                                                if(pluckingType.equals("CHECKROLL")){

                                                    if(empType != null && empType.equalsIgnoreCase("plucker_contract") ){

                                                        Toasty.error(WeightActivity.this, "Contract plucking workers are only eligible for CONTRACT session type.", Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }else if(empType != null && empType.equalsIgnoreCase("block_plucking")  ){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is not eligible for the block plucking workers",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }

                                                    else if (new SingleWeightDS(WeightActivity.this)
                                                            .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod) == 0) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                // Requiring the next bag prevents the same reading
                                                                // from being saved twice.
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else if (4 == new SingleWeightDS(WeightActivity.this)
                                                            .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod)) {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                                else if(pluckingType.equals("CONTRACT"))
                                                {
                                                    // CONTRACT accepts only plucker_contract workers; an
                                                    // unknown type is refused outright.
                                                    if(empType == null){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is not eligible for unknown",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;

                                                    }else if(!empType.equalsIgnoreCase("plucker_contract") ){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is eligible only for contract plucking workers.",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }

                                                    else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                                else if(pluckingType.equals("BLOCK")){

                                                    // Only a known type other than block_plucking is
                                                    // refused; a null type passes.
                                                    if(empType != null && !empType.equalsIgnoreCase("block_plucking") ){

                                                        Toasty.error(WeightActivity.this,
                                                                "This session type is eligible only for block plucking workers.",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }

                                                    else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                }
                                                else{

                                                    // Any other plucking type refuses contract and block
                                                    // workers, who have their own session types.
                                                    if(empType != null && empType.equalsIgnoreCase("plucker_contract")) {
                                                        Toasty.error(WeightActivity.this,
                                                                "Contract plucking workers can only process CONTRACT session type.",
                                                                Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }
                                                    else if(empType != null && empType.equalsIgnoreCase("block_plucking") ) {
                                                        Toasty.error(WeightActivity.this, "Block plucking workers can only process BLOCK session type.", Toasty.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this, 3);
                                                        return;
                                                    }
                                                    else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                                        if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                                            if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }

                                                if (pluckingType.equals("CHECKROLL")) {
                                                    Log.v("WEIGHT_DEBUG", "HNAD");

                                                    if ("HAND".equals(pluckingMethod)) {
                                                        Log.d("WEIGHT_DEBUG", "HNAD");

                                                        if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Log.d("WEIGHT_DEBUG", "MACHINE");
                                                        if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {

                                                    if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, divisionId)) {

                                                        if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                                            isNextWeight = false;
                                                            setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                            Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                            bitmap = null;
                                                        } else {
                                                            Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                        }
                                                    } else {

                                                        if (singleWeight.getSINGLE_NETWEIGHT() != "0") {

                                                            if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                                                isNextWeight = false;
                                                                setTargetWeight(Integer.parseInt(fid), emp_id, card_number);
                                                                Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                                                bitmap = null;
                                                            } else {
                                                                Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        else {
                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                                // Stopping the timer keeps onFinish from saving the
                                                // same reading a second time after a manual submit.
                                                // Only the path that passes every check reaches this
                                                // line; rejection paths that return leave the timer
                                                // running.
                                                countDownTimer.cancel();
                                                dialog.cancel();
                                            }
                                        } else {
                                            Toasty.error(WeightActivity.this, "Registered workers only eligible", Toasty.LENGTH_SHORT).show();
                                            playAlertTone(WeightActivity.this, 3);
                                        }
                                    }
                                } catch(Exception e){
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    dialog.cancel();
                                }
                            } else {
                                // isNextWeight is false because the last reading was already saved
                                // and the bag is still on the scale.
                                Toasty.error(WeightActivity.this, "Remove bag and place next bag!", Toasty.LENGTH_SHORT).show();
                                dialog.cancel();
                            }

                        }
                    }
                })
                .setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling the timer stops the auto-save from firing after the dialog is
                        // gone.
                        countDownTimer.cancel();
                        dialog.cancel();
                    }
                });

        AlertDialog alertD = mBuilder.create();
        alertD.show();

        // The timer runs for three seconds with one-second ticks. seconds is decremented before it
        // is displayed, so the first tick shows "Auto-Save in 2 second(s)".
        countDownTimer = new CountDownTimer(3000, 1000) {
            int seconds = 3;

            public void onTick(long millisUntilFinished) {
                seconds--;
                countdown_txt.setText("Auto-Save in " + seconds + " second(s)");
            }

            public void onFinish() {
                // This auto-save mirrors the submit button with some differences. The name, key
                // and type come from one record lookup. There are no worker-type, extra-session or
                // time-of-day checks. The actual weight is stored with Double.toString. Because no
                // button closed the dialog, every exit path must call alertD.dismiss itself.
                if (actualWeight > 0) {
                    if (isNextWeight) {

                        String last_login_user = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                        String userkey = last_login_user;
                        UserDS userDS= new UserDS(WeightActivity.this);
                        userDS.getUserDetails(userkey);
                        Employee employee = null;
                        TempEmployee tempEmployee = null;
                        if (db_exist == 1) {
                            EmployeeDS employeeDS= new EmployeeDS(WeightActivity.this);
                            employee=employeeDS.getEmployeeByEmpNo(empNo,did,card_number);

                        } else {
                            TempEmployeeDS tempEmployeeDS= new TempEmployeeDS(WeightActivity.this);
                            tempEmployee=tempEmployeeDS.getEmployeeByEmpNo(empNo);

                        }


                        String date = DateManager.getDateWithTime();

                        SingleWeight singleWeight = new SingleWeight();
                        singleWeight.setSINGLE_EMPNO(empNo);
                        // This stays "" when neither table has the employee. Because "" is not
                        // null, a regular CHECKROLL session stores it as CASH. A CONTRACT session
                        // rejects it, a BLOCK session rejects it, and other types let it through
                        // to save.
                        String userType="";
                        if(employee!=null)
                        {
                            singleWeight.setSINGLE_EMPNAME(employee.getName());
                            singleWeight.setSINGLE_EMPKEY(employee.getEmpKey());
                            userType=employee.getType();
                        }
                        else if(tempEmployee!=null)
                        {
                            singleWeight.setSINGLE_EMPNAME(tempEmployee.getName());
                            singleWeight.setSINGLE_EMPKEY(tempEmployee.getEmpKey());
                            userType=tempEmployee.getType();
                        }
                        // Every auto-save shows the resolved type, which is empty when no record
                        // was found.
                        Toasty.info(WeightActivity.this, "user type : "+userType, Toasty.LENGTH_SHORT).show();

                        singleWeight.setSINGLE_DATE(date);
                        singleWeight.setSINGLE_DEDUCTEDWEIGHT(Double.toString(deductedWeight));
                        singleWeight.setSINGLE_ACTUALWEIGHT(Double.toString(actualWeight));
                        singleWeight.setSINGLE_NETWEIGHT(Double.toString(netWeight));

                        singleWeight.setSINGLE_IS_UPLOAD(0);
                        singleWeight.setSINGLE_SESSION(session);
                        singleWeight.setSINGLE_DATA_SUBMIT_TYPE("Auto");
                        singleWeight.setSINGLE_GANG_EXIST(gang_exist);
                        singleWeight.setSINGLE_EXTRAWEIGHT("0");
                        // location, user and device fields
                        singleWeight.setSINGLE_COMPANY_ID(cid);
                        singleWeight.setSINGLE_ESTATE_ID(eid);
                        singleWeight.setSINGLE_DIVISION_ID(did);
                        singleWeight.setSINGLE_GANG_ID(gid);
                        singleWeight.setSINGLE_FIELD_ID(fid);
                        singleWeight.setSINGLE_USER_ID(UserId);
                        singleWeight.setSINGLE_SERIAL_NUMBER(sl_no);
                        singleWeight.setSINGLE_DB_EXIST(db_exist);
                        singleWeight.setSINGLE_CARD_NUMBER(card_number);
                        singleWeight.setSINGLE_DEDUCTION_MODE(getDeductionMode());
                        singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);

                        // Writes the key, session and plucking fields to the text log before the
                        // type branches run.
                        TestLogService.savedToTextFile(WeightActivity.this,"entrySaveA:2307","employee key"+singleWeight.getSINGLE_EMPKEY()+">>sSession"+sSession+">>pluckingType"+pluckingType+">>pluckingMethod"+pluckingMethod);
                        if((session.equals("MORNING")) || (session.equals("NOON")) || (session.equals("EVENING"))) {
                            if (pluckingType.equals("CHECKROLL")) {
                                // A null type keeps CHECKROLL, while "" or any unregistered type
                                // is stored as CASH.
                                if( userType==null || userType.equalsIgnoreCase("plucker_registered") || userType.equalsIgnoreCase("sundry_registered") || userType.equalsIgnoreCase("kanganie")) {
                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                }
                                else{
                                    singleWeight.setSINGLE_PLUCKING_TYPE("CASH");
                                }
                            }
                            else{
                                singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                            }
                        }
                        else{
                            singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                        }


                        // This rounds the same way as the submit path, but it starts from the
                        // actualWeight parameter rather than the dialog text, so there is no parse
                        // step that can fail. For example, 20.95 - 1.1 = 19.85 becomes 20, and
                        // 20.5 - 1.0 = 19.5 becomes 19.
                        double TempA = actualWeight;
                        TempA = TempA - (deductedWeight);
                        if(TempA<0){TempA = 0;}
                        else {
                            int intValue = (int) TempA;
                            double decValue = TempA - intValue;
                            if (decValue > 0.8) { TempA = Math.ceil(TempA); }
                            else { TempA = Math.floor(TempA); }
                        }
                        singleWeight.setSINGLE_PHONE_NETWEIGHT(Double.toString(TempA));

                        if(pluckingType.equals("CHECKROLL")){

                            if (userType != null && userType.equalsIgnoreCase("plucker_contract")) {

                                Toasty.error(WeightActivity.this, "Contract plucking workers are only eligible for CONTRACT session type.", Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                // A timer callback does not close the dialog the way a button
                                // click does. Each early return therefore dismisses it explicitly,
                                // or the non-cancelable dialog would stay on screen.
                                alertD.dismiss();
                                return;
                            } else if (userType != null && userType.equalsIgnoreCase("block_plucking")) {

                                Toasty.error(WeightActivity.this,
                                        "This session type is not eligible for the block plucking workers",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;

                            } else if (new SingleWeightDS(WeightActivity.this)
                                    .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod) == 0) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else if (4 == new SingleWeightDS(WeightActivity.this)
                                    .checkExistCheckroll(singleWeight, card_number, did, pluckingMethod)) {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            } else {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if(pluckingType.equals("CONTRACT"))
                        {
                            if(userType == null){

                                Toasty.error(WeightActivity.this,
                                        "This session type is not eligible for unknown",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;

                            }else if(!userType.equalsIgnoreCase("plucker_contract") ){

                                Toasty.error(WeightActivity.this,
                                        "This session type is eligible only for contract plucking workers.",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;

                            }

                            else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if(pluckingType.equals("BLOCK")){

                            if(userType != null && !userType.equalsIgnoreCase("block_plucking") ){

                                Toasty.error(WeightActivity.this,
                                        "This session type is eligible only for block plucking workers.",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;
                            }

                            else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else {
                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }

                        }
                        else{

                            if(userType != null && userType.equalsIgnoreCase("plucker_contract")) {
                                Toasty.error(WeightActivity.this,
                                        "Contract plucking workers can only process CONTRACT session type.",
                                        Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;
                            }
                            else if(userType != null && userType.equalsIgnoreCase("block_plucking")) {
                                Toasty.error(WeightActivity.this, "Block plucking workers can only process BLOCK session type.", Toasty.LENGTH_SHORT).show();
                                playAlertTone(WeightActivity.this, 3);
                                alertD.dismiss();
                                return;
                            }
                            else if (!new SingleWeightDS(WeightActivity.this).checkExist(singleWeight, card_number, did)) {

                                if(!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {

                                    if (new SingleWeightDS(WeightActivity.this).insert(singleWeight) > 0) {
                                        isNextWeight = false;
                                        setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                        Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                        bitmap = null;
                                    } else {
                                        Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toasty.LENGTH_SHORT).show();
                                }
                            } else {

                                if (new SingleWeightDS(WeightActivity.this).updateForCashAndBlock(singleWeight) > 0) {
                                    isNextWeight = false;
                                    setTargetWeight(Integer.parseInt(fid), empNo, card_number);
                                    Toasty.success(WeightActivity.this, sSuccess, Toasty.LENGTH_SHORT).show();
                                    bitmap = null;
                                } else {
                                    Toasty.error(WeightActivity.this, sError, Toasty.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Closes the dialog after the save attempt, whether the save succeeded or
                        // failed.
                        alertD.dismiss();
                    }
                    else {
                        // The previous reading is still on the scale, so the dialog is closed
                        // without saving.
                        Toasty.error(WeightActivity.this, "Remove bag and place next bag!", Toasty.LENGTH_SHORT).show();
                        alertD.dismiss();
                    }

                }
            }
        }.start();
    }
}
