/*
 * Keeps the detail fragment's video in step with scrolling of the web content. onOffsetChanged
 * acts only in scroll state 3: it accumulates and clamps the scroll offset, lazily fetches and
 * attaches the video ad controller, and then, by scroll direction and threshold, pauses playback,
 * switches inline mode, adjusts keyboard padding and fades the load-more tip. onScrollFinished
 * restores the video view and player once a scroll ends. All state lives in the owning fragment
 * and is read and written through its static accessors.
 */
package com.baidu.haokan.ad.detail;

import android.app.Activity;
import android.view.View;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class AdVideoDetailFragment$1 implements WebViewContainer.OnScrollChangeListener {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * This is the fragment whose state both callbacks read and change. It is set once in the
     * constructor unless the interceptor takes over construction.
     */
    public AdVideoDetailFragment owner;

    public AdVideoDetailFragment$1(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = adVideoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoDetailFragment;
    }

    @Override
    public void onOffsetChanged(int offset, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048577, this, offset, dy) == null) {
            // Only scroll state 3 is handled. Any other state leaves the offset and the views
            // untouched.
            if (AdVideoDetailFragment.getScrollState(this.owner) != 3) {
                return;
            }
            // With the keyboard feature on and the keyboard showing, the content container's
            // bottom padding is made equal to the keyboard height. The inequality test skips
            // setPadding when the padding already matches.
            if (AdConfig.getInstance().isMiddlePageKeyboardOn() && AdVideoDetailFragment.isKeyboardShowing(this.owner) && AdVideoDetailFragment.getKeyboardHeight(this.owner) != AdVideoDetailFragment.getContentContainer(this.owner).getPaddingBottom()) {
                AdVideoDetailFragment.getContentContainer(this.owner).setPadding(AdVideoDetailFragment.getContentContainer(this.owner).getPaddingLeft(), AdVideoDetailFragment.getContentContainer(this.owner).getPaddingTop(), AdVideoDetailFragment.getContentContainer(this.owner).getPaddingRight(), AdVideoDetailFragment.getKeyboardHeight(this.owner));
            }
            AdVideoDetailFragment.setMaskShown(this.owner, true);
            // getActivity returns null once the fragment is detached, so the content_layout view
            // is brought forward only while an activity exists.
            Activity activity = this.owner.getActivity();
            View findViewById = activity != null ? activity.findViewById(R.id.content_layout) : null;
            if (findViewById != null) {
                findViewById.bringToFront();
            }
            // While the field is -1, the first callback stores the current scroll offset, taken
            // before dy is applied, in the field named scroll start time. Later calls leave it as
            // it is.
            if (AdVideoDetailFragment.getScrollStartTime(this.owner) == -1) {
                AdVideoDetailFragment.setScrollStartTime(this.owner, AdVideoDetailFragment.getScrollOffset(this.owner));
            }
            // Subtracting dy means a negative dy raises the offset: an offset of 300 with dy -20
            // becomes 320.
            AdVideoDetailFragment.setScrollOffset(this.owner, AdVideoDetailFragment.getScrollOffset(this.owner) - dy);
            // min clamps the offset into 0..maxScrollOffset, while the stored offset stays
            // unclamped. With a maximum of 1000, an offset of 1200 gives 1000 and an offset of -50
            // gives 0.
            float min = Math.max(Math.min(AdVideoDetailFragment.getScrollOffset(this.owner), AdVideoDetailFragment.getMaxScrollOffset(this.owner)), 0);
            // Without a video view the offset is still updated above, but no player state changes.
            if (this.owner.mVideoView == null) {
                return;
            }
            this.owner.mVideoView.setControllerVisible(false);
            if (!AdVideoDetailFragment.isReleased(this.owner) && this.owner.mVideoView.getIshShowingFloatView() && AdVideoDetailFragment.isPageVisible(this.owner)) {
                this.owner.setFloatVideo(true);
            }
            // The serializable video ad and its controller are fetched lazily from the video view,
            // on the first scroll that finds them null. Attaching the controller and reading
            // progress and float state from it happen only at that moment, and only on a visible,
            // unreleased page. A controller found while hidden is stored here but not attached.
            if (AdVideoDetailFragment.getVideoAdSerializable(this.owner) == null) {
                AdVideoDetailFragment.setVideoAdSerializable(this.owner, this.owner.mVideoView.getVideoAdSerialable());
            }
            if (AdVideoDetailFragment.getVideoAdSerializable(this.owner) != null && AdVideoDetailFragment.getVideoAdController(this.owner) == null) {
                AdVideoDetailFragment.setVideoAdController(this.owner, AdVideoDetailFragment.getVideoAdSerializable(this.owner).getController());
                if (AdVideoDetailFragment.isPageVisible(this.owner) && !AdVideoDetailFragment.isReleased(this.owner)) {
                    AdVideoDetailFragment.attachController(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner));
                    AdVideoDetailFragment.initProgressFromController(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner));
                    AdVideoDetailFragment.initFloatFromController(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner));
                }
            }
            int maxOffset = AdVideoDetailFragment.getMaxScrollOffset(this.owner);
            // scaledMax is four times the maximum. With maxOffset 1000, a min of 900 gives alpha
            // (4500 - 4000) / 1000 = 0.5 and a min of 1000 gives 1. Anything below 800 gives a
            // negative value.
            int scaledMax = maxOffset * 4;
            // Fades the load-more tip in over the last fifth of the scroll range.
            float alpha = (5.0f * min - scaledMax) / maxOffset;
            // With a controller, the sign and size of dy choose the branch. A move of 3 or less in
            // either direction matches none of the three branches and changes nothing. For
            // example, with threshold 200, min 500 and dy -10, the first branch runs.
            if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                if (dy < -3 && min > AdVideoDetailFragment.getScrollThreshold(this.owner)) {
                    if (AdConfig.getInstance().isMiddlePageKeyboardOn()) {
                        AdVideoDetailFragment.setKeyboardShowing(this.owner, true);
                    }
                    // Playback is paused only when the ad does not use float video, the video is
                    // neither finished, completed nor paused by the user or already, and the page
                    // is visible and unreleased.
                    if (AdVideoDetailFragment.getVideoAd(this.owner) != null && !AdVideoDetailFragment.getVideoAd(this.owner).model.common().showFloatVideo && !AdVideoDetailFragment.isVideoFinished(this.owner) && !AdVideoDetailFragment.getVideoAdController(this.owner).isPlayCompleted() && this.owner.mVideoView != null && !AdVideoDetailFragment.isUserPaused(this.owner) && !AdVideoDetailFragment.isReleased(this.owner) && AdVideoDetailFragment.isPageVisible(this.owner) && !this.owner.mVideoView.isVideoPaused()) {
                        this.owner.mVideoView.pauseVideo();
                    }
                    // Past the threshold the controller leaves inline mode. The tip fades only
                    // while the load-more tip is marked visible.
                    AdVideoDetailFragment.getVideoAdController(this.owner).setInlineMode(false);
                    if (AdVideoDetailFragment.isLoadMoreVisible(this.owner) && AdVideoDetailFragment.isPageVisible(this.owner) && !AdVideoDetailFragment.isReleased(this.owner)) {
                        this.owner.guideLayout.setAlpha(alpha);
                    }
                } else if (dy > 3 && min <= AdVideoDetailFragment.getScrollThreshold(this.owner)) {
                    // This branch runs when dy is above 3 at or under the threshold. It clears the
                    // keyboard-showing flag and puts the controller back into inline mode.
                    if (AdConfig.getInstance().isMiddlePageKeyboardOn()) {
                        AdVideoDetailFragment.setKeyboardShowing(this.owner, false);
                    }
                    AdVideoDetailFragment.getVideoAdController(this.owner).setInlineMode(true);
                } else if (dy > 3 && min >= scaledMax / 5 && AdVideoDetailFragment.isLoadMoreVisible(this.owner) && AdVideoDetailFragment.isPageVisible(this.owner) && !AdVideoDetailFragment.isReleased(this.owner)) {
                    // This branch runs when dy is above 3 above the threshold and min is at least
                    // scaledMax / 5. That is integer division, so a maximum of 1000 gives 800, and
                    // alpha runs from about 0 at that point to 1 at the maximum.
                    this.owner.guideLayout.setAlpha(alpha);
                }
            } else if (AdVideoDetailFragment.isPageVisible(this.owner) && !AdVideoDetailFragment.isReleased(this.owner)) {
                // Without a controller, and only on a visible, unreleased page, a playing
                // non-float video is paused once dy is below -3 past the threshold.
                if (dy < -3 && min > AdVideoDetailFragment.getScrollThreshold(this.owner) && AdVideoDetailFragment.getVideoAd(this.owner) != null && !AdVideoDetailFragment.getVideoAd(this.owner).model.common().showFloatVideo && !AdVideoDetailFragment.isVideoFinished(this.owner) && !AdVideoDetailFragment.isUserPaused(this.owner) && !this.owner.mVideoView.isVideoPaused()) {
                    this.owner.mVideoView.pauseVideo();
                }
                if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                    AdVideoDetailFragment.setPlayerState(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner).getPlayerState());
                }
                // For ads that use float video, dragging of the video is switched off on every
                // such scroll.
                if (AdVideoDetailFragment.getAdModel(this.owner) != null && AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo && !AdVideoDetailFragment.isReleased(this.owner)) {
                    this.owner.dragLayout.setDragEnabled(false);
                }
                // When auto scroll is active on a float-video ad, float mode is torn down.
                // Controller floating is cleared, the serializable ad is paused, the view leaves
                // float mode with its controls shown, and the flag is reset so this runs only
                // once.
                if (AdVideoDetailFragment.isAutoScrollActive(this.owner) && AdVideoDetailFragment.getAdModel(this.owner) != null && AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo && !AdVideoDetailFragment.isReleased(this.owner)) {
                    if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                        AdVideoDetailFragment.getVideoAdController(this.owner).setFloating(false);
                    }
                    if (AdVideoDetailFragment.getVideoAdSerializable(this.owner) != null) {
                        AdVideoDetailFragment.getVideoAdSerializable(this.owner).pause();
                    }
                    this.owner.mVideoView.exitFloatMode();
                    this.owner.mVideoView.setControllerVisible(true);
                    AdVideoDetailFragment.setAutoScrollActive(this.owner, false);
                }
                // Scroll readiness is set only in this no-controller branch. The controller
                // branches leave it unchanged.
                AdVideoDetailFragment.setScrollReady(this.owner, true);
            }
        }
    }

    @Override
    public void onScrollFinished(int offset) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, offset) == null) {
            // Nothing happens unless both views exist, the page is visible and unreleased, and an
            // ad model is loaded.
            if (this.owner.mVideoView != null && this.owner.mVideoLayout != null && !AdVideoDetailFragment.isReleased(this.owner) && AdVideoDetailFragment.isPageVisible(this.owner) && AdVideoDetailFragment.getAdModel(this.owner) != null) {
                // A non-float ad whose video has not finished gets its mask brought forward and
                // its video view made VISIBLE (0).
                if (!AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo && !AdVideoDetailFragment.isVideoFinished(this.owner)) {
                    this.owner.videoMaskLayout.bringToFront();
                    this.owner.mVideoView.setVisibility(0);
                }
                // The rest runs only while the scroll-handled flag is false. This method never
                // sets that flag, so the restore repeats on each finished scroll.
                if (!AdVideoDetailFragment.isScrollHandled(this.owner)) {
                    // A controller in player state 6 is resumed. Any other state is left alone.
                    if (AdVideoDetailFragment.getVideoAdController(this.owner) != null && AdVideoDetailFragment.getVideoAdController(this.owner).getPlayerState() == 6) {
                        AdVideoDetailFragment.getVideoAdController(this.owner).resumePlay();
                    }
                    this.owner.mVideoView.setVisibility(0);
                    this.owner.videoMaskLayout.bringToFront();
                    if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                        AdVideoDetailFragment.setPlayerState(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner).getPlayerState());
                    }
                    // This mirrors the float-mode teardown in onOffsetChanged, so ending a scroll
                    // also clears an active auto scroll on float-video ads.
                    if (AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo) {
                        this.owner.dragLayout.setDragEnabled(false);
                    }
                    if (AdVideoDetailFragment.isAutoScrollActive(this.owner) && AdVideoDetailFragment.getAdModel(this.owner).common().showFloatVideo) {
                        if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                            AdVideoDetailFragment.getVideoAdController(this.owner).setFloating(false);
                        }
                        if (AdVideoDetailFragment.getVideoAdSerializable(this.owner) != null) {
                            AdVideoDetailFragment.getVideoAdSerializable(this.owner).pause();
                        }
                        this.owner.mVideoView.exitFloatMode();
                        this.owner.mVideoView.setControllerVisible(true);
                        AdVideoDetailFragment.setAutoScrollActive(this.owner, false);
                    }
                    AdVideoDetailFragment.setScrollReady(this.owner, true);
                }
            }
        }
    }
}
