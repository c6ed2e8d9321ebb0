/*
 * Receives the lifecycle bundles that ActivityCallbacks sends through SwanMessagingClient and
 * hands them to the LifeCycleHub singleton. It reads the same three keys the sender writes, and a
 * bundle without an event is logged and dropped.
 */
package com.baidu.haokan.swan.obslifecycle;

import android.os.Bundle;

import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.process.ipc.receiver.IpcMessageReceiver;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

public class LifeCycleReceiver extends IpcMessageReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LifeCycleReceiver() {
        // Titan hotfix hook: the runtime may take over construction.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            if ((flags & 1) != 0) {
                int i = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public void handleMessage(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, bundle) == null) {
            Serializable serializable = bundle.getSerializable("life_cycle_key");
            if (serializable == null) {
                LogUtils.d("LiteStat", "execCall -> lifeCycleEvent == null");
                return;
            }
            LifeCycleHub.getInstance().dispatchEvent((ActivityLifeCycleEvent) serializable, bundle.getString("life_cycle_app_id"), bundle.getLong("life_cycle_time"));
        }
    }
}
