/*
 * Holds the portrait media bar and a speed controller created in code, and it is visible while the
 * parent ShortVideoController is inactive. Playback-state values from the parent reach the speed
 * controller as speed selections. The shared tip manager is also handed to the speed controller,
 * and tip-state changes go up to the parent.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.lorvidor.elvetor.R;

public class ShortVideoPortraitController extends BaseVideoMediaController<ImmersiveBaseShortVideoHolder> {

    public ShortVideoPortraitMediaController portraitMediaController;
    /**
     * Has no view id; createTipsController builds it during init, after the media bar has been
     * registered.
     */
    public SpeedController portraitTipsController;

    public ShortVideoPortraitController(Context context) {
        super(context);
    }

    public ShortVideoPortraitController(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onIndexChanged(int index) {
        super.onIndexChanged(index);
    }

    @Override
    public void init(Context context) {
        portraitMediaController = findViewById(R.id.short_video_portrait_media_controller);
        addController(portraitMediaController);
        createTipsController();
    }

    public void onTipsStateChanged(int tipsState) {
        // Forwards the same way as the fullscreen side but records no visibility flag.
        if (superController instanceof ShortVideoController) {
            ((ShortVideoController) superController).notifyTipsState(tipsState);
        }
    }

    /**
     * Each call builds and registers a new SpeedController and replaces the field.
     */
    public void createTipsController() {
        portraitTipsController = new SpeedController(getContext());
        addController(portraitTipsController);
    }

    /**
     * The int is passed on as a speed selection, and the parent calls this only while inactive.
     */
    public void onPlaybackProgress(int state) {
        if (portraitTipsController != null) {
            portraitTipsController.onSpeedSelected(state);
        }
    }

    public void setVideoTipsManager(MuteTipController manager) {
        // Does nothing if createTipsController has not yet run.
        if (portraitTipsController != null) {
            portraitTipsController.setVideoTipsManager(manager);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.short_video_portrait_controller;
    }
}
