/*
 * Push service whose only work is to call PushHelper.openPush. startPushService enqueues it
 * through BasePushIntentService.startService with no action or extras. If that throws anything,
 * the method logs in debug mode and runs openPush on a newly started plain thread with the
 * caller's context instead. The job path and the fallback path end in the same openPush call.
 */
package com.baidu.haokan.push.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.PushHelper;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class OpenPushService extends BasePushIntentService {
    public transient FieldHolder $fh;
    public static Interceptable $ic;

    public OpenPushService() {
        // Passes the fixed service name that the base class uses in its debug logs.
        super("OpenPushService");
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override
    public void onCreate() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) == true) {
            super.onCreate();
            if (PushController.isDebug()) {
                PushLogger.info("PushConfig OpenPushService onCreate");
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048578, this, intent) == null) == true) {
            // Uses the service itself as the context, while the fallback in startPushService uses
            // the caller's context.
            PushHelper.openPush(this);
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048577, this) == null) == true) {
            super.onDestroy();
            if (PushController.isDebug()) {
                PushLogger.info("PushConfig OpenPushService onDestroy");
            }
        }
    }

    public static void startPushService(Context context, int jobId) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLI(65537, null, context, jobId) == null) == true) {
            try {
                // A null action and null extras give a bare explicit Intent, so the work carries
                // no data and the job id is its only input.
                startService(context, jobId, OpenPushService.class, null, null);
            } catch (Throwable e) {
                if (PushController.isDebug()) {
                    PushLogger.info("OpenPushService startPushService e = " + e.toString());
                }
                // Fall back to opening push on a plain thread when the job cannot be enqueued
                new Thread() {
                    public transient FieldHolder $fh;
                    public static Interceptable $ic;

                    {
                        Interceptable interceptable = $ic;
                        if (interceptable != null) {
                            InitContext newInitContext = TitanRuntime.newInitContext();
                            // The captured context is handed to the interceptor as the init
                            // argument of the anonymous thread.
                            newInitContext.initArgs = new Object[]{context};
                            interceptable.invokeUnInit(65536, newInitContext);
                            int flag = newInitContext.flag;
                            if ((flag & 1) != 0) {
                                int initFlag = flag & 2;
                                newInitContext.thisArg = this;
                                interceptable.invokeInitBody(65536, newInitContext);
                            }
                        }
                    }

                    @Override
                    public void run() {
                        Interceptable interceptable = $ic;
                        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) == true) {
                            // Runs on the new thread rather than the caller's, with no service
                            // lifecycle around it.
                            PushHelper.openPush(context);
                        }
                    }
                }.start();
            }
        }
    }
}
