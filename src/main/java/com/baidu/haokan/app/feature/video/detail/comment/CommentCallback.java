/*
 * Receives one DetailComment through its single callback method.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.detail.DetailComment;

public interface CommentCallback {

    void onComment(DetailComment comment);
}
