/*
 * Callback reporting whether comments loaded, with a feed state and a thread id.
 */
package com.baidu.haokan.newhaokan.logic.feed;

public interface CommentCallback {
    void onCommentLoaded(boolean onSuccess, VideoFeedState state, String threadId);
}
