/*
 * Records a bar fold with its source and the current video's ids, category and extra.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarFold implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 创建bar 收起
     */
    public BarFold(EMConstant.LeftSlideBarSource source, VideoData data) {
        try {
            // source and data must both be non-null; the calls on them would throw
            // NullPointerException, which the JSONException catch does not handle.
            body.put("source", source.toString());
            body.put("vid",data.getVid());
            body.put("nid", data.getNid());
            body.put("category_id", data.getCategoryId());
            // A null extra removes the key, so the body then has only four keys.
            body.put("extra",data.getExtra());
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
        return "bar_fold";
    }

}
