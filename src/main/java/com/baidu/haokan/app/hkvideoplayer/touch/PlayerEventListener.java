/*
 * Listens for player video events on behalf of VideoTouchScaleHandler and, for each event, builds
 * a ResetEventAction from the source layer and the event, keeping no reference to it.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.searchbox.player.event.VideoEvent;

public class PlayerEventListener implements VideoEventListener {

    public final VideoTouchScaleHandler handler;

    public PlayerEventListener(VideoTouchScaleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onVideoEvent(HkBaseLayer layer, VideoEvent event) {
        new ResetEventAction(this, layer, event);
    }
}
