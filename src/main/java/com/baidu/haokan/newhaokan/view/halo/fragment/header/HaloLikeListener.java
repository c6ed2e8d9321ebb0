/*
 * Sends each like state change reported by HaloLikeView to KPILog, tagged with the halo id and the
 * feed's aud.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HaloLikeListener implements HaloLikeView.HaloLikeCallback {
    public final HaloPicTextHeader header;

    public HaloLikeListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onLikeChanged(boolean like) {
        // The extras carry the halo id under "xid", sent as an empty string while haloInfo is
        // null.
        List<AbstractMap.SimpleEntry<String, String>> extras = new ArrayList<>();
        extras.add(new AbstractMap.SimpleEntry<>("xid"
                , header.getHaloInfo(header) != null? header.getHaloInfo(header).haloId : ""));

        // When like is true, sendLikeLog is called, otherwise sendCancelLikeLog. Both get the same
        // page, aud and "share_zone" arguments, and aud becomes an empty string when feedEntity is
        // null.
        if (like) {
            KPILog.sendLikeLog(
                    "guangquan_detail", "", ""
                    , header.getFeedEntity(header) != null? header.getFeedEntity(header).aud : "", "share_zone", extras);
        } else {
            KPILog.sendCancelLikeLog("guangquan_detail", "", ""
                    , header.getFeedEntity(header) != null? header.getFeedEntity(header).aud : "", "share_zone", extras);
        }
    }
}
