/*
 * Turns named live-room events, each with a map of parameters, into calls on the statistics
 * loggers. Most events map straight to one logger call. The playtime events keep one static
 * session bean, shared by every instance, that holds the live's ids and a start time in
 * milliseconds. They log the elapsed whole seconds when a session ends, pauses or is cut. While a
 * session runs, a runnable posted on the static handler 60 seconds later re-enters
 * onLivePluginEvent with hk_playtime_cut_report, which logs that chunk, moves the start forward
 * and posts again. Three page stay-time timers follow the same begin/end pattern with their own
 * static beans. When the static interceptor $ic is set, most methods first hand the call to it and
 * return early if it answers.
 */
package com.baidu.haokan.medialive.log;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.haokan.live.LiveGiftStatistics;
import com.baidu.haokan.live.LiveKpiReporter;
import com.baidu.haokan.live.LiveRoomActivityTracker;
import com.baidu.haokan.live.LiveStatLogger;
import com.baidu.rm.utils.AppContext;
import com.baidu.searchbox.live.interfaces.service.ext.ExtLiveLogService;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Map;

public class LiveLogServiceImpl implements ExtLiveLogService {
    /**
     * When non-null, the constructor, onLivePluginEvent, the two scheduling helpers and
     * getMapValue pass each call to this object first; a non-null answer replaces the method's own
     * body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * One runnable per instance, bound to this instance. It is posted on and removed from the
     * static handler shared by all instances.
     */
    public Runnable playTimeCutReprotRunnable;
    /**
     * Current playtime session. It is static, so every instance reads and replaces the same bean;
     * null means no session is running.
     */
    public static PlayTimeBean startPlayTimeBean;
    public static PlayTimeBean openStartLivePageBeginBean;
    public static PlayTimeBean masterCloseLiveBeginTimeBean;
    public static PlayTimeBean masterLiveBeginBean;
    /**
     * Shared by all instances, so cancelling on it affects cut reports scheduled by any instance.
     */
    public static Handler handler;

