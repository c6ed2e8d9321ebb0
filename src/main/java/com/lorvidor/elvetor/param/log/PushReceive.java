/*
 * Adds push id, category and source keys to the body prepared by the PushEvent superclass, and
 * reports an event type chosen by the caller.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

@Deprecated
public class PushReceive extends PushEvent {
	/**
	 * The constructor always replaces this default with its type argument, so getEventType returns
	 * that argument.
	 */
	String type = "push_receive";

	public PushReceive(String type, String messageId, Long timestamp, Long delay, String activityName, int categoryId,
			String source, String reserve, EMConstant.PushFrom from) {
		super(messageId, timestamp, delay, reserve, from);
		try {
			this.type = type;

			body.put("push_id", activityName);
			body.put("category_id", categoryId);
			body.put("source", source);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getEventType() {
		return type;
	}
}
