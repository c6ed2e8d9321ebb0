package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONObject;

/**
 * Base of the comment-list events: the video's identification and ranking fields (as in
 * CommentEvent), open to subclasses that add their own keys.
 */
public abstract class CommentBase extends CommentEvent {
    protected final JSONObject body = getEventBody();

    public CommentBase(VideoData data) {
        super(data);
    }
}
