/*
 * Builds the "audio_reply" event, whose body is just the shared audio body from AudioLog, with no
 * keys of its own.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONObject;

public final class AudioReply extends AudioLog {

    public AudioReply(String source, VideoData videoData, Chocliz data) {
        super(source, videoData, data);
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "audio_reply";
    }

}
