/*
 * Service that adds nothing to the base class: starting it returns the default start result, and
 * binding returns null, so it cannot be bound.
 */
package com.baidu.haokan.crashhandler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

@Deprecated
public class AppCrashHandlerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
