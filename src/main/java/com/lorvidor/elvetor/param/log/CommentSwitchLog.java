/*
 * Logs a comment section switch under a type the caller chooses, with vid, category_id, cid,
 * impression_id and extra copied from the VideoData.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论区切换日志
 */
@Deprecated
public class CommentSwitchLog implements LogEvent {
    /**
     * getEventType returns this as is, so the caller's string becomes the event name.
     */
    private String type;
    private JSONObject body;


    public CommentSwitchLog(String type, VideoData videoData) {
        this.type = type;
        body = new JSONObject();
        try {
            // Unlike most comment layer events here, this one records no nid and no source.
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return type;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
