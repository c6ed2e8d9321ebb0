/*
 * An IntentService whose work handler does nothing. It logs on creation and, when destroyed,
 * removes any foreground notification before the base class shuts down its worker thread.
 */
package com.lorvidor.elvetor.push.alive;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class ForegroundService extends IntentService {

    public ForegroundService() {
        super("ForegroundService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("ForegroundService", "ForegroundService onCreate");
        try {
            int sdkInt = Build.VERSION.SDK_INT;
        } catch (Throwable throwable) {

        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        return;
    }

    @Override
    public void onDestroy() {
        try {
            // Passing true also removes the notification. A failure here is swallowed, so
            // destruction still reaches super.onDestroy().
            stopForeground(true);
        } catch (Throwable throwable) {

        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
