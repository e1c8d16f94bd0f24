/*
 * Lists the chosen jobs for a sundry attendance screen, giving each row a location spinner, a
 * pay-type spinner and a delete button. Choices are written straight into the caller's
 * selectedJobAndLocations list, keyed by job code, so the activity reads the picks from that list
 * rather than from the adapter. Field names for the location spinner are loaded from FieldDS for
 * divisionId on the first bind and reused by every row. Deleting asks for confirmation and then
 * calls the activity's deleteChosenTask; the context must be a SundryAttendance activity.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;
import com.jalriRex.smart.bellvantage.smartscale.model.Job;
import com.jalriRex.smart.bellvantage.smartscale.model.JobAndLocation;
import com.jalriRex.smart.bellvantage.smartscale.view.SundryAttendance;

import java.util.ArrayList;

public class AssignTaskAdapter extends RecyclerView.Adapter<AssignTaskAdapter.MyViewHolder> {

    private ArrayList<Job> tasks;
    /**
     * Receives delete requests; set by casting the constructor's context.
     */
    SundryAttendance sundryAttendanceActivity;
    /**
     * Decides which pay types a row offers: "plucker_contract" allows only contract, while "1"
     * lists contract but rejects picking it.
     */
    String empType;

    /**
     * Owned by the caller and changed in place by the spinner listeners; entries are matched by
     * job code.
     */
    private ArrayList<JobAndLocation> selectedJobAndLocations;
    /**
     * Filled lazily on the first bind and shared by all rows; an empty result is loaded again on
     * the next bind.
     */
    private ArrayList<String> locations;
    private int divisionId;

    public AssignTaskAdapter(ArrayList<Job> tasks, int divisionId, ArrayList<JobAndLocation> selectedJobAndLocations,
                             Context context, String empType) {
        this.tasks = tasks;
        this.divisionId = divisionId;
        this.selectedJobAndLocations = selectedJobAndLocations;
        this.sundryAttendanceActivity = (SundryAttendance) context;
        this.empType = empType;
    }

    public AssignTaskAdapter(ArrayList<Job> tasks, Context context) {
        this.tasks = tasks;
        this.sundryAttendanceActivity = (SundryAttendance) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_assign_task, parent, false);
        return new MyViewHolder(parent.getContext(), view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView taskName;
        private Button btn_rvAssignTask_delete;
        private Spinner sp_location;
        private Spinner sp_task_type;
        private final Context context;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            taskName = itemView.findViewById(R.id.tv_rvAssignTask_taskName);
            sp_location = itemView.findViewById(R.id.sp_location);
            sp_task_type = itemView.findViewById(R.id.sp_task_type);

            btn_rvAssignTask_delete = itemView.findViewById(R.id.btn_rvAssignTask_delete);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Job task = tasks.get(position);

        holder.taskName.setText(task.getName());

        if (locations == null || locations.isEmpty()) {
            FieldDS fieldDS = new FieldDS(holder.context);
            locations = fieldDS.getFieldsListByDivision(divisionId);
        }

        // A new ArrayAdapter is made per bind over the shared locations list, so getPosition finds
        // indexes by name within that list.
        ArrayAdapter<String> adapterLocation = new ArrayAdapter<>(holder.context, android.R.layout.simple_list_item_1, locations);
        holder.sp_location.setAdapter(adapterLocation);

        // preselect the Last field
        String lastFieldId = SharedPreferencesHelper.getLastSundryField(sundryAttendanceActivity.getApplicationContext());

        // The saved value is a field id, parsed with Integer.parseInt and looked up for its name;
        // the name is selected only if it is one of this division's locations.
        if (!lastFieldId.isEmpty()) {
            int fieldId = Integer.parseInt(lastFieldId);
            FieldDS fieldDS1 = new FieldDS(holder.context);
            Field field = fieldDS1.getFieldDetailsByFieldId(fieldId);

            if (field != null) {
                String fName = field.getFIELD_TABLE_FIELD_NAME();

                if ((fName != null) && locations.contains(fName)) {
                    int indexLoc = adapterLocation.getPosition(fName);
                    holder.sp_location.setSelection(indexLoc);
                }
            }
        }

        /**
         * Pay types of a job - cash and checkroll, plus contract for some employees
         */
        ArrayList<String> jobTypes = getTaskTypes();

        // if this employee is plucker with pay type "contract",
        // then he can pluck to only contract tasks
        if ((!empType.isEmpty()) && ("plucker_contract".equalsIgnoreCase(empType))) {
            // A contract plucker gets the single choice contract, so the default cash and
            // checkroll are dropped.
            jobTypes.clear();
            jobTypes.add("contract");
        } else if (("1".equals(empType)) && (!jobTypes.contains("contract"))) {
            // For empType "1" the list becomes [cash, checkroll, contract], but the task-type
            // listener refuses contract when it is picked.
            jobTypes.add("contract");
        }

        ArrayAdapter<String> adapterJobTypes = new ArrayAdapter<>(holder.context, android.R.layout.simple_list_item_1, jobTypes);
        holder.sp_task_type.setAdapter(adapterJobTypes);

        // preselect the location and pay type already chosen for this job
        for (JobAndLocation jobAndLocation : selectedJobAndLocations) {
            // Runs after the last-field preselection, so a location already stored for this job
            // overrides it; only the first entry with this job code is used.
            if (jobAndLocation.getCode().equals(task.getCode())) {
                // Stored values that are not in the current lists are ignored, leaving the earlier
                // selection in place.
                if (locations.contains(jobAndLocation.getLocation())) {
                    int indexLoc = adapterLocation.getPosition(jobAndLocation.getLocation());
                    holder.sp_location.setSelection(indexLoc);
                }

                if (jobTypes.contains(jobAndLocation.getTaskType())) {
                    int indexJobType = adapterJobTypes.getPosition(jobAndLocation.getTaskType());
                    holder.sp_task_type.setSelection(indexJobType);
                }

                break;
            }
        }

        holder.sp_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Updates the entry for this job code while keeping its pay type, or adds one with
                // the pay type "Choose" when the job has no entry yet.
                String selectedLocation = adapterView.getItemAtPosition(i).toString();

                boolean taskExists = false;
                // add the task to the array with location
                for (int j = 0; j < selectedJobAndLocations.size(); j++) {
                    JobAndLocation jobAndLocation = selectedJobAndLocations.get(j);
                    if (jobAndLocation.getCode().equals(task.getCode())) {
                        taskExists = true;
                        selectedJobAndLocations.set(j, new JobAndLocation(task.getCode(),
                                selectedLocation, jobAndLocation.getTaskType()));
                        break;
                    }
                }

                if (!taskExists) {
                    selectedJobAndLocations.add(new JobAndLocation(task.getCode(),
                            selectedLocation, "Choose"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.sp_task_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedTaskType = adapterView.getItemAtPosition(i).toString();
                // The entry is matched on both job code and the currently selected location, so it
                // pairs with the entry the location listener wrote.
                String selectedLocation = holder.sp_location.getSelectedItem().toString();

                boolean taskExists = false;

                // Example: empType "1" picking contract shows an error and resets the spinner to
                // index 0, cash, without writing the list.
                if (("1".equals(empType)) && ("contract".equalsIgnoreCase(selectedTaskType))) {
                    Toast.makeText(holder.context, "Error: Contract pay type is not allowed for unknown",
                            Toast.LENGTH_SHORT).show();
                    adapterView.setSelection(0);
                } else {
                    for (int j = 0; j < selectedJobAndLocations.size(); j++) {
                        JobAndLocation jobAndLocation = selectedJobAndLocations.get(j);
                        if (jobAndLocation.getCode().equals(task.getCode()) && jobAndLocation.getLocation().equals(selectedLocation)) {
                            taskExists = true;
                            selectedJobAndLocations.set(j, new JobAndLocation(task.getCode(),
                                    jobAndLocation.getLocation(), selectedTaskType));

                            break;
                        }
                    }

                    // When no entry has this code and location, a new one is added; an entry for
                    // the same code under another location is left as it is.
                    if (!taskExists && !selectedTaskType.equals("Choose")) {
                        selectedJobAndLocations.add(new JobAndLocation(task.getCode(),
                                selectedLocation, selectedTaskType));
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // delete the task from array list
        holder.btn_rvAssignTask_delete.setOnClickListener(v -> confirmDeleteDialog(task, holder.context));
    }

    /**
     * Builds a fresh list on each call, so the per-row changes for contract employees never alter
     * another row's choices.
     */
    private ArrayList<String> getTaskTypes() {
        ArrayList<String> taskTypes = new ArrayList<>();

        taskTypes.add("cash");
        taskTypes.add("checkroll");

        return taskTypes;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Retrieve the ArrayList of Task
     *
     * @return arraylist, or null when it is empty
     */
    public ArrayList<Job> getArrayList() {
        if (tasks.size() > 0) {
            return tasks;
        } else {
            return null;
        }
    }

    /**
     * The context is cast to Activity to inflate the dialog layout; only the Yes button changes
     * data, passing the job object to the activity.
     */
    @SuppressLint("InflateParams")
    private void confirmDeleteDialog(Job task, Context context) {
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_delete, null);

        // setting up the button
        builder.setView(dialogView);
        builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sundryAttendanceActivity.deleteChosenTask(task);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        // Applied after show, this replaces the builder's non-cancelable setting, so the open
        // dialog can be cancelled with the back key without choosing a button.
        alertDialog.setCancelable(true);

    }
}
