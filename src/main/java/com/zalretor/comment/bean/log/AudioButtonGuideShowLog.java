/*
 * Log event "audio_button_guide_show" with an empty JSON body; getEventBody returns that same
 * mutable object on every call.
 */
package com.zalretor.comment.bean.log;

import org.json.JSONObject;

public class AudioButtonGuideShowLog implements ILogEvent{

    private JSONObject body;

    public AudioButtonGuideShowLog(){
        body = new JSONObject();
    }

    @Override
    public String getEventType() {
        return "audio_button_guide_show";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
