/*
 * Runs as a sticky foreground service that shows the notification held by
 * ResidentNotificationManager's currently showing builder. If no notification has been built yet,
 * it falls back to the default start result without entering the foreground.
 */
package com.baidu.haokan.external.push.resident;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ResidentNotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResidentNotificationBuilder builder = ResidentNotificationManager.getInstance().getShowingView();
        if (builder != null && builder.getNotification() != null) {
            startForeground(builder.getNotificationId(), builder.getNotification());
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification that was shown while in the foreground.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
