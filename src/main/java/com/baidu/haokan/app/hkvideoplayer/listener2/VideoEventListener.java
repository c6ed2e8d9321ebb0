/*
 * A single callback that receives a VideoEvent together with the layer it came from.
 */
package com.baidu.haokan.app.hkvideoplayer.listener2;

import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * 系统事件通知、子控件事件监听
 */
public interface VideoEventListener {
    void onVideoEvent(HkBaseLayer videoView, VideoEvent event);
}
