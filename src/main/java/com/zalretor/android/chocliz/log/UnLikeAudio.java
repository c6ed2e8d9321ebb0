/*
 * Builds the "unlike_audio" event, the counterpart of LikeAudio, with the same shared audio body
 * and no extra keys.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONObject;

public class UnLikeAudio extends AudioLog {

    public UnLikeAudio(String source, VideoData videoData, Chocliz data) {
        super(source, videoData, data);
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "unlike_audio";
    }

}
