/*
 * Gives the live plugin a set of static host services: one event entry point that turns an event
 * id and a loosely typed map into statistics calls, plus thin pass-throughs for location,
 * native-library paths, AR resources, config, network and flow-saving state, small windows and the
 * activity list. Viewing time is tracked in a single static session, startPlayTimeBean. Start
 * events open that session or merge into it. End, stop and cut events log the whole seconds
 * elapsed since its startTime, then either clear the session or move startTime forward. While a
 * session is open, the handler feeds a cut event back into the same entry point every 60 seconds,
 * so long viewing is logged in one-minute slices. All of this state is static and unsynchronized.
 */
package com.baidu.haokan.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.feature.publish.AuthPackProvider;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.lbs.LocationEntity;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.live.inter.LiveSmallWindowListener;
import com.baidu.haokan.newhaokan.logic.live.LiveDataCache;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.soloader.sopathadder.SysSoLoaderUtils;
import com.baidu.megapp.install.ApkInstaller;
import com.baidu.megapp.ma.MAContextWrapper;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceItem;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePluginProvided {

    /**
     * The open viewing session, or null when none is open. Only hk_playtime_start and
     * hk_playtime_activity_start create it, and only a matching hk_playtime_end sets it back to
     * null.
     */
    public static PlayTimeBean startPlayTimeBean;
    /**
     * Begin marker for the start-live page stay time. Only startTime is used; while this is null,
     * the matching end event is ignored.
     */
    public static PlayTimeBean openStartLivePageBeginBean;
    /**
     * Begin marker for the author live-room stay time. It follows the same single-use pattern as
     * the other stay-time beans.
     */
    public static PlayTimeBean masterLiveBeginBean;
    /**
     * Begin marker for the close-live page stay time. It is cleared by its end event once a
     * duration has been logged.
     */
    public static PlayTimeBean masterCloseLiveBeginTimeBean;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that initializes
     * this class. Every cut report runs on that thread.
     */
    public static Handler handler = new Handler();
    /**
     * Sends a cut event back through onLivePluginEvent with the current time as end_time. That
     * case logs the slice and posts this runnable again, which forms the 60-second loop.
     */
    public static Runnable playTimeCutReprotRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("end_time", "" + System.currentTimeMillis());
            onLivePluginEvent("hk_playtime_cut_report", paramMap);
        }
    };

    public static void doPlayTimeCutReport() {
        // Each call queues one more delayed run. Posting twice without cancelling leaves two
        // pending runs, and each of them reschedules itself.
        handler.postDelayed(playTimeCutReprotRunnable, 60 * 1000);
    }

    public static void cancelPlayTimeCutReport() {
        // Passing null removes every callback and message queued on this handler, not only the cut
        // runnable, so anything else posted to it is dropped as well.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Mutable timing record. startTime is in epoch milliseconds. The stay-time beans set only
     * startTime and leave the string fields null.
     */
    static class PlayTimeBean {
        public String vid;
        public String roomId;
        public String liveId;
        public long startTime;//ms
        public String author;
        public String authorId;
        public String otherParams;
    }

    /**
     * 处理打点
     */
    public static void onLivePluginEvent(String eventId, Map map) {
        // These four fields are read before the switch for every event. A missing key or a null
        // map yields an empty string, never null.
        String vid = getMapValue(map, "feed_id", "");
        String roomId = getMapValue(map, "room_id", "");
        String liveId = getMapValue(map, "live_id", "");
        String otherParams = getMapValue(map, "other_params", "");
        switch (eventId) {
            case "hk_playtime_start":
                // The condition below treats the event as a repeat of the open session when no id
                // conflicts and at least one id matches. A conflict means both sides are non-empty
                // and differ. For example, with a session of liveId "a" and roomId "" and an event
                // of liveId "a" and roomId "r", neither id conflicts and liveId matches, so the
                // event merges and fills in roomId "r". An event with liveId "b" conflicts and
                // starts a new session. Two empty ids count as equal.
                boolean flag = false;//boolean flag是防止多次 hk_playtime_start 事件的
                if (startPlayTimeBean != null
                        && !((!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(startPlayTimeBean.liveId) && !TextUtils.equals(liveId, startPlayTimeBean.liveId)) ||
                        (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(startPlayTimeBean.roomId) && !TextUtils.equals(roomId, startPlayTimeBean.roomId)))
                        && (TextUtils.equals(liveId, startPlayTimeBean.liveId) || TextUtils.equals(roomId, startPlayTimeBean.roomId))) {
                    flag = true;
                }
                // The merge path only fills blank fields on the existing session. It leaves
                // startTime alone, logs no play time and does not touch the cut timer.
                if (flag) {
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    if (TextUtils.isEmpty(startPlayTimeBean.roomId) && !TextUtils.isEmpty(roomId)) {
                        startPlayTimeBean.roomId = roomId;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.liveId) && !TextUtils.isEmpty(liveId)) {
                        startPlayTimeBean.liveId = liveId;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.authorId) && !TextUtils.isEmpty(authorId)) {
                        startPlayTimeBean.authorId = authorId;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.author) && !TextUtils.isEmpty(author)) {
                        startPlayTimeBean.author = author;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.vid) && !TextUtils.isEmpty(vid)) {
                        startPlayTimeBean.vid = vid;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.otherParams) && !TextUtils.isEmpty(otherParams)) {
                        startPlayTimeBean.otherParams = otherParams;
                    }
                    // The tracker is refreshed and the read event and feed binding are logged
                    // again on every repeated start, not only on the first one.
                    LiveRoomActivityTracker.ROOM_ID = startPlayTimeBean.roomId;
                    LiveRoomActivityTracker.sourceTab = startPlayTimeBean.vid;
                    LiveStatLogger.logReadEvent(AppContext.get(), startPlayTimeBean.vid, startPlayTimeBean.roomId, startPlayTimeBean.liveId, startPlayTimeBean.author, startPlayTimeBean.otherParams);
                    LiveStatLogger.bindLiveFeedTime(startPlayTimeBean.vid, startPlayTimeBean.liveId, startPlayTimeBean.roomId, "live_detail", startPlayTimeBean.author, startPlayTimeBean.otherParams);
                    return;
                }
                if (eventId != null) {
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    // A missing start_time defaults to "0". An unparsable value also leaves ms at
                    // 0, and both cases fall back to the current time below.
                    String start_time = getMapValue(map, "start_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(start_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms == 0) {
                        ms = System.currentTimeMillis();
                    }
                    // Closes the previous, non-matching session first. It cancels its timer and
                    // logs whole seconds from the old startTime to the new start. For example, 1
                    // 000 and 126 500 give 125 seconds. If the new start is earlier, nothing is
                    // logged, but the old session is still replaced.
                    if (startPlayTimeBean != null) {
                        cancelPlayTimeCutReport();
                        if (ms >= startPlayTimeBean.startTime) {
                            long playSecond = (ms - startPlayTimeBean.startTime) / 1000;
                            LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid, startPlayTimeBean.roomId, startPlayTimeBean.liveId, startPlayTimeBean.authorId, startPlayTimeBean.author, "", "", "" + playSecond, startPlayTimeBean.otherParams);
                        }
                    }
                    // The new session takes every field from this event, including blanks, which
                    // later repeat or end events can fill in.
                    startPlayTimeBean = new PlayTimeBean();
                    startPlayTimeBean.liveId = liveId;
                    startPlayTimeBean.roomId = roomId;
                    startPlayTimeBean.vid = vid;
                    startPlayTimeBean.authorId = authorId;
                    startPlayTimeBean.author = author;
                    startPlayTimeBean.startTime = ms;
                    startPlayTimeBean.otherParams = otherParams;
                    LiveRoomActivityTracker.ROOM_ID = startPlayTimeBean.roomId;
                    LiveRoomActivityTracker.sourceTab = startPlayTimeBean.vid;
                    LiveStatLogger.logReadEvent(AppContext.get(), startPlayTimeBean.vid, startPlayTimeBean.roomId, startPlayTimeBean.liveId, startPlayTimeBean.author, startPlayTimeBean.otherParams);
                    LiveStatLogger.bindLiveFeedTime(startPlayTimeBean.vid, startPlayTimeBean.liveId, startPlayTimeBean.roomId, "live_detail", startPlayTimeBean.author, startPlayTimeBean.otherParams);
                    // Starts the one-minute cut loop for the new session.
                    doPlayTimeCutReport();
                }
                break;
            case "hk_playtime_end":
                // Uses the same matching rule as the start merge, written in its positive form:
                // each id is blank on one side or equal, and at least one id is equal.
                if (startPlayTimeBean != null && (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(startPlayTimeBean.liveId) || TextUtils.equals(liveId, startPlayTimeBean.liveId))
                        && (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(startPlayTimeBean.roomId) || TextUtils.equals(roomId, startPlayTimeBean.roomId))
                        && (TextUtils.equals(liveId, startPlayTimeBean.liveId) || TextUtils.equals(roomId, startPlayTimeBean.roomId))) {
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    // Unlike start_time, a missing end_time is not replaced by the current time.
                    // It stays 0, which is below any real startTime, so the early return keeps the
                    // session open and its timer running.
                    String end_time = getMapValue(map, "end_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(end_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms < startPlayTimeBean.startTime) {
                        return;
                    }
                    // Blank fields are filled before logging, so the final record carries ids that
                    // first appeared on the end event.
                    if (TextUtils.isEmpty(startPlayTimeBean.roomId) && !TextUtils.isEmpty(roomId)) {
                        startPlayTimeBean.roomId = roomId;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.liveId) && !TextUtils.isEmpty(liveId)) {
                        startPlayTimeBean.liveId = liveId;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.authorId) && !TextUtils.isEmpty(authorId)) {
                        startPlayTimeBean.authorId = authorId;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.author) && !TextUtils.isEmpty(author)) {
                        startPlayTimeBean.author = author;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.vid) && !TextUtils.isEmpty(vid)) {
                        startPlayTimeBean.vid = vid;
                    }
                    if (TextUtils.isEmpty(startPlayTimeBean.otherParams) && !TextUtils.isEmpty(otherParams)) {
                        startPlayTimeBean.otherParams = otherParams;
                    }
                    LiveRoomActivityTracker.ROOM_ID = "";
                    LiveRoomActivityTracker.sourceTab = "";
                    // The timer is cancelled before the final log. Clearing the bean afterwards
                    // makes later stop and cut events no-ops until a new start.
                    cancelPlayTimeCutReport();
                    // Integer division truncates, so 59 999 ms is logged as 59 seconds.
                    long playSecond = (ms - startPlayTimeBean.startTime) / 1000;
                    LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid, startPlayTimeBean.roomId, startPlayTimeBean.liveId, startPlayTimeBean.authorId, startPlayTimeBean.author, "", "", "" + playSecond, startPlayTimeBean.otherParams);
                    startPlayTimeBean = null;
                }
                break;
            case "hk_playtime_activity_start":
                // Resume handling: no play time is logged here. With no open session, one is
                // created from this event and the cut loop starts.
                if (startPlayTimeBean == null) {
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    String start_time = getMapValue(map, "start_time", "0");
                    long start_timeMs = 0;
                    try {
                        start_timeMs = Long.parseLong(start_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (start_timeMs == 0) {
                        start_timeMs = System.currentTimeMillis();
                    }
                    startPlayTimeBean = new PlayTimeBean();
                    startPlayTimeBean.liveId = liveId;
                    startPlayTimeBean.roomId = roomId;
                    startPlayTimeBean.vid = vid;
                    startPlayTimeBean.authorId = authorId;
                    startPlayTimeBean.author = author;
                    startPlayTimeBean.startTime = start_timeMs;
                    startPlayTimeBean.otherParams = otherParams;
                    LiveRoomActivityTracker.ROOM_ID = roomId;
                    LiveRoomActivityTracker.sourceTab = vid;
                    doPlayTimeCutReport();
                } else {
                    // With a session already open, only its startTime is reset, which drops any
                    // time since the last stop or cut. Its stored ids are kept, even though the
                    // tracker takes this event's roomId and vid.
                    String start_time = getMapValue(map, "start_time", "0");
                    long start_timeMs = 0;
                    try {
                        start_timeMs = Long.parseLong(start_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (start_timeMs == 0) {
                        start_timeMs = System.currentTimeMillis();
                    }
                    startPlayTimeBean.startTime = start_timeMs;
                    LiveRoomActivityTracker.ROOM_ID = roomId;
                    LiveRoomActivityTracker.sourceTab = vid;
                    // Cancel-then-post leaves exactly one pending cut run, however many resumes
                    // arrive.
                    cancelPlayTimeCutReport();
                    doPlayTimeCutReport();
                }
                break;
            case "hk_playtime_activity_stop":
                // Pause handling: logs the slice since startTime, then moves startTime to the stop
                // time so the slice is not counted again. For example, 10 000 to 70 500 logs 60
                // seconds and sets startTime to 70 500. The session stays open for a later
                // activity_start.
                if (startPlayTimeBean != null) {
                    String end_time = getMapValue(map, "end_time", "0");
                    long end_timeMs = 0;
                    try {
                        end_timeMs = Long.parseLong(end_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A missing or earlier end_time returns before the timer is cancelled, so the
                    // cut loop keeps running.
                    if (end_timeMs < startPlayTimeBean.startTime) {
                        return;
                    }
                    // Cut reports stop while paused. The next activity_start restarts them.
                    cancelPlayTimeCutReport();
                    LiveRoomActivityTracker.ROOM_ID = "";
                    LiveRoomActivityTracker.sourceTab = "";
                    long playSecond = (end_timeMs - startPlayTimeBean.startTime) / 1000;
                    LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid, startPlayTimeBean.roomId, startPlayTimeBean.liveId, startPlayTimeBean.authorId, startPlayTimeBean.author, "", "", "" + playSecond, startPlayTimeBean.otherParams);
                    startPlayTimeBean.startTime = end_timeMs;
                }
                break;
            // Periodic slice: it logs the elapsed seconds, advances startTime and posts the next
            // run. When the runnable fires, end_time is the current time.
            case "hk_playtime_cut_report":
                if (startPlayTimeBean != null) {
                    String end_time = getMapValue(map, "end_time", "0");
                    long end_timeMs = 0;
                    try {
                        end_timeMs = Long.parseLong(end_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // If the clock went backwards, this returns without rescheduling, so the cut
                    // loop stops until the next start or resume posts it again.
                    if (end_timeMs < startPlayTimeBean.startTime) {
                        return;
                    }
                    long playSecond = (end_timeMs - startPlayTimeBean.startTime) / 1000;
                    LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid, startPlayTimeBean.roomId, startPlayTimeBean.liveId, startPlayTimeBean.authorId, startPlayTimeBean.author, "", "", "" + playSecond, startPlayTimeBean.otherParams);
                    startPlayTimeBean.startTime = end_timeMs;
                    doPlayTimeCutReport();
                }
                break;
            // The interaction events from here on forward the ids read at the top of the method
            // and log without touching any session state.
            case "hk_share_click":
                LiveStatLogger.logShareClick(AppContext.get(), vid, roomId, liveId, otherParams);
                break;
            case "hk_suc_send_news"://发送评论
                LiveStatLogger.logSendNewsSuccess(AppContext.get(), vid, roomId, liveId, otherParams);
                break;
            case "hk_suc_send_gifts":
                // Gift value and id default to "0" rather than an empty string when absent.
                String gifts_value = getMapValue(map, "gifts_value", "0");
                String gifts_id = getMapValue(map, "gifts_id", "0");
                LiveStatLogger.logSendGiftSuccess(AppContext.get(), vid, gifts_id, gifts_value, roomId, liveId, otherParams);
                break;
            case "hk_follow_click":
                LiveStatLogger.logFollowClick(AppContext.get(), vid, "", roomId, liveId, otherParams);
                break;
            case "click_start_live_btn"://点击开播按钮
                LiveStatLogger.logStartLive(AppContext.get());
                break;
            case "access_open_startlive_page"://KPI访问开播标签页
                LiveStatLogger.logRecordPageAccess(AppContext.get(), otherParams);
                break;
            case "access_master_live"://KPI访问用户直播间
                LiveStatLogger.logAuthorDetailAccess(AppContext.get(), otherParams);
                break;
            // Any pending begin is overwritten, so only the latest begin before an end counts.
            case "staytime_openstartlive_page_begin":
                if (map != null) {
                    String start_time = getMapValue(map, "start_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(start_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms == 0) {
                        ms = System.currentTimeMillis();
                    }
                    openStartLivePageBeginBean = new PlayTimeBean();
                    openStartLivePageBeginBean.startTime = ms;
                }
                break;
            case "staytime_openstartlive_page_end":
                // Single use: the bean is cleared before logging, so a second end event is
                // ignored. A missing end_time returns early and leaves the begin in place.
                if (openStartLivePageBeginBean != null) {
                    String end_time = getMapValue(map, "end_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(end_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms < openStartLivePageBeginBean.startTime) {
                        return;
                    }
                    long playSecond = (ms - openStartLivePageBeginBean.startTime) / 1000;
                    openStartLivePageBeginBean = null;
                    LiveStatLogger.logRecordStayTime(AppContext.get(), "" + playSecond);
                }
                break;
            case "staytime_masterlive_begin":
                // The map null check only guards creation. getMapValue already returns the default
                // for a null map, in which case the current time is used.
                if (map != null) {
                    String start_time = getMapValue(map, "start_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(start_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms == 0) {
                        ms = System.currentTimeMillis();
                    }
                    masterLiveBeginBean = new PlayTimeBean();
                    masterLiveBeginBean.startTime = ms;
                }
                break;
            case "staytime_masterlive_end":
                // Logs the whole seconds between begin and end, then clears the marker.
                if (masterLiveBeginBean != null) {
                    String end_time = getMapValue(map, "end_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(end_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms < masterLiveBeginBean.startTime) {
                        return;
                    }
                    long playSecond = (ms - masterLiveBeginBean.startTime) / 1000;
                    masterLiveBeginBean = null;
                    LiveStatLogger.logAuthorDetailStayTime(AppContext.get(), "" + playSecond);
                }
                break;
            case "access_master_close_live":
                LiveStatLogger.logClosePageAccess(AppContext.get(), otherParams);
                break;
            // Braces scope the local variables. There is no map check here, but getMapValue
            // handles a null map, so the behaviour matches the other begin cases.
            case "staytime_master_close_live_begin": {
                String start_time = getMapValue(map, "start_time", "0");
                long ms = 0;
                try {
                    ms = Long.parseLong(start_time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (ms == 0) {
                    ms = System.currentTimeMillis();
                }
                masterCloseLiveBeginTimeBean = new PlayTimeBean();
                masterCloseLiveBeginTimeBean.startTime = ms;
                break;
            }
            case "staytime_master_close_live_end":
                // Same single-use end handling as the other stay-time timers.
                if (masterCloseLiveBeginTimeBean != null) {
                    String end_time = getMapValue(map, "end_time", "0");
                    long ms = 0;
                    try {
                        ms = Long.parseLong(end_time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (ms < masterCloseLiveBeginTimeBean.startTime) {
                        return;
                    }
                    long playSecond = (ms - masterCloseLiveBeginTimeBean.startTime) / 1000;
                    masterCloseLiveBeginTimeBean = null;
                    LiveStatLogger.logClosePageStayTime(AppContext.get(), "" + playSecond);
                }
                break;
            case "action_playstart_live":
                // author is read only for this event. The other simple events do not pass it.
                String author = getMapValue(map, "author", "");
                LiveStatLogger.logPlayStart(AppContext.get(), vid, liveId, author, otherParams);
                break;
            case "click_authorhead"://直播间点击头像区域事件
                LiveStatLogger.logAuthorHeadClick(AppContext.get(), vid);
                break;
            case "click_flower"://直播间点击鲜花事件
                LiveStatLogger.logFlowerClick(AppContext.get(), vid, liveId, otherParams);
                break;
            case "click_chatinput"://点击输入框事件
                LiveStatLogger.logChatInputClick(AppContext.get(), vid);
                break;
            case "click_gift"://点击礼物按钮事件
                LiveStatLogger.logGiftClick(AppContext.get(), vid);
                break;
            case "click_masterlive_closeBtn"://点击关闭直播按钮
                LiveStatLogger.logLiveCloseClick(AppContext.get());
                break;
            case "display_pendant":
                String pendant_id = getMapValue(map, "pendant_id", "");
                LiveStatLogger.logPendantDisplay(AppContext.get(), vid, pendant_id);
                break;
            case "click_pendant":
                String pendant_id_1 = getMapValue(map, "pendant_id", "");
                LiveStatLogger.logPendantClick(AppContext.get(), vid, liveId, pendant_id_1, otherParams);
                break;
            case "access_charmlist":
                String charm_type1 = getMapValue(map, "charm_type", "");
                LiveKpiReporter.sendListEntry(AppContext.get(), charm_type1, otherParams);
                break;
            case "access_master_charmlist":
                String charm_type2 = getMapValue(map, "charm_type", "");
                LiveKpiReporter.sendAuthorDetailEntry(AppContext.get(), charm_type2, otherParams);
                break;
            case "click_charmlist_head":
                String charm_type3 = getMapValue(map, "charm_type", "");
                String pos = getMapValue(map, "pos", "");
                LiveKpiReporter.sendListHeadClick(AppContext.get(), charm_type3, pos);
                break;
            case "followclick_charmList":
                String charm_type4 = getMapValue(map, "charm_type", "");
                String pos_1 = getMapValue(map, "pos", "");
                LiveKpiReporter.sendFollowClick(AppContext.get(), charm_type4, pos_1);
                break;
            case "display_charmlist_bar":
                String charm_type5 = getMapValue(map, "charm_type", "");
                String charmlist_action_type = getMapValue(map, "charmlist_action_type", "");
                LiveKpiReporter.sendListDisplay(AppContext.get(), charm_type5, charmlist_action_type);
                break;
            case "click_charmlist_bar":
                String charm_type6 = getMapValue(map, "charm_type", "");
                String charmlist_action_type_1 = getMapValue(map, "charmlist_action_type", "");
                LiveKpiReporter.sendListClick(AppContext.get(), charm_type6, charmlist_action_type_1);
                break;
            // quick_gift_show and quick_gift_click pass vid and roomId with the gift id. The
            // dialog events below call single-id overloads.
            case "quick_gift_show":
                String gifts_id_1 = getMapValue(map, "gifts_id", "");
                LiveGiftStatistics.logGiftPopDisplay(AppContext.get(), vid, roomId, gifts_id_1);
                break;
            case "quick_gift_click":
                String gifts_id_2 = getMapValue(map, "gifts_id", "");
                LiveGiftStatistics.logGiftDoorDisplay(AppContext.get(), vid, roomId, gifts_id_2);
                break;
            case "quick_gift_dialog_show":
                String gifts_id_3 = getMapValue(map, "gifts_id", "");
                LiveGiftStatistics.logGiftPopDisplay(AppContext.get(), gifts_id_3);
                break;
            case "quick_gift_dialog_click":
                String gifts_id_4 = getMapValue(map, "gifts_id", "");
                LiveGiftStatistics.logGiftPopClick(AppContext.get(), gifts_id_4);
                break;
            case "quick_gift_success":
                String gifts_id_5 = getMapValue(map, "gifts_id", "");
                LiveGiftStatistics.logGiftSuccess(AppContext.get(), gifts_id_5, liveId, otherParams);
                break;
            // Unknown event ids are ignored without logging anything.
            default:
                break;
        }
    }

    /**
     * 获取对应字段的值
     */
    public static String getMapValue(Map map, String key, String defaultValue) {
        // Returns the default for a null map, a missing key or a null value. Otherwise it returns
        // toString, so a Long 5000 becomes "5000".
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }

    //设置用户信息的更新
    public static void editUserInfo(String newName) {
        // The literal "fetchUserInfo" is treated as a command to reload user details. Any other
        // value, null included, is saved as the new nickname.
        if (TextUtils.equals(newName, "fetchUserInfo")) {
            UserInfoLoader.getInstance().getUserDetailInfo();
        } else {
            UserInfoLoader.getInstance().saveNickName(newName);
        }
    }

    /**
     * Used both as the plugin directory name under the host's install root and as the target
     * package for the wrapped context.
     */
    private static final String PLUGIN_PKG_NAME = "com.baidu.haokan.live";

    public static File getPluginNativeLibraryDir() {
        // Only builds the File for the plugin's "lib" directory under the install root. It does
        // not check that the directory exists.
        File pluginDir = new File(ApkInstaller.getMegappRootPath(AppContext.get()), PLUGIN_PKG_NAME);
        File nativeLibraryDir = new File(pluginDir, "lib");
        return nativeLibraryDir;
    }

    /**
     * Registers the live AR native library directory with a context targeted at the plugin
     * package. It returns false when no AR item is configured and true when the directory is
     * already registered. Otherwise it adds the directory and checks again, so the result reports
     * whether the registration took effect.
     */
    public static boolean loadSo(Context context) {
        MAContextWrapper maContext = new MAContextWrapper(context);
        maContext.setTargetPackagenameOnly(PLUGIN_PKG_NAME);

        //通过下面这个方法获取
        DuArSourceItem sourceItem = DuArSourceConfig.getLiveArSoItem();
        if (sourceItem == null) {
            return false;
        }
        if (SysSoLoaderUtils.containsNativeDir(maContext, sourceItem.getSourceFile())) {
            return true;
        }
        SysSoLoaderUtils.addNativeDir(maContext, sourceItem.getSourceFile());
        return SysSoLoaderUtils.containsNativeDir(maContext, sourceItem.getSourceFile());
    }

    public static boolean loadLibrary(String libName) {
        return true;
    }

    @Deprecated
    public static boolean isLoaded(JSONObject jsonObject) {
        return false;
    }

    @Deprecated
    public static void load(JSONObject cfg, HostInvokeCallback callback) {
    }

    public static byte[] getAuthPackCert() {
        // Returns the provider's bytes as they are, with no copy or check here.
        return AuthPackProvider.getAuthPack();
    }

    public static byte[] getFaceBeautificationData() {
        return null;
    }

    public static String getLiveSourcePath() {
        // Returns an empty string, never null, when the AR item or its source file is missing.
        DuArSourceItem duArSourceItem = DuArSourceConfig.getArSourceItem(PLUGIN_PKG_NAME, "live");
        if (duArSourceItem == null) {
            return "";
        }
        File sourceFile = duArSourceItem.getSourceFile();
        if (sourceFile == null) {
            return "";
        }
        return sourceFile.getAbsolutePath();
    }

    /**
     * Reads the cached location JSON. When the cache is empty, or both "prov" and "city" are
     * blank, it starts an asynchronous location request and returns the cache as it is, possibly
     * null or still URL-encoded. Otherwise it URL-decodes four fields and returns the
     * re-serialized JSON.
     */
    public static String getLocationJson() {
        Context context = AppContext.get();
        String cityInfo = LocationCacheManager.getInstance(context).getLocationJson(false);
        String cjs = "";
        String cls = "";
        if (cityInfo != null) {
            // A parse failure leaves cjs and cls empty, which sends control to the request branch
            // below.
            try {
                JSONObject jsobj = new JSONObject(cityInfo);
                cjs = jsobj.optString("prov");
                cls = jsobj.optString("city");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(cityInfo) || (TextUtils.isEmpty(cjs) && TextUtils.isEmpty(cls))) {
            LocationCacheManager.getInstance(context).requestLocation(new LocationCacheManager.LocationCallback2() {
                @Override
                public void onSuccess(LocationEntity entity) {
                    // A null entity is ignored and onFail does nothing, so this method never
                    // retries. The next call may request again.
                    if (entity == null) {
                        return;
                    }
                    Context context = AppContext.get();
                    // Notifies the plugin through LiveRouter once a fix arrives. The caller gets
                    // no new value from this call.
                    LiveRouter.onLocationReady(context);
                }

                @Override
                public void onFail(String error) {

                }
            });
            // This branch returns the undecoded cached string, not the decoded form.
            return cityInfo;
        } else {
            try {
                if (cityInfo != null) {
                    JSONObject jsobj = new JSONObject(cityInfo);
                    // optString returns "" for an absent key, so each of the four keys is decoded
                    // from "" if absent and written back. The returned JSON then holds all four
                    // keys.
                    decodeValue(jsobj, "prov");
                    decodeValue(jsobj, "city");
                    decodeValue(jsobj, "county");
                    decodeValue(jsobj, "street");
                    cityInfo = jsobj.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return cityInfo;
        }
    }

    /**
     * Rewrites the key in place with its URL-decoded value. It declares JSONException because put
     * does, and the caller catches it.
     */
    public static void decodeValue(JSONObject jsobj, String key) throws JSONException {
        String decodeValue = UrlUtils.decodeUrl(jsobj.optString(key));
        jsobj.put(key, decodeValue);
    }

    public static String gerCurrentTnConfig() {
        // Returns the raw stored config text, while getTnConfig below returns the processed value.
        return KpiUtils.loadTnConfigRaw(AppContext.get());
    }

    public static String getTnConfig() {
        return KpiUtils.getTnConfig(AppContext.get());
    }

    public static byte[] getV3Data() {

        return null;
    }

    public static boolean isNetworkAvailable() {
        // Reports whatever the shared network monitor currently reports.
        return NetworkMonitor.getInstance().isNetworkAvailable();
    }

    public static boolean isShouldShowNotWifiToastByAudience() {
        // Returns true when flow-saving mode is off. The audience and master variants use the same
        // rule but are kept as separate entry points.
        return !SaveFlowManager.getInstance().getSaveFlowStatus(AppContext.get());
    }

    public static boolean isShouldShowNotWifiToastByMaster() {
        return !SaveFlowManager.getInstance().getSaveFlowStatus(AppContext.get());
    }


    public static Bitmap drawableToBitmap(Drawable pDrawable) {
        return ImageUtils.drawableToBitmap(pDrawable);
    }

    public static void onLiveClose(long pLiveOnlineNum) {
        // Forwards the final online viewer count to the shared live data cache.
        LiveDataCache.getInstance().onLiveClose(pLiveOnlineNum);
    }

    /**
     * A single static slot: the last listener set wins, and it stays referenced until it is
     * replaced or set to null.
     */
    public static LiveSmallWindowListener mLiveSmallWindowListener;

    public static void requestCloseLiveSWindow() {
        // Without a registered listener, close requests are silently dropped.
        if (mLiveSmallWindowListener != null) {
            mLiveSmallWindowListener.requestCloseLiveSWindow();
        }
    }

    public static void requestClosePipSWindow() {
        // Picture-in-picture windows are closed through SmallWindowManager directly, not through
        // the registered listener.
        SmallWindowManager.requestClosePipSWindow();
    }

    public static void setLiveSmallWindowListener(LiveSmallWindowListener pLiveSmallWindowListener) {
        // Passing null unregisters the current listener.
        LivePluginProvided.mLiveSmallWindowListener = pLiveSmallWindowListener;
    }

    public static void sendLiveLaunchTime(String pReachType, long pLaunchTime) {
        // Passes the reach type and launch time straight to the KPI log.
        KPILog.sendLiveLaunchTime(pReachType, pLaunchTime);
    }

    public static List<Activity> getAllActivity() {
        // Returns the host tracker's activity list. This method makes no copy of it.
        return ActivityTracker.getAllActivity();
    }

    public static Map<String, Object> process(Map<String, Object> map) {
        Map<String, Object> resultMap = new HashMap();
        return resultMap;
    }

    public static String replaceFlvUrl(String flvUrl) {

        return flvUrl;
    }

    public static String replaceHslUrl(String hlsUrl) {

        return hlsUrl;
    }

    public static String replacePushUrl(String pushUrl) {

        return pushUrl;
    }

    public static String replaceRtmpUrl(String rtmpUrl) {

        return rtmpUrl;
    }
}
