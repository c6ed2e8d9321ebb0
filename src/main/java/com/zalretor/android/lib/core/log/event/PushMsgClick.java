/*
 * Log event of type push_message_clk whose body holds the message id, push id, a timestamp in
 * seconds taken at construction and the from string.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushFrom;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgClick implements ILogEvent{

    private JSONObject body = new JSONObject();

    /**
     * from must be non-null because toString() is called on it last; a null message id or push id
     * only leaves that key out.
     */
    public PushMsgClick(String messageId,String push_id,PushFrom from) {
        try {
            body.put("message_id",messageId);
            body.put("push_id", push_id);
            body.put("time",System.currentTimeMillis()/1000);
            body.put("from",from.toString());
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
        return "push_message_clk";
    }

}
