/*
 * Records a push_video_clk event by copying a video's id and ranking fields from VideoData, then
 * adding the push id, source, time in seconds and source enum text.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

// 点击push视频
@Deprecated
public class PushVideoClick implements LogEvent {

	private JSONObject body = new JSONObject();

	public PushVideoClick(VideoData videoData, String pushId, String source, EMConstant.PushFrom from) {
		try {
			// videoData must not be null, because the first getter would throw
			// NullPointerException, which the JSONException catch does not handle.
			body.put("vid", videoData.getVid());
			body.put("nid", videoData.getNid());
			body.put("category_id", videoData.getCategoryId());
			body.put("strategy", videoData.getStrategy());
			body.put("score", videoData.getScore());
			body.put("ab", videoData.getAb());
			body.put("author_type", videoData.getAuthorType());
			body.put("author_id", videoData.getAuthorId());
			body.put("push_id", pushId);
			body.put("source", source);
			body.put("time", System.currentTimeMillis() / 1000);
			body.put("from", from.toString());
			// extra is written last, so if an earlier put throws, it and every later key are
			// skipped.
			body.put("extra", videoData.getExtra());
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
		return "push_video_clk";
	}
}
