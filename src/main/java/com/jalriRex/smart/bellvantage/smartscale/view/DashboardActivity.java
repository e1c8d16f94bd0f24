/*
 * Shows one day's weights and attendance on a single screen, with all the work done once in
 * onCreate. It binds the views, fills the headings from the stored language preference, then works
 * through the pluckers, field and factory groups. For each group and session it adds a weight
 * summed from local records for the date to a value parsed from the DashboardDS result. From these
 * sums it derives wastage percentages, three ratios and the absent count, then writes each number
 * into its TextView. The fields carry values between steps, and Initialize must run before any
 * text is set.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DashboardDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.model.DashboardValues;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

/**
 * A screen with no menu items of its own: the up arrow and the back key both just finish it.
 */
public class DashboardActivity extends AppCompatActivity {


    /**
     * Views for the numbers: per-session and total weights for pluckers, field and factory, the
     * wastage percentages and the employee counts.
     */
    private TextView pluckers_total,pluckers_earlymorning,pluckers_morning,pluckers_noon,pluckers_evening,field_total,field_earlymorning,field_morning,field_noon,field_evening,factory_total,factory_morning,factory_noon,factory_evening,wastage_total,wastage_morning,wastage_noon,wastage_evening,employee_total,employee_present,employee_absent;


    /**
     * Net per-session weights, each the local sum plus the dashboard value; the totals add the
     * sessions.
     */
    double dPEarlyMorning,dPMorning,dPNoon,dPEvening,dPTotal;
    double dFEarlyMorning,dFMorning,dFNoon,dFEvening,dFTotal;
    /**
     * The factory group has no early morning session, so its total covers three sessions only.
     */
    double dFacMorning,dFacNoon,dFacEvening,dFacTotal;
    int unsync_session,unsync_factory,unsync_field,unsync_pluckers,total_unsync;
    double morning_wastage,noon_wastage,evening_wastage,total_wastage;
    int emp_total,emp_present,emp_absent,unsync_attendance;
    /**
     * Heading strings, filled by languageEnglish or languageTamil and then pushed to the views by
     * setTextViews.
     */
    String date,sTodayAchieve,sPlucker,sLabelTotal,sLabelMorning,sLabelNoon,sLabelEvening,sFactory,sWastage,sEmployeeStat,sPresent,sAbsent,sField,sMorning,sNoon,sEvening,sTotal;

    String sLabelEarlyMorning;
    /**
     * Views that show heading and label text rather than numbers.
     */
    TextView tv_dash_todayAchieve,tv_dash_plucker,tv_dash_plucker_total,tv_dash_plucker_morning,tv_dash_plucker_noon,tv_dash_plucker_evening,tv_dash_plucker_earlymorning,tv_dash_factory,tv_dash_factory_total,tv_dash_factory_morning,tv_dash_factory_noon,tv_dash_factory_evening,tv_dash_wastage,tv_dash_wastage_labelTotal,tv_dash_wastage_labelMorning,tv_dash_wastage_labelNoon,tv_dash_wastage_labelEvening,tv_dash_employeeStat,tv_dash_employeeStat_total,tv_dash_employeeStat_present,tv_dash_employeeStat_absent;
    TextView tv_dash_field,tv_dash_field_total,tv_dash_field_morning,tv_dash_field_noon,tv_dash_field_evening,tv_dash_field_earlymorning;
    /**
     * Views for the three percentage ratios; each keeps its layout text unless a positive ratio is
     * computed.
     */
    TextView tv_dash_ratio_fieldFactory,tv_dash_ratio_fieldCheckroll,tv_dash_ratio_checkrollFactory;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler becomes the default for every thread that has none of its own, not only this
        // screen. It is set before super.onCreate so that it is already in place if layout
        // inflation throws.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(DashboardActivity.this));
        super.onCreate(savedInstanceState);
        // All later findViewById calls depend on this layout. A missing id yields null, and the
        // first setText on it throws.
        setContentView(R.layout.activity_dashboard);

