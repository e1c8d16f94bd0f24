package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*
 * Activity that lets the user pick a plucking type and reopen or start a session.
 */
public class ChooseBeforePlucker extends AppCompatActivity {
	Spinner chooseBeforePlucker_pluckingType, division, field,gang;
	String date;
	String time;
	TextView textStatus;
	LinearLayout ll_beforePlucker_gang,linlay;
	TextView tv_beforePlucker_chooseField;
    RadioButton
            morning_checkroll, noon_checkroll, evening_checkroll, morning_extra_checkroll,
            morning_cash, noon_cash, evening_cash, morning_extra_cash,
            morning_block, noon_block, evening_block, morning_extra_block,
            morning_contract, noon_contract, evening_contract, morning_extra_contract,
            morning_cash_type_4, noon_cash_type_4, evening_cash_type_4, morning_extra_cash_type_4,
            morning_cash_type_5, noon_cash_type_5, evening_cash_type_5, morning_extra_cash_type_5,
            morning_cash_name, noon_cash_name, evening_cash_name, morning_extra_cash_name,
            rbLow, rbAverage, rbHigh;

    /**
     * Static, so this one Session outlives any single activity instance and keeps whatever a
     * previous reopen set into it.
     */
    public static final Session session = new Session();
    ArrayList<String> fields;
	ArrayAdapter<String> fieldAdapter;
	ArrayList<String> divisions;
	Button btn, btn_RestartSession;
	String chosenPluckingType;
	RadioGroup radioGroup_checkroll, radioGroup_cash,radioGroup_cash_type_5,radioGroup_cash_type_4,radioGroup_cash_name,radioGroup_block,radioGroup_contract,radioGroup_Deduction;
	private BroadcastReceiver mBatInfoReceiver;
    SharedPreferencesHelper helper;

    /**
     * Every lookup here uses findViewById, so this must run after the content view is set.
     * Otherwise each view field stays null.
     */
    void init() {
		helper = new SharedPreferencesHelper();
		textStatus = findViewById(R.id.tvStatus);
		gang = findViewById(R.id.chooseBeforePlucker_gang);
		field = findViewById(R.id.chooseBeforePlucker_field);
		division = findViewById(R.id.chooseBeforePlucker_division);
		tv_beforePlucker_chooseField = findViewById(R.id.tv_beforePlucker_chooseField);
		chooseBeforePlucker_pluckingType = findViewById(R.id.chooseBeforePlucker_pluckingType);
		btn = findViewById(R.id.btn_choose);
		btn_RestartSession=findViewById(R.id.btn_RestartSession);
		ll_beforePlucker_gang = findViewById(R.id.ll_beforePlucker_gang);
		fields = new ArrayList<>();
		divisions = new ArrayList<>();
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		linlay = findViewById(R.id.linlay_weight);
		// Date and time are taken once, when init runs, and are not refreshed while the activity
		// stays open.
		date = DateManager.getTodayDateString();
		time = DateManager.getTodayTimeString();

        morning_checkroll = findViewById(R.id.rb_morning_checkroll);
        noon_checkroll = findViewById(R.id.rb_noon_checkroll);
        evening_checkroll = findViewById(R.id.rb_evening_checkroll);
        morning_extra_checkroll = findViewById(R.id.rb_early_morning_checkroll);

        morning_cash = findViewById(R.id.rb_morning_cash);
        noon_cash = findViewById(R.id.rb_noon_cash);
        evening_cash = findViewById(R.id.rb_evening_cash);
        morning_extra_cash = findViewById(R.id.rb_early_morning_cash);

        morning_cash_type_4 = findViewById(R.id.rb_morning_cash_type_4);
        noon_cash_type_4 = findViewById(R.id.rb_noon_cash_type_4);
        evening_cash_type_4 = findViewById(R.id.rb_evening_cash_type_4);
        morning_extra_cash_type_4 = findViewById(R.id.rb_early_morning_cash_type_4);

        morning_cash_type_5 = findViewById(R.id.rb_morning_cash_type_5);
        noon_cash_type_5 = findViewById(R.id.rb_noon_cash_type_5);
        evening_cash_type_5 = findViewById(R.id.rb_evening_cash_type_5);
        morning_extra_cash_type_5 = findViewById(R.id.rb_early_morning_cash_type_5);

        morning_cash_name = findViewById(R.id.rb_morning_cash_name);
        noon_cash_name = findViewById(R.id.rb_noon_cash_name);
        evening_cash_name = findViewById(R.id.rb_evening_cash_name);
        morning_extra_cash_name = findViewById(R.id.rb_early_morning_cash_name);

        morning_block = findViewById(R.id.rb_morning_block);
        noon_block = findViewById(R.id.rb_noon_block);
        evening_block = findViewById(R.id.rb_evening_block);
        morning_extra_block = findViewById(R.id.rb_early_morning_block);

        morning_contract = findViewById(R.id.rb_morning_contract);
        noon_contract = findViewById(R.id.rb_noon_contract);
        evening_contract = findViewById(R.id.rb_evening_contract);
        morning_extra_contract = findViewById(R.id.rb_early_morning_contract);

		radioGroup_checkroll = findViewById(R.id.radio_group_checkroll);
		radioGroup_cash = findViewById(R.id.radio_group_cash);
        radioGroup_cash_type_4 = findViewById(R.id.radio_group_cash_type_4);
        radioGroup_cash_type_5 = findViewById(R.id.radio_group_cash_type_5);
        radioGroup_cash_name = findViewById(R.id.radio_group_cash_name);
        radioGroup_block = findViewById(R.id.radio_group_block);
        radioGroup_contract = findViewById(R.id.radio_group_contract);
        radioGroup_Deduction = findViewById(R.id.radio_group_deduction);
		rbLow=findViewById(R.id.rb_low);
		rbAverage=findViewById(R.id.rb_average);
		rbHigh=findViewById(R.id.rb_high);
    }
	
