/*
 * Deprecated log event whose type is whatever string the caller passes, with a body holding the
 * target uid and, when given, a source.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.zalretor.comment.bean.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PrivateChatReportLog implements ILogEvent {

    private String event;
    /**
     * Protected so subclasses can add keys to the same body.
     */
    protected JSONObject body;

    public PrivateChatReportLog(String event, String source, long toUid) {
        this.event = event;
        body = new JSONObject();
        try {
            // A null or empty source leaves the key out.
            if (!TextUtils.isEmpty(source)) {
                body.put("source", source);
            }
            body.put("to_uid", toUid);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
