/*
 * Drives the start and end of the slide animation that shows or hides the player over a container.
 * At start it sets hideDisabled, makes the view visible and, when showing, makes the container
 * transparent, loads the captured entity if it is not already playing and starts playback or the
 * front ad. At end it clears hideDisabled, finishes ad, small-window and playback setup for a show
 * or hides the container for a hide, then resets position, alpha, controls and visibility before
 * calling HkVideoView.onSlideEnd.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.view.ViewGroup;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SlideAnimationListener implements Animator.AnimatorListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ViewGroup val$container;
    public VideoEntity val$entity;
    /**
     * When true, onAnimationEnd calls hideVideoView instead of making the view visible again.
     */
    public boolean val$hideVideo;
    /**
     * True for a slide that shows the player, false for one that hides it; selects the branch in
     * both onAnimationStart and onAnimationEnd.
     */
    public boolean val$showing;
    public HkVideoView videoView;

    /**
     * Argument order matters: z becomes val$showing and z2 becomes val$hideVideo.
     */
    public SlideAnimationListener(HkVideoView videoView, boolean z, ViewGroup viewGroup, VideoEntity videoEntity, boolean z2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[5];
            context.initArgs = os;
            os[0] = videoView;
            os[1] = z;
            os[2] = viewGroup;
            os[3] = videoEntity;
            os[4] = z2;
            // With bit 0x1 of context.flag set, the interceptor runs the body and none of the
            // fields is assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
        this.val$showing = z;
        this.val$container = viewGroup;
        this.val$entity = videoEntity;
        this.val$hideVideo = z2;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, animation) == null) {
            // Stays true until onAnimationEnd or onAnimationCancel resets it.
            this.videoView.hideDisabled = true;
            if (!this.videoView.isShown()) {
                this.videoView.setVisibility(0);
            }
            if (this.val$showing) {
                this.val$container.bringToFront();
                // The container starts transparent; onAnimationEnd sets its alpha back to 1.
                this.val$container.setAlpha(0.0f);
                this.val$container.setVisibility(0);
                // Brought to front after the container so the player is drawn above it.
                this.videoView.bringToFront();
                if (!HkVideoPlayer.isBackgroundAd && this.val$entity != null) {
                    if (!this.videoView.isPlayingVid(this.val$entity.vid)) {
                        // Read before setUp so it reflects whether a video was pending before the
                        // new entity was loaded; without one, the owner list hash and current vid
                        // are cleared.
                        boolean pendingVideo = this.videoView.hasPendingVideo();
                        HkVideoView.setIsSlideShow(this.videoView);
                        this.videoView.setUp(this.val$entity, 1);
                        if (!pendingVideo) {
                            this.videoView.ownerListViewHash = null;
                            this.videoView.currentVid = null;
                        }
                        this.videoView.releaseFrontAd(true);
                    }
                }
                // Playback starts here only with no video ad, a global play state of 0 or 7 and no
                // front ad showing; with a video ad, starting playback is left to onAnimationEnd.
                if (!this.videoView.getVideoAd() && (HkVideoPlayer.getGlobalPlayState() == 0 || HkVideoPlayer.getGlobalPlayState() == 7) && !this.videoView.isFrontAdShowing()) {
                    if (this.videoView.hasFrontAd(this.videoView.mVideoEntity)) {
                        VideoLog.error(HkVideoView.logTag, "has front ad");
                        this.videoView.frontAdLayout.showAd();
                    } else {
                        this.videoView.startPlay();
                    }
                }
            } else {
                // A hiding slide starts with the container fully opaque and visible.
                this.val$container.setAlpha(1.0f);
                this.val$container.setVisibility(0);
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, animation) == null) {
            this.videoView.hideDisabled = false;
            if (this.val$showing) {
                // Only with a video ad and no background ad: the entity is loaded if not already
                // playing, using the same steps as onAnimationStart.
                if (!HkVideoPlayer.isBackgroundAd && this.videoView.getVideoAd()) {
                    if (this.val$entity != null) {
                        if (!this.videoView.isPlayingVid(this.val$entity.vid)) {
                            boolean pendingVideo = this.videoView.hasPendingVideo();
                            HkVideoView.setIsSlideShow(this.videoView);
                            this.videoView.setUp(this.val$entity, 1);
                            if (!pendingVideo) {
                                this.videoView.ownerListViewHash = null;
                                this.videoView.currentVid = null;
                            }
                        }
                    }
                    if (!HkVideoView.getSlideHelper(this.videoView).handleSlideShow(this.val$entity, this.videoView) && !HkVideoView.getSlideHelper(this.videoView).hasAdView(this.videoView)) {
                        if (this.videoView.getRealAdVideoViewManager() == null) {
                            this.videoView.hidePaymentView();
                            this.videoView.startPlay();
                        } else {
                            int state = this.videoView.getRealAdVideoViewManager().getState();
                            // With a real ad manager, playback starts only in state 6 while not
                            // finished, or in state 0 or 7.
                            if ((state == 6 && !this.videoView.getRealAdVideoViewManager().isFinished()) || state == 0 || state == 7) {
                                this.videoView.hidePaymentView();
                                this.videoView.startPlay();
                            }
                        }
                    }
                } else if (HkVideoPlayer.isBackgroundAd && this.val$entity != null) {
                    this.videoView.setUpForSmallWindow(this.val$entity, 1);
                    SmallWindowManager.playEntity(this.videoView, this.val$entity, 3);
                }
                if (!this.videoView.getVideoAd()) {
                    this.videoView.notifyControllerVisibility(false);
                }
                HkVideoView.getSlideHelper(this.videoView).onSlideShown(this.val$entity, this.videoView);
            } else {
                // Hiding path: UI type 0 is set, HomeActivity's top and bottom bars are raised,
                // and the container becomes GONE.
                this.videoView.setUiType(0);
                if (this.videoView.mContext != null && (this.videoView.mContext instanceof HomeActivity)) {
                    ((HomeActivity) this.videoView.mContext).bringTopBottomBarToFront();
                }
                this.val$container.setVisibility(8);
                // With a background ad, this view is hidden and the small-window view, if any,
                // gets UI type 2.
                if (HkVideoPlayer.isBackgroundAd) {
                    this.videoView.setVisibility(8);
                    HkVideoView currentVideoView = SmallWindowManager.getHkVideoView();
                    if (currentVideoView != null) {
                        currentVideoView.setUiType(2);
                    }
                }
                if (HkVideoPlayer.getGlobalPlayState() == 0) {
                    this.videoView.setVisibility(8);
                }
            }
            // The visibility set above can be overridden here: without val$hideVideo the view is
            // made visible again unless a background ad is active.
            if (this.val$hideVideo) {
                this.videoView.hideVideoView();
            } else {
                if (!HkVideoPlayer.isBackgroundAd) {
                    this.videoView.setVisibility(0);
                }
                // The start button is shown only for type 0, a visible view not in play state one,
                // and a start button layout that exists but is not visible.
                if (this.videoView.mType == 0 && this.videoView.getVisibility() == 0 && !this.videoView.isPlayStateOne() && this.videoView.startButtonLayout != null && this.videoView.startButtonLayout.getVisibility() != 0) {
                    this.videoView.setStartButtonVisible(0);
                }
            }
            HkVideoView hkVideoView = this.videoView;
            boolean z = false;
            if (!this.videoView.isFullscreen && this.videoView.mType == 1) {
                z = true;
            }
            hkVideoView.setCoverImageViewClickable(z);
            this.videoView.applyControlsLayout(true);
            // X is reset to 0 unless the slide helper keeps the position for this entity, since
            // SlideUpdateListener may shift it during the slide.
            if (!HkVideoView.getSlideHelper(this.videoView).keepsPosition(this.val$entity)) {
                this.videoView.setX(0.0f);
            }
            // Alpha is restored to 1 on both paths so the container does not keep a value left by
            // the animation.
            this.val$container.setAlpha(1.0f);
            if (HkVideoPlayer.getGlobalPlayState() == 6 && this.videoView.autoCompleteMask != null && this.videoView.autoCompleteMask.getVisibility() == 0) {
                this.videoView.showAutoCompleteUi();
            }
            if (HkVideoView.getSlideHelper(this.videoView).keepsPosition(this.val$entity) && this.val$showing) {
                this.videoView.hidePlayIcon();
            }
            // After a show the view becomes INVISIBLE (4); after a hide it becomes VISIBLE, and
            // the video view is hidden when there is no ad manager or its state is 1 or 0.
            if (HkVideoView.getSlideHelper(this.videoView).shouldHideAfterSlide(this.val$entity) || HkVideoView.getSlideHelper(this.videoView).hasAdView(this.videoView)) {
                if (this.val$showing) {
                    this.videoView.setVisibility(4);
                } else {
                    this.videoView.setVisibility(0);
                    if (this.videoView.getRealAdVideoViewManager() == null || this.videoView.getRealAdVideoViewManager().getState() == 1 || this.videoView.getRealAdVideoViewManager().getState() == 0) {
                        this.videoView.hideVideoView();
                    }
                }
            }
            HkVideoView.onSlideEnd(this.videoView);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // Android calls onAnimationEnd after onAnimationCancel when an animator is cancelled,
            // so only hideDisabled is reset here and the rest of the cleanup is left to
            // onAnimationEnd.
            this.videoView.hideDisabled = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, animation) == null) {
            return;
        }
    }
}
