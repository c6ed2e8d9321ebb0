/*
 * Has the Service lifecycle method names but extends only Object: onStartCommand returns 0, onBind
 * returns null, and onCreate and onDestroy do nothing.
 */
package com.lorvidor.elvetor.service;

import android.content.Intent;
import android.os.IBinder;

public class BaseService {
    public void onCreate() {
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return 0;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
    }
}
