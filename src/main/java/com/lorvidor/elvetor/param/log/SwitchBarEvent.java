/*
 * Builds a bar_switch event from a video item, copying its vid, category id and extra value into
 * the body, which getEventBody returns as is.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SwitchBarEvent implements LogEvent {
    protected JSONObject body;

    public SwitchBarEvent(VideoData item) {
        body = new JSONObject();
        // A null item throws NullPointerException out of the constructor. If a put fails, the keys
        // already added stay and the rest are missing.
        try {
            body.put("vid", item.getVid());
            body.put("category_id", item.getCategoryId());
            body.put("extra", item.getExtra());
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
        return "bar_switch";
    }
}
