/*
 * Builds analytics events for the mini detail video page as JSON objects and passes them to
 * KpiReporter; most are tagged videotype mv and tab mini_detail. Show, read, play-time and click
 * reports build a new object on each call. The play-performance flow goes through one static
 * CustomFlowEntity instead. initCustomFlow must run first: reportFlowEntry and addPartData add
 * part data to the flow, and reportVideoPlayPerf adds the final values, sends the log and clears
 * it, so later flow calls do nothing until initCustomFlow runs again.
 */
package com.baidu.haokan.app.feature.land;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LandReporter {
    /**
     * Shared by every flow method; null means no flow is active and their data is dropped.
     */
    public static CustomFlowEntity customFlowEntity;

    /**
     * Exposure event (k=show) sent through reportTabEvent. Any exception during building or
     * sending is swallowed, so a failed report is lost without notice. Null string arguments leave
     * their keys out, because org.json's put removes a key when the value is null.
     */
    public static void reportShow(Context context, int index, String style, String author, String vUrl,
                                  int vTime, String videoType, String entry, String videoId, String recType, String lid, String cid, String ext) {
        try {
            JSONObject data = new JSONObject();
            data.put("videotype", "mv");
            data.put("index", index);
            data.put("style", style);
            data.put("author", author);
            data.put("url", vUrl);
            data.put("vtime", vTime);
            data.put("type", videoType);
            data.put("entry", entry);
            data.put("tab", "mini_detail");
            data.put("vid", videoId);
            data.put("rec_type", recType);
            data.put("lid", lid);
            data.put("k", "show");
            data.put("protag", cid);
            data.put("ext", ext);
            KpiReporter.reportTabEvent(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Play-start event (k=read) sent through reportPlay, with the same swallowing of exceptions as
     * reportShow.
     */
    public static void reportRead(Context context, String style, String author, String videoUrl, int videoTime, String videoType, String entry, String videoId, String recType, String lid, String pos, String cid, String ext) {
        try {
            JSONObject data = new JSONObject();
            data.put("videotype", "mv");
            data.put("style", style);
            data.put("author", author);
            // The encoded video URL is added only as a fallback when videoId is null or empty.
            if (TextUtils.isEmpty(videoId)) {
                data.put("url", UrlUtils.encodeUrl(videoUrl));
            }
            data.put("vtime", videoTime);
            data.put("type", videoType);
            data.put("entry", entry);
            data.put("tab", "mini_detail");
            data.put("vid", videoId);
            data.put("rec_type", recType);
            data.put("lid", lid);
            data.put("pos", pos);
            data.put("k", "read");
            data.put("protag", cid);
            data.put("ext", ext);
            KpiReporter.reportPlay(data);
        } catch (Exception ignored) {
        }
    }

    public static void reportPlaceholder(Context context, String style, String author, String videoUrl, int vcycle, String errno, String ext) {

    }

    /**
     * Play-duration notice sent through reportPlay: play_time goes to time, video_time to vtime
     * and vcycle to cyclecount.
     */
    public static void reportPlayTime(Context context, String entry, String author,
                                      String authorId, String url, String videoId, long play_time,
                                      long video_time, int vcycle, String style, String type, String recType, String pos, String cid, String ext) {
        // Here the catch covers only building, so a JSONException still sends the fields added
        // before it.
        JSONObject data = new JSONObject();
        try {
            data.put("k", "notice");
            data.put("v", "playtime");
            data.put("videotype", "mv");
            data.put("entry", entry);
            data.put("tab", "mini_detail");
            data.put("author", author);
            data.put("author_id", authorId);
            // Same URL fallback as reportRead.
            if (TextUtils.isEmpty(videoId)) {
                data.put("url", UrlUtils.encodeUrl(url));
            }
            data.put("vid", videoId);
            data.put("rec_type", recType);
            data.put("time", play_time);
            data.put("vtime", video_time);
            data.put("cyclecount", vcycle);
            data.put("style", style);
            data.put("type", type);
            data.put("pos", pos);
            data.put("protag", cid);
            data.put("ext", ext);
        } catch (JSONException ignored) {
        }
        KpiReporter.reportPlay(data);
    }

    /**
     * Starts a new flow and replaces any entity not yet sent.
     */
    public static void initCustomFlow() {
        customFlowEntity = new CustomFlowEntity();
    }

    /**
     * Last step of the flow: records the flow's time range as v while a flow exists and fromCache
     * as 1 or 0, then calls sendCustomFlow; with no active flow the object is built and then
     * discarded.
     */
    public static void reportVideoPlayPerf(Context context, String type, boolean fromCache, String protab, String protag, String url,
                                           String vid, String style, String ext) {
        JSONObject data = new JSONObject();
        try {
            data.put("k", "perf_mv_videoplay");
            if (customFlowEntity != null) {
                data.put("v", customFlowEntity.getTimeRange());
            }
            data.put("type", type);
            data.put("fromcache", fromCache ? 1 : 0);
            data.put("protab", protab);
            data.put("protag", protag);
            data.put("url", url);
            data.put("vid", vid);
            data.put("style", style);
            data.put("ext", ext);
        } catch (JSONException e) {
        }

        sendCustomFlow(context, data);
    }

    /**
     * Adds data as custom values, sends the log with false as the second argument, then clears the
     * field so that each flow is sent at most once.
     */
    public static void sendCustomFlow(Context context, JSONObject data) {
        if (customFlowEntity != null) {
            customFlowEntity.addCustomKeyValue(data);
            customFlowEntity.sendLog(context, false);
            customFlowEntity = null;
        }
    }

    /**
     * Records an entry step as id, plus the flow's current time range as t; addPartData drops it
     * when no flow exists.
     */
    public static void reportFlowEntry(String id) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);

            if (customFlowEntity != null) {
                data.put("t", customFlowEntity.getTimeRange());
            }
        } catch (JSONException e) {
        }

        addPartData(data);
    }

    /**
     * Share-target click sent as an exposure event, with v=shareto and the chosen target in name.
     */
    public static void reportShareTo(Context context, String middle_shareto, String entry, String videoId) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "mv");
            data.put("k", "click");
            data.put("tab", "mini_detail");
            data.put("v", "shareto");
            data.put("name", middle_shareto);
            data.put("entry", entry);
            data.put("vid", videoId);
            data.put("tag", "share");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(data);
    }

    public static void reportPageClick(Context context, String v, String entry) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "mv");
            data.put("k", "click");
            data.put("v", v);
            data.put("tab", "mini_detail");
            data.put("entry", entry);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(data);
    }

    /**
     * isFollow picks v=follow, otherwise v=author, while name is always 关注.
     */
    public static void reportFollowClick(Context context, boolean isFollow, String entry, String name, String vid) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "mv");
            data.put("k", "click");
            if (isFollow) {
                data.put("v", "follow");
            } else {
                data.put("v", "author");
            }
            data.put("author", name);
            data.put("vid", vid);
            data.put("tab", "mini_detail");
            data.put("entry", entry);
            data.put("name", "关注");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(data);
    }

    public static void reportLikeClick(Context context, String v, String entry, String name, String vid) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "mv");
            data.put("k", "click");
            data.put("v", v);
            data.put("author", name);
            data.put("vid", vid);
            data.put("name", "点赞");
            data.put("tab", "mini_detail");
            data.put("entry", entry);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(data);
    }

    /**
     * Maps DetailClickType codes to v and, for the comment and share icons, a name; any other type
     * is still reported with tab and entry but no v.
     */
    public static void reportDetailClick(Context context, int type, String entry) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "mv");
            data.put("k", "click");
            if (type == DetailClickType.CLICK_COMMENT_INPUT) {
                data.put("v", "comment_input");
            } else if (type == DetailClickType.CLICK_COMMENT_ICON) {
                data.put("v", "comment_icon_click");
                data.put("name", "评论");
            } else if (type == DetailClickType.CLICK_SHARE_ICON) {
                data.put("v", "share");
                data.put("name", "分享");

            } else if (type == DetailClickType.CLICK_BACK) {
                data.put("v", "page_back");
            }
            data.put("tab", "mini_detail");
            data.put("entry", entry);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(data);
    }

    /**
     * Sent when the weak (swipe-up) guide leaves the screen: on the first swipe, or when the page
     * ends.
     */
    public static void reportExpousureEnd(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("videotype", "mv");
            data.put("k", "display_end");
            data.put("v", "weak_guide");
            data.put("tab", "mini_detail");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(data);
    }

    public static void addPartData(JSONObject data) {
        if (customFlowEntity != null) {
            customFlowEntity.addPartKeyValue(data);
        }
    }

    /**
     * Codes accepted by reportDetailClick's type argument.
     */
    public static class DetailClickType {
        public static final int CLICK_BACK = 101;
        public static final int CLICK_COMMENT_INPUT = 102;
        public static final int CLICK_COMMENT_ICON = 103;
        public static final int CLICK_SHARE_ICON = 104;
    }

}
