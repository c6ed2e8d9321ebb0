/*
 * Runs the fullscreen controls for an ad-style short video and switches between two layouts: a
 * thin progress-only strip (showAdControls) and full head and bottom controls (hideAdControls).
 * Progress, like and speed sub-controllers are created in init and registered through
 * addController. The play/pause and mute buttons come from view stubs and are only inflated the
 * first time hideAdControls runs. Showing and hiding the overlay is handed to the
 * VideoOverlayController set through setVideoControllerViewManager, and the shared static
 * VideoOverlayController.isShowing flag decides whether show, hide and toggleControls act. The
 * gesture panel is wired in bindVideo, because it needs the bound video view and entity.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.LikeController;
import com.baidu.haokan.newhaokan.bbq.controller.MuteIconController;
import com.baidu.haokan.newhaokan.bbq.controller.MuteTipController;
import com.baidu.haokan.newhaokan.bbq.controller.PlaybackProgressController;
import com.baidu.haokan.newhaokan.bbq.controller.PlayPauseLottieController;
import com.baidu.haokan.newhaokan.bbq.controller.SpeedController;
import com.baidu.haokan.newhaokan.bbq.controller.VideoOverlayController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.ui.BBQOperatePanel;
import com.baidu.haokan.newhaokan.bbq.ui.PanelVisibilityListener;
import com.baidu.haokan.newhaokan.bbq.utils.PraiseHelper;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

/**
 * Also acts as the click listener for its own child views and for the view itself, so a tap that
 * no button handles falls through to toggleControls.
 */
