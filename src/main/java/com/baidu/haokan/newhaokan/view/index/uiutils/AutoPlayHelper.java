/*
 * Holds the feed's auto-play state in static fields and decides how a feed video starts.
 * loadAutoPlaySettings reads the stored type into autoPlayType, forcing 0 in young mode. It also
 * reloads the cover switch and immersive config, and notifies weakly held listeners only when auto
 * play flips between on and off. playVideo uses the effective type to choose a plain start or a
 * start with payment handling and the current mute state. Settings are spread over MMKV,
 * PreferenceUtils2 and the PrefsCache group "auto_play_ab_test"; setters write storage only, so
 * autoPlayType changes only when loadAutoPlaySettings runs again.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.graphics.drawable.Drawable;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.AbstractMap;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc: 封装视觉优化相关逻辑，包括推荐流自动播放，封面点击事件等
 */

public class AutoPlayHelper {
    public static boolean autoPlayDefault = true;
    // 推荐流自动播放类型 0 ：关 1：单视频自动播放 4 短视频（5/6 也属于此类型） 5 短视频 6 短视频 7 交替播放
    public static int autoPlayType;
    public static boolean autoPlayPaused = false;
    // 封面切换开关 0 关闭 1 播放预览
    public static boolean coverSwitchOn = false;
    // 点击封面区域直接进入详情页, -1 无配置 0 关闭 1 打开
    public static int clickDetailType = -1;
    //视频播放权限弹框是否正在被显示
    public static boolean isDialogShowing = false;
    /** Set when the next started video should post its content tag once. */
    public static boolean needPostContentTag;
    /**
     * Raised when the feed's rows changed under the player (an item removed, the auto-play switch
     * toggled), so the visible rows are checked for auto-play again.
     */
    public static boolean needAutoPlayCheck;

    public static void setNeedAutoPlayCheck(boolean need) {
        needAutoPlayCheck = need;
    }

    /** Told when a newly loaded setting turns the feed's auto play on or off. */
    public interface OnAutoPlaySwitchListener {
        /**
         * notifyAutoPlaySwitch always passes toast as false; other callers may pass true.
         */
        void autoPlaySwitch(boolean isOpen, boolean toast);
    }

    /** Held weakly: each page's player helper keeps its own listener for as long as the page lives. */
    private static final List<WeakReference<OnAutoPlaySwitchListener>> switchListeners = new ArrayList<>();

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly or it is
     * dropped at the next notify. Duplicates are not checked, so adding the same listener twice
     * makes it get called twice.
     */
    public static void addAutoPlaySwitchListener(OnAutoPlaySwitchListener listener) {
        switchListeners.add(new WeakReference<>(listener));
    }

