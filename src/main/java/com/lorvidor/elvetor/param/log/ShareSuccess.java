/*
 * Reports share_succ using the ShareEvent body with no share AB value; one constructor also
 * records a duration measured by the caller.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class ShareSuccess extends ShareEvent {

	public ShareSuccess(VideoData videoData, EMConstant.ShareMethod method) {
		this(videoData, method, "");
	}

	public ShareSuccess(VideoData videoData, EMConstant.ShareMethod method, String style) {
		// Passes "" for shareAb, so share_ab is never set.
		super(videoData, method, "", style);
	}

	public ShareSuccess(VideoData videoData, EMConstant.ShareMethod method, String style, long duration) {
		super(videoData, method, "", style);
		// Zero or negative durations are dropped; 2,500 is stored as given.
		if (duration > 0) {
			try {
				body.put("duration", duration);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getEventType() {
		return "share_succ";
	}
}
