/*
 * Builds the "audio_over" event when playback ends. The shared audio body is extended with the
 * style, the played duration, the played share and the list position. Because the share divides by
 * chocliz.duration, chocliz must be non-null.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.util.StyleUtil;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioOver extends AudioLog {

    public AudioOver(String source, VideoData videoData, Chocliz chocliz,
                     String style, int duration, int position) {
        super(source, videoData, chocliz);
        try {
            body.put("style", style);
            // Example: a duration of 30 against chocliz.duration 45 gives 0.6667, which becomes 67
            // after times 100 and rounding, and then 0.67.
            body.put("duration", duration);
            // played share of the audio, rounded to two decimals
            body.put("play_cnts",
                    Math.round(Double.valueOf(duration) / chocliz.duration * 100)
                            / 100.0);
            // The position is stored as given, after the ratio, in the same try block.
            body.put("position", position);
            // The style also goes through StyleUtil.putStyle, after the raw "style" key has been
            // written.
            StyleUtil.putStyle(body, style);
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
        return "audio_over";
    }

}
