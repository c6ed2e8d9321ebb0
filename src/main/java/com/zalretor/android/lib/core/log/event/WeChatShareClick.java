/*
 * Builds the "wechat_share" log event from a video: its body copies the video's ids, ranking
 * fields and author data, and includes no comment count and no source.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatShareClick implements ILogEvent {

    private JSONObject body;

    public WeChatShareClick(VideoData data) {
        // The body is created before the try, so getEventBody returns an object even if a put
        // fails, holding only the keys written before the failure.
        body = new JSONObject();
        try {
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getEventType() {
        return "wechat_share";
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
