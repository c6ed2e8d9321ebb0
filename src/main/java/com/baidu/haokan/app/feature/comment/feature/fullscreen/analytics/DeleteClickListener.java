/*
 * Delete button handler: it sends the reply request to the delete API and hands the response to a
 * DeleteCallback, which finishes the flow on success.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;

final class DeleteClickListener implements View.OnClickListener {

    /**
     * These fields are package-private so DeleteCallback can read the context and listener; the
     * listener is the confirm step, run only after success.
     */
    final Context context;
    final ReplyRequestEntity request;
    final View.OnClickListener listener;


    DeleteClickListener(ReplyRequestEntity request, Context context, View.OnClickListener listener) {
        this.request = request;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        CommentStats.DeleteCommentApi.deleteComment(request, new DeleteCallback(DeleteClickListener.this, v));
    }
}
