/*
 * Shared base for the seele module events: the constructor fills the protected body with two
 * module keys, subclasses may add their own keys after super returns, and each subclass names its
 * event type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class SeeleBase  implements LogEvent {

    protected JSONObject body = new JSONObject();

    public SeeleBase(String moduleVersion, int moduleId) {
        try {
            //模块id
            body.put("module_id", moduleVersion);
            //模块版本
            body.put("module_version", moduleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public abstract String getEventType();
}