    static {
        // Class initialization is first offered to the registered clinit interceptor. If that
        // interceptor reports bit 1 in its flags, the handler below is not created.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        boolean intercepted = false;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1058625707,
                    "Lcom/baidu/haokan/medialive/log/LiveLogServiceImpl;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1058625707,
                            "Lcom/baidu/haokan/medialive/log/LiveLogServiceImpl;");
                    intercepted = true;
                }
            }
        }
        if (!intercepted) {
            // The no-argument Handler binds to the Looper of the thread that first initializes
            // this class.
            handler = new Handler();
        }
    }

    public LiveLogServiceImpl() {
        // When an installed interceptor takes over the constructor body, the method returns before
        // the runnable is created.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        playTimeCutReprotRunnable = new PlayTimeCutReportRunnable(this);
    }

    @Override
    public void onLivePluginEvent(String event, Map<String, ?> map) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means the event has been handled elsewhere, and
        // nothing below runs.
        if (interceptable != null && interceptable.invokeLL(1048576, this, event, map) != null) {
            return;
        }
        // Missing ids default to "", so the TextUtils.isEmpty checks below treat an absent key and
        // an empty value alike.
        String vid = getMapValue(map, "feed_id", "");
        String roomId = getMapValue(map, "room_id", "");
        String liveId = getMapValue(map, "live_id", "");
        String otherParams = getMapValue(map, "other_params", "");
        // Switching on a String throws NullPointerException for a null event. Unknown event names
        // reach default and do nothing.
        switch (event) {
            case "hk_playtime_start":   //开始播放直播，内部会开始统计播放时长
                // This is the same live as the running session: the bean keeps its start time and
                // timer, and empty fields are filled from this event but never overwritten. The
                // read event and feed binding are logged again with the merged values.
                if (startPlayTimeBean != null && isSameVideo(startPlayTimeBean.liveId, startPlayTimeBean.roomId, liveId, roomId)) {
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

                    // The tracker is given the merged bean values, not the raw event values, so an
                    // event that lacks room_id keeps the room already known.
                    LiveRoomActivityTracker.ROOM_ID = startPlayTimeBean.roomId;
                    LiveRoomActivityTracker.VID = startPlayTimeBean.vid;
                    LiveStatLogger.logReadEvent(AppContext.get(), startPlayTimeBean.vid, startPlayTimeBean.roomId,
                            startPlayTimeBean.liveId, startPlayTimeBean.author, startPlayTimeBean.otherParams);
                    LiveStatLogger.bindLiveFeedTime(startPlayTimeBean.vid, startPlayTimeBean.liveId,
                            startPlayTimeBean.roomId, "live_detail", startPlayTimeBean.author,
                            startPlayTimeBean.otherParams);
                } else {
                    // A new live, or no session at all, starts a fresh bean. A previous session
                    // is closed first: its cut reports stop and its time is logged.
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    // A missing start_time gives "0", and a non-numeric one fails parsing and
                    // leaves 0. Both cases fall back to now, so "abc" starts the session at the
                    // current time.
                    String startTimeStr = getMapValue(map, "start_time", "0");
                    long startTime = 0;
                    try {
                        startTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    // The old session is closed here, its pending cut report removed and its span
                    // logged. For example, an old start of 10000 and a new start of 75500 log
                    // "65". A new start earlier than the old one logs nothing.
                    if (startPlayTimeBean != null) {
                        cancelPlayTimeCutReport();
                        if (startTime >= startPlayTimeBean.startTime) {
                            LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid,startPlayTimeBean.roomId,
                                    startPlayTimeBean.liveId,startPlayTimeBean.authorId,startPlayTimeBean.author,
                                    "","", (startTime - startPlayTimeBean.startTime) / 1000 + "",startPlayTimeBean.otherParams);
                        }
                    }

                    // The bean is replaced outright. Fields of the previous session are not
                    // carried over even when the new event leaves them empty.
                    startPlayTimeBean = new PlayTimeBean();
                    startPlayTimeBean.liveId = liveId;
                    startPlayTimeBean.roomId = roomId;
                    startPlayTimeBean.vid = vid;
                    startPlayTimeBean.authorId = authorId;
                    startPlayTimeBean.author = author;
                    startPlayTimeBean.startTime = startTime;
                    startPlayTimeBean.otherParams = otherParams;

                    LiveRoomActivityTracker.ROOM_ID = startPlayTimeBean.roomId;
                    LiveRoomActivityTracker.VID = startPlayTimeBean.vid;
                    LiveStatLogger.logReadEvent(AppContext.get(), startPlayTimeBean.vid, startPlayTimeBean.roomId,
                            startPlayTimeBean.liveId, startPlayTimeBean.author, startPlayTimeBean.otherParams);
                    LiveStatLogger.bindLiveFeedTime(startPlayTimeBean.vid, startPlayTimeBean.liveId,
                            startPlayTimeBean.roomId, "live_detail", startPlayTimeBean.author,
                            startPlayTimeBean.otherParams);

                    // The first cut report fires 60 seconds after the session starts.
                    doPlayTimeCutReport();

                }
                break;

            case "hk_playtime_activity_start":
                // Unlike hk_playtime_start, this path logs no read event or feed binding. It only
                // opens a session when none exists.
                if (startPlayTimeBean == null) {
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    String startTimeStr = getMapValue(map, "start_time", "0");
                    long startTime = 0;
                    try {
                        startTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }

                    startPlayTimeBean = new PlayTimeBean();
                    startPlayTimeBean.liveId = liveId;
                    startPlayTimeBean.roomId = roomId;
                    startPlayTimeBean.vid = vid;
                    startPlayTimeBean.authorId = authorId;
                    startPlayTimeBean.author = author;
                    startPlayTimeBean.startTime = startTime;
                    startPlayTimeBean.otherParams = otherParams;

                    LiveRoomActivityTracker.ROOM_ID = roomId;
                    LiveRoomActivityTracker.VID = vid;
                    doPlayTimeCutReport();
                } else {
                    // With an existing bean, the ids are left as they are. A missing start_time
                    // restarts the count at the current time.
                    String startTimeStr = getMapValue(map, "start_time", "0");
                    long startTime = 0;
                    try {
                        startTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    // The ids of the existing bean are kept, but the start moves to this event's
                    // time. Any time since a preceding hk_playtime_activity_stop is therefore not
                    // counted.
                    startPlayTimeBean.startTime = startTime;
                    LiveRoomActivityTracker.ROOM_ID = roomId;
                    LiveRoomActivityTracker.VID = vid;
                    // Everything pending on the handler is removed before posting, so this path
                    // leaves one cut report scheduled.
                    cancelPlayTimeCutReport();
                    doPlayTimeCutReport();
                }
                break;

            case "hk_playtime_end":  ////结束播放直播，内部会统计播放时长的结果
                // An end event for a different live is ignored: the bean stays and its cut reports
                // keep running.
                if (startPlayTimeBean != null && isSameVideo(startPlayTimeBean.liveId, startPlayTimeBean.roomId, liveId, roomId)) {
                    String authorId = getMapValue(map, "author_id", "");
                    String author = getMapValue(map, "author", "");
                    // A missing or non-numeric end_time gives 0, which is below any real start
                    // time. It hits the break below, so nothing is logged and the session stays
                    // open.
                    String startTimeStr = getMapValue(map, "end_time", "0");
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (endTime < startPlayTimeBean.startTime) {
                        break;
                    }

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
                    // The tracker is cleared before logging because this session is over.
                    LiveRoomActivityTracker.ROOM_ID = "";
                    LiveRoomActivityTracker.VID = "";
                    cancelPlayTimeCutReport();
                    // Integer division truncates to whole seconds, so 65500 ms is logged as "65".
                    long durationTime = (endTime - startPlayTimeBean.startTime) / 1000;
                    LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid,startPlayTimeBean.roomId,
                            startPlayTimeBean.liveId,startPlayTimeBean.authorId,startPlayTimeBean.author,
                            "","", durationTime + "",startPlayTimeBean.otherParams);
                    // Nulling the bean ends the session. The next hk_playtime_start or
                    // hk_playtime_activity_start builds a new one.
                    startPlayTimeBean = null;
                }
                break;

            case "hk_playtime_activity_stop":
                // No id check here: any running session is paused.
                if (startPlayTimeBean != null) {
                    String startTimeStr = getMapValue(map, "end_time", "0");
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (endTime < startPlayTimeBean.startTime) {
                        break;
                    }
                    cancelPlayTimeCutReport();
                    LiveRoomActivityTracker.ROOM_ID = "";
                    LiveRoomActivityTracker.VID = "";
                    long durationTime = (endTime - startPlayTimeBean.startTime) / 1000;
                    LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid,startPlayTimeBean.roomId,
                            startPlayTimeBean.liveId,startPlayTimeBean.authorId,startPlayTimeBean.author,
                            "","", durationTime + "",startPlayTimeBean.otherParams);
                    // The bean and its ids are kept, but the start moves to the end time, so the
                    // span just logged is not counted again.
                    startPlayTimeBean.startTime = endTime;
                }
                break;

            // Posted by PlayTimeCutReportRunnable with end_time set to now. For example, with
            // start 0 and end 60000 it logs "60", moves the start to 60000 and posts the next
            // report.
            case "hk_playtime_cut_report":
                if (startPlayTimeBean != null) {
                    String startTimeStr = getMapValue(map, "end_time", "0");
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // An end earlier than the start returns before doPlayTimeCutReport, so no
                    // further cut report is scheduled for this session.
                    if (endTime < startPlayTimeBean.startTime) {
                        break;
                    }
                    long durationTime = (endTime - startPlayTimeBean.startTime) / 1000;
                    LiveStatLogger.logPlayTime(AppContext.get(), "", startPlayTimeBean.vid,startPlayTimeBean.roomId,
                            startPlayTimeBean.liveId,startPlayTimeBean.authorId,startPlayTimeBean.author,
                            "","", durationTime + "",startPlayTimeBean.otherParams);
                    //更新开始时间戳
                    startPlayTimeBean.startTime = endTime;
                    doPlayTimeCutReport();
                }
                break;

            case "hk_share_click":  //点击分享
                LiveStatLogger.logShareClick(AppContext.get(), vid, roomId, liveId, otherParams);
                break;

            case "hk_suc_send_news":    //发送聊天消息成功
                LiveStatLogger.logSendNewsSuccess(AppContext.get(), vid, roomId, liveId, otherParams);
                break;

            case "hk_suc_send_gifts":   //发送礼物成功
                // Gift value and id default to "0" here, where the other fields in this method
                // default to "".
                String coin = getMapValue(map, "gifts_value", "0");
                String gitfId = getMapValue(map, "gifts_id", "0");
                LiveStatLogger.logSendGiftSuccess(AppContext.get(), vid, gitfId, coin, roomId, liveId, otherParams);
                break;

            case "hk_follow_click":     //点击关注按钮
                LiveStatLogger.logFollowClick(AppContext.get(), vid, "", roomId, liveId, otherParams);
                break;

            case "click_start_live_btn":    //点击开始直播按钮
                LiveStatLogger.logStartLive(AppContext.get());
                break;

            case "access_open_startlive_page":
                LiveStatLogger.logLiveRecordEntry(AppContext.get(), otherParams);
                break;

            case "access_master_live":
                LiveStatLogger.logAuthorPageEntry(AppContext.get(), otherParams);
                break;

            case "staytime_openstartlive_page_begin"://开播页停留时长开始
                // A null map skips the update, and any earlier begin bean is kept.
                if (map != null) {

                    String startTimeStr = getMapValue(map, "start_time", "0");
                    long startTime = 0;
                    try {
                        startTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    // A second begin replaces the first, so only the latest begin time counts.
                    openStartLivePageBeginBean = new PlayTimeBean();
                    openStartLivePageBeginBean.startTime = startTime;
                }
                break;

            case "staytime_openstartlive_page_end"://开播页停留时长结束，上报停留时长=结束时间-开始时间
                if (openStartLivePageBeginBean != null) {

                    String startTimeStr = getMapValue(map, "end_time", "0");
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // An end before the begin breaks before the bean is cleared, so a later valid
                    // end can still report.
                    if (endTime < openStartLivePageBeginBean.startTime) {
                        break;
                    }
                    long durationTime = (endTime - openStartLivePageBeginBean.startTime) / 1000;
                    // Cleared before logging, so a repeated end event finds null and reports
                    // nothing.
                    openStartLivePageBeginBean = null;
                    LiveStatLogger.logLiveRecordStayTime(AppContext.get(), durationTime + "");
                }
                break;

            case "staytime_masterlive_begin"://主播在直播间停留时长开始
                // This follows the begin/end pairing of the start-live page, using
                // masterLiveBeginBean.
                if (map != null) {
                    String startTimeStr = getMapValue(map, "start_time", "0");
                    long startTime = 0;
                    try {
                        startTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    masterLiveBeginBean = new PlayTimeBean();
                    masterLiveBeginBean.startTime = startTime;
                }
                break;

            case "staytime_masterlive_end"://主播在直播间停留时长结束，上报停留时长=结束时间-开始时间
                // For example, a begin of 5000 and an end of 35999 report "30".
                if (masterLiveBeginBean != null) {
                    String startTimeStr = getMapValue(map, "end_time", "0");
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(startTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (endTime < masterLiveBeginBean.startTime) {
                        break;
                    }
                    long durationTime = (endTime - masterLiveBeginBean.startTime) / 1000;
                    masterLiveBeginBean = null;
                    LiveStatLogger.logAuthorStayTime(AppContext.get(), durationTime + "");
                }

                break;
            case "access_master_close_live":
                LiveStatLogger.logLiveCloseEntry(AppContext.get(), otherParams);
                break;
            case "staytime_master_close_live_begin"://关播页面停留时长开始
                // There is no map check here, unlike the other begin events. A null map gives the
                // default "0" and so the current time.
                String startTimeStr = getMapValue(map, "start_time", "0");
                long startTime = 0;
                try {
                    startTime = Long.parseLong(startTimeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                masterCloseLiveBeginTimeBean = new PlayTimeBean();
                masterCloseLiveBeginTimeBean.startTime = startTime;
                break;

            case "staytime_master_close_live_end"://关播页面停留时长结束，上报停留时长=结束时间-开始时间

                // This follows the same end handling as the two stay-time timers above, using
                // masterCloseLiveBeginTimeBean.
                if (masterCloseLiveBeginTimeBean != null) {
                    String endTimeStr = getMapValue(map, "end_time", "0");
                    long endTime = 0;
                    try {
                        endTime = Long.parseLong(endTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (endTime < masterCloseLiveBeginTimeBean.startTime) {
                        break;
                    }
                    long durationTime = (endTime - masterCloseLiveBeginTimeBean.startTime) / 1000;
                    masterCloseLiveBeginTimeBean = null;
                    LiveStatLogger.logLiveCloseStayTime(AppContext.get(), durationTime + "");
                }

                break;
            case "action_playstart_live":
                String author = getMapValue(map, "author", "");
                LiveStatLogger.logPlayStart(AppContext.get(), vid, liveId, author, otherParams);
                break;

            case "click_authorhead":
                LiveStatLogger.logAuthorHeadClick(AppContext.get(), vid);
                break;
            case "click_flower":
                LiveStatLogger.logFlowerClick(AppContext.get(), vid, liveId, otherParams);
                break;
            case "click_chatinput":
                LiveStatLogger.logChatInputClick(AppContext.get(), vid);
                break;
            case "click_gift":
                LiveStatLogger.logGiftClick(AppContext.get(), vid);
                break;
            case "click_masterlive_closeBtn":
                LiveStatLogger.logLiveCloseClick(AppContext.get());
                break;
            case "display_pendant": //直播间展示浮标ID
                String id = getMapValue(map, "pendant_id", "");
                LiveStatLogger.logPendantDisplay(AppContext.get(), vid, id);
                break;
            case "click_pendant":   //点击浮标
                String clickId = getMapValue(map, "pendant_id", "");
                LiveStatLogger.logPendantClick(AppContext.get(), vid, liveId, clickId, otherParams);
                break;
            case "access_charmlist":
                // These charm-list events go to LiveKpiReporter rather than LiveStatLogger, with
                // charm_type defaulting to "".
                String list_type = getMapValue(map, "charm_type", "");
                LiveKpiReporter.sendListEntry(AppContext.get(), list_type, otherParams);
                break;
            case "access_master_charmlist":
                String pg_type = getMapValue(map, "charm_type", "");
                LiveKpiReporter.sendAuthorDetailEntry(AppContext.get(), pg_type, otherParams);
                break;
            case "click_charmlist_head":
                String head_type = getMapValue(map, "charm_type", "");
                String pos = getMapValue(map, "pos", "");
                LiveKpiReporter.sendListHeadClick(AppContext.get(), head_type, pos);
                break;
            case "followclick_charmList":
                String follow_type = getMapValue(map, "charm_type", "");
                String follow_pos = getMapValue(map, "pos", "");
                LiveKpiReporter.sendFollowClick(AppContext.get(), follow_type, follow_pos);
                break;
            case "display_charmlist_bar":
                String display_type = getMapValue(map, "charm_type", "");
                // The second argument comes from charmlist_action_type, not from pos as in the two
                // cases above.
                String display_pos = getMapValue(map, "charmlist_action_type", "");
                LiveKpiReporter.sendListDisplay(AppContext.get(), display_type, display_pos);
                break;
            case "click_charmlist_bar":
                String click_type = getMapValue(map, "charm_type", "");
                String click_pos = getMapValue(map, "charmlist_action_type", "");
                LiveKpiReporter.sendListClick(AppContext.get(), click_type, click_pos);
                break;
            case "quick_gift_show"://显示快捷礼物区域的统计上报
                // Quick-gift events go to LiveGiftStatistics, with gifts_id defaulting to ""
                // rather than "0".
                String showId = getMapValue(map, "gifts_id","");

                LiveGiftStatistics.logGiftDoorDisplay(AppContext.get(),vid,roomId,showId);
                break;
            case "quick_gift_click":
                String clickId2 = getMapValue(map, "gifts_id","");
                LiveGiftStatistics.logGiftDoorClick(AppContext.get(),vid,roomId,clickId2);
                break;
            case "quick_gift_dialog_show":
                String showId2 = getMapValue(map, "gifts_id","");
                LiveGiftStatistics.logGiftPopDisplay(AppContext.get(),showId2);
                break;
            case "quick_gift_dialog_click":
                String clickId3 = getMapValue(map, "gifts_id","");
                LiveGiftStatistics.logGiftPopClick(AppContext.get(),clickId3);
                break;
            case "quick_gift_success":  //快捷礼物赠送成功的统计上报，在礼物赠送成功时
                String giftId = getMapValue(map, "gifts_id","");
                LiveGiftStatistics.logGiftSuccess(AppContext.get(),giftId,liveId,otherParams);
                break;

            default:
                break;
        }
    }

    // 同一场直播：两边都有的 liveId/roomId 不冲突，且至少有一个相同
    private static boolean isSameVideo(String beanLiveId, String beanRoomId, String liveId, String roomId) {
        // Two non-empty ids that differ mean different lives. For example, bean liveId "L1"
        // against event "L2" returns false whatever the rooms are.
        if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(beanLiveId) && !TextUtils.equals(liveId, beanLiveId)) {
            return false;
        }
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(beanRoomId) && !TextUtils.equals(roomId, beanRoomId)) {
            return false;
        }
        // Reaching here, every id present on both sides agrees, and at least one id pair must
        // still be equal. Bean ("", "R1") against event ("L2", "R1") is true through the room. Two
        // empty liveIds also count as equal.
        return TextUtils.equals(liveId, beanLiveId) || TextUtils.equals(roomId, beanRoomId);
    }

    private void doPlayTimeCutReport() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65539, this) != null) {
            return;
        }
        // Each call adds another post without removing earlier ones, which is why most callers
        // cancel first.
        handler.postDelayed(playTimeCutReprotRunnable, 60 * 1000);
    }

    private void cancelPlayTimeCutReport() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65538, this) != null) {
            return;
        }
        // A null token removes every callback and message on the static handler, including cut
        // reports posted by other instances, not only this instance's runnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds one timed session: the live's ids plus startTime in epoch milliseconds. The stay-time
     * timers set only startTime.
     */
    static class PlayTimeBean {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public String liveId;
        public String roomId;
        public String vid;
        public String authorId;
        public String author;

        public long startTime;
        public String otherParams;

        /**
         * The constructor does nothing of its own beyond offering construction to the interceptor.
         */
        public PlayTimeBean() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }
    }

    /**
     * A null map, a missing key or a null value all return defaultVal. Any other value is turned
     * into text with toString, so an Integer 42 becomes "42".
     */
    public static String getMapValue(Map<String, ?> map, String key,
                                     String defaultVal) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(65540, null, map, key, defaultVal);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        if (map == null) {
            return defaultVal;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return defaultVal;
        }

        return obj.toString();
    }

}
