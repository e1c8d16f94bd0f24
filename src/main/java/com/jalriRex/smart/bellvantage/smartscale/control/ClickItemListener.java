/*
 * Callback for a click on a vehicle list item, passing its position, the clicked view and the list
 * it belongs to.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.view.View;

import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingListModule;

import java.util.ArrayList;

public interface ClickItemListener {
    void onVehicleItemClicked(int position, View view, ArrayList<VehicleLoadingListModule> vehicleList);
}
