/*
 * Fills in each loaded comment page before it is shown: every comment gets the fullscreen tab and
 * the dialog's video id, then the dialog's comment permission, thread id and input-bar state are
 * updated from the page.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;

public class ImmersiveFullScreenCommentListDialog$10 extends CommentDataHandler {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$10(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean parseComments(CommentListEntity entity, CommentConf conf, boolean hasMore) {
        // A page with no array leaves canComment, the thread id and the input bar as they were,
        // and still returns false.
        if (entity.array == null) {
            return false;
        }
        for (int i = 0, size = entity.array.size(); i < size; i++) {
            DetailComment comment = entity.array.get(i);
            comment.setTab("fullscreen");
            comment.setVid(this.dialog.requestEntity.mVid);
        }
        // canComment becomes true only when isShow is 0, and the input bar then reads that stored
        // value back through isCanComment.
        ImmersiveFullScreenCommentListDialog.setCanComment(this.dialog, entity.isShow == 0);
        this.dialog.requestEntity.mThreadId = entity.threadId;
        this.dialog.commentAddView.setCanComment(ImmersiveFullScreenCommentListDialog.isCanComment(this.dialog));
        this.dialog.commentAddView.setImgMode(conf);
        return false;
    }
}