public class AdShortVideoFullscreenMediaController extends
        BaseVideoMediaController<AdImmersiveShortVideoHolder> implements
        View.OnClickListener, AdControllerCallback {
    public CustomSeekBarWithPoint progressSeekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public RelativeLayout headArea;
    public LinearLayout operationArea;
    public ImageView backButton;
    public TextView titleText;
    public VideoDBEntity videoEntity;
    /**
     * Stays null until inflateStartButton inflates its stub, so every use outside the onSeekEnd
     * callback checks for null first.
     */
    public LottieAnimationView startButton;
    /**
     * Stays null until inflateMuteButton runs, and that happens from hideAdControls.
     */
    public LottieAnimationView muteButton;
    public ViewStub startButtonStub;
    public ViewStub muteStub;
    public LikeButton likeButton;
    public TextView likeCountText;
    public PraiseHelper gestureHelper;
    public ProgressBar bottomProgressBar;
    public LikeLinearLayout likeLayout;
    /**
     * When true, the next resume from the play/pause animation hides the overlay at once instead
     * of scheduling an auto-hide, and the flag is then cleared.
     */
    public boolean pendingHide;
    public LikeController likeController;
    public VideoOverlayController controllerViewManager;
    public PlayPauseLottieController playPauseController;
    public MuteIconController muteController;
    public SpeedController speedController;
    public PlaybackProgressController progressController;
    public View bottomLayout;
    /**
     * Read once, in the static initializer below. It is the delay after a panel show before taps
     * can toggle the controls again.
     */
    public static int DOUBLE_TAP_TIMEOUT;

    // Cleared while the gesture panel is touched
    public boolean tapEnabled = true;
    /**
     * Default auto-hide delay passed to show by toggleControls. setShowTimeoutMs ignores zero or
     * negative values, so it stays positive.
     */
    public int hideTimeoutMs = 3000;
    static {
        DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    }

    public AdShortVideoFullscreenMediaController(Context context) {
        super(context);
    }

    public AdShortVideoFullscreenMediaController(Context context,
                                                 AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        progressSeekBar = (CustomSeekBarWithPoint) findViewById(R.id.fullscreen_progress_skb);
        currentTimeText = (TextView) findViewById(R.id.fullscreen_current_time_tv);
        totalTimeText = (TextView) findViewById(R.id.fullscreen_total_time_tv);
        headArea = (RelativeLayout) findViewById(R.id.full_head_area);
        operationArea = (LinearLayout) findViewById(R.id.full_operation_area);
        bottomLayout = findViewById(R.id.layout_bottom);
        backButton = (ImageView) findViewById(R.id.video_back_btn_detail);
        titleText = (TextView) findViewById(R.id.full_title_holder);
        startButtonStub = (ViewStub) findViewById(R.id.fullscreen_start_button_stub);
        muteStub = (ViewStub) findViewById(R.id.fullscreen_mute_stub);
        likeLayout = (LikeLinearLayout) findViewById(R.id.full_like_layout);
        likeButton = (LikeButton) findViewById(R.id.full_like_btn);
        likeCountText = (TextView) findViewById(R.id.full_like_count);
        // The praise source string tags likes made from this fullscreen view. The two drawables
        // are the liked and the unliked states.
        likeButton.setPraiseSource("haokan_fullscreen_video");
        likeButton.setLikedDrawable(R.drawable.full_screen_liked, R.drawable.full_screen_like);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        backButton.setOnClickListener(this);
        // Registering the root view means taps on empty space reach the default branch of onClick
        // and toggle the controls.
        setOnClickListener(this);
        setShowTimeoutMs(3000);
        // Starts in the progress-only layout. startButton is still null here, which is why
        // showAdControls guards it.
        showAdControls();

        // gestureHelper receives raw touches from the gesture panel to detect praise gestures, and
        // onDetachedFromWindow stops it.
        gestureHelper = new PraiseHelper(getContext(), this);

        initProgressController();
        initLikeController();

        initSpeedController();
    }

    /**
     * 初始化进度条控制器
     */
    private void initProgressController() {
        progressController = new PlaybackProgressController(getContext(),
                progressSeekBar, bottomProgressBar);
        addController(progressController);
        // The callback keeps the time labels in step with seeking and pauses auto-hide while the
        // user drags.
        progressController.setProgressListener(new PlaybackProgressController.ProgressCallback() {
            @Override
            public void onViewsCleared() {
                // On clear, both labels show a zero duration, so no stale time is left from the
                // previous video.
                if (currentTimeText != null) {
                    currentTimeText.setText(TimeUtils
                            .formatDurationMs(0));
                }
                if (totalTimeText != null) {
                    totalTimeText.setText(TimeUtils
                            .formatDurationMs(0));
                }
            }

            @Override
            public void onSeekProgress(int percent, boolean fromUser) {
                // Elapsed time is duration * percent / seek bar max, with the multiply done first
                // so integer division does not round the fraction to zero. For example, a 60000 ms
                // video at percent 250 with a max of 1000 shows 15000 ms.
                if (currentTimeText != null && getVideoView() != null) {
                    currentTimeText
                            .setText(TimeUtils.formatDurationLong(
                                    getVideoView().getDuration()
                                            * percent
                                            / PlayerUtils.getSeekBarMax(getContext())));
                }
            }

            @Override
            public void onSeekStart() {
                // Keeps the overlay up for the whole drag. onSeekEnd schedules the hide again.
                cancelAutoHide();
            }

            @Override
            public void onSeekEnd() {
                // After a seek the big play button is hidden and the overlay gets a fresh 3-second
                // window.
                startButton.setVisibility(View.INVISIBLE);
                showControlsFor(3000);
            }
        });
    }

    private void initGestureOverlay() {
        // The panel gets the current video view and entity, so this must run after super.bindVideo
        // has set them.
        BBQOperatePanel gesturePanel = (BBQOperatePanel) this.findViewById(R.id.normal_gesture_layout);
        gesturePanel.setGestureEnabled(true).setVideoView(getVideoView())
                .setVideoEntity(getVideoEntity())
                .setOperateListener(new PanelVisibilityListener() {
                    @Override
                    public void onPanelShow(View view) {
                        // Opening a gesture panel (brightness, volume, and so on) hides the
                        // controls, but only while the video is playing.
                        if (videoView != null && videoView.isPlaying()) {
                            hide();
                        }
                        // Taps are turned back on only after the double-tap timeout. A tap that
                        // lands in that window is left to the praise gesture instead of toggling
                        // the controls.
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                tapEnabled = true;
                            }
                        }, DOUBLE_TAP_TIMEOUT);
                    }

                    @Override
                    public void onPanelHide(final View view) {
                        // Runs on the UI thread because it may change view visibility.
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view == null) {
                                    return;
                                }
                                // Brightness and volume gestures end with no toggle. Any other
                                // panel view toggles only when tapEnabled is set and the view is
                                // not the gesture layout itself.
                                switch (view.getId()) {
                                    case R.id.gesture_bright_layout:
                                    case R.id.gesture_volume_layout:
                                        break;
                                    default:
                                        if (tapEnabled) {
                                            if (view.getId() != R.id.normal_gesture_layout) {
                                                toggleControls();
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onPanelTouch(View view, MotionEvent event) {
                        // Any touch turns tap-toggling off until the delayed reset in onPanelShow,
                        // then passes the event on for double-tap praise on the current entity.
                        tapEnabled = false;
                        gestureHelper.onPraiseTouch(event, videoEntity,
                                likeButton, likeCountText);
                    }
                }).setOnClickListener(this);
    }

    /**
     * 设置播放状态控制动画的控制器
     */
    private void initPlayPauseController() {
        // Built only once startButton exists, which is why inflateStartButton calls this.
        playPauseController = new PlayPauseLottieController(startButton);
        addController(playPauseController);
        playPauseController.loadCompositions();
        playPauseController.setCallback(new PlayPauseLottieController.PlayStateCallback() {
            @Override
            public void onAnimationStateChanged(boolean isPlaying) {
                // Called with the state before the tap. If it was playing, the video pauses and
                // auto-hide is cancelled so the controls stay up.
                if (getVideoView() == null) {
                    return;
                }
                if (isPlaying) {
                    getVideoView().pause();
                    cancelAutoHide();
                } else {
                    getVideoView().resume();
                    // On resume the overlay either hides right away (when pendingHide is set) or
                    // is scheduled to hide after 3 seconds.
                    if (pendingHide) {
                        hide();
                        pendingHide = false;
                    } else {
                        showControlsFor(3000);
                    }
                }
            }
        });
    }

    @Override
    public void bindVideo(ImmersiveVideoView view, AdImmersiveShortVideoHolder holder) {
        super.bindVideo(view, holder);

        // Must follow super.bindVideo, because the gesture panel reads getVideoView and
        // getVideoEntity.
        initGestureOverlay();
        onDataBound();
    }

    @Override
    public void setVideoControllerViewManager(VideoOverlayController manager) {
        this.controllerViewManager = manager;
    }

    private void bindVideoEntity() {
        // Reloads the entity each time full controls are shown. The title and like data update
        // only when both the entity and its vEntity are present.
        videoEntity = getVideoDBEntity();
        if (videoEntity != null && videoEntity.vEntity != null) {
            titleText.setText(videoEntity.vEntity.title);

            // likeController is null only if this runs before init has created it.
            if (likeController != null) {
                likeController.initData();
            }

        }
    }

    public void setShowTimeoutMs(int millis) {
        // Zero or negative values are ignored, so the previous timeout stays.
        if (millis > 0) {
            this.hideTimeoutMs = millis;
        }
    }

    @Override
    public void showAdControls() {
        // Progress-only mode hides the full bottom bar and head and shows the thin bottom progress
        // bar instead.
        bottomLayout.setVisibility(View.GONE);
        headArea.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.VISIBLE);
        if (startButton != null) {
            startButton.setVisibility(View.INVISIBLE);
        }

        // Only a parent of type AdShortVideoFullscreenController is told about the change. With
        // any other parent, or none, nothing is sent.
        if (superController instanceof AdShortVideoFullscreenController) {
            ((AdShortVideoFullscreenController) superController).dispatchVisibilityChange(View.GONE);
        }
    }

    @Override
    public void hideAdControls() {
        // Binding first makes the title and like state current before the head area becomes
        // visible.
        bindVideoEntity();

        bottomLayout.setVisibility(View.VISIBLE);
        headArea.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);

        // Inflation happens only on the first call. After that the existing buttons are reused.
        inflateStartButton();
        inflateMuteButton();
        if (startButton != null) {
            startButton.setVisibility(View.VISIBLE);
        }

        if (superController instanceof AdShortVideoFullscreenController) {
            ((AdShortVideoFullscreenController) superController).dispatchVisibilityChange(View.VISIBLE);
        }
    }

    @Override
    public void setSuperController(
            BaseVideoMediaController<AdImmersiveShortVideoHolder> superController) {
        super.setSuperController(superController);
    }

    @Override
    public void onPlayProgress(long totalTime, long currentTime,
                               long bufferedPosition) {
        super.onPlayProgress(totalTime, currentTime, bufferedPosition);
        // Both labels refresh on every progress tick. This runs after the base class handles the
        // same tick.
        totalTimeText.setText(TimeUtils.formatDurationLong(totalTime));
        currentTimeText.setText(TimeUtils.formatDurationLong(currentTime));
    }

    @Override
    public void onPlayStatusChanged(PlayStatus oldStatus,
                                    PlayStatus newStatus) {
        super.onPlayStatusChanged(oldStatus, newStatus);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }

    @Override
    public void setActive(boolean isActive) {
        super.setActive(isActive);
    }

    @Override
    public boolean onError(int what, int extra) {
        // The overlay hides before the error is passed on, and the base class result is returned
        // unchanged.
        hide();
        return super.onError(what, extra);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_share_btn:
                onShareClicked();
                break;
            case R.id.full_comment_count:
            case R.id.full_comment_btn:
                onCommentClicked();
                break;
            case R.id.full_feed_subscribe_button:
                onSubscribeClicked();
                break;
            case R.id.full_author_nick:
            case R.id.full_author_head_view:
                break;
            case R.id.full_speed_btn:
                onSpeedClicked();
                break;
            // A mute tap also restarts the 3-second auto-hide window, so the controls stay visible
            // after the change.
            case R.id.fullscreen_mute_iv:
                if (muteController != null) {
                    muteController.onMuteClick();
                }
                showControlsFor(3000);
                break;
            case R.id.fullscreen_start_btn:
                onStartClicked();
                break;
            case R.id.full_for_screen_tv:
                // Casting to a DLNA device sends the current vEntity and a click stat, and only
                // when the entity is loaded.
                if (this.videoEntity != null && this.videoEntity.vEntity != null) {
                    DlnaPlayer.getInstance().postEntityEvent(this.videoEntity.vEntity);
                    ProjectionStats.sendButtonClick("full_screen", "", "more_zone");
                }
                break;
            case R.id.video_back_btn_detail:
                if (holder != null) {
                    holder.onCommentClick(v);
                }
                break;
            default:
                toggleControls();
                break;
        }
    }

    public void toggleControls() {
        if (videoView == null) {
            return;
        }
        // Toggling applies only in PLAYING or PAUSE. In any other state (for example preparing or
        // completed) a tap does nothing.
        if (videoView.getPlayerStatus() != PlayStatus.PLAYING
                && videoView.getPlayerStatus() != PlayStatus.PAUSE) {
            return;
        }

        // The static isShowing flag is shared by every overlay, so the choice follows whatever
        // overlay is currently shown.
        if (VideoOverlayController.isShowing && getVideoView() != null) {
            hide();
        } else {
            show(hideTimeoutMs);
        }
        // A play-zone log is sent on every toggle that gets past the status check, whether it
        // showed or hid.
        if (controllerViewManager != null) {
            controllerViewManager.sendPlayZoneLog(true);
        }
    }

    private void onStartClicked() {
        playStartAnimation();
    }

    public void playStartAnimation() {
        // A second tap during an animation is ignored. The animation callback in
        // initPlayPauseController does the real pause or resume.
        if (startButton != null && !startButton.isAnimating()) {
            startButton.playAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
        super.onLifecycleEvent(event);
        // Only ON_STOP is handled here: the overlay is hidden when the screen stops. Other events
        // go only to the base class.
        switch (event) {
            case ON_STOP:
                hide();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves the view in a collapsed state, with praise animations stopped and the start
        // button hidden, ready for the next attach.
        bottomLayout.setVisibility(View.GONE);
        headArea.setVisibility(View.GONE);
        gestureHelper.stopPraise();
        if (startButton != null) {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onSubscribeClicked() {
        final VideoDBEntity videoDBEntity = getVideoDBEntity();
        if (videoDBEntity == null || videoDBEntity.vEntity == null) {
            return;
        }
        // With no network, a toast is shown and no request is sent, so the follow state is left as
        // it is.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        // 切换关注状态
        final boolean subscribe = !videoDBEntity.vEntity.isSubcribe;
        AppVideoEntity appVideoEntity = new AppVideoEntity();
        appVideoEntity.autoPlay = subscribe;
        appVideoEntity.looping = true;
        appVideoEntity.appId = videoDBEntity.vEntity.appid;
        appVideoEntity.vid = videoDBEntity.vid;
        appVideoEntity.authorName = videoDBEntity.vEntity.author;
        appVideoEntity.playUrl = videoDBEntity.vEntity.author_icon;
        appVideoEntity.muted = true;
        appVideoEntity.enabled = false;
        SubscribeModel.subscribe(getContext(), appVideoEntity,
                SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        // The local flag flips only on success. On failure it keeps its old value.
                        videoDBEntity.vEntity.isSubcribe = subscribe;
                        FollowClickStats.getInstance().sendFollowClickWithEntry(videoDBEntity, videoDBEntity.vEntity);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
    }

    public void showControlsFor(int timeout) {
        // Every visibility helper does nothing until setVideoControllerViewManager has supplied a
        // manager.
        if (controllerViewManager != null) {
            controllerViewManager.scheduleHide(timeout);
        }
    }

    public void cancelAutoHide() {
        if (controllerViewManager != null) {
            controllerViewManager.cancelHide();
        }
    }

    public void show(int timeout) {
        // Checking isShowing keeps a repeated show from restarting an overlay that is already
        // visible.
        if (controllerViewManager != null && !VideoOverlayController.isShowing) {
            controllerViewManager.show(timeout);
        }
    }

    public void hide() {
        // hide only acts while the overlay is showing, so calling it again, or before any show, is
        // harmless.
        if (controllerViewManager != null && VideoOverlayController.isShowing) {
            controllerViewManager.hide();
        }
    }

    public void inflateStartButton() {
        // The null check matters because a ViewStub can be inflated only once. A second inflate
        // would throw, since the stub has already been removed from its parent.
        if (startButton == null) {
            View view = startButtonStub.inflate();
            startButton = (LottieAnimationView) view.findViewById(R.id.fullscreen_start_btn);
            startButton.setOnClickListener(this);
            initPlayPauseController();
        }
    }

    public void inflateMuteButton() {
        // Same one-time rule as the start button. The mute controller is registered only on first
        // inflation.
        if (muteButton == null) {
            View view = muteStub.inflate();
            muteButton = (LottieAnimationView) view.findViewById(R.id.fullscreen_mute_iv);
            muteButton.setOnClickListener(this);
            muteController = new MuteIconController(muteButton);
            addController(muteController);
        }
    }

    public void setVideoTipsManager(MuteTipController tipsManager) {
        // The tips manager is passed on only if init has already created speedController.
        // Otherwise it is dropped.
        if (speedController != null) {
            speedController.setVideoTipsManager(tipsManager);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this controller. init looks up its views by id inside it.
        return R.layout.ad_short_video_media_fullscreen_controller;
    }

    public void initLikeController() {
        likeController = new LikeController(getContext(), likeButton, likeCountText);
        addController(likeController);
    }

    public void initSpeedController() {
        speedController = new SpeedController(getContext());
        addController(speedController);
        // The popup hides the overlay before it opens and asks for a delayed hide when the speed
        // popup closes.
        speedController.setPlaybackCallback(new SpeedController.SpeedCallback() {
            @Override
            public void setSpeedLabel(int speed) {

            }

            @Override
            public void onPopupDismissed() {

            }

            @Override
            public void prepareShow() {
                hideNow();
            }

            @Override
            public void hideDelayed(int delay) {
                showControlsFor(delay);
            }
        });
    }

    public void onSpeedClicked() {
        if (speedController != null) {
            speedController.toggleSpeedPopup();
        }
    }

    private void hideNow() {
        hide();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // The shared clarity popup is dismissed when playback ends, so it does not stay open over
        // the finished video.
        ClarityPopupHelper.getInstance().dismiss();
    }

    public void setBottomAreaVisibility(int visibility) {
        // Changes the bottom bar and head area together, leaving the thin progress bar as it is.
        bottomLayout.setVisibility(visibility);
        headArea.setVisibility(visibility);
    }

    private void onDataBound() {
    }

    private void onShareClicked() {
    }

    private void onCommentClicked() {
    }

    public void setIndex(int index) {
    }
}
