/*
 * Shows the assigned pluckers from AssignedTaskDS in a RecyclerView and narrows the list as the
 * user types into the search field. The full list is loaded once in onCreate and kept unchanged.
 * Each text change builds a new filtered list from it and hands that to the adapter, so clearing
 * the field brings back every entry.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.PayrollAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.util.ArrayList;

public class PayrollActivity extends AppCompatActivity {

    PayrollAdapter pAdapter;
    ArrayList<AssignedTask> assignedPluckers;
    EditText et_payroll_search;
    RecyclerView rv_payroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so uncaught exceptions from here on reach
        // TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payroll);
        getSupportActionBar().setTitle("PAYROLL");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        // Must run first because it binds the search field and the RecyclerView; the empty list it
        // sets is replaced on the next line.
        Initialize();

        assignedPluckers = new AssignedTaskDS(PayrollActivity.this).getAssignedPluckers();
        pAdapter = new PayrollAdapter(assignedPluckers);


        RecyclerView.LayoutManager payroll = new LinearLayoutManager(this);
        rv_payroll.setLayoutManager(payroll);
        rv_payroll.setItemAnimator(new DefaultItemAnimator());
        rv_payroll.setAdapter(pAdapter);
        rv_payroll.setNestedScrollingEnabled(true);


        pAdapter.notifyDataSetChanged();


        et_payroll_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                 // Case-sensitive substring match on the employee id. "12" matches "A123" and
                 // "120" but not "1-2", and empty text matches every entry, since contains("") is
                 // true.
                 String text = s.toString();
                 ArrayList<AssignedTask> filteredPluckers = new ArrayList<>();

                for (final AssignedTask s1 : assignedPluckers) {
                    if (s1.getEmp_id().contains(text)) {
                        filteredPluckers.add(s1);
                    }
                }
                // The adapter gets a new list each time, while assignedPluckers stays the complete
                // source for the next keystroke.
                pAdapter.setFilter(filteredPluckers);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Gives the list a starting value and binds the two views used in onCreate.
     */
    private void Initialize() {
        assignedPluckers = new ArrayList<>();
        et_payroll_search = findViewById(R.id.et_payroll_search);
        rv_payroll = findViewById(R.id.rv_payroll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
