/*
 * Contract for a layer that reacts to video events and supplies the view it draws.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.view.View;

import com.baidu.searchbox.player.event.VideoEvent;

public interface ContentLayer {

    void onEventNotify(VideoEvent event);

    View getContentView();
}
