/*
 * Shows a list of employees as rows of the rv_attendance layout, each with the employee number,
 * check-in and check-out values. onCreateViewHolder inflates a row, onBindViewHolder fills it from
 * the list entry at the same position, and getItemCount sets how many rows exist.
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
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder>{
    /**
     * Held by reference, so entries added or removed from outside only appear after a notify call
     * on this adapter.
     */
    private List<Employee> employeeList;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private final Context context;

        private TextView employee_id;
        private TextView check_in;
        private TextView check_out;

        /**
         * Looks up the three text views once, so binding a recycled row only has to set text.
         */
        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            employee_id = itemView.findViewById(R.id.tvEmpID);
            check_in = itemView.findViewById(R.id.tvCheckIn);
            check_out = itemView.findViewById(R.id.tvCheckOut);
        }
    }


    public AttendanceAdapter(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_attendance, parent, false);
        return new MyViewHolder(parent.getContext(), vi);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position always comes from getItemCount, so it stays within the list as long as the
        // list and the count agree.
        Employee employee = employeeList.get(position);

        System.out.println("AttendanceAdapter_empNo: " + employee.getEmpNo());

        holder.employee_id.setText(employee.getEmpNo());
        holder.check_in.setText(employee.getCheck_in());
        holder.check_out.setText(employee.getCheck_out());
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }
}
