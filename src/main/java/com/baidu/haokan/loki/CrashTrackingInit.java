/*
 * Installs crash tracking at startup. init skips all setup when CrashRecords.isRecentCrash returns
 * true; otherwise it starts startup count stats and calls setupCrashTracking. That method
 * registers a BaseUncaughtExceptionHandler built on ProcessHandlerSupplier with Loki, starts
 * tracking, and hands the native part to a background LokiInitTask.
 */
package com.baidu.haokan.loki;

import android.content.Context;
import android.os.Build;

import com.baidu.disasterrecovery.jnicrash.b;
import com.baidu.haokan.Application;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.crashhandler.CrashRecords;
import com.baidu.searchbox.StartupCountStatsController;
import com.baidu.searchbox.logsystem.basic.Loki;
import com.baidu.searchbox.logsystem.basic.javacrash.BaseUncaughtExceptionHandler;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class CrashTrackingInit {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public CrashTrackingInit() {
    }

    public static void init(Application application) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65536, null, application) == null) {
            // When a recent crash is reported, neither the stats nor Loki tracking is started for
            // this launch.
            if (!CrashRecords.isRecentCrash()) {
                StartupCountStatsController.init();
                setupCrashTracking(application);
            }
        }
    }

    public static void setupCrashTracking(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65537, null, context) != null) {
            return;
        }
        com.baidu.pyramid.runtime.multiprocess.a_2.getProcessName();
        ProcessHandlerSupplier processHandlerSupplier = new ProcessHandlerSupplier();
        BaseUncaughtExceptionHandler baseUncaughtExceptionHandler = new BaseUncaughtExceptionHandler(context, processHandlerSupplier);
        // The launch time is stamped here, before Loki.init receives the handler.
        baseUncaughtExceptionHandler.setProcessLaunchTime(System.currentTimeMillis());
        Loki.init(context, baseUncaughtExceptionHandler);
        Loki.startTrack();
        // Above API level 19 (KITKAT), the b instance gets a ProcessHandlerSupplierOptional; on 19
        // and below it gets null.
        b jniCrashHandler = new b(context, Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? new ProcessHandlerSupplierOptional() : null);
        // This runs on ThreadManager rather than the calling thread, so it may finish after
        // setupCrashTracking returns.
        ThreadManager.getInstance().run(new LokiInitTask(jniCrashHandler));
    }
}
