/*
 * Adds the toggle state to the video fields copied by CommentBase and reports the event as
 * "comment_click".
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class CommentClick extends CommentBase {


    public CommentClick(VideoData videoData, boolean like) {
        super(videoData);
        try {
            // This works only after super(videoData), which creates body.
            body.put("toggle_on", like);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "comment_click";
    }
}
