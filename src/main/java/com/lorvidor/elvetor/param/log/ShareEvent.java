/*
 * Base for share events: the constructor copies VideoData fields, the share method and an optional
 * share AB value into the protected body, then lets VcUtils append video params and finally sets
 * style; subclasses supply the event type.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareEvent implements LogEvent {
	protected JSONObject body = new JSONObject();

	public ShareEvent(VideoData videoData, EMConstant.ShareMethod method, String shareAb) {
		// Defaults style to "", which is still stored as an empty style key.
		this(videoData, method, shareAb, "");
	}

	public ShareEvent(VideoData videoData, EMConstant.ShareMethod method, String shareAb, String style) {
		// A null videoData leaves the body empty instead of throwing.
		if (videoData != null) {
			try {
				// vid, author_id and cid are stored as strings, so a vid of 123 becomes "123".
				body.put("vid", videoData.getVid() + "");
				body.put("nid", videoData.getNid());
				body.put("category_id", videoData.getCategoryId());
				body.put("strategy", videoData.getStrategy());
				body.put("score", videoData.getScore());
				body.put("ab", videoData.getAb());
				body.put("author_type", videoData.getAuthorType());
				body.put("author_id", videoData.getAuthorId() + "");
				body.put("cid", videoData.getCid() + "");
				body.put("impression_id", videoData.getImpressionId());
				body.put("source", method.toString());
				body.put("comm_cnts", videoData.getCommentNum());
				body.put("extra", videoData.getExtra());
				if (!TextUtils.isEmpty(shareAb)) {
					body.put("share_ab", shareAb);
				}
				VcUtils.appendVideoParams(videoData, body);

				// Put after appendVideoParams, so it replaces any style key that call may add.
				body.put("style", style);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public JSONObject getEventBody() {
		return body;
	}
}
