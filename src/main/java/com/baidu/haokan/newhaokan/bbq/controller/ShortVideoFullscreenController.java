/*
 * Wraps the fullscreen media bar in a container that starts hidden and is shown by the parent
 * ShortVideoController when that parent becomes active. Index changes and the tip manager are
 * passed down to the inner bar, and tip-state changes are reported up to the parent.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.lorvidor.elvetor.R;

public class ShortVideoFullscreenController extends BaseVideoMediaController<ImmersiveBaseShortVideoHolder> {

    public ShortVideoFullscreenMediaController fullscreenMediaController;

    /**
     * Set only by onTipsStateChanged; it is true when the last reported state was 0.
     */
    public boolean tipsVisible;

    public ShortVideoFullscreenController(Context context) {
        super(context);
    }

    public ShortVideoFullscreenController(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onIndexChanged(int index) {
        if (fullscreenMediaController != null)
            fullscreenMediaController.onIndexChanged(index);
    }

    @Override
    public void init(Context context) {
        // 初始化全屏控制条
        fullscreenMediaController = findViewById(R.id.short_video_fullscreen_media_controller);
        addController(fullscreenMediaController);
        // Starts GONE until the parent's visibility update shows it.
        setVisibility(GONE);
    }

    public void onTipsStateChanged(int tipsState) {
        // Does nothing unless the parent is a ShortVideoController; for example, state 0 sets
        // tipsVisible to true and asks the parent to hide tip type 0.
        if (superController instanceof ShortVideoController) {
            tipsVisible = tipsState == 0;
            ((ShortVideoController) superController).notifyTipsState(tipsState);
        }
    }

    /**
     * Gives the manager to the inner media bar, whereas the portrait side gives it to its speed
     * controller.
     */
    public void setVideoTipsManager(MuteTipController manager) {
        if (fullscreenMediaController != null) {
            fullscreenMediaController.setVideoTipsManager(manager);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.short_video_fullscreen_controller;
    }
}
