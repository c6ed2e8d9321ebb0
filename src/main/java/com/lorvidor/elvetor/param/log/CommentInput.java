/*
 * Reports "write_comment" with only the fields CommentEvent copies from the VideoData; this class
 * adds no keys.
 */
package com.lorvidor.elvetor.param.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * 点击输入栏
 */
@Deprecated
public class CommentInput extends CommentEvent {
    public CommentInput(VideoData videoData) {
        super(videoData);
    }

    @Override
    public String getEventType() {
        return "write_comment";
    }
}
