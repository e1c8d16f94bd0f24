/*
 * Hosts the report screens as swipeable tabs under a toolbar that shows the app name and username
 * as a subtitle, plus a colour legend with two entries. onCreate reads the return_to_weight_view
 * extra, which decides whether back and up open WeightActivity or just close this screen. Language
 * strings are set before setupViewPager because the last tab's title comes from sFactory.
 * ViewPagerAdapter keeps the fragments and their titles in two parallel lists, and TabLayout reads
 * those titles to label its tabs.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    public static final String TAG = ReportsActivity.class.getSimpleName();
    String sFactory, sPlucker;
    /**
     * False unless the launching intent says otherwise. Both onOptionsItemSelected and
     * onBackPressed read it, so the up arrow and the back key behave the same way.
     */
    private boolean backToWeight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the process-wide default handler, so from this point uncaught exceptions with
        // no other handler go to TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(
                ReportsActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("REPORTS"); // for set actionbar title

        // for set app name and username as subtitle
        SharedPreferences prefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // Read from the private "AppPrefs" file; "N/A" is shown when lastAppName was never stored.
        String weighingApp = prefs.getString("lastAppName", "N/A");

        SharedPreferencesHelper sPHelper = new SharedPreferencesHelper();
        String username = sPHelper.getUsername(this);
        // A null username would appear as the text "null" here, since Java string concatenation
        // prints null that way.
        getSupportActionBar().setSubtitle(weighingApp + " ----" + username);

        // Each call appends one legend entry to the toolbar, so these two calls show Hand and then
        // Machine in that order.
        addColorBox(toolbar, "Hand", R.color.handPluckingColour);
        addColorBox(toolbar, "Machine", R.color.machinePluckingColour);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for back arrow
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.colorPrimaryDark)));

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // getBooleanExtra returns false when the extra is absent, so a plain launch closes
                // this screen on back.
                backToWeight = intent.getBooleanExtra(
                        "return_to_weight_view", false);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

        SharedPreferencesHelper sPHelper1 = new SharedPreferencesHelper();
        String lang = sPHelper1.getLanguage(this);

        // Must run before setupViewPager, otherwise sFactory is still null when it becomes the
        // last tab's title.
        if (lang != null) {
            if (lang.equals("english"))
                languageEnglish();
            else
                languageTamil();
        } else {
            languageEnglish();
        }

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, so this must follow setupViewPager,
        // which sets the adapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Builds one legend entry: a LinearLayout (horizontal by default) holding a square box _16sdp
     * on a side with _8sdp margins on both sides, filled with colorResId, followed by a white 16sp
     * label. The entry is added as a child of the toolbar.
     */
    private void addColorBox(Toolbar toolbar, String label, int colorResId) {
        // Create a LinearLayout to hold the color box and label
        LinearLayout colorBoxLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        colorBoxLayout.setLayoutParams(layoutParams);

        // Create the color box
        View colorBox = new View(this);
        LinearLayout.LayoutParams colorBoxParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._16sdp), getResources().getDimensionPixelSize(R.dimen._16sdp));
        colorBoxParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen._8sdp));
        colorBoxParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen._8sdp));
        colorBox.setLayoutParams(colorBoxParams);
        colorBox.setBackgroundColor(getResources().getColor(colorResId));

        // Create the label
        TextView labelTextView = new TextView(this);
        labelTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelTextView.setText(label);
        labelTextView.setTextColor(getResources().getColor(android.R.color.white));
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Add the color box and label to the LinearLayout
        colorBoxLayout.addView(colorBox);
        colorBoxLayout.addView(labelTextView);

        // Add the LinearLayout to the Toolbar
        toolbar.addView(colorBoxLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow uses the same rule as onBackPressed: open WeightActivity when
            // backToWeight is set, otherwise just finish.
            if (backToWeight) {
                goToWeight();
            } else {

                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds eight tabs; each tab's position is its order here, from CHECKROLL at 0 to the factory
     * tab at 7. Only the last title depends on the language setting.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new CheckrollWeightReportFragment(), "CHECKROLL");
        adapter.addFragment(new CashWeightReportFragment(), "CASH");
        adapter.addFragment(new CashType6WeightReportFragment(), "CASH NAME");
        adapter.addFragment(new CashType4WeightReportFragment(), "CASH 4");
        adapter.addFragment(new CashType5WeightReportFragment(), "CASH 5");
        adapter.addFragment(new BlockWeightReportFragment(), "BLOCK");
        adapter.addFragment(new ContractWeightReportFragment(), "CONTRACT");
        adapter.addFragment(new FactoryWeightReportFragment(), sFactory);

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment always grows together, so the same
     * index gives a fragment and its title. getItem returns the instance that was added, not a new
     * one.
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
    public void onBackPressed() {
        if (backToWeight) {
            goToWeight();
        } else {

            finish();
        }
    }

    /**
     * Finishing after starting WeightActivity removes this screen from the back stack, so pressing
     * back from WeightActivity does not return here.
     */
    private void goToWeight() {
        startActivity(new Intent(ReportsActivity.this, WeightActivity.class));
        finish();
    }

    /**
     * sFactory becomes the last tab's title in setupViewPager.
     */
    private void languageEnglish() {
        sPlucker = "Plucker Weight";
        sFactory = "Factory Weight";
    }

    /**
     * The alternative-language values for the same two strings set by languageEnglish.
     */
    private void languageTamil() {
        sPlucker = "\u0b95\u0bc6\u0bbe\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1  \u0b8e\u0b9f\u0bc8";
        sFactory = "\u0ba4\u0bca\u0bb4\u0bbf\u0bb1\u0bcd\u0b9a\u0bbe\u0bb2\u0bc8 \u0b8e\u0b9f\u0bc8";
    }
}
