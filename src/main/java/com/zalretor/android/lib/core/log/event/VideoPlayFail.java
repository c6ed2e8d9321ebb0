/*
 * Concrete "play_fail" event; the body is built by VideoPlayEvent from the video data, play source
 * and light value.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public final class VideoPlayFail extends VideoPlayEvent {

    public VideoPlayFail(VideoData data, EMConstant.VideoPlaySource source, String light) {
        super(data, source, light);
    }

    @Override
    public String getEventType() {
        return "play_fail";
    }
}
