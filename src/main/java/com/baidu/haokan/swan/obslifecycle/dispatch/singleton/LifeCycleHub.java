/*
 * Process-wide singleton broadcaster that LifeCycleReceiver feeds. dispatchEvent drops null
 * events, records the latest event in lastEvent, and then notifies every registered listener
 * through LifeCycleBroadcaster. The instance lives in the nested Holder class, so it is built the
 * first time getInstance touches Holder. JVM class initialization makes that construction happen
 * once, even when the first calls run concurrently.
 */
package com.baidu.haokan.swan.obslifecycle.dispatch.singleton;

import com.baidu.haokan.swan.obslifecycle.dispatch.LifeCycleBroadcaster;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LifeCycleHub extends LifeCycleBroadcaster {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Written before listeners run, so a listener reading it during onEvent sees the event it is
     * handling.
     */
    public LifeCycleEvent lastEvent;

    public static LifeCycleHub getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65538, null)) == null) ? Holder.getInstance() : (LifeCycleHub) invokeV.objValue;
    }

    /**
     * Private, so in this code Holder's static block is the only place an instance is created.
     */
    private LifeCycleHub() {
        // Titan hotfix hook: the runtime may take over construction.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            if ((flags & 1) != 0) {
                int initFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    /**
     * A null event returns before lastEvent changes, so the last non-null event is kept; appId and
     * time pass through unchanged.
     */
    public void dispatchEvent(LifeCycleEvent lifeCycleEvent, String appId, long time) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{lifeCycleEvent, appId, Long.valueOf(time)}) == null) {
            if (lifeCycleEvent == null) {
                return;
            }
            this.lastEvent = lifeCycleEvent;
            notifyEvent(lifeCycleEvent, appId, time);
        }
    }

    private static final class Holder {
        public static LifeCycleHub instance;
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        static {
            // If the class-init interceptor returns flag bit 1, the block is left before the
            // instance is built, so instance stays null and getInstance returns null.
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            clinit:
            {
                if (interceptable != null) {
                    InterceptResult invokeClinit = interceptable.invokeClinit(1085538015, "Lcom/baidu/haokan/swan/obslifecycle/a/a/a$a;");
                    if (invokeClinit != null) {
                        Interceptable interceptable2 = invokeClinit.interceptor;
                        if (interceptable2 != null) {
                            $ic = interceptable2;
                        }
                        if ((invokeClinit.flags & 1) != 0) {
                            interceptable.invokePostClinit(1085538015, "Lcom/baidu/haokan/swan/obslifecycle/a/a/a$a;");
                            break clinit;
                        }
                    }
                }
                instance = new LifeCycleHub();
            }
        }

        public static LifeCycleHub getInstance() {
            return instance;
        }
    }
}
