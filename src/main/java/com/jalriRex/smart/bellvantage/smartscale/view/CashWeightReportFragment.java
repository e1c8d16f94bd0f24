/*
 * Shows a one-day summary of weight records of the "CASH" type, starting with today's date.
 * onCreateView binds the views and sets the label language from a stored preference. It then loads
 * the day's rows and the per-session sums and counts from SingleWeightDS and fills the
 * RecyclerView through PluckerReportAdapter. The date button opens a DatePickerDialog whose
 * listener repeats the same load for the chosen day and rejects any day after the creation date.
 * myCalendar and sDate are shared by the first load and the listener, so the picker reopens on the
 * last day picked.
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

public class CashWeightReportFragment extends Fragment {

    View v;
    private RecyclerView rv_report;
    Button btn_date;
    LinearLayout linearLayoutSumBar;
    TextView tvEarlyMorningSum , tvMorningSum , tvNoonSum , tvEveningSum , tvTotSum;
    TextView tvExtraSum;
    TextView tv_pluckerReport_sumLabelTotalW , tv_pluckerReport_labelTotal , tv_pluckerReport_labelEarlyMorning ,
            tv_pluckerReport_labelMorning , tv_pluckerReport_labelNoon , tv_pluckerReport_labelEvening , tv_pluckerReport_labelEmpId;

    TextView tv_pluckerReport_countEarlyMorning , tv_pluckerReport_countMorning , tv_pluckerReport_countNoon , tv_pluckerReport_countEvening;
    TextView tv_pluckerReport_labelExtra;

    /**
     * Label texts set by languageEnglish or languageTamil and then copied into the header views by
     * setTextViews.
     */
    String sSumLabelTotalW , sLabelTotal , sLabelExtra , sLabelEarlyMorning , sLabelMorning , sLabelNoon , sLabelEvening ,sLabelEmpId;

    /**
     * One listener is shared by the date button and the rejection branch inside it, so the user
     * can keep picking until the day is not after currentDDate.
     */
    DatePickerDialog.OnDateSetListener date;
    /**
     * Replaced by a fresh instance in onCreateView; onDateSet changes only year, month and day, so
     * the time of day stays as captured at creation.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits of the formatted date in ASCII whatever the device locale is,
     * because the same string is passed to every SingleWeightDS query.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * currentDDate is captured once at creation and is the latest day the picker accepts; dDate
     * holds the most recently picked day.
     */
    Date currentDDate , dDate;
    String sDate;

    private PluckerReportAdapter rAdapter;

    private List<PluckerReport> reportList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_weight_report, container, false);
        rv_report = v.findViewById(R.id.rv_pluckerReport);
        btn_date = v.findViewById(R.id.btn_pluckerReport_date);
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
        // The extra-weight column is forced visible for this report; its count view is only a
        // local, and no count text is written to it here.
        TextView tv_pluckerReport_countExtra = v.findViewById(R.id.tv_pluckerReport_countExtra);
        tv_pluckerReport_countExtra.setVisibility(View.VISIBLE);
        tv_pluckerReport_labelExtra.setVisibility(View.VISIBLE);
        tvExtraSum.setVisibility(View.VISIBLE);

        // A null preference and "english" both give English labels; any other non-null value gives
        // the languageTamil labels. This must come after the label views are bound, because
        // setTextViews writes to them.
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String sLang = sharedPreferencesHelper.getLanguage(getActivity());
        if (sLang != null) {
            if (sLang.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        myCalendar = Calendar.getInstance();
        myCalendar.get(Calendar.YEAR);
        myCalendar.get(Calendar.MONTH);
        myCalendar.get(Calendar.DAY_OF_MONTH);
        // Today's date at creation time becomes both the upper bound for the picker and the first
        // day loaded.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        // Rows are fetched for the formatted day and the "CASH" type; the sums and counts below
        // use the same two keys.
        reportList = new SingleWeightDS(getActivity()).getReport(sDate, "CASH");

        // When the list is empty, the summary views keep whatever text the layout gives them,
        // because this first load writes no zeros.
        if(!reportList.isEmpty())
        {
            // A new SingleWeightDS is built for each of the nine queries; the sums are per session
            // plus an extra bucket, and the counts cover only the four sessions.
            double earlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CASH");
            double morningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CASH");
            double noonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CASH");
            double eveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CASH");
            double extraSum = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CASH");

            int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CASH");
            int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CASH");
            int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CASH");
            int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CASH");

            tvEarlyMorningSum.setText(earlyMorningSum+"");
            tvMorningSum.setText(morningSum+"");
            tvNoonSum.setText(noonSum+"");
            tvEveningSum.setText(eveningSum+"");
            tvExtraSum.setText(extraSum+"");

            tv_pluckerReport_countEarlyMorning.setText(earlyMorningCount+"");
            tv_pluckerReport_countMorning.setText(morningCount+"");
            tv_pluckerReport_countNoon.setText(noonCount+"");
            tv_pluckerReport_countEvening.setText(eveningCount+"");
            // The total adds all five sums, including extra. For example, 1.5 + 2.0 + 0.0 + 3.25 +
            // 0.5 gives "7.25  KG"; plain double concatenation shows whole numbers as "12.0".
            double sum = earlyMorningSum+morningSum+noonSum+eveningSum+extraSum;
            tvTotSum.setText(sum+"  KG");

        }

        // The adapter gets the same list and type; notifyDataSetChanged runs right after
        // setAdapter with no other data change in between.
        rAdapter = new PluckerReportAdapter(reportList, "CASH");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();

        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                // Only the date fields change, so picking today gives exactly currentDDate and the
                // equals check matches it. Any later day fails both tests.
                dDate = myCalendar.getTime();

                // sDate is overwritten before the check. After a rejection it holds the rejected
                // day, while the button still shows the last accepted one.
                sDate = sdf.format(dDate);

                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);

                    // Same query sequence as the first load, run again for the picked day.
                    reportList = new SingleWeightDS(getActivity()).getReport(sDate, "CASH");
                    // If the chosen day has no records, the totals and counts are reset to zero.
                    if(!reportList.isEmpty())
                    {
                        double earlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CASH");
                        double morningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CASH");
                        double noonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CASH");
                        double eveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CASH");
                        double extraSum = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CASH");

                        int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CASH");
                        int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CASH");
                        int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CASH");
                        int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CASH");

                        tvEarlyMorningSum.setText(earlyMorningSum+"");
                        tvMorningSum.setText(morningSum+"");
                        tvNoonSum.setText(noonSum+"");
                        tvEveningSum.setText(eveningSum+"");
                        tvExtraSum.setText(extraSum+"");

                        tv_pluckerReport_countEarlyMorning.setText(earlyMorningCount+"");
                        tv_pluckerReport_countMorning.setText(morningCount+"");
                        tv_pluckerReport_countNoon.setText(noonCount+"");
                        tv_pluckerReport_countEvening.setText(eveningCount+"");
                        double sum = earlyMorningSum+morningSum+noonSum+eveningSum+extraSum;
                        tvTotSum.setText(sum+"  KG");

                    }
                    else
                    {
                        tvEarlyMorningSum.setText(0.0+"");
                        tvMorningSum.setText(0.0+"");
                        tvNoonSum.setText(0.0+"");
                        tvEveningSum.setText(0.0+"");
                        tvExtraSum.setText(0.0+"");

                        tv_pluckerReport_countEarlyMorning.setText(0+"");
                        tv_pluckerReport_countMorning.setText(0+"");
                        tv_pluckerReport_countNoon.setText(0+"");
                        tv_pluckerReport_countEvening.setText(0+"");
                        tvTotSum.setText(0.0+"  KG");
                    }
                    // A new adapter and layout manager replace the old ones on each accepted pick,
                    // instead of updating the existing adapter's list.
                    rAdapter = new PluckerReportAdapter(reportList, "CASH");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();


                } else {
                    // future dates are rejected; reopen the picker
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    // myCalendar already holds the rejected day, so the reopened picker starts on
                    // it.
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                }
            }
        };

        // The picker opens on the day held in myCalendar, which is today until a day has been
        // picked.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return v;
    }

    /**
     * Sets the English label texts, then applies them through setTextViews.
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
     * Sets the same label fields to the alternate-language text; the first two are written as
     * Unicode escapes and the rest as literal characters, and both forms give ordinary Java
     * strings.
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
     * Copies the eight label strings into their views; the views must already be bound, or this
     * throws a NullPointerException.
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
