/*
 * Emits "audio_layer_miss" with the video context body built by LayerLog.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class LayerHide extends LayerLog {

    public LayerHide(String source, VideoData videoData) {
        super(source, videoData);
    }

    @Override
    public String getEventType() {
        return "audio_layer_miss";
    }
}
