/*
 * Builds the "like_audio" event, whose body is exactly the shared audio body from AudioLog, with
 * no added keys.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONObject;

/**
 * @Description: 点赞声音
 */
public final class LikeAudio extends AudioLog {

    public LikeAudio(String source, VideoData videoData, Chocliz data) {
        super(source, videoData, data);
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "like_audio";
    }

}
