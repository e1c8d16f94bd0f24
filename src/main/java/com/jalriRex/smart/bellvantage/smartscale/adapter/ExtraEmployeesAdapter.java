/*
 * Binds a list of employee id strings to RecyclerView rows, one text view per row, and prints each
 * bound value to standard output.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;

import java.util.List;

public class ExtraEmployeesAdapter extends RecyclerView.Adapter<ExtraEmployeesAdapter.MyViewHolder> {

    /**
     * Held by reference, so the row count and texts follow whatever the list holds when the
     * RecyclerView next binds.
     */
    private List<String> employeeList;

    public ExtraEmployeesAdapter(List<String> employeeList) {
        this.employeeList = employeeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_extra_employees, parent, false);

        // The holder keeps the parent's context alongside the item view.
        return new MyViewHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position indexes straight into the list and the string is shown as is.
        holder.employee_id.setText(employeeList.get(position));
        System.out.println("ExtraEmployeesAdapter_printLn: "+ employeeList.get(position));
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        /**
         * Looked up once per holder and reused each time the row is rebound.
         */
        private TextView employee_id;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            employee_id = itemView.findViewById(R.id.tv_rvExtraEmp);

        }
    }

}
