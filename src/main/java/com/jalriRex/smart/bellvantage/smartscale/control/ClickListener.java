/*
 * Callback reporting which list position and view were clicked.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.view.View;

public interface ClickListener {
    void onPositionClicked(int position, View view);
}
