/*
 * Concrete "effective_play" event; VideoPlayEvent builds the whole body from the video data, play
 * source and light value.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VideoEffectivePlay extends VideoPlayEvent {

    public VideoEffectivePlay(VideoData data, EMConstant.VideoPlaySource source, String light) {
        super(data, source, light);
    }

    /**
     * Only the event type differs from VideoPlayFail; the body fields are the same.
     */
    @Override
    public String getEventType() {
        return "effective_play";
    }
}
