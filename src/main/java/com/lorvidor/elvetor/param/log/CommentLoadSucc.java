/*
 * Adds the loaded comment count as "comm_cnts" to the CommentBase fields and reports the event as
 * "comm_load_succ".
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class CommentLoadSucc extends CommentBase {
    public CommentLoadSucc(VideoData videoData, int commentNum) {
        super(videoData);

        try {
            // A count of 0 is still written.
            body.put("comm_cnts", commentNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "comm_load_succ";
    }
}
