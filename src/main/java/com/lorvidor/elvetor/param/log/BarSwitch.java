/*
 * Records a bar switch from the current video's id, category and extra.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarSwitch implements LogEvent {
    private JSONObject body = new JSONObject();


    /**
     * 创建bar切换事件
     */
    public BarSwitch(VideoData data) {
        try {
            // data must not be null; a getter that returns null removes that key.
            body.put("vid",data.getVid());
            body.put("category_id", data.getCategoryId());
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
        return "bar_switch";
    }

}
