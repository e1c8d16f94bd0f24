/*
 * Lists pending vehicle loading entries by weight and id, each with a delete icon. A tap on the
 * icon opens a confirmation dialog; on "Yes" the entry is removed from the shared list, the row is
 * animated out, the ClickItemListener gets the new position and list, and an entry with a positive
 * id is also deleted through VehicleLoadingDS. The list is the caller's own ArrayList, so removals
 * change the caller's data directly.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.ClickItemListener;
import com.jalriRex.smart.bellvantage.smartscale.control.data.VehicleLoadingDS;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingListModule;

import java.util.ArrayList;

public class VehicleLoadingAdapter extends RecyclerView.Adapter<VehicleLoadingAdapter.MyViewHolder> {
    private final ClickItemListener clickListener;
    /**
     * Same object the caller passed in; every remove here is seen by the caller and by
     * getArrayList.
     */
    private final ArrayList<VehicleLoadingListModule> vehicleLoadingListModules;

    public VehicleLoadingAdapter(ArrayList<VehicleLoadingListModule> list, ClickItemListener clickItemListener) {
        this.vehicleLoadingListModules = list;
        this.clickListener = clickItemListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_loading_list_item, parent, false);
        return new MyViewHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VehicleLoadingListModule currentLoading = vehicleLoadingListModules.get(position);
        holder.kilo.setText(currentLoading.getWeight());
        holder.uid.setText(currentLoading.getUid());

        // A new listener is set on every bind, replacing any listener from the row's earlier use.
        holder.imageView.setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(holder.context);
            alertDialog.setMessage("Do you want to close delete this item?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialog, id) -> {
                        // Position is read when "Yes" is pressed, not at bind time, because
                        // earlier removals shift rows. Example: a row bound at 4 is at 3 after row
                        // 2 is removed, and 3 is what gets removed and reported.
                        int removedPosition = holder.getAdapterPosition();
                        vehicleLoadingListModules.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                        // Called after the removal, so the listener receives the already shortened
                        // list.
                        clickListener.onVehicleItemClicked(removedPosition, view, vehicleLoadingListModules);

                        // Only an entry with a positive id is deleted from VehicleLoadingDS; an
                        // entry with id 0 or less is dropped from the list only. The item captured
                        // at bind is used, so the id belongs to the row that was tapped.
                        if(currentLoading.getId() > 0) {
                            new VehicleLoadingDS(holder.context).delete(currentLoading.getId());
                        }

                    })
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel());

            //Creating dialog box
            AlertDialog alert = alertDialog.create();
            //Setting the title manually
            alert.setTitle("Conformation");
            alert.show();
        });

    }

    @Override
    public int getItemCount() {
        return vehicleLoadingListModules.size();
    }

    /**
     * Returns null rather than an empty list when no entries remain, so callers must test for
     * null.
     */
    public ArrayList<VehicleLoadingListModule> getArrayList() {
        if (vehicleLoadingListModules.size() > 0) {
            return vehicleLoadingListModules;
        } else {
            return null;
        }

    }

    /**
     * Holds the row's context, which the delete dialog and VehicleLoadingDS need.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView kilo;
        TextView uid;
        ImageView imageView;
        Context context;

        public MyViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            kilo = view.findViewById(R.id.kilo);
            uid = view.findViewById(R.id.uid);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
