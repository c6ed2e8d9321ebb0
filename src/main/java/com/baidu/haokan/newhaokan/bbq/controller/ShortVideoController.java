/*
 * Composes the short-video player's control layer from a portrait child, a fullscreen child, a
 * play-error view, a background playback controller and a play-log controller, all registered with
 * addController in init. Exactly one of the two layout children is visible at a time: setActive
 * and bindVideo switch between them according to the active flag. On the first bindVideo it
 * creates a mute-tip manager and an overlay controller, then hands the tip manager to both
 * children. Progress, tip and speed calls from outside are forwarded to the optional listener, the
 * tip manager or the portrait child.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.newhaokan.bbq.ProgressListener;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.PlayLogController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

public class ShortVideoController extends BaseVideoMediaController<ImmersiveBaseShortVideoHolder>
        implements View.OnClickListener {

    public ShortVideoPortraitController portraitController;
    public ShortVideoFullscreenController fullscreenController;
    public ImmersiveVideoPlaybackController backgroundController;
    /**
     * Static, so one value is shared by every instance of this class.
     */
    public static boolean autoNextEnabled;
    /**
     * Created on the first bindVideo and then shared with the fullscreen and portrait children; it
     * is null until then.
     */
    public MuteTipController tipsManager;

    /**
     * Built at most once, and only when both children exist, from their inner media controllers;
     * it is hidden when the error view requests a retry.
     */
    public VideoOverlayController overlayHelper;
    public PlayErrorController playErrorController;
    public ProgressListener progressListener;

    public ShortVideoController(Context context) {
        super(context);
    }

    public ShortVideoController(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void init(Context context) {
        // The three child views come from the layout returned by getLayoutId, while the background
        // and log controllers have no view and are created directly.
        portraitController = findViewById(R.id.short_video_portrait_controller);
        fullscreenController = findViewById(R.id.short_video_fullscreen_controller);
        playErrorController = findViewById(R.id.play_error_controller);
        backgroundController = new ImmersiveVideoPlaybackController();


        addController(portraitController);
        addController(fullscreenController);
        addController(playErrorController);
        addController(backgroundController);
        addController(new PlayLogController());
    }

    @Override
    public void onIndexChanged(int index) {
        // Only the fullscreen child is told about index changes here; the portrait child is not.
        if (fullscreenController != null)
            fullscreenController.onIndexChanged(index);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        updateControllerVisibility(active);
    }

    @Override
    public void bindVideo(ImmersiveVideoView videoView, ImmersiveBaseShortVideoHolder holder) {
        super.bindVideo(videoView, holder);
        // Reapplies visibility from the inherited controllerActive flag, so a newly bound video
        // shows the child that matches the current active state.
        updateControllerVisibility(controllerActive);
        // The null check limits creation to once per instance; later binds reuse the same manager
        // and only hand it to the children again.
        if (tipsManager == null) {
            tipsManager = new MuteTipController(this);
            addController(tipsManager);
            tipsManager.onControllerAdded();
        }

        if (fullscreenController != null) {
            fullscreenController.setVideoTipsManager(tipsManager);
        }

        if (portraitController != null) {
            portraitController.setVideoTipsManager(tipsManager);
        }
        if (overlayHelper == null && fullscreenController != null && portraitController != null) {
            overlayHelper = new VideoOverlayController(portraitController.portraitMediaController,
                    fullscreenController.fullscreenMediaController);
            addController(overlayHelper);
        }
        if (playErrorController != null) {
            // A new retry listener replaces the old one on each bind; it only hides the overlay
            // and does nothing if no overlay was built.
            playErrorController.setiCallback(new PlayErrorController.RetryListener() {
                @Override
                public void onRetryRequested() {
                    if (overlayHelper != null) {
                        overlayHelper.hide();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.short_video_media_controller;
    }

    /**
     * Active true makes the fullscreen child VISIBLE and the portrait child GONE, and false does
     * the reverse; init must already have found both views.
     */
    private void updateControllerVisibility(boolean active) {
        fullscreenController.setVisibility(active ? VISIBLE : GONE);
        portraitController.setVisibility(active ? GONE : VISIBLE);
    }

    @Override
    public void onPlayProgress(long current, long buffer, long total) {
        // The base class handles progress first, then the optional listener receives the same
        // three values unchanged.
        super.onPlayProgress(current, buffer, total);
        if (progressListener != null) {
            progressListener.onProgress(current, buffer, total);
        }
    }

    /**
     * The state value is passed on as the type of tip to hide; nothing happens before the first
     * bindVideo creates the manager.
     */
    public void notifyTipsState(int state) {
        if (tipsManager != null) {
            tipsManager.hideTipOfType(state);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Replaces any earlier listener; passing null stops progress forwarding.
     */
    public void setmIProgressChangeListener(ProgressListener progressChangeListener) {
        this.progressListener = progressChangeListener;
    }

    public void setShowNextTips(boolean show) {
        if (tipsManager != null) {
            tipsManager.setShowNextTips(show);
        }
    }

    /**
     * Forwarded only while inactive, which is when the portrait child is the visible one; for
     * example, with controllerActive false a state of 2 reaches the portrait speed controller as
     * onSpeedSelected(2).
     */
    public void forwardPortraitState(int state) {
        if (!controllerActive && portraitController != null) {
            portraitController.onPlaybackProgress(state);
        }
    }


    /**
     * Ignored until bindVideo has created the tip manager.
     */
    public void showTip(int type, String tips) {
        if (tipsManager != null) {
            tipsManager.showTip(type, tips);
        }
    }
}
