/*
 * Builds a report_enter event body by copying many VideoData fields (ids, ranking values, author,
 * cid, impression id, comment count, extra) plus a source string from the caller.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportEnter implements LogEvent {

	private JSONObject body = new JSONObject();

	public ReportEnter(VideoData videoData, String source) {
		try {
			// A null videoData throws NullPointerException at the first getter, and that exception
			// escapes the JSONException catch.
			body.put("vid", videoData.getVid());
			body.put("nid", videoData.getNid());
			body.put("source", source);
			body.put("category_id", videoData.getCategoryId());
			body.put("strategy", videoData.getStrategy());
			body.put("score", videoData.getScore());
			body.put("ab", videoData.getAb());
			body.put("author_type", videoData.getAuthorType());
			body.put("author_id", videoData.getAuthorId());
			body.put("cid", videoData.getCid());
			body.put("impression_id", videoData.getImpressionId());
			body.put("comm_cnts", videoData.getCommentNum());
			body.put("extra", videoData.getExtra());
		} catch (JSONException e) {
			// The exception is only printed; keys put before the failing one remain and the rest
			// are absent.
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getEventBody() {
		return body;
	}

	@Override
	public String getEventType() {
		return "report_enter";
	}
}
