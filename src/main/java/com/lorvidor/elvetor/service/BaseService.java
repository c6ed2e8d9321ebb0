package com.lorvidor.elvetor.service;

import android.content.Intent;
import android.os.IBinder;

public class BaseService {
    public void onCreate() {
        // GEN hook
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return 0; // GEN hook
    }

    public IBinder onBind(Intent intent) {
        return null; // GEN hook
    }

    public void onDestroy() {
        // GEN hook
    }
}
