/*
 * Builds the "update_notice" log event with an empty JSON body, since the constructor takes no
 * data to record.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class UpdateNotice implements ILogEvent {

    private JSONObject body;

    public UpdateNotice() {
        body = new JSONObject();
    }

    @Override
    public String getEventType() {
        return "update_notice";
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
