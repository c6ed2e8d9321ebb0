/*
 * Extends the PushEvent body with push id, category and source for a show event; the event type is
 * whatever string the caller passes.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

@Deprecated
public class PushShow extends PushEvent {
	String type = "push_show";

	public PushShow(String type, String source, String pushId, int pushType, String messageId, Long timestamp,
			Long delay, String reserve, EMConstant.PushFrom from) {
		super(messageId, timestamp, delay, reserve, from);
		try {
			this.type = type;

			body.put("push_id", pushId);
			body.put("category_id", pushType);
			body.put("source", source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getEventType() {
		return type;
	}
}
