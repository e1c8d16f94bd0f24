/*
 * Hosts the attendance report screen: a toolbar titled with the stored app name and user, and two
 * tabs holding the plucker and sundry report fragments, labelled in English or Tamil from the
 * saved language. The menu action opens a dialog whose text field takes a card UID. On Done or
 * Enter the UID is parsed and looked up through EmployeeDS. On a match, the employee number goes
 * into the static checkingUser before AttendanceCheckingActivity starts, then the dialog closes
 * and a sound plays. createOrUpdateFile appends dated entries and errors to text files in a
 * SmartScale folder on external storage.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.AttendanceCheckingAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.DateTimeSettingController;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends AppCompatActivity implements AttendanceCheckingAdapter.EventListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    String sPlucker,sSundry;

    TextView tv_layScanCard;

    /**
     * Static, so the chosen employee number outlives this instance. It is written only in
     * getUIDFromNFCReader, right before AttendanceCheckingActivity is started.
     */
    public static String checkingUser = "";
    AlertDialog cardReaderAlertD = null;

    @Override
    protected void onResume() {
        // A new DateTimeSettingController is built on every resume and is not kept.
        new DateTimeSettingController(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so a crash while building this screen is still reported;
        // each creation wraps whatever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        String versionName = prefs.getString("lastAppName","N/A");

        String userName=SharedPreferencesHelper.getUsername(this);

        getSupportActionBar().setTitle("ATTENDANCE REPORT");
        getSupportActionBar().setSubtitle(versionName+" ----"+userName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String language= sharedPreferencesHelper.getLanguage(this);
        // The tab labels must be set here, before setupViewPager reads sPlucker and sSundry. A
        // null or "english" language picks English, and any other stored value picks Tamil.
        if (language!=null){
            if (language.equals("english")){
                languageEnglish();
            }else {
                languageTamil();
            }
        }else {
            languageEnglish();
        }

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_attendance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The checking item shows the dialog and then reaches the final return true. Home closes
        // the screen, and any other item goes to the superclass.
        switch (id){
            case R.id.menu_attendance_checking:
                cardReaderDialog();
                break;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of adds fixes the tab positions: 0 is the plucker report and 1 is the sundry
        // report.
        adapter.addFragment(new PluckerAttendanceReportFragment(), sPlucker);
        adapter.addFragment(new SundryAttendanceReportFragment(), sSundry);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and their titles in two parallel lists. addFragment is the only writer, so
     * index i in one list always pairs with index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void checkEmployee(Employee employee) {
        // Only prints the employee number; this callback does no other work.
        System.out.println("AttendanceActivity_checkEmployee: "+employee.getEmpNo());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void languageEnglish(){
        sPlucker = "Plucker";
        sSundry = "Sundry";
    }

    private void languageTamil(){
        sPlucker = "\u0b95\u0bc6\u0bbe\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1";
        sSundry = "தொழிலாளர்கள்";
    }

    /**
     * The dialog can't be cancelled by back or an outside touch. It closes only through Cancel or
     * a successful card match in getUIDFromNFCReader.
     */
    public void cardReaderDialog(){
        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.layout_scan_card, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);

        tv_layScanCard = promptsView.findViewById(R.id.tv_layScanCard);

        builder.setView(promptsView);

        try {
            tv_layScanCard.requestFocus();
            tv_layScanCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // IME actions such as Done arrive with a null event, hence the null check. A
                    // hardware Enter is handled only on key-down, so one press triggers one
                    // lookup.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        getUIDFromNFCReader();
                        return true;
                    }
                    return false;
                }
            });
        }catch (Exception e){
            // Failures while wiring the field go to the "ST_Errors" log file and don't stop the
            // dialog from showing.
            createOrUpdateFile("ST_Errors",e.toString());
        }

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                }).setCancelable(false);

        // create alert dialog
        cardReaderAlertD = builder.create();

        // show it
        cardReaderAlertD.show();
    }

    private void getUIDFromNFCReader(){
        try {
            String cardUID = tv_layScanCard.getText().toString();
            // Empty input is ignored. Non-numeric input makes parseLong throw, which lands in the
            // catch and is written to the error file.
            if (!cardUID.equals("")) {
                long uid = Long.parseLong(cardUID);
                createOrUpdateFile("AttendanceActivity_getUIDFromNFCReader",""+uid);
                // The lookup key is the parsed number turned back into text, so leading zeros are
                // dropped: "0012345" is searched as "12345".
                Employee employee = new EmployeeDS(this).getEmployeeByCardUid(String.valueOf(uid));
                    // An empty employee number counts as no match; nothing happens and the dialog
                    // stays open for another scan.
                    if (!employee.getEmpNo().equals("")) {
                        Toast.makeText(this, "getUIDFromNFCReader_employeeNo: " + employee.getEmpNo(), Toast.LENGTH_SHORT).show();
                        checkingUser = employee.getEmpNo();
                        startActivity(new Intent(this,AttendanceCheckingActivity.class));
                        if (cardReaderAlertD!=null&&cardReaderAlertD.isShowing()){
                            cardReaderAlertD.dismiss();
                        }
                        final MediaPlayer mp = MediaPlayer.create(this, R.raw.plucky);
                        // Releases the player once playback ends, since the local reference goes
                        // out of scope right away.
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
            createOrUpdateFile("AttendanceActivity_getUIDFromNFCReader_error",e.toString());
        }
    }

    /**
     * Appends one entry to "<today>_<filename>.txt" in a SmartScale folder at the external storage
     * root; filename "ST_Errors" gives "<today>_ST_Errors.txt". Each entry is the current time, a
     * space, the data with a trailing newline, then a dashed separator line. A toast shows the
     * path on success, and errors are only printed.
     */
    public void createOrUpdateFile(String filename, String datas) {
        try{
            File sdcard = Environment.getExternalStorageDirectory();
            File dir = new File(sdcard,"SmartScale");
            if(!dir.exists()){
                // mkdir creates only this one level, so the storage root must already exist.
                dir.mkdir();
            }

            try{
                datas = datas+"\n";

                String FILENAME = String.format("%s_%s.txt", DateManager.getTodayDateString(),filename);
                File file = new File(dir, FILENAME);
                System.out.println("============== "+file.toString());
                FileWriter writer = new FileWriter(file, true);
                try {
                    writer.append(DateManager.getTodayTimeString() +" ");
                    writer.append(datas);
                    writer.append("---------------------------------------\n\n");
                    writer.flush();
                } finally {
                    writer.close();
                }
                Toast.makeText(this, "TextSaved_" + file.toString(), Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            System.out.println("e: "+e);

        }
    }
}
