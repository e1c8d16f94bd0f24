/*
 * Turns the received alarm broadcast into a new broadcast with the action "com.hello.action", so
 * any receiver registered for that action runs next.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverForAlarmManager extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("BroadcastReceiverForAlarmManager_alarmManager: CALLED");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.hello.action");
        context.sendBroadcast(broadcastIntent);
    }
}
