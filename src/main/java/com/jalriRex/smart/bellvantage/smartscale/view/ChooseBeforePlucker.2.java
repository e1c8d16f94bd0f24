package com.jalriRex.smart.bellvantage.smartscale.view;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.JsonManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.GangDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.CurrentSession;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Screen where the user picks division, field, gang, plucking type and session period before
 * weighing. It also decides whether a new session can start, a closed one can be reopened, or the
 * daily limit is reached.
 */
public class ChooseBeforePlucker extends AppCompatActivity {

    String chosenPluckingType;
    TextView textStatus;
    LinearLayout ll_beforePlucker_gang;
    Button btn_RestartSession;
    BluetoothAdapter bluetoothAdapter;
    private UUID myUUID;
    /**
     * Static, so every instance of this screen shares one Session, and it keeps its values while
     * the process lives. onCreate overwrites its type, start date and save-weight type.
     */
    public static final Session session = new Session();
    User user;
    String deductionModeByEstate;
    RadioButton rbHigh, rbAverage, rbLow;
    Spinner division, gang;
    ArrayList<String> fields, divisions;
    ArrayAdapter<String> pluckingTypeAdapter, divisionAdapter, gangAdapter, fieldAdapter;
    RadioGroup radioGroup_checkroll, radioGroup_cash, radioGroup_cash_type_4, radioGroup_cash_type_5, radioGroup_cash_name, radioGroup_block, radioGroup_contract;
    boolean sessionsCompletedCheckroll, sessionsCompletedCash, sessionsCompletedCashType4, sessionsCompletedCashType5, sessionsCompletedCashName, sessionsCompletedBlock, sessionsCompletedContract;
    Spinner field;
    Spinner chooseBeforePlucker_pluckingType;
    RadioButton noon_checkroll, noon_cash, noon_cash_type_4, noon_cash_type_5, noon_cash_name, noon_block, noon_contract;
    RadioButton evening_checkroll, evening_cash, evening_cash_type_4, evening_cash_type_5, evening_cash_name, evening_block, evening_contract;

    Button btn;
    SharedPreferencesHelper helper;

