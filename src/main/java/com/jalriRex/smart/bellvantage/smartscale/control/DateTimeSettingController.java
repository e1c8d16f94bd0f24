/*
 * Checks whether the device takes its time automatically from the network, and while it doesn't,
 * keeps a warning dialog on screen that the user cannot dismiss. The dialog's button runs the
 * check again. The last result is published in the static isDateTimeUpdateActive flag for other
 * code to read. The dialog is static and shared by all instances, and each new controller cancels
 * the previous one before checking.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalriRex.smart.bellvantage.smartscale.R;

public class DateTimeSettingController {

    Context context;
    /**
     * Static so that a controller created on another screen can cancel a dialog left by an earlier
     * one.
     */
    private static AlertDialog alertDialog = null;
    public static boolean isDateTimeUpdateActive = true;

    public DateTimeSettingController(Context context) {
        this.context = context;

        // Cancelled and cleared first, so the check below builds a new dialog on this controller's
        // context instead of reusing the old one.
        if (alertDialog != null) {
            try {
                alertDialog.cancel();
            } catch (IllegalArgumentException e) {
                // The screen that showed it was destroyed, and its window went with it.
            }
            alertDialog = null;
        }

        checkSettings();
    }

    private void checkSettings(){
        if (isTimeAutomatic()){
            isDateTimeUpdateActive = true;
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        }
        else{
            isDateTimeUpdateActive = false;
            if (alertDialog != null) {
                if (!alertDialog.isShowing())
                    alertDialog.show();
            }
            else{
                showDialog();
            }
        }
    }

    private boolean isTimeAutomatic() {
        // A missing setting reads as 0 and counts as automatic time being off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    private void showDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // inflate the layout
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.dialog_normal_message_update, null);
        dialogLayout.setBackgroundResource(R.drawable.back_dialog);

        TextView tvMessage = dialogLayout.findViewById(R.id.textView31);
        tvMessage.setText("Please Enable Auto Time and Date Update");

        TextView tvHeader = dialogLayout.findViewById(R.id.textView1);
        tvHeader.setText("Warning");

        Button btnApply = dialogLayout.findViewById(R.id.button3);
        btnApply.setText("Check Now");

        alert.setView(dialogLayout);
        alertDialog = alert.create();
        alertDialog.show();
        // Back press and outside taps can't close the dialog. It goes away only when a re-check
        // finds automatic time enabled.
        alertDialog.setCancelable(false);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // If automatic time is still off, the dialog is already showing and nothing
               // changes.
               checkSettings();
            }
        });
    }
}
