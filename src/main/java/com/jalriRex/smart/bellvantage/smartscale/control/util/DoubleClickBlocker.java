/*
 * Blocks repeat taps: a tap counts as a double click when it hits the same view id as the last
 * recorded tap within 2000 ms, and a short toast then tells the user to wait. All state is static,
 * so one timer and one view id are shared by every screen.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class DoubleClickBlocker {
    private static Toast toast;
    private static int viewId;
    private static long lastClickOnContext;

    public static boolean isDoubleClick(Context context, View view) {
        // A tap on a different view id restarts the timer and is never blocked.
        if (viewId != view.getId()) {
            lastClickOnContext = System.currentTimeMillis();
            viewId = view.getId();
            return false;
        }

        boolean isDoubleClick = isDoubleClick();
        if (isDoubleClick) {
            // Cancelling the previous toast keeps repeated blocked taps from queueing toasts.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, "Please wait! We are processing....", Toast.LENGTH_SHORT);
            toast.show();

        } else {
            // Only allowed taps restart the clock, so blocked taps inside the window do not extend
            // it.
            lastClickOnContext = System.currentTimeMillis();
        }
        return isDoubleClick;
    }

    private static boolean isDoubleClick() {
        Log.e("ent", String.valueOf(System.currentTimeMillis() - lastClickOnContext));
        return System.currentTimeMillis() - lastClickOnContext <= 2000;
    }
}
