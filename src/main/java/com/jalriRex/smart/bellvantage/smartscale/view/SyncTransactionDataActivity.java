/*
 * Shows today's record counts on the server beside the counts stored on the device, for each of
 * six categories and for their total, and lets the user download fresh data. onCreate binds the
 * views, picks the label strings from the stored language, finds the last logged-in user and
 * starts a count download. That download completes through onTaskCompleted, which reads the server
 * counts from DataCountDS, then the local counts from each data source, and marks each category
 * icon as in sync or not. Tapping the all icon runs the weight, attendance and session downloads
 * one after another, each started from the previous one's completion callback, while a single
 * category icon runs only its own download. The count fields are shared state, and server values
 * must be loaded before local ones so the comparisons use current figures.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.AttendanceDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DataCountsDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DownloadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.SessionDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.WeightDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DataCountDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TeaLeavesTransportDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.DataCount;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import dmax.dialog.SpotsDialog;

/**
 * Passed as the DownloadTaskListener to every task it starts, so all download results come back
 * through onTaskCompleted and onTaskFailed, which switch on the TaskType given to the task at
 * construction.
 */
public class SyncTransactionDataActivity extends AppCompatActivity implements DownloadTaskListener {

    Button btnContinue, btn_closeStatus;
    AlertDialog.Builder builder;
    AlertDialog dialog_;
    ProgressBar pb_status;
    TextView tv_status;
    TextView tvServerDataAll, tvLocalDataAll, tv_sync_all;
    TextView tvServerData_Weight,tvLocalData_Weight,tv_sync_Weight;
    TextView tvServerData_attendance,tvLocalData_attendance,tv_sync_attendance;
    TextView tvServerData_Sundry,tvLocalData_Sundry,tv_sync_Sundry;
    TextView tvServerData_Session,tvLocalData_Session,tv_sync_Session;
    TextView tvServerData_VehicleLoad,tvLocalData_VehicleLoad,tv_sync_VehicleLoad;
    TextView tvServerData_NameAdjustment,tvLocalData_NameAdjustment,tv_sync_NameAdjustment;
    ImageView ivAll,iv_Weight,iv_attendance,iv_Sundry,iv_Session,iv_VehicleLoad,iv_NameAdjustment;
    /**
     * Spinner shown while a download runs. One instance serves the whole all-download chain, so it
     * stays visible from the first step until SESSION_DOWNLOAD_ALL completes or some step fails.
     */
    public android.app.AlertDialog pDialog;
    /**
     * User id sent with the count request; it stays 0 when no last-login user name is stored.
     */
    int userID;
    String userType;
    DataCount dataCount;

    /**
     * Label strings start in English; languageEnglish or languageTamil overwrites them in onCreate
     * before any count is shown.
     */
    String sAll="All";
    String sDownloaded="Downloaded successfully";
    String sContinue="CONTINUE";

    /**
     * Per-category counts, where each All value is the sum of the six others. setServerDataCount
     * and setLocalDataCount write them, and setSyncImageAndCount compares the matching server and
     * local pair.
     */
    int localCountAll=0,localCountWeight=0,localCountAttendance=0,localCountSundry=0,localCountSession=0,localCountVehicleLoad=0,localCountNameAdjustment=0;
    int serverCountAll=0,serverCountWeight=0,serverCountAttendance=0,serverCountSundry=0,serverCountSession=0,serverCountVehicleLoad=0,serverCountNameAdjustment=0;
    int count=100;

    /**
     * Prefixes put before each displayed count. They start null and only the language methods set
     * them, so those methods must run before any count is written to a view.
     */
    String sLocal,sServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that crashes during layout inflation and the rest of
        // setup also reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_transaction_data);
        getSupportActionBar().setTitle("Sync today transaction data");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        pDialog = new SpotsDialog(this);

