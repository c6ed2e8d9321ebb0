/*
 * Reports "comm_load_fail" with just the CommentBase video fields and no extra keys.
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

@Deprecated
public class CommentLoadFail extends CommentBase {
    public CommentLoadFail(VideoData videoData) {
        super(videoData);
    }

    @Override
    public String getEventType() {
        return "comm_load_fail";
    }
}
