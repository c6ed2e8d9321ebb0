/*
 * Callback that receives an integer code when an operation fails.
 */
package com.baidu.fc.sdk.callback;

public interface OnFailedListener {


    /**
     * 失败回调
     */
    void onFailed(int failedCode);
}
