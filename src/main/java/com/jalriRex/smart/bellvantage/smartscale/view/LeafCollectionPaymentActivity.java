/*
 * Lists leaf collection payment rows for a chosen day and saves them. onCreate loads today's rows
 * from LeafCollectionDS into dataModels, which backs the LeafCollectionAdapter. The date listener
 * refills that same list and notifies the adapter. The submit button is shown only when the list
 * has more rows than isDataAvailability returns for the label's date. Submitting inserts the
 * adapter's list into the local database and tries to copy it to removable storage; a dialog then
 * compares the local insert count with the list size.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.LeafCollectionAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.BackupDbDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeafCollectionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    ListView listView;
    private LeafCollectionAdapter adapter;
    ArrayList<LeafCollectionPayment> dataModels;
    DatePickerDialog.OnDateSetListener dateSetListener;
    Date chosenDate, currentDDate;
    String sDate;
    LeafCollectionDS leafCollectionDS;
    String date, time;
    Button btnDateCalender;
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that failures during setup also reach it; it becomes
        // the default handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(LeafCollectionPaymentActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaf_collection_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("NAME ADJUSTMENT & REPORT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        btnDateCalender = findViewById(R.id.btn_normAdjustmentDate);

        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        // currentDDate is fixed here and is the upper bound for picked days; picking today gives
        // the same instant because only the date fields of myCalendar change.
        currentDDate = myCalendar.getTime();
        sDate = sdf.format(currentDDate);
        btnDateCalender.setText(sDate);

        leafCollectionDS=new LeafCollectionDS(this);

        listView = findViewById(R.id.listCollectionsNameAdded);
        submit = findViewById(R.id.btnLeafCollectionSubmit);
        submit.setOnClickListener(this);
         // The listener later clears and refills this same list instead of replacing it, then
         // calls notifyDataSetChanged on the adapter built from it.
         dataModels = new ArrayList<>();
        // The query is keyed by the button text, so the label has to be set before this line.
        List<LeafCollectionPayment> list = leafCollectionDS.getCollectionPaymentData(btnDateCalender.getText().toString());
        dataModels.addAll(list);
        submitButtonEnable(list);
        adapter = new LeafCollectionAdapter(dataModels, getApplicationContext());

        listView.setAdapter(adapter);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int i, int i1, int i2) {
                myCalendar.set(Calendar.YEAR, i);
                myCalendar.set(Calendar.MONTH, i1);
                myCalendar.set(Calendar.DAY_OF_MONTH, i2);
                chosenDate = myCalendar.getTime();
                sDate = sdf.format(chosenDate);

                if (chosenDate.before(currentDDate) || chosenDate.equals(currentDDate)) {
                    btnDateCalender.setText(sDate);
                    // removeAll with the list itself empties it before the new day's rows are
                    // added.
                    dataModels.removeAll(dataModels);
                    dataModels.addAll(leafCollectionDS.getCollectionPaymentData(btnDateCalender.getText().toString()));
                    adapter.notifyDataSetChanged();
                    // Submit visibility is recomputed from the adapter's list after each accepted
                    // date change.
                    submitButtonEnable(adapter.getList());

                } else {
                    // No picker is reopened here, but myCalendar already holds the refused day, so
                    // the next picker starts on it while the label and rows stay on the previous
                    // day.
                    KToast.errorToast(LeafCollectionPaymentActivity.this, "Please choose correct date!", Gravity.BOTTOM, 1000);
                }
            }
        };
        btnDateCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(LeafCollectionPaymentActivity.this, R.style.CalendarTheme, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow just closes the activity.
                finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnLeafCollectionSubmit) {
            SQLiteDatabase sdCardDb = null; // Declare the SD card database.

            // Insert list into the local database.
            List<LeafCollectionPayment> list = adapter.getList();
            // The returned count is compared with the list size further down to choose between the
            // success and error dialogs.
            int inserted = leafCollectionDS.insertList(list);

            // Get the table data count for local DB.
            int tableCount = leafCollectionDS.getTableDataCount();
            // tableCount is only logged and takes no part in any decision.
            System.out.println("currently saved: " + inserted + " || " + tableCount);

            // Attempt to save data to SD card.
            File[] externalDirs = ContextCompat.getExternalFilesDirs(LeafCollectionPaymentActivity.this, null);
            File sdCard = null;

            // Pick the first external directory that is not on emulated storage.
            for (File dir : externalDirs) {
                // A path containing "emulated" is taken to be built-in shared storage. The first
                // other directory wins, and if there is none, sdCard stays null and the else
                // branch only logs.
                if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                    sdCard = dir;
                    break;
                }
            }

            if (sdCard != null && BackupDbDS.isExternalStorageWritable()) {
                String operatorName = SharedPreferencesHelper.getUsername(this);
                // The file name uses the device locale and the current date, not the chosen report
                // day, e.g. operator "op1" gives op1_BTE_yyyyMMdd.db, with today's digits in place
                // of the pattern letters.
                String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                String dbName = operatorName + "_BTE_" + today + ".db";
                String formattedDbPath = sdCard.getAbsolutePath() + "/" + dbName;

                try {
                    // Open or create the SD card database.
                    sdCardDb = SQLiteDatabase.openOrCreateDatabase(formattedDbPath, null);

                    // Insert all records into the SD card database.
                    int sdInserted = leafCollectionDS.insertListToSD(list, this);
                    System.out.println("Saved to SD card: " + sdInserted + " records.");

                } catch (Exception e) {
                    Log.e("SDCard Error", "Failed to write to SD card: " + e.getMessage());

                } finally {
                    if (sdCardDb != null && sdCardDb.isOpen()) sdCardDb.close();
                }
            } else {
                Log.e("SDCard", "SD card not available or not writable.");
            }

            // Success is judged only on the local insert count; the storage copy is not
            // considered. For example, 10 rows with 8 inserted shows "Saved only 8 records in
            // total records 10".
            if (list.size() == inserted) {
                // Show success dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(LeafCollectionPaymentActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                alert.setTitle("SUCCESSFUL").setMessage("All the data has been saved.")
                        .setPositiveButton("OK", (dialog, which) -> {
                            // Handle OK button click.
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        })
                        .show();

            } else {
                // Show error dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(LeafCollectionPaymentActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                alert.setTitle("ERROR").setMessage("Saved only " + inserted + " records in total records " + list.size())
                        .setPositiveButton("OK", (dialog, which) -> {
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        })
                        .show();
            }
        }
    }


    /**
     * Hides submit when the list has no more rows than isDataAvailability returns for the label's
     * date. For example, 5 rows against 5 hides it, 5 rows against 3 shows it, and an empty list
     * against 0 hides it.
     */
    public void submitButtonEnable(List<LeafCollectionPayment> list){
        System.out.println("-------------------------------------------------- 111 -----");
        System.out.println(leafCollectionDS.isDataAvailability(btnDateCalender.getText().toString()));
        if( list.size() <= leafCollectionDS.isDataAvailability(btnDateCalender.getText().toString()) ){
            submit.setVisibility(View.INVISIBLE);
            System.out.println("-------------------------------------------------- INVISIBLE -----");
        }else {
            submit.setVisibility(View.VISIBLE);
            System.out.println("-------------------------------------------------- VISIBLE -----");
        }
    }

}
