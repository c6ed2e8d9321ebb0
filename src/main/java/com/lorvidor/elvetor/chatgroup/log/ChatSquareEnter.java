/*
 * Builds the chat_square_enter log event with a fixed type and an empty body; getEventBody returns
 * the same object on every call, so anything put into it persists.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class ChatSquareEnter implements LogEvent {
    private JSONObject body;

    public ChatSquareEnter() {
        body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "chat_square_enter";
    }
}
