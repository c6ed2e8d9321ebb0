/*
 * Logs an emotion_like click event each time the like view reports a change, using the header's
 * haloInfo, vid and mLoc.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class LikeListener implements HaloLikeView.HaloLikeCallback {

    private final HaloFeelingHeader header;

    public LikeListener(HaloFeelingHeader header) {
        this.header = header;
    }

    @Override
    public void onLikeChanged(boolean isLike) {

        // Nothing is logged until bindData has set haloInfo. isLike is not sent, so liking and
        // unliking log the same event.
        if (HaloFeelingHeader.getHaloInfo(header) != null) {
            List ext = new ArrayList<>();
            ext.add(new AbstractMap.SimpleEntry("xid", HaloFeelingHeader.getHaloInfo(header).haloId));
            ext.add(new AbstractMap.SimpleEntry("vid", header.vid));
            ext.add(new AbstractMap.SimpleEntry("entry", "emotion_detail"));
            KPILog.sendClickLog("emotion_like", "", "", "", header.mLoc, header.vid, null, ext);
        }
    }
}
