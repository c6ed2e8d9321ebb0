/*
 * Builds a push_init log event body in the constructor from the retry count, the current time in
 * whole seconds and the source enum's text; getEventBody returns that same object on every call.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

//推送初始化
@Deprecated
public class PushInit implements LogEvent {

	private JSONObject body = new JSONObject();

	public PushInit(long retryTimes, EMConstant.PushInitFrom from) {
		try {
			body.put("retry", retryTimes);
			body.put("time", System.currentTimeMillis() / 1000);
			body.put("from", from.toString());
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
		return "push_init";
	}
}
