/*
 * Logs a failed local video launch with the matcher's tab, tag and loc.
 */
package com.baidu.haokan.scheme.capture;

import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class LocalVideoCallback implements InvokeCallback {


    private final MultiMediaSchemeMatcher matcher;

    public LocalVideoCallback(MultiMediaSchemeMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public void onResult(int errorCode, String data) {
        // Zero is success and logs nothing. Otherwise data is appended to the class name with no
        // separator, e.g. "err" gives "MultiMediaSchemeMatchererr".
        if (0 == errorCode) {
            return;
        }
        ArKpiLog.pluginAccessFault(null, null, matcher.mPreTab, matcher.mPreTag, matcher.mPreLoc, 16, "MultiMediaSchemeMatcher" + data, null, null);
    }
}
