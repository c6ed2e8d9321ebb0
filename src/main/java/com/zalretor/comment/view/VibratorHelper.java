package com.zalretor.comment.view;

import android.content.Context;
import android.os.Vibrator;

import com.zalretor.android.lib.AppManger;

/**
 * A short buzz to confirm a touch (e.g. when a recording ends).
 */
public class VibratorHelper {

    private static final VibratorHelper INSTANCE = new VibratorHelper();

    public static VibratorHelper getInstance() {
        return INSTANCE;
    }

    public void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) AppManger.getInstance().getApp().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
