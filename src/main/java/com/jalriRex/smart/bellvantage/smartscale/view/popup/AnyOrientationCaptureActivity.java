/*
 * Barcode capture screen that installs a process-wide uncaught exception handler before the
 * scanner activity's own setup runs.
 */
package com.jalriRex.smart.bellvantage.smartscale.view.popup;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

public class AnyOrientationCaptureActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so failures during the scanner's setup also reach this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        super.onCreate(savedInstanceState);
    }

}
