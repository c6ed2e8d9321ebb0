/*
 * Job service that opens push by calling PushHelper.openPush with itself as the context.
 * startPushService enqueues it with no action or extras. If enqueuing throws, it falls back to
 * calling openPush on a new thread with the caller's context, so push is opened either way.
 */
package com.baidu.haokan.push.service.x;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.PushHelper;
import com.baidu.haokan.push.permission.PushLogger;

/**
 * 通过JobIntentService开启推送
 */

public class XOpenPushService extends XBasePushIntentService {
    public XOpenPushService() {
        super("XOpenPushService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushController.isDebug()) {
            PushLogger.info("PushConfig XOpenPushService onCreate");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The intent's contents are not read, because every job does the same thing.
        PushHelper.openPush(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PushController.isDebug()) {
            PushLogger.info("PushConfig XOpenPushService onDestroy");
        }
    }

    /**
     * 通过JobIntentService启动服务,失败时在新线程中开启推送
     *
     * @param jobId   服务ID
     */
    public static void startPushService(Context context, int jobId) {
        try {
            startService(context, jobId, XOpenPushService.class, null, null);
        } catch (Throwable e) {
            if (PushController.isDebug()) {
                PushLogger.info("XOpenPushService startPushService e = " + e.toString());
            }
            // The fallback runs outside any service lifecycle, on a plain thread, using the
            // context given to startPushService.
            new Thread() {
                @Override
                public void run() {
                    PushHelper.openPush(context);
                }
            }.start();
        }

    }

}
