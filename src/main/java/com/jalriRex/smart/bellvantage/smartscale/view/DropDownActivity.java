/*
 * Lets the user pick a company, an estate and a division from three spinners, each filled from its
 * data source (CompanyDS, EstateDS, DivisionDS). On button press it maps the three selected
 * display names back to ids and stores them in public static fields. It then starts MainActivity
 * and finishes. When a list comes back empty, an error toast appears, but the screen still loads
 * with whatever data exists.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.CompanyDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EstateDS;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.util.ArrayList;

public class DropDownActivity extends AppCompatActivity {
    Spinner company;
    Spinner estate;
    Spinner division;

    Button btn;
    String companyName;
    String divisionName;
    String estateName;
    /**
     * Static, so these values outlive this activity; they are written only in the button handler,
     * after a selection succeeds.
     */
    public static String companyId;
    public static String divisionId;
    public static String estateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so uncaught exceptions from here on, on any thread
        // without its own handler, go to TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_down);
        final ActionBar actionBar =getSupportActionBar();
        actionBar.setTitle("Teawei Smart Scale");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        company =findViewById(R.id.spinner_drop_company);
        estate=findViewById(R.id.spinner_drop_estate);
        division=findViewById(R.id.spinner_drop_division);

        // Because these lists start empty, each check below takes its else branch and loads the
        // list from its data source.
        ArrayList lstCompany = new ArrayList<>();
        ArrayList lstEstate = new ArrayList<>();
        ArrayList lstDivision = new ArrayList<>();

        if(!lstCompany.isEmpty()){
            lstCompany.clear();
        }else{
            lstCompany = new CompanyDS(this).getCompaniesList();
        }
        if(!lstEstate.isEmpty()){
            lstEstate.clear();
        }else{
            lstEstate = new EstateDS(this).getEstatesList();
        }
        if(!lstDivision.isEmpty()){
            lstDivision.clear();
        }else{
            lstDivision = new DivisionDS(this).getDivisionsList();
        }

        // The toast warns when any of the three lists is empty; the adapters below are still set,
        // so empty spinners are possible.
        if (!lstCompany.isEmpty() && !lstEstate.isEmpty() && !lstDivision.isEmpty()){

        }else{
            KToast.errorToast(DropDownActivity.this, "Unable to complete download. Please restart app", Gravity.BOTTOM, 2000);
        }

        // Raw ArrayAdapters show each item's toString(), and that same text is read back in the
        // click handler.
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, lstCompany);
        company.setAdapter(adapter);

        ArrayAdapter adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,lstEstate);
        estate.setAdapter(adapter1);

        ArrayAdapter adapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, lstDivision);
        division.setAdapter(adapter2);

        btn=findViewById(R.id.btn_drop);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem returns null when a spinner has no items, which is how an empty
                // list shows up at click time.
                if(company.getSelectedItem()==null||estate.getSelectedItem()==null|| division.getSelectedItem()==null){
                    KToast.errorToast(DropDownActivity.this, "Unable to complete download. Please restart app", Gravity.BOTTOM, 2000);
                }
                else{
                    companyName = company.getSelectedItem().toString();
                    estateName = estate.getSelectedItem().toString();
                    divisionName = division.getSelectedItem().toString();
                    // The error appears only when all three names are empty; a selection with just
                    // one or two empty names goes on to the id lookup.
                    if(companyName.isEmpty() && estateName.isEmpty() && divisionName.isEmpty()){
                        KToast.errorToast(DropDownActivity.this, "Unable to complete download. Please restart app", Gravity.BOTTOM, 2000);
                    }
                    else {
                        System.out.println("CompanyName: " + companyName);
                        System.out.println("EstateName: " + estateName);
                        System.out.println("DivisionName: " + divisionName);
                        // Ids are found by matching the display name, so two entries with the same
                        // name cannot be told apart here.
                        companyId = new CompanyDS(DropDownActivity.this).getIdByName(companyName);
                        divisionId = new DivisionDS(DropDownActivity.this).getIdByName(divisionName);
                        estateId = new EstateDS(DropDownActivity.this).getIdByName(estateName);

                        Intent intent = new Intent(DropDownActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow, enabled in onCreate, closes this screen without saving a
            // selection.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
