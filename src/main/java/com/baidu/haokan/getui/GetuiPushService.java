package com.baidu.haokan.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the Getui push SDK is started with (PushController hands its class to
 * PushManager.initialize). The SDK runs its own connection in it; the app binds nothing.
 */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
