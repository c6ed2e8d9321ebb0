/*
 * Concrete "click" event: every body field is filled by VideoClickEvent from the video data and
 * click source, and only the type name is set here.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public final class VideoClick extends VideoClickEvent {


    public VideoClick(VideoData data, EMConstant.VideoClickSource source) {
        super(data, source);
    }

    @Override
    public String getEventType() {
        return "click";
    }
}
