/*
 * Records a failed chat send with its source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ChatSendFail implements LogEvent {

    private JSONObject body = new JSONObject();

    public ChatSendFail(EMConstant.ChatSendSource source) {
        try {
            // Stores the enum object, so no NullPointerException occurs here; a null source
            // removes the key, and the enum becomes text only when the body is serialized.
            body.put("source", source);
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
        return "sent_fail";
    }

}
