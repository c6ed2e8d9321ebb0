/*
 * Builds an audio_report log event whose JSON body is filled once in the constructor with the
 * video id and the reported comment's id.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice comment was reported.
 */
public class AudioReportLog implements ILogEvent {

    private final JSONObject jsonObj = new JSONObject();

    public AudioReportLog(VideoData videoData, long commentId) {
        try {
            // A null videoData logs vid 0 instead of throwing, so the event still records the
            // comment id.
            jsonObj.put("vid", videoData == null ? 0 : videoData.getVid());
            jsonObj.put("comment_id", commentId);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "audio_report";
    }

    @Override
    public JSONObject getEventBody() {
        return jsonObj;
    }
}
