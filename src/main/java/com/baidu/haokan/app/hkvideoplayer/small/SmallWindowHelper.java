/*
 * Makes the small-window playback decisions. It keeps the server's auto-play config as a raw
 * string in preferences and parses it again on each read. It counts how often the close-setting
 * tip has been shown against the limit in that config, and it decides which feed entries may play
 * in a small window. Playback state comes from HkVideoView and SmallWindowManager statics, so each
 * result reflects what the player holds at call time. increaseCloseSetTipCount must run after each
 * showing, or shouldShowCloseSetTip keeps returning true.
 */
package com.baidu.haokan.app.hkvideoplayer.small;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.PreferenceUtils2;

public class SmallWindowHelper {

    /**
     * 视频是否在播放状态
     *
     * @return true 表示正在播放视频，false表示未播放
     */
    public static boolean isVideoViewActive() {
        return HkVideoView.isAnyVideoPlaying();
    }

    /**
     * 存储定制化的 自动小窗播放配置的信息到本地
     */
    public static void saveAutoPlayConfig(String response) {
        // An empty response is ignored, so the last stored config stays in place instead of being
        // wiped.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        PreferenceUtils2.putString("key_server_small_window_auto_play", response);
    }

    /**
     * Never returns null: a missing or unparsable stored config yields a newly built default
     * entity.
     */
    public static SmallWindowConfigEntity getAutoPlayConfig() {
        return loadAutoPlayConfig(true);
    }

    /**
     * 读取本地的定制化配置
     */
    public static SmallWindowConfigEntity loadAutoPlayConfig(boolean defaultValueHandle) {
        SmallWindowConfigEntity configEntity = null;
        try {
            String resopne = PreferenceUtils2.getString("key_server_small_window_auto_play");
            if (!TextUtils.isEmpty(resopne)) {
                // A parse failure is caught below and leaves configEntity null, so with
                // defaultValueHandle false the caller gets null when nothing is stored or the JSON
                // is bad.
                configEntity = GsonUtil.fromJson(resopne, SmallWindowConfigEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultValueHandle) {
            if (configEntity == null) {
                configEntity = new SmallWindowConfigEntity();
            }
        }
        return configEntity;
    }

    /**
     * 返回当前的小窗关闭模式，固定为 1
     */
    public static int getSmallWindowCloseMode() {
        return 1;
    }

    // 关闭设置提示已展示的次数未达到配置的上限时返回 true
    public static boolean shouldShowCloseSetTip() {

        if (getSmallWindowCloseMode() != 1) {
            return false;
        }

        if (IndexImmersiveMode.isBigScreenEnabled()) {
            return false;
        }

        // This value counts how many times the tip has been shown. With a count of 2 and tipTimes
        // of 3 the method returns true; once increaseCloseSetTipCount raises the count to 3, the
        // tip is no longer offered.
        int closeMode = PreferenceUtils2.getInt("key_new_small_close_set_tip", 0);

        SmallWindowConfigEntity entity = getAutoPlayConfig();
        // 3 applies only when no entity is available; otherwise the config's getTipTimes sets the
        // limit.
        int tipTimes = 3;
        if (entity != null) {
            tipTimes = entity.getTipTimes();
        }
        if (closeMode < tipTimes) {
            return true;
        }
        return false;
    }

    public static void increaseCloseSetTipCount() {
        // Adds one to the shown count that shouldShowCloseSetTip compares against the config
        // limit.
        int closeMode = PreferenceUtils2.getInt("key_new_small_close_set_tip", 0);
        PreferenceUtils2.putInt("key_new_small_close_set_tip", closeMode + 1);
    }

    /**
     * 判断 feed 条目能否在小窗播放
     */
    public static boolean canPlayInSmallWindow(FeedEntity entity) {
        // Ad entries always qualify, video entries are judged by their VideoEntity, and every
        // other feed type is refused.
        if (entity instanceof AdEntity) {
            return true;
        }

        if (entity instanceof VideoDBEntity) {
            return canVideoPlayInSmallWindow(((VideoDBEntity) entity).vEntity);
        }
        return false;
    }

    public static boolean canVideoPlayInSmallWindow(VideoEntity videoEntity) {
        // A null VideoEntity, such as a VideoDBEntity without one, counts as playable.
        if (videoEntity == null) {
            return true;
        }
        return VideoTypeUtils.isFeedSmallVideo(videoEntity)
                || VideoTypeUtils.isAutoPlayLive(videoEntity)
                || VideoTypeUtils.isAvailable(videoEntity);
    }

    /**
     * 尝试开启小窗
     */
    public static void tryStartSmallWindow(VideoEntity cVideoEntity) {
        // 如果存在正在播放视频并且当前是广告视频，切换到小窗
        if (SmallWindowHelper.isVideoViewActive() && cVideoEntity != null && VideoTypeUtils.isAdVideo(cVideoEntity)) {
            // 广告才切换
            SmallWindowManager.switchToSmallWindow();
        }
    }

    /**
     * The entity that plays now is the one the small window takes over, while a small window
     * shows: without one, no page hands its video to a window (event 11001).
     */
    public static void markPlaying(VideoEntity entity) {
        if (SmallWindowManager.getHkVideoView() != null) {
            SmallWindowManager.setCurrentEntity(entity);
        }
    }

    /** The small window auto-play is switched on by its config. */
    public static boolean isEnabled() {
        SmallWindowConfigEntity config = getAutoPlayConfig();
        // Auto-play is on only when the config's autoPlay is exactly 1.
        return config != null && config.getAutoPlay() == 1;
    }
}
