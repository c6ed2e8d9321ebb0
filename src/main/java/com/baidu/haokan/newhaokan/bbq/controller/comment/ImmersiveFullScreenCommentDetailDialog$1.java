/*
 * Tags every comment in a parsed list with the tab "fullscreen" and the video id taken from the
 * owning dialog's request entity, which it reads through the dialog's static accessor.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;

public class ImmersiveFullScreenCommentDetailDialog$1 extends CommentDataHandler {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$1(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean parseComments(CommentListEntity commentListEntity, CommentConf commentConf, boolean b) {
        // A list with no array is left untouched and gets the same false result as a tagged list.
        if (commentListEntity.array == null) {
            return false;
        } else {
            int size = commentListEntity.array.size();

            for (int i = 0; i < size; ++i) {
                DetailComment comment = commentListEntity.array.get(i);
                comment.setTab("fullscreen");
                // The request entity is fetched on each pass, so showComment must have set it
                // before parsing or this line throws.
                comment.setVid(ImmersiveFullScreenCommentDetailDialog.getRequestEntity(dialog).mVid);
            }

            // The result is false whether or not anything was tagged.
            return false;
        }
    }
}
