/*
 * Base class for push job services. Each subclass passes a name that appears only in debug logs.
 * Work delivered through onHandleWork is logged and then handed to the subclass's onHandleIntent.
 * The static startService builds an explicit intent for the given service class, optionally adds
 * an action and extras, and enqueues it under the caller's job id. Any failure while enqueuing
 * reaches the caller as a Throwable.
 */
package com.baidu.haokan.push.service.x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.XSafeJobIntentService;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;

public abstract class XBasePushIntentService extends XSafeJobIntentService {
    public String mServiceName;

    public XBasePushIntentService(String name) {
        mServiceName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushController.isDebug()) {
            PushLogger.info("XBasePushIntentService " + mServiceName + " onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PushController.isDebug()) {
            PushLogger.info("XBasePushIntentService " + mServiceName + " onDestroy");
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        if (PushController.isDebug()) {
            PushLogger.info("XBasePushIntentService " + mServiceName + " onHandleWork");
        }
        // Every queued intent reaches the subclass here, after the debug log.
        onHandleIntent(intent);
    }

    public abstract void onHandleIntent(Intent intent);

    public static void startService(Context context, int jobId, Class<? extends XBasePushIntentService> serviceClass,
            String action, Bundle bundle) throws Throwable {
        Intent intent = new Intent(context, serviceClass);
        // Restricts the explicit intent to this app's own package, so another app cannot resolve
        // it.
        intent.setPackage(context.getPackageName());
        // An empty or null action leaves the intent with no action, and a null bundle adds no
        // extras.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        XSafeJobIntentService.enqueueWork(context, serviceClass, jobId, intent);
    }
}
