package com.baidu.haokan.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The framework's started service: it binds nothing, and by default it is not restarted when
 * the system stops it.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
