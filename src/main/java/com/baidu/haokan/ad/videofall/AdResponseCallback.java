/*
 * Parses the raw response string into ad models for the given slot ids and passes them to an
 * AdLoadListener. A parse failure is reported to AdEventReporter before the listener hears it. A
 * transport failure reaches the listener first and is logged after.
 */
package com.baidu.haokan.ad.videofall;

import com.baidu.fc.devkit.network.ResponseCallback;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.ParseError;

/**
 * Adapts the network callback to AdLoadListener, turning parse failures into onError.
 */
public final class AdResponseCallback implements ResponseCallback {
    public final AdLoadListener listener;
    public final String[] slotIds;
    public final Als.Page page;

    public AdResponseCallback(AdLoadListener listener, String[] slotIds, Als.Page page) {
        this.listener = listener;
        this.slotIds = slotIds;
        this.page = page;
    }

    @Override
    public void onResponse(int i, Object o) {
        // The cast relies on the request having been built with asString, as requestAdData does.
        String data = (String) o;
        handleResponse(i, data);
    }

    public void handleResponse(int i, String data) {
        try {
            // Parsing always uses Als.Page.VIDEO_HALL; the page field is used only in the
            // parse-error report.
            listener.onLoaded(AdParser.parseAds(data, slotIds, Als.Page.VIDEO_HALL));
        } catch (ParseError error) {
            AdEventReporter.reportParseError(error, "1558686159000", 0, error.mExtraParam, page);
            listener.onError(error);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The listener is notified before logging, and only a socket timeout is reported further
        // by logError.
        listener.onError(throwable);
        VideoFallAdHelper.logError(throwable, "1558686159000");
    }
}
