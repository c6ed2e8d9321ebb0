/*
 * Shows short text tips over a short video through a NextTipController built from the given
 * ShortVideoController. That same controller also supplies the context and the video entity. When
 * this controller is added, a posted task shows the mute tip at most once, because the flag is
 * static and shared by every instance. The tip is shown only while the player is muted; otherwise
 * any type 4 tip is hidden. Callers show tips by type and text, hide them by type, and shift the
 * tip as the overlay's controls appear or hide.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.player.manager.MultiPlayerManager;
import com.lorvidor.elvetor.R;

public class MuteTipController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder> {

    public ShortVideoController shortVideoController;
    public NextTipController nextTipController;

    public MuteTipController(ShortVideoController shortVideoController) {
        super();
        this.shortVideoController = shortVideoController;
        this.nextTipController = new NextTipController(shortVideoController);
    }

    public void onControllerAdded() {
        if (shortVideoController == null) {
            return;
        }
        // The mute check is deferred through the short video controller's post instead of running
        // during the add itself.
        shortVideoController.post(new Runnable() {
            @Override
            public void run() {
                showMuteTip();
            }
        });
    }

    public void showTip(int type, String text) {
        // A tip needs a video entity; without one the call does nothing.
        if (getVideoEntity() != null) {
            nextTipController.showTip(type, text, getVideoEntity());
        }
    }

    @Override
    public void onProgress(long current, long duration, long buffer) {
        super.onProgress(current, duration, buffer);
    }

    /**
     * Type -1 hides whatever tip is showing. Any other type hides the tip only if it matches the
     * type currently shown, so one caller cannot clear another's tip.
     */
    public void hideTipOfType(int type) {
        if (nextTipController != null) {
            if (type == -1) {
                //不区分type，直接隐藏
            } else if (nextTipController.getTipType() != type) {
                return;
            }
            nextTipController.hideTip();
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        if (nextTipController != null) {
            // The tip keeps no play state of its own: it is shifted above the overlay's controls
            // while they show, read again each time the play state changes.
            nextTipController.setShifted(VideoOverlayController.isShowing);
        }
    }

    /**
     * The tip is shifted only for View.VISIBLE; INVISIBLE and GONE both unshift it.
     */
    public void onShiftChanged(int visibility) {
        if (nextTipController != null) {
            nextTipController.setShifted(visibility == View.VISIBLE);
        }
    }

    private void showMuteTip() {
        // The static flag is set before the mute check, so the check runs once for all instances,
        // even if the player was not muted at that moment.
        if (getContext() != null && !muteTipShown) {
            muteTipShown = true;
            if (MultiPlayerManager.getInstance().isPlayerMute()) {
                showTip(4, getContext().getResources().getString(R.string.video_mute_tip));
            } else {
                hideTipOfType(4);
            }
        }
    }

    /**
     * Context and video entity both come from the short video controller and are null without it.
     */
    @Override
    public Context getContext() {
        if (shortVideoController == null) {
            return null;
        }
        return shortVideoController.getContext();
    }

    @Override
    public VideoEntity getVideoEntity() {
        if (shortVideoController == null) {
            return null;
        }
        return shortVideoController.getVideoEntity();
    }

    //是否要显示自动连播提示
    public boolean showNextTips = true;
    //当前是否提示了静音了
    public static boolean muteTipShown = false;

    /**
     * Turning the flag off also hides a showing tip of type 16. Turning it on does not show
     * anything by itself.
     */
    public void setShowNextTips(boolean show) {
        showNextTips = show;
        if (!show) {
            hideTipOfType(16);
        }
    }

}
