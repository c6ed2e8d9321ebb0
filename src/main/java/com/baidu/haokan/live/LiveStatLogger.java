/*
 * Builds JSON stat records for live-stream screens (playback, stay time, clicks, shares, gifts,
 * page access) and hands each to a reporter: KpiReporter.reportPlay or reportExpose,
 * KPILog.sendAccessLogBase, or, through reportLogMap, reportTabEvent or UbcEventReporter. Many
 * methods take an otherParams JSON string; addSourceParams copies its source, tab and tag keys
 * into a record as source, entry and tag, and parseOtherParams reads the same three keys into a
 * LiveEntryParams. The stay-time methods drop any duration that VersionInfo.isDurationUnderOneDay
 * rejects. bindLiveFeedTime and bindFeedTime share the static loggedRoomIds set, so a room is
 * bound to FeedTimeLog only while its id is not yet in that set.
 */
package com.baidu.haokan.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.live.model.LiveEntryParams;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.stats.StatsHub.KpiReporter;
import com.baidu.ubc.UbcEventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static.
 */
public class LiveStatLogger {
    // Rooms whose feed time has already been bound
    public static Set<String> loggedRoomIds = new HashSet<>();

    /**
     * The tag argument is put first but addSourceParams then overwrites "tag". With otherParams
     * {"tab":"feed","source":"push"} the record gets entry "feed", source "push" and tag "". The
     * report call sits outside the try, so a record is still sent after a caught JSONException.
     */
    public static void logPlayTime(Context context, String tag, String vid, String room_id,
                                   String live_id, String author_id, String author,
                                   String style, String vtime, String time, String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "playtime");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("tag", tag);
            json.put("vid", vid);
            json.put("room_id", room_id);
            json.put("live_id", live_id);
            json.put("author_id", author_id);
            json.put("author", author);
            json.put("style", style);
            json.put("vtime", vtime);
            json.put("time", time);
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Unlike the detail-page methods, otherParams is stored whole under "ext" instead of being
     * split by addSourceParams.
     */
    public static void logStayTime(Context context, String entry, String tab, String tag,
                                   String time, String incount, String outcount, String otherParams) {
        // Returns without reporting anything when the duration check fails.
        if (!VersionInfo.isDurationUnderOneDay(time))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            json.put("videotype", "live");
            json.put("entry", entry);
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("time", time);
            json.put("incount", incount);
            json.put("outcount", outcount);
            json.put("ext", otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * After the play report it also calls submitLogAsync with the same "shareto" key the share
     * methods use.
     */
    public static void logSendNewsSuccess(Context context, String vid, String room_id, String live_id,
                                          String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "suc_send_news");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("vid", vid);
            json.put("room_id", room_id);
            json.put("live_id", live_id);
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
        KpiUtils.submitLogAsync("shareto");
    }

    /**
     * The share type is recorded as "name", and "loc" is the fixed value "share_zone". No
     * otherParams are attached.
     */
    public static void logShareTo(Context context, String vid, String room_id, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "share_click");
            json.put("v", "shareto");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("tag", "");
            json.put("vid", vid);
            json.put("room_id", room_id);
            json.put("name", type);
            json.put("loc", "share_zone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
        KpiUtils.submitLogAsync("shareto");
    }

    /**
     * Although k is "click", this record goes through reportExpose, not reportPlay.
     */
    public static void logStartLive(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "start_live");
            json.put("videotype", "live");
            json.put("tab", "live_record");
            json.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Access logs carry no k/v pair and go through KPILog.sendAccessLogBase.
     */
    public static void logRecordPageAccess(Context context, String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "live");
            json.put("tab", "live_record");
            json.put("tag", "");
            LiveEntryParams otherData = parseOtherParams(otherParams);
            // For null or empty otherParams, parseOtherParams returns an empty tab, so entry falls
            // back to "my_live". The same happens when the JSON has no "tab" key, because
            // optString yields "".
            if (otherData != null && !TextUtils.isEmpty(otherData.tab)) {
                json.put("entry", otherData.tab);
            } else {
                json.put("entry", "my_live");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendAccessLogBase(json);
    }

    /**
     * Same flow as logRecordPageAccess, but the tab is "live_detail_author".
     */
    public static void logAuthorDetailAccess(Context context, String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "live");
            json.put("tab", "live_detail_author");
            json.put("tag", "");
            LiveEntryParams otherData = parseOtherParams(otherParams);
            if (otherData != null && !TextUtils.isEmpty(otherData.tab)) {
                json.put("entry", otherData.tab);
            } else {
                json.put("entry", "my_live");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendAccessLogBase(json);
    }

    /**
     * Stay time for the recording page; it is reported only when the duration check passes.
     */
    public static void logRecordStayTime(Context context, String time) {
        if (!VersionInfo.isDurationUnderOneDay(time))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            json.put("videotype", "live");
            json.put("tab", "live_record");
            json.put("tag", "");
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Stay time for the author detail page, with the same duration check as the other stay-time
     * methods.
     */
    public static void logAuthorDetailStayTime(Context context, String time) {
        if (!VersionInfo.isDurationUnderOneDay(time))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            json.put("videotype", "live");
            json.put("tab", "live_detail_author");
            json.put("tag", "");
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Same entry fallback as the other access logs, for the "live_close" tab.
     */
    public static void logClosePageAccess(Context context, String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "live");
            json.put("tab", "live_close");
            json.put("tag", "");
            LiveEntryParams otherData = parseOtherParams(otherParams);
            if (otherData != null && !TextUtils.isEmpty(otherData.tab)) {
                json.put("entry", otherData.tab);
            } else {
                json.put("entry", "my_live");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendAccessLogBase(json);
    }

    /**
     * Stay time for the close page, with the same duration gate.
     */
    public static void logClosePageStayTime(Context context, String time) {
        if (!VersionInfo.isDurationUnderOneDay(time))
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            json.put("videotype", "live");
            json.put("tab", "live_close");
            json.put("tag", "");
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Exposure of a pendant with the given id on the detail page; the tag is always empty.
     */
    public static void logPendantDisplay(Context context, String vid, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "display");
            json.put("v", "pendant");
            json.put("id", id);
            json.put("videotype", "live");
            json.put("vid", vid);
            json.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * The tag comes from otherParams through addSourceParams, not from a fixed empty string.
     */
    public static void logPendantClick(Context context, String vid, String live_id, String id,
                                       String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "click");
            json.put("v", "pendant");
            json.put("id", id);
            json.put("videotype", "live");
            json.put("vid", vid);
            json.put("live_id", live_id);
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Builds or reuses a StatisticsEntity for the room and binds it to FeedTimeLog once per room
     * id. It prefers the matching live item from the "haokan_live" channel, so the feed position
     * travels with the bind.
     */
    public static void bindLiveFeedTime(String vid, String liveId, String roomId, String tab, String author, String other) {
        // The id is marked as logged before any lookup, so a repeated call returns here even if
        // the room is not found in the feed.
        if (loggedRoomIds.contains(roomId)) {
            return;
        } else {
            loggedRoomIds.add(roomId);
        }
        LiveFeedEntity entity = null;
        ArrayList<FeedEntity> list = LiveLogic.getInstance().getChannelItems("haokan_live");
        // Stops at the first non-live item; entity is set only to the live item matching roomId
        for (int i = 0; i < list.size(); i++) {
            FeedEntity item = list.get(i);
            if (!(item instanceof LiveFeedEntity)) {
                break;
            }
            LiveFeedEntity liveItem = (LiveFeedEntity) item;
            if (TextUtils.equals(liveItem.getRoomId(), roomId)) {
                entity = liveItem;
                // The stored position is 1-based. A match at i = 2 sets both index and postindex
                // to 3.
                int curIndex = i + 1;
                entity.mFte.index = curIndex;
                entity.mFte.postindex = curIndex;
                break;
            }
        }
        // This happens when no leading live item of the channel list has this room id.
        if (entity == null) {
            entity = new LiveFeedEntity();
            entity.tplName = "";
            entity.tag = "";
            entity.vid = vid;
        }
        // Copies the entity's own template, tag and vid into mFte. For a matched feed item these
        // are the item's values, not the vid argument.
        entity.mFte.videoType = "live";
        entity.mFte.tplName = entity.tplName;
        entity.mFte.tab = tab;
        entity.mFte.tag = entity.tag;
        entity.mFte.roomId = roomId;
        entity.mFte.author = author;
        entity.mFte.vid = entity.vid;
        if (TextUtils.isEmpty(entity.mFte.roomId)) {
            entity.mFte.roomId = roomId;
        }
        // A liveId already on the matched item is kept. The argument is used only when that field
        // is empty.
        if (TextUtils.isEmpty(entity.mFte.liveId)) {
            entity.mFte.liveId = liveId;
        }
        // parseOtherParams always returns an object, so its fields can be read without a null
        // check.
        LiveEntryParams otherData = parseOtherParams(other);
        entity.mFte.source = otherData.source;
        entity.mFte.entry = otherData.tab;
        entity.mFte.tag = otherData.tag;
        if (TextUtils.isEmpty(entity.mFte.tag)) {
            entity.mFte.tag = entity.tag;
        }
        // Binds under the caller's tab and the resolved tag, so the key can differ from the
        // entity's own tag.
        FeedTimeLog.get().bind(tab, entity.mFte.tag, entity.mFte);
    }

    /**
     * Same once-per-room rule as bindLiveFeedTime, keyed on mFte.roomId. The caller's entity is
     * bound unchanged.
     */
    public static void bindFeedTime(String tab, String tag, StatisticsEntity mFte) {
        if (loggedRoomIds.contains(mFte.roomId)) {
            return;
        } else {
            loggedRoomIds.add(mFte.roomId);
        }
        FeedTimeLog.get().bind(tab, tag, mFte);
    }

    /**
     * A read event has k but no v. The trailing keys are written as empty strings so the record
     * always carries them.
     */
    public static void logReadEvent(Context context, String vid, String room_id, String live_id,
                                    String author, String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "read");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("author", author);
            json.put("vid", vid);
            json.put("live_id", live_id);
            json.put("room_id", room_id);

            json.put("type", "");
            json.put("style", "");
            json.put("ishand", "");
            json.put("vtime", "");
            json.put("rec_type", "");
            json.put("postindex", "");
            json.put("index", "");
            json.put("from_vid", "");
            json.put("tplname", "");
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Reports the start of live playback, with source, entry and tag taken from otherParams.
     */
    public static void logPlayStart(Context context, String vid, String live_id, String author,
                                    String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("author", author);
            json.put("vid", vid);
            json.put("tab", "live_detail");
            json.put("videotype", "live");
            json.put("k", "action");
            json.put("v", "playstart");
            json.put("live_id", live_id);
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Author avatar click, sent as a play report with an empty tag.
     */
    public static void logAuthorHeadClick(Context context, String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "click");
            json.put("v", "author_head");
            json.put("videotype", "live");
            json.put("vid", vid);
            json.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Unlike most detail-page clicks, this carries source data from otherParams and is sent as an
     * exposure.
     */
    public static void logFlowerClick(Context context, String vid, String live_id, String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "click");
            json.put("v", "live_flower");
            json.put("videotype", "live");
            json.put("vid", vid);
            json.put("live_id", live_id);
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Chat input click, sent as an exposure with no otherParams.
     */
    public static void logChatInputClick(Context context, String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "click");
            json.put("v", "live_chat_input");
            json.put("videotype", "live");
            json.put("vid", vid);
            json.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Gift button click. Successful sends are logged separately by logSendGiftSuccess.
     */
    public static void logGiftClick(Context context, String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "click");
            json.put("v", "live_gift");
            json.put("videotype", "live");
            json.put("vid", vid);
            json.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Close button click. It carries no vid, so the record is not tied to a video.
     */
    public static void logLiveCloseClick(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", "live_detail");
            json.put("k", "click");
            json.put("v", "live_close");
            json.put("videotype", "live");
            json.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Records the gift id and value as given, with no conversion, and is sent as a play report.
     */
    public static void logSendGiftSuccess(Context context, String vid, String id, String gifts_value, String room_id, String live_id,
                                          String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "suc_send_gifts");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("gifts_value", gifts_value);
            json.put("id", id);
            json.put("vid", vid);
            json.put("room_id", room_id);
            json.put("live_id", live_id);
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * The k "follow_click" and the fixed name label differ from plain clicks. The caller supplies
     * loc.
     */
    public static void logFollowClick(Context context, String vid, String loc, String room_id, String live_id,
                                      String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "follow_click");
            json.put("v", "follow");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("loc", loc);
            json.put("vid", vid);
            json.put("room_id", room_id);
            json.put("live_id", live_id);
            json.put("name", "关注");
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * Like logSendNewsSuccess, it also triggers submitLogAsync("shareto") after the play report.
     */
    public static void logShareClick(Context context, String vid, String room_id, String live_id,
                                     String otherParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "share_click");
            json.put("v", "share_clk");
            json.put("videotype", "live");
            json.put("tab", "live_detail");
            json.put("vid", vid);
            json.put("room_id", room_id);
            json.put("live_id", live_id);
            json.put("name", "分享");
            addSourceParams(json, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
        KpiUtils.submitLogAsync("shareto");
    }

    /**
     * Always returns a new object. Null or empty input gives source, tab and tag all "", and a
     * missing key also yields "" through optString.
     */
    public static LiveEntryParams parseOtherParams(String otherParams) {
        LiveEntryParams liveEntryParams = new LiveEntryParams();
        try {
            String source = "";
            String tab = "";
            String tag = "";
            if (!TextUtils.isEmpty(otherParams)) {
                // Malformed JSON throws here and the exception is caught. None of the three fields
                // is then assigned by this method, so they keep LiveEntryParams's own initial
                // values.
                JSONObject entry = new JSONObject(otherParams);
                Log.i("LivePlayerActivity", "@@ otherParams = " + entry);
                source = entry.optString("source");
                tab = entry.optString("tab");
                tag = entry.optString("tag");
            }
            liveEntryParams.source = source;
            liveEntryParams.tab = tab;
            liveEntryParams.tag = tag;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveEntryParams;
    }

    // Copies source, tab (as entry) and tag from the otherParams JSON into the log
    public static void addSourceParams(JSONObject json, String otherParams) {
        // All three keys are written even when empty, overwriting any entry, tag or source already
        // on json. If otherParams is malformed, the exception comes before any put, so earlier
        // values on json stay as they were.
        try {
            String source = "";
            String entry = "";
            String tag = "";
            if (!TextUtils.isEmpty(otherParams)) {
                JSONObject ent = new JSONObject(otherParams);
                source = ent.optString("source");
                entry = ent.optString("tab");
                tag = ent.optString("tag");
            }
            json.put("entry", entry);
            json.put("tag", tag);
            json.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Sends "log_data" from a map through the reporter chosen by "log_type" or "log_isPackageLog"
    public static boolean reportLogMap(Object statLogInfo) {
        // Returns false when the argument is not a HashMap or has no "log_data". Any exception
        // also returns false, such as a ClassCastException from a wrong value type or an unboxing
        // failure on a null log_type.
        try {
            if (!(statLogInfo instanceof HashMap)) {
                return false;
            }
            HashMap<String, Object> statLogMap = (HashMap<String, Object>) statLogInfo;
            if (!statLogMap.containsKey("log_data")) {
                return false;
            }
            JSONObject log_data = (JSONObject) statLogMap.get("log_data");
            if (statLogMap.containsKey("log_type")) {
                // The value must be stored as an Integer. A Long or String here throws and the
                // method returns false.
                int logType = (int) statLogMap.get("log_type");
                // Type 0 is play, 1 is exposure, 2 is tab event and 3 is the UBC live event. Any
                // other number sends nothing, yet the method still returns true.
                if (logType == 0) {
                    KpiReporter.reportPlay(log_data);
                } else if (logType == 1) {
                    KpiReporter.reportExpose(log_data);
                } else if (logType == 2) {
                    KpiReporter.reportTabEvent(log_data);
                } else if (logType == 3) {
                    UbcEventReporter.reportLiveEvent(log_data);
                }
            } else {
                // Without log_type, a missing log_isPackageLog defaults to false, so the record
                // goes to reportPlay. For example, a map holding only log_data is reported as
                // play.
                boolean isPackageLog = false;
                if (statLogMap.containsKey("log_isPackageLog")) {
                    isPackageLog = (boolean) statLogMap.get("log_isPackageLog");
                }
                if (isPackageLog) {
                    KpiReporter.reportExpose(log_data);
                } else {
                    KpiReporter.reportPlay(log_data);
                }
            }
            // True means a known map shape was handled, not that a reporter was called.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
