/*
 * Reports "post_comment" using only the CommentEvent video fields; nothing about the comment
 * itself is added.
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * 发送
 */
@Deprecated
public class CommentSend extends CommentEvent {
    public CommentSend(VideoData videoData) {
        super(videoData);
    }

    @Override
    public String getEventType() {
        return "post_comment";
    }
}
