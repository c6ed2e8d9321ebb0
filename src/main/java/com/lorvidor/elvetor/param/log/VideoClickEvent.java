/*
 * Abstract base for video click events. Its constructor flattens a video item's ids, ranking
 * fields, author, impression id, comment count and extra value, together with the click source's
 * string form, into one body, and subclasses only name the type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class VideoClickEvent implements LogEvent {
    protected JSONObject body;

    public VideoClickEvent(VideoData item, EMConstant.VideoClickSource source) {
        try {
            // body is assigned before any put, so getEventBody never returns null after
            // construction, even when a later put fails.
            body = new JSONObject();
            // A null item or null source throws NullPointerException out of the constructor,
            // because only JSONException is caught. A JSONException stops the sequence, so if the
            // score put failed, only vid, nid, category_id and strategy would be present.
            body.put("vid", item.getVid());
            body.put("nid", item.getNid());
            body.put("category_id", item.getCategoryId());
            body.put("strategy", item.getStrategy());
            body.put("score", item.getScore());
            body.put("ab", item.getAb());
            body.put("author_type", item.getAuthorType());
            body.put("author_id", item.getAuthorId());
            body.put("cid", item.getCid());
            body.put("impression_id", item.getImpressionId());
            body.put("comm_cnts", item.getCommentNum());
            body.put("source", source.toString());
            body.put("extra", item.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
