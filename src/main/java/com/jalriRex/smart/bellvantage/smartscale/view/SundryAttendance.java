/*
 * Drives one employee's attendance screen. It decides from today's stored tasks whether the
 * employee is checking in with new tasks or checking out existing ones, then records the result in
 * local storage. onCreate reads the employee identity from the launching intent and counts today's
 * tasks by status. It stops when two tasks are already finished or when the last check-in is
 * within fifteen minutes; otherwise it calls initBody. initBody picks check-out mode, whose rows
 * checkoutTasks reads back, or check-in mode, where tasks chosen in assignTaskDialog fill
 * selectedTasks and selectedJobAndLocations for checkInTasks. Fields such as empId, key, date,
 * time and employee are written during setup and read later by the button listeners that initBody
 * installs.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.AssignTaskAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.CompletedTaskAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SetTasksAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ToastManager;
import com.jalriRex.smart.bellvantage.smartscale.control.ClickListener;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.JobDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SelectEmployeeService;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.Job;
import com.jalriRex.smart.bellvantage.smartscale.model.JobAndLocation;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Most of the work happens inside listeners that initBody attaches to btn_submit and
 * btn_submit_2nd_task. Their behaviour depends on the values the fields hold at click time, not
 * when the listeners were created.
 */
public class SundryAttendance extends AppCompatActivity {
    /**
     * Jobs chosen for check-in. They come from assignTaskDialog, from the remembered last task, or
     * from the PLUCKER default, and are shown through AssignTaskAdapter.
     */
    ArrayList<Job> selectedTasks = new ArrayList<>();
    RecyclerView rv_allTasks;
    /**
     * The version, user and date labels form the footer. The number and name labels show the
     * employee, and tv_checkType and tv_heading switch between check-in and check-out wording.
     */
    TextView tv_sundryAtt_version, tv_sundryAtt_user, tv_sundryAtt_date, tv_sundryAtt_number, tv_sundryAtt_name, tv_checkType, tv_heading, tv_sundryAtt_noTasks;
    LinearLayout linlay_checkOut;
    /**
     * btn_submit handles the first check-in or the check-out. btn_submit_2nd_task is shown only
     * after a first task is checked out through the "Assign 2nd task" choice.
     */
    Button btn_submit, btn_submit_2nd_task;
    AssignTaskAdapter assignTaskAdapter;
    CompletedTaskAdapter completedTaskAdapter;
    /**
     * assignedTasks is reassigned several times. onCreate first fills it with today's tasks,
     * initBody replaces it with pending tasks, and in check-out mode it finally holds the list
     * that checkoutTasks walks by index.
     */
    ArrayList<AssignedTask> assignedTasks = new ArrayList<>(), statusCompletedTasks = new ArrayList<>();
    public Menu toggleMenu;
    /**
     * When false, onPrepareOptionsMenu hides and disables the first menu item. Check-in paths set
     * it true and the check-out path sets it false, each followed by invalidateOptionsMenu so the
     * menu is prepared again.
     */
    boolean toggleMenuItem;
    ArrayList<AssignedTask> statusIncompletedTasks = new ArrayList<>();
    ArrayList<AssignedTask> statusAssignedTasks = new ArrayList<>();
    /**
     * The activity never adds to this list itself. It is handed to every AssignTaskAdapter built
     * in loadChosenTasksRV, and checkInTasks, both submit handlers and deleteChosenTask read or
     * trim it.
     */
    ArrayList<JobAndLocation> selectedJobAndLocations = new ArrayList<>();
    /**
     * Status values written into tasks: new check-ins get "assigned", and checkoutTasks writes
     * "completed" or "incomplete" depending on the radio button chosen on each row.
     */
    String status_assigned = "assigned";
    String status_complete = "completed";
    String status_incomplete = "incomplete";
    /**
     * Employee name from the intent. When the key is "0" it replaces empId as the identifier for
     * onCreate's task queries and the name-based attendance lookups.
     */
    String EmpName;

    //Multi Language String
    String sSubmit, sSuccess, sError, sCheckIn, sCheckOut, sHeadingIn, sHeadingOut;
    RadioButton radioCheckButton;
    ArrayList<Job> tasksList = new ArrayList<>();


    /**
     * Holds the second value of the pair that checkoutTasks returns. True means a row failed
     * validation, and the handlers then skip every task update and the attendance checkout.
     */
    Boolean dontSubmit = false;

    /**
     * The job last tapped in the task picker. It is added to selectedTasks only if its code is not
     * already there.
     */
    Job dialog_rvTask = new Job();

    SetTasksAdapter setTasksAdapter;
    /**
     * date and time are captured once in initBody. They are reused for every insert and checkout
     * made from this screen, however long the screen stays open.
     */
    String sDbExist, date, time, empId;
    /**
     * inputType and deviceSerial come from the intent and are copied unchanged into each new
     * AssignedTask. empType is taken from the employee passed to initBody.
     */
    String key, check, empType,inputType, deviceSerial;
    String incomplete_reason, incomplete_name, checkType;
    /**
     * Reused by checkoutTasks to hold the task built for the current row before it is appended to
     * the result list.
     */
    AssignedTask updateTask;
    /**
     * Copied into every new AssignedTask. The value "PLUCKER" also preselects the Plucking job in
     * check-in mode.
     */
    String attendanceType = "";
    int fieldId;
    /**
     * Attendance record for this session. initBody rebuilds it with today's date and check-in
     * time, and the check-out handlers replace it with a record carrying both times.
     */
    Employee employee;
    JobAndLocation jobAndLocation;
    ArrayAdapter<String> fieldAdapter;
    Boolean submit_checkInTasks = false;
    /**
     * dbExist comes from the intent (0 when absent) and is copied into every AssignedTask created
     * or updated here.
     */
    int dbExist, addCheckOutTime = 0;
    String cardNumber = "";

