/*
 * Builds the com_layer analytics event from the video's ids, ranking fields and author fields.
 * ClickUtil then adds more video parameters to the same body. Everything is done in the
 * constructor, and getEventBody returns the result.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPullLog implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * The source parameter is accepted but never put into the body.
     */
    public CommentPullLog(String source, VideoData videoData){
        try {
            // Concatenating with an empty string turns the value into a string, so a vid of 123 is
            // sent as "123". Category, author type, author id and cid are converted the same way.
            body.put("vid", ""+videoData.getVid());
            body.put("category_id", ""+videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", "" + videoData.getAuthorType());
            body.put("author_id", "" + videoData.getAuthorId());
            body.put("cid", ""+videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
            // Runs after the explicit puts, so any key it writes under a name already used
            // replaces the value set above.
            ClickUtil.appendVideoParams(videoData, body);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    @Override
    public String getEventType() {
        return "com_layer";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
