/*
 * Lets a user split an estate's scales into assigned, stand-by and damaged counts, and build a
 * list of scale assignments to upload. Downloads run as a chain, where each success callback
 * starts the next: division devices, then users, then divisions, then damaged devices. Status
 * counts are fetched separately on start, resume, refresh and after an upload. The assign dialog
 * gathers a scale, division and user, and a nested dialog fills the shared assignedFields list,
 * which the assign dialog's Add copies into each new assignment. Submit checks the counts and
 * posts one JSON header, which is stored locally instead when offline or when the request fails.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.AssignScaleAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ChosenFieldsAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DivisionsAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.FieldAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ScalesAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.UsersAdapter;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.SDDownloadListener;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedScalesDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ChosenField;
import com.jalriRex.smart.bellvantage.smartscale.model.Division;
import com.jalriRex.smart.bellvantage.smartscale.model.DivisionDevice;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.Header;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives every download result through the SDDownloadListener callbacks, which are passed this
 * activity by each VolleySyncManager call below.
 */
public class SDActivity extends AppCompatActivity implements SDDownloadListener {

    /**
     * et_SD_damagedScales and et_SD_standByScales are typed as TextView but hold user-editable
     * numbers, and several methods here parse their text with Integer.parseInt.
     */
    TextView tv_sd_totalScales, tv_sd_assignedScales, btn_sd_assignScale, et_SD_damagedScales, et_SD_standByScales;
    ImageView iv_sd_assignedScales;
    LinearLayout linear_assignedScales, linear_assignedScales_chosenFields;
    RecyclerView rv_SD, rv_assignScale_chosenFields;
    /**
     * A single progress dialog shared by all downloads: it is shown before a request starts and
     * dismissed at the top of every download callback.
     */
    public AlertDialog pDialog;
    /**
     * divisionDevices keeps a "Please Choose" placeholder at index 0. damagedDevices has no
     * placeholder and is subtracted from divisionDevices when the scale spinner is filled.
     */
    ArrayList<DivisionDevice> divisionDevices, damagedDevices;
    ArrayList<User> users;
    ArrayList<Division> divisions;
    ArrayList<Field> fields;
    ArrayList<ChosenField> assignedFields;
    ArrayList<AssignedScale> assignedScales;
    /**
     * The selection flags below are set by the spinner listeners when a real row, not the
     * placeholder, is picked, and the Add buttons check them before building anything.
     */
    boolean scaleSelected = false;
    boolean userSelected = false;
    boolean divisionSelected = false;
    boolean divisionSelected_addField = false;
    boolean fieldSelected = false;
    /**
     * Size of assignedScales the last time loadAssignedScaleRV moved scales between the counters,
     * so the next call applies only the difference.
     */
    int countedAssignedScales = 0;
    /**
     * assignedDivision belongs to the assign dialog and assignedDivision_addField to the add-field
     * dialog. The latter survives between openings, so addField can reselect it.
     */
    Division assignedDivision, assignedDivision_addField;
    Field assignedField;
    DivisionDevice assignedDevice;
    User assignedUser;
    Button btn_sd_submit;
    /**
     * Kept as a field rather than a local because onFieldsDownloaded swaps in a new adapter once
     * the fields of the chosen division arrive.
     */
    Spinner sp_assignScale_field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Installed before super.onCreate, so any thread without its own handler reports uncaught
        // exceptions to TopExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(SDActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd);

