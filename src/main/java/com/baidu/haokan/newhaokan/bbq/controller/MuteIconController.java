/*
 * Keeps a Lottie icon in step with the shared player's mute state, and toggles that state on
 * click. Binding starts loading the mute and voice animations from assets in the background. Each
 * load callback, attachment to a window and a full-screen change all call updateIcon. updateIcon
 * picks the animation that matches MultiPlayerManager's mute flag and plays it from the start.
 * Until that animation has loaded, updateIcon leaves the view unchanged.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.manager.MultiPlayerManager;

public class MuteIconController extends ImmersiveVideoBaseController {

    public LottieAnimationView lottieView;
    /**
     * The composition last handed to the view. updateIcon compares it by reference so that a
     * refresh does not replay the same animation.
     */
    public LottieComposition currentComposition;
    public LottieComposition muteComposition;
    public LottieComposition voiceComposition;

    public MuteIconController(LottieAnimationView lottieView) {
        super();
        this.lottieView = lottieView;
    }

    public void updateIcon() {
        if (getLottieView() == null) {
            return;
        }
        LottieComposition newComposition = null;
        if (MultiPlayerManager.getInstance().isPlayerMute()) {
            newComposition = muteComposition;
        } else {
            newComposition = voiceComposition;
        }
        // It replays when the wanted animation differs from the current one, or when the view
        // stopped part-way, with progress strictly between 0 and 1. For example, with mute on and
        // the voice icon shown, it switches to the mute animation and plays it from 0. With mute
        // on and the mute icon resting at progress 1, nothing happens.
        if (newComposition != null && getLottieView() != null
                && (currentComposition != newComposition || (getLottieView().getProgress() != 0 && getLottieView().getProgress() != 1))) {
            currentComposition = newComposition;
            // A running animation is cancelled before the composition is swapped, so the new one
            // starts cleanly from progress 0.
            if (getLottieView().isAnimating()) {
                getLottieView().setProgress(100);
                getLottieView().cancelAnimation();
            }
            getLottieView().setComposition(newComposition);
            getLottieView().setProgress(0);
            getLottieView().playAnimation();
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        updateIcon();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateIcon();
    }

    @Override
    public void bind(BaseVideoMediaController controller, ImmersiveBaseHolder holder, ImmersiveVideoView videoView) {
        super.bind(controller, holder, videoView);
        loadCompositions();
    }

    private void loadCompositions() {
        if (getContext() == null) {
            return;
        }
        // The null checks keep a later bind from loading an asset again. Loading is asynchronous,
        // so each field stays null until its callback runs.
        if (muteComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "player_mute.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    muteComposition = composition;
                    // Refreshing here makes the icon appear as soon as this animation is ready,
                    // even if no other event calls updateIcon.
                    updateIcon();
                }
            });
        }
        if (voiceComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "player_voice.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    voiceComposition = composition;
                    updateIcon();
                }
            });
        }
    }

    public void onMuteClick() {
        boolean isMute = MultiPlayerManager.getInstance().isPlayerMute();
        // Flips the mute flag held by MultiPlayerManager, the same flag updateIcon reads to choose
        // the animation.
        MultiPlayerManager.getInstance().setMute2(!isMute);
        // The click log is sent only when there is a video entity. It records the mute state as
        // HkVideoManager reports it after the toggle, with the entity's tab and content tag.
        if (getVideoEntity() != null) {
            KPILog.sendClickLog("play_mute", HkVideoManager.getInstance().isPlayerMute() ? "mute" : "cancel_mute", getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag);
        }
    }

    public LottieAnimationView getLottieView() {
        return lottieView;
    }
}
