/*
 * Records a report event from VideoData fields and a feedback source enum, filling the body once
 * in the constructor; getEventBody then returns that same object.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportEvent implements LogEvent {

	private JSONObject body = new JSONObject();

	public ReportEvent(VideoData videoData, EMConstant.FeedBackEventSource eventSource) {
		try {
			// videoData and eventSource must not be null, since either one throws
			// NullPointerException outside the JSONException catch.
			body.put("vid", videoData.getVid());
			body.put("nid", videoData.getNid());
			body.put("category_id", videoData.getCategoryId());
			body.put("strategy", videoData.getStrategy());
			body.put("score", videoData.getScore());
			body.put("ab", videoData.getAb());
			body.put("author_type", videoData.getAuthorType());
			body.put("author_id", videoData.getAuthorId());
			body.put("cid", videoData.getCid());
			body.put("impression_id", videoData.getImpressionId());
			// Unlike ReportEnter, source here is the enum's text rather than a free string.
			body.put("source", eventSource.toString());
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
		return "report";
	}
}
