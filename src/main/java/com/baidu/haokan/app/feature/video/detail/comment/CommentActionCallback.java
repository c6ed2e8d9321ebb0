package com.baidu.haokan.app.feature.video.detail.comment;

/**
 * Told when an action on a comment (such as deleting it) has succeeded, with what the action
 * gives back.
 */
public interface CommentActionCallback {
    void onSuccess(Object data);
}
