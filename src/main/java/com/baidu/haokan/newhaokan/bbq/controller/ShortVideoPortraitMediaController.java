/*
 * Drives the portrait playback overlay for one short-video item: init finds the bottom-bar views,
 * and the start, mute and fullscreen buttons are inflated from view stubs only when the non-ad
 * controls are first needed. Player progress callbacks update the time labels, pass progress to
 * the holder and, when the item carries a valid corner ad, to a CornerAdController. Showing and
 * hiding the overlay is handed to a VideoOverlayController and gated on its static isShowing flag.
 * Seek, play/pause, mute and gesture sub-controllers registered with addController report back
 * through callbacks that reschedule or cancel the pending hide.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.ad.video.AdControllerCallback;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenTriggerConfig;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.VideoGestureController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.utils.AutoStartUtils;
import com.baidu.haokan.newhaokan.bbq.utils.PraiseHelper;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

/**
 * Acts as its own click listener for the root view and the lazily inflated buttons, and as an ad
 * callback, so switches between ad and normal layouts arrive through showAdControls and
 * hideAdControls.
 */
public class ShortVideoPortraitMediaController extends BaseVideoMediaController<ImmersiveBaseShortVideoHolder> implements View.OnClickListener, AdControllerCallback {
    /**
     * Read once, when the class loads, from the platform's default ViewConfiguration.
     */
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    public ProgressBar bottomProgressBar;
    public View bottomLayout;
    public TextView currentTimeText;
    public CustomSeekBarWithPoint progressSeekBar;
    public TextView totalTimeText;
    /**
     * These three stay null until their stubs are inflated by hideAdControls or
     * restoreFullscreenState, which is why most uses check for null first.
     */
    public LottieAnimationView fullscreenButton;
    public LottieAnimationView startButton;
    public LottieAnimationView muteButton;
    public ViewStub fullscreenButtonStub;
    public ViewStub startButtonStub;
    public ViewStub muteButtonStub;
    public View bottomMask;
    public PlaybackProgressController progressController;
    public AutoHideController showHideController;
    public PlayPauseLottieController startController;
    public MuteIconController muteController;
    public PraiseHelper likeHelper;
    public VideoOverlayController videoControllerViewManager;
    public ImageView adCornerMark;
    public CornerAdController markController;
    public VideoGestureController adController;

    public boolean autoHideEnabled = true;
    /**
     * Timeout passed to show when a tap reveals the overlay; setShowTimeoutMs keeps it positive.
     */
    public int showTimeoutMs = 3000;
    /**
     * Set when a tap on the visible overlay restarts a paused video, so the next resume reported
     * by the play/pause controller hides the overlay at once instead of scheduling a hide.
     */
    public boolean pendingHideAfterResume = false;

    public ShortVideoPortraitMediaController(Context context) {
        super(context);
    }

    public ShortVideoPortraitMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        bottomLayout = findViewById(R.id.layout_bottom_video_logic);
        currentTimeText = (TextView) findViewById(R.id.current_time_tv);
        progressSeekBar = (CustomSeekBarWithPoint) findViewById(R.id.progress_skb);
        totalTimeText = (TextView) findViewById(R.id.total_time_tv);
        fullscreenButtonStub = (ViewStub) findViewById(R.id.fullscreen_btn_stub);
        startButtonStub = (ViewStub) findViewById(R.id.start_button_stub);
        muteButtonStub = (ViewStub) findViewById(R.id.portrait_mute_stub);
        bottomMask = findViewById(R.id.bottom_mask);
        adCornerMark = (ImageView) findViewById(R.id.ad_corner_mark);

        // A tap on the controller itself matches none of the button ids in onClick and so falls
        // through to toggleControls.
        setOnClickListener(this);

