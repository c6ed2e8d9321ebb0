/*
 * Declares a single release4 hook for releasable objects.
 */
package com.baidu.haokan.app.hkvideoplayer.listener2;

public interface Releasable {
    void release4();
}
