package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

/**
 * Plays the weighing alert tone.
 */
public class AlarmController {

    private static final String TAG = "AlarmController";

    private final Context context;

    public AlarmController(Context context) {
        this.context = context;
    }

    /**
     * Plays the sound at uri once (e.g. "android.resource://<package>/<raw id>"). The player is
     * released when playback ends. If the sound cannot be played, the default notification tone
     * is played instead.
     */
    public void playSound(String uri) {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(uri));
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
                return;
            }
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            Log.e(TAG, "playSound: " + e.toString());
        }
    }
}
