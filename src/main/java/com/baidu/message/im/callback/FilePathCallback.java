/*
 * Callback that receives a remote URL once a file path is ready.
 */
package com.baidu.message.im.callback;

public interface FilePathCallback {
    void onPathReady(String remoteUrl);
}