        getSupportActionBar().setTitle("DASHBOARD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Colours the action bar with the app's primary dark colour. getColor(int) on Resources is
        // the older API, which takes no theme.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));


        // Must come before the language methods, because setTextViews writes into the views bound
        // here.
        Initialize();

        // Every per-day query below uses this one date string, so all the figures on the screen
        // refer to the same day.
        date=DateManager.getTodayDateString();

        new SharedPreferencesHelper();

        // A null preference and the exact value "english" both select English. Any other stored
        // string selects the languageTamil labels, including a different capitalisation such as
        // "English".
        String data = SharedPreferencesHelper.getLanguage(this);
        if (data != null) {
            if (data.equals("english")) {
                languageEnglish();
            }
            else {
                languageTamil();
            }
        } else {
            languageEnglish();

        }



        DashboardValues mDashboardValues=new DashboardValues();
        // Only this DashboardDS result is read below. Its getters return strings that may be null,
        // the literal text "null" or a number.
        mDashboardValues=new DashboardDS(DashboardActivity.this).getDashboardValues();


        /* Pluckers - Weight Calculation */

        double pluckerEarlyMorningWeight=0;
        double pluckerMorningWeight=0;
        double pluckerNoonWeight=0;
        double pluckerEveningWeight=0;

        //----Pluckers Early Morning Weight (with extra) ---//
        pluckerEarlyMorningWeight=new SingleWeightDS(getApplicationContext()).getEarlyMorningSumValue_with_extra(date);

        //----Pluckers Morning Weight (with extra) ---//
        pluckerMorningWeight=new SingleWeightDS(getApplicationContext()).getMorningSumValue_with_extra(date);

        //----Pluckers Noon Weight (with extra) ---//
        pluckerNoonWeight=new SingleWeightDS(getApplicationContext()).getNOONSumValue_with_extra(date);

        //----Pluckers Evening Weight (with extra) ---//
        pluckerEveningWeight=new SingleWeightDS(getApplicationContext()).getEVENINGSumValue_with_extra(date);



        //---Pluckers Weight - DASHBOARD VALUES------///

        double mPResource_Service_Early_Morning_Count=0;
        double mPResource_Service_Morning_Count=0;
        double mPResource_Service_Noon_Count=0;
        double mPResource_Service_Evening_Count=0;

        // a failed parse leaves only its own plucker value at 0
        try {
            // The ternary maps both null and the text "null" to 0 before parsing. For example,
            // "4.5" parses to 4.5, while "abc" throws and is caught, leaving 0.
            mPResource_Service_Early_Morning_Count=(mDashboardValues.getPluckerWeightEarlyMorningCount()!=null&&!mDashboardValues.getPluckerWeightEarlyMorningCount().equals("null"))? Double.parseDouble( mDashboardValues.getPluckerWeightEarlyMorningCount()):0;
        } catch (Exception e){e.printStackTrace();}
        try { mPResource_Service_Morning_Count=(mDashboardValues.getPluckerWeightMorningCount()!=null&&!mDashboardValues.getPluckerWeightMorningCount().equals("null"))? Double.parseDouble( mDashboardValues.getPluckerWeightMorningCount()):0; } catch (Exception e){e.printStackTrace();}
        try { mPResource_Service_Noon_Count=(mDashboardValues.getPluckerWeightNoongCount()!=null&&!mDashboardValues.getPluckerWeightNoongCount().equals("null"))? Double.parseDouble( mDashboardValues.getPluckerWeightNoongCount()):0; } catch (Exception e){e.printStackTrace();}
        try { mPResource_Service_Evening_Count=(mDashboardValues.getPluckerWeightEveningCount()!=null&&!mDashboardValues.getPluckerWeightEveningCount().equals("null"))?   Double.parseDouble( mDashboardValues.getPluckerWeightEveningCount()):0; } catch (Exception e){e.printStackTrace();}



        ///-----NET WEIGHT OF PLUCKER ----///

        dPEarlyMorning=pluckerEarlyMorningWeight+mPResource_Service_Early_Morning_Count;
        // Local and dashboard amounts are simply added. For example, a local sum of 40.5 and a
        // dashboard value of 4.5 give 45.0 for the morning.
        dPMorning=pluckerMorningWeight+mPResource_Service_Morning_Count;
        dPNoon=pluckerNoonWeight+mPResource_Service_Noon_Count;
        dPEvening=pluckerEveningWeight+mPResource_Service_Evening_Count;

        // The total includes the early morning session, unlike the factory total below.
        dPTotal=dPEarlyMorning+dPMorning+dPNoon+dPEvening;




        /* Field - Weight Calculation */

        double fieldEarlyMorningWeight=0;
        double fieldMorningWeight=0;
        double fieldNoonWeight=0;
        double fieldEveningWeight=0;

        //----FIELD Early Morning Weight (with extra) ---//
        fieldEarlyMorningWeight=new SingleWeightDS(getApplicationContext()).getEarlyMorningSumValue_field_with_extra(date);

        //----FIELD Morning Weight (with extra) ---//
        fieldMorningWeight=new SingleWeightDS(getApplicationContext()).getMorningSumValue_field_with_extra(date);

        //----FIELD Noon Weight (with extra) ---//
        fieldNoonWeight=new SingleWeightDS(getApplicationContext()).getNoonSumValue_field_with_extra(date);

        //----FIELD Evening Weight (with extra) ---//
        fieldEveningWeight=new SingleWeightDS(getApplicationContext()).getEveningSumValue_field_with_extra(date);

        ///---FIELD  - DASHBOARD VALUES------///
        double mFResource_Service_Early_Morning_Count=0;
        double mFResource_Service_Morning_Count=0;
        double mFResource_Service_Noon_Count=0;
        double mFResource_Service_Evening_Count=0;

        // Each field value has its own try, so one bad value zeroes only its own session, as in
        // the plucker block.
        try { mFResource_Service_Early_Morning_Count=(mDashboardValues.getFieldWeightEarlyMorningCount()!=null&&!mDashboardValues.getFieldWeightEarlyMorningCount().equals("null"))?Double.parseDouble(mDashboardValues.getFieldWeightEarlyMorningCount()):0; } catch (Exception e){e.printStackTrace();}
        try { mFResource_Service_Morning_Count=(mDashboardValues.getFieldWeightMorningCount()!=null&&!mDashboardValues.getFieldWeightMorningCount().equals("null"))?Double.parseDouble(mDashboardValues.getFieldWeightMorningCount()):0; } catch (Exception e){e.printStackTrace();}
        try { mFResource_Service_Noon_Count=(mDashboardValues.getFieldWeightNoonCount()!=null&&!mDashboardValues.getFieldWeightNoonCount().equals("null"))? Double.parseDouble(mDashboardValues.getFieldWeightNoonCount()):0; } catch (Exception e){e.printStackTrace();}
        try { mFResource_Service_Evening_Count=(mDashboardValues.getFieldWeightEveningCount()!=null&&!mDashboardValues.getFieldWeightEveningCount().equals("null"))? Double.parseDouble(mDashboardValues.getFieldWeightEveningCount()):0; } catch (Exception e){e.printStackTrace();}

        ///-----NET WEIGHT OF FIELD ----///

        dFEarlyMorning=fieldEarlyMorningWeight+mFResource_Service_Early_Morning_Count;
        dFMorning=fieldMorningWeight+mFResource_Service_Morning_Count;
        dFNoon=fieldNoonWeight+mFResource_Service_Noon_Count;
        dFEvening=fieldEveningWeight+mFResource_Service_Evening_Count;


        // dFTotal is the denominator for the total wastage and two of the ratios, so a zero here
        // affects all three.
        dFTotal=dFEarlyMorning+dFMorning+dFNoon+dFEvening;


        // The factory sums come from FactoryWeightDS for three sessions. There is no early morning
        // query, matching the factory fields.
        double factoryMorningWeight=new FactoryWeightDS(getApplicationContext()).getMorningSumValue(date);
        double factoryNoonWeight=new FactoryWeightDS(getApplicationContext()).getNOONSumValue(date);
        double factoryEveningWeight=new FactoryWeightDS(getApplicationContext()).getEVENINGSumValue(date);


        double m_factory_morning_weightCount = 0;
        double m_factory_noon_weightCount = 0;
        double m_factory_evening_weightCount = 0;


        // Each factory parse has its own try, so a non-numeric string here leaves only its own
        // session at 0.
        if(mDashboardValues.getFactoryWeightMorningCount()!=null&&!mDashboardValues.getFactoryWeightMorningCount().equals("null")) {
            try { m_factory_morning_weightCount = Double.parseDouble(mDashboardValues.getFactoryWeightMorningCount()); } catch (Exception e){e.printStackTrace();}
        }

        if(mDashboardValues.getFactoryWeightNoonCount()!=null&&!mDashboardValues.getFactoryWeightNoonCount().equals("null")){
            try { m_factory_noon_weightCount =Double.parseDouble(mDashboardValues.getFactoryWeightNoonCount()); } catch (Exception e){e.printStackTrace();}
        }

        if(mDashboardValues.getFactoryWeightEveningCount()!=null&&!mDashboardValues.getFactoryWeightEveningCount().equals("null")){
            try { m_factory_evening_weightCount =Double.parseDouble(mDashboardValues.getFactoryWeightEveningCount()); } catch (Exception e){e.printStackTrace();}
        }


        //-----NET WEIGHT OF FACTORY --///
        dFacMorning=factoryMorningWeight+m_factory_morning_weightCount;
        dFacNoon=factoryNoonWeight+m_factory_noon_weightCount;
        dFacEvening=factoryEveningWeight+m_factory_evening_weightCount;
        dFacTotal=dFacMorning+dFacNoon+dFacEvening;

        emp_total=new EmployeeDS(getApplicationContext()).getEmployeeCount();
        // Present employees are counted only for the chosen date, while the total count is not
        // tied to a date.
        emp_present=new EmployeeAttendanceDS(getApplicationContext()).getPresentEmployeeCount(date);
        // Absent is derived rather than queried. For example, 20 employees with 17 present gives
        // 3. If present exceeded total, the result would be negative and shown as it is.
        emp_absent=emp_total-emp_present;


        // Wastage is the share of field weight not seen at the factory for the same session. For
        // example, field 100 and factory 92 give (100 - 92) / 100 * 100 = 8.00.
        morning_wastage=((dFMorning-dFacMorning)/dFMorning)*100;
        noon_wastage=((dFNoon-dFacNoon)/dFNoon)*100;
        evening_wastage=((dFEvening-dFacEvening)/dFEvening)*100;
        // With a field weight of 0 the double division does not throw. It gives NaN for a factory
        // weight of 0, or negative infinity for a positive one, and both fail the >= 0 checks
        // below.
        total_wastage=((dFTotal-dFacTotal)/dFTotal)*100;


        // Any negative result shows as "0%", e.g. factory 105 against field 100 gives -5. NaN also
        // fails this test and shows as "0%".
        if(morning_wastage>=0) {
            // %.2f with no Locale uses the device default, so the decimal separator may be a comma
            // on some devices.
            sMorning = String.format("%.2f", morning_wastage);
            wastage_morning.setText(sMorning+"%");
        }else{
            wastage_morning.setText("0%");
        }
        if(noon_wastage>=0){
            sNoon = String.format("%.2f", noon_wastage);
            wastage_noon.setText(sNoon+"%");
        }else{
            wastage_noon.setText("0%");
        }
        if(evening_wastage>=0){
            sEvening= String.format("%.2f", evening_wastage);
            wastage_evening.setText(sEvening+"%");
        }else{
            wastage_evening.setText("0%");
        }
        if(total_wastage>=0){
            sTotal= String.format("%.2f", total_wastage);
            wastage_total.setText(sTotal+"%");
        }else{
            wastage_total.setText("0%");
        }


        try{
            double ratio=0;
            // Both totals are checked here. For example, factory 92 and field 100 give 92.00 %.
            if(dFacTotal > 0 && dFTotal > 0) {
                // The factory weight as a share of the field weight, over all sessions.
                ratio = (dFacTotal / dFTotal) * 100;
            }
            // A ratio of 0, from either guard failing, leaves the view with its layout text.
            if(ratio>0){
                tv_dash_ratio_fieldFactory.setText(String.format("%.2f", ratio)+" %");
            }

        }catch (Exception e){e.printStackTrace();}
        try{
            // This is the plucker weight as a share of field weight, e.g. 45 / 50 * 100 = 90.00 %.
            // With no field weight the ratio is 0, which fails ratio>0 and leaves the label
            // unchanged.
            double ratio=dFTotal > 0 ? (dPTotal/dFTotal)*100 : 0;
            if(ratio>0){
                tv_dash_ratio_fieldCheckroll.setText(String.format("%.2f", ratio)+" %");
            }

        }catch (Exception e){e.printStackTrace();}

        try{
            double ratio=0;
            // The factory weight as a share of plucker weight. For example, factory 90 and
            // pluckers 100 give 90.00 %, and a zero on either side skips the division.
            if(dFacTotal > 0 && dPTotal > 0) {
                ratio = (dFacTotal / dPTotal) * 100;
            }
            if(ratio>0){
                tv_dash_ratio_checkrollFactory.setText(String.format("%.2f", ratio)+" %");
            }

        }catch (Exception e){e.printStackTrace();}



        // Plucker and factory weights use Double.toString, giving forms such as 45.0 or, for very
        // large sums, exponent notation. Field weights below use two fixed decimals.
        pluckers_total.setText(Double.toString(dPTotal));
        pluckers_earlymorning.setText(Double.toString(dPEarlyMorning));
        pluckers_morning.setText(Double.toString(dPMorning));
        pluckers_noon.setText(Double.toString(dPNoon));
        pluckers_evening.setText(Double.toString(dPEvening));
        field_total.setText(String.format("%.2f", dFTotal));
        field_earlymorning.setText(String.format("%.2f", dFEarlyMorning));
        field_morning.setText(String.format("%.2f", dFMorning));
        field_noon.setText(String.format("%.2f", dFNoon));
        field_evening.setText(String.format("%.2f", dFEvening));
        factory_total.setText(Double.toString(dFacTotal));
        factory_morning.setText(Double.toString(dFacMorning));
        factory_noon.setText(Double.toString(dFacNoon));
        factory_evening.setText(Double.toString(dFacEvening));
        // The employee figures are ints, so they are shown without decimals.
        employee_total.setText(Integer.toString(emp_total));
        employee_present.setText(Integer.toString(emp_present));
        employee_absent.setText(Integer.toString(emp_absent));


        // Asks the activity to rebuild its options menu. Both menu callbacks here only defer to
        // the superclass, so no items of this screen's own appear.
        invalidateOptionsMenu();


    }

