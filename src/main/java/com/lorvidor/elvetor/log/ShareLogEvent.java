package com.lorvidor.elvetor.log;

import android.text.TextUtils;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An audio statistics event: the type is the params' event name ("audio_event" when none), the
 * body the params' fields plus the video's ids when a video is given.
 */
public class ShareLogEvent implements LogEvent {

    private final String eventType;
    private final JSONObject body;

    public ShareLogEvent(AudioLogParams params, VideoData videoData) {
        eventType = params == null || TextUtils.isEmpty(params.getEventName())
                ? "audio_event" : params.getEventName();
        body = params == null ? new JSONObject() : params.toJson();
        if (videoData != null) {
            try {
                body.put("vid", videoData.getVid());
                body.put("category_id", videoData.getCategoryId());
                body.put("author_id", videoData.getAuthorId());
            } catch (JSONException e) {
                // not reached: the keys are not null
            }
        }
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
