/*
 * Records a bar click with its source, the current video's ids and category, and the target
 * category.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarClick implements LogEvent {

    private JSONObject body = new JSONObject();

    public BarClick(EMConstant.LeftSlideBarSource source, VideoData data, int toCategoryId){
        try {
            body.put("source", source.toString());
            // data must not be null. Any getter that returns null removes its key instead of
            // storing null.
            body.put("vid",data.getVid());
            body.put("nid", data.getNid());
            body.put("category_id", data.getCategoryId());
            // Paired with category_id from data, so the body holds both the starting category and
            // the target category.
            body.put("category_id_to",toCategoryId);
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
        return "bar_clk";
    }

}
