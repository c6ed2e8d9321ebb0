/*
 * Drives one immersive mini-video ad cell: it finds its child views from the layout, wires
 * gestures and clicks, and turns player callbacks into overlay and play-button changes. initViews
 * must run before bindData, since bindData and the listeners use the views found there. The
 * clickEnabled flag is shared by the gesture callbacks and decides whether a panel hide counts as
 * a single click or follows a touch that goes to the like helper instead. When playback completes,
 * a tail frame with a countdown is shown. When the countdown ends, the video either replays
 * through restoreViews or the scroll-next listener is asked to refresh. The pop view and the
 * enhance button each report clicks, jump to URLs and log events through AdEventReporter and Als.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.immersive.enhance.PopoverListener;
import com.baidu.fc.sdk.immersive.enhance.PopoverView;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.immersive.model.PopoverModel;
import com.baidu.fc.sdk.immersive.view.AdCriusPopView;
import com.baidu.fc.sdk.immersive.view.AdEnhanceButtonView;
import com.baidu.fc.sdk.immersive.view.AdImmersiveFeedPanelView;
import com.baidu.fc.sdk.immersive.view.AdImmersiveFeedTailFrameView;
import com.baidu.fc.sdk.immersive.view.PopViewHost;
import com.baidu.fc.sdk.immersive.view.PopViewListener;
import com.baidu.haokan.ad.AdActionListener;
import com.baidu.haokan.ad.immersive.AdImmersiveBottomView;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.ImmersivePlayBtn;
import com.baidu.haokan.newhaokan.bbq.ui.BBQOperatePanel;
import com.baidu.haokan.newhaokan.bbq.ui.PanelVisibilityListener;
import com.baidu.haokan.newhaokan.bbq.utils.PraiseHelper;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class AdImmersiveMiniVideoContainer extends AdImmersiveBaseContainer implements View.OnClickListener, AdCriusPopView.CloseListener, AdImmersiveFeedTailFrameView.TailViewListener {
    /**
     * System window within which a second tap counts as a double tap; onPanelShow waits this long
     * before allowing single clicks again.
     */
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    public ImmersivePlayBtn playBtn;
    public AdImmersiveFeedPanelView feedPanelView;
    public PopViewHost<View> popView;
    public PopoverView<View> enhanceButtonView;
    public AdImmersiveBottomView bottomView;
    public FrameLayout verticalBgView;
    public AdImmersiveFeedTailFrameView tailFrameView;
    /**
     * Shared gate between single clicks and touches: onPanelTouch clears it, onPanelHide runs a
     * click only while it is still set, and both onPanelHide and the delayed task in onPanelShow
     * set it back.
     */
    public boolean clickEnabled = true;
    public AdImmersiveMiniVideoPlayErrorController playErrorController;
    public PraiseHelper likeHelper;//点赞
    /**
     * Wraps adEntity for the like helper; it is created lazily on the first panel touch and
     * repointed whenever adEntity changes.
     */
    public VideoDBEntity videoEntity;
    /**
     * Stays null until setScrollNextListener is called; onCountDownFinished uses it only when no
     * share is in progress.
     */
    public AdActionListener scrollNextListener;

    public AdImmersiveMiniVideoContainer(Context context) {
        super(context);
    }

    public AdImmersiveMiniVideoContainer(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void initViews() {
        // Base setup runs before the lookups below, which use inherited fields such as videoView,
        // mRootView and thumbView.
        super.initViews();
        videoView.setAspectRatio(4);
        playBtn = findViewById(R.id.play_pause);
        feedPanelView = findViewById(R.id.panel_view);
        popView = (PopViewHost<View>) findViewById(R.id.ad_pop_view);
        bottomView = findViewById(R.id.bottom_view);
        verticalBgView = findViewById(R.id.ad_vertical_bg);
        tailFrameView = findViewById(R.id.tail_view);
        ((AdCriusPopView) popView).setVisibility(GONE);
        // The enhance button is a wrapper built in code around a container and a placeholder from
        // the layout, so its visible view must be reached through getRealView.
        enhanceButtonView = new AdEnhanceButtonView(mContext, (FrameLayout) findViewById(R.id.ad_transition_btn_view), findViewById(R.id.ad_video_btn_placeholder));
        playErrorController = findViewById(R.id.ad_play_error_controller);
        playBtn.bindVideo(videoView);
        // The panel and the root view share onClick, which tells them apart: a panel tap opens the
        // ad, and any other tap refreshes the play button.
        feedPanelView.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        videoView.setVideoCallbackListener(this);
        // The gesture layout binds whatever adEntity holds at this moment, while onPanelTouch
        // reads adEntity afresh on each touch.
        initGestureLayout();
        initLayoutParams();
    }

    private void initLayoutParams() {
        // Both the container and the thumbnail fill their parent; the thumbnail is bottom-aligned
        // and later shows the blurred vertical poster.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams thumbViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thumbViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thumbView.setLayoutParams(thumbViewLp);
    }

    private void initGestureLayout() {
        BBQOperatePanel normalGestureLayout = findViewById(R.id.normal_gesture_layout);
        // Sliding is off; the listener turns panel show, hide and touch into either a single click
        // or like handling, and setOnClickListener(this) also sends plain clicks to onClick.
        normalGestureLayout.setSlideEnabled(false).bindVideoView(videoView).bindEntity(adEntity).setPanelListener(new PanelVisibilityListener() {
            @Override
            public void onPanelShow(View top) {
                // re-enable single clicks once a double tap can no longer follow
                UiUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        clickEnabled = true;
                    }
                }, DOUBLE_TAP_TIMEOUT);
            }

            @Override
            public void onPanelHide(final View top) {
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onClick runs only if no onPanelTouch has cleared the flag since it was
                        // last set; in either case the flag is set again so the next gesture
                        // starts enabled.
                        if (clickEnabled) {
                            onClick(top);
                        }
                        clickEnabled = true;
                    }
                });
            }

            @Override
            public void onPanelTouch(View top, MotionEvent event) {
                // A touch cancels any pending single click and is passed to the like helper
                // together with the like button and the like count view.
                clickEnabled = false;
                if (videoEntity == null) {
                    videoEntity = new VideoDBEntity(adEntity);
                } else {
                    // The entity is reused, and only its reference is swapped when the container
                    // now holds a different ad.
                    if (videoEntity.vEntity != adEntity) {
                        videoEntity.vEntity = adEntity;
                    }
                }
                // The helper is made once, on the first touch where the like button exists and has
                // a context; onRecycled stops it.
                if (likeHelper == null && bottomView != null && bottomView.getLikeBtn() != null ) {
                    if (bottomView.getLikeBtn().getContext() != null) {
                        likeHelper = new PraiseHelper(bottomView.getLikeBtn().getContext(), AdImmersiveMiniVideoContainer.this);
                    }
                }
                if (bottomView != null && likeHelper != null) {
                    likeHelper.onPraiseTouch(event, videoEntity, bottomView.getLikeBtn(), bottomView.getTvLikeCount());
                }
            }
        }).setOnClickListener(this);
    }

    @Override
    public void bindData(Object data, String tabId) {
        super.bindData(data, tabId);
        // Data that is not an AdImmersiveModel stops after base binding, so the listeners and the
        // bottom view stay unbound.
        if (!(data instanceof AdImmersiveModel)) {
            return;
        }
        popView.setPopViewListener(popViewListener);
        enhanceButtonView.setEnhanceBtnListener(enhanceBtnListener);
        bottomView.bindData(adModel);

        // When the scroll cache has a current page key, its name replaces the tab id; otherwise
        // mTabId is left as it is.
        ScrollPositionCache.PageKey key = ScrollPositionCache.getInstance().getCurrentKey();
        if (key != null) {
            mTabId = key.name;
        }
        bottomView.setTabid(mTabId);

        popView.bindModel(adModel);
        tailFrameView.setIAdTailViewListener(this);
        // Syncs the button with real playback without animation; updatePlayBtn does nothing while
        // the tail frame is visible.
        updatePlayBtn(videoView.isPlaying(), false, false);
        playBtn.setPlayToggleListener(new ImmersivePlayBtn.PlayToggleListener() {
            @Override
            public void onPlayBtnClick() {
                onPlayToggle();
            }
        });
    }

    @Override
    public void close(String reason) {
        // Close callback from the pop view; it goes through closePopView so the close is logged
        // with its reason.
        closePopView(reason);
    }

    @Override
    public void onViewClicked(View view) {
        // Guard needed because restoreViews plays videoView when the replay button is clicked.
        if (videoView == null) {
            return;
        }
        restoreViews(view.getId());
    }

    @Override
    public void onCountDownFinished() {
        // If a share is in progress when the countdown ends, the cell acts as if replay was
        // pressed; otherwise the listener refreshes, and if neither applies nothing happens.
        if(bottomView != null && AdImmersiveBottomView.sharing){
            restoreViews(R.id.tail_frame_replay_btn);
        } else if (scrollNextListener != null) {
            scrollNextListener.onAdRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // A panel tap jumps to the operator URL, opens the charge URL, reports a VIDEO_PANEL click
        // and caches the extra for downloads.
        if (v == feedPanelView) {
            AdEventReporter reporter = new AdEventReporter(adModel);
            reporter.jumpPreferOperatorUrl(mContext);
            reporter.openCommonChargeUrl();
            reporter.reportAreaClick(Als.Area.VIDEO_PANEL, mPage);
            DownloadCacheStore.cacheCommonExtra(adModel);
        } else {
            updatePlayBtn(videoView.isPlaying(), true, true);
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent ev) {
        // Only gestures that touched the ad count, and then only when the finger lifts inside the
        // feed panel.
        if (!touchedAd) {
            return false;
        }
        List<View> views = new ArrayList<>();
        views.add(feedPanelView);
        return ViewTouchUtils.isTouchInViews(views, ev);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus old, PlayStatus current) {
        super.onPlayStatusChanged(old, current);
        // The error controller may be missing from the layout, so every forward to it is
        // null-checked.
        if (playErrorController != null) {
            playErrorController.onPlayStatusChanged(old, current);
        }
    }

    @Override
    public void onProgress(int playPosition, int totalPosition, boolean multiLineShown) {
        super.onProgress(playPosition, totalPosition, multiLineShown);
        // A progress tick means frames are playing, so the blurred poster shown by
        // resetAndNotifyShow is hidden.
        hideVerticalPoster();
        if (playErrorController != null) {
            playErrorController.onProgressUpdate(playPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the tail frame is showing at start, resetView clears it and rebinds the panel and the
        // enhance button before the play button is refreshed.
        if (isVisibleToUser()) {
            resetView();
        }
        if (isPlayButtonPlaying()) {
            updatePlayBtn(true, true, true);
        }
        if (playErrorController != null) {
            playErrorController.onStart();
        }
    }

    @Override
    public boolean onError(int error, int retryCount) {
        if (playErrorController != null) {
            // The controller sees the error first; the base class decides the return value.
            playErrorController.onError(error, retryCount);
        }
        return super.onError(error, retryCount);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Info code 910 carries a value in extra that updateProgress passes to the enhance button
        // and the pop view; this method always returns false.
        if(what == 910 && videoView != null) {
            updateProgress(what, extra);
        }
        if (playErrorController != null) {
            playErrorController.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // 5 is passed as the countdown in seconds; when it ends, onCountDownFinished chooses
        // between replay and moving to the next ad.
        showTailFrame(5);
        if (playErrorController != null) {
            playErrorController.onCompletion();
        }
    }

    @Override
    public void resetAndNotifyShow() {
        super.resetAndNotifyShow();
        // Clears the overlays, shows the blurred poster until the first progress tick, and resets
        // the play button without animation.
        resetView();
        showVerticalPoster();
        updatePlayBtn(true, false, false);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        updatePlayBtn(true, false, false);
        if (likeHelper != null) {
            // Stops any running like animation so it does not carry over to a recycled cell.
            likeHelper.stopPraise();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_immersive_mini_video_container_v4plus;
    }

    /**
     * The parameter shadows the videoView field; only the error controller receives it.
     */
    public void bindHolder(ImmersiveVideoView videoView, AdImmersiveMiniVideoHolder immersiveVideoHolder) {
        if (playErrorController != null) {
            playErrorController.bindVideo(videoView, immersiveVideoHolder);
        }
    }

    /**
     * @param playVideo   是否重新开始播放
     * @param animShowing 是否显隐动画
     * @param showPause   是否持续展示暂停
     */
    public void updatePlayBtn(boolean playVideo, boolean animShowing, boolean showPause) {
        // Updates run only while the tail frame is hidden, so the state that showTailFrame sets
        // directly on playBtn is not overwritten.
        if (playBtn != null && !isVisibleToUser()) {
            playBtn.updatePlayBtn(playVideo, animShowing, showPause);
        }
    }

    public boolean isPlayButtonPlaying() {
        // Reports false when there is no play button.
        return null != playBtn && playBtn.isPlayButtonPlaying();
    }

    public void onPlayToggle() {
        // Only records a manual pause; playback itself is not touched in this method.
        markManualPause();
    }

    public PopViewListener popViewListener = new PopViewListener() {
        @Override
        public void onDialogResult(String command, String event, boolean isJump) {
            // If the ad was touched, the result is only reported as a click on the pop page and
            // the command is ignored.
            if (touchedAd) {
                reportClick(Als.Page.CRIUS_POP.value);
                return;
            }
            if (adModel == null) {
                return;
            }
            PopoverModel model = adModel.adImmersivePopoverModel;
            if (model == null) {
                return;
            }
            // The command is looked up in the popover's cmdMap; an unknown command yields a null
            // url for jumpToUrl.
            String url = model.cmdMap.get(command);
            AdEventReporter reporter = new AdEventReporter(adModel);
            reporter.jumpToUrl(mContext, url);
            reporter.openCommonChargeUrl();
            Als.sendClog(new Als.ClogEvent(Als.Type.CLICK)
                    .setPage(Als.Page.CRIUS_POP)
                    .setAreaName(event)
                    .setExtraParam(adModel.common().extraParam));
            DownloadCacheStore.cacheCommonExtra(adModel);
        }

        @Override
        public void onTipClick(String name) {
            // A tip click closes the pop view, with the tip name as the logged reason.
            closePopView(name);
        }

        @Override
        public void onDismiss() {
            // After a dismissal, the enhance button and the panel are hidden and a FREE_SHOW event
            // is logged.
            showFreeView();
        }

    };

    public void showFreeView() {
        enhanceButtonView.getRealView().setVisibility(GONE);
        feedPanelView.setVisibility(GONE);
        Als.sendClog(new Als.ClogEvent(Als.Type.FREE_SHOW)
                .setPage(Als.Page.CRIUS_POP)
                .setExtraParam(adModel.common().extraParam));
    }

    private void closePopView(String reason) {
        // The panel and the enhance button come back only while the tail frame is hidden; the pop
        // view is always hidden and the close is logged with the reason in ext1.
        if (!isVisibleToUser()) {
            enhanceButtonView.getRealView().setVisibility(VISIBLE);
            feedPanelView.setVisibility(View.VISIBLE);
        }
        popView.getPopView().setVisibility(GONE);
        Als.sendClog(new Als.ClogEvent(Als.Type.NAVIDEO_POP_CLOSE)
                .setPage(Als.Page.CRIUS_POP)
                .setExtraParam(adModel.common().extraParam)
                .setExt1(reason));
    }

    private void updateProgress(int what, int extra) {
        // Repeats the 910 filter from onInfo, so no other code moves the overlays.
        if (what == 910) {
            enhanceButtonView.update(extra);
            popView.update(extra);
        }
    }

    private void showTailFrame(int countDownSeconds) {
        if (videoView != null) {
            // The pop view receives a "0" message and the overlays are hidden before the tail
            // frame starts its countdown; the play button is set directly, bypassing
            // updatePlayBtn's tail frame check.
            popView.showMessage("0");
            enhanceButtonView.getRealView().setVisibility(GONE);
            feedPanelView.setVisibility(GONE);
            tailFrameView.bindModel(adModel, countDownSeconds);
            playBtn.updatePlayBtn(false, false, false);
        }
    }

    public void pauseTailFrame() {
        // Lets callers freeze and later continue the tail frame countdown.
        tailFrameView.pause();
    }

    public void resumeTailFrame() {
        tailFrameView.resume();
    }

    /**
     * Brings the overlays back and clears the tail frame; only the replay button id also makes the
     * video visible and restarts it with play(true).
     */
    public void restoreViews(int id) {
        feedPanelView.setVisibility(VISIBLE);
        enhanceButtonView.getRealView().setVisibility(VISIBLE);
        tailFrameView.reset();
        popView.dismissPopView();
        if (id == R.id.tail_frame_replay_btn) {
            videoView.setVisibility(VISIBLE);
            videoView.play(true);
        }
    }

    @Override
    public boolean isVisibleToUser() {
        // Here this means the tail frame is showing; a null tail frame counts as not showing.
        // Several methods skip their updates while it is true.
        return tailFrameView != null && tailFrameView.getVisibility() == VISIBLE;
    }

    /**
     * Everything is hidden and reset before the enhance button and the panel are rebound; adModel
     * must be set, since common() is called on it.
     */
    public void resetView() {
        enhanceButtonView.getRealView().setVisibility(GONE);
        popView.getPopView().setVisibility(GONE);
        tailFrameView.reset();
        feedPanelView.setVisibility(GONE);
        enhanceButtonView.reset();
        popView.dismissPopView();
        enhanceButtonView.bindModel(adModel);
        feedPanelView.bind(adModel.common());
    }

    private void showVerticalPoster() {
        if (adModel == null) {
            return;
        }
        // Loads a blurred copy of the vertical poster into the thumbnail and shows it over the
        // background; this is skipped when there is no model.
        ImageLoader.instance.get().displayBlur(adModel.verticalVideoPoster, thumbView);
        verticalBgView.setVisibility(View.VISIBLE);
        thumbView.setVisibility(View.VISIBLE);
    }

    private void hideVerticalPoster() {
        if (thumbView != null) {
            thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPageLifeCycleStateChange(Lifecycle.Event e, String tabId) {
        super.setPageLifeCycleStateChange(e, tabId);
        // On page pause the button mirrors actual playback without animation, bypassing the tail
        // frame check.
        if (e == Lifecycle.Event.ON_PAUSE) {
            playBtn.updatePlayBtn(videoView.isPlaying(), false, false);
        }
    }

    public void setScrollNextListener(AdActionListener adActionListener) {
        this.scrollNextListener = adActionListener;
    }

    public PopoverListener enhanceBtnListener = new PopoverListener() {
        @Override
        public void onClick() {
            // An enhance button click opens the operator charge URL, jumps with a fallback,
            // reports a TRANSITION_BAR click and caches the extra for downloads.
            super.onClick();
            AdEventReporter reporter = new AdEventReporter(adModel);
            reporter.openOperatorChargeUrl();
            reporter.jumpWithOperatorFallback(getContext());
            reporter.reportAreaClick(Als.Area.TRANSITION_BAR, mPage);
            DownloadCacheStore.cacheCommonExtra(adModel);
        }

        @Override
        public void onShow() {
            super.onShow();
        }
    };
}
