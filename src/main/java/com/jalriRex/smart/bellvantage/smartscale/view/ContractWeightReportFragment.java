/*
 * Shows a one-day report of weight records of type "CONTRACT". onCreateView binds the views, sets
 * the label text from the stored language, and loads today's records plus per-slot sums and counts
 * from SingleWeightDS into the summary bar and a RecyclerView backed by PluckerReportAdapter. A
 * date button opens a DatePickerDialog. Its listener runs the same queries for the picked day, but
 * only when that day is not later than the instant the fragment was created; otherwise it shows an
 * error and reopens the picker. myCalendar, sDate and currentDDate are shared between the creation
 * code and the listener.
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

public class ContractWeightReportFragment extends Fragment{
    /**
     * Each load replaces this list instead of changing it in place, and a new adapter is then
     * built around it.
     */
    private List<PluckerReport> reportList = new ArrayList<>();
    private RecyclerView rv_report;
    private PluckerReportAdapter rAdapter;
    /**
     * dDate holds the last picked date; currentDDate is taken once in onCreateView and is the
     * upper bound a picked date is checked against.
     */
    Date
            dDate,
            currentDDate;
    /**
     * Reset in onCreateView and then changed by the date listener, so the picker always reopens on
     * the last day chosen, even a rejected one.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, so the date string passed to
     * SingleWeightDS has a fixed form: four-digit year, then zero-padded month and day joined by
     * hyphens.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    String sDate;
    TextView
            tv_pluckerReport_labelTotal,
            tv_pluckerReport_labelExtra,
            tv_pluckerReport_labelEvening,
            tv_pluckerReport_labelMorning,
            tv_pluckerReport_labelNoon,
            tv_pluckerReport_labelEarlyMorning,
            tv_pluckerReport_labelEmpId,
            tv_pluckerReport_countEarlyMorning,
            tv_pluckerReport_countMorning,
            tv_pluckerReport_countNoon,
            tv_pluckerReport_countEvening,
            tv_pluckerReport_sumLabelTotalW,
            tvEarlyMorningSum,
            tvMorningSum,
            tvNoonSum,
            tvEveningSum,
            tvExtraSum,
            tvTotSum;
    Button btn_date;
    LinearLayout linearLayoutSumBar;
    /**
     * Filled by languageEnglish or languageTamil and then copied onto the label views by
     * setTextViews.
     */
    String
            sSumLabelTotalW,
            sLabelTotal,
            sLabelExtra,
            sLabelEvening,
            sLabelMorning,
            sLabelNoon,
            sLabelEarlyMorning,
            sLabelEmpId;
    View v;
    /**
     * Built in onCreateView and used both by the date button and by the error path that reopens
     * the picker.
     */
    DatePickerDialog.OnDateSetListener date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        v = inflater.inflate(R.layout.fragment_weight_report, container, false);
        rv_report= v.findViewById(R.id.rv_pluckerReport);
        btn_date= v.findViewById(R.id.btn_pluckerReport_date);
        linearLayoutSumBar = v.findViewById(R.id.total_layout_pluckerReport);
        tvEarlyMorningSum = v.findViewById(R.id.tv_pluckerReport_sumEarlyMorning);
        tvMorningSum = v.findViewById(R.id.tv_pluckerReport_sumMorning);
        tvNoonSum = v.findViewById(R.id.tv_pluckerReport_sumNoon);
        tvEveningSum = v.findViewById(R.id.tv_pluckerReport_sumEvening);
        tvExtraSum = v.findViewById(R.id.tv_pluckerReport_sumExtra);
        tvTotSum = v.findViewById(R.id.tv_sum_pluckerReport_total);
        tv_pluckerReport_sumLabelTotalW = v.findViewById(R.id.tv_pluckerReport_sumLabelTotalW);
        tv_pluckerReport_labelTotal = v.findViewById(R.id.tv_pluckerReport_labelTotal);
        tv_pluckerReport_labelExtra = v.findViewById(R.id.tv_pluckerReport_labelExtra);
        tv_pluckerReport_labelEvening = v.findViewById(R.id.tv_pluckerReport_labelEvening);
        tv_pluckerReport_labelNoon = v.findViewById(R.id.tv_pluckerReport_labelNoon);
        tv_pluckerReport_labelEarlyMorning = v.findViewById(R.id.tv_pluckerReport_labelEarlyMorning);
        tv_pluckerReport_labelMorning = v.findViewById(R.id.tv_pluckerReport_labelMorning);
        tv_pluckerReport_labelEmpId = v.findViewById(R.id.tv_pluckerReport_labelEmpId);
        tv_pluckerReport_countEarlyMorning = v.findViewById(R.id.tv_pluckerReport_countEarlyMorning);
        tv_pluckerReport_countMorning = v.findViewById(R.id.tv_pluckerReport_countMorning);
        tv_pluckerReport_countNoon = v.findViewById(R.id.tv_pluckerReport_countNoon);
        tv_pluckerReport_countEvening = v.findViewById(R.id.tv_pluckerReport_countEvening);
        // The Extra column's count, label and sum are forced visible in this report; the count
        // view is only shown, and no value is written to it here.
        TextView tv_pluckerReport_countExtra = v.findViewById(R.id.tv_pluckerReport_countExtra);
        tv_pluckerReport_countExtra.setVisibility(View.VISIBLE);
        tv_pluckerReport_labelExtra.setVisibility(View.VISIBLE);
        tvExtraSum.setVisibility(View.VISIBLE);
        // A null language or "english" gives English labels; any other stored value gives the
        // Tamil set.
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String language = sharedPreferencesHelper.getLanguage(getActivity());
        if(language!=null){
            if(language.equals("english")){
                languageEnglish();
            }
            else{
                languageTamil();
            }
        }
        else{
            languageEnglish();
        }
        myCalendar = Calendar.getInstance();
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        // currentDDate keeps the time of day of this moment, not midnight, which is what makes the
        // equality check in the listener work for today.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(myCalendar.getTime());
        btn_date.setText(sDate);
        // The sums and counts are queried only when records exist; on an empty first load the
        // summary views keep whatever text the layout gives them. Each query builds its own
        // SingleWeightDS instance.
        reportList = new SingleWeightDS(getActivity()).getReport(sDate,"CONTRACT");
        if(!reportList.isEmpty()){
            double earlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CONTRACT");
            double morningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CONTRACT");
            double noonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CONTRACT");
            double eveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CONTRACT");
            double extraSum = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CONTRACT");
            int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CONTRACT");
            int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CONTRACT");
            int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CONTRACT");
            int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CONTRACT");
            tvEarlyMorningSum.setText(""+earlyMorningSum);
            tvMorningSum.setText(""+morningSum);
            tvNoonSum.setText(""+noonSum);
            tvEveningSum.setText(""+eveningSum);
            tvExtraSum.setText(""+extraSum);
            tv_pluckerReport_countEarlyMorning.setText(""+earlyMorningCount);
            tv_pluckerReport_countMorning.setText(""+morningCount);
            tv_pluckerReport_countNoon.setText(""+noonCount);
            tv_pluckerReport_countEvening.setText(""+eveningCount);
            // The + operators run left to right, so the five doubles are added as numbers before
            // the unit is appended; for example 1.5, 2.0, 0.0, 0.0 and 0.5 give "4.0  KG".
            tvTotSum.setText(earlyMorningSum + morningSum + noonSum + eveningSum + extraSum+  "  KG");
        }
        // The adapter receives the record list together with the same type string used in the
        // queries.
        rAdapter = new PluckerReportAdapter(reportList,"CONTRACT");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        // Nested scrolling is on for the first load, while the listener sets it off after a date
        // change.
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so they are passed
                // unchanged. The hour, minute, second and millisecond of myCalendar stay as they
                // were set in onCreateView.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dDate = myCalendar.getTime();
                sDate = sdf.format(dDate);
                // Because the time fields are unchanged, picking today gives a Date exactly equal
                // to currentDDate, so equals accepts it. Any earlier day is before it, and any
                // later day fails both tests.
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);
                    reportList = new SingleWeightDS(getActivity()).getReport(sDate,"CONTRACT");
                    if(!reportList.isEmpty()) {
                        double
                                earlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CONTRACT"),
                                morningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CONTRACT"),
                                noonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CONTRACT"),
                                eveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CONTRACT"),
                                extraSum = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CONTRACT");
                        int
                                earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CONTRACT"),
                                morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CONTRACT"),
                                noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CONTRACT"),
                                eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CONTRACT");
                        tvEarlyMorningSum.setText(""+earlyMorningSum);
                        tvMorningSum.setText(""+morningSum);
                        tvNoonSum.setText(""+noonSum);
                        tvEveningSum.setText(""+eveningSum);
                        tvExtraSum.setText(""+extraSum);
                        tv_pluckerReport_countEarlyMorning.setText(""+earlyMorningCount);
                        tv_pluckerReport_countMorning.setText(""+morningCount);
                        tv_pluckerReport_countNoon.setText(""+noonCount);
                        tv_pluckerReport_countEvening.setText(""+eveningCount);
                        tvTotSum.setText(earlyMorningSum + morningSum +  noonSum + eveningSum + extraSum+  "  KG");
                    }
                    else {
                        tvEarlyMorningSum.setText(""+0.0);
                        tvMorningSum.setText(""+0.0);
                        tvNoonSum.setText(""+0.0);
                        tvEveningSum.setText(""+0.0);
                        tvExtraSum.setText(""+0.0);
                        tv_pluckerReport_countEarlyMorning.setText(""+0);
                        tv_pluckerReport_countMorning.setText(""+0);
                        tv_pluckerReport_countNoon.setText(""+0);
                        tv_pluckerReport_countEvening.setText(""+0);
                        tvTotSum.setText(0.0+  "  KG");
                    }
                    // A fresh adapter and layout manager are installed for each accepted date,
                    // instead of updating the old adapter's data.
                    rAdapter = new PluckerReportAdapter(reportList,"CONTRACT");
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                }
                else{
                    // After the error toast the picker reopens on myCalendar, which now holds the
                    // rejected future day, so the user can correct it directly.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        };
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the day held in myCalendar: today at first, afterwards the last day
                // picked.
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return  v;
    }
    /**
     * Fills the label strings with English text and applies them at once.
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
     * Fills the same label fields with escaped Unicode strings; "(KG)" stays a literal suffix on
     * the weight labels.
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
     * Must be called only after the label views are bound in onCreateView, because it writes to
     * each of them directly.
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
