/*
 * Builds the "audio_play_fail" event from the shared audio body plus the style string that was in
 * use when playback failed.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioPlayFail extends AudioLog {

    public AudioPlayFail(String source, VideoData videoData, Chocliz data, String style) {
        super(source, videoData, data);
        try {
            // A null style is passed straight to JSONObject.put, and org.json treats a null value
            // as removing the key.
            body.put("style", style);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "audio_play_fail";
    }

}
