/*
 * Handles the outcome of the video clip launch. A zero result counts as success and is ignored;
 * any other code logs an access fault with code 17, the handler's tab, tag and loc, and the
 * returned data.
 */
package com.baidu.haokan.scheme.capture;

import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class ClipResultCallback implements InvokeCallback {
    private final CaptureSchemeHandler handler;

    public ClipResultCallback(CaptureSchemeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int ret, String data) {
        if (ret == 0) {
            return;
        }
        ArKpiLog.pluginAccessFault(null, null, handler.mPreTab, handler.mPreTag, handler.mPreLoc,
                17, "videoClip " + data, null, null);
    }
}
