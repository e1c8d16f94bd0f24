/*
 * Shows the employees assigned tasks for extra hours, merged with the extra-hour entries already
 * saved today, and saves newly entered hours on submit. loadDBList builds the list and a fresh
 * adapter. The submit handler walks the adapter's list and stores each new row whose hours are
 * above zero. It then calls loadDBList again, so saved rows come back marked as from the database.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ExtraHoursAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ExraHourseDS;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class ExtraHourActivity extends AppCompatActivity {
    Button submit;

    RecyclerView recyclerView;
    ExtraHoursAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_hour);
        submit = findViewById(R.id.button);
        recyclerView = findViewById(R.id.task_list);
        loadDBList();
        submit.setOnClickListener(v -> {
            if (adapter != null && adapter.getArrayList() != null && adapter.getArrayList().size()>0) {

                // Rows loaded from the database are skipped, so only entries made on this screen
                // are written.
                for (ExtraHoursModule module : adapter.getArrayList()) {
                    if(!module.isFromDB()) {
                        // Rows with hours of zero or less are not saved; the user gets an error
                        // naming the employee instead.
                        if(module.getHours()>0) {
                            ExraHourseDS db = new ExraHourseDS(this);
                            long id = db.insert(module);
                            // An insert result of -2 is reported as an existing entry for that
                            // employee; any other result shows no message.
                            if(id==-2){
                                Toasty.error(ExtraHourActivity.this,"Data exist\n" +module.getEmpNumber()+":"+module.getEmpName(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toasty.error(ExtraHourActivity.this,"Hours not set for \n" +module.getEmpNumber()+":"+module.getEmpName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Rebuilds the list so rows just saved now count as from the database and are
                // skipped on a second submit.
                loadDBList();


            } else {
                Toasty.error(ExtraHourActivity.this, "No data to submit", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * For each assigned-task row whose empKey is in today's saved map, copies the saved hours, job
     * code, job name and id onto the row and flags it as from the database. Rows without a saved
     * entry keep what the task query gave them. Each call replaces the adapter and layout manager
     * with new ones.
     */
    private void loadDBList() {
        AssignedTaskDS db = new AssignedTaskDS(this);
        ArrayList<ExtraHoursModule> list = db.getAssignedTasksListForExtraHours();
        Map<String, ExtraHoursModule> dbList = new ExraHourseDS(ExtraHourActivity.this).getToday();
        for( int i=0 ;i<list.size();i++) {
            if(dbList.containsKey(list.get(i).getEmpKey())) {
                if (dbList.get(list.get(i).getEmpKey()) != null) {
                    list.get(i).setHours(Objects.requireNonNull(dbList.get(list.get(i).getEmpKey())).getHours());
                    list.get(i).setJobCode(Objects.requireNonNull(dbList.get(list.get(i).getEmpKey())).getJobCode());
                    list.get(i).setJobName(Objects.requireNonNull(dbList.get(list.get(i).getEmpKey())).getJobName());
                    list.get(i).setId(Objects.requireNonNull(dbList.get(list.get(i).getEmpKey())).getId());
                    list.get(i).setFromDB(true);
                }
            }

        }
        adapter = new ExtraHoursAdapter(list,ExtraHourActivity.this);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExtraHourActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
