/*
 * Shows a corner ad image over the video player once playback reaches a configured fraction of the
 * video, keeps it up for a configured number of seconds, then hides it and reports display and
 * displaytime events. onAdProgress is driven by playback position and calls showAd, which loads
 * the image, sizes the view through refreshAdVisibility and resizeAdView, and schedules hideAd on
 * a shared Handler. getCornerAdItem and the two validity checks gate showing, sizing and
 * reporting. currentVid, displayStartTime and adDuration carry state from showAd to hideAd, so
 * calls for one view are expected in show-then-hide order.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoScaleConfig;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金角标广告controller。
 */
public class CornerAdController {

    /**
     * Vid whose ad was last shown; showAd returns early while it matches, and only a hide not made
     * by the timer clears it.
     */
    public String currentVid;
    /**
     * Created lazily by scheduleHide on the calling thread's looper; holds the single pending
     * timed hide.
     */
    public Handler handler;
    public long displayStartTime; // 记录广告显示的毫秒时间戳（System.currentTimeMillis），广告隐藏时会清为 0
    /**
     * Used both as the hide delay and as the upper bound on a manual hide's reported time.
     */
    public long adDuration; // 配置的展示时长（毫秒）

    public void showAd(ImageView cornerAdViews, boolean isFullScreen, VideoEntity entity) {
        if (cornerAdViews == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentVid) && TextUtils.equals(currentVid, entity.vid)) {
            // 当前视频金角标正在展示
            return;
        }
        // Only the mode now on screen is checked, so an ad configured only for the other mode is
        // not shown.
        if (isFullScreen ? !isFullScreenAdValid(entity) : !isHalfScreenAdValid(entity)) {
            return;
        }
        currentVid = entity.vid;
        // The validity check above guarantees a non-empty list whose first item has a non-empty
        // URL.
        String imageUrl = entity.mCornerMarkAdEntity.getList().get(0).getAdData().getUrl();
        RequestOptions options = new RequestOptions();
        ImageLoaderUtil.displayImage(cornerAdViews.getContext(), imageUrl, cornerAdViews, options);
        // Must become visible first, because refreshAdVisibility returns early for a view that is
        // not visible and would skip the sizing.
        cornerAdViews.setVisibility(View.VISIBLE);
        // 调整广告大小
        refreshAdVisibility(cornerAdViews, isFullScreen, entity);
        // 记录广告显示起点，用于 displaytime
        displayStartTime = System.currentTimeMillis();
        // The configured duration is in seconds; for example 5 becomes 5000 ms.
        adDuration = entity.mCornerMarkAdEntity.getDuration() * 1000;
        // 离散数据上报：不传 time（非 displaytime）
        reportAdEvent(0, entity, isFullScreen);
        scheduleHide(cornerAdViews, entity, adDuration, isFullScreen);
    }

    /**
     * 离散型上报（display / displaytime）。
     */
    private void reportAdEvent(long displayTime, VideoEntity entity, boolean isFullScreen) {
        if (entity == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A positive displayTime marks a displaytime event and 0 marks display. hideAd always
            // passes at least 1, so a hide after 800 ms is sent as displaytime.
            json.put("k", displayTime > 0 ? "displaytime" : "display");
            json.put("v", "corner_ad");
            json.put("vid", entity.vid);
            json.put("videotype", entity.type);
            json.put("type", isFullScreen ? "fullscreen" : "halfscreen");
            if (displayTime > 0) {
                json.put("time", displayTime);
                putMonitorUrl(true, entity, json);
            } else {
                putMonitorUrl(false, entity, json);
            }
        } catch (JSONException e) {
        }
        // A JSONException is swallowed, so the event is still sent with whatever fields were added
        // before it.
        StatsHub.KpiReporter.reportTabEvent(json);
    }

    /**
     * 将监控上报链接写入 json 字段 monitor_url：reportUrl[0] 用于 display，reportUrl[1] 用于 displaytime。
     */
    private void putMonitorUrl(boolean isDisplaytime, VideoEntity entity, JSONObject json) throws JSONException {
        if (entity == null || json == null) {
            return;
        }
        VideoScaleConfig.ScreenConfigItem item = getCornerAdItem(entity);
        if (item == null) {
            return;
        }
        List<String> reportUrls = item.getReportUrl();
        if (reportUrls == null || reportUrls.isEmpty()) {
            return;
        }
        String displayUrl = reportUrls.get(0);
        // With a single URL, display events get it and displaytime events get an empty
        // monitor_url; with no URLs the field is left out.
        String displaytimeUrl = reportUrls.size() > 1 ? reportUrls.get(1) : "";
        json.put("monitor_url", isDisplaytime ? displaytimeUrl : displayUrl);
    }

    private void scheduleHide(final ImageView cornerAdViews, final VideoEntity entity, long duration, final boolean isFullScreen) {
        if (handler == null) {
            handler = new Handler();
        }
        // Drops any earlier pending hide, along with any other message on this handler, so only
        // the latest schedule fires.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A timed hide reports the full adDuration and keeps currentVid.
                hideAd(true, cornerAdViews, entity, isFullScreen);
            }
        }, duration);
    }

    /**
     * 获取角标广告配置项，不满足展示条件时返回 null。
     */
    public static VideoScaleConfig.ScreenConfigItem getCornerAdItem(VideoEntity entity) {
        if (entity == null) {
            return null;
        }
        // No corner ad in picture-in-picture, while the small-window player is active, or in young
        // mode.
        if (PictureInPictureUtils.isInPipMode(Application.get()) || SmallWindowHelper.isVideoViewActive()) {
            return null;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            return null;
        }
        VideoScaleConfig mCornerMarkAdEntity = entity.mCornerMarkAdEntity;
        if (mCornerMarkAdEntity == null || mCornerMarkAdEntity.getDuration() <= 0) {
            return null;
        }
        float startScale = mCornerMarkAdEntity.getStartScale();
        List<VideoScaleConfig.ScreenConfigItem> list = mCornerMarkAdEntity.getList();
        // startScale is a fraction of the video length and must lie in [0,1]; only the first list
        // item is ever used.
        if (startScale < 0 || startScale > 1 || list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 半屏广告是否有效：startScale 在 [0,1] 内、图片地址非空且半屏宽高有效
     */
    public static boolean isHalfScreenAdValid(VideoEntity entity) {
        VideoScaleConfig.ScreenConfigItem item = getCornerAdItem(entity);
        if (item == null) {
            return false;
        }
        VideoScaleConfig.ScreenConfigItem.AdDataEntity adData = item.getAdData();
        if (adData == null || TextUtils.isEmpty(adData.getUrl())) {
            return false;
        }
        VideoScaleConfig.ScreenConfigItem.HalfScreenConf conf = item.getHalfScreenConf();
        // Both sizes must be positive, as they become the view's width and height in resizeAdView.
        return conf != null && conf.getWidth() > 0 && conf.getHeight() > 0;
    }

    /**
     * 全屏广告是否有效：startScale 在 [0,1] 内、图片地址非空且全屏宽高有效
     */
    public static boolean isFullScreenAdValid(VideoEntity entity) {
        VideoScaleConfig.ScreenConfigItem item = getCornerAdItem(entity);
        if (item == null) {
            return false;
        }
        VideoScaleConfig.ScreenConfigItem.AdDataEntity adData = item.getAdData();
        if (adData == null || TextUtils.isEmpty(adData.getUrl())) {
            return false;
        }
        VideoScaleConfig.ScreenConfigItem.FullScreenConf conf = item.getFullScreenConf();
        // Same checks as the half-screen case, applied to the full-screen size.
        return conf != null && conf.getWidth() > 0 && conf.getHeight() > 0;
    }

    /**
     * 角标可见时按全屏/半屏配置重新设定大小，配置无效时隐藏。
     */
    public void refreshAdVisibility(ImageView cornerAdViews, boolean isFullScreen, VideoEntity entity) {
        if (cornerAdViews == null) {
            return;
        }
        if (cornerAdViews.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean isValid;
        if (isFullScreen) {
            isValid = isFullScreenAdValid(entity); // 全屏分屏有效
        } else {
            isValid = isHalfScreenAdValid(entity); // 半屏分屏有效
        }
        if (isValid) {
            // The ad stays visible and is only resized; an invalid config hides it without a
            // report or a cancelled timer.
            resizeAdView(cornerAdViews, isFullScreen, entity);
        } else {
            cornerAdViews.setVisibility(View.GONE);
        }
    }

    private void resizeAdView(ImageView cornerAdViews, boolean isFullScreen, VideoEntity entity) {
        if (cornerAdViews == null || entity == null) {
            return;
        }
        VideoScaleConfig.ScreenConfigItem item = getCornerAdItem(entity);
        if (item == null) {
            return;
        }
        int width;
        int height;
        int bottomMargin;
        // Configured sizes are in dp and converted to px below; the bottom margin is 10 dp in full
        // screen and 5 dp in half screen.
        if (isFullScreen) {
            width = item.getFullScreenConf().getWidth();
            height = item.getFullScreenConf().getHeight();
            bottomMargin = DensityUtils.dip2px(Application.get(), 10f);
        } else {
            width = item.getHalfScreenConf().getWidth();
            height = item.getHalfScreenConf().getHeight();
            bottomMargin = DensityUtils.dip2px(Application.get(), 5f);
        }
        // The cast requires the view to sit in a RelativeLayout; any other parent's params throw
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cornerAdViews.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DensityUtils.dip2px(Application.get(), width);
            layoutParams.height = DensityUtils.dip2px(Application.get(), height);
            // 根据当前分屏更新底部边距
            layoutParams.bottomMargin = bottomMargin;
            cornerAdViews.setLayoutParams(layoutParams);
        }
    }

    public void hideAd(boolean isFromRunnable, ImageView cornerAdViews, VideoEntity entity, boolean isFullScreen) {
        if (cornerAdViews != null && cornerAdViews.getVisibility() == View.VISIBLE) {
            cornerAdViews.setVisibility(View.GONE);
            long realDuration = adDuration;
            // A manual hide reports the real elapsed time capped at adDuration: with adDuration
            // 5000, a hide after 3200 ms reports 3 seconds and a hide after 7000 ms reports 5.
            if (!isFromRunnable && displayStartTime > 0) {
                long elapsed = System.currentTimeMillis() - displayStartTime;
                long maxMs = adDuration;
                realDuration = elapsed > maxMs ? maxMs : elapsed;
            }
            // 离散数据上报：传 time 秒（displaytime），不足 1 秒按 1 秒
            reportAdEvent(Math.max(1L, realDuration / 1000), entity, isFullScreen);
        }
        // Keeping currentVid after a timed hide stops onAdProgress, still inside its window, from
        // showing the ad again for this video; any other hide clears it so the ad can show again.
        if (!isFromRunnable) {
            currentVid = "";
        }
        displayStartTime = 0;
        if (handler != null) {
            // Cancels the pending timed hide so it does not run after a manual hide.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onAdProgress(ImageView cornerAdViews, boolean isFullScreen, VideoEntity videoEntity, long position, int duration) {
        if (cornerAdViews == null) {
            return;
        }
        // Passes if either mode is valid; showAd then checks the mode actually on screen.
        if (!isFullScreenAdValid(videoEntity) && !isHalfScreenAdValid(videoEntity)) {
            return;
        }
        // With startScale 0.5 and duration 60000, startTime is 30000 and showAd is called for
        // positions 30000 through 32000; the check in showAd keeps repeated calls from reshowing
        // it.
        int startTime = (int) (videoEntity.mCornerMarkAdEntity.getStartScale() * duration);
        if (position >= startTime && position <= startTime + 2000) {
            showAd(cornerAdViews, isFullScreen, videoEntity);
        }
    }
}
