/*
 * Builds the attendance checking screen: an action bar titled with the stored app name and the
 * logged-in user, over a tab strip linked to a view pager that holds a plucker fragment and a
 * sundry fragment. onCreate first chooses the tab titles from the saved language and only then
 * fills the pager, because the titles are passed in when the pages are added. The pager adapter
 * keeps fragments and titles in step by position. Back and the up arrow both simply finish the
 * activity.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.DateTimeSettingController;
import com.jalriRex.smart.bellvantage.smartscale.databinding.ActivityAttendanceCheckingBinding;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendance checking screen opened from AttendanceActivity, with one tab for pluckers and one for
 * sundry workers. The checking user is AttendanceActivity.checkingUser, which the adapter reads.
 */
public class AttendanceCheckingActivity extends AppCompatActivity {

    ActivityAttendanceCheckingBinding binding;

    String sPlucker, sSundry;

    @Override
    protected void onResume() {
        // Created on every resume and not stored, so all it does for this screen happens in its
        // constructor, with this activity passed in.
        new DateTimeSettingController(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so crashes during the rest of creation are reported too.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        binding = ActivityAttendanceCheckingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        // Falls back to "N/A" when no name was stored, so the subtitle then reads "N/A ----"
        // followed by the user name.
        String versionName = prefs.getString("lastAppName", "N/A");

        String userName = SharedPreferencesHelper.getUsername(this);

        getSupportActionBar().setTitle("ATTENDANCE CHECKING");
        getSupportActionBar().setSubtitle(versionName + " ----" + userName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        // Any saved language other than "english" gives the Tamil titles, and a missing (null) one
        // gives English.
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String language = sharedPreferencesHelper.getLanguage(this);
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        // The tab titles are read from sPlucker and sSundry, so the language is chosen first.
        setupViewPager();
        // Linking the tabs after the adapter is set gives one tab per page, each labelled by the
        // adapter's getPageTitle.
        binding.tabs.setupWithViewPager(binding.viewpager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of moving to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager() {
        // The order of the addFragment calls sets the tab order: plucker at position 0, sundry at
        // position 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CheckingPluckerFragment(), sPlucker);
        adapter.addFragment(new CheckingSundryFragment(), sSundry);
        binding.viewpager.setAdapter(adapter);
    }

    /**
     * Fragments and titles are kept in parallel lists, so position i maps to both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // addFragment grows both lists together, so any position the pager asks for here is
            // also a valid index for the title list.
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
    public void onBackPressed() {
        // Back finishes the activity directly, the same as the up arrow.
        finish();
    }

    private void languageEnglish() {
        sPlucker = "Plucker";
        sSundry = "Sundry";
    }

    private void languageTamil() {
        // The Tamil titles: the first is written as Unicode escapes, the second as literal text.
        sPlucker = "\u0b95\u0bc6\u0bbe\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1";
        sSundry = "தொழிலாளர்கள்";
    }
}
