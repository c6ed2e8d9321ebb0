/*
 * Ad-specific portrait media controller laid over an immersive short video. Taps on the controller
 * or its gesture panel open or close an overlay that a VideoOverlayController runs, and taps on a
 * Lottie start button pause or resume the player. init sets up the auto-hide controller and the
 * praise helper, and bindVideo then wires the gesture panel and caches the video entity. The start
 * button is inflated from a ViewStub by inflateStartButton, which hideAdControls calls, and
 * inflating it also creates the PlayPauseLottieController whose callback drives pause and resume.
 * Shared state is the gestureEnabled flag, plus the static VideoOverlayController.isShowing flag
 * read by show, hide and togglePlayback.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.bbq.controller.AutoHideController;
import com.baidu.haokan.newhaokan.bbq.controller.PlayPauseLottieController;
import com.baidu.haokan.newhaokan.bbq.controller.VideoOverlayController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.ui.BBQOperatePanel;
import com.baidu.haokan.newhaokan.bbq.ui.PanelVisibilityListener;
import com.baidu.haokan.newhaokan.bbq.utils.PraiseHelper;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

public class AdShortVideoPortraitMediaController extends BaseVideoMediaController<AdImmersiveShortVideoHolder> implements View.OnClickListener, AdControllerCallback {
    /**
     * Read once from ViewConfiguration when the class loads, then used as the delay before
     * gestures are enabled again after the panel shows.
     */
    public static int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Every panel touch clears this flag, and the panel's show and hide callbacks set it back to
     * true. onPanelHide forwards a click only while it is still true.
     */
    public boolean gestureEnabled = true;
    public AutoHideController visibilityController;
    public ViewStub startButtonStub;
    public PlayPauseLottieController lottieController;
    public LottieAnimationView lottieStartButton;
    /**
     * togglePlayback sets this when a tap on a paused video starts the play animation. The Lottie
     * callback then hides the overlay at once and clears the flag, instead of scheduling a 3000 ms
     * hide.
     */
    public boolean pendingHide;
    public PraiseHelper gestureHelper;
    /**
     * How long, in ms, the overlay opened by togglePlayback stays up. setShowTimeoutMs ignores
     * values of zero or below.
     */
    public int showTimeoutMs = 3000;
    public VideoDBEntity videoEntity;
    public VideoOverlayController controllerViewManager;

    public AdShortVideoPortraitMediaController(Context context) {
        super(context);
    }

    public AdShortVideoPortraitMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoControllerViewManager(VideoOverlayController controllerViewManager) {
        this.controllerViewManager = controllerViewManager;
    }

    @Override
    public void init(Context context) {
        // inflateStartButton inflates this stub, so init must run before hideAdControls.
        startButtonStub = findViewById(R.id.start_button_stub);
        setOnClickListener(this);
        setShowTimeoutMs(3000);
        // On a fresh controller the start button is still null, so this call only runs the unbind
        // step.
        showAdControls();
        setupVisibilityController();
        // onDetachedFromWindow calls stopPraise on this helper directly, so init has to run before
        // detach.
        gestureHelper = new PraiseHelper(getContext(), this);
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        // Example: setShowTimeoutMs(0) or setShowTimeoutMs(-5) keeps the current 3000.
        if (showTimeoutMs > 0) {
            this.showTimeoutMs = showTimeoutMs;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_short_video_media_portrait_controller;
    }

    @Override
    public void showAdControls() {
        unbindStartButton();
        if (lottieStartButton != null) {
            lottieStartButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideAdControls() {
        // Order matters: showStartButtonView checks the entity first, then inflateStartButton
        // creates the button if needed, so the visibility call below finds a view.
        showStartButtonView();
        inflateStartButton();
        clearStartButton();
        if (lottieStartButton != null) {
            lottieStartButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupVisibilityController() {
        // The auto-hide controller's show and hide events are routed to the start button helpers:
        // show goes to showStartButtonView and hide goes to unbindStartButton.
        visibilityController = new AutoHideController(getContext());
        addController(visibilityController);
        visibilityController.setPanel(new AutoHideController.VisibilityListener() {
            @Override
            public void show() {
                showStartButtonView();
            }

            @Override
            public void hide() {
                unbindStartButton();
            }
        });


    }

    private void setupGestureOperatePanel() {
        BBQOperatePanel bbqOperatePanel = findViewById(R.id.normal_gesture_layout);
        // The panel's clicks come back to onClick, and because the panel is not start_btn, they
        // toggle the overlay. Its listener below coordinates with gestureEnabled.
        bbqOperatePanel.setFeatureEnabled(false)
                .setVideoView(getVideoView())
                .setVideoEntity(getVideoEntity())
                .setOperateListener(new PanelVisibilityListener() {
                    @Override
                    public void onPanelShow(View view) {
                        // When the panel appears during playback, the overlay is hidden. While
                        // paused, the overlay stays as it is.
                        if (getPlayerVideoView(AdShortVideoPortraitMediaController.this) != null
                                && getVideoViewRef(AdShortVideoPortraitMediaController.this).isPlaying()) {
                            hide();
                        }
                        // One double-tap timeout later, gestures are enabled again, undoing the
                        // false set by onPanelTouch.
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                setGestureEnabled(AdShortVideoPortraitMediaController.this, true);
                            }
                        }, DOUBLE_TAP_TIMEOUT);
                    }

                    @Override
                    public void onPanelHide(View view) {
                        // Posted to the UI thread. If gestures are still enabled, the hide is
                        // treated as a tap and passed to onClick. Gestures end up enabled either
                        // way.
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isGestureEnabled(AdShortVideoPortraitMediaController.this)){
                                    onClick(view);
                                }
                                setGestureEnabled(AdShortVideoPortraitMediaController.this, true);
                            }
                        });
                    }

                    @Override
                    public void onPanelTouch(View view, MotionEvent event) {
                        // Each touch disables gestures first, so a following onPanelHide skips its
                        // onClick unless the delayed re-enable has already run. The event then
                        // goes to the praise helper along with the holder's like button and like
                        // text.
                        setGestureEnabled(AdShortVideoPortraitMediaController.this, false);
                        gestureHelper.onPraiseTouch(event, peekVideoEntity(AdShortVideoPortraitMediaController.this),
                                ((AdImmersiveShortVideoHolder) getBaseHolder(AdShortVideoPortraitMediaController.this)).getLikeButton(),
                                ((AdImmersiveShortVideoHolder) getBaseHolderCopy(AdShortVideoPortraitMediaController.this)).getLikeTextView());
                    }
                })
                .setOnClickListener(this);
    }

    // Static accessors used by the listeners of this controller.
    public static ImmersiveVideoView getPlayerVideoView(AdShortVideoPortraitMediaController adShortVideoPortraitMediaController) {
        return adShortVideoPortraitMediaController.videoView;
    }

    public static ImmersiveBaseHolder getBaseHolder(AdShortVideoPortraitMediaController adShortVideoPortraitMediaController) {
        return adShortVideoPortraitMediaController.holder;
    }

    public static boolean isGestureEnabled(AdShortVideoPortraitMediaController mediaLayer) {
        return mediaLayer.gestureEnabled;
    }

    public static VideoDBEntity peekVideoEntity(AdShortVideoPortraitMediaController mediaLayer) {
        return mediaLayer.videoEntity;
    }

    /**
     * Returns the same holder field as getBaseHolder. onPanelTouch casts both results to the ad
     * holder type.
     */
    public static ImmersiveBaseHolder getBaseHolderCopy(AdShortVideoPortraitMediaController adShortVideoPortraitMediaController) {
        return adShortVideoPortraitMediaController.holder;
    }

    public static PraiseHelper getGestureHelper(AdShortVideoPortraitMediaController adShortVideoPortraitMediaController) {
        return adShortVideoPortraitMediaController.gestureHelper;
    }

    public static ImmersiveVideoView getVideoViewRef(AdShortVideoPortraitMediaController adShortVideoPortraitMediaController) {
        return adShortVideoPortraitMediaController.videoView;
    }

    /**
     * The assignment's value is returned, so the result always equals the argument.
     */
    public static boolean setGestureEnabled(AdShortVideoPortraitMediaController mediaLayer, boolean gestureEnabled) {
        return (mediaLayer.gestureEnabled = gestureEnabled);
    }

    private void setupLottieController() {
        // Wraps the button that inflateStartButton has just assigned, so this must run after that
        // assignment. Compositions load before the callback is attached.
        lottieController = new PlayPauseLottieController(lottieStartButton);
        addController(lottieController);
        lottieController.loadCompositions();
        lottieController.setCallback(new PlayPauseLottieController.PlayStateCallback() {
            @Override
            public void onAnimationStateChanged(boolean isPlaying) {
                // Does nothing when no video view is bound.
                if (getVideoView() == null) {
                    return;
                }
                // A true flag pauses the player and cancels any pending overlay hide through
                // onVideoPaused. A false flag resumes playback.
                if (isPlaying) {
                    // stop current video
                    getVideoView().pause();
                    onVideoPaused();
                } else {
                    getVideoView().resume();

                    // 如果是暂停的 click 事件发出的播放触发，稍后隐藏controller
                    if (pendingHide) {
                        hide();
                        pendingHide = false;
                    } else {
                        // animation click
                        scheduleHide(3000);
                    }
                }
            }
        });
    }

    @Override
    public void setSuperController(BaseVideoMediaController superController) {
        super.setSuperController(superController);
    }

    @Override
    public boolean onError(int what, int extra) {
        // Errors close the overlay before the base class handles them.
        hide();
        return super.onError(what, extra);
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
    public void setActive(boolean isActive) {
        super.setActive(isActive);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the start button, such as the controller itself or the gesture
        // panel, toggles the overlay. The start button only plays its animation.
        if (v.getId() != R.id.start_btn) {
            togglePlayback();
        } else {
            handleStartClick();
        }
    }

    public void togglePlayback() {
        if (videoView == null) {
            return;
        }
        // Acts only in PLAYING or PAUSE. Taps in any other status return early and send no
        // play-zone log.
        if (videoView.getPlayerStatus() != PlayStatus.PLAYING && videoView.getPlayerStatus() != PlayStatus.PAUSE) {
            return;
        }
        // If the overlay is showing and the video is paused, the tap starts the play animation and
        // sets pendingHide. If it is showing during playback, the tap hides it. If nothing is
        // showing, the overlay opens for showTimeoutMs.
        if (VideoOverlayController.isShowing && getVideoView() != null) {
            if (!getVideoView().isPlaying()) {
                playStartAnimation();
                scheduleHide(3000);
                pendingHide = true;
            } else {
                hide();
            }
        } else {
            // click to show controller
            show(showTimeoutMs);
        }

        // Sent for every tap that passes the status checks, whichever branch ran.
        if (controllerViewManager != null) {
            controllerViewManager.sendPlayZoneLog(true);
        }
    }

    private void handleStartClick() {
        playStartAnimation();
    }

    public void playStartAnimation() {
        // A tap during a running animation is ignored. holder.onStart fires only when an
        // animation actually starts.
        if (lottieStartButton != null && !lottieStartButton.isAnimating()) {
            lottieStartButton.playAnimation();
            if (holder != null) {
                holder.onStart();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the start button and stops any praise in progress when the view leaves the window.
        if (lottieStartButton != null) {
            lottieStartButton.setVisibility(View.INVISIBLE);
        }
        unbindStartButton();
        gestureHelper.stopPraise();
    }

    @Override
    public void bindVideo(ImmersiveVideoView videoView, AdImmersiveShortVideoHolder holder) {
        // Runs after super.bindVideo, so the panel gets whatever view and entity that call leaves
        // in place. The entity is then cached for peekVideoEntity.
        super.bindVideo(videoView, holder);
        setupGestureOperatePanel();
        videoEntity = getVideoDBEntity();
    }

    public void scheduleHide(int timeout) {
        // Without an overlay manager, scheduling a hide and cancelling one do nothing.
        if (controllerViewManager != null) {
            controllerViewManager.scheduleHide(timeout);
        }
    }

    public void onVideoPaused() {
        if (controllerViewManager != null) {
            controllerViewManager.cancelHide();
        }
    }

    public void show(int timeoutMs) {
        // Guarded by the shared static isShowing flag. show is skipped while an overlay is already
        // up, and hide is skipped when none is.
        if (controllerViewManager != null && !VideoOverlayController.isShowing) {
            controllerViewManager.show(timeoutMs);
        }
    }

    public void hide() {
        if (controllerViewManager != null && VideoOverlayController.isShowing) {
            controllerViewManager.hide();
        }
    }

    public void showStartButtonView() {
        ensureStartButton();
    }

    public void clearStartButton() {
    }

    public void inflateStartButton() {
        // A ViewStub inflates only once, so the null check makes later calls reuse the existing
        // button and controller.
        if (lottieStartButton == null) {
            View startButtonView = startButtonStub.inflate();
            lottieStartButton = (LottieAnimationView) startButtonView.findViewById(R.id.start_btn);
            // Clicks on the button return to onClick with the start_btn id and go to
            // handleStartClick.
            lottieStartButton.setOnClickListener(this);
            setupLottieController();
        }
    }

    private void ensureStartButton() {
        // Without a video entity, the prepare step is skipped.
        if (getVideoEntity() == null) {
            return;
        }
        prepareStartButton();
    }

    public void prepareStartButton() {
    }

    public void unbindStartButton() {
    }

    /**
     * Index changes and progress updates need no action in this controller.
     */
    @Override
    public void onIndexChanged(int prevIndex) {

    }

    @Override
    public void onPlayProgress(long duration, long position, long bufferPecent) {

    }
}
