/*
 * Shows one day's "BLOCK" weight report: a list of per-row records plus per-session totals and
 * counts for four sessions and a grand total. onCreateView binds the views, applies English or
 * alternate label text from the saved language setting, and loads today's figures from
 * SingleWeightDS. A date button opens a picker whose listener reloads the same figures for the
 * chosen day, rejecting any day after the one captured at creation. The calendar, formatted date
 * string and adapter are fields shared between the initial load and that listener.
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

public class BlockWeightReportFragment extends Fragment {
    TextView tvEarlyMorningSum, tvMorningSum, tvNoonSum, tvEveningSum, tvExtraSum, tvTotSum;
    /**
     * Label views whose text is set by setTextViews from the matching string fields below, plus
     * the count views for the four shown sessions.
     */
    TextView tv_pluckerReport_labelTotal, tv_pluckerReport_labelExtra, tv_pluckerReport_labelEvening, tv_pluckerReport_labelNoon, tv_pluckerReport_labelMorning, tv_pluckerReport_labelEarlyMorning, tv_pluckerReport_labelEmpId, tv_pluckerReport_sumLabelTotalW,
            tv_pluckerReport_countEarlyMorning, tv_pluckerReport_countMorning, tv_pluckerReport_countNoon, tv_pluckerReport_countEvening;
    String sLabelTotal, sLabelExtra, sLabelEvening, sLabelNoon, sLabelMorning, sLabelEarlyMorning, sLabelEmpId, sSumLabelTotalW;

    LinearLayout linearLayoutSumBar;
    View v;
    Button btn_date;
    /**
     * Shared by the picker listener and the button handler, so the dialog opens on the last date
     * set, including a rejected future date.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits Western whatever the device locale, so sDate matches the key
     * passed to SingleWeightDS.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    DatePickerDialog.OnDateSetListener date;
    /**
     * currentDDate is the moment the view was created and is the upper limit for picked dates;
     * dDate holds the latest picked date.
     */
    Date currentDDate, dDate;
    String sDate;
    private List<PluckerReport> reportList = new ArrayList<>();
    private RecyclerView rv_report;
    private PluckerReportAdapter rAdapter;

    public BlockWeightReportFragment() {
    }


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
        tv_pluckerReport_labelMorning = v.findViewById(R.id.tv_pluckerReport_labelMorning);
        tv_pluckerReport_labelEarlyMorning = v.findViewById(R.id.tv_pluckerReport_labelEarlyMorning);
        tv_pluckerReport_labelEmpId = v.findViewById(R.id.tv_pluckerReport_labelEmpId);
        tv_pluckerReport_countEarlyMorning = v.findViewById(R.id.tv_pluckerReport_countEarlyMorning);
        tv_pluckerReport_countMorning = v.findViewById(R.id.tv_pluckerReport_countMorning);
        tv_pluckerReport_countNoon = v.findViewById(R.id.tv_pluckerReport_countNoon);
        tv_pluckerReport_countEvening = v.findViewById(R.id.tv_pluckerReport_countEvening);

        // The Extra column's count, label and sum are hidden, and the Extra value is never added
        // into the total below.
        TextView tv_pluckerReport_countExtra = v.findViewById(R.id.tv_pluckerReport_countExtra);
        tv_pluckerReport_countExtra.setVisibility(View.GONE);
        tv_pluckerReport_labelExtra.setVisibility(View.GONE);
        tvExtraSum.setVisibility(View.GONE);
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String language = sharedPreferencesHelper.getLanguage(getActivity());
        // A null setting or "english" gives English labels; any other stored value gives the
        // alternate labels.
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        // Re-read so the picker's starting date and the upper limit are taken when the view is
        // built, not when the fragment object was constructed.
        myCalendar = Calendar.getInstance();
        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        // Kept with its time of day. Later picks only change year, month and day on this same
        // calendar, so picking today yields an equal Date and is accepted.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btn_date.setText(sDate);


        // Each SingleWeightDS call here uses a fresh instance built from the activity, keyed by
        // the formatted date and "BLOCK".
        reportList = new SingleWeightDS(getActivity()).getReport(sDate, "BLOCK");
        // Sums and counts are queried and shown only when the day has rows; with no rows these
        // views keep whatever text the layout gives them.
        if (!reportList.isEmpty()) {
            double EarlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "BLOCK");
            double MorningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "BLOCK");
            double NoonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "BLOCK");
            double EveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "BLOCK");
            int count_earlyMorning = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "BLOCK");
            int count_morning = new SingleWeightDS(getActivity()).getMorningCount(sDate, "BLOCK");
            int count_noon = new SingleWeightDS(getActivity()).getNoonCount(sDate, "BLOCK");
            int count_evening = new SingleWeightDS(getActivity()).getEveningCount(sDate, "BLOCK");
            // Concatenating a double with "" yields Java's default text, so 2.0 shows as "2.0",
            // not "2".
            tvEarlyMorningSum.setText(EarlyMorningSum + "");
            tvMorningSum.setText(MorningSum + "");
            tvNoonSum.setText(NoonSum + "");
            tvEveningSum.setText(EveningSum + "");
            tv_pluckerReport_countEarlyMorning.setText(count_earlyMorning + "");
            tv_pluckerReport_countMorning.setText(count_morning + "");
            tv_pluckerReport_countNoon.setText(count_noon + "");
            tv_pluckerReport_countEvening.setText(count_evening + "");

            // Only the four visible sessions count. For example 1.5 + 2.0 + 0.0 + 3.25 gives 6.75,
            // shown as "6.75  KG".
            double totalSum = EarlyMorningSum + MorningSum + NoonSum + EveningSum;
            tvTotSum.setText(totalSum + "  KG");
        }

        // Built after reportList is loaded, so the first list shown matches the date on the
        // button.
        rAdapter = new PluckerReportAdapter(reportList, "BLOCK");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        //Update data in the adapter
        rAdapter.notifyDataSetChanged();


        // Must be assigned before any dialog opens, since both the button handler and the
        // rejection branch pass this field as the callback.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear goes in
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                dDate = myCalendar.getTime();
                // sDate is overwritten before the check, so a rejected date still leaves this
                // field holding the rejected day while the button keeps the old text.
                sDate = sdf.format(dDate);

                // Accepts any day up to and including creation day; a later day falls to the toast
                // and re-prompt branch.
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {

                    btn_date.setText(sDate);
                    // Same queries as the first load, now for the picked date.
                    reportList = new SingleWeightDS(getActivity()).getReport(sDate, "BLOCK");
                    if (!reportList.isEmpty()) {
                        double EarlyMorningSum = new SingleWeightDS(getActivity()).getEarlyMorningSumValue(sDate, "BLOCK");
                        double MorningSum = new SingleWeightDS(getActivity()).getMorningSumValue(sDate, "BLOCK");
                        double NoonSum = new SingleWeightDS(getActivity()).getNOONSumValue(sDate, "BLOCK");
                        double EveningSum = new SingleWeightDS(getActivity()).getEVENINGSumValue(sDate, "BLOCK");
                        int count_earlyMorning = new SingleWeightDS(getActivity()).getEarlyMorningCount(sDate, "BLOCK");
                        int count_morning = new SingleWeightDS(getActivity()).getMorningCount(sDate, "BLOCK");
                        int count_noon = new SingleWeightDS(getActivity()).getNoonCount(sDate, "BLOCK");
                        int count_evening = new SingleWeightDS(getActivity()).getEveningCount(sDate, "BLOCK");

                        tvEarlyMorningSum.setText(EarlyMorningSum + "");
                        tvMorningSum.setText(MorningSum + "");
                        tvNoonSum.setText(NoonSum + "");
                        tvEveningSum.setText(EveningSum + "");
                        tv_pluckerReport_countEarlyMorning.setText(count_earlyMorning + "");
                        tv_pluckerReport_countMorning.setText(count_morning + "");
                        tv_pluckerReport_countNoon.setText(count_noon + "");
                        tv_pluckerReport_countEvening.setText(count_evening + "");
                        double totalSum = EarlyMorningSum + MorningSum + NoonSum + EveningSum;
                        tvTotSum.setText(totalSum + "  KG");
                    } else {
                        // Writing zeros stops a previous date's sums and counts from staying on
                        // screen when the new date has no rows.
                        tvEarlyMorningSum.setText(0.0 + "");
                        tvMorningSum.setText(0.0 + "");
                        tvNoonSum.setText(0.0 + "");
                        tvEveningSum.setText(0.0 + "");
                        tv_pluckerReport_countEarlyMorning.setText(0 + "");
                        tv_pluckerReport_countMorning.setText(0 + "");
                        tv_pluckerReport_countNoon.setText(0 + "");
                        tv_pluckerReport_countEvening.setText(0 + "");
                        tvTotSum.setText(0.0 + "  KG");
                    }

                    // A new adapter replaces the old one instead of updating it, so the list
                    // always reflects the freshly loaded reportList.
                    rAdapter = new PluckerReportAdapter(reportList, "BLOCK");
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();

                } else {
                    // The dialog is opened again at once so the user can choose a valid date
                    // without pressing the button.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    // myCalendar already holds the rejected date here, so this dialog opens on
                    // that future day.
                    new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }

        };


        // Each click builds a new dialog seeded from myCalendar, which tracks the most recently
        // set date.
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Returned as the fragment's root view. The field v is shadowed inside onClick by the
        // clicked view parameter.
        return v;
    }

    /**
     * Fills the label strings in English and pushes them to the views through setTextViews, which
     * needs the label views already bound.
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
     * Same fields as languageEnglish with alternate-language text; the Extra label is filled even
     * though its view is hidden.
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
     * Copies the eight label strings into their views; called only after the label fields are
     * assigned, since a null string would clear a label.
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
