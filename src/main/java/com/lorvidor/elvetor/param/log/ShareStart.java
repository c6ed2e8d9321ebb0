/*
 * Logs share_start from three caller strings stored under vid, key and source; nothing is derived
 * or checked.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ShareStart implements LogEvent {


	private JSONObject body = new JSONObject();

	public ShareStart(String metaId,String action_id,String ac) {
		try {
			// Null arguments remove their keys, so the body can end up empty.
			body.put("vid", metaId);
			body.put("key", action_id);
			body.put("source", ac);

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
		return "share_start";
	}
}
