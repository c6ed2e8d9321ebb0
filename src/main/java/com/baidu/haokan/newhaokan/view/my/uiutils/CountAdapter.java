/*
 * Bridges MessageCounter's count callback to the messaging library's FilePathCallback by handing
 * the result string to onPathReady as a path. MessageCenterBridge.requestFilePath creates one per
 * call, and a null target makes the result ignored.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import com.baidu.haokan.app.feature.setting.message.MessageCounter;
import com.baidu.message.im.callback.FilePathCallback;

public class CountAdapter implements MessageCounter.MessageCountCallback {

    private FilePathCallback filePathCallback;

    public CountAdapter(FilePathCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onCountResult(String path) {
        if (filePathCallback != null) {
            filePathCallback.onPathReady(path);
        }
    }
}
