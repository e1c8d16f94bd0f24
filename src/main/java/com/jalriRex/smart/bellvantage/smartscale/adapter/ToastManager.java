/*
 * Wraps the KToast library so screens can show styled toasts at the bottom of an Activity with one
 * call per style. The duration each style passes is fixed here: info uses 2000, normal uses 4000
 * with an info icon, and the others use 1000.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;

public class ToastManager {
    Activity activity;
    public ToastManager(Context context) {
        // The cast throws ClassCastException if the given context is not an Activity, for example
        // an application context.
        activity = (Activity) context;
    }

    public void success(String message) {
        KToast.successToast(activity,message, Gravity.BOTTOM,1000);
    }

    public void info(String message) {
        KToast.infoToast(activity,message, Gravity.BOTTOM,2000);
    }

    public void warning(String message) {
        KToast.warningToast(activity,message,Gravity.BOTTOM,1000);
    }
    public void normal(String message) {
        KToast.normalToast(activity,message,Gravity.BOTTOM,4000, R.drawable.ic_info);
    }

    public void error(String message) {
        KToast.errorToast(activity,message,Gravity.BOTTOM,1000);
    }

    public void customColor(String message) {
    }

    public void customBackgroud(String message) {
        // Uses a custom background drawable and the info icon alongside the message.
        KToast.customBackgroudToast(activity,message,Gravity.BOTTOM,1000,R.drawable.background_custom_toast, null, R.drawable.ic_info);
    }


}
