/*
 * Logs a share_fail event from a video, share method and failure reason; an optional style and
 * start time add style and duration keys, and VcUtils then appends more video params. The two
 * shorter constructors chain down to the full one.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ShareFail implements LogEvent {


	private JSONObject body = new JSONObject();

	public ShareFail(VideoData videoData, EMConstant.ShareMethod method, String reason) {
		// Passes an empty style, which the full constructor skips.
		this(videoData, method, reason, "");
	}

	public ShareFail(VideoData videoData, EMConstant.ShareMethod method, String reason, String style) {
		// A start time of 0 means no duration key is written.
		this(videoData, method, reason, style, 0);
	}

	public ShareFail(VideoData videoData, EMConstant.ShareMethod method, String reason, String style, long startTime) {
		// A null videoData yields an empty body.
		if (videoData != null) {
			try {
				body.put("vid", videoData.getVid());
				body.put("category_id", videoData.getCategoryId());
				body.put("strategy", videoData.getStrategy());
				body.put("score", videoData.getScore());
				body.put("ab", videoData.getAb());
				body.put("author_type", videoData.getAuthorType());
				body.put("author_id", videoData.getAuthorId());
				body.put("cid", videoData.getCid());
				body.put("impression_id", videoData.getImpressionId());
				body.put("source", method.toString());
				body.put("comm_cnts", videoData.getCommentNum());
				body.put("reason", reason);
				body.put("extra", videoData.getExtra());

				if (!TextUtils.isEmpty(style)) {
					body.put("style", style);
				}
				if (startTime > 0) {
					// Duration is elapsed milliseconds: a start of 1,000 and a current time of
					// 4,500 give 3,500.
					body.put("duration", System.currentTimeMillis() - startTime);
				}
				// Runs last, after reason, style and duration are set.
				VcUtils.appendVideoParams(videoData, body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}

	@Override
	public String getEventType() {
		return "share_fail";
	}
}