        // Views must be bound before the language methods run, because setTextViews writes to
        // tv_sync_all.
        Initialize();
        SharedPreferencesHelper sp=new SharedPreferencesHelper();
        String selected_language = sp.getLanguage(this);
        // A missing preference or the value english gives the English labels; any other stored
        // value selects the Tamil set.
        if(selected_language!=null) {
            if(selected_language.equals("english")){
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        try {
            // The user name stored at last login is looked up in the local user table to get its
            // numeric id. A non-numeric USER_ID makes parseInt throw, which lands in the catch
            // below.
            if (new SharedPreferencesHelper().getLastLoginUserId(this) != null) {
                String userName = new SharedPreferencesHelper().getLastLoginUserId(this);
                System.out.println("SyncActivity_userName_fromSharedPref: " + userName);
                User user = new UserDS(this).getUserDetails(userName);
                System.out.println("SyncActivity_userId: " + user.getUSER_ID());

                userID = Integer.parseInt(user.getUSER_ID());
                if (userID == 0) {
                    System.out.println("SyncActivity_userId: NULL");
                }
            } else {
                userID = 0;
            }

            // The count download reports back as DOWNLOAD_DATA_COUNTS. Without a connection only
            // the settings prompt appears, and the count views keep their layout text.
            if (new ConnectionDetector(this).isConnectingToInternet()) {
                new DataCountsDownloadTask(this, this,TaskType.DOWNLOAD_DATA_COUNTS,userID).execute();
            } else {
                new ConnectionDetector(this).showSettingsAlert();
            }

        } catch (Exception e) {
            e.printStackTrace();
            new SharedPreferencesHelper().setSPRememberMe(this,"LOGOUT");
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }



        // Starts the first step of the three-step all download; the attendance and session steps
        // are launched from onTaskCompleted, not here.
        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncTransactionDataActivity.this).isConnectingToInternet()) {
                    new WeightDownloadTask(SyncTransactionDataActivity.this, SyncTransactionDataActivity.this,TaskType.WEIGHT_DETAIL_ALL).execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(SyncTransactionDataActivity.this).showSettingsAlert();
                }

            }
        });

        // Each single-category download finishes in onTaskCompleted with a local count refresh and
        // a success toast.
        iv_Weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncTransactionDataActivity.this).isConnectingToInternet()) {
                    new WeightDownloadTask(SyncTransactionDataActivity.this, SyncTransactionDataActivity.this,TaskType.WEIGHT_DETAIL).execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(SyncTransactionDataActivity.this).showSettingsAlert();
                }

            }
        });

        iv_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncTransactionDataActivity.this).isConnectingToInternet()) {
                    new AttendanceDownloadTask(SyncTransactionDataActivity.this, SyncTransactionDataActivity.this,TaskType.ATTANDANCE_DOWNLOAD).execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(SyncTransactionDataActivity.this).showSettingsAlert();
                }

            }
        });

        iv_Session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(SyncTransactionDataActivity.this).isConnectingToInternet()) {
                    new SessionDownloadTask(SyncTransactionDataActivity.this, SyncTransactionDataActivity.this,TaskType.SESSION_DOWNLOAD).execute();
                    pDialog.show();
                } else {
                    new ConnectionDetector(SyncTransactionDataActivity.this).showSettingsAlert();
                }

            }
        });

        // Continue only closes this activity; nothing is saved here.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Binds the count text views, sync icons, row labels and the continue button by id from
     * activity_download_transaction_data.
     */
    private void Initialize() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        tvServerDataAll = findViewById(R.id.tvServerDataAll);
        tvLocalDataAll = findViewById(R.id.tvLocalDataAll);
        tvServerData_Weight = findViewById(R.id.tvServerData_Weight);
        tvLocalData_Weight = findViewById(R.id.tvLocalData_Weight);
        tvServerData_attendance = findViewById(R.id.tvServerData_attendance);
        tvLocalData_attendance = findViewById(R.id.tvLocalData_attendance);
        tvServerData_Sundry = findViewById(R.id.tvServerData_Sundry);
        tvLocalData_Sundry = findViewById(R.id.tvLocalData_Sundry);
        tvServerData_Session = findViewById(R.id.tvServerData_Session);
        tvLocalData_Session = findViewById(R.id.tvLocalData_Session);
        tvServerData_VehicleLoad = findViewById(R.id.tvServerData_VehicleLoad);
        tvLocalData_VehicleLoad = findViewById(R.id.tvLocalData_VehicleLoad);
        tvServerData_NameAdjustment = findViewById(R.id.tvServerData_NameAdjustment);
        tvLocalData_NameAdjustment = findViewById(R.id.tvLocalData_NameAdjustment);
        ivAll = findViewById(R.id.ivAll);
        iv_Weight = findViewById(R.id.iv_Weight);
        iv_attendance = findViewById(R.id.iv_attendance);
        iv_Sundry = findViewById(R.id.iv_Sundry);
        iv_Session = findViewById(R.id.iv_Session);
        iv_VehicleLoad = findViewById(R.id.iv_VehicleLoad);
        iv_NameAdjustment = findViewById(R.id.iv_NameAdjustment);
        tv_sync_all = findViewById(R.id.tv_sync_all);
        tv_sync_Weight = findViewById(R.id.tv_sync_Weight);
        tv_sync_attendance = findViewById(R.id.tv_sync_attendance);
        tv_sync_Sundry = findViewById(R.id.tv_sync_Sundry);
        tv_sync_Session = findViewById(R.id.tv_sync_Session);
        tv_sync_VehicleLoad = findViewById(R.id.tv_sync_VehicleLoad);
        tv_sync_NameAdjustment = findViewById(R.id.tv_sync_NameAdjustment);
        btnContinue = findViewById(R.id.btnContinue);
    }

    /**
     * Shows ic_sync when the server and local counts are equal and ic_sync_problem when they
     * differ, then writes the local count after sLocal. For example, server 12 and local 10 give
     * ic_sync_problem and the text Local Data - 10 in English, while 12 and 12 give ic_sync. The
     * server count affects only the icon, never the text.
     */
    private void setSyncImageAndCount(int countServer, int CountLocal, ImageView imageView, TextView textView) {
        if (countServer != CountLocal) {
            if (String.valueOf(countServer).equalsIgnoreCase(String.valueOf(CountLocal))) {
                imageView.setImageResource(R.drawable.ic_sync);
            } else {
                imageView.setImageResource(R.drawable.ic_sync_problem);
            }
        } else {
            imageView.setImageResource(R.drawable.ic_sync);
        }
        textView.setText(sLocal + CountLocal);
    }

    /**
     * Reads today's totals from the six local data sources, sums them for All, then compares each
     * one with its server count field. It relies on setServerDataCount having run first; otherwise
     * the comparisons use zeros or the previous values.
     */
    private void setLocalDataCount() {
        try{

            localCountWeight = new SingleWeightDS(this).getTodayTotalCount();
            localCountAttendance = new EmployeeAttendanceDS(this).getTodayTotalCount();
            localCountSundry = new AssignedTaskDS(this).getTodayTotalCount();
            localCountSession = new SessionDS(this).getTodayTotalCount();
            localCountNameAdjustment = new LeafCollectionDS(this).getTodayTotalCount();
            localCountVehicleLoad = new TeaLeavesTransportDS(this).getTodayTotalCount();

            // The sum covers the same six categories as the server total in setServerDataCount, so
            // the All icon compares totals built the same way.
            localCountAll=localCountWeight+localCountAttendance+localCountSundry+localCountSession+localCountNameAdjustment+localCountVehicleLoad;

            System.out.println("SyncActivity_localCountWeight: " + localCountWeight);
            System.out.println("SyncActivity_localCountAttendance: " + localCountAttendance);
            System.out.println("SyncActivity_localCountSundry: " + localCountSundry);
            System.out.println("SyncActivity_localCountSession: " + localCountSession);
            System.out.println("SyncActivity_localCountNameAdjustment: " + localCountNameAdjustment);
            System.out.println("SyncActivity_localCountVehicleLoad: " + localCountVehicleLoad);
            System.out.println("SyncActivity_localCountAll: " + localCountAll);

            setSyncImageAndCount(serverCountAll, localCountAll,  ivAll, tvLocalDataAll);
            setSyncImageAndCount(serverCountWeight, localCountWeight,  iv_Weight, tvLocalData_Weight);
            setSyncImageAndCount(serverCountAttendance, localCountAttendance,  iv_attendance, tvLocalData_attendance);
            setSyncImageAndCount(serverCountSundry, localCountSundry,  iv_Sundry, tvLocalData_Sundry);
            setSyncImageAndCount(serverCountSession, localCountSession,  iv_Session, tvLocalData_Session);
            setSyncImageAndCount(serverCountNameAdjustment, localCountNameAdjustment,  iv_NameAdjustment, tvLocalData_NameAdjustment);
            setSyncImageAndCount(serverCountVehicleLoad, localCountVehicleLoad,  iv_VehicleLoad, tvLocalData_VehicleLoad);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the counts saved by the count download from DataCountDS, where each count is stored as
     * text, parses them and writes each one after the sServer prefix.
     */
    private void setServerDataCount() {
        try{
            DataCountDS ds = new DataCountDS(this);
            dataCount=ds.getServerCounts();

            // Integer.parseInt throws on a null or non-numeric value. The catch then leaves that
            // count and every later one unchanged, and the total and the server views are not
            // updated.
            serverCountWeight=Integer.parseInt(dataCount.getWeightDetail());
            serverCountAttendance=Integer.parseInt(dataCount.getAttendance());
            serverCountSundry=Integer.parseInt(dataCount.getTaskDetails());
            serverCountSession=Integer.parseInt(dataCount.getSessionDetails());
            serverCountVehicleLoad=Integer.parseInt(dataCount.getVehicleLoad());
            serverCountNameAdjustment=Integer.parseInt(dataCount.getNameAdjustment());

            // Example: weight 40, attendance 25, sundry 5, session 3, vehicle load 2 and name
            // adjustment 1 give an All count of 76.
            serverCountAll=serverCountWeight+serverCountAttendance+serverCountSundry+serverCountSession+serverCountVehicleLoad+serverCountNameAdjustment;

            System.out.println("SyncActivity_serverCountWeight: " + serverCountWeight);
            System.out.println("SyncActivity_serverCountAttendance: " + serverCountAttendance);
            System.out.println("SyncActivity_serverCountSundry: " + serverCountSundry);
            System.out.println("SyncActivity_serverCountSession: " + serverCountSession);
            System.out.println("SyncActivity_serverCountVehicleLoad: " + serverCountVehicleLoad);
            System.out.println("SyncActivity_serverCountNameAdjustment: " + serverCountNameAdjustment);
            System.out.println("SyncActivity_serverCountAll: " + serverCountAll);

            tvServerDataAll.setText(sServer+serverCountAll);
            tvServerData_Weight.setText(sServer+serverCountWeight);
            tvServerData_attendance.setText(sServer+serverCountAttendance);
            tvServerData_Sundry.setText(sServer+serverCountSundry);
            tvServerData_Session.setText(sServer+serverCountSession);
            tvServerData_VehicleLoad.setText(sServer+serverCountVehicleLoad);
            tvServerData_NameAdjustment.setText(sServer+serverCountNameAdjustment);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();


    }


    @Override
    public void onTaskCompleted(TaskType taskType) {
        // Each TaskType value is handled in one case; types not listed here do nothing.
        switch (taskType) {
            // Server counts are loaded before local counts so the sync icons are compared against
            // the newly downloaded figures.
            case DOWNLOAD_DATA_COUNTS:
                pDialog.dismiss();

                System.out.println("SyncActivity_dataCounts : " + "AVAILABLE FROM SERVER");
                setServerDataCount();
                setLocalDataCount();

                break;
            // Second step of the all chain. Connectivity is checked again before attendance
            // starts; without it the spinner is dismissed and the chain stops here.
            case WEIGHT_DETAIL_ALL:
                if (new ConnectionDetector(this).isConnectingToInternet()) {
                    new AttendanceDownloadTask(this, this,TaskType.ATTANDANCE_DOWNLOAD_ALL).execute();
                    pDialog.show();
                } else {
                    pDialog.dismiss();
                    new ConnectionDetector(this).showSettingsAlert();
                }
                break;
            // Third step: the session download, whose completion ends the chain.
            case ATTANDANCE_DOWNLOAD_ALL:
                if (new ConnectionDetector(this).isConnectingToInternet()) {
                    new SessionDownloadTask(this, this,TaskType.SESSION_DOWNLOAD_ALL).execute();
                pDialog.show();
                } else {
                    pDialog.dismiss();
                    new ConnectionDetector(this).showSettingsAlert();
                }
                break;
            // End of the all chain: counts are read again from DataCountDS and the local sources,
            // as after the first count download, but no success toast is shown.
            case SESSION_DOWNLOAD_ALL:
                pDialog.dismiss();
                System.out.println("SyncActivity_dataCounts : " + "AVAILABLE FROM SERVER");
                setServerDataCount();
                setLocalDataCount();
                break;
            // The first call passes the old local count as both values, so it sets ic_sync and
            // rewrites the same number. setLocalDataCount then reads the database again and
            // compares it with the last server counts, which can switch the icon back to
            // ic_sync_problem.
            case WEIGHT_DETAIL:

                setSyncImageAndCount(localCountWeight, localCountWeight,  iv_Weight, tvLocalData_Weight);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded, Gravity.BOTTOM, 1000);
                break;
            case ATTANDANCE_DOWNLOAD:

                setSyncImageAndCount(localCountAttendance, localCountAttendance,  iv_attendance, tvLocalData_attendance);
                setLocalDataCount();
                pDialog.dismiss();
                KToast.successToast(this,sDownloaded, Gravity.BOTTOM, 1000);
                break;
            case SESSION_DOWNLOAD:

                setSyncImageAndCount(localCountSession, localCountSession,  iv_Session, tvLocalData_Session);
                setLocalDataCount();
                pDialog.dismiss();

                KToast.successToast(this,sDownloaded, Gravity.BOTTOM, 1000);
                break;
        }
    }

    @Override
    public void onTaskFailed(TaskType taskType) {
        switch (taskType) {
            case WEIGHT_DETAIL_ALL:
                pDialog.dismiss();
                break;
            case ATTANDANCE_DOWNLOAD_ALL:
                pDialog.dismiss();
                break;
            case SESSION_DOWNLOAD_ALL:
                pDialog.dismiss();
                break;
            case WEIGHT_DETAIL:
                pDialog.dismiss();
                break;
            case ATTANDANCE_DOWNLOAD:
                pDialog.dismiss();
                break;
            case SESSION_DOWNLOAD:
                pDialog.dismiss();
                break;
        }
    }


    /**
     * Returns true when counts_tbl holds at least one row.
     */
    private boolean dbDataCounts() {
        DatabaseHelper db = new DatabaseHelper(this);
        return db.totalROWS("counts_tbl") > 0;
    }

    /**
     * Sets the English labels and prefixes; of these, only sAll is written to a view directly,
     * through setTextViews.
     */
    private void languageEnglish(){
        sAll="All";
        sDownloaded="Downloaded successfully";
        sContinue="CONTINUE";
        sServer="Server Data - ";
        sLocal="Local Data - ";

        setTextViews();
    }

    /**
     * Alternative label set; the continue text is written as Unicode escapes.
     */
    private void languageTamil(){
        sAll="அனைத்தும்";
        sDownloaded="வெற்றிகரமாக பதிவிறக்கப்பட்டது";
        sContinue="\u0ba4\u0bc6\u0bbe\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1";
        sServer="சர்வர் தரவு - ";
        sLocal="உள்ளக தரவு - ";

        setTextViews();
    }

    /**
     * Only the All row label changes with the language; the other row labels come from the layout.
     */
    private void setTextViews(){
        tv_sync_all.setText(sAll);
    }

    /**
     * Runs a timed counter on a background thread and publishes each index to the status text and
     * progress bar; it transfers no data itself.
     */
    public class progressTask extends AsyncTask<Integer, Integer, Integer> {
        int tablerows;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tv_status.setText("Starting ... ");
            pb_status.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // The row count comes from the first argument, and 0 is treated as 100.
            tablerows=params[0];
            Integer current = 0;
            if (tablerows==0){
                tablerows=100;
            }
            // delay per step, chosen by the number of rows
            int milliseconds = 100;
            // Worked delays: 0 or 100 rows wait 150 ms per step, so 100 rows take 15 s. From 101
            // to 1000 rows the delay stays 100 ms, from 1001 to 2999 it is 60 ms, and from 3000 to
            // 10000 it is 50 ms. Above 10000 the last test overrides it to 40 ms, so 20000 rows
            // take 800 s.
            if (tablerows == 100){
                tablerows=100;
                milliseconds = 150;
            }
            if (tablerows>=3000){
                milliseconds = 50;
            }
            if (tablerows>1000 &&tablerows<3000){
                milliseconds = 60;
            }

            if (tablerows>10000){
                milliseconds = 40;
            }

            // Publishes 0 through tablerows minus one, so the last published value and the
            // returned result are one less than the row count, for example 99 for 100 rows. A
            // negative count skips the loop and returns 0, and a sleep that throws is only logged
            // before the loop continues.
            for (int i = 0; i < tablerows; i++) {
                current = i;
                try {
                    Thread.sleep(milliseconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publishProgress(current);
            }

            return current;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (tablerows==0){
                tablerows=100;
            }
            tv_status.setText("Synchronizing.... ");
            String status=" Data Syncing... ( "+progress[0]+" )";
            tv_status.setText(status);

            // The bar is set to the raw index, so how full it appears depends on the bar's
            // maximum, which this task does not set.
            pb_status.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            btn_closeStatus.setEnabled(true);
            pb_status.setVisibility(View.GONE);
            tv_status.setText("Completed");
            tv_status.setTextColor(getResources().getColor(R.color.green));

            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