    /**
     * True when today's attendance row exists but no task is pending. initBody then shows check-in
     * again, and the submit handler counts the check-in as done without inserting a second
     * attendance row.
     */
    boolean checkInWithoutTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that exceptions thrown later, including during layout
        // inflation, reach TopExceptionHandler. Being the default handler, it applies to every
        // thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sundry_attendance);
        getSupportActionBar().setTitle("ATTENDANCE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        // Must run before the language methods, because setTextViews writes to btn_submit, which
        // stays null until findViewById binds it.
        Initialize();
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String lang = sharedPreferencesHelper.getLanguage(SundryAttendance.this);
        // A missing language preference falls back to English. Any stored value other than exactly
        // "english" selects Tamil.
        if (lang != null) {
            if (lang.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(SundryAttendance.this, LinearLayoutManager.VERTICAL, false);
        rv_allTasks.setLayoutManager(layoutManager);
        rv_allTasks.setItemAnimator(new DefaultItemAnimator());

        // The extras are read inside a try, so a failure only prints a stack trace. The fields
        // then keep their defaults, and the identity branching below runs on whatever was set.
        try {
            SharedPreferences sharedPref1 = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            // The app name stored in "AppPrefs" is shown in the version footer, with "N/A" when
            // nothing has been saved.
            String appName = sharedPref1.getString("lastAppName", "N/A");
            String username = SharedPreferencesHelper.getUsername(this);
            // Today's date for the footer, formatted year-month-day with the device's default
            // locale.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            //Extra Footer Info
            tv_sundryAtt_version.setText(appName);
            tv_sundryAtt_user.setText(username);
            tv_sundryAtt_date.setText(sdf2.format(new Date()));

            if (getIntent().getStringExtra("EmpID") != "") {
                // Every identity value is copied from the intent here. getIntExtra leaves dbExist
                // at 0 when the extra is absent.
                empId = getIntent().getStringExtra("EmpID");
                key = getIntent().getStringExtra("EmpKey");
                EmpName = getIntent().getStringExtra("EmpName");
                check = getIntent().getStringExtra("Check");
                attendanceType = getIntent().getStringExtra("attendanceType");
                inputType = getIntent().getStringExtra("inputType");
                deviceSerial = getIntent().getStringExtra("deviceSerial");
                cardNumber = getIntent().getStringExtra("cardNumber");
                dbExist = getIntent().getIntExtra("dbExist", 0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three identity paths. Key "0" with a non-empty name looks employees up by name, a
        // non-blank key looks them up by key, and anything else resolves the employee through
        // SelectEmployeeService from empId.
        if ("0".equals(key) && !EmpName.isEmpty()) {
            // empId is swapped for EmpName only while the four task queries run, then restored.
            // The code after the queries still sees the intent's EmpID.
            String savedEmpId = empId;
            empId = EmpName;
            // Four AssignedTaskDS queries for today's date. The branching below uses only the
            // sizes of the lists they return.
            assignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTasksList(empId, key, DateManager.getTodayDateString());
            statusCompletedTasks = new AssignedTaskDS(SundryAttendance.this).getCompletedTaskList(empId, key, DateManager.getTodayDateString());
            statusIncompletedTasks = new AssignedTaskDS(SundryAttendance.this).getIncompletedTaskList(empId, key, DateManager.getTodayDateString());
            statusAssignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTaskList(empId, key, DateManager.getTodayDateString());
            empId = savedEmpId;
            // Two finished tasks in any mix (2 completed, 1 completed plus 1 incomplete, or 2
            // incomplete) end setup before initBody. The buttons then keep no click listeners.
            if (statusCompletedTasks.size() == 2) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusCompletedTasks.size() == 1 && statusIncompletedTasks.size() == 1) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusCompletedTasks.size() + statusIncompletedTasks.size() == 2) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusIncompletedTasks.size() == 2) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusAssignedTasks.size() == 2) {
                // Reuses a stored employee with this name when one exists. Otherwise it builds one
                // from the intent extras and the logged-in user's division.
                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpName(EmpName);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    // The card number is also stored as the name. initBody displays getName only
                    // when the key is not "0", so on this path the label shows the employee name
                    // instead.
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setEmpName(EmpName);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                    employee.setEmpName(getIntent().getStringExtra("EmpName"));
                }
                employee.setDate(DateManager.getTodayDateString());
                // Last recorded attendance time for this name. Null or "0" means there is nothing
                // to compare against, so the gate is skipped and initBody runs.
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpName(EmpName);
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    // This check-out time serves only the comparison. initBody builds its own
                    // Employee with a fresh time and does not carry it over.
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    // Both times are prefixed with today's date before DateManager compares them.
                    // The check-in time is the first argument and the current time the second.
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    // 15 * 60 * 1000 is 900000 milliseconds, fifteen minutes. A check-in ten
                    // minutes ago gives 600000, so setup stops with the message below.
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                initBody(employee);
            }
            // One task still assigned with a completed count other than one. For example, 1
            // assigned and 0 completed reaches initBody after the gate.
            if (statusAssignedTasks.size() == 1 && statusCompletedTasks.size() != 1) {
                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpName(EmpName);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setEmpName(EmpName);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                }

                employee.setDate(DateManager.getTodayDateString());
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpName(EmpName);
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                initBody(employee);
            }
            // One completed and one still-assigned task. The first task is done and the second is
            // open, so the screen opens to close it.
            if (statusCompletedTasks.size() == 1 && statusAssignedTasks.size() == 1) {
                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpName(EmpName);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setEmpName(EmpName);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                    employee.setEmpName(getIntent().getStringExtra("EmpName"));
                }

                employee.setDate(DateManager.getTodayDateString());
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpName(EmpName);
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                initBody(employee);
            }
            // One task in today's list that is also completed only shows an error. An empty list
            // means a first check-in for today.
            if (assignedTasks.size() == 1 && statusCompletedTasks.size() == 1) {
                new ToastManager(SundryAttendance.this).error("User already Checked Out ! ");
            } else if (assignedTasks.size() == 0) {


                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpName(EmpName);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setEmpName(EmpName);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                    employee.setEmpName(getIntent().getStringExtra("EmpName"));
                }

