/*
 * Builds the "share_audio" event from the source and the video context only.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONObject;

/**
 * @Description: 分享声音
 */
public final class ShareAudio extends AudioLog {

    public ShareAudio(String source, VideoData videoData) {
        // Passing null for the item makes AudioLog skip every author and message key.
        super(source, videoData, null);
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "share_audio";
    }

}
