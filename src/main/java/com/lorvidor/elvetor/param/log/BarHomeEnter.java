/*
 * Records entry into the bar page with the current video, its category and the entry source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarHomeEnter implements LogEvent {
    private JSONObject body = new JSONObject();

    /**
     * @param source barpage 来源
     * @param data 视频数据
     */
    public BarHomeEnter(EMConstant.BarPageSource source, VideoData data) {
        try {
            // data must not be null, or getVid throws before any key is stored.
            body.put("vid",data.getVid());
            body.put("category_id", data.getCategoryId());
            // Stores the enum object itself rather than its toString; it becomes text only when
            // the body is serialized, and a null source just removes the key.
            body.put("source", source);
            body.put("extra", data.getExtra());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "barpage";
    }

}
