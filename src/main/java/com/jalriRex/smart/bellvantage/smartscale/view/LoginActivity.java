/*
 * Signs a user in, first against the local user table and, when there is no local match and the
 * device is online, through a remote LoginCheckTask whose callbacks carry the flow on. A
 * remembered login stored in shared preferences skips the form and routes straight to an activity
 * chosen by role. After a successful remote login the activity saves preferences, backs up the
 * database and runs a DataCountsDownloadTask. Its completion re-reads the local user and routes by
 * role. The language labels rewrite the button, the hints and the error texts, and the button text
 * later decides which language is saved.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.DataCountsDownloadTask;
import com.jalriRex.smart.bellvantage.smartscale.control.DownloadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.LoginCheckTask;
import com.jalriRex.smart.bellvantage.smartscale.control.LoginTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.BackupDbDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as listener for both LoginCheckTask and DataCountsDownloadTask. The callbacks read the
 * username and password fields set by the last click, so those fields must be filled before either
 * task runs.
 */
public class LoginActivity extends AppCompatActivity implements  LoginTaskListener, DownloadTaskListener{
    EditText etUserName,etPassword;
    Button login;
    /**
     * Filled in the click handler with spaces removed; the password is then replaced by its md5
     * hash, so every later lookup and the remote task see the hash, never the typed text.
     */
    String username, password;
    public android.app.AlertDialog pDialog;
    /**
     * Swapped by language_english and language_tamil so that the error toasts follow the chosen
     * language.
     */
    String emptyCredentialsMessage,invalidCredentialsMessage;
    TextView tv_login_english, tv_login_tamil;
    CheckBox chbox_remember_me;
    /**
     * Request code passed to requestPermissions in checkStoragePermission; the permission result
     * comes back tagged with it.
     */
    public static final int CODE_STORAGE_PERMISSION_CODE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so an uncaught exception on any thread from here on
        // reaches TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("TEAWEI");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        // The bar is styled and then hidden at once, so the login screen shows without it.
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The flag exists only from API 26, hence the version check; it keeps the login fields
            // out of autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        emptyCredentialsMessage="Please enter username and password";
        invalidCredentialsMessage="Invalid username/password";
        pDialog = new SpotsDialog(this);
        pDialog.setCancelable(false);
        login = findViewById(R.id.btn_login);
        etUserName = findViewById(R.id.et_login_email);
        etPassword = findViewById(R.id.et_login_password);
        tv_login_english = findViewById(R.id.tv_login_english);
        tv_login_tamil = findViewById(R.id.tv_login_tamil);
        chbox_remember_me = findViewById(R.id.chbox_remember_me);



        //Making Auto login..............................................
        if(new SharedPreferencesHelper().getSPRememberMeValue(LoginActivity.this).equals("Checked")) {
            String lastLoginUserId = new SharedPreferencesHelper().getLastLoginUserId(LoginActivity.this);
            User user = new UserDS(LoginActivity.this).getUserDetails(lastLoginUserId);
            int roleId = user.getROLE_ID();
            int divisionId = user.getDIVISION_ID();

            if (divisionId > 0) {

                if (roleId == 7) {
                    startActivity(new Intent(getApplicationContext(), TechnicianActivity.class));
                    finish();
                } else if (roleId == 8) {
                    startActivity(new Intent(getApplicationContext(), SDActivity.class));
                    finish();
                } else {
                    // for user roles other than technician and SD
                    startActivity(new Intent(getApplicationContext(), Sync2Activity.class));
                    finish();
                }

            }
        }



