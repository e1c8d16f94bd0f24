/*
 * Lists assigned tasks so a user can mark each one completed or incomplete and pick a reason and a
 * name from spinners. onBindViewHolder looks up each task's job through JobDS by job code for the
 * title, picks the name list from the task's check type, and restores the status, reason and name
 * already stored on the task. Radio and spinner listeners write the choices straight into the
 * AssignedTask objects of the list given to the constructor, so the caller reads results from that
 * same list. Rebinding depends on these stored values, because row views are recycled between
 * tasks.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.JobDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.DoubleClickBlocker;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Job;

import java.util.ArrayList;
import java.util.Objects;

public class CompletedTaskAdapter extends RecyclerView.Adapter<CompletedTaskAdapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy; status, reason and name choices are written into its
     * elements.
     */
    ArrayList<AssignedTask> taskList;
    Context context;
    /**
     * Overwritten on every bind, so it only ever holds the job of the row bound most recently.
     */
    Job taskDetails;
    AssignedTask updateTask;

    String incomplete_reason, incomplete_name;


    public CompletedTaskAdapter(Context context, ArrayList<AssignedTask> list) {
        this.taskList = list;
        this.context = context;
    }

    /**
     * True as soon as one task has check type exactly "checkroll" (case-sensitive); an empty list
     * gives false.
     */
    private boolean isCheckrollBefore() {
        for (AssignedTask task : taskList) {
            if (Objects.equals(task.getCheckType(), "checkroll")) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_completed_tasks, parent, false);
        return new MyViewHolder(parent.getContext(), v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int index) {
        AssignedTask task = taskList.get(index);

        // Debugging the task data
        System.out.println("DEBUG: Binding Task at Position: " + index);
        System.out.println("DEBUG: Job Code: " + task.getJob_code());
        System.out.println("DEBUG: Check Type: " + task.getCheckType());

        // Fetching task details using job code from the task
        taskDetails = new JobDS(context).getTaskByJobCode(task.getJob_code());
        holder.taskName.setText(taskDetails.getName());

        // Spinner Adapter for reasons and names
        String[] incompleteReason = new String[]{"Choose Reason", "Injured", "Sick", "Personal", "Uninformed"};
        ArrayAdapter<String> reasonSpinnerAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, incompleteReason);
        holder.sp_notCompleted_reason.setAdapter(reasonSpinnerAdapter);

        String[] checkRollNames = new String[]{"Choose Name", "Full Name", "Half Name", "No Name"};
        String[] cashNames = new String[]{"Choose Name", "Cash Name", "Cash Half Name", "No Name"};

        // Choose the name list based on check type
        if ("checkroll".equals(task.getCheckType())) {
            System.out.println("DEBUG: Setting CheckRoll Names for Position: " + index);
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, checkRollNames);
            holder.sp_notCompleted_name.setAdapter(spinnerAdapter);
        } else if ("contract".equalsIgnoreCase(task.getCheckType())) {
            System.out.println("DEBUG: Setting Contract Names for Position: " + index);
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, checkRollNames);
            holder.sp_notCompleted_name.setAdapter(spinnerAdapter);
        } else {
            System.out.println("DEBUG: Setting Cash Names for Position: " + index);
            ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, cashNames);
            holder.sp_notCompleted_name.setAdapter(spinnerAdapter1);
        }

        // Restore the saved reason
        if (!task.getReason().isEmpty()) {
            int reasonPosition = reasonSpinnerAdapter.getPosition(task.getReason());
            System.out.println("DEBUG: Restoring Reason '" + task.getReason() + "' at Position: " + index);
            holder.sp_notCompleted_reason.setSelection(reasonPosition);
        }
        if (!task.getName().isEmpty()) {
            // Looks up the name in whichever name list was just set, so the stored name is only
            // found if it belongs to the list chosen by check type.
            holder.sp_notCompleted_name.setSelection(((ArrayAdapter<String>) holder.sp_notCompleted_name.getAdapter()).getPosition(task.getName()));
        }

        // The chosen reason and name are kept on the task, so a rebound row shows them again.
        // The placeholder at position 0 clears the choice.
        AdapterView.OnItemSelectedListener keepChoice = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String choice = position > 0 ? parent.getItemAtPosition(position).toString() : "";
                // One listener serves both spinners and tells them apart by reference, so any
                // spinner other than the reason spinner is treated as the name spinner.
                if (parent == holder.sp_notCompleted_reason) {
                    task.setReason(choice);
                } else {
                    task.setName(choice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        holder.sp_notCompleted_reason.setOnItemSelectedListener(keepChoice);
        holder.sp_notCompleted_name.setOnItemSelectedListener(keepChoice);

        // Reset radio buttons and set the status based on task status. The group is cleared as a
        // whole, since a button unchecked on its own stays the group's choice, and checking it
        // again would then uncheck it.
        ((RadioGroup) holder.complete.getParent()).clearCheck();
        // The reason spinner is hidden by default and shown only for incomplete tasks; a status
        // other than the two below leaves both buttons unchecked.
        holder.sp_notCompleted_reason.setVisibility(View.GONE);

        if ("completed".equals(task.getStatus())) {
            holder.complete.setChecked(true);
        } else if ("incomplete".equals(task.getStatus())) {
            holder.incomplete.setChecked(true);
            holder.sp_notCompleted_reason.setVisibility(View.VISIBLE);
        }

        // Listeners for radio buttons
        holder.complete.setOnClickListener(v -> {
            if (DoubleClickBlocker.isDoubleClick(this.context, v)) return;

            // The adapter position is read at click time instead of using index, because the
            // holder may have moved or been rebound since this bind; NO_POSITION means the row is
            // no longer in the adapter, so nothing is written.
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                taskList.get(currentPosition).setStatus("completed");
                holder.sp_notCompleted_reason.setVisibility(View.GONE);
            }
        });

        holder.incomplete.setOnClickListener(v -> {
            if (DoubleClickBlocker.isDoubleClick(this.context, v)) return;

            int currentPosition = holder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                // Only the status changes here; a reason picked earlier stays on the task until
                // the spinner is changed again.
                taskList.get(currentPosition).setStatus("incomplete");
                holder.sp_notCompleted_reason.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Caches the row's views; the name spinner stays visible for every status, while the reason
     * spinner's visibility follows the status.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private View view;
        private TextView taskName;
        private RadioButton complete, incomplete, cash, checkRoll;
        private Spinner sp_notCompleted_reason, sp_notCompleted_name;
        private RadioGroup type;


        public MyViewHolder(Context context, @NonNull View view) {
            super(view);
            this.context = context;
            this.view = view;
            this.taskName = view.findViewById(R.id.tv_rvCompletedTask_taskName);
            this.complete = view.findViewById(R.id.rb_complete);
            this.incomplete = view.findViewById(R.id.rb_incomplete);
            this.sp_notCompleted_reason = view.findViewById(R.id.sp_notCompleted_reason);
            this.sp_notCompleted_name = view.findViewById(R.id.sp_notCompleted_name);
        }
    }

    /**
     * Leaves taskList and context unset, and binding and getItemCount read taskList, so only the
     * two-argument constructor prepares the adapter for display.
     */
    public CompletedTaskAdapter() {
    }
}
