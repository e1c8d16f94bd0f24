/*
 * Lists AssignedTasks in a RecyclerView with each row showing the employee number, a name looked
 * up through EmployeeDS, and a spinner of three name labels. Choosing a spinner item writes that
 * label into the task's name. The task list is static, so the constructor taking a list and
 * setFilter replace it for every instance, while the no-argument constructor keeps whatever list
 * was last set.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;

import java.util.ArrayList;
import java.util.Objects;

public class PayrollAdapter extends RecyclerView.Adapter<PayrollAdapter.MyViewHolder>{

    /**
     * Static, so every instance and every caller share this one list.
     */
    public static ArrayList<AssignedTask> tasks = new ArrayList<>();
    public static ArrayList<AssignedTask> selectedTasks = new ArrayList<AssignedTask>();
    /**
     * These labels are both the spinner choices and the values written to a task's name, so a
     * stored name preselects its item only on an exact match.
     */
    private String[] names ={"Full Name","Half Name","Cash Name"};

    public PayrollAdapter(){
    }

    public PayrollAdapter(ArrayList<AssignedTask> assignedTasks){
        // Stores the given list itself, so later changes to it show in the rows once the adapter
        // is notified.
        this.tasks = assignedTasks;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payroll,parent,false);
        return new MyViewHolder(parent.getContext(),view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AssignedTask assignedTask = tasks.get(position);
        String employeeName;

        // A non-empty employee key takes precedence; otherwise the name is looked up by employee
        // id, with the division id passed as a string.
        if(assignedTask.getEmp_key() != null && !Objects.equals(assignedTask.getEmp_key(), "")) {
            employeeName = new EmployeeDS(holder.context).getEmployeeNameByEmpKey(assignedTask.getEmp_key());
        }else {
           employeeName = new EmployeeDS(holder.context).getEmployeeName(assignedTask.getEmp_id(), String.valueOf(assignedTask.getDivision_id()), null);
        }

        holder.empNumber.setText(assignedTask.getEmp_id());
        holder.empName.setText(employeeName);

        // The spinner is set from the task's current name; an unknown or missing name starts at
        // position 0.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.context, android.R.layout.simple_list_item_1, names);
        // A fresh spinner adapter is built on each bind, because the holder may be recycled from
        // another row.
        holder.name.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        int selected = adapter.getPosition(assignedTask.getName());
        holder.name.setSelection(Math.max(selected, 0), false);

        // Replaced on each bind so it writes into this row's task, not the one the recycled holder
        // showed before.
        holder.name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final String sItem = adapterView.getItemAtPosition(i).toString();
               assignedTask.setName(sItem);
                System.out.println("PayrollAdapter_sItem: "+sItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Swaps in a new list rather than clearing the current one, so the list handed to the
     * constructor keeps its contents; because tasks is static, other instances now see the
     * filtered set too.
     */
    public void setFilter(ArrayList<AssignedTask> searchEmployee){
        tasks = new ArrayList<>();
        tasks.addAll(searchEmployee);
        notifyDataSetChanged();
    }



    /**
     * Keeps the parent's context, which onBindViewHolder uses for the employee lookup and the
     * spinner adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView empNumber;
        private TextView empName;
        private Spinner name;
        private final Context context;

        public MyViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.context = context;

            empName = itemView.findViewById(R.id.tv_payroll_empName);
            empNumber = itemView.findViewById(R.id.tv_payroll_empNo);
            name = itemView.findViewById(R.id.sp_payroll_name);
        }
    }

}
