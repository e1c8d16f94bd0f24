/*
 * A small stand-in for the KToast library (com.onurkaganaldemir.ktoastlib), for building and
 * running the app here. It has only the members the app calls. Each shows its message at once as
 * a plain Android Toast on the activity's UI thread: a duration up to 2000 ms gives
 * Toast.LENGTH_SHORT, a longer one Toast.LENGTH_LONG. Gravity, background and icon are not
 * applied (a text Toast cannot carry them); every caller asks for Gravity.BOTTOM, where a Toast
 * appears anyway.
 */
package com.onurkaganaldemir.ktoastlib;

import android.app.Activity;
import android.widget.Toast;

public class KToast {

    private KToast() {
    }

    public static void successToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, duration);
    }

    public static void errorToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, duration);
    }

    public static void warningToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, duration);
    }

    public static void infoToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, duration);
    }

    public static void normalToast(Activity activity, String message, int gravity, int duration, int icon) {
        show(activity, message, duration);
    }

    /**
     * font is passed as null by the only caller and is not used.
     */
    public static void customBackgroudToast(Activity activity, String message, int gravity, int duration,
                                            int background, String font, int icon) {
        show(activity, message, duration);
    }

    private static void show(final Activity activity, final String message, int duration) {
        if (activity == null) {
            return;
        }
        final int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, length).show();
            }
        });
    }
}
