/*
 * Logs a push_switch event whose body holds only the text of the given switch-source enum.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushSwich implements LogEvent {
	private JSONObject body = new JSONObject();


	public PushSwich(EMConstant.PushSwitchSource source) {
		try {
			// A null source throws NullPointerException, which the JSONException catch does not
			// handle.
			body.put("source", source.toString());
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
		return "push_switch";
	}
}
