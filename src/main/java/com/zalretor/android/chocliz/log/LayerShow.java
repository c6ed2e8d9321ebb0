/*
 * Emits "audio_layer_show" with the same video context body that LayerHide uses.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class LayerShow extends LayerLog {

    public LayerShow(String source, VideoData videoData) {
        super(source, videoData);
    }

    @Override
    public String getEventType() {
        return "audio_layer_show";
    }
}
