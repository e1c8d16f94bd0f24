/*
 * Shows the field weight report for one day and lets the user switch to an earlier day.
 * onCreateView loads today's rows and the morning, noon and evening sums from FieldWeightDS, fills
 * the RecyclerView through a ReportAdapter and writes the sums into the total bar. The date button
 * opens a picker whose listener repeats the same load for the picked day, rebuilding the adapter
 * each time. The creation code and the listener share myCalendar, sDate and currentDDate, and
 * picks later than currentDDate are refused.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ReportAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FieldWeightReportFragment extends Fragment {

    View v;
    private RecyclerView rv_report;
    private ReportAdapter rAdapter;
    /**
     * dDate holds the last picked day; currentDDate is set once when the view is created and is
     * the upper bound every pick is checked against.
     */
    Date dDate, currentDDate;
    String  sDate;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Replaced in onCreateView and then changed in place by the listener, so each reopened picker
     * starts on the last day chosen, even a refused one.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * The yyyy-MM-dd string from this formatter is both the button label and the date argument to
     * every FieldWeightDS query; Locale.US keeps the digits ASCII.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    Button btn_date;
    private List<Report> reportList = new ArrayList<Report>();
    TextView tvMorningSum, tvNoonSum, tvEveningSum, tvTotSum;
    LinearLayout linearLayoutSumBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_field_weight_report, container, false);
        rv_report = v.findViewById(R.id.rv_fieldReport);
        btn_date = v.findViewById(R.id.btn_fieldReport_date);
        linearLayoutSumBar = v.findViewById(R.id.total_layout_fieldReport);
        tvMorningSum = v.findViewById(R.id.tv_fieldReport_sumMorning);
        tvNoonSum = v.findViewById(R.id.tv_fieldReport_sumNoon);
        tvEveningSum = v.findViewById(R.id.tv_fieldReport_sumEvening);
        tvTotSum = v.findViewById(R.id.tv_sum_fieldReport_total);

        myCalendar = Calendar.getInstance();
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        // currentDDate keeps the time of day at creation, and later picks only change year, month
        // and day, so picking today gives exactly this instant and passes the equals check below.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        reportList = new FieldWeightDS(getActivity()).getReport(sDate);
        // The sum bar is only made visible here; on an empty first load it keeps the visibility
        // set by the layout.
        if (!reportList.isEmpty())
        {
            linearLayoutSumBar.setVisibility(View.VISIBLE);
            double morningSum = new FieldWeightDS(getActivity()).getMorningSumValue(sDate);
            double noonSum = new FieldWeightDS(getActivity()).getNOONSumValue(sDate);
            double eveningSum = new FieldWeightDS(getActivity()).getEVENINGSumValue(sDate);
            tvMorningSum.setText(""+morningSum);
            tvNoonSum.setText(""+noonSum);
            tvEveningSum.setText(""+eveningSum);
            // The three parts are shown without a unit and only the total gets "  KG", e.g. 12.5 +
            // 8.0 + 0.0 shows "20.5  KG".
            tvTotSum.setText(""+ (morningSum+noonSum+eveningSum)+"  KG");
        }

        rAdapter = new ReportAdapter(reportList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int i, int i1, int i2) {
                myCalendar.set(Calendar.YEAR, i);
                myCalendar.set(Calendar.MONTH, i1);
                myCalendar.set(Calendar.DAY_OF_MONTH, i2);
                dDate = myCalendar.getTime();
                sDate = sdf.format(dDate);

                // A day after creation gives a later instant than currentDDate and is refused;
                // today or any earlier day is accepted.
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);
                    reportList = new FieldWeightDS(getActivity()).getReport(sDate);

                    // An empty day hides the sum bar, so the sums of the previous day are not left
                    // on screen.
                    if (reportList.isEmpty())
                    {
                        linearLayoutSumBar.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        linearLayoutSumBar.setVisibility(View.VISIBLE);
                        double morningSum = new FieldWeightDS(getActivity()).getMorningSumValue(sDate);
                        double noonSum = new FieldWeightDS(getActivity()).getNOONSumValue(sDate);
                        double eveningSum = new FieldWeightDS(getActivity()).getEVENINGSumValue(sDate);
                        tvMorningSum.setText(""+morningSum);
                        tvNoonSum.setText(""+noonSum);
                        tvEveningSum.setText(""+eveningSum);
                        tvTotSum.setText(""+ (morningSum+noonSum+eveningSum)+"  KG");
                    }
                    // A new adapter and layout manager replace the old ones rather than updating
                    // the list in place; here nested scrolling is turned off, while onCreateView
                    // turns it on.
                    rAdapter = new ReportAdapter(reportList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                } else {
                    // The refused day is already stored in myCalendar, so the picker reopened here
                    // starts on it while the label and list still show the previous day.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        };

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's current day and reports back to the shared
                // listener.
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return v;
    }
}