        getSupportActionBar().setTitle("SD");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.colorPrimaryDark)));

        initialize();

        // Only shows the settings prompt. The download below is started whether or not a
        // connection was found.
        if (!new ConnectionDetector(SDActivity.this).isConnectingToInternet()) {
            new ConnectionDetector(SDActivity.this).showSettingsAlert();
        }

        // Dismissed by the first download callback to run, including a failed one, so a failure
        // does not leave the screen blocked.
        pDialog.show();
        // Starts the download chain: onDevicesDownloaded requests users, onUsersDownloaded
        // requests divisions, and onDivisionsDownloaded requests damaged devices.
        new VolleySyncManager(SDActivity.this).getDivisionDevices(SDActivity.this);

        // The button and the image both open the same assign dialog.
        btn_sd_assignScale.setOnClickListener(view -> assignScales());

        iv_sd_assignedScales.setOnClickListener(view -> assignScales());

        btn_sd_submit.setOnClickListener(view -> {
            // Empty fields count as 0. Any other non-numeric text makes Integer.parseInt throw a
            // NumberFormatException inside this click handler.
            String etDamaged = et_SD_damagedScales.getText().toString();
            String etStandBy = et_SD_standByScales.getText().toString();
            String tvTotal = tv_sd_totalScales.getText().toString();

            int damaged = 0, standBy = 0, total = 0;
            if (!etDamaged.equals("")) damaged = Integer.parseInt(etDamaged);
            if (!etStandBy.equals("")) standBy = Integer.parseInt(etStandBy);
            if (!tvTotal.equals("")) total = Integer.parseInt(tvTotal);
            // Pending assignments count toward the total even though loadAssignedScaleRV has
            // already taken them out of stand-by. Example: total 10, damaged 2, stand-by 5 and 3
            // pending gives 10, which passes, while 4 pending gives 11, which is rejected.
            int totalEnteredScales = damaged + standBy + assignedScales.size();

            // Stand-by must be at least 1, and damaged must not be negative, before the sum is
            // checked against the total.
            if (standBy > 0) {
                if (damaged >= 0) {

                    System.out.println("SDActivity_totalEnteredScales: " + totalEnteredScales);
                    System.out.println("SDActivity_totalScales: " + total);
                    if (totalEnteredScales <= total) {
                        sendToServer();
                    } else {
                        KToast.errorToast(SDActivity.this, "Invalid number of scales", Gravity.BOTTOM, 4000);
                    }

                } else {
                    KToast.errorToast(SDActivity.this, "Enter damaged scales", Gravity.BOTTOM, 4000);
                }
            } else {
                KToast.errorToast(SDActivity.this, "Enter stand by scales", Gravity.BOTTOM, 4000);
            }

        });

    }

    private void initialize() {

        // Non-cancelable so the user cannot dismiss the progress dialog while a download is
        // running.
        pDialog = new SpotsDialog(SDActivity.this);
        pDialog.setCancelable(false);
        tv_sd_totalScales = findViewById(R.id.tv_sd_totalScales);
        tv_sd_assignedScales = findViewById(R.id.tv_sd_assignedScales);
        btn_sd_assignScale = findViewById(R.id.btn_sd_assignScale);
        et_SD_standByScales = findViewById(R.id.et_SD_standByScales);
        et_SD_damagedScales = findViewById(R.id.et_SD_damagedScales);
        linear_assignedScales = findViewById(R.id.linear_assignedScales);
        rv_SD = findViewById(R.id.rv_SD);

        divisionDevices = new ArrayList<>();
        damagedDevices = new ArrayList<>();
        divisions = new ArrayList<>();
        fields = new ArrayList<>();
        users = new ArrayList<>();
        assignedScales = new ArrayList<>();
        assignedFields = new ArrayList<>();

        // The "Please Choose" rows are what the spinner listeners compare against to tell "nothing
        // chosen" apart from a real pick. clearArrayLists keeps them at index 0.
        DivisionDevice divisionDevice = new DivisionDevice();
        divisionDevice.setDIVISION_DEVICE_DEVICE_SN("Please Choose");
        divisionDevices.add(divisionDevice);

        User aUser = new User();
        aUser.setUSERNAME("Please Choose");
        // The placeholder user gets a blank name so the user spinner row shows no name text beside
        // it.
        aUser.setName(" ");
        users.add(aUser);

        Division aDevision = new Division();
        aDevision.setDIVISION_NAME("Please Choose");
        divisions.add(aDevision);

        // These two views are looked up after the lists are built. onCreate wires their listeners
        // only after initialize returns.
        iv_sd_assignedScales = findViewById(R.id.iv_sd_assignedScales);
        btn_sd_submit = findViewById(R.id.btn_sd_submit);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sd, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_logout: {
                // Stores "LOGOUT" as the remember-me value before LoginActivity opens. finish()
                // then takes this screen off the back stack.
                new SharedPreferencesHelper();
                SharedPreferencesHelper.setSPRememberMe(SDActivity.this, "LOGOUT");
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }
            return true;

            case R.id.menu_refresh: {
                // The lists are cleared before the chain restarts, because every download callback
                // appends without clearing. The status counts are requested in parallel.
                pDialog.show();
                clearArrayLists();
                new VolleySyncManager(SDActivity.this).getDivisionDevices(SDActivity.this);
                new VolleySyncManager(SDActivity.this).getAssignedScalesStatus(SDActivity.this);
            }
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empties every list the download callbacks append to, so a refresh does not add a second copy
     * of each row. The "Please Choose" rows at index 0 of the device, user and division lists stay.
     * assignedScales and assignedFields are kept.
     */
    private void clearArrayLists() {
        if (divisionDevices.size() > 0) {
            System.out.println("SDActivity_clearArrayLists_divisionDevices : CLEARED");
            divisionDevices.subList(1, divisionDevices.size()).clear();
        }
        if (damagedDevices.size() > 0) {
            System.out.println("SDActivity_clearArrayLists_damagedDevices : CLEARED");
            damagedDevices.clear();
        }
        if (users.size() > 0) {
            System.out.println("SDActivity_clearArrayLists_users : CLEARED");
            users.subList(1, users.size()).clear();
        }
        if (fields.size() > 0) {
            System.out.println("SDActivity_clearArrayLists_fields : CLEARED");
            fields.clear();
        }
        if (divisions.size() > 0) {
            System.out.println("SDActivity_clearArrayLists_divisions : CLEARED");
            divisions.subList(1, divisions.size()).clear();
        }
    }

    /**
     * Moves scales from stand-by to assigned by how much the given list has changed since the last
     * call, and each count is clamped at 0. Example: assigned shows 4, stand-by shows 6 and the
     * list has grown from 0 to 2, which gives assigned 6 and stand-by 4. An empty list hides the
     * section.
     */
    public void loadAssignedScaleRV(ArrayList<AssignedScale> assignedScales) {

        //update screen textviews accordingly
        int newlyAssignedCount = assignedScales.size() - countedAssignedScales;
        // Recording the size here makes deleteAssignedScale produce a negative difference.
        // Example: 3 pending, then one deleted, gives 2 - 3 = -1, so assigned drops by 1 and
        // stand-by rises by 1.
        countedAssignedScales = assignedScales.size();
        // Parsed as-is, so reset's "00" reads as 0. An empty assigned text would make
        // Integer.parseInt throw here.
        int currentAssignedScales = Integer.parseInt(tv_sd_assignedScales.getText().toString());
        int totalAssignedScales = currentAssignedScales + newlyAssignedCount;
        if (totalAssignedScales < 0) {
            totalAssignedScales = 0;
        }
        tv_sd_assignedScales.setText(String.valueOf(totalAssignedScales));

        String etStandBy = et_SD_standByScales.getText().toString();
        int currentStandByScales = 0;
        // Uses the same empty-means-0 rule as the submit button, since the user may have cleared
        // the stand-by field.
        if (!etStandBy.equals(""))
            currentStandByScales = Integer.parseInt(et_SD_standByScales.getText().toString());
        int totalStandByScales = currentStandByScales - newlyAssignedCount;
        if (totalStandByScales < 0) {
            totalStandByScales = 0;
        }
        et_SD_standByScales.setText(String.valueOf(totalStandByScales));

        if (assignedScales.size() > 0) {

            linear_assignedScales.setVisibility(View.VISIBLE);

            for (AssignedScale as : assignedScales) {
                System.out.println("SDActivity_chosenFieldsSize: " + as.getFields().size());
            }

            System.out.println("SDActivity_loadAssignedScaleRV_size: " + assignedScales.size());
            // A new adapter is built on every call. It shares the assignedScales list passed in
            // rather than keeping a snapshot of it.
            AssignScaleAdapter assignScaleAdapter = new AssignScaleAdapter(assignedScales, SDActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SDActivity.this);

            rv_SD.setLayoutManager(layoutManager);
            rv_SD.setItemAnimator(new DefaultItemAnimator());
            rv_SD.setAdapter(assignScaleAdapter);
            rv_SD.setHasFixedSize(true);
            assignScaleAdapter.notifyDataSetChanged();

        } else {
            linear_assignedScales.setVisibility(View.GONE);
        }

    }

    /**
     * Removes the assignment, then runs loadAssignedScaleRV so the one-row shrink moves a scale
     * back from assigned to stand-by and the list is redrawn. List.remove matches by
     * AssignedScale.equals.
     */
    public void deleteAssignedScale(AssignedScale assignedScale) {

        assignedScales.remove(assignedScale);
        loadAssignedScaleRV(assignedScales);

    }

    /**
     * Draws the chosen fields into the views of the most recently opened assign dialog. Those
     * views are bound in assignScales, so this depends on that dialog having been inflated first.
     */
    public void loadChosenFieldsRV() {

        if (assignedFields.size() > 0) {

            linear_assignedScales_chosenFields.setVisibility(View.VISIBLE);

            for (ChosenField chosenField : assignedFields) {
                System.out.println("SDActivity_loadChosenFieldsRV_division: " + chosenField.getDivision().getDIVISION_NAME());
                System.out.println("SDActivity_loadChosenFieldsRV_field:" + chosenField.getField().getFIELD_TABLE_FIELD_NAME());
            }

            // The adapter is given assignedFields itself, so a later clear after a successful Add
            // empties what it shows.
            ChosenFieldsAdapter chosenFieldsAdapter = new ChosenFieldsAdapter(assignedFields, SDActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SDActivity.this);
            rv_assignScale_chosenFields.setLayoutManager(layoutManager);
            rv_assignScale_chosenFields.setItemAnimator(new DefaultItemAnimator());
            rv_assignScale_chosenFields.setAdapter(chosenFieldsAdapter);
            rv_assignScale_chosenFields.setHasFixedSize(true);
            chosenFieldsAdapter.notifyDataSetChanged();

        } else {
            linear_assignedScales_chosenFields.setVisibility(View.GONE);
        }

    }

    /**
     * Called with a field to drop from the pending list. The list inside the assign dialog is then
     * rebuilt, or hidden if nothing is left.
     */
    public void deleteChosenField(ChosenField chosenField) {

        assignedFields.remove(chosenField);
        loadChosenFieldsRV();

    }

    /**
     * Builds and shows the assign dialog, and leaves it open until Done is pressed, so several
     * scales can be added in one sitting.
     */
    public void assignScales() {

        LayoutInflater li = LayoutInflater.from(SDActivity.this);
        View promptsView = li.inflate(R.layout.dialog_assign_scale, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SDActivity.this);
        alertDialogBuilder.setView(promptsView);

        Spinner sp_assignScale_scale = promptsView.findViewById(R.id.sp_assignScale_scale);
        Spinner sp_assignScale_user = promptsView.findViewById(R.id.sp_assignScale_user);
        TextView tv_assignScale_field = promptsView.findViewById(R.id.tv_assignScale_field);
        // Stored in activity fields so loadChosenFieldsRV, called from the add-field dialog, can
        // draw into this dialog's list.
        rv_assignScale_chosenFields = promptsView.findViewById(R.id.rv_assignScale_chosenFields);
        linear_assignedScales_chosenFields = promptsView.findViewById(R.id.linear_assignedScales_chosenFields);
        Spinner sp_assignScale_division = promptsView.findViewById(R.id.sp_assignScale_division);

        // Fields can only be added once a scale, division and user are all chosen. This mirrors
        // the order the Add button checks.
        tv_assignScale_field.setOnClickListener(view -> {

            if (scaleSelected) {
                if (divisionSelected) {
                    if (userSelected) {
                        addField();
                    } else {
                        KToast.errorToast(SDActivity.this, "Choose user", Gravity.BOTTOM, 4000);
                    }
                } else {
                    KToast.errorToast(SDActivity.this, "Choose division", Gravity.BOTTOM, 4000);
                }
            } else {
                KToast.errorToast(SDActivity.this, "Choose scale", Gravity.BOTTOM, 4000);
            }

        });

        // Works on a copy so removing damaged devices does not shrink divisionDevices itself,
        // which the next dialog opening starts from again.
        ArrayList<DivisionDevice> availableDevices = new ArrayList<>();
        availableDevices.addAll(divisionDevices);

        System.out.println("SDActivity_divisionDevicesSize: " + divisionDevices.size());
        System.out.println("SDActivity_damagedDevicesSize: " + damagedDevices.size());

        // List.removeAll matches by DivisionDevice.equals, so a damaged device drops out only if
        // that comparison treats the two downloaded objects as equal.
        if (damagedDevices.size() > 0)
            availableDevices.removeAll(damagedDevices);

        System.out.println("SDActivity_availableDevicesSize: " + availableDevices.size());

        ScalesAdapter scalesAdapter = new ScalesAdapter(SDActivity.this, R.layout.row_spinner_item, R.id.textView4, availableDevices);
        sp_assignScale_scale.setAdapter(scalesAdapter);

        // Starts with every downloaded user. The division listener below replaces this adapter
        // with a filtered one.
        UsersAdapter usersAdapter = new UsersAdapter(SDActivity.this, R.layout.row_spinner_item, R.id.textView4, users);
        sp_assignScale_user.setAdapter(usersAdapter);

        DivisionsAdapter divisionsAdapter = new DivisionsAdapter(SDActivity.this, R.layout.row_spinner_item, R.id.textView4, divisions);
        sp_assignScale_division.setAdapter(divisionsAdapter);

        sp_assignScale_scale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                // Position i indexes availableDevices, the same list handed to the spinner's
                // adapter, so the picked row and the stored device always agree.
                assignedDevice = availableDevices.get(i);
                if (!assignedDevice.getDIVISION_DEVICE_DEVICE_SN().equals("Please Choose")) {
                    scaleSelected = true;
                } else {
                    scaleSelected = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                scaleSelected = false;
            }
        });

        sp_assignScale_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                assignedDivision = divisions.get(i);

                System.out.println("SDActivity_assignedDivision_div: " + assignedDivision.getDIVISION_NAME());

                if (!assignedDivision.getDIVISION_NAME().equals("Please Choose")) {

                    System.out.println("321");

                    // DIVISION_ID is held as text on Division but as an int on User, so it is
                    // parsed before comparing. Example: "12" becomes 12 and keeps only users whose
                    // getDIVISION_ID() returns 12.
                    String divisionId = assignedDivision.getDIVISION_ID();

                    try {

                        int selectedUserDivId = Integer.parseInt(divisionId);
                        // The filtered list gets its own "Please Choose" row at index 0, so the
                        // user listener's placeholder check still works after filtering.
                        ArrayList<User> userList = new ArrayList<>();
                        User aUser = new User();
                        aUser.setUSERNAME("Please Choose");
                        userList.add(aUser);

                        for (User user : users) {

                            int userDivId = user.getDIVISION_ID();
                            if (userDivId == selectedUserDivId) {
                                System.out.println("SDActivity_selectedUserDivId: " + selectedUserDivId + " , userDivId: " + userDivId);
                                userList.add(user);
                            }

                        }

                        UsersAdapter filteredUsersAdapter = new UsersAdapter(SDActivity.this, R.layout.row_spinner_item, R.id.textView4, userList);
                        // Swapping the adapter changes what position i in the user listener refers
                        // to, which is why that listener reads the item from the spinner.
                        sp_assignScale_user.setAdapter(filteredUsersAdapter);

                    } catch (Exception e) {
                        // A division id that does not parse is only logged: the user spinner keeps
                        // its previous adapter, but divisionSelected is still set to true below.
                        e.printStackTrace();
                    }

                    divisionSelected = true;
                } else divisionSelected = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                divisionSelected = false;
            }
        });

        sp_assignScale_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                // The spinner may hold the division's users only, so the pick is read from it.
                assignedUser = (User) parent.getItemAtPosition(i);
                if (!assignedUser.getUSERNAME().equals("Please Choose")) {
                    userSelected = true;
                } else {
                    userSelected = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                userSelected = false;
            }
        });

        //setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    // Left empty on purpose. The real handler is attached to the button after
                    // show(), which keeps the dialog open on each Add instead of letting
                    // AlertDialog dismiss it.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNeutralButton("Done", new DialogInterface.OnClickListener() {
                    // Done closes the dialog, then moves and redraws the pending assignments. With
                    // none added it only shows an error toast.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        System.out.println("SDActivity_doneButtonClick_assignedScalesSize: " + assignedScales.size());
                        if (assignedScales.size() > 0) {
                            loadAssignedScaleRV(assignedScales);
                        } else {
                            KToast.errorToast(SDActivity.this, "No scales assigned", Gravity.BOTTOM, 4000);
                        }
                    }
                });

        //create alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

        // getButton returns the button only after show() has built the dialog, so this lookup must
        // follow alertD.show().
        Button okButton = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("SDActivity_assignScales_chosenScale: " + assignedDevice.getDIVISION_DEVICE_DEVICE_SN());
                System.out.println("SDActivity_assignScales_chosenUser: " + assignedUser.getUSERNAME());
                System.out.println("SDActivity_assignScales_chosenDivision: " + assignedDivision.getDIVISION_NAME());
                System.out.println("SDActivity_assignScales_chosenFieldSize: " + assignedFields.size());

                if (scaleSelected) {
                    if (divisionSelected) {
                        if (userSelected) {

                            System.out.println("SDActivity_assignFieldsSize: " + assignedFields.size());

                            // Copied because assignedFields is cleared after a successful Add.
                            // Each AssignedScale keeps its own list while the shared one is reused
                            // for the next scale.
                            ArrayList<ChosenField> assignFields = new ArrayList<>();
                            assignFields.addAll(assignedFields);

                            AssignedScale assignedScale1 = new AssignedScale(assignedDevice, assignedUser, assignedDivision, assignFields);

                            // An assignment needs at least one field. sendToServer relies on this,
                            // because it emits one row per field and would send nothing for an
                            // empty list.
                            if (assignFields.size() > 0) {

                                // Rejects an assignment whose scale, user, division and field set
                                // all match one already pending. A change in any one of them is
                                // allowed.
                                if (!checkExists(assignedScale1)) {

                                    assignedScales.add(assignedScale1);
                                    System.out.println("SDActivity_assignedScalesSize: " + assignedScales.size());
                                    KToast.successToast(SDActivity.this, "Success!", Gravity.BOTTOM, 4000);
                                    // Resetting the three spinners to index 0 fires their
                                    // listeners with the placeholders, which turns the selection
                                    // flags back to false before the next Add.
                                    assignedDivision = null;
                                    sp_assignScale_division.setSelection(0);
                                    sp_assignScale_scale.setSelection(0);
                                    sp_assignScale_user.setSelection(0);
                                    linear_assignedScales_chosenFields.setVisibility(View.GONE);

                                    if (assignedFields.size() > 0) {
                                        assignedFields.clear();
                                        System.out.println("SDActivity_assignedFields : CLEARED");
                                    }

                                } else {
                                    KToast.errorToast(SDActivity.this, "Already exists!", Gravity.BOTTOM, 4000);
                                }

                            } else {
                                KToast.errorToast(SDActivity.this, "Add field", Gravity.BOTTOM, 4000);
                            }

                        } else {
                            KToast.errorToast(SDActivity.this, "Choose user", Gravity.BOTTOM, 4000);
                        }
                    } else {
                        KToast.errorToast(SDActivity.this, "Choose division", Gravity.BOTTOM, 4000);
                    }
                } else {
                    KToast.errorToast(SDActivity.this, "Choose device", Gravity.BOTTOM, 4000);
                }

            }
        });


    }

    /**
     * Opens the nested field dialog. Each Add appends one division and field pair to
     * assignedFields, and Done redraws that list in the assign dialog underneath.
     */
    public void addField() {

        LayoutInflater li = LayoutInflater.from(SDActivity.this);
        View promptsView = li.inflate(R.layout.dialog_add_field, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SDActivity.this);
        alertDialogBuilder.setView(promptsView);

        Spinner sp_assignScale_division = promptsView.findViewById(R.id.sp_assignScale_division);
        sp_assignScale_field = promptsView.findViewById(R.id.sp_assignScale_field);

        DivisionsAdapter divisionsAdapter = new DivisionsAdapter(SDActivity.this, R.layout.row_spinner_item,
                R.id.textView4, divisions);
        sp_assignScale_division.setAdapter(divisionsAdapter);

        // Reopening the dialog reselects the division used last time. ArrayAdapter.getPosition
        // finds it by equals in the same divisions list.
        if (divisionSelected_addField) {

            int spinnerPosition = divisionsAdapter.getPosition(assignedDivision_addField);
            sp_assignScale_division.setSelection(spinnerPosition);

        }

        // The adapter is built from whatever fields currently holds. The list is refilled after
        // each division pick by onFieldsDownloaded.
        FieldAdapter fieldAdapter = new FieldAdapter(SDActivity.this, R.layout.row_spinner_item,
                R.id.textView4, fields);
        sp_assignScale_field.setAdapter(fieldAdapter);

        sp_assignScale_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                // Cleared on every pick, including the placeholder, so fields from a previous
                // division can never be paired with the newly chosen one.
                fields.clear();

                assignedDivision_addField = divisions.get(i);
                if (!assignedDivision_addField.getDIVISION_NAME().equals("Please Choose")) {

                    String division_id = assignedDivision_addField.getDIVISION_ID();

                    if (new ConnectionDetector(SDActivity.this).isConnectingToInternet()) {

                        pDialog.show();
                        // The field list arrives in onFieldsDownloaded, which adds its own
                        // placeholder row and installs a new adapter on sp_assignScale_field.
                        new VolleySyncManager(SDActivity.this).getFields(SDActivity.this, Integer.parseInt(division_id));

                    } else {
                        new ConnectionDetector(SDActivity.this).showSettingsAlert();
                    }

                    divisionSelected_addField = true;
                } else divisionSelected_addField = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_assignScale_field.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                // Guarded because fields may be empty while a download is still in progress.
                // Position i then indexes the same fields list the current adapter shows.
                if (sp_assignScale_field.getSelectedItem() != null) {
                    assignedField = fields.get(i);
                    if (!assignedField.getFIELD_TABLE_FIELD_NAME().equals("Please Choose")) {
                        fieldSelected = true;
                    } else {
                        fieldSelected = false;
                    }
                } else {
                    System.out.println("SDActivity_spAssignScaleField: NULL");
                    fieldSelected = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNeutralButton("Done", new DialogInterface.OnClickListener() {
                    // Redraws the chosen-field list in the assign dialog before closing, so the
                    // fields just added become visible there.
                    public void onClick(DialogInterface dialog, int id) {
                        loadChosenFieldsRV();
                        dialog.cancel();
                    }
                });

        //create alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

        Button okButton = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the field flag is checked: a field row can only exist after a real division
                // was picked, because the placeholder division clears fields and downloads
                // nothing.
                if (fieldSelected) {

                    // Pairs the field with the division chosen in this dialog, which need not be
                    // the division picked in the assign dialog.
                    ChosenField chosenField = new ChosenField(assignedDivision_addField, assignedField);
                    if (!checkChosenFieldExists(chosenField)) {

                        assignedFields.add(chosenField);
                        KToast.successToast(SDActivity.this, "Success!", Gravity.BOTTOM, 4000);
                        // The flags and selection are cleared so pressing Add twice in a row
                        // cannot add the same field again.
                        fieldSelected = false;
                        assignedField = null;
                        sp_assignScale_field.setSelection(0);

                    } else {
                        KToast.errorToast(SDActivity.this, "Field already chosen!", Gravity.BOTTOM, 4000);
                    }

                } else {
                    KToast.errorToast(SDActivity.this, "Choose field", Gravity.BOTTOM, 4000);
                }

            }
        });

    }

    /**
     * Compares by division name and field name text, not by object identity. Example: a second
     * "North / Field 3" pair is refused even if it came from a separate download.
     */
    private boolean checkChosenFieldExists(ChosenField chosenField) {

        boolean isExists = false;
        String newDivName = "", newFieldName = "";

        if (assignedFields.size() > 0) {

            for (ChosenField field : assignedFields) {

                String existingDivName = field.getDivision().getDIVISION_NAME();
                String existingFieldName = field.getField().getFIELD_TABLE_FIELD_NAME();

                newDivName = chosenField.getDivision().getDIVISION_NAME();
                newFieldName = chosenField.getField().getFIELD_TABLE_FIELD_NAME();

                if (existingDivName.equals(newDivName) && existingFieldName.equals(newFieldName)) {
                    isExists = true;
                    break;
                }

            }

        }

        return isExists;
    }

    /**
     * Any exception during the comparison is printed and the method answers false, so the
     * assignment is treated as new.
     */
    private boolean checkExists(AssignedScale assignedScale) {

        boolean isExists = false;
        String newScaleSN, newUserName, newDivName;

        try {

            if (assignedScales.size() > 0) {
                for (AssignedScale as : assignedScales) {

                    String existingScaleSN = as.getScale().getDIVISION_DEVICE_DEVICE_SN();
                    String existingUserName = as.getUser().getUSERNAME();
                    String existingDivName = as.getDivision().getDIVISION_NAME();

                    newScaleSN = assignedScale.getScale().getDIVISION_DEVICE_DEVICE_SN();
                    newUserName = assignedScale.getUser().getUSERNAME();
                    newDivName = assignedScale.getDivision().getDIVISION_NAME();

                    // All four parts must match. The field lists are compared without regard to
                    // order by isTwoArrayListsWithSameValues.
                    if (existingScaleSN.equals(newScaleSN) && existingUserName.equals(newUserName) &&
                            existingDivName.equals(newDivName) && isTwoArrayListsWithSameValues(as.getFields(), assignedScale.getFields())) {
                        isExists = true;
                        break;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExists;
    }

    /**
     * Two lists count as equal when their sizes match and every item of list1 is found in list2 by
     * ChosenField.equals, whatever the order. Example: [A, B] and [B, A] match, and [A] and [A, B]
     * do not.
     */
    public boolean isTwoArrayListsWithSameValues(ArrayList<ChosenField> list1, ArrayList<ChosenField> list2) {

        for (ChosenField f : list1) {
            System.out.println("SDActivity_isTwoArrayListsWithSameValues_existingField: " + f.getField().getFIELD_TABLE_FIELD_NAME());
        }
        for (ChosenField f : list2) {
            System.out.println("SDActivity_isTwoArrayListsWithSameValues_newField: " + f.getField().getFIELD_TABLE_FIELD_NAME());
        }

        // Two null lists count as equal, and exactly one null counts as different.
        if (list1 == null && list2 == null) return true;
        else if ((list1 == null && list2 != null) || list1 != null && list2 == null) return false;
        else if (list1.size() != list2.size()) return false;

        for (ChosenField item : list1) {
            if (!list2.contains(item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAssignedScaleStatusDetailsReceived(String rawResponse, boolean isSuccessful) {

        if (pDialog.isShowing()) pDialog.dismiss();

        if (isSuccessful) {

            try {

                // Expects DATA to be an object with integer keys "active", "standby" and
                // "damadge", spelled as the server sends them. Any missing key throws and the
                // screen keeps its old counts.
                JSONObject obj = new JSONObject(rawResponse);
                JSONObject data = obj.getJSONObject("DATA");
                System.out.println("SDActivity_onAssignedStatus_response: " + data.toString());

                int active, standby, damadge;
                active = data.getInt("active");
                standby = data.getInt("standby");
                damadge = data.getInt("damadge");

                // The total is derived, not sent. Example: active 5, standby 3 and damadge 2 show
                // a total of 10.
                int total = active + standby + damadge;
                tv_sd_totalScales.setText(String.valueOf(total));
                tv_sd_assignedScales.setText(String.valueOf(active));
                et_SD_standByScales.setText(String.valueOf(standby));
                et_SD_damagedScales.setText(String.valueOf(damadge));
                // The server counts leave out the scales not yet sent, so they are moved again.
                countedAssignedScales = 0;
                // Example: the server says assigned 5 and stand-by 3 with 2 assignments pending,
                // so after this call assigned shows 7 and stand-by shows 1.
                loadAssignedScaleRV(assignedScales);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            KToast.errorToast(SDActivity.this, "Devices Download Failed! Click refresh", Gravity.BOTTOM, 4000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Android calls onResume right after onStart, so a fresh start sends this status request
        // twice.
        new VolleySyncManager(SDActivity.this).getAssignedScalesStatus(SDActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new VolleySyncManager(SDActivity.this).getAssignedScalesStatus(SDActivity.this);
    }

    @Override
    public void onDevicesDownloaded(String rawResponse, boolean isSuccessful) {

        if (pDialog.isShowing()) pDialog.dismiss();

        if (isSuccessful) {

            // The users download is started before this response is parsed, so the chain continues
            // even if parsing below fails.
            new VolleySyncManager(SDActivity.this).getUsers(SDActivity.this);

            try {

                JSONObject obj = new JSONObject(rawResponse);
                JSONArray jsonArray = obj.getJSONArray("DATA");
                int count = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataobj = jsonArray.getJSONObject(i);
                    // Every key is read with getString, which throws a JSONException when a key is
                    // missing. The catch then stops the loop, and rows already added stay in
                    // divisionDevices.
                    String companyId = dataobj.getString("CompanyId");
                    String estateId = dataobj.getString("EstateId");
                    String divisionId = dataobj.getString("DivisionId");
                    String scaleId = dataobj.getString("ScaleId");
                    String effectiveDate = dataobj.getString("EffectiveDate");
                    String deviceSN = dataobj.getString("DeviceSN");
                    String mac = dataobj.getString("MAC");
                    String type = dataobj.getString("Type");

                    DivisionDevice divisionDevice = new DivisionDevice(companyId, estateId, divisionId, scaleId,
                            effectiveDate, deviceSN, mac, type);

                    divisionDevices.add(divisionDevice);

                }

                System.out.println("SDActivity_onDevicesDownloaded_size: " + divisionDevices.size());

                // This loop only logs. count is not used anywhere else.
                for (DivisionDevice dd1 : divisionDevices) {
                    if (!dd1.getDIVISION_DEVICE_DEVICE_SN().equals("Please Choose")) {
                        System.out.println("SDActivity_onDevicesDownloaded_deviceSN: " + dd1.getDIVISION_DEVICE_DEVICE_SN());
                        System.out.println("SDActivity_onDevicesDownloaded_deviceCount: " + count);
                        count++;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            KToast.errorToast(SDActivity.this, "Devices Download Failed! Click refresh", Gravity.BOTTOM, 4000);
        }

    }

    @Override
    public void onUsersDownloaded(String rawResponse, boolean isSuccessful) {

        if (pDialog.isShowing()) pDialog.dismiss();

        if (isSuccessful) {

            // Next link of the chain: divisions are requested as soon as the user download
            // succeeds.
            new VolleySyncManager(SDActivity.this).getDivisions(SDActivity.this);

            try {

                JSONObject obj = new JSONObject(rawResponse);
                JSONArray jsonArray = obj.getJSONArray("DATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataobj = jsonArray.getJSONObject(i);

                    String userId = dataobj.getString("UserId");
                    String username = dataobj.getString("Username");
                    String password = dataobj.getString("Password");
                    int companyId = dataobj.getInt("CompanyId");
                    int estateId = dataobj.getInt("EstateId");
                    int divisionId = dataobj.getInt("DivisionId");
                    int roleId = dataobj.getInt("RoleId");
                    // telephone is optional and defaults to an empty string.
                    String telephone = "";
                    if (dataobj.has("telephone"))
                        telephone = dataobj.getString("telephone");
                    String name;
                    if (dataobj.has("name"))
                        name = dataobj.getString("name");
                    else
                        name = "N/A";
                    // JSONObject.getString returns the text "null" for a JSON null, so that case
                    // falls back to "N/A" like a missing name does.
                    if (name.equals("null"))
                        name = "N/A";
                    String companyName = dataobj.getString("CompanyName");
                    String divisionName = dataobj.getString("DivisionName");
                    String estateName = dataobj.getString("EstateName");
                    String roleName = dataobj.getString("role_name");

                    User user = new User(userId, username, password, companyId, estateId, divisionId, roleId, telephone);
                    user.setCompanyName(companyName);
                    user.setDivisionName(divisionName);
                    user.setEstateName(estateName);
                    user.setRole_name(roleName);
                    user.setName(name);
                    users.add(user);

                }

                System.out.println("SDActivity_onUsersDownloaded_size: " + users.size());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            KToast.errorToast(SDActivity.this, "Users Download Failed! Click refresh", Gravity.BOTTOM, 4000);
        }

    }

    @Override
    public void onDivisionsDownloaded(String rawResponse, boolean isSuccessful) {

        if (pDialog.isShowing()) pDialog.dismiss();

        if (isSuccessful) {

            // Last link of the chain started in onCreate and on refresh: damaged devices are
            // requested once divisions succeed.
            new VolleySyncManager(SDActivity.this).getDamagedDevices(SDActivity.this);

            try {

                JSONObject obj = new JSONObject(rawResponse);
                JSONArray jsonArray = obj.getJSONArray("DATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataobj = jsonArray.getJSONObject(i);

                    String divisionId = dataobj.getString("DivisionId");
                    String companyId = dataobj.getString("CompanyId");
                    String estateId = dataobj.getString("EstateId");
                    String divisionName = dataobj.getString("DivisionName");

                    Division division = new Division(divisionId, companyId, estateId, divisionName);
                    divisions.add(division);

                }

                System.out.println("SDActivity_onDivisionsDownloaded_size: " + divisions.size());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            KToast.errorToast(SDActivity.this, "Divisions Download Failed! Click refresh", Gravity.BOTTOM, 4000);
        }

    }

    @Override
    public void onDamagedDevicesDownloaded(String rawResponse, boolean isSuccessful) {

        if (pDialog.isShowing()) pDialog.dismiss();

        if (isSuccessful) {

            // An empty body means no damaged devices, so every scale in the total is treated as
            // stand-by and the damaged field is left as it is.
            if (!rawResponse.equals("")) {

                try {

                    JSONObject obj = new JSONObject(rawResponse);
                    JSONArray jsonArray = obj.getJSONArray("DATA");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        String companyId = dataobj.getString("CompanyId");
                        String estateId = dataobj.getString("EstateId");
                        String divisionId = dataobj.getString("DivisionId");
                        String scaleId = dataobj.getString("ScaleId");
                        String effectiveDate = dataobj.getString("EffectiveDate");
                        String deviceSN = dataobj.getString("DeviceSN");
                        String mac = dataobj.getString("MAC");
                        String type = dataobj.getString("Type");

                        DivisionDevice divisionDevice = new DivisionDevice(companyId, estateId, divisionId, scaleId,
                                effectiveDate, deviceSN, mac, type);
                        damagedDevices.add(divisionDevice);

                    }

                    String tvTotal = tv_sd_totalScales.getText().toString();

                    int totalScales = 0;
                    if (!tvTotal.equals("")) totalScales = Integer.parseInt(tvTotal);
                    System.out.println("SDActivity_onDamagedDevicesDownloaded_size: " + damagedDevices.size());

                    // The damaged count is the number of rows received, replacing whatever the
                    // status callback or the user put in this field.
                    et_SD_damagedScales.setText(String.valueOf(damagedDevices.size()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else et_SD_standByScales.setText(tv_sd_totalScales.getText().toString());

        } else {
            KToast.errorToast(SDActivity.this, "Damaged Devices Download Failed! Click refresh", Gravity.BOTTOM, 4000);
        }

    }

    @Override
    public void onFieldsDownloaded(String rawResponse, boolean isSuccessful) {

        if (pDialog.isShowing()) pDialog.dismiss();

        if (isSuccessful) {

            try {

                JSONObject obj = new JSONObject(rawResponse);
                JSONArray jsonArray = obj.getJSONArray("DATA");

                // A new placeholder is added on each download, because the division listener in
                // addField clears fields before requesting them.
                Field field = new Field();
                field.setFIELD_TABLE_FIELD_NAME("Please Choose");
                fields.add(field);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject dataobj = jsonArray.getJSONObject(i);

                    String fieldId = dataobj.getString("FieldId");
                    String companyId = dataobj.getString("CompanyId");
                    String estateId = dataobj.getString("EstateId");
                    String divisionId = dataobj.getString("DivisionId");
                    String fieldName = dataobj.getString("FieldName");
                    String cardNo = dataobj.getString("card_no");
                    String hectare = dataobj.getString("Hectare");
                    String norm = dataobj.getString("Norm");

                    Field field1 = new Field(fieldId, divisionId, estateId, companyId, fieldName, cardNo, hectare, norm);
                    fields.add(field1);

                }

                System.out.println("SDActivity_onFieldsDownloaded_size: " + fields.size());

                FieldAdapter fieldAdapter = new FieldAdapter(SDActivity.this, R.layout.row_spinner_item,
                        R.id.textView4, fields);
                // Targets the spinner of the most recently opened add-field dialog. A new adapter
                // is needed because the one set in addField was built before the rows arrived.
                sp_assignScale_field.setAdapter(fieldAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            KToast.errorToast(SDActivity.this, "Devices Download Failed! Click refresh", Gravity.BOTTOM, 4000);
        }

    }

    /**
     * Builds the upload from the pending assignments and the four counters, then sends it. The
     * JSON is stored through AssignedScalesDS when offline, when the request fails, or when the
     * body cannot be built.
     */
    private void sendToServer() {

        ArrayList<com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale> assignedScales_db = new ArrayList<>();
        new SharedPreferencesHelper();
        UserDS userDS = new UserDS(SDActivity.this);
        // The company, estate and uploading user come from the local record of the last logged-in
        // user, not from the scale or the division.
        String userID = SharedPreferencesHelper.getLastLoginUserId(SDActivity.this);
        User userDetails = userDS.getUserDetails(userID);

        //construct assigned scale array
        for (AssignedScale as : assignedScales) {
            // One entry for each field chosen for the scale. Add refuses a scale that has no fields.
            for (ChosenField chosenField : as.getFields()) {

                // Example: two scales with 3 and 1 fields give 4 rows, each carrying the same
                // scale SN, user and division as its parent assignment.
                com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale as1 = new
                        com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale();

                as1.setScaleSN(as.getScale().getDIVISION_DEVICE_DEVICE_SN());
                as1.setUserId(Integer.parseInt(as.getUser().getUSER_ID()));
                as1.setCompanyId(userDetails.getCOMPANY_ID());
                as1.setEstateId(userDetails.getESTATE_ID());
                as1.setDivisionId(Integer.parseInt(as.getDivision().getDIVISION_ID()));
                int fieldId = Integer.parseInt(chosenField.getField().getFIELD_TABLE_FIELD_ID());
                as1.setFieldId(fieldId);

                assignedScales_db.add(as1);
            }
        }

        //construct header
        Header header = new Header();
        header.setDate(new DateManager().getTodayDateString());
        header.setCompanyId(userDetails.getCOMPANY_ID());
        header.setEstateId(userDetails.getESTATE_ID());
        // The header counts are parsed straight from the screen. Here an empty damaged or stand-by
        // field throws, and the submit handler has no catch for it.
        header.setActive(Integer.parseInt(tv_sd_assignedScales.getText().toString()));
        header.setDamage(Integer.parseInt(et_SD_damagedScales.getText().toString()));
        header.setStandby(Integer.parseInt(et_SD_standByScales.getText().toString()));
        header.setUserId(Integer.parseInt(userDetails.getUSER_ID()));
        header.setAssignedScales(assignedScales_db);

        // Gson serialises Header, and the string is turned back into a JSONObject because
        // JsonObjectRequest takes a JSONObject body.
        String headerJson = new Gson().toJson(header, Header.class);
        System.out.println("SDActivity_sendToServer_headerJson: " + headerJson);

        if (new ConnectionDetector(SDActivity.this).isConnectingToInternet()) {

            String url = PathConfig.getPath(SDActivity.this) + "insertScaleStatus.php";
            System.out.println("Volley_URL_uploadAssignedScales: " + url);

            try {
                JSONObject body = new JSONObject(headerJson);

                JsonObjectRequest validationReq = new JsonObjectRequest(Request.Method.POST, url, body,
                        response -> {

                            try {
                                System.out.println("VolleySyncManager_uploadAssignedScales_response: " + response.toString());

                                // Only an "ID" of 200 counts as success. Any other value shows a
                                // toast and leaves the pending assignments in place for another
                                // try.
                                if (Integer.parseInt(response.get("ID").toString()) == 200) {

                                    KToast.successToast(SDActivity.this, "Success!", Gravity.BOTTOM, 4000);
                                    // reset runs before the status request, so the status callback
                                    // finds an empty pending list and shows the server counts
                                    // unchanged.
                                    reset();
                                    new VolleySyncManager(SDActivity.this).getAssignedScalesStatus(SDActivity.this);
                                } else {
                                    KToast.errorToast(SDActivity.this, "Upload failed", Gravity.BOTTOM, 4000);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }, error -> {
                    // On a Volley error the JSON is only saved locally. No reset happens, so the
                    // pending assignments remain on screen.
                    AssignedScalesDS assignedScalesDS = new AssignedScalesDS(SDActivity.this);
                    if (assignedScalesDS.insert(headerJson) > 0) {
                        System.out.println("SDActivity_toServer_insertDb: SUCCESS");

                    } else {
                        System.out.println("SDActivity_toServer_insertDb: FAIL");
                    }
                });

                MySingleton.getInstance(SDActivity.this).addToRequestQueue(validationReq);

            } catch (Exception f) {
                f.printStackTrace();
                // Reached when building the JSON body fails. That JSON is saved the same way as
                // when the request fails.
                AssignedScalesDS assignedScalesDS = new AssignedScalesDS(SDActivity.this);
                if (assignedScalesDS.insert(headerJson) > 0) {
                    System.out.println("SDActivity_toServer_insertDb: SUCCESS");

                } else {
                    System.out.println("SDActivity_toServer_insertDb: FAIL");
                }
            }

        } else {

            // When offline, success is shown and the screen is reset, since the stored JSON stands
            // in for the upload.
            KToast.successToast(SDActivity.this, "Success!", Gravity.BOTTOM, 4000);
            reset();
            AssignedScalesDS assignedScalesDS = new AssignedScalesDS(SDActivity.this);
            if (assignedScalesDS.insert(headerJson) > 0) {
                System.out.println("SDActivity_toServer_insertDb: SUCCESS");

            } else {
                System.out.println("SDActivity_toServer_insertDb: FAIL");
            }
        }

    }

    /**
     * Puts the counters back to their starting split: stand-by is the total minus the damaged
     * devices. Example: total 10 with 2 damaged gives stand-by 8, damaged 2 and assigned "00".
     */
    private void reset() {

        String tvTotal = tv_sd_totalScales.getText().toString();
        int totalScales = 0;
        if (!tvTotal.equals("")) totalScales = Integer.parseInt(tvTotal);

        int standByScales = totalScales - damagedDevices.size();
        et_SD_standByScales.setText(String.valueOf(standByScales));
        et_SD_damagedScales.setText(String.valueOf(damagedDevices.size()));
        tv_sd_assignedScales.setText("00");
        linear_assignedScales.setVisibility(View.GONE);
        rv_SD.setAdapter(null);
        if (assignedScales.size() > 0) assignedScales.clear();
        // Must go back to 0 together with clearing assignedScales, or the next loadAssignedScaleRV
        // would see a negative difference and move scales back into stand-by.
        countedAssignedScales = 0;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity. finishAndRemoveTask also takes the whole task
        // out of the recent-apps list.
        finishAndRemoveTask();
    }
}
