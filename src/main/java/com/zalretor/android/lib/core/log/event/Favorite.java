/*
 * Builds a log event's JSON payload from a VideoData item once, at construction; getEventBody
 * returns that same object on every call under the type "like", and toggle_on carries the item's
 * favorite flag.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class Favorite implements ILogEvent {
    private JSONObject body = new JSONObject();

    public Favorite(VideoData data) {
        // All puts share one try, so a JSONException stops at the failing key and the body keeps
        // only the keys put before it.
        try {
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("toggle_on", data.getFavorite());
        } catch (JSONException e) {

        }
    }

    @Override public JSONObject getEventBody() {
        return body;
    }

    @Override public String getEventType() {
        return "like";
    }
}
