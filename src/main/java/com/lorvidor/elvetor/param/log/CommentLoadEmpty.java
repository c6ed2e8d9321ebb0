/*
 * Reports "comm_load_empty" with only the ten video fields CommentBase copies; this class adds
 * nothing.
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

@Deprecated
public class CommentLoadEmpty extends CommentBase {
    public CommentLoadEmpty(VideoData videoData) {
        super(videoData);
    }

    @Override
    public String getEventType() {
        return "comm_load_empty";
    }
}
