/*
 * Builds the "audio_location_clk" event on top of the shared audio body, adding the city of the
 * given item. The base constructor runs first, and then the "location" key is added.
 */
package com.zalretor.android.chocliz.log;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioLocation extends AudioLog {

    public AudioLocation(String source, VideoData videoData, Chocliz chocliz) {
        super(source, videoData, chocliz);
        try {
            // Unlike the base constructor, this line reads chocliz without a null check, so
            // chocliz must be non-null.
            body.put("location", chocliz.city);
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
        return "audio_location_clk";
    }

}
