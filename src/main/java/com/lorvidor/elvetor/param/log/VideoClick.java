/*
 * Final VideoClickEvent subclass that only supplies the type click. All body fields come from the
 * VideoClickEvent constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

@Deprecated
public final class VideoClick extends VideoClickEvent {

    public VideoClick(VideoData item, EMConstant.VideoClickSource source) {
        super(item, source);
    }

    @Override
    public String getEventType() {
        return "click";
    }
}
