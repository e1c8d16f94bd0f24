/*
 * Lists attendance entries of the "PLUCKER" type for checking, loaded from EmployeeAttendanceDS
 * for today and shown through AttendanceCheckingAdapter. The date button and its picker listener
 * let a past day replace the list, rejecting days after the creation date, but the button is
 * hidden at creation. Each load through loadAttendanceRV also prints the list size, appends it to
 * a per-day text file under a "SmartScale" folder in external storage, and shows a toast with that
 * file's path.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.AttendanceCheckingAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckingPluckerFragment extends Fragment {

    View v;
    EmployeeAttendanceDS eDS;
    private RecyclerView rv_employees;
    Button btn_date;
    private AttendanceCheckingAdapter aAdapter;

    private List<Employee> employeeList = new ArrayList<>();

    /**
     * date and time are declared but not read or written by the shown code.
     */
    private String date,time;

    DatePickerDialog.OnDateSetListener dateSetListener;
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * currentDDate is fixed at creation and is the latest day accepted; chosenDate holds the last
     * pick. Because only the date fields change, picking today equals currentDDate.
     */
    Date currentDDate , chosenDate;
    String sDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_checking_plucker, container, false);
        eDS = new EmployeeAttendanceDS(getActivity());
        rv_employees = v.findViewById(R.id.rv_checkingPlucker);
        btn_date = v.findViewById(R.id.btn_checkingPlucker_date);
        // GONE keeps the button out of the layout, so neither the click handler nor the listener
        // below runs unless something makes the button visible.
        btn_date.setVisibility(View.GONE); // date selection is hidden

        myCalendar = Calendar.getInstance();
        myCalendar.get(Calendar.YEAR);
        myCalendar.get(Calendar.MONTH);
        myCalendar.get(Calendar.DAY_OF_MONTH);
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                chosenDate = myCalendar.getTime();
                sDate = sdf.format(chosenDate);

                if (chosenDate.before(currentDDate) || chosenDate.equals(currentDDate)) {
                    btn_date.setText(sDate);
                    // A new EmployeeAttendanceDS is built for the query, rather than reusing eDS.
                    employeeList = new EmployeeAttendanceDS(getActivity()).getListForChecking(sDate,"PLUCKER");
                    loadAttendanceRV(employeeList);

                } else {
                    // future dates are rejected; reopen the picker
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        };

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The first load runs after the listeners are wired and uses today's sDate.
        employeeList = new EmployeeAttendanceDS(getActivity()).getListForChecking(sDate,"PLUCKER");
        loadAttendanceRV(employeeList);

        return v;
    }

    /**
     * Builds a new layout manager and adapter on every call, replacing any previous ones. It also
     * writes to the log file on each call, including the first load.
     */
    public void loadAttendanceRV(List<Employee> listToLoad){
        System.out.println("CheckingPluckerFragment_loadAttendanceRV_employeeListCount: "+listToLoad.size());
        createOrUpdateFile("CheckingPluckerFragment", "employeeListCount: "+listToLoad.size());
        LinearLayoutManager lLayout = new LinearLayoutManager(getActivity());
        rv_employees.setLayoutManager(lLayout);
        aAdapter = new AttendanceCheckingAdapter(listToLoad);
        rv_employees.setAdapter(aAdapter);
        rv_employees.setHasFixedSize(true);
        aAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one entry to a file named from DateManager.getTodayDateString() and the given type,
     * for example "<today>_CheckingPluckerFragment.txt". The entry is the time string, a space,
     * the data and a newline, then a dashed separator and a blank line. Errors from the file step
     * are printed by the inner catch; errors while locating the directory are printed by the outer
     * one.
     */
    public void createOrUpdateFile(String attendanceFileType, String attendanceData)
    {
        try {
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root, "SmartScale");
            if (!dir.exists()) {
                // mkdir creates only the last folder level and its result is not checked; if it
                // fails, the FileWriter below throws and the inner catch handles it.
                dir.mkdir();
            }

            try {

                attendanceData = attendanceData + "\n";

                String filename = String.format("%s_%s.txt", DateManager.getTodayDateString(), attendanceFileType);

                File logFile = new File(dir, filename);
                System.out.println("============== " + logFile.toString());
                FileWriter writer = new FileWriter(logFile, true); //If this value is "TRUE" then append to file data. If "FALSE" then overwrite file
                try {
                    writer.append(DateManager.getTodayTimeString() + " ");
                    writer.append(attendanceData);
                    writer.append("---------------------------------------\n\n");

                    // The flush happens inside the try, and close runs in finally even if an
                    // append throws.
                    writer.flush();
                } finally {
                    writer.close();
                }
                // The toast runs only after the write succeeds, because any exception skips to the
                // catch.
                Toast.makeText(getContext(), "TextSaved_" + logFile.toString(), Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }   catch(Exception e) {
            System.out.println("e: "+e);
        }
    }
}
