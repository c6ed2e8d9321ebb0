/*
 * Runnable that finishes native crash setup away from the startup thread. CrashTrackingInit builds
 * it with a b instance and submits it to ThreadManager. run passes that instance to
 * Loki.initNative with the application context, then reports the player SDK version to Loki.
 */
package com.baidu.haokan.loki;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.disasterrecovery.jnicrash.b;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.logsystem.basic.Loki;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class LokiInitTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public b jniCrashHandler;

    public LokiInitTask(b jniCrashHandler) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{jniCrashHandler};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // If the hook claims construction, this constructor leaves jniCrashHandler unassigned.
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.jniCrashHandler = jniCrashHandler;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The context is read from AppRuntime when the task runs, not passed in by
            // setupCrashTracking.
            Loki.initNative(AppRuntime.getAppContext(), this.jniCrashHandler, true);
            // Set only after initNative returns, within the same task.
            Loki.setCyberVersion(CyberPlayerManager.getSDKVersion());
        }
    }
}
