/*
 * Click listener that subscribes to the comment's author through CommentSubscribeHelper. It passes
 * the view's subscribe context, its subscribe target and the current comment. It also hands in a
 * CommentDetailView$8$1, which logs the outcome when the request succeeds.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$8 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * When bit 1 of the interceptor's flag is set, the interceptor performs construction and
     * this$0 remains unset.
     */
    public CommentDetailView$8(CommentDetailView this$0) {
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

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, v) != null) {
            return;
        }
        // A new callback is built on each tap and given this listener, so it can reach the view
        // later through this$1.this$0.
        CommentSubscribeHelper.subscribeAuthor(CommentDetailView.accessSubscribeContext(this.this$0), CommentDetailView.accessSubscribeTarget(this.this$0), CommentDetailView.accessComment(this.this$0), new CommentDetailView$8$1(this));
    }
}
