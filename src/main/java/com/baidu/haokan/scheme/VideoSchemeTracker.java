/*
 * Tracks videos opened through an external scheme as a funnel of steps, from launch through feed
 * request, setup, prepare, play or error, up to app exit, and sends each step to StatsHub as a
 * JSON expose record. Sessions are kept in one shared concurrent map keyed by vid, or by topic id
 * for topic links. A start method clears the map and registers a fresh session, and later step
 * methods report only while a session for their key is still present. Most work is handed to
 * ThreadManager. Per-session flags stop repeated steps, a play step removes its session, and exit
 * reporting sends the last feed step of each open session.
 */
package com.baidu.haokan.scheme;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.stats.StatsHub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class VideoSchemeTracker {
    /**
     * The map is read both on the calling thread, in the quick isEmpty checks, and inside tasks
     * passed to ThreadManager, so it must stay a concurrent map. A key is present only between a
     * start call and the matching play step or the next clear.
     */
    public static volatile Map<String, SessionState> sessions = new ConcurrentHashMap<>();

    /**
     * Stays true until clearColdLaunch runs. Each session copies the value when it starts, so
     * later steps in that session keep the launch type it had at start time.
     */
    public static boolean coldLaunch = true;

    public static Map<String, SessionState> getSessions() {
        return sessions;
    }

    /**
     * The array is passed on as the varargs of sendEvent, so an empty array adds no other_N
     * fields.
     */
    public static void sendEventArray(String eventMap, String tab, String source, String vid, boolean cold, String[] info) {
        sendEvent(eventMap, tab, source, vid, cold, info);
    }

    public static void sendEvent(String eventMap, String tab, String source, String vid, boolean cold, String... info) {
        JSONObject data = new JSONObject();
        try {
            long duration = -1L;
            // duration stays -1, and no duration field is written, unless a session exists for vid
            // and the event name contains "feed_".
            if (!sessions.isEmpty() && sessions.containsKey(vid)) {
                SessionState state = sessions.get(vid);
                // lastEvent is set before getDuration runs, because getDuration decides from the
                // current event name. It is also the value reportExitAll later sends as step_name.
                if (eventMap.contains("feed_") && state != null) {
                    state.lastEvent = eventMap;
                    duration = state.getDuration();
                }

                // After a play step the session is removed, so every later step for this key fails
                // the containsKey checks and reportExitAll skips it.
                if (TextUtils.equals(eventMap, "feed_play") || TextUtils.equals(eventMap, "detail_play") || TextUtils.equals(eventMap, "topic_play")) {
                    sessions.remove(vid);
                }
            }

            data.put("k", "scheme_video_click");
            data.put("v", eventMap);
            // Null or empty tab, source and vid are written as "", so these keys are present in
            // every record.
            data.put("schemetab", TextUtils.isEmpty(tab) ? "" : tab);
            data.put("schemesource", TextUtils.isEmpty(source) ? "" : source);
            data.put("vid", TextUtils.isEmpty(vid) ? "" : vid);
            data.put("coldLaunch", cold ? 1 : 0);
            // For exit_app only info[0] is kept, as step_name. Other events put each element under
            // its own index: {"no_data", "1"} becomes other_0=no_data and other_1=1.
            if (info != null && info.length > 0) {
                if (eventMap.equals("exit_app")) {
                    data.put("step_name", info[0]);
                } else {
                    for (int i = 0; i < info.length; i++) {
                        data.put("other_" + i, info[i]);
                    }
                }
            }
            // Only the day is recorded, as yyyyMMdd, not a time of day.
            data.put("scheme_t", getCurrentDate());

            if (duration != -1L) {
                data.put("duration", duration);
            }
        } catch (Exception ignored) {

        }
        // The report still runs if a put above threw, so the record may hold only the fields
        // written before the exception.
        StatsHub.KpiReporter.reportExpose(data);
    }

    public static void reportSchemeStart(final SchemeBuilder builder) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // clear runs before the from check, so any scheme launch drops all earlier
                // sessions, even one that is not tracked.
                clear();
                // Only from values 1, 2 and 3 start a session.
                if (builder.getFrom() != 1 && builder.getFrom() != 2 && builder.getFrom() != 3) {
                    return;
                }

                String host = builder.getHost();
                String path = builder.getPath();
                String vid = builder.getExtraValue("vid", "");

                String start = null;
                // Picks the start event from host and path: home plus /index gives feed_start,
                // video plus /details gives detail_start, video plus /topicvideoset gives
                // topic_start.
                if (TextUtils.equals("home", host) && TextUtils.equals("/index", path)) {
                    start = "feed_start";
                } else if (TextUtils.equals("video", host) && TextUtils.equals("/details", path)) {
                    start = "detail_start";
                } else if (TextUtils.equals("video", host) && TextUtils.equals("/topicvideoset", path)) {
                    start = "topic_start";
                    // Topic sessions are keyed by topic_id. The setup, prepare, play and error
                    // reports find them through entity.contentTag when isTopic is true.
                    vid = builder.getExtraValue("topic_id", "");
                }

                // An unknown route or a missing key records nothing, but the map has already been
                // cleared.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(vid)) {
                    return;
                }

                String tab = builder.getExtraValue("tab", "");
                String source = builder.getExtraValue("source", "");

                // topicSetup, topicPrepared and lastEvent keep their defaults of false, false and
                // null.
                SessionState state = new SessionState();
                state.tab = tab;
                state.source = source;
                state.coldLaunch = isColdLaunch();
                state.playReported = false;
                state.feedRequested = false;
                state.feedNoNet = false;
                state.exitReported = false;
                state.vid = vid;
                state.beginTime = System.currentTimeMillis();

                // The session is stored before the start event is sent, so sendEvent finds it. For
                // feed_start it sets lastEvent and resets beginTime through getDuration.
                sessions.put(vid, state);
                sendEventArray(start, tab, source, vid, state.coldLaunch, new String[]{});
            }
        });
    }

    /**
     * Same as the detail branch of reportSchemeStart, but it takes vid, tab and source directly,
     * skips the from check, and still clears every existing session.
     */
    public static void reportDetailStart(final String vid, final String tab, final String source) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                clear();
                String schemeDetail = "detail_start";

                // schemeDetail is a constant, so only an empty vid can stop the session here.
                if (TextUtils.isEmpty(schemeDetail) || TextUtils.isEmpty(vid)) {
                    return;
                }
                SessionState state = new SessionState();
                state.tab = tab;
                state.source = source;
                state.coldLaunch = isColdLaunch();
                state.playReported = false;
                state.feedRequested = false;
                state.feedNoNet = false;
                state.exitReported = false;
                state.vid = vid;
                state.beginTime = System.currentTimeMillis();

                sessions.put(vid, state);
                sendEventArray(schemeDetail, tab, source, vid, state.coldLaunch, new String[]{});
            }
        });
    }

    /**
     * Reports action at most once per session through playReported. Keys without a session are
     * ignored. tab and source come from the arguments, not from the session. If action is a play
     * step name, sendEvent also removes the session.
     */
    public static void reportPlayEvent(final String action, final String vid, final String tab, final String source) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (TextUtils.isEmpty(vid)) {
                    return;
                }

                if (!getSessions().isEmpty() && getSessions().containsKey(vid)) {
                    SessionState state = getSessions().get(vid);
                    if (null == state) {
                        return;
                    }
                    if (state.playReported) {
                        return;
                    }

                    state.playReported = true;

                    boolean coldLaunch = null != state ? state.coldLaunch : true;
                    sendEventArray(action, tab, source, vid, coldLaunch, new String[]{});
                }
            }
        });
    }

    /**
     * The feedRequested flag in reportVideoStep makes this step report only once per session.
     */
    public static void reportFeedRequest(String vid) {
        reportVideoStep("feed_request", vid);
    }

    public static void reportFeedRequestFail(FeedRequestState fail, String cardType, String tplName) {
        if (fail != null && !TextUtils.isEmpty(fail.mVid)) {
            // The key is fail.mVid. cardType and tplName are sent as other_0 and other_1.
            reportVideoStep("feed_request_fail", fail.mVid, cardType, tplName);
        }
    }

    /**
     * Checks whether the scheme video is among the first three feed items and can autoplay there,
     * then reports feed_video with its position or feed_video_no_play with a reason.
     */
    public static void reportFeedVideoPlay(final List<FeedEntity> data, final String vid, final String type) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(vid)) {
                    return;
                }
                if (getSessions().isEmpty() || !getSessions().containsKey(vid)) {
                    return;
                }

                SessionState state = getSessions().get(vid);
                if (null == state) {
                    return;
                }

                String tab = state.tab;
                String source = state.source;
                boolean coldLaunch = null != state ? state.coldLaunch : true;

                // The scan uses a copy of the list taken when the task runs, and a null list is
                // treated like an empty one.
                List<FeedEntity> datas = new ArrayList<>();
                if (null != data && !data.isEmpty()) {
                    datas.addAll(data);
                }

                // Outcome codes: no_data for an empty list, no_index if none of the first items
                // match, no_auto for a matching pay column video while the autoplay style is off,
                // and excellent if an EXCELLENT item comes first.
                int index = -1;
                String noneInfo = "no_data";
                if (!datas.isEmpty()) {
                    // Example: with 5 items lookCount is 3. If item 1 is a VIDEO VideoDBEntity
                    // whose vid matches, index becomes 1 and feed_video is sent with other_0=type
                    // and other_1="1".
                    int lookCount = Math.min(3, datas.size());
                    noneInfo = "no_index";

                    for (int i = 0; i < lookCount; i++) {
                        FeedEntity feedEntity = datas.get(i);
                        if (feedEntity.getStyle() == Style.VIDEO) {
                            // 1.1 如果 vid 不为空，则需要判断是否是当前的视频索引
                            if (!TextUtils.isEmpty(vid)) {
                                // vid is never empty at this point, so only VideoDBEntity items
                                // whose vEntity.vid equals vid can match. Other VIDEO items are
                                // skipped.
                                if (feedEntity instanceof VideoDBEntity) {
                                    VideoDBEntity dbEntity = (VideoDBEntity) feedEntity;
                                    if (!TextUtils.equals(dbEntity.vEntity.vid, vid)) {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                            // 2.pay_column_video
                            if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                                // A matching pay column item while the autoplay style is off ends
                                // the scan without an index.
                                if ("pay_column_video".equals(feedEntity.tplName)) {
                                    noneInfo = "no_auto";
                                    index = -1;
                                    break;
                                }
                            }
                            index = i;
                            break;
                        } else if (feedEntity.getStyle() == Style.EXCELLENT) {
                            noneInfo = "excellent";
                            break;
                        }
                    }
                }

                // The two events order their fields differently: feed_video sends {type, index},
                // and feed_video_no_play sends {reason, type}.
                if (index > -1) {
                    sendEventArray("feed_video", tab, source, vid, coldLaunch, new String[]{type, String.valueOf(index)});
                } else {
                    sendEventArray("feed_video_no_play", tab, source, vid, coldLaunch, new String[]{noneInfo, type});
                }
            }
        });
    }

    /**
     * vid is checked here on the calling thread before the task is queued. step is checked later,
     * inside reportVideoStep.
     */
    public static void reportStepForVid(String step, String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        reportVideoStep(step, vid);
    }

    /**
     * Here type becomes other_0 with no reason field, unlike the no-play record built by
     * reportFeedVideoPlay.
     */
    public static void reportNoPlay(String vid, String type) {
        reportVideoStep("feed_video_no_play", vid, type);
    }

    /**
     * Takes the vid from the recommend config bundle. feedNoNet makes feed_no_net report only once
     * per session.
     */
    public static void reportNoNetFeed() {
        Bundle bundle = CommonConfig.getInstance().getBundle("recommend");
        if (bundle != null) {
            String vid = bundle.getString("action_back_index_feed_tab_vid");
            if (!TextUtils.isEmpty(vid)) {
                reportVideoStep("feed_no_net", vid);
            }
        }
    }

    public static void reportNoSetup(VideoEntity entity, String type) {
        if (entity != null) {
            // The entity's vid is used, never contentTag, so topic sessions keyed by topic id
            // cannot match here.
            reportVideoNoSetup(entity.vid, type);
        }
    }

    public static void reportVideoNoSetup(String value, String other) {
        if (!TextUtils.isEmpty(value)) {
            reportVideoStep("feed_video_no_setup", value, other);
        }
    }

    public static void reportVideoPlay(final int style, final boolean isTopic, final VideoEntity entity) {
        if (entity == null) {
            return;
        }
        // A quick check on the calling thread avoids queuing a task when nothing is tracked. The
        // task checks again because the map may change before it runs.
        if (sessions.isEmpty()) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    return;
                }
                if (getSessions().isEmpty()) {
                    return;
                }

                // Topic videos are looked up by contentTag to match the topic_id key stored at
                // start.
                String vid = isTopic ? entity.contentTag : entity.vid;
                if (TextUtils.isEmpty(vid) || !getSessions().containsKey(vid)) {
                    return;
                }

                SessionState state = getSessions().get(vid);
                if (null == state) {
                    return;
                }

                String tab = state.tab;
                String source = state.source;

                String step = null;
                if (isTopic) {
                    step = "topic_play";
                } else {
                    // Style 0 maps to the feed page and style 1 to the detail page. Any other
                    // style reports nothing.
                    if (style == 0) {
                        step = "feed_play";
                    } else if (style == 1) {
                        step = "detail_play";
                    }
                }
                if (TextUtils.isEmpty(step)) {
                    return;
                }
                // Sending a play step removes the session in sendEvent, so each session reports
                // play only once, independent of the playReported flag.
                sendEventArray(step, tab, source, vid, state.coldLaunch, new String[]{});
            }
        });
    }

    /**
     * Shared path for most steps. It needs a non-empty step and key and a live session. The
     * strings in other become other_0, other_1 and so on.
     */
    public static void reportVideoStep(final String step, final String value, final String... other) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(step)) {
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                if (getSessions().isEmpty()) {
                    return;
                }

                if (!getSessions().containsKey(value)) {
                    return;
                }

                SessionState state = getSessions().get(value);
                // state can be null if the session was removed between containsKey and get. The
                // record then uses "" for tab and source and true for cold launch.
                boolean coldLaunch = null != state ? state.coldLaunch : true;

                String tab = "";
                String source = "";
                if (null != state) {
                    tab = state.tab;
                    source = state.source;

                    // Only these four steps are limited to one report per session by a flag. Every
                    // other step is sent each time it is reported.
                    if (TextUtils.equals(step, "topic_video_setup")) {
                        if (state.topicSetup) {
                            return;
                        }
                        state.topicSetup = true;

                    } else if (TextUtils.equals(step, "topic_video_prepare")) {
                        if (state.topicPrepared) {
                            return;
                        }
                        state.topicPrepared = true;

                    } else if (TextUtils.equals(step, "feed_request")) {
                        if (state.feedRequested) {
                            return;
                        }
                        state.feedRequested = true;

                    } else if (TextUtils.equals(step, "feed_no_net")) {
                        if (state.feedNoNet) {
                            return;
                        }
                        state.feedNoNet = true;
                    }

                }

                sendEventArray(step, tab, source, value, coldLaunch, other);
            }
        });
    }

    /**
     * The task maps style to a setup step and then calls reportVideoStep, which queues a second
     * task, so the session checks run again there. Only topic_video_setup is limited to one
     * report.
     */
    public static void reportVideoSetup(final int style, final boolean isTopic, final VideoEntity entity) {
        if (entity == null) {
            return;
        }

        if (sessions.isEmpty()) {
            return;
        }

        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    return;
                }
                if (getSessions().isEmpty()) {
                    return;
                }

                String value = isTopic ? entity.contentTag : entity.vid;
                if (TextUtils.isEmpty(value) || !getSessions().containsKey(value)) {
                    return;
                }

                SessionState state = getSessions().get(value);
                if (null == state) {
                    return;
                }

                String step = null;
                if (isTopic) {
                    step = "topic_video_setup";
                } else {
                    if (style == 0) {
                        step = "feed_video_setup";
                    } else if (style == 1) {
                        step = "detail_video_setup";
                    }
                }
                if (TextUtils.isEmpty(step)) {
                    return;
                }
                reportVideoStep(step, value);
            }
        });
    }

    public static void reportVideoPrepare(final int style, final boolean isTopic, final VideoEntity entity) {
        if (entity == null) {
            return;
        }
        if (sessions.isEmpty()) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    return;
                }
                if (getSessions().isEmpty()) {
                    return;
                }

                // Only the first attempt, where mRetryTimes is 0, reports prepare. Retries are
                // skipped.
                if (entity.mRetryTimes != 0) {
                    return;
                }

                String value = isTopic ? entity.contentTag : entity.vid;
                if (TextUtils.isEmpty(value) || !getSessions().containsKey(value)) {
                    return;
                }

                String step = null;
                if (isTopic) {
                    step = "topic_video_prepare";
                } else {
                    if (style == 0) {
                        step = "feed_video_prepare";
                    } else if (style == 1) {
                        step = "detail_video_prepare";
                    }
                }
                if (TextUtils.isEmpty(step)) {
                    return;
                }
                // Only topic_video_prepare is limited to one report per session, through the
                // topicPrepared flag.
                reportVideoStep(step, value);
            }
        });
    }

    /**
     * Every error is reported, with retry and playId sent as other_0 and other_1.
     */
    public static void reportVideoError(final int style, final boolean isTopic, final VideoEntity entity, final int retry, final int playId) {
        if (entity == null) {
            return;
        }
        if (sessions.isEmpty()) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    return;
                }
                if (getSessions().isEmpty()) {
                    return;
                }

                String value = isTopic ? entity.contentTag : entity.vid;
                if (TextUtils.isEmpty(value) || !getSessions().containsKey(value)) {
                    return;
                }

                String step = null;
                if (isTopic) {
                    step = "topic_video_error";
                } else {
                    if (style == 0) {
                        step = "feed_video_error";
                    } else if (style == 1) {
                        step = "detail_video_error";
                    }
                }
                if (TextUtils.isEmpty(step)) {
                    return;
                }
                reportVideoStep(step, value, String.valueOf(retry), String.valueOf(playId));
            }
        });
    }

    /**
     * Skips queuing when no session exists. The task itself is reportExitAll.
     */
    public static void reportExitAsync() {
        if (sessions.isEmpty()) {
            return;
        }
        ThreadManager.getInstance().run(() -> reportExitAll());
    }

    /**
     * Runs on the calling thread and sends each record directly. Only sessions that have sent a
     * feed step have lastEvent set, so detail-only and topic-only sessions are never reported
     * here.
     */
    public static void reportExitAll() {
        if (sessions.isEmpty()) {
            return;
        }

        Collection<SessionState> data = sessions.values();
        for (SessionState state : data) {
            if (state != null) {
                if (!TextUtils.isEmpty(state.lastEvent)) {
                    if (state.exitReported) {
                        continue;
                    }
                    // The flag is set before sending, so a second call skips this session.
                    // exit_app does not contain "feed_", so sending it leaves lastEvent unchanged.
                    state.exitReported = true;

                    sendEvent("exit_app", state.tab, state.source, state.vid, state.coldLaunch, new String[]{state.lastEvent});
                }
            }
        }
    }

    public static void clear() {
        // Also called at the start of each scheme launch, so at most the newest scheme session
        // survives from one launch to the next.
        sessions.clear();
    }

    public static boolean isColdLaunch() {
        return coldLaunch;
    }

    public static void clearColdLaunch() {
        // This change is one way. Sessions started after it record coldLaunch as false.
        if (coldLaunch) {
            coldLaunch = false;
        }
    }

    public static String getCurrentDate() {
        // A new formatter is made on each call, with the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date());
    }

    /**
     * Per-key record holding the tab and source captured at start, the flags that limit repeated
     * steps, and the timing base for feed durations.
     */
    static class SessionState {
        public String tab;
        public String source;
        public boolean coldLaunch = true;
        public boolean playReported;
        public boolean topicSetup;
        public boolean topicPrepared;
        public boolean feedRequested;
        public boolean feedNoNet;
        public boolean exitReported;
        public String vid;
        public long beginTime;
        public String lastEvent;

        /**
         * Returns the milliseconds since the previous feed step of this session and moves the base
         * forward. lastEvent must already be set. Example: feed_start at t=1000 sets the base to
         * 1000 and returns -1. feed_request at t=1600 returns 600 and sets the base to 1600.
         * feed_video at t=2000 returns 400.
         */
        public long getDuration() {
            if (!lastEvent.startsWith("feed_")) {
                return -1L;
            }
            if (lastEvent.equals("feed_start")) {
                beginTime = System.currentTimeMillis();
                return -1L;
            }

            // beginTime is 0 only while it has never been set, so no duration can be computed.
            if (beginTime == 0L) {
                return -1L;
            }
            // Math.abs turns a clock that moved backwards into a positive value instead of a
            // negative one.
            long elapsed = Math.abs(System.currentTimeMillis() - beginTime);
            beginTime = System.currentTimeMillis();
            return elapsed;
        }

    }
}
