/*
 * Sends analytics events for the dynamic detail page through KPILog, and each event is tagged with
 * the page name dynamic_detail. logDetailAccess sends an access log with a JSON payload. The other
 * methods send click logs built from lists of name–value entries. The methods keep no state, so
 * they can be called in any order.
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.app.feature.comment.feature.dynamic.DynamicCommentLog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailLogger extends DynamicCommentLog {
    public transient /* synthetic */ FieldHolder $fh;

    public static void logDetailAccess(final String entry, final String id,
                                       final String type, final String feedId,
                                       final boolean reward) {
        JSONObject obj = new JSONObject();
        // A JSONException stops the remaining puts but is caught. The access log is still sent
        // with whatever keys were added before it.
        try {
            obj.put("logFrom", id);
            obj.put("videotype", type);
            // The flag is sent as the string "1" or "0", not as a boolean.
            obj.put("is_forward", reward ? "1" : "0");
        } catch (JSONException e) {
        }
        KPILog.sendAccessLog("dynamic_detail", "", entry, obj);

        // Only the text and pic_text types also get the detail-show log. A null type fails both
        // equals checks and sends none.
        if ("text".equals(type) || "pic_text".equals(type)) {
            KPILog.sendDynamicDetailShowLog(type, feedId);
        }
    }

    public static void logFollowClick(final String id, final String feedId,
                                      final String type, final boolean followed) {
        // A raw list of SimpleEntry pairs, each keyed by the parameter name the click log
        // receives.
        List nvps = new ArrayList<>();
        nvps.add(new AbstractMap.SimpleEntry("videotype", type));
        nvps.add(new AbstractMap.SimpleEntry("logFrom", id));
        nvps.add(new AbstractMap.SimpleEntry("vid", feedId));

        // followed true sends the value "follow", and false sends "cancel_follow".
        KPILog.sendRealClickLog("follow_click", followed ? "follow" : "cancel_follow", "dynamic_detail", "", nvps);
    }

    public static void logCommentClick(final String entry, final String feedId, final String id, final String type) {
        List nvps = new ArrayList<>();
        nvps.add(new AbstractMap.SimpleEntry("entry", entry));
        nvps.add(new AbstractMap.SimpleEntry("vid", feedId));
        nvps.add(new AbstractMap.SimpleEntry("videotype", type));
        nvps.add(new AbstractMap.SimpleEntry("logFrom", id));
        // This click is always reported with loc set to bar_zone.
        nvps.add(new AbstractMap.SimpleEntry("loc", "bar_zone"));

        KPILog.sendRealClickLog("comment_click", "comment_icon_click", "dynamic_detail", "", nvps);
    }

    public static void logLikeClick(final boolean prose, final String type,
                                    final String id, final String feedId,
                                    final boolean mset) {
        List nvps = new ArrayList<>();
        nvps.add(new AbstractMap.SimpleEntry("videotype", type));
        nvps.add(new AbstractMap.SimpleEntry("logFrom", id));
        nvps.add(new AbstractMap.SimpleEntry("vid", feedId));
        // mset true reports more_zone; false reports inc_zone.
        nvps.add(new AbstractMap.SimpleEntry("loc", mset ? "more_zone" : "inc_zone"));

        // prose picks the event name, "like" or "cancel_like", and the value argument is left
        // empty.
        KPILog.sendRealClickLog(prose ? "like" : "cancel_like", "", "dynamic_detail", "", nvps);
    }

    public static void logShareClick(final String type, final String name,
                                     final String feedId, final String id) {
        List nvps = new ArrayList<>();
        nvps.add(new AbstractMap.SimpleEntry("vid", feedId));
        // Here id is sent as entry and name as logFrom. logShareToClick instead sends id as loc.
        nvps.add(new AbstractMap.SimpleEntry("entry", id));
        nvps.add(new AbstractMap.SimpleEntry("logFrom", name));
        nvps.add(new AbstractMap.SimpleEntry("videotype", type));
        // A fixed label, sent the same way for every share click.
        nvps.add(new AbstractMap.SimpleEntry("name", "分享"));

        KPILog.sendRealClickLog("share_click", "share_clk", "dynamic_detail", "", nvps);
    }

    public static void logShareToClick(final String name, final String type, final String feedId, final String label, final String id) {
        List nvps = new ArrayList<>();
        nvps.add(new AbstractMap.SimpleEntry("logFrom", name));
        nvps.add(new AbstractMap.SimpleEntry("videotype", type));
        nvps.add(new AbstractMap.SimpleEntry("vid", feedId));
        nvps.add(new AbstractMap.SimpleEntry("name", label));
        // id is sent as loc, and label is sent as name.
        nvps.add(new AbstractMap.SimpleEntry("loc", id));

        KPILog.sendRealClickLog("share_click", "shareto", "dynamic_detail", "", nvps);
    }
}
