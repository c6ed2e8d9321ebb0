/*
 * Wraps a caller-supplied string as the only key, push_callback, of a push_receive_general event
 * body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushReceiveEvent implements LogEvent {

	private JSONObject body = new JSONObject();

	public PushReceiveEvent(String reserve) {
		try {
			// With org.json, a null reserve removes the key and leaves an empty body.
			body.put("push_callback", reserve);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public JSONObject getEventBody() {
		return body;
	}

	@Override
	public String getEventType() {
		return "push_receive_general";
	}
}