                employee.setDate(DateManager.getTodayDateString());
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpName(EmpName);
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                initBody(employee);
            }

        } else if (key != null && !key.trim().equals("")) {
            assignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTasksList(empId, key, DateManager.getTodayDateString());
            statusCompletedTasks = new AssignedTaskDS(SundryAttendance.this).getCompletedTaskList(empId, key, DateManager.getTodayDateString());
            statusIncompletedTasks = new AssignedTaskDS(SundryAttendance.this).getIncompletedTaskList(empId, key, DateManager.getTodayDateString());
            statusAssignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTaskList(empId, key, DateManager.getTodayDateString());

            if (statusCompletedTasks.size() == 2) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusCompletedTasks.size() == 1 && statusIncompletedTasks.size() == 1) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusCompletedTasks.size() + statusIncompletedTasks.size() == 2) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusIncompletedTasks.size() == 2) {
                Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                return;
            } else if (statusAssignedTasks.size() == 2) {

                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpKey(key);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    // For an unknown key the card number becomes the name. initBody shows it in
                    // the name label because the key is not "0".
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                }

                employee.setDate(DateManager.getTodayDateString());
                // Uses the key of the found or newly built employee. For a built employee this is
                // the same as the key field.
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                initBody(employee);
            }
            if (statusAssignedTasks.size() == 1 && statusCompletedTasks.size() != 1) {

                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpKey(key);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                }

                employee.setDate(DateManager.getTodayDateString());
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                initBody(employee);
            }
            if (statusCompletedTasks.size() == 1 && statusAssignedTasks.size() == 1) {

                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpKey(key);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                }

                employee.setDate(DateManager.getTodayDateString());
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                initBody(employee);
            }
            if (assignedTasks.size() == 0) {

                Employee employee = new EmployeeDS(SundryAttendance.this).getEmployeeByEmpKey(key);

                if (employee == null) {
                    employee = new Employee();
                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                    User user;
                    UserDS userDS = new UserDS(SundryAttendance.this);
                    user = userDS.getUserDetails(userId);
                    employee.setEmpNo(empId);
                    employee.setEmpKey(key);
                    employee.setName(cardNumber);
                    employee.setCardNo(cardNumber);
                    employee.setDivision((String.valueOf(user.getDIVISION_ID())));
                }

                employee.setDate(DateManager.getTodayDateString());
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                System.out.println("CheckIn time : " + checkInTime);
                if (checkInTime != null && !checkInTime.equals("0")) {
                    employee.setCheck_out(DateManager.getTodayTimeString());
                    long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                            DateManager.getTodayDateString() + " " + employee.getCheck_out());
                    System.out.println(" getDateDeffarace : " + getDateDeffarace);
                    if (getDateDeffarace <= 15 * 60 * 1000) {
                        Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                initBody(employee);
            }
        } else {
            // The callback's Employee goes straight to initBody, with no stored-employee lookup or
            // fallback construction. Its key is also copied into the key field before the task
            // queries run.
            new SelectEmployeeService().getEmpKey(SundryAttendance.this, empId, employee -> {
                key = employee.getEmpKey();
                assignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTasksList(empId, employee.getEmpKey(), DateManager.getTodayDateString());
                statusCompletedTasks = new AssignedTaskDS(SundryAttendance.this).getCompletedTaskList(empId, employee.getEmpKey(), DateManager.getTodayDateString());
                statusIncompletedTasks = new AssignedTaskDS(SundryAttendance.this).getIncompletedTaskList(empId, employee.getEmpKey(), DateManager.getTodayDateString());
                statusAssignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTaskList(empId, employee.getEmpKey(), DateManager.getTodayDateString());

                // The finished-task checks here cover the same combinations as the other paths: 2
                // completed, 1 completed plus 1 incomplete, or 2 incomplete.
                if (statusCompletedTasks.size() == 2) {
                    Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                    return;
                } else if (statusCompletedTasks.size() == 1 && statusIncompletedTasks.size() == 1) {
                    Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                    return;
                } else if (statusIncompletedTasks.size() == 2) {
                    Toast.makeText(SundryAttendance.this, "You already added 2 task for this employee", Toast.LENGTH_LONG).show();
                    return;
                } else if (statusAssignedTasks.size() == 2) {
                    // Only today's date is stamped on the resolved employee. If the gate passes,
                    // the check-out time set below is again used only for the comparison.
                    employee.setDate(DateManager.getTodayDateString());
                    String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                    System.out.println("CheckIn time : " + checkInTime);
                    if (checkInTime != null && !checkInTime.equals("0")) {
                        employee.setCheck_out(DateManager.getTodayTimeString());
                        long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                                DateManager.getTodayDateString() + " " + employee.getCheck_out());
                        System.out.println(" getDateDeffarace : " + getDateDeffarace);
                        if (getDateDeffarace <= 15 * 60 * 1000) {
                            Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    initBody(employee);
                }
                if (statusAssignedTasks.size() == 1 && statusCompletedTasks.size() != 1) {
                    employee.setDate(DateManager.getTodayDateString());
                    String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                    System.out.println("CheckIn time : " + checkInTime);
                    if (checkInTime != null && !checkInTime.equals("0")) {
                        employee.setCheck_out(DateManager.getTodayTimeString());
                        long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                                DateManager.getTodayDateString() + " " + employee.getCheck_out());
                        System.out.println(" getDateDeffarace : " + getDateDeffarace);
                        if (getDateDeffarace <= 15 * 60 * 1000) {
                            Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    initBody(employee);
                }
                if (statusCompletedTasks.size() == 1 && statusAssignedTasks.size() == 1) {
                    employee.setDate(DateManager.getTodayDateString());
                    String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                    System.out.println("CheckIn time : " + checkInTime);
                    if (checkInTime != null && !checkInTime.equals("0")) {
                        employee.setCheck_out(DateManager.getTodayTimeString());
                        long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                                DateManager.getTodayDateString() + " " + employee.getCheck_out());
                        System.out.println(" getDateDeffarace : " + getDateDeffarace);
                        if (getDateDeffarace <= 15 * 60 * 1000) {
                            Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    initBody(employee);
                }
                if (assignedTasks.size() == 0) {
                    employee.setDate(DateManager.getTodayDateString());
                    String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getLastEmpAtteByEmpKey(employee.getEmpKey());
                    System.out.println("CheckIn time : " + checkInTime);
                    if (checkInTime != null && !checkInTime.equals("0")) {
                        employee.setCheck_out(DateManager.getTodayTimeString());
                        long getDateDeffarace = DateManager.getDateDeffarace(DateManager.getTodayDateString() + " " + checkInTime,
                                DateManager.getTodayDateString() + " " + employee.getCheck_out());
                        System.out.println(" getDateDeffarace : " + getDateDeffarace);
                        if (getDateDeffarace <= 15 * 60 * 1000) {
                            Toast.makeText(SundryAttendance.this, "You will not be able to mark a checkout within 15 minutes of your check-in time or mark attendance under a different category immediately after checking out.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    initBody(employee);
                }
            });
        }
    }


    /**
     * Builds the screen for one employee in check-out or check-in mode and attaches the submit
     * listeners. this.employee is rebuilt with today's date, the current time as check-in and the
     * logged-in user's id, and it drives the existence test and the check-in insert.
     */
    public void initBody(Employee employee) {
        // A null employee only shows "Employee number Not exist". The buttons then get no
        // listeners.
        if (employee != null) {
            String employeeName = "";
            // Objects.equals handles a null empId, which still enters this block. Only an exact
            // empty string skips setting the labels.
            if (!Objects.equals(empId, "")) {
                employeeName = employee.getEmpName();
                empType = employee.getType();

                // A null or empty name becomes "", so the name label never receives null on this
                // path.
                if (employeeName == null || employeeName.isEmpty()) {
                    employeeName = "";
                }

                // Key "0" shows the employee name. Any other key shows getName, which for an
                // employee built in onCreate is the card number.
                if (employee.getEmpKey().equals("0")) {
                    tv_sundryAtt_number.setText(empId);
                    tv_sundryAtt_name.setText(employeeName);
                } else {
                    tv_sundryAtt_number.setText(empId);
                    tv_sundryAtt_name.setText(employee.getName());
                }
            }

            String userId = SharedPreferencesHelper.getLastLoginUserId(this);
            User user;
            UserDS userDS = new UserDS(this);
            user = userDS.getUserDetails(userId);
            date = DateManager.getTodayDateString();
            time = DateManager.getTodayTimeString();
            // Built the same way as the later checkout records: id, check-in time, check-out time,
            // date. Here check-out is null and the logged-in user id is attached.
            this.employee = new Employee(empId, time, null, date, null, null, 0, user.getUSER_ID(), null, 0);
            this.employee.setDivision(employee.getDivision());
            this.employee.setEmpKey(employee.getEmpKey());
            // Uses EmpName from the intent, not the looked-up employee's name. The attendance
            // lookup therefore matches what onCreate used for the key "0" path.
            this.employee.setEmpName(EmpName);
            // Whether an attendance row already exists for this employee. Together with the
            // pending-task count it picks the mode.
            boolean isEmployeeCheckedIn = new EmployeeAttendanceDS(getApplicationContext()).isEmployeeExist(this.employee);
            System.out.println(isEmployeeCheckedIn);
            // A checked-in employee without pending tasks gets the check-in view again
            if (isEmployeeCheckedIn) {
                // assignedTasks is replaced by tasks still pending for this key and date. An empty
                // result means attendance exists but nothing is left to check out, so check-in is
                // offered again.
                assignedTasks = new AssignedTaskDS(SundryAttendance.this).getPendingCompleteTasksList(employee.getEmpKey(), date);

                if (assignedTasks.size() != 0) {
                    checkInWithoutTask = false;
                } else {
                    checkInWithoutTask = true;
                }
            }
            // Check-out mode: attendance exists and tasks are pending. The block always ends in
            // return, so the check-in setup further down runs only otherwise.
            if (isEmployeeCheckedIn && !checkInWithoutTask) {
                System.out.println("SundryAttendance_employeeCheckedIn: TRUE");
                // Stored check-in time for today's row. The check-out records built in the click
                // handlers reuse it, and null here shows sError without attaching any listener.
                String checkInTime = new EmployeeAttendanceDS(getApplicationContext()).getEmployeeCheckIn(this.employee);

                if (checkInTime != null) {

                     /*Accessing Completed(Checked In) Task List From SQLite DB
                          and Check-Out only for during CheckOut Attendance mode*/
                    tv_checkType.setText(sCheckOut);
                    tv_heading.setText(sHeadingOut);
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit_2nd_task.setVisibility(View.GONE);
                    toggleMenuItem = false;
                    invalidateOptionsMenu();

                    // For key "0", empId is replaced by the displayed name. The task query below
                    // and getTodayAllTasksCount at click time then use the name, matching how
                    // onCreate queried tasks.
                    if (employee.getEmpKey().equals("0")) {
                        empId = tv_sundryAtt_name.getText().toString();
                    }
                    // This list is what checkoutTasks indexes. Its order must match the rows
                    // CompletedTaskAdapter lays out, because row i is paired with element i.
                    assignedTasks = new AssignedTaskDS(SundryAttendance.this).getAssignedTaskList(this.empId, employee.getEmpKey(), date);
                    System.out.println("SundryAttendance_assignedTasksSize: " + assignedTasks.size());
                    loadAssignedTasksRV(assignedTasks);

                    // With no tasks, the list is hidden and the no-tasks label shown. The submit
                    // button stays visible.
                    if (assignedTasks.size() <= 0) {
                        rv_allTasks.setVisibility(View.GONE);
                        tv_sundryAtt_noTasks.setVisibility(View.VISIBLE);
                    }

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Counts today's tasks by empId at click time. A count of one offers a
                            // dialog to check out or add a second task, a count of two checks out
                            // directly, and any other count does nothing.
                            int todayTaskCount = new AssignedTaskDS(SundryAttendance.this).getTodayAllTasksCount(empId);

                            if (todayTaskCount == 1) {
                                // Create an AlertDialog Builder
                                AlertDialog.Builder builder = new AlertDialog.Builder(SundryAttendance.this);
                                builder.setTitle("Choose");
                                builder.setMessage("Checkout or Assign a 2nd task");

                                // Closes the current task and checks out the attendance row first.
                                // Only then does the screen switch to check-in mode so a second
                                // task can be chosen.
                                builder.setPositiveButton("Assign 2nd task", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Check out the first task before assigning the second one

                                        Pair<ArrayList<AssignedTask>, Boolean> assignTask1 = checkoutTasks();
                                        ArrayList<AssignedTask> assignedTasks1 = new ArrayList<>();
                                        assignedTasks1 = assignTask1.first;
                                        dontSubmit = assignTask1.second;
                                        if (dontSubmit == false) {
                                            for (AssignedTask assignedTask : assignedTasks1) {
                                                // Only successful updates are logged. A false result
                                                // is not reported to the user and the loop
                                                // continues.
                                                if (new AssignedTaskDS(SundryAttendance.this).update(assignedTask)) {
                                                    System.out.println("SundryAttendance_jobCode: " + assignedTask.getJob_code());
                                                    System.out.println("SundryAttendance_reason: " + assignedTask.getReason());
                                                    System.out.println("SundryAttendance_name: " + assignedTask.getName());
                                                    System.out.println("SundryAttendance_taskUpdated : SUCCESS");
                                                }
                                            }
                                            // New record with the stored check-in time and `time`
                                            // as check-out. `time` was captured when initBody ran,
                                            // not at the moment of this click.
                                            SundryAttendance.this.employee = new Employee(empId, checkInTime, time, date, null, null, 0, null, null, 0);
                                            SundryAttendance.this.employee.setDivision(employee.getDivision());
                                            SundryAttendance.this.employee.setEmpKey(employee.getEmpKey());
                                            // Name and card number come from the labels, so for
                                            // key "0" the record carries the displayed name as
                                            // well.
                                            SundryAttendance.this.employee.setEmpName(tv_sundryAtt_name.getText().toString());
                                            SundryAttendance.this.employee.setCardNo(tv_sundryAtt_number.getText().toString());
                                            new EmployeeAttendanceDS(getApplicationContext()).employeeCheckout(SundryAttendance.this.employee);
                                            KToast.successToast(SundryAttendance.this, ("First task checked out!"), Gravity.BOTTOM, 2000);
                                        } else {
                                            // Validation failed, so the screen stays in check-out
                                            // mode. The user can fix the rows and choose again.
                                            return;
                                        }

                                        // Switches to check-in mode for the second task. This runs
                                        // only after the checkout above went through.
                                        tv_checkType.setText(sCheckIn);
                                        tv_heading.setText(sHeadingIn);
                                        btn_submit.setVisibility(View.GONE);
                                        btn_submit_2nd_task.setVisibility(View.VISIBLE);
                                        toggleMenuItem = true;
                                        invalidateOptionsMenu();

                                        // Swaps the list back to the check-in adapter over
                                        // selectedTasks, but only when a last task is remembered
                                        // and not yet assigned today. Otherwise the check-out rows
                                        // stay on screen.
                                        setPreviousTaskandLocationFor2ndTask();
                                        btn_submit_2nd_task.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // employee is initBody's parameter, captured by the
                                                // listener, not the this.employee record that the
                                                // checkout above just replaced.
                                                String empKey = employee.getEmpKey();

                                                System.out.println("Button clicked. empKey: " + empKey);
                                                // First, check if any selected task has "Please choose" for the location
                                                for (JobAndLocation jobAndLocation : selectedJobAndLocations) {
                                                    if ("Please choose".equals(jobAndLocation.getLocation())) {
                                                        System.out.println("Error: One or more selected locations are 'Please choose'.");
                                                        Toast.makeText(SundryAttendance.this, "Please choose a valid location for all tasks.", Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                }

                                                // Check if the user has already been assigned the "Checkroll" task in the DB
                                                boolean checkrollTaskAssignedInDB = isCheckrollTaskAssigned(empKey);
                                                System.out.println("Is Checkroll task assigned in DB: " + checkrollTaskAssignedInDB);

                                                if (checkrollTaskAssignedInDB) {
                                                    // If there's already a Checkroll task in the DB, loop through selectedJobAndLocations and alert if there's a "Checkroll" task
                                                    for (JobAndLocation jobAndLocation : selectedJobAndLocations) {
                                                        // The match is case-sensitive. Only task types
                                                        // spelled exactly "checkroll" count here.
                                                        if ("checkroll".equals(jobAndLocation.getTaskType())) {
                                                            System.out.println("Error: Selected tasks contain 'Checkroll' but DB already has one.");
                                                            Toast.makeText(SundryAttendance.this, "You cannot assign a 'Checkroll' task as you already have one.", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }
                                                    }
                                                } else {
                                                    // If the DB doesn't have a Checkroll task, count the selected tasks with the payType "Checkroll"
                                                    int checkrollTasksInSelected = 0;
                                                    for (JobAndLocation jobAndLocation : selectedJobAndLocations) {
                                                        if ("checkroll".equals(jobAndLocation.getTaskType())) {
                                                            checkrollTasksInSelected++;
                                                        }
                                                    }

                                                    // If more than one "Checkroll" task is selected, show an alert
                                                    if (checkrollTasksInSelected > 1) {
                                                        System.out.println("Error: More than one 'Checkroll' task selected.");
                                                        Toast.makeText(SundryAttendance.this, "You can only assign one 'Checkroll' task.", Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                }


                                                if (selectedTasks.size() > 0) {
                                                    System.out.println("Selected tasks count: " + selectedTasks.size());
                                                    ArrayList<JobAndLocation> jobAndLocations = new ArrayList<>();

                                                    // Check if exactly 1 task is selected
                                                    if (selectedTasks.size() == 1) {
                                                        System.out.println("Only one task selected, proceeding with check-in tasks.");
                                                        // checkInTasks is called twice, and each call
                                                        // rebuilds the list and repeats the field lookups.
                                                        // Null means no selection passed type and field
                                                        // validation.
                                                        if (checkInTasks() != null) {
                                                            jobAndLocations = checkInTasks();
                                                            System.out.println("checkInTasks() returned jobAndLocations: " + jobAndLocations.size());
                                                            if (jobAndLocations.size() > 0) {
                                                                for (int i = 0; i < jobAndLocations.size(); i++) {
                                                                    JobAndLocation jobLocation = jobAndLocations.get(i);
                                                                    String cardNumber = employee.getCardNo();
                                                                    String taskEmpKey = employee.getEmpKey();

                                                                    // Handle null or "0" employee key cases
                                                                    if (taskEmpKey == null || taskEmpKey.equals("0")) {
                                                                        empId = cardNumber;
                                                                    }

                                                                    // Create the assigned task object
                                                                    AssignedTask assignedTask_one = new AssignedTask(jobLocation.getCode(), 0, date + " " + time, taskEmpKey, empId, attendanceType, status_assigned,
                                                                            "", "", jobLocation.getLocation(), inputType, deviceSerial, 0, 0, dbExist, cardNumber, jobLocation.getTaskType(), time, "");

                                                                    // Fetch user details
                                                                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                                                                    String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                                                                    User user = new UserDS(SundryAttendance.this).getUserDetails(userId);

                                                                    assignedTask_one.setCompany_id(user.getCOMPANY_ID());
                                                                    assignedTask_one.setDivision_id(user.getDIVISION_ID());
                                                                    assignedTask_one.setEstate_id(user.getESTATE_ID());
                                                                    // parseInt throws NumberFormatException if the
                                                                    // stored user id is not numeric.
                                                                    assignedTask_one.setUser_id(Integer.parseInt(user.getUSER_ID()));
                                                                    assignedTask_one.setEmp_name(tv_sundryAtt_name.getText().toString());

                                                                    // Insert the assigned task into the database
                                                                    int insertResult = new AssignedTaskDS(SundryAttendance.this).insert(assignedTask_one);
                                                                    System.out.println("Assigned task inserted, result: " + insertResult);
                                                                    if (insertResult <= 0) {
                                                                        Toast.makeText(SundryAttendance.this, "Error: Duplicate task detected", Toast.LENGTH_LONG).show();
                                                                        return;
                                                                    }

                                                                    // Save the last task and location
                                                                    SharedPreferencesHelper.setLastSundryTask(SundryAttendance.this, jobLocation.getCode());
                                                                    SharedPreferencesHelper.setLastSundryField(SundryAttendance.this, jobLocation.getLocation());
                                                                }

                                                                System.out.println("isInserted result: " + 1);
                                                                KToast.successToast(SundryAttendance.this, sSuccess, Gravity.BOTTOM, 2000);
                                                                // This path inserts only the task and closes the
                                                                // screen. It does not call insertEmployee, because
                                                                // the first task's checkout has already been
                                                                // recorded.
                                                                finish();
                                                            }
                                                        } else {
                                                            // Handle the case when checkInTasks() returns null or empty
                                                            System.out.println("checkInTasks() returned null or empty.");
                                                            Toast.makeText(SundryAttendance.this, "Set field", Toast.LENGTH_LONG).show();
                                                        }
                                                    } else {
                                                        System.out.println("More than one task selected, showing error.");
                                                        Toast.makeText(SundryAttendance.this, "You can only select one task!", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    System.out.println("No tasks selected, showing error.");
                                                    Toast.makeText(SundryAttendance.this, "Choose tasks to assign", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });

                                    }
                                });

                                // Closes every row and checks out the attendance record without
                                // offering a second task. It finishes only when validation passed.
                                builder.setNegativeButton("Checkout", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Handle the Checkout action
                                        Pair<ArrayList<AssignedTask>, Boolean> assignTask1 = checkoutTasks();
                                        ArrayList<AssignedTask> assignedTasks1 = assignTask1.first;
                                        dontSubmit = assignTask1.second;
                                        if (dontSubmit == false) {
                                            for (AssignedTask assignedTask : assignedTasks1) {
                                                if (new AssignedTaskDS(SundryAttendance.this).update(assignedTask)) {
                                                    System.out.println("SundryAttendance_jobCode: " + assignedTask.getJob_code());
                                                    System.out.println("SundryAttendance_reason: " + assignedTask.getReason());
                                                    System.out.println("SundryAttendance_name: " + assignedTask.getName());
                                                    System.out.println("SundryAttendance_taskUpdated : SUCCESS");
                                                }
                                            }
                                            SundryAttendance.this.employee = new Employee(empId, checkInTime, time, date, null, null, 0, null, null, 0);
                                            SundryAttendance.this.employee.setDivision(employee.getDivision());
                                            SundryAttendance.this.employee.setEmpKey(employee.getEmpKey());
                                            SundryAttendance.this.employee.setEmpName(tv_sundryAtt_name.getText().toString());
                                            SundryAttendance.this.employee.setCardNo(tv_sundryAtt_number.getText().toString());
                                            new EmployeeAttendanceDS(getApplicationContext()).employeeCheckout(SundryAttendance.this.employee);
                                            finish();
                                            KToast.successToast(SundryAttendance.this, "Employee checked out!", Gravity.BOTTOM, 2000);
                                        }
                                    }
                                });

                                // Show the dialog
                                builder.show();
                            } else if (todayTaskCount == 2) {
                                Pair<ArrayList<AssignedTask>, Boolean> assignTask = checkoutTasks();
                                ArrayList<AssignedTask> assignedTasks1 = new ArrayList<>();
                                assignedTasks1 = assignTask.first;
                                dontSubmit = assignTask.second;
                                if (dontSubmit == false) {
                                    for (AssignedTask assignedTask : assignedTasks1) {
                                        if (new AssignedTaskDS(SundryAttendance.this).update(assignedTask)) {
                                            System.out.println("SundryAttendance_jobCode: " + assignedTask.getJob_code());
                                            System.out.println("SundryAttendance_reason: " + assignedTask.getReason());
                                            System.out.println("SundryAttendance_name: " + assignedTask.getName());
                                            System.out.println("SundryAttendance_taskUpdated : SUCCESS");
                                        }
                                    }
                                    SundryAttendance.this.employee = new Employee(empId, checkInTime, time, date, null, null, 0, null, null, 0);
                                    SundryAttendance.this.employee.setDivision(employee.getDivision());
                                    SundryAttendance.this.employee.setEmpKey(employee.getEmpKey());
                                    SundryAttendance.this.employee.setEmpName(tv_sundryAtt_name.getText().toString());
                                    SundryAttendance.this.employee.setCardNo(tv_sundryAtt_number.getText().toString());
                                    new EmployeeAttendanceDS(getApplicationContext()).employeeCheckout(SundryAttendance.this.employee);
                                    finish();
                                    KToast.successToast(SundryAttendance.this, "Employee checked out!", Gravity.BOTTOM, 2000);
                                }
                            }
                        }
                    });

                } else {
                    //Error
                    KToast.errorToast(SundryAttendance.this, sError, Gravity.BOTTOM, 4000);
                }
                return;
            }

            // Check-in mode, reached when no attendance row exists or when checkInWithoutTask is
            // true. The Add Task menu item is enabled through toggleMenuItem.
            tv_checkType.setText(sCheckIn);
            tv_heading.setText(sHeadingIn);
            toggleMenuItem = true;
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit_2nd_task.setVisibility(View.GONE);
            invalidateOptionsMenu();

            // Preload the last remembered task
            setPreviousTaskandLocation();

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Starting task count check...");

                    // Initialize the counter
                    int checkrollTaskCount = 0;

                   // Counts Checkroll selections case-insensitively. It stops at the first "Please
                   // choose" location or at the second Checkroll entry, whichever comes first.
                   for (JobAndLocation jobAndLocation : selectedJobAndLocations) {
                       System.out.println("Checking task: " + jobAndLocation);  // Log the entire task for inspection

                            String taskType = jobAndLocation.getTaskType();
                       System.out.println("Task type: " + taskType);  // Log the task type

                            if ("checkroll".equalsIgnoreCase(taskType)) {
                                checkrollTaskCount++;
                                System.out.println("Checkroll task count incremented: " + checkrollTaskCount);
                            }

                           if ("Please choose".equals(jobAndLocation.getLocation())) {
                               System.out.println("Tasklocation: " + jobAndLocation.getLocation());
                               Toast.makeText(SundryAttendance.this, "Set field", Toast.LENGTH_LONG).show();
                               return;
                            }

                            // Stop if checkroll task count reaches 2
                            if (checkrollTaskCount >= 2) {
                                System.out.println("Error: Checkroll task count exceeded limit (>= 2). Exiting.");
                                Toast.makeText(SundryAttendance.this, "Error: You cannot assign more than one Checkroll task type", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                    System.out.println("Task count check completed. Checkroll task count: " + checkrollTaskCount);

                    if (checkrollTaskCount < 2) {

                        if (selectedTasks.size() > 0) {
                            System.out.println("SundryAttendance_selectedTasksCount: " + selectedTasks.size());
                            ArrayList<JobAndLocation> jobAndLocations = new ArrayList<>();

                            // Null from checkInTasks means every selection failed type or field
                            // validation. The user then sees "Set field and Task".
                            if (checkInTasks() != null) {
                                jobAndLocations = checkInTasks();

                                if (jobAndLocations.size() > 0) {
                                    for (int i = 0; i < jobAndLocations.size(); i++) {
                                        JobAndLocation jobLocation = jobAndLocations.get(i);

                                        // The card number comes from initBody's parameter, while
                                        // empId is still the intent's EmpID on this path.
                                        String cardNumber = employee.getCardNo();
                                        System.out.println("Pay Type " + jobLocation.getTaskType());
                                        AssignedTask assignedTask_one = new AssignedTask(jobLocation.getCode(), 0, date + " " + time, employee.getEmpKey(), empId, attendanceType, status_assigned,
                                                "", "", jobLocation.getLocation(), inputType, deviceSerial, 0, 0, dbExist, cardNumber, jobLocation.getTaskType(), time, "");
                                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                                        String userId = SharedPreferencesHelper.getLastLoginUserId(SundryAttendance.this);
                                        User user = new UserDS(SundryAttendance.this).getUserDetails(userId);
                                        assignedTask_one.setCompany_id(user.getCOMPANY_ID());
                                        assignedTask_one.setDivision_id(user.getDIVISION_ID());
                                        assignedTask_one.setEstate_id(user.getESTATE_ID());
                                        assignedTask_one.setUser_id(Integer.parseInt(user.getUSER_ID()));
                                        assignedTask_one.setEmp_name(tv_sundryAtt_name.getText().toString());
                                        int result = new AssignedTaskDS(SundryAttendance.this).insert(assignedTask_one);
                                        System.out.println("SundryAttendance_assignedTaskInsert: " + result);

                                        // Each successful insert updates the remembered task and
                                        // field. A failure returns before the attendance row is
                                        // written, leaving tasks inserted earlier in place.
                                        if (result > 0) {
                                            SharedPreferencesHelper.setLastSundryTask(SundryAttendance.this, jobLocation.getCode());
                                            SharedPreferencesHelper.setLastSundryField(SundryAttendance.this, jobLocation.getLocation());
                                        } else {
                                            //Error
                                            Toast.makeText(SundryAttendance.this, "Error: Duplicate task detected", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }

                                    // Short-circuit: when checkInWithoutTask is true the
                                    // attendance row already exists, so insertEmployee is skipped
                                    // and the check-in counts as done. Otherwise a positive insert
                                    // result is needed.
                                    boolean isInserted = checkInWithoutTask || new EmployeeAttendanceDS(getApplicationContext()).insertEmployee(SundryAttendance.this.employee) > 0;
                                    if (isInserted) {
                                        KToast.successToast(SundryAttendance.this, sSuccess, Gravity.BOTTOM, 2000);
                                        finish();

                                    } else {
                                        //Error
                                        KToast.errorToast(SundryAttendance.this, sError, Gravity.BOTTOM, 4000);

                                    }
                                }
                            } else {
                                //Error
                                Toast.makeText(SundryAttendance.this, "Set field and Task", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(SundryAttendance.this, "Choose tasks to assign", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

            //(PLUCKER type) dynamic load plucking task to the list and starts checkin UI
            if ("PLUCKER".equals(attendanceType)) {
                Job plucking = new Job();
                plucking.setCode("PLK");
                plucking.setName("Plucking");
                selectedTasks.add(plucking);
                loadChosenTasksRV(selectedTasks);
            }
        } else {
            KToast.errorToast(SundryAttendance.this, "Employee number Not exist", Gravity.BOTTOM, 4000);
        }
    }


    /**
     * Counts rows in assigned_task_tbl for the key whose payType is exactly "checkroll". Any
     * matching row, from any date, returns true. It opens its own readable database and closes the
     * cursor and the database before returning.
     */
    private boolean isCheckrollTaskAssigned(String empKey) {
        System.out.println("Checking if user has 'Checkroll' task assigned for empKey: " + empKey);
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String query = "SELECT * FROM assigned_task_tbl WHERE emp_key = ? AND payType = ?";
        Cursor cursor = db.rawQuery(query, new String[]{empKey, "checkroll"});

        boolean checkrollTaskAssigned = cursor.getCount() > 0;
        System.out.println("Found 'Checkroll' task assigned: " + checkrollTaskAssigned);

        cursor.close();
        db.close();
        return checkrollTaskAssigned;
    }

    /**
     * Binds the views used on this screen. It must run before setTextViews and before anything
     * touches the buttons or labels.
     */
    private void Initialize() {
        rv_allTasks = findViewById(R.id.rv_allTasks);
        linlay_checkOut = findViewById(R.id.linlay_checkOut);
        tv_sundryAtt_version = findViewById(R.id.tv_extra_info_1);
        tv_sundryAtt_user = findViewById(R.id.tv_extra_info_2);
        tv_sundryAtt_date = findViewById(R.id.tv_extra_info_3);
        tv_sundryAtt_number = findViewById(R.id.tv_sundryAtt_number);
        tv_sundryAtt_name = findViewById(R.id.tv_sundryAtt_name);
        tv_checkType = findViewById(R.id.tv_checkType);
        tv_heading = findViewById(R.id.tv_heading);
        btn_submit = findViewById(R.id.btn_sundryAttendance_submit);
        btn_submit_2nd_task = findViewById(R.id.btn_sundryAttendance_submit_2nd_task);
        tv_sundryAtt_noTasks = findViewById(R.id.tv_sundryAtt_noTasks);
    }

    private boolean checkIfCheckrollTaskExists(String empKey) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase(); // Open the database for reading

        String query = "SELECT * FROM AssignedTask WHERE empKey = ? AND payType = ?";
        Cursor cursor = db.rawQuery(query, new String[]{empKey, "Checkroll"});

        boolean result = cursor.getCount() > 0;

        cursor.close();
        db.close();

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sundry_tasks, menu);
        return true;
    }

    /**
     * Add Task opens assignTaskDialog, and the home arrow enabled in onCreate finishes the
     * activity. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.addTask) {
            assignTaskDialog();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after each invalidateOptionsMenu. Item 0 is the first item inflated from
     * menu_sundry_tasks, the one that opens assignTaskDialog.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        System.out.println("SundryAttendance_OnPrepareOptionsMenu");
        if (!toggleMenuItem) {
            /* disable Add Task menu button */
            menu.getItem(0).setEnabled(false);
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     * Pairs RecyclerView child i with assignedTasks element i and builds an updated copy of each
     * task. The copy is "completed" with an empty reason, or "incomplete" with the chosen reason,
     * and also carries the chosen name and the time captured in initBody. Validation stops at the
     * first row missing a name or reason, returning the tasks built so far with dontSubmit true.
     * Callers must write nothing in that case.
     */
    public Pair<ArrayList<AssignedTask>, Boolean> checkoutTasks() {
        String incompleteReason, incompleteName;
        ArrayList<AssignedTask> updatedTasks = new ArrayList<>();

        for (int i = 0; i < assignedTasks.size(); i++) {
            // Accessing the rows of the assigned task list
            View rvItem = rv_allTasks.getChildAt(i);
            AssignedTask assignTask = assignedTasks.get(i);

            TextView jobName = rvItem.findViewById(R.id.tv_rvCompletedTask_taskName);
            RadioButton completeRb = rvItem.findViewById(R.id.rb_complete);
            RadioButton incompleteRb = rvItem.findViewById(R.id.rb_incomplete);
            Spinner incompleteReasonSpinner = rvItem.findViewById(R.id.sp_notCompleted_reason);
            Spinner incompleteNameSpinner = rvItem.findViewById(R.id.sp_notCompleted_name);

            // Error validation
            if (completeRb.isChecked()) {
                if (incompleteNameSpinner.getSelectedItem().toString().equals("Choose Name")) {
                    Toasty.error(SundryAttendance.this, "Choose name on " + jobName.getText(), Toast.LENGTH_LONG).show();
                    dontSubmit = true;
                    break;
                } else {
                    System.out.println("Alex : not equal to Choose name");
                }
            } else {
                if (incompleteNameSpinner.getSelectedItem().toString().equals("Choose Name")) {
                    Toasty.error(SundryAttendance.this, "Choose Name on " + jobName.getText(), Toast.LENGTH_LONG).show();
                    dontSubmit = true;
                    break;
                }
                if (incompleteReasonSpinner.getSelectedItem().toString().equals("Choose Reason")) {
                    Toasty.error(SundryAttendance.this, "Choose Reason on " + jobName.getText(), Toast.LENGTH_LONG).show();
                    dontSubmit = true;
                    break;
                }
            }

            new JobDS(SundryAttendance.this).getCodeByName(jobName.getText().toString());
            System.out.println("SundryAttendance_checkoutTasks_task.getCheckIn_isUpload(): " + assignTask.getCheckIn_isUpload());
            if (completeRb.isChecked()) {
                incompleteReason = "";
                String selectedIncompleteName = incompleteNameSpinner.getSelectedItem().toString();
                if (!selectedIncompleteName.equals("Choose Name")) {
                    System.out.println("SundryAttendance_checkOutTasks_status_complete: " + status_complete);
                    System.out.println("SundryAttendance_checkOutTasks_incomplete_reason: " + incompleteReason);
                    System.out.println("SundryAttendance_checkOutTasks_incompleteName: " + selectedIncompleteName);

                    // Cleared for each valid row. After the loop, the flag reflects the rows
                    // checked in this call.
                    dontSubmit = false;
                    updateTask = new AssignedTask(assignTask.getJob_code(), assignTask.getField_id(),
                            assignTask.getDate(), assignTask.getEmp_key(), assignTask.getEmp_id(), assignTask.getEmp_type(),
                            status_complete, incompleteReason, selectedIncompleteName,
                            assignTask.getLocation(), assignTask.getSelectedType(), assignTask.getDeviceSerial(),
                            assignTask.getCheckIn_isUpload(), 0, dbExist, assignTask.getCardNumber(), assignTask.getTask_check_in_time(), time);
                } else {
                    KToast.errorToast(SundryAttendance.this,"Choose name", Gravity.BOTTOM, 4000);
                    dontSubmit = true;
                }
            } else {
                // An incomplete row stores the selected reason and name as plain spinner text.
                incompleteReason = incompleteReasonSpinner.getSelectedItem().toString();
                incompleteName = incompleteNameSpinner.getSelectedItem().toString();
                if (!incompleteReason.equals("Choose Reason") && !incompleteName.equals("Choose Name")) {
                    System.out.println("SundryAttendance_checkOutTasks_status_incomplete: " + status_incomplete);
                    System.out.println("SundryAttendance_checkOutTasks_incomplete_reason: " + incompleteReason);
                    System.out.println("SundryAttendance_checkOutTasks_incompleteName: " + incompleteName);

                    dontSubmit = false;
                    updateTask = new AssignedTask(assignTask.getJob_code(), assignTask.getField_id(),
                            assignTask.getDate(), assignTask.getEmp_key(), assignTask.getEmp_id(), assignTask.getEmp_type(),
                            status_incomplete, incompleteReason, incompleteName,
                            assignTask.getLocation(), assignTask.getSelectedType(), assignTask.getDeviceSerial(),
                            assignTask.getCheckIn_isUpload(), 0, dbExist, assignTask.getCardNumber(), assignTask.getTask_check_in_time(), time);
                } else {
                    dontSubmit = true;
                    KToast.errorToast(SundryAttendance.this,"Choose reason and name",Gravity.BOTTOM, 4000);
                }
            }
            // updateTask is a field, so what is appended is the task built just above for this
            // row.
            updatedTasks.add(updateTask);
        }
        return new Pair<>(updatedTasks, dontSubmit);
    }

    /**
     * Turns each selected job into a JobAndLocation whose location is the field id that FieldDS
     * finds for the chosen field name. Entries are left out when the type is "Choose", when it is
     * not Cash, Checkroll or Contract (case-insensitive), or when the location is unchosen or
     * unknown. Returns null rather than an empty list when nothing is kept; for example, one task
     * still set to "Please choose" yields null.
     */
    public ArrayList<JobAndLocation> checkInTasks() {
        ArrayList<JobAndLocation> jobAndLocations = new ArrayList<>();

        for (JobAndLocation jobAndLocation : selectedJobAndLocations) {
            String taskCode = jobAndLocation.getCode();
            String location = jobAndLocation.getLocation();
            String taskType = jobAndLocation.getTaskType();

            System.out.println("SundryAttendance_checkInTasks_taskCode: " + taskCode);
            System.out.println("SundryAttendance_checkInTasks_location: " + location);
            System.out.println("SundryAttendance_checkInTasks_taskType: " + taskType);

            // Validation for task type selection
            if (taskType.equalsIgnoreCase("Choose")) {
                submit_checkInTasks = false;
                System.out.println("Invalid task type selected: " + taskType);
                continue;
            }

            // Validate supported task types
            if (!taskType.equalsIgnoreCase("Cash") &&
                    !taskType.equalsIgnoreCase("Checkroll") &&
                    !taskType.equalsIgnoreCase("Contract")) {
                submit_checkInTasks = false;
                System.out.println("Invalid task type selected: " + taskType);
                continue;
            }

            // Location validation
            if (!location.equalsIgnoreCase("Please choose")) {
                FieldDS fieldDS = new FieldDS(SundryAttendance.this);
                int fieldID = fieldDS.getFieldIdByFieldName(location);

                // A field id of zero or less means the name was not found, and the entry is
                // dropped.
                if (fieldID > 0) {
                    // Add valid location to the list
                    jobAndLocations.add(new JobAndLocation(taskCode, String.valueOf(fieldID), taskType));
                } else {
                    submit_checkInTasks = false;
                    System.out.println("Invalid location selected: " + location);
                }
            } else {
                submit_checkInTasks = false;
                System.out.println("Location not selected or is invalid.");
            }
        }

        return jobAndLocations.isEmpty() ? null : jobAndLocations;
    }


    /**
     * Replaces the list's adapter with a new AssignTaskAdapter. It passes the jobs, the logged-in
     * user's division, the shared selectedJobAndLocations list and the employee type.
     */
    public void loadChosenTasksRV(ArrayList<Job> jobs) {
        String userId = SharedPreferencesHelper.getLastLoginUserId(this);
        User user;
        UserDS userDS = new UserDS(this);
        user = userDS.getUserDetails(userId);

        System.out.println("DEBUG: Employee Type - " + empType);

        // Null, empty or whitespace-only types become "1" before the adapter receives them.
        if (empType == null || empType.isEmpty() || empType.isBlank()) {
            empType = "1";
        }

        assignTaskAdapter = new AssignTaskAdapter(jobs, user.getDIVISION_ID(), selectedJobAndLocations, this, empType);
        rv_allTasks.setAdapter(assignTaskAdapter);
        rv_allTasks.setHasFixedSize(true);
        assignTaskAdapter.notifyDataSetChanged();

    }


    /**
     * Removes the job, plus only the first selectedJobAndLocations entry with the same code, then
     * rebuilds the list. ArrayList.remove relies on Job.equals to find the job.
     */
    public void deleteChosenTask(Job job) {
        selectedTasks.remove(job);
        // Delete JobLocation object also here
        for (int i = 0; i < selectedJobAndLocations.size(); i++) {
            if (selectedJobAndLocations.get(i).getCode().equals(job.getCode())) {
                selectedJobAndLocations.remove(i);
                break;
            }
        }
        loadChosenTasksRV(selectedTasks);
    }

    /**
     * Looks up the remembered job code and adds that job to selectedTasks only when IsDataExist
     * finds no assignment for empId. An empty stored code does nothing.
     */
    public void setPreviousTaskandLocation() {
        //New Task Added with Last remembered Task
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String lastSundryTask = sharedPreferencesHelper.getLastSundryTask(SundryAttendance.this);

        if (!lastSundryTask.isEmpty()) {
            Job lastSundryTaskItem = new JobDS(SundryAttendance.this).getTaskByJobCode(lastSundryTask);
            if (!IsDataExist(lastSundryTaskItem)) {
                selectedTasks.add(lastSundryTaskItem);
                loadChosenTasksRV(selectedTasks); //populating not complete RV
                toggleMenuItem = true;
                invalidateOptionsMenu(); //to execute onprepareOptionMenu method
            }
        }
    }

    /**
     * Unlike setPreviousTaskandLocation, it does not add the remembered job. It only puts back the
     * check-in adapter over whatever selectedTasks already holds.
     */
    public void setPreviousTaskandLocationFor2ndTask(){
        //Reload the chosen task list if the last remembered task is not assigned yet
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String lastSundryTask = sharedPreferencesHelper.getLastSundryTask(SundryAttendance.this);

        if (!lastSundryTask.isEmpty()) {
            Job lastSundryTaskItem = new JobDS(SundryAttendance.this).getTaskByJobCode(lastSundryTask);
            if (!IsDataExist(lastSundryTaskItem)) {
                loadChosenTasksRV(selectedTasks); //populating not complete RV
                toggleMenuItem = true;
                invalidateOptionsMenu(); //to execute onprepareOptionMenu method
            }
        }
    }


    /**
     * Shows check-out rows through CompletedTaskAdapter. checkoutTasks later reads these rows by
     * position.
     */
    public void loadAssignedTasksRV(ArrayList<AssignedTask> assignedTasks) {
        completedTaskAdapter = new CompletedTaskAdapter(SundryAttendance.this, assignedTasks);
        rv_allTasks.setAdapter(completedTaskAdapter);
        rv_allTasks.setHasFixedSize(true);
        completedTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a query object with only empId and the job code set, and asks AssignedTaskDS whether
     * a matching row exists.
     */
    public boolean IsDataExist(Job job) {
        AssignedTask assignedTask = new AssignedTask();
        assignedTask.setEmp_id(empId);
        assignedTask.setJob_code(job.getCode());

        AssignedTaskDS assignedTaskDS = new AssignedTaskDS(SundryAttendance.this.getApplicationContext());
        boolean val = false;

        if (assignedTaskDS.IsDataExist(assignedTask)) {
            val = true;
            return val;
        }
        return val;
    }


    /**
     * Opens the task picker only while fewer than two tasks exist today and the current list shows
     * fewer than two rows. Tapping a job adds it unless its code is already chosen, rebuilds the
     * chosen list and closes the dialog. Typing in the search box rebuilds the picker from a name
     * search.
     */
    public void assignTaskDialog() {

        int todayTaskCount = new AssignedTaskDS(SundryAttendance.this).getTodayAllTasksCount(empId);

        if (todayTaskCount >= 2) {
            Toasty.error(SundryAttendance.this, "You already assigned maximum of two tasks!", Toast.LENGTH_SHORT).show();
            return;

        } else if (rv_allTasks.getAdapter() != null) {
            // The list may hold check-out rows or chosen tasks, depending on the current adapter.
            // Two rows of either kind block the picker.
            if (rv_allTasks.getAdapter().getItemCount() >= 2) {
                KToast.errorToast(SundryAttendance.this,"Two tasks already assigned!", Gravity.BOTTOM, 4000);
                return;
            }
        }


        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog_assignTask = inflater.inflate(R.layout.assign_task, null);

        AlertDialog.Builder alertD = new AlertDialog.Builder(this);
        alertD.setView(dialog_assignTask);

        final EditText et_assignTask_search = dialog_assignTask.findViewById(R.id.et_assignTask_search);
        final RecyclerView rv_taskList = dialog_assignTask.findViewById(R.id.rv_taskList);

        // Cannot be dismissed by tapping outside. Cancel only closes it.
        alertD.setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        final AlertDialog alertDialog = alertD.create();

        // The picker starts with every job and is replaced by search results as the user types.
        tasksList = new JobDS(SundryAttendance.this).getAllJobs();

        rv_taskList.setNestedScrollingEnabled(false);
        rv_taskList.setHasFixedSize(true);
        rv_taskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_taskList.setItemAnimator(new DefaultItemAnimator());

        setTasksAdapter = new SetTasksAdapter(SundryAttendance.this, tasksList, new ClickListener() {
            @Override
            public void onPositionClicked(int position, View v) {
                dialog_rvTask = tasksList.get(position);
                if (selectedTasks.size() > 2) {
                    Toasty.error(SundryAttendance.this, "You can only assign a maximum of two tasks only!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    for (Job job : selectedTasks) {
                        if (job.getCode().equals(dialog_rvTask.getCode())) {
                            KToast.errorToast(SundryAttendance.this, "Task already assigned!",Gravity.BOTTOM, 4000);
                            return;
                        }
                    }
                }

                selectedTasks.add(dialog_rvTask);
                loadChosenTasksRV(selectedTasks);
                alertDialog.cancel();
            }
        });
        rv_taskList.setAdapter(setTasksAdapter);

        /*Search or Filter Task from Dialog List using Name*/
        et_assignTask_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke replaces tasksList and the adapter, so the click position refers
                // to the filtered list.
                tasksList = new JobDS(SundryAttendance.this).searchTasksByTaskName(charSequence);
                setTasksAdapter = new SetTasksAdapter(SundryAttendance.this, tasksList, new ClickListener() {
                    @Override
                    public void onPositionClicked(int position, View v) {

                        dialog_rvTask = tasksList.get(position);

                        if (selectedTasks.size() > 2) {
                            Toasty.error(SundryAttendance.this, "You can only assign a maximum of two tasks only!", Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            for (Job job : selectedTasks) {
                                if (job.getCode().equals(dialog_rvTask.getCode())) {
                                    Toasty.error(SundryAttendance.this, "Task already assigned!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        selectedTasks.add(dialog_rvTask);
                        loadChosenTasksRV(selectedTasks);
                        alertDialog.cancel();

                    }
                });
                rv_taskList.setAdapter(setTasksAdapter);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sets the labels the screen uses later. setTextViews applies only the submit text now; the
     * check-type and heading labels are applied by initBody.
     */
    private void languageEnglish() {
        sCheckIn = "Check In";
        sCheckOut = "Check Out";
        sHeadingIn = "Assign Task";
        sHeadingOut = "Assigned Task";
        sSubmit = "Submit";
        sSuccess = "Success";
        sError = "Error";
        setTextViews();
    }

    /**
     * Same labels as languageEnglish, with Tamil text.
     */
    private void languageTamil() {
        sCheckIn = "உள்நுழைதல்";
        sCheckOut = "வெளியேறுதல்";
        sHeadingIn = "ஒதுக்கப்பட்ட பணி";
        sHeadingOut = "ஒதுக்கப்பட்டிருக்கும் பணிகள்";
        sSubmit = "சமர்ப்பி";
        sSuccess = "வெற்றி";
        sError = "பிழை";
        setTextViews();
    }

    private void setTextViews() {
        btn_submit.setText(sSubmit);
    }

}
