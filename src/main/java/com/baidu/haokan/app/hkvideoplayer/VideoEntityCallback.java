/*
 * Callback that receives the VideoEntity each time the current entity changes.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface VideoEntityCallback {

    void onEntityChanged(VideoEntity entity);
}
