/*
 * Shows a read-only list of vehicle loading records in a RecyclerView, with each row giving the
 * session name, field name, bag count and weight of one record. The list is held by reference as
 * passed in, and the adapter offers no method to replace it, so a changed list only shows after
 * the caller notifies the adapter. getItemCount calls size() directly, so the list must not be
 * null.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingListModule;

import java.util.List;

public class VehicleLoadReportAdapter extends RecyclerView.Adapter<VehicleLoadReportAdapter.MyViewHolder> {
    private List<VehicleLoadingListModule> reportList;

    public VehicleLoadReportAdapter(List<VehicleLoadingListModule> arrayList) {
        this.reportList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_recycler_view_vehicleload, parent, false);
        // The holder gets the parent's context as well as the inflated row.
        return new MyViewHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VehicleLoadingListModule vehicleLoad = reportList.get(position);
        holder.sessionName.setText(vehicleLoad.getSessionName());
        holder.feildName.setText(vehicleLoad.getFieldName());
        // String.valueOf turns the count into text before display; a bare int passed to
        // TextView.setText would be read as a string resource id instead.
        holder.bagCount.setText(String.valueOf(vehicleLoad.getBagCount()));
        // The weight goes straight to setText, the same way session and field names do.
        holder.tv_reportVehicleLoad_weight.setText(vehicleLoad.getWeight());
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView sessionName;
        private TextView feildName;
        private TextView bagCount;
        private TextView driverId;
        private TextView kanganieId;
        private TextView sackLabourId;
        /**
         * Final, so each holder keeps the context it was created with for its whole life.
         */
        private final Context context;
        private TextView tv_reportVehicleLoad_weight;

        public MyViewHolder(Context context, View view) {
            super(view);
            this.context=context;
            sessionName = view.findViewById(R.id.tv_reportVehicleLoad_session);
            feildName = view.findViewById(R.id.tv_reportVehicleLoad_FeildId);
            bagCount = view.findViewById(R.id.tv_reportVehicleLoad_BagCount);
            driverId = view.findViewById(R.id.tv_reportVehicleLoad_Driver);
            kanganieId = view.findViewById(R.id.tv_reportVehicleLoad_Kanganie);
            sackLabourId = view.findViewById(R.id.tv_reportVehicleLoad_SackLabour);
            tv_reportVehicleLoad_weight = view.findViewById(R.id.tv_reportVehicleLoad_weight);

        }
    }
}
