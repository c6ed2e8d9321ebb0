/*
 * Callback with one no-argument notice that preparation has finished.
 */
package com.baidu.barrage.controller.presenter;

public interface PreparedCallback {
    void onPrepared();
}
