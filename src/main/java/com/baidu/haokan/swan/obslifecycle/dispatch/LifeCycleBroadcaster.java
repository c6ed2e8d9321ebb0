/*
 * Keeps a duplicate-free list of LifeCycleListeners and calls each of them, in registration order,
 * with every event passed to notifyEvent. The list is a CopyOnWriteArrayList, so a listener may
 * add or remove listeners from inside onEvent. The running loop keeps iterating its snapshot, and
 * the change only shows on the next event.
 */
package com.baidu.haokan.swan.obslifecycle.dispatch;

import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LifeCycleBroadcaster {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * May be null when the hook took over construction, which is why addListener and
     * removeListener check it first.
     */
    public List<LifeCycleListener> list;

    public LifeCycleBroadcaster() {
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
        this.list = new CopyOnWriteArrayList();
    }

    /**
     * Duplicates are judged by equals through contains; adding the same listener twice keeps one
     * entry, so it is notified once per event.
     */
    public void addListener(LifeCycleListener lifeCycleListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, lifeCycleListener) == null) {
            if (this.list == null) {
                this.list = new CopyOnWriteArrayList();
            }
            if (this.list.contains(lifeCycleListener)) {
                return;
            }
            this.list.add(lifeCycleListener);
        }
    }

    /**
     * Removing a listener that was never added, or removing while the list is null, does nothing.
     */
    public void removeListener(LifeCycleListener lifeCycleListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, lifeCycleListener) == null) {
            List<LifeCycleListener> list = this.list;
            if (list != null) {
                list.remove(lifeCycleListener);
            }
        }
    }

    /**
     * A listener that throws ends the loop, so listeners registered after it miss that event.
     */
    public void notifyEvent(LifeCycleEvent lifeCycleEvent, String appId, long time) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeCommon(1048578, this, new Object[]{lifeCycleEvent, appId, Long.valueOf(time)}) != null) {
                return;
            }
        }
        List<LifeCycleListener> list = this.list;
        if (list == null || list.size() <= 0) {
            return;
        }
        for (LifeCycleListener lifeCycleListener : this.list) {
            lifeCycleListener.onEvent(lifeCycleEvent, appId, time);
        }
    }
}
