/*
 * Runs a started service whose intent extra "action" shows or hides one overlay view, created once
 * in onCreate; destroying the service also hides it. Binding is not supported, so onBind returns
 * null.
 */
package com.lorvidor.elvetor.debug;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DebugService extends Service {
    private FloatingView floatingView;

    @Override
    public void onCreate() {
        super.onCreate();
        floatingView = new FloatingView(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, so the action is read only when an intent
        // is present; any other action value is ignored.
        if (null != intent) {
            String action = intent.getStringExtra("action");
            if ("show".equals(action)) {
                floatingView.show();
            } else if ("hide".equals(action)) {
                floatingView.hide();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        floatingView.hide();
        super.onDestroy();
    }

}
