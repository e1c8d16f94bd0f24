/*
 * Shows the current user's pending complaints (status 0) from the last 30 days, fetched from a
 * server and listed in a RecyclerView. onCreate installs the crash handler and sets up the action
 * bar, then calls initialize to create the progress dialog and find the list view. It then
 * computes the 30-day date window and passes it to getComplains. getComplains shows the dialog,
 * builds a GET URL from the last logged-in user's id and queues a Volley request. The response
 * listener parses the JSON, keeps status-0 entries as Complain objects and hands them to
 * loadComplainsRV. pDialog is shared by getComplains and all of its callbacks, and every exit path
 * dismisses it.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ComplainAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingComplainsActivity extends AppCompatActivity {

    String myFormat = "yyyy-MM-dd";
    java.text.SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * Created in initialize and shown or dismissed by getComplains and its listeners, so
     * initialize must run before any request is made.
     */
    public AlertDialog pDialog;
    RecyclerView rv_pendingComplains;
    ComplainAdapter complainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that exceptions thrown from here on with no other handler
        // reach TopExceptionHandler; this replaces the process-wide default handler, not just one
        // for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(PendingComplainsActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_complains);
        // Requires the activity theme to supply an action bar, since getSupportActionBar is
        // dereferenced directly here and on the next two lines.
        getSupportActionBar().setTitle("PENDING");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        // Must precede getComplains below, which uses pDialog, and the success path, which uses
        // rv_pendingComplains.
        initialize();

        //To load the Complains details
        try {
            String currentDate = DateManager.getTodayDateString();
            // Today's string is parsed back into a Date so Calendar can do the day arithmetic,
            // then formatted again in the same yyyy-MM-dd pattern the server receives.
            Date currentDDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentDate);
            Calendar c = Calendar.getInstance();
            c.setTime(currentDDate);
            // Calendar.add rolls the month and year as needed. For example, the 10th of a month
            // whose previous month has 31 days gives a start on the 11th of that previous month.
            c.add(Calendar.DATE, -30);
            Date newDate = c.getTime();
            String startDate = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
            System.out.println("PendingComplainsActivity_startDate: " + startDate);
            System.out.println("PendingComplainsActivity_currentDate: " + currentDate);
            getComplains(startDate, currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To check network connection
        if (!new ConnectionDetector(PendingComplainsActivity.this).isConnectingToInternet()) {
            // Internet Connection is not present
            new ConnectionDetector(PendingComplainsActivity.this).showSettingsAlert();
        }
    }

    private void initialize() {
        // Non-cancelable, so the user cannot close the spinner; only the request callbacks or the
        // catch blocks in getComplains dismiss it.
        pDialog = new SpotsDialog(PendingComplainsActivity.this);
        pDialog.setCancelable(false);
        rv_pendingComplains = findViewById(R.id.rv_pendingComplains);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow simply finishes this activity and returns to whatever screen
        // is below it on the stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only from the success path of getComplains. Each call builds a fresh layout manager
     * and a fresh ComplainAdapter, so the shown rows are exactly the given list; an empty list
     * makes the view visible with no rows.
     */
    private void loadComplainsRV(ArrayList<Complain> complains) {
        rv_pendingComplains.setVisibility(View.VISIBLE);
        System.out.println("PendingComplainsActivity_loadComplainsRV_complainsCount: " + complains.size());

        //To set data to recycler view
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PendingComplainsActivity.this);
        rv_pendingComplains.setLayoutManager(mLayoutManager);
        complainAdapter = new ComplainAdapter(complains);
        rv_pendingComplains.setAdapter(complainAdapter);
        // Tells the RecyclerView that adapter changes do not resize the RecyclerView itself, so it
        // can skip a full relayout when items change.
        rv_pendingComplains.setHasFixedSize(true);
        rv_pendingComplains.setItemAnimator(new DefaultItemAnimator());
        rv_pendingComplains.addItemDecoration(new DividerItemDecoration(rv_pendingComplains.getContext(),
                DividerItemDecoration.VERTICAL));
        complainAdapter.notifyDataSetChanged();
    }

    /**
     * start and end are yyyy-MM-dd strings inserted into the query unencoded. The request runs
     * asynchronously; this method returns once it is queued, and the result arrives later in one
     * of the two listeners.
     */
    public void getComplains(final String start, final String end) {
        try {
            // The isShowing guard avoids showing the dialog twice, and the surrounding try keeps a
            // failure in show() from stopping the request below.
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedPreferencesHelper sPHelper = new SharedPreferencesHelper();
            // The user id comes from two stores: the last-login id from shared preferences, then
            // that user's row in the local UserDS. Any exception here falls to the outer catch,
            // which dismisses the dialog and shows the error toast without sending a request.
            String lUsername = sPHelper.getLastLoginUserId(PendingComplainsActivity.this);
            UserDS uDS = new UserDS(PendingComplainsActivity.this);
            String uId = uDS.getUserDetails(lUsername).getUSER_ID();

            //To get pending Complains details for the specific date from online database
            String url = PathConfig.getPath(PendingComplainsActivity.this) + "getComplainDetailsByStatus.php?startDate=" + start
                    + "&endDate=" + end + "&status=0&userId=" + uId;
            System.out.println("PendingComplainsActivity_url: " + url);

            // Only spaces are replaced with %20; every other character in the URL is sent as
            // written.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject responseJson = new JSONObject(response);
                                // Going through toString lets ID parse whether the server sends it
                                // as a JSON number or as a numeric string; a non-numeric value
                                // throws into the catch below.
                                int responseID = Integer.parseInt(responseJson.get("ID").toString());
                                // The dialog is closed for any reply that parses, before ID is
                                // checked. For an ID other than 200, nothing further happens: the
                                // list stays as laid out and no toast appears.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                                if (responseID == 200) {

                                    JSONArray allComplainsArray = responseJson.getJSONArray("DATA");
                                    System.out.println("PendingComplainsActivity_allComplainsArray_length: " + allComplainsArray.length());

                                    // These locals are declared once and overwritten on every kept
                                    // entry. Each one is reassigned before a Complain is built, so
                                    // no value carries over from one entry to the next.
                                    int id = 0;
                                    String serialNumber = "";
                                    String date = "";
                                    String errorMessage = "";
                                    String sImage = "";
                                    int userId = 0;
                                    int companyId = 0;
                                    int estateId = 0;
                                    int divisionId = 0;
                                    int status = 0;
                                    String employeeName = "";
                                    String phoneNumber = "";
                                    int appType = 0;
                                    int issueType = 0;
                                    ArrayList<Complain> pendingcomplains = new ArrayList<>();

                                    for (int i = 0; i < allComplainsArray.length(); i++) {
                                        JSONObject dataObj = allComplainsArray.getJSONObject(i);
                                        // Entries with no status key are skipped, and status is
                                        // checked again on the client, so only entries whose
                                        // status is 0 reach the list even though the URL already
                                        // asks for status=0.
                                        if (dataObj.has("status")) {
                                            status = dataObj.getInt("status");
                                            if (status == 0) {
                                                //To get Complain Details
                                                id = dataObj.getInt("id");
                                                date = dataObj.getString("date");
                                                userId = dataObj.getInt("user_id");
                                                serialNumber = dataObj.getString("serial_number");
                                                sImage = dataObj.getString("photo");
                                                errorMessage = dataObj.getString("error_code");
                                                companyId = dataObj.getInt("company_id");
                                                estateId = dataObj.getInt("estate_id");
                                                divisionId = dataObj.getInt("division_id");
                                                // The value is discarded; this call only makes a
                                                // missing sync_date key throw, as with the other
                                                // fields.
                                                dataObj.getString("sync_date");
                                                employeeName = dataObj.getString("name");
                                                phoneNumber = dataObj.getString("contact_number");
                                                appType = dataObj.getInt("app_type");
                                                issueType = dataObj.getInt("issue_type");

                                                //To save Complain Details to data model
                                                Complain complain = new Complain();
                                                complain.setId(id);
                                                complain.setDate(date);
                                                complain.setUserId(userId);
                                                complain.setSerialNumber(serialNumber);
                                                complain.setsImage(sImage);
                                                complain.setErrorMessage(errorMessage);
                                                complain.setCompanyId(companyId);
                                                complain.setEstateId(estateId);
                                                complain.setDivisionId(divisionId);
                                                complain.setStatus(status);
                                                complain.setName(employeeName);
                                                complain.setNumber(phoneNumber);
                                                complain.setAppType(appType);
                                                complain.setIssueType(issueType);
                                                pendingcomplains.add(complain);

                                            }
                                            System.out.println("PendingComplainsActivity_pendingComplains_size: " + pendingcomplains.size());
                                        }
                                    }
                                    // Runs even when no entry matched, which shows an empty list.
                                    loadComplainsRV(pendingcomplains);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                KToast.errorToast(PendingComplainsActivity.this, "Something went wrong!", Gravity.BOTTOM, 2000);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    KToast.errorToast(PendingComplainsActivity.this, "Something went wrong!", Gravity.BOTTOM, 2000);
                }
            });
            // Queued on the shared queue from MySingleton; Volley delivers both listeners on the
            // main thread, so they can touch the dialog and views directly.
            MySingleton.getInstance(PendingComplainsActivity.this).addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            KToast.errorToast(PendingComplainsActivity.this, "Something went wrong!", Gravity.BOTTOM, 2000);
        }
    }
}
