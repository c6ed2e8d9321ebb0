/*
 * Reads PlayEndRecommendConfig to decide play-end recommendation behaviour: which mode is active,
 * when progress reaches the trigger point, whether the end is near and which tip text to show, and
 * it also posts the continue event and reports toast exposure.
 */
package com.baidu.haokan.app.hkvideoplayer.config;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.PlayEndRecommendConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.stats.KpiReporter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放回放策略 - 播放结束前/结束后的推荐逻辑入口
 */
public class PlaybackPolicy {

    // ========== 模式 ==========

    public static boolean isSeamlessMode() {
        // Mode 1 is seamless and mode 2 is play-end recommend; any other value enables neither.
        return PlayEndRecommendConfig.getInstance().getRecommendMode() == 1;
    }

    public static boolean isPlayEndRecommendMode() {
        return PlayEndRecommendConfig.getInstance().getRecommendMode() == 2;
    }

    // ========== 进度检测 ==========

    /**
     * 判断播放进度是否达到触发条件
     */
    public static boolean isProgressReached(long totalDuration, long curPosition) {
        if (totalDuration <= 0 || curPosition <= 0) {
            return false;
        }
        int type = PlayEndRecommendConfig.getInstance().getTriggerType();
        // Type 2 triggers a fixed number of seconds before the end, e.g. 60000 ms total with a 5 s
        // offset is reached past 55000 ms; type 1 triggers past a percentage, e.g. 80 percent of
        // 60000 is past 48000 ms; other types never trigger.
        if (type == 2) {
            return curPosition > totalDuration - PlayEndRecommendConfig.getInstance().getTriggerOffsetSeconds() * 1000;
        } else if (type == 1) {
            return curPosition > totalDuration * PlayEndRecommendConfig.getInstance().getTriggerPercent() / 100;
        }
        return false;
    }

    /**
     * 判断是否接近播放结束
     *
     * @param totalDuration 视频总时长 ms
     * @param curPosition   当前播放位置 ms
     * @param isAppeared    非无缝模式下直接作为结果返回
     * @return 无缝模式下剩余时长在 (0, 4000] ms 内时返回 true
     */
    public static boolean isNearEnd(long totalDuration, long curPosition, boolean isAppeared) {
        if (totalDuration <= 0 || curPosition <= 0) return false;
        if (isSeamlessMode()) {
            // Example: 60000 total at 57000 leaves 3000 ms, so true; at 60000 nothing remains, so
            // false.
            return (totalDuration - curPosition <= 4000) && (totalDuration - curPosition > 0);
        }
        return isAppeared;
    }

    // ========== 文案 ==========

    /**
     * 获取播放结束推荐浮层文案
     *
     * @param isContinus 是否连续视频
     */
    public static String getTipText(boolean isContinus) {
        if (isContinus) {
            return PlayEndRecommendConfig.getInstance().getContinuousTipText();
        } else {
            return PlayEndRecommendConfig.getInstance().getTipText();
        }
    }

    // ========== 事件 ==========

    /**
     * 发送连续视频事件（播放结束推荐模式时才发送）
     */
    public static void postContinueEvent(VideoEntity entity) {
        if (entity == null) return;
        // Same check as isPlayEndRecommendMode; the event's payload is the entity's
        // isContinusVideo value.
        if (PlayEndRecommendConfig.getInstance().getRecommendMode() == 2) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10041).setObj(entity.isContinusVideo));
        }
    }

    /**
     * 上报浮层曝光统计
     *
     * @param isSeamless 是否无缝浮层（vs 播放结束推荐浮层）
     * @param cuid       上报的 tag 值
     */
    public static void sendToastLog(boolean isSeamless, String cuid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("k", "display");
            obj.put("v", isSeamless ? "seamless_play_toast" : "playend_recommend_toast");
            obj.put("tab", "index");
            obj.put("tag", cuid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(obj);
    }

    public static String toastTag;
}