	/**
	 * Asks for confirmation before reopening the last session of the selected plucking type.
	 * Choosing No closes the dialog and changes nothing.
	 */
	public  void confirmReopenDialog(){
		
		// Inflate the layout for the dialog
		View dialogView = LayoutInflater.from(ChooseBeforePlucker.this).inflate(R.layout.dialog_confirm_reopen, null);
		
		// Create the dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(dialogView);
		
		// Set the buttons
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSupportActionBar().setTitle("REOPENED SESSION");
				// Optionally, enable the back button in the action bar
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				
				// The type is read from the spinner before the restart, and the same value decides
				// which initial session and reopen update run below.
				chosenPluckingType = chooseBeforePlucker_pluckingType.getSelectedItem().toString();
				new SessionDS(getApplicationContext()).RestartLastSession(chosenPluckingType);
				SharedPreferencesHelper spHelper = new SharedPreferencesHelper();
				String pluckerDiv = spHelper.getPluckerDivision(ChooseBeforePlucker.this);
				spHelper = new SharedPreferencesHelper();
				String pluckerField = spHelper.getPluckerField(ChooseBeforePlucker.this);
				System.out.println("MainActivity_pluckerField: " + pluckerField);
				
				// Both the division and field spinners need a selected item here, or toString() is
				// called on null.
				String selectedDivision  = division.getSelectedItem().toString();
				int spinnerPosition;
				Date currentTime = Calendar.getInstance().getTime();
				// Gives a day-level, zero-padded year-month-day string, so every reopen on the
				// same day passes the same date.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String currentDateString = format.format(currentTime);
				// The saved field is restored only when the chosen division matches the saved
				// plucker division. Otherwise the field currently selected stays selected.
				if(selectedDivision.equals(pluckerDiv)) {
					spinnerPosition = fieldAdapter.getPosition(pluckerField);
				}else {
					spinnerPosition = fieldAdapter.getPosition(field.getSelectedItem().toString());
				}
				if (spinnerPosition != -1) { // Check if the item exists in the adapter
					field.setSelection(spinnerPosition);
				}
				
				// Any type not matched by these checks falls through to BLOCK, so a new type added
				// to the spinner needs its own branch here.
				if (chosenPluckingType.equals("CHECKROLL")) {
					Log.d("DEBUG", "Initial checkroll" );
					initialSession_checkroll();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CHECKROLL");
				} else if (chosenPluckingType.equals("CASH")) {
					initialSession_cash();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASH");
				} else if (chosenPluckingType.equals("CASHTYPE4")) {
					initialSession_cashType4();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASHTYPE4");
				}else if (chosenPluckingType.equals("CASHTYPE5")) {
					initialSession_cashType5();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASHTYPE5");
				}
                else if (chosenPluckingType.equals("CASHNAME")) {
                    initialSession_cashName();
                    new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CASHNAME");
                }
                else if (chosenPluckingType.equals("CONTRACT")) {
                    initialSession_contract();
                    new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"CONTRACT");
                }
				else{
					initialSession_block();
					new SessionDS(ChooseBeforePlucker.this).updateSessionReopened(currentDateString,"BLOCK");
				}
				String savedSession =  helper.getLocalSharedPreference(ChooseBeforePlucker.this, AppConfig.SP_SINGLE_WEIGHT);
				System.out.println("ChooseBeforePlucker_session: " + savedSession);
				
