/*
 * Runs a module installation off the main thread when the service is created. onCreate hands
 * install to a TaskWork worker that is static and so shared by every instance of the service.
 * install initializes the SeeleManager singleton with the application context before asking it to
 * install. Binding returns null, and start commands fall through to the default handling.
 */
package com.lorvidor.elvetor.seele;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zalretor.comment.base.TaskWork;

public class InstallService extends Service {
    private static final String TAG = "InstallService";

    private static TaskWork worker = new TaskWork();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        worker.submit(() -> install());
    }

    private void install() {
        SeeleManager.getInstance().init(getApplicationContext());
        SeeleManager.getInstance().install();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
