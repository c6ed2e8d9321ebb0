/*
 * Contract for mapping a video entity and URL to the playback URL.
 */
package com.baidu.haokan.app.hkvideoplayer.pcdn;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface UrlResolver {

    String resolve(VideoEntity entity, String url);
}