    private static void notifyAutoPlaySwitch(boolean isOpen) {
        // An explicit iterator is used so that cleared references can be removed during the loop
        // without a ConcurrentModificationException.
        for (Iterator<WeakReference<OnAutoPlaySwitchListener>> it = switchListeners.iterator(); it.hasNext(); ) {
            OnAutoPlaySwitchListener listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                listener.autoPlaySwitch(isOpen, false);
            }
        }
    }

    /**
     * This depends only on autoPlayType being nonzero; autoPlayPaused and isDialogShowing are not
     * consulted.
     */
    public static boolean isAutoPlayActive() {
        return isAutoPlay();
    }

    /**
     * 播放视频
     */
    public static void playVideo(Integer listIndex, final VideoEntity feedEntity, int[] fitSize,
                                 Drawable blurDrawable, SerialSwitcher.SerialSwitchListener switchListener, boolean needHideCover,
                                 boolean hasSpreadAnimation, HkVideoView videoView, boolean autoStart) {
        // With no view there is nothing to start, so the failure is reported and the method
        // returns.
        if (videoView == null) {
            VideoSchemeTracker.reportNoSetup(feedEntity, "video_view_null");
            return;
        }

        // Effective type 0 means auto play is off, so the video starts without mute state or any
        // payment handling.
        if (AutoPlayHelper.getAutoPlayType() == 0) {
            videoView.startPlayback(listIndex, feedEntity, fitSize, blurDrawable, switchListener, needHideCover, hasSpreadAnimation);
            return;
        } else {
            // Before the status check, the live small window is closed, the auto-start flag is
            // recorded for statistics, and old payment views are hidden so the branch below can
            // show the right one.
            LiveSchemeHelper.requestCloseLiveSWindow();
            feedEntity.videoStatisticsEntity.isAutoStartPlay = autoStart;
            videoView.hidePaymentViews();

            // 解锁状态下，如果存在小窗，需要移除
            if (feedEntity.status != -1 && HkVideoView.isSmallWindowShowing()) {
                SmallWindowManager.removeSmallWindowOnUi();
            }

            // 未解锁
            if (feedEntity.status == 0) {
                // Status 0 shows the paywall sized to fitSize and never starts playback, so
                // fitSize must hold at least two entries here.
                videoView.moveVideoView(fitSize[0], fitSize[1]);
                videoView.showPaymentStart(feedEntity.cover_src, feedEntity.columnPrice, feedEntity.columnOriginalPrice, feedEntity.columnDiscountStatus);
                VideoSchemeTracker.reportNoSetup(feedEntity, "video_lock");
                return;
            } else if (feedEntity.status == 1) {
                // 可试看
                videoView.showPaymentBannerText(String.valueOf(feedEntity.freeLong), feedEntity.columnDiscountStatus);
                KPILog.sendDisplayLog("purchase_toast", "index", "recommend", null);
            } else if (feedEntity.status == -1) {
                // 已解锁，直接释放掉解锁页
                videoView.pausePaymentCountdown();
            }

            // Statuses not handled above, such as 2, reach this line with no payment UI change and
            // start with the player's current mute state.
            videoView.startPlayback(listIndex, feedEntity, fitSize, blurDrawable, switchListener, needHideCover, hasSpreadAnimation, HkVideoManager.getInstance().isPlayerMute());
        }
    }

    /**
     * Because isAutoPlayActive is just autoPlayType != 0, this returns autoPlayType unchanged in
     * every case: 5 gives 5 and 0 gives 0.
     */
    public static int getAutoPlayType() {
        if (isAutoPlayActive()) {
            return autoPlayType;
        }
        return 0;
    }


    public static void setPlayPageFeed(HkVideoView videoView) {
        if (videoView == null) {
            return;
        }
        videoView.setPlayPageType(1);
    }

    public static void releaseVideoView(HkVideoView videoView) {
        if (videoView == null) {
            return;
        }
        videoView.resetPlayPageTypeToDefault();
    }

    /**
     * Settings are loaded before the state log, so the log sees the current type. The allowed flag
     * is written only while auto play is on and the key is absent, so an existing stored value is
     * never overwritten.
     */
    public static void initAutoPlay() {
        loadAutoPlaySettings();
        sendAutoPlayStateLog();
        if (isAutoPlay()) {
            if (!PreferenceUtils2.contains("feed_auto_play_is_allowed")) {
                setFeedAutoPlayAllowed(true);
            }
        }
    }

    // 筛选出自动播放打点（选择自动播放场景）
    public static void sendAutoPlayStateLog() {
        // Types 1 and 7 count as on only through the stored "auto_play_switch" flag, while types
        // 4, 5 and 6 count on their own. Big-screen mode wins over both and logs "daping".
        boolean autoPlayOn = getBoolean("auto_play_switch", false) || isAutoPlayStyleOn();
        // The raw List holds key/value SimpleEntry pairs, which are sent as the log's fields.
        List logList = new ArrayList<>();
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            logList.add(new AbstractMap.SimpleEntry<String, String>("type", "daping"));
        } else if (autoPlayOn) {
            logList.add(new AbstractMap.SimpleEntry<String, String>("type", "open"));
        } else {
            logList.add(new AbstractMap.SimpleEntry<String, String>("type", "0"));
        }
        logList.add(new AbstractMap.SimpleEntry<String, String>("tab", "set"));

        KPILog.sendNoticeLog("autoplay_state", logList);
    }

    /**
     * 是否开启自动播放
     */
    public static boolean isAutoPlayStyleOn() {
        // Type four also reads true in big-screen mode, so this can be true while autoPlayType is
        // 0.
        return isAutoPlayTypeFour() || isAutoPlayTypeFive() || isAutoPlayTypeSix();
    }

    /**
     * 是否开启自动播放
     */
    public static boolean isAutoPlay() {
        return autoPlayType != 0;
    }

    /**
     * 加载自动播放配置
     */
    public static void loadAutoPlaySettings() {
        // The on/off state is captured before reloading so listeners fire only on a transition: 0
        // to 4 notifies true, while 4 to 5 notifies nothing.
        boolean wasOn = isAutoPlay();
        // Young mode forces 0 and skips the cover and immersive reload, so coverSwitchOn keeps
        // whatever value it had before.
        autoPlayType = YoungModeManager.getInstance().isYoungMode() ? 0 : getFeedAutoPlayType();
        if (!YoungModeManager.getInstance().isYoungMode()) {
            coverSwitchOn = getInt("cover_switch", 0) == 1;
            IndexImmersiveMode.loadImmersiveConfig();
        }
        if (wasOn != isAutoPlay()) {
            notifyAutoPlaySwitch(isAutoPlay());
        }
    }

    /**
     * 单视频或交替自动播放是否选中
     */
    public static boolean isSpecialAutoPlay() {
        return isAutoPlayTypeSingle() || isAutoPlayTypeAlternate();
    }

    /**
     * 单视频自动播放是否选中
     */
    public static boolean isAutoPlayTypeSingle() {
        return autoPlayType == 1;
    }

    /**
     * 交替自动播放是否选中
     */
    public static boolean isAutoPlayTypeAlternate() {
        return autoPlayType == 7;
    }

    /**
     * 短视频5或者短视频6自动播放是否选中
     */
    public static boolean isAutoPlayTypeFiveOrSix() {
        return isAutoPlayTypeFive() || isAutoPlayTypeSix();
    }

    /**
     * 短视频自动播放是否选中
     */
    public static boolean isAutoPlayTypeFour() {
        return autoPlayType == 4 || IndexImmersiveMode.isBigScreenEnabled();
    }

    public static boolean isAutoPlayTypeFive() {
        return autoPlayType == 5;
    }

    public static boolean isAutoPlayTypeSix() {
        return autoPlayType == 6;
    }


    /**
     * This only persists the type; call loadAutoPlaySettings for autoPlayType to follow.
     */
    public static void setFeedAutoPlayType(int autoPlayType) {
        MMKVHelper.getInstance().encode("", "feed_auto_play_type", Integer.valueOf(autoPlayType));
    }

    /**
     * A missing key is first imported from shared preferences and then read, with 4 as the default
     * in both steps. A fresh install therefore gets type 4.
     */
    public static int getFeedAutoPlayType() {
        if (!MMKVHelper.getInstance().hasKey("", "feed_auto_play_type")) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("", "feed_auto_play_type", 4);
        }
        return MMKVHelper.getInstance().decodeInt("", "feed_auto_play_type", 4);
    }

    public static void setFeedAutoPlayAllowed(boolean allow) {
        PreferenceUtils2.putBoolean("feed_auto_play_is_allowed", allow);
    }

    public static void setAutoPlayAbSwitch(int abSwitch) {
        PrefsCache.putInt3("auto_play_ab_test", "cutton_switch", abSwitch);
    }

    public static boolean isAbTestSwitchOn() {
        // An unset value defaults to 1, so the switch is on unless another value was stored;
        // big-screen mode forces true.
        return PrefsCache.getInt3("auto_play_ab_test", "cutton_switch", 1) == 1 || IndexImmersiveMode.isBigScreenEnabled();
    }

    public static boolean isFeedAutoPlayAllowed() {
        // This defaults to true, so clearing the key brings back the allowed state.
        return PreferenceUtils2.getBoolean("feed_auto_play_is_allowed", true);
    }

    public static boolean isFeedAutoPlayAlreadySet() {
        return PreferenceUtils2.getBoolean("feed_auto_play_is_already_set", false);
    }

    /**
     * 配置信息存储
     */
    public static void putBoolean(String key, boolean value) {
        // These helpers share the "auto_play_ab_test" group with the cover_switch, click_detail
        // and auto_play_switch keys read elsewhere in this class.
        PrefsCache.putBoolean3("auto_play_ab_test", key, value);
    }

    public static boolean getBoolean(String key, boolean value) {
        return PrefsCache.getBoolean3("auto_play_ab_test", key, value);
    }

    public static void putInt(String key, int value) {
        PrefsCache.putInt3("auto_play_ab_test", key, value);
    }

    public static int getInt(String key, int value) {
        return PrefsCache.getInt3("auto_play_ab_test", key, value);
    }

    /**
     * 通过线程调度清除配置
     */
    public static void scheduleClearPrefs() {
        // Clearing runs through ThreadManager instead of on the caller's thread.
        ThreadManager.getInstance().run(AutoPlayHelper::clearAutoPlayPrefs);
    }

    /**
     * 后台线程中清除配置信息
     */
    public static void clearAutoPlayPrefs() {
        // Exceptions are caught and printed, so a failed clear never propagates to the thread that
        // runs it.
        try {
            PreferenceUtils2.clearString("feed_auto_play_is_allowed");
            PreferenceUtils2.clearString("feed_auto_play_is_already_set");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAutoPlayPaused(boolean paused) {
        autoPlayPaused = paused;
    }

    public static boolean isClickDetailEnabled() {
        // A value of -1 marks the cache as unloaded. The first call reads "click_detail" (default
        // 0), and later calls reuse it, so stored changes are not seen until clickDetailType is
        // reset to -1.
        if (clickDetailType == -1) {
            clickDetailType = getInt("click_detail", 0);
        }
        return clickDetailType == 1;
    }
}
