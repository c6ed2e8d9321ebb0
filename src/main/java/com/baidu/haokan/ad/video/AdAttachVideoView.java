/*
 * Runs the ad video overlay shown with feed videos. It picks the ad entity for the current page,
 * runs a countdown over the ad plus any tail frame, and manages the title, mute, full-screen, back
 * and download controls while sending event reports. The owner calls setHost and
 * setAttachEntities, then setSurfaceCallback, which prepares the countdown, tags the inflated view
 * with the page and raw model, and builds the download holder. Later clicks, countdown ticks,
 * completion and screen-mode changes read those tags through getPageTag and getModelTag. The
 * presenter host receives skip, progress and finish signals, and PlayerSettings pushes mute and
 * screen-mode changes back through the listener callbacks.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.devkit.TouchExpandUtils;
import com.baidu.fc.sdk.AbstractAdModel3;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.CountDownTimer2;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.LayoutConfig;
import com.baidu.fc.sdk.MarketDownloadButtonHolder;
import com.baidu.fc.sdk.OperatorCommandHolder;
import com.baidu.fc.sdk.VideoAd;
import com.baidu.fc.sdk.ViewUtils2;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoTextureView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.widget.AdVideoLayout;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.HashMap;

/**
 * 信息流广告attach的播放界面
 */
