/*
 * Builds the two dialogs that turn a scale reading into a saved field-weight record.
 * entrySaveM_field shows the readings and waits for a typed employee number, and saves only when
 * that employee is found in the field's division and is marked as kangani. entrySaveA_field
 * pre-fills the employee number and starts a three-second countdown. Either its Submit button or
 * the end of the countdown runs the same lookup and insert, and both of its buttons cancel the
 * timer kept in countDownTimer. Each path resolves the division from the field id, looks the name
 * up through EmployeeDS, inserts through FieldWeightDS with the upload flag at 0, and reports the
 * outcome in a toast.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ExtraEmployeesAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SetTasksAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.FieldWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.RV_Task;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The context must be an Activity, because every submit path casts it to Activity to show its
 * toasts.
 */
public class AlertDialogBox {

    Context context;
    public static Bitmap bitmap;

    SharedPreferencesHelper helper = null;
    static RV_Task task;

    ExtraEmployeesAdapter aAdapter;
    SetTasksAdapter setTasksAdapter;
    RecyclerView rv_employees;
    ArrayList<RV_Task> tasksList = new ArrayList<RV_Task>();

    public AlertDialogBox(Context context){
        this.context = context;
    }

    /**
     * Set only by entrySaveA_field, right after its dialog is shown; its Submit and Cancel
     * handlers cancel it so that onFinish does not also run.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Manual entry. The stored record takes devW, actualW and NW straight from the arguments; the
     * three weight fields only display them, so text typed into those fields is never saved.
     * fieldID is parsed as an int twice: once for the division lookup and once for the record.
     */
    public void entrySaveM_field(String torK, double devW, double actualW, double NW, String sessionType, String fieldID){

        final Context context = this.context;
        LayoutInflater li = LayoutInflater.from(context);
        // The division is resolved once, before the dialog opens, and is reused by both EmployeeDS
        // queries in the Submit handler.
        final int division_id = new FieldDS(context).getDivisionIdByFieldId(Integer.parseInt(fieldID));

        View promptsView = li.inflate(R.layout.submit_data, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText EmpNo = promptsView.findViewById(R.id.et_emp_no);

        final EditText netWeight = promptsView.findViewById(R.id.etNetWeight);
        final EditText actualWeight = promptsView.findViewById(R.id.etActualWeight);
        final EditText deductedW = promptsView.findViewById(R.id.etDeductedWeight);

        // The #.## pattern keeps at most two decimals and drops trailing zeros, so 12.5 shows as
        // 12.5 and 7.0 shows as 7.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        //get Scales readings
        double netweight = NW;
        double actualweight = actualW;

        //show values on entry EditTexts
        if (netweight > 0) {
            netWeight.setText(decimalFormat.format(netweight));
            actualWeight.setText(decimalFormat.format(actualweight));
            deductedW.setText(decimalFormat.format(devW));
        }
        else {
            // Reached when NW is zero or negative. All three fields then read 0.00 even if actualW
            // or devW are non-zero, but the record still stores the values that were passed in.
            netWeight.setText("0.00");
            actualWeight.setText("0.00");
            deductedW.setText("0.00");
        }

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through Submit or Cancel.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        final Activity activity = (Activity) context;

                        if (!EmpNo.getText().toString().equals("")) {

                            // Pads the typed number with leading zeros to four digits before the
                            // lookup, so 42 becomes 0042; longer numbers are kept unchanged, so
                            // 12345 stays 12345.
                            String emp_no = String.format("%04d", Integer.parseInt(EmpNo.getText().toString()));

                            //Get employee name from database by EmpNo
                            String E_NAME = new EmployeeDS(context).getEmployeeName(emp_no, String.valueOf(division_id), null);

                            //E_NAME is found
                            if (E_NAME != null) {
                                System.out.println(E_NAME);
                                Log.v("E_NAME", E_NAME);

                                // A second query with the same padded number and division. Only an
                                // employee flagged as kangani can submit through this dialog;
                                // anyone else gets an error toast and no record is written.
                                boolean kanganiOrNot = new EmployeeDS(context).checkEmployeeKangani(emp_no, String.valueOf(division_id), null);
                                System.out.println("FieldWeightActivity_kanganiOrNot: " + kanganiOrNot);

                                if (kanganiOrNot){

                                    String currentDate = DateManager.getTodayDateString();

                                    FieldWeight fieldWeight = new FieldWeight();
                                    fieldWeight.setFIELD_EMPNO(emp_no);
                                    fieldWeight.setFIELD_EMPNAME(E_NAME);
                                    fieldWeight.setFIELD_DATE(currentDate);
                                    fieldWeight.setFIELD_DEDUCTEDWEIGHT(Double.toString(devW));
                                    fieldWeight.setFIELD_ACTUALWEIGHT(Double.toString(actualW));
                                    fieldWeight.setFIELD_NETWEIGHT(Double.toString(NW));
                                    fieldWeight.setFIELD_IS_UPLOAD(0);
                                    fieldWeight.setFIELD_SESSION(sessionType);
                                    fieldWeight.setFIELD_FIELD_ID(Integer.parseInt(fieldID));

                                    //save record to db
                                    FieldWeightDS fieldWeightDS = new FieldWeightDS(context);
                                    long status = fieldWeightDS.insert(fieldWeight);

                                    // Only a positive insert status produces a toast on this path.
                                    if (status>0) {

                                        KToast.successToast(activity, "Success", Gravity.BOTTOM, 1000);
                                    }
                                }
                                else {
                                    KToast.errorToast(activity, "This employee is not a KANGANI", Gravity.BOTTOM, 2000);
                                }
                            }
                            else {
                                //E_NAME is not found
                                KToast.errorToast(activity, "ERROR! Employee not registered.", Gravity.BOTTOM, 1000);
                            }
                        }
                        else {
                            KToast.errorToast(activity, "Please enter EMP NO. to submit scale readings", Gravity.BOTTOM, 1000);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }


    /**
     * Auto entry. emp_no only pre-fills the editable number field; the text that field holds at
     * Submit or when the countdown ends is what gets looked up. Unlike entrySaveM_field, there is
     * no kangani check and no zero padding.
     */
    public void entrySaveA_field(String secretKey, String emp_no, double devWCallB, double ActW_CallB, double NetWCallB, String sessionType, String fieldID) {

        LayoutInflater li;
        View promptsView;
        AlertDialog.Builder alertDialogBuilder;

        final Context context = this.context;

        li = LayoutInflater.from(context);

        // Resolved before the dialog and timer exist, so the Submit handler and onFinish both use
        // the same division.
        final int division_id = new FieldDS(context).getDivisionIdByFieldId(Integer.parseInt(fieldID));

        promptsView = li.inflate(R.layout.submit_data_auto, null);

        alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText EmpNo = promptsView.findViewById(R.id.et_emp_no);

        final EditText e_NetWeight = promptsView.findViewById(R.id.etNetWeight);
        final EditText e_ActualWeight = promptsView.findViewById(R.id.etActualWeight);
        final EditText e_DeductedWeight = promptsView.findViewById(R.id.etDeductedWeight);

        // Shows the countdown text that onTick rewrites each second.
        final TextView tvCountdown = promptsView.findViewById(R.id.tvCountdown);

        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        new WebServices(context);

        EmpNo.setText(emp_no);

        //get Scales readings
        double devW = devWCallB;
        double actualW = ActW_CallB;
        double netweight = NetWCallB;

        //show values on entry EditTexts
        if (netweight > 0) {
            e_NetWeight.setText(decimalFormat.format(netweight));
            e_ActualWeight.setText(decimalFormat.format(actualW));
            e_DeductedWeight.setText(decimalFormat.format(devW));
        }
        else {
            e_NetWeight.setText("0.00");
            e_ActualWeight.setText("0.00");
            e_DeductedWeight.setText("0.00");
        }

        alertDialogBuilder.setCancelable(false).setPositiveButton("Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        final Activity activity = (Activity) context;

                        // Only spaces are removed, so "00 42" becomes "0042". The value is not
                        // padded as it is in entrySaveM_field, so "42" is looked up as typed.
                        String emp_no = EmpNo.getText().toString().replace(" ", "");

                        //Get employee name from database by EmpNo
                        String E_NAME = new EmployeeDS(context).getEmployeeName(emp_no, String.valueOf(division_id), null);

                        System.out.println(E_NAME);
                        if (E_NAME != null) Log.v("E_NAME", E_NAME);

                        //E_NAME is found
                        if (E_NAME!=null){

                            String currentDate = DateManager.getTodayDateString();

                            FieldWeight fieldWeight = new FieldWeight();
                            // Stores the stripped value used for the lookup.
                            fieldWeight.setFIELD_EMPNO(emp_no);
                            fieldWeight.setFIELD_EMPNAME(E_NAME);
                            fieldWeight.setFIELD_DATE(currentDate);
                            fieldWeight.setFIELD_DEDUCTEDWEIGHT(Double.toString(devW));
                            fieldWeight.setFIELD_ACTUALWEIGHT(Double.toString(actualW));
                            fieldWeight.setFIELD_NETWEIGHT(Double.toString(netweight));
                            fieldWeight.setFIELD_IS_UPLOAD(0);
                            fieldWeight.setFIELD_SESSION(sessionType);
                            fieldWeight.setFIELD_FIELD_ID(Integer.parseInt(fieldID));

                            //save record to db
                            FieldWeightDS fieldWeightDS = new FieldWeightDS(context);
                            long status = fieldWeightDS.insert(fieldWeight);

                            // Unlike the manual dialog, a non-positive insert status here shows an
                            // explicit database error toast.
                            if (status>0) {

                                KToast.successToast(activity, "Success", Gravity.BOTTOM, 1000);
                            }
                            else {
                                KToast.errorToast(activity, "ERROR! Unable to insert to database. Try again!", Gravity.BOTTOM, 1000);
                            }
                        }
                        else {
                            KToast.errorToast(activity, "ERROR! Employee not registered.", Gravity.BOTTOM, 1000);
                        }

                        // Cancelling the timer here stops onFinish from inserting a second record
                        // for the same reading after a manual submit.
                        countDownTimer.cancel();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel also stops the timer, so closing the dialog discards the reading
                        // and skips the auto-save.
                        countDownTimer.cancel();
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();

        // Created only after show(), so the countdown runs while the dialog is on screen: 3000 ms
        // in total with 1000 ms ticks.
        countDownTimer = new CountDownTimer(3000, 1000) {

            int seconds = 3;

            // seconds starts at 3 and is decremented before it is displayed, so the first tick
            // reads "Auto-Save in 2 second(s)".
            public void onTick(long millisUntilFinished) {

                seconds--;
                tvCountdown.setText("Auto-Save in " + seconds + " second(s)");

            }

            // Repeats the Submit lookup and insert, using whatever the number field holds at that
            // moment.
            public void onFinish() {

                final Activity activity = (Activity) context;

                String emp_no = EmpNo.getText().toString().replace(" ", "");

                //Get employee name from database by EmpNo
                String E_NAME = new EmployeeDS(context).getEmployeeName(emp_no, String.valueOf(division_id), null);

                System.out.println(E_NAME);
                if (E_NAME != null) Log.v("E_NAME", E_NAME);

                //E_NAME is found
                if (E_NAME!=null) {

                    String currentDate = DateManager.getTodayDateString();

                    FieldWeight fieldWeight = new FieldWeight();
                    fieldWeight.setFIELD_EMPNO(emp_no);
                    fieldWeight.setFIELD_EMPNAME(E_NAME);
                    fieldWeight.setFIELD_DATE(currentDate);
                    fieldWeight.setFIELD_DEDUCTEDWEIGHT(Double.toString(devW));
                    fieldWeight.setFIELD_ACTUALWEIGHT(Double.toString(actualW));
                    fieldWeight.setFIELD_NETWEIGHT(Double.toString(netweight));
                    fieldWeight.setFIELD_IS_UPLOAD(0);
                    fieldWeight.setFIELD_SESSION(sessionType);
                    fieldWeight.setFIELD_FIELD_ID(Integer.parseInt(fieldID));

                    //save record to db
                    FieldWeightDS fieldWeightDS = new FieldWeightDS(context);
                    long status = fieldWeightDS.insert(fieldWeight);

                    if (status > 0){

                        KToast.successToast(activity, "Success", Gravity.BOTTOM, 1000);
                    }
                    else {
                        KToast.errorToast(activity, "ERROR! Unable to insert to database. Try again!", Gravity.BOTTOM, 1000);
                    }
                }
                else {
                    KToast.errorToast(activity, "ERROR! Employee not registered.", Gravity.BOTTOM, 1000);
                }

                // No button click closed the dialog on this path, so onFinish dismisses it itself.
                alertDialog.dismiss();

            }

        }.start();

    }

}
