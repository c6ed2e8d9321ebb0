/*
 * Declares a single hook that receives whether a preload succeeded.
 */
package com.baidu.haokan.swan.callback;

public interface PreloadCallback {
    void onResult(boolean isSuccess);
}
