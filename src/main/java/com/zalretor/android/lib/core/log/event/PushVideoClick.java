/*
 * Log event of type push_video_clk that combines ranking fields from a VideoData with the push id,
 * buType stored as source, a timestamp in seconds and the from string. Unlike the report and share
 * events, it does not copy cid or impression id.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushFrom;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class PushVideoClick  implements ILogEvent{

    private JSONObject body = new JSONObject();

    /**
     * videoData and from must both be non-null, because methods are called on each; a null push_id
     * or buType only drops its key.
     */
    public PushVideoClick(VideoData videoData,String push_id,String buType,PushFrom from) {
        try {
            body.put("vid",videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("push_id", push_id);
            body.put("source", buType);
            // The timestamp is whole seconds taken from milliseconds by integer division, so 5,400
            // ms gives 5.
            body.put("time",System.currentTimeMillis()/1000);
            body.put("from",from.toString());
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
