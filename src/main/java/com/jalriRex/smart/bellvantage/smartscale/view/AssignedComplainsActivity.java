/*
 * Shows the assigned-complaints layout after installing a TopExceptionHandler before
 * super.onCreate, so crashes during setup are also written to its report file.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

public class AssignedComplainsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_complains);
    }
}
