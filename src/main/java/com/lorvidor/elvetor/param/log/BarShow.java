/*
 * Records a bar display event that holds only its source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarShow implements LogEvent {
    private JSONObject body = new JSONObject();


    /**
     * 创建bar 展示事件
     */
    public BarShow(EMConstant.LeftSlideBarSource source) {
        try {
            // source must not be null; toString would throw NullPointerException, which escapes
            // the JSONException catch.
            body.put("source", source.toString());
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
        return "bar_show";
    }

}
