package com.baidu.haokan.app.feature.basefunctions.autopush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Brings the automatic push loop back up ("from" says what woke it: network connected, a pulled
 * notification, ...): the first start uses the config's first interval, later ones its time step.
 */
public class AutoPushService extends Service {
    public static final String EXTRA_FROM = "from";

    /**
     * Starts the service; a start the system refuses (a background start) is dropped.
     */
    public static void startService(Context context, String from) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, AutoPushService.class);
            intent.putExtra(EXTRA_FROM, from);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String from = intent != null ? intent.getStringExtra(EXTRA_FROM) : null;
        AutoPushLooper looper = AutoPushLooper.getInstance();
        looper.startLoop(from, !looper.isLooping());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
