/*
 * Shows one day's vehicle-loading rows in a list, starting with today, and lets the user pick
 * another day. onCreateView formats today as yyyy-MM-dd, asks VehicleLoadingDS for that day's rows
 * and binds them through VehicleLoadReportAdapter; the date listener repeats the same load for an
 * accepted date. myCalendar keeps the last picked date so the picker reopens on it, while
 * currentDDate, captured once when the view is built, is the latest date accepted.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.VehicleLoadReportAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingListModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VehicleLoadingReportFragment extends Fragment {
    private RecyclerView rv_report;
    private VehicleLoadReportAdapter rAdapter;
    View rootView;

    Button btn_date;
    DatePickerDialog.OnDateSetListener date;
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits Western whatever the device locale; the same string is shown on
     * the button and passed to the data source as the day to load.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * dDate is the last picked date; currentDDate is the exact moment the view was built, time of
     * day included.
     */
    Date dDate,currentDDate;
    String sDate;

    private List<VehicleLoadingListModule> reportList = new ArrayList<>();

    public  VehicleLoadingReportFragment() {
        //default construct required
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootConstain,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_vehicleload_report, rootConstain, false);

        rv_report = rootView.findViewById(R.id.rv_VehicleLoadReport);
        btn_date = rootView.findViewById(R.id.btn_VehicleLoadReport_date);

        // Re-read here so the calendar holds the moment this view is built; currentDDate comes
        // from this same instance, so both carry the same milliseconds.
        myCalendar = Calendar.getInstance();
        int currentYear = myCalendar.get(Calendar.YEAR);
        int currentMonth = myCalendar.get(Calendar.MONTH);
        int currentDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        VehicleLoadingDS vehicleLoadDS;
        vehicleLoadDS = new VehicleLoadingDS(getContext());
        reportList= vehicleLoadDS.getVehicleListView(sDate);

        rAdapter = new VehicleLoadReportAdapter(reportList);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(layoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);

        rAdapter.notifyDataSetChanged();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only year, month and day are set, so the time of day stays that of the view's
                // creation and dDate can compare equal to currentDDate. Built at 09:30 on day 10:
                // picking day 10 gives an equal Date and is accepted, picking day 11 is after it
                // and is rejected.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dDate = myCalendar.getTime();
                sDate = sdf.format(dDate);

                // Future dates are rejected
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);
                    VehicleLoadingDS vehicleLoadDS;
                    vehicleLoadDS = new VehicleLoadingDS(getContext());
                    reportList= vehicleLoadDS.getVehicleListView(sDate);

                    // A new adapter is built over the freshly loaded list instead of updating the
                    // old one.
                    rAdapter = new VehicleLoadReportAdapter(reportList);
                    LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(layoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);

                    rAdapter.notifyDataSetChanged();

                } else {
                    // The rejected date stays in myCalendar because it was set before the check,
                    // so the picker reopened here starts on that future date.
                    KToast.errorToast(getActivity(), "Please choose correct date!",
                            Gravity.BOTTOM, 1000);

                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        };

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The picker opens on myCalendar: today at first, then the last picked date, even
                // a rejected one.
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        return rootView;
    }
}
