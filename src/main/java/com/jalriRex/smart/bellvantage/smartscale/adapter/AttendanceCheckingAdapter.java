/*
 * Lists employees with their check-in, check-out and checked state, and lets an operator confirm
 * one employee by scanning a card. Tapping a row's check view opens a dialog whose input a card
 * reader types into. The Done or Enter action then compares the typed number with the employee's
 * card UID, saves the check through EmployeeAttendanceDS and redraws the list. The shared context
 * field is set in a holder's constructor and used by the dialog, the save and the toasts, so a row
 * must exist before a dialog opens.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.view.AttendanceActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class AttendanceCheckingAdapter extends RecyclerView.Adapter<AttendanceCheckingAdapter.MyViewHolder>{
    /**
     * Kept so the scan handler can close the dialog that the scan came from; each new dialog
     * replaces it.
     */
    AlertDialog cardReaderAlertD = null;
    TextView tv_layScanCard;
    /**
     * Cast to Activity for the toasts, so the list must be shown inside an Activity.
     */
    Context context;

    private List<Employee> employeeList;
    EventListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private final Context innerContext;

        private TextView employee_id;
        private TextView check_in;
        private TextView check_out;
        private TextView tvIsChecked;
        private TextView tv_checkAttendance_check;

        public MyViewHolder(Context innerContext, View itemView) {
            super(itemView);
            this.innerContext = innerContext;
            // Writes the adapter's own field, not the holder's, which is how cardReaderDialog and
            // getUIDFromNFCReader get a context.
            context = innerContext;

            employee_id = itemView.findViewById(R.id.tvEmpID);
            check_in = itemView.findViewById(R.id.tvCheckIn);
            check_out = itemView.findViewById(R.id.tvCheckOut);
            tvIsChecked = itemView.findViewById(R.id.tvIsChecked);
            tv_checkAttendance_check = itemView.findViewById(R.id.tv_checkAttendance_check);
        }
    }


    public AttendanceCheckingAdapter(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    public AttendanceCheckingAdapter(List<Employee> employeeList, EventListener listener) {
        this.employeeList = employeeList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_attendance_checking, parent, false);
        return new MyViewHolder(parent.getContext(), vi);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Employee employee = employeeList.get(position);

        // Zero shows NO; any other value, not only 1, shows YES.
        if(employee.getIs_checked() == 0){
            holder.tvIsChecked.setText("NO");
        }
        else {
            holder.tvIsChecked.setText("YES");
        }

        holder.employee_id.setText(employee.getEmpNo());
        holder.check_in.setText(employee.getCheck_in());
        holder.check_out.setText(employee.getCheck_out());

        // Set again on every bind, so a reused holder drops its earlier employee and captures the
        // one at this position.
        holder.tv_checkAttendance_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardReaderDialog(employee);
            }
        });
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }

    public void cardReaderDialog(Employee employee){
        // Inflating View
        View cardReaderView = LayoutInflater.from(context).inflate(R.layout.layout_scan_card, null);

        AlertDialog.Builder cardReaderDialogBuilder = new AlertDialog.Builder(context);
        // Kept in a field because getUIDFromNFCReader reads the scanned text from it later.
        tv_layScanCard = cardReaderView.findViewById(R.id.tv_layScanCard);

        cardReaderDialogBuilder.setView(cardReaderView);

        try{
            // Focus goes to the input so the reader's keystrokes land there without a tap.
            tv_layScanCard.requestFocus();
            tv_layScanCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done action or Enter key press from the card reader
                    if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                        getUIDFromNFCReader(employee);

                        // Returning true consumes the action; any other action returns false and
                        // gets default handling.
                        return true;
                    }

                    return false;
                }
            });
        }
        catch (Exception ex){
            createOrUpdateFile("ST_Errors", ex.toString());
        }

        // With cancelling turned off, back and outside taps do nothing; only Cancel, a saved scan
        // or a mismatch closes the dialog.
        cardReaderDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'Cancel' Button
                dialog.cancel();
            }
        }).setCancelable(false);

        // Creating AlertDialog
        cardReaderAlertD = cardReaderDialogBuilder.create();
        cardReaderAlertD.show();
    }

    private void getUIDFromNFCReader(Employee employee){
        try {
            final MediaPlayer mp = MediaPlayer.create(context, R.raw.plucky);
            if (mp != null) {
                mp.release();
            }

            // An empty input does nothing and leaves the dialog open for another scan.
            String scannedCardUID =  tv_layScanCard.getText().toString();

            if(!scannedCardUID.equals("")){
                // Parsing and printing back drops leading zeros before the compare: a scan of
                // 00123 becomes 123 and matches only a stored UID of "123". Text that is not a
                // whole number in long range throws, and the catch below logs it to a file.
                long card_uid =  Long.parseLong(scannedCardUID);

                if(employee.getCard_uid().equals(card_uid + "")) {
                    int previousIsChecked = employee.getIs_checked();
                    employee.setChecked_user(AttendanceActivity.checkingUser);
                    employee.setChecked_date(DateManager.getTodayDateString() + " " + DateManager.getTodayTimeString());
                    employee.setIs_checked(1);

                    EmployeeAttendanceDS employeeAttendanceDS = new EmployeeAttendanceDS(context);
                    long isSaved = employeeAttendanceDS.employeeChecked(employee);
                    // Only a positive result counts as saved. On failure the checked flag is
                    // restored to its previous value, and the dialog stays open.
                    if(isSaved > 0) {
                        // Redraws every row so the changed flag now shows YES.
                        notifyDataSetChanged();
                        KToast.successToast((Activity) context, "Success!", Gravity.BOTTOM, 1000);

                        if(cardReaderAlertD != null && cardReaderAlertD.isShowing()){
                            cardReaderAlertD.dismiss();
                        }

                    }
                    else{
                        // Only the flag is rolled back; the checked user and date keep the values
                        // set above.
                        employee.setIs_checked(previousIsChecked);
                        KToast.errorToast((Activity) context, "Failed. Try again!", Gravity.BOTTOM, 1000);
                    }

                }
                else{
                    // Nothing is saved on a mismatch and the dialog closes, so the operator taps
                    // the row again to retry.
                    KToast.errorToast((Activity) context, "Card doesn't match selected employee", Gravity.BOTTOM, 1000);

                    if(cardReaderAlertD != null && cardReaderAlertD.isShowing()){
                        cardReaderAlertD.dismiss();
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            createOrUpdateFile("AttendanceCheckingAdapter_getUIDFromNFCReader_error",ex.toString());

        }
    }

    /**
     * Appends one entry to a dated file in a SmartScale folder at the external storage root. For
     * template ST_Errors the file is "<today's date>_ST_Errors.txt". Each entry is the current
     * time, a space, the text and a newline, then a dashed line and a blank line. Failures are
     * printed and swallowed, so logging never stops the caller.
     */
    public void createOrUpdateFile(String fileNameTemplate, String inputEntry) {
        try {
            File root = android.os.Environment.getExternalStorageDirectory();

            File dir = new File (root, "SmartScale");
            if(!dir.exists()) {
                // mkdir creates only this one folder, so the storage root must already exist.
                dir.mkdir();
            }

            try {
                inputEntry = inputEntry + "\n";
                String fileName = String.format("%s_%s.txt", new DateManager().getTodayDateString(), fileNameTemplate);
                File file = new File(dir, fileName);
                System.out.println("============== " + file.toString());
                // true opens the file for appending, so entries from the same day collect in one
                // file.
                FileWriter writer = new FileWriter(file, true);
                try {

                    writer.append(new DateManager().getTodayTimeString() + " ");
                    writer.append(inputEntry);
                    writer.append("---------------------------------------\n\n");

                    writer.flush();
                } finally {
                    // Closing in finally releases the file even when an append throws.
                    writer.close();
                }
                Toast.makeText(context, "TextSaved_" + file.toString(),Toast.LENGTH_SHORT).show();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e){
            System.out.println("e: " + e);
        }
    }

    public interface EventListener{
        void checkEmployee(Employee employee);
    }
}
