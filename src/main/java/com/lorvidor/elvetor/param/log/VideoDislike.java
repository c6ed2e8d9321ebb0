/*
 * Builds a video_not_interested event from a video item. It copies nine fields into the body: vid,
 * category id, strategy, score, ab, author type, author id, cid and impression id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class VideoDislike implements LogEvent {
    protected JSONObject body;

    public VideoDislike(VideoData item) {
        try {
            // The body is created before the item is read, so it exists even if a later put
            // throws.
            body = new JSONObject();
            // A null item throws NullPointerException here and escapes the constructor. On a
            // JSONException the keys already put stay, e.g. vid and category_id if the strategy
            // put fails.
            body.put("vid", item.getVid());
            body.put("category_id", item.getCategoryId());
            body.put("strategy", item.getStrategy());
            body.put("score", item.getScore());
            body.put("ab", item.getAb());
            body.put("author_type", item.getAuthorType());
            body.put("author_id", item.getAuthorId());
            body.put("cid", item.getCid());
            body.put("impression_id", item.getImpressionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

    @Override
    public String getEventType() {
        return "video_not_interested";
    }
}
