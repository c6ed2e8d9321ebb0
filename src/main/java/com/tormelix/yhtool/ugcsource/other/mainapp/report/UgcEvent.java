/*
 * Gives each subclass instance one JSON body, returned by reference; subclasses supply only the
 * event type.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import com.tormelix.yhtool.ugcsource.other.mainapp.ILogEvent;

import org.json.JSONObject;

@Deprecated
public abstract class UgcEvent implements ILogEvent {

    protected JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
