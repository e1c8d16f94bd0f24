/*
 * Shows one day's factory weight records in a list, with morning, noon and evening sums and their
 * total, starting on today. Header labels are filled in English or Tamil from the stored language
 * setting. Choosing a date re-queries FactoryWeightDS and rebuilds the adapter. Dates after the
 * moment the view was created are refused and the picker opens again. myCalendar supplies the
 * picker's starting values and is also updated by its listener, so the dialog opens at the last
 * date set.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ReportAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Report;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FactoryWeightReportFragment extends Fragment {


    /**
     * Header texts for the chosen language; setTextViews copies them into the label views.
     */
    String sLabelSeq, sLabelFieldId, sLabelMorning, sLabelNoon, sLabelEvening, sSumLabelTotalW;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Its time of day is fixed when the view is created, and the picker never changes it because
     * it sets only year, month and day.
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the day string in ASCII digits as yyyy-MM-dd, the form passed to the report
     * and sum queries.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * currentDDate is the latest date the picker accepts; dDate is the last date picked.
     */
    Date dDate, currentDDate;
    String sDate;
    View rootView;
    Button btn_date;
    private RecyclerView rv_report;
    private List<Report> reportList = new ArrayList<>();
    private ReportAdapter rAdapter;
    TextView tv_factoryReport_sumLabelTotalW, tv_factoryReport_labelEvening, tv_factoryReport_labelNoon, tv_factoryReport_labelMorning, tvTotSum,
            tv_factoryReport_labelSeq, tvEveningSum, tvNoonSum, tvMorningSum, tv_factoryReport_labelFieldId;
    LinearLayout linearLayoutSumBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_factory_weight_report, container, false);


        rv_report = rootView.findViewById(R.id.rv_factoryReport);
        btn_date = rootView.findViewById(R.id.btn_factoryReport_date);
        linearLayoutSumBar = rootView.findViewById(R.id.total_layout_factoryReport);
        tvMorningSum = rootView.findViewById(R.id.tv_factoryReport_sumMorning);
        tvNoonSum = rootView.findViewById(R.id.tv_factoryReport_sumNoon);
        tvEveningSum = rootView.findViewById(R.id.tv_factoryReport_sumEvening);
        tvTotSum = rootView.findViewById(R.id.tv_sum_factoryReport_total);
        tv_factoryReport_sumLabelTotalW = rootView.findViewById(R.id.tv_factoryReport_sumLabelTotalW);
        tv_factoryReport_labelEvening = rootView.findViewById(R.id.tv_factoryReport_labelEvening);
        tv_factoryReport_labelNoon = rootView.findViewById(R.id.tv_factoryReport_labelNoon);
        tv_factoryReport_labelMorning = rootView.findViewById(R.id.tv_factoryReport_labelMorning);
        tv_factoryReport_labelSeq = rootView.findViewById(R.id.tv_factoryReport_labelSeq);
        tv_factoryReport_labelFieldId = rootView.findViewById(R.id.tv_factoryReport_labelFieldId);

        // Labels are set only after every header view has been found above, because setTextViews
        // writes to them. A missing setting falls back to English, and any value other than
        // "english" selects Tamil.
        SharedPreferencesHelper pref = new SharedPreferencesHelper();
        String language = pref.getLanguage(getActivity());
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }
        //        For assign current system date
        myCalendar = Calendar.getInstance();
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        // Taken from the same calendar the picker later edits, so picking today gives this exact
        // instant and passes the equality check in onDateSet.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);

        btn_date.setText(sDate);
        reportList = new FactoryWeightDS(getActivity()).getReport(sDate);

        // The sum bar is shown only when the day has records; the three sums come from separate
        // queries for the same day.
        if (!reportList.isEmpty()) {
            linearLayoutSumBar.setVisibility(View.VISIBLE);
            double morningSum = new FactoryWeightDS(getActivity()).getMorningSumValue(sDate);
            double noonSum = new FactoryWeightDS(getActivity()).getNOONSumValue(sDate);
            double eveningSum = new FactoryWeightDS(getActivity()).getEVENINGSumValue(sDate);

            tvMorningSum.setText(morningSum + "");
            tvNoonSum.setText(noonSum + "");
            tvEveningSum.setText(eveningSum + "");
            // The three doubles are added before the text is appended, so 12.5, 3.0 and 4.5 show
            // as "20.0  KG", not as joined digits.
            tvTotSum.setText(morningSum + noonSum + eveningSum + "  KG");
        }

        rAdapter = new ReportAdapter(reportList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_report.setLayoutManager(mLayoutManager);
        rv_report.setItemAnimator(new DefaultItemAnimator());
        rv_report.setAdapter(rAdapter);
        rv_report.setNestedScrollingEnabled(true);
        rAdapter.notifyDataSetChanged();

        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only the date fields change, and the time of day stays as it was at view
                // creation, so the comparison below works as a whole-day check.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dDate = myCalendar.getTime();
                sDate = sdf.format(dDate);
                // For example, picking tomorrow gives an instant one day after currentDDate and is
                // refused, while today or any earlier day is accepted.
                if (dDate.before(currentDDate) || dDate.equals(currentDDate)) {
                    btn_date.setText(sDate);

//          refreshing adapterList

                    reportList = new FactoryWeightDS(getActivity()).getReport(sDate);

                    if (!reportList.isEmpty()) {
                        linearLayoutSumBar.setVisibility(View.VISIBLE);
                        double morningSum = new FactoryWeightDS(getActivity()).getMorningSumValue(sDate);
                        double noonSum = new FactoryWeightDS(getActivity()).getNOONSumValue(sDate);
                        double eveningSum = new FactoryWeightDS(getActivity()).getEVENINGSumValue(sDate);

                        tvMorningSum.setText(morningSum + "");
                        tvNoonSum.setText(noonSum + "");
                        tvEveningSum.setText(eveningSum + "");
                        tvTotSum.setText(morningSum + noonSum + eveningSum + "  KG");
                    } else {
                        // An empty day hides the sum bar but keeps its space, because INVISIBLE is
                        // used rather than GONE.
                        linearLayoutSumBar.setVisibility(View.INVISIBLE);
                    }

                    // A new adapter is set because reportList now refers to the new list returned
                    // by the query.
                    rAdapter = new ReportAdapter(reportList);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rv_report.setLayoutManager(mLayoutManager);
                    rv_report.setItemAnimator(new DefaultItemAnimator());
                    rv_report.setAdapter(rAdapter);
                    rv_report.setNestedScrollingEnabled(false);
                    rAdapter.notifyDataSetChanged();
                } else {
                    // The picker reopens at the refused date, since myCalendar was already moved
                    // to it above. currentDDate does not change, so the next pick is checked
                    // against the same limit.
                    KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
            }

        };

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on each tap from myCalendar, so it opens at the last date set, or at today
                // the first time.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

            }
        });


        return rootView;

    }

    /**
     * Fills the six English header strings and then pushes them to the views.
     */
    private void languageEnglish() {
        sLabelFieldId = "Field";
        sLabelSeq = "Sequence";
        sLabelMorning = "Morning (KG)";
        sLabelNoon = "Noon (KG)";
        sLabelEvening = "Evening (KG)";
        sSumLabelTotalW = "TOTAL WEIGHT";
        setTextViews();
    }

    /**
     * Fills the six Tamil header strings, the total label written as Unicode escapes, then pushes
     * them to the views.
     */
    private void languageTamil() {
        sLabelFieldId = "கள";
        sLabelSeq = "வரிசை";
        sLabelMorning = "காலை (KG)";
        sLabelNoon = "நண்பகல் (KG)";
        sLabelEvening = "சாயங்காலம் (KG)";
        sSumLabelTotalW = "\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4\u0bae\u0bcd \u0b8e\u0b9f\u0bc8";
        setTextViews();
    }

    /**
     * Needs every label view to be found already; calling it before the findViewById calls in
     * onCreateView would throw a NullPointerException.
     */
    private void setTextViews() {
        tv_factoryReport_labelFieldId.setText(sLabelFieldId);
        tv_factoryReport_labelSeq.setText(sLabelSeq);
        tv_factoryReport_labelMorning.setText(sLabelMorning);
        tv_factoryReport_labelNoon.setText(sLabelNoon);
        tv_factoryReport_labelEvening.setText(sLabelEvening);
        tv_factoryReport_sumLabelTotalW.setText(sSumLabelTotalW);
    }

}
