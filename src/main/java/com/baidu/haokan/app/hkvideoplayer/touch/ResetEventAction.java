/*
 * Routes a single player event so that any fullscreen-mode change or buffering change resets the
 * owning handler's zoom through resetFromPlayer, whatever the boolean says; other event kinds get
 * VideoEventRouter's default handling.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener.impl.VideoEventRouter;
import com.baidu.searchbox.player.event.VideoEvent;

public class ResetEventAction extends VideoEventRouter {

    public final PlayerEventListener listener;

    public ResetEventAction(PlayerEventListener listener, HkBaseLayer source, VideoEvent event) {
        super(source, event);
        this.listener = listener;
    }

    @Override
    public void onFullModeChanged(boolean change) {
        VideoTouchScaleHandler.resetFromPlayer(listener.handler);
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        VideoTouchScaleHandler.resetFromPlayer(listener.handler);
    }
}
