/*
 * Builds a "like" event from a VideoData. The body holds the ids, strategy, score, ab, the author
 * type, the current favorite state and extra, and VcUtils.fill then writes into that same body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 */
@Deprecated
public class Favorite implements LogEvent {
    private JSONObject body;

    public Favorite(VideoData videoData, String source) {
        body = new JSONObject();

        try {
            // Concatenating with "" stores vid, category_id, author_id and cid as strings; for
            // example, vid 42 becomes "42". The other fields keep their own types.
            body.put("vid", "" + videoData.getVid());
            body.put("source", source);
            body.put("category_id", "" + videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", "" + videoData.getAuthorId());
            body.put("cid", "" + videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            // The state is read when the event is built, so the body shows the favorite state at
            // that moment.
            body.put("toggle_on", videoData.getFavorite());
            body.put("extra", videoData.getExtra());
            // This call runs last, after every put, and a JSONException above skips it.
            VcUtils.fill(videoData, body);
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
        return "like";
    }
}
