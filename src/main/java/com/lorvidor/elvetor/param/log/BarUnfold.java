/*
 * Records a bar unfold with its source and the current video, category and extra.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarUnfold implements LogEvent {
    private JSONObject body = new JSONObject();

    /**
     * 创建bar展开事件
     */
    public BarUnfold(EMConstant.LeftSlideBarSource source, VideoData data) {
        try {
            // source and data must be non-null; the NullPointerException from either would escape
            // the JSONException catch.
            body.put("source", source.toString());
            body.put("vid",data.getVid());
            body.put("category_id", data.getCategoryId());
            // A null extra removes the key.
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
        return "bar_unfold";
    }

}
