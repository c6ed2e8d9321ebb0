/*
 * Deprecated log event of type chat_send_message whose JSON body holds the send source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.comment.bean.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ChatSend implements ILogEvent{

    private JSONObject body = new JSONObject();

    public ChatSend(EMConstant.ChatSendSource source) {
        try {
            // Puts the enum object itself, not its string, into the body; a JSONException is
            // swallowed and leaves the body empty.
            body.put("source", source);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "chat_send_message";
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

}
