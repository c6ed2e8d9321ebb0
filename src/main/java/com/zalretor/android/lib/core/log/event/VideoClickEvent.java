/*
 * Shared base for video click events: the constructor copies the video's ids, ranking fields,
 * author, comment count and click source into one JSON body, and each subclass supplies only the
 * event type name.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoClickEvent implements ILogEvent {

    protected JSONObject body;

    public VideoClickEvent(VideoData data, EMConstant.VideoClickSource source) {
        try {
            // The body is allocated inside the try, so if a later put throws, the keys written
            // before it stay and the rest are skipped.
            body = new JSONObject();
            body.put("vid", data.getVid());
            body.put("nid", data.getNid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("comm_cnts", data.getCommentNum());
            // data and source must both be non-null; the source is stored as its toString form.
            body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
