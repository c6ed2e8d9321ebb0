/*
 * Builds the group_record_short event, which has no payload: the constructor creates an empty
 * body, and getEventBody returns that same object.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class GroupRecordShort implements LogEvent {
    private JSONObject body;

    public GroupRecordShort() {
        body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "group_record_short";
    }
}
