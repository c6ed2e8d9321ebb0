/*
 * Supplies the control overlay for an immersive mini-video cell, which the holder binds to its
 * video view. The layout comes from getLayoutId. init finds the error controller in that layout
 * and creates a separate play-state controller, then registers both with the base class through
 * addController. Index changes are ignored, and seek and bind calls pass straight to the base
 * class.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.newhaokan.bbq.controller.ImmersiveMiniVideoPlayErrorController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.ImmersiveMiniVideoController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

public class ImmersiveMiniVideoMediaController extends BaseVideoMediaController<ImmersiveMiniVideoHolder> {
    public ImmersiveMiniVideoPlayErrorController playErrorController;
    public ImmersiveMiniVideoController playStateController;
    public ImmersiveMiniVideoMediaController(Context context) {
        super(context);
    }

    public ImmersiveMiniVideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        playErrorController = findViewById(R.id.play_error_controller);
        playStateController = new ImmersiveMiniVideoController();

        // The error controller comes from the inflated layout, so init depends on the base class
        // having inflated getLayoutId before this lookup.
        addController(playErrorController);
        addController(playStateController);
    }

    @Override
    public int getLayoutId() {
        return R.layout.immersive_mini_video_controller;
    }


    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onSeekProgress(int totalDuration, int progress, boolean formUser) {
        super.onSeekProgress(totalDuration, progress, formUser);
    }

    @Override
    public void bindVideo(ImmersiveVideoView videoView, ImmersiveMiniVideoHolder holder) {
        super.bindVideo(videoView, holder);
    }
}
