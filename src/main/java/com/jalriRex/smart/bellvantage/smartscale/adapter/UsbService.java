package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Bound service for the USB connection. Clients bind, take the service from UsbBinder and give it
 * the Handler that should receive its messages.
 */
public class UsbService extends Service {

    private final IBinder binder = new UsbBinder();
    private Handler mHandler;

    public class UsbBinder extends Binder {
        public UsbService getService() {
            return UsbService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
