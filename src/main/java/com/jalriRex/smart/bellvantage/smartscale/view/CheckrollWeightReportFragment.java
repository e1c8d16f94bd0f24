/*
 * Shows the "CHECKROLL" weight report for one day: per-employee rows from SingleWeightDS.getReport
 * in a RecyclerView, plus a bar of per-session sums, per-session counts and a grand total in
 * kilograms. onCreateView first sets the column labels from the saved language. It then loads the
 * current day's report and wires a date listener that reloads everything for a picked day not
 * later than the creation moment. The label setters write into views found earlier in
 * onCreateView, so they must run after those lookups. The calendar, formatter, date string and
 * report list are shared between onCreateView and the listener.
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

public class CheckrollWeightReportFragment extends Fragment {
    View v;
    private RecyclerView rv_report;
    private PluckerReportAdapter rAdapter;
    Button btn_date;
    LinearLayout linearLayoutSumBar;

    String sDate;
    Date currentDDate;
    Date dDate;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Replaced in onCreateView, so its time of day matches currentDDate. The listener changes only
     * the date fields, which keeps later comparisons against currentDDate consistent.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    private List<PluckerReport> reportList = new ArrayList<>();

    /**
     * Label texts filled by languageEnglish or languageTamil and pushed to the header and sum bar
     * views by setTextViews.
     */
    String sLabelTotal, sLabelExtra, sLabelEvening, sLabelNoon, sLabelMorning, sLabelEarlyMorning, sLabelEmpId, sSumLabelTotalW;
    TextView tv_pluckerReport_countEarlyMorning, tv_pluckerReport_countMorning,
            tv_pluckerReport_countNoon, tv_pluckerReport_countEvening;

    TextView tv_pluckerReport_labelEarlyMorning, tv_pluckerReport_labelMorning,
            tv_pluckerReport_labelNoon, tv_pluckerReport_labelEvening,
            tv_pluckerReport_labelExtra, tv_pluckerReport_labelTotal,
            tv_pluckerReport_labelEmpId;
    TextView tvEarlyMorningSum, tvMorningSum, tvNoonSum, tvEveningSum, tvExtraSum, tvTotSum, tv_pluckerReport_sumLabelTotalW;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        // The extra-weight column, label and sum are made visible here. Only four counts are set
        // below, for early morning, morning, noon and evening.
        TextView tv_countExtra = v.findViewById(R.id.tv_pluckerReport_countExtra);
        tv_countExtra.setVisibility(View.VISIBLE);

        tv_pluckerReport_labelExtra.setVisibility(View.VISIBLE);
        tvExtraSum.setVisibility(View.VISIBLE);

        // A null language falls back to English, as does the exact value "english". Any other
        // non-null value, including a different casing, selects languageTamil.
        SharedPreferencesHelper sph = new SharedPreferencesHelper();
        String s = sph.getLanguage(getActivity());

        if (s != null) {
            if (s.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        myCalendar = Calendar.getInstance();
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        // currentDDate is the upper bound for later picks. sDate is the yyyy-MM-dd key passed with
        // "CHECKROLL" to every SingleWeightDS query.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        SingleWeightDS dsObj = new SingleWeightDS(getActivity());

        reportList = dsObj.getReport(sDate, "CHECKROLL");

        // When today's report is empty, the sum and count views keep whatever text the layout
        // gives them. Only the listener below writes explicit zeros.
        if (!reportList.isEmpty()) {
            // Each figure comes from its own query on a fresh SingleWeightDS with the same date
            // and type. This is nine extra calls besides getReport.
            double earlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CHECKROLL");
            double morningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CHECKROLL");
            double noonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CHECKROLL");
            double eveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CHECKROLL");
            double extraSum = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CHECKROLL");

            int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CHECKROLL");
            int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CHECKROLL");
            int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CHECKROLL");
            int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CHECKROLL");

            // Concatenating with "" gives Double.toString output, so a sum of 12 shows as "12.0".
            tvEarlyMorningSum.setText("" + earlyMorningSum);
            tvMorningSum.setText("" + morningSum);
            tvNoonSum.setText("" + noonSum);
            tvEveningSum.setText("" + eveningSum);
            tvExtraSum.setText("" + extraSum);

            tv_pluckerReport_countEarlyMorning.setText("" + earlyMorningCount);
            tv_pluckerReport_countMorning.setText("" + morningCount);
            tv_pluckerReport_countNoon.setText("" + noonCount);
            tv_pluckerReport_countEvening.setText("" + eveningCount);

            // The five doubles are added numerically before the string is appended, because
            // evaluation runs left to right. For example, 10.5 + 12.0 + 0.0 + 8.25 + 1.0 gives
            // "31.75  KG".
            tvTotSum.setText(earlyMorningSum + morningSum + noonSum + eveningSum + extraSum + "  KG");
        }

        // The adapter is created even for an empty list, so the RecyclerView always has an adapter
        // attached.
        rAdapter = new PluckerReportAdapter(reportList, "CHECKROLL");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(layoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();

        // Reloads the rows and the whole sum bar for a picked day. It repeats the onCreateView
        // steps so that the views never show figures from a previous date.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so no adjustment is
                // needed. Picking the current day yields a Date equal to currentDDate, because the
                // time of day is unchanged. Any later day is rejected.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dDate = myCalendar.getTime();

                sDate = sdf.format(dDate);

                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);

                    SingleWeightDS dsObj = new SingleWeightDS(getActivity());
                    // dsObj here is a new local that shadows the one in onCreateView. reportList
                    // itself is replaced, so the earlier adapter's list is no longer updated.
                    reportList = dsObj.getReport(sDate, "CHECKROLL");

                    // If the new date has no rows, the sum, count and total views are set to zero.
                    if (!reportList.isEmpty()) {
                        double earlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CHECKROLL");
                        double morningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CHECKROLL");
                        double noonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CHECKROLL");
                        double eveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CHECKROLL");
                        double extraSum = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CHECKROLL");

                        int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CHECKROLL");
                        int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CHECKROLL");
                        int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CHECKROLL");
                        int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CHECKROLL");

                        tvEarlyMorningSum.setText("" + earlyMorningSum);
                        tvMorningSum.setText("" + morningSum);
                        tvNoonSum.setText("" + noonSum);
                        tvEveningSum.setText("" + eveningSum);
                        tvExtraSum.setText("" + extraSum);

                        tv_pluckerReport_countEarlyMorning.setText("" + earlyMorningCount);
                        tv_pluckerReport_countMorning.setText("" + morningCount);
                        tv_pluckerReport_countNoon.setText("" + noonCount);
                        tv_pluckerReport_countEvening.setText("" + eveningCount);

                        tvTotSum.setText(earlyMorningSum + morningSum + noonSum + eveningSum + extraSum + "  KG");
                    } else {
                        tvEarlyMorningSum.setText("" + 0.0);
                        tvMorningSum.setText("" + 0.0);
                        tvNoonSum.setText("" + 0.0);
                        tvEveningSum.setText("" + 0.0);
                        tvExtraSum.setText("" + 0.0);

                        tv_pluckerReport_countEarlyMorning.setText("" + 0);
                        tv_pluckerReport_countMorning.setText("" + 0);
                        tv_pluckerReport_countNoon.setText("" + 0);
                        tv_pluckerReport_countEvening.setText("" + 0);

                        tvTotSum.setText(0.0 + "  KG");
                    }

                    // A new adapter and layout manager are attached instead of notifying the old
                    // adapter. Nested scrolling is switched off here, unlike the initial setup.
                    rAdapter = new PluckerReportAdapter(reportList, "CHECKROLL");
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(layoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                } else {

                    // myCalendar and sDate already hold the rejected day, so the reopened dialog
                    // starts there. The button text and report still show the last accepted day.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                }

            }

        };

        // The dialog opens on myCalendar's date, which is today at first and afterwards the last
        // day picked, whether accepted or rejected.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return v;
    }

    /**
     * Writes the English strings to the label fields and applies them at once through
     * setTextViews.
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
     * Sets escaped Unicode label strings, keeping the "(KG)" suffixes, then applies them through
     * setTextViews in the same way as languageEnglish.
     */
    private void languageTamil() {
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
     * Copies the eight label fields into their views. Calling it before the findViewById lookups
     * would throw, because the TextView fields would still be null.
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
