/*
 * Shows the technician history layout, after first installing TopExceptionHandler as the
 * process-wide uncaught-exception handler, as TechnicianActivity also does before super.onCreate.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

public class TechnicianHistoryActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(TechnicianHistoryActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_history);
    }
}
