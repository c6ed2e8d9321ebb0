/*
 * Receives the results of a blacklist action started from the comment detail header. It reaches
 * the CommentDetailView through the enclosing listener's detailView field. A blacklist result is
 * logged with the comment's video id. A deleted reply is announced by a local broadcast tagged
 * with the detail-header source value. A failure is ignored.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$2$1 implements CommentBlackList.BlackListListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView$2 this$1;

    public CommentDetailView$2$1(CommentDetailView$2 this$1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override
    public void onBlackListed(CommentOperationEntity ret, boolean isBlackListed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048577, this, ret, isBlackListed) == null) {
            // The second argument is always false and the source is always "detail". Only
            // isBlackListed and the comment's video id vary between calls.
            CommentActionLog.logBlacklistJoin(isBlackListed, false, CommentDetailView.getComment(this.this$1.detailView).getVid(), "detail");
        }
    }

    @Override
    public void onReplyDeleted(CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, entity) == null) {
            // The broadcast carries the whole CommentOperationEntity. It also carries the fixed
            // source value value_from_detail_header, which marks this path for receivers of the
            // action.
            Intent intent = new Intent("action_detail_comment_add_black_list");
            intent.putExtra("tag_add_black_list_entity", entity);
            intent.putExtra("tag_add_black_list_is_from", "value_from_detail_header");
            Application.get().sendHao123LocalBroadcast(intent);
        }
    }

    /**
     * Nothing is shown or undone on failure, and neither msg nor entity is read.
     */
    @Override
    public void onBlackListFailed(String msg, CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048578, this, msg, entity) == null) {
            return;
        }
    }
}
