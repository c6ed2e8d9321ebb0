/*
 * Logs a push_message_clk event with the message id, push id, time in seconds and source enum
 * text, built once by the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushMsgClick implements LogEvent {

	private JSONObject body = new JSONObject();

	public PushMsgClick(String messageId, String pushId, EMConstant.PushFrom from) {
		try {
			body.put("message_id", messageId);
			body.put("push_id", pushId);
			body.put("time", System.currentTimeMillis() / 1000);
			// A null source throws NullPointerException here, which the JSONException catch does
			// not handle, so the constructor fails.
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
		return "push_message_clk";
	}
}
