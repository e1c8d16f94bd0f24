/*
 * Shows one day's attendance for employees of type PLUCKER, read from the local
 * EmployeeAttendanceDS store, in a RecyclerView that starts on today. onCreateView finds the
 * views, puts today's date on the button and picks the header labels from the stored language. It
 * then wires a DatePickerDialog listener that rejects days later than the screen's opening moment
 * and reloads the list for any accepted day. myCalendar is shared by the listener and the button
 * handler, so the picker always opens on the last picked day. Each load replaces the adapter
 * through loadAttendanceRV.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.AttendanceAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PluckerAttendanceReportFragment extends Fragment {

    private RecyclerView rv_employees;
    private List<Employee> employeeList = new ArrayList<>();
    private String time;
    private String date;

    /**
     * Holds the last picked day, including the time of day from when the screen opened; the
     * picker's initial year, month and day are read from it.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * The US locale keeps the digits in yyyy-MM-dd ASCII on any device. The formatted string is
     * both the button text and the key passed to showDateAttendance.
     */
    java.text.SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * The upper bound for accepted dates. It is captured in onCreateView with the current time of
     * day, not midnight.
     */
    Date currentDDate;
    Date chosenDate;
    String sDate;
    DatePickerDialog.OnDateSetListener dateSetListener;
    Button btn_date;
    EmployeeAttendanceDS eDS;
    private AttendanceAdapter aAdapter;
    TextView tv_attendanceReport_employeeId, tv_attendanceReport_checkInTime, tv_attendanceReport_checkOutTime;
    String sEmployeeId, sCheckInTime, sCheckOutTime;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_plucker_attendance_report, container, false);
        eDS = new EmployeeAttendanceDS(getActivity());

        rv_employees = rootView.findViewById(R.id.rv_pluckerAttendance);
        btn_date = rootView.findViewById(R.id.btn_pluckerAttendance_date);
        tv_attendanceReport_employeeId = rootView.findViewById(R.id.tv_attendanceReport_employeeId);
        tv_attendanceReport_checkInTime = rootView.findViewById(R.id.tv_attendanceReport_checkInTime);
        tv_attendanceReport_checkOutTime = rootView.findViewById(R.id.tv_attendanceReport_checkOutTime);

        myCalendar = Calendar.getInstance();
        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        // Since myCalendar keeps this time of day and the listener changes only the year, month
        // and day, picking today gives exactly this instant and passes the equals check. Picking
        // tomorrow falls after it and is rejected.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        SharedPreferencesHelper sPHelper = new SharedPreferencesHelper();
        String lang = sPHelper.getLanguage(getActivity());

        // A null or "english" setting gives the English labels; any other stored value gives the
        // alternative set.
        if (lang != null) {
            if (lang.equals("english"))
                languageEnglish();
            else
                languageTamil();
        } else {
            languageEnglish();
        }

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker reports months from 0, the same base as Calendar.MONTH, so the value
                // is stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                chosenDate = myCalendar.getTime();
                sDate = sdf.format(chosenDate);

                // Accepts today or any earlier day. On accept, the button text changes and the
                // list is reloaded from the local store for that day and type.
                if (chosenDate.before(currentDDate) || chosenDate.equals(currentDDate)) {
                    btn_date.setText(sDate);

                    //To get employees' attendance details of specific date
                    employeeList = new EmployeeAttendanceDS(getActivity()).showDateAttendance(sDate, "PLUCKER");
                    loadAttendanceRV(employeeList);
                } else {
                    // On reject, myCalendar already holds the rejected day, so the reopened picker
                    // starts there; the button text and the list stay as they were.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        };

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on myCalendar's current day, which is today until a day has been picked.
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //To get employees' attendance details of specific date
        employeeList = new EmployeeAttendanceDS(getActivity()).showDateAttendance(sDate, "PLUCKER");
        loadAttendanceRV(employeeList);

        return rootView;
    }

    /**
     * Builds a new layout manager and AttendanceAdapter on each call, replacing any previous list.
     * The list must be non-null, because size() is called on it for the log line.
     */
    public void loadAttendanceRV(List<Employee> employeeList) {

        System.out.println("PluckerAttendanceReportFragment_loadAttendanceRV_employeeListCount: " + employeeList.size());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_employees.setLayoutManager(mLayoutManager);
        aAdapter = new AttendanceAdapter(employeeList);
        rv_employees.setAdapter(aAdapter);
        rv_employees.setHasFixedSize(true);
        aAdapter.notifyDataSetChanged();
    }

    private void languageEnglish() {
        sEmployeeId = "Emp ID";
        sCheckInTime = "Check In";
        sCheckOutTime = "Check Out";
        setTextViews();
    }

    /**
     * Sets the same three header strings as languageEnglish but with the alternative-language
     * text, then applies them the same way.
     */
    private void languageTamil() {
        sEmployeeId = "\u0b8a\u0bb4\u0bbf\u0baf\u0bb0\u0bcd \u0b90\u0b9f\u0bbf";
        sCheckInTime = "\u0b89\u0bb3\u0bcd\u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0ba8\u0bc7\u0bb0\u0bae\u0bcd";
        sCheckOutTime = "\u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1\u0bc1\u0bae\u0bcd \u0ba8\u0bc7\u0bb0\u0bae\u0bcd";
        setTextViews();
    }

    /**
     * Relies on the three header TextViews already having been found in onCreateView, which is why
     * both language methods are called only after those lookups.
     */
    private void setTextViews() {
        tv_attendanceReport_employeeId.setText(sEmployeeId);
        tv_attendanceReport_checkInTime.setText(sCheckInTime);
        tv_attendanceReport_checkOutTime.setText(sCheckOutTime);
    }
}