public class AdAttachVideoView extends AdVideoTextureView implements View.OnClickListener,
        PlayerSettings.PlayerSettingsListener, AdVideoLayout.OnTouchUpListener {

    /**
     * Callbacks to the owner of this overlay, for back-button clicks and for moments when the back
     * button and title area become visible.
     */
    public interface AdAttachListener {
        /**
         * Receives whether the player was in full-screen mode (screen model 1) when back was
         * pressed.
         */
        void onBackClick(boolean isFullscreen);

        void onTitleShown();
    }

    public View mAdView;

    public View titleLayout;

    public TextView titleText;

    public ImageView muteButton;

    public ImageView fullScreenButton;

    public ImageView backButton;

    /**
     * Paints the ad cover image behind the texture view's parent while the video is shown at
     * feed-item height.
     */
    public ImageLoader displayHelper = ImageLoader.instance.get();

    public RelativeLayout bottomLayout;

    /**
     * Shown after a static ad. While it is visible, reports use the tail page value and title or
     * hot-area clicks are routed to it instead of the download logic.
     */
    public AdVideoAttachTailFrameView tailFrameView;

    /**
     * Parent of the download or operator button; setupDownload sets it to null whenever the
     * current ad has no operator.
     */
    public View functionContainer;

    /** The view inflated from the function stub, kept for reuse after functionContainer is dropped. */
    private View inflatedFunctionRoot;

    /**
     * Created by setupDownload as one of three holder types, depending on whether the ad is a
     * market download, an operator download or an operator check.
     */
    public BaseHolder downloadHandler;

    /**
     * Keyed by the page value returned from getPage, so each page can carry its own ad entity.
     */
    public HashMap<String, AdAttachEntity> attachEntities;

    public VideoPlayerInfo playerController;

    public AdVideoPresenter host;

    public AdAttachListener listener;

    /**
     * Shared by the back and full-screen buttons for a 1000 ms debounce, so a click on either one
     * blocks both for a second.
     */
    public long lastClickTime = 0;

    /** 倒计时 */
    public View timerCloseView;
    public TextView countdownText;
    public CountDownTimer2 countdownTimer;
    /**
     * Limits the VIDEO_COMPLETE report to one per bound ad.
     */
    public boolean completeReported;
    /**
     * Limits the close-button report in reportButtonShow to one per bound ad, whichever path
     * (finish, skip, completion) triggers it first.
     */
    public boolean buttonReported;
    /**
     * Set in onTouchUp before the click arrives, so onClick can report an edge click instead of a
     * download click.
     */
    public boolean edgeClicked;
    public boolean titleShown;
    /**
     * Start and end of the current play segment, in the countdown's show-time units; each
     * reportVideoEvent moves startTime up to endTime.
     */
    public int startTime = 0;
    public int endTime = 0;

    /**
     * Clears the report flags so the first ad bound to a new view can report its close and
     * completion events.
     */
    public AdAttachVideoView(Context context, VideoPlayerInfo playerInfo) {
        super(context);
        playerController = playerInfo;
        completeReported = false;
        buttonReported = false;
        edgeClicked = false;
    }

    /** 获取广告来源页面 */
    public String getPage() {
        // Maps the player's UI type to a page value: 0 gives the list page, 1 the NA video page,
        // and anything else an empty string, which the report methods treat as "do not report".
        int uiType = playerController.getUiType();
        switch (uiType) {
            case 0:
                return Als.Page.VIDEO_LIST.value;
            case 1:
                return Als.Page.NA_VIDEO.value;
            default:
                break;
        }
        return "";
    }

    /** 带广告的初始化 */
    public String prepareAttachAd() {
        // Returns the page the ad was prepared for, or null when no entity or model exists for it;
        // in that case the existing timer is left untouched.
        String page = getPage();
        final String mPage = page;
        final AdAttachEntity entity = attachEntities.get(page);
        if (entity == null || entity.model == null) {
            return null;
        }
        // The countdown spans the ad plus its tail frame. For example, a 15000 ms ad with a 5000
        // ms tail gives a 20000 ms countdown ticking every 1000 ms.
        long duration;
        if (entity.model.getRawModel().mAdVideoAttachTailFrame == null) {
            duration = entity.model.duration();
        } else {
            duration = entity.model.duration() + entity.model.getRawModel().mAdVideoAttachTailFrame.duration;
        }
        // Cancels any earlier timer first so two timers never write into the same countdownText or
        // fire two finish callbacks.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        /** 倒计时覆盖广告及尾帧的总时长 */
        countdownTimer = new CountDownTimer2(duration, 1000);
        countdownTimer.setTickListener(new CountDownTimer2.TickListener() {
            @Override
            public void onFinish() {
                // Area code 0 makes reportButtonShow report the full ad duration as the shown
                // time. The host is then resumed and marked skipped only if the app download has
                // started or finished, static ads end outright, and other ads reset progress to 0.
                reportButtonShow(mPage, 0, false);
                if (host != null) {
                    host.onActivityResumed();
                    host.setAdSkipped(shouldBlockAutoPlay(entity.model.getRawModel()));
                    if (entity.model.getRawModel().common().staticAd) {
                        host.finishAd();
                    } else {
                        host.onProgress(0);
                    }
                }
            }

            @Override
            public void onTick(int millisUntilFinished) {
                countdownText.setText(String.format("%ds", millisUntilFinished));
                // 五秒后隐藏标题
                if (duration / 1000 - millisUntilFinished == 5) {
                    hideTitle();
                }
            }
        });
        /** 点击倒计时区域跳过广告 */
        timerCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the timer area skips the ad through the same finish handling, but
                // reports area 1 and the default close event.
                onTimerFinished(mPage);
            }
        });
        if (entity.model != null) {
            /** 广告展示上报 */
            entity.model.getRawModel().notifyAttachShow(mPage);
        }
        return mPage;
    }

    /**
     * 广告无论如何都不会继续播放时，返回true
     */
    public boolean shouldBlockAutoPlay(AdBaseModel adModel) {
        // Only when the block-auto-play config is on; downloading, paused, downloaded and
        // installed states then count as blocking, while any other status allows the next video to
        // play.
        if (AdConfig.getInstance().isBlockAutoPlayNext()) {
            switch (ViewUtils2.getDownloadStatus(adModel)) {
                case STATUS_SUCCESS:
                case STATUS_PAUSED:
                case STATUS_INSTALL_SUCCESS:
                case STATUS_DOWNLOADING:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Only the transition to shown matters. It hides the timer, stops the countdown and tells the
     * host the ad was skipped, so the tail stays up without the countdown ending it.
     */
    public void onTailVisibilityChanged(boolean shown) {
        if (!shown) {
            return;
        }
        // 停止倒计时
        timerCloseView.setVisibility(View.INVISIBLE);
        cancelCountdown();
        if (host != null) {
            host.setAdSkipped(true);
        }
    }

    /** 跳过广告 */
    private void onTimerFinished(String page) {
        // Cancels the timer but keeps the reference, so reportVideoEvent and reportButtonDuration
        // can still read its show time afterwards.
        reportButtonShow(page, 1, true);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (host != null) {
            AdAttachEntity entity = getCurrentEntity();
            // Static ads end immediately on skip; other ads go back to progress 0.
            if (entity != null && entity.model != null && entity.model.getRawModel().common().staticAd) {
                host.finishAd();
            } else {
                host.onProgress(0);
            }
        }
    }

    /**
     * Reads the page from the view tag set in setSurfaceCallback, not from getPage.
     */
    public void reportAdEvent(int areaCode, boolean isVisible) {
        reportButtonShow(getPageTag(mAdView), areaCode, isVisible);
    }

    private void reportButtonShow(String page, int areaCode, boolean isCloseBtnArea) {
        // 按钮区域上报只发一次
        if (buttonReported) {
            return;
        }
        AdBaseModel adModel = getModelTag(mAdView);
        // After resetTags the model tag is null, so nothing is sent until the next ad is bound.
        if (adModel instanceof EmptyAdModel || adModel == null || !(adModel instanceof VideoAd)
                || TextUtils.isEmpty(page)) {
            return;
        }
        // Reports made while the tail frame is visible are attributed to the tail page instead of
        // the feed page.
        if (isTailShowing()) {
            page = Als.Page.VIDEOLIST_TAIL.value;
        }
        VideoAd videoAd = (VideoAd) adModel;
        AdEventReporter reporter = new AdEventReporter(adModel);
        boolean isSlide = areaCode == 0;
        // A slide (area 0) reports the full ad length in seconds: a 15000 ms ad reports 15. Other
        // areas report the timer's show time, or 0 if no timer exists.
        int shown = countdownTimer != null ? countdownTimer.getShowTime() : 0;
        if (isSlide) {
            shown = (int) (videoAd.duration() / 1000);
        }
        reporter.reportCloseWithCounts(Als.Area.BUTTON, page, isFullScreen(), shown, areaCode);
        if (isCloseBtnArea) {
            reporter.reportCloseDefault();
        }
        buttonReported = true;
    }

    /** 播放完成，暂停或者播放 */
    public void reportVideoEvent(Als.Type eventName) {
        // Needs a live timer; onComplete calls this before it nulls the timer so the completion
        // event is still sent.
        if (countdownTimer != null && mAdView != null) {
            AdBaseModel adModel = getModelTag(mAdView);
            String page = isTailShowing() ? Als.Page.VIDEOLIST_TAIL.value : getPageTag(mAdView);
            if (adModel instanceof VideoAd && !TextUtils.isEmpty(page)) {
                VideoAd videoAd = (VideoAd) adModel;
                endTime = countdownTimer.getShowTime();
                AdEventReporter reporter = new AdEventReporter(adModel);
                String isPause = "1";
                String duration = String.valueOf((int) (videoAd.duration() / 1000));
                boolean report = true;
                // Completion is sent once per ad. A play event sends pause flag "0", and any other
                // event type is sent with "1".
                if (eventName == Als.Type.VIDEO_COMPLETE) {
                    report = !completeReported;
                    if (report) {
                        completeReported = true;
                    }
                } else if (eventName == Als.Type.VIDEO_PLAY) {
                    isPause = "0";
                }
                if (report) {
                    reporter.reportTypedEvent(eventName, isPause, String.valueOf(endTime), duration,
                            String.valueOf(startTime), page);
                }
                // Advances the segment start. For example, a pause at show time 6 after a start of
                // 0 reports 6 and 0, and the next report starts from 6.
                startTime = endTime;
            }
        }
    }

    /** button区域点击上报, 传入到时间 */
    public void reportButtonDuration() {
        // Sends the timer's current show time as the reason value of a dislike report on the
        // button area; does nothing without a view or timer.
        if (mAdView != null && countdownTimer != null) {
            String page = getPageTag(mAdView);
            AdBaseModel adModel = getModelTag(mAdView);
            if (adModel != null) {
                AdEventReporter reporter = new AdEventReporter(adModel);
                reporter.reportDislikeWithReason(Als.Area.BUTTON, page,
                        String.valueOf(countdownTimer.getShowTime()));
            }
        }
    }

    @Override
    public View createView() {
        // Inflates without a parent, so layout params come from whoever attaches the view. This
        // one listener handles the back, mute, full-screen and whole-view clicks, and the tail
        // frame starts invisible.
        mAdView = LayoutInflater.from(mContext).inflate(R.layout.ad_video_view, null);
        titleLayout = findViewById(mAdView, R.id.attach_video_title_layout);
        backButton = (ImageView) findViewById(mAdView, R.id.attach_video_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(mAdView, R.id.attach_video_title);
        muteButton = (ImageView) findViewById(mAdView, R.id.ad_mute_cb);
        muteButton.setOnClickListener(this);
        fullScreenButton = (ImageView) findViewById(mAdView, R.id.ad_fullscreen_cb);
        fullScreenButton.setOnClickListener(this);
        mAdView.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(mAdView, R.id.ad_video_bottom_layout);
        timerCloseView = findViewById(mAdView, R.id.attach_ad_timer_close_exp);
        countdownText = (TextView) findViewById(mAdView, R.id.attach_ad_timer_exp);
        timerCloseView.setBackground(mContext.getResources().getDrawable(R.drawable.attach_ad_tip_bg));
        tailFrameView = (AdVideoAttachTailFrameView) findViewById(mAdView, R.id.ad_attach_tail_frame);
        tailFrameView.setVisibility(View.INVISIBLE);
        tailFrameView.setClickListener(new AdVideoAttachTailFrameView.AreaClickListener() {
            @Override
            public void onAreaClick(Als.Area area, boolean isCustomClick) {
                // 尾帧点击后停止倒计时
                if (!isCustomClick) {
                    return;
                }
                if (!AdConfig.getInstance().isBlockAutoPlayNext()) {
                    return;
                }
                timerCloseView.setVisibility(View.INVISIBLE);
                cancelCountdown();
                if (host != null) {
                    host.setAdSkipped(true);
                }
            }
        });
        tailFrameView.setTailNeedBlockAutoPlay(AdConfig.getInstance().isBlockAutoPlayNext());
        return mAdView;
    }

    @Override
    public View getView() {
        // Creates the view on first use, so every later lookup goes to the same inflated tree.
        if (mAdView == null) {
            mAdView = createView();
        }
        return mAdView;
    }

    @Override
    public void showUntilSurfaceReady() {
        // Assumes setHost has been called; a texture view is attached only when player settings
        // exist.
        if (host.getPlayerSettings() != null) {
            attachTextureView();
        }
        super.showUntilSurfaceReady();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // When shown, registers for settings callbacks and syncs the mute and full-screen icons,
        // since the listener was removed while hidden and changes made meanwhile were missed.
        if (visible) {
            PlayerSettings playerSettings = host.getPlayerSettings();
            if (null != playerSettings) {
                if (getTextureView() == null) {
                    attachTextureView();
                }
                playerSettings.addListener(this);
                onMuteChanged(HkVideoManager.getInstance().isVolumeMuted());
                updateFullScreenIcon(playerSettings.getScreenModel() == 1);
            }
            boolean isFullscreen = isFullScreen();
            if (getTextureView() != null) {
                getTextureView().setVisibility(View.VISIBLE);
                hookTextureView(getTextureView(), isFullscreen);
            }
            // Passes "ad playing" only outside full screen and "image showing" only in full
            // screen, the same pairing used by onPlayState and onSettingScreenModelChanged.
            updateFullScreenState(playerController.isAdPlaying() && !isFullscreen, playerController.isLoading()
                    && isFullscreen);
        } else {
            // When hidden, unregisters and clears the cover background so no stale image stays
            // behind the texture.
            PlayerSettings playerSettings = host.getPlayerSettings();
            if (null != playerSettings) {
                playerSettings.removeListener(this);
            }
            if (getTextureView() != null) {
                getTextureView().setVisibility(View.INVISIBLE);
            }
            updateFullScreenState(false, false);
        }
    }

    @Override
    public void hookTextureView(TextureView textureView, Boolean isFullscreen) {
        // Lets the superclass hook the view first, then adjusts the height. A null mode falls back
        // to the current settings.
        super.hookTextureView(textureView, isFullscreen);
        if (textureView == null) {
            return;
        }
        if (isFullscreen == null) {
            isFullscreen = isFullScreen();
        }
        // Layout changes apply only under a RelativeLayout parent, because the params are cast to
        // RelativeLayout.LayoutParams and CENTER_IN_PARENT is a RelativeLayout rule.
        if (textureView.getParent() != null && textureView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            boolean isAdPlaying = playerController.isAdPlaying() && !isFullscreen;
            boolean isAdImageShowing = playerController.isLoading() && isFullscreen;
            // While the ad plays inline, or loads in full screen, the video is held at feed-item
            // height and centred; otherwise it fills its parent.
            if (isAdPlaying || isAdImageShowing) {
                // 广告画面居中展示
                params.height = LayoutConfig.sInstance.get().getFeedItemHeight();
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(params);
        }
    }

    /**
     * Hides the full-screen button while the ad plays inline. Whenever the video is letterboxed it
     * paints the ad cover behind it, or a transparent background if there is no entity.
     */
    public void updateFullScreenState(boolean isAdPlaying, boolean isAdImageShowing) {
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(isAdPlaying ? View.GONE : View.VISIBLE);
        }
        if (getTextureView() != null && getTextureView().getParent() != null) {
            if (isAdPlaying || isAdImageShowing) {
                if (getCurrentEntity() != null && getCurrentEntity().model != null) {
                    displayHelper.loadInto(getCurrentEntity().model.videoCover(),
                            ((View) getTextureView().getParent()), 25, 214);
                } else {
                    ((View) getTextureView().getParent()).setBackgroundResource(com.baidu.crius.R.color.transparent);
                }
            } else {
                ((View) getTextureView().getParent()).setBackgroundResource(com.baidu.crius.R.color.transparent);
            }
        }
    }

    /**
     * Returns false when there is no host or no settings, so the inline layout is the default.
     */
    private boolean isFullScreen() {
        boolean isFullscreen = false;
        if (host != null) {
            PlayerSettings playerSettings = host.getPlayerSettings();
            if (playerSettings != null && playerSettings.getScreenModel() == 1) {
                isFullscreen = true;
            }
        }
        return isFullscreen;
    }

    public void setHost(AdVideoPresenter host) {
        this.host = host;
    }

    public void setAttachEntities(HashMap<String, AdAttachEntity> entities) {
        attachEntities = entities;
    }

    /**
     * 拿到当前广告播放信息
     */
    public AdAttachEntity getCurrentEntity() {
        // Prefers the page tag stored on the view and falls back to getPage when the tag is
        // missing or empty; returns null before setAttachEntities is called.
        View areaView = getAdVideoView();
        String page = areaView != null ? (String) areaView.getTag(R.id.ad_attach_als_page) : "";
        if (attachEntities == null) {
            return null;
        }
        return attachEntities.get(TextUtils.isEmpty(page) ? getPage() : page);
    }

    @Override
    public void onClick(View v) {
        // The model is read from the view tag once, before dispatching, and is used only for the
        // download-extra cache step.
        AdBaseModel adModel = getModelTag(mAdView);
        switch (v.getId()) {
            case R.id.attach_video_back:
                long now = System.currentTimeMillis();
                // A second back or full-screen click within 1000 ms of either button is ignored.
                if (now - lastClickTime > 1000) {
                    lastClickTime = now;
                    if (listener != null) {
                        listener.onBackClick(isFullScreen());
                    }
                    // The back-area click is reported only outside full screen; in full screen
                    // only the listener is told.
                    if (!isFullScreen()) {
                        reportBackClick();
                    }
                }
                break;

            case R.id.ad_mute_cb:
                if (host != null) {
                    PlayerSettings playerSettings = host.getPlayerSettings();
                    if (null != playerSettings) {
                        final boolean isMute = HkVideoManager.getInstance().isVolumeMuted();
                        // Flips the mute state relative to the global manager's current value and
                        // updates the icon immediately, without waiting for onMuteChanged.
                        playerSettings.setAdVideoMute(!isMute, !isMute);
                        setMuteImageRes(!isMute);
                    }
                }
                break;

            case R.id.ad_fullscreen_cb:
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    if (host != null) {
                        PlayerSettings playerSettings = host.getPlayerSettings();
                        if (null != playerSettings) {
                            // Toggles between screen model 1 (full screen) and 0. The resulting
                            // layout updates arrive through onSettingScreenModelChanged.
                            if (playerSettings.getScreenModel() != 1) {
                                playerSettings.setScreenModel(1);
                            } else {
                                playerSettings.setScreenModel(0);
                            }
                        }
                    }
                }
                break;

            case R.id.attach_video_title:
                // A title click whose touch ended on the configured edge is reported as an edge
                // click and opens nothing. Otherwise the tail frame or the download logic handles
                // it.
                if (edgeClicked) {
                    reportClickPosition(Als.Area.EDGE);
                } else {
                    if (isTailShowing()) {
                        tailFrameView.onAreaClick(Als.Area.TITLE, false);
                    } else {
                        handleDownloadClick(Als.Area.TITLE);
                    }
                }
                if (adModel instanceof EmptyAdModel || adModel == null) {
                    break;
                }
                // Common extra data is cached for every non-empty model, whichever branch handled
                // the click.
                DownloadCacheStore.cacheCommonExtra(adModel);
                break;

            default:
                // Covers clicks on the ad view itself and on its parent, which setSurfaceCallback
                // registers as a click source when the parent intercepts touches.
                if (v == this.mAdView || (mAdView != null && v == mAdView.getParent())) {
                    if (edgeClicked) {
                        reportClickPosition(Als.Area.EDGE);
                    } else {
                        if (isTailShowing()) {
                            tailFrameView.onAreaClick(Als.Area.HOTAREA, false);
                        } else {
                            handleDownloadClick(Als.Area.HOTAREA);
                        }
                    }
                    if (adModel instanceof EmptyAdModel || adModel == null) {
                        break;
                    }
                    DownloadCacheStore.cacheCommonExtra(adModel);
                }
                break;
        }
    }

    @Override
    public void onTouchUp(MotionEvent event, boolean lock) {
        if (event == null) {
            return;
        }
        // Runs on touch up, which precedes the click, so edgeClicked holds the edge decision by
        // the time onClick reads it. It stays false when edge touch is disabled.
        edgeClicked = DevKitUtils.isEdgeTouchEnabled()
                && ViewTouchUtils.isTouchOnEdge(mAdView, DevKitUtils.getEdgeConfig(), isFullScreen(), event);
    }

    /** 自播返回区域上报 */
    private void reportBackClick() {
        // The back-button click is reported against the tail page while the tail is visible;
        // nothing is sent without a page or model.
        String page = isTailShowing() ? Als.Page.VIDEOLIST_TAIL.value : getPageTag(mAdView);
        AdBaseModel adModel = getModelTag(mAdView);
        if (TextUtils.isEmpty(page) || adModel == null) {
            return;
        }
        AdEventReporter reporter = new AdEventReporter(adModel);
        reporter.reportFreeAreaClick(Als.Area.BACK_BUTTON, page);
    }

    /**
     * Charge URL is opened for every model. Market and operator-check ads report the area and jump
     * to the preferred operator URL. Operator-download ads jump to their URL only when enabled and
     * the tail is hidden; otherwise they download directly.
     */
    private void handleDownloadClick(Als.Area area) {
        String page = getPageTag(mAdView);
        AdBaseModel adModel = getModelTag(mAdView);
        if (adModel != null) {
            AdEventReporter reporter = new AdEventReporter(adModel);
            reporter.openCommonChargeUrl();
            if (adModel.isMarketDownload()) {
                reporter.reportAreaClick(area, page);
                reporter.jumpPreferOperatorUrl(mContext);
            } else if (adModel.isOperatorCheck()) {
                reporter.reportAreaClick(area, page);
                reporter.jumpPreferOperatorUrl(mContext);
            } else if (adModel.isOperatorDownload()) {
                if (DevKitUtils.isOperatorJumpEnabled() && !isTailShowing()) {
                    reporter.reportAreaClick(area, page);
                    reporter.jumpWithJumpUrl(mContext);
                } else {
                    // Relies on setupDownload having built a DownloadButtonHolder2 and a function
                    // container for this operator-download model.
                    reporter.sendClickMonitors();
                    ((DownloadButtonHolder2) downloadHandler).startDownload(adModel.getAdDownload());
                    functionContainer.performClick();
                }
            }
        }
    }

    /**
     * Attaches the configured edge ranges to the click report so the report shows which edge zone
     * was hit.
     */
    private void reportClickPosition(Als.Area area) {
        String page = isTailShowing() ? Als.Page.VIDEOLIST_TAIL.value : getPageTag(mAdView);
        AdBaseModel adModel = getModelTag(mAdView);
        if (adModel == null) {
            return;
        }
        double leftPixels = DevKitUtils.getEdgeLeftPixels();
        double rightPixels = DevKitUtils.getEdgeRightPixels();
        double topPixels = DevKitUtils.getEdgeTopPixels();
        double bottomPixels = DevKitUtils.getEdgeBottomPixels();

        double leftPercent = DevKitUtils.getEdgeLeftPercent();
        double rightPercent = DevKitUtils.getEdgeRightPercent();
        double topPercent = DevKitUtils.getEdgeTopPercent();
        double bottomPercent = DevKitUtils.getEdgeBottomPercent();

        // Each side uses its pixel value unless that is exactly 0.0, in which case the percent
        // value is used: pixels 24.0 give "24.0", while pixels 0.0 with percent 0.1 give "0.1".
        String leftRange = leftPixels != 0.0 ? Double.toString(leftPixels) : Double.toString(leftPercent);
        String rightRange = rightPixels != 0.0 ? Double.toString(rightPixels) : Double.toString(rightPercent);
        String topRange = topPixels != 0.0 ? Double.toString(topPixels) : Double.toString(topPercent);
        String bottomRange = bottomPixels != 0.0 ? Double.toString(bottomPixels) : Double.toString(bottomPercent);

        AdEventReporter reporter = new AdEventReporter(adModel);
        reporter.reportFreeAreaClickFull(area, page, leftRange, rightRange, topRange, bottomRange);
    }

    @Override
    public void onMuteChanged(boolean isAdVideoMute) {
        setMuteImageRes(isAdVideoMute);
    }

    private void updateFullScreenIcon(boolean isFullscreen) {
        if (isFullscreen) {
            fullScreenButton.setImageResource(R.drawable.video_view_fullscreen_shrink);
        } else {
            fullScreenButton.setImageResource(R.drawable.video_view_fullscreen_enlarge);
        }
    }

    private void setMuteImageRes(boolean isAdVideoMute) {
        if (isAdVideoMute) {
            muteButton.setImageResource(R.drawable.player_mute);
        } else {
            muteButton.setImageResource(R.drawable.player_voice);
        }
    }

    @Override
    public void onSettingScreenModelChanged(int settingScreenModel) {
        boolean isFullscreen = settingScreenModel == 1;
        updateFullScreenIcon(isFullscreen);
        if (isTailShowing()) {
            updateBottomMargins(isFullscreen);
        }
        hookTextureView(getTextureView(), isFullscreen);
        updateFullScreenState(playerController.isAdPlaying() && !isFullscreen, playerController.isLoading()
                && isFullscreen);
        onPlayState(settingScreenModel);
        updateTitleLayout(isFullscreen);
        updateTitlePadding(isFullscreen);

        // The null check guards only the touch-area and tail steps; the title steps above it
        // already dereference views.
        if (mAdView == null) {
            return;
        }
        AdAttachEntity attachEntity = getCurrentEntity();
        updateButtonLayouts(isFullscreen);
        if (attachEntity == null || attachEntity.model == null) {
            return;
        }
        if (!attachEntity.model.getRawModel().common().staticAd) {
            return;
        }
        AdBaseModel model = attachEntity.model.getRawModel();
        if (!(model instanceof AbstractAdModel3)) {
            return;
        }
        // 全屏而尾帧变化时的适配
        tailFrameView.applyOrientationLayout(isFullscreen, (AbstractAdModel3) model, getPageTag(mAdView));
    }

    /**
     * The bottom bar gets wider side margins in full screen: 10 and 14 dp against 2 and 6 dp
     * inline, converted for the screen density.
     */
    private void updateBottomMargins(boolean isFullscreen) {
        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (isFullscreen) {
            bottomParams.leftMargin = DensityUtils.dip2px(mContext, 10);
            bottomParams.rightMargin = DensityUtils.dip2px(mContext, 14);
        } else {
            bottomParams.leftMargin = DensityUtils.dip2px(mContext, 2);
            bottomParams.rightMargin = DensityUtils.dip2px(mContext, 6);
        }
        bottomLayout.setLayoutParams(bottomParams);
    }

    private void updateButtonLayouts(boolean isFullscreen) {
        // Only when touch expansion is enabled. The back button is expanded for the NA video page
        // or full screen, and the timer and full-screen button are expanded for the list page.
        if (!DevKitUtils.isTouchExpandEnabled()) {
            return;
        }
        if (isFullscreen) {
            if (isNaVideo()) {
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, backButton, 1, 15, 30, 10, 15);
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, timerCloseView, 1, 0, 8, 0, 8);
            } else {
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, backButton, 1, 15, 30, 10, 15);
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, timerCloseView, 1, 15, 20, 0, 25);
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, fullScreenButton, 1, 15, 0, 40, 40);
            }
        } else {
            if (isNaVideo()) {
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, backButton, 1, 15, 30, 10, 15);
            } else {
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, timerCloseView, 1, 0, 20, 0, 25);
                TouchExpandUtils.setTouchExpansionDp(mContext, mAdView, fullScreenButton, 1, 0, 0, 40, 40);
            }
        }
    }

    @Override
    public void onAdStart() {
        // The back button is hidden while the ad is playing and restored, with the listener
        // notified, when it ends. Title padding is recomputed each time.
        backButton.setVisibility(View.GONE);
        updateTitlePadding(isFullScreen());
    }

    @Override
    public void onAdEnd() {
        backButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onTitleShown();
        }
        updateTitlePadding(isFullScreen());
    }

    private boolean isNaVideo() {
        return playerController.getUiType() == 1;
    }

    /**
     * Sizes the title area and text to the mode. For example, in full screen on a 1920 px tall
     * screen the title area is 960 px with 24 sp text; inline it is half the feed-item height with
     * 18 sp text.
     */
    private void updateTitleLayout(boolean isFullscreen) {
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        if (isFullscreen) {
            titleText.setTextSize(24);
            params.height = ScreenManager.get().getScreenHeight() / 2;
        } else {
            titleText.setTextSize(18);
            params.height = LayoutConfig.sInstance.get().getFeedItemHeight() / 2;
        }
        titleLayout.setLayoutParams(params);

        AdBaseModel adModel = (AdBaseModel) mAdView.getTag(R.id.ad_attach_als_model);
        // The back button shows only in full screen or on the NA video page, and only while the ad
        // view is on screen; the listener is told each time it shows.
        if ((!isFullscreen && !isNaVideo()) || !mAdView.isShown()) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onTitleShown();
            }
        }
    }

    /**
     * Re-shows the function container unless the tail frame has taken over, then reapplies texture
     * height and background for the given screen model.
     */
    public void onPlayState(int state) {
        if (functionContainer != null && !isTailShowing()) {
            functionContainer.setVisibility(View.VISIBLE);
        }
        boolean isFullscreen = state == 1;
        hookTextureView(getTextureView(), isFullscreen);
        updateFullScreenState(playerController.isAdPlaying() && !isFullscreen, playerController.isLoading()
                && isFullscreen);
    }

    /** 倒数计时器开始计时 */
    public void startCountdown() {
        // The four timer controls are no-ops when there is no timer, for example after
        // cancelCountdown or onComplete has dropped it.
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    /** 暂停计时器 */
    public void pauseCountdown() {
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    /** 继续计时器 */
    public void resumeCountdown() {
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    /** 关闭倒计时器 */
    public void cancelCountdown() {
        // Nulls the reference as well, so only a new prepareAttachAd makes the countdown usable
        // again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void clearEntities() {
        if (attachEntities != null) {
            attachEntities.clear();
        }
    }

    /**
     * Empty page and null model tags make every report method skip, and getCurrentEntity falls
     * back to getPage.
     */
    public void resetTags() {
        if (mAdView != null) {
            mAdView.setTag(R.id.ad_attach_als_page, "");
            mAdView.setTag(R.id.ad_attach_als_model, null);
        }
    }

    /**
     * Binds the current page's ad and starts it. This prepares and starts the countdown, updates
     * the title, resets per-ad flags, tags the view for reports, sets up download, and sends the
     * initial play report with segment times 0.
     */
    public void setSurfaceCallback(AdAttachListener listener) {
        this.listener = listener;
        String page = prepareAttachAd();
        startCountdown();
        updateTitleLayout(isFullScreen());
        // 显示标题

        final AdAttachEntity entity = attachEntities.get(page);
        updateTitle(entity);
        // Without an entity the host starts the video directly and no tags, flags or download
        // button are set.
        if (entity == null) {
            host.onVideoStart();
            return;
        }
        completeReported = false;
        buttonReported = false;
        edgeClicked = false;
        muteButton.setVisibility(View.VISIBLE);
        tailFrameView.setVisibility(View.GONE);
        boolean isEventInterceptEnabled = false;
        PlayerSettings playerSettings = host.getPlayerSettings();
        if (playerSettings != null) {
            // Only when the surface is ready and the parent intercepts touches does the parent
            // take clicks. The settings then decide whether the ad view itself stays clickable.
            if (!isWaitingForSurface() && mAdView.getParent() instanceof TouchInterceptListener) {
                ((ViewGroup) mAdView.getParent()).setOnClickListener(this);
                isEventInterceptEnabled = playerSettings.isEnabledFor((TouchInterceptListener) mAdView.getParent());
            }
            // Starts the ad with the player's current mute state and syncs the icon to it.
            final boolean isMuted = HkVideoManager.getInstance().isPlayerMute();
            playerSettings.setAdVideoMute(isMuted, false);
            setMuteImageRes(isMuted);
        }
        mAdView.setClickable(!isEventInterceptEnabled);
        titleText.setOnClickListener(this);

        // 设置当前页面的标签信息，用于上报
        getView().setTag(R.id.ad_attach_als_page, getPage());
        // Reads back through the page tag just set, so getCurrentEntity returns the same entity as
        // the lookup above.
        getView().setTag(R.id.ad_attach_als_model, getCurrentEntity().model.getRawModel());

        if (entity.model == null) {
            return;
        }
        AdBaseModel adModel = entity.model.getRawModel();
        // ckValue is created once per model and then kept.
        if (adModel.mTrueView.ckValue == null) {
            adModel.mTrueView.ckValue = new CkValueImpl(new AdTouchInfoProvider(mAdView), mAdView, adModel);
        }
        // 设置下载按钮状态
        setupDownload(adModel, page);
        // A holder built by setupDownload is shown and bound to the raw model; if setupDownload
        // removed the container this step is skipped.
        if (functionContainer != null) {
            if (downloadHandler != null) {
                downloadHandler.onShow();
                downloadHandler.bind(mContext, entity.model.getRawModel());
            }
            functionContainer.setVisibility(View.VISIBLE);
        }

        // Matches updateTitleLayout's rule: back is visible on the NA video page or in full
        // screen.
        if (isNaVideo() || isFullScreen()) {
            backButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onTitleShown();
            }
        } else {
            backButton.setVisibility(View.GONE);
        }

        // Registers for touch-up events so edgeClicked is computed before each click.
        if (mAdView.getParent() instanceof AdVideoLayout) {
            ((AdVideoLayout) mAdView.getParent()).setOnTouchUpListener(this);
        }
        // Segment times restart at 0 for each ad, and the play report sends the ad length in
        // seconds with pause flag "0".
        startTime = 0;
        endTime = 0;
        AdEventReporter reporter = new AdEventReporter(adModel);
        reporter.reportTypedEvent(Als.Type.VIDEO_PLAY, "0", String.valueOf(endTime),
                String.valueOf(getCurrentEntity().model.duration() / 1000), String.valueOf(startTime), getPage());
        updateButtonLayouts(isFullScreen());
    }

    /**
     * Hides the title when the entity, model, raw model or title text is missing; the timer area
     * is shown either way.
     */
    public void updateTitle(AdAttachEntity entity) {
        // 都不存在就不显示了
        if (entity == null || entity.model == null) {
            hideTitle();
            return;
        }
        if (entity.model.getRawModel() == null) {
            hideTitle();
            return;
        }
        if (!TextUtils.isEmpty(entity.model.getRawModel().mCommon.title)) {
            // 广告存在title
            showTitle(entity.model.title());
        } else {
            // 广告无title
            hideTitle();
        }
        timerCloseView.setVisibility(View.VISIBLE);
    }

    private void showTitle(String title) {
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
        updateTitlePadding(isFullScreen());
        titleShown = true;
    }

    /**
     * Indents the title by 32 dp in the same cases where the back button can show, the NA video
     * page or full screen; otherwise no padding.
     */
    private void updateTitlePadding(boolean isFullscreen) {
        if (!isNaVideo() && !isFullscreen) {
            titleLayout.setPadding(0, 0, 0, 0);
        } else {
            titleLayout.setPadding(DisplayUtils.dip2px(mContext, 32), 0, 0, 0);
        }
    }

    private void hideTitle() {
        titleLayout.setVisibility(View.GONE);
        titleShown = false;
    }

    /**
     * Without an operator the container is emptied, hidden and dropped, and nothing else is built.
     */
    private void setupDownload(AdBaseModel adModel, String page) {
        if (!adModel.hasOperator()) {
            if (functionContainer != null) {
                ((RelativeLayout) functionContainer).removeAllViews();
                functionContainer.setVisibility(View.GONE);
                functionContainer = null;
            }
            return;
        }
        // Reuses the current container after clearing it, else the view kept from the first
        // inflation. A ViewStub can be inflated only once, so a second inflate call would fail.
        if (functionContainer != null) {
            ((RelativeLayout) functionContainer).removeAllViews();
        } else if (inflatedFunctionRoot != null) {
            functionContainer = inflatedFunctionRoot;
        } else {
            functionContainer = ((ViewStub) mAdView.findViewById(R.id.ad_function_root_view)).inflate();
            inflatedFunctionRoot = functionContainer;
        }
        if (adModel.isMarketDownload()) {
            (downloadHandler = new MarketDownloadButtonHolder(mContext, functionContainer, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    // Reads the model from the view tag at click time rather than the parameter,
                    // so it follows whichever ad is currently bound; returning true stops the
                    // holder's own click handling.
                    AdBaseModel adModel = (AdBaseModel) mAdView.getTag(R.id.ad_attach_als_model);
                    if (adModel == null || !adModel.isMarketDownload()) {
                        return true;
                    }
                    AdEventReporter reporter = new AdEventReporter(adModel);
                    reporter.openCommonChargeUrl();
                    reporter.sendClickMonitors();
                    ((MarketDownloadButtonHolder) downloadHandler).handleClick(mContext, reporter, adModel.operator().pkgName);
                    return true;
                }
            });
        } else if (adModel.isOperatorDownload()) {
            (downloadHandler = new DownloadButtonHolder2(mContext, functionContainer, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    AdBaseModel adModel = (AdBaseModel) mAdView.getTag(R.id.ad_attach_als_model);
                    // With auto-play blocking on, a download click stops the countdown and marks
                    // the ad skipped before starting the download.
                    if (AdConfig.getInstance().isBlockAutoPlayNext()) {
                        // 停止倒计时
                        timerCloseView.setVisibility(View.INVISIBLE);
                        cancelCountdown();
                        if (host != null) {
                            host.setAdSkipped(true);
                        }
                    }
                    if (adModel != null && adModel.getAdDownload() != null) {
                        AdEventReporter reporter = new AdEventReporter(adModel);
                        reporter.openCommonChargeUrl();
                        reporter.sendClickMonitors();
                        ((DownloadButtonHolder2) downloadHandler).startDownload(adModel.getAdDownload());
                    }
                    DownloadCacheStore.cacheCommonExtra(adModel);
                    return true;
                }
            });
        } else if (adModel.isOperatorCheck()) {
            (downloadHandler = new OperatorCommandHolder(mContext, functionContainer, page))
                    .setClickInterceptor(new BaseHolder.ClickInterceptor() {
                        @Override
                        public boolean shouldIntercept() {
                            // Only caches the extra data, and returns false where the other two
                            // holders return true.
                            AdBaseModel adModel = (AdBaseModel) mAdView.getTag(R.id.ad_attach_als_model);
                            DownloadCacheStore.cacheCommonExtra(adModel);
                            return false;
                        }
                    });
        }
        // The container is shown for every ad with an operator, even if none of the three holder
        // types matched.
        functionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        reportAdEvent(2, false);
        reportVideoEvent(Als.Type.VIDEO_COMPLETE);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (host.getPlayerSettings() != null) {
            detachTextureView();
        }
        if (downloadHandler != null) {
            downloadHandler.onHide();
        }
        updateFullScreenState(false, false);
    }

    /**
     * 根据当前广告是否有尾帧刷新尾帧显示
     */
    public void refreshTailFrame() {
        // Static ads switch to the tail frame; for other ads the host is paused and the tail is
        // hidden.
        if (mAdView == null) {
            return;
        }
        AdAttachEntity attachEntity = getCurrentEntity();

        if (attachEntity != null && attachEntity.model != null && attachEntity.model.getRawModel().common().staticAd) {
            setTailVisible(true);
        } else {
            if (host != null) {
                host.onActivityPaused();
            }
            setTailVisible(false);
        }
    }

    /**
     * Visibility of the tail frame decides which page value the reports use.
     */
    public boolean isTailShowing() {
        return tailFrameView != null && tailFrameView.getVisibility() == View.VISIBLE;
    }

    /** Hides the tail frame (the next ad starts without it). */
    public void resetTailState() {
        setTailVisible(false);
    }

    /**
     * Showing the tail binds the model to the tail page, hides the mute and download controls, and
     * keeps the back button drawn above the tail.
     */
    private void setTailVisible(boolean isVisible) {
        if (mAdView == null) {
            return;
        }
        AdAttachEntity attachEntity = getCurrentEntity();
        if (isVisible) {
            if (attachEntity != null && attachEntity.model != null) {
                tailFrameView.setScreenModel(isFullScreen());
                // Assumes the raw model is an AbstractAdModel3 whenever the tail is shown.
                tailFrameView.bindModelToPage((AbstractAdModel3) attachEntity.model.getRawModel(),
                        Als.Page.VIDEOLIST_TAIL.value);
                tailFrameView.reportPage();
            }

            updateBottomMargins(isFullScreen());
            muteButton.setVisibility(View.GONE);
            if (functionContainer != null) {
                functionContainer.setVisibility(View.GONE);
            }
            tailFrameView.setVisibility(View.VISIBLE);
            backButton.bringToFront();
        } else {
            tailFrameView.setVisibility(View.GONE);
        }
    }

    public View getAdVideoView() {
        return mAdView;
    }

    /**
     * Returns an empty string when the view is null or the tag is not a String, which report
     * methods treat as "skip".
     */
    private String getPageTag(View v) {
        if (v != null && v.getTag(R.id.ad_attach_als_page) instanceof String) {
            return (String) v.getTag(R.id.ad_attach_als_page);
        }
        return "";
    }

    /**
     * Returns null when the view is null or the tag is not an AdBaseModel, as after resetTags.
     */
    private AdBaseModel getModelTag(View v) {
        if (v != null && v.getTag(R.id.ad_attach_als_model) instanceof AdBaseModel) {
            return (AdBaseModel) v.getTag(R.id.ad_attach_als_model);
        }
        return null;
    }
}
