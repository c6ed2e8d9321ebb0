/*
 * Logs a follow click for the list whenever a comment author's subscribe state changes, with the
 * type fixed to video.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentListDialog$3 extends CommentCallbackHub {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$3(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentStateChanged(boolean subscribe, DetailComment comment) {
        // The subscribe flag is ignored, so following and unfollowing are logged the same way.
        FullScreenCommentAnalytics.CommentClickLogger.reportFollowClick("comment_list", "video", comment.getVid(), comment.getAppid());
    }
}
