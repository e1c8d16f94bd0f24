/*
 * Each start request stores the "bluetooth_device" extra and writes it to the log. Binding is
 * refused, so the service can only be started.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started service for a Bluetooth device. The device is passed as the "bluetooth_device" extra.
 */
public class BluetoothService extends Service {

    private static final String TAG = "BluetoothService";

    /**
     * Holds the value from the latest start request only. It is null until a request carries the
     * extra, and a later request without the extra sets it back to null.
     */
    private String bluetoothDevice;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            bluetoothDevice = intent.getStringExtra("bluetooth_device");
            Log.d(TAG, "bluetooth_device: " + bluetoothDevice);
        }
        // START_NOT_STICKY means the system does not recreate a killed service until a new start
        // request arrives, so the stored value is not restored.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With a null binder, bindService callers never get an interface to this service.
        return null;
    }
}