    // Whether the morning / noon sessions have ended, per plucking type
    boolean morningEndedCheckroll;
    boolean noonEndedCheckroll;
    boolean morningEndedCash;
    boolean noonEndedCash;
    boolean morningEndedCashType4;
    boolean noonEndedCashType4;
    boolean morningEndedCashType5;
    boolean noonEndedCashType5;
    boolean morningEndedCashName;
    boolean noonEndedCashName;
    boolean morningEndedContract;
    boolean noonEndedContract;
    /**
     * Used only by the BLOCK branch of the plucking-type listener; the other types have their own
     * morning/noon pairs.
     */
    boolean morningEnded;
    boolean noonEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so crashes during setup also reach TopExceptionHandler. This
        // handler is process-wide, not limited to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_before_plucker);
        getSupportActionBar().setTitle("CHOOSE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        init();
        // Read once here. Both button listeners compare against this snapshot, not the hour at the
        // moment of the tap.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Language based setTexts
        String language;

        SharedPreferencesHelper plan = new SharedPreferencesHelper();
        language = plan.getLanguage(this);
        // A missing language falls back to English. Any stored value other than "english" selects
        // Tamil.
        if (language != null) {
            if (language.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        String userId = helper.getLastLoginUserId(ChooseBeforePlucker.this);
        System.out.println("MainActivity_userId: " + userId);

        user = new UserDS(this).getUserDetails(userId);

        String estateId = String.valueOf(user.getESTATE_ID());
        // Value is a "__"-separated list of modes. For example, "low__high" gives ["low", "high"],
        // which shows the Low and High buttons. This loop only makes buttons visible and never
        // hides one.
        deductionModeByEstate = new EstateDS(this).getDeductionModeById(Integer.parseInt(estateId));
        System.out.println(deductionModeByEstate);
        String[] multiMessage = deductionModeByEstate.split("__");
        System.out.println(multiMessage[0]);
        for (String s : multiMessage) {
            if (s.equals("low")) {
                rbLow.setVisibility(View.VISIBLE);
            }
            if (s.equals("average")) {
                rbAverage.setVisibility(View.VISIBLE);
            }
            if (s.equals("high")) {
                rbHigh.setVisibility(View.VISIBLE);
            }
            // An empty setting splits to a single "" element, so Low and Average are shown by
            // default.
            if (s.equals("")) {
                rbLow.setVisibility(View.VISIBLE); //default
                rbAverage.setVisibility(View.VISIBLE);
            }
        }

        if (user != null) {
            System.out.println("MainActivity_user_companyId: " + user.getCOMPANY_ID());
            System.out.println("MainActivity_user_estateId: " + user.getESTATE_ID());
            System.out.println("MainActivity_user_divisionId: " + user.getDIVISION_ID());
            // Check if the 'divisions' ArrayList is already initialized and contains elements
            if (divisions != null && !divisions.isEmpty()) {
                // Clear the existing data
                divisions.clear();
            }

            // Fetch data into the 'divisions' ArrayList
            divisions = new DivisionDS(this).getDivisionsList();
            // Initialize the adapter
            divisionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, divisions);
            division.setAdapter(divisionAdapter);

            SharedPreferencesHelper sessionHelper = new SharedPreferencesHelper();

            // Get the stored plucker division from SharedPreferences
            String pluckerDivision = sessionHelper.getPluckerDivision(this);
            // A saved plucker division takes priority. The user's own DIVISION_ID is used only
            // when nothing is saved.
            if (pluckerDivision == null || pluckerDivision.isEmpty()) {
                // If pluckerDivision is not found in SharedPreferences, use DIVISION_ID
                pluckerDivision = new DivisionDS(this).getNameById(user.getDIVISION_ID());
            }
            System.out.println("MainActivity_pluckerDivision: " + pluckerDivision);

            // getPosition returns -1 when the name is not in the list. In that case the spinner
            // keeps its default first item.
            int divisionPosition = divisionAdapter.getPosition(pluckerDivision);
            if (divisionPosition >= 0) {
                division.setSelection(divisionPosition);
            }

        }

        // A Spinner reports its initial selection once laid out. So this also runs for the
        // preselected division and fills the field list without any user action.
        division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedDivision = division.getSelectedItem().toString();
                // The name is mapped back to an id stored as a String. A non-numeric id makes
                // parseInt throw.
                int divisionId = Integer.parseInt(new DivisionDS(ChooseBeforePlucker.this).getIdByName(selectedDivision));


                // fields must already be non-null on the first selection. It is then replaced by
                // the list for the chosen division.
                if (!fields.isEmpty()) {
                    fields.clear();
                }
                fields = new FieldDS(ChooseBeforePlucker.this).getFieldsListByDivision(divisionId);

                System.out.println("ChooseBeforePlucker_fieldsSize: " + fields.size());
                fieldAdapter = new ArrayAdapter<>(ChooseBeforePlucker.this, android.R.layout.simple_spinner_dropdown_item, fields);
                field.setAdapter(fieldAdapter);


                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                String pluckerDivision = sharedPreferencesHelper
                        .getPluckerDivision(ChooseBeforePlucker.this);

                String pluckerField = sharedPreferencesHelper.getPluckerField(ChooseBeforePlucker.this);
                System.out.println("MainActivity_pluckerField: " + pluckerField);
                int fieldPosition = -1;
                // The saved field is restored only when the selected division is the saved one.
                // Otherwise the new list's current selection is kept.
                if (selectedDivision.equals(pluckerDivision)) {
                    fieldPosition = fieldAdapter.getPosition(pluckerField);
                } else {
                    fieldPosition = fieldAdapter.getPosition(field.getSelectedItem().toString());
                }

                // -1 means the name is not in the new field list, so the selection is left
                // unchanged.
                if (fieldPosition != -1) {
                    field.setSelection(fieldPosition);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayList<String> gangs = new ArrayList<>();

        // The list was just created empty, so this always takes the else branch and loads gangs
        // from GangDS.
        if (!gangs.isEmpty()) {
            gangs.clear();
        } else {
            gangs = new GangDS(this).getGangsList();
        }

        gangAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, gangs);
        gang.setAdapter(gangAdapter);


        // These strings must match the equals checks in both listeners exactly. "BLOCK" is not
        // checked by name there; it reaches the final else branches.
        ArrayList<String> listItems = new ArrayList<>();
        listItems.add("CHECKROLL");
        listItems.add("CASH");
        listItems.add("CASHNAME");
        listItems.add("BLOCK");
        listItems.add("CASHTYPE4");
        listItems.add("CASHTYPE5");
        listItems.add("CONTRACT");

        pluckingTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listItems);
        chooseBeforePlucker_pluckingType.setAdapter(pluckingTypeAdapter);


        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Field and division lists cannot be built without synced master data, so the user is
        // prompted to sync when either table has no rows.
        if (databaseHelper.totalROWS("field_tbl") <= 0 || databaseHelper.totalROWS("division_tbl") <= 0) {
            displaySyncMessage();
        }

        // Each plucking type shows only its own period radio group. The gang row is shown only for
        // CHECKROLL.
        chooseBeforePlucker_pluckingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosenPluckingType = chooseBeforePlucker_pluckingType.getSelectedItem().toString();
                if (chosenPluckingType.equals("CHECKROLL")) {
                    radioGroup_checkroll.setVisibility(View.VISIBLE);
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.VISIBLE);
                    // Three outcomes per type. Daily limit reached: hide both buttons. Noon and
                    // evening both disabled: only Restart is offered. Otherwise: Start is offered.
                    // This reads the enabled state before the period rules below run in this same
                    // call.
                    if (sessionsCompletedCheckroll) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CHECKROLL.", Toast.LENGTH_LONG).show();
                    } else if (!(noon_checkroll.isEnabled() || evening_checkroll.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // Period gating. If morning has not ended, noon and evening are disabled. If
                    // morning ended but noon has not, only evening is disabled. Nothing here
                    // re-enables a button, and grey text marks a disabled one.
                    if (!morningEndedCheckroll) {
                        noon_checkroll.setEnabled(false);
                        noon_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_checkroll.setEnabled(false);
                        evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCheckroll) {
                        evening_checkroll.setEnabled(false);
                        evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASH")) {
                    radioGroup_cash.setVisibility(View.VISIBLE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    if (sessionsCompletedCash) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH.", Toast.LENGTH_LONG).show();
                    } else if (!(noon_cash.isEnabled() || evening_cash.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    if (!morningEndedCash) {
                        noon_cash.setEnabled(false);
                        noon_cash.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash.setEnabled(false);
                        evening_cash.setTextColor(Color.parseColor("#BBBBBB"));

                    } else if (!noonEndedCash) {
                        evening_cash.setEnabled(false);
                        evening_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASHTYPE4")) {
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.VISIBLE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    if (sessionsCompletedCashType4) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH TYPE 4.", Toast.LENGTH_LONG).show();
                    } else if (!(noon_cash_type_4.isEnabled() || evening_cash_type_4.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }


                    if (!morningEndedCashType4) {
                        noon_cash_type_4.setEnabled(false);
                        noon_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash_type_4.setEnabled(false);
                        evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCashType4) {
                        evening_cash_type_4.setEnabled(false);
                        evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASHTYPE5")) {
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.VISIBLE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    if (sessionsCompletedCashType5) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH TYPE 5.", Toast.LENGTH_LONG).show();
                    } else {
                        if (!(noon_cash_type_5.isEnabled() || evening_cash_type_5.isEnabled())) {
                            btn_RestartSession.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.GONE);
                        } else {
                            btn_RestartSession.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                        }
                    }


                    if (!morningEndedCashType5) {
                        noon_cash_type_5.setEnabled(false);
                        noon_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash_type_5.setEnabled(false);
                        evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCashType5) {
                        evening_cash_type_5.setEnabled(false);
                        evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CASHNAME")) {
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.VISIBLE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_contract.setVisibility(View.GONE);
                    if (sessionsCompletedCashName) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CASH NAME.", Toast.LENGTH_LONG).show();
                    } else if (!(noon_cash_name.isEnabled() || evening_cash_name.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    if (!morningEndedCashName) {
                        noon_cash_name.setEnabled(false);
                        noon_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_cash_name.setEnabled(false);
                        evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedCashName) {
                        evening_cash_name.setEnabled(false);
                        evening_cash_name.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else if (chosenPluckingType.equals("CONTRACT")) {
                    radioGroup_contract.setVisibility(View.VISIBLE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_block.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    radioGroup_cash.setVisibility(View.GONE);
                    if (sessionsCompletedContract) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for CONTRACT.", Toast.LENGTH_LONG).show();
                    } else if (!(noon_contract.isEnabled() || evening_contract.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    if (!morningEndedContract) {
                        noon_contract.setEnabled(false);
                        noon_contract.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_contract.setEnabled(false);
                        evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEndedContract) {
                        evening_contract.setEnabled(false);
                        evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                } else {
                    radioGroup_block.setVisibility(View.VISIBLE);
                    radioGroup_checkroll.setVisibility(View.GONE);
                    radioGroup_cash.setVisibility(View.GONE);
                    radioGroup_cash_type_4.setVisibility(View.GONE);
                    radioGroup_cash_type_5.setVisibility(View.GONE);
                    radioGroup_cash_name.setVisibility(View.GONE);
                    ll_beforePlucker_gang.setVisibility(View.GONE);
                    if (sessionsCompletedBlock) {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                        Toast.makeText(ChooseBeforePlucker.this, "Sorry, you've reached your daily session limit for BLOCK.", Toast.LENGTH_LONG).show();
                    } else if (!(noon_block.isEnabled() || evening_block.isEnabled())) {
                        btn_RestartSession.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                    } else {
                        btn_RestartSession.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }

                    // BLOCK uses the shared morningEnded/noonEnded flags rather than a
                    // type-specific pair.
                    if (!morningEnded) {
                        noon_block.setEnabled(false);
                        noon_block.setTextColor(Color.parseColor("#BBBBBB"));
                        evening_block.setEnabled(false);
                        evening_block.setTextColor(Color.parseColor("#BBBBBB"));
                    } else if (!noonEnded) {
                        evening_block.setEnabled(false);
                        evening_block.setTextColor(Color.parseColor("#BBBBBB"));
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_RestartSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopening is refused from hour 19 through 23, based on the hour captured in
                // onCreate.
                if (currentHour >= 19) {
                    Toast.makeText(ChooseBeforePlucker.this, "You can't reopen a session after 7.00PM", Toast.LENGTH_LONG).show();
                } else {
                    confirmReopenDialog();
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is refused only when the captured hour is 23.
                if (currentHour >= 23) {
                    Toast.makeText(ChooseBeforePlucker.this, "You can't open a session after 7.00PM", Toast.LENGTH_LONG).show();
                } else {

                    RadioButton radioButton = null;

                    // No match leaves radioButton null, and selectedSingleValue then stays "".
                    if (chosenPluckingType.equals("CHECKROLL")) {
                        // getCheckedRadioButtonId returns -1 when nothing is checked. findViewById
                        // then returns null, which is handled below.
                        radioButton = findViewById(radioGroup_checkroll.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASH")) {
                        radioButton = findViewById(radioGroup_cash.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASHTYPE4")) {
                        radioButton = findViewById(radioGroup_cash_type_4.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASHTYPE5")) {
                        radioButton = findViewById(radioGroup_cash_type_5.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("CASHNAME")) {
                        radioButton = findViewById(radioGroup_cash_name.getCheckedRadioButtonId());
                    }else if (chosenPluckingType.equals("CONTRACT")) {
                        radioButton = findViewById(radioGroup_contract.getCheckedRadioButtonId());
                    } else if (chosenPluckingType.equals("BLOCK")) {
                        radioButton = findViewById(radioGroup_block.getCheckedRadioButtonId());
                    }

                    String selectedSingleValue = "";
                    if (radioButton != null) {
                        selectedSingleValue = radioButton.getText().toString();
                        Log.d("DEBUG", "Selected Radio Button Text: " + selectedSingleValue);
                    } else {
                        Log.d("DEBUG", "No Radio Button is selected for " + chosenPluckingType);
                    }

                    Log.d("DEBUG Choose single ", "list Start: ");
                    // Unsynced single weights for the chosen period block every plucking type from
                    // starting. The user must sync first.
                    ArrayList<?> singleWeights = new SingleWeightDS(ChooseBeforePlucker.this).getUnSyncSingleWeightValues(selectedSingleValue);
                    Log.d("DEBUG Choose single ", "list End: ");
                    Log.d("DEBUG Choose single ", "list count: " + singleWeights.size());

                    if (!singleWeights.isEmpty()) {
                        KToast.errorToast(ChooseBeforePlucker.this, "There is un-Synced data. Please sync before proceeding.", Gravity.BOTTOM, 4000);
                        displaySyncMessageUpdate();
                    } else {
                        if (chosenPluckingType.equals("CHECKROLL")) {
                            goCheckroll();
                        } else if (chosenPluckingType.equals("CASH")) {
                            goCash();
                        } else if (chosenPluckingType.equals("CASHTYPE4")) {
                            goCashType4();
                        } else if (chosenPluckingType.equals("CASHTYPE5")) {
                            goCashType5();
                        } else if (chosenPluckingType.equals("CASHNAME")) {
                            goCashName();
                        }else if (chosenPluckingType.equals("CONTRACT")) {
                            goContract();
                        } else {
                            goBlock();
                        }
                    }
                }
            }
        });

        // Phone does not support Bluetooth so let the user know and exit.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            // Returning here skips the session initialisation below. The listeners above are
            // already attached but the activity is finishing.
            finish();
            return;
        }

        // Well-known Serial Port Profile UUID, used for RFCOMM serial connections to the scale.
        myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        // getDefaultAdapter returns null on hardware without a Bluetooth radio.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        textStatus.setText("Status : Connecting...");
        textStatus.setBackgroundResource(R.color.LightGreen);


        // Sets up each plucking type's session state. The plucking-type listener's button logic
        // relies on this state.
        this.initialSession_checkroll();
        this.initialSession_cash();
        this.initialSession_cashType4();
        this.initialSession_cashType5();
        this.initialSession_cashName();
        this.initialSession_block();
        this.initialSession_contract();

        String sessionType = AppConfig.SP_SINGLE_WEIGHT;
        String sessionModeData = this.helper.getLocalSharedPreference(this, sessionType);
        System.out.println("ChooseBeforePlucker_session: " + sessionModeData);
        // An empty string means no single-weight session is stored, so the shared session keeps
        // its previous type and date.
        if (!sessionModeData.equals("")) {

            // convert the stored JSON into a CurrentSession
            JsonManager json = new JsonManager();
            CurrentSession session1 = json.convertTypeObject(sessionModeData);
            session.setType(session1.getsSessionType());
            session.setStartDate(session1.getsDate());
        }

        // Always set, whether or not a stored session was found.
        session.setsSaveWeightType(AppConfig.SP_SINGLE_WEIGHT);

        // getTodayPendingSession must return a non-null Session. A null plucking type means there
        // is nothing pending to restore today.
        Session pendingSession = new SessionDS(this).getTodayPendingSession();

        if (pendingSession.getPluckingType() != null) {
            loadSessionDetails(pendingSession);
        }
    }
}