				// An empty stored value means there is no saved session, and the shared session
				// then keeps the type and start date it already had.
				if(!savedSession.equals("")) {
					CurrentSession cs = new JsonManager().convertTypeObject(savedSession);
					session.setType(cs.getsSessionType());
					session.setStartDate(cs.getsDate());
				}
				// This is set on every reopen, whether or not a saved session was found.
				session.setsSaveWeightType(AppConfig.SP_SINGLE_WEIGHT);
				
				//Get the current session
				Session s = new SessionDS(ChooseBeforePlucker.this).getTodayPendingSession();
				
				// A switch on a null String throws NullPointerException, so details are loaded
				// only when a pending session with a plucking type exists.
				if(s.getPluckingType() != null) loadSessionDetails(s);
				
				// After a reopen the restart button is hidden and the normal choose button is
				// shown again.
				btn_RestartSession.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);
				
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		// Show the dialog
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * Locks the screen to a reopened session. The type spinner is disabled, every slot group is
	 * hidden, and only the group and slot that match the session are shown again.
	 */
	void loadSessionDetails(Session s){
		
		chooseBeforePlucker_pluckingType.setEnabled(false);
		
		// Disabling a RadioGroup does not disable its child buttons, so the deduction choice is
		// actually locked by enabling only the matching button below.
		radioGroup_Deduction.setEnabled(false);
		radioGroup_checkroll.setVisibility(View.GONE);
		radioGroup_cash.setVisibility(View.GONE);
		radioGroup_cash_name.setVisibility(View.GONE);
		radioGroup_cash_type_4.setVisibility(View.GONE);
		radioGroup_cash_type_5.setVisibility(View.GONE);
		radioGroup_block.setVisibility(View.GONE);
		radioGroup_contract.setVisibility(View.GONE);
		btn_RestartSession.setVisibility(View.GONE);
		
		//Load all data
        switch(s.getDeductionType()) {
			case "LOW MODE":
				rbLow.setChecked(true);
				rbAverage.setChecked(false);
				rbHigh.setChecked(false);
				//Disable options
				rbLow.setEnabled(true);
				rbAverage.setEnabled(false);
				rbHigh.setEnabled(false);
				break;
			case "AVERAGE MODE":
				rbLow.setChecked(false);
				rbAverage.setChecked(true);
				rbHigh.setChecked(false);
				//Disable options
				rbLow.setEnabled(false);
				rbAverage.setEnabled(true);
				rbHigh.setEnabled(false);
				break;
			case "HIGH MODE":
				rbLow.setChecked(false);
				rbAverage.setChecked(false);
				rbHigh.setChecked(true);
				//Disable options
				rbLow.setEnabled(false);
				rbAverage.setEnabled(false);
				rbHigh.setEnabled(true);
				break;
		}
		System.out.println("Plucking Type: " + s.getPluckingType());
		//Populate all values from previous choice
		switch(s.getPluckingType()) {
			case "CHECKROLL":
				chooseBeforePlucker_pluckingType.setSelection(0);
				loadCheckRoll(s);
				break;
			case "CASHTYPE4":
				chooseBeforePlucker_pluckingType.setSelection(4);
				loadCashType4(s);
				break;
			case "CASHTYPE5":
				chooseBeforePlucker_pluckingType.setSelection(5);
				loadCashType5(s);
				break;
			case "CASH":
				chooseBeforePlucker_pluckingType.setSelection(1);
				System.out.println("Session Type: " + s.getType());
				loadCash(s);
				break;
			case "BLOCK":
				chooseBeforePlucker_pluckingType.setSelection(3);
				loadBlock(s);
				break;
			case "CONTRACT":
				chooseBeforePlucker_pluckingType.setSelection(6);
				System.out.println("Session Type: " + s.getType());
				loadContract(s);
				break;
			case "CASHNAME":
				chooseBeforePlucker_pluckingType.setSelection(2);
				loadCashName(s);
				break;
		}
	}
	
	private void loadCheckRoll(Session s){
		//Init all visibilities
		morning_extra_checkroll.setVisibility(View.GONE);
		morning_checkroll.setVisibility(View.GONE);
		noon_checkroll.setVisibility(View.GONE);
		evening_checkroll.setVisibility(View.GONE);
		
		// Only the session's slot is made visible and checked. An unknown type leaves all four
		// hidden while the group itself is still shown.
		switch(s.getType()) {
					case "NOON":
						noon_checkroll.setVisibility(View.VISIBLE);
						noon_checkroll.setChecked(true);
						break;
					case "MORNING":
						morning_checkroll.setVisibility(View.VISIBLE);
						morning_checkroll.setChecked(true);
						break;
					case "EARLY_MORNING":
						morning_extra_checkroll.setVisibility(View.VISIBLE);
						morning_extra_checkroll.setChecked(true);
						break;
					case "EVENING":
						evening_checkroll.setVisibility(View.VISIBLE);
						evening_checkroll.setChecked(true);
						break;
				}
				radioGroup_checkroll.setVisibility(View.VISIBLE);
	}
	
	private void loadCash(Session s){
		//Init all visibilities
		morning_extra_cash.setVisibility(View.GONE);
		morning_cash.setVisibility(View.GONE);
		noon_cash.setVisibility(View.GONE);
		evening_cash.setVisibility(View.GONE);
		
		System.out.println("Session Type: " + s.getType());
		// Same rule as the check roll slots: one visible, checked slot, or none for an unknown
		// type.
		switch(s.getType()) {
			case "NOON":
				noon_cash.setVisibility(View.VISIBLE);
				noon_cash.setChecked(true);
				break;
			case "MORNING":
				morning_cash.setVisibility(View.VISIBLE);
				morning_cash.setChecked(true);
				break;
			case "EARLY_MORNING":
				morning_extra_cash.setVisibility(View.VISIBLE);
				morning_extra_cash.setChecked(true);
				break;
			case "EVENING":
				evening_cash.setVisibility(View.VISIBLE);
				evening_cash.setChecked(true);
				break;
		}
		radioGroup_cash.setVisibility(View.VISIBLE);
	}
	
	private void loadContract(Session s){
		//Init all visibilities
		morning_extra_contract.setVisibility(View.GONE);
		morning_contract.setVisibility(View.GONE);
		noon_contract.setVisibility(View.GONE);
		evening_contract.setVisibility(View.GONE);
		
		System.out.println("Session Type: " + s.getType());
		// Same rule as the check roll slots: one visible, checked slot, or none for an unknown
		// type.
		switch(s.getType()) {
			case "NOON":
				noon_contract.setVisibility(View.VISIBLE);
				noon_contract.setChecked(true);
				break;
			case "MORNING":
				morning_contract.setVisibility(View.VISIBLE);
				morning_contract.setChecked(true);
				break;
			case "EARLY_MORNING":
				morning_extra_contract.setVisibility(View.VISIBLE);
				morning_extra_contract.setChecked(true);
				break;
			case "EVENING":
				evening_contract.setVisibility(View.VISIBLE);
				evening_contract.setChecked(true);
				break;
		}
		radioGroup_contract.setVisibility(View.VISIBLE);
	}
	
	private void loadCashType4(Session s){
		//Init all visibilities
		morning_extra_cash_type_4.setVisibility(View.GONE);
		morning_cash_type_4.setVisibility(View.GONE);
		noon_cash_type_4.setVisibility(View.GONE);
		evening_cash_type_4.setVisibility(View.GONE);
		// Same rule as the check roll slots: one visible, checked slot, or none for an unknown
		// type.
		switch(s.getType()) {
			case "NOON":
				noon_cash_type_4.setVisibility(View.VISIBLE);
				noon_cash_type_4.setChecked(true);
				break;
			case "MORNING":
				morning_cash_type_4.setVisibility(View.VISIBLE);
				morning_cash_type_4.setChecked(true);
				break;
			case "EARLY_MORNING":
				morning_extra_cash_type_4.setVisibility(View.VISIBLE);
				morning_extra_cash_type_4.setChecked(true);
				break;
			case "EVENING":
				evening_cash_type_4.setVisibility(View.VISIBLE);
				evening_cash_type_4.setChecked(true);
				break;
		}
		radioGroup_cash_type_4.setVisibility(View.VISIBLE);
	}
}
