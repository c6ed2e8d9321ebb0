/*
 * Contract for a log event: a JSON body and an event type.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import org.json.JSONObject;

@Deprecated
public interface ILogEvent {
    JSONObject getEventBody();

    String getEventType();
}
