/*
 * Keeps a Lottie view showing the play or pause composition that matches whether the video view is
 * playing. Play-status changes, setPlaying, each composition's asynchronous asset load and the end
 * of any animation all route into syncWithVideoState, which picks the target composition and
 * resets the view to it. Call loadCompositions once a context exists; until a composition has
 * loaded, requests for its state leave the view as it is.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.player.PlayStatus;

public class PlayPauseLottieController extends ImmersiveVideoBaseController {
    public LottieAnimationView animationView;
    public LottieComposition playComposition;
    public LottieComposition pauseComposition;
    /**
     * Last composition applied to the view, compared by reference both to detect a switch and to
     * tell the callback which state is showing.
     */
    public LottieComposition currentComposition;

    public PlayStateCallback callback;

    public PlayPauseLottieController(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
        init();
    }

    @Override
    public void onPlayStatusChanged(PlayStatus old, PlayStatus news) {
        super.onPlayStatusChanged(old, news);
        syncWithVideoState();
    }

    @Override
    public void setPlaying(boolean playing) {
        super.setPlaying(playing);
        syncWithVideoState();
    }

    public void init() {
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-syncing first means the callback reports the composition chosen for the
                // video's present state, not the one that just ended.
                syncWithVideoState();
                if (callback != null) {
                    callback.onAnimationStateChanged(currentComposition == playComposition);
                }
            }
        });
    }

    public void loadCompositions() {
        // Without a context no asset can be read, so nothing is requested and the method can
        // simply be called again later.
        if (getContext() == null) {
            return;
        }

        // Skips assets already loaded, so repeated calls don't reload them.
        if (playComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_play_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    playComposition = composition;
                    syncWithVideoState();
                }
            });
        }

        if (pauseComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    pauseComposition = composition;
                    syncWithVideoState();
                }
            });
        }
    }

    public void syncWithVideoState() {
        if (getVideoView() == null) {
            return;
        }

        playAnimationFor(getVideoView().isPlaying());
    }

    public void playAnimationFor(boolean isPlaying) {
        LottieComposition target = isPlaying ? playComposition : pauseComposition;

        if (target != null && animationView != null) {
            // Reset only when the composition changes or the current one is not at its start
            if (currentComposition != target || (animationView.getProgress() != 0f)) {
                currentComposition = target;

                animationView.cancelAnimation();
                animationView.setComposition(target);
                // For example, if pause is showing at progress 0.4 and the video starts playing,
                // currentComposition becomes the play composition and the view rewinds to its
                // first frame.
                animationView.setProgress(0f);
                animationView.setSpeed(2.5f);
            }
        }
    }

    public void setCallback(PlayStateCallback consumer) {
        callback = consumer;
    }

    public interface PlayStateCallback {
        void onAnimationStateChanged(boolean isPlaying);
    }
}
