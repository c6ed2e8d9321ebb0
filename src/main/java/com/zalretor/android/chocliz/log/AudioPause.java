/*
 * Builds the "audio_pause" event, whose body is exactly the shared audio body from AudioLog, with
 * no extra keys.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONObject;

public final class AudioPause extends AudioLog {

    public AudioPause(String source, VideoData videoData, Chocliz data) {
        super(source, videoData, data);
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "audio_pause";
    }

}
