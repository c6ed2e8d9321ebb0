package com.baidu.haokan.external.push;

import android.os.Bundle;

import com.baidu.haokan.Application;
import com.baidu.haokan.push.permission.PushLogger;

/**
 * The push services of this package: queued push work, started with the application's context.
 */
public abstract class BasePushIntentService extends com.baidu.haokan.push.service.BasePushIntentService {
    public BasePushIntentService(String name) {
        super(name);
    }

    /**
     * Queues the action with its extras for the service; a failure to queue is logged.
     */
    public static void startService(int jobId, Class<? extends BasePushIntentService> serviceClass, String action, Bundle extras) {
        try {
            com.baidu.haokan.push.service.BasePushIntentService.startService(Application.get(), jobId, serviceClass, action, extras);
        } catch (Throwable e) {
            PushLogger.info("startService " + serviceClass.getSimpleName() + " failed: " + e);
        }
    }
}
