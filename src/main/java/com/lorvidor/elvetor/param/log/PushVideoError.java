/*
 * Records a push_video_err event carrying a video id, error code, push id, time in seconds, the
 * source enum text and, when given, a play URL.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

// 推送视频点击异常
@Deprecated
public class PushVideoError implements LogEvent {

	private JSONObject body = new JSONObject();

	public PushVideoError(String vid, String source, String errorCode, String pushId, EMConstant.PushFrom from, String playUrl) {
		try {
			body.put("vid", vid);
			body.put("push_id", pushId);
			body.put("error_code", errorCode);
			body.put("time", System.currentTimeMillis() / 1000);
			body.put("from", from.toString());
			body.put("extra", source);

			// The URL is stored under error only when it is non-empty, so null and "" both leave
			// the key out.
			if (!TextUtils.isEmpty(playUrl)) {
				body.put("error", playUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PushVideoError(String vid, String source, String errorCode, String pushId, EMConstant.PushFrom from) {
		// Passes an empty URL, which the check above skips.
		this(vid, source, errorCode, pushId, from, "");
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}

	@Override
	public String getEventType() {
		return "push_video_err";
	}
}
