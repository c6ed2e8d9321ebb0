/*
 * Drives the video-hall ad. It owns a front ad view, registers itself with an AdHost as that
 * page's callback, and uses TvUserGate, TvAdConfig and AdQueue to decide whether an ad is shown
 * and whether the host is paused. On page show it either fetches ahead during a channel's no-ad
 * time or loads an ad whose result comes back through AdLoadHandler, which shows it only if the
 * channel is still current. The adShowing flag is the shared state that back and switch handling
 * read. Clicks on the view go through AdFrontClickHandler to stop timers or dismiss the ad.
 */
package com.baidu.haokan.ad.videofall;

import android.content.Context;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.entity.TvNoAdTimeEntity;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VideoFallAdController implements AdPageCallback {

    private AdHost host;
    private AdFrontView adView;
    private VideoFallAd adData;
    private AdFrontView.AdClickListener frontClickListener;
    private boolean adShowing;

    public static VideoFallAdController create(Context context) {
        return new VideoFallAdController(context);
    }

    /**
     * A null context leaves adView null, and the methods that touch the view check for that.
     */
    private VideoFallAdController(Context context) {
        frontClickListener = new AdFrontClickHandler(this);
        if (context != null) {
            adView = new AdFrontView(context);
            adView.setmAdClickListener(frontClickListener);
            adView.hide();
        }
    }

    /**
     * Call after create: it hands the view to the host and registers this controller as the host's
     * page callback, so the host can forward lifecycle events.
     */
    public void bindHost(AdHost host) {
        this.host = host;
        attachAdView();
        bindItvCallback();
    }

    @Override
    public void onRefresh() {
        prepareAd();
    }

    @Override
    public void onPageShow() {
        onPageShown();
    }

    /**
     * Consumes the back press whenever adShowing is set, after acting on the view's timer through
     * pauseAdView.
     */
    @Override
    public boolean onBackPressed() {
        if (adShowing) {
            pauseAdView();
            return true;
        }
        return false;
    }

    /**
     * Consumes a switch only while adShowing is set, after acting on the timer through playAdView.
     */
    @Override
    public boolean onSwitch() {
        if (adShowing) {
            playAdView();
            return true;
        }
        return false;
    }

    @Override
    public boolean isAdShowing() {
        return adShowing;
    }

    @Override
    public void onPageHide() {
        pauseIfNeeded();
    }

    /**
     * Uses the same gate as onPageShown. Type 2 always pauses the host; type 1 pauses only while
     * AdQueue still holds entries, so type 1 with an empty queue returns without pausing.
     */
    private void pauseIfNeeded() {
        if (TvUserGate.getInstance().allowed || TvAdConfig.getInstance().isNoAd()) {
            return;
        }
        if (TvAdConfig.getInstance().isAdTypeTwo() ||
                (TvAdConfig.getInstance().isAdTypeOne() && !AdQueue.getInstance().isEmpty())) {
            pause();
        }
    }

    private void onPageShown() {
        // Allowed users and the no-ad config clear adShowing, so back and switch presses are not
        // consumed.
        if (TvUserGate.getInstance().allowed || TvAdConfig.getInstance().isNoAd()) {
            adShowing = false;
            return;
        }
        // 如果当前频道时间不展示广告，尝试预加载广告。
        if (hasNoAdTime()) {
            // Only type 1 with an empty AdQueue fetches ahead; type 2 does nothing during no-ad
            // time.
            if (TvAdConfig.getInstance().isAdTypeOne() && AdQueue.getInstance().isEmpty()) {
                VideoHallChannelEntity channelEntity = VideoHallManager.getInstance().getCurrentChannel();
                VideoFallAdHelper.loadAdFromNetwork(channelEntity, null, true, isFullscreen(), getTag());
            }
        } else {
            loadAd();
            // Type 2 stops host playback right after the ad request, whatever the load result.
            if (TvAdConfig.getInstance().isAdTypeTwo()) {
                setPlay(false);
            }
        }
    }

    /**
     * Logs a tv_ad notice with the page tag and tab, resets and hides any previous ad, then sets
     * adShowing under the same type and queue rule as pauseIfNeeded.
     */
    private void prepareAd() {
        if (TvUserGate.getInstance().allowed || TvAdConfig.getInstance().isNoAd()) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(2);
        AbstractMap.SimpleEntry<String, String> tag = new AbstractMap.SimpleEntry<String, String>("tag", getTag());
        AbstractMap.SimpleEntry<String, String> tab = new AbstractMap.SimpleEntry<String, String>("tab", getTab());
        list.add(tag);
        list.add(tab);
        KPILog.sendNoticeLog("tv_ad", list);

        if (adView != null) {
            adView.reset();
            adView.hide();
        }

        // adShowing is only raised here and in showAd; refreshAd, clearAdState and onPageShown
        // lower it.
        if (TvAdConfig.getInstance().isAdTypeTwo() ||
                (TvAdConfig.getInstance().isAdTypeOne() && !AdQueue.getInstance().isEmpty())) {
            adShowing = true;
        }
    }

    /**
     * Only an EmptyAdModel gets a show notification for the video-hall page; null and other models
     * are ignored.
     */
    private void onAdLoadedInternal(AdBaseModel base) {
        if (base == null) {
            return;
        }
        if (base instanceof EmptyAdModel) {
            base.notifyShow(Als.Page.VIDEO_HALL.value);
        }
    }

    private void pauseAdView() {
        if (adView != null) {
            adView.resumeTimer();
        }
    }

    private void playAdView() {
        if (adView != null) {
            adView.pauseTimer();
        }
    }

    /**
     * Dismisses the ad by clearing adShowing, hiding the view, resuming the host and notifying it;
     * without a view, only the flag is cleared.
     */
    private void refreshAd() {
        adShowing = false;
        if (adView != null) {
            adView.hide();
            resume();
            notifyHostChanged();
        }
    }

    /**
     * Needs loaded adData with a positive displayTime, or nothing changes. It stops host playback,
     * sizes the view for fullscreen, binds the ad and starts its timer, and then schedules
     * ShowAdDelayTask to run after 500 ms.
     */
    private void showAd(VideoHallChannelEntity entity) {
        if (adView != null && adData != null && adData.displayTime > 0 && adView != null) {
            adShowing = true;
            setPlay(false);
            adView.setFull(isFullscreen());
            adView.bringToFront();
            adView.bindAd(adData);
            adView.startTimer();
            adView.show();
            adView.postDelayed(new ShowAdDelayTask(this, entity), 500);
        }
    }

    /**
     * Runs on a failed load or a result that is not a VideoFallAd: it drops adData, then notifies
     * and resumes the host so the page goes on without an ad.
     */
    private void clearAdState() {
        if (adShowing) {
            adShowing = false;
        }
        adData = null;
        notifyHostChanged();
        resume();
    }

    /**
     * Keeps the channel the ad was shown for. In type 1 it removes the queue head only if that
     * channel is still current after the delay, so a channel switch within 500 ms leaves the queue
     * untouched.
     */
    private static class ShowAdDelayTask implements Runnable {
        private final VideoFallAdController controller;
        private final VideoHallChannelEntity entity;

        public ShowAdDelayTask(VideoFallAdController controller, VideoHallChannelEntity entity) {
            this.controller = controller;
            this.entity = entity;
        }

        @Override
        public void run() {
            if (TvAdConfig.getInstance().isAdTypeOne() && VideoHallManager.getInstance().getCurrentChannel().equals(entity)) {
                // type One
                AdQueue.getInstance().removeFirst();
            }
        }
    }

    private void loadAd() {
        VideoFallAdHelper.loadAd(VideoHallManager.getInstance().getCurrentChannel(), isFullscreen(), getTag(), new AdLoadHandler(this));
    }

    /**
     * A VideoFallAd is stored even if the channel has changed, but it is shown only for the
     * current channel. Any other model, null included, clears state first and is then passed to
     * onAdLoadedInternal.
     */
    private static class AdLoadHandler implements VideoFallAdHelper.AdLoadListener {
        private final VideoFallAdController controller;

        public AdLoadHandler(VideoFallAdController controller) {
            this.controller = controller;
        }

        @Override
        public void onAdLoaded(AdBaseModel adModel, VideoHallChannelEntity entity) {
            if (adModel instanceof VideoFallAd) {
                controller.adData = (VideoFallAd)adModel;
                if (VideoHallManager.getInstance().getCurrentChannel().equals(entity)) {
                    controller.showAd(entity);
                }
            } else {
                controller.clearAdState();
                controller.onAdLoadedInternal(adModel);
            }
        }

        @Override
        public void onAdFailed(Throwable e) {
            controller.clearAdState();
        }
    }

    /**
     * Returns true as soon as any no-ad window of the current channel reports active; a missing
     * channel or list counts as no restriction.
     */
    private boolean hasNoAdTime() {
        boolean hasNoAdTime = false;
        VideoHallChannelEntity entity = VideoHallManager.getInstance().getCurrentChannel();
        if (entity != null && entity.mTvNoAdTimeEntities != null) {
            for (TvNoAdTimeEntity noAdTimeEntity: entity.mTvNoAdTimeEntities) {
                hasNoAdTime |= noAdTimeEntity.isCurrentlyActive();
                if (hasNoAdTime) {
                    break;
                }
            }
        }
        return hasNoAdTime;
    }

    /**
     * This and the host helpers below do nothing or return defaults (false or an empty string)
     * until bindHost sets a host.
     */
    private boolean isFullscreen() {
        return host != null && host.isFullscreen();
    }

    private void setPlay(boolean play) {
        if (host != null) {
            host.setPlay(play);
        }
    }

    private void notifyHostChanged() {
        if (host != null) {
            host.notifyAdChanged();
        }
    }

    private void attachAdView() {
        if (host != null && adView != null) {
            host.attachAdView(adView);
        }
    }

    private void bindItvCallback() {
        if (host != null) {
            host.setmItvContainerCallback(this);
        }
    }

    private void pause() {
        if (host != null) {
            host.pauseAd();
        }
    }

    private void resume() {
        if (host != null) {
            host.resumeAd();
        }
    }

    private String getTab() {
        if (host != null) {
            return host.getPageTab();
        }
        return "";
    }

    private String getTag() {
        if (host != null) {
            return host.getPageTag();
        }
        return "";
    }

    /**
     * Maps the view's click codes: 0, 2 and 3 pause the timer, 1 cancels it and dismisses the ad,
     * 4 dismisses without cancelling, and other codes are ignored.
     */
    private static class AdFrontClickHandler implements AdFrontView.AdClickListener {
        private final VideoFallAdController controller;

        public AdFrontClickHandler(VideoFallAdController controller) {
            this.controller = controller;
        }

        @Override
        public void onAdClick(int what) {
            if (controller.adView == null) {
                return;
            }
            switch (what) {
                case 0:
                    controller.adView.pauseTimer();
                    break;
                case 1:
                    controller.adView.cancelTimer();
                    controller.refreshAd();
                    break;
                case 2:
                    controller.adView.pauseTimer();
                    break;
                case 3:
                    controller.adView.pauseTimer();
                    break;
                case 4:
                    controller.refreshAd();
                    break;
                default:
                    break;
            }
        }
    }
}
