/*
 * Callback reporting only whether an action succeeded or failed.
 */
package com.baidu.minivideo.app;

public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
