package com.baidu.haokan.app.hkvideoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service in which the player SDK runs its player when the app plays in a separate process
 * ("single progress" off); HkVideoManager hands its class to CyberPlayerManager.install. The SDK
 * binds it; the app itself offers nothing on its binder.
 */
public class HkRemotePlayerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
