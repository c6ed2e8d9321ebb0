/*
 * Builds an analytics event whose type is given by the caller. The body holds the video's ids,
 * ranking fields and author fields, and ClickUtil then adds more video parameters to the same
 * body.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentUserOptionLog implements LogEvent{

    private JSONObject body;
    private String event;

    /**
     * Unlike CommentPullLog, author_type is put as getAuthorType returns it instead of being
     * turned into a string, so its JSON type can differ between the two events.
     */
    public CommentUserOptionLog(String source, String event, VideoData videoData){
        this.event = event;
        body = new JSONObject();
        try {
            // Concatenating with an empty string makes the value a string, so a vid of 42 is sent
            // as "42".
            body.put("vid", ""+videoData.getVid());
            body.put("category_id", ""+videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", ""+videoData.getAuthorId());
            body.put("cid", ""+videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
            // Called last, so any key it writes that already exists overwrites the value set
            // above.
            ClickUtil.appendVideoParams(videoData, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
