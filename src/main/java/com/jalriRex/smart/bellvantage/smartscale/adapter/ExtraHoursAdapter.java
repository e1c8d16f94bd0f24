/*
 * Shows one row per ExtraHoursModule, each with an employee, a start-end time, an hours spinner,
 * an assigned job and up to three listed jobs, and writes the user's choices back into the list it
 * was given. Binding reads each module to decide which controls are visible; the spinner, the
 * remove button and the task picker dialog then mutate the same module objects, found through the
 * holder's current adapter position. Removing a stored entry first asks ExraHourseDS to delete it
 * and keeps the row unchanged if that fails. Callers collect the edited modules through
 * getArrayList.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.ClickListener;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ExraHourseDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.JobDS;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;
import com.jalriRex.smart.bellvantage.smartscale.model.Job;

import java.util.ArrayList;

public class ExtraHoursAdapter extends RecyclerView.Adapter<ExtraHoursAdapter.MyViewHolder> {

    /**
     * Used to inflate the task dialog, build ExraHourseDS and JobDS, and show toasts; the row
     * spinners use each holder's own context instead.
     */
    Context context;
    /**
     * Shared, mutable list: the spinner, remove button and dialog picks write straight into its
     * items, and getArrayList hands the same object back.
     */
    private final ArrayList<ExtraHoursModule> extraHoursModuleArrayList;

    public ExtraHoursAdapter(ArrayList<ExtraHoursModule> extraHoursModuleArrayList, Context context) {
        this.extraHoursModuleArrayList = extraHoursModuleArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.extra_hours_list_item, parent, false);

        return new MyViewHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ExtraHoursModule extraHoursModule = extraHoursModuleArrayList.get(position);

        // A non-null job code means a job is already assigned, so its code and name show with the
        // remove button and add is hidden. Both branches set all three views because holders are
        // recycled.
        if (extraHoursModule.getJobCode()!=null){
            holder.extra.setVisibility(View.VISIBLE);
            holder.remove.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            holder.job_code.setText(extraHoursModule.getJobCode());
            holder.job_name.setText(extraHoursModule.getJobName());
        } else {
            holder.extra.setVisibility(View.GONE);
            holder.remove.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        }

        // Reset to visible first, since a recycled holder may still be INVISIBLE from the last
        // branch below.
        holder.spinner.setVisibility(View.VISIBLE);
        // Shows one listed-job row per entry, up to three; e.g. two entries show job1 and job2 and
        // hide job3.
        if(extraHoursModule.getJobModule().size()==1){
            holder.job1.setVisibility(View.VISIBLE);
            holder.job1_code.setText(extraHoursModule.getJobModule().get(0).getJobCode());
            holder.job1_name.setText(extraHoursModule.getJobModule().get(0).getJobName());
            holder.job1_status.setText(extraHoursModule.getJobModule().get(0).getStatus());

            holder.job2.setVisibility(View.GONE);
            holder.job3.setVisibility(View.GONE);
        } else if(extraHoursModule.getJobModule().size()==2){
            holder.job1.setVisibility(View.VISIBLE);
            holder.job1_code.setText(extraHoursModule.getJobModule().get(0).getJobCode());
            holder.job1_name.setText(extraHoursModule.getJobModule().get(0).getJobName());
            holder.job1_status.setText(extraHoursModule.getJobModule().get(0).getStatus());

            holder.job2.setVisibility(View.VISIBLE);
            holder.job2_code.setText(extraHoursModule.getJobModule().get(1).getJobCode());
            holder.job2_name.setText(extraHoursModule.getJobModule().get(1).getJobName());
            holder.job2_status.setText(extraHoursModule.getJobModule().get(1).getStatus());

            holder.job3.setVisibility(View.GONE);
        } else if(extraHoursModule.getJobModule().size()==3){
            holder.job1.setVisibility(View.VISIBLE);
            holder.job1_code.setText(extraHoursModule.getJobModule().get(0).getJobCode());
            holder.job1_name.setText(extraHoursModule.getJobModule().get(0).getJobName());
            holder.job1_status.setText(extraHoursModule.getJobModule().get(0).getStatus());

            holder.job2.setVisibility(View.VISIBLE);
            holder.job2_code.setText(extraHoursModule.getJobModule().get(1).getJobCode());
            holder.job2_name.setText(extraHoursModule.getJobModule().get(1).getJobName());
            holder.job2_status.setText(extraHoursModule.getJobModule().get(1).getStatus());

            holder.job3.setVisibility(View.VISIBLE);
            holder.job3_code.setText(extraHoursModule.getJobModule().get(2).getJobCode());
            holder.job3_name.setText(extraHoursModule.getJobModule().get(2).getJobName());
            holder.job3_status.setText(extraHoursModule.getJobModule().get(2).getStatus());
        } else {
            holder.job1.setVisibility(View.GONE);
            holder.job2.setVisibility(View.GONE);
            holder.job3.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.INVISIBLE);
        }

        // The spinner offers whole hours 0 to 4, and each item's index equals its value, so index
        // 3 means 3 hours.
        String hours[] = {"0", "1", "2", "3", "4"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(holder.context, android.R.layout.simple_spinner_item, hours);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner.setAdapter(spinnerArrayAdapter);
        // A new adapter and listener are attached on every bind, replacing the ones left from the
        // row's previous item.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes through the holder's current adapter position rather than the bind-time
                // position, so the right item is updated if rows move after binding.
                extraHoursModuleArrayList.get(holder.getAdapterPosition()).setHours(Integer.parseInt(hours[position]));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Saved hours above zero are selected and locked; e.g. getHours 2 finds "2" at index 2 and
        // the spinner is disabled until remove re-enables it. Zero or less leaves the first item
        // selected and the spinner editable.
        if (extraHoursModule.getHours()>0){
            holder.spinner.setSelection(spinnerArrayAdapter.getPosition(String.valueOf(extraHoursModule.getHours())));
            holder.spinner.setEnabled(false);
        } else {
            holder.spinner.setEnabled(true);
        }

        holder.employee.setText(extraHoursModule.getEmpNumber()+"\n"+ extraHoursModule.getEmpName());
        // Keeps the first five characters of each time, e.g. "08:30:00" becomes "08:30"; each time
        // string needs at least five characters or substring throws.
        holder.inout.setText(extraHoursModule.getStartTime().substring(0,5)+"\t-\t"+extraHoursModule.getEndTime().substring(0,5));


        // Opens the picker seeded with this item's own job list.
        holder.add.setOnClickListener(v -> {
            assignTaskDialog(holder, extraHoursModule.getJobModule());
        });
        holder.remove.setOnClickListener(v -> {
            // Only an item with a positive id has a stored record to delete; otherwise the
            // clearing below is local only.
            if (extraHoursModule.getId() > 0) {
                ExraHourseDS exraHourseDS = new ExraHourseDS(context);
                int delete = exraHourseDS.delete(String.valueOf(extraHoursModule.getId()));
                // -2 and 0 both stop here with a toast and leave the item and row unchanged; any
                // other result falls through to the clearing.
                if (delete == -2) {
                    Toast.makeText(context, "Cannot delete this data. Its already synced", Toast.LENGTH_SHORT).show();
                    return;
                } else if (delete == 0) {
                    Toast.makeText(context, "Delete Fail! : " + extraHoursModule.getId(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Clears the job and hours on the list item, then resets the row to its unassigned
            // look, with the spinner back at 0 hours and editable.
            extraHoursModuleArrayList.get(holder.getAdapterPosition()).setJobName(null);
            extraHoursModuleArrayList.get(holder.getAdapterPosition()).setJobCode(null);
            extraHoursModuleArrayList.get(holder.getAdapterPosition()).setHours(0);
            holder.extra.setVisibility(View.GONE);
            holder.remove.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.job_code.setText("");
            holder.job_name.setText("");
            holder.spinner.setSelection(0);
            holder.spinner.setEnabled(true);
        });
    }

    @Override
    public int getItemCount() {
        return extraHoursModuleArrayList.size();
    }

    /**
     * Returns the live list, not a copy, or null when it is empty, so callers must check for null
     * before iterating.
     */
    public ArrayList<ExtraHoursModule> getArrayList(){
        if (extraHoursModuleArrayList.size()>0){
            return extraHoursModuleArrayList;
        }else {
            return null;
        }
    }

    /**
     * Reassigned when the dialog opens and on each search keystroke, and read by the click
     * handlers only when they run, so a pick indexes whichever list is current.
     */
    ArrayList<Job> tasksList;
    SetTasksAdapter setTasksAdapter;

    /**
     * Builds and shows a non-cancelable dialog listing this row's jobs with a search box; picking
     * a job assigns it to the holder's item and closes the dialog, while Cancel closes it with no
     * change. Hours are not touched here.
     */
    public void assignTaskDialog(MyViewHolder holder, ArrayList<ExtraHoursModule.ExtraHoursJobModule> hoursJobModules ){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View assignTaskView = layoutInflater.inflate(R.layout.assign_task,null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(assignTaskView);

        EditText et_assign = assignTaskView.findViewById(R.id.et_assignTask_search);
        RecyclerView recyclerView = assignTaskView.findViewById(R.id.rv_taskList);

        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // Created before the click listeners because they capture alertD to close the dialog after
        // a pick.
        AlertDialog alertD = alertDialogBuilder.create();

        tasksList = new ArrayList<Job>();

        // Each job entry becomes a Job from its code, name and getAfterSeven value, in the same
        // order.
        for (ExtraHoursModule.ExtraHoursJobModule hoursJobModule: hoursJobModules){
            tasksList.add(new Job(
                    hoursJobModule.getJobCode(),
                    hoursJobModule.getJobName(),
                    hoursJobModule.getAfterSeven()
            ));
        }

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A pick sets the job name and code on the item at the holder's current position and
        // switches the row to its assigned look, matching the bound state for a non-null job code.
        setTasksAdapter = new SetTasksAdapter(context, tasksList, new ClickListener() {
            @Override
            public void onPositionClicked(int position, View v) {
                Job job = tasksList.get(position);
                extraHoursModuleArrayList.get(holder.getAdapterPosition()).setJobName(job.getName());
                extraHoursModuleArrayList.get(holder.getAdapterPosition()).setJobCode(job.getCode());
                holder.extra.setVisibility(View.VISIBLE);
                holder.remove.setVisibility(View.VISIBLE);
                holder.add.setVisibility(View.GONE);
                holder.job_code.setText(job.getCode());
                holder.job_name.setText(job.getName());
                alertD.cancel();
            }
        });

        recyclerView.setAdapter(setTasksAdapter);

        // Every text change replaces the list with the result of JobDS.searchTasksByTaskName for
        // the typed text and installs a fresh adapter with the same pick behaviour, so results
        // after typing come from JobDS rather than the row's own jobs.
        et_assign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JobDS jobDS = new JobDS(context);
                tasksList = jobDS.searchTasksByTaskName(s);
                setTasksAdapter = new SetTasksAdapter(context, tasksList, new ClickListener() {
                    @Override
                    public void onPositionClicked(int position, View v) {
                        Job job = tasksList.get(position);
                        extraHoursModuleArrayList.get(holder.getAdapterPosition()).setJobName(job.getName());
                        extraHoursModuleArrayList.get(holder.getAdapterPosition()).setJobCode(job.getCode());
                        holder.extra.setVisibility(View.VISIBLE);
                        holder.remove.setVisibility(View.VISIBLE);
                        holder.add.setVisibility(View.GONE);
                        holder.job_code.setText(job.getCode());
                        holder.job_name.setText(job.getName());
                        alertD.cancel();
                    }
                });
                recyclerView.setAdapter(setTasksAdapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertD.show();

    }


    /**
     * Caches every view a row needs, including three fixed listed-job rows, so binding never
     * searches the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Context of the RecyclerView parent; the hours spinner builds its ArrayAdapter with it.
         */
        private final Context context;
        TextView employee, inout;
        Spinner spinner;
        TextView job_code, job_name;
        LinearLayout extra;
        Button remove, add;

        TextView job1_code, job1_name, job1_status;
        LinearLayout job1;

        TextView job2_code, job2_name, job2_status;
        LinearLayout job2;

        TextView job3_code, job3_name, job3_status;
        LinearLayout job3;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            employee = itemView.findViewById(R.id.employee);
            inout = itemView.findViewById(R.id.inout);
            spinner = itemView.findViewById(R.id.spinner);
            job_code = itemView.findViewById(R.id.job_code);
            job_name = itemView.findViewById(R.id.job_name);
            extra = itemView.findViewById(R.id.extra);
            remove = itemView.findViewById(R.id.remove);
            add = itemView.findViewById(R.id.add);

            job1_code = itemView.findViewById(R.id.job1_code);
            job1_name = itemView.findViewById(R.id.job1_name);
            job1_status = itemView.findViewById(R.id.job1_status);
            job1 = itemView.findViewById(R.id.job1);

            job2_code = itemView.findViewById(R.id.job2_code);
            job2_name = itemView.findViewById(R.id.job2_name);
            job2_status = itemView.findViewById(R.id.job2_status);
            job2 = itemView.findViewById(R.id.job2);

            job3_code = itemView.findViewById(R.id.job3_code);
            job3_name = itemView.findViewById(R.id.job3_name);
            job3_status = itemView.findViewById(R.id.job3_status);
            job3 = itemView.findViewById(R.id.job3);
        }
    }

}