        setShowTimeoutMs(3000);
        // Runs before any button is inflated, so the controller starts in the ad layout with only
        // the thin progress bar visible.
        showAdControls();
        setupShowHideController();
        setupProgressController();
        // Created last; onDetachedFromWindow and the gesture touch callback use it without a null
        // check, so init must have run first.
        likeHelper = new PraiseHelper(getContext(), this);
    }

    private void setupProgressController() {
        progressController = new PlaybackProgressController(getContext(), progressSeekBar, bottomProgressBar);
        addController(progressController);
        progressController.setProgressListener(new PlaybackProgressController.ProgressCallback() {
            @Override
            public void onViewsCleared() {
                if (currentTimeText != null) {
                    currentTimeText.setText(TimeUtils.formatDurationMs(0));
                }
                if (totalTimeText != null) {
                    totalTimeText.setText(TimeUtils.formatDurationMs(0));
                }
            }

            @Override
            public void onSeekStart() {
                // Cancels the scheduled hide so the overlay stays up while the user drags the seek
                // bar.
                onPlaybackPaused();
            }

            @Override
            public void onSeekProgress(int progress, boolean fromUser) {
                if (currentTimeText != null && getVideoView() != null) {
                    // Maps seek-bar progress to a position as progress times duration divided by
                    // the bar maximum; with a maximum of 1000 and a 60000 ms video, progress 250
                    // gives 15000 ms, and multiplying before dividing keeps integer precision.
                    currentTimeText.setText(TimeUtils.formatDurationLong(progress * getVideoView().getDuration() / PlayerUtils.getProgressMax(getContext())));
                }
            }

            @Override
            public void onSeekEnd() {
                // After a seek the start button is hidden and the overlay is set to hide in 3
                // seconds.
                startButton.setVisibility(View.INVISIBLE);
                showControlsDelayed(3000);
            }
        });
    }

    private void setupShowHideController() {
        showHideController = new AutoHideController(getContext());
        addController(showHideController);
        // Auto-hide only toggles the fullscreen button; showing it also runs
        // restoreFullscreenState.
        showHideController.setPanel(new AutoHideController.VisibilityListener() {
            @Override
            public void hide() {
                hideFullscreenButton();
            }

            @Override
            public void show() {
                showFullscreenButton();
            }
        });
    }

    /**
     * Called only from inflateStartButton, once startButton exists, so the Lottie controller
     * always has a real view.
     */
    private void setupStartController() {
        startController = new PlayPauseLottieController(startButton);
        addController(startController);
        startController.loadCompositions();

        startController.setCallback(new PlayPauseLottieController.PlayStateCallback() {

            @Override
            public void onAnimationStateChanged(boolean pause) {
                if (getVideoView() == null) {
                    return;
                }
                // Pausing also cancels the pending hide so the overlay stays visible while paused;
                // resuming either hides at once, when toggleControls asked for it, or schedules a
                // hide in 3 seconds.
                if (pause) {
                    getVideoView().pause();
                    onPlaybackPaused();
                } else {
                    getVideoView().resume();
                    if (pendingHideAfterResume) {
                        hide();
                        pendingHideAfterResume = false;
                    } else {
                        showControlsDelayed(3000);
                    }
                }
            }
        });
    }

    /**
     * Set the view for hiding and showing other views while controller is visible.
     *
     * @param viewManager the view for hiding and showing other views
     */
    @Override
    public void setVideoControllerViewManager(VideoOverlayController viewManager) {
        this.videoControllerViewManager = viewManager;
    }

    /**
     * controller 自动隐藏时间点，默认3秒
     */
    public void setShowTimeoutMs(int timeout) {
        // Zero or negative values are ignored and the previous timeout is kept.
        if (timeout > 0) {
            showTimeoutMs = timeout;
        }
    }

    /**
     * 广告控件ui处理
     */
    @Override
    public void showAdControls() {
        // Ad layout: the bottom bar and its mask are hidden, only the thin progress bar shows, and
        // the start and fullscreen buttons are hidden if already inflated.
        bottomLayout.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.VISIBLE);
        bottomMask.setVisibility(View.GONE);
        hideFullscreenButton();
        if (startButton != null) {
            startButton.setVisibility(View.INVISIBLE);
        }
        // The parent is told to hide its tips only when it is a ShortVideoPortraitController.
        if (superController instanceof ShortVideoPortraitController) {
            ((ShortVideoPortraitController) superController).onTipsStateChanged(View.GONE);
        }
    }

    @Override
    public void hideAdControls() {
        // Reverses the ad layout; the start and mute buttons are inflated here on first use, and
        // showFullscreenButton may inflate the fullscreen button when a video entity is bound.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
        bottomMask.setVisibility(View.VISIBLE);
        showFullscreenButton();
        inflateStartButton();
        inflateMuteButton();

        if (startButton != null) {
            startButton.setVisibility(View.VISIBLE);
        }
        if (superController instanceof ShortVideoPortraitController) {
            ((ShortVideoPortraitController) superController).onTipsStateChanged(View.VISIBLE);
        }
    }

    @Override
    public void setSuperController(BaseVideoMediaController<ImmersiveBaseShortVideoHolder> superController) {
        super.setSuperController(superController);
    }

    @Override
    public void onPlayProgress(long duration, long currentPosition, long bufferPosition) {
        super.onPlayProgress(duration, currentPosition, bufferPosition);
        totalTimeText.setText(TimeUtils.formatDurationLong(duration));
        currentTimeText.setText(TimeUtils.formatDurationLong(currentPosition));
        if (holder != null) {
            holder.setDuration(currentPosition);
        }

        // The holder gets the raw duration, position and buffer values after the labels are
        // updated.
        if (holder != null) {
            holder.onProgressUpdate(duration, currentPosition, bufferPosition);
        }

        // The corner ad controller is created the first time the item has a valid full-screen or
        // half-screen ad and is then reused; the duration is narrowed to int for it.
        if (getVideoDBEntity() != null && (CornerAdController.isFullScreenAdValid(getVideoDBEntity().vEntity)
                || CornerAdController.isHalfScreenAdValid(getVideoDBEntity().vEntity))) {
            if (markController == null) {
                markController = new CornerAdController();
            }
            markController.onAdProgress(adCornerMark, false, getVideoDBEntity().vEntity, currentPosition, (int) duration);
        }
    }

    @Override
    public boolean onError(int type, int extra) {
        // The overlay is hidden before the base class handles the error, and the base result is
        // returned unchanged.
        hide();
        return super.onError(type, extra);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        super.onPlayStatusChanged(oldStatus, newStatus);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }

    @Override
    public void setActive(boolean isPlaying) {
        super.setActive(isPlaying);
    }

    @Override
    public void onClick(View v) {
        // Buttons dispatch here by view id, and the gesture controller's handleClick routes taps
        // here too.
        int id = v.getId();
        if (id == R.id.fullscreen_btn) {
            if (holder != null) {
                holder.onShareClick(v);
            }
        } else if (id == R.id.start_btn) {
            // A manual tap on the start button turns off auto-start before playing the button
            // animation.
            AutoStartUtils.setCurrentAutoStartPlay(false);
            onStartClicked();
        } else if (id == R.id.portrait_mute_iv) {
            if (muteController != null) {
                muteController.onMuteClick();
            }
            // A mute tap pushes the hide back by 3 seconds.
            showControlsDelayed(3000);
        } else {
            toggleControls();
        }
    }

    /**
     * 点击控件
     */
    public void toggleControls() {
        if (videoView == null) {
            return;
        }
        // Taps are ignored unless the player is PLAYING or PAUSE, so taps while preparing or after
        // completion do nothing.
        if ((videoView.getPlayerStatus() != PlayStatus.PLAYING && videoView.getPlayerStatus() != PlayStatus.PAUSE)) {
            return;
        }

        // Three cases: overlay showing and video paused plays the start animation, schedules a
        // hide and sets pendingHideAfterResume; showing and playing hides at once; not showing
        // shows it for showTimeoutMs.
        if (VideoOverlayController.isShowing && getVideoView() != null) {
            if (!getVideoView().isPlaying()) {
                playStartAnimation();
                //点击开始，延时隐藏controller。
                showControlsDelayed(3000);
                pendingHideAfterResume = true;
            } else {
                hide();//点击隐藏：
            }
        } else {
            show(showTimeoutMs);
        }
        // The play-zone log is sent whichever branch ran.
        if (videoControllerViewManager != null) {
            videoControllerViewManager.sendPlayZoneLog(true);
        }
    }

    private void onStartClicked() {
        playStartAnimation();
    }

    public void playStartAnimation() {
        // A running animation is not restarted, so repeated taps during it have no effect.
        if (startButton != null && !startButton.isAnimating()) {
            startButton.playAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the visible controls are reset to hidden and any praise animation is stopped.
        if (startButton != null) {
            startButton.setVisibility(View.INVISIBLE);
        }
        bottomLayout.setVisibility(View.GONE);
        bottomMask.setVisibility(View.GONE);
        hideFullscreenButton();
        likeHelper.stopPraise();
    }

    @Override
    public void bindVideo(ImmersiveVideoView videoView, ImmersiveBaseShortVideoHolder holder) {
        super.bindVideo(videoView, holder);
        setupAdController();
    }

    private void setupAdController() {
        // Guard keeps a rebinding from registering a second gesture controller.
        if (adController != null) {
            return;
        }
        adController = new VideoGestureController();
        addController(adController);
        adController.setCallback(new VideoGestureController.GestureCallback() {
            @Override
            public void onPanelTouch(MotionEvent event) {
                // Touches on the panel go to the praise helper together with the holder's like
                // button and count text.
                likeHelper.onPraiseTouch(event, getVideoDBEntity(), holder.getLikeButton(), holder.getLikeTextView());
            }

            @Override
            public void onScaleTap() {
                // A scale tap only pushes the hide back, by 2 seconds, and only while the overlay
                // is showing.
                if (VideoOverlayController.isShowing) {
                    showControlsDelayed(2000);
                }
            }

            @Override
            public void handleHide() {
                hide();

            }

            @Override
            public void handleClick(View v) {
                onClick(v);
            }
        });
    }

    /**
     * Despite its name, only asks the overlay manager to hide after timeout ms; without a manager
     * it does nothing.
     */
    public void showControlsDelayed(int timeout) {
        if (videoControllerViewManager != null) {
            videoControllerViewManager.scheduleHide(timeout);
        }
    }

    /**
     * Cancels any scheduled hide so the overlay stays until shown or hidden again.
     */
    public void onPlaybackPaused() {
        if (videoControllerViewManager != null) {
            videoControllerViewManager.cancelHide();
        }
    }

    public void show(int timeout) {
        if (videoControllerViewManager == null) return;
        // VideoOverlayController.isShowing is a static field, so this check sees one flag shared
        // by every controller, not per-instance state.
        if (VideoOverlayController.isShowing) {
            return;
        }
        videoControllerViewManager.show(timeout);
    }

    public void hide() {
        if (videoControllerViewManager == null) return;
        // Hiding is skipped when the shared flag says the overlay is already hidden.
        if (!VideoOverlayController.isShowing) {
            return;
        }
        videoControllerViewManager.hide();
    }

    public void hideFullscreenButton() {
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(View.GONE);
        }
    }

    public void showFullscreenButton() {
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(View.VISIBLE);
        }
        restoreFullscreenState();
    }

    public void inflateStartButton() {
        // The null check makes the stub inflate only once; a ViewStub cannot be inflated a second
        // time.
        if (startButton == null) {
            ViewStub stub = startButtonStub;
            startButton = (LottieAnimationView) stub.inflate().findViewById(R.id.start_btn);
            startButton.setOnClickListener(this);
            // The play/pause controller is wired only after the button exists.
            setupStartController();
        }
    }

    public void inflateFullscreenButton() {
        if (fullscreenButton == null) {
            ViewStub stub = fullscreenButtonStub;
            fullscreenButton = (LottieAnimationView) stub.inflate().findViewById(R.id.fullscreen_btn);
            fullscreenButton.setOnClickListener(this);
        }
    }

    public void inflateMuteButton() {
        if (muteButton == null) {
            ViewStub stub = muteButtonStub;
            muteButton = (LottieAnimationView) stub.inflate().findViewById(R.id.portrait_mute_iv);
            muteButton.setOnClickListener(this);
            // The mute controller is created and registered once, together with its button.
            muteController = new MuteIconController(muteButton);
            addController(muteController);
        }
    }

    private void restoreFullscreenState() {
        // Without a bound video entity the fullscreen button is neither inflated nor animated.
        if (getVideoEntity() == null) {
            return;
        }
        inflateFullscreenButton();
        FullScreenTriggerConfig config = FullScreenTriggerConfig.getInstance();
        // The trigger config decides per video id; when it allows, the entry is recorded, the
        // animation plays and the hide is pushed back by the animation length so the overlay stays
        // while it runs.
        if (config.shouldShow(getVideoEntity().vid) && fullscreenButton != null) {
            FullScreenTriggerConfig.getInstance().recordEnter(getVideoEntity().vid);
            fullscreenButton.playAnimation();
            showControlsDelayed((int) fullscreenButton.getDuration());
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public int getLayoutId() {
        // Layout whose ids init looks up with findViewById.
        return R.layout.short_video_media_portrait_controller;
    }

}
