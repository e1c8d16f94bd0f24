/*
 * Shows a one-day weight report for entries tagged "CASHTYPE4". The report has a list of rows from
 * SingleWeightDS, per-session sums and counts, and a grand total. onCreateView binds the views,
 * sets English or Tamil labels from the saved language preference, and then loads today's figures.
 * A date button opens a DatePickerDialog, and its listener runs the same queries for the chosen
 * day and rebuilds the adapter each time. The first load and the listener share myCalendar, sdf,
 * sDate and currentDDate, so the latest day that can be picked is fixed when the view is created.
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

public class CashType4WeightReportFragment extends Fragment {

    private RecyclerView rv_report;
    View v;
    Button btn_date;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Reassigned in onCreateView. From then on it is the one calendar that the date listener
     * changes and that each dialog reads to preselect its day, so the picker reopens on the last
     * date chosen.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits ASCII, so the yyyy-MM-dd query key always has a four-digit year
     * and zero-padded month and day, whatever the device locale is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    String sDate;
    /**
     * dDate holds the last picked date. currentDDate holds the moment the view was created and is
     * the upper bound for dates the listener accepts.
     */
    Date dDate, currentDDate;
    /**
     * Each query replaces this list with a new one rather than filling it in place, which is why a
     * new adapter is built after every load.
     */
    private List<PluckerReport> reportList = new ArrayList<>();
    private PluckerReportAdapter rAdapter;
    LinearLayout linearLayoutSumBar;
    TextView tvTotSum, tvExtraSum, tvEveningSum, tvNoonSum, tvMorningSum, tvEarlyMorningSum;
    TextView tv_pluckerReport_sumLabelTotalW, tv_pluckerReport_labelTotal, tv_pluckerReport_labelExtra, tv_pluckerReport_labelEvening, tv_pluckerReport_labelNoon, tv_pluckerReport_labelMorning, tv_pluckerReport_labelEarlyMorning, tv_pluckerReport_labelEmpId;
    TextView tv_pluckerReport_countEarlyMorning, tv_pluckerReport_countMorning, tv_pluckerReport_countNoon, tv_pluckerReport_countEvening;
    String sLabelEmpId, sLabelEarlyMorning, sLabelMorning, sLabelNoon, sLabelEvening, sLabelExtra, sLabelTotal, sSumLabelTotalW;


    public CashType4WeightReportFragment() {
    }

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
        tv_pluckerReport_labelMorning = v.findViewById(R.id.tv_pluckerReport_labelMorning);
        tv_pluckerReport_labelEarlyMorning = v.findViewById(R.id.tv_pluckerReport_labelEarlyMorning);
        tv_pluckerReport_labelEmpId = v.findViewById(R.id.tv_pluckerReport_labelEmpId);
        tv_pluckerReport_countEarlyMorning = v.findViewById(R.id.tv_pluckerReport_countEarlyMorning);
        tv_pluckerReport_countMorning = v.findViewById(R.id.tv_pluckerReport_countMorning);
        tv_pluckerReport_countNoon = v.findViewById(R.id.tv_pluckerReport_countNoon);
        tv_pluckerReport_countEvening = v.findViewById(R.id.tv_pluckerReport_countEvening);
        TextView tv_pluckerReport_countExtra = v.findViewById(R.id.tv_pluckerReport_countExtra);
        // Forces the extra column's count, label and sum to be visible in this report, whatever
        // visibility the layout gives them.
        tv_pluckerReport_countExtra.setVisibility(View.VISIBLE);
        tv_pluckerReport_labelExtra.setVisibility(View.VISIBLE);
        tvExtraSum.setVisibility(View.VISIBLE);

        // A null stored language falls back to English, and any value other than "english" selects
        // Tamil. This must run after all label views are found above, because setTextViews writes
        // into them.
        SharedPreferencesHelper p = new SharedPreferencesHelper();
        String language = p.getLanguage(getActivity());
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();

            }
        } else {
            languageEnglish();
        }

        // getInstance resets the calendar to now. The time of day taken here stays in myCalendar
        // for good, because the listener only overwrites year, month and day.
        myCalendar = Calendar.getInstance();
        int sYear = myCalendar.get(Calendar.YEAR);
        int sMonth = myCalendar.get(Calendar.MONTH);
        int sDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        // The cutoff date and the first query key come from the same instant, so the first load is
        // for today's date string.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);

        // Every sum and count below comes from a new SingleWeightDS, queried with the same date
        // key and the "CASHTYPE4" tag. If the list is empty, nothing here writes the summary
        // views, so they keep the layout's own text.
        reportList = new SingleWeightDS(getActivity()).getReport(sDate, "CASHTYPE4");
        if (!reportList.isEmpty()) {
            double earlyMorningDouble = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CASHTYPE4");
            double MorningDouble = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CASHTYPE4");
            double NoonDouble = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CASHTYPE4");
            double EveningDouble = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CASHTYPE4");
            double ExtraDouble = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CASHTYPE4");
            int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CASHTYPE4");
            int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CASHTYPE4");
            int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CASHTYPE4");
            int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CASHTYPE4");

            tvEarlyMorningSum.setText("" + earlyMorningDouble);
            tvMorningSum.setText("" + MorningDouble);
            tvNoonSum.setText("" + NoonDouble);
            tvEveningSum.setText("" + EveningDouble);
            tvExtraSum.setText("" + ExtraDouble);
            tv_pluckerReport_countEarlyMorning.setText("" + earlyMorningCount);
            tv_pluckerReport_countMorning.setText("" + morningCount);
            tv_pluckerReport_countNoon.setText("" + noonCount);
            tv_pluckerReport_countEvening.setText("" + eveningCount);

            // The five session sums are added and the counts are left out. For example, 2.5 + 3.0
            // + 0.0 + 1.5 + 0.0 = 7.0, which is shown as "7.0  KG" with two spaces.
            double tot = earlyMorningDouble + MorningDouble + NoonDouble + EveningDouble + ExtraDouble;
            tvTotSum.setText(tot + "  KG");
        }
        // The adapter is built even for an empty list, so the RecyclerView always has an adapter
        // attached once the view is returned.
        rAdapter = new PluckerReportAdapter(reportList, "CASHTYPE4");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();


        // Picking a date runs the same load as the first one, with a date check first. Only year,
        // month and day change, so picking today gives exactly currentDDate and passes equals,
        // while any later day fails before.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The shared calendar, dDate and sDate are all updated before the check. A
                // rejected date therefore still stays in them afterwards.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dDate = myCalendar.getTime();
                sDate = sdf.format(dDate);
                // Worked case: if the view was created at 10:00 on day D, picking D-1 gives 10:00
                // on D-1, which is before the cutoff and accepted. Picking D+1 gives 10:00 on D+1,
                // which is rejected.
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);
                    reportList = new SingleWeightDS(getActivity()).getReport(sDate, "CASHTYPE4");
                    if (!reportList.isEmpty()) {
                        double earlyMorningDouble = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "CASHTYPE4");
                        double MorningDouble = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "CASHTYPE4");
                        double NoonDouble = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "CASHTYPE4");
                        double EveningDouble = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "CASHTYPE4");
                        double ExtraDouble = new SingleWeightDS(getActivity()).getEXTRASumValue(sDate, "CASHTYPE4");
                        int earlyMorningCount = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "CASHTYPE4");
                        int morningCount = new SingleWeightDS(getActivity()).getMorningCount(sDate, "CASHTYPE4");
                        int noonCount = new SingleWeightDS(getActivity()).getNoonCount(sDate, "CASHTYPE4");
                        int eveningCount = new SingleWeightDS(getActivity()).getEveningCount(sDate, "CASHTYPE4");

                        tvEarlyMorningSum.setText("" + earlyMorningDouble);
                        tvMorningSum.setText("" + MorningDouble);
                        tvNoonSum.setText("" + NoonDouble);
                        tvEveningSum.setText("" + EveningDouble);
                        tvExtraSum.setText("" + ExtraDouble);
                        tv_pluckerReport_countEarlyMorning.setText("" + earlyMorningCount);
                        tv_pluckerReport_countMorning.setText("" + morningCount);
                        tv_pluckerReport_countNoon.setText("" + noonCount);
                        tv_pluckerReport_countEvening.setText("" + eveningCount);

                        double tot = earlyMorningDouble + MorningDouble + NoonDouble + EveningDouble + ExtraDouble;
                        tvTotSum.setText(tot + "  KG");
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
                    // A new adapter replaces the old one, because reportList now points to a
                    // different list object than the old adapter holds.
                    rAdapter = new PluckerReportAdapter(reportList, "CASHTYPE4");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                } else {
                    // For a future date, an error toast shows for 1000 ms and the picker reopens
                    // through this same listener. It opens on the rejected date, since myCalendar
                    // already holds it.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }

            }

        };
        // Each click builds a new dialog from myCalendar's current fields. That is today at first
        // and the last picked date after that.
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
     * Fills the label fields and then passes them to setTextViews. It must only run after
     * onCreateView has found the label views.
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
     * Sets the same label fields as languageEnglish, written as Unicode escapes. The "(KG)" unit
     * suffix is kept in ASCII.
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
     * Writes only the header and column label views. Sums and counts are set by the load code in
     * onCreateView and in the date listener.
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
