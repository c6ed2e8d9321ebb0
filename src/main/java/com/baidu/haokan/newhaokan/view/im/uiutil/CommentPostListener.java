/*
 * Post-success handler that MessageCommentDetailDialog.showInputDialog passes to the input dialog
 * through setCommentCallback, as a new instance each time the input opens. Its onDeleted works
 * only through the owner's public fields. Those set by createDialog must exist, and
 * owner.commentModel must already hold a loaded page, because its count is read and raised. As in
 * the other listeners, a non-null $ic may take over the constructor and the callback.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.view.View;
import com.baidu.haokan.app.feature.land.comment.CommentModel;
import com.baidu.haokan.app.feature.land.comment.CommentSender;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CommentPostListener implements CommentSender.DeleteCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The dialog whose label, empty view, model, list, adapter and input dialog onDeleted updates.
     */
    public MessageCommentDetailDialog owner;

    public CommentPostListener(MessageCommentDetailDialog messageCommentDetailDialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {messageCommentDetailDialog};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = messageCommentDetailDialog;
    }

    @Override // com.baidu.haokan.app.feature.land.comment.CommentSender.DeleteCallback
    public void onDeleted(CommentModel.ListBean listBean, CommentModel.ListBean.ReplyItem replyItem, boolean isReplyItem) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(1048576, this, listBean, replyItem, isReplyItem) == null) {
            // Restores the plain hint, hides the empty view and raises the stored comment count by
            // one. The list then scrolls to the top, the adapter adds listBean with isReplyItem passed
            // through, and the input is cleared.
            this.owner.commentLabel.setText(R.string.video_detail_comment_hint);
            this.owner.mEmptyView.setVisibility(View.GONE);
            // For example, a count of 12 becomes 13. This is the same CommentModel object the
            // adapter received in onCommentsLoaded, so no new setCommentModel call is made here.
            this.owner.commentModel.setCommentCount(this.owner.commentModel.getCommentCount() + 1);
            this.owner.commentList.smoothScrollToPosition(0);
            this.owner.adapter.addComment(listBean, isReplyItem);
            this.owner.commentInputDialog.clearInput();
        }
    }
}
