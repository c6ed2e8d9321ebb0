/*
 * Handles item picks from the comment popup menu of the comment detail view and reads the current
 * comment from the view it was built with. Action 1 either calls the view's top-click handler,
 * when the comment can be deleted, or logs a report click. Action 2 logs a blacklist event and
 * opens the add-to-blacklist dialog. Each method first offers the call to the static Titan
 * interceptor and runs its own body only when no patch handles it.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$2 implements CommentPopupMenu.ItemActionListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set in the constructor and read by both callbacks; it stays null if a patch takes over
     * construction and does not set it.
     */
    public CommentDetailView detailView;

    public CommentDetailView$2(final CommentDetailView detailView) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = detailView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, the patch runs the constructor body itself, so the
            // field assignment below is skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailView = detailView;
    }

    @Override
    public void onItemClick(View v, int position, int action, CommentOperationEntity commentOperationEntity) {
        Interceptable interceptable = $ic;
        // A null result from invokeCommon means no patch handled the call, so the body below runs;
        // an action other than 1 or 2 does nothing.
        if (interceptable == null || interceptable.invokeCommon(1048576, this,
                new Object[]{v, position, action, commentOperationEntity}) == null) {
            if (action == 1) {
                // For a deletable comment the top-click path runs instead of the report log, which
                // carries the thread id, reply id and video id.
                if (CommentDetailView.getComment(detailView).isCanDelete()) {
                    CommentDetailView.handleTopClick(detailView);
                } else {
                    CommentDetailView.sendReportClickLog(detailView, CommentDetailView.getComment(detailView).getThreadId(),
                            CommentDetailView.getComment(detailView).getReplyId(),
                            CommentDetailView.getComment(detailView).getVid());
                }
            } else if (action == 2) {
                CommentActionLog.logBlacklistJoin(false, false, CommentDetailView.getComment(detailView).getVid(), "detail");
                // The dialog gets a CommentDetailView$2$1 callback built with this listener, and
                // through it the detail view.
                CommentBlackList.showAddBlackListDialog(CommentDetailView.getComment(detailView),
                        CommentDetailView.getCommentContext(detailView), commentOperationEntity,
                        new CommentDetailView$2$1(this));
            }
        }
    }

    @Override
    public boolean onItemTouch(View decorView, View anchorView, int w) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLI(1048577, this, decorView, anchorView, w);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Returns true unless a patch supplies another value.
        return true;
    }

}
