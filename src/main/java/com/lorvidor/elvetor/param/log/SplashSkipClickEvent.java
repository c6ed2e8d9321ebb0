/*
 * Event typed flash_skip_click. getEventBody hands out a fresh empty JSONObject every time, so
 * nothing written to it persists.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class SplashSkipClickEvent implements LogEvent {
    @Override
    public JSONObject getEventBody() {
        return new JSONObject();
    }

    @Override
    public String getEventType() {
        return "flash_skip_click";
    }
}