        // Click flow: an empty input gives an error toast. A local match logs in offline. With no
        // local match, an offline device gets the invalid-credentials toast and an online device
        // starts the remote login task.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Start Progress Dialog......
                final AlertDialog loadingDialog = new SpotsDialog(LoginActivity.this);

                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                username = etUserName.getText().toString();
                password = etPassword.getText().toString();
                // Spaces are removed anywhere in the text, so "ab c" becomes "abc"; the trim check
                // below then rejects input made only of whitespace.
                username = username.replace(" ","");
                password = password.replace(" ","");
                if (!username.trim().isEmpty() && !password.trim().isEmpty()) {
                    // Hashed before the lookup because the local table is compared against md5
                    // hashes; the remote task also receives this hash.
                    password = LoginCheckTask.md5(password);

                    // A local match lets the user in without any network call.
                    User user = new UserDS(LoginActivity.this).getUser(username, password);


                    if(user!=null){

                        User loginUser = new UserDS(LoginActivity.this).getUser(username, password);

                            // Stores the hashed password, not the typed one, together with the
                            // username.
                            SharedPreferencesHelper.setPassword(login.getContext(),password);
                            SharedPreferencesHelper.setUsername(login.getContext(),username);

                            new AppUpdateLogDS(login.getContext()).updateAppLogTokens();

                            // Remember-me is only ever set here and never cleared, so unticking
                            // the box does not undo an earlier "Checked".
                            if (chbox_remember_me.isChecked()) {
                                new SharedPreferencesHelper().setSPRememberMe(LoginActivity.this,"Checked");
                            }
                            new SharedPreferencesHelper().setLastLoginUserId(LoginActivity.this,username);
                            //language selection in shared preference
                            if (login.getText().toString().equals("SIGN IN")) {
                                new SharedPreferencesHelper().setLanguage(LoginActivity.this, "english");
                            } else {
                                new SharedPreferencesHelper().setLanguage(LoginActivity.this, "tamil");
                            }

                            // Fetches and then checks the auth token through TokenManager before
                            // leaving the login screen.
                            TokenManager.getAuthToken(LoginActivity.this);

                            TokenManager.isTokenValid(LoginActivity.this);
                            System.out.println("LoginCheckTask: TOKEN");

                        //Role checking ....

                        int roleId = loginUser.getROLE_ID();

                        // Same role split as auto-login, except that other roles go to
                        // SyncActivity here.
                        if (roleId == 7) {
                            Context mContext = getApplicationContext();
                            Intent intent = new Intent(mContext, TechnicianActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else if (roleId == 8) {
                            Context mContext = getApplicationContext();
                            Intent intent = new Intent(mContext, SDActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else {
                            // for user roles other than technician and SD
                            Context mContext = getApplicationContext();
                            Intent intent = new Intent(mContext, SyncActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        }

                        loadingDialog.dismiss();
                     } else if (!(new ConnectionDetector(LoginActivity.this).isConnectingToInternet())) {
                        loadingDialog.dismiss();
                        KToast.errorToast(LoginActivity.this, invalidCredentialsMessage, Gravity.BOTTOM, 2000);

                    }else{
                            loadingDialog.dismiss();
                            TaskType taskType = null;
                            taskType = TaskType.LOGIN;

                            // The result arrives in onTaskCompleted_login as an exit code.
                            new LoginCheckTask(LoginActivity.this, LoginActivity.this, taskType, username, password).execute();


                        }

                    } else {
                        loadingDialog.dismiss();
                        // Reached when either field is empty after the spaces are removed.
                        KToast.errorToast(LoginActivity.this, emptyCredentialsMessage, Gravity.BOTTOM, 2000);
                    }
                }
        });

        // Highlights the English label, clears the Tamil one and applies the English texts; the
        // Tamil listener below mirrors this.
        tv_login_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_login_english.setBackground(getResources().getDrawable(R.drawable.language_selected));
                tv_login_english.setTextColor(getResources().getColor(R.color.White));
                tv_login_tamil.setBackground(null);
                tv_login_tamil.setTextColor(getResources().getColor(R.color.Black));
                language_english();
            }
        });
        tv_login_tamil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_login_tamil.setBackground(getResources().getDrawable(R.drawable.language_selected));
                tv_login_tamil.setTextColor(getResources().getColor(R.color.White));
                tv_login_english.setBackground(null);
                tv_login_english.setTextColor(getResources().getColor(R.color.Black));
                language_tamil();
            }
        });

        // Restores the saved language on start. Only "tamil" changes anything; a null or "english"
        // value keeps the English messages set above.
        String lang = new SharedPreferencesHelper().getLanguage(LoginActivity.this);
        if(lang!=null)
        {
            if(lang.equals("tamil"))
            {
                tv_login_tamil.setBackground(getResources().getDrawable(R.drawable.language_selected));
                tv_login_tamil.setTextColor(getResources().getColor(R.color.White));
                tv_login_english.setBackground(null);
                tv_login_english.setTextColor(getResources().getColor(R.color.Black));
                language_tamil();
            }
        }

    }

    /**
     * Requests both read and write storage together if either one is missing; nothing happens when
     * both are already granted.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Request all storage permissions if not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * The home arrow simply closes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Dismissed on pause so that the dialog does not outlive the activity window.
        if (pDialog.isShowing()) pDialog.dismiss();
        super.onPause();
    }


    @Override
    public void onTaskCompleted_login(TaskType taskType, Integer just_logged) {

        int exitCode = just_logged;
        if (exitCode > 0) {

            // Store the Last Login User Id in SharedPreference...................
            if (chbox_remember_me.isChecked()) {
                new SharedPreferencesHelper().setSPRememberMe(LoginActivity.this,"Checked");
            }
            new SharedPreferencesHelper().setLastLoginUserId(LoginActivity.this,username);

            //language selection in shared preference
            if (login.getText().toString().equals("SIGN IN")) {
                new SharedPreferencesHelper().setLanguage(LoginActivity.this, "english");
            } else {
                new SharedPreferencesHelper().setLanguage(LoginActivity.this, "tamil");
            }

            // The backup runs before the download, and the download receives the same login code;
            // its completion lands in onTaskCompleted.
            initiateBackup();

            new DataCountsDownloadTask(LoginActivity.this,
                    LoginActivity.this,
                    TaskType.DOWNLOAD_DATA_COUNTS, just_logged).execute();

        } else if (exitCode == -1) {//wrong login id credentials
            pDialog.dismiss();
            KToast.errorToast(LoginActivity.this, invalidCredentialsMessage, Gravity.BOTTOM, 2000);
        }else if (exitCode == -2) {//Device Registration Not Found ...............
            pDialog.dismiss();
            showPopup();

        } else {
            pDialog.dismiss();
            KToast.errorToast(LoginActivity.this, "Network Error", Gravity.BOTTOM, 2000);
        }
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, the per-device id that showPopup shows to the user.
     */
    private String getDeviceID(){
        ContentResolver contentResolver = getContentResolver();
       return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID); //device_id
    }

    /**
     * Puts the device id in the message so the user can quote it. "Request Access" opens the
     * RequestAccess dialog fragment, and "Cancel" only closes the alert.
     */
    private void showPopup(){

        String deviceId = getDeviceID();
        System.out.println("device id "+deviceId);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("Login Error!");
        builder.setMessage("Please REQUEST ACCESS and Try Again. "+deviceId);

        builder.setPositiveButton("Request Access", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                RequestAccess requestAccess = new RequestAccess();
                requestAccess.show(getSupportFragmentManager(),"RequestAccess");
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onTaskCompleted(TaskType taskType) {

        if (chbox_remember_me.isChecked()) {
            new SharedPreferencesHelper().setSPRememberMe(LoginActivity.this,"Checked");
            new SharedPreferencesHelper().setLastLoginUserId(LoginActivity.this,username);
        }

        //language selection in shared preference
        if (login.getText().toString().equals("SIGN IN")) {
            new SharedPreferencesHelper().setLanguage(LoginActivity.this, "english");
        } else {
            new SharedPreferencesHelper().setLanguage(LoginActivity.this, "tamil");
        }


        User user = new UserDS(LoginActivity.this).getUser(username, password);

            if (!(user.getUSER_ID().equals(""))) {


                //log User Login Detail Here....................
                new AppUpdateLogDS(LoginActivity.this).logUserLogin(username);


                int roleId = user.getROLE_ID();

                // Role 7 opens TechnicianActivity, 8 opens SDActivity and others open
                // SyncActivity, each followed by finish().
                if (roleId == 7) {
                    startActivity(new Intent(getApplicationContext(), TechnicianActivity.class));
                    finish();
                } else if (roleId == 8) {
                    startActivity(new Intent(getApplicationContext(), SDActivity.class));
                    finish();
                } else {
                    // for user roles other than technician and SD
                    startActivity(new Intent(getApplicationContext(), SyncActivity.class));
                    finish();
                }

            }

    }

    /**
     * Makes BackupFolder under the app's external Documents directory. If creation fails, it logs,
     * shows a toast and returns with no backup; otherwise it names the copy after the user and the
     * current date and passes the name to BackupDbDS.
     */
    private void initiateBackup(){

        // Get the external files directory
        File backupDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "BackupFolder");
        if (!backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                Log.e("BackupProcess", "Failed to create backup directory: " + backupDir.getAbsolutePath());
                Toast.makeText(LoginActivity.this, "Failed to create backup directory", Toast.LENGTH_SHORT).show();
                return;  // Exit if the directory could not be created
            }
        }

        // Format the current date as "yyyyMMdd"
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());


        // Construct the file name with username and date
         String dbName = "";
        // For example, the user "user1" gives "user1_BTE_" plus the eight-digit yyyyMMdd date plus
        // ".db", so there is one file name per user per day.
        dbName = username + "_BTE_" + date + ".db";

        BackupDb backupDb = new BackupDb();
        backupDb.setDbName(dbName);

        // Perform the backup
        BackupDbDS backupDbDS = new BackupDbDS(LoginActivity.this);
        // BackupDbDS does the actual copy using the name in backupDb.
        backupDbDS.createBackupToSDCard(backupDb);

        Toast.makeText(this, "Backup process initiated!", Toast.LENGTH_SHORT).show();
        Log.d("BackupProcess", "Backup process initiated successfully.");
    }

    @Override
    public void onTaskFailed(TaskType taskType) {
        // Any failed task ends in a generic network-error toast.
        pDialog.dismiss();

        KToast.errorToast(LoginActivity.this, "Network Error!", Gravity.BOTTOM, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Resets the button, checkbox, hints and error texts to English; "SIGN IN" is the exact text
     * the language checks compare against.
     */
    private void language_english()
    {

        login.setText("SIGN IN");
        chbox_remember_me.setText("Remember me");

        etUserName.setHint("Username");
        etPassword.setHint("Password");

        emptyCredentialsMessage="Please enter username and password";
        invalidCredentialsMessage="Invalid username/password";
    }
    /**
     * Sets the same views and messages from Tamil texts written as Unicode escapes; because the
     * button no longer reads "SIGN IN", later saves store "tamil".
     */
    private void language_tamil()
    {

        login.setText("\u0b89\u0bb3\u0bcd \u0ba8\u0bc1\u0bb4\u0bc8");
        chbox_remember_me.setText("\u0ba8\u0bbf\u0ba9\u0bc8\u0bb5\u0bc1 \u0baa\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95");

        etUserName.setHint("\u0baa\u0baf\u0ba9\u0bb0\u0bcd\u0baa\u0bc6\u0baf\u0bb0\u0bcd");
        etPassword.setHint("\u0b95\u0b9f\u0bb5\u0bc1\u0b9a\u0bcd\u0b9a\u0bc6\u0bbe\u0bb2\u0bcd");

       emptyCredentialsMessage="\u0ba4\u0baf\u0bb5\u0bc1\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0baa\u0baf\u0ba9\u0bb0\u0bcd\u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0b9a\u0bcd\u0b9a\u0bca\u0bb2\u0bcd\u0bb2\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd";
       invalidCredentialsMessage="\u0ba4\u0bb5\u0bb1\u0bbe\u0ba9 \u0baa\u0baf\u0ba9\u0bb0\u0bcd\u0baa\u0bc6\u0baf\u0bb0\u0bcd / \u0b95\u0b9f\u0bb5\u0bc1\u0b9a\u0bcd\u0b9a\u0bca\u0bb2\u0bcd";

    }
}
