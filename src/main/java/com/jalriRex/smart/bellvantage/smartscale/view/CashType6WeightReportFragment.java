/*
 * Shows a per-day weight report: on creation it loads today's rows and period totals from
 * SingleWeightDS for the "CASHNAME" key, and then reloads them whenever the user picks another
 * date. The date is kept in myCalendar and formatted as a yyyy-MM-dd string, which is passed
 * unchanged to every SingleWeightDS query and to the button label. For a valid date the fragment
 * fetches a row list and fills a RecyclerView through PluckerReportAdapter. It also queries five
 * period weight sums and four period counts and writes them, with a grand total, into the summary
 * bar. Label text is chosen once, from the stored language preference, before any data is loaded.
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
import com.jalriRex.smart.bellvantage.smartscale.adapter.PluckerReportAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckerReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All state lives in fields set up in onCreateView, so the date listener and click listener
 * created there read and update the same calendar, date string and views.
 */
public class CashType6WeightReportFragment extends Fragment {

    /**
     * Shared by the first load, the date listener and the dialog launcher, so each new dialog
     * opens on the last date written into it.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so the query key for a given
     * day is always the same string.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    Button btn_date;
    DatePickerDialog.OnDateSetListener date;
    /**
     * The date string last written by the first load or the picker, used both as the button label
     * and as the query argument.
     */
    String sDate;
    /**
     * currentDDate is the upper bound for accepted dates and is fixed when the view is created.
     * dDate holds the latest picked date.
     */
    Date currentDDate, dDate;
    private RecyclerView rv_report;
    /**
     * Replaced, not changed in place, on each load. The adapter is rebuilt around the new list
     * each time.
     */
    private List<PluckerReport> reportList = new ArrayList<>();
    private PluckerReportAdapter rAdapter;
    LinearLayout linearLayoutSumBar;

