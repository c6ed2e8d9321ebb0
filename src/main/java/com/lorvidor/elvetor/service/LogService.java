/*
 * Keeps one LogCollector running inside a service and lets bound clients restart it through a
 * binder. Below Android O every start command restarts the collector; from O on, only a client
 * calling start does. restartLogger and onDestroy both lock the service itself, so a restart
 * cannot interleave with teardown, and the destroyed flag makes any restart after teardown a
 * no-op.
 */
package com.lorvidor.elvetor.service;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public class LogService extends BaseService {
    private LogCollector logger;
    private LogInter binder;
    private boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LogInter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            restartLogger();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the previous collector before creating a new one, so at most one runs; a failure in
     * stop is printed and ignored, and the new collector still starts.
     */
    synchronized void restartLogger() {
        if (destroyed) {
            return;
        }
        try {
            if (logger != null) {
                logger.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger = new LogCollector();
        logger.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder != null ? binder.asBinder() : null;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            destroyed = true;
            try {
                if (logger != null)
                    logger.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            logger = null;
        }
        super.onDestroy();
    }

    /**
     * Binder handed out by onBind; start forwards to the service's restartLogger.
     */
    public static class LogInter extends LogServiceInterface.Stub {
        private LogService service;
        LogInter(LogService service) {
            this.service = service;
        }

        @Override
        public void start() throws RemoteException {
            service.restartLogger();
        }
    }
}
