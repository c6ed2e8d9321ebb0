/*
 * Base for push work services built on SafeJobIntentService. startService builds an explicit
 * Intent for a concrete subclass and enqueues it under the given job id. The framework later calls
 * onHandleWork, which hands the Intent to the subclass's onHandleIntent. Lifecycle callbacks log
 * with mServiceName when debug mode is on.
 */
package com.baidu.haokan.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.SafeJobIntentService;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class BasePushIntentService extends SafeJobIntentService {
    public transient FieldHolder $fh;
    public static Interceptable $ic;
    /**
     * Used only in debug logs; the constructor sets it unless an interceptor takes over
     * construction, in which case it stays null here.
     */
    public String mServiceName;

    public abstract void onHandleIntent(Intent intent);

    public BasePushIntentService(String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{name};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mServiceName = name;
    }

    @Override
    public void onCreate() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) == true) {
            super.onCreate();
            if (PushController.isDebug()) {
                PushLogger.info("BasePushIntentService " + this.mServiceName + " onCreate");
            }
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048577, this) == null) == true) {
            super.onDestroy();
            if (PushController.isDebug()) {
                PushLogger.info("BasePushIntentService " + this.mServiceName + " onDestroy");
            }
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048579, this, intent) == null) == true) {
            if (PushController.isDebug()) {
                PushLogger.info("BasePushIntentService " + this.mServiceName + " onHandleWork");
            }
            // Each enqueued Intent reaches the subclass here, on the job's background worker
            // rather than the main thread.
            onHandleIntent(intent);
        }
    }

    public static void startService(Context context, int jobId, Class<? extends BasePushIntentService> pushClass, String action, Bundle extras) throws Throwable {
        Interceptable interceptable = $ic;
        // Returns early when the interceptor handled the call; the comparison with false inverts
        // the guard used in the other methods.
        if ((interceptable == null || interceptable.invokeCommon(65537, null, new Object[]{context, Integer.valueOf(jobId), pushClass, action, extras}) == null) == false) {
            return;
        }
        Intent intent = new Intent(context, pushClass);
        // Pinning the package keeps the Intent inside this app on top of the explicit component
        // class.
        intent.setPackage(context.getPackageName());
        // A null or empty action leaves the Intent without one; OpenPushService relies on this by
        // passing null.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Failures from enqueueWork propagate to the caller; startPushService in OpenPushService
        // catches them and falls back to a thread.
        enqueueWork(context, pushClass, jobId, intent);
    }
}
