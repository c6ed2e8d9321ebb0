/*
 * Sends KPI click and display logs for the small-window player, its guide and authorization pops,
 * and the auto-play setting. It also times how long the user stays in picture-in-picture or
 * background playback. Click reports build a list of key/value pairs (vid, videotype, status,
 * type) that sendClickLog carries as extras, while display reports use a JSONObject. Timing rests
 * on four static fields shared by every caller. After attach registers an instance with
 * LifeCycleHub, an activity pause marks the app as not in front and starts the timer. A resume
 * reports the elapsed seconds, clears picture-in-picture state and tells HkVideoView the app
 * resumed.
 */
package com.baidu.haokan.app.hkvideoplayer.small;

import android.text.TextUtils;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.rm.utils.LogUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小窗相关的日志埋点上报
 */
public class SmallWindowLogHelper implements LifeCycleListener {

    /**
     * 点击小窗上的 重播按钮
     */
    public static void reportReplayClick(String vid, String sourceType) {
        // An empty vid sends nothing, like the broadcast click report but unlike the other player
        // click reports.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("status", "playend"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        KPILog.sendClickLog("replay", null, "preview_windows", null, ext);
    }

    /**
     * 点击小窗上的 关闭按钮
     */
    public static void reportCloseClick(String vid, int playState, String sourceType) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        // Play state 6 is logged as playend and any other state as playing.
        if (playState == 6) { // 播放完成
            ext.add(new AbstractMap.SimpleEntry<>("status", "playend"));
        } else {
            ext.add(new AbstractMap.SimpleEntry<>("status", "playing"));
        }
        KPILog.sendClickLog("close_btn", null, "preview_windows", null, ext);
    }

    /**
     * 点击小窗上的 上一个按钮
     */
    public static void reportLastOneClick(String vid, int playState, String sourceType) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        // Same state mapping as the close report: 6 gives playend, anything else playing.
        if (playState == 6) { // 播放完成
            ext.add(new AbstractMap.SimpleEntry<>("status", "playend"));
        } else {
            ext.add(new AbstractMap.SimpleEntry<>("status", "playing"));
        }
        KPILog.sendClickLog("last_one", null, "preview_windows", null, ext);
    }

    /**
     * 点击小窗上的 下一个按钮
     */
    public static void reportNextOneClick(String vid, int playState, String sourceType) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        if (playState == 6) { // 播放完成
            ext.add(new AbstractMap.SimpleEntry<>("status", "playend"));
        } else {
            ext.add(new AbstractMap.SimpleEntry<>("status", "playing"));
        }
        KPILog.sendClickLog("next_one", null, "preview_windows", null, ext);
    }

    /**
     * 在 小窗播放时(暂停时点击(暂停)，播放时点击(播放))
     */
    public static void reportPlayStopOrBroadcast(String vid, int playState, String sourceType) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("status", "playing"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        // Play state 2 sends playstop and every other state sends broadcast, while status is
        // playing in both cases.
        KPILog.sendClickLog(playState == 2 ?
                "playstop" : "broadcast", null, "preview_windows", null, ext);
    }

    /**
     * 点击了 返回按钮
     */
    public static void reportBackAppClick(String vid, String sourceType) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("status", "playing"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        KPILog.sendClickLog("back_app", null, "preview_windows", null, ext);
    }

    /**
     * 点击了暂停按钮准备播放视频
     */
    public static void reportBroadcastClick(String vid, String sourceType) {
        // An empty vid sends nothing, as in the replay report.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry<>("status", "playing"));
        ext.add(new AbstractMap.SimpleEntry<>("type", sourceType));
        KPILog.sendClickLog("broadcast", null, "preview_windows", null, ext);
    }

    /**
     * 小窗视频展示的上报
     */
    public static void reportVideoDisplay(String vid, String tabExt) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("vid", vid);
            ext.put("type", tabExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building ext failed, in which case some keys may be missing.
        KPILog.sendDisplayLog("video", "preview_windows", "preview_windows", null, ext);
    }

    /**
     * 小窗按钮展示的曝光
     */
    public static void reportSmallWindowButtonDisplay(boolean isVideoPage, VideoEntity videoEntity) {
        // Video pages log under detail. Elsewhere the exposure is logged under index with the
        // entry's contentTag, and nothing is sent when videoEntity is null.
        if (isVideoPage) {
            KPILog.sendDisplayLog(null, "small_window_btn", "detail", null, null);
        } else {
            if (videoEntity != null) {
                KPILog.sendDisplayLog(null, "small_window_btn", "index", videoEntity.contentTag, null);
            }
        }
    }

    /**
     * Start of the current stay in milliseconds; it is only read for a log while pipTiming or
     * backgroundTiming is set.
     */
    public static long startTime;
    public static boolean pipTiming; // 是否在小窗播放模式
    public static boolean backgroundTiming; // 是否在后台播放模式
    /**
     * Set on resume and cleared on pause by onEvent; startStayTimer does nothing while it is true.
     */
    public static boolean isForeground; // 在前台

    /**
     * 启动计时器，计算用户在小窗播放和后台播放时的停留时长
     */
    public static void startStayTimer() {
        // Guards direct calls made while the app is in front; onEvent clears the flag just before
        // calling this.
        if (isForeground) {
            return;
        }
        // Picture-in-picture is checked first. If neither case holds, no flag is set, startTime is
        // left unchanged and the next report sends nothing.
        if (isSingleActivityPlaying()) { // 小窗播放
            pipTiming = true;
            startTime = System.currentTimeMillis();
        } else if (isBackgroundPlaying()) { // 后台播放
            backgroundTiming = true;
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 上报用户在小窗播放和后台播放的停留时长
     */
    public static void reportStayTimeLog() {
        // For example, startTime 10000 and now 12500 give 2500 / 1000 = 2, sent as "2". Stays
        // under one second truncate to 0 and are not sent, though the flag is still cleared.
        long second = (System.currentTimeMillis() - startTime) / 1000;
        if (pipTiming) {
            pipTiming = false;
            if (second > 0) {
                // Picture-in-picture stays are tagged picture_in_picture and background stays
                // small_windows; the else-if means the picture-in-picture flag is handled first if
                // both are set.
                KPILog.sendOutsideSmallWindowStayTimeLog(String.valueOf(second), "picture_in_picture");
            }
        } else if (backgroundTiming) {
            backgroundTiming = false;
            if (second > 0) {
                KPILog.sendOutsideSmallWindowStayTimeLog(String.valueOf(second), "small_windows");
            }
        }
    }

    /**
     * 小窗功能引导 pop 的曝光
     */
    public static void reportGuideDisplay() {
        // Guide pop reports carry no extras, unlike the authorization pop reports, which carry
        // from.
        KPILog.sendDisplayLog("pop_display", "small_window_function_guide_pop", null, null);
    }

    /**
     * 小窗功能引导 pop 的 去开启 按钮的点击
     */
    public static void reportGuideOpenClick() {
        KPILog.sendClickLog("go_open", null, "small_window_function_guide_pop", null);
    }

    /**
     * 小窗功能引导 pop 的 关闭按钮的点击
     */
    public static void reportGuideCloseClick() {
        KPILog.sendClickLog("close_btn", null, "small_window_function_guide_pop", null);
    }

    /**
     * 小窗授权引导 pop 的曝光
     */
    public static void reportAuthorizeGuideDisplay(String from) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("from", from);
            // The send sits inside the try, so it is skipped if adding from throws, unlike
            // reportVideoDisplay, which sends regardless.
            KPILog.sendDisplayLog("pop_display", "small_window_authorize_guide_pop", null, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 小窗授权引导 pop 的 去设置 按钮的点击
     */
    public static void reportAuthorizeGoSetClick(String from) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("from", from));
        KPILog.sendClickLog("go_set", null, "small_window_authorize_guide_pop", null, ext);
    }

    /**
     * 小窗授权引导 pop 的 x 按钮的点击
     */
    public static void reportAuthorizeCloseClick(String from) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("from", from));
        KPILog.sendClickLog("close_btn", null, "small_window_authorize_guide_pop", null, ext);
    }

    /**
     * 设置页中自动小窗播放开关的点击
     */
    public static void reportAutoPlaySetClick(String type) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("type", type));
        KPILog.sendClickLog("auto_small_windows_play", null, "set", null, ext);
    }

    // 当 activity 个数为 1 时，并且我们的小窗正在播放，此时用户的环境就是小窗播放
    public static boolean isSingleActivityPlaying() {
        // Exactly one started activity plus an active picture-in-picture counts as small-window
        // playback.
        return ActivityTracker.getStartedActivities().size() == 1 && PictureInPictureUtils.isPipActive();
    }

    // 当 activity 为0个时，并且视频正在播放，表示我们的 app 处于后台播放
    public static boolean isBackgroundPlaying() {
        // No started activity while any video plays counts as background playback.
        return ActivityTracker.getStartedActivities().size() == 0 && HkVideoView.isAnyVideoPlaying();
    }

    public SmallWindowLogHelper() {
    }

    /**
     * Until this registers the instance, onEvent never runs, so lifecycle-driven timing and
     * reporting do not happen.
     */
    public void attach() {
        LifeCycleHub.getInstance().addListener(this);
    }

    @Override
    public void onEvent(LifeCycleEvent sender, String event, long timestamp) {
        // Only activity lifecycle events are handled; the event string and timestamp are not used.
        if (sender instanceof ActivityLifeCycleEvent) {
            String value = ((ActivityLifeCycleEvent) sender).getValue();
            switch (value) {
                case "resume":
                    LogUtils.d("LiteStat", "SmallLogReportHelper --> resume");
                    // Set before reporting so any further startStayTimer call is ignored until the
                    // next pause.
                    isForeground = true;
                    reportStayTimeLog();
                    // 切回前台后，表示我们小窗的整个流程已经完成，可以重置小窗播放的视频信息了
                    PictureInPictureUtils.clear();
                    HkVideoView.onAppResume();
                    break;
                case "pause":
                    LogUtils.d("LiteStat", "SmallLogReportHelper --> pause");
                    // Cleared before startStayTimer, which returns at once while isForeground is
                    // true.
                    isForeground = false;
                    startStayTimer();
                    break;
                default:
                    break;
            }
        }
    }

}
