/*
 * Lists stored complaints whose day falls in a range chosen with two date pickers. Each picker
 * writes its day into its own Calendar and into fromDate or toDate, and shows that text on its
 * button. Picking a date changes only the text, and the list reloads once on creation and again
 * only when Get is pressed. getComplains filters the complaints by day, and loadComplainsRV
 * rebuilds the list from that result.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ComplainAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.databinding.FragmentComplainHistoryBinding;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * History tab of ComplainActivity. Lists the complaints kept in complain_tbl (those not yet sent)
 * whose date lies in the chosen range, both ends included. Both dates start on today.
 */
public class ComplainHistoryFragment extends Fragment {

    FragmentComplainHistoryBinding binding;
    ComplainAdapter complainAdapter;

    /**
     * The pattern gives fixed-width, zero-padded text, so text order matches date order: month 9
     * is written 09 and sorts before 10. The Get check and the filter in getComplains both rely on
     * this.
     */
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * Each Calendar holds the last day picked, so reopening its picker starts on that day rather
     * than on today.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    String fromDate, toDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentComplainHistoryBinding.inflate(inflater, container, false);

        fromDate = sdf.format(fromCalendar.getTime());
        toDate = sdf.format(toCalendar.getTime());
        binding.btnComplainHistoryFromDate.setText(fromDate);
        binding.btnComplainHistoryToDate.setText(toDate);

        binding.btnComplainHistoryFromDate.setOnClickListener(v -> new DatePickerDialog(getActivity(), R.style.CalendarTheme, (view, year, month, day) -> {
            // DatePickerDialog gives a zero-based month, the same as Calendar.set expects, so it
            // is passed on unchanged.
            fromCalendar.set(year, month, day);
            fromDate = sdf.format(fromCalendar.getTime());
            binding.btnComplainHistoryFromDate.setText(fromDate);
        }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH)).show());

        binding.btnComplainHistoryToDate.setOnClickListener(v -> new DatePickerDialog(getActivity(), R.style.CalendarTheme, (view, year, month, day) -> {
            toCalendar.set(year, month, day);
            toDate = sdf.format(toCalendar.getTime());
            binding.btnComplainHistoryToDate.setText(toDate);
        }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                toCalendar.get(Calendar.DAY_OF_MONTH)).show());

        binding.btnComplainHistoryGet.setOnClickListener(v -> {
            // yyyy-MM-dd strings compare in date order, so the range is checked as text.
            if (fromDate.compareTo(toDate) > 0) {
                KToast.errorToast(getActivity(), "Please choose correct date!", Gravity.BOTTOM, 1000);
            } else {
                loadComplainsRV(getComplains(fromDate, toDate));
            }
        });

        // The first load uses today for both ends, so only complaints dated today appear.
        loadComplainsRV(getComplains(fromDate, toDate));

        return binding.getRoot();
    }

    /**
     * Stored dates may carry a time after the day, so only their first ten characters are compared.
     */
    private ArrayList<Complain> getComplains(String start, String end) {
        ArrayList<Complain> complains = new ArrayList<>();
        // A new ComplainDS reads every unsynced complaint on each call, and the range is then
        // applied in memory.
        for (Complain complain : new ComplainDS(getActivity()).getUnSyncValues()) {
            String date = complain.getDate();
            // A complaint with a null date, or one shorter than ten characters, is left out rather
            // than failing the substring.
            if (date != null && date.length() >= 10) {
                String day = date.substring(0, 10);
                // Both ends are included: a stored "yyyy-MM-dd HH:mm" value is cut to its day, so
                // it matches when start and end are that same day.
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                    complains.add(complain);
                }
            }
        }
        return complains;
    }

    private void loadComplainsRV(ArrayList<Complain> complains) {
        System.out.println("ComplainHistoryFragment_loadComplainsRV_complainsCount: " + complains.size());
        // An empty result shows the no-records text in place of the list.
        if (complains.isEmpty()) {
            binding.tvNoRecordsFound.setVisibility(View.VISIBLE);
            binding.rvComplainHistory.setVisibility(View.GONE);
        } else {
            binding.tvNoRecordsFound.setVisibility(View.GONE);
            binding.rvComplainHistory.setVisibility(View.VISIBLE);
        }
        // The layout manager, adapter and animator are replaced on each load, and the new adapter
        // is built over the list passed in.
        binding.rvComplainHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        complainAdapter = new ComplainAdapter(complains);
        binding.rvComplainHistory.setAdapter(complainAdapter);
        binding.rvComplainHistory.setItemAnimator(new DefaultItemAnimator());
        complainAdapter.notifyDataSetChanged();
    }
}
