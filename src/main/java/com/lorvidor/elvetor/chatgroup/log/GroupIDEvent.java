/*
 * Base for group events whose body starts with the group id and, when given, the session and
 * impression ids. Subclasses add their keys after this constructor runs and supply only the event
 * type. Null or empty ids are skipped by TextUtils.isEmpty; for example, passing "" for both
 * yields just group_id.
 */
package com.lorvidor.elvetor.chatgroup.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupIDEvent implements LogEvent {
    /**
     * The field is final, so subclasses can add keys but cannot replace the object that
     * getEventBody returns.
     */
    protected final JSONObject body = new JSONObject();

    public GroupIDEvent(String groupId, String groupSessionId, String groupImpressionId) {
        try {
            body.put("group_id", groupId);
            if (!TextUtils.isEmpty(groupSessionId)) {
                body.put("group_session_id", groupSessionId);
            }
            if (!TextUtils.isEmpty(groupImpressionId)) {
                body.put("group_impression_id", groupImpressionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
