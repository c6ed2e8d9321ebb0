package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

public interface ILogEvent {
    JSONObject getEventBody();

    String getEventType();
}
