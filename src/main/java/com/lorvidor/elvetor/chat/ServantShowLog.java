/*
 * Deprecated log event that copies a VideoData's ids, category, ab, strategy and author fields
 * into a JSON body when built, and reports it as servant_service_show. If a put throws
 * JSONException, copying stops there and the body keeps only the earlier fields. A null VideoData
 * throws NullPointerException from the constructor.
 */
package com.lorvidor.elvetor.chat;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ServantShowLog implements LogEvent {
    private JSONObject body = new JSONObject();

    public ServantShowLog(VideoData v) {
        try {
            this.body.put("vid", v.getVid());
            this.body.put("nid", v.getNid());
            this.body.put("category_id", v.getCategoryId());
            this.body.put("ab", v.getAb());
            this.body.put("strategy", v.getStrategy());
            this.body.put("author_type", v.getAuthorType());
            this.body.put("author_id", v.getAuthorId());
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
        return "servant_service_show";
    }
}
