package com.lorvidor.elvetor.log;

import org.json.JSONObject;

public interface EventLog {
    String getEventType();

    JSONObject getEventBody();
}
