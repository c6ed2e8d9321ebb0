/*
 * Click listener that sends a report-click log for the current comment. On each tap it passes the
 * comment's thread id, reply id and video id to CommentDetailView.sendReportClickLog.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$6 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * With $ic set and bit 1 of the flag on, the interceptor runs the init body instead, and
     * this$0 stays unassigned.
     */
    public CommentDetailView$6(CommentDetailView this$0) {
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
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The comment is read three times at click time without a null check, so the view must
            // already hold a comment before this listener can fire.
            CommentDetailView.sendReportClickLog(this.this$0, CommentDetailView.accessComment(this.this$0).getThreadId(), CommentDetailView.accessComment(this.this$0).getReplyId(), CommentDetailView.accessComment(this.this$0).getVid());
        }
    }
}
