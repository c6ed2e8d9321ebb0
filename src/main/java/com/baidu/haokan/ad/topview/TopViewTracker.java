/*
 * Sends TopView close and transition events through the ad SDK's Als logging, using VIDEOLIST as
 * the page name.
 */
package com.baidu.haokan.ad.topview;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;

public class TopViewTracker {
    /**
     * Silently skips when the model or its mCommon is null, because extraParam is read from
     * mCommon.
     */
    public static void reportToFeed(AdBaseModel model) {
        if (model == null || model.mCommon == null) {
            return;
        }
        Als.ClogEvent clogEvent = new Als.ClogEvent(Als.Type.TOPVIEW_TO_FEED);
        clogEvent.setExtraParam(model.mCommon.extraParam);
        clogEvent.setPageName("VIDEOLIST");
        Als.sendClog(clogEvent);
    }

    public static void reportOtherArea(AdBaseModel model) {
        // Reports a close on the OTHERAREA area through AdEventReporter, using the same page name
        // as reportToFeed.
        new AdEventReporter(model).reportCloseWithFlag(Als.Area.OTHERAREA,"VIDEOLIST");
    }
}
