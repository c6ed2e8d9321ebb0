/*
 * Records a failed share as ugc_share_fail. It flattens the video item's ids, ranking fields,
 * author, impression id, comment count and extra value into one JSON body, together with the share
 * method as source and a free-text reason.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UGCShareFail implements LogEvent {
    private JSONObject body;

    public UGCShareFail(VideoData item, EMConstant.ShareMethod method, String reason) {
        body = new JSONObject();
        try {
            // The item is dereferenced on each line, so a null item throws NullPointerException. A
            // failing put keeps the keys added before it and skips the rest.
            body.put("vid", item.getVid());
            body.put("category_id", item.getCategoryId());
            body.put("strategy", item.getStrategy());
            body.put("score", item.getScore());
            body.put("ab", item.getAb());
            body.put("author_type", item.getAuthorType());
            body.put("author_id", item.getAuthorId());
            body.put("cid", item.getCid());
            body.put("impression_id", item.getImpressionId());
            // The source key comes from the share method, not from the video item.
            body.put("source", method.toString());
            body.put("comm_cnts", item.getCommentNum());
            // reason is stored as given, and org.json drops the key when reason is null.
            body.put("reason", reason);
            body.put("extra", item.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

    @Override
    public String getEventType() {
        return "ugc_share_fail";
    }
}