    /**
     * Per-period counts filled from SingleWeightDS count queries.
     */
    TextView tv_pluckerReport_countEarlyMorning, tv_pluckerReport_countMorning, tv_pluckerReport_countEvening, tv_pluckerReport_countNoon, tv_pluckerReport_countExtra;
    /**
     * Per-period weight sums plus tvTotSum, which shows their total followed by "  KG".
     */
    TextView tvEarlyMorningSum, tvMorningSum, tvNoonSum, tvEveningSum, tvExtraSum, tvTotSum;
    View rootView;
    /**
     * Label strings filled by languageEnglish or languageTamil and then pushed to the matching
     * label views by setTextViews.
     */
    String sSumLabelTotalW, sLabelTotal, sLabelExtra, sLabelEvening, sLabelNoon, sLabelMorning, sLabelEarlyMorning, sLabelEmpId;
    TextView tv_pluckerReport_sumLabelTotalW, tv_pluckerReport_labelTotal, tv_pluckerReport_labelExtra, tv_pluckerReport_labelEvening, tv_pluckerReport_labelNoon, tv_pluckerReport_labelMorning, tv_pluckerReport_labelEarlyMorning, tv_pluckerReport_labelEmpId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_weight_report, container, false);
        rv_report = rootView.findViewById(R.id.rv_pluckerReport);

        btn_date = rootView.findViewById(R.id.btn_pluckerReport_date);
        linearLayoutSumBar = rootView.findViewById(R.id.total_layout_pluckerReport);
        tvEarlyMorningSum = rootView.findViewById(R.id.tv_pluckerReport_sumEarlyMorning);
        tvMorningSum = rootView.findViewById(R.id.tv_pluckerReport_sumMorning);
        tvNoonSum = rootView.findViewById(R.id.tv_pluckerReport_sumNoon);
        tvEveningSum = rootView.findViewById(R.id.tv_pluckerReport_sumEvening);
        tvExtraSum = rootView.findViewById(R.id.tv_pluckerReport_sumExtra);
        tvTotSum = rootView.findViewById(R.id.tv_sum_pluckerReport_total);
        tv_pluckerReport_sumLabelTotalW = rootView.findViewById(R.id.tv_pluckerReport_sumLabelTotalW);

        tv_pluckerReport_labelTotal = rootView.findViewById(R.id.tv_pluckerReport_labelTotal);
        tv_pluckerReport_labelExtra = rootView.findViewById(R.id.tv_pluckerReport_labelExtra);
        tv_pluckerReport_labelEvening = rootView.findViewById(R.id.tv_pluckerReport_labelEvening);
        tv_pluckerReport_labelNoon = rootView.findViewById(R.id.tv_pluckerReport_labelNoon);
        tv_pluckerReport_labelMorning = rootView.findViewById(R.id.tv_pluckerReport_labelMorning);
        tv_pluckerReport_labelEarlyMorning = rootView.findViewById(R.id.tv_pluckerReport_labelEarlyMorning);
        tv_pluckerReport_labelEmpId = rootView.findViewById(R.id.tv_pluckerReport_labelEmpId);

        //Employee Count
        tv_pluckerReport_countEarlyMorning = rootView.findViewById(R.id.tv_pluckerReport_countEarlyMorning);
        tv_pluckerReport_countMorning = rootView.findViewById(R.id.tv_pluckerReport_countMorning);
        tv_pluckerReport_countNoon = rootView.findViewById(R.id.tv_pluckerReport_countNoon);
        tv_pluckerReport_countEvening = rootView.findViewById(R.id.tv_pluckerReport_countEvening);
        tv_pluckerReport_countExtra = rootView.findViewById(R.id.tv_pluckerReport_countExtra);
        //For Extra pluck change to Make visibility VISIBLE
        tv_pluckerReport_countExtra.setVisibility(View.VISIBLE);
        //For Extra pluck change to Make visibility VISIBLE
        tv_pluckerReport_labelExtra.setVisibility(View.VISIBLE);
        //For Extra pluck change to Make visibility VISIBLE
        tvExtraSum.setVisibility(View.VISIBLE);
        //Change LANGUAGE
        SharedPreferencesHelper sPrefHlpr = new SharedPreferencesHelper();
        // A null preference or the exact value "english" selects English. Any other stored value
        // selects Tamil. This has to run after the label views above are bound, because both
        // branches end in setTextViews.
        final String language = sPrefHlpr.getLanguage(getActivity());
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }




        // A fresh instance captures the current date and time of day. The picker later changes
        // only year, month and day, so this time of day stays in every later date.
        myCalendar = Calendar.getInstance();
        myCalendar.get(Calendar.YEAR);
        myCalendar.get(Calendar.MONTH);
        myCalendar.get(Calendar.DAY_OF_MONTH);

        // Upper limit for the picker check, taken from the same calendar so that choosing today
        // later gives an equal Date.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        //Get Report
        reportList = new SingleWeightDS(getActivity()).getReport(sDate, "CASHNAME");
        // When no rows exist for today, no summary view is written here, so they keep the text
        // from the layout.
        if (!reportList.isEmpty()) {
            // Each figure comes from a separate SingleWeightDS instance and query, filtered by the
            // date string and "CASHNAME".
            double sumEarlyMorning = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CASHNAME");
            double sumMorning = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CASHNAME");
            double sumNoon = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CASHNAME");
            double sumEvening = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CASHNAME");
            double sumExtra = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CASHNAME");
            //Count Employee
            int sCountEarlyMorning = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CASHNAME");
            int sCountMorning = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CASHNAME");
            int sCountNoon = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CASHNAME");
            int sCountEvening = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CASHNAME");
            // Appending "" turns the double into text, so 12.5 shows as "12.5" and a whole number
            // as "12.0".
            tvEarlyMorningSum.setText(sumEarlyMorning + "");
            tvMorningSum.setText(sumMorning + "");
            tvNoonSum.setText(sumNoon + "");
            tvEveningSum.setText(sumEvening + "");
            tvExtraSum.setText(sumExtra + "");
            //Show Employee Count
            tv_pluckerReport_countEarlyMorning.setText(sCountEarlyMorning + "");
            tv_pluckerReport_countMorning.setText(sCountMorning + "");
            tv_pluckerReport_countNoon.setText(sCountNoon + "");
            tv_pluckerReport_countEvening.setText(sCountEvening + "");
            // The total adds all five sums, including extra. For example, 3.0 + 4.5 + 0.0 + 2.0 +
            // 1.5 shows as "11.0  KG".
            tvTotSum.setText((sumEarlyMorning + sumMorning + sumNoon + sumEvening + sumExtra) + "  KG");
        }


        // The adapter is given the list and the same "CASHNAME" key used for the queries.
        rAdapter = new PluckerReportAdapter(reportList, "CASHNAME");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(layoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();

        //////////////////////////////////////////////////////Calendar
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only the date fields are set, so the time of day from creation is kept. That
                // makes the before/equals test below a comparison of calendar days.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dDate = myCalendar.getTime();
                sDate = sdf.format(dDate);
                //Only dates up to the current date are accepted
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    // Example: if the view was created at 10:15, picking that same day gives 10:15
                    // again, equal to currentDDate, and it is accepted. Any earlier day is before
                    // it and is accepted. The next day is after it and goes to the error branch.
                    btn_date.setText(sDate);
                    // Same sequence of queries as the first load, repeated for the chosen date
                    // string.
                    reportList = new SingleWeightDS(getActivity()).getReport(sDate, "CASHNAME");
                    if (!reportList.isEmpty()) {
                        double sumEarlyMorning = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CASHNAME");
                        double sumMorning = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CASHNAME");
                        double sumNoon = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CASHNAME");
                        double sumEvening = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CASHNAME");
                        double sumExtra = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CASHNAME");
                        //Count Employee
                        int sCountEarlyMorning = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CASHNAME");
                        int sCountMorning = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CASHNAME");
                        int sCountNoon = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CASHNAME");
                        int sCountEvening = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CASHNAME");
                        tvEarlyMorningSum.setText(sumEarlyMorning + "");
                        tvMorningSum.setText(sumMorning + "");
                        tvNoonSum.setText(sumNoon + "");
                        tvEveningSum.setText(sumEvening + "");
                        tvExtraSum.setText(sumExtra + "");
                        //Show Employee Count
                        tv_pluckerReport_countEarlyMorning.setText(sCountEarlyMorning + "");
                        tv_pluckerReport_countMorning.setText(sCountMorning + "");
                        tv_pluckerReport_countNoon.setText(sCountNoon + "");
                        tv_pluckerReport_countEvening.setText(sCountEvening + "");
                        tvTotSum.setText((sumEarlyMorning + sumMorning + sumNoon + sumEvening + sumExtra) + "  KG");

                    } else {
                        // Unlike the first load, an empty day resets every sum and count view, so
                        // figures from the previous date do not stay on screen.
                        tvEarlyMorningSum.setText(0.0 + "");
                        tvMorningSum.setText(0.0 + "");
                        tvNoonSum.setText(0.0 + "");
                        tvEveningSum.setText(0.0 + "");
                        tvExtraSum.setText(0.0 + "");
                        tv_pluckerReport_countEarlyMorning.setText(0 + "");
                        tv_pluckerReport_countMorning.setText(0 + "");
                        tv_pluckerReport_countNoon.setText(0 + "");
                        tv_pluckerReport_countEvening.setText(0 + "");
                        tvTotSum.setText(0.0 + "  KG");
                    }
                    // A new adapter and layout manager are attached each time, which replaces the
                    // whole list rather than updating the old adapter.
                    rAdapter = new PluckerReportAdapter(reportList, "CASHNAME");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(layoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    // After a date is picked, nested scrolling is turned off. The first load turns
                    // it on.
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                } else {
                    // Rejected dates still leave myCalendar set to the chosen day, so the dialog
                    // opened next starts on that rejected date.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    // The dialog is reopened with the same listener, so the user stays in the
                    // date-choice loop until an accepted date is set or the dialog is dismissed.
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }

        };
        // The listener is assigned before this click handler can run, so every dialog opened here
        // reports to the shared date listener.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog takes a zero-based month, which matches Calendar.MONTH, so no
                // adjustment is needed.
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return rootView;
    }

    /**
     * Sets the eight label strings to English and applies them. It is called only from
     * onCreateView, after the views are bound.
     */
    private void languageEnglish() {
        sSumLabelTotalW = "TOTAL WEIGHT";
        sLabelTotal = "Total(KG)";
        sLabelExtra = "Extra (KG)";
        sLabelEvening = "Evening (KG)";
        sLabelNoon = "Noon (KG)";
        sLabelMorning = "Morning (KG)";
        sLabelEarlyMorning = "Early Morning (KG)";
        sLabelEmpId = "Employee ID";
        setTextViews();
    }

    /**
     * Sets the same eight label fields to Tamil text, keeping the "(KG)" suffix on the weight
     * labels, and applies them.
     */
    private void languageTamil() {
        sSumLabelTotalW = "\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4\u0bae\u0bcd \u0b8e\u0b9f\u0bc8";
        sLabelTotal = "\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4\u0bae\u0bcd (KG)";
        sLabelExtra = "மேலதிக (KG)";
        sLabelEvening = "சாயங்காலம் (KG)";
        sLabelNoon = "நண்பகல் (KG)";
        sLabelMorning = "காலை (KG)";
        sLabelEarlyMorning = "அதிகாலை (KG)";
        sLabelEmpId = "ஊழியர் ஐடி";
        setTextViews();
    }

    /**
     * Copies each label string into its view. It must only run after onCreateView has looked up
     * these views, since the fields are null until then.
     */
    private void setTextViews() {
        tv_pluckerReport_sumLabelTotalW.setText(sSumLabelTotalW);
        tv_pluckerReport_labelTotal.setText(sLabelTotal);
        tv_pluckerReport_labelExtra.setText(sLabelExtra);
        tv_pluckerReport_labelEvening.setText(sLabelEvening);
        tv_pluckerReport_labelNoon.setText(sLabelNoon);
        tv_pluckerReport_labelMorning.setText(sLabelMorning);
        tv_pluckerReport_labelEarlyMorning.setText(sLabelEarlyMorning);
        tv_pluckerReport_labelEmpId.setText(sLabelEmpId);
    }


}
