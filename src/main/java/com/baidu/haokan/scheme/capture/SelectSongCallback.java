/*
 * Handles the song picker's result: code 0 ends silently, and any other code logs an access fault
 * with the owner's tab, tag and loc, the number 13 and the returned value.
 */
package com.baidu.haokan.scheme.capture;

import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class SelectSongCallback implements InvokeCallback {
    private final CaptureScheme owner;

    public SelectSongCallback(CaptureScheme owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, String value) {
        if (resultCode == 0) {
            return;
        }
        ArKpiLog.pluginAccessFault(null, null, owner.mPreTab, owner.mPreTag, owner.mPreLoc, 13, "KaraokeSelectSongSchemeMatcher " + value, null, null);
    }
}
