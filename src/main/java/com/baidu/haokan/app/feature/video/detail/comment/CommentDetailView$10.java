/*
 * Reacts to author-favor changes on a detail comment. When the favor cache reports a change, the
 * comment object is updated first. A local broadcast then carries the reply id, the thread id and
 * the new flag, so receivers of that action can match the comment. Failures leave everything as it
 * was.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$10 implements CommentFavorCache.FavorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    public CommentDetailView$10(CommentDetailView this$0) {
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
    public void onFavorChanged(DetailComment detailComment, boolean isFavor) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, detailComment, isFavor) == null) {
            // The flag is set on the DetailComment before broadcasting, so any receiver holding
            // this same object already sees the new value.
            detailComment.setAuthorFavor(isFavor);
            Intent intent = new Intent("action_detail_comment_author_favor");
            intent.putExtra("tag_reply_id", detailComment.getReplyId());
            intent.putExtra("tag_author_favor", isFavor);
            intent.putExtra("tag_thread_id", detailComment.getThreadId());
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }

    /**
     * On failure no message is shown and the comment's favor flag is not touched; both arguments
     * are unused.
     */
    @Override
    public void onFavorFailed(DetailComment detailComment, String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, detailComment, msg) == null) {
            return;
        }
    }
}
