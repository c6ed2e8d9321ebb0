/*
 * Builds a ugc_myvideo event by copying six fields of a video item (vid, category id, ab, cid,
 * impression id and extra) into the body, which getEventBody returns unchanged.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcToMyVideo implements LogEvent {

    private JSONObject body;

    public UgcToMyVideo(VideoData item) {
        body = new JSONObject();
        try {
            // A null item throws NullPointerException on this first call. A put that throws
            // JSONException leaves the earlier keys and skips the later ones.
            body.put("vid", item.getVid());
            body.put("category_id", item.getCategoryId());
            body.put("ab", item.getAb());
            body.put("cid", item.getCid());
            body.put("impression_id", item.getImpressionId());
            body.put("extra", item.getExtra());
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
        return "ugc_myvideo";
    }
}
