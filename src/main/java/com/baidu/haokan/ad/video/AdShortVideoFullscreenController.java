/*
 * Fullscreen layer of the ad short-video player, wrapping one fullscreen media controller that
 * init finds by id and registers. It starts GONE and passes index changes, bottom-area visibility
 * and hide calls on to that media controller. It can also report visibility changes, as a boolean,
 * to a single listener.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.lorvidor.elvetor.R;

public class AdShortVideoFullscreenController extends BaseVideoMediaController {

    public AdShortVideoFullscreenMediaController mediaController;
    public VisibilityChangeListener visibilityListener;

    public interface VisibilityChangeListener {
        void onVisibilityChange(boolean toVisible);
    }

    public AdShortVideoFullscreenController(Context context) {
        super(context);
    }

    public AdShortVideoFullscreenController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onIndexChanged(int index) {
        if (mediaController != null) {
            mediaController.onIndexChanged(index);
        }
    }

    @Override
    public void init(Context context) {
        mediaController = (AdShortVideoFullscreenMediaController) findViewById(R.id.
                short_video_fullscreen_media_controller);
        addController(mediaController);

        // Starts hidden; the parent layer shows it only when its active flag is set.
        setVisibility(GONE);
    }

    public void dispatchVisibilityChange(int visibility) {
        if (visibilityListener != null) {
            // Maps the int to a boolean: VISIBLE gives true, while INVISIBLE or GONE give false;
            // nothing happens while no listener is set.
            visibilityListener.onVisibilityChange(visibility == VISIBLE);
        }
    }

    public void setLayerVisibilityChangeListener(VisibilityChangeListener listener) {
        // Holds only one listener, so a later call replaces it and null stops dispatch.
        this.visibilityListener = listener;
    }

    public void setBottomAreaVisibility(int visibility) {
        mediaController.setBottomAreaVisibility(visibility);
    }

    public void hide() {
        mediaController.hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_short_video_fullscreen_controller;
    }
}
