/*
 * Fills a row layout with the name and address of one BluetoothDevice from the list given to the
 * constructor, for display in a list view.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriRex.smart.bellvantage.smartscale.R;

import java.util.ArrayList;

public class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {
    /**
     * The same list object handed to the superclass, so getView indexes the exact items the
     * adapter counts.
     */
    private ArrayList<BluetoothDevice> mDevices;
    private LayoutInflater mLayoutInflater;
    private int mViewResourceId;

    public DeviceListAdapter(Context context, int resource, ArrayList<BluetoothDevice> listDevices) {
        super(context, resource, listDevices);
        this.mDevices = listDevices;
        // The inflater and layout id are kept so getView can build rows without the context.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated from the constructor's layout on every call, with no parent.
        convertView = mLayoutInflater.inflate(mViewResourceId, null);
        BluetoothDevice device = mDevices.get(position);
        // A null entry leaves the new row with its layout's default text.
        if (device != null) {
            TextView device_name  = convertView.findViewById(R.id.tvDeviceName);
            TextView device_address  = convertView.findViewById(R.id.tvDeviceAddress);
            // Either label may be absent from the layout passed in, so each is filled only when
            // found.
            if (device_name != null)
            {
                device_name.setText(device.getName());
            }
            if (device_address != null)
            {
                device_address.setText(device.getAddress());
            }
        }
        return convertView;
    }

}
