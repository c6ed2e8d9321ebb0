/*
 * A service that does not support binding. From Lollipop on, creating it schedules UHJobService's
 * periodic job on a TaskExecutor thread. When it is started while AppUtils reports the process is
 * not alive, it asks the system to recreate it.
 */
package com.lorvidor.elvetor.push;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.push.alive.UHJobService;
import com.lorvidor.elvetor.util.AppUtils;

public class PushService extends Service {

    @Override
    public void onCreate() {
        Log.e("PushService", "PushService onCreate");
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                int sdkInt = Build.VERSION.SDK_INT;
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // JobScheduler exists only from API 21, so older devices skip the job, and the scheduling
        // call runs off the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TaskExecutor.getInstance().execute(() -> startJobService());
        }
    }

    private void startJobService() {
        UHJobService.scheduleAliveJob(PushService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the process is alive, the base class's return value is used. Otherwise START_STICKY
        // asks the system to restart the service after it is killed.
        if (AppUtils.isProcessAlive(getApplicationContext())) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            Log.e("PushService", "PushService onStartCommand START_STICKY");
            return START_STICKY;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
