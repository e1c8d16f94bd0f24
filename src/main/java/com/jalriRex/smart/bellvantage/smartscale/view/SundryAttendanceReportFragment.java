/*
 * Shows one day's attendance records of kind "SUNDRY" in a list, with a button to pick which day.
 * onCreateView finds the views, sets the column headers in English or Tamil from the stored
 * language, and loads today's records through EmployeeAttendanceDS.showDateAttendance into
 * loadAttendanceRV. The date-picker listener shares myCalendar, sdf and currentDDate with
 * onCreateView. It formats a picked day as yyyy-MM-dd and compares it with the moment the view was
 * created. An accepted day reloads the list; a later one reopens the picker.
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
import com.jalriRex.smart.bellvantage.smartscale.adapter.AttendanceSundryAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SundryAttendanceReportFragment extends Fragment
{
    View rootView;
    RecyclerView rv_employees;
    Button btn_date;
    TextView tv_attendanceReport_employeeId, tv_attendanceReport_checkInTime,
            tv_attendanceReport_checkOutTime, tv_attendanceReport_TaskName;

    String sEmployeeId, sCheckInTime, sCheckOutTime, sTaskName;

    AttendanceSundryAdapter aAdapter;
    List<Employee> employeeList = new ArrayList<>();

    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Formats dates for both the button text and the showDateAttendance query; Locale.US keeps the
     * digits ASCII whatever the device language is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * currentDDate is the instant the view was created and is the latest date the picker accepts;
     * chosenDate holds the last picked day.
     */
    Date chosenDate, currentDDate;
    String sDate, date, time;

    EmployeeAttendanceDS eDS;

    public SundryAttendanceReportFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_sundry_attendance_report, container, false);

        eDS = new EmployeeAttendanceDS(getActivity());

        rv_employees = rootView.findViewById(R.id.rv_sundryAttendance);
        btn_date = rootView.findViewById(R.id.btn_sundryAttendance_date);
        tv_attendanceReport_employeeId = rootView.findViewById(R.id.tv_attendanceReport_employeeId);
        tv_attendanceReport_checkInTime = rootView.findViewById(R.id.tv_attendanceReport_checkInTime);
        tv_attendanceReport_checkOutTime = rootView.findViewById(R.id.tv_attendanceReport_checkOutTime);
        tv_attendanceReport_TaskName = rootView.findViewById(R.id.tv_attendanceReport_TaskName);

        // The time of day read here stays in myCalendar, because the listener changes only year,
        // month and day. Picking today therefore yields a Date equal to currentDDate, which the
        // equals check accepts.
        myCalendar = Calendar.getInstance();
        int currYear = myCalendar.get(Calendar.YEAR);
        int currMonth = myCalendar.get(Calendar.MONTH);
        int currDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        SharedPreferencesHelper sp = new SharedPreferencesHelper();
        String sLanguage = sp.getLanguage(getActivity());

        // A null language falls back to English, and any stored value other than "english" selects
        // Tamil. The headers are set before the list loads.
        if (sLanguage != null)
        {
            if (sLanguage.equals("english"))
            {
                languageEnglish();
            }
            else
            {
                languageTamil();
            }
        }
        else
        {
            languageEnglish();
        }

        // Built once per view and reused by both the button and the retry dialog, so the date
        // check applies to every pick.
        dateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                chosenDate = myCalendar.getTime();

                // sDate is overwritten before the check, so after a rejected pick it holds the
                // rejected day and not the one shown on the button.
                sDate = sdf.format(chosenDate);

                // Only today or past dates are accepted
                if (chosenDate.before(currentDDate) || chosenDate.equals(currentDDate))
                {
                    btn_date.setText(sDate);

                    // A fresh data source is created for each accepted pick, and its result
                    // replaces employeeList before the list is rebuilt.
                    EmployeeAttendanceDS eDS = new EmployeeAttendanceDS(getActivity());
                    employeeList = eDS.showDateAttendance(sDate, "SUNDRY");
                    loadAttendanceRV(employeeList);
                }
                else
                {
                    KToast.errorToast(getActivity(), "Please choose correct date!",
                            Gravity.BOTTOM, 1000);

                    // myCalendar already holds the rejected day, so the retry dialog opens on it.
                    // This repeats until a valid day is chosen or the dialog is dismissed.
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener,
                            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        };

        btn_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens on myCalendar's day, which is today at first and the last picked day
                // afterwards.
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, dateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Loads today's records; this runs after rv_employees is found, because loadAttendanceRV
        // sets its adapter.
        EmployeeAttendanceDS eDS = new EmployeeAttendanceDS(getActivity());
        employeeList = eDS.showDateAttendance(sDate, "SUNDRY");
        loadAttendanceRV(employeeList);

        return rootView;
    }

    /**
     * Each call builds a new layout manager and adapter rather than updating the old ones.
     * employeeList must be non-null, because its size is read first.
     */
    public void loadAttendanceRV(List<Employee> employeeList)
    {
        System.out.println("SundryAttendanceReportFragment_loadAttendanceRV_employeeListCount: " + employeeList.size());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_employees.setLayoutManager(layoutManager);
        aAdapter = new AttendanceSundryAdapter(employeeList);
        rv_employees.setAdapter(aAdapter);
        rv_employees.setHasFixedSize(true);
        aAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the English header strings, then pushes them to the header TextViews.
     */
    private void languageEnglish()
    {
        sEmployeeId = "EMP ID";
        sCheckInTime = "Check In";
        sCheckOutTime = "Check Out";
        sTaskName = "Task Name";

        setTextViews();
    }

    /**
     * Sets the Tamil header strings from Unicode escapes, then pushes them to the header
     * TextViews.
     */
    private void languageTamil()
    {
        sEmployeeId = "\u0b8a\u0bb4\u0bbf\u0baf\u0bb0\u0bcd \u0b90\u0b9f\u0bbf";
        sCheckInTime = "\u0b89\u0bb3\u0bcd\u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0ba8\u0bc7\u0bb0\u0bae\u0bcd";
        sCheckOutTime = "\u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1\u0bc1\u0bae\u0bcd \u0ba8\u0bc7\u0bb0\u0bae\u0bcd";
        sTaskName = "\u0baa\u0ba3\u0bbf \u0baa\u0bc6\u0baf\u0bb0\u0bcd";

        setTextViews();
    }

    /**
     * Needs the four header TextViews to be found first, which onCreateView does before choosing a
     * language.
     */
    private void setTextViews()
    {
        tv_attendanceReport_employeeId.setText(sEmployeeId);
        tv_attendanceReport_checkInTime.setText(sCheckInTime);
        tv_attendanceReport_checkOutTime.setText(sCheckOutTime);
        tv_attendanceReport_TaskName.setText(sTaskName);
    }
}
