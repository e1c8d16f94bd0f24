/*
 * Shows a one-day weight report for records of the "CASHTYPE5" kind: a list of rows, per-session
 * sums and counts, and a grand total in kilograms. onCreateView binds the views and sets the
 * labels in English or Tamil from the stored language. It then loads today's figures through
 * SingleWeightDS and hands the rows to PluckerReportAdapter. A date button opens a
 * DatePickerDialog whose listener reloads the same figures for the chosen day and turns away days
 * after the moment captured when the view was built. myCalendar is shared by the first load, the
 * listener and every dialog, so each dialog opens on the last picked date, whether it was accepted
 * or not.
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

public class CashType5WeightReportFragment extends Fragment {
    /**
     * dDate holds the last date picked in the dialog; currentDDate is the moment captured in
     * onCreateView and is the upper bound every picked date is checked against.
     */
    Date dDate, currentDDate;
    Button btn_date;
    /**
     * Sum views show weight per session; count views show record counts for four sessions only,
     * since the extra-session count view is a local in onCreateView that is made visible but never
     * given text here.
     */
    TextView tv_pluckerReport_countEarlyMorning,tvMorningSum,tvNoonSum,tvEveningSum,tvExtraSum,tv_pluckerReport_countMorning,tv_pluckerReport_countNoon,tv_pluckerReport_countEvening,tvTotSum,tv_pluckerReport_sumLabelTotalW,tv_pluckerReport_labelTotal,tv_pluckerReport_labelExtra,tv_pluckerReport_labelEvening,tv_pluckerReport_labelNoon,tv_pluckerReport_labelMorning,tv_pluckerReport_labelEarlyMorning,tvEarlyMorningSum,tv_pluckerReport_labelEmpId;
    /**
     * sDate is the yyyy-MM-dd key passed to every SingleWeightDS query and shown on the date
     * button; the label strings are filled by languageEnglish or languageTamil and then copied
     * onto the views by setTextViews.
     */
    String sDate,sSumLabelTotalW,sLabelTotal,sLabelExtra,sLabelEvening,sLabelNoon,sLabelMorning,sLabelEarlyMorning,sLabelEmpId;
    LinearLayout linearLayoutSumBar;

    View rootView;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Replaced again in onCreateView; after that it carries the time of day from that moment plus
     * whatever year, month and day were last picked.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the formatted digits ASCII whatever the device locale, giving a four-digit
     * year and two-digit month and day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    private RecyclerView rv_report;
    /**
     * Starts empty and is replaced by the result of getReport on the first load and on each
     * accepted date.
     */
    private List<PluckerReport> reportList = new ArrayList<>();
    private PluckerReportAdapter rAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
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

        tv_pluckerReport_countEarlyMorning= rootView.findViewById(R.id.tv_pluckerReport_countEarlyMorning);
        tv_pluckerReport_countMorning= rootView.findViewById(R.id.tv_pluckerReport_countMorning);
        tv_pluckerReport_countNoon= rootView.findViewById(R.id.tv_pluckerReport_countNoon);
        tv_pluckerReport_countEvening = rootView.findViewById(R.id.tv_pluckerReport_countEvening);

        // The three extra-session views are set to VISIBLE here, so this report always shows the
        // extra column whatever visibility the layout gives them.
        TextView tv_pluckerReport_countExtra= rootView.findViewById(R.id.tv_pluckerReport_countExtra);
        tv_pluckerReport_countExtra.setVisibility(View.VISIBLE);
        tv_pluckerReport_labelExtra.setVisibility(View.VISIBLE);
        tvExtraSum.setVisibility(View.VISIBLE);

        // A null language falls back to English, and any stored value other than "english" selects
        // Tamil. This must follow the label lookups above, because setTextViews writes into those
        // views.
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String language = sharedPreferencesHelper.getLanguage(getActivity());
        if(language!=null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        }else{
            languageEnglish();
        }


        myCalendar = Calendar.getInstance();
        myCalendar.get(Calendar.YEAR);
        myCalendar.get(Calendar.MONTH);
        myCalendar.get(Calendar.DATE);
        // This Date includes the current time of day, and the date listener compares picked dates
        // against it.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);
        reportList = new SingleWeightDS(getActivity()).getReport(sDate,"CASHTYPE5");
        // With an empty list, the sum and count views keep the text they were inflated with; only
        // the date listener writes explicit zeros.
        if(!reportList.isEmpty()) {
            // Each figure comes from a fresh SingleWeightDS built on the activity, queried with
            // the same date key and type string as the row list.
            double sumEarlyMorning =  new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate,"CASHTYPE5");
            double sumMorning =  new SingleWeightDS(getActivity()).getMorningSumValue(sDate,"CASHTYPE5");
            double sumNoon = new SingleWeightDS(getActivity()).getNOONSumValue(sDate,"CASHTYPE5");
            double sumEvening =new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate,"CASHTYPE5");
            double sumExtra =new SingleWeightDS(getActivity()).getEXTRASumValue(sDate,"CASHTYPE5");

            int countEarlyMorning =  new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate,"CASHTYPE5");
            int countMorning =  new SingleWeightDS(getActivity()).getMorningCount(sDate,"CASHTYPE5");
            int countNoon =  new SingleWeightDS(getActivity()).getNoonCount(sDate,"CASHTYPE5");
            int countEvening = new SingleWeightDS(getActivity()).getEveningCount(sDate,"CASHTYPE5");
            tvEarlyMorningSum.setText(sumEarlyMorning+""); tvMorningSum.setText(sumMorning+"");
            tvNoonSum.setText(sumNoon+""); tvEveningSum.setText(sumEvening+""); tvExtraSum.setText(sumExtra+"");
            tv_pluckerReport_countEarlyMorning.setText(countEarlyMorning+""); tv_pluckerReport_countMorning.setText(countMorning+"");
            tv_pluckerReport_countNoon.setText(countNoon+"");tv_pluckerReport_countEvening.setText(countEvening+"");
            // The five doubles are added before the string is appended, because + works left to
            // right: 12.5 + 10.0 + 0.0 + 3.5 + 1.0 gives 27.0, shown as "27.0  KG".
            tvTotSum.setText(sumEarlyMorning+sumMorning+sumNoon+sumEvening+sumExtra+"  KG");
        }
        // The adapter is given both the row list and the type string used for the queries.
        rAdapter = new PluckerReportAdapter(reportList,"CASHTYPE5");

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();
        // Kept in a field so the rejection branch inside it can open a new dialog that reports
        // back to this same listener.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, which matches Calendar.MONTH, so month passes
                // through unchanged. Only the date fields change, so the time of day stays the one
                // captured in onCreateView; picking today therefore yields a Date equal to
                // currentDDate and passes the check below.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                dDate = myCalendar.getTime();
                // sDate is updated before the check, so a rejected date still leaves its string in
                // sDate, though the button text is changed only when the date is accepted.
                sDate = sdf.format(dDate);

                // only today or earlier dates can be reported
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);
                    reportList = new SingleWeightDS(getActivity()).getReport(sDate,"CASHTYPE5");
                    // Sums and counts are read when the chosen day has records. With an empty
                    // list they are reset to zero before the adapter below is replaced.
                    if(!reportList.isEmpty()) {

                        double sumEarlyMorning =  new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate,"CASHTYPE5");
                        double sumMorning =  new SingleWeightDS(getActivity()).getMorningSumValue(sDate,"CASHTYPE5");
                        double sumNoon = new SingleWeightDS(getActivity()).getNOONSumValue(sDate,"CASHTYPE5");
                        double sumEvening =new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate,"CASHTYPE5");
                        double sumExtra =new SingleWeightDS(getActivity()).getEXTRASumValue(sDate,"CASHTYPE5");

                        int countEarlyMorning =  new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate,"CASHTYPE5");
                        int countMorning =  new SingleWeightDS(getActivity()).getMorningCount(sDate,"CASHTYPE5");
                        int countNoon =  new SingleWeightDS(getActivity()).getNoonCount(sDate,"CASHTYPE5");
                        int countEvening = new SingleWeightDS(getActivity()).getEveningCount(sDate,"CASHTYPE5");
                        tvEarlyMorningSum.setText(sumEarlyMorning+""); tvMorningSum.setText(sumMorning+"");
                        tvNoonSum.setText(sumNoon+""); tvEveningSum.setText(sumEvening+""); tvExtraSum.setText(sumExtra+"");
                        tv_pluckerReport_countEarlyMorning.setText(countEarlyMorning+""); tv_pluckerReport_countMorning.setText(countMorning+"");
                        tv_pluckerReport_countNoon.setText(countNoon+"");tv_pluckerReport_countEvening.setText(countEvening+"");
                        tvTotSum.setText(sumEarlyMorning+sumMorning+sumNoon+sumEvening+sumExtra+"  KG");
                    } else {
                        tvEarlyMorningSum.setText(0.0+""); tvMorningSum.setText(0.0+"");
                        tvNoonSum.setText(0.0+""); tvEveningSum.setText(0.0+""); tvExtraSum.setText(0.0+"");
                        tv_pluckerReport_countEarlyMorning.setText(0+""); tv_pluckerReport_countMorning.setText(0+"");
                        tv_pluckerReport_countNoon.setText(0+"");tv_pluckerReport_countEvening.setText(0+"");
                        tvTotSum.setText(0.0+"  KG");
                    }
                    // A new adapter and layout manager are attached for each accepted date instead
                    // of the old adapter's list being updated.
                    rAdapter = new PluckerReportAdapter(reportList,"CASHTYPE5");

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                }  else {
                    // The toast shows for 1000 milliseconds, then the dialog reopens at the
                    // rejected date, because myCalendar already holds it.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);

                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DATE)).show();
                }
            }

        };

        // Every click builds a new dialog preset from myCalendar, so it opens on today at first
        // and later on the last picked date.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE)).show();
            }
        });

        return rootView;
    }

    /**
     * Fills the eight label strings with English text and pushes them onto the views through
     * setTextViews.
     */
    private void languageEnglish(){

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
     * Fills the same eight label strings from Unicode-escaped Tamil-script text, keeping the
     * "(KG)" suffix on the weight columns, then pushes them onto the views through setTextViews.
     */
    private void languageTamil(){

        sSumLabelTotalW = "\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4\u0bae\u0bcd \u0b8e\u0b9f\u0bc8";
        sLabelTotal = "\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4\u0bae\u0bcd (KG)";
        sLabelExtra = "\u0bae\u0bc7\u0bb2\u0ba4\u0bbf\u0b95 (KG)";
        sLabelEvening = "\u0b9a\u0bbe\u0baf\u0b99\u0bcd\u0b95\u0bbe\u0bb2\u0bae\u0bcd (KG)";
        sLabelNoon = "\u0ba8\u0ba3\u0bcd\u0baa\u0b95\u0bb2\u0bcd (KG)";
        sLabelMorning = "\u0b95\u0bbe\u0bb2\u0bc8 (KG)";
        sLabelEarlyMorning = "\u0b85\u0ba4\u0bbf\u0b95\u0bbe\u0bb2\u0bc8 (KG)";
        sLabelEmpId = "\u0b8a\u0bb4\u0bbf\u0baf\u0bb0\u0bcd \u0b90\u0b9f\u0bbf";
        setTextViews();

    }
    /**
     * Copies each label string onto its view; it needs the views bound in onCreateView and the
     * strings set by one of the two language methods first.
     */
    private void setTextViews(){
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
