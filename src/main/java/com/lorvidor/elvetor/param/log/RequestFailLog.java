/*
 * Logs a request_failed event whose body holds a single nested extra object with the failed URL
 * and status code.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RequestFailLog implements LogEvent {
	private JSONObject body = new JSONObject();

	public RequestFailLog(String url, int statusCode) {
		try {
			JSONObject extra = new JSONObject();
			extra.put("request_failed_url", url);
			extra.put("request_failed_code", statusCode);

			// The resulting shape is {"extra":{"request_failed_url":…,"request_failed_code":…}}.
			body.put("extra", extra);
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
		return "request_failed";
	}
}
