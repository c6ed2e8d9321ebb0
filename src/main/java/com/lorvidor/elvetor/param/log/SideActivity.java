/*
 * Reports an activity event whose body starts empty; this class adds no keys to it.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class SideActivity implements LogEvent {

	private final JSONObject body = new JSONObject();

	@Override
	public JSONObject getEventBody() {
		return body;
	}

	@Override
	public String getEventType() {
		return "activity";
	}
}
