/*
 * Binds a list of Report records to rows that show a field name, a sequence, and morning, noon and
 * evening readings. Each bind resolves the name through FieldDS from the report's employee id,
 * using the Context that the holder keeps. A null reading is shown as "-"; any other reading is
 * parsed as a double and its original string is displayed.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Report;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {
    /**
     * Held by reference, so the rows reflect whatever the list contains when the RecyclerView
     * binds, and getItemCount follows its size.
     */
    private List<Report> reportList;

    public ReportAdapter(List<Report> reportList) {
        this.reportList = reportList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_recycler_view, parent, false);
        return new MyViewHolder(parent.getContext(), itemView);
    }

    /**
     * This method called by Recycler view
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Report report = reportList.get(position);
        // A new FieldDS is built on each bind; it maps the report's employee id to the field name
        // shown in the employee_id view.
        FieldDS fieldDS = new FieldDS(holder.context);
        String fieldName = fieldDS.getFieldNameByFieldId(report.getEmpId());
        holder.employee_id.setText(fieldName);
        holder.sequence.setText(report.getSequence());

        Double morning = 0.0;
        Double MorningValue = 0.0;
        Double NoonValue = 0.0;
        Double EveningValue = 0.0;

        String m = report.getMorning();
        String n = report.getNoon();
        String ev = report.getEvening();

        if (m != null) {
            // Double.parseDouble throws NumberFormatException for a non-numeric reading, so any
            // reading that is present must be numeric, such as "12.5"; the same holds for noon and
            // evening below.
            morning = Double.parseDouble(report.getMorning());
            holder.morning.setText(report.getMorning());
        } else {
            holder.morning.setText("-");
        }

        if (n != null) {
            NoonValue = Double.parseDouble(report.getNoon());
            holder.noon.setText(report.getNoon());
        } else {
            holder.noon.setText("-");
        }

        if (ev != null) {
            EveningValue = Double.parseDouble(report.getEvening());
            holder.evening.setText(report.getEvening());
        } else {
            holder.evening.setText("-");
        }

    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView employee_id;
        private TextView morning;
        private TextView noon;
        private TextView evening;
        private TextView sequence;
        /**
         * Kept so that onBindViewHolder can build FieldDS without a Context of its own.
         */
        private final Context context;

        public MyViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            employee_id = view.findViewById(R.id.tv_report_EmpID);
            morning = view.findViewById(R.id.tv_report_morning);
            noon = view.findViewById(R.id.tv_report_noon);
            evening = view.findViewById(R.id.tv_report_evening);
            sequence = view.findViewById(R.id.tv_report_sequence);
        }
    }
}