    /**
     * Binds every view by id. It runs once from onCreate before any text is set, and the fields
     * stay null until it has run.
     */
    private void Initialize(){


        // These ids are the value views written with numbers at the end of onCreate.
        pluckers_total=findViewById(R.id.tv_dash_pluckers_totalWeight);
        pluckers_earlymorning=findViewById(R.id.tv_dash_pluckers_earlymorningWeight);
        pluckers_morning=findViewById(R.id.tv_dash_pluckers_morningWeight);
        pluckers_noon=findViewById(R.id.tv_dash_pluckers_noonWeight);
        pluckers_evening=findViewById(R.id.tv_dash_pluckers_eveningWeight);
        field_total=findViewById(R.id.tv_dash_field_totalWeight);
        field_earlymorning=findViewById(R.id.tv_dash_field_earlymorningWeight);
        field_morning=findViewById(R.id.tv_dash_field_morningWeight);
        field_noon=findViewById(R.id.tv_dash_field_noonWeight);
        field_evening=findViewById(R.id.tv_dash_field_eveningWeight);
        factory_total=findViewById(R.id.tv_dash_factory_totalWeight);
        factory_morning=findViewById(R.id.tv_dash_factory_morningWeight);
        factory_noon=findViewById(R.id.tv_dash_factory_noonWeight);
        factory_evening=findViewById(R.id.tv_dash_factory_eveningWeight);
        wastage_total=findViewById(R.id.tv_dash_wastage_total);
        wastage_morning=findViewById(R.id.tv_dash_wastage_morning);
        wastage_noon=findViewById(R.id.tv_dash_wastage_noon);
        wastage_evening=findViewById(R.id.tv_dash_wastage_evening);
        employee_total=findViewById(R.id.tv_dash_employee_total);
        employee_present=findViewById(R.id.tv_dash_employee_present);
        employee_absent=findViewById(R.id.tv_dash_employee_absent);

        // These ids are the heading and label views written by setTextViews.
        tv_dash_todayAchieve=findViewById(R.id.tv_dash_todayAchieve);
        tv_dash_plucker=findViewById(R.id.tv_dash_plucker);
        tv_dash_plucker_total=findViewById(R.id.tv_dash_plucker_total);
        tv_dash_plucker_earlymorning=findViewById(R.id.tv_dash_plucker_earlymorning);
        tv_dash_plucker_morning=findViewById(R.id.tv_dash_plucker_morning);
        tv_dash_plucker_noon=findViewById(R.id.tv_dash_plucker_noon);
        tv_dash_plucker_evening=findViewById(R.id.tv_dash_plucker_evening);
        tv_dash_factory=findViewById(R.id.tv_dash_factory);
        tv_dash_factory_total=findViewById(R.id.tv_dash_factory_total);
        tv_dash_factory_morning=findViewById(R.id.tv_dash_factory_morning);
        tv_dash_factory_noon=findViewById(R.id.tv_dash_factory_noon);
        tv_dash_factory_evening=findViewById(R.id.tv_dash_factory_evening);
        tv_dash_wastage=findViewById(R.id.tv_dash_wastage);
        tv_dash_wastage_labelTotal=findViewById(R.id.tv_dash_wastage_labelTotal);
        tv_dash_wastage_labelMorning=findViewById(R.id.tv_dash_wastage_labelMorning);
        tv_dash_wastage_labelNoon=findViewById(R.id.tv_dash_wastage_labelNoon);
        tv_dash_wastage_labelEvening=findViewById(R.id.tv_dash_wastage_labelEvening);
        tv_dash_employeeStat=findViewById(R.id.tv_dash_employeeStat);
        tv_dash_employeeStat_total=findViewById(R.id.tv_dash_employeeStat_total);
        tv_dash_employeeStat_present=findViewById(R.id.tv_dash_employeeStat_present);
        tv_dash_employeeStat_absent=findViewById(R.id.tv_dash_employeeStat_absent);

        tv_dash_field=findViewById(R.id.tv_dash_field);
        tv_dash_field_total=findViewById(R.id.tv_dash_field_total);
        tv_dash_field_earlymorning=findViewById(R.id.tv_dash_field_earlymorning);
        tv_dash_field_morning=findViewById(R.id.tv_dash_field_morning);
        tv_dash_field_noon=findViewById(R.id.tv_dash_field_noon);
        tv_dash_field_evening=findViewById(R.id.tv_dash_field_evening);

        // The three ratio views are set only when their ratio is positive.
        tv_dash_ratio_fieldFactory=findViewById(R.id.tv_dash_ratio_fieldFactory);
        tv_dash_ratio_fieldCheckroll=findViewById(R.id.tv_dash_ratio_fieldCheckroll);
        tv_dash_ratio_checkrollFactory=findViewById(R.id.tv_dash_ratio_checkrollFactory);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only the home (up) item is handled. Any other id falls through to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home: {
                // The up arrow enabled in onCreate just closes this screen, the same as the back
                // key.
                finish();
                return true;
            }




        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {




        return super.onPrepareOptionsMenu(menu);
    }




    @Override
    public void onBackPressed(){

        // Calls finish directly instead of the superclass method. Either way the screen closes and
        // the dashboard values are dropped; they are recomputed on the next onCreate.
        finish();
    }

    /**
     * Fills the English heading strings and applies them at once. The shared label strings, such
     * as TOTAL, are reused across every section.
     */
    private void languageEnglish() {

        sTodayAchieve="TODAY'S ACHIEVEMENTS";
        sPlucker="PLUCKERS (KG)";
        sLabelTotal="TOTAL";
        sLabelMorning="MORNING";
        sLabelNoon="NOON";
        sLabelEvening="EVENING";
        sFactory="FACTORY (KG)";
        sWastage="WASTAGE (%)";
        sEmployeeStat="EMPLOYEE STATISTICS";
        sPresent="PRESENT";
        sAbsent="ABSENT";
        sField="FIELD (KG)";

        setTextViews();



    }
    /**
     * Fills the same fields with the alternative escaped strings, keeping the "(KG)" and "(%)"
     * suffixes, and then applies them through the same setTextViews call.
     */
    private void languageTamil() {

        sTodayAchieve="\u0b87\u0ba9\u0bcd\u0bb1\u0baf \u0b85\u0b9f\u0bc8\u0bb5\u0bc1 \u0ba8\u0bbf\u0bb2\u0bc8";
        sPlucker="\u0b95\u0bca\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1\u0b95\u0bb3\u0bcd  (KG)";
        sLabelTotal="\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4\u0bae\u0bcd";
        sLabelMorning="\u0b95\u0bbe\u0bb2\u0bc8";
        sLabelNoon="\u0ba8\u0ba3\u0bcd\u0baa\u0b95\u0bb2\u0bcd";
        sLabelEvening="\u0b9a\u0bbe\u0baf\u0b99\u0bcd\u0b95\u0bbe\u0bb2\u0bae\u0bcd";
        sFactory="\u0ba4\u0bc6\u0bbe\u0bb4\u0bbf\u0bb1\u0bcd\u0b9a\u0bbe\u0bb2\u0bc8 (KG)";
        sWastage="\u0bb5\u0bbf\u0bb0\u0baf\u0bae\u0bcd (%)";
        sEmployeeStat="\u0b8a\u0bb4\u0bbf\u0baf\u0bb0\u0bcd \u0baa\u0bc1\u0bb3\u0bcd\u0bb3\u0bbf\u0bb5\u0bbf\u0baa\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd";
        sPresent="\u0ba4\u0bb1\u0bcd\u0baa\u0bc7\u0bbe\u0ba4\u0bc1";
        sAbsent="\u0b87\u0bb2\u0bcd\u0bb2\u0bbe\u0bae\u0bb2\u0bcd";
        sField="\u0b95\u0bb3 (KG)";


        setTextViews();



    }

    /**
     * Copies the current heading strings into the label views, so it must run after Initialize and
     * after one of the language methods has set the strings. Each section reuses the same total
     * and session labels.
     */
    private void setTextViews() {

        tv_dash_todayAchieve.setText(sTodayAchieve);
        tv_dash_plucker.setText(sPlucker);
        tv_dash_plucker_total.setText(sLabelTotal);
        tv_dash_plucker_morning.setText(sLabelMorning);
        tv_dash_plucker_noon.setText(sLabelNoon);
        tv_dash_plucker_evening.setText(sLabelEvening);
        tv_dash_factory.setText(sFactory);
        tv_dash_factory_total.setText(sLabelTotal);
        tv_dash_factory_morning.setText(sLabelMorning);
        tv_dash_factory_noon.setText(sLabelNoon);
        tv_dash_factory_evening.setText(sLabelEvening);
        tv_dash_wastage.setText(sWastage);
        tv_dash_wastage_labelTotal.setText(sLabelTotal);
        tv_dash_wastage_labelMorning.setText(sLabelMorning);
        tv_dash_wastage_labelNoon.setText(sLabelNoon);
        tv_dash_wastage_labelEvening.setText(sLabelEvening);
        tv_dash_employeeStat.setText(sEmployeeStat);
        tv_dash_employeeStat_total.setText(sLabelTotal);
        tv_dash_employeeStat_present.setText(sPresent);
        tv_dash_employeeStat_absent.setText(sAbsent);
        // The field section gets the same labels as the others. Its early morning label view is
        // bound in Initialize but not set here.
        tv_dash_field.setText(sField);
        tv_dash_field_total.setText(sLabelTotal);
        tv_dash_field_morning.setText(sLabelMorning);
        tv_dash_field_noon.setText(sLabelNoon);
        tv_dash_field_evening.setText(sLabelEvening);

    }

}
