/*
 * Handles reply and detail taps from the comment list. A reply tap opens the input panel aimed at
 * one comment, or with no comment opens it with cleared reply fields, and a detail tap opens the
 * nested detail dialog for that comment.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class ImmersiveFullScreenCommentListDialog$11 extends CommentReplyCallback {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$11(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReplyClick(DetailComment comment, int position) {
        if (comment != null) {
            FullScreenCommentAnalytics.CommentClickLogger.reportReplyClick("comment_list",
                    comment.getVideoType(), comment.getVid(), comment.getAppid());
            // The comment count and appid come from the dialog's video entity, while the reply id
            // and user name come from the tapped comment.
            this.dialog.commentAddView.setCommentCount(ImmersiveFullScreenCommentListDialog.getVideoEntity(this.dialog).commentCnt);
            this.dialog.commentAddView.setReplyInfo(comment.getReplyId(),
                    comment.getUserName(),
                    ImmersiveFullScreenCommentListDialog.getVideoEntity(this.dialog).appid);
            this.dialog.setPanelVisible(true);
        } else {
            // With no comment, the reply id, name and appid are all set to empty strings before
            // the panel opens.
            this.dialog.commentAddView.setReplyInfo("", "", "");
            this.dialog.setPanelVisible(true);
        }
    }

    @Override
    public void onDetailClick(DetailComment comment, int position) {
        if (ImmersiveFullScreenCommentListDialog.getDetailDialog(this.dialog) != null) {
            // A comment already reported successfully shows the repeat-report toast instead of
            // opening the detail dialog.
            if (comment.isReportSuccess()) {
                MToast.showToastMessage(this.dialog.getString(R.string.comment_report_repetition));
            } else {
                if (ImmersiveFullScreenCommentListDialog.getDetailDialog(this.dialog) != null) {
                    // The dialog's current listener is handed over before each showComment call,
                    // so the detail dialog uses the latest one.
                    ImmersiveFullScreenCommentListDialog.getDetailDialog(this.dialog).setListener(this.dialog.getListener());
                    ImmersiveFullScreenCommentListDialog.getDetailDialog(this.dialog).showComment(this.dialog.getContext(), this.dialog.requestEntity, comment);
                }
            }
        }
    }
}
