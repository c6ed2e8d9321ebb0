/*
 * Builds the servant_service_show analytics event from a video's id, category, ranking fields and
 * author fields. Values are put as the getters return them, with no string conversion.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ServantShowLog implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * Unlike the comment logs, this puts no cid, impression_id or extra. A JSONException leaves
     * the keys already put.
     */
    public ServantShowLog(VideoData video){
        try {
            body.put("vid", video.getVid());
            body.put("category_id", video.getCategoryId());
            body.put("ab", video.getAb());
            body.put("strategy", video.getStrategy());
            body.put("author_type", video.getAuthorType());
            body.put("author_id", video.getAuthorId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "servant_service_show";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
