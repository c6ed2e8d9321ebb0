/*
 * Builds the dismiss_group_chat event, which carries only the group id. A JSON error is printed
 * and leaves an empty body instead of failing construction.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class GroupDismissChat implements LogEvent {
    private JSONObject body;

    public GroupDismissChat(String groupID) {
        body = new JSONObject();
        try {
            body.put("group_id", groupID);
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
        return "dismiss_group_chat";
    }
}
