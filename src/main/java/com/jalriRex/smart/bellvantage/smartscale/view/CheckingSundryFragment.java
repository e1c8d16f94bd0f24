/*
 * Shows the "SUNDRY" attendance-checking list of employees for one day, fetched from
 * EmployeeAttendanceDS and shown through AttendanceCheckingAdapter in a RecyclerView. onCreateView
 * loads the current day's list at once. It also wires a date listener that can reload the list for
 * a picked day, as long as that day is not after the moment the fragment was created. The
 * calendar, formatter, date string and date fields are shared between onCreateView and that
 * listener.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.AttendanceCheckingAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckingSundryFragment extends Fragment {
    View v;
    EmployeeAttendanceDS eDS;

    RecyclerView rv_employees;
    AttendanceCheckingAdapter aAdapter;

    List<Employee> employeeList = new ArrayList<>();
    String time, date;

    Button btn_date;

    /**
     * Holds the day last picked. It is re-created in onCreateView, so its time of day is the same
     * instant stored in currentDDate, which the listener's comparison depends on.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    String sDate;
    Date currentDDate;
    Date chosenDate;
    DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_checking_sundry, container, false);

        eDS = new EmployeeAttendanceDS(getActivity());
        rv_employees = v.findViewById(R.id.rv_checkingSundry);

        btn_date = v.findViewById(R.id.btn_checkingSundry_date);
        // The button is hidden, though its text and click handler are still set below, so the list
        // shown on creation is the one for the current day.
        btn_date.setVisibility(View.GONE);

        myCalendar = Calendar.getInstance();
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        // currentDDate is the latest instant a pick may reach. sDate, in yyyy-MM-dd form with
        // Locale.US digits, is the key passed to getListForChecking.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so they pass straight
                // through. Only the date fields change and the time of day stays that of
                // currentDDate, so picking today gives an equal Date and is accepted, while any
                // later day fails both tests.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                chosenDate = myCalendar.getTime();

                sDate = sdf.format(chosenDate);

                if (chosenDate.before(currentDDate) || chosenDate.equals(currentDDate)) {
                    btn_date.setText(sDate);

                    EmployeeAttendanceDS dsObj = new EmployeeAttendanceDS(getActivity());
                    employeeList = dsObj.getListForChecking(sDate, "SUNDRY");

                    loadAttendanceRV(employeeList);
                } else {
                    // By now myCalendar and sDate already hold the rejected day, so the reopened
                    // dialog starts on it, while the list and button text keep the last accepted
                    // day.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                }
            }

        };

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        employeeList = new EmployeeAttendanceDS(getActivity()).getListForChecking(sDate, "SUNDRY");

        loadAttendanceRV(employeeList);


        return v;
    }


    /**
     * Builds a new layout manager and adapter on each call instead of updating the existing
     * adapter, so a reload replaces the rows completely. The size log fails if the list passed in
     * is null.
     */
    public void loadAttendanceRV(List<Employee> employeeList) {
        System.out.println("CheckingPluckerFragment_loadAttendanceRV_employeeListCount: " + employeeList.size());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rv_employees.setLayoutManager(horizontalLayoutManager);
        aAdapter = new AttendanceCheckingAdapter(employeeList);
        rv_employees.setAdapter(aAdapter);
        rv_employees.setHasFixedSize(true);
        aAdapter.notifyDataSetChanged();
    }
}
