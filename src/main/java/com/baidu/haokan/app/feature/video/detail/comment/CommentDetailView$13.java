/*
 * Runs after a comment delete succeeds. It announces the deletion through a local broadcast and
 * then removes the detail panel from view. Every value sent comes from the comment held by the
 * CommentDetailView. The data passed to onSuccess is ignored.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Intent;

import android.view.View;
import com.baidu.haokan.Application;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$13 implements CommentActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    public CommentDetailView$13(CommentDetailView this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, data) == null) {
            Intent intent = new Intent("action_detail_comment_delete");
            intent.putExtra("tag_comment_url_key", CommentDetailView.getComment(this.this$0).getThreadUrl());
            // The parent reply id is sent as an empty string, and the reply id and the ownership
            // and author flags come from the view's comment.
            intent.putExtra("tag_parent_reply_id", "");
            intent.putExtra("tag_reply_id", CommentDetailView.getComment(this.this$0).getReplyId());
            // getExt() is read without a null check, so the comment must carry its ext data.
            // Otherwise this line throws before the broadcast is sent.
            intent.putExtra("tag_comment_is_me", CommentDetailView.getComment(this.this$0).getExt().isMe);
            intent.putExtra("tag_comment_is_author", CommentDetailView.getComment(this.this$0).isAuthor());
            Application.get().sendHao123LocalBroadcast(intent);
            // GONE also takes the panel out of layout, unlike the INVISIBLE used when the dismiss
            // animation ends.
            this.this$0.setVisibility(View.GONE);
        }
    }
}
