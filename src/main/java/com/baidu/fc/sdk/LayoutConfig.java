/*
 * Supplies window and feed item sizes through one shared instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface LayoutConfig {
    int getWindowWidth();

    int getFeedItemHeight();

    int getWindowHeight();

    /**
     * Implicitly static and final; holds null until some code sets it.
     */
    AtomicReference<LayoutConfig> sInstance = new AtomicReference<LayoutConfig>();
}
