package com.lorvidor.elvetor.log;

import org.json.JSONObject;

public interface LogEvent {
    String getEventType();

    JSONObject getEventBody();
}
