/*
 * Marker type for the lifecycle events that the broadcaster and hub pass along.
 */
package com.baidu.haokan.swan.obslifecycle.event;

public interface LifeCycleEvent {
}
