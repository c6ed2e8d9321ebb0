// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served.
package com.baidu.searchbox.process.ipc.delegate;

/**
 * Told on the main thread when a delegation has ended.
 */
public interface DelegateListener {
    void onDelegateCallBack(DelegateResult result);
}
