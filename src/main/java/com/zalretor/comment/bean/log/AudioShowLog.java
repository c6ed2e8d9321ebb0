package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The voice comment panel was shown: "input" when it opens on the recorder, "listen" on the player.
 */
public class AudioShowLog implements ILogEvent {

    private final JSONObject jsonObj = new JSONObject();

    public AudioShowLog(String source) {
        try {
            jsonObj.put("source", source);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "audio_show";
    }

    @Override
    public JSONObject getEventBody() {
        return jsonObj;
    }
}
