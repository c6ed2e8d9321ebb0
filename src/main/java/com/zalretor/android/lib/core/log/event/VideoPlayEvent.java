/*
 * Shared base for video playback events: the constructor copies the video's ids, ranking fields,
 * author and comment count into a JSON body, adds a source and the light string, and each subclass
 * names the event type. Unlike the click event, it records no "nid", and a null source is allowed.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.SourceUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoPlayEvent implements ILogEvent {

    protected JSONObject body;

    public VideoPlayEvent(VideoData data, EMConstant.VideoPlaySource source, String light) {
        try {
            body = new JSONObject();
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("comm_cnts", data.getCommentNum());
            // without an explicit source, fall back to the globally tracked one
            if (source == null) {
                body.put("source", SourceUtil.getDefaultSource());
            } else {
                body.put("source", source.toString());
            }
            // A null light leaves no "light" key, because JSONObject.put with a null value removes
            // the mapping.
            body.put("light", light);
        } catch (JSONException e) {
            // If any put throws, the keys already written remain and the following ones, such as
            // "source" and "light", may be missing.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
