package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.WebServices;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangWorkersDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SelectEmployeeService;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import es.dmoral.toasty.Toasty;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Activity that takes a manual weight entry, checks the worker against the session and plucking
 * rules, and inserts or updates one SingleWeight record.
 */
public class WeightActivity extends AppCompatActivity {

    /**
     * The image is static, so it survives between instances until a successful save sets it to
     * null.
     */
    public static Bitmap bitmap;
    private boolean isNextWeight;
    String sEmpNumber, sLabelAW, sLabelDW, sLabelNW,
            sSubmit, sCancel, sEnterEmpNumber, sError,
            sSuccess;
    String cardNumber;
    String date;
    String temp;
    /**
     * nw controls only the dialog's display and the limit check. It is not the net weight that
     * gets saved.
     */
    double nw;
    /**
     * pluckingType is static and shared by all instances. It must be set before entrySaveM runs,
     * because it builds the limit key and picks the save branch.
     */
    public static String pluckingType;

    /**
     * pluckingMethod is static. Together with pluckingType it forms the limit key and is stored on
     * each record.
     */
    public static String pluckingMethod;

    /**
     * gangName is static and is resolved to a gang id when a weight is confirmed.
     */
    public static String gangName;

    // Shows the manual weight-entry dialog, checks the employee and session rules and saves the weight.
    public void entrySaveM(String sInput, final double dw, final double aw, double netWeight, final String sSessionType,
                           final String compId, final String estateId, final String divisionId, final String gangId,
                           final String fieldId, final String userId, final String serialNumber) {

        LayoutInflater li = LayoutInflater.from(WeightActivity.this);
        View dialog = li.inflate(R.layout.single_weight_reading, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WeightActivity.this);

        alertDialogBuilder.setView(dialog);


        final EditText empNo = dialog.findViewById(R.id.et_emp_no);
        final EditText txtNetWeight = dialog.findViewById(R.id.etNetWeight);
        final EditText txtActualWeight = dialog.findViewById(R.id.etActualWeight);
        final EditText txtDeductedWeight = dialog.findViewById(R.id.etDeductedWeight);

        final DecimalFormat numberFormat = new DecimalFormat("#.##");

        WebServices webServices = new WebServices(WeightActivity.this);


        webServices = new WebServices(WeightActivity.this);

        final TextView textnum = dialog.findViewById(R.id.textView31);

        final TextView textActual = dialog.findViewById(R.id.textView5);
        final TextView textDeducted = dialog.findViewById(R.id.textView7);
        final TextView textNet = dialog.findViewById(R.id.textView3);




        textnum.setText(sEmpNumber);

        textActual.setText(sLabelAW);
        textDeducted.setText(sLabelDW);
        textNet.setText(sLabelNW);

        // The estate used for the limits comes from the last logged-in user's record, not from the
        // estateId parameter. A missing user record stops the dialog here.
        String getUserId = SharedPreferencesHelper.getLastLoginUserId(this);
        UserDS userDS = new UserDS(WeightActivity.this);
        User thisUser = userDS.getUserDetails(getUserId);
        String estId= String.valueOf(thisUser.getESTATE_ID());
        EstateDS estateDS = new EstateDS(this);
        // Each limit is read as text and parsed to int, so all fourteen type/method limits must
        // hold integer text for this estate. Otherwise the dialog is not built.
        int blockHandLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"BLOCK-HAND"));
        int blockMachineLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"BLOCK-MACHINE"));

        int chkrHandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CHECKROLL-HAND"));
        int chkrMachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CHECKROLL-MACHINE"));

        int cashHandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId), "CASH-HAND"));
        int cashMachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASH-MACHINE"));

        int contractHandLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CONTRACT-HAND"));
        int contractMachineLimit=Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CONTRACT-MACHINE"));

        int cashNameHandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHNAME-HAND"));
        int cashNameMachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHNAME-MACHINE"));

        int cashType4HandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE4-HAND"));
        int cashType4MachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE4-MACHINE"));

        int cashType5HandLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE5-HAND"));
        int cashType5MachineLimit = Integer.parseInt(estateDS.getEstateWeightLimit(Integer.parseInt(estId),"CASHTYPE5-MACHINE"));

        Map<String, Integer> limitsMap = new HashMap<>();
        limitsMap.put("BLOCK-MACHINE", blockMachineLimit);
        limitsMap.put("BLOCK-HAND", blockHandLimit);
        limitsMap.put("CHECKROLL-MACHINE", chkrMachineLimit);
        limitsMap.put("CHECKROLL-HAND", chkrHandLimit);
        limitsMap.put("CASH-MACHINE", cashMachineLimit);
        limitsMap.put("CASH-HAND", cashHandLimit);
        limitsMap.put("CASHNAME-MACHINE", cashNameMachineLimit);
        limitsMap.put("CASHNAME-HAND", cashNameHandLimit);
        limitsMap.put("CASHTYPE4-MACHINE", cashType4MachineLimit);
        limitsMap.put("CASHTYPE4-HAND", cashType4HandLimit);
        limitsMap.put("CASHTYPE5-MACHINE", cashType5MachineLimit);
        limitsMap.put("CASHTYPE5-HAND", cashType5HandLimit);
        limitsMap.put("CONTRACT-MACHINE", contractMachineLimit);
        limitsMap.put("CONTRACT-HAND", contractHandLimit);

        // The key is built as type-method, e.g. "CASH-HAND" or "BLOCK-MACHINE", matching the map
        // keys above. An unmatched key gives a null limit.
        String key = pluckingType+"-"+pluckingMethod;
        Integer limit = limitsMap.get(key);



        // This gate reads the field nw, not the netWeight parameter. When nw is 0 or less, the
        // limit check is skipped and the fields show 0.00. The saved record uses the aw, dw and
        // netWeight parameters in every case.
        if (nw > 0) {
            // The limit is compared with the actual (gross) weight, not the net weight. When no
            // limit is stored for the key, no check is made. Returning here means the dialog never
            // opens.
            if (limit != null && aw > limit) {
                // A limit is found only when the key matched, so pluckingMethod is non-null here
                // and toLowerCase is reached only with a real value.
                String toastMessage = "Weight cannot be greater than " + limit + " kg during " + pluckingType + " session " + pluckingMethod.toLowerCase() + " type";

                Toasty.error(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                return;
            }else {
                // Values are shown with at most two decimals and no trailing zeros, e.g. 3.0 shows
                // as "3". The else branch shows the fixed text "0.00".
                txtNetWeight.setText(String.valueOf(numberFormat.format(nw)));
                txtActualWeight.setText(String.valueOf(numberFormat.format(aw)));


                System.out.println("AlertDialogBox_actualWeight_if: "+String.valueOf(numberFormat.format(aw)));
                txtDeductedWeight.setText(String.valueOf(numberFormat.format(dw)));

            }

        } else {
            txtNetWeight.setText("0.00");
            txtActualWeight.setText("0.00");
            txtDeductedWeight.setText("0.00");
        }

        // set dialog buttons
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(sSubmit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface,
                                                int id) {

                                // Only empty input is rejected here. Non-numeric input fails at
                                // the parse below.
                                if (!empNo.getText().toString().equals("")) {
                                    temp = empNo.getText().toString();
                                    // The typed number is parsed as an int and left-padded to four
                                    // digits for the lookup, e.g. "7" becomes "0007" and "12345"
                                    // stays "12345". Input that is not a whole number that fits in
                                    // an int stops here with an exception.
                                    String numberAsString = String.format("%04d", Integer.parseInt(temp));
                                    System.out.println("AlertDialogBox_singleWeight_empNo: "+numberAsString);

                                    SelectEmployeeService singleWeightService = new SelectEmployeeService();
                                    singleWeightService.getEmpKey(WeightActivity.this,numberAsString, key -> {
                                            // A null key means no employee matched the padded
                                            // number. A key with no name is reported separately
                                            // below.
                                            if (key != null) {
                                                String empName = key.getName();
                                                cardNumber = key.getCard_uid();
                                                String empType = key.getType();
                                                System.out.println("AlertDialogBox_singleWeight_empName: "+empName);
                                                System.out.println("AlertDialogBox_singleWeight_cardNumber: "+cardNumber);
                                                // An employee found without a name is reported as an
                                                // invalid EPF rather than as an invalid employee.
                                                if (null != empName) {

                                                    Date date = new Date();
                                                    // The 24-hour "HH:mm" format keeps the extra-session
                                                    // cutoffs below independent of the date.
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                    String formattedDateWithTime = dateFormat.format(date);
                                                    System.out.println(dateFormat.format(date));
                                                    Log.d("123456", "onClick:dateFormat.format(date) "+dateFormat.format(date));
                                                    Log.d("123456", "onClick:sSessionType "+sSessionType);

                                                    Log.d("123456", "onClick:empType "+empType);

                                                    Log.d("123456", "onClick:pluckingType "+pluckingType);
                                                    Log.d("123456", "onClick:pluckingMethod "+pluckingMethod);

                                                    Calendar rightNow = Calendar.getInstance();

                                                    // Worker types sd, pd, other and field_officer can
                                                    // never record a weight. Comparisons are
                                                    // lower-cased, so type text from the lookup matches
                                                    // in any case. empType must be non-null to reach
                                                    // this test.
                                                    if (!empType.toLowerCase().equals("sd")&&!empType.toLowerCase().equals("pd")&&!empType.toLowerCase().equals("other")&&!empType.toLowerCase().equals("field_officer")) {

                                                        // Extra sessions accept only plucker_registered,
                                                        // sundry_registered and kanganie workers. This runs
                                                        // before the time-of-day checks, so an ineligible
                                                        // worker gets this message even outside the allowed
                                                        // hours.
                                                        if ((sSessionType.equals("MORNING EXTRA") || sSessionType.equals("EVENING EXTRA")) && (!empType.toLowerCase().equals("plucker_registered") && !empType.toLowerCase().equals("sundry_registered") && !empType.toLowerCase().equals("kanganie"))) {
                                                            Toasty.error(WeightActivity.this, "Registered workers only eligible", Toast.LENGTH_SHORT).show();
                                                            playAlertTone(WeightActivity.this,3);

                                                        } else {
                                                            // Both times are passed through the same "HH:mm"
                                                            // format, so only the hour and minute are compared.
                                                            // The check is a strict after, so 09:00 itself is
                                                            // still accepted and 09:01 is refused.
                                                            if (sSessionType.equals("MORNING EXTRA") && (dateFormat.parse(dateFormat.format(date))).after(dateFormat.parse("09:00"))) {
                                                                Toasty.error(WeightActivity.this, "Morning extra session eligible only before 9.00 am", Toast.LENGTH_SHORT).show();
                                                                playAlertTone(WeightActivity.this,3);

                                                            } else {
                                                                // This is a strict before, so 17:00 itself is
                                                                // accepted and 16:59 is refused.
                                                                if (sSessionType.equals("EVENING EXTRA") && (dateFormat.parse(dateFormat.format(date))).before(dateFormat.parse("17:00"))) {
                                                                    Toasty.error(WeightActivity.this, "Evening extra session eligible only after 5.00 pm", Toast.LENGTH_SHORT).show();
                                                                    playAlertTone(WeightActivity.this,3);

                                                                } else {
                                                                    // Block_plucking workers are refused in MORNING,
                                                                    // NOON and EVENING sessions of CHECKROLL or CASH
                                                                    // type and go to the else branch below. Every other
                                                                    // combination gets the confirmation dialog.
                                                                    if (!(sSessionType.equals("MORNING") || sSessionType.equals("NOON") || sSessionType.equals("EVENING")) || !(pluckingType.equals("CHECKROLL") || pluckingType.equals("CASH")) || !empType.toLowerCase().equals("block_plucking")) {


                                                                        LayoutInflater li = LayoutInflater.from(WeightActivity.this);
                                                                        View dialog = li.inflate(R.layout.single_weight_reading_confirm_employee, null);

                                                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WeightActivity.this);

                                                                        alertDialogBuilder.setView(dialog);

                                                                        final TextView EmpNumber = dialog.findViewById(R.id.tvEmployeeNumber);
                                                                        final TextView EmpName = dialog.findViewById(R.id.tvEmployeeName);

                                                                        // The confirmation shows the number as typed. It is
                                                                        // replaced with the padded form only after Submit.
                                                                        EmpNumber.setText(temp);
                                                                        EmpName.setText(empName);

                                                                        // set dialog buttons
                                                                        alertDialogBuilder
                                                                                .setCancelable(false)
                                                                                .setPositiveButton(sSubmit,
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog,
                                                                                                                int id) {


                                                                                                // The number is padded again from the field temp,
                                                                                                // which the outer submit handler set before opening
                                                                                                // this dialog.
                                                                                                String empNo = String.format("%04d", Integer.parseInt(temp));
                                                                                                System.out.println("AlertDialogBox_singleWeight_empNoCE: "+empNo);
                                                                                                String name = key.getName();

                                                                                                EmpNumber.setText(empNo);
                                                                                                EmpName.setText(name);
                                                                                                System.out.println(name);

                                                                                                // Custom date format
                                                                                                String dateWithTime = DateManager.getDateWithTime();

                                                                                                SingleWeight singleWeight = new SingleWeight();
                                                                                                singleWeight.setSINGLE_EMPNO(empNo);
                                                                                                singleWeight.setSINGLE_EMPKEY(key.getEmpKey());
                                                                                                singleWeight.setSINGLE_EMPNAME(name);
                                                                                                singleWeight.setSINGLE_DATE(dateWithTime);
                                                                                                // The saved weights are the values passed to
                                                                                                // entrySaveM, not the text in the dialog fields.
                                                                                                // Edits made in those fields are not read back.
                                                                                                singleWeight.setSINGLE_DEDUCTEDWEIGHT(Double.toString(dw));
                                                                                                singleWeight.setSINGLE_ACTUALWEIGHT(Double.toString(aw));
                                                                                                singleWeight.setSINGLE_NETWEIGHT(Double.toString(netWeight));
                                                                                                singleWeight.setSINGLE_IS_UPLOAD(0);
                                                                                                singleWeight.setSINGLE_SESSION(sSessionType);
                                                                                                // Entries from this dialog are always marked MANUAL
                                                                                                // with an extra weight of "0".
                                                                                                singleWeight.setSINGLE_DATA_SUBMIT_TYPE("MANUAL");
                                                                                                singleWeight.setSINGLE_EXTRAWEIGHT("0");
                                                                                                singleWeight.setSINGLE_COMPANY_ID(compId);
                                                                                                singleWeight.setSINGLE_ESTATE_ID(estateId);
                                                                                                singleWeight.setSINGLE_DIVISION_ID(divisionId);
                                                                                                singleWeight.setSINGLE_GANG_ID(gangId);
                                                                                                singleWeight.setSINGLE_FIELD_ID(fieldId);
                                                                                                singleWeight.setSINGLE_USER_ID(userId);
                                                                                                singleWeight.setSINGLE_SERIAL_NUMBER(serialNumber);
                                                                                                singleWeight.setSINGLE_DB_EXIST(1);
                                                                                                // cardNumber is the field set from the lookup result
                                                                                                // in the outer handler. It is also passed to every
                                                                                                // existence check below.
                                                                                                singleWeight.setSINGLE_CARD_NUMBER(cardNumber);
                                                                                                singleWeight.setSINGLE_DEDUCTION_MODE(getDeductionMode());
                                                                                                singleWeight.setSINGLE_PLUCKING_METHOD(pluckingMethod);
                                                                                                // The stored plucking type is the session's own type
                                                                                                // unless this is a MORNING, NOON or EVENING
                                                                                                // CHECKROLL session and the worker is not
                                                                                                // plucker_registered, sundry_registered or kanganie.
                                                                                                // In that case the record is stored as CASH.
                                                                                                if (!(sSessionType.equals("MORNING") || sSessionType.equals("NOON") || sSessionType.equals("EVENING")) || !pluckingType.equals("CHECKROLL") || empType.toLowerCase().equals("plucker_registered") || empType.toLowerCase().equals("sundry_registered") || empType.toLowerCase().equals("kanganie")) {

                                                                                                    singleWeight.setSINGLE_PLUCKING_TYPE(pluckingType);
                                                                                                } else {
                                                                                                    singleWeight.setSINGLE_PLUCKING_TYPE("CASH");

                                                                                                }

                                                                                                double a = aw - dw;
                                                                                                // Phone net weight is actual minus deducted,
                                                                                                // floored, except that a fractional part above 0.8
                                                                                                // rounds up, and a negative difference becomes 0.
                                                                                                // For example 12.85 gives 13, 12.5 gives 12 and -0.3
                                                                                                // gives 0.
                                                                                                double phone_net_weight = (a < 0) ? 0 : ((a - (int) a) > 0.8 ? Math.ceil(a) : Math.floor(a));
                                                                                                singleWeight.setSINGLE_PHONE_NETWEIGHT(Double.toString(phone_net_weight));

                                                                                                // The image is taken from the static bitmap at
                                                                                                // confirm time. It is null when no capture happened
                                                                                                // since the last successful save.
                                                                                                singleWeight.setSINGLE_IMAGE_UPLOAD(bitmap);

                                                                                                GangDS gangDs = new GangDS(WeightActivity.this);
                                                                                                WeightActivity gangService = new WeightActivity();
                                                                                                // The gang id is looked up by the static gangName,
                                                                                                // so gangName must match a stored gang name.
                                                                                                String gId = gangDs.getIdByName(gangName);

                                                                                                new SharedPreferencesHelper();

                                                                                                // Company, estate and division for the gang-worker
                                                                                                // lookup are read again from the last logged-in user
                                                                                                // rather than from the method parameters.
                                                                                                String getUserId = SharedPreferencesHelper.getLastLoginUserId(WeightActivity.this);
                                                                                                UserDS userDS = new UserDS(WeightActivity.this);
                                                                                                User thisUser = userDS.getUserDetails(getUserId);
                                                                                                String compID= String.valueOf(thisUser.getCOMPANY_ID());
                                                                                                String estateID= String.valueOf(thisUser.getESTATE_ID());
                                                                                                String divisionID= String.valueOf(thisUser.getDIVISION_ID());
                                                                                                GangWorkersDS gangWorkersDS = new GangWorkersDS(WeightActivity.this);
                                                                                                boolean isExist = gangWorkersDS.isExist(compID,estateID, divisionID, empNo, gId);
                                                                                                System.out.println("BOOLEAN RESULT: "+isExist);
                                                                                                // The gang-exist flag is stored as 1 whatever
                                                                                                // isExist returned.
                                                                                                singleWeight.setSINGLE_GANG_EXIST(1);

                                                                                                // In CHECKROLL sessions, contract and block workers
                                                                                                // are rejected before any database access, so
                                                                                                // nothing is inserted or updated for them.
                                                                                                if (pluckingType.equals("CHECKROLL")) {


                                                                                                    if (empType != null && empType.equalsIgnoreCase("plucker_contract")) {

                                                                                                        Toasty.error(WeightActivity.this, "Contract plucking workers are only eligible for CONTRACT session type.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    if (empType != null && empType.equalsIgnoreCase("block_plucking")) {

                                                                                                        Toasty.error(WeightActivity.this, "This session type is not eligible for the block plucking workers", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }


                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                                                                                    // Unlike the CONTRACT, BLOCK and other branches,
                                                                                                    // this existence check also receives pluckingMethod.
                                                                                                    // A result of 0 means no record yet and leads to an
                                                                                                    // insert. Any other result, including 4, updates the
                                                                                                    // existing record.
                                                                                                    int isSingleWeightExist = singleWeightDS.checkExistCheckroll(singleWeight,cardNumber, divisionId, pluckingMethod);
                                                                                                    if (isSingleWeightExist == 0) {
                                                                                                            // The insert runs only when the stored net weight
                                                                                                            // text is not "0". An update of an existing record
                                                                                                            // has no such check.
                                                                                                            if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                                if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                    isNextWeight = false;
                                                                                                                    // fieldId must be integer text, because it is parsed
                                                                                                                    // here after the record is already saved.
                                                                                                                    setTargetWeight(Integer.parseInt(fieldId), empNo, cardNumber);
                                                                                                                    Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                    // The captured image is static and shared. It is
                                                                                                                    // cleared only after a successful save, so the next
                                                                                                                    // record does not reuse it. After a failed save it
                                                                                                                    // stays attached for a retry.
                                                                                                                    bitmap = null;
                                                                                                                } else {
                                                                                                                    Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                                }
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                            }


                                                                                                        }
                                                                                                        else if (4 == new SingleWeightDS(WeightActivity.this).checkExistCheckroll(singleWeight,cardNumber, divisionId, pluckingMethod)) {
                                                                                                            if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            }else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        }
                                                                                                        else {
                                                                                                            if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo, cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        }

                                                                                                } else if (pluckingType.equals("CONTRACT")) {

                                                                                                    if (empType == null) {

                                                                                                        Toasty.error(WeightActivity.this, "This session type is not eligible for unknown", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    } else {

                                                                                                        if (!empType.equalsIgnoreCase("plucker_contract")) {
                                                                                                            Toasty.error(WeightActivity.this, "This session type is eligible only for contract plucking workers.", Toast.LENGTH_SHORT).show();
                                                                                                            playAlertTone(WeightActivity.this,3);

                                                                                                            return;
                                                                                                        }

                                                                                                    }

                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                                                                                    if (!singleWeightDS.checkExist(singleWeight,cardNumber, divisionId)) {
                                                                                                        if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                            if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo, cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                            isNextWeight = false;
                                                                                                            setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                            Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                            bitmap = null;
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    }


                                                                                                } else if (pluckingType.equals("BLOCK")) {

                                                                                                    if (empType != null && !empType.equalsIgnoreCase("block_plucking")) {

                                                                                                        Toasty.error(WeightActivity.this, "This session type is eligible only for block plucking workers.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);
                                                                                                    if (!singleWeightDS.checkExist(singleWeight,cardNumber, divisionId)) {
                                                                                                        if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                            if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                            isNextWeight = false;
                                                                                                            setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                            Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                            bitmap = null;
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    }

                                                                                                } else {

                                                                                                    if (empType != null && empType.equalsIgnoreCase("plucker_contract")) {

                                                                                                        Toasty.error(WeightActivity.this, "Contract plucking workers can only process CONTRACT session type.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    if (empType != null && empType.equalsIgnoreCase("block_plucking")) {

                                                                                                        Toasty.error(WeightActivity.this, "Block plucking workers can only process BLOCK session type.", Toast.LENGTH_SHORT).show();
                                                                                                        playAlertTone(WeightActivity.this,3);

                                                                                                        return;

                                                                                                    }

                                                                                                    SingleWeightDS singleWeightDS = new SingleWeightDS(WeightActivity.this);

                                                                                                    if (!singleWeightDS.checkExist(singleWeight,cardNumber, divisionId)) {
                                                                                                        if (!Objects.equals(singleWeight.getSINGLE_NETWEIGHT(), "0")) {
                                                                                                            if (singleWeightDS.insert(singleWeight) > 0) {

                                                                                                                isNextWeight = false;
                                                                                                                setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                                Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                                bitmap = null;
                                                                                                            } else {
                                                                                                                Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                            }
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, "Net weight cannot be 0", Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (singleWeightDS.updateForCashAndBlock(singleWeight) > 0) {

                                                                                                            isNextWeight = false;
                                                                                                            setTargetWeight(Integer.parseInt(fieldId), empNo,cardNumber);
                                                                                                            Toasty.success(WeightActivity.this, sSuccess, Toast.LENGTH_SHORT).show();
                                                                                                            bitmap = null;
                                                                                                        } else {
                                                                                                            Toasty.error(WeightActivity.this, sError, Toast.LENGTH_SHORT).show();
                                                                                                        }
                                                                                                    }
                                                                                                }


                                                                                            }
                                                                                        })
                                                                                .setNegativeButton(sCancel,
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog, int id) {
                                                                                                dialog.cancel();
                                                                                            }
                                                                                        });

                                                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                                                        alertDialog.show();

                                                                    } else {
                                                                        // This branch is reached only for block_plucking
                                                                        // workers in MORNING, NOON or EVENING sessions of
                                                                        // CHECKROLL or CASH type.
                                                                        Toasty.error(WeightActivity.this, "This session type is not eligible for the block plucking workers", Toast.LENGTH_SHORT).show();
                                                                        playAlertTone(WeightActivity.this,3);

                                                                        return;
                                                                    }



                                                                }
                                                            }



                                                        }
                                                    } else {
                                                        Toasty.error(WeightActivity.this, "This worker type is not eligible for plucking", Toast.LENGTH_SHORT).show();
                                                        playAlertTone(WeightActivity.this,3);

                                                    }


                                                } else {
                                                    Toasty.error(WeightActivity.this, "Invalid EPF!", Toast.LENGTH_SHORT).show();

                                                }

                                            } else Toasty.error(WeightActivity.this, "Invalid Employee", Toast.LENGTH_SHORT).show();
                                    });

                                }

                                else {
                                    Toasty.error(WeightActivity.this, sEnterEmpNumber, Toast.LENGTH_SHORT).show();
                                }


                            }

                        })
                .setNegativeButton(sCancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
}
