/*
 * Builds the group_bubble_clk event with a fixed type and an empty body; the body field has
 * package access, so classes in this package can fill it.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

public class GroupBubbleClk implements LogEvent {
    JSONObject body;

    public GroupBubbleClk() {
        body = new JSONObject();
    }
    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "group_bubble_clk";
    }
}
