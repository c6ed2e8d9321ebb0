/*
 * Callback each broadcaster listener implements to receive an event, its app id and its time.
 */
package com.baidu.haokan.swan.obslifecycle.listener;

import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;

public interface LifeCycleListener {
    void onEvent(LifeCycleEvent lifeCycleEvent, String appId, long time);
}
