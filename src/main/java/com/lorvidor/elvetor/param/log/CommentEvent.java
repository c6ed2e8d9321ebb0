/*
 * Abstract base that fills one body with eleven fields of a VideoData, nid among them. Each
 * subclass names its event type and reaches the body only through getEventBody.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class CommentEvent implements LogEvent {

    /**
     * Unlike CommentBase's field, this one is private, so subclasses add keys through
     * getEventBody() after super(videoData).
     */
    private JSONObject body;

    public CommentEvent(VideoData videoData) {
        body = new JSONObject();

        // The order of the puts matters only when one fails: keys written before the failing put
        // stay, and the later ones are skipped.
        try {
            body.put("vid", videoData.getVid());
            body.put("nid", videoData.getNid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
